package com.meldetix.vertexblaster;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.opengl.GLSurfaceView;

/**
 * Renderer: hands the surface and each frame to the native game
 */
class VertexBlasterRenderer implements GLSurfaceView.Renderer
{
	//-------------------------------------------------------------------
	// Native function declarations
	//-------------------------------------------------------------------
	private static native void nativeSurfaceCreated();
	private static native void nativeSurfaceChanged(int x_width, int x_height);
	private static native void nativeDrawFrame();
	
	/**
	 * Set by pause and cleared by resume on the UI thread, read on the GL thread
	 */
	private volatile boolean paused;
	
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		// Surface events are not held back by pause; only frames are.
		nativeSurfaceCreated();
	}
	
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		nativeSurfaceChanged(width, height);
	}
	
	
	@Override
	public void onDrawFrame(GL10 gl)
	{
		// No frame reaches the game while paused.
		if(!paused)
		{
			nativeDrawFrame();
		}
	}
	
	
	/**
	 * Sets the flag only and makes no native call.
	 */
	public void pause()
	{
		paused = true;
	}
	
	
	public void resume()
	{
		paused = false;
	}
}
