package ixbevik.newton;

/**
 * Flags describing how a level element reacts to players and the world. Hit, JumpOn and StepOn
 * variants correspond to side entry, landing from a jump and walking on.
 */
public enum NeProperty {
	
	// Switchable
	SwitchableStepOn,						// Turned on with stepping on
	SwitchableJumpOn,						// Turned on with jumping on
	SwitchableHit,							// Turned on with hitting(Side entry)
	SwitchableOnce,							// Turned on forever
	SwitchableTimed,						// Turned on for some time
	
	
	// Bouncy
	Bouncy,									// Jump higher when jumping on this
	BouncyBall,
	BouncyBallDirectional,
	
	// Attachable
	Attachable,								// May be attached to the canon
	ConstantAttachement,					// Doesn't get detached from the nucleus
	
	Wind,									// wind action if switched on
	WindForce,								// force of wind
	
	Transparent,							// Dosen't block any sights
	SemiTransparent,						// Dosen't block sight
	DestructableHit,						// May be destructed with hitting(Side entry)
	DestructableJumpOn,						// May be destructed with jumping on
	DestructableStepOn,						// May be destructed with stepping on
	/**
	 * Destruction also affects neighbouring elements.
	 */
	DestructableSurroundingsToo,
	
	ShortDropHit,							// On hit, will short drop current elements
	ShortDropJumpOn,
	ShortDropStepOn,
	
	ShortHideHit,							// On hit, will hide current and next elements
	ShortHideJumpOn,
	ShortHideStepOn,
	
	
	InvisibleUntilTouched,					// Will appear once when touched
	
	OneWay,									// Jump type
	
	/**
	 * Element rotates back to this angle after being turned.
	 */
	ReturnsToAngle0,
	ReturnsToAngle90,
	
	HasSomethingAttached,
	
	DontFollowArrows,						// Will not be dragged and dropped by arrows platforms
	IgnoreMonsterWalls,						// Will not be affected by monster invisible walls
	HitResistant
	
}
