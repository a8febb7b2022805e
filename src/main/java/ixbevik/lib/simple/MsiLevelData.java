/*
 * Stores and presents level progress for a game: values live in a libGDX Preferences file named
 * MaApp.prefix + "progress" + gamecode, keyed by a type character plus a level number (for example
 * 'l' and 5 give "l5"). afterLoading() walks a loaded group of MaInImage actors and, from their
 * title and click strings, animates episodes, enables or greys requirement buttons and builds
 * numbered labels over level buttons. A level status of -2 means locked (the read default), -1
 * unlocked, and 0 to 3 select the level0 to level3 regions. The three public arrays are filled in
 * step, so one index names a label, its number and its type.
 */
package ixbevik.lib.simple;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;

import ixbevik.lib.MaApp;
import ixbevik.lib.MaInImage;
import ixbevik.lib.MaScreen;
import ixbevik.lib.MaText;

public class MsiLevelData {

	/**
	 * Display names per level type character, read by getLevelName.
	 */
	HashMap<Character,String> levelnames = new HashMap<Character, String>();
	HashMap<Character,String> levelshortnames = new HashMap<Character, String>();

	public String gamecode = "";
	public boolean paused = false;
	
	/**
	 * Regions swapped onto MaInImage buttons by enableLevelButton, setButtonActive and
	 * setButtonNotActive.
	 */
	TextureAtlas.AtlasRegion reddot, greendot, level3, level2, level1, level0, levellocked, levelunlocked;
	
	public float fontscale = 0.7f;
	
	public BitmapFont font ;
	public Color color = null;
	public Color colornotactive = null;
	public Color colorshadow = null;
	public Color colorshadownotactive = null;
	/**
	 * y shifts each new label vertically; yshadow becomes that label's shadow offset.
	 */
	public float y = 0;
	public float yshadow = 5;
	
	/**
	 * Parallel lists: entry i of each describes the same label added by setLevelButton, and
	 * clear() empties all three together.
	 */
	public Array<Character> leveltypes = new Array<Character>();
	public Array<Integer> levelnumbers = new Array<Integer>();
	public Array<MaText> levellabels = new Array<MaText>();
	
	public void addLevelType(char val, String name, String shortname) {
		levelnames.put(val, name);
		levelshortnames.put(val, shortname);
	}
	
	/**
	 * Two-region variant: greenlevel serves as level0, level1, level2, unlocked and locked alike,
	 * and only level3 gets its own region. That sharing is what makes enableLevelButton and
	 * disableLevelButton mark state by alpha or tint instead of by region.
	 */
	public void setLevelRegions(TextureAtlas.AtlasRegion reddot,
			TextureAtlas.AtlasRegion greendot, TextureAtlas.AtlasRegion goldlevel, TextureAtlas.AtlasRegion greenlevel) {
		this.reddot = reddot;
		this.greendot = greendot;
		this.level3 = goldlevel;
		this.level0 = greenlevel;
		this.level2 = level0;
		this.level1 = level0;
		this.levelunlocked = level0;
		this.levellocked = level0;
	}
	
	public void setLevelRegions(TextureAtlas.AtlasRegion reddot,
			TextureAtlas.AtlasRegion greendot, TextureAtlas.AtlasRegion level3, TextureAtlas.AtlasRegion level2
			, TextureAtlas.AtlasRegion level1, TextureAtlas.AtlasRegion level0, TextureAtlas.AtlasRegion levelunlocked, TextureAtlas.AtlasRegion levellocked) {
		this.reddot = reddot;
		this.greendot = greendot;
		this.level3 = level3;
		this.level2 = level2;
		this.level1 = level1;
		this.level0 = level0;
		this.levelunlocked = levelunlocked;
		this.levellocked = levellocked;
	}
	
