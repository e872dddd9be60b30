/*
 * Keeps the joystick axes one input device reports at construction and forwards that device's key
 * presses and axis values to the native game, tagged with its device id. Axis values go out only
 * for the axes kept then, so a device whose layout changes needs a new instance.
 */
package com.meldetix.vertexblaster;

import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.Arrays;
import java.util.List;

/**
 * One game controller: passes its buttons and joystick axes to the native game
 */
public class InputDeviceState
{
	//-------------------------------------------------------------------
	// Native function declarations
	//-------------------------------------------------------------------
	private static native void nativeKeyDown(int x_deviceID, int x_keyCode);
	private static native void nativeKeyUp(int x_deviceID, int x_keyCode);
	private static native void nativeJoystickAxis(int x_deviceID, int x_axis, float x_value);
	
	private final int deviceId;
	private final int[] axes;
	
	
	/**
	 * Constructor
	 * @param device
	 */
	public InputDeviceState(InputDevice device)
	{
		deviceId = device.getId();
		
		// Keeps the axes that the device reports for its joystick sources.
		List<InputDevice.MotionRange> ranges = device.getMotionRanges();
		// Sized for every range, since the number passing the joystick filter is only known after
		// the loop.
		int[] found = new int[ranges.size()];
		int count = 0;
		for (InputDevice.MotionRange range : ranges)
		{
			// Bit test on the source class, so ranges from non-joystick sources such as touch are
			// skipped.
			if ((range.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0)
			{
				found[count++] = range.getAxis();
			}
		}
		// Trims to the matching count; an axis listed under two joystick sources is kept twice.
		axes = Arrays.copyOf(found, count);
	}
	
	
	public void onKeyDown(KeyEvent event)
	{
		nativeKeyDown(deviceId, event.getKeyCode());
	}
	
	
	public void onKeyUp(KeyEvent event)
	{
		nativeKeyUp(deviceId, event.getKeyCode());
	}
	
	
	public void onJoystickMotion(MotionEvent event)
	{
		for (int i = 0; i < axes.length; i++)
		{
			// Sends every kept axis on every event, changed or not, in the order the device listed
			// its ranges.
			nativeJoystickAxis(deviceId, axes[i], event.getAxisValue(axes[i]));
		}
	}
}
