/*
 * Connects a drawable scene actor to a Box2D body (the nucleus, which may add a separate wheel
 * body with a motor and side-contact counters), a skeleton animation and a block of per-actor
 * movement state and tuning (idata). Input arrives through move(), which checks that the body and
 * state exist and then passes the request to moveJoystick or moveAutomove according to
 * idata.controltype. Those methods change velocities, forces and wheel spin, choose animations,
 * update idata.state and notify the NeIActorReaction callbacks. On every act the animation,
 * nucleus and idata are updated first, and then the actor copies its position and rotation from
 * the body. Positions are converted between pixels and world units with MaPhys.multiplier, and the
 * body is placed at the actor's centre.
 */
package ixbevik.newton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;

import ixbevik.lib.MaImage;
import ixbevik.lib.MaPhys;
import ixbevik.lib.simple.MsiLog;

/**
 * Subclasses can override actionMoved and actionJumpUp to hook into movement. The walking branches
 * cast this to NeCharacter to read attachedTo and joint.
 */
public class NeActor extends MaImage{

      
	/**
	 * Physics wrapper whose body may be null. A NeNucleusWheeled also carries wheel, motor and the
	 * left/right touching sensors. removeNucleus sets this field to null.
	 */
	public NeNucleus nucleus;
	/**
	 * When present, draw hands all rendering to it and ignores region.
	 */
	public NeAnimated animated;
	/**
	 * Holds counters such as touchedEarth, inWater, inFlight, jumps and accumulated, plus speeds
	 * and impulses. idata.update refreshes it on each act.
	 */
	public NeInteractData idata;

	
	/**
	 * Stops movement and rotation of the physical body
	 */
	public void stop() {
		// Both the body and a wheeled nucleus's wheel are zeroed, and the motor is disabled, so a
		// spinning wheel cannot set the body moving again.
		if ((nucleus != null) && (nucleus.body != null)) {
			nucleus.body.setLinearVelocity(0,0);
			nucleus.body.setAngularVelocity(0);
			
			if (nucleus instanceof NeNucleusWheeled) {
				  ((NeNucleusWheeled) nucleus).wheel.setLinearVelocity(0,0);
				  ((NeNucleusWheeled) nucleus).wheel.setAngularVelocity(0);
				  ((NeNucleusWheeled) nucleus).motor.enableMotor(false);
			}
		}
	}
	/**
	 * Stops only horizontal axis
	 */
	public void stopHorizontal() {
		// Only the horizontal component is cleared, so falling and rising go on.
		if ((nucleus != null) && (nucleus.body != null)) {
			nucleus.setVelocityX(0);
		}
	}
	
	/**
	 * As we can be in mode when we can not move ourselves alone - sometimes certain speed is applied by physics engine
	 * @param newspeed - suggested speed that we want to apply
	 * @return either parameter or current speed
	 */
	public float getForcedMovementX(float newspeed) {
		// While forcedMovement is below 35, input cannot steer: the body's current x speed is
		// returned instead. Wall jumps set forcedMovement to 10, which triggers this. Example:
		// forcedMovement 10, body x -4, newspeed 6 gives -4.
		if ((idata != null) && (idata.forcedMovement < 35)) {
			return nucleus.body.getLinearVelocity().x;
		}
		return newspeed;
	}
	
	
	
	
	
