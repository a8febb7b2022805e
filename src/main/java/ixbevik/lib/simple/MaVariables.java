package ixbevik.lib.simple;

import com.badlogic.gdx.utils.ArrayMap;

import ixbevik.newton.NeCommonAnimations;

/**
 * A bag of mixed values keyed by string, backed by a libGDX ArrayMap that is made on first put or
 * clear. Typed getters return the caller's default when there is no map or no such key. Otherwise
 * they cast the stored value.
 */
public class MaVariables {

	/**
	 * Null until init, put or clear; readers treat null as empty.
	 */
	public ArrayMap<String, Object> variables = null;

	public void clear() {
		if (variables == null)
			init();
		variables.clear();
	}

	/**
	 * Replaces the map, so any entries already stored are dropped.
	 */
	public void init() {
		variables = new ArrayMap<String, Object>();
	}

	public void put(String tag, Object object) {
		if (variables == null)
			init();
		// ArrayMap keeps one value per key, so putting an existing tag replaces its value.
		variables.put(tag, object);
	}

	public String getString(String variable, String defaultValue) {
		if (variables == null)
			return defaultValue;
		if (variables.containsKey(variable))
			return ((String) variables.get(variable));
		return defaultValue;
	}

	public boolean getBoolean(String variable, boolean defaultValue) {
		if (variables == null)
			return defaultValue;
		if (variables.containsKey(variable))
			return ((Boolean) variables.get(variable));
		return defaultValue;
	}

	public NeCommonAnimations getCommonAnimation(String variable, NeCommonAnimations defaultValue) {
		if (variables == null)
			return defaultValue;
		if (variables.containsKey(variable))
			return ((NeCommonAnimations) variables.get(variable));
		return defaultValue;
	}

	public boolean containsKey(String key) {
		if (variables != null && variables.containsKey(key))
			return true;
		return false;
	}

	/**
	 * Returns null both for a missing key and for a key stored with null.
	 */
	public Object get(String variable) {
		if (variables != null && variables.containsKey(variable))
			return variables.get(variable);
		return null;
	}

	public Object get(String variable, Object def) {
		if (variables != null && variables.containsKey(variable))
			return variables.get(variable);
		return def;
	}

	public int getInt(String variable) {
		// A stored -1 looks the same as a missing key here.
		return getInt(variable, -1);
	}

	public int getInt(String variable, int defaultValue) {
		if (variables == null)
			return defaultValue;
		if (variables.containsKey(variable))
			return ((Integer) variables.get(variable));
		return defaultValue;
	}

	public float getFloat(String variable, float defaultValue) {
		if (variables == null)
			return defaultValue;
		// No number conversion is done: after put("x", 3) the value is an Integer, and this cast
		// throws ClassCastException.
		if (variables.containsKey(variable))
			return ((Float) variables.get(variable));
		return defaultValue;
	}

}