	/**
	 * A long name is returned only when it is requested and registered. Otherwise the short name
	 * is used if present (short "L" and 4 give "L 4"), and an unregistered type gives "Mystery
	 * Level".
	 */
	public String getLevelName(int number, char episode, boolean longname) {
		if (longname && levelnames.containsKey(episode)) {
			return levelnames.get(episode)+" "+number  ;
		} else
		if (levelshortnames.containsKey(episode)) {
			return levelshortnames.get(episode)+" "+number  ;
		} else {
			return "Mystery Level";
		}
	}
	
	/**
	 * Clears previously collected labels first, so calling it again for a reloaded group does not
	 * duplicate entries.
	 */
	public void afterLoading(Msi screen, Group gr) {
		clear();
		Preferences prefs = Gdx.app.getPreferences(MaApp.prefix+"progress"+gamecode);
		for (Actor a : gr.getChildren()) {
			if (a instanceof MaInImage) {
				MaInImage in = (MaInImage)a;
				String title = in.title;
				String click = in.click;
				if (title == null) title = "";
				
				if (title.startsWith("episode")) {
					int value = getEpisodeStatus(title);
					// -1 (including episode1's default) starts an endless wobble after a 100-unit
					// delay. The rotations of 5, -10, 10, -10 and 5 degrees sum to zero, so each
					// 240-unit cycle ends at the starting angle. -2 darkens the image to 30%
					// brightness.
					if (value == -1) {
						// wobble the newly available episode
						int delay = 300;
						a.addAction(Actions.sequence(Actions.delay(100),
								Actions.forever(Actions.sequence(Actions.rotateBy(5, delay/10),
								Actions.rotateBy(-10, delay/5), Actions.rotateBy(10, delay/5),
								Actions.rotateBy(-10, delay/5), Actions.rotateBy(5, delay/10)))));
					} else if (value == -2) {
						in.getColor().r = 0.3f;
						in.getColor().g = 0.3f;
						in.getColor().b = 0.3f;
						in.getColor().a = 1;
					}
				} else if (title.startsWith("requires") || title.startsWith("bonusrequires")) {
					// Titles look like "requires-levels-l3-l4": the pieces from index 2 on are
					// level keys, and the first character, 'r' or 'b', picks how the button is
					// switched. If any listed level reads below 0 (never played, including the -2
					// default), the button is set inactive and the scan stops.
					String [] ss = title.split("\\-");
					if (ss[1].equals("levels")) {
						boolean setToActive = true;
						for (int i = 0; i < ss.length-2; i++) {
							int value = prefs.getInteger(ss[i+2], -2);
							if (value < 0) {
								setButtonNotActive(title.charAt(0), a);
								setToActive = false;
								break;
							}
						}
						// The active button's own status comes from the key in its click string.
						if (setToActive) setButtonActive(title.charAt(0), a, prefs.getInteger(click, -2));
					}
				}
				
				// A click of "level-l12" becomes "l12": the first character is the type, and the
				// rest goes to MaScreen.getInt as the level number.
				if (click.startsWith("level-")) {
					click = click.substring(6);
					setLevelButton(screen, prefs, gr, a, MaScreen.getInt(click.substring(1)), click.charAt(0));
				}
			}
		}
	}
	
	/**
	 * Reads the stored episode value, treating an unset episode1 as -1 so the first episode starts
	 * open.
	 */
	public int getEpisodeStatus(String episode) {
		Preferences prefs = Gdx.app.getPreferences(MaApp.prefix+"progress"+gamecode);
		int value = prefs.getInteger(episode, -2);
		if (episode.equals("episode1") && value == -2) 
			value = -1;
		return value;
	}
	
	public int setEpisodeStatus(String episode, int value) {
		Preferences prefs = Gdx.app.getPreferences(MaApp.prefix+"progress"+gamecode);
		int val =  prefs.getInteger(episode, -2);
		if (episode.equals("episode1") && val == -2) 
			val = -1;
		return val;
	}
	
	
	public int loadLevelStatus(char type, int number) {
		Preferences prefs = Gdx.app.getPreferences(MaApp.prefix+"progress"+gamecode);
		int value = prefs.getInteger(getLevelCode(type,number), -2);
		// Only the first level of type 'l' (number 1 or lower) defaults to unlocked; every other
		// unset level reads as locked (-2).
		if (number <= 1 && type == 'l' && value == -2)
			value = -1;
		return value;
	}
	
