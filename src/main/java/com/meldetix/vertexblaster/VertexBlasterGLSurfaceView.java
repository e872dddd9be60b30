package com.meldetix.vertexblaster;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.MotionEvent;

/**
 * Graphics / Input Surface
 */
class VertexBlasterGLSurfaceView extends GLSurfaceView {
	
	
	//-------------------------------------------------------------------
	// Native function declarations
	//-------------------------------------------------------------------	
	private static native void nativeStartGameLoop();
	private static native void nativeTouch(float x_x, float x_y, int x_pointerID, int x_type);
	private static native void nativePause();
	private static native void nativeResume();
	private static native void nativeTogglePauseResume();
	
	/**
	 * Set by gameDidFinishLaunching; nothing in this class reads it.
	 */
	private boolean gameFinishedLaunching;
	
	VertexBlasterRenderer mRenderer;
	
	
	/**
	 * Marks the game as having finished launching
	 */
	public void gameDidFinishLaunching()
	{
		gameFinishedLaunching = true;
	}
	
	
	public VertexBlasterGLSurfaceView(Context context) {
		super(context);	
		Log.i("VertexBlaster", "=============glsurfaceview constructor=============");
		mRenderer = new VertexBlasterRenderer();
		setRenderer(mRenderer);
	
		// Starts the game loop only after the renderer is attached.
		nativeStartGameLoop();
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) 
	{
		
		final int pointerCount = event.getPointerCount();
		// Passes every active pointer to nativeTouch: the pointer at the action index with the
		// event's action, the others as moves.
		for (int i = 0; i < pointerCount; i++) 
		{
			final int touchX = (int) event.getX(i);
			final int touchY = (int) event.getY(i);
			
			
			final int pointerID = event.getPointerId(i);
			final int actionCode = event.getActionMasked();
			final int actionIndex = event.getActionIndex();
			
			nativeTouch(touchX, touchY, pointerID, (i == actionIndex) ? actionCode : MotionEvent.ACTION_MOVE);
		}
		
		// Returning true consumes every touch, so this view keeps getting the rest of each
		// gesture.
		return true;
	}	
	
	//This will get called when the user navigates away from the app (hitting home, etc.)
	@Override
	public void onPause() 
	{
		super.onPause();

		// The GL thread is paused first, so the native side and the renderer stop after rendering
		// has halted.
		nativePause();
		mRenderer.pause();
	}
	
	
	
// This will get called when the user navigates back to the app (from home, for example)
	@Override
	public void onResume() {
		super.onResume();
		// Runs after the GL thread has resumed, reversing the order used in onPause.
		nativeResume();
		mRenderer.resume();
	}
}
