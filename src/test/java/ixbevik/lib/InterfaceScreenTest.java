/*
 * Tests how the game builds screens from SVG and runs their commands, plus Hermes locale lines and
 * string tables kept in preferences. The first test checks a loaded button's place, region and
 * title, a text, a chained animation, and level 1's special elements.
 */
package ixbevik.lib;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.jupiter.api.Test;

import ixbevik.hermes.Hermes;

class InterfaceScreenTest extends GameTestBase {

	@Test
	void screenSvgGivesImagesTextsAndSpecialElements() {
		MaInImage play = button("screen-selectlevel");
		// inside <g transform="translate(540,330)">: x 0, y 0, 200x100 in a 1280x800 screen
		assertEquals(540f, play.getX(), 0.01f);
		// SVG y runs down and stage y runs up, so the button's bottom is 800 - 330 - 100 = 370.
		assertEquals(800f - 330f - 100f, play.getY(), 0.01f);
		assertEquals(200f, play.getWidth(), 0.01f);
		assertEquals(game.getRegion("buttonplay"), play.region);
		assertEquals("play", play.title);

		boolean title = false;
		for (Actor a : game.groups.get(0).getChildren())
			if (a instanceof MaInText && ((MaInText) a).label.getText().toString().equals("Cassy")) title = true;
		assertTrue(title);

		// a modifier step shapes the animation steps after it
		Actor fading = new Actor();
		game.executeAction(fading, "decelerate:fadein", 0);
		fading.act(0);
		fading.act(0);
		fading.act(20);
		// After act(20) the fade is half done and the alpha equals pow2Out at 0.5, so decelerate
		// shaped the fade.
		assertEquals(Interpolation.pow2Out.apply(0.5f), fading.getColor().a, 0.01f);

		tap(button("screen-selectlevel"));
		tap(button("level-l1"));
		assertTrue(game.getSpecial("_score") instanceof MaInText);
		assertEquals("pause", ((MaInImage) game.getSpecial("_pause")).click);
	}

	@Test
	void localeLinesTranslateThroughHermes() {
		FileHandle file = FileHandle.tempFile("global");
		// The lines show the format: key|text. An empty text falls back to the key, a third field
		// is ignored, and a CRLF ending is stripped.
		file.writeString("play|Spielen\nempty|\nexit|Beenden|extra\r\n", false, "UTF-8");
		Hermes hermes = new Hermes();
		hermes.loadLocale(file.file().getAbsolutePath());
		assertEquals("Spielen", hermes.gl("play"));
		assertEquals("Beenden", hermes.gl("exit"));
		assertEquals("empty", hermes.gl("empty"));
		// A key with no line comes back unchanged.
		assertEquals("unknown", hermes.gl("unknown"));
		file.delete();
	}

	@Test
	void stringTablesRoundTripThroughPreferences() {
		Preferences p = Gdx.app.getPreferences("catest");
		String[][] table = {{"a", "b"}, {}, {"c"}};
		// The empty middle row must survive the round trip, and a null table loads back as null.
		MaApp.saveValue(p, "slot:", "table", table, "String[][]");
		MaApp.saveValue(p, "slot:", "none", null, "String[][]");
		assertArrayEquals(table, (String[][]) MaApp.loadValue(p, "slot:", "table", null, "String[][]"));
		assertNull(MaApp.loadValue(p, "slot:", "none", null, "String[][]"));
		p.clear();
	}
}
