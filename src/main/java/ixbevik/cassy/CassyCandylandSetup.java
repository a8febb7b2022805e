/*
 * Fills a NeSettings object with the level's elements, keyed by string element names: platform
 * kinds, manual animations, one block, monster definitions and motion types each go into their own
 * map, and tuning values go into elementsVariables under keys of the form name:property. setup
 * runs straight through with no branches and reads nothing back, so its only effect is the entries
 * it puts. Each monster is built the same way: create a NeSetMonster, set its attack and kill
 * fields, store it, and then, for most monsters, add an elementsMoving entry and any variables
 * that tune that motion.
 */
package ixbevik.cassy;

import ixbevik.newton.NeBlockOutType;
import ixbevik.newton.NeBlockType;
import ixbevik.newton.NeCommonAnimations;
import ixbevik.newton.NeManualAnimations;
import ixbevik.newton.NeMonsterType;
import ixbevik.newton.NeMotionType;
import ixbevik.newton.NeParticle;
import ixbevik.newton.NeParticleType;
import ixbevik.newton.NePlatformType;
import ixbevik.newton.NeProjectileType;
import ixbevik.newton.NeSetBlock;
import ixbevik.newton.NeSetMonster;
import ixbevik.newton.NeSettings;

public class CassyCandylandSetup {
    /**
     * settings must be non-null and all of its maps must already exist, because every step
     * dereferences one of them. Running setup a second time puts the same keys again with the same
     * values.
     */
    public static void setup(NeSettings settings) {
        settings.elementsPlatforms.put("lollipop", NePlatformType.Wheel);
        settings.elementsPlatforms.put("orange", NePlatformType.WheelDynamic);

        // The four lolly wheels share the lollipop region and differ only in speed. The left pair
        // get negative speeds and the right pair positive ones, and the pair whose names end in 2
        // have twice the magnitude (-2 and 2 against -1 and 1).
        settings.elementsPlatforms.put("lolly-left", NePlatformType.Wheel);
        settings.elementsVariables.put("lolly-left:speed", -1f);
        settings.elementsVariables.put("lolly-left:region", "lollipop");
        settings.elementsPlatforms.put("lolly-right", NePlatformType.Wheel);
        settings.elementsVariables.put("lolly-right:speed", 1f);
        settings.elementsVariables.put("lolly-right:region", "lollipop");

        settings.elementsPlatforms.put("lolly-left2", NePlatformType.Wheel);
        settings.elementsVariables.put("lolly-left2:speed", -2f);
        settings.elementsVariables.put("lolly-left2:region", "lollipop");
        settings.elementsPlatforms.put("lolly-right2", NePlatformType.Wheel);
        settings.elementsVariables.put("lolly-right2:speed", 2f);
        settings.elementsVariables.put("lolly-right2:region", "lollipop");

        // Unlike the other elements, pinata goes into elementsBlocks as a single NeSetBlock that
        // carries all of its settings, so no pinata:property variables are added for it.
        settings.elementsBlocks.put("pinata", new NeSetBlock(NeBlockType.JumpOnHitable, "", 100, "halfexplode", "explode", NeBlockOutType.RandomlyToCharacter));

        // lemon's bounce force and bounce animation are set through its own name:property keys in
        // elementsVariables.
        settings.elementsPlatforms.put("lemon", NePlatformType.BouncyHalfBall);
        settings.elementsVariables.put("lemon:force", 120f);
        settings.elementsVariables.put("lemon:bounceanim", NeCommonAnimations.BounceCenter);

        settings.elementsPlatforms.put("cake", NePlatformType.BouncyBall);
        settings.elementsVariables.put("cake", 120f);

        settings.elementsPlatforms.put("ropecandy", NePlatformType.SimpleRope);

        // One local variable holds every monster in turn, and each new NeSetMonster replaces the
        // previous one. Any field change for a monster must therefore come before the next
        // construction.
        NeSetMonster monster;

        // fork has attack, attackLegs and attackTop all set to 1, and jumping on it does not kill
        // it. No elementsMoving entry is added for fork.
        monster = new NeSetMonster("fork", 1, Integer.MAX_VALUE, NeMonsterType.Static, 0.9f, 0.9f);
        monster.attack = 1;
        monster.attackLegs = 1;
        monster.attackTop = 1;
        monster.canBeKilledByJumpingOn = false;
        settings.monsters.put("fork", monster);

        settings.elementsPlatforms.put("lolly1ball", NePlatformType.WheelStaticOneWay);
        settings.elementsPlatforms.put("lolly2ball", NePlatformType.WheelStaticOneWay);

        settings.elementsPlatforms.put("candy1", NePlatformType.Bouncy);
        settings.elementsPlatforms.put("candy2", NePlatformType.Bouncy);
        settings.elementsPlatforms.put("candy3", NePlatformType.Bouncy);

        settings.animatedManually.put("scarecrow", NeManualAnimations.SimpleSway);
        settings.animatedManually.put("lolly1", NeManualAnimations.SimpleSway);
        settings.animatedManually.put("lolly2", NeManualAnimations.SimpleSway);


        settings.elementsPlatforms.put("umbrellatop", NePlatformType.Bouncy);

        // knife and knife2 are separate objects built with the same first argument but different
        // monster types (Knife and KnifeStatic), and only knife2 also sets setname.
        monster = new NeSetMonster("knife", 1, Integer.MAX_VALUE, NeMonsterType.Knife, 1f, 0.9f);
        monster.attack = 0;
        monster.attackLegs = 0;
        monster.attackTop = 1;
        monster.canBeKilledByJumpingOn = false;
        settings.monsters.put("knife", monster);

        monster = new NeSetMonster("knife", 1, Integer.MAX_VALUE, NeMonsterType.KnifeStatic, 1f, 0.9f);
        monster.setname = "knife";
        monster.attack = 0;
        monster.attackLegs = 0;
        monster.attackTop = 1;
        monster.canBeKilledByJumpingOn = false;
        settings.monsters.put("knife2", monster);

        // mallet pairs Swing motion with three mallet:swing values: gravity 0.4, initial impulse 1
        // and corrections 1. The pendulum below also uses Swing, but no such values are set for it
        // here.
        monster = new NeSetMonster("mallet", 1, Integer.MAX_VALUE, NeMonsterType.Mallet, 1f, 1f);
        monster.attack = 0;
        monster.attackLegs = 0;
        monster.attackTop = 1;
        monster.canBeKilledByJumpingOn = false;
        settings.monsters.put("mallet", monster);
        settings.elementsMoving.put("mallet", NeMotionType.Swing);
        settings.elementsVariables.put("mallet:swing:gravity", 0.4f);
        settings.elementsVariables.put("mallet:swing:initialImpulse", 1f);
        settings.elementsVariables.put("mallet:swing:corrections", 1f);

        monster = new NeSetMonster("pendulum", 1, Integer.MAX_VALUE, NeMonsterType.Pendulum, 1f, 1f);
        monster.attack = 1;
        monster.attackLegs = 0;
        monster.attackTop = 1;
        monster.canBeKilledByJumpingOn = false;
        settings.monsters.put("pendulum", monster);
        settings.elementsMoving.put("pendulum", NeMotionType.Swing);

        // The walking and dashing monsters get 0, 2 or 5 as the third constructor argument, while
        // fork, the knives, mallet, pendulum and panfire get Integer.MAX_VALUE.
        monster = new NeSetMonster("paper", 1, 0, NeMonsterType.Normal, 1f, 0.6f);
        monster.attack = 1;
        monster.attackLegs = 1;
        monster.attackTop = 0;
        monster.canBeKilledByJumpingOn = true;
        settings.monsters.put("monster-paper", monster);
        // SitAndDash is given a horizontal speed of 3 and a vertical speed of 0 through the
        // monster-paper variables.
        settings.elementsMoving.put("monster-paper", NeMotionType.SitAndDash);
        settings.elementsVariables.put("monster-paper:speedx", 3f);
        settings.elementsVariables.put("monster-paper:speedy", 0f);
        // This assignment comes after the put call and acts on the same object that was passed to
        // monsters.
        monster.phScaleX = 0.8f;

        // cater differs from paper, green and red in having attackTop 1 and not being killable by
        // jumping on it.
        monster = new NeSetMonster("cater", 1, 2, NeMonsterType.Normal, 1f, 0.6f);
        monster.attack = 1;
        monster.attackLegs = 1;
        monster.attackTop = 1;
        monster.canBeKilledByJumpingOn = false;
        settings.monsters.put("monster-cater", monster);
        settings.elementsMoving.put("monster-cater", NeMotionType.Walk);

        monster = new NeSetMonster("green", 1, 0, NeMonsterType.Normal, 1f, 0.6f);
        monster.attack = 1;
        monster.attackLegs = 1;
        monster.attackTop = 0;
        monster.canBeKilledByJumpingOn = true;
        settings.monsters.put("monster-green", monster);
        settings.elementsMoving.put("monster-green", NeMotionType.Static);

        monster = new NeSetMonster("red", 1, 0, NeMonsterType.Normal, 1f, 0.6f);
        monster.attack = 1;
        monster.attackLegs = 1;
        monster.attackTop = 0;
        monster.canBeKilledByJumpingOn = true;
        settings.monsters.put("monster-red", monster);
        settings.elementsMoving.put("monster-red", NeMotionType.Walk);

        // This one NeSetMonster object is stored under four keys: monster-redsharpy,
        // monster-redsharpy12, monster-redsharpy13 and monster-redsharpy23. A change to its fields
        // therefore affects all four. The four entries differ only in projectile:delay (2, 60, 40
        // and 80), while they share a frequency of 120 and a stopafter of 200.
        monster = new NeSetMonster("redsharpy", 1, 5, NeMonsterType.NormalStatic, 1f, 0.6f);
        monster.attack = 1;
        monster.attackLegs = 1;
        monster.attackTop = 1;
        monster.canBeKilledByJumpingOn = false;
        settings.monsters.put("monster-redsharpy", monster);
        settings.elementsMoving.put("monster-redsharpy", NeMotionType.SitAndShoot);
        // The projectile is named by region string. The boss-frog entry below uses the same
        // sharpcircle name.
        settings.elementsVariables.put("monster-redsharpy:projectile", "sharpcircle");
        settings.elementsVariables.put("monster-redsharpy:projectile:size", 50f);
        settings.elementsVariables.put("monster-redsharpy:projectile:shiftx", 50f);
        settings.elementsVariables.put("monster-redsharpy:projectile:shifty", 20f);
        settings.elementsVariables.put("monster-redsharpy:projectile:force", 1f);
        settings.elementsVariables.put("monster-redsharpy:projectile:type", NeProjectileType.Normal);
        settings.elementsVariables.put("monster-redsharpy:projectile:speedx", 0f);
        settings.elementsVariables.put("monster-redsharpy:projectile:speedy", 10f);
        settings.elementsVariables.put("monster-redsharpy:projectile:stopafter", 200);
        settings.elementsVariables.put("monster-redsharpy:projectile:frequency", 120);
        settings.elementsVariables.put("monster-redsharpy:projectile:delay", 2);
        settings.elementsVariables.put("monster-redsharpy:flip", false);

        // This block reuses the monster object built above. Only the key prefix and the delay of
        // 60 differ from the previous block, so adding another variant means copying all twelve
        // variables along with the monsters and elementsMoving entries.
        settings.monsters.put("monster-redsharpy12", monster);
        settings.elementsMoving.put("monster-redsharpy12", NeMotionType.SitAndShoot);
        settings.elementsVariables.put("monster-redsharpy12:projectile", "sharpcircle");
        settings.elementsVariables.put("monster-redsharpy12:projectile:size", 50f);
        settings.elementsVariables.put("monster-redsharpy12:projectile:shiftx", 50f);
        settings.elementsVariables.put("monster-redsharpy12:projectile:shifty", 20f);
        settings.elementsVariables.put("monster-redsharpy12:projectile:force", 1f);
        settings.elementsVariables.put("monster-redsharpy12:projectile:type", NeProjectileType.Normal);
        settings.elementsVariables.put("monster-redsharpy12:projectile:speedx", 0f);
        settings.elementsVariables.put("monster-redsharpy12:projectile:speedy", 10f);
        settings.elementsVariables.put("monster-redsharpy12:projectile:stopafter", 200);
        settings.elementsVariables.put("monster-redsharpy12:projectile:frequency", 120);
        settings.elementsVariables.put("monster-redsharpy12:projectile:delay", 60);
        settings.elementsVariables.put("monster-redsharpy12:flip", false);

        // Same as the block above, with a delay of 40.
        settings.monsters.put("monster-redsharpy13", monster);
        settings.elementsMoving.put("monster-redsharpy13", NeMotionType.SitAndShoot);
        settings.elementsVariables.put("monster-redsharpy13:projectile", "sharpcircle");
        settings.elementsVariables.put("monster-redsharpy13:projectile:size", 50f);
        settings.elementsVariables.put("monster-redsharpy13:projectile:shiftx", 50f);
        settings.elementsVariables.put("monster-redsharpy13:projectile:shifty", 20f);
        settings.elementsVariables.put("monster-redsharpy13:projectile:force", 1f);
        settings.elementsVariables.put("monster-redsharpy13:projectile:type", NeProjectileType.Normal);
        settings.elementsVariables.put("monster-redsharpy13:projectile:speedx", 0f);
        settings.elementsVariables.put("monster-redsharpy13:projectile:speedy", 10f);
        settings.elementsVariables.put("monster-redsharpy13:projectile:stopafter", 200);
        settings.elementsVariables.put("monster-redsharpy13:projectile:frequency", 120);
        settings.elementsVariables.put("monster-redsharpy13:projectile:delay", 40);
        settings.elementsVariables.put("monster-redsharpy13:flip", false);

        // Same again, with a delay of 80.
        settings.monsters.put("monster-redsharpy23", monster);
        settings.elementsMoving.put("monster-redsharpy23", NeMotionType.SitAndShoot);
        settings.elementsVariables.put("monster-redsharpy23:projectile", "sharpcircle");
        settings.elementsVariables.put("monster-redsharpy23:projectile:size", 50f);
        settings.elementsVariables.put("monster-redsharpy23:projectile:shiftx", 50f);
        settings.elementsVariables.put("monster-redsharpy23:projectile:shifty", 20f);
        settings.elementsVariables.put("monster-redsharpy23:projectile:force", 1f);
        settings.elementsVariables.put("monster-redsharpy23:projectile:type", NeProjectileType.Normal);
        settings.elementsVariables.put("monster-redsharpy23:projectile:speedx", 0f);
        settings.elementsVariables.put("monster-redsharpy23:projectile:speedy", 10f);
        settings.elementsVariables.put("monster-redsharpy23:projectile:stopafter", 200);
        settings.elementsVariables.put("monster-redsharpy23:projectile:frequency", 120);
        settings.elementsVariables.put("monster-redsharpy23:projectile:delay", 80);
        settings.elementsVariables.put("monster-redsharpy23:flip", false);

        // Besides its platform kind and FollowArrows motion, cookie is the only element here that
        // gets a value in elementsMovingSpeeds.
        settings.elementsPlatforms.put("cookie", NePlatformType.OneWay);
        settings.elementsMoving.put("cookie", NeMotionType.FollowArrows);
        settings.elementsMovingSpeeds.put("cookie", 1.2f);

        // Each destructible barrier gets a physical width and height, a hide animation, a step
        // delay with its own shake animation, and a particle burst whose region is named by a
        // separate :particles:region key.
        settings.elementsPlatforms.put("icestickbridge", NePlatformType.StandOnDestructableBarrier);
        settings.elementsVariables.put("icestickbridge:physWidth", 1f);
        settings.elementsVariables.put("icestickbridge:physHeight", 1f);
        settings.elementsVariables.put("icestickbridge:anim", NeCommonAnimations.DropHide);
        settings.elementsVariables.put("icestickbridge:stepdelay", 40);
        settings.elementsVariables.put("icestickbridge:stepdelay:anim", NeCommonAnimations.ShortShake);
        // This NeParticle object is stored as a variable value, so its fields must all be set
        // before the put call that follows them.
        NeParticle particles = new NeParticle();
        particles.sizex = 63f;
        particles.sizey = 14f;
        particles.freq = -1;
        particles.type = NeParticleType.ExplodeEffect;
        particles.count = 5;
        settings.elementsVariables.put("icestickbridge:particles", particles);
        settings.elementsVariables.put("icestickbridge:particles:region", "icestickred");

        settings.elementsPlatforms.put("icesticks2", NePlatformType.StandOnDestructableBarrier);
        settings.elementsVariables.put("icesticks2:physWidth", 1f);
        settings.elementsVariables.put("icesticks2:physHeight", 1f);
        settings.elementsVariables.put("icesticks2:anim", NeCommonAnimations.DropHide);
        settings.elementsVariables.put("icesticks2:stepdelay", 40);
        settings.elementsVariables.put("icesticks2:stepdelay:anim", NeCommonAnimations.ShortShake);
        // particles is given a new object before icesticks2 is configured, so the two barriers
        // hold separate objects. Every number is doubled for icesticks2: 63 by 14 with 5 particles
        // becomes 126 by 28 with 10, while freq and type stay the same.
        particles = new NeParticle();
        particles.sizex = 126f;
        particles.sizey = 28f;
        particles.freq = -1;
        particles.type = NeParticleType.ExplodeEffect;
        particles.count = 10;
        settings.elementsVariables.put("icesticks2:particles", particles);
        settings.elementsVariables.put("icesticks2:particles:region", "icestick");

        // The four flow elements only get the SimpleRound manual animation. They have no platform
        // kind or motion entry.
        settings.animatedManually.put("flow1", NeManualAnimations.SimpleRound);
        settings.animatedManually.put("flow2", NeManualAnimations.SimpleRound);
        settings.animatedManually.put("flow3", NeManualAnimations.SimpleRound);
        settings.animatedManually.put("flow4", NeManualAnimations.SimpleRound);


        // The first constructor argument, panfire, differs from the key monster-pan under which
        // the monster is stored.
        monster = new NeSetMonster("panfire", 1, Integer.MAX_VALUE, NeMonsterType.NormalStatic, 1f, 0.6f);
        monster.attack = 1;
        monster.attackLegs = 1;
        monster.attackTop = 1;
        monster.canBeKilledByJumpingOn = false;
        settings.monsters.put("monster-pan", monster);

        // boss-cater is built from the same first argument as monster-cater, but it is a separate
        // object with health 30 and phScaleY 2.
        monster = new NeSetMonster("cater", 1, 0, NeMonsterType.Normal, 1f, 0.6f);
        monster.attack = 1;
        monster.attackLegs = 1;
        monster.attackTop = 1;
        monster.canBeKilledByJumpingOn = false;
        monster.health = 30;
        monster.phScaleY = 2f;
        monster.lightBubble = false;
        settings.monsters.put("boss-cater", monster);
        // Custom motion is paired with a boss-cater:motion variable that holds a Class object. No
        // instance of CassyBossCater is created here.
        settings.elementsMoving.put("boss-cater", NeMotionType.Custom);
        settings.elementsVariables.put("boss-cater:motion", CassyBossCater.class);

        // boss-frog follows the boss-cater pattern: health 30, lightBubble off, and Custom motion
        // with a Class stored under boss-frog:motion. It also adds a projectile name.
        monster = new NeSetMonster("frog", 1, 0, NeMonsterType.Normal, 1f, 1f);
        monster.attack = 1;
        monster.attackLegs = 1;
        monster.attackTop = 1;
        monster.canBeKilledByJumpingOn = false;
        monster.health = 30;
        monster.lightBubble = false;
        settings.monsters.put("boss-frog", monster);
        settings.elementsMoving.put("boss-frog", NeMotionType.Custom);
        settings.elementsVariables.put("boss-frog:motion", CassyBossFrog.class);
        settings.elementsVariables.put("boss-frog:projectile", "sharpcircle");

    }
}
