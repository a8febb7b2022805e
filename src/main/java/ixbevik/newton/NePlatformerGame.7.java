package ixbevik.newton;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import ixbevik.lib.MaPhys;
import ixbevik.lib.simple.Msi;
import ixbevik.lib.simple.MsiStatus;

public abstract class NePlatformerGame extends Msi implements NeIActorReaction {

	public static NeSettings settings = new NeSettings();

	public NePlatformerElements elements = new NePlatformerElements();

	public int multiplayer = 1;

	public void arrowContactBegins(NeElementData data1, Fixture fixture, NeElementData data2, Contact contact) {
		if (data2.type == NeElementType.MonsterTop
				|| data2.type == NeElementType.MonsterLegs)
			return;
		
		if(data2.actor instanceof NeActorPlus){
			
			if(((NeActorPlus)data2.actor).properties.contains(NeProperty.DontFollowArrows)){
				return;
			}
			if(((NeActor)data2.actor).type == -100) return;
			
		}else if(data2.actor instanceof NeActor){
			if(((NeActor)data2.actor).type == -100) return;
		}
		
		// Only the first motion whose actor matches is handled; every path inside the match
		// returns, so later motions for the same actor are never touched.
		for (int i = 0; i < elements.motions.size; i++) {
			NeMotion m = elements.motions.get(i);
			if (m.actor == data2.actor) {
				// Once an ArrowIgnore has been hit, every later arrow contact for this actor is
				// dropped, because nothing in this class clears ignoreNext again.
				if(m.ignoreNext == true){
					return;
				}
				if (data1.type == NeElementType.ArrowEye) {
					m.onlyWhenInEyeSight = true;

					if (data1.actor instanceof NeWall) {
						NeWall aw = (NeWall) data1.actor;
						m.eyeSightPoint.x = aw.x;
						m.eyeSightPoint.y = aw.y;
					}
					return;
				} else if (data1.type == NeElementType.ArrowStopStop) {
					m.dirArrows.x = 0;
					m.dirArrows.y = 0;
					m.arrowType = NeElementType.ArrowStopStop;
					return;
				}else if (data1.type == NeElementType.ArrowField) {
					m.onlyWhenInField = true;
					return;
				}else if (data1.type == NeElementType.ArrowX2) {
					m.speedMultiplier = 2f;
					return;
				}else if (data1.type == NeElementType.ArrowX3) {
					m.speedMultiplier = 3f;
					return;
				}else if (data1.type == NeElementType.ArrowX4) {
					m.speedMultiplier = 4f;
					return;
				}else if (data1.type == NeElementType.ArrowD2) {
					m.speedMultiplier = 1/2f;
					return;
				}else if (data1.type == NeElementType.ArrowD3) {
					m.speedMultiplier = 1/3f;
					return;
				}else if (data1.type == NeElementType.ArrowD4) {
					m.speedMultiplier = 1/4f;
					return;
				}else if (data1.type == NeElementType.ArrowIgnore) {
					m.ignoreNext = true;
					return;
				}

				// Modifier arrows (eye, stop, field, speed and ignore) returned above without
				// changing direction; only direction arrows get this far and reset arrowCount.
				m.arrowCount=0;
				m.arrowType = data1.type;
				m.actor.followPhysics = true;

				// The pooled vector must go back to the pool; every path from here on reaches the
				// free call below.
				Vector2 dirOld = Msi.poolOfVectors.obtain();
				dirOld.set(m.dirArrows);

				NeWall aw = (NeWall) data1.actor;
				m.dirArrows.x = 0;
				m.dirArrows.y = 1;
				// The direction is the unit vector (0,1) turned to the wall rotation plus 90
				// degrees, e.g. r = 0 gives an angle of 90.
				m.dirArrows.setAngle(aw.r + 90);

				// For a round arrow dirArrows no longer holds a direction; it holds the arrow's
				// centre point, and the rotation goes to dirAngle.
				if (data1.type == NeElementType.ArrowRound) {
					m.dirArrows.x = aw.x + aw.width / 2;
					m.dirArrows.y = aw.y + aw.height / 2;
					m.dirAngle = aw.r;
				} else {
					if (data1.type == NeElementType.ArrowDouble
							|| data1.type == NeElementType.ArrowDoubleStop) {

						// pick whichever of the two arrow directions is closer to the previous one
						float diff1 = Math.abs(m.dirArrows.angle() - dirOld.angle());
						// Wraps the angle gap across 0/360 so that, for example, 350 and 10 count
						// as 20 apart and not 340.
						if (diff1 > 180)
							diff1 = dirOld.angle() + 360 - m.dirArrows.angle();

						m.dirArrows.x = 0;
						m.dirArrows.y = 1;

						// The second candidate is the wall rotation itself, which is 90 degrees
						// less than the first; the one closer to the previous heading is kept.
						m.dirArrows.setAngle(aw.r + 90 - 90);
						float diff2 = Math.abs(m.dirArrows.angle() - dirOld.angle());
						if (diff2 > 180)
							diff2 = dirOld.angle() + 360 - m.dirArrows.angle();
						if (diff2 > diff1) {
							m.dirArrows.x = 0;
							m.dirArrows.y = 1;
							m.dirArrows.setAngle(aw.r + 90);
						}
					}
				}
				Msi.poolOfVectors.free(dirOld);
				return;
			}
		}

		if (data2.actor instanceof NeCoin) {
			// Whatever motionType and speed are passed, addMotion always stores FollowArrows with
			// speed 1.
			addMotion((NeActor) data2.actor, NeMotionType.FollowArrows, 1);
			NeCoin coin = ((NeCoin) data2.actor);
			coin.rotator.setVisible(false);
			// Re-enters this method now that the actor has a FollowArrows motion, so the loop
			// above finds it and applies the arrow; without the addMotion just before, this call
			// would recurse forever.
			arrowContactBegins(data1, fixture, data2, contact);
		} else if (data2.type == NeElementType.Collectable) {
			addMotion((NeActor) data2.actor, NeMotionType.FollowArrows, 1);
			arrowContactBegins(data1, fixture, data2, contact);
		} else if (data2.type == NeElementType.Monster) {
			addMotion((NeActor) data2.actor, NeMotionType.FollowArrows, 1);
			arrowContactBegins(data1, fixture, data2, contact);
		}

	}

	
	
