/*
 * Tests the options screen by driving the game through GameTestBase's tap, press and frames
 * helpers. They read results back from three places: the "capref" preferences, the static MaApp
 * flags and the game's special actors. Taps on the options screen change the player count,
 * controller types and save slot, and each change is then checked inside a started level. The last
 * test starts from the first screen and moves the selection with the keyboard.
 */
package ixbevik.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import org.junit.jupiter.api.Test;

import ixbevik.newton.NeCharacter;

class OptionsTest extends GameTestBase {

	/**
	 * The options screen stores its settings in these preferences, so the tests check that a tap
	 * was persisted and not only applied.
	 */
	Preferences pref() {
		return Gdx.app.getPreferences("capref");
	}

	/**
	 * Asserting the round here makes a failed tap stop the test at once, not at a later assertion.
	 */
	void openOptions() {
		tap(button("screen-options"));
		assertEquals("options", game.round);
	}

	/**
	 * These tests start a level from the options screen, so this first goes back to the main
	 * screen and then uses the inherited start.
	 */
	@Override
	protected NeCharacter startLevelOne() {
		tap(button("screen-mainscreen"));
		return super.startLevelOne();
	}

	@Test
	void togglesAreStoredAndTakeEffect() {
		openOptions();
		// Both flags must start on, so the false values read below can only come from the taps.
		assertTrue(MaApp.isMusicOn && MaApp.isSoundOn);
		tap(button("musictoggle"));
		// The default of true means a missing key fails the check; only a stored false passes.
		assertFalse(pref().getBoolean("musicOn", true));
		assertFalse(MaApp.isMusicOn);
		assertEquals(game.getRegion("toggleoff"), ((MaImage) game.getSpecial("_musictoggle")).region);
		tap(button("soundtoggle"));
		assertFalse(pref().getBoolean("soundOn", true));
		assertFalse(MaApp.isSoundOn);
		// A second tap turns sound back on, so the button flips the setting rather than only
		// switching it off.
		tap(button("soundtoggle"));
		assertTrue(MaApp.isSoundOn);

		tap(button("onscreentoggle"));
		// The default here is false, so only a stored true passes.
		assertTrue(pref().getBoolean("onScreen", false));
		startLevelOne();
		// With on-screen controls switched on, the level shows both the Right button and the pause
		// button.
		assertTrue(game.getSpecial("_Right").isVisible());
		assertTrue(game.getSpecial("_pause").isVisible());
	}

	@Test
	void twoPlayersGetTwoCharactersWithTheirOwnControllers() {
		openOptions();
		tap(button("onscreentoggle"));
		tap(button("setplayers2;screen-options"));
		assertEquals(2, game.multiplayer);
		assertTrue(game.getSpecial("_p2type").isVisible());
		assertFalse(game.getSpecial("_p3type").isVisible());
		// the second player starts switched off; its button makes it pick a controller itself
		assertEquals("Off", ((MaText) game.getSpecial("_p2type")).label.getText().toString());
		tap(button("player2controller"));
		assertEquals("Auto", ((MaText) game.getSpecial("_p2type")).label.getText().toString());
		assertEquals(0, game.players[0].controllerNumber);
		assertEquals(1, game.players[1].controllerNumber);

		startLevelOne();
		assertEquals(2, game.elements.characters.size);
		NeCharacter first = game.elements.characters.get(0), second = game.elements.characters.get(1);
		float x1 = first.getX(), x2 = second.getX();
		int steps = first.idata.walkFrame;
		// Sixty frames of the Right key must move the first character by more than 20 units while
		// the second stays within 5, so the keyboard drives only the first player.
		press(Keys.RIGHT, 60);
		assertTrue(first.getX() > x1 + 20);
		assertEquals(x2, second.getX(), 5f);
		// each frame of the pad-driven player's Right is one step
		assertTrue(first.idata.walkFrame - steps <= 60);

		// the second player's on-screen Right walks the second character
		x1 = first.getX();
		frames(30);
		// The touch stays down through the next 60 frames and ends when touched is cleared.
		touchDown(game.getSpecial("_Right"));
		frames(60);
		touched = false;
		assertTrue(second.getX() > x2 + 20);
		assertEquals(x1, first.getX(), 5f);
	}

