/*
 * Enum naming monster movement patterns (walking, sitting, flying, swimming, following and
 * chasing) plus Custom and Static; its constants carry no behaviour.
 */
package ixbevik.newton;

public enum NeMotionType {
	Walk,WalkWithPauses,WalkAndFall,WalkAndFallOnScreen,WalkAndShootOnSight,WalkAndShoot,WalkAround,WalkAndDash,WalkAndRoll,WalkAndJump,WalkAndJumpOnScreen,WalkAndJumpAtCharacter,WalkGhost,FloatLeftOnSight,
	FlipToCharacter,
	Swim,
	FlyAround,FlyAroundWider,FlyAroundWiderGhost,FlyAndAttack,FlyLeftRight,FlyUpDown,SitAndJump,SitAndJumpUp,SitAndJumpFreq,SitAndDash,SitAndShootOnSight,SitAndShoot,
	FollowArrows,
	Swing,
	FlyAway,
	FlyChase,
	OffUntilClose,
	
	Custom,Static
}
