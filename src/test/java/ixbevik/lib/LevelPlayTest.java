package ixbevik.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Input.Keys;

import org.junit.jupiter.api.Test;

import ixbevik.lib.simple.MsiStatus;
import ixbevik.newton.NeCharacter;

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
		tap(button("screen-selectlevel"));
		tap(button("level-l1"));
		NeCharacter character = game.elements.characters.get(0);
		press(Keys.F, 2);
		frames(60);
		assertEquals(MsiStatus.InGame, game.state.status);
		float y = character.getY();
		assertEquals(100f, y, 10f);

		float x = character.getX();
		keys.add(Keys.RIGHT);
		for (int i = 0; i < 1200 && game.state.status == MsiStatus.InGame; i++) {
			frames(1);
		}
		keys.remove(Keys.RIGHT);
		assertTrue(character.getX() > x + 100);
		assertTrue(game.state.score > 0);
		assertEquals(MsiStatus.FinishedSuccess, game.state.status);
	}
}
