/*
 * Wraps Android audio for the game: one MediaPlayer loops the current music track, and a SoundPool
 * plays short effects looked up by integer id. The constructor loads every effect into the pool
 * and prepares the menu loop without starting it. Native_PlayMusic swaps in a new player for
 * another track, and Native_PlaySound plays an effect at a volume derived from the device's music
 * stream and the effect setting. The volume setters take 0–100 and keep a 0–1 float, so a later
 * track switch can reapply it.
 */
package com.meldetix.vertexblaster;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import java.util.HashMap;

/**
 * Sound 
 */
public class SoundManager
{
	/**
	 * These are static, so each constructor call replaces them for every instance.
	 */
	private static VertexBlasterLauncher vbLauncher;
	private static MediaPlayer music;
	private static AudioManager audioManager;
	private static SoundPool soundPool;
	private HashMap<Integer, Integer> soundsMap;
	private int currentTrack;
	/**
	 * Both volumes start at full (1.0) until setMusicVol and setSfxVol are called, as
	 * SettingsManager's constructor does with the stored levels.
	 */
	private float musicVol;
	private float sfxVol;
	
	/**
	 * Track ids matched by the branches of Native_PlayMusic.
	 */
	public final static int MENU_TRACK = 0;
	public final static int ARCADE_TRACK = 1;
	public final static int METEOR_TRACK = 2;
	public final static int SURVIVAL_TRACK = 3;
	public final static int SCAVENGER_TRACK = 4;
	
	
	/**
	 * Effect ids used as soundsMap keys, and each _SLOW id has its own entry.
	 */
	public final static int LASER_SOUND = 0;
	public final static int SPLOSION_SOUND = 1;
	public final static int BOMB_SOUND = 2;
	public final static int ASTEROID_BREAK = 3;
	public final static int ASTEROID_INCOMING = 4;
	public final static int MENU_SELECT = 5;
	public final static int MENU_CHANGE = 6;
	public final static int LASER_UP = 7;
	public final static int PLAYER_DEATH = 8;
	public final static int REZING = 9;
	public final static int EXTRA_BOMB = 10;
	public final static int EXTRA_LIFE = 11;
	public final static int SUPER_LASER_UP = 12;
	public final static int GAME_OVER_SOUND = 13;
	public final static int ASTEROID_IMPACT = 14;
	public final static int EXTRA_DECOY_SOUND = 15;
	public final static int BOMB_ENEMY_SOUND = 16;
	public final static int SNAKE_ENEMY_SOUND = 17;
	public final static int LASER_PELLET_SOUND = 18;
	public final static int TIME_WARP_SOUND = 19;
	public final static int TIME_WARP_BACK_SOUND = 20;
	public final static int REPAIR_BEAM_SOUND = 21;
	public final static int VORTEX_SOUND = 22;
	public final static int LASER_SOUND_SLOW = 23;
	public final static int SPLOSION_SOUND_SLOW = 24;
	public final static int BOMB_SOUND_SLOW = 25;
	public final static int ASTEROID_BREAK_SLOW = 26;
	public final static int ASTEROID_INCOMING_SLOW = 27;
	public final static int ASTEROID_IMPACT_SLOW = 28;
	public final static int BOMB_ENEMY_SLOW = 29;
	public final static int SNAKE_ENEMY_SLOW = 30;
	public final static int LASER_PELLET_SOUND_SLOW = 31;

	
	
	public SoundManager(VertexBlasterLauncher c, AudioManager mgr)
	{
		musicVol = 1.0f;
		sfxVol = 1.0f;
		
		vbLauncher = c;
		music = MediaPlayer.create(vbLauncher, R.raw.menuloop);
		music.setLooping(true);
		// Up to 16 effects can play at once, all on the music stream, so the device's media volume
		// governs them.
		soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 100);
		audioManager = mgr;
		soundsMap = new HashMap<Integer, Integer>();
		// load returns the pool's own sound id, which soundsMap maps from the constants above.
		// Loading is asynchronous, so an effect played before it finishes loading may not sound.
		soundsMap.put(LASER_SOUND, soundPool.load(c, R.raw.laser4_soft, 1));
		soundsMap.put(SPLOSION_SOUND, soundPool.load(c, R.raw.splosion_soft, 1));
		soundsMap.put(BOMB_SOUND, soundPool.load(c, R.raw.bomb1, 1));
		soundsMap.put(ASTEROID_BREAK, soundPool.load(c, R.raw.asteroidbreak_soft, 1));
		soundsMap.put(ASTEROID_INCOMING, soundPool.load(c, R.raw.asteroidincoming, 1));
		soundsMap.put(MENU_SELECT, soundPool.load(c, R.raw.menuselect, 1));
		soundsMap.put(MENU_CHANGE, soundPool.load(c, R.raw.menuchange, 1));
		