	public void saveLevelStatus(char type, int number, int value) {
		Preferences prefs = Gdx.app.getPreferences(MaApp.prefix+"progress"+gamecode);
		prefs.putInteger(getLevelCode(type,number),value);
		prefs.flush();
	}
	
	/**
	 * Extra per-level values use keys such as "l5-score" for type 'l', level 5 and name "score";
	 * each save flushes to storage at once.
	 */
	public void saveSpecialValueLong(char type, int number,  String name, long value) {
		Preferences prefs = Gdx.app.getPreferences(MaApp.prefix+"progress"+gamecode);
		prefs.putLong(type+""+number+"-"+name ,value);
		prefs.flush();
	}
	
	public long loadSpecialValueLong(char type, int number,  String name, long defaultval) {
		Preferences prefs = Gdx.app.getPreferences(MaApp.prefix+"progress"+gamecode);
		return prefs.getLong(type+""+number+"-"+name,defaultval);
	}
	
	public void saveSpecialValue(char type, int number,  String name, float value) {
		Preferences prefs = Gdx.app.getPreferences(MaApp.prefix+"progress"+gamecode);
		prefs.putFloat(type+""+number+"-"+name ,value);
		prefs.flush();
	}
	
	public float loadSpecialValue(char type, int number,  String name, float defaultval) {
		Preferences prefs = Gdx.app.getPreferences(MaApp.prefix+"progress"+gamecode);
		return prefs.getFloat(type+""+number+"-"+name,defaultval);
	}
	
	/**
	 * Best times use the key suffix "bt" and read as 0 when none is stored.
	 */
	public float loadBestTime(char type, int number) {
		Preferences prefs = Gdx.app.getPreferences(MaApp.prefix+"progress"+gamecode);
		return prefs.getFloat(type + "" + number+"bt",0);
	}
	
	public void saveBestTime(char type, int number, float time) {
		Preferences prefs = Gdx.app.getPreferences(MaApp.prefix+"progress"+gamecode);
		prefs.putFloat(type + "" + number+"bt", time);
		prefs.flush();
	}
	
	public int loadLevelHighscore(int number, char type) {
		Preferences prefs = Gdx.app.getPreferences(MaApp.prefix+"progress"+gamecode);
		return prefs.getInteger(type + "" + number + "hs",0);
	}
	
	/**
	 * Writes only when val beats the stored score, so a lower result never overwrites a higher
	 * one; with the default of 0, a score of 0 or below is never written.
	 */
	public void saveLevelHighscore(int number, char type, int val) {
		Preferences prefs = Gdx.app.getPreferences(MaApp.prefix+"progress"+gamecode);
		if (loadLevelHighscore(number, type) < val) {
			prefs.putInteger(type + "" + number + "hs",val);
			prefs.flush();
		}
	}
	
	public String getLevelCode(char type, int number) {
		return type+""+number;
	}
	
