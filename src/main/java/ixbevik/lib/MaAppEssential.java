package ixbevik.lib;

import com.badlogic.gdx.ApplicationListener;

/**
 * The screen and platform facts that every part of the game reads: the design size, the
 * letterbox offsets, the real window size, the densities, the system and the locale.
 */
public abstract class MaAppEssential implements ApplicationListener {
	public static float width, height, xdpi, ydpi, density;
	/**
	 * All fields are static: one set per process, shared by every screen.
	 */
	public static int px, py, realwi, realhe;
	public static MaSystem system, subsystem;
	/**
	 * The locale stays "en" until something sets it.
	 */
	public static String locale = "en";
}