	public void addMotion(NeActor actor, NeMotionType motionType, float speed) {
		NeMotion motion = new NeMotion();
		motion.actor = actor;
		motion.type = NeMotionType.FollowArrows;
		motion.speed = 1;
		motion.init();
		elements.motions.add(motion);
		
		if(actor.nucleus!=null){
			if(actor.nucleus.body!=null){
				// A static body is not moved by the physics step, so it is queued for a switch to
				// kinematic, which the motion can then drive.
				if(actor.nucleus.body.getType() == BodyDef.BodyType.StaticBody){
					addToDo("nucleus:toKinematic", actor);
					
				}
			}
		}
	}


	public void characterContactLegsBegins(NeElementData data1, Fixture f, NeElementData data2, Contact contact) {
		if (data2.type == NeElementType.Object) {
			NeCharacter ac = (NeCharacter) data1.actor;
			if(ac.idata==null) return;
			if (data1.canStandOn(data2, contact)) {

				if (data2.type == NeElementType.Object) {
					if (data2.actor instanceof NeObject) {
						if(ac.nucleus!=null && ac.nucleus.body!=null){
							if(ac.idata==null) return;
							
							// touchedEarth below zero together with jumps equal to 1000 counts as
							// jumping onto the object; any other landing counts as standing on it.
							if(ac.idata.touchedEarth < 0 && ac.idata.jumps==1000){
								((NeObject)data2.actor).jumpOn(ac);
							}else{
								((NeObject)data2.actor).standOn(ac);
							}
							if( ((NeObject)data2.actor).properties.contains(NeProperty.SemiTransparent) ){
								// For a semi-transparent object the contact is turned off only for
								// this step, so the character can pass through it after standing
								// on it is handled.
								contact.setEnabled(false);
							}
						}
					}
				}
			}
		}else{
			
			if (data2.type == NeElementType.Exit) {
				if(state.status == MsiStatus.InGame){
					NeCharacter ac = (NeCharacter) data1.actor;
					levelExit(ac);
				}
			}else
			if (data2.type == NeElementType.Teleport) {
				
				NeObject teleport = (NeObject)data2.actor;
				int mytarget = teleport.variables.getInt("totarget", -1);
				if(mytarget == -1) return;
				NeObject target = null;
				for(NeObject target2 : elements.objects){
					// When several objects share the same target number, the last one in the list
					// wins.
					if(target2.variables.getInt("target", -1) == mytarget) target = target2;
				}
				if(target == null) return;
				
				NeCharacter ac = (NeCharacter) data1.actor;
				ac.variables.put("teleportx", target.getCenterX());
				ac.variables.put("teleporty", target.getCenterY());
				
				
				// The teleport is queued rather than done here, because bodies should not be moved
				// from inside a contact callback; the target is handed on through the teleportx
				// and teleporty variables.
				this.addToDo("character:teleport",ac);
				
				
				NeCommonAnimations.playAnimation(target.variables.getCommonAnimation("teleport", NeCommonAnimations.RiseShow), target);
			}
		}
		
	}
	
public void levelExit(NeCharacter ac) {
	
	// Guards against a second call for the same exit, which would add the 1000 bonus and show the
	// finish screen twice.
	if(state.status == MsiStatus.FinishedSuccess){
		return; //exit call twice
	}
	
	if(!ac.isDead){
		state.status = MsiStatus.FinishedSuccess;
		ac.score+=1000;
		updateScore();
		for(NeCharacter a: elements.characters){
			a.stop();
		}
		
		if(ac.animated!=null){
			ac.animated.pushAnimation("exit", false, true, 1000);
		}
		this.addToDo("level:finished", ac);
		
		if(multiplayer>1){
			showFinishLevelMultiplayer();
		}else{
			showFinishLevel();
		}
	}else{
		if(multiplayer>1){
			// In multiplayer a dead character is bubbled for as long as any other character is
			// alive; the level fails only when no one else is left.
			boolean end = true;
			for (NeCharacter ac2 : elements.characters) {
				if (ac2 != ac && !ac2.isDead)
					end = false;
			}
			if(!end){
				addCharacterBubble(ac);
				ac.score-=500;
				// The 500 penalty never takes the score below zero.
				if(ac.score<0) ac.score = 0;
				updateScore();
				return;
			}else{
				state.status = MsiStatus.FinishedFailure;
				showFailLevel();
			}
		}else{
			state.status = MsiStatus.FinishedFailure;
			showFailLevel();
		}
	}
}

public void unBubbleCharacter(NeCharacter ac, int number){
	if(ac.nucleus!=null){
		NeNucleusWheeled nn = ((NeNucleusWheeled)ac.nucleus);
		NeElementData data = (NeElementData) nn.body.getUserData();
		NeElementData wheeldata = (NeElementData) nn.wheel.getUserData();
		nn.motor.enableMotor(false);
		nn.motor.setMaxMotorTorque(100000);
		nn.motor.setMotorSpeed(0);
		nn.motor.enableLimit(false);
		nn.body.setGravityScale(1);
		nn.wheel.setGravityScale(1);
		
		data.type = NeElementType.Character;
		wheeldata.type = NeElementType.CharacterLegs;
	
		
		// The character at index number supplies the position and movement state used to bring the
		// bubbled character back.
		NeCharacter src = elements.characters.get(number);
		
		if(src==null) return;
		
		ac.set(src.getX(), src.getY(), src.getWidth(), src.getHeight(), 0f);
		NeNucleusWheeled n = ((NeNucleusWheeled) elements.createNeCharacterNucleus(src.getX(), src.getY(),
		ac.getWidth(), ac.getHeight(), 0f));
		
		int value = data.value;
		Object actor =  data.actor;
		// The old body and wheel are destroyed only after their value and actor have been read,
		// because the new nucleus gets the same user data.
		MaPhys.destroyBody(((NeNucleusWheeled) ac.nucleus).body);
		MaPhys.destroyBody(((NeNucleusWheeled) ac.nucleus).wheel);
		
		ac.nucleus = n;
		ac.nucleus.setData(NeElementType.Character, value, actor);
		ac.nucleus.body.setSleepingAllowed(false);
		
		((NeNucleusWheeled) ac.nucleus).wheel.setSleepingAllowed(false);
		
		
		
		MaPhys.setFrictionAndRestitution(ac.nucleus.body,0,0);
		// The wheel gets very high friction while the side sensors get almost none, so the
		// character grips the ground without sticking to walls.
		MaPhys.setFrictionAndRestitution(((NeNucleusWheeled) ac.nucleus).wheel, 100000,0);
		
		((NeNucleusWheeled) ac.nucleus).left1.setFriction(0.025f);
		((NeNucleusWheeled) ac.nucleus).right1.setFriction(0.025f);
		((NeNucleusWheeled) ac.nucleus).left1.setRestitution(0f);
		((NeNucleusWheeled) ac.nucleus).right1.setRestitution(0f);
		
		((NeNucleusWheeled) ac.nucleus).left2.setFriction(0.025f);
		((NeNucleusWheeled) ac.nucleus).right2.setFriction(0.025f);
		((NeNucleusWheeled) ac.nucleus).left2.setRestitution(0f);
		((NeNucleusWheeled) ac.nucleus).right2.setRestitution(0f);
		
		((NeNucleusWheeled) ac.nucleus).left3.setFriction(0.025f);
		((NeNucleusWheeled) ac.nucleus).right3.setFriction(0.025f);

		((NeNucleusWheeled) ac.nucleus).left3.setRestitution(0f);
		((NeNucleusWheeled) ac.nucleus).right3.setRestitution(0f);
		
		
		((NeNucleusWheeled) ac.nucleus).leftTouching=false;
		((NeNucleusWheeled) ac.nucleus).rightTouching=false;
		
		((NeNucleusWheeled) ac.nucleus).leftTouching1=0;
		((NeNucleusWheeled) ac.nucleus).rightTouching1=0;
		
		((NeNucleusWheeled) ac.nucleus).leftTouching2=0;
		((NeNucleusWheeled) ac.nucleus).rightTouching2=0;
		
		((NeNucleusWheeled) ac.nucleus).leftTouching3=0;
		((NeNucleusWheeled) ac.nucleus).rightTouching3=0;
		
		
		ac.idata.state = src.idata.state;
		
		ac.idata.inWater = src.idata.inWater;
		if(ac.idata.inWater>0)
		ac.actionSwims();
		ac.idata.inQuickSand = src.idata.inQuickSand;
		
		ac.idata.inFlight = src.idata.inFlight;
		
		
		
		
		ac.followPhysics = true;
		
		// Being brought back always leaves the character with exactly one life.
		ac.idata.lives = 1;
		
		// These followers are the two bubble images stored by addCharacterBubble; if the character
		// was never bubbled, the get returns nothing here.
		NeFollower f1 = (NeFollower)ac.variables.get("follower1");
		f1.remove();
		NeFollower f2 = (NeFollower)ac.variables.get("follower2");
		f2.remove();
		
		playSound(NeSoundType.UnBubble, ac);
		
		
		ac.animated.currentPriority = 0;
		ac.animated.pushAnimation("jump", false, true);
		ac.idata.bubbled = false;
		ac.isDead = false;
		// Short blinking is raised to 10, which gives a brief blink after the character is
		// released.
		if(ac.idata.blinking <2)
		ac.idata.blinking = 10;
		
	}
}