	public void setLevelButton(Msi screen,Preferences prefs, Group gr,Actor a, int level, char type) {
		
		// Falls back to the screen's font the first time, when no font has been set.
		if (font == null) font = screen.font;

		int value = loadLevelStatus(type,level);
	
		// Labels are created for unlocked or played levels, and for locked ones only when a
		// not-active colour is configured, which the locked branch below then applies.
		if (value >= -1 || colornotactive != null) {
	
			// Types 'b', 'a' and 't' get a letter prefix, for example "B7"; any other type shows
			// the bare number.
			String label = level+"";
			if (type =='b' )label = "B"+level;
			else if (type =='a' )label = "A"+level;
			else if ( type =='t' )label = "T"+level;
				
			// The text box is three button widths wide and starts one width to the left, so its
			// centred text sits over the middle of the button.
			MaText te = screen.addText(gr, new MaText(label,new Color(1,1,1,1),font), 
					(int)a.getX()-a.getWidth(),(int)(a.getY()), a.getWidth()*3f, a.getHeight()
					, fontscale,fontscale, Align.center, false);
			
			te.label.setBounds(0, 0, a.getWidth()*3f, a.getHeight());
			te.label.setWrap(true);
			te.label.setAlignment(Align.center, Align.center);
			// Black by default; a configured color replaces it.
			te.label.setColor(0, 0, 0, 1);
			
			if (color != null) {
				te.label.setColor(color);
			}
			
			levellabels.add(te);
			levelnumbers.add(level);
			leveltypes.add(type);
			
			te.label.shadowY = yshadow;
			te.label.setY(te.label.getY()+y);
			
			if (value < -1){
				te.label.setColor(colornotactive);
				te.label.shadow = colorshadownotactive;
			} else {
				te.label.shadow = colorshadow;
			}
		}
		
		
		// set button appearance
			if (value >= -1) {
			
				enableLevelButton(a, value);
				
			} else { //level is not unlocked
				
				disableLevelButton(a);
				
			}

		
	}
	
	/**
	 * 'b' buttons switch to the red dot and 'r' buttons are disabled like locked levels; other
	 * types are left unchanged.
	 */
	public void setButtonNotActive(char type, Actor a) {
		if (type == 'b')  {
			((MaInImage)a).region = reddot;
		} else if (type == 'r') {
			disableLevelButton(a);
		}
	}
	
	public void setButtonActive(char type, Actor a, int value) {
		if (type == 'b') {
			((MaInImage)a).region = greendot;
		} else if (type == 'r') {
			enableLevelButton(a,value);
		}
		
		// Check for magic unlocks
		if (a instanceof MaInImage) {
			MaInImage in = (MaInImage)a;
			if (in.focusin.startsWith("unlocks")) {
				Preferences prefs = Gdx.app.getPreferences(MaApp.prefix+"progress"+gamecode);
				String [] ss = in.focusin.split("\\-");
				for (int i = 0; i < ss.length-1; i++) {
					int ll = prefs.getInteger(ss[i+1], -2);
					if (ll < -1) {
						prefs.putInteger(ss[i+1], -1);
						
					}
				}
				prefs.flush();
				return;
			}
		}
	}
	
	/**
	 * Thresholds run from highest to lowest, so a value of 2 picks level2. When the unlocked or
	 * locked region is just level0 (the two-region setup), 80% alpha sets it apart from a played
	 * level. Values below -2 match no branch and keep the current region.
	 */
	public void enableLevelButton(Actor a, int value) {
		if (value >= 3) {
			((MaInImage)a).region = level3; 
			a.getColor().a = 1;
		}
		else if (value >= 2) {
			((MaInImage)a).region = level2; 
			a.getColor().a = 1;
		}
		else if (value >= 1) {
			((MaInImage)a).region = level1; 
			a.getColor().a = 1;
		}
		else if (value >= 0) {
			((MaInImage)a).region = level0; 
			a.getColor().a = 1;
			
		}
		else if (value >= -1) {
			((MaInImage)a).region = levelunlocked; 
			if (levelunlocked == level0) a.getColor().a = 0.8f;
		}
		else if (value == -2) {
			((MaInImage)a).region = levellocked; 
			if (levellocked == level0) a.getColor().a = 0.8f;
		}
	}
	
	/**
	 * Disabling touch stops clicks on locked buttons; the grey tint applies only in the two-region
	 * setup, where the region alone would not show the lock.
	 */
	public void disableLevelButton(Actor a) {
		a.setTouchable(Touchable.disabled);
		if (levellocked == level0) {
			a.getColor().r = 0.3f;
			a.getColor().g = 0.3f;
			a.getColor().b = 0.3f;
			a.getColor().a = 1;
		}
	}

	public void clear() {
		levelnumbers.clear();
		leveltypes.clear();
		levellabels.clear();
	}
	
	
}
