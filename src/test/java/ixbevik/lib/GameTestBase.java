package ixbevik.lib;

import com.ixbevik.cassy.DesktopHandler;

import ixbevik.cassy.CassyApp;
import ixbevik.cassy.CassyGame;

import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

import ixbevik.lib.simple.MsiStatus;
import ixbevik.newton.NeCharacter;


/**
 * Runs the game as the desktop start joins it (CassyApp, then CassyGame) on libGDX's headless
 * backend, with a GL20 mock and an input whose keys and touches the test sets.
 */
public abstract class GameTestBase {
	/**
	 * Static, so one headless backend is shared by every test class in the JVM; the guard below
	 * builds it only once.
	 */
	static HeadlessApplication application;
	protected CassyApp app;
	protected CassyGame game;
	protected final Set<Integer> keys = new HashSet<Integer>();
	protected boolean touched;
	protected int touchX, touchY;
	boolean wasTouched;

	@BeforeAll
	static void startBackend() {
		if (application != null) return;
		// A single default answer serves every GL20 call, so nothing needs stubbing one by one.
		GL20 gl = mock(GL20.class, invocation -> {
			String name = invocation.getMethod().getName();
			// Object-creating calls return 1 so handles look valid, since 0 is GL's "no object".
			if (name.equals("glCreateShader") || name.equals("glCreateProgram") || name.startsWith("glGen")) return 1;
			if (name.equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
			// Shader and program status queries get 1 written into the result buffer, so compile
			// and link checks pass.
			if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) && invocation.getArgument(2) instanceof IntBuffer) {
				IntBuffer b = invocation.getArgument(2);
				b.put(0, 1);
			}
			// Every other call returns zero, false, an empty string or null for its return type.
			Class<?> type = invocation.getMethod().getReturnType();
			if (type == int.class) return 0;
			if (type == boolean.class) return false;
			if (type == float.class) return 0f;
			if (type == String.class) return "";
			return null;
		});
		// 1280x800 matches MaApp.width and height set in startGame.
		final MockGraphics glGraphics = new MockGraphics() {
			@Override
			public GL20 getGL20() {
				return gl;
			}

			@Override
			public int getWidth() {
				return 1280;
			}

			@Override
			public int getHeight() {
				return 800;
			}
		};
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// the player's own preferences stay untouched
		config.preferencesDirectory = ".prefs-cassy-test/";
		application = new HeadlessApplication(new ApplicationAdapter() {}, config) {
			@Override
			public Graphics getGraphics() {
				return glGraphics;
			}
		};
		// Set once the application exists, so Gdx hands out these mocks and not the backend's own.
		Gdx.graphics = glGraphics;
		Gdx.gl = gl;
		Gdx.gl20 = gl;
	}

	@BeforeEach
	void startGame() {
		// A new Input mock for each test. Its answers read the fields on every call, so a test
		// steers input by changing keys, touched, touchX and touchY.
		Input input = mock(Input.class);
		when(input.isKeyPressed(anyInt())).thenAnswer(i -> keys.contains(i.<Integer>getArgument(0)));
		when(input.isTouched()).thenAnswer(i -> touched);
		// Only pointer 0 is ever touched.
		when(input.isTouched(anyInt())).thenAnswer(i -> touched && i.<Integer>getArgument(0) == 0);
		// True only on the first frame of a touch, because frames() copies touched into wasTouched
		// after each render.
		when(input.justTouched()).thenAnswer(i -> touched && !wasTouched);
		when(input.getX()).thenAnswer(i -> touchX);
		when(input.getY()).thenAnswer(i -> touchY);
		when(input.getX(anyInt())).thenAnswer(i -> touchX);
		when(input.getY(anyInt())).thenAnswer(i -> touchY);
		Gdx.input = input;
		// Settings and progress are emptied so nothing a test stores reaches the next one.
		Gdx.app.getPreferences("capref").clear();
		Gdx.app.getPreferences("capref").flush();
		Gdx.app.getPreferences("caprogress").clear();
		Gdx.app.getPreferences("caprogress").flush();

		// Screen size and platform are fixed before CassyApp is built.
		MaApp.system = MaSystem.GooglePlay;
		MaApp.subsystem = MaSystem.Desktop;
		MaApp.width = 1280f;
		MaApp.height = 800f;
		MaApp.realwi = 1280;
		MaApp.realhe = 800;
		MaApp.px = 0;
		MaApp.py = 0;
		MaApp.xdpi = 1f;
		MaApp.ydpi = 1f;
		MaApp.density = 1;

		app = new CassyApp(handler());
		app.create();
		// one update a frame, however long the machine takes over it
		MaApp.MAX_FRAME_SKIPS = 0;
		// At most 200 frames. If the screen is not a CassyGame by then the cast below throws; if
		// it is, but on another round, the test goes on with that round.
		for (int i = 0; i < 200 && !(app.screen instanceof CassyGame && ((CassyGame) app.screen).round.equals("mainscreen")); i++) frames(1);
		game = (CassyGame) app.screen;
	}

	/** The platform handler the starter hands to the game. */
	protected IActivityHandler handler() {
		return new DesktopHandler();
	}

	/** Runs n frames of the application loop. */
	protected void frames(int n) {
		for (int i = 0; i < n; i++) {
			app.render();
			// Copied after the render, so the next frame's justTouched sees whether this frame was
			// touched.
			wasTouched = touched;
		}
	}

	/** Puts a finger on the centre of an actor, until the test lifts it (touched = false). */
	protected void touchDown(Actor actor) {
		// The actor's centre in stage coordinates, then converted to screen coordinates, whose y
		// runs downward.
		com.badlogic.gdx.math.Vector2 v = actor.localToStageCoordinates(new com.badlogic.gdx.math.Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		game.stage.stageToScreenCoordinates(v);
		touchX = (int) v.x;
		touchY = (int) v.y;
		touched = true;
	}

	/** Taps the centre of an actor: pressed for one frame, released on the next. */
	protected void tap(Actor actor) {
		touchDown(actor);
		frames(1);
		touched = false;
		// Two frames after the release, so the release is handled before the test goes on.
		frames(2);
	}

	/** The shown image whose click command is the one given. */
	protected MaInImage button(String click) {
		// The first visible image in a visible group whose click matches wins.
		for (Group g : game.groups) for (Actor a : g.getChildren())
			if (a instanceof MaInImage && ((MaInImage) a).click.equals(click) && a.isVisible() && g.isVisible()) return (MaInImage) a;
		throw new AssertionError("no button " + click + " on " + game.round);
	}

	/** Opens level 1 from the level select screen and starts it with F. */
	protected NeCharacter startLevelOne() {
		tap(button("screen-selectlevel"));
		tap(button("level-l1"));
		// F is held two frames.
		press(Keys.F, 2);
		frames(30);
		return game.elements.characters.get(0);
	}

	/** Holds Right until the level ends, then waits out the dialog's first frames. */
	protected void walkToTheExit() {
		keys.add(Keys.RIGHT);
		// Capped at 1500 frames. If the level never ends, the caller's status check fails.
		for (int i = 0; i < 1500 && game.state.status == MsiStatus.InGame; i++) frames(1);
		keys.remove(Keys.RIGHT);
		// dialogs take no input for their first 20 frames
		frames(25);
	}

	protected void press(int key, int frames) {
		keys.add(key);
		frames(frames);
		keys.remove(key);
	}
}
