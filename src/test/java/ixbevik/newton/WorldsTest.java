/*
 * Opens levels 3 to 6 with "level-l" commands and checks how their named elements were loaded. The
 * checks cover the element's class, the element type kept in its physics body's user data, the
 * walls, the motions attached to it and the monster and speed settings. The helpers search the
 * level group and the game's element lists afresh on each call.
 */
package ixbevik.newton;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.jupiter.api.Test;

import ixbevik.cassy.CassyBossCater;
import ixbevik.cassy.CassyBossFrog;
import ixbevik.cassy.CassyBossRedKnight;
import ixbevik.cassy.CassyBossWorm;
import ixbevik.lib.GameTestBase;

class WorldsTest extends GameTestBase {

	/**
	 * Two frames after the command give the level time to build before its actors are searched.
	 */
	void open(int level) {
		game.execute(null, "level-l" + level);
		frames(2);
	}

	NeActor actor(String name) {
		// Returns the first NeActor child with that name; an absent name fails the test with its
		// name instead of returning null.
		for (Actor a : game.grLevel.getChildren()) if (name.equals(a.getName()) && a instanceof NeActor) return (NeActor) a;
		throw new AssertionError("no " + name);
	}

	NeElementType type(String name) {
		// The type comes from the NeElementData that is the user data of the actor's physics body.
		return ((NeElementData) actor(name).nucleus.body.getUserData()).type;
	}

	boolean hasWall(NeElementType type) {
		// True if any wall's body carries that type.
		for (NeWall w : game.elements.walls) if (((NeElementData) w.nucleus.body.getUserData()).type == type) return true;
		return false;
	}

	boolean moves(String name, Class<?> motion) {
		// actor(name) is looked up again for each motion, so an absent name throws only when at
		// least one motion exists; with none, the result is just false.
		for (NeMotion m : game.elements.motions) if (m.actor == actor(name) && motion.isInstance(m)) return true;
		return false;
	}

	@Test
	void candylandElementsLoadAsTheirTypes() {
		open(3);
		assertTrue(actor("candy1") instanceof NeObject);
		// A non-empty joint list shows the candy's body is jointed to another body.
		assertTrue(actor("candy1").nucleus.body.getJointList().size > 0);
		assertTrue(actor("lollipop") instanceof NeObject);
		assertTrue(actor("monster-green") instanceof NeMonster);
		assertEquals(NeCoinType.Tenner, ((NeCoin) actor("coinbig")).cointype);
		assertEquals(NeCoinType.Normal, ((NeCoin) actor("coin")).cointype);
		assertTrue(moves("boss-cater", CassyBossCater.class));
		assertEquals(NeElementType.Exit, type("doorclosed"));
		// Level 6 is opened in the same test, on top of level 3.
		open(6);
		assertTrue(moves("boss-frog", CassyBossFrog.class));
	}

	@Test
	void desertElementsLoadAsTheirTypes() {
		open(4);
		assertEquals(NeElementType.Object, type("crate"));
		assertTrue(actor("bouncyflower") instanceof NeObject);
		assertTrue(actor("palm2").nucleus.body.getJointList().size > 0);
		assertTrue(actor("monster-scorpion") instanceof NeMonster);
		assertTrue(hasWall(NeElementType.ActionBarrier));
		assertTrue(moves("worm", CassyBossWorm.class));
		// the arrow-following cactus moves, the others stand; the tarantula's options reach it
		assertEquals(NeMonsterType.Kinematic, game.settings.monsters.get("cacti5").type);
		assertEquals(NeMonsterType.Static, game.settings.monsters.get("cacti1").type);
		assertTrue(game.settings.monsters.containsKey("monster-tarantula"));
		assertTrue(game.settings.elementsMovingSpeeds.containsKey("monster-tarantula"));
	}

	@Test
	void towerElementsLoadAsTheirTypes() {
		open(5);
		assertTrue(actor("platform") instanceof NeObject);
		assertEquals(NeElementType.Object, type("Crate"));
		assertTrue(actor("spike") instanceof NeMonster);
		assertTrue(moves("darkknightred", CassyBossRedKnight.class));
		// NeMotion.class matches every motion, so this only checks that the platform has some
		// motion.
		assertTrue(moves("platform", NeMotion.class));
	}
}
