package com.meldetix.vertexblaster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import billing.Store;

/**
 * Main activity: loads the native game and joins sound, settings, graphics and controllers
 */
public class VertexBlasterLauncher extends Activity
{
	/**
	 * Runs once, when the class is first used, so the library is loaded before onCreate can reach
	 * a native method.
	 */
	static
	{
		System.loadLibrary("vertexblaster");
	}
	
	/**
	 * The store's product that unlocks the full game
	 */
	static final String FULL_GAME = "full_game";
	
	SoundManager soundMgr;
	SettingsManager settingsMgr;
	VertexBlasterGLSurfaceView glView;
	ExternalControllerInput controllerInput;
	Store store;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Created before the settings manager, which takes it; the stored volumes are applied at
		// launch (stored 30 plays the music at 0.3).
		soundMgr = new SoundManager(this, (AudioManager)getSystemService(Context.AUDIO_SERVICE));
		settingsMgr = new SettingsManager(this, soundMgr);
		
		glView = new VertexBlasterGLSurfaceView(this);
		setContentView(glView);
		
		controllerInput = new ExternalControllerInput(this);
		store = new Store();
	}
	
	
	@Override
	protected void onResume()
	{
		super.onResume();
		glView.onResume();
		soundMgr.start();
		// Controllers are only listened to between resume and pause.
		controllerInput.addAsObserver();
	}
	
	
	@Override
	protected void onPause()
	{
		super.onPause();
		glView.onPause();
		soundMgr.stop();
		controllerInput.removeAsObserver();
	}
	
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// The return value is ignored, so every key also reaches the usual dispatch.
		controllerInput.dispatchKeyEvent(event);
		// Goes on as usual, so that keys such as Back still work.
		return super.dispatchKeyEvent(event);
	}
	
	
	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent event)
	{
		controllerInput.dispatchGenericMotionEvent(event);
		return super.dispatchGenericMotionEvent(event);
	}
	
	
	/**
	 * Called by SettingsManager once the game reads its scores
	 */
	public void gameDidFinishLaunching()
	{
		glView.gameDidFinishLaunching();
	}
	
	
	/**
	 * Offers to unlock the full game. Called from the game's thread, so the dialog is shown on the
	 * UI thread.
	 */
	public void showPurchaseDialog()
	{
		// Runs at once when already on the UI thread, otherwise posted to it.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				new AlertDialog.Builder(VertexBlasterLauncher.this)
					.setTitle(R.string.app_name)
					.setMessage("Unlock the full game?")
					.setPositiveButton("Buy", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							buyFullGame();
						}
					})
					.setNegativeButton("Not now", null)
					.show();
			}
		});
	}
	
	
	private void buyFullGame()
	{
		// Only a paid answer changes anything; an unpaid one never locks a game that is already
		// unlocked.
		store.requestPurchase(FULL_GAME, new Store.PurchaseListener()
		{
			@Override
			public void onPurchaseAnswer(String x_productID, boolean x_paid)
			{
				Log.i("VertexBlasterLauncher", "Purchase of " + x_productID + " paid: " + x_paid);
				if(x_paid)
				{
					settingsMgr.setGameUnlocked(true);
				}
			}
		});
	}
}
