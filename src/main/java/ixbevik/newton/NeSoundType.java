/*
 * Lists the sound events the game names, loosely grouped into coin, block, bubble, terrain,
 * character, collect, jump, monster, projectile and wind cues.
 */
package ixbevik.newton;

public enum NeSoundType {
	CollectCoin, Destruct, 	BlockDestruct, BlockEmpty, BlockHit, BlockOn, BlockOff,	BubbleCreate,
	BubblePop, Walk, Life, WaterStart, WaterDuring, SandStart, SandDuring, ShowHiddenPassage,
	CharacterDeath, CharacterHurt, CharacterHitsWall, CharacterLands, CharacterRope, 
	Collect1, Collect2, Collect3, CollectDoubleJump, Jump1, Jump2, Bounce, Hit, HitAccumulated,
	Teleport, MonsterJump, MonsterAttack, MonsterOn, MonsterOff, MonsterShoot, 
	ProjectileRemove, ProjectileRemoveFast, Whoosh, UnBubble, 
	WindForce, WindForceSmall,
}