	/**
	 * Moves using Joystick direction, for automove see moveAutomove
	 * @param move       what position we check
	 * @param reaction   what method should do something
	 * @param value      how strong was a push 
	 */
	public void moveJoystick(NeMoveType move, NeIActorReaction reaction, float value) {
	  // fakeMove marks a held jump that was turned into JumpUp. wasAnim records that some branch
	  // already picked an animation, which stops the fallback choice at the end from replacing it.
	  boolean fakeMove = false;
	  boolean wasAnim  = false;
	  
	  // In a bubble each call keeps 90% of the velocity and adds bubbledSpeed*value on the pressed
	  // axis. Example: x speed 10, WalkRight, bubbledSpeed 2, value 1 gives 9+2=11. There is no
	  // return, so the branches below still run.
	  if (idata.bubbled) {
 
			float x = nucleus.body.getLinearVelocity().x*0.9f;
			float y = nucleus.body.getLinearVelocity().y*0.9f;

			if (move==NeMoveType.WalkLeft) {     
 	    		x-=idata.bubbledSpeed*value;

			} else if (move==NeMoveType.WalkUp) {  
 	    		y+=idata.bubbledSpeed*value;
 	    		
			} else if (move==NeMoveType.WalkRight) {
				x+=idata.bubbledSpeed*value;
 	    	  
			} else if (move==NeMoveType.WalkDown) {
				y-=idata.bubbledSpeed*value;
 	    	  
			} 
			nucleus.body.setLinearVelocity(x, y);
  	  
	  }
	  
	  
	  // In flight with a non-Normal fly type, and in water, every held call applies a fresh
	  // impulse and resets jumps to 0. This makes holding the button act as repeated flapping or
	  // swimming.
	  if (move==NeMoveType.JumpHeld) {
		  
		    // we held jump, but we are flying:
		    if (idata.inFlight > 0) {
		    	
		    	if (idata.flyType != NeInteractFlyType.Normal) {
		    	  doFirstJump(0f,idata.flyJumpImpulse);   // it is in reality jump
		    	  idata.jumps=0;
		    	  actionMoved(false);
		    	}
  			  
			  return;
		    }
		    
		    if ( (idata.inWater > 0) ){
			    doFirstJump(0f,idata.swimJumpImpulse);
		    	idata.jumps=0;
			  return;
				
			}
		    
		    
		    
			// A hit being charged blocks held jumps.
			if ( (idata.accumulated > 0)) return;
			idata.jumpIsHeld = true;
			
			
			// A held jump counts as a press while jumpHit is under 18 and the actor is on the
			// ground or UnJump has set jumps to 1000. move becomes JumpUp so the JumpUp branch
			// below handles it.
			if ( (idata.jumpHit < 18) && ((idata.touchedEarth > 0) || (idata.jumps == 1000)) ) { 
				move=NeMoveType.JumpUp;
				fakeMove=true;
			}
			
			// Held jump - limit with floating mechanics
			if (((idata.jumps == 1000)||(idata.jumps == 0)) && (idata.touchedEarth <=0) && (idata.limitSpeedWhenFloating != 0) && (nucleus.body.getLinearVelocity().y<0) && (idata.forcedMovement >= 35)) {
				
				// If we went too low, we could be over limit:
				if (nucleus.body.getLinearVelocity().y < -idata.limitSpeedWhenFloating) nucleus.body.setLinearVelocity(nucleus.body.getLinearVelocity().x, -idata.limitSpeedWhenFloating);
				// The float reaction fires only when entering the float animation. Later held
				// calls just keep pushing it.
				if (animated != null) {
					if (!animated.isCurrentAnimation("float")) reaction.doFloat(this);
					animated.pushAnimation("float",false, true);
		            idata.state = NeActorState.Floating;
					wasAnim=true;
				}
			}

						
		}
		
	  // Normal flight takes over directional, NoButton and Hit input, and the actor is moved on
	  // both axes as if swimming in air.
	  if  ( (idata.inFlight > 0) && (idata.flyType == NeInteractFlyType.Normal) &&  ((move==NeMoveType.WalkLeft) || (move==NeMoveType.WalkRight) || (move==NeMoveType.WalkUp) || (move==NeMoveType.WalkDown)  || (move==NeMoveType.NoButton)  || (move==NeMoveType.Hit)) ) {
      	  // Both axes start from 90% of the current speed, so directions not pressed slowly decay.
      	  float x = nucleus.body.getLinearVelocity().x*0.9f;
    	  float y = nucleus.body.getLinearVelocity().y*0.9f;
    	  
    	  // A negative value is smoothed: its sign is dropped and the pressed axis becomes the
    	  // average of 0.9v and the push, with the other axis kept. Example: x speed 4, flySpeed
    	  // 6, value -1, WalkRight gives (3.6+6)/2 = 4.8.
    	  if (value < 0) {
    		value=-value;
      	    if (move == NeMoveType.WalkLeft) {
      	    	
	    		x-=idata.flySpeed*value;
	    		x/=2;
	    		y=nucleus.body.getLinearVelocity().y;
	    		
	    		
 	    	  
      	    } else if (move == NeMoveType.WalkUp) {
	    		x=nucleus.body.getLinearVelocity().x;
	    		y+=idata.flySpeed*value;
	    		y/=2;
 	    	  

      	    } else if (move==NeMoveType.WalkRight) {

	    		x+=idata.flySpeed*value;
	    		x/=2;
	    		y=nucleus.body.getLinearVelocity().y; 

	    		
	    		
      	    } else if (move==NeMoveType.WalkDown) {
	    		x=nucleus.body.getLinearVelocity().x;
	    		y-=idata.flySpeed*value;
	    		y/=2;
 	    	  
     	    } else if (move==NeMoveType.NoButton) {
	    		// Release with smoothing halves both components.
	    		animStand();
	    		x=nucleus.body.getLinearVelocity().x/2;
	    		y=nucleus.body.getLinearVelocity().y/2;  
 	    	  
     	    } else if (move==NeMoveType.Hit) {
     	        // A hit is started only when neither hit nor shoot is already playing. The return
     	        // skips the velocity update below.
     	        if (!animated.isCurrentAnimation("hit") && !animated.isCurrentAnimation("shoot")) {
	    		  if ((idata!= null) && (idata.bubbled)) return;
	    		  wasAnim = true;
	    		  this.doHit(0);
	    		  reaction.doHit(this, -1);  
				}
     	    	return;
     	    }
    		
    	  } else {
 	    		
	      	    // A non-negative value sets the pressed axis directly to flySpeed*value. The
	      	    // horizontal axis passes through getForcedMovementX, so a forced push still wins.
	      	    if (move == NeMoveType.WalkLeft) {
		    		x=getForcedMovementX(-idata.flySpeed)*value;
		    		y=nucleus.body.getLinearVelocity().y;
		    		
	      	    } else if (move == NeMoveType.WalkUp) {
		    		x=nucleus.body.getLinearVelocity().x;
		    		y=idata.flySpeed*value;

	      	    } else if (move==NeMoveType.WalkRight) {

		    		x=getForcedMovementX(idata.flySpeed)*value;
		    		y=nucleus.body.getLinearVelocity().y; 

	      	    } else if (move==NeMoveType.WalkDown) {
		    		x=nucleus.body.getLinearVelocity().x;
		    		y=-idata.flySpeed*value;
	 	    	  
	     	    } else if (move==NeMoveType.NoButton) {
		    		// x and y keep the 0.9 factor from above, so with no button the velocity loses
		    		// 10% per call.
		    		animStand();
	 	    	  
	     	    } else if (move==NeMoveType.Hit) {
	     	        if (!animated.isCurrentAnimation("hit") && !animated.isCurrentAnimation("shoot")) {
		    		  if ((idata!= null) && (idata.bubbled)) return;
		    		  wasAnim = true;
		    		  this.doHit(0);
		    		  reaction.doHit(this, 0);  
					}
	     	    	return;

	     	    }
    			  
    	  }
    	  
    	  
    	  // animWalk picks "fly" here because inFlight is positive. The velocity is written after
    	  // the hook so the hook cannot overwrite it.
    	  if (move!=NeMoveType.Hit) animWalk();
    	  actionMoved(false);
    	  nucleus.body.setLinearVelocity(x, y);
    	  
		  move=NeMoveType.JumpHeld; // treat as held jump for the animation choice below
 	    
	  } 
	  else
	  if (move==NeMoveType.WalkLeft) {

		    // Reached only by non-Normal fly types. x is set directly and the method returns
		    // before any animation choice.
		    if (idata.inFlight > 0) {
		    	nucleus.body.setLinearVelocity(getForcedMovementX(-idata.flySpeed)*value,nucleus.body.getLinearVelocity().y);
		    	actionMoved(false);
				return;
		    }

			if ( (idata.accumulated > 0)) return;
	  		// The skeleton is mirrored to face left. act later flips it by velocity as well.
	  		if ( animated != null ) animated.skeleton.setFlipX(true);

		    
			// Swimming: a wheeled actor on the ground drives its wheel, anything else has its
			// body's x speed set. Both paths return and skip walk animation and wall handling.
			if ( (idata.inWater > 0) ) {
		    	actionMoved(false);

				if ((nucleus instanceof NeNucleusWheeled) && (idata.touchedEarth > 0)) {
					NeNucleusWheeled nw = (NeNucleusWheeled) nucleus;
					// Walking left uses positive angular velocity and walking right negative (see
					// the WalkRight branch). The factor 3.14 scales the speed to wheel spin.
					nw.wheel.setAngularVelocity(idata.swimWalkSpeed*3.14f*value);
					
				} else {
					nucleus.body.setLinearVelocity(getForcedMovementX(-idata.swimWalkSpeed)*value,nucleus.body.getLinearVelocity().y);
					
				}
				return;
				
			} else  
			if ((nucleus instanceof NeNucleusWheeled) && (idata.touchedEarth > 0)) {
			    NeNucleusWheeled nw = (NeNucleusWheeled) nucleus;
		
				  nw.wheel.setAngularVelocity(idata.walkSpeed*3.14f*value);
	  		      if ((animated != null) && (idata.jumpHit>10)) {
	  		    	  animWalk();
	  		    	// walkFrame grows by one per walking call. NoMove, NoButton and JumpUp reset
	  		    	// it to 0.
	  		    	reaction.doWalk(this, idata.walkFrame++);
	  		    	idata.state = NeActorState.Walking;
	  		    	wasAnim=true;
	  		      }
			} else
	    	// Moved by someone :
  		    if (((NeCharacter)this).attachedTo != null && ((NeCharacter)this).joint != null)  {
  		      // When attached to something through a joint, the actor walks at rise speed.
  		      nucleus.body.setLinearVelocity(getForcedMovementX(-idata.riseWalkSpeed*value),nucleus.body.getLinearVelocity().y);
  		      reaction.doWalk(this, idata.walkFrame++);
  		      
  		      
	  		}
	  		
	  		// We are dropping down - we cannot jump, no additional speed:
  		    else if ((idata.touchedEarth < 0) && (idata.jumps==0))  {
  		      // The branches below are checked in order and the first match wins. Airborne with
  		      // jumps at 0 (a fall with no jump) uses the heavy-drop speed.
  		      nucleus.body.setLinearVelocity(getForcedMovementX(-idata.heavydropWalkSpeed*value),nucleus.body.getLinearVelocity().y);
  		      
  		      
	  		}
  		    else if ((idata.touchedEarth < 0) && (idata.state == NeActorState.Floating) )  { 
  		      // While floating on a held jump, the drop speed applies.
  		      nucleus.body.setLinearVelocity(getForcedMovementX(-idata.dropWalkSpeed*value),nucleus.body.getLinearVelocity().y);
  		
  		      
	  		}
  		    
	  		// Our motion is up - additional X speed while jumping:
  		    else if ((idata.touchedEarth<0) && nucleus.body.getLinearVelocity().y>0) {
  		      // While still rising from a jump, the faster rise speed is used.
  		      nucleus.body.setLinearVelocity(getForcedMovementX(-idata.riseWalkSpeed*value),nucleus.body.getLinearVelocity().y);
  		    
  		      
	  		}
	  		
	  		// We just started dropping - remember the direction of the jump:
  		    else if ((idata.touchedEarth < 0) && (idata.lastJumpDirection == Integer.MAX_VALUE) ) {
  		      // doFirstJump sets lastJumpDirection to Integer.MAX_VALUE. The first airborne call
  		      // records the jump's heading with a 0.1 dead zone: 1 right, -1 left, 0 none.
  		      if (nucleus.body.getLinearVelocity().x>0.1f) idata.lastJumpDirection=1;
  		      else if (nucleus.body.getLinearVelocity().x<-0.1f) idata.lastJumpDirection=-1;
  		      else idata.lastJumpDirection=0;
  		      nucleus.body.setLinearVelocity(getForcedMovementX(-idata.dropWalkSpeed*value),nucleus.body.getLinearVelocity().y);
  		     
  		      
	  		}
  		    // We are already dropping - we jumped to right
  		    else if ((idata.touchedEarth < 0) && ((idata.lastJumpDirection == 1)|| (idata.lastJumpDirection == 2) || (idata.lastJumpDirection == 0) )) {
  		      // Steering left after a jump heading right or straight is marked 2 and capped at
  		      // drop speed for the rest of the fall.
  		      idata.lastJumpDirection=2;
  		      nucleus.body.setLinearVelocity(getForcedMovementX(-idata.dropWalkSpeed*value),nucleus.body.getLinearVelocity().y);
  		    
  		      
	  		}
  		    
	  		// We are dropping - we jumped to the left - we keep moving left with rise speed:
  		    else if ((idata.touchedEarth < 0) && (idata.lastJumpDirection == -1) ) {
  		      // Continuing left after a leftward jump keeps rise speed, so keeping the jump's own
  		      // heading is rewarded.
  		      nucleus.body.setLinearVelocity(getForcedMovementX(-idata.riseWalkSpeed*value),nucleus.body.getLinearVelocity().y);
  		
  		      
	  		} else {
  		      // Ground walking without a wheel. Unlike the airborne cases, this is not filtered by
  		      // getForcedMovementX.
  		      nucleus.body.setLinearVelocity(-idata.walkSpeed*value,nucleus.body.getLinearVelocity().y);
  		      
	  		}
		   

			// A nucleus that is not wheeled has no side sensors.
			NeNucleusWheeled nw = nucleus instanceof NeNucleusWheeled ? (NeNucleusWheeled) nucleus : null;
  			// The lower left sensor is free while the second one touches. The vertical speed is
  			// then replaced with walkSpeed*value and the chosen x speed is kept.
  			if  (nw != null && nw.leftTouching1<=0 && nw.leftTouching2>0) { // we are just close to a wall
  		      nucleus.body.setLinearVelocity(nucleus.body.getLinearVelocity().x,idata.walkSpeed*value);
  			}


			// Every left walk that did not return early ends here, including attached and airborne
			// ones.
			actionMoved(false);
	  		
  		} else  
  
		if (move==NeMoveType.NoMove) {
  			// Idle stops the wheel. Horizontal speed is halved only when forcedMovement is at
  			// least 35 and forcedContinuity equals 35.
  			idata.walkFrame=0;
			if (nucleus instanceof NeNucleusWheeled) {
			    NeNucleusWheeled nw = (NeNucleusWheeled) nucleus;
				nw.wheel.setAngularVelocity(0);
				if ( ((idata == null) || (idata.forcedMovement >= 35)) && (idata.forcedContinuity == 35) ) {
				  nw.body.setLinearVelocity(nw.body.getLinearVelocity().x/2,nw.body.getLinearVelocity().y);
				} 
			}
  			

  		} else  
  		
		if (move==NeMoveType.NoButton) {
  			// NoButton is handled the same way as NoMove.
  			idata.walkFrame=0;
			if (nucleus instanceof NeNucleusWheeled) {
			    NeNucleusWheeled nw = (NeNucleusWheeled) nucleus;
				nw.wheel.setAngularVelocity(0);
				if ( ((idata == null) || (idata.forcedMovement >= 35)) && (idata.forcedContinuity == 35) ) {
				  nw.body.setLinearVelocity(nw.body.getLinearVelocity().x/2,nw.body.getLinearVelocity().y);
				} 
				
			}
  			

  		} else  
  			
  			
		if (move==NeMoveType.WalkRight) {
		    // This mirrors WalkLeft with the signs reversed. The wheel spins negative for
		    // rightward motion.
		    if (idata.inFlight > 0) {
		    	nucleus.body.setLinearVelocity(getForcedMovementX(idata.flySpeed*value),nucleus.body.getLinearVelocity().y);
				actionMoved(false);
				return;
		    }

			if ( (idata.accumulated > 0)) return;
	  		if ( animated != null ) animated.skeleton.setFlipX(false);

			if ( (idata.inWater > 0) ){
				actionMoved(false);
				 
				if ((nucleus instanceof NeNucleusWheeled) && (idata.touchedEarth > 0)) {
					NeNucleusWheeled nw = (NeNucleusWheeled) nucleus;
					nw.wheel.setAngularVelocity(-idata.swimWalkSpeed*3.14f*value);
					
				} else {
					nucleus.body.setLinearVelocity(getForcedMovementX(idata.swimWalkSpeed*value),nucleus.body.getLinearVelocity().y);
				}
				return;
	  
			}
			
		    // A nucleus that is not wheeled has no side sensors.
		    NeNucleusWheeled nw = nucleus instanceof NeNucleusWheeled ? (NeNucleusWheeled) nucleus : null;
			
			// nw is non-null here because of the instanceof test in the same condition.
			if ((nucleus instanceof NeNucleusWheeled) && (idata.touchedEarth > 0)) {
				  nw.wheel.setAngularVelocity(-idata.walkSpeed*3.14f*value);

	  		      if ((animated != null)&& (idata.jumpHit>10)) {
	  		    	animWalk();
	  		    	reaction.doWalk(this, idata.walkFrame++);
	  		    	idata.state = NeActorState.Walking;
	  		    	wasAnim = true;
	  		      }

			} else 

			if (((NeCharacter)this).attachedTo != null && ((NeCharacter)this).joint != null)  {
	  		      // Attached actors walk at rise speed, as on the left side.
	  		      nucleus.body.setLinearVelocity(getForcedMovementX(idata.riseWalkSpeed*value),nucleus.body.getLinearVelocity().y);
	  		      reaction.doWalk(this, idata.walkFrame++);
		  		
		  		
		  	} else  
    		    if  ((idata.touchedEarth < 0) && (idata.jumps==0))  {
      		      // The drop cases use the same order as WalkLeft. Only the rise case below also
      		      // needs the right sensor to be free.
      		      nucleus.body.setLinearVelocity(getForcedMovementX(idata.heavydropWalkSpeed*value),nucleus.body.getLinearVelocity().y);
		  		} else  
	    		    if ((idata.touchedEarth < 0) && (idata.state==NeActorState.Floating) ) {
	  		      nucleus.body.setLinearVelocity(getForcedMovementX(idata.dropWalkSpeed*value),nucleus.body.getLinearVelocity().y);
		  		      
		  		} else if ((idata.touchedEarth < 0) && (nucleus.body.getLinearVelocity().y>0) && (nw == null || nw.rightTouching1<=0)) {
		  		  // Rise speed is applied only when rightTouching1 is not in contact, or when the
		  		  // nucleus has no sensors.
		  		  nucleus.body.setLinearVelocity(getForcedMovementX(idata.riseWalkSpeed*value),nucleus.body.getLinearVelocity().y);
		  		  
		  		} else if ((idata.touchedEarth < 0) && (idata.lastJumpDirection == Integer.MAX_VALUE) ) {
  		      if (nucleus.body.getLinearVelocity().x>0.1f) idata.lastJumpDirection=1;
  		      else if (nucleus.body.getLinearVelocity().x<-0.1f) idata.lastJumpDirection=-1;
  		      else idata.lastJumpDirection=0;
  		      // Records the heading of the jump on the first airborne call, with the same mapping
  		      // as for left.
  		      nucleus.body.setLinearVelocity(getForcedMovementX(idata.dropWalkSpeed*value),nucleus.body.getLinearVelocity().y);
		  		      
		  		} else if ((idata.touchedEarth < 0) && ((idata.lastJumpDirection == -1)|| (idata.lastJumpDirection == 2) || (idata.lastJumpDirection == 0) )) {
  		      // Steering right after a leftward or straight jump locks lastJumpDirection at 2 and
  		      // uses drop speed.
  		      idata.lastJumpDirection=2;
  		      nucleus.body.setLinearVelocity(getForcedMovementX(idata.dropWalkSpeed*value),nucleus.body.getLinearVelocity().y);
		  		      
		  		} else if ((idata.touchedEarth < 0) && (idata.lastJumpDirection == 1)) {
  		      // Continuing right after a rightward jump keeps rise speed.
  		      nucleus.body.setLinearVelocity(getForcedMovementX(idata.riseWalkSpeed*value),nucleus.body.getLinearVelocity().y);
		  		
		  		
		  		} else {
	  		      // Ground walking without a wheel, set directly with no forced-movement filter.
	  		      nucleus.body.setLinearVelocity(idata.walkSpeed*value,nucleus.body.getLinearVelocity().y);

  		         
		  		}
			
	  			if  (nw != null && nw.rightTouching1<=0 && nw.rightTouching2>0) { // we are just close to a wall
	  		      // Right-side counterpart of the sensor check for the left side.
	  		      nucleus.body.setLinearVelocity(nucleus.body.getLinearVelocity().x,idata.walkSpeed*value);
	  			}


			actionMoved(false);

  		} else  
  		
  		
  		 if (move==NeMoveType.UnJump) {
  			// Releasing jump clears the held flag and sets jumps to 1000, the value the held-jump
  			// branch looks for.
  			idata.jumpIsHeld = false;
  			idata.jumps=1000;
  			
  		} else if (move==NeMoveType.JumpUp) {
  			// JumpUp checks in this order: charge, flight, subclass hook, water, quicksand, wall,
  			// ground or coyote jump, double jump. The first case that applies decides the result.
  			idata.walkFrame=0;

  			// 1. We are accumulated?

  			if ( (idata.accumulated > 0)) return;

			if (idata.inFlight > 0) {
				// In flight, the press is reported to the hook only. No impulse is applied.
				actionMoved(true);
				 
  				return;
  			}

  			// 2. A generic method should we?
  			boolean handled = actionJumpUp();
  			// A subclass that returns true fully handles the jump.
  			if (handled) return;

  			// Promoted held jumps keep jumpHit, so the jumpHit<18 window in the held branch counts
  			// from the real press and does not restart on every promoted call.
  			if (!fakeMove) idata.jumpHit=0;
  			
  			// 3. We are in water ?
  			if ( (idata.inWater > 0)) {
 			    // Swim jumps can repeat freely because jumps is reset to 0.
 			    doFirstJump(0f,idata.swimJumpImpulse);
			  	actionMoved(true);
		    	idata.jumps=0;
				return;
  			}
  			
  			// 4. We are in quicksand?
  			
  			if ( (idata.inQuickSand > 0)) {
 			    // Quicksand jump applies an impulse only: no animation, state change or hook call.
 			    doFirstJump(0f,idata.quickSandJumpImpulse);
		    	idata.jumps=0;
				return;
  			}

  			
  			// 5. Wall jump (we are detached)  			
  			if  (nucleus instanceof NeNucleusWheeled && (((NeNucleusWheeled)nucleus).rightTouching || ((NeNucleusWheeled)nucleus).leftTouching)) {
  				// Pushes away from the touching wall: a left contact gives +wallJumpImpulseX and a
  				// right contact gives the negative. forcedMovement 10 then makes
  				// getForcedMovementX ignore horizontal input until it reaches 35 again.
  				NeNucleusWheeled wheel = (NeNucleusWheeled) nucleus;
  				if (wheel.leftTouching) {
  					idata.jumpHit = 0;
  					doFirstJump(idata.wallJumpImpulseX,idata.wallJumpImpulseY);
  					idata.forcedMovement = 10;
  					animJump();
  					reaction.doJump(this);
  					idata.state = NeActorState.Jumping;
  					wasAnim = true;
  				} else if (wheel.rightTouching) {
  					idata.jumpHit = 0;
  					doFirstJump(-idata.wallJumpImpulseX,idata.wallJumpImpulseY);
  					idata.forcedMovement = 10;
  					animJump();
  					reaction.doJump(this);
  					idata.state = NeActorState.Jumping;
  					wasAnim = true;
  				}

  				

  			}
  			
  			// We are contacting detect if we were in air or not, if not do first jump
  			// note that jumps can be 0 - if jump held was detected
  			else if ( (idata.touchedEarth >= -idata.allowedAirtimeTillJump) && (idata.jumps == 0) ) {
  				// Coyote time: touchedEarth goes negative once airborne. Example:
  				// allowedAirtimeTillJump 5 and touchedEarth -3 gives -3 >= -5, so the jump is
  				// allowed. jumps must also be 0.
  				idata.jumpHit = 0;

  					doFirstJump(0f,idata.jumpImpulse1);
  				animJump();
  				reaction.doJump(this);
  				idata.state = NeActorState.Jumping;
  				wasAnim = true;
			  	actionMoved(true);
  				
			}
  			
  			// 6. Not touching earth - we double jump?
			else if ( (idata.jumpsCount == 1) &&  (idata.jumpImpulse2 != 0) && (!idata.jumpIsHeld) ) {
			   // A second jump needs jumpsCount 1 (from doFirstJump), a nonzero jumpImpulse2 and a
			   // released button. doNextJump raises jumpsCount to 2, which blocks further jumps
			   // until the next first jump.
			   idata.jumpHit = 0;

			   doNextJump();
			   animJump();
			   reaction.doJump(this);
			   idata.state = NeActorState.Jumping;
			   wasAnim = true;
			   actionMoved(true);
			   
			}  

				
		} else 
		 
			if (move==NeMoveType.Hit) {
		  		// A hit with charging off (accumulateLimit 0) fires at once. With charging on, Hit
		  		// only sets wasAnim, and the release (UnHit) fires the hit.
		  		if (!animated.isCurrentAnimation("hit") && !animated.isCurrentAnimation("shoot")) {
			  		if (idata.accumulateLimit ==0) {
			  		  if ((idata!= null) && (idata.bubbled)) return;
		  	          doHit(0);
			  		  reaction.doHit(this, 0);
		  			}
		  
		  			wasAnim = true;
				  }
	  			
	  		} else  
	  		
			    if (move==NeMoveType.UnHit) {
			  		// The release fires a hit whose strength is the charge count when charging is
			  		// on. The charge is cleared whenever no hit or shoot animation is playing.
			  		if (!animated.isCurrentAnimation("hit") && !animated.isCurrentAnimation("shoot")) {
			  			if (idata.accumulateLimit != 0) { 
						  if ((idata!= null) && (idata.bubbled)) return;
		  		  	      doHit(idata.accumulated);
		  		  	      reaction.doHit(this, idata.accumulated);
		  				  wasAnim = true;
		  				} 
			  			
			  			idata.accumulated = 0;
			  			
					}
			  			  
			  } else 			 			    
			
  	  		if (move==NeMoveType.HitHeld) {
  	  		  // Each held call adds one charge, capped at accumulateLimit. Example: limit 3 plays
  	  		  // "accumulate" on calls 1 and 2, then "accumulated" from call 3, with accumulated
  	  		  // staying at 3.
  	  		  if (!animated.isCurrentAnimation("hit") && !animated.isCurrentAnimation("shoot")) {
  	  		  	if (idata.accumulateLimit != 0) {  	  		    
		  	      idata.accumulated++;
		  	      
		  	      if (idata.accumulated >= idata.accumulateLimit) { 
		  	    	  idata.accumulated = idata.accumulateLimit;
						if ( (idata.inWater > 0) ){
				    		animated.pushAnimation("swimaccumulated",false, true);
						} else {
				    		animated.pushAnimation("accumulated",false, true);
						}
		  	      } else {
						if ( (idata.inWater > 0) ){
				    		animated.pushAnimation("swimaccumulate",false, true);
						} else {
				    		animated.pushAnimation("accumulate",false, true);
						}
				    		
		  	      }
		  	      
		  	      idata.state = NeActorState.Accumulating;
			  	  wasAnim = true;
				  // In a bubble the charge and animation still advance, but the reaction is not
				  // notified.
				  if ((idata!= null) && (idata.bubbled)) return;
		  	      reaction.doHitHeld(this, idata.accumulated);
	  	  		}
  	  		  }
		}
  	    
  	    // The Hit, UnHit and HitHeld branches dereference animated without checking.
  	    if (animated != null) animated.mixspeed=0.1f;
  		// Fallback when no branch chose an animation. Priority order: slide when a side sensor
  		// touches outside water and flight; stand on the ground; jump when rising well off the
  		// ground; stand when falling.
  		if ( (!wasAnim) && (animated != null) ) {
	
    		    if ((idata!= null) && (idata.inWater <= 0) && (nucleus instanceof NeNucleusWheeled) && ( (((NeNucleusWheeled) nucleus).rightTouching1>0) || (((NeNucleusWheeled) nucleus).leftTouching1>0) || (((NeNucleusWheeled) nucleus).leftTouching2>0) || (((NeNucleusWheeled) nucleus).rightTouching2>0)    ) &&  (idata.inFlight <= 0) && (idata.inWater <= 0)  ) {
	  	              animated.pushAnimation("slide",false, true);
			          idata.state = NeActorState.Sliding;
    		    } else 

    		    if ( (idata.touchedEarth > 0) && (idata.jumpHit>10) &&   (animated.getCurrentAnimation() != animated.sd.findAnimation("walk") || (move!=NeMoveType.JumpHeld)   ) &&    (animated.getCurrentAnimation() != animated.sd.findAnimation("accumulate")) && (animated.getCurrentAnimation() != animated.sd.findAnimation("accumulated")) && (animated.getCurrentAnimation() != animated.sd.findAnimation("swimaccumulate")) && (animated.getCurrentAnimation() != animated.sd.findAnimation("swimaccumulated")) ) {
		    	  // Stand is not forced while walk is playing during a held jump, nor over any
		    	  // charge animation.
		    	  animStand();
		          idata.state = NeActorState.Standing;
    		    }  else 
	  	    	if ( (nucleus.body.getLinearVelocity().y>0) && (idata.touchedEarth<-18) )  {
		    	  // touchedEarth below -18 means the actor has been off the ground long enough for
		    	  // the jump pose.
		    	  animJump();
		          idata.state = NeActorState.Jumping;
	  
	  	    	}  else  
  	    		
	    		
		    	if ( (nucleus.body.getLinearVelocity().y<0) && (idata.touchedEarth<-18) && (!animated.isCurrentAnimation("float")) && !idata.jumpIsHeld  && !animated.isCurrentAnimation("accumulate") && !animated.isCurrentAnimation("accumulated") && !animated.isCurrentAnimation("swimaccumulate") && !animated.isCurrentAnimation("swimaccumulated")) {
		    	  // Falling with no float, held jump or charge blends slowly into the stand pose.
		    	  animStand();
		          idata.state = NeActorState.Standing;
		          animated.mixspeed=0.01f;
		    	}
  	    		
  		
  	    		
  		}
  		
  		
	}                  
	
	
	/** Performs automove which can be set instead of joystick - 
	 * character and pause/change direction instead of jump - now it is action button to jump
	 * 
	 * @param move - move requested
	 * @param reaction - object that will be call when action happens
	 * @param value - joystic up and down value - should be up always in automove mode
	 * @param withDropping
	 */
	public void moveAutomove(NeMoveType move, NeIActorReaction reaction, float value, boolean withDropping) {

		
		// Automove acts only on a wheeled nucleus, because it relies on the wheel's touching
		// sensors. Any other nucleus ignores the call.
		if (nucleus instanceof NeNucleusWheeled) {
    		    NeNucleusWheeled wheel = (NeNucleusWheeled) nucleus;
    		    

    		    // The idle ticks (NoMove, NoButton) drive the patrol: choose a direction, count
    		    // down the pause, then walk.
    		    if ((move == NeMoveType.NoMove) || (move == NeMoveType.NoButton) 	) {
    		    	
    		    	// We are hitting - take no actions:
        	 	 	if ((idata.state == NeActorState.Hitting) || (idata.state == NeActorState.Hitting2)) return;
        	 	 	
        	 	 	
        	 	 	// Without dropping, an edge sensor that reads zero sends the actor the other
        	 	 	// way: no right contact gives -1, no left contact gives 1. A direct wall
        	 	 	// contact then overrides this: right wall gives -1, left wall gives 1.
        	 	 	if ( ((idata.touchedEarth > 0))  &&  (    (wheel.rightTouching3 > 0) || (wheel.leftTouching3 > 0 )    )     ) {
        	 	 		
  	    	    	    if (!withDropping) {
        	 	 			if (wheel.rightTouching3 <= 0 ) {
        	 	 				idata.automoveDirectionNew=-1;
        	 	 				
        	 	 			} else if (wheel.leftTouching3 <= 0 ) {
        	 	 				idata.automoveDirectionNew=1;
        	 	 				
        	 	 			}
        	 	 		}
        	 	 		
        	 	 		if (wheel.rightTouching) {
        	 	 		  idata.automoveDirectionNew = -1;
        	 	 		} else if (wheel.leftTouching) {
        	 	 		  idata.automoveDirectionNew = 1;
        	 	 		}

        	 	 		
        	 	 		// A change of sign starts a pause of automovePauseLength ticks. Example:
        	 	 		// moving 1, new -1, pause 0 means the pause starts and the method returns.
        	 	 		// The new direction is applied only when the pause ends.
        	 	 		if ( (idata.automovePause==0) && ( Math.signum(idata.automoveDirectionNew) != Math.signum(idata.automoveDirection)) ) {
            				idata.automovePause  = idata.automovePauseLength;
            				if (move==NeMoveType.NoButton) stop();
            				return;
        	 	 		}
        	 	 	}  
     		
    		    	
    		    	// Each idle tick counts down. At zero the actor stops and takes the pending
    		    	// direction.
    		    	if (idata.automovePause > 0) {
    		    		idata.automovePause--;
    		    		if (idata.automovePause == 0) {
    		    			this.stop();
    		    			idata.automoveDirection = idata.automoveDirectionNew;
    		    		}
    		    	} else {

    		    		if ( (idata.touchedEarth > 0) ) {

    		    			
    		    			if ( (idata.state != NeActorState.Hitting) || (idata.state != NeActorState.Hitting2)  ) {
	        		    		if (idata.automoveDirection < 0) {
	        		    			// Walks through the joystick code with strength equal to
	        		    			// |automoveDirection|.
	        		    			moveJoystick(NeMoveType.WalkLeft, reaction, -idata.automoveDirection);
	        		    		} else {
	        		    		   moveJoystick(NeMoveType.WalkRight, reaction, idata.automoveDirection);
	        		    		} 
	        		    		
	        		    		
        		    			
    		    			}

    		    		} else { 
    		    			if ( (idata.state != NeActorState.Hitting) || (idata.state != NeActorState.Hitting2)  ) {
        	 	 			 	// In the air the horizontal speed is cleared, so the actor drops
        	 	 			 	// straight down.
        	 	 			 	stopHorizontal();
    		    			}
    		    			
    		    		}

    		    	}
    		    	
        	} 

    		else
    		
	  	    if (move == NeMoveType.Hit2) {
	      		// Hit2 only works in the air, and it cancels any pending pause.
	      		if ((idata!= null) && (idata.bubbled)) return;
	      		if (idata.touchedEarth < 0) {
						idata.automovePause = 0;
			  	      doHit2();
				  		  reaction.doHit2(this, 0); 
	      		}
		    } else   
  	    	
    		if (move == NeMoveType.Hit) {
        		if ((idata!= null) && (idata.bubbled)) return;
        		// hitcount is set to 1 below. Further Hit requests return until something resets
        		// it.
        		if (idata.hitcount>0) return;
        		MsiLog.log("HITCOUNT", idata.hitcount);
				idata.automovePause = 0;
				idata.hitcount=1;
	  	        doHit(0);
		  		reaction.doHit(this, 0);  
       	    } 
  	    	
        	else if (move==NeMoveType.JumpUp) {
        		// Jumps only from the ground: stops, sets a pause of 160 idle ticks, jumps through
        		// the joystick code and clears any charge.
        		if ( (idata.touchedEarth > 0)) {
	  			  stop();
			      idata.automovePause = 160;
        		  moveJoystick(NeMoveType.JumpUp, reaction, 1);
        		  idata.accumulated = 0;
  			    }	
	  	    } else   if (move == NeMoveType.JumpHeld) {
	  	    	// wait with jumpheld on
			} else {  // Any other button - cancel the pause and pass it to joystick movement
				// Any other move cancels the pause and is handled as joystick input.
				if (idata.automovePause > 0) {MsiLog.log("automMovePause=0 : "+move); idata.automovePause=0; }
			  moveJoystick(move, reaction, value);
    	    } 
    		
			
			
    		
    		
    		
		}
		
		
	}
	
	
/**
 * Moves according to the control type set in idata
	 * @param move - requested move
	 * @param reaction - what method should do something
	 * @param value - how strong was a push 
	 */
	public void move(NeMoveType move, NeIActorReaction reaction, float value) {
		// All movement is ignored until the body and state exist, and again after removeNucleus.
		if ( (nucleus == null) || (nucleus.body == null) || (idata == null) ) return;

		if (idata.controltype == NeControlType.Joystick) {
 			moveJoystick(move,reaction,value);
 		} else if (idata.controltype == NeControlType.Automove) {
 			moveAutomove(move,reaction,value,false);
 		} else if (idata.controltype == NeControlType.AutomoveWithDropping) {
 			moveAutomove(move,reaction,value,true);
 		}


		
	}
	
