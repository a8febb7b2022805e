/*
 * Implements the player character on top of NeActor's idata. act runs every tick: it counts down
 * the blinking and attack timers, sets the sprite's alpha, holds an attached object at the
 * character's position and eases the heart images toward a bobbing row. Damage comes in through
 * the attacked overloads. In hearts mode they call loseLife on every hit; otherwise they call it
 * once health drops below zero. loseLife leads to death when lives go negative. updateLives keeps
 * the heart images in step with idata.lives, and detach, actionJumpUp and act share the
 * attachedTo, joint and jointCounter state.
 */
package ixbevik.newton;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;

import ixbevik.lib.MaImage;
import ixbevik.lib.MaPhys;
import ixbevik.lib.simple.Msi;

public class NeCharacter extends NeActor {
	public int score;
	/**
	 * Tick counter raised once per act; it sets the phase of the heart bobbing.
	 */
	public int helper;
	public boolean isHearts;
	/**
	 * One heart image per remaining life; index 0 is the largest and sits nearest the character.
	 */
	Array<MaImage> additions;
	public MaImage shadow;
	/**
	 * Set to 1 by actionMoved, or 2 when the move is sudden.
	 */
	int poof;
	public ArrayMap<String,Object> variables;
	/**
	 * Returns def only when the key is absent; a key stored with a null value yields null.
	 */
	public Object getVariable(String key, Object def){
		if(variables.containsKey(key)){
			return variables.get(key);
		}
		return def;
	}
	public NeCharacter(){
		score=0;
		helper=0;
		isHearts=true;
		additions=new Array<MaImage>();
		variables = new ArrayMap<String,Object>();
		attachedType = NeAttachableType.StaticSlave;
		this.speedMultiplier = 1f;
	}
    @Override
	public void draw(Batch batch, float parentAlpha) {
		if (shadow != null && idata != null) {
			// While grounded, the shadow is placed 6 below the character and fades in by 0.2 per
			// frame, so from 0 it is opaque after 5 frames. When airborne it stays where it was
			// and fades out by 0.05 per frame, taking 20 frames. Alpha is clamped to 0..1.
			if (idata.touchedEarth > 0 && idata.isTouchingEarth) {
				shadow.setY(getY() - 6);
				shadow.setX(getX());
				if (shadow.getColor().a < 1) {
					shadow.getColor().a += 0.2f;
					if (shadow.getColor().a > 1) {
						shadow.getColor().a = 1;
					}
				}
			} else {
				if (shadow.getColor().a > 0) {
					shadow.getColor().a -= 0.05f;
					if (shadow.getColor().a < 0) {
						shadow.getColor().a = 0;
					}
				}
			}
			shadow.draw(batch, parentAlpha);
		}
		super.draw(batch, parentAlpha);
	}    
    public NeActorPlus attachedTo;
    NeAttachableType attachedType;
    public Joint joint;
    /**
     * Set to 25 when a joint is released and counted down to 0 in act.
     */
    int jointCounter;
    public float speedMultiplier;

	/**
	 * The joint is destroyed first, then ground contact, jump counters and shadow alpha are reset
	 * so the character starts again from standing.
	 */
	public void detach() {
		if (joint != null){
			MaPhys.world.destroyJoint(joint);
		}
		joint = null;
		jointCounter = 25;
		idata.touchedEarth = 0;
		idata.jumps = 0;
		if (shadow!=null){
			shadow.getColor().a = 0;
		}
		idata.jumpHit = 0;
		if (animated != null) {
			animated.pushAnimation("stand", false, true);
		}
		idata.state = NeActorState.Standing;
		attachedTo = null;
	}
	
	@Override
	public boolean actionJumpUp(){
		// Objects with ConstantAttachement keep their joint; otherwise the jump releases it as
		// detach does and starts the first jump with jumpImpulse1.
		if(attachedTo != null && joint != null && !attachedTo.properties.contains(NeProperty.ConstantAttachement)) {		
			MaPhys.world.destroyJoint(joint);
			joint = null;
			jointCounter = 25;
			idata.touchedEarth = 0;
			idata.jumps = 0;
			if (shadow!=null){
				shadow.getColor().a = 0;
			}
			idata.jumpHit = 0;
			doFirstJump( 0, idata.jumpImpulse1);
			if (animated != null) {
				animated.pushAnimation("jump", false, true);
			}
			idata.state = NeActorState.Jumping;
			actionMoved(true);
		
			attachedTo = null;
			return false;
		}else{
			return false;
		}
	}
	
	@Override
	public void actionMoved(boolean sudden){
		poof = 1; // small poof
		if(sudden) poof = 2; // bigger poof
	}
	
