package com.meldetix.vertexblaster;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.hardware.input.InputManager;
import android.os.Build;
import android.util.SparseArray;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * External controller (joystick) input
 */

@SuppressLint("NewApi")
public class ExternalControllerInput implements InputManager.InputDeviceListener
{
	private Activity act;
	private InputManager mInputManager;
	private SparseArray<InputDeviceState> mInputDeviceStates;
	
	/**
	 * Constructor
	 * @param activity
	 */
	public ExternalControllerInput(Activity activity) {
		this.act = activity;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			this.mInputManager = (InputManager)this.act.getSystemService(Context.INPUT_SERVICE);
		}
		this.mInputDeviceStates = new SparseArray<InputDeviceState>();
	}
	
	/**
	 * Add self as an input device listener
	 */
	@SuppressLint("NewApi")
	public void addAsObserver(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// Register before the scan so a device added during the scan still reaches the
			// listener. A null handler means callbacks arrive on the calling thread's looper.
			this.mInputManager.registerInputDeviceListener(this, null);
			int[] deviceIds = this.mInputManager.getInputDeviceIds();
			for (int i = 0; i < deviceIds.length; i++) {
				// Builds and caches a state for every device already attached, so later events
				// find one ready.
				getInputDeviceState(deviceIds[i]);
			}
		}		
	}
	
	/**
	 * Remove self as an input device listener
	 */
	public void removeAsObserver(){
		// This call has no version check, so on an older release the manager is null and it
		// throws.
		this.mInputManager.unregisterInputDeviceListener(this);	
	}
	
	/**
	 * InputDeviceListener method
	 * On input device added
	 */
	@Override
	public void onInputDeviceAdded(int deviceId) {
	}

	/**
	 * InputDeviceListener method
	 * On input device changed
	 */
	@Override
	public void onInputDeviceChanged(int deviceId) {
		InputDeviceState inputDeviceState = mInputDeviceStates.get(deviceId);
		if (inputDeviceState != null) {
			// Drop the cached state and rebuild it, because the state is built from the
			// InputDevice and a changed device may report different axes or keys. Devices never
			// cached stay uncached until their first event.
			mInputDeviceStates.remove(deviceId);
			getInputDeviceState(deviceId);
		}
	}

	/**
	 * InputDeviceListener method
	 * On input device removed
	 */
	@Override
	public void onInputDeviceRemoved(int deviceId) {
		InputDeviceState inputDeviceState = mInputDeviceStates.get(deviceId);
		if (inputDeviceState != null) {
			mInputDeviceStates.remove(deviceId);
		}
	}
	
	
	/**
	 * Dispatch key event to proper key handler
	 * @param event
	 */
	public void dispatchKeyEvent(KeyEvent event) {
		InputDeviceState state = getInputDeviceState(event.getDeviceId());
		// Null when the device is unknown or the platform is older than Ice Cream Sandwich; such
		// events are dropped.
		if (state != null) {
			switch (event.getAction()) {
			case KeyEvent.ACTION_DOWN:
				state.onKeyDown(event);
				break;
			case KeyEvent.ACTION_UP:
				state.onKeyUp(event);
				break;
			default:
				break;
			}
		}
	}

	
	/**
	 * Dispatch motion event to proper motion handler
	 * @param event
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public void dispatchGenericMotionEvent(MotionEvent event) {
		// Only move events from joystick-class sources are forwarded; presses and other actions
		// come through dispatchKeyEvent.
		if (isJoystick(event.getSource()) && (event.getAction() == MotionEvent.ACTION_MOVE)) {
			InputDeviceState state = getInputDeviceState(event.getDeviceId());
			if (state != null) {
				state.onJoystickMotion(event);
			}
		}
	}
	
	
	/**
	 * Get the input device state for a particular device ID
	 * @param deviceId
	 * @return the state, or null if the device is unavailable
	 */

	@SuppressLint("NewApi")
	public InputDeviceState getInputDeviceState(int deviceId) {
		InputDeviceState state = mInputDeviceStates.get(deviceId);
		if (state == null) {
			
			// Below Ice Cream Sandwich there is no input manager, so every lookup returns null and
			// no state is ever cached.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				InputDevice device = this.mInputManager.getInputDevice(deviceId);
				if (device == null) {
					return null;
				}
				state = new InputDeviceState(device);
				mInputDeviceStates.put(deviceId, state);
			}
			else {
				return null;
			}
		}
		return state;
	}
	
	
	
	
	/**
	 * Is this a joystick source
	 * @param source
	 * @return
	 */
	private static boolean isJoystick(int source) {
		// Tests the source class bit, so any source in the joystick class matches, not just one
		// exact source value.
		return (source & InputDevice.SOURCE_CLASS_JOYSTICK) != 0;
	}


}
