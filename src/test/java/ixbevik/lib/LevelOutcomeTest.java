/*
 * Tests what ending, pausing and restarting a level leave behind: the status, the dialog buttons,
 * and the caprogress values that level select reads. Every test but the last starts level 1
 * through GameTestBase. The last one builds level buttons by hand and runs
 * MsiLevelData.afterLoading on them with stored progress.
 */
package ixbevik.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import org.junit.jupiter.api.Test;

import ixbevik.lib.simple.MsiLevelData;
import ixbevik.lib.simple.MsiStatus;
import ixbevik.newton.NeCharacter;

class LevelOutcomeTest extends GameTestBase {

	/**
	 * GameTestBase clears this store before each test, so every value read here comes from the
	 * test itself.
	 */
	Preferences progress() {
		return Gdx.app.getPreferences("caprogress");
	}

	@Test
	void finishingSavesStarsUnlocksTheNextLevelAndShowsThemOnLevelSelect() {
		startLevelOne();
		walkToTheExit();
		assertEquals(MsiStatus.FinishedSuccess, game.state.status);
		assertTrue(button("nextlevel").isVisible());
		// the coin on the platform was not taken and the character was not hurt: two stars
		assertEquals(2, progress().getInteger("l1", -2));
		// The -2 default marks a key never written, so l2 reading -1 shows that the finish stored
		// a value for the next level.
		assertEquals(-1, progress().getInteger("l2", -2));
		assertEquals(1000 + 200, progress().getInteger("l1hs", 0));
		assertTrue(progress().getFloat("l1bt", 0) > 0);

		tap(button("selectlevel"));
		frames(2);
		assertEquals("selectlevel", game.round);
		// Level 1's button now shows the two-star region, and level 2's shows the unlocked region
		// and takes touches.
		assertEquals(game.getRegion("level2"), button("level-l1").region);
		assertEquals(game.getRegion("levelunlocked"), button("level-l2").region);
		assertEquals(Touchable.enabled, button("level-l2").getTouchable());

		tap(button("level-l2"));
		assertEquals(2, game.state.level);
		assertEquals("level", game.round);
	}

	@Test
	void nextLevelOpensLevelTwoFromTheFinishDialog() {
		startLevelOne();
		walkToTheExit();
		tap(button("nextlevel"));
		assertEquals(2, game.state.level);
		assertEquals(MsiStatus.NotStarted, game.state.status);
	}

	@Test
	void losingTheLastLifeShowsTheFailScreenAndCountsTheFailure() {
		NeCharacter character = startLevelOne();
		// With no lives left, this loss ends the level, and 60 frames let the fail dialog appear.
		character.idata.lives = 0;
		character.loseLife();
		frames(60);
		assertEquals(MsiStatus.FinishedFailure, game.state.status);
		assertTrue(button("restart").isVisible());
		assertEquals(1f, progress().getFloat("l1-failed", 0), 0.001f);
		// A failure stores a count, not stars, and leaves level 2 unwritten.
		assertEquals(-2, progress().getInteger("l2", -2));
	}

	@Test
	void pauseStopsTheWorldAndContinueResumesItAndTheBestTimeLeavesThePauseOut() {
		NeCharacter character = startLevelOne();
		game.execute(null, "pause");
		frames(2);
		assertEquals(MsiStatus.Paused, game.state.status);
		// as if the pause had lasted 20 s
		game.state.timeStart -= 20000;
		game.state.timePauseStarted -= 20000;
		float x = character.getX();
		keys.add(Keys.RIGHT);
		frames(60);
		// Right is held for these 60 frames, yet the paused world keeps the character in place.
		assertEquals(x, character.getX(), 0.01f);

		tap(button("continue"));
		assertEquals(MsiStatus.InGame, game.state.status);
		frames(60);
		// Right stays held across continue, so the resumed character walks on.
		keys.remove(Keys.RIGHT);
		assertTrue(character.getX() > x + 20);

		walkToTheExit();
		assertEquals(MsiStatus.FinishedSuccess, game.state.status);
		float best = progress().getFloat("l1bt", 0);
		assertTrue(best > 0 && best < 20, "best time " + best);
	}

	@Test
	void restartReloadsTheLevel() {
		NeCharacter character = startLevelOne();
		float start = character.getX();
		press(Keys.RIGHT, 80);
		assertTrue(character.getX() > start + 20);
		game.execute(null, "pause");
		// 25 frames pass the dialog's first 20 input-free frames, so the restart tap is not
		// ignored.
		frames(25);
		tap(button("restart"));
		frames(2);
		NeCharacter again = game.elements.characters.get(0);
		// Restart builds a new character object, placed back at its starting x within 1.
		assertNotEquals(character, again);
		assertEquals(start, again.getX(), 1f);
		assertEquals(MsiStatus.NotStarted, game.state.status);
	}

	@Test
	void levelButtonsFollowTheStoredProgress() {
		MsiLevelData data = new MsiLevelData();
		assertEquals(-1, data.loadLevelStatus('l', 1));
		assertEquals(-2, data.loadLevelStatus('l', 2));
		// With no progress stored, l1 reads -1 while l2 and b1 read -2.
		assertEquals(-2, data.loadLevelStatus('b', 1));
		data.saveLevelStatus('l', 2, 3);
		data.setLevelRegions(game.getRegion("reddot"), game.getRegion("greendot"), game.getRegion("level3"), game.getRegion("level2"),
				game.getRegion("level1"), game.getRegion("level0"), game.getRegion("levelunlocked"), game.getRegion("levellocked"));

		Group group = new Group();
		// The requirements sit in the titles. l2 is stored and l3 is not, so the button needing
		// only l2 stays open and the one also needing l3 is disabled. The bonus dots go red for l3
		// and green for l2.
		MaInImage done = image("requires-levels-l2", "level-l2"), locked = image("requires-levels-l2-l3", ""),
				bonus = image("bonusrequires-levels-l3", ""), open = image("bonusrequires-levels-l2", ""), episode = image("episode2", "");
		for (MaInImage i : new MaInImage[]{done, locked, bonus, open, episode}) group.addActor(i);
		data.afterLoading(game, group);

		// done's click names l2, and its stored 3 makes the button show the level3 region.
		assertEquals(game.getRegion("level3"), done.region);
		assertEquals(Touchable.disabled, locked.getTouchable());
		assertEquals(game.getRegion("reddot"), bonus.region);
		assertEquals(game.getRegion("greendot"), open.region);
		assertEquals(0.3f, episode.getColor().r, 0.001f);
		assertFalse(data.levellabels.size == 0);
	}

	/**
	 * Builds a bare level button with an empty focusin and touch enabled, so the changes
	 * afterLoading makes can be seen.
	 */
	MaInImage image(String title, String click) {
		MaInImage i = new MaInImage();
		i.title = title;
		i.click = click;
		i.focusin = "";
		i.setTouchable(Touchable.enabled);
		return i;
	}
}
