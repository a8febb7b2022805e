package ixbevik.cassy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Input.Keys;

import org.junit.jupiter.api.Test;

import ixbevik.lib.GameTestBase;
import ixbevik.newton.NeActor;
import ixbevik.newton.NeElementData;
import ixbevik.newton.NeElementType;
import ixbevik.newton.NeProjectile;
import ixbevik.newton.NeCharacter;
import ixbevik.newton.NeMonster;
import ixbevik.newton.NeMotion;

class BossTest extends GameTestBase {

	@SuppressWarnings("unchecked")
	<T extends NeMotionBoss> T startBossLevel(int level, Class<T> type) {
		game.execute(null, "level-l" + level);
		press(Keys.F, 2);
		frames(5);
		// The first motion of the asked type is returned; a level without one fails the test.
		for (NeMotion motion : game.elements.motions) if (type.isInstance(motion)) return (T) motion;
		throw new AssertionError("no " + type.getSimpleName() + " in level " + level);
	}

	NeCharacter character() {
		return game.elements.characters.get(0);
	}

	/** A hit as a contact gives it: the motions update right after the physics step that hit. */
	void hit(NeMotionBoss boss, float force) {
		game.monsterAttacked(boss.monster, force, character());
		boss.update(game);
	}

	/** Hurts the boss once and checks that the bar lost that share of its width. */
	void hurtShrinksTheBar(NeMotionBoss boss, float force) {
		float full = game.bossbar.getWidth(), health = boss.monster.health;
		frames(10);
		hit(boss, force);
		frames(3);
		assertTrue(boss.monster.health < health);
		// The bar keeps the health's share. For example, 200 wide at 40 health, hurt to 39, gives
		// 195, within half a pixel.
		assertEquals(full * boss.monster.health / health, game.bossbar.getWidth(), 0.5f);
	}

	/** Holds Right until the character stands at x or further. */
	void walkRightTo(float x) {
		keys.add(Keys.RIGHT);
		// The frame cap ends the walk if the character is blocked.
		for (int i = 0; i < 1500 && character().getX() < x; i++) frames(1);
		keys.remove(Keys.RIGHT);
		frames(10);
	}

	/** Jumps toward the monster, holding the way until its health changes, and steps back. */
	void jumpOnto(NeMonster monster) {
		float health = monster.health;
		int toward = monster.getX() > character().getX() ? Keys.RIGHT : Keys.LEFT;
		keys.add(toward);
		keys.add(Keys.F);
		frames(6);
		keys.remove(Keys.F);
		// The wait is at most 60 frames; stepping back 40 frames afterwards gives the next
		// approach a run-up.
		for (int i = 0; i < 60 && monster.health == health; i++) frames(1);
		keys.remove(toward);
		press(toward == Keys.RIGHT ? Keys.LEFT : Keys.RIGHT, 40);
	}

	/** Walks toward the monster until its near side is within reach of a jump. */
	void approach(NeMonster monster, float reach) {
		for (int i = 0; i < 600; i++) {
			// This is the gap between the facing edges of the two actors.
			float gap = monster.getX() > character().getX() ? monster.getX() - character().getX() - character().getWidth()
					: character().getX() - monster.getX() - monster.getWidth();
			if (gap < reach) return;
			press(monster.getX() > character().getX() ? Keys.RIGHT : Keys.LEFT, 1);
		}
	}

	/** Casts bubbles the way the character faces until the boss's health drops below the given value. */
	void castUntil(NeMotionBoss boss, float health, int frames) {
		// Each cast takes 3 + 12 = 15 frames, so 1500 frames allow 100 casts.
		for (int i = 0; i < frames / 15 && boss.monster.health >= health; i++) {
			press(Keys.D, 3);
			frames(12);
		}
	}

