/*
 * Base application that stores a shared prefix, recomputes the pixel offsets on resize, and loads
 * sounds on a background thread that dispose waits for. It rebuilds the screen through
 * createScreen when the current screen finishes with "start", and translates strings using a
 * locale file loaded on first use.
 */
package ixbevik.lib.simple;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.util.HashMap;

import ixbevik.lib.IActivityHandler;
import ixbevik.lib.MaApp;
import ixbevik.lib.MaScreen;

public abstract class MsiApp extends MaApp {

	SoundLoader loader;

	public MsiApp(IActivityHandler handler, String prefix) {
		super(handler);
		MaApp.prefix = prefix;
	}

	public abstract void createScreen();

	/**
	 * The camera is moved by px, py after the viewport update, so stage coordinates start at the
	 * margin offset.
	 */
	public void resize(int width, int height) {

		realwi = width;
		realhe = height;

		calculatePxy();

		screen.stage.getViewport().update(width, height, true);
		screen.stage.getCamera().translate(px, py, 0);
	}

	public void create() {

		if (!isInitialized) {
			frame = 0;
			screen = new MaScreen(this);
			screen.finishIn = 6;
		}

		reloadDefaultPrefs();
		initialize();
		MAX_FRAME_SKIPS = 35;

		loadSounds();
	}

	public void loadSounds() {
		loader = new SoundLoader();
		new Thread(loader).start();
	}

	public class SoundLoader implements Runnable {

		/**
		 * Set under the loader's lock in finally, so dispose stops waiting even if loading throws.
		 */
		boolean finished = false;

		public void run() {

			Gdx.app.log("test", "loadingSounds");
			try {
				loadSounds("");
			} finally {
				// wake up dispose() waiting for the sounds
				synchronized (this) {
					finished = true;
					notifyAll();
				}
			}
			Gdx.app.log("test", "finishedLoadingSounds");
		}
	}

	public void dispose() {

		if (loader != null && !loader.finished) {
			synchronized (loader) {
				// The loop waits again after a spurious wake-up; an interrupt breaks out and
				// disposal goes on.
				while (!loader.finished) {
					try {
						loader.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
				}
			}
		}

		super.dispose();
	}

	public void initialize() {
		isInitialized = true;
	}

	public void pause() {

		if (screen != null)
			screen.pause();
	}

	/**
	 * Before initialization the screen is rebuilt in full; after it only partialResume runs.
	 */
	public void resume() {

		if (!isInitialized) {
			resumeState();
		} else {
			if (screen != null)
				screen.partialResume();
		}
	}

	public void resumeState() {

		createScreen();
		screen.resume();

	}

	public void render() {

		super.render();

		if (screen.isFinished()) {
			frame = 0;
			String next = screen.next();
			// Only a next value of "start" rebuilds the screen; other values leave it as it is.
			if (next.equals("start")) {
				screen.dispose();
				createScreen();
				screen.resume();
			}
		}
	}

	HashMap<String, String> localeDictionary = null;

	/**
	 * Loaded only once; a missing file leaves an empty map, so gl returns keys unchanged. Lines
	 * without "|" are skipped and text after a second "|" is ignored, so "Play|Start" maps Play to
	 * Start.
	 */
	public void loadLocaleDictionary() {

		if (localeDictionary == null) {
			localeDictionary = new HashMap<String, String>();

			if (Gdx.files.internal("locale/" + locale).exists()) {

				FileHandle file = Gdx.files.internal("locale/" + locale);
				String s = file.readString();
				String[] lines = s.split("\\r?\\n");
				if (lines != null && lines.length > 0) {
					for (int i = 0; i < lines.length; i++) {
						String[] t = lines[i].split("\\|");
						if (t.length > 1)
							localeDictionary.put(t[0], t[1]);
					}
				}

			}
		}
	}

	public String gl(String s) {
		// translation dictionary loaded from the text file locale/<locale>,
		// one key|value pair per line

		loadLocaleDictionary();

		if (localeDictionary.containsKey(s))
			return localeDictionary.get(s);
		else
			return s;
	}

}
