/*
 * Persists user settings and per-mode high-score tables in one private SharedPreferences file and
 * forwards volume levels to the SoundManager. Each table is two parallel comma-separated strings,
 * one of names and one of scores, under keys picked by game mode: modes 1, 2 and 3 have their own
 * keys, and any other value uses the arcade keys. The strings are split and parsed on every read,
 * so each committed write shows up on the next read. The constructor must run first, since it sets
 * the preferences and sound manager that the other methods use.
 */
package com.meldetix.vertexblaster;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Collection of high scores and other settings
 */
public class SettingsManager
{
	private static SharedPreferences prefs;
	private static VertexBlasterLauncher context;
	private SoundManager soundMgr;
		
		
	/**
	 * Constructor
	 * @param c
	 * @param snd
	 */
	public SettingsManager(VertexBlasterLauncher c, SoundManager snd)
	{
		synchronized(this)
		{
			context = c;
			
			soundMgr = snd;
			
			// The preferences are opened before the volume getters below, which read from them;
			// when nothing is stored yet, both levels default to 50.
			prefs = context.getSharedPreferences("MyPreferences", Activity.MODE_PRIVATE);
			
			//set sound volume levels
			soundMgr.setMusicVol(getMusicVol());
			soundMgr.setSfxVol(getSFXVol());
		}
	}
	
	
	//get high score as orginal can be modified otherwise
	private String[]  highscoreNames(int gameMode)
	{
		synchronized(this)
		{
			// Used only while the mode's key has never been written; it has ten entries, matching
			// the ten default scores.
			String def = "Alex,Robin,Sam,Jamie,Cloud,Tifa,Lulu,Zurk,Casey,Morgan";
			String key = "arcadeNames";
			
			if (gameMode == 1) 
			{
				key = "meteorNames";
			}
			else if (gameMode == 2) 
			{
				key = "survivalNames";
			}
			else if (gameMode == 3) 
			{
				key = "scavengerNames";
			}
			
			// The regex also strips spaces around each comma, so "A , B" yields "A" and "B".
			return prefs.getString(key, def).split("\\s*,\\s*");
		}
	}
	
	
	//get high score as orginal can be modified otherwise
	private int[]  highScoreScores(int gameMode)
	{
		synchronized(this)
		{
			String def = "935808,500000,250000,125000,100000,75000,50000,25000,12500,10000";
			String key = "arcadeScores";
			
			if (gameMode == 1) 
			{
				key = "meteorScores";
			}
			else if (gameMode == 2)
			{
				key = "survivalScores";
				// Only survival mode has its own default scores; modes 1 and 3 share the arcade
				// defaults above.
				def = "24000,20000,18000,15000,12000,10000,8000,6000,4000,3000";
			}
			else if (gameMode == 3) 
			{
				key = "scavengerScores";
			}
			
			String[] scoreStrings = prefs.getString(key, def).split("\\s*,\\s*");
			int[] scoreInts = new int[scoreStrings.length];
			for (int i = 0; i < scoreStrings.length; i++) 
			{
			    // A stored entry that is not a whole number makes parseInt throw
			    // NumberFormatException.
			    scoreInts[i] = Integer.parseInt(scoreStrings[i]);
			}
			
			return scoreInts;
		}
	}
	
	
	public int getMusicVol()
	{
		synchronized(this)
		{
			// Volumes are stored as integers on a 0–100 scale, which SoundManager divides by 100.
			return prefs.getInt("musicVol", 50);
		}
	}
	
	
	
	public void setMusicVol(int vol)
	{
		synchronized(this)
		{
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("musicVol", vol);
			editor.commit();
			
			//store in sound manager
			soundMgr.setMusicVol(vol);
		}
	}
	
	
	public int getSFXVol()
	{
		synchronized(this)
		{
			return prefs.getInt("sfxVol", 50);
		}
	}
	
	
	
	public void setSFXVol(int vol)
	{
		synchronized(this)
		{
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("sfxVol", vol);
			editor.commit();
			
			//store in sound manager
			soundMgr.setSfxVol(vol);
		}
	}
	
	
	public boolean getSwitchJoysticks()
	{
		synchronized(this)
		{
			return prefs.getBoolean("switchJoysticks", false);
		}
	}
	
	
	
