/*
 * Tests library parts one at a time inside a started game. It covers SVG loading, compression and
 * caching, the interface loader, the level map, screenshots and the ask dialog. It also covers
 * option screens, music, justified text, physics, the camera, background tiling, screen loading
 * and gestures. Files go to a temporary folder that the handler also reports through getSAnswer,
 * so screenshots land there.
 */
package ixbevik.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeast;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;
import com.ixbevik.cassy.DesktopHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

import ixbevik.lib.simple.MaGestureType;
import ixbevik.lib.simple.MaGestures;
import ixbevik.lib.simple.Msi;
import ixbevik.lib.simple.MsiHorizontalOptions;
import ixbevik.lib.simple.MsiSmartCamera;
import ixbevik.lib.tools.MaLevelMap;
import ixbevik.svg.MaSVGClean;
import ixbevik.svg.MaSVGCompress;
import ixbevik.svg.MaSVGInterfaceLoader2;
import ixbevik.svg.SoveryCached;

class LibraryPartsTest extends GameTestBase {
	/**
	 * Each test instance gets a new temporary folder, and the copied SVGs and screenshots go
	 * there.
	 */
	final FileHandle folder = FileHandle.tempDirectory("cassy");

	@Override
	protected IActivityHandler handler() {
		return new DesktopHandler() {
			@Override
			public String getSAnswer() {
				// The screenshot test expects its PNG files in the folder this path names.
				return folder.file().getAbsolutePath();
			}
		};
	}

	/** Lists what a loader hands to its callbacks. */
	static class Recorder extends MaSVGClean {
		/**
		 * Each callback below adds one line of text, so two loads can be compared with plain list
		 * equality.
		 */
		final List<String> seen = new ArrayList<String>();

		public void newImage(float x, float y, float w, float h, float r, HashMap<String, String> a) {
			seen.add("image " + a.get("name") + " " + x + " " + y + " " + w + " " + h + " " + a.get("title") + " " + a.get("layer"));
		}

		public void newRect(float x, float y, float w, float h, float r, HashMap<String, String> a) {
			seen.add("rect " + a.get("color") + " " + x + " " + y + " " + w + " " + h);
		}

		public void newText(float x, float y, float w, float h, float r, Color c, HashMap<String, String> a) {
			seen.add("text " + a.get("text") + " " + x + " " + y + " " + c);
		}

		public void newPath(Array<Vector2> path, HashMap<String, String> a) {
			seen.add("path " + path);
		}
	}

	@Test
	void compressWritesAPakThatLoadsAsTheSvgDid() {
		FileHandle svg = folder.child("mainscreen.svg");
		Gdx.files.internal("interface/mainscreen.svg").copyTo(svg);
		Recorder fromSvg = new Recorder();
		// Records the SVG first, as the reference the pak load must match.
		fromSvg.load(svg.path());

		new MaSVGCompress().save(svg.path(), folder.child("mainscreen.pak").path());
		assertFalse(svg.exists());
		assertTrue(folder.child("mainscreen.pak").exists());
		Recorder fromPak = new Recorder();
		// The same SVG path is loaded again after save deleted the SVG, so the recorded lines come
		// from the pak.
		fromPak.load(svg.path());
		assertEquals(fromSvg.seen, fromPak.seen);
		assertEquals(fromSvg.SVGHeight, fromPak.SVGHeight);
		// Requiring more than three lines keeps the match from being between two near-empty lists.
		assertTrue(fromSvg.seen.size() > 3);
	}

