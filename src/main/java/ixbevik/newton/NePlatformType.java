package ixbevik.newton;

/**
 * Platform kinds; the groups below set which physics and mechanics each one gets.
 */
public enum NePlatformType {
	// Simple static walls and platforms
	Static, // rectangle (ground, walls)
	StaticRound, // circle
	StaticFull, // box (can push character without jump)

	// platforms with active surface
	OneWay, // you can jump up, but not drop down
	Bouncy, // every animal and character bounces from it
	SlightlyBouncy, // every animal and character bounces from it
	VeryBouncy, // every animal and character bounces from it

	// Static platforms with physics and/or mechanics
	BouncyRotable, // bumps a little, has custom animation
	VeryBouncyRotable,
	Switchable, // boomerang for ammo, lever to activate, switch color
	SwitchableOnce, // switches color and platform can change properties
	SwitchableTransparent, // can pass through, switch color and platform
							// still
	SwitchableOnceTransparent, // can pass through, switch color and
								// platform can change properties
	SwitchableTimed, // diappears and appears

	// Moving balls and half-balls
	BouncyBall, // very bouncy ball
	BouncyBallDirectional, // ball but with change by mouse/finger
	BouncyHalfBall, // very bouncy half-ball

	// bars and handlebars
	SimpleRope,
	SimpleHandle,
	Hanging, // big bars for hook

	// Handable/hittable objects with mass
	StaticDestructableBarrier, // stops balls only
	StandOnDestructableBarrier,
	BouncyDestructableBarrier,
	StaticDestructableBarrierWithSurroundings, // one piece that carries
												// others
	StandOnDestructableBarrierWithSurroundings,
	BouncyDestructableBarrierWithSurroundings,
	DestructableBoxVertical, // breaks from vertical hit

	// Particle system
	Cloud, // Jumping over, jumping from under
	BoyantRound, // Floating up/down, small

	// Wheels
	Cog5,
	Wheel,
	WheelStatic,
	WheelStaticOneWay,
	WheelDynamic,

	// Buoyant light
	LightFloater, // flating rectangle

	// Box
	Box,
	BoxStatic,
	BoxStaticOneWay, // can't down
	BoxDynamic,

	WindUp,
	WindForce, WindRotated,

	// Moving elements
	TeleportDown,
	TeleportDisappear,
	TeleportRay,
	TeleportTarget,
	ExitDown,
	ExitDisapear,
	ExitInside,
	FlyingCarpet,
	RunningAnimal
}