	@Test
	void aSwitchedOffSecondPlayerGetsACharacterThatStandsStill() {
		openOptions();
		tap(button("setplayers2;screen-options"));
		startLevelOne();
		NeCharacter first = game.elements.characters.get(0), second = game.elements.characters.get(1);
		float x1 = first.getX(), x2 = second.getX();
		press(Keys.RIGHT, 40);
		assertTrue(first.getX() > x1 + 20);
		assertEquals(x2, second.getX(), 5f);
	}

	@Test
	void aCapturedKeyIsSavedAndThenMovesTheCharacter() {
		openOptions();
		// One tap switches player 1 to type 0, which is shown as "Custom" and stored under CON0t.
		tap(button("player1controller"));
		assertEquals(0, game.players[0].type);
		assertEquals(0, pref().getInteger("CON0t", -1));
		assertEquals("Custom", ((MaText) game.getSpecial("_p1type")).label.getText().toString());

		// slot 1 of the custom map is "right"
		tap(button("p11"));
		assertEquals(game.getRegion("keyselected"), ((MaImage) game.getSpecial("_p11b")).region);
		frames(10);
		// The key pressed while slot 1 waits becomes that slot's buttonCode and is saved under
		// CON0m1bc.
		press(Keys.J, 2);
		assertEquals(Keys.J, game.players[0].map.get(1).buttonCode);
		assertEquals(Keys.J, pref().getInteger("CON0m1bc", 0));
		// After the wait, no slot is still waiting for a key.
		frames(310);
		assertEquals(0, game.waitingForButton);

		startLevelOne();
		NeCharacter character = game.elements.characters.get(0);
		float x = character.getX();
		// Once the custom map is in use, Right no longer moves the character (it stays within 5
		// units) and J does.
		press(Keys.RIGHT, 60);
		assertEquals(x, character.getX(), 5f);
		press(Keys.J, 60);
		assertTrue(character.getX() > x + 20);
	}

	@Test
	void aSlotKeepsItsOwnProgress() {
		// Writes l2 into slot 2's progress only, so l2 must be enabled in slot 2 and disabled
		// after switching back to slot 1.
		Gdx.app.getPreferences("caprogress2").putInteger("l2", 0).flush();
		openOptions();
		tap(button("slot2;screen-options"));
		assertEquals("2", pref().getString("slot", ""));
		tap(button("screen-mainscreen"));
		tap(button("screen-selectlevel"));
		assertEquals(Touchable.enabled, button("level-l2").getTouchable());

		tap(button("screen-mainscreen"));
		openOptions();
		tap(button("slot1;screen-options"));
		tap(button("screen-mainscreen"));
		tap(button("screen-selectlevel"));
		assertEquals(Touchable.disabled, button("level-l2").getTouchable());
		for (String slot : new String[]{"caprogress1", "caprogress2"}) Gdx.app.getPreferences(slot).clear();
		Gdx.app.getPreferences("caprogress2").flush();
	}

	@Test
	void theKeyboardMovesTheSelectionAndClicksIt() {
		// the play button starts selected; down moves to exit, up back to play
		press(Keys.DOWN, 2);
		// Two frames of the Down key move the selection one step, from play to exit.
		MaInImage exit = button("exit");
		assertTrue(exit.selected);
		// the highlight stands just behind the selected button, shown from the first press
		Actor highlight = exit.getParent().getChildren().get(exit.getZIndex() - 1);
		assertEquals(game.getRegion("selected"), ((MaImage) highlight).region);
		assertTrue(highlight.isVisible());
		frames(20);
		press(Keys.UP, 2);
		assertTrue(button("screen-selectlevel").selected);
		frames(20);
		// F activates the selected button, and the round becomes selectlevel a few frames later.
		press(Keys.F, 2);
		frames(3);
		assertEquals("selectlevel", game.round);
	}
}
