package ixbevik.newton;

import com.badlogic.gdx.math.Vector2;

import ixbevik.lib.simple.Msi;

/**
 * This class contains behavioral data of an entity 
 *
 */

public class NeInteractData
{
	
	public NeControlType controltype=NeControlType.Joystick;
	public int walkFrame=0;
	/**
	 * Forced movement counters climb up to this value and then stop.
	 */
	static final int maxForceFrames=35;
	static final int jumpPreFrames=18;
	public int allowedAirtimeTillJump=5; // 5 frames - drop from a block and still can jump
	public float jumpImpulse1; // strong impulse
	public float jumpImpulseSmall; // gentle impulse if dash - slower or not at all
	public float jumpImpulse2; // same impulse for double jump
	public float wallJumpImpulseX;
	public float wallJumpImpulseY;
	
	public float walkSpeed;
	public float riseWalkSpeed;
	public float dropWalkSpeed;
	
	public float bubbledSpeed; 
	
	public float swimWalkSpeed;
	public float swimJumpImpulse;
	public float swimGravity;
	public float waterDamping;
	public float normalDamping;
	public int waterFrames; // how many frames in water before being hurt
	public int waterFramesCurrent;
	public float waterAttackForce;

	public NeInteractFlyType flyType;
	public float flySpeed;

	public float flyJumpImpulse;
	public float flyGravity;
	
	public float quickSandJumpImpulse;
	public float quickSandGravity;
	public float quickSandDamping;
	public int quickSandFrames; // how many frames in quicksand before being hurt
	public int quickSandFramesCurrent;
	public float quickSandAttackForce;	
	
	public float heavydropWalkSpeed;
	public float glideImpulse;
	
	public boolean wallBounce;
	
	// special (derived) data
	public int lastJump; // how many frames ago (up to 100)
	public int blinking=0;
	public int attacking=0;
	public int inWater=0;
	public int inQuickSand=0;
	public int inFlight=0;

	public int accumulateLimit;
	
	public int maxLives;
	
	public int automovePauseLength;
	
	
	
	public boolean shoots;
	public boolean hits;
	public boolean shoots2;
	public boolean hits2;
	
	public String shotName;
	public float shotSpeed;
	public int shotLife;
	
	public float automoveDirection=1;
	public float automoveDirectionNew=1;
	public int automovePause=0;
	
	/**
	 * A reversal starts a pause of automovePauseLength frames; the direction is taken only while
	 * the pause reads 1. A reversal either way starts a pause only if none is running.
	 */
	public void setAutomoveDirection(float v)
	{
		if(automovePause==0 && ((v>0 && automoveDirection<0) || (v<0 && automoveDirection>0))) automovePause=automovePauseLength;
		if(automovePause==1) automoveDirection=v;
	}
	
	// state variables
	public NeActorState state;
	/**
	 * Example: two grounded frames give 0 then 1; on leaving the ground it jumps to -1, then -2
	 * and so on.
	 */
	public int touchedEarth; // 0 or more = frames touching; negative = frames since last touch
	public int hitcount;
	public int jumps; // how many jumps done in this jumping
	public float jumpsCount;
	public int lives;
	public float health=100;
	public boolean bubbled=false;
	
	public int balanceFrames=0;
	
	public float limitSpeed; // maximum speed for calculation of the body
	public float limitSpeedWhenTouching; // maximum speed when a wheel is touching
	public float limitSpeedWhenFloating; // maximum speed when floating

	boolean isTouchingEarth;
	int jumpHit;
	int forcedMovement;
	int forcedContinuity; // force continuous movement in the direction of last movement (in air)
	
	public boolean jumpIsHeld; // whether the jump button is held or is not currently
	public int accumulated;
	
	int lastJumpDirection=0;
	
	// filled on the first update
	Vector2 oldpos[]=new Vector2[10];

	/**
	 * touchedEarth=-100 and lastJump=100 make the actor start as long airborne with no recent
	 * jump.
	 */
	public void clear()
	{
		accumulated=0;
		jumps=0;
		hitcount=0;
		touchedEarth=-100;
		isTouchingEarth=false;
		lastJump=100;
		forcedMovement=maxForceFrames;
		forcedContinuity=maxForceFrames;
		automovePause=0;
		automoveDirection=1;
	}
	