	public void updateLives(NePlatformerGame game) {
		// Lives are clamped to maxLives first, so there are never more hearts than maxLives.
		if (idata.lives > idata.maxLives){
			idata.lives = idata.maxLives;
		}
		if (NePlatformerGame.settings.livesVisible == NeSettings.NeLivesVisible.FloatingBehindCharacter) {
			isHearts = true;
			// Extra hearts are popped from the end with a breaking animation; missing ones spawn
			// transparent at the character's centre and fade in via fastborn.
			while (additions.size > idata.lives && additions.size > 0) {
				MaImage oldlife = additions.pop();
				NeCommonAnimations.breaking(oldlife);
			}
			while (additions.size < idata.lives) {
				MaImage newlife = NePlatformerGame.addImage((new MaImage()),
					NePlatformerGame.settings.elementLife,
					game.getRegion(NePlatformerGame.settings.elementLife),
					getX() + getWidth() / 2, getY() + getHeight() / 2, getRotation(),
					NePlatformerGame.settings.elementLifeWidth,
					NePlatformerGame.settings.elementLifeHeight);
				newlife.getColor().a = 0;
				newlife.setOriginCenter();
				NeCommonAnimations.fastborn(newlife);
				game.grLevel.addActor(newlife);
				additions.add(newlife);
			}
			int i = 0;
			for (MaImage image : additions) {
				// Each later heart is 5% of the character's height narrower: with height 100 the
				// widths are 20, 15, 10.
				image.setWidth(getHeight() * (0.2f - i * 0.05f));
				image.setHeight(image.getWidth() * NePlatformerGame.settings.elementLifeProp);
				i++;
			}
		}
	}
    @Override
	public void act(float delta) {
		super.act(delta);
		helper++;
		if (jointCounter > 0) {
			jointCounter--;
		}
		if (idata != null) {
			// A blinking of 0 means fully opaque. Positive values count down an invulnerable
			// spell, flashing alpha every 10 ticks (24 gives 0.8, 14 gives 0.2). Negative values
			// keep counting down as a fade-out, e.g. -1 becomes -2 with alpha 0.98, reaching 0 at
			// -100. A bubbled character with negative blinking stays at 0.5.
			if (idata.blinking == 0) {
				getColor().a = 1f;
			}else if (idata.blinking == 1) {
				idata.blinking--;
				getColor().a = 1f;
			} else if (idata.blinking > 0) {
				idata.blinking--;
				if ((idata.blinking / 10) % 2 == 0) {
					getColor().a = 0.8f;
				} else {
					getColor().a = 0.2f;
				}
			} else if (!idata.bubbled) {
				idata.blinking--;
				if (idata.blinking > -100) {
					getColor().a = 1f - (-idata.blinking) / 100f;
				} else {
					getColor().a = 0f;
				}
			}else{
				getColor().a = 0.5f;
			}
			if (idata.attacking > 0){
				idata.attacking--;
			}
			// While flying with an attached object, that object's fx mirrors the skeleton's
			// horizontal flip.
			if (idata.inFlight > 0 && attachedTo != null){
				if (this.animated != null && this.animated.skeleton != null && this.animated.skeleton.getFlipX()) {
					attachedTo.fx = true;
				}else{
					attachedTo.fx = false;
				}
			}
		}
		// Only attached objects without an active physics body are placed here; for a StaticSlave,
		// a NeObject uses the first shiftx/shifty entries, and other actors use their
		// shiftx/shifty variables (default 0) and then sync their nucleus.
		if ((attachedTo != null) && (attachedTo.nucleus == null || attachedTo.nucleus.body == null || !attachedTo.nucleus.body.isActive())) {
			if (attachedType == NeAttachableType.StaticSlave) {
				if (attachedTo instanceof NeObject){
					attachedTo.setX(getX() + ((NeObject) attachedTo).shiftx.get(0));
					attachedTo.setY(getY() + ((NeObject) attachedTo).shifty.get(0));
				}else {
					attachedTo.setX(getX() + attachedTo.variables.getFloat("shiftx",0f));
					attachedTo.setY(getY() + attachedTo.variables.getFloat("shifty",0f));
					if (attachedTo.nucleus != null) attachedTo.nucleus.followActor = 20000f;
					attachedTo.updateNucleus();
				}
			} else if (attachedType == NeAttachableType.FullMovement) {
				//nothing
			}
		}
		if (isHearts) {
			int i = 0;
			for (MaImage image : additions) {
				// Hearts trail left of the character at 0.2 of its height apart; when flipped they
				// sit past its right edge at 0.25 spacing.
				float target = positionX() - i * getHeight() * 0.2f;
				if (animated != null && animated.skeleton.getFlipX()) {
					target = positionX() + i * getHeight() * 0.25f + getWidth();
				}
				image.setX(image.getX() + (target - image.getX()) / 10f);
				// mod is a triangle wave from 20 down to 0 and back over 40 ticks, shifted 5 ticks
				// per heart: helper 0 gives 20, 20 gives 0, 30 gives 10.
				int mod = 20 - (helper + i * 5) % 40;
				if (mod < 0) {
					mod = -mod;
				}
				target = positionY() + getHeight() - image.getHeight() / 2 - getHeight() * 0.1f;
				// The vertical gap closes by a fifth per tick, plus a lift of up to 2 from mod.
				image.setY(image.getY() + (target - image.getY()) / 5f + mod * 0.1f);
				i++;
			}
		}
	}
	
