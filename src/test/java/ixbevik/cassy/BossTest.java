package ixbevik.cassy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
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
		assertEquals(full * boss.monster.health / health, game.bossbar.getWidth(), 0.5f);
	}

	void defeat(NeMotionBoss boss) {
		frames(10);
		boss.monster.health = 0;
		hit(boss, 1);
		assertTrue(boss.monster.isDead());
		frames(3);
		assertEquals(0f, game.bossbar.getWidth(), 0.01f);
	}

	@Test
	void caterWaitsForItsGuardThenCirclesAndShowsTheCoinAndStampOnDefeat() {
		CassyBossCater cater = startBossLevel(3, CassyBossCater.class);
		assertEquals(1, cater.phase);
		assertFalse(((NeActor) game.elements.named.get("stamp")).isVisible());
		// the guard is bubbled, then its bubble is popped
		NeMonster guard = (NeMonster) game.elements.named.get("fiend");
		game.monsterAttacked(guard, 1, character());
		frames(40);
		game.monsterAttacked(guard, 1, character());
		frames(5);
		assertEquals(2, cater.phase);
		float x = cater.monster.getX();
		frames(30);
		assertNotEquals(x, cater.monster.getX());

		hurtShrinksTheBar(cater, 1);
		defeat(cater);
		frames(2);
		assertTrue(cater.phase < 0);
		assertTrue(((NeActor) game.elements.named.get("stamp")).isVisible());
		assertTrue(((NeActor) game.elements.named.get("coin")).nucleus.body.isActive());
	}

	@Test
	void wormWaitsUntilTheCharacterReachesTheBarrierAndEndsItsCycleOnDefeat() {
		CassyBossWorm worm = startBossLevel(4, CassyBossWorm.class);
		frames(30);
		float y = worm.monster.getY();
		frames(150);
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
		assertEquals(-2, worm.phase);
	}

	@Test
	void redKnightIsHurtOnlyOnTheHeadAndStopsWhenDefeated() {
		CassyBossRedKnight knight = startBossLevel(5, CassyBossRedKnight.class);
		frames(30);
		float health = knight.monster.health;
		hit(knight, 1);
		frames(10);
		assertEquals(health, knight.monster.health, 0.01f);

		// a stomp on the head counts as one point of damage
		hurtShrinksTheBar(knight, -Integer.MAX_VALUE);
		defeat(knight);
		assertTrue(knight.dash(game, true));
	}

	@Test
	void frogShootsIsHurtByBubblesAndOnDefeatEndsItsCycle() {
		CassyBossFrog frog = startBossLevel(6, CassyBossFrog.class);
		// the character walks into range and casts bubbles at it while it shoots back
		press(Keys.RIGHT, 50);
		int shots = 0;
		for (int i = 0; i < 20; i++) {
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
		game.execute(null, "pause");
		frames(200);
		game.execute(null, "continue");
		frames(70);
		assertEquals(2, frog.phase);
	}
}
