package ixbevik.newton;

/**
 * Selects the motion, spread and lifetime used by NeParticle.generate.
 */
public enum NeParticleType {
	Droppings, // Spray for bullets, slow drop for passing
	SlowDroppings, // static and moving
	Splash, // fast and slow
	SlowSplash, // fast and slow
	Explode, // for bullet explosions, bloody explosions
	ExplodeEffect, // for special explodes, fly up
	SmallExplodeEffect, // for monsters blowing
	DownExplode, // for water monsters
	DownSlowDrop// for flying monsters
}