	/** React to hit or shoot
	 * 
	 * @param accumulated_count - count of accumulated hits
	 */
	public void doHit(int accumulated_count) {
 	    // hits takes precedence over shoots. If neither is set, nothing plays and the state is
 	    // unchanged. The water variant of each animation is chosen by inWater.
 	    if (idata.hits) {
 	    	
			if ( (idata.inWater > 0) ){
	    		animated.pushAnimation("swimhit",false, false,5);
			} else {
	    		animated.pushAnimation("hit",false, false,5);
			}
			
  			idata.state=NeActorState.Hitting;
  			
  	    }  else if (idata.shoots) {
  	    	
			
			if ( (idata.inWater > 0) ){
	    		animated.pushAnimation("swimshoot",false, false,5);
			} else {
	    		animated.pushAnimation("shoot",false, false,5);
			}
			
  			idata.state=NeActorState.Shooting;
  	    }
  			
	}
	
	/** React to hit 2 or shoot 2
	 */
	public void doHit2() {
 	    // Same selection as doHit, for the second attack.
 	    if (idata.hits2) {
 	    	
			if ( (idata.inWater > 0) ){
	    		animated.pushAnimation("swimhit2",false, false,5);
			} else {
	    		animated.pushAnimation("hit2",false, false,5);
			}
			
  			idata.state=NeActorState.Hitting2;
  			
  	    }  else if (idata.shoots2) {
  	    	
			
			if ( (idata.inWater > 0) ){
	    		animated.pushAnimation("swimshoot2",false, false,5);
			} else {
	    		animated.pushAnimation("shoot2",false, false,5);
			}

			
  			idata.state=NeActorState.Shooting2;
  	    }
  			
	}

  	  
	public void doNextJump() {

		idata.jumpsCount++;
	    // The extra jump is a centre force of jumpImpulse2 that also wakes the body.
	    nucleus.body.applyForceToCenter(0,idata.jumpImpulse2, true);		
	}
	
