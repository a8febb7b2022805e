/*
 * Registers the tower level's elements in the given NeSettings, mapping each element name to
 * manual animations, platform types, a block setting, monsters and motion types, with extra
 * options stored in elementsVariables under "element:option" keys. Every monster gets its own
 * NeSetMonster instance, even where two are set up identically. Editing one key's monster
 * therefore never changes another's. Some names, such as "saw" and "bluebouncer", appear in
 * several maps at once, one entry per aspect of the element.
 */
package ixbevik.cassy;

import ixbevik.newton.NeBlockType;
import ixbevik.newton.NeCommonAnimations;
import ixbevik.newton.NeManualAnimations;
import ixbevik.newton.NeMonsterType;
import ixbevik.newton.NeMotionType;
import ixbevik.newton.NePlatformType;
import ixbevik.newton.NeSetBlock;
import ixbevik.newton.NeSetMonster;
import ixbevik.newton.NeSettings;

public class CassyTowerSetup {

	public static void setup(NeSettings s){
		// The lamp, torch and light entries get manual animations only.
		s.animatedManually.put("candelier", NeManualAnimations.SimpleLamp);
    	s.animatedManually.put("troch0", NeManualAnimations.Frames4Normal);
    	s.animatedManually.put("pulsinglight", NeManualAnimations.PulsingLight);
    	s.elementsPlatforms.put("Crate", NePlatformType.BoxDynamic);
    	
    	s.animatedManually.put("baner1", NeManualAnimations.MaterialWindUpDown);
    	s.animatedManually.put("baner2", NeManualAnimations.MaterialWindUpDown);
    	s.animatedManually.put("baner3", NeManualAnimations.MaterialWindUpDown);
    	s.animatedManually.put("baner4", NeManualAnimations.MaterialWindUpDown);
    	s.animatedManually.put("flag", NeManualAnimations.MaterialWindUpDown);
    	
    	// "bluebouncer" has a platform type, a manual animation and two options. Its force is the
    	// Float 7.f, stored next to its bounce animation enum.
    	s.elementsPlatforms.put("bluebouncer", NePlatformType.BouncyBall);
    	s.animatedManually.put("bluebouncer", NeManualAnimations.SimpleRound2);
    	s.elementsVariables.put("bluebouncer:force",7.f);
    	s.elementsVariables.put("bluebouncer:bounceanim",NeCommonAnimations.BounceCenter);
    	
    	// The block setting uses the separate key "bluebouncer-inside", built from a
    	// TouchableTransparent type, an empty string, 1, "halfexplode" and "explode".
    	s.elementsBlocks.put("bluebouncer-inside", new NeSetBlock(NeBlockType.TouchableTransparent,"",1,"halfexplode","explode"));
    	
    	NeSetMonster monster = new NeSetMonster("spike2", 1, Integer.MAX_VALUE, NeMonsterType.Static, 0.80f, 0.65f);
        monster.attack = 1;
        monster.attackLegs = 1;
        monster.attackTop = 1;
        monster.canBeKilledByJumpingOn = false;
        s.monsters.put("spike2", monster);
        
        monster = new NeSetMonster("spike", 1, Integer.MAX_VALUE, NeMonsterType.Static, 0.80f, 0.65f);
        monster.attack = 1;
        monster.attackLegs = 1;
        monster.attackTop = 1;
        monster.canBeKilledByJumpingOn = false;
        s.monsters.put("spike", monster);
        
        // "saw" is registered in three maps: a Kinematic monster, FollowArrows motion and a
        // RotateFast manual animation.
        monster = new NeSetMonster("saw", 1, Integer.MAX_VALUE, NeMonsterType.Kinematic, 0.80f, 0.65f);
        monster.attack = 1;
        monster.attackLegs = 1;
        monster.attackTop = 1;
        monster.canBeKilledByJumpingOn = false;
        s.monsters.put("saw", monster);
        s.elementsMoving.put("saw", NeMotionType.FollowArrows);
    	s.animatedManually.put("saw", NeManualAnimations.RotateFast);
    
    	s.elementsPlatforms.put("doorclosed",NePlatformType.ExitInside);
    	// Scale and shift options are Floats: 0.2 on each axis and a vertical shift of -0.4.
    	s.elementsVariables.put("doorclosed:scalex", 0.2f);
    	s.elementsVariables.put("doorclosed:scaley", 0.2f);
    	s.elementsVariables.put("doorclosed:shiftx", 0.f);
    	s.elementsVariables.put("doorclosed:shifty", -0.4f);
    	
    	
    	s.elementsPlatforms.put("chain1", NePlatformType.SimpleRope);
    	s.elementsPlatforms.put("handle", NePlatformType.SimpleHandle);
    	
    	s.elementsPlatforms.put("circular", NePlatformType.WheelStatic);
    	// This OneWay platform also has FollowArrows motion at speed 1.2f, so it needs entries in
    	// the platform, moving and speed maps.
    	s.elementsPlatforms.put("platform", NePlatformType.OneWay);
        s.elementsMoving.put("platform", NeMotionType.FollowArrows);
        s.elementsMovingSpeeds.put("platform", 1.2f);
        
        monster = new NeSetMonster("ghost", 1, 1, NeMonsterType.Ghost, 1, 1.5f);
        monster.attack = 1;
        monster.attackLegs = 1;
        monster.attackTop = 0;
        monster.canBeKilledByJumpingOn = true;
        monster.phShiftY = 16;
        s.monsters.put("ghost", monster);
        s.elementsMoving.put("ghost", NeMotionType.WalkGhost);
        s.elementsVariables.put("ghost:speedy", 2.f);
        s.elementsVariables.put("ghost:speedx", 4.f);
        
        // This is a second instance with the same "ghost" name and fields as the one above.
        // "smallerghost" differs only in FlyAroundWiderGhost motion and lower speeds, 1 and 3
        // against 2 and 4.
        monster = new NeSetMonster("ghost", 1, 1, NeMonsterType.Ghost, 1, 1.5f);
        monster.attack = 1;
        monster.attackLegs = 1;
        monster.attackTop = 0;
        monster.canBeKilledByJumpingOn = true;
        monster.phShiftY = 16;
        s.monsters.put("smallerghost", monster);
        s.elementsMoving.put("smallerghost", NeMotionType.FlyAroundWiderGhost);
        s.elementsVariables.put("smallerghost:speedy", 1.f);
        s.elementsVariables.put("smallerghost:speedx", 3.f);
        
        // The two knights differ in the constructor's third argument (6 versus 16), the fifth
        // (1.5f versus 1.7f), attackTop, whether jumping on them kills them, and phShiftY (32
        // versus 64).
        monster = new NeSetMonster("darkknight", 1, 6, NeMonsterType.Normal, 1, 1.5f);
        monster.attack = 1;
        monster.attackLegs = 1;
        monster.attackTop =1;
        monster.canBeKilledByJumpingOn = false;
        monster.phShiftY = 32;
        s.monsters.put("darkknight", monster);
        s.elementsMoving.put("darkknight", NeMotionType.WalkAndDash);
        
        monster = new NeSetMonster("darkknightred", 1, 16, NeMonsterType.Normal, 1, 1.7f);
        monster.attack = 1;
        monster.attackLegs = 1;
        monster.attackTop = 0;
        monster.canBeKilledByJumpingOn = true;
        monster.phShiftY = 64;
        s.monsters.put("darkknightred", monster);
        // With the Custom motion type, the ":motion" option stores the CassyBossRedKnight Class
        // object rather than an instance.
        s.elementsMoving.put("darkknightred", NeMotionType.Custom);
        s.elementsVariables.put("darkknightred:motion", CassyBossRedKnight.class);
        
        
        monster = new NeSetMonster("skeleton", 1, 1, NeMonsterType.Normal, 1, 1.5f);
        monster.attack = 1;
        monster.attackLegs = 1;
        monster.attackTop = 0;
        monster.canBeKilledByJumpingOn = true;
        monster.phShiftY = 16;
        s.monsters.put("monster-skeleton", monster);
    	// The skeleton's walk speed 2.5f goes in elementsMovingSpeeds under the same
    	// "monster-skeleton" key as its monster and motion entries.
    	s.elementsMoving.put("monster-skeleton", NeMotionType.Walk);
        s.elementsMovingSpeeds.put("monster-skeleton", 2.5f);
	}
}
