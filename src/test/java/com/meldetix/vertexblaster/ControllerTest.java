/*
 * Checks that controller buttons and stick axes reach the native game through the launcher's
 * dispatch methods, using a fake pad registered with Robolectric's input manager before launch.
 * Expected calls carry the pad id and only the axes the pad declared, and events from unknown,
 * changed or removed devices are checked against the device set at that moment.
 */
package com.meldetix.vertexblaster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Collections;

import android.content.Context;
import android.hardware.input.InputManager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ControllerTest extends LauncherTestCase
{
	static final int PAD = 5;
	
	InputManager inputManager;
	
	
	/**
	 * Each requested axis becomes a joystick-source range from -1 to 1, which is what the
	 * launcher's per-device state keeps.
	 */
	static InputDevice pad(int... axes)
	{
		InputDevice.Builder builder = new InputDevice.Builder().setId(PAD).setName("Pad")
			.setSources(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK);
		for (int axis : axes)
		{
			builder.addMotionRange(axis, InputDevice.SOURCE_JOYSTICK, -1, 1, 0, 0, 0);
		}
		return builder.build();
	}
	
	
	@Before
	public void attachPad()
	{
		inputManager = (InputManager)RuntimeEnvironment.getApplication().getSystemService(Context.INPUT_SERVICE);
		shadowOf(inputManager).addInputDevice(pad(MotionEvent.AXIS_X, MotionEvent.AXIS_RZ));
		launch();
		// Clears the log from launch so each test sees only its own calls.
		nativeCalls();
	}
	
	
	void press(int deviceId, int keyCode)
	{
		launcher.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, 0, 0, deviceId, 0, 0,
			InputDevice.SOURCE_GAMEPAD));
		launcher.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, keyCode, 0, 0, deviceId, 0, 0,
			InputDevice.SOURCE_GAMEPAD));
	}
	
	
	void moveSticks(float x, float y, float rz)
	{
		MotionEvent.PointerProperties[] properties = { new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords() };
		coords[0].setAxisValue(MotionEvent.AXIS_X, x);
		coords[0].setAxisValue(MotionEvent.AXIS_Y, y);
		coords[0].setAxisValue(MotionEvent.AXIS_RZ, rz);
		// Y is set but the pad declares only X and RZ, so the test can show that undeclared axes
		// are dropped.
		launcher.dispatchGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, properties, coords,
			0, 0, 1, 1, PAD, 0, InputDevice.SOURCE_JOYSTICK, 0));
	}
	
	
	@Test
	public void buttonsAndSticksReachTheGame()
	{
		press(PAD, KeyEvent.KEYCODE_BUTTON_A);
		moveSticks(0.5f, 0.25f, -1);
		
		// 96 is KEYCODE_BUTTON_A, 0 is AXIS_X and 14 is AXIS_RZ; the 0.25 on Y is expected to be
		// missing.
		assertEquals(Arrays.asList("nativeKeyDown(5, 96)", "nativeKeyUp(5, 96)",
			"nativeJoystickAxis(5, 0, 0.50)", "nativeJoystickAxis(5, 14, -1.00)"), nativeCalls());
	}
	
	
	@Test
	public void devicesChangedAndRemovedKeepTheirStatesRight()
	{
		press(9, KeyEvent.KEYCODE_BUTTON_A);
		// Device 9 was never added, so its presses are expected to produce no native call.
		assertEquals(Collections.emptyList(), nativeCalls());
		
		moveSticks(0.5f, 0.25f, -1);
		shadowOf(inputManager).removeInputDevice(PAD);
		shadowOf(inputManager).addInputDevice(pad(MotionEvent.AXIS_Y));
		launcher.controllerInput.onInputDeviceChanged(PAD);
		// Discards the calls from the move made under the old two-axis layout.
		nativeCalls();
		moveSticks(0.5f, 0.25f, -1);
		// After the change the pad declares only AXIS_Y (1), so only its 0.25 is expected.
		assertEquals(Arrays.asList("nativeJoystickAxis(5, 1, 0.25)"), nativeCalls());
		
		shadowOf(inputManager).removeInputDevice(PAD);
		launcher.controllerInput.onInputDeviceRemoved(PAD);
		press(PAD, KeyEvent.KEYCODE_BUTTON_A);
		// Once removed, the pad's presses are expected to go nowhere.
		assertEquals(Collections.emptyList(), nativeCalls());
	}
}