	@Test
	void interfaceLoaderGivesEachElementItsOwnData() {
		List<String> runs = new ArrayList<String>();
		Group group = new Group();
		MaSVGInterfaceLoader2 loader = new MaSVGInterfaceLoader2(game, group, 0) {
			@Override
			public void execute(Actor e, String s, int wait) {
				if (!s.equals("")) runs.add(s + " " + ((MaInImage) e).title);
			}
		};
		HashMap<String, String> a = new HashMap<String, String>();
		a.put("name", "buttonplay");
		a.put("onload", "hello");
		a.put("onmousemove", "9patch");
		loader.newImage(0, 0, 100, 50, 0, a);
		// A 9patch image runs its onload command once.
		assertEquals(1, runs.size());

		// every tile of a repeater shows, with its numbered title, and runs its onload once
		runs.clear();
		group.clear();
		a.put("onmousemove", "repeater,x,auto");
		a.put("title", "tile");
		loader.newImage(0, 0, 300, 50, 0, a);
		// A 300-wide image repeated along x makes more than two tiles, each running onload once.
		// The last title ends in size - 1, so numbering starts at 0.
		assertTrue(group.getChildren().size > 2);
		assertEquals(group.getChildren().size, runs.size());
		for (Actor tile : group.getChildren()) assertTrue(tile.isVisible());
		assertEquals("hello tile" + (runs.size() - 1), runs.get(runs.size() - 1));

		// a text rect centres on its own text, not the last text loaded
		HashMap<String, String> t = new HashMap<String, String>();
		t.put("text", "A much longer text than the next");
		loader.newText(0, 0, 0, 70, 0, Color.WHITE, t);
		HashMap<String, String> r = new HashMap<String, String>();
		r.put("name", "text");
		r.put("desc", "Hi");
		r.put("onclick", "center");
		loader.newRect(0, 0, 300, 70, 0, r);
		MaInText label = (MaInText) group.getChildren().peek();
		// The centred label's width matches "Hi", not the longer text loaded before it.
		assertEquals(Msi.getFontBoundsWidth(game.font, "Hi"), label.label.getWidth(), 0.5f);

		// an image in a group inside a layer reports the layer
		Recorder layers = new Recorder();
		layers.loadFromString(new XmlReader().parse("<svg width=\"100\" height=\"100\"><g inkscape:label=\"front\"><g>"
				+ "<image xlink:href=\"a.png\" x=\"0\" y=\"0\" width=\"10\" height=\"10\"/></g></g></svg>"));
		// The inner group has no label, so the layer name comes from the outer group.
		assertTrue(layers.seen.get(0).endsWith(" front"), layers.seen.get(0));
	}

	@Test
	void cachedSvgLoadsWithoutItsFile() {
		FileHandle svg = folder.child("l1.svg");
		Gdx.files.internal("levels/l1.svg").copyTo(svg);
		// The SVG is cached and then deleted, so SoveryCached must read it from the cache alone.
		MaFileCache.load(svg.path());
		svg.delete();
		final List<String> images = new ArrayList<String>();
		new SoveryCached() {
			public void newImage(String name, Element el, float x, float y, float w, float h, float r) {
				images.add(name);
			}

			public void newRect(String name, Element el, float x, float y, float w, float h, float r) {
			}

			public void newText(String text, Element el, float x, float y, float w, float h, float r, Color color) {
			}

			public void newPath(Array<Vector2> path, Element el, String title) {
			}
		}.load(svg.path());
		assertTrue(images.contains("character"));
		assertTrue(images.contains("doorclosed"));
	}

	@Test
	void levelMapScrollsWithinItsContentAndKeepsItsPlace() {
		MaLevelMap map = new MaLevelMap();
		for (int i = 0; i < 3; i++) {
			MaImage point = new MaImage();
			point.setBounds(i * 1000, 200, 100, 100);
			map.group.addActor(point);
		}
		map.init(game);
		// Three 100-wide points at x 0, 1000 and 2000 put the content's right edge at 2100. A 500
		// move takes the group to -500, then 5000 clamps it at -2100 + 1280 - 100 = -920.
		map.moveMap(500, 0);
		assertEquals(-500, map.group.getX(), 0.01f);
		map.moveMap(5000, 0);
		// content ends at 2100: the map stops where its right edge meets the screen, less 100
		assertEquals(-2100 + 1280 - 100, map.group.getX(), 0.01f);
		map.moveMap(-10000, 0);
		// Moving far the other way clamps at 100, a margin of 100 on the left as well.
		assertEquals(100, map.group.getX(), 0.01f);

		Vector2 touch = new Vector2(-100000f, 0);
		touched = true;
		touchX = 600;
		map.touchMap(touch, game);
		touchX = 400;
		map.touchMap(touch, game);
		// touch starts far off. The first call at x 600 starts the drag, and moving to 400 slides
		// the group 200 left, from 100 to -100.
		assertEquals(100 - 200, map.group.getX(), 0.5f);

		Preferences p = Gdx.app.getPreferences("catest");
		MaApp.saveValue(p, "map", map);
		MaLevelMap other = new MaLevelMap();
		other.load(p, "map");
		// The saved map reloads at the same x.
		assertEquals(map.group.getX(), other.group.getX(), 0.01f);
		p.clear();
	}