    public void doFirstJump(float x, float y) {  // we could be thrown up so we shold reset Y component
    	
    	if (nucleus != null && nucleus.body != null) {
		  // A downward speed is zeroed on body and wheel first, so the jump force does not have to
		  // cancel the fall.
		  if (nucleus.body.getLinearVelocity().y < 0) {
		      nucleus.body.setLinearVelocity(nucleus.body.getLinearVelocity().x, 0);
		  	if (nucleus instanceof NeNucleusWheeled) {
		  		((NeNucleusWheeled)(nucleus)).wheel.setLinearVelocity(((NeNucleusWheeled)nucleus).wheel.getLinearVelocity().x,0);

		  	}
  		  }

	      // Jump bookkeeping is reset after the push: jumpsCount 1 enables one double jump, and
	      // the MAX_VALUE sentinel asks the walk branches to record a new heading.
	      nucleus.body.applyForceToCenter(x,y, true);
	      if (idata != null) {
		  	idata.jumpsCount     = 1;
		  	idata.jumps++;
			idata.lastJump=0;
		  	idata.lastJumpDirection=Integer.MAX_VALUE;
	      }
    	}
	}
    
	/**
	 * Set position of physical body, in width and height points 
	 * @param x - position
	 * @param y - position
	 */
	public void setPos(float x, float y) {
		// Actor coordinates are written only when physics does not drive the actor; the body, if
		// any, is always moved. World units equal pixels divided by MaPhys.multiplier.
		if ((nucleus == null) || (nucleus.body == null) || (!followPhysics)) {
		  super.setX(x); 
		  super.setY(y); 
		}
		if (nucleus instanceof NeNucleusWheeled) {
        	NeNucleusWheeled nw = (NeNucleusWheeled) nucleus;
	      // The wheel is moved to the same point as the body and keeps the body's angle.
	      nw.wheel.setTransform( x/MaPhys.multiplier,  y/MaPhys.multiplier, nucleus.body.getAngle());
		}
		if ((nucleus != null) && (nucleus.body != null)) nucleus.body.setTransform( x/MaPhys.multiplier,  y/MaPhys.multiplier, nucleus.body.getAngle());
	}
	/**
	 * Set x position - in width and height points
	 * @param x
	 */
	public void setPosX(float x) {
		// Only x changes. The bodies keep their own y and angle.
		if ((nucleus == null) || (nucleus.body == null) || (!followPhysics)) {
		  super.setX(x); 
		}
		if (nucleus instanceof NeNucleusWheeled) {
        	NeNucleusWheeled nw = (NeNucleusWheeled) nucleus;
	      nw.wheel.setTransform( x/MaPhys.multiplier,  nw.wheel.getPosition().y, nucleus.body.getAngle());
		}
		if ((nucleus != null) && (nucleus.body != null)) nucleus.body.setTransform( x/MaPhys.multiplier,  nucleus.body.getPosition().y, nucleus.body.getAngle());
	}
	