	public void addCharacterBubble(NeCharacter ac) {
		if(ac.nucleus!=null){
			NeElementData data = (NeElementData) ac.nucleus.body.getUserData();
			NeElementData wheeldata = (NeElementData) ((NeNucleusWheeled)ac.nucleus).wheel.getUserData();
			((NeNucleusWheeled) ac.nucleus).leftTouching=false;
			((NeNucleusWheeled) ac.nucleus).rightTouching=false;
			
			((NeNucleusWheeled) ac.nucleus).leftTouching1=0;
			((NeNucleusWheeled) ac.nucleus).rightTouching1=0;
			
			((NeNucleusWheeled) ac.nucleus).leftTouching2=0;
			((NeNucleusWheeled) ac.nucleus).rightTouching2=0;
			
			((NeNucleusWheeled) ac.nucleus).leftTouching3=0;
			((NeNucleusWheeled) ac.nucleus).rightTouching3=0;
			
			ac.idata.inWater = 0;
			ac.idata.inQuickSand = 0;
			ac.idata.inFlight = 0;
			
			data.type = NeElementType.CharacterBubble;
			wheeldata.type = NeElementType.CharacterBubble;
			NeNucleusWheeled nn = ((NeNucleusWheeled)ac.nucleus);
			// With zero gravity scale the bubbled body floats in place instead of falling.
			nn.body.setGravityScale(0);
			nn.wheel.setGravityScale(0);
			
			ac.followPhysics = true;
		}
		
		float wi = ac.getWidth();
		float he = ac.getHeight();
		// The bubble size is 0.6 times the sum of width and height; a 40 by 60 character gets a
		// bubble of 60.
		float si = (ac.getWidth() + ac.getHeight() ) * 0.6f;

		NeFollower follower = (NeFollower)addImage(new NeFollower(ac, 0, 0), settings.monstersBubble, 0, 0, 0, si, si);
		// This shift centres the bubble on the actor; for the 40 by 60 example the shifts are -10
		// and 0.
		follower.shiftX = (ac.getWidth() - si) * 0.5f;
		follower.shiftY = (ac.getHeight() - si) * 0.5f;
		follower.setOriginCenter();

		follower.addAction(Actions.forever(
			Actions.sequence(
				Actions.scaleTo(0.8f,0.8f,100f),
				Actions.scaleTo(1.2f,1.2f,100f)
			))
		);
		ac.variables.put("follower1", follower);
		grLevel.addActor(follower);


		follower = (NeFollower)addImage(new NeFollower(ac, 0, 0), settings.monstersBubble, 0, 0, 0, si, si);
		follower.shiftX = (ac.getWidth() - si) * 0.5f;
		follower.shiftY = (ac.getHeight() - si) * 0.5f;
		follower.setOriginCenter();

		// The second bubble scales in the opposite phase to the first, so the two images pulse
		// against each other.
		follower.addAction(Actions.forever(
			Actions.sequence(
				Actions.scaleTo(1.2f,1.2f,100f),
				Actions.scaleTo(0.8f,0.8f,100f)
			))
		);

		ac.variables.put("follower2", follower);
		grLevel.addActor(follower);

		ac.idata.bubbled = true;
	}
	
