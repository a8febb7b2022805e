/*
 * Fills one NeSettings object with this game's element setup: sprite names for arrow, life, poof
 * and coin elements, timing values, block and platform behaviors, manual animations, and monster
 * definitions paired with motion types. All the work is one static call that writes into the
 * object passed in. The maps are linked only by sharing the same element-name string as key.
 * Per-element tuning values go into elementsVariables under keys made from the element name, a
 * colon, and a property path.
 */
package ixbevik.cassy;

import ixbevik.newton.NeBlockType;
import ixbevik.newton.NeCoinType;
import ixbevik.newton.NeCommonAnimations;
import ixbevik.newton.NeManualAnimations;
import ixbevik.newton.NeMonsterType;
import ixbevik.newton.NeMotionType;
import ixbevik.newton.NeParticleType;
import ixbevik.newton.NePlatformType;
import ixbevik.newton.NeProjectileType;
import ixbevik.newton.NeSetAdditionalImage;
import ixbevik.newton.NeSetBlock;
import ixbevik.newton.NeSetMonster;
import ixbevik.newton.NeSettings;

public class CassyCommonSetup {
	
	/**
	 * Changes the given settings in place and returns nothing, so it has to run before anything
	 * reads those settings. A null argument throws NullPointerException at the first assignment.
	 */
	public static void setup(NeSettings set) {
		
		// GENERAL
		set.livesVisible=NeSettings.NeLivesVisible.FloatingBehindCharacter;
		
		// BLOCK ELEMENTS
		set.elementArrow="directioner";
		set.elementArrowDouble="doubledirectioner";
		
		// Each arrow variant maps one settings field to one sprite name, so renaming a sprite
		// asset means changing only its string here.
		set.elementArrowNoFollow="dir-nofollow";
		set.elementArrowStop="dir-pauseup";
		set.elementArrowDoubleStop="dir-pausetwo";
		set.elementArrowRound="dir-around";
		set.elementArrowCurved="dir-curve";
		set.elementArrowStopStop="dir-stop";
		set.elementArrowEye="dir-eye";
		set.elementArrowField="dir-infield";
		
		// The X2 to X4 and D2 to D4 fields each get their own sprite string, one field per numeric
		// suffix.
		set.elementArrowX2="dir-x2";
		set.elementArrowX3="dir-x3";
		set.elementArrowX4="dir-x4";
		
		set.elementArrowD2="dir-d2";
		set.elementArrowD3="dir-d3";
		set.elementArrowD4="dir-d4";
		
		set.elementArrowIgnore="dir-ignore";
		
		// LIFE ELEMENT
		set.elementLife="heart";
		set.elementLifeWidth=100;
		set.elementLifeHeight=79;
		// This is derived from the two lines above, so it has to stay after them. Moving it
		// earlier would compute the ratio from whatever width and height the settings held before
		// this call.
		set.elementLifeProp=set.elementLifeHeight/set.elementLifeWidth;
		
		// OTHER
		set.elementBlink="blink";
		set.elementPoof="poof";
		set.elementFlyingPoof="flyingpoof";
		set.elementSwimmingPoof="bubble";
		
		set.poofSize=20;
		
		// Each coin type is keyed by its enum constant. Adding a new NeCoinType constant also
		// needs its own line here to get a sprite name.
		set.coinElements.put(NeCoinType.Normal, "coin");
		set.coinElements.put(NeCoinType.Flying, "coin-flying");
		set.coinElements.put(NeCoinType.Double, "coindouble");
		set.coinElements.put(NeCoinType.Doubler, "coinx2b");
		set.coinElements.put(NeCoinType.King, "coinx2");
		set.coinElements.put(NeCoinType.Queen, "coinking2");
		set.coinElements.put(NeCoinType.Rotator, "coinrotator");
		set.coinElements.put(NeCoinType.Tenner, "coinbig");
		set.coinElements.put(NeCoinType.Timed, "coincloud");
		
		set.coinDoublerTime=480;
		set.coinKingTime=240;
		
		// GAME SPECIFIC SETUPS
		set.elementsPlatforms.put("info-bubble-1",NePlatformType.SwitchableTimed);
		set.elementsVariables.put("info-bubble-1:switchtime",300);
		set.animatedManually.put("info-bubble-1",NeManualAnimations.AspectPulse);
		
		// question0 through question4 are all built with identical arguments, including the same
		// "question0" second argument. question5 is the only one below with a different second
		// argument.
		set.elementsBlocks.put("question0",new NeSetBlock(NeBlockType.DownHeadHitable,"question0",1,"bounce","bounce"));
		set.elementsBlocks.put("question1",new NeSetBlock(NeBlockType.DownHeadHitable,"question0",1,"bounce","bounce"));
		set.elementsBlocks.put("question2",new NeSetBlock(NeBlockType.DownHeadHitable,"question0",1,"bounce","bounce"));
		set.elementsBlocks.put("question3",new NeSetBlock(NeBlockType.DownHeadHitable,"question0",1,"bounce","bounce"));
		set.elementsBlocks.put("question4",new NeSetBlock(NeBlockType.DownHeadHitable,"question0",1,"bounce","bounce"));
		
		set.elementsBlocks.put("question5",new NeSetBlock(NeBlockType.DownHeadHitable,"question5b",1,"bounce","bounce"));
		set.elementsBlocks.put("chest",new NeSetBlock(NeBlockType.JumpOnHitable,"",100,"halfexplode","explode"));
		set.elementsBlocks.put("booster",new NeSetBlock(NeBlockType.JumpOnHitable,"",100,"halfexplode","explode"));
		// The literal decides the boxed type that gets stored. Boolean.TRUE here, 0f as Float, 120
		// as Integer. Keep the same literal form when changing a value so the stored type does not
		// change.
		set.elementsVariables.put("booster:dynamic",Boolean.TRUE);
		
		set.elementsBlocks.put("destructable",new NeSetBlock(NeBlockType.DownHeadHitable,"destructable-part",100,"bounce","destruct"));
		
		// These two blocks also take a NeCommonAnimations argument, using the constructor form
		// with six arguments instead of five.
		set.elementsBlocks.put("coin-flyingking",new NeSetBlock(NeBlockType.TouchableTransparent,"",100,"halfexplode","explode",NeCommonAnimations.ScalePulse));
		set.elementsBlocks.put("coincloudmain",new NeSetBlock(NeBlockType.TouchableTransparentTimerMedium,"",100,"halfexplode","explode",NeCommonAnimations.ScalePulse));
		
		// Each zone's block type matches a block registered just above: coin-flyingking uses
		// TouchableTransparent, and coincloudmain uses TouchableTransparentTimerMedium.
		set.elementsBlockZones.put("zone-flyingking",NeBlockType.TouchableTransparent);
		set.elementsBlockZones.put("zone-cloud",NeBlockType.TouchableTransparentTimerMedium);
		
		// carpet appears in three places: the multiplyPerCharacter list, the platform map, and two
		// shift variables. A rename has to update every one of these strings.
		set.multiplyPerCharacter.add("carpet");
		set.elementsPlatforms.put("carpet",NePlatformType.FlyingCarpet);
		// 0f and -0.04f are stored as Float. Writing 0 instead would store an Integer.
		set.elementsVariables.put("carpet:shiftx",0f);
		set.elementsVariables.put("carpet:shifty",-0.04f);
		
		// The eight box names cover the pairs box1 to box4 combined with suffix -1 and -2.
		set.elementsPlatforms.put("box1-1", NePlatformType.Switchable);
		set.elementsPlatforms.put("box2-1", NePlatformType.Switchable);
		set.elementsPlatforms.put("box3-1", NePlatformType.Switchable);
		set.elementsPlatforms.put("box4-1", NePlatformType.Switchable);
		set.elementsPlatforms.put("box1-2", NePlatformType.Switchable);
		set.elementsPlatforms.put("box2-2", NePlatformType.Switchable);
		set.elementsPlatforms.put("box3-2", NePlatformType.Switchable);
		set.elementsPlatforms.put("box4-2", NePlatformType.Switchable);
		
		set.elementsPlatforms.put("lever-1", NePlatformType.SwitchableOnceTransparent);
		set.elementsPlatforms.put("lever-2", NePlatformType.SwitchableOnceTransparent);
		
		set.elementsPlatforms.put("spiderweb", NePlatformType.BouncyDestructableBarrier);
		
		set.animatedManually.put("teleport1",NeManualAnimations.HorizontalSqueeze);
		set.animatedManually.put("teleport2",NeManualAnimations.HorizontalSqueeze);
		set.animatedManually.put("teleport3",NeManualAnimations.HorizontalSqueeze);
		set.animatedManually.put("teleport4",NeManualAnimations.HorizontalSqueeze);
		
		set.animatedManually.put("whitediamond", NeManualAnimations.DiamondRotate);
		
		// whitediamond has an entry in three animation maps. Its extra image placed before it
		// reuses its own sprite name.
		set.animatedManuallyRemove.put("whitediamond",NeManualAnimations.Collect);
		set.animatedManuallyImage0before.put("whitediamond",new NeSetAdditionalImage("whitediamond", 0, 0, 1f));
		
		set.animatedManually.put("potion0", NeManualAnimations.SwirlRotate);
		set.animatedManuallyRemove.put("potion0",NeManualAnimations.Collect);
		// Each potionN gets swirlN as its extra image after it. The digit in the potion name must
		// match the digit in the swirl image name.
		set.animatedManuallyImage2after.put("potion0",new NeSetAdditionalImage("swirl0", 0, 0, 1f));
		
		set.animatedManually.put("potion1", NeManualAnimations.SwirlRotate);
		set.animatedManuallyRemove.put("potion1",NeManualAnimations.Collect);
		set.animatedManuallyImage2after.put("potion1",new NeSetAdditionalImage("swirl1", 0, 0, 1f));
		
		set.animatedManually.put("potion2", NeManualAnimations.SwirlRotate);
		set.animatedManuallyRemove.put("potion2",NeManualAnimations.Collect);
		set.animatedManuallyImage2after.put("potion2",new NeSetAdditionalImage("swirl2", 0, 0, 1f));
		
		set.animatedManually.put("potion3", NeManualAnimations.SwirlRotate);
		set.animatedManuallyRemove.put("potion3",NeManualAnimations.Collect);
		set.animatedManuallyImage2after.put("potion3",new NeSetAdditionalImage("swirl3", 0, 0, 1f));
	
		// The product is 180.
		set.blinkingTime=60*3;
		
		// mon is reused for every monster. Each put stores the object that mon refers to at that
		// moment. Reassigning mon to a new NeSetMonster leaves the stored object alone. Changing a
		// field before that reassignment would change the stored monster.
		NeSetMonster mon;
		
		mon = new NeSetMonster("bird",1,0, NeMonsterType.Normal, 1f,0.6f);
		mon.attack=1;
		mon.attackLegs=1;
		mon.attackTop=0;
		mon.canBeKilledByJumpingOn=false;
		mon.phScaleY=1;
		mon.phShiftY=20;
		// The map key, not the constructor's first argument, is what connects this monster to its
		// motion entry and its "monster-bird:" variables.
		set.monsters.put("monster-bird", mon);
		set.elementsMoving.put("monster-bird", NeMotionType.SitAndJumpFreq);
			// The extra indentation reflects the key nesting. These keys go into the same flat map
			// as the others, and the jump entries just use a longer "monster-bird:jump:" prefix.
			set.elementsVariables.put("monster-bird:frequency",120);
			set.elementsVariables.put("monster-bird:delay",-2);
			set.elementsVariables.put("monster-bird:delaystep",10f);
			set.elementsVariables.put("monster-bird:speedx",0f);
			set.elementsVariables.put("monster-bird:speedy",2f);
				set.elementsVariables.put("monster-bird:jump:topattack",1f);
				set.elementsVariables.put("monster-bird:jump:topcanbe",false);
		
		// bee, bat and bat2 have the same stats and differ only in name and key.
		mon = new NeSetMonster("bee",1,0, NeMonsterType.Flying, 1f,0.6f);
		mon.attack=1;
		mon.attackLegs=1;
		mon.attackTop=0;
		mon.canBeKilledByJumpingOn=true;
		set.monsters.put("monster-bee", mon);
		set.elementsMoving.put("monster-bee", NeMotionType.FlyAround);
		
		mon = new NeSetMonster("bat",1,0, NeMonsterType.Flying, 1f,0.6f);
		mon.attack=1;
		mon.attackLegs=1;
		mon.attackTop=0;
		mon.canBeKilledByJumpingOn=true;
		set.monsters.put("monster-bat", mon);
		set.elementsMoving.put("monster-bat", NeMotionType.FlyAround);
		
		mon = new NeSetMonster("bat2",1,0, NeMonsterType.Flying, 1f,0.6f);
		mon.attack=1;
		mon.attackLegs=1;
		mon.attackTop=0;
		mon.canBeKilledByJumpingOn=true;
		set.monsters.put("monster-bat2", mon);
		set.elementsMoving.put("monster-bat2", NeMotionType.FlyAround);
		
		// fly and darkfly are keyed without the "monster-" prefix that the other monsters use. Any
		// code that looks them up has to use these exact strings.
		mon = new NeSetMonster("fly",1, 0, NeMonsterType.Flying, 1f,0.6f);
		mon.attack=0;
		mon.attackLegs=0;
		mon.attackTop=0;
		mon.canBeKilledByJumpingOn=true;
		mon.isTransparent=true;
		mon.hitResistant=true;
		mon.particle="poof";
		mon.particleSizeX=30;
		mon.particleSizeY=30;
		mon.particleFreq=5;
		mon.particleType=NeParticleType.SlowSplash;
		set.monsters.put("fly", mon);
		set.elementsMoving.put("fly", NeMotionType.FlyAway);
		
		// darkfly is the only monster with attackDelayed set. It also differs from fly in its
		// third constructor argument, its attack values, its particle sprite and size, and its
		// motion type.
		mon = new NeSetMonster("darkfly",1, 10000, NeMonsterType.Flying, 1f,0.6f);
		mon.attack=1;
		mon.attackLegs=1;
		mon.attackTop=0;
		mon.canBeKilledByJumpingOn=true;
		mon.isTransparent=true;
		mon.hitResistant=true;
		mon.attackDelayed=60;
		mon.particle="yelloweyed";
		mon.particleSizeX=40;
		mon.particleSizeY=40;
		mon.particleFreq=5;
		mon.particleType=NeParticleType.SlowSplash;
		set.monsters.put("darkfly", mon);
		set.elementsMoving.put("darkfly", NeMotionType.FlyChase);
		
		mon = new NeSetMonster("hornet",1, 1, NeMonsterType.Flying, 1f,0.6f);
		mon.attack=1;
		mon.attackLegs=1;
		mon.attackTop=0;
		mon.canBeKilledByJumpingOn=true;
		set.monsters.put("monster-hornet", mon);
		set.elementsMoving.put("monster-hornet", NeMotionType.FlyAndAttack);
		
		// Both snails are Hidable and cannot be killed by jumping on them. snail2 differs in its
		// third constructor argument and its motion type, and it is the only monster given
		// projectile variables.
		mon = new NeSetMonster("snail1",1, 0, NeMonsterType.Hidable, 1f,0.6f);
		mon.attack=1;
		mon.attackLegs=1;
		mon.attackTop=0;
		mon.canBeKilledByJumpingOn=false;
		set.monsters.put("monster-snail1", mon);
		set.elementsMoving.put("monster-snail1", NeMotionType.Walk);
		
		mon = new NeSetMonster("snail2",1, 1, NeMonsterType.Hidable, 1f,0.6f);
		mon.attack=1;
		mon.attackLegs=1;
		mon.attackTop=0;
		mon.canBeKilledByJumpingOn=false;
		set.monsters.put("monster-snail2", mon);
		set.elementsMoving.put("monster-snail2", NeMotionType.WalkAndShootOnSight);
		// Every projectile setting uses the "monster-snail2:projectile" prefix. The bare prefix
		// key holds the projectile's sprite name, and the subkeys hold its numbers and type.
		set.elementsVariables.put("monster-snail2:projectile","snailfire");
		set.elementsVariables.put("monster-snail2:projectile:size",50f);
		set.elementsVariables.put("monster-snail2:projectile:shifty",20f);
		set.elementsVariables.put("monster-snail2:projectile:force",1f);
		// Unlike the numeric entries, this one stores an enum constant in the same variables map.
		set.elementsVariables.put("monster-snail2:projectile:type",NeProjectileType.Normal);
		set.elementsVariables.put("monster-snail2:projectile:speedx",10f);
		set.elementsVariables.put("monster-snail2:projectile:speedy",0f);
		// stopafter and frequency use int literals, so they are stored as Integer, while the size,
		// shift, force and speed values above are stored as Float.
		set.elementsVariables.put("monster-snail2:projectile:stopafter",200);
		set.elementsVariables.put("monster-snail2:projectile:frequency",60);
	}
}
