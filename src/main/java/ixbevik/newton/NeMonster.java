/*
 * Enemy actor that keeps health, a short hit immunity and a red damage flash. attacked lowers
 * health unless immune and calls die once health drops below zero. die is staged: the first call
 * sets health to -1000, which isDead treats as dead, and queues "h:monsterDead"; damage taken
 * after that pushes health below -1000, and the next die sets -Integer.MAX_VALUE. act counts the
 * blink timers down each frame, restores the saved colour, steers the body back to a set angle and
 * keeps an attached image at its offset.
 */
package ixbevik.newton;

import ixbevik.lib.MaImage;
import ixbevik.lib.MaPhys;
import ixbevik.lib.simple.Msi;

public class NeMonster extends NeActorPlus{
	/**
	 * Only the Invisible case of act reads this field.
	 */
	NeActorState state=NeActorState.Normal;
	public int blinking;
	/**
	 * Starts at -1 and counts down to 0, so after the first flash it is never negative and the
	 * colour is saved only once.
	 */
	public int blinkred=-1;//flag which tells if blinkred was initialized
	public NeParticle particle;
	public float health;
	float attack;
	float attackLegs;
	int attackDelayed;
	int attackFrames;
	public float attackTop;
	public MaImage additional;
	public String defaultAnimation;
	public boolean lightBubble=true;
	
	boolean canBeKilledByJumpingOn=false;
	boolean canBeKilledByAutomaticAttacking=false;
	public  boolean attackedOnHead=false;
	
	public boolean attacked(float force) { 
		
		
		// -Integer.MAX_VALUE marks a hit on the head: recorded in attackedOnHead and counted as 1
		// damage. The flag updates even if the hit is ignored below.
		if(force==-Integer.MAX_VALUE){
			 
			attackedOnHead=true;
			force=1;
		}else
			attackedOnHead=false;
		 
		
		// While blinking is above 0 further hits are ignored and false is returned; blinking=5
		// gives 5 act calls of immunity.
		if(blinking>0)return false;
 		
		health-=force;
		// Strictly below zero: health 1 hit by 1 stays alive at 0.
		if(health<0){
			die();
		}
		// Saved before the flash paints red, so the red is never stored as the base colour.
		if(blinkred<0)
			saveColor();
		blinking=5;
		blinkred=5;
		return true;
	}
	/**
	 * act reads these back with a default of 1.
	 */
	public void saveColor(){
		variables.put("r",this.getColor().r);
		variables.put("g",this.getColor().g);
		variables.put("b",this.getColor().b);
	}
	public void die(){ 
		// Pushed on every call, even when the check on the next line returns.
		if(animated!=null)
			animated.pushAnimation("die",false,true,1);
		if(health==-Integer.MAX_VALUE)return;//was already disabled
		// Reached only when damage lands after the first stage, e.g. -1000 hit by 1 gives -1001.
		if(health<-1000){
			health=-Integer.MAX_VALUE;
			
			if(blinkred<0)
				saveColor();
			blinkred=5;
			
		}else{
			health=-1000;
			blinking=35;
			if(blinkred<0)
				saveColor();
			blinkred=5;
			// Requires an image under "attached": its actions are cleared, its end animation plays
			// (Explode unless set) and its removal is queued.
			if(properties.contains(NeProperty.HasSomethingAttached)){
				MaImage attachable=(MaImage)variables.get("attached");
				attachable.clearActions();
				NeCommonAnimations.play(variables.getCommonAnimation("attached:endanim",NeCommonAnimations.Explode),attachable);
				Msi.addToDo("h:removeAttachable",attachable);
			}
			Msi.addToDo("h:monsterDead",this);
		}
	}
	
	public void act(float delta) {
		super.act(delta);
		if(blinking>0)
			blinking--;
		// After a hit both timers start at 5 and blinking drops first: red for four frames, colour
		// restored on the fifth.
		if(blinkred>0){
			blinkred--;
			if(blinking==0||state==NeActorState.Invisible){
				this.getColor().r=variables.getFloat("r",1);
				this.getColor().g=variables.getFloat("g",1);
				this.getColor().b=variables.getFloat("b",1);
			}else{
				//blink red
				this.getColor().r=1f;
				this.getColor().g=0f;
				this.getColor().b=0f;
			}
		}
		
		if(nucleus!=null&&nucleus.body!=null){
			// Fixed-speed turn toward angle 0 with the sign from the current angle; it stops only
			// when the angle equals 0 exactly.
			if(properties.contains(NeProperty.ReturnsToAngle0)){
				if(nucleus.body.getAngle()>0){
					nucleus.body.setAngularVelocity(-500/MaPhys.multiplier);
					
				}else if(nucleus.body.getAngle()<0){
					nucleus.body.setAngularVelocity(500/MaPhys.multiplier);
				}
			}else if(properties.contains(NeProperty.ReturnsToAngle90)){
				// 90 degrees, compared against the Box2D angle in radians.
				if(nucleus.body.getAngle()>Math.PI/2){
					nucleus.body.setAngularVelocity(-500/MaPhys.multiplier);
					
				}else if(nucleus.body.getAngle()<Math.PI/2){
					nucleus.body.setAngularVelocity(500/MaPhys.multiplier);
				}
			}
			}
		// Follows only until die sets health to -1000 or below.
		if(properties.contains(NeProperty.HasSomethingAttached)&& health>-1000){
			
			MaImage attachable=(MaImage)variables.get("attached");
			attachable.setX(this.getX()+variables.getFloat("attached:shiftx", 0));
			attachable.setY(this.getY()+variables.getFloat("attached:shifty", 0));
		}
		
	}
	public void queueDefaultAnimation(){
		animated.pushAnimation(defaultAnimation,true,true);
	}
	/**
	 * Does nothing without an animated; otherwise pushes "attack", then the default loop.
	 */
	public void animateAttack(){
		if(animated!=null){
			animated.pushAnimation("attack",false,false);
			queueDefaultAnimation();
		}
	}
	/**
	 * True for both die stages, -1000 and -Integer.MAX_VALUE.
	 */
	public boolean isDead(){
		if(health<=-1000)
			return true;
		else
			return false;
	}
	public void update(NePlatformerGame game){
		
		
		if(particle!=null)particle.update(game, this);
		
		
	}
	
	  
}