	/**
	 * Relative move given in pixels. Example: x 64 with multiplier 32 moves the bodies by 2 world
	 * units.
	 */
	public void updatePos(float x, float y) {
		if ((nucleus == null) || (nucleus.body == null) || (!followPhysics)) {
		  super.setX(super.getX()+x); 
		  super.setY(super.getY()+y); 
		}
		if (nucleus instanceof NeNucleusWheeled) {
        	NeNucleusWheeled nw = (NeNucleusWheeled) nucleus;
	      nw.wheel.setTransform( nw.wheel.getPosition().x+x/MaPhys.multiplier,  nw.wheel.getPosition().y+ y/MaPhys.multiplier, nucleus.body.getAngle());
		}
		if ((nucleus != null) && (nucleus.body != null)) nucleus.body.setTransform( nucleus.body.getPosition().x+x/MaPhys.multiplier,  nucleus.body.getPosition().y+y/MaPhys.multiplier, nucleus.body.getAngle());
	}

	
	/**
	 * Set y position - in width and height points
	 * @param y
	 */
	public void setPosY(float y) {
		// Only y changes. The bodies keep their own x and angle.
		if ((nucleus == null) || (nucleus.body == null) || (!followPhysics)) {
		  super.setY(y);
		}
		if (nucleus instanceof NeNucleusWheeled) {
        	NeNucleusWheeled nw = (NeNucleusWheeled) nucleus;
	      nw.wheel.setTransform( nw.wheel.getPosition().x,  y/MaPhys.multiplier, nucleus.body.getAngle());
		}
		if ((nucleus != null) && (nucleus.body != null)) nucleus.body.setTransform( nucleus.body.getPosition().x,  y/MaPhys.multiplier, nucleus.body.getAngle());
	}
	
	
	
