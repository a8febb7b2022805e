package ixbevik.cassy;

import ixbevik.newton.NeMonster;
import ixbevik.newton.NeMotion;

/**
 * Motion of a boss: keeps the level's boss bar as wide as the boss's remaining share of its
 * health.
 */
public class NeMotionBoss extends NeMotion {
	public NeMonster monster;
	/** Full width of the boss bar; -1 until the first update has measured it. */
	public float maxwidth = -1;
	float maxhealth;

	public void monsterBarUpdate(CassyGame g) {
		if (monster == null || g.bossbar == null) return;
		// The first call takes the bar's width and the boss's health at that moment as the full
		// mark; later calls only scale the bar.
		if (maxwidth == -1) {
			maxwidth = g.bossbar.getWidth();
			maxhealth = monster.health;
		} else {
			// Negative health is clamped, so the bar ends at 0. Example: 200 wide, full health 40,
			// health 10 gives 50.
			g.bossbar.setWidth(maxwidth * Math.max(0, monster.health) / maxhealth);
		}
	}
}
