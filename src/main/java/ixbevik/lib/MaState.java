/*
 * Abstract state that loads from and saves to Preferences, and can be cleared.
 */
package ixbevik.lib;

import com.badlogic.gdx.Preferences;

public abstract class MaState {

	public abstract void load(Preferences prefs);
	
	public abstract void save(Preferences prefs);
	
	public abstract void clear();	
	
}
