package ixbevik.lib;

import com.badlogic.gdx.Gdx;

import java.util.HashMap;

/**
 * Frame timing log: timeStart marks the start of a frame, timeLog and gatherLog add the time
 * spent up to a named point, gatherEventCount counts named events. While enabled, the totals
 * are logged and cleared once a second.
 */
public class TimeLogger {
	public static boolean enabled = false;
	public static HashMap<String, Long> times = new HashMap<String, Long>();
	public static HashMap<String, Integer> events = new HashMap<String, Integer>();
	static long frameStart = 0, lastReport = 0;

	public static void timeStart() {
		if (!enabled) return;
		frameStart = System.nanoTime();
		// Totals are logged once more than 1 second (1,000,000,000 ns) has passed. The first call
		// only opens the window, since lastReport is still 0.
		if (frameStart - lastReport > 1000000000L) {
			if (lastReport != 0) Gdx.app.log("TimeLogger", times + " " + events);
			times.clear();
			events.clear();
			lastReport = frameStart;
		}
	}

	public static void timeLog(String name) {
		if (!enabled) return;
		Long t = times.get(name);
		// Time counts from frameStart, so a later point includes the time of earlier ones. Totals
		// add up over every frame in the second.
		times.put(name, (t == null ? 0 : t) + System.nanoTime() - frameStart);
	}

	public static void gatherLog(String name) {
		timeLog(name);
	}

	public static void gatherEventCount(String name) {
		if (!enabled) return;
		Integer n = events.get(name);
		// A missing name starts at 0, so the first event stores 1.
		events.put(name, (n == null ? 0 : n) + 1);
	}
}
