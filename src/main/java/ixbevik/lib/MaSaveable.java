package ixbevik.lib;

import com.badlogic.gdx.Preferences;

/**
 * Something that writes itself into Preferences under a key prefix and reads itself back.
 */
public interface MaSaveable {
	/**
	 * The prefix lets several saveables share one Preferences. load must use the same prefix that
	 * save used.
	 */
	void save(Preferences prefs, String prefix);

	void load(Preferences prefs, String prefix);
}
