/*
 * Projectile variants; Rotating makes NeProjectile.init clear constantAngle.
 */
package ixbevik.newton;

public enum NeProjectileType {
	Normal,
	ChangingToRock,
	Rotating
}