	@Override
	public void move(NeMoveType move, NeIActorReaction reaction, float value){
		// Scaling happens before both calls, so a FullMovement attached object moves by the same
		// scaled amount.
		value *= this.speedMultiplier;
		super.move(move, reaction, value);
		if (this.attachedType == NeAttachableType.FullMovement){
			this.attachedTo.move(move, reaction, value);
		}
	}
	public boolean isDead = false;
	public void death() {
		idata.health = 100f;
		idata.lives = -1;
		// A blinking of -1 starts the fade-out that act runs down to alpha 0.
		idata.blinking = -1;
		isDead = true;
		animated.pushAnimation("death",false, true, 15);
		Msi.addToDo("character:death", this);
	}

	public boolean loseLife() {
		// Ignored while blinking, so hits during invulnerability return false. Lives 0 drops to -1
		// and calls death; lives 2 drops to 1, restarts blinking from blinkingTime and refills
		// health to 100.
		if (idata != null && idata.blinking == 0) {
			if (idata.lives < 0){
				death();
				return true;
			}
			idata.lives--;
			if (idata.lives < 0) {
				death();
			} else {
				idata.blinking = NePlatformerGame.settings.blinkingTime;
				idata.health = 100f;
				if (idata.inWater > 0){
					animated.pushAnimation("swimhurt", false, false, 1);
				}else{
					animated.pushAnimation("hurt", false, false, 1);
				}
			}
			return true;
		}
		return false;
	}
	public boolean isBlinking() {
		// Attacking takes priority, so a character that is blinking but attacking reports false.
		if (isAttacking()) {
			return false;
		}
		if (idata != null && idata.blinking > 0) {
			return true;
		}
		return false;
	}
	
	public boolean isAttacking(){
		if (idata != null && idata.attacking > 0){
			return true;
		}
		return false;
	}

	public boolean attacked(NeMonster monster, float force) {
		if (idata == null){
			return false;
		}
		if(monster.state == NeActorState.Invisible) return false;
		if(monster.health < 0) return false;
		// When the attack timer is a multiple of 30 and the monster's health is at most 100, the
		// character takes no damage and posts "character:attack" instead.
		if (idata.attacking > 0 && monster.health <= 100f && idata.attacking % 30 == 0) {
			Msi.addToDo("character:attack", this);
			return false;
		}
		monster.animateAttack();
		// In hearts mode each hit costs a life. Otherwise force drains health: from 100 with force
		// 30, the fourth hit reaches -20 and costs a life, and loseLife then refills health.
		if (this.isHearts) {
			return loseLife();
		} else {	
			idata.health -= force;
			if (idata.health < 0){
				return (loseLife());
			}else{
				return (false);
			}			 
		}
	}
	
	public boolean attacked(float force){
		// A force of -1 is ignored.
		if(force == -1) return false;
		if (idata == null){
			return false;
		}
		if (this.isHearts) {
			return loseLife();
		} else {	
			idata.health -= force;
			if (idata.health < 0){
				return (loseLife());
			}else{
				return (false);
			}			 
		}
	}

	public boolean attacked(NeProjectile monster, float force) {
		if(force == -1) return false;
		if (idata == null){
			return false;
		}
		if (this.isHearts) {
			return loseLife();
		} else {	
			idata.health -= force;
			if (idata.health < 0){
				return (loseLife());
			}else{
				return (false);
			}			 
		}
	}
	
	public float getFloat(String variable, float defaultValue){		
		if (variables.containsKey(variable)){
			// The stored value must be a Float, or the cast throws ClassCastException.
			return (Float)variables.get(variable);
		}		
		return defaultValue;
	}
}