	@Test
	void screenshotCommandWritesAPngIntoTheGivenFolder() {
		game.execute(null, "screenshot");
		frames(10);
		FileHandle[] shots = folder.list(".png");
		// Ten frames give the queued screenshot time to be written, and exactly one non-empty PNG
		// must appear.
		assertEquals(1, shots.length);
		assertTrue(shots[0].length() > 0);
		// the share command saves one too
		folder.emptyDirectory();
		game.execute(null, "screenshotshare");
		frames(10);
		assertEquals(1, folder.list(".png").length);
	}

	@Test
	void askDialogShowsTheQuestionAndRoutesTheAnswer() {
		final List<String> answers = new ArrayList<String>();
		MaAskDialogInterface listener = new MaAskDialogInterface() {
			public void askDialogYes() {
				answers.add("yes");
			}

			public void askDialogNo() {
				answers.add("no");
			}
		};
		MaAskDialog dialog = new MaAskDialog();
		dialog.askQuestion(game, "Leave the level?", "leave", 3, true);
		// With these arguments the dialog hides the _no button.
		assertFalse(game.getSpecial("_no").isVisible());
		boolean shown = false;
		for (com.badlogic.gdx.scenes.scene2d.Actor a : dialog.askGroup.getChildren())
			if (a instanceof MaText && ((MaText) a).label.getText().toString().equals("Leave the level?")) shown = true;
		assertTrue(shown);
		assertEquals("leave", dialog.asked);
		dialog.react(listener, "maybe");
		// An unknown answer leaves askValue at 3 and calls no listener method.
		assertEquals(3, dialog.askValue);
		dialog.react(listener, "yes");
		assertEquals("[yes]", answers.toString());
		// Yes calls askDialogYes once and drops the dialog's group.
		assertEquals(null, dialog.askGroup);
	}

	@Test
	void horizontalOptionsSwitchMusicAndSound() {
		Group group = new Group();
		game.stage.addActor(group);
		game.loadSVGScreen("interface/test-horizontal-options.svg", group);
		MsiHorizontalOptions options = new MsiHorizontalOptions(game);
		// quickhide hides _optionsback at once. After opt-toggle, the stage needs a few act steps
		// before it shows again.
		options.quickhide();
		assertFalse(game.getSpecial("_optionsback").isVisible());
		options.action("opt-toggle");
		for (int i = 0; i < 3; i++) game.stage.act(100);
		assertTrue(game.getSpecial("_optionsback").isVisible());
		options.action("opt-musicoff");
		assertFalse(MaApp.isMusicOn);
		// Switching music off also writes false to the musicOn preference and swaps the visible
		// music button.
		assertFalse(Gdx.app.getPreferences("capref").getBoolean("musicOn", true));
		assertTrue(game.getSpecial("_optionmusicoff").isVisible());
		assertFalse(game.getSpecial("_optionmusic").isVisible());
		options.action("opt-soundoff");
		assertFalse(MaApp.isSoundOn);
		options.action("opt-soundon");
		assertTrue(MaApp.isSoundOn);
	}

	@Test
	void optionsBuiltInCodeStoreTheirValues() {
		MaOptionsScreen screen = new MaOptionsScreen(game);
		Group group = new Group();
		screen.draw(group, 600);
		MaOption sound = screen.optionbuttons[0];
		// Drawn at 600, the first option sits at x 140 and the next one lower down.
		assertEquals(140f, sound.getX(), 0.01f);
		assertTrue(screen.optionbuttons[1].getY() < sound.getY());
		sound.update(1);
		// After update(1), touching the sound option turns sound off and relabels it.
		assertTrue(screen.touched(sound));
		assertFalse(MaApp.isSoundOn);
		assertEquals("Sound: off", sound.text.label.getText().toString());

		MaOptionsButtons buttons = new MaOptionsButtons(game);
		buttons.draw(group, true);
		// The button set toggles back: its sound-off button turns sound on, and its music-on
		// button turns music off.
		assertTrue(buttons.touched(buttons.bSoundOff));
		assertTrue(MaApp.isSoundOn);
		assertTrue(buttons.touched(buttons.bMusicOn));
		assertFalse(MaApp.isMusicOn);
	}

	@Test
	void musicAskedForWhileOffIsTheOneThatPlaysOnceMusicIsOn() {
		MaApp.setMusic(true);
		app.loadAndPlayMusic("music/one.ogg");
		Music first = app.music;
		MaApp.setMusic(false);
		app.loadAndPlayMusic("music/two.ogg");
		MaApp.setMusic(true);
		app.resumeMusic();
		// The track asked for while music was off is the one resumeMusic plays, so a new Music
		// object replaces the first.
		assertNotSame(first, app.music);
	}

