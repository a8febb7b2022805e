package ixbevik.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader.Element;
import com.ixbevik.cassy.DesktopHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

import ixbevik.lib.simple.MaGestureType;
import ixbevik.lib.simple.MaGestures;
import ixbevik.lib.simple.MsiHorizontalOptions;
import ixbevik.lib.tools.MaLevelMap;
import ixbevik.svg.MaSVGClean;
import ixbevik.svg.MaSVGCompress;
import ixbevik.svg.SoveryCached;

class LibraryPartsTest extends GameTestBase {
	final FileHandle folder = FileHandle.tempDirectory("cassy");

	@Override
	protected IActivityHandler handler() {
		return new DesktopHandler() {
			@Override
			public String getSAnswer() {
				return folder.file().getAbsolutePath();
			}
		};
	}

	/** Lists what a loader hands to its callbacks. */
	static class Recorder extends MaSVGClean {
		final List<String> seen = new ArrayList<String>();

		public void newImage(float x, float y, float w, float h, float r, HashMap<String, String> a) {
			seen.add("image " + a.get("name") + " " + x + " " + y + " " + w + " " + h + " " + a.get("title"));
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
		fromSvg.load(svg.path());

		new MaSVGCompress().save(svg.path(), folder.child("mainscreen.pak").path());
		assertFalse(svg.exists());
		assertTrue(folder.child("mainscreen.pak").exists());
		Recorder fromPak = new Recorder();
		fromPak.load(svg.path());
		assertEquals(fromSvg.seen, fromPak.seen);
		assertEquals(fromSvg.SVGHeight, fromPak.SVGHeight);
		assertTrue(fromSvg.seen.size() > 3);
	}

	@Test
	void cachedSvgLoadsWithoutItsFile() {
		FileHandle svg = folder.child("l1.svg");
		Gdx.files.internal("levels/l1.svg").copyTo(svg);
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
		map.moveMap(500, 0);
		assertEquals(-500, map.group.getX(), 0.01f);
		map.moveMap(5000, 0);
		// content ends at 2100: the map stops where its right edge meets the screen, less 100
		assertEquals(-2100 + 1280 - 100, map.group.getX(), 0.01f);
		map.moveMap(-10000, 0);
		assertEquals(100, map.group.getX(), 0.01f);

		Vector2 touch = new Vector2(-100000f, 0);
		touched = true;
		touchX = 600;
		map.touchMap(touch, game);
		touchX = 400;
		map.touchMap(touch, game);
		assertEquals(100 - 200, map.group.getX(), 0.5f);

		Preferences p = Gdx.app.getPreferences("catest");
		MaApp.saveValue(p, "map", map);
		MaLevelMap other = new MaLevelMap();
		other.load(p, "map");
		assertEquals(map.group.getX(), other.group.getX(), 0.01f);
		p.clear();
	}

	@Test
	void screenshotCommandWritesAPngIntoTheGivenFolder() {
		game.execute(null, "screenshot");
		frames(10);
		FileHandle[] shots = folder.list(".png");
		assertEquals(1, shots.length);
		assertTrue(shots[0].length() > 0);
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
		assertFalse(game.getSpecial("_no").isVisible());
		boolean shown = false;
		for (com.badlogic.gdx.scenes.scene2d.Actor a : dialog.askGroup.getChildren())
			if (a instanceof MaText && ((MaText) a).label.getText().toString().equals("Leave the level?")) shown = true;
		assertTrue(shown);
		assertEquals("leave", dialog.asked);
		dialog.react(listener, "maybe");
		assertEquals(3, dialog.askValue);
		dialog.react(listener, "yes");
		assertEquals("[yes]", answers.toString());
		assertEquals(null, dialog.askGroup);
	}

	@Test
	void horizontalOptionsSwitchMusicAndSound() {
		Group group = new Group();
		game.stage.addActor(group);
		game.loadSVGScreen("interface/test-horizontal-options.svg", group);
		MsiHorizontalOptions options = new MsiHorizontalOptions(game);
		options.quickhide();
		assertFalse(game.getSpecial("_optionsback").isVisible());
		options.action("opt-toggle");
		for (int i = 0; i < 3; i++) game.stage.act(100);
		assertTrue(game.getSpecial("_optionsback").isVisible());
		options.action("opt-musicoff");
		assertFalse(MaApp.isMusicOn);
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
		assertEquals(140f, sound.getX(), 0.01f);
		assertTrue(screen.optionbuttons[1].getY() < sound.getY());
		sound.update(1);
		assertTrue(screen.touched(sound));
		assertFalse(MaApp.isSoundOn);
		assertEquals("Sound: off", sound.text.label.getText().toString());

		MaOptionsButtons buttons = new MaOptionsButtons(game);
		buttons.draw(group, true);
		assertTrue(buttons.touched(buttons.bSoundOff));
		assertTrue(MaApp.isSoundOn);
		assertTrue(buttons.touched(buttons.bMusicOn));
		assertFalse(MaApp.isMusicOn);
	}

	@Test
	void gesturesTellTapsFromSwipes() {
		MaGestures gestures = new MaGestures();
		Input input = Gdx.input;
		int[] xy = {100, 400};
		boolean[] state = {true, true};
		Gdx.input = mock(Input.class);
		when(Gdx.input.justTouched()).thenAnswer(i -> state[0]);
		when(Gdx.input.isTouched()).thenAnswer(i -> state[1]);
		when(Gdx.input.getX()).thenAnswer(i -> xy[0]);
		when(Gdx.input.getY()).thenAnswer(i -> xy[1]);

		gestures.touch(game);
		state[0] = false;
		xy[0] = 300;
		gestures.touch(game);
		assertEquals(MaGestureType.SwipeRight, gestures.get());
		assertEquals(MaGestureType.None, gestures.get());

		for (int tap = 0; tap < 2; tap++) {
			state[0] = true;
			state[1] = true;
			gestures.touch(game);
			game.touch.set(xy[0], 800 - xy[1]);
			state[0] = false;
			state[1] = false;
			gestures.touch(game);
		}
		assertEquals(MaGestureType.Tap, gestures.get());
		Gdx.input = input;
	}
}
