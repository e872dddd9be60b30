/*
 * Runs the launcher through its lifecycle and checks what reaches the native game and the
 * platform: the content view, menu music and stored volume at start, pause and resume of game and
 * music, frame gating in the renderer, per-pointer touch reports, and the purchase dialog that
 * unlocks the full game. Each test reads and clears the native call log between steps so
 * assertions cover only the step just taken.
 */
package com.meldetix.vertexblaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Collections;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

public class LauncherTest extends LauncherTestCase
{
	@Test
	public void startShowsTheGameAndPlaysTheMenuLoopAtTheStoredVolume()
	{
		// Stored before launch so the settings read it at creation; 30 of 100 becomes the 0.3
		// player volume checked below.
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPreferences", Activity.MODE_PRIVATE)
			.edit().putInt("musicVol", 30).commit();
		launch();
		
		ViewGroup content = launcher.findViewById(android.R.id.content);
		assertSame(launcher.glView, content.getChildAt(0));
		assertEquals(R.raw.menuloop, shadowOf(music()).getSourceResId());
		assertTrue(music().isLooping());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(music()).getState());
		assertEquals(0.3f, shadowOf(music()).getLeftVolume(), 0.001f);
		assertTrue(nativeCalls().contains("nativeStartGameLoop()"));
	}
	
	
	@Test
	public void pauseAndResumeReachTheGameAndTheMusic()
	{
		launch();
		nativeCalls();
		
		controller.pause();
		// Driving the activity controller runs onPause, which is expected to reach the game as a
		// single native pause.
		assertEquals(Arrays.asList("nativePause()"), nativeCalls());
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(music()).getState());
		
		controller.resume();
		assertEquals(Arrays.asList("nativeResume()"), nativeCalls());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(music()).getState());
	}
	
	
	@Test
	public void framesReachTheGameOnlyWhileNotPaused()
	{
		launch();
		// Calls the renderer directly, since Robolectric runs no GL thread to call it.
		VertexBlasterRenderer renderer = launcher.glView.mRenderer;
		nativeCalls();
		
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 800, 480);
		renderer.onDrawFrame(null);
		assertEquals(Arrays.asList("nativeSurfaceCreated()", "nativeSurfaceChanged(800, 480)", "nativeDrawFrame()"),
			nativeCalls());
		
		controller.pause();
		nativeCalls();
		renderer.onDrawFrame(null);
		// The paused flag set through the lifecycle stops the draw from reaching the game.
		assertEquals(Collections.emptyList(), nativeCalls());
		
		controller.resume();
		nativeCalls();
		renderer.onDrawFrame(null);
		assertEquals(Arrays.asList("nativeDrawFrame()"), nativeCalls());
	}
	
	
	static MotionEvent touch(int action, float... xy)
	{
		// Coordinates come in x,y pairs, so three floats make one pointer and the last value is
		// dropped.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++)
		{
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}
	
	
	@Test
	public void everyPointerOfATouchReachesTheGame()
	{
		launch();
		nativeCalls();
		
		assertTrue(launcher.glView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20)));
		// Pointer index 1 is packed above the action bits, so this reports the second finger going
		// down.
		launcher.glView.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN
			| (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 20, 30, 40));
		launcher.glView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 11, 21, 31, 41));
		
		// The fourth number matches the action code per pointer: 0 is ACTION_DOWN, 5 is
		// ACTION_POINTER_DOWN for the pointer that went down, and 2 (ACTION_MOVE) for every other
		// pointer.
		assertEquals(Arrays.asList(
			"nativeTouch(10.0, 20.0, 0, 0)",
			"nativeTouch(10.0, 20.0, 0, 2)", "nativeTouch(30.0, 40.0, 1, 5)",
			"nativeTouch(11.0, 21.0, 0, 2)", "nativeTouch(31.0, 41.0, 1, 2)"), nativeCalls());
	}
	
	
	static void buy()
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Reset so a later null check proves no new dialog was shown.
		ShadowAlertDialog.reset();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work queued on the main looper after the click before the test reads any state.
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	
	@Test
	public void onlyAPaidPurchaseUnlocksTheGame()
	{
		launch();
		SettingsManager settings = launcher.settingsMgr;
		
		// Passing false neither unlocks nor shows a dialog.
		assertFalse(settings.checkGameUnlocked(false));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		
		// Passing true shows the offer while still locked; the unpaid answer that follows keeps it
		// locked.
		assertFalse(settings.checkGameUnlocked(true));
		buy();
		assertFalse(settings.checkGameUnlocked(false));
		
		// From here every purchase request is answered paid.
		launcher.store.answerPaid(true);
		settings.checkGameUnlocked(true);
		buy();
		assertTrue(settings.checkGameUnlocked(true));
		// Once unlocked, asking with true shows no further dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
