/*
 * Checks that GameTestBase's start-up leaves the game on the main screen with its level-select
 * button loaded.
 */
package ixbevik.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class GameStartTest extends GameTestBase {

	@Test
	void startsOnTheMainScreen() {
		assertEquals("mainscreen", game.round);
		assertTrue(button("screen-selectlevel").region != null);
	}
}
