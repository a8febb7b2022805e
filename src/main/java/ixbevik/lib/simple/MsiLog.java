/*
 * Provides logging entry points whose bodies are all empty, so every call does nothing, and the
 * log flag is false.
 */
package ixbevik.lib.simple;

public class MsiLog {

	
	public static final boolean log = false;
	
	public static void log (String text) {
	}
	
	
	public static void log(Object i) {
	}


	public static void log(String string, int countConnectedGroups) {
	}


	public static void log(String id, String buffer) {
	}


	public static void log(String s, Object val) {
	}


	public static void log(String string, float x, String string2, float y) {
	}


	public static void log(String sprite, String string, String string2) {
	}


	public static void log(String string, float f) {
	}


	public static void log(int i) {
	}


	public static void log(float f) {
	}
	
}