	public void setSwitchJoysticks(boolean b)
	{
		synchronized(this)
		{
			if (b == true) {
				Log.i("SettingsManager", "Swap joysticks enabled"); 
			}
			else {
				Log.i("SettingsManager", "Swap joysticks disabled");
			}
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("switchJoysticks", b);
			editor.commit();
		}
	}
	
	
	public String getHighscoreName(int gameMode, int x)
	{
		synchronized(this)
		{
			String s;
			
			String[] hsNames = highscoreNames(gameMode);
			// Positions past the end of the table read as a single space, and as zero in
			// getHighscoreScore.
			if(x < hsNames.length)
			{
				s = hsNames[x];
			}
			else
			{
				s = " ";
			}
			
			
			return s;
		}
		
	}
	
	public int getHighscoreScore(int gameMode, int x)
	{
		synchronized(this)
		{
			context.gameDidFinishLaunching();
			
			int s;
			
			int[] hsScores = highScoreScores(gameMode);
			if(x < hsScores.length)
			{
				s = hsScores[x];
			}
			else
			{
				s = 0;
			}
			
			return s;
		}
	}
	
	public void insertHighscore(int gameMode, int points, String name)
	{
		synchronized(this)
		{
			String[] hsNames = highscoreNames(gameMode);
			int[] hsScores = highScoreScores(gameMode);
			String defHScoreKey = "arcadeScores";
			String defHSNameKey = "arcadeNames";
			int insertPoints = points;
			String insertName = name;
			String savedHSName;
			StringBuffer newHSScores = new StringBuffer();
			StringBuffer newHSNames = new StringBuffer();
			int savedHSScore;
			
			// A single pass carries a displaced entry downward. Example with the arcade defaults
			// and 200000: slots 0–2 keep 935808, 500000 and 250000. Slot 3 takes 200000 and passes
			// 125000 down, each later slot takes its predecessor, and 10000 falls off the end, so
			// the table keeps its length.
			for(int i=0; i<hsNames.length; ++i)
			{
				if(i > 0)
				{
					newHSNames.append(",");
					newHSScores.append(",");
				}
				
				
				// Because the test is <=, a new score equal to an existing one is placed above it.
				if(hsScores[i] <= insertPoints)
				{
					savedHSScore = hsScores[i];
					newHSScores.append(Integer.toString(insertPoints));
					insertPoints = savedHSScore;
					
					savedHSName = hsNames[i];
					newHSNames.append(insertName);
					insertName = savedHSName;
				}
				else
				{
					newHSScores.append(Integer.toString(hsScores[i]));
					newHSNames.append(hsNames[i]);
				}
			}
			
			// Uses the same mode-to-key mapping as the two readers. Both strings go into one
			// commit, so names and scores stay paired.
			if(gameMode == 1) 
			{
				defHScoreKey = "meteorScores";
				defHSNameKey = "meteorNames";
			}
			else if(gameMode == 2)
			{
				defHScoreKey = "survivalScores";
				defHSNameKey = "survivalNames";
			}
			else if(gameMode == 3)
			{
				defHScoreKey = "scavengerScores";
				defHSNameKey = "scavengerNames";
			}
			
			
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(defHSNameKey, newHSNames.toString());
			editor.putString(defHScoreKey, newHSScores.toString());
			
			editor.commit();
		}
		
	}
	
	public boolean checkHighscore(int gameMode, int score)
	{
		synchronized(this)
		{
			int[] hsScores = highScoreScores(gameMode);
			// Returns true at the first stored score at or below the given one, which is exactly
			// when insertHighscore would displace an entry; an empty table gives false.
			for(int i=0; i<hsScores.length; ++i)
			{
				if(hsScores[i] <= score)
				{
					return true;
				}
			}
			
			return false;
		}
		
	}
	
	
	public boolean checkGameUnlocked(boolean didScoreShow)
	{
		synchronized(this)
		{
			boolean gameUnlocked = prefs.getBoolean("gameUnlocked", false);
			
			if(gameUnlocked == false)
			{
				// The purchase dialog opens only when the caller says a score was shown, and the
				// result is false either way while the game is locked.
				if(didScoreShow)
				{
					context.showPurchaseDialog();
				}
				
				return false;
			}
			
			return true;
		}
	}
	
	
	public void setGameUnlocked(boolean unlocked)
	{
		synchronized(this)
		{
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("gameUnlocked", unlocked);
			
			editor.commit();
		}
	}
}