	void defeat(NeMotionBoss boss) {
		frames(10);
		// Health is set to 0 first so that this one hit is the last.
		boss.monster.health = 0;
		hit(boss, 1);
		assertTrue(boss.monster.isDead());
		frames(3);
		// Health at or below 0 is clamped, so the bar ends at width 0.
		assertEquals(0f, game.bossbar.getWidth(), 0.01f);
	}

	@Test
	void caterIsHurtByBubblesOnlyAfterItsGuardIsStompedAndShowsTheCoinAndStampOnDefeat() {
		CassyBossCater cater = startBossLevel(3, CassyBossCater.class);
		assertEquals(1, cater.phase);
		assertFalse(((NeActor) game.elements.named.get("stamp")).isVisible());
		// held Right from the start, the character stops at the guard's posts: no bubble, D casts nothing
		NeMonster guard = (NeMonster) game.elements.named.get("fiend");
		press(Keys.RIGHT, 300);
		press(Keys.D, 3);
		assertEquals(0f, guard.health);
		assertTrue(game.elements.projectiles.isEmpty());
		assertFalse(character().idata.shoots);

		// a running jump over the post stomps the guard into a bubble, which the character lands
		// on again and pops, and the bubble it stood on is picked up
		press(Keys.LEFT, 40);
		keys.add(Keys.RIGHT);
		frames(20);
		press(Keys.F, 10);
		for (int i = 0; i < 60 && guard.health > -1000; i++) frames(1);
		keys.remove(Keys.RIGHT);
		for (int i = 0; i < 90 && guard.nucleus != null; i++) frames(1);
		assertNull(guard.nucleus);
		frames(5);
		assertEquals(2, cater.phase);
		for (int i = 0; i < 90 && !character().idata.shoots; i++) frames(1);
		assertTrue(character().idata.shoots);

		// out over the post, from beside its loop, the character's bubbles hurt it as it passes
		keys.add(Keys.LEFT);
		press(Keys.F, 10);
		for (int i = 0; i < 600 && character().getX() > 1320; i++) frames(1);
		keys.remove(Keys.LEFT);
		float full = game.bossbar.getWidth();
		castUntil(cater, 30, 1500);
		assertTrue(cater.monster.health < 30);
		assertTrue(game.bossbar.getWidth() < full);
		// At 0 health castUntil keeps casting until one more bubble lands and drops it below 0.
		cater.monster.health = 0;
		castUntil(cater, 0, 1500);
		frames(5);
		assertTrue(cater.monster.isDead());
		assertTrue(cater.phase < 0);
		assertTrue(((NeActor) game.elements.named.get("stamp")).isVisible());
		assertTrue(((NeActor) game.elements.named.get("coin")).nucleus.body.isActive());
	}

	@Test
	void aCaterWithAnotherStillAliveKeepsTheCoinHiddenAndNeedsNoBar() {
		CassyBossCater cater = startBossLevel(3, CassyBossCater.class);
		// its guard is gone
		((NeActor) game.elements.named.get("fiend")).nucleus.body.setActive(false);
		frames(2);
		assertEquals(2, cater.phase);
		// a second caterpillar takes the next slot, and the level has no bar
		CassyBossCater.count = 2;
		CassyBossCater.health[1] = CassyBossCater.maxhealthdata[1] = 30;
		game.bossbar = null;
		cater.monsterBarUpdate(game);
		cater.monster.health = 0;
		hit(cater, 1);
		assertTrue(cater.monster.isDead());
		frames(5);
		assertFalse(((NeActor) game.elements.named.get("stamp")).isVisible());
	}

	@Test
	void wormWaitsUntilTheCharacterReachesTheBarrierAndEndsItsCycleOnDefeat() {
		CassyBossWorm worm = startBossLevel(4, CassyBossWorm.class);
		frames(30);
		float y = worm.monster.getY();
		frames(150);
		// Before the character arrives the worm stays at phase -1 and at the same height.
		assertEquals(-1, worm.phase);
		assertEquals(y, worm.monster.getY(), 0.5f);

		keys.add(Keys.RIGHT);
		for (int i = 0; i < 600 && worm.phase == -1; i++) frames(1);
		keys.remove(Keys.RIGHT);
		assertEquals(0, worm.phase);
		frames(150);
		assertEquals(1, worm.phase);
		assertTrue(worm.monster.getY() > y + 10);

		hurtShrinksTheBar(worm, 1);
		defeat(worm);
		assertEquals(-2, worm.phase);
		frames(200);
		// Phase -2 stays after defeat; the cycle does not restart.
		assertEquals(-2, worm.phase);
	}

