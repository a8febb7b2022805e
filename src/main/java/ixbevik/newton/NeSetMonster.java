/*
 * Configuration for one monster kind; create copies its stats, flags and optional particle onto a
 * NeMonster and then builds a physics nucleus chosen by type. Static, Dynamic, Kinematic and the
 * animated Normal family get a nucleus from the world's createMonsterNucleus, sized by phScaleX
 * and phScaleY and centred in the sprite. Pendulum, Mallet and the two knife types get a nucleus
 * built here: a body joined by an unpowered revolute joint to a static pivot wheel. Per-name
 * tuning is read from NePlatformerGame.settings.elementsVariables under keys prefixed with the
 * monster name.
 */
package ixbevik.newton;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;

import ixbevik.lib.MaPhys;

public class NeSetMonster {

	public int attack;
	public int attackTop;
	public int attackLegs;
	public int health;
	public String name;
	public String setname;
	public NeMonsterType type;
	public boolean canBeKilledByJumpingOn=false;
	/**
	 * Fractions of the sprite size used for the physics shape; the shape is shifted by half the
	 * leftover, so width 100 with phScaleX 0.8 gives an 80-wide shape starting 10 to the right.
	 */
	public float phScaleX, phScaleY;
	/**
	 * Offsets forwarded to createMonsterNucleus; the constructor sets both to zero.
	 */
	public float phShiftX, phShiftY;
	public boolean isTransparent=false;
	public boolean hitResistant=false;
	public int attackDelayed=0;
	
	public String particle;
	public int particleFreq=0;
	public NeParticleType particleType = NeParticleType.Droppings;
	public float particleSizeX=10;
	public float particleSizeY=10;
	
	public boolean lightBubble=true;
	
	public boolean canBeKilledByAutomaticAttacking =false;
	