	public void characterContactBegins(NeElementData data1, Fixture fixture, NeElementData data2) {
		if (data2.type == NeElementType.Object) {
			if(data1.actor instanceof NeCharacter){
				NeCharacter ac = (NeCharacter) data1.actor;
				if(ac.idata!=null)
					((NeObject) data2.actor).comeInContact((NeCharacter) data1.actor);
			}
		}
		else if (data2.type == NeElementType.ActionBarrier) {
			NeWall nw = ((NeWall)data2.actor);
			if (nw.onmouseover != null) {
				execute(nw, nw.onmouseover);
			}
			return;
		}
		else if (data2.type == NeElementType.Water) {
		
			if(data1.actor instanceof NeActor){
				NeActor ac = (NeActor)data1.actor;
				if(ac.idata==null) return;
				
				if( ac.nucleus instanceof NeNucleusWheeled  ){
					NeNucleusWheeled wheel = ((NeNucleusWheeled)ac.nucleus);
					// A wheeled character counts water contact only through the left1 fixture, so
					// one body entering the water adds just one.
					if(fixture == wheel.left1){
						ac.idata.inWater++;
						ac.actionSwims();
						playSound(NeSoundType.WaterStart, ac);
					}
				}else{
					ac.idata.inWater++;
					ac.actionSwims();
					playSound(NeSoundType.WaterStart, ac);
				}
			}
			return;
		}
		else if (data2.type == NeElementType.QuickSand) {
			if(data1.actor instanceof NeActor){
				NeActor ac = (NeActor)data1.actor;
				if(ac.idata==null) return;
				
				if( ac.nucleus instanceof NeNucleusWheeled  ){
					NeNucleusWheeled wheel = ((NeNucleusWheeled)ac.nucleus);
					if(fixture == wheel.left1){
						ac.idata.inQuickSand++;
						ac.actionSwims();
						playSound(NeSoundType.SandStart, ac);
					}
				}else{
					ac.idata.inQuickSand++;
					ac.actionSwims();
					playSound(NeSoundType.SandStart, ac);
				}
			}
			return;
		}
		if(data1.actor instanceof NeActor ){
			NeActor ac = (NeActor)data1.actor;
			if( ac.nucleus instanceof NeNucleusWheeled  ){
				NeNucleusWheeled wheel = ((NeNucleusWheeled)ac.nucleus);
				// A side counts as touching a wall only when both of its sensors, 1 and 2, are
				// touching, and the sound plays only on the change from not touching.
				if(fixture == wheel.left1 && data2.type.isSlideWall()){
					wheel.leftTouching1++;
				}else if(fixture == wheel.right1 && data2.type.isSlideWall()){
					wheel.rightTouching1++;
				}
				if(fixture == wheel.left2 && data2.type.isSlideWall()){
					wheel.leftTouching2++;
				}else if(fixture == wheel.right2 && data2.type.isSlideWall()){
					wheel.rightTouching2++;
				}
				if(fixture == wheel.left3 && data2.type.isWallForLegs()){
					wheel.leftTouching3++;
				}else if(fixture == wheel.right3 && data2.type.isWallForLegs()){
					wheel.rightTouching3++;
				}
				
				if(wheel.leftTouching1>0 && wheel.leftTouching2>0){
					if(wheel.leftTouching == false) playSound(NeSoundType.CharacterHitsWall, ac);
					wheel.leftTouching =true;
				}else wheel.leftTouching =false;
				if(wheel.rightTouching1>0 && wheel.rightTouching2>0){
					if(wheel.rightTouching == false) playSound(NeSoundType.CharacterHitsWall, ac);
					wheel.rightTouching =true;
				}else wheel.rightTouching =false;
			}
			
			if (data2.type == NeElementType.PlaceHidden) {
				NePlace place = (NePlace)data2.actor;
				if(place.elements.size==0) return;
				place.hideElements();
				// The sound plays only when the first hidden element is still fully opaque, that
				// is, when the passage is first revealed.
				if(place.elements.get(0).getColor().a == 1) playSound(NeSoundType.ShowHiddenPassage, place);
			}
		}
		
	}
	public void characterContactEnds(NeElementData data1, Fixture fixture, NeElementData data2) {
		if (data2.type == NeElementType.ActionBarrier) {
			NeWall nw = ((NeWall)data2.actor);
			if (nw.onmouseout != null) {
				execute(nw, nw.onmouseout);
			}
			return;
		}	
		if (data2.type == NeElementType.Water) {
			if(data1.actor instanceof NeActor){
				NeActor ac = (NeActor)data1.actor;
				if( ac.nucleus instanceof NeNucleusWheeled  ){
					NeNucleusWheeled wheel = ((NeNucleusWheeled)ac.nucleus);
					if(fixture == wheel.left1){
						// These decrements must mirror the increments on contact begin exactly, or
						// the counts drift and never return to zero.
						ac.idata.inWater--;
						ac.actionSwims();
					}
				}else{
					ac.idata.inWater--;
					ac.actionSwims();
				}

				// Once the character has left all water, a small jump is queued to help it out.
				if (ac.idata.inWater <= 0) this.addToDo("character:smalljump", ac);
			}
			return;
		}
		if (data2.type == NeElementType.QuickSand) {
			if(data1.actor instanceof NeActor){
				NeActor ac = (NeActor)data1.actor;
				if(ac.idata==null) return;
				if( ac.nucleus instanceof NeNucleusWheeled  ){
					NeNucleusWheeled wheel = ((NeNucleusWheeled)ac.nucleus);
					if(fixture == wheel.left1){
						ac.idata.inQuickSand--;
						ac.actionSwims();
					}
				}else{
					ac.idata.inQuickSand--;
					ac.actionSwims();
				}
				if (ac.idata.inQuickSand <= 0) this.addToDo("character:smalljump", ac);
			}
			return;
		}
		if(data1.actor instanceof NeActor ){
			NeActor ac = (NeActor)data1.actor;
			if( ac.nucleus instanceof NeNucleusWheeled  ){
				NeNucleusWheeled wheel = ((NeNucleusWheeled)ac.nucleus);
				if(fixture == wheel.left1 && data2.type.isSlideWall()){
					wheel.leftTouching1--;
				}else if(fixture == wheel.right1 && data2.type.isSlideWall()){
					wheel.rightTouching1--;
				}
				if(fixture == wheel.left2 && data2.type.isSlideWall()){
					wheel.leftTouching2--;
				}else if(fixture == wheel.right2 && data2.type.isSlideWall()){
					wheel.rightTouching2--;
				}
				if(fixture == wheel.left3 && data2.type.isWallForLegs()){
					wheel.leftTouching3--;
				}else if(fixture == wheel.right3 && data2.type.isWallForLegs()){
					wheel.rightTouching3--;
				}
				
				if(wheel.leftTouching1>0 && wheel.leftTouching2>0){
					wheel.leftTouching =true;

				}else wheel.leftTouching =false;
				if(wheel.rightTouching1>0 && wheel.rightTouching2>0){
					wheel.rightTouching =true;
				}else wheel.rightTouching =false;
			}
			
			if (data2.type == NeElementType.PlaceHidden) {
				NePlace place = (NePlace)data2.actor;
				if(place.elements.size==0) return;
				place.showElements();
			}
		}

	}

}