	@Test
	void justifiedTextKeepsEveryWord() {
		Label label = new Label("Play", new Label.LabelStyle(game.font, Color.WHITE));
		label.setWidth(200);
		new MaTextJustify(game.font).updateText(label);
		// A single word that fits the width is left as it is.
		assertEquals("Play", label.getText().toString());
		// a word wider than the label stands on its own line; the words after it follow
		label.setText("Unbelievably-long-word-here and the rest\nEnd");
		label.setWidth(Msi.getFontBoundsWidth(game.font, "Unbelievably") );
		new MaTextJustify(game.font).updateText(label);
		String text = label.getText().toString();
		for (String word : new String[] {"Unbelievably-long-word-here", "and", "the", "rest", "End"}) assertTrue(text.contains(word), text);
		// For these five words and one line break, the line count must stay under ten.
		assertTrue(text.split("\n").length < 10, text);
	}

	@Test
	void physicsAndCameraHelpers() {
		// clearing the world destroys each listed body once, leaving bodies made on the world itself
		MaPhys phys = new MaPhys(0, -10, true);
		// The bodies list is emptied first, so only the two circles are listed when clearWorld
		// runs.
		MaPhys.bodies.clear();
		MaPhys.world.createBody(new BodyDef());
		MaPhys.addCircle(0, 0, 10, 1);
		MaPhys.addCircle(100, 0, 10, 1);
		phys.clearWorld();
		assertEquals(1, MaPhys.world.getBodyCount());

		// a camera that is never given a target zoom keeps the zoom it started with
		Stage stage = new Stage();
		MsiSmartCamera camera = new MsiSmartCamera(stage);
		for (int i = 0; i < 100; i++) camera.center(0, 0, false, false);
		assertEquals(1f, ((com.badlogic.gdx.graphics.OrthographicCamera) stage.getCamera()).zoom, 0.001f);

		// a small tiled background covers the whole screen
		TextureRegion region = mock(TextureRegion.class);
		when(region.getRegionWidth()).thenReturn(100);
		when(region.getRegionHeight()).thenReturn(100);
		game.spriteBatch = mock(SpriteBatch.class);
		game.drawBackground(region, false);
		// A 100x100 tile on 1280x800 needs at least 13 columns (1280 / 100 = 12.8, rounded up) and
		// 8 rows, so 104 draws.
		verify(game.spriteBatch, atLeast(13 * 8)).draw(eq(region), anyFloat(), anyFloat());

		// a screen that queues no font applies its assets and finishes loading once
		int[] loads = {0};
		Msi screen = new Msi(app) {
			public void finishedLoading() {
				loads[0]++;
			}

			public void drawBackground() {}

			public void action(Object e, String fi, int wait) {}
		};
		for (int i = 0; i < 3; i++) screen.render();
		// Three renders are run, so a repeated finish would show up as a count above 1.
		assertEquals(1, loads[0]);
	}

	@Test
	void gesturesTellTapsFromSwipes() {
		MaGestures gestures = new MaGestures();
		Input input = Gdx.input;
		int[] xy = {100, 400};
		boolean[] state = {true, true};
		// A local mock replaces the shared input so justTouched and isTouched can be set apart,
		// and the old input is put back at the end.
		Gdx.input = mock(Input.class);
		when(Gdx.input.justTouched()).thenAnswer(i -> state[0]);
		when(Gdx.input.isTouched()).thenAnswer(i -> state[1]);
		when(Gdx.input.getX()).thenAnswer(i -> xy[0]);
		when(Gdx.input.getY()).thenAnswer(i -> xy[1]);

		gestures.touch(game);
		state[0] = false;
		xy[0] = 300;
		gestures.touch(game);
		// Pressed at x 100, then still held at 300: a 200 swipe to the right, which get hands out
		// only once.
		assertEquals(MaGestureType.SwipeRight, gestures.get());
		assertEquals(MaGestureType.None, gestures.get());

		for (int tap = 0; tap < 2; tap++) {
			state[0] = true;
			state[1] = true;
			gestures.touch(game);
			// The game's touch point is set with y flipped against the 800-high screen, between
			// press and release.
			game.touch.set(xy[0], 800 - xy[1]);
			state[0] = false;
			state[1] = false;
			gestures.touch(game);
		}
		// After two press-and-release pairs at one point, get returns Tap.
		assertEquals(MaGestureType.Tap, gestures.get());
		Gdx.input = input;
	}
}
