package com.meldetix.vertexblaster;

import java.util.ArrayList;
import java.util.List;

import android.media.MediaPlayer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the launcher as Android would and reads what reached the native game stand-in
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LauncherTestCase
{
	ActivityController<VertexBlasterLauncher> controller;
	VertexBlasterLauncher launcher;
	
	
	@Before
	public void registerMedia()
	{
		// Host setup: Robolectric's MediaPlayer prepares only sources it has media info for.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}
	
	
	void launch()
	{
		// setup() runs create, start and resume, so music plays and controllers are observed.
		controller = Robolectric.buildActivity(VertexBlasterLauncher.class).setup();
		launcher = controller.get();
	}
	
	
	/**
	 * The music player that the launcher's sound manager holds now
	 */
	static MediaPlayer music()
	{
		// Read anew on each call, since the sound manager replaces its player on every track
		// change.
		return ReflectionHelpers.getStaticField(SoundManager.class, "music");
	}
	
	
	/**
	 * The native calls logged since the last look
	 */
	static List<String> nativeCalls()
	{
		List<String> calls = new ArrayList<String>();
		// Every native call is logged under this tag.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VertexBlasterNative"))
		{
			calls.add(item.msg);
		}
		// Clears the log of all tags, so each call returns only what came since the previous one.
		ShadowLog.clear();
		return calls;
	}
}