	public NeSetMonster(String iname, int iattack, int ihealth, NeMonsterType itype, float isx, float isy) {
		name=iname;
		attack=iattack;
		health=ihealth;
		type=itype;
		phScaleX=isx;
		phScaleY=isy;
		phShiftX=0f;
		phShiftY=0f;
	}
	/**
	 * Shared by all instances: createCount counts each create call, staticCount each Static
	 * monster.
	 */
	static int staticCount=0;
	static int createCount=0;
	public void create(NePlatformerGame game, NeMonster monster) {
		createCount++;
		// The region is looked up by name; setname only decides whether the lookup happens.
		if(setname != null) {
			monster.region = game.getRegion(name);
		}
		
		monster.lightBubble = lightBubble;
		
		monster.health=health;
		monster.attack=attack;
		monster.attackTop=attackTop;
		monster.attackLegs=attackLegs;
		monster.attackDelayed=attackDelayed;
		monster.canBeKilledByJumpingOn=canBeKilledByJumpingOn;
		monster.canBeKilledByAutomaticAttacking=canBeKilledByAutomaticAttacking;
		
		if(isTransparent) {
			monster.properties.add(NeProperty.Transparent);
		}
		
		if(hitResistant) {
			monster.properties.add(NeProperty.HitResistant);
		}
		
		// A particle emitter is attached only when a particle region name is set, using the
		// defaults of frequency 0, size 10 by 10 and Droppings unless changed.
		if(particle != null) {
			monster.particle = new NeParticle();
			monster.particle.freq=particleFreq;
			monster.particle.sizex=particleSizeX;
			monster.particle.sizey = particleSizeY;
			monster.particle.region = game.getRegion(particle);
			monster.particle.type = particleType;
		
		}
		
		// These three types share one nucleus path and differ only in body type and whether the
		// sprite follows physics.
		if(type==NeMonsterType.Static || type == NeMonsterType.Dynamic || type == NeMonsterType.Kinematic) {
			monster.nucleus = game.elements.world.createMonsterNucleus(
					monster.getX()+(monster.getWidth()-monster.getWidth()*phScaleX)/2f, 
					monster.getY()+(monster.getHeight()-monster.getHeight()*phScaleY)/2f, 
					monster.getWidth()*phScaleX, monster.getHeight()*phScaleY, monster.getRotation(), false, phShiftX, phShiftY);
			monster.nucleus.setData(NeElementType.Monster,0,monster);
			if(type==NeMonsterType.Static) {
				staticCount++;
				
				// Static monsters don't follow physics, and both the body and the wheel are made
				// static; reaching the wheel casts the nucleus to NeNucleusWheeledWithTop, which
				// throws if createMonsterNucleus returns another class.
				monster.followPhysics=false;
				monster.nucleus.setStatic();
				monster.nucleus.body.setType(BodyDef.BodyType.StaticBody);
				((NeNucleusWheeledWithTop)monster.nucleus).wheel.setType(BodyDef.BodyType.StaticBody);
			} else 
			if(type==NeMonsterType.Kinematic) {
				monster.nucleus.body.setType(BodyDef.BodyType.KinematicBody);
				monster.followPhysics=true;
			} else
			if(type==NeMonsterType.Dynamic) {
				monster.nucleus.body.setType(BodyDef.BodyType.DynamicBody);
				monster.followPhysics=true;
			}
		} else if(type==NeMonsterType.Pendulum || type==NeMonsterType.Mallet ) {
			// Moves the sprite by half its size before the nucleus is built, so with x 100 and
			// width 60 the sprite moves to 130 and the shape is placed from there.
			monster.setX(monster.getX()+monster.getWidth()/2f);
			monster.setY(monster.getY()+monster.getHeight()/2f);
			
			if(type==NeMonsterType.Mallet) {
				monster.nucleus = createMalletNucleus(game,
						monster.getX()+(monster.getWidth()-monster.getWidth()*phScaleX)/2f, 
						monster.getY()+(monster.getHeight()-monster.getHeight()*phScaleY)/2f, 
						monster.getWidth()*phScaleX, monster.getHeight()*phScaleY);
			} else {
				monster.nucleus = createPendulumNucleus(game,
						monster.getX()+(monster.getWidth()-monster.getWidth()*phScaleX)/2f, 
						monster.getY()+(monster.getHeight()-monster.getHeight()*phScaleY)/2f, 
						monster.getWidth()*phScaleX, monster.getHeight()*phScaleY);
			}
			NeNucleusWheeledWithTop w = (NeNucleusWheeledWithTop)monster.nucleus;
			
			monster.nucleus.setData(NeElementType.Monster,0,monster);
			// The pivot wheel is tagged Transparent and the swinging body Monster, both pointing
			// back to the same monster.
			w.wheel.setUserData(new NeElementData(NeElementType.Transparent,0,monster));
			monster.followPhysics=true;
			
			// The body swings under gravity around a static pivot that ignores gravity.
			w.body.setType(BodyDef.BodyType.DynamicBody);
			w.wheel.setType(BodyDef.BodyType.StaticBody);
			w.body.setGravityScale(1f);
			w.wheel.setGravityScale(0f);
			
			// Optional per-name swing overrides are copied into monster.variables only when the
			// key exists in settings.
			if(NePlatformerGame.settings.elementsVariables.containsKey(name+":swing:gravity"))
				monster.variables.put("swing:gravity", NePlatformerGame.settings.elementsVariables.get(name+":swing:gravity"));
			
			if(NePlatformerGame.settings.elementsVariables.containsKey(name+":swing:corrections"))
				monster.variables.put("swing:corrections", (Float)NePlatformerGame.settings.elementsVariables.get(name+":swing:corrections"));
			
			// Factor 1 by default; the angular impulse is factor times 10000 divided by
			// MaPhys.multiplier, so factor 2 with a multiplier of 100 gives 200, applied with wake
			// set.
			float initialImpulse=1f;
			if(NePlatformerGame.settings.elementsVariables.containsKey(name+":swing:initialImpulse"))
				initialImpulse=(Float)NePlatformerGame.settings.elementsVariables.get(name+":swing:initialImpulse");
			w.body.applyAngularImpulse(initialImpulse*10000f / MaPhys.multiplier, true);
		} else if(type == NeMonsterType.Knife) {
			monster.setX(monster.getX()+monster.getWidth()/2f);
			monster.setY(monster.getY()+monster.getHeight()/2f);
			
			monster.nucleus = createKnifeNucleus(game,
					monster.getX()+(monster.getWidth()-monster.getWidth()*phScaleX)/2f, 
					monster.getY()+(monster.getHeight()-monster.getHeight()*phScaleY)/2f, 
					monster.getWidth()*phScaleX, monster.getHeight()*phScaleY);
			NeNucleusWheeledWithTop w = (NeNucleusWheeledWithTop)monster.nucleus;
			
			monster.nucleus.setData(NeElementType.Monster,0,monster);
			w.wheel.setUserData(new NeElementData(NeElementType.Transparent,0,monster));
			monster.followPhysics=true;
			
			w.body.setType(BodyDef.BodyType.DynamicBody);
			w.wheel.setType(BodyDef.BodyType.StaticBody);
			// The knife body is dynamic around a static pivot and is marked to return to angle 0.
			monster.properties.add(NeProperty.ReturnsToAngle0);
		} else if(type == NeMonsterType.KnifeStatic) {
			monster.setX(monster.getX()+monster.getWidth()/2f);
			monster.setY(monster.getY()+monster.getHeight()/2f);
			
			monster.nucleus = createKnifeNucleus(game,
					monster.getX()+(monster.getWidth()-monster.getWidth()*phScaleX)/2f, 
					monster.getY()+(monster.getHeight()-monster.getHeight()*phScaleY)/2f, 
					monster.getWidth()*phScaleX, monster.getHeight()*phScaleY);
			NeNucleusWheeledWithTop w = (NeNucleusWheeledWithTop)monster.nucleus;
			
			// Turns the sprite rotation from degrees into radians and applies it to the body while
			// keeping its position.
			w.body.setTransform(w.body.getPosition(), (float)Math.toRadians(monster.getRotation()));
			
			monster.nucleus.setData(NeElementType.Monster,0,monster);
			w.wheel.setUserData(new NeElementData(NeElementType.Transparent,0,monster));
			monster.followPhysics=true;
			
			// Kinematic, so the body moves only by set velocities, not by gravity or contacts.
			w.body.setType(BodyDef.BodyType.KinematicBody);
			w.wheel.setType(BodyDef.BodyType.StaticBody);
		} else
		//Normal, flying and so on ...
		if(type==NeMonsterType.Normal || type==NeMonsterType.NormalStatic 
				|| type==NeMonsterType.Flying || type==NeMonsterType.Hidable || type==NeMonsterType.HidableAndRollable
				|| type==NeMonsterType.Ghost
				) {
			// Same nucleus path as the box types, but these also get an animation.
			monster.nucleus = game.elements.world.createMonsterNucleus(
					monster.getX()+(monster.getWidth()-monster.getWidth()*phScaleX)/2f, 
					monster.getY()+(monster.getHeight()-monster.getHeight()*phScaleY)/2f, 
					monster.getWidth()*phScaleX, monster.getHeight()*phScaleY, monster.getRotation(), false, phShiftX, phShiftY);
			if(type==NeMonsterType.NormalStatic) monster.nucleus.setStatic();
			monster.nucleus.setData(NeElementType.Monster,0,monster);
			monster.followPhysics=true;
			// The atlas is looked up by name; Flying starts in fly, all others in stand.
			monster.animated = new NeAnimated(monster,game.getAnimationAtlas(name),name);
			if(type==NeMonsterType.Flying)
				monster.defaultAnimation="fly";
			else
				monster.defaultAnimation="stand"; 
			monster.animated.pushAnimation(monster.defaultAnimation, false, true);
			// Scale is relative to a 200-wide reference: width 100 gives 0.5, and a
			// name:animated:scale of 1.5 then makes it 0.75.
			monster.animated.animScale=monster.getWidth()/200f;
			if((NePlatformerGame.settings.elementsVariables.containsKey(name+":animated:scale")))
				monster.animated.animScale*=(Float)NePlatformerGame.settings.elementsVariables.get(name+":animated:scale");
			// Draws the animation offset by half the width and a quarter of the height.
			monster.animated.animShiftX=monster.getWidth()/2;
			monster.animated.animShiftY=monster.getHeight()/4f;
			// Re-applies the current position, size and rotation after the nucleus and animation
			// exist.
			monster.set(monster.getX(), monster.getY(), monster.getWidth(), monster.getHeight(), monster.getRotation());
			if(type==NeMonsterType.NormalStatic) {
				monster.nucleus.setStatic();
				
				// Unlike Static, NormalStatic still follows physics.
				monster.followPhysics=true;
				monster.animated.fixRotationSpecial();
			}
		}
	}
	
