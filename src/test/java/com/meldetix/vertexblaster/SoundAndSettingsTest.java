/*
 * Checks the sound manager and settings manager created by the launcher: one looping track per
 * game mode, effect volume as the stream volume fraction times the effects setting, volumes and
 * joystick swap stored across new settings instances, default high score tables, and where
 * qualifying and inserted scores land. Sound objects are read from the sound manager's static
 * fields through reflection.
 */
package com.meldetix.vertexblaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

public class SoundAndSettingsTest extends LauncherTestCase
{
	SoundManager sound;
	SettingsManager settings;
	
	
	@Before
	public void start()
	{
		launch();
		sound = launcher.soundMgr;
		settings = launcher.settingsMgr;
	}
	
	
	/**
	 * The volume of the one play of a sample since the last look
	 */
	static float lastVolumeOf(int sample)
	{
		// The pool is static in the sound manager, so reflection reads the instance the launcher
		// built.
		SoundPool pool = ReflectionHelpers.getStaticField(SoundManager.class, "soundPool");
		List<ShadowSoundPool.Playback> plays = shadowOf(pool).getResourcePlaybacks(sample);
		// Demands exactly one play and clears the record, so each call sees only plays made since
		// the previous one.
		assertEquals(1, plays.size());
		shadowOf(pool).clearPlayed();
		return plays.get(0).leftVolume;
	}
	
	
	@Test
	public void eachGameModePlaysItsOwnLoopingTrack()
	{
		int[] tracks = { R.raw.menuloop, R.raw.musicloop, R.raw.morgantj_program_vs_us3r,
			R.raw.sawtooth_carcinogens, R.raw.george_ellinas_pulse };
		for (int mode = 0; mode < tracks.length; mode++)
		{
			MediaPlayer previous = music();
			sound.Native_PlayMusic(mode);
			// Switching modes is expected to release the previous player, not just stop it.
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(previous).getState());
			assertEquals(tracks[mode], shadowOf(music()).getSourceResId());
			assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(music()).getState());
			// 0.5 is the music volume expected before any setting is changed.
			assertEquals(0.5f, shadowOf(music()).getLeftVolume(), 0.001f);
			assertTrue(music().isLooping());
		}
		
		sound.stop();
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(music()).getState());
		sound.start();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(music()).getState());
	}
	
	
	@Test
	public void soundEffectsPlayAtTheStreamVolumeScaledByTheEffectsSetting()
	{
		AudioManager audio = (AudioManager)launcher.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
		
		sound.Native_PlaySound(SoundManager.LASER_SOUND);
		// Stream volume 6 of 15 gives 0.4, times the default 0.5 effects setting gives 0.2.
		assertEquals(6f / 15 * 0.5f, lastVolumeOf(R.raw.laser4_soft), 0.001f);
	}
	
	
	@Test
	public void volumesAreStoredAndApplied()
	{
		AudioManager audio = (AudioManager)launcher.getSystemService(Context.AUDIO_SERVICE);
		// Full stream volume makes the stream factor 1, so the checked volumes equal the settings:
		// 20 gives 0.2, 80 gives 0.8.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 15, 0);
		
		settings.setMusicVol(20);
		settings.setSFXVol(80);
		assertEquals(0.2f, shadowOf(music()).getLeftVolume(), 0.001f);
		sound.Native_PlaySound(SoundManager.SNAKE_ENEMY_SLOW);
		assertEquals(0.8f, lastVolumeOf(R.raw.snake_slow), 0.001f);
		
		// A new instance reads the stored preferences, proving the setters wrote them.
		SettingsManager again = new SettingsManager(launcher, sound);
		assertEquals(20, again.getMusicVol());
		assertEquals(80, again.getSFXVol());
	}
	
	
	@Test
	public void swapJoysticksIsStored()
	{
		assertFalse(settings.getSwitchJoysticks());
		settings.setSwitchJoysticks(true);
		assertTrue(new SettingsManager(launcher, sound).getSwitchJoysticks());
	}
	
	
	@Test
	public void defaultHighScoresAndReadingPastTheEnd()
	{
		// Reflection reads the view's private flag, which must be unset before any high score is
		// read.
		boolean marked = ReflectionHelpers.getField(launcher.glView, "gameFinishedLaunching");
		assertFalse(marked);
		
		assertEquals("Alex", settings.getHighscoreName(0, 0));
		assertEquals(935808, settings.getHighscoreScore(0, 0));
		assertEquals(10000, settings.getHighscoreScore(3, 9));
		assertEquals(24000, settings.getHighscoreScore(2, 0));
		assertEquals(3000, settings.getHighscoreScore(2, 9));
		// Rank 10 is past the ten stored entries and is expected to give a blank name and a zero
		// score, not an error.
		assertEquals(" ", settings.getHighscoreName(1, 10));
		assertEquals(0, settings.getHighscoreScore(1, 10));
		
		marked = ReflectionHelpers.getField(launcher.glView, "gameFinishedLaunching");
		// Reading the scores is what marks the game as launched.
		assertTrue(marked);
	}
	
	
	@Test
	public void checkHighscoreQualifiesScoresDownToTheLastEntry()
	{
		// A score equal to the last entry, 3000 in mode 2, still qualifies; one point less does
		// not.
		assertTrue(settings.checkHighscore(2, 3000));
		assertFalse(settings.checkHighscore(2, 2999));
		// Mode 0's last entry is 10000, checked at the end of the next test, so 9999 misses it.
		assertFalse(settings.checkHighscore(0, 9999));
	}
	
	
	@Test
	public void insertHighscoreShiftsTheRestDownInItsOwnMode()
	{
		settings.insertHighscore(1, 250000, "Neo");
		
		assertEquals("Neo", settings.getHighscoreName(1, 2));
		assertEquals(250000, settings.getHighscoreScore(1, 2));
		// Ties go below the new entry: the old rank-2 score of equal value moves to rank 3.
		assertEquals("Sam", settings.getHighscoreName(1, 3));
		assertEquals(250000, settings.getHighscoreScore(1, 3));
		assertEquals("Casey", settings.getHighscoreName(1, 9));
		assertEquals(12500, settings.getHighscoreScore(1, 9));
		// Mode 0 still has its defaults, so inserts touch only their own mode.
		assertEquals("Sam", settings.getHighscoreName(0, 2));
		assertEquals(10000, settings.getHighscoreScore(0, 9));
	}
}
