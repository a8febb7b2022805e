/*
 * Tests play in level 1 through the real input path. It covers moving from the menus into the
 * level, walking to the exit, deleting a coin, and jumping onto a plank for the coin that brings
 * the third star.
 */
package ixbevik.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;

import org.junit.jupiter.api.Test;

import ixbevik.lib.simple.MsiStatus;
import ixbevik.newton.NeCharacter;
import ixbevik.newton.NeCoin;

class LevelPlayTest extends GameTestBase {

	@Test
	void fromTheMainScreenThroughLevelSelectIntoLevelOne() {
		tap(button("screen-selectlevel"));
		assertEquals("selectlevel", game.round);
		tap(button("level-l1"));
		assertEquals("level", game.round);
		assertEquals(1, game.state.level);
		assertEquals(1, game.elements.characters.size);
	}

	@Test
	void characterStandsWalksRightCollectsACoinAndReachesTheExit() {
		NeCharacter character = startLevelOne();
		frames(30);
		assertEquals(MsiStatus.InGame, game.state.status);
		float y = character.getY();
		// The character settles about 100 above the bottom, within 10.
		assertEquals(100f, y, 10f);

		float x = character.getX();
		keys.add(Keys.RIGHT);
		// The 1200-frame limit caps the walk, so a stuck character fails the assertions below
		// instead of looping forever.
		for (int i = 0; i < 1200 && game.state.status == MsiStatus.InGame; i++) {
			frames(1);
		}
		keys.remove(Keys.RIGHT);
		assertTrue(character.getX() > x + 100);
		assertTrue(game.state.score > 0);
		assertEquals(MsiStatus.FinishedSuccess, game.state.status);
	}

	@Test
	void aCollectedCoinLosesItsBodyAndItsRotator() {
		startLevelOne();
		NeCoin coin = null;
		// Takes the last coin among the level group's children.
		for (com.badlogic.gdx.scenes.scene2d.Actor a : game.grLevel.getChildren()) if (a instanceof NeCoin) coin = (NeCoin) a;
		int bodies = MaPhys.world.getBodyCount();
		coin.delete();
		frames(60);
		// After 60 frames the coin's body is gone from the world and its rotator has no parent.
		assertEquals(bodies - 1, MaPhys.world.getBodyCount());
		assertNull(coin.rotator.getParent());
	}

	@Test
	void aJumpLandsOnThePlankWhoseCoinMakesTheThirdStar() {
		NeCharacter character = startLevelOne();
		float floor = character.getY();
		keys.add(Keys.RIGHT);
		// The character walks to x 560, then a 10-frame F press jumps while Right is still held.
		for (int i = 0; i < 600 && character.getX() < 560; i++) frames(1);
		press(Keys.F, 10);
		frames(40);
		keys.remove(Keys.RIGHT);
		frames(20);
		// on the plank, 60 above the floor
		assertEquals(floor + 60, character.getY(), 3f);
		int score = game.state.score;
		keys.add(Keys.LEFT);
		// It walks back left to x 705 before jumping again for the coin.
		for (int i = 0; i < 300 && character.getX() > 705; i++) frames(1);
		keys.remove(Keys.LEFT);
		frames(10);
		press(Keys.F, 10);
		frames(60);
		assertTrue(game.state.score > score);

		walkToTheExit();
		assertEquals(MsiStatus.FinishedSuccess, game.state.status);
		// That coin gives l1 three stars, shown by the level3 region on level select.
		assertEquals(3, Gdx.app.getPreferences("caprogress").getInteger("l1", -2));
		tap(button("selectlevel"));
		assertEquals(game.getRegion("level3"), button("level-l1").region);
	}
}
