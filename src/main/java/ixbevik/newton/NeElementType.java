/*
 * Lists element kinds and groups them with predicates saying which kinds block sliding, monsters,
 * generic movement and legs.
 */
package ixbevik.newton;

public enum NeElementType
{
	Block,BlockLegs,
	Character,CharacterTop,CharacterLegs,CharacterBubble,CharacterBubbleLegs,
	Coin,Collectable,
	Top,
	Legs,
	Monster,MonsterTop,MonsterLegs,
	Movable,
	OneWayWall, PlaceHidden,PlaceFinish,
	CharacterProjectile,MonsterProjectile,
	Sensor,
	Wall,WallNoSlide,WallSlippery,
	Arrow,ArrowDouble,ArrowStop,ArrowStopStop,ArrowDoubleStop,ArrowRound,ArrowCurve,ArrowField,ArrowEye,ArrowX2,ArrowX3,ArrowX4,ArrowD2,ArrowD3,ArrowD4,ArrowIgnore,
	MonsterBarrier,
	Object,
	Transparent,TransparentToCharacter,TransparentToCharacterAndMonsters,
	CameraBorder,
	Teleport,
	Exit,
	Water,
	QuickSand,
	ActionBarrier,
	FlyingCarpet,RunningAnimal
	;
	
	/**
	 * True only for Wall, Movable and WallSlippery.
	 */
	public boolean isSlideWall()
	{
		if(this==Wall) return true;
		if(this==Movable) return true;
		if(this==WallSlippery) return true;
		
		return false;
	}
	/**
	 * Character and CharacterTop are checked first because isWall counts them as walls; this order
	 * lets monsters pass through them. Monster and Top still count through isWall.
	 */
	public boolean isWallForMonster()
	{
		if(this==CharacterTop) return false;
		if(this==Character) return false;
		if(isWall()) return true;
		if(this==OneWayWall) return true;
		if(this==Block) return true;
		if(this==BlockLegs) return true;
		if(this==MonsterTop) return true;
		if(this==Object) return true;
		if(this==MonsterBarrier) return true;
		if(this==WallSlippery) return true;
		
		return false;
	}
	/**
	 * Unlike NeElementData.isWall, this set includes characters, monsters, Top and Movable but not
	 * OneWayWall.
	 */
	public boolean isWall()
	{
		if(this==Wall) return true;
		if(this==WallNoSlide) return true;
		if(this==Character) return true;
		if(this==Monster) return true;
		if(this==MonsterTop) return true;
		if(this==Movable) return true;
		if(this==Top) return true;
		if(this==CharacterTop) return true;
		if(this==WallSlippery) return true;
		
		return false;
	}
	/**
	 * The isWall set plus OneWayWall and Object, so legs can rest on one-way platforms and
	 * objects.
	 */
	public boolean isWallForLegs()
	{
		if(this==Wall) return true;
		if(this==OneWayWall) return true;
		if(this==WallNoSlide) return true;
		if(this==Character) return true;
		if(this==Monster) return true;
		if(this==MonsterTop) return true;
		if(this==Movable) return true;
		if(this==Top) return true;
		if(this==CharacterTop) return true;
		if(this==WallSlippery) return true;
		if(this==Object) return true;
		
		return false;
	}
}