	int sound=0;
	boolean wasSound=false;
     
     	
	/**
	 * Runs once per frame; isTouchingEarth must be set by contacts before each call, because it is
	 * reset at the end.
	 */
	public void update(NeActor parent)
	{
		// sound survives a frame only if wasSound was set since the last update.
		if(!wasSound)
		{
			sound=0;
		}
		wasSound=false;
		
		if(inQuickSand>0)
		{
			quickSandFramesCurrent++;
			// Damage comes every quickSandFrames+1 frames in quicksand; leaving it resets the
			// count.
			if(quickSandFramesCurrent>quickSandFrames)
			{
				quickSandFramesCurrent=0;
				// Only characters take damage; other actors just cycle the counter.
				if(parent instanceof NeCharacter)
				{
					NeCharacter ch = (NeCharacter)parent;
					ch.attacked(quickSandAttackForce);
					Msi.addToDo("character:hurt",parent);
					Msi.addToDo("character:updateLives",parent);
				}
			}
		}else
		{
			quickSandFramesCurrent=0;
		}
		if(inWater>0)
		{
			waterFramesCurrent++;
			// Same cycle as quicksand, using the water settings.
			if(waterFramesCurrent>waterFrames)
			{
				waterFramesCurrent=0;
				if(parent instanceof NeCharacter)
				{
					NeCharacter ch = (NeCharacter)parent;
					ch.attacked(waterAttackForce);
					Msi.addToDo("character:hurt",parent);
					Msi.addToDo("character:updateLives",parent);
				}
			}
		}else
		{
			waterFramesCurrent=0;
		}
		
	
		// The first call fills all ten slots with the current centre so older entries are never
		// null.
		if(oldpos[0]==null)
		{
			for(int i=0;i<oldpos.length;i++)
			{
				oldpos[i]= new Vector2(parent.getCenterX(),parent.getCenterY());	
			}
		}else
		{
	    	// History shifts once every 21 frames, so the ten slots cover about 210 frames, newest
	    	// at index 0.
	    	if(Msi.currentFrame%21==1)
	    	{
	    		for(int i=oldpos.length-2;i>=0;i--)
	    		{
	    			oldpos[i+1].set(oldpos[i]);
	    		}
	    		oldpos[0].set(parent.getCenterX(),parent.getCenterY());
	    	}
		}
		
		if(isTouchingEarth)
		{ 
			hitcount=0;
			// Going from airborne to grounded restarts the count at 0 instead of adding to a
			// negative value.
			if(touchedEarth<0) 
			{
				touchedEarth=0;
			}else
			{
				touchedEarth++;
			}
		}
		else
		{
			if(touchedEarth>0) 
			{
				touchedEarth=-1;
			}else
			{
				touchedEarth--;
			}
		}
		
		if(jumpHit>=0) jumpHit++;
		
		// jumps==1000 is reset only on the ground and more than 5 frames after the last jump.
		if(touchedEarth>=0 && jumps==1000 && lastJump>5) jumps=0;
		if(lastJump<100) lastJump++;
		if(forcedMovement<maxForceFrames) forcedMovement++;
		if(forcedContinuity<maxForceFrames) forcedContinuity++;
		
		// limit speed
		if(parent.nucleus!=null && parent.nucleus.body!=null) 
		{
			float limitSpeed=this.limitSpeed;
			// A wheeled nucleus with either side touching uses limitSpeedWhenTouching instead.
			if(parent.nucleus instanceof NeNucleusWheeled)
			{
				if(((NeNucleusWheeled)parent.nucleus).leftTouching || ((NeNucleusWheeled)parent.nucleus).rightTouching)
				{
					limitSpeed=(this.limitSpeedWhenTouching);
				}
			}
			
			// Each axis is clamped on its own to plus or minus the limit, so diagonal speed can
			// reach about 1.41 times the limit.
			if(parent.nucleus.body.getLinearVelocity().y>limitSpeed)
			{
				parent.nucleus.body.setLinearVelocity(parent.nucleus.body.getLinearVelocity().x, limitSpeed);
			}
			else if(parent.nucleus.body.getLinearVelocity().y<-limitSpeed) parent.nucleus.body.setLinearVelocity(parent.nucleus.body.getLinearVelocity().x, -limitSpeed);
			if(parent.nucleus.body.getLinearVelocity().x>limitSpeed)
			{
				parent.nucleus.body.setLinearVelocity(limitSpeed, parent.nucleus.body.getLinearVelocity().y);
			}
			else if(parent.nucleus.body.getLinearVelocity().x<-limitSpeed) parent.nucleus.body.setLinearVelocity(-limitSpeed, parent.nucleus.body.getLinearVelocity().y);
		}	
		
		
		
		
		
		// Cleared so that grounded must be reported again next frame.
		this.isTouchingEarth=false;
	}
}