	/**
	 * Set position (width and height points) and rotation in degrees
	 * @param x - position
	 * @param y - position
	 * @param r - rotation in degrees 
	 */
	public void setPos(float x, float y, float r) {
		// Actor rotation is in degrees, while Box2D takes radians, hence the conversion.
		if ((nucleus == null) || (nucleus.body == null) || (!followPhysics)) {
		  super.setX(x);
		  super.setY(y);
		  super.setRotation(r);
		}
		if (nucleus instanceof NeNucleusWheeled) {
        	NeNucleusWheeled nw = (NeNucleusWheeled) nucleus;
		      nw.wheel.setTransform( x/MaPhys.multiplier,  y/MaPhys.multiplier, (float) Math.toRadians(r));
		}
		if ((nucleus != null) && (nucleus.body != null)) nucleus.body.setTransform( x/MaPhys.multiplier,  y/MaPhys.multiplier, (float) Math.toRadians(r));
	}
	
	/**
	 * Get x position in width and height points
	 * @return x position
	 */
	public float positionX() {
		
		// The body's position is its centre, so half the width is subtracted to get the left edge.
		// Example: body x 10, multiplier 32, width 64 gives 320-32 = 288.
		if ((nucleus != null) && (nucleus.body != null) && (followPhysics)) {
		  return nucleus.body.getPosition().x*MaPhys.multiplier-this.getWidth()/2;
		} else {
		  return super.getX();
		}
		
	}