	@Test
	void redKnightIsHurtOnlyOnTheHeadAndStopsWhenDefeated() {
		CassyBossRedKnight knight = startBossLevel(5, CassyBossRedKnight.class);
		frames(30);
		float health = knight.monster.health;
		hit(knight, 1);
		frames(10);
		// A hit that is not on the head leaves the health unchanged.
		assertEquals(health, knight.monster.health, 0.01f);

		// the character jumps over the spike and onto the knight's head: one point of damage
		keys.add(Keys.RIGHT);
		for (int i = 0; i < 600 && character().getX() < 645; i++) frames(1);
		press(Keys.F, 6);
		frames(40);
		keys.remove(Keys.RIGHT);
		assertEquals(1, character().idata.lives);
		float full = game.bossbar.getWidth();
		approach(knight.monster, 60);
		jumpOnto(knight.monster);
		assertEquals(health - 1, knight.monster.health, 0.01f);
		frames(3);
		assertEquals(full * knight.monster.health / health, game.bossbar.getWidth(), 0.5f);
		assertEquals(1, character().idata.lives);

		// the last point, also on the head
		knight.monster.health = 0;
		frames(40);
		approach(knight.monster, 60);
		jumpOnto(knight.monster);
		assertTrue(knight.monster.isDead());
		frames(3);
		assertEquals(0f, game.bossbar.getWidth(), 0.01f);
		assertTrue(knight.dash(game, true));
	}

	@Test
	void frogShootsIsHurtByBubblesAndOnDefeatEndsItsCycle() {
		CassyBossFrog frog = startBossLevel(6, CassyBossFrog.class);
		// the character picks up the bubble, walks into range and casts bubbles at it while it
		// shoots back. Shots that meet pop each other, and the frog shoots on its frame count,
		// which starts a few frames apart from run to run (the assets load on their own thread):
		// casting goes on until a bubble gets through.
		walkRightTo(1150);
		assertTrue(character().idata.shoots);
		int shots = 0;
		// Casting goes on until at least one frog shot has been seen and the health is below 30,
		// for at most 80 rounds of 15 frames.
		for (int i = 0; i < 80 && (shots == 0 || frog.monster.health >= 30); i++) {
			press(Keys.D, 3);
			frames(12);
			for (NeProjectile p : game.elements.projectiles) if (p.nucleus != null && p.nucleus.body != null
					&& ((NeElementData) p.nucleus.body.getUserData()).type == NeElementType.MonsterProjectile) shots++;
		}
		assertTrue(shots > 0);
		assertTrue(frog.monster.health < 30);

		hurtShrinksTheBar(frog, 1);
		defeat(frog);
		assertEquals(4, frog.phase);
	}

	@Test
	void aPauseWhileTheFrogRisesDoesNotStopItsCycle() {
		CassyBossFrog frog = startBossLevel(6, CassyBossFrog.class);
		// it has shot its burst: it eats, then moves for 120 frames
		frog.shooting = 21;
		for (int i = 0; i < 500 && frog.phase == 0; i++) frames(1);
		assertEquals(1, frog.phase);
		frames(60);
		// The frog moves for 60 frames before the pause and 70 after, 130 in all, which is more
		// than its 120. Phase 2 is reached only if the cycle carried on after the pause.
		game.execute(null, "pause");
		frames(200);
		game.execute(null, "continue");
		frames(70);
		assertEquals(2, frog.phase);
	}
}