		soundsMap.put(LASER_UP, soundPool.load(c, R.raw.laserupvoice, 1));
		soundsMap.put(PLAYER_DEATH, soundPool.load(c, R.raw.playerdeath, 1));
		soundsMap.put(REZING, soundPool.load(c, R.raw.rez, 1));
		soundsMap.put(EXTRA_BOMB, soundPool.load(c, R.raw.extrabombvoice, 1));
		soundsMap.put(EXTRA_LIFE, soundPool.load(c, R.raw.extralifevoice, 1));
		soundsMap.put(SUPER_LASER_UP, soundPool.load(c, R.raw.superlaservoice, 1));
		soundsMap.put(GAME_OVER_SOUND, soundPool.load(c, R.raw.gameovervoice, 1));
		soundsMap.put(ASTEROID_IMPACT, soundPool.load(c, R.raw.asteroidbreak, 1));
		soundsMap.put(EXTRA_DECOY_SOUND, soundPool.load(c, R.raw.extradecoybombvoice, 1));
		
		soundsMap.put(BOMB_ENEMY_SOUND, soundPool.load(c, R.raw.bomb_enemy, 1));
		soundsMap.put(SNAKE_ENEMY_SOUND, soundPool.load(c, R.raw.snake, 1));
		soundsMap.put(LASER_PELLET_SOUND, soundPool.load(c, R.raw.laserpellet, 1));
		
		soundsMap.put(TIME_WARP_SOUND, soundPool.load(c, R.raw.timewarp, 1));
		soundsMap.put(TIME_WARP_BACK_SOUND, soundPool.load(c, R.raw.timewarpback, 1));
		soundsMap.put(REPAIR_BEAM_SOUND, soundPool.load(c, R.raw.repair, 1));
		soundsMap.put(VORTEX_SOUND, soundPool.load(c, R.raw.vortex, 1));
		
		
		soundsMap.put(LASER_SOUND_SLOW, soundPool.load(c, R.raw.laser4_soft_slow, 1));
		soundsMap.put(SPLOSION_SOUND_SLOW, soundPool.load(c, R.raw.splosion_soft_slow, 1));
		soundsMap.put(BOMB_SOUND_SLOW, soundPool.load(c, R.raw.bomb1_slow, 1));
		soundsMap.put(ASTEROID_BREAK_SLOW, soundPool.load(c, R.raw.asteroidbreak_soft_slow, 1));
		soundsMap.put(ASTEROID_INCOMING_SLOW, soundPool.load(c, R.raw.asteroidincoming, 1));
		soundsMap.put(ASTEROID_IMPACT_SLOW, soundPool.load(c, R.raw.asteroidbreak_slow, 1));
		soundsMap.put(BOMB_ENEMY_SLOW, soundPool.load(c, R.raw.bomb_enemy_slow, 1));
		soundsMap.put(SNAKE_ENEMY_SLOW, soundPool.load(c, R.raw.snake_slow, 1));
		soundsMap.put(LASER_PELLET_SOUND_SLOW, soundPool.load(c, R.raw.laser_pellet_slow, 1));
	}

	public void stop()
	{
		// Pausing rather than stopping keeps the player prepared, so start() resumes from the same
		// position.
		music.pause();
	}

	public void start()
	{
		music.start();
	}

	public void Native_PlayMusic(int x_track)
	{
		currentTrack = x_track;

		Log.i("SoundManager", "Trying to play track " + x_track);

		music.stop();
		// Resets the old player; it is released below once a new one replaces it.
		music.reset();
		MediaPlayer previous = music;

		// Each branch builds a fresh, already prepared player from a raw resource.
		if (x_track == MENU_TRACK) {
			music = MediaPlayer.create(vbLauncher, R.raw.menuloop);
		} else if (x_track == ARCADE_TRACK) {
			music = MediaPlayer.create(vbLauncher, R.raw.musicloop);
		} else if (x_track == METEOR_TRACK) {
			music = MediaPlayer.create(vbLauncher, R.raw.morgantj_program_vs_us3r);
		} else if (x_track == SURVIVAL_TRACK) {
			music = MediaPlayer.create(vbLauncher, R.raw.sawtooth_carcinogens);
		} else if (x_track == SCAVENGER_TRACK) {
			music = MediaPlayer.create(vbLauncher, R.raw.george_ellinas_pulse);
		} 
		// Releases the old player only when a new one has replaced it, so music never points at a
		// released player.
		if (music != previous) {
			previous.release();
		}

		// A new player starts with default looping and volume, so both are reapplied from the
		// stored settings before it starts.
		music.setLooping(true);
		music.setVolume(musicVol, musicVol);
		music.start();
	}

	
	
	public void Native_PlaySound(int x_soundId)
	{
		// scale the user's stream volume by the sfx setting
		float actualVolume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	    float maxVolume=audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	    	// Example: a stream at 9 of 15 with the effect setting at 50 gives 0.6 × 0.5 = 0.3 on
	    	// both channels.
	    	float volume=actualVolume/maxVolume;
	    	volume=volume*sfxVol;
	    
	    // Plays with priority 1, loop 0 (play once) and rate 1.0 (normal speed).
	    soundPool.play(soundsMap.get(x_soundId), volume, volume, 1, 0, 1.0f);
	   
	}

	public void setMusicVol(int x_vol)
	{
		// Converts the 0–100 setting to the 0–1 scale, so 50 becomes 0.5, and applies it to the
		// current player at once.
		musicVol = (float) (x_vol / 100.0);
		music.setVolume(musicVol, musicVol);
	}

	public void setSfxVol(int x_vol)
	{
		// The value is only stored here, and effects pick it up on their next Native_PlaySound
		// call.
		sfxVol = (float) (x_vol / 100.0);
	}
}
