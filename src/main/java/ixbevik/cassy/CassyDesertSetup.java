/*
 * Registers the desert level's elements in the given NeSettings, keyed by element name: platform
 * types, motion types, manual animations, monsters and per-element options. Options go into
 * elementsVariables under keys of the form "element:option", sometimes with a further ":sub" level
 * such as "monster-mummy:projectile:size". Their values are boxed Floats, Integers, Strings,
 * Booleans, enums, objects and Class objects, so whatever reads a key must expect the type written
 * here. The method only writes entries and reads nothing back, and some keys share one
 * NeSetMonster instance, so a field changed on a shared instance affects every key that holds it.
 */
package ixbevik.cassy;

import ixbevik.newton.NeCommonAnimations;
import ixbevik.newton.NeManualAnimations;
import ixbevik.newton.NeMonsterType;
import ixbevik.newton.NeMotionType;
import ixbevik.newton.NeParticle;
import ixbevik.newton.NeParticleType;
import ixbevik.newton.NePlatformType;
import ixbevik.newton.NeProjectileType;
import ixbevik.newton.NeSetAdditionalImage;
import ixbevik.newton.NeSetMonster;
import ixbevik.newton.NeSettings;

public class CassyDesertSetup {

	public static void setup(NeSettings s){
		
		// "desertcog" and "desertwheel2" are the base entries that the directional variants below
		// name in their ":region" option.
		s.elementsPlatforms.put("desertcog", NePlatformType.Cog5);
		s.elementsPlatforms.put("desertwheel2", NePlatformType.Wheel);
		
		s.elementsPlatforms.put("desertwheel2-left", NePlatformType.Wheel);
		s.elementsVariables.put("desertwheel2-left:speed", -1.f);
		s.elementsVariables.put("desertwheel2-left:region", "desertwheel2");
		
		s.elementsPlatforms.put("desertwheel2-right", NePlatformType.Wheel);
		s.elementsVariables.put("desertwheel2-right:speed", 1.f);
		s.elementsVariables.put("desertwheel2-right:region", "desertwheel2");
		
		s.elementsPlatforms.put("desertwheel2-left2", NePlatformType.Wheel);
		s.elementsVariables.put("desertwheel2-left2:speed", -2.f);
		s.elementsVariables.put("desertwheel2-left2:region", "desertwheel2");
		
		s.elementsPlatforms.put("desertwheel2-right2", NePlatformType.Wheel);
		s.elementsVariables.put("desertwheel2-right2:speed", 2.f);
		s.elementsVariables.put("desertwheel2-right2:region", "desertwheel2");
		
		s.elementsPlatforms.put("desertcog-left", NePlatformType.Cog5);
		s.elementsVariables.put("desertcog-left:speed", 1.f);
		s.elementsVariables.put("desertcog-left:region", "desertcog");
		
		s.elementsPlatforms.put("desertcog-right", NePlatformType.Cog5);
		s.elementsVariables.put("desertcog-right:speed", -1.f);
		s.elementsVariables.put("desertcog-right:region", "desertcog");
		
		s.elementsPlatforms.put("desertcog-left2", NePlatformType.Cog5);
		s.elementsVariables.put("desertcog-left2:speed", 2.f);
		s.elementsVariables.put("desertcog-left2:region", "desertcog");
		
		s.elementsPlatforms.put("desertcog-right2", NePlatformType.Cog5);
		s.elementsVariables.put("desertcog-right2:speed", -2.f);
		s.elementsVariables.put("desertcog-right2:region", "desertcog");
		
		s.elementsPlatforms.put("tumbleweed1", NePlatformType.LightFloater);
		s.elementsPlatforms.put("tumbleweed2", NePlatformType.LightFloater);
		s.elementsPlatforms.put("tumbleweed3", NePlatformType.LightFloater);
		s.elementsPlatforms.put("tumbleweed4", NePlatformType.LightFloater);
		
		s.elementsMoving.put("tumbleweed1", NeMotionType.FloatLeftOnSight);
		s.elementsMoving.put("tumbleweed2", NeMotionType.FloatLeftOnSight);
		s.elementsMoving.put("tumbleweed3", NeMotionType.FloatLeftOnSight);
		s.elementsMoving.put("tumbleweed4", NeMotionType.FloatLeftOnSight);
		
		// Destructable barriers:
		s.elementsPlatforms.put("desertbarrier",  NePlatformType.StandOnDestructableBarrierWithSurroundings);
		s.elementsVariables.put("desertbarrier:physWidth", 1.f);
		s.elementsVariables.put("desertbarrier:physHeight", 1.f);
		
		s.elementsVariables.put("desertbarrier:anim", NeCommonAnimations.DropHide);
		s.elementsVariables.put("desertbarrier:stepdelay",40);
		s.elementsVariables.put("desertbarrier:stepdelay:anim", NeCommonAnimations.ShortShake);
		
		// The particle object is filled in before it is stored as the "desertbarrier:particles"
		// value: 7 particles of type DownExplode, size 108 by 180, with freq set to -1.
		NeParticle particles = new NeParticle();
		
		particles.sizex = 108;
		particles.sizey = 180;
		particles.freq=-1;
		particles.type = NeParticleType.DownExplode;
		particles.count=7;
		
		s.elementsVariables.put("desertbarrier:particles", particles);
		s.elementsVariables.put("desertbarrier:particles:region", "desertbarrierpart");
		// end of destructable barriers
		
		
		s.elementsPlatforms.put("desertwheel", NePlatformType.WheelDynamic);
		// The two rope keys differ only in name and share one platform type.
		s.elementsPlatforms.put("rope1", NePlatformType.SimpleRope);
		s.elementsPlatforms.put("rope2", NePlatformType.SimpleRope);
		
		// The flowers get a manual animation only, with no platform or monster entry.
		s.animatedManually.put("dflower1",NeManualAnimations.SimpleGrass);
		s.animatedManually.put("dflower2",NeManualAnimations.SimpleGrass);
		
		s.elementsPlatforms.put("palm2", NePlatformType.Bouncy);
		s.elementsPlatforms.put("crate", NePlatformType.BoxDynamic);
		s.elementsPlatforms.put("bouncyflower",NePlatformType.BouncyHalfBall);
		// The bounce force is the Float 120.f, stored next to the animation enum under the same
		// "bouncyflower:" prefix.
		s.elementsVariables.put("bouncyflower:force",120.f);
		s.elementsVariables.put("bouncyflower:bounceanim",NeCommonAnimations.BounceCenter);
		
		// "wind" appears in six maps: one platform type, one manual animation and four
		// additional-image slots. All four images use "winddrop" with different numeric arguments,
		// two in the "before" maps and two in the "after" maps.
		s.elementsPlatforms.put("wind",NePlatformType.WindRotated);
		s.animatedManually.put("wind", NeManualAnimations.VaporWithBubbles);
		
		s.animatedManuallyImage0before.put("wind",new NeSetAdditionalImage("winddrop",6.f,0.f,0.2f));
		s.animatedManuallyImage1before.put("wind",new NeSetAdditionalImage("winddrop",19.f,2.f,0.3f));
		s.animatedManuallyImage2after.put("wind",new NeSetAdditionalImage("winddrop",35.f,3.f,0.2f));
		s.animatedManuallyImage3after.put("wind",new NeSetAdditionalImage("winddrop",55.f,0.f,0.3f));
		
        // This one instance is stored under dthorns0, dthorns1, dthorns2 and bush2. Changing a
        // field here, such as phShiftX = 16, changes all four.
        NeSetMonster monster = new NeSetMonster("dthorns0", 1, Integer.MAX_VALUE, NeMonsterType.Static, 1.20f, 0.65f);
        monster.attack = 1;
        monster.attackLegs = 1;
        monster.attackTop = 1;
        monster.canBeKilledByJumpingOn = false;
        
        monster.phShiftX = 16;
        s.monsters.put("dthorns0", monster);
        s.monsters.put("dthorns1", monster);
        s.monsters.put("dthorns2", monster);
        s.monsters.put("bush2", monster);
        
        // This monster object is shared by cacti1 to cacti4, so a field set on it at any point
        // applies to all four keys; cacti5 gets a Kinematic copy of it.
        monster = new NeSetMonster("dthorns0", 1, Integer.MAX_VALUE, NeMonsterType.Static, 0.80f, 0.65f);
        monster.attack = 1;
        monster.attackLegs = 1;
        monster.attackTop = 1;
        monster.canBeKilledByJumpingOn = false;
        // A separate instance from the static cacti object. It matches that object's constructor
        // arguments except for the Kinematic type. canBeKilledByJumpingOn is never set on it, so
        // it keeps whatever value the constructor gives.
        NeSetMonster kinematic = new NeSetMonster("dthorns0", 1, Integer.MAX_VALUE, NeMonsterType.Kinematic, 0.80f, 0.65f);
        // The chained assignment evaluates from the right, so attackTop, attackLegs and attack all
        // end up as 1.
        kinematic.attack = kinematic.attackLegs = kinematic.attackTop = 1;
        s.monsters.put("cacti5", kinematic);
        s.elementsMoving.put("cacti5", NeMotionType.FollowArrows);
        
        s.monsters.put("cacti1", monster);
        s.monsters.put("cacti2", monster);
        s.monsters.put("cacti3", monster);
        s.monsters.put("cacti4", monster);
        
        monster = new NeSetMonster("mummy", 1, 0, NeMonsterType.Normal, 1.f, 1.5f);
        monster.attack = 1;
        monster.attackLegs = 1;
        monster.attackTop = 0;
        monster.canBeKilledByJumpingOn = false;
        monster.phShiftY = 16;
        s.monsters.put("monster-mummy", monster);
        s.elementsMoving.put("monster-mummy", NeMotionType.WalkAndShootOnSight);
        // The projectile options nest a third key level under the monster key. stopafter (100) and
        // frequency (120) are Integers, while size, shifty, force and the speeds are Floats.
        s.elementsVariables.put("monster-mummy:projectile","mummyshot");
        s.elementsVariables.put("monster-mummy:projectile:size", 50.f);
        s.elementsVariables.put("monster-mummy:projectile:shifty", 70.f);
        s.elementsVariables.put("monster-mummy:projectile:force", 1.f);
        s.elementsVariables.put("monster-mummy:projectile:type", NeProjectileType.Normal);
        s.elementsVariables.put("monster-mummy:projectile:speedx", 10.f);
        s.elementsVariables.put("monster-mummy:projectile:speedy", 0.f);
        s.elementsVariables.put("monster-mummy:projectile:stopafter", 100);
        s.elementsVariables.put("monster-mummy:projectile:frequency", 120);
        
        monster = new NeSetMonster("scorpion", 1, 2, NeMonsterType.Normal, 1.5f, 0.65f);
        monster.attack = 1;
        monster.attackLegs = 1;
        monster.attackTop = 1;
        monster.canBeKilledByJumpingOn = true;
        monster.phShiftY = 20;
        s.monsters.put("monster-scorpion", monster);
        s.elementsMoving.put("monster-scorpion", NeMotionType.WalkWithPauses);
        
        monster = new NeSetMonster("scarab", 1, 0, NeMonsterType.Normal, 1.0f, 0.8f);
        monster.attack = 1;
        monster.attackLegs = 1;
        monster.attackTop = 0;
        monster.canBeKilledByJumpingOn = false;
        monster.phShiftY = 10;
        s.monsters.put("monster-scarab", monster);
        s.elementsMoving.put("monster-scarab", NeMotionType.WalkAndFallOnScreen);
        s.elementsMovingSpeeds.put("monster-scarab", 2.5f);
        s.elementsVariables.put("monster-scarab:direction", 1);
        
        s.monsters.put("monster-scarab-right", monster);
        s.elementsMoving.put("monster-scarab-right", NeMotionType.WalkAndFallOnScreen);
        s.elementsMovingSpeeds.put("monster-scarab-right", 2.5f);
        s.elementsVariables.put("monster-scarab-right:direction", -1);
        
        monster = new NeSetMonster("tarantula", 1, 0, NeMonsterType.Normal, 1.f, 1.f);
        monster.attack = 1;
        monster.attackLegs = 1;
        monster.attackTop = 0;
        monster.canBeKilledByJumpingOn = false;
        monster.phShiftY = 20;
        s.monsters.put("monster-tarantula", monster);
        s.elementsMoving.put("monster-tarantula", NeMotionType.WalkAndJump);
        // Entries are matched only by exact key: the options use the monster's own key.
        s.elementsVariables.put("monster-tarantula:jump:topattack",0.f);
        s.elementsVariables.put("monster-tarantula:jump:topcanbe",true);
        s.elementsMovingSpeeds.put("monster-tarantula", 0.3f);
        
        monster = new NeSetMonster("cobra", 1, 0, NeMonsterType.Normal, 1.f, 1.2f);
        monster.attack = 1;
        monster.attackLegs = 1;
        monster.attackTop = 0;
        monster.canBeKilledByJumpingOn = false;
        monster.phShiftY = 15;
        s.monsters.put("monster-cobra", monster);
        s.elementsMoving.put("monster-cobra", NeMotionType.FlipToCharacter);
        
        // The left-right and up-down tornadoes use two separate instances with identical fields,
        // so each can be changed without touching the other. They differ only in their motion
        // type.
        monster = new NeSetMonster("tornado", 1, 0, NeMonsterType.Normal, 1.f, 1.6f);
        monster.attack = 1;
        monster.attackLegs = 1;
        monster.attackTop = 1;
        monster.canBeKilledByJumpingOn = false;
        monster.phShiftY = 26;
        s.monsters.put("monster-tornado-leftright", monster);
        s.elementsMoving.put("monster-tornado-leftright", NeMotionType.FlyLeftRight);
        s.elementsMovingSpeeds.put("monster-tornado-leftright", 2.5f);
        
        monster = new NeSetMonster("tornado", 1, 0, NeMonsterType.Normal, 1.f, 1.6f);
        monster.attack = 1;
        monster.attackLegs = 1;
        monster.attackTop = 1;
        monster.canBeKilledByJumpingOn = false;
        monster.phShiftY = 26;
        s.monsters.put("monster-tornado-updown", monster);
        s.elementsMoving.put("monster-tornado-updown", NeMotionType.FlyUpDown);
        s.elementsMovingSpeeds.put("monster-tornado-updown", 2.5f);
        
        
        monster = new NeSetMonster("worm", 1, 0, NeMonsterType.Normal, 1.f, 1.f);
        monster.attack = 1;
        monster.attackLegs = 1;
        monster.attackTop = 1;
        monster.canBeKilledByJumpingOn = false;
        // Several fields are set on one line: health 30 and physics scale 1 by 2, followed on the
        // next line by a vertical shift of -400.
        monster.health=30;monster.phScaleX = 1;monster.phScaleY = 2;
        monster.phShiftY = -400;
        monster.lightBubble = false;
        s.monsters.put("worm", monster);
        // With the Custom motion type, the ":motion" option stores the CassyBossWorm Class object
        // rather than an instance.
        s.elementsMoving.put("worm", NeMotionType.Custom);
        s.elementsVariables.put("worm:motion", CassyBossWorm.class);
        
        
        // The camel monster is never put into s.monsters. It reaches the settings only as the
        // "camel:monster" value of a RunningAnimal platform, and all its attack values are 0.
        monster = new NeSetMonster("camel", 1, 0, NeMonsterType.Normal, 1.f, 1.2f);
        monster.attack = 0;
        monster.attackLegs = 0;
        monster.attackTop = 0;
        monster.canBeKilledByJumpingOn = false;
        monster.phShiftY = 15;
        s.elementsPlatforms.put("camel", NePlatformType.RunningAnimal);
        s.elementsVariables.put("camel:shiftx",0.f);
        s.elementsVariables.put("camel:shifty",-0.04f);
        s.elementsVariables.put("camel:monster",monster);
        
	}
}