	/**
	 * Builds the swing nucleus: a body shaped as a rectangle for a mallet or a diamond otherwise,
	 * sized 0.45*wi by 0.15*he with a -0.35*he offset, a top fixture, and a pivot circle of radius
	 * 0.1*he placed half a height above (x,y). With wi 100 and he 200 the shape is 45 by 30 and
	 * the pivot sits 100 up with radius 20.
	 */
	public NeNucleusWheeledWithTop pendulumCreate(boolean mallet, NePlatformerGame game, float x, float y, float wi, float he) {
		NeNucleusWheeledWithTop nucleus = new NeNucleusWheeledWithTop();
		float wi2=wi/2f, he2 = he/2f;
		if(mallet) {
			nucleus.body = game.elements.world.phys.addRectangle(x, y, 0.45f*wi,0.15f*he , 1f, 0f, -0.35f*he, 0f);
			nucleus.top = game.elements.world.phys.addRectangleSensor(nucleus.body, 0f, -he*0.35f, wi,  he2*0.2f);
		} else {
			nucleus.body = game.elements.world.phys.addDiamond(x, y, 0.45f*wi,0.15f*he , 1f, 0f, -0.35f*he, 0f);
			nucleus.top = game.elements.world.phys.addRectangleSensor(nucleus.body, 0f, -he*0.35f, wi,  he2*0.2f);
		}
		        nucleus.body.setFixedRotation(false);
		        // The top fixture is made as a sensor and then turned solid so it collides.
		        nucleus.top.setSensor(false);
		        
				MaPhys phys = game.elements.world.phys;
				
		        // the pivot wheel sits at the upper end, the body swings below it
		        nucleus.wheel = 
				MaPhys.addCircle(x, y+he*0.5f, he*0.1f, 1f);
				
				nucleus.wheel.setAngularDamping(0);
		        
		        RevoluteJointDef jointDef = new RevoluteJointDef();
		        jointDef.initialize(nucleus.body, nucleus.wheel, nucleus.wheel.getWorldCenter()); 
		        // With the motor off, the torque and speed values have no effect unless the motor
		        // is enabled later; with no limit the body can swing all the way round.
		        jointDef.enableMotor = false;  
		        jointDef.maxMotorTorque = 100.0f;
		        jointDef.motorSpeed = (-1000.0f);
		        // The body and its pivot wheel don't collide with each other.
		        jointDef.collideConnected=false;
		        jointDef.enableLimit=false;
		        nucleus.motor = (RevoluteJoint) MaPhys.world.createJoint(jointDef);
		        
		        
		        // Four sensor circles of radius 2: left1 and right1 sit 10 beyond each side at
		        // centre height, left2 and right2 10 inside each side and 10 below the bottom, so
		        // wi 100 puts left1 at -60 and left2 at -40.
		        nucleus.left1 = game.elements.world.phys.addCircleFixture(nucleus.body, -wi2-10f, 0f, 2f);
		        nucleus.right1 =game.elements.world.phys.addCircleFixture(nucleus.body, +wi2+10f, 0f, 2f);
		        
		        nucleus.left1.setSensor(true);
		        nucleus.right1.setSensor(true);
		        
		        
		        nucleus.left2 = game.elements.world.phys.addCircleFixture(nucleus.body, -wi2+10f, -he2-10f, 2f);
		        nucleus.right2 =game.elements.world.phys.addCircleFixture(nucleus.body, +wi2-10f, -he2-10f, 2f);

		        nucleus.left2.setSensor(true);
		        nucleus.right2.setSensor(true);
		        
			// Replaces the computed mass with 10, centred 0.5 up from the body origin, and removes
			// angular damping so the swing isn't slowed by damping.
			MassData data = nucleus.body.getMassData();
			data.mass = 10f;
			data.center.set(0, 0.5f);
			nucleus.body.setMassData(data);
			nucleus.body.setAngularDamping(0f);
		return nucleus;
	}
	/**
	 * Mallet variant of pendulumCreate, with a rectangle body.
	 */
	public NeNucleus createMalletNucleus(NePlatformerGame game, float x, float y, float wi, float he) {
		return pendulumCreate(true, game, x,y,wi,he);		
	}
	/**
	 * Pendulum variant of pendulumCreate, with a diamond body.
	 */
	public NeNucleus createPendulumNucleus(NePlatformerGame game, float x, float y, float wi, float he) {
		return pendulumCreate(false, game, x,y,wi,he);		
	}
	/**
	 * Like pendulumCreate, but the body is a full-width, half-height rectangle and the pivot of
	 * radius 0.2*he sits at (x,y) itself.
	 */
	public NeNucleus createKnifeNucleus(NePlatformerGame game, float x, float y, float wi, float he) {
		NeNucleusWheeledWithTop nucleus = new NeNucleusWheeledWithTop();
		
		float wi2=wi/2f, he2 = he/2f;
		nucleus.body = game.elements.world.phys.addRectangle(x, y, wi,  0.5f*he, 1f);
        
        nucleus.body.setFixedRotation(false);
       // The top fixture is shifted left and down inside the body and spans 1.13 half-widths.
       nucleus.top = game.elements.world.phys.addRectangleSensor(nucleus.body, -wi2*0.4f, -he2*0.4f, wi2*1.13f,  0.2f*he2);
        nucleus.top.setSensor(false);
        
	        MaPhys phys = game.elements.world.phys;
	        nucleus.wheel = 
			MaPhys.addCircle(x, y, he*0.2f, 1f);
			nucleus.wheel.setAngularDamping(0);
	        RevoluteJointDef jointDef = new RevoluteJointDef();
	        jointDef.initialize(nucleus.body, nucleus.wheel, nucleus.wheel.getWorldCenter());            
	        jointDef.enableMotor = false;  
	        // A very high torque cap, so the motor, if enabled, would hold its speed against
	        // almost any load.
	        jointDef.maxMotorTorque = 100000000.0f;
	        jointDef.motorSpeed = (-1000.0f);
	        jointDef.collideConnected=false;
	        nucleus.motor = (RevoluteJoint) MaPhys.world.createJoint(jointDef);
	        
	       
	        nucleus.left1 = game.elements.world.phys.addCircleFixture(nucleus.body, -wi2-10f, 0f, 2f);
	        nucleus.right1 =game.elements.world.phys.addCircleFixture(nucleus.body, +wi2+10f, 0f, 2f);
	        
	        nucleus.left1.setSensor(true);
	        nucleus.right1.setSensor(true);
	        
	        
	        nucleus.left2 = game.elements.world.phys.addCircleFixture(nucleus.body, -wi2+10f, -he2-10f, 2f);
	        nucleus.right2 =game.elements.world.phys.addCircleFixture(nucleus.body, +wi2-10f, -he2-10f, 2f);

	        nucleus.left2.setSensor(true);
	        nucleus.right2.setSensor(true);
	        
			// A small mass of 0.15 at the centre and angular damping of 5000 make the knife resist
			// spinning around its pivot.
			MassData data = nucleus.body.getMassData();
			data.mass = 0.15f;
			data.center.set(0f, 0f);
			nucleus.body.setMassData(data);
			
			nucleus.body.setAngularDamping(5000);
		return nucleus;
	}

}