	/**
	 * Get y position in width and height points
	 * @return y position
	 */
	
	public float positionY() {
		
		// Same centre-to-corner conversion on the vertical axis, using half the height.
		if ((nucleus != null) && (nucleus.body != null) && (followPhysics)) {
		  return nucleus.body.getPosition().y*MaPhys.multiplier -this.getHeight()/2;
		} else {
		  return super.getY();
		}
		
	}
	
	public float centerX() {
		
		// Adds back the half width that positionX took off, giving the centre in pixels.
		return this.positionX()+this.getWidth()/2;
		
	}

	public float centerY() {
		
		return this.positionY()+this.getHeight()/2;
		
	}
	
	// Override Actor draw
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The animation draws itself. Without one, the static region is drawn if it is set.
		if (animated != null) {
			animated.draw(batch, parentAlpha);
		} else if (region!=null) {
		  this.drawRegion(batch, parentAlpha);
		}
	}
	
	// Additonal method used in Actor.draw() when animated not present
	public void drawRegion(Batch batch, float parentAlpha) {
        // Nothing is drawn for a near-transparent (alpha 0.05 or less) or hidden actor. The batch
        // colour is tinted by the actor colour times parentAlpha and is not restored afterwards.
        if  (region.getTexture() != null ) {
        	
		  if (getColor().a<=0.05f) return;
		  if (!this.isVisible()) return;

      	  Color color = getColor();
      	  batch.setColor(color.r, color.g, color.b, color.a*parentAlpha);
      	  float x = 0,y=0;

      	  if ( (!fx) && (!fy) ) {
      		  // Uses the simple draw when there is no scale or rotation. Otherwise the overload
      		  // with origin, scale and rotation is used.
      		  if  ( (getScaleX()==1) && (getScaleY()==1) && (getRotation()==0)) {
    	        batch.draw(region, positionX(), positionY(),getWidth(), getHeight());
      			  
      		  } else {
	    	        batch.draw(region, positionX(), positionY(),getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), this.getRotation());
      		  }
              
      	  } else {
         	   
	      	x = positionX();
	      	y = positionY();

 	          // Flipping requires the Texture overload with explicit region coordinates and the fx
 	          // and fy flags.
 	          batch.draw(
                region.getTexture(),
                	x, y,
                	getOriginX(), getOriginY(),
                	getWidth(), getHeight(),
                	getScaleX(), getScaleY(),
                	getRotation(),
                	region.getRegionX(), region.getRegionY(),
                	region.getRegionWidth(), region.getRegionHeight(),
                	fx, fy);
        }

		}
		
		
	}
	
	public void set(float x, float y, float width, float height, float rotation) {
		this.setX(x);
		this.setY(y);
		this.setWidth(width);
		this.setHeight(height);
		this.setRotation(rotation);
		// getX and getY read the body, so it is moved to the new place before the nucleus update.
		if ((nucleus != null) && (nucleus.body != null)) nucleus.body.setTransform((x+width/2)/MaPhys.multiplier, (y+height/2)/MaPhys.multiplier, (float)Math.toRadians(rotation));
		// updateNucleus then writes the actor's centre back to the body, or passes it to followTo
		// when followActor is nonzero.
		this.updateNucleus();
	}
	
	
    /**
     * Check if object is just above, includes if is on
     * @param actor0
     * @return true if the given actor is below this one
     */
	public boolean isAboveOrOn(Object actor0) {
		
		// Delegates to the other actor's isBelow with 50 as the second argument. null or non-actor
		// arguments give false.
		if (actor0 instanceof NeActor) {
			NeActor a = (NeActor) actor0;
			return a.isBelow(this,50);
		}
		return false;
		
	}
	
	
	
	
	
	
	
	
    public void updateNucleus() {
		if (nucleus != null) {
			if (nucleus.body == null) return;
			// With followActor 0 the body is moved to the actor's centre at once, and the wheel is
			// moved onto it. Otherwise the nucleus moves itself towards that target through
			// followTo.
			if (nucleus.followActor == 0) {
				nucleus.body.setTransform( (getX()+getWidth()/2)/MaPhys.multiplier,  (getY()+getHeight()/2)/MaPhys.multiplier, (float)Math.toRadians( ( this.getRotation()  )  ));
				if (nucleus instanceof NeNucleusWheeled) {
		        	NeNucleusWheeled nw = (NeNucleusWheeled) nucleus;
		        	nw.wheel.setTransform( nucleus.body.getPosition().x,  nucleus.body.getPosition().y, nucleus.body.getAngle());
				}
			} else {
			  nucleus.followTo( (getX()+getWidth()/2)/MaPhys.multiplier,  (getY()+getHeight()/2)/MaPhys.multiplier, (float)Math.toRadians( ( this.getRotation()  )  ) );
			}
		}
		
		
	}
    
    /**
     * Overridden so that any code reading getX or getY sees the physics-driven position.
     */
    public float getX() {return this.positionX();}
    public float getY() {return this.positionY();}
    
	
	/**
	 * When true and a body exists, the actor's position comes from the body, and the setPos family
	 * leaves the actor's own fields alone.
	 */
	public boolean followPhysics = true;
    public boolean followPhysicsRotation = true;
    
    
    public void updatePosition() {
        
		// Copies the body's pose into the actor. The angle is converted from radians to degrees,
		// and rotation is copied only if followPhysicsRotation is set.
		if ((nucleus != null) && (nucleus.body != null) && (followPhysics)) {
			setX(this.positionX());
			setY(this.positionY());
			if (followPhysicsRotation) this.setRotation( (float) Math.toDegrees(nucleus.body.getAngle()));
		}
    }

    public void act(float delta) {
  	  
    	
  	  
  	   // Order matters: animation, nucleus and idata are updated before the position sync, so the
  	   // actor shows the state of this step.
  	   super.act(delta);
  	   
  	   if (animated != null) animated.update();
  	   if (nucleus != null) nucleus.update(this);
  	   if (idata != null) idata.update(this);
  	   
  	   updatePosition();
  	   
 	   if ((animated != null) && (animated.skeleton != null) && (nucleus!=null)) {

 		   if ((idata != null) && (idata.inWater > 0))  return;
 		   
 		   
		 	// Facing follows horizontal speed with a dead zone of ±3, so small drifts do not flip
		 	// the sprite. In water this is skipped.
		 	if (nucleus.body.getLinearVelocity().x>3) {
		 		animated.skeleton.setFlipX(false);
		 	} else if (nucleus.body.getLinearVelocity().x<-3) {
		 		animated.skeleton.setFlipX(true);
		 	}

 	   }
    }
	
	public void removeNucleus() {

		if ((nucleus != null) && (nucleus.body != null)) { 
			
			if ((nucleus instanceof NeNucleusWheeled) && (((NeNucleusWheeled)nucleus).wheel != null)) {
			  // The wheel is destroyed before the body. Both references are then cleared, which
			  // makes move return early from now on.
			  MaPhys.world.destroyBody(((NeNucleusWheeled)nucleus).wheel);
			}
			MaPhys.world.destroyBody(nucleus.body);
			nucleus.body = null;
			nucleus = null;
		}		
	}

	
	
	/**
	 * Empty hook that subclasses can override. jump is true for jump presses.
	 */
	public void actionMoved(boolean jump) {
		
	}
	/**
	 * Hook that subclasses can override. Returning true means the jump was handled and the default
	 * jump logic is skipped.
	 */
	public boolean actionJumpUp() {
	  return false;
	
	}

	
	public void animStand() {
		  if ((animated == null) || (idata == null)) return;
    		    {
				  // Flight and water replace the stand pose and set their own state. The ground
				  // path sets no state, so callers set Standing.
				  if ( (idata.inFlight > 0)) {
			    		animated.pushAnimation("fly",false, true);
				        idata.state = NeActorState.Flying;
				        return;
				  } else
				if ( (idata.inWater > 0) ) {
		    		animated.pushAnimation("swim",false, true);
			        idata.state = NeActorState.Swimming;
			        return;
				} else {
		    		animated.pushAnimation("stand",false, true);
				}

	  				  
	  				
		    	  
		      }		
		
	}
	

	
	public void animWalk() {
		  if ((animated == null) || (idata == null)) return;
  		    {
			  // Same medium priority as animStand. Callers set Walking for the ground path.
			  if ( (idata.inFlight > 0)) {
		    		animated.pushAnimation("fly",false, true);
			        idata.state = NeActorState.Flying;
			        return;
			  } else
	    		if ( (idata.inWater > 0) ) {
	    		    		animated.pushAnimation("swim",false, true);
	    		    	        idata.state = NeActorState.Swimming;
	    		    	        return;
	    		} else {
		    		animated.pushAnimation("walk",false, true);
				}

  				
		    	  
		      }		
		
	}
	
	
	
	
	public void animJump() {
		if ((animated == null) || (idata == null)) return;
		{
			  // Same medium priority. The ground jump pose sets no state, so callers set Jumping.
			  if ( (idata.inFlight > 0)) {
		    		animated.pushAnimation("fly",false, true);
			        idata.state = NeActorState.Flying;
				    return;
			  } 
			  else if ( (idata.inWater > 0) ) {
		    		animated.pushAnimation("swim",false, true);
		    	        idata.state = NeActorState.Swimming;
		    	        return;
			  } else 
		    	        
	    		animated.pushAnimation("jump",false, true);
				return;
			  
			 
		}
		
	}
	
	
	
	
	
	/**
	 * This method Changes gravity when swimming etc
	 */
	public void actionSwims() {
		if ((idata == null) || (animated == null)) return;

		// Flight only changes the animation. Water sets swimGravity and waterDamping on the body
		// and swimGravity on the wheel. Quicksand stops the body, sets swimGravity on it and
		// quickSandGravity/10 on the wheel, and applies quickSandDamping. Otherwise gravity goes
		// back to 1 and damping to normalDamping.
		if ( (idata.inFlight > 0)) {
    		animated.pushAnimation("fly",false, true);
	        idata.state = NeActorState.Flying;
			return;
		} else if ( (idata.inWater > 0) ) {
    		animated.pushAnimation("swim",false, true);
    	    idata.state = NeActorState.Swimming;
			nucleus.body.setGravityScale(idata.swimGravity);
			if (nucleus instanceof NeNucleusWheeled) ((NeNucleusWheeled) nucleus).wheel.setGravityScale(idata.swimGravity);
			nucleus.body.setLinearDamping(idata.waterDamping);
			return;
		} else if ( (idata.inQuickSand > 0) ){
			nucleus.body.setLinearVelocity(0,0);
			nucleus.body.setGravityScale(idata.swimGravity);
			if (nucleus instanceof NeNucleusWheeled) ((NeNucleusWheeled) nucleus).wheel.setGravityScale(idata.quickSandGravity/10);
			nucleus.body.setLinearDamping(idata.quickSandDamping);
			return;
		} else {
			animated.pushAnimation("jump",false, true);
	        idata.state = NeActorState.Jumping;
			nucleus.body.setGravityScale(1f);
			if (nucleus instanceof NeNucleusWheeled) ((NeNucleusWheeled) nucleus).wheel.setGravityScale(1f);
			nucleus.body.setLinearDamping(idata.normalDamping);
			return;
		}
		
	}

	
	
	
	
}
