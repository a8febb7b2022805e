/*
 * Holds one game's progress, score and timing for a MaState. Only paused, level and episode go
 * through Preferences; score and times last for the session only. The shown score, lastscore, is
 * moved towards score by updateScore, so calling it each frame animates the counter.
 */
package ixbevik.lib.simple;

import com.badlogic.gdx.Preferences;

import ixbevik.lib.MaApp;
import ixbevik.lib.MaState;

/** state of the game, which remembers what level was played, score etc
 */

public abstract class MsiState extends MaState {
	
	public boolean paused = true;
	//----------------------WHERE YOU ARE -----------------------
	public int level = 1;
	public char episode = 'l';
	
	//----------------------CURRENT STATUS-----------------------
	public MsiStatus status = MsiStatus.NotStarted;
	//----------------------CURRENT SCORE------------------------
	public int score = 0;	//current score
	public int tempscore = 0;
	public int lastscore = 0;	//displayed score, catching up with score in updateScore()
	//----------------------TIME---------------------------------
	public long timeStart = 0;
	public long timeEnd = 0;
	
	//---paused time
	public long timePaused = 0;
	public long timePauseStarted = 0; 
	
	@Override
	public void clear() {
		// Resets score and times to zero but keeps paused, level, episode and timePauseStarted.
		score = 0;
		tempscore = 0;
		lastscore = 0;
		timePaused = 0;
		timeEnd = 0;
		timeStart = 0;
		status = MsiStatus.NotStarted;
	}
	
	@Override
	public void load(Preferences p) {
		// Each field's current value is passed with its key and the result is cast back to its
		// boxed type. save writes the same three keys.
		paused = 	(Boolean)	MaApp.loadValue(p, "paused",		 				 paused);
		level = 	(Integer)	MaApp.loadValue(p, "level",	 				      	 level);
		episode = 	(Character)	MaApp.loadValue(p, "episode",	  			 	 episode);	
		
	}
	
	@Override
	public void	save(Preferences p) {		
		MaApp.saveValue(p, "paused",			paused);		
		MaApp.saveValue(p, "level",				level);
		MaApp.saveValue(p, "episode",			episode);
	}
	
	
	
	/**
	 * Moves lastscore one step towards score. A drop snaps at once; a rise adds (int)(score/100+1)
	 * and is capped at score, so score 250 from 0 shows 3, 6, ... 249, 250. Returns true while
	 * they still differed.
	 */
	public boolean updateScore() {
		if (score!=lastscore) {
			if (score<lastscore) lastscore=score;
			if (score>lastscore) {lastscore+=(int)(score/100f+1f); if (lastscore>score)lastscore=score;}
			return true;
		}else return false;
	}
	
}
