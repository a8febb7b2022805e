/*
 * Maps each enum constant to a libGDX scene2d action recipe and starts it on an actor. play
 * dispatches on the constant, and each helper adds one or more action sequences to the actor.
 * Sequences added to the same actor run side by side, so a helper usually pairs a scale or move
 * track with an alpha track whose lengths line up. Positions used by moveTo are read when the
 * helper is called, so a return move goes back to that spot even if the actor moved in the
 * meantime. Some collect and explode paths also queue NeActions.removeBody, and several end by
 * removing the actor from its parent.
 */
package ixbevik.newton;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import ixbevik.lib.MaImage;

/**
 * Constants carry no data; the animation each one names is chosen only by the if-chain in play.
 */
public enum NeCommonAnimations{
	
	/**
	 * play returns at once for this constant, so callers can pass it to mean "no animation".
	 */
	None,
	
	AlphaPulse,
	/**
	 * Pulses relative to the image's alpha at the moment play is called rather than relative to 1.
	 */
	AlphaPulseLight,
	/**
	 * play sends NeActor images to the NeActor overload of collect, and all other images to the
	 * MaImage overload.
	 */
	Collect,
	CollectDrop,
	CollectRise,
	FastBorn,
	Breaking,
	RotateX,
	ForeverRotatePulse,
	HalfPulse,
	ScalePulse,
	ShowUnfold,
	HideCollapse,
	FastHide,
	LargeBlinkAndHide,
	Explode,
	DropHide,
	ShortShake,
	RiseShow,
	HalfExplode,
	DisableNucleus,
	EnableNucleus,
	BounceCenter,
	BounceUpDown,
	BounceUpDownForever,
	Appear,
	SimpleAppear,
	Disappear,
	SimpleDisappear;
	
	
	// Starts the given animation on the image; None or null does nothing
	public static void play(NeCommonAnimations anim, MaImage image, float speed, int delay){
		// Enum values are compared with ==, which never dereferences anim, so a null anim fails
		// the None test and then returns at the null test.
		if(anim==NeCommonAnimations.None || anim==null)return;
		else if(anim==AlphaPulse)alphapulse(image,speed,delay);
		else if(anim==AlphaPulseLight)alphapulse(image,speed,delay,image.getColor().a);
		else if(anim==Collect){if(image instanceof NeActor)collect((NeActor)image);else collect(image);}
		else if(anim==CollectDrop)collectdrop(image);
		else if(anim==CollectRise)collectrise(image);
		else if(anim==FastBorn)fastborn(image);
		else if(anim==Breaking)breaking(image);
		else if(anim==RotateX)rotatex(image);
		else if(anim==ForeverRotatePulse)foreverrotatepulse(image,speed,delay);
		else if(anim==HalfPulse)halfpulse(image);
		else if(anim==ScalePulse)scalepulse(image);
		else if(anim==ShowUnfold)showunfold(image);
		else if(anim==HideCollapse)hidecollapse(image);
		else if(anim==FastHide)fasthide(image,speed,delay);
		else if(anim==LargeBlinkAndHide)largeblinkandhide(image,speed,delay);
		else if(anim==Explode)explode(image);
		else if(anim==DropHide)drophide(image,speed,delay);
		else if(anim==ShortShake)shortshake(image,speed,delay);
		else if(anim==RiseShow)riseshow(image,speed,delay);
		else if(anim==HalfExplode)halfexplode(image);
		else if(anim==DisableNucleus)disablenucleus(image,speed,delay);
		else if(anim==EnableNucleus)enablenucleus(image,speed,delay);
		else if(anim==BounceCenter)bouncecenter(image,speed,delay);
		else if(anim==BounceUpDown)bounceupdown(image,speed,delay);
		else if(anim==BounceUpDownForever)bounceupdownforever(image,speed,delay);
		else if(anim==Appear)appear(image,speed,delay);
		else if(anim==SimpleAppear)simpleappear(image,speed,delay);
		else if(anim==Disappear)disappear(image,speed,delay);
		else if(anim==SimpleDisappear)simpledisappear(image,speed,delay);
	}
	
	/**
	 * Plays at normal speed (1) with no delay.
	 */
	public static void play(NeCommonAnimations type, MaImage image){
		play(type,image,1f,0);
	}
	
	/**
	 * Scales to 0.7, bounces to 1.1 and settles at 1, while the actor dips by 30% of its height
	 * and comes back. For example, at speed 1 with height 100 it moves down 30 over 5 and back up
	 * over 15.
	 */
	public static void bounceupdown(Actor actor, float speed, int delay){
		 actor.addAction( Actions.sequence(  
		   Actions.scaleTo(0.7f, 0.7f, 5f/speed),
		   Actions.scaleTo(1.1f, 1.1f, 15f/speed,Interpolation.bounceOut),
		   Actions.scaleTo(1, 1, 5f/speed)
		 ));
		 // Advances every action on the actor by 100 before the move is queued, so the scale
		 // sequence starts already stepped forward. getX and getY below are read after this step.
		 actor.act(100);
		 actor.addAction( Actions.sequence(  
        Actions.moveTo(actor.getX(),actor.getY()-actor.getHeight()*0.3f,5f/speed),
        Actions.moveTo(actor.getX(),actor.getY(),15f/speed)
       ));
	}
	
	/**
	 * Two forever loops run side by side. At speed 1 the scale loop lasts 25+20=45 and the move
	 * loop 20+20=40, so the two tracks drift out of step over time.
	 */
	public static void bounceupdownforever(Actor actor, float speed, int delay){
		 actor.addAction( Actions.forever(Actions.sequence(  
		   Actions.scaleTo(0.7f, 0.7f, 5f/speed),
		   Actions.scaleTo(1.1f, 1.1f, 15f/speed,Interpolation.bounceOut),
		   Actions.scaleTo(1, 1, 5f/speed),
		   Actions.delay(20)
		 )));
		 actor.addAction( Actions.forever(Actions.sequence(  
        Actions.moveTo(actor.getX(),actor.getY()-actor.getHeight()*0.3f,5f/speed),
        Actions.moveTo(actor.getX(),actor.getY(),15f/speed),
        Actions.delay(20)
       )));
	}
	
	/**
	 * Plays the same scale bounce as bounceupdown, with no vertical move and no extra act step.
	 */
	public static void bouncecenter(Actor actor, float speed, int delay){
		 actor.addAction( Actions.sequence(  
		   Actions.scaleTo(0.7f, 0.7f, 5f/speed),
		   Actions.scaleTo(1.1f, 1.1f, 15f/speed,Interpolation.bounceOut),
		   Actions.scaleTo(1, 1, 5f/speed)
		 ));
	}

	/**
	 * Bobs up by 5 and back twice (40 in total) while scaling 1.4, 1, 1.7, 1 (35 in total). Alpha
	 * is untouched and the actor stays in place.
	 */
	public static void halfexplode(Actor actor){
	 actor.addAction( Actions.sequence(  
	   Actions.moveTo(actor.getX(),actor.getY()+5,10),
	   Actions.moveTo(actor.getX(),actor.getY(),10),
	   Actions.moveTo(actor.getX(),actor.getY()+5,10),
	   Actions.moveTo(actor.getX(),actor.getY(),10)
	 ));
	 actor.addAction( Actions.sequence(  
	   Actions.scaleTo(1.4f, 1.4f, 10),
	   Actions.scaleTo(1, 1, 5),
	   Actions.scaleTo(1.7f, 1.7f, 10),
	   Actions.scaleTo(1, 1, 10)
	 ));
	}
	
	
	/**
	 * Same motion as halfexplode plus an alpha track. The body is removed first, alpha is kept or
	 * brought to 1 for 15, then it fades to 0 over 20. The actor is not removed from its parent.
	 */
	public static void explode(Actor actor){
	 actor.addAction( Actions.sequence(  
	   Actions.moveTo(actor.getX(),actor.getY()+5,10),
	   Actions.moveTo(actor.getX(),actor.getY(),10),
	   Actions.moveTo(actor.getX(),actor.getY()+5,10),
	   Actions.moveTo(actor.getX(),actor.getY(),10)
	 ));
	 actor.addAction( Actions.sequence(  
	   Actions.scaleTo(1.4f, 1.4f, 10),
	   Actions.scaleTo(1, 1, 5),
	   Actions.scaleTo(1.7f, 1.7f, 10),
	   Actions.scaleTo(1, 1, 10)
	 ));
	 actor.addAction( Actions.sequence(  
	   NeActions.removeBody(),
	   Actions.alpha(1, 10),
	   Actions.alpha(1, 5),
	   Actions.alpha(0, 20)
	 ));
	}
	
	public static void appear(Actor actor){
	 appear(actor,1,0);
	}
	
	/**
	 * After the delay, scales with two overshoots (1.4, then 1.7, 35 in total) while alpha rises
	 * to 1 over 15. The scale durations are fixed and do not depend on speed.
	 */
	public static void appear(Actor actor, float speed, int delay){
	 actor.addAction( Actions.sequence(  
	   Actions.delay(delay),
	   Actions.scaleTo(1.4f, 1.4f, 10f),
	   Actions.scaleTo(1, 1, 5f),
	   Actions.scaleTo(1.7f, 1.7f, 10f),
	   Actions.scaleTo(1, 1, 10f)
	 ));
	 actor.addAction( Actions.sequence(  
	   Actions.delay(delay),
	   Actions.alpha(1, 15)
	 ));
	}
	
	public static void alphapulse(Actor actor, float speed, int delay){
	
	 alphapulse(actor,speed,delay,1f);
	
	}
	
	/**
	 * The outer sequence wraps a forever loop and so never finishes. Each cycle waits delay, then
	 * fades to alpha and down to 0.6*alpha, taking 64/speed+delay. For example, alpha 0.5 at speed
	 * 1 swings between 0.5 and 0.3.
	 */
	public static void alphapulse(Actor actor, float speed, int delay, float alpha){
	 
	 actor.addAction( Actions.sequence(  
	   Actions.forever(Actions.sequence( 
       Actions.delay(delay), 
       Actions.alpha(1f*alpha, 32f/speed),
	     Actions.alpha(0.6f*alpha, 32f/speed)
	   ))
	 ));
	
	}
	
	public static void disappear(Actor actor){
	 disappear(actor,1,0);
	}
	
	/**
	 * Mirror of appear: after the delay it overshoots to 1.7 and then 1.4 while alpha fades to 0
	 * over 20. The actor stays attached.
	 */
	public static void disappear(Actor actor, float speed, int delay){
	 actor.addAction( Actions.sequence(
	  Actions.delay(delay), 
	  Actions.scaleTo(1.7f, 1.7f, 10),
	  Actions.scaleTo(1, 1, 5),
	  Actions.scaleTo(1.4f, 1.4f, 10),
	  Actions.scaleTo(1, 1, 10)
	 ));
	 actor.addAction( Actions.sequence(
	  Actions.delay(delay),
	  Actions.alpha(0, 20)
	 ));
	}
	
	public static void simpleappear(Actor actor){
	 simpleappear(actor,1,0);
	}
	
	/**
	 * A milder appear: two equal overshoots to 1.3 and a fade-in to 1 over 15, both after the
	 * delay.
	 */
	public static void simpleappear(Actor actor, float speed, int delay){
	 actor.addAction( Actions.sequence(  
	   Actions.delay(delay),
	   Actions.scaleTo(1.3f, 1.3f, 10f),
	   Actions.scaleTo(1, 1, 5f),
	   Actions.scaleTo(1.3f, 1.3f, 10f),
	   Actions.scaleTo(1, 1, 10f)
	 ));
	 actor.addAction( Actions.sequence(  
	   Actions.delay(delay),
	   Actions.alpha(1, 15)
	 ));
	}
	
	
	public static void simpledisappear(Actor actor){
	 simpledisappear(actor,1,0);
	}
	
	/**
	 * Two 1.3 overshoots (35 in total) while alpha fades to 0 over 20, both after the delay.
	 */
	public static void simpledisappear(Actor actor, float speed, int delay){
	 actor.addAction( Actions.sequence(
	  Actions.delay(delay), 
	  Actions.scaleTo(1.3f, 1.3f, 10),
	  Actions.scaleTo(1, 1, 5),
	  Actions.scaleTo(1.3f, 1.3f, 10),
	  Actions.scaleTo(1, 1, 10)
	 ));
	 actor.addAction( Actions.sequence(
	  Actions.delay(delay),
	  Actions.alpha(0, 20)
	 ));
	}
	
/* Common Game Actions */	

	
	public static void collect(NeActor object){
	 
	 object.addAction( Actions.sequence(
	   Actions.scaleTo(2.5f, 2.5f, 15f),
	   Actions.scaleTo(0f, 0f, 30f)
	 ));
	 
	 object.addAction( Actions.sequence(
	   NeActions.removeBody(object.nucleus),
	   Actions.alpha(0f, 45f),
	   Actions.removeActor()
	 ));
	 
	 // A coin's rotator is a separate actor, so it gets its own copy of the scale and fade tracks
	 // and is removed on the same 45 timeline.
	 if(object instanceof NeCoin){
	  ((NeCoin)object).rotator.addAction( Actions.sequence(
	    Actions.scaleTo(2.5f, 2.5f, 15f),
	    Actions.scaleTo(0f, 0f, 30f)
	  ));
	  ((NeCoin)object).rotator.addAction( Actions.sequence(
	    Actions.alpha(0f, 45f),
	    Actions.removeActor()
	  ));
	 }
	}
	
	/**
	 * Same timing as the NeActor overload, without touching any body or rotator.
	 */
	public static void collect(MaImage object){
	 
	 object.addAction( Actions.sequence(
	   Actions.scaleTo(2.5f, 2.5f, 15f),
	   Actions.scaleTo(0f, 0f, 30f)
	 ));
	 object.addAction( Actions.sequence(
	   Actions.alpha(0f, 45f),
	   Actions.removeActor()
	 ));
	 
	}
	
	/**
	 * Four tracks run in parallel: scale (45), a rise of one height over 10 then a fall of ten
	 * heights over 100, and alpha (1 over 15, 0 over 25). The actor is removed at 40, before the
	 * scale and fall tracks end.
	 */
	public static void collectdrop(MaImage object){
	 
	 object.addAction( Actions.sequence(
	   Actions.scaleTo(1.5f, 1.5f, 15f),
	   Actions.scaleTo(0f, 0f, 30f)
	 ));
	 object.addAction( Actions.sequence(
	   Actions.moveBy(0, object.getHeight(), 10f),
	   Actions.moveBy(0, -object.getHeight()*10f, 100f)
	 ));
	 object.addAction( Actions.sequence(
	   Actions.alpha(1, 15f),
	   Actions.alpha(0f, 25f),
	   Actions.removeActor()
	 ));
	 if(object instanceof NeActor){
	  // The nucleus body removal is queued as its own action, while a coin's rotator is detached
	  // immediately rather than animated.
	  object.addAction( NeActions.removeBody(((NeActor)object).nucleus));
	  if(object instanceof NeCoin)((NeCoin)object).rotator.remove();
	 }
	}
	
	/**
	 * Like collectdrop but without the fall: the actor rises one height over 10 and is removed
	 * after the 40-long alpha track.
	 */
	public static void collectrise(MaImage object){
	 
	 object.addAction( Actions.sequence(
	   Actions.scaleTo(1.5f, 1.5f, 15f),
	   Actions.scaleTo(0f, 0f, 30f)
	 ));
	 object.addAction( Actions.sequence(
	   Actions.moveBy(0, object.getHeight(), 10f)
	 ));
	 object.addAction( Actions.sequence(
	   Actions.alpha(1, 15f),
	   Actions.alpha(0f, 25f),
	   Actions.removeActor()
	 ));
	 if(object instanceof NeActor){
	  object.addAction( NeActions.removeBody(((NeActor)object).nucleus));
	  if(object instanceof NeCoin)((NeCoin)object).rotator.remove();
	 }
	}
	
	/**
	 * Dips by 10 and returns (30 in total) while rotating +5 then -10, so the actor ends 5 degrees
	 * clockwise of where it started. speed and delay do not change the timings.
	 */
	public static void shortshake(MaImage object, float speed, float delay){
	 object.addAction( Actions.sequence(
	  Actions.moveTo(object.getX(),object.getY()-10f,15f),
	  Actions.moveTo(object.getX(),object.getY(),15f)
	 ));
	 object.addAction( Actions.sequence(
	  Actions.rotateBy(5f,25f),
	  Actions.rotateBy(-10f,45f)
	 ));
	}
	
	/**
	 * Shrinks to 0.5, jiggles through four diagonal moves whose offsets sum to zero in x and y,
	 * then grows back to 1 (50 in total). Alpha drops to 0 in 1 and then fades in over 35.
	 */
	public static void fastborn(MaImage object){
	 object.addAction( Actions.sequence(
	  Actions.scaleTo(0.5f,0.5f,15f),
	  Actions.moveBy(-10f,-10f,5f),
	  Actions.moveBy(10f,10f,5f),
	  Actions.moveBy(-10f,10f,5f),
	  Actions.moveBy(10f,-10f,5f),
	  Actions.scaleTo(1f,1f,15f)
	 ));
	 object.addAction( Actions.sequence(
	  Actions.alpha(0f,1f),
	  Actions.alpha(1f,35f)
	 ));
	 // Advances the actor's actions by 1 immediately, so the 1-long alpha step takes effect now
	 // instead of on the next frame.
	 object.act(1f);
	}
	
	public static void breaking(MaImage object){
	 // Centring the origin makes the scale to 4.5 and then to 0 grow and shrink around the middle
	 // of the image rather than its corner.
	 object.setOriginCenter();
	 object.addAction( Actions.sequence(
	  Actions.moveBy(-10f,-10f,5f),
	  Actions.moveBy(10f,10f,5f),
	  Actions.moveBy(-10f,10f,5f),
	  Actions.moveBy(10f,-10f,5f),
	  Actions.scaleTo(4.5f,4.5f,25f),
	  Actions.scaleTo(0f,0f,30f)
	 ));
	 // Alpha reaches 1 over 10 and fades over 55, so the actor is removed at 65, before the
	 // 75-long jiggle and scale track ends.
	 object.addAction( Actions.sequence(
	  Actions.alpha(1f,10f),
	  Actions.alpha(0f,55f),
	  Actions.removeActor()
	 ));
	}
	
	/**
	 * Loops forever. Each block squashes, stretches, sets the scale to 1.1 and wobbles with
	 * rotations of +20-40+20, done twice, for a net turn of 0. Three blocks (78 each) are followed
	 * by a flatten to height 0 and back, for a cycle of 264.
	 */
	public static void rotatex(final MaImage main){
	 main.addAction(
	  Actions.sequence( 
	   Actions.forever(
	    Actions.sequence( 
	     Actions.scaleTo(1.1f,0.8f,10),
	     Actions.scaleTo(0.8f,1.1f,10),
	     Actions.scaleTo(1.1f,1.1f,10),
	     Actions.rotateBy(20, 8),
	     Actions.rotateBy(-40, 8),
	     Actions.rotateBy(20, 8),
	     Actions.rotateBy(20, 8),
	     Actions.rotateBy(-40, 8),
	     Actions.rotateBy(20, 8),
	     Actions.scaleTo(1.1f,0.8f,10),
	     Actions.scaleTo(0.8f,1.1f,10),
	     Actions.scaleTo(1.1f,1.1f,10),
	     Actions.rotateBy(20, 8),
	     Actions.rotateBy(-40, 8),
	     Actions.rotateBy(20, 8),
	     Actions.rotateBy(20, 8),
	     Actions.rotateBy(-40, 8),
	     Actions.rotateBy(20, 8),
	     Actions.scaleTo(1.1f,0.8f,10),
	     Actions.scaleTo(0.8f,1.1f,10),
	     Actions.scaleTo(1.1f,1.1f,10),
	     Actions.rotateBy(20, 8),
	     Actions.rotateBy(-40, 8),
	     Actions.rotateBy(20, 8),
	     Actions.rotateBy(20, 8),
	     Actions.rotateBy(-40, 8),
	     Actions.rotateBy(20, 8),
	     Actions.scaleTo(1,0f,15),
	     Actions.scaleTo(1,1f,15)
	    )
	   )
	  )
	 );
	}
	
	/**
	 * Three endless loops run together: alpha between 0.5 and 0.3, scale between 1.2 and 1.5 (both
	 * with a 32 period), and a -360 turn every 60. rotateBy accumulates, so the rotation value
	 * keeps falling by 360 each turn.
	 */
	public static void halfpulse(MaImage im){
	
	 im.addAction( Actions.sequence(
	  Actions.forever(Actions.sequence(
	   Actions.alpha(0.5f,16),
	   Actions.alpha(0.3f,16)
	  ))
	 ));
	 
	 im.addAction( Actions.sequence(
	  Actions.forever(Actions.sequence(
	   Actions.scaleTo(1.2f,1.2f,16),
	   Actions.scaleTo(1.5f,1.5f,16)
	  ))
	 ));
	 
	 im.addAction( Actions.sequence(
	  Actions.forever(Actions.sequence(
	   Actions.rotateBy(-360, 60)
	  ))
	 ));
	
	}
	
	/**
	 * Alpha swings 0.5 to 0.8 and rotation swings between +20 and -20 degrees, each with a
	 * 32/speed period. The scale loop takes 64/speed and dips to 0.5 at its end before growing
	 * back. The delay parameter is not read.
	 */
	public static void foreverrotatepulse(MaImage im, float speed, float delay){
	
	 im.addAction( Actions.sequence(
	  Actions.forever(Actions.sequence(
	   Actions.alpha(0.5f,16/speed),
	   Actions.alpha(0.8f,16/speed)
	  ))
	 ));
	 
	 im.addAction( Actions.sequence(
	  Actions.forever(Actions.sequence(
	   Actions.scaleTo(1.05f,1.05f,16/speed),
	   Actions.scaleTo(0.95f,0.95f,16/speed),
	   Actions.scaleTo(1.05f,1.05f,16/speed),
	   Actions.scaleTo(0.5f,0.5f,16/speed)
	  ))
	 ));
	 
	 im.addAction( Actions.sequence(
	  Actions.forever(Actions.sequence(
	   Actions.rotateTo(20, 16/speed),
	   Actions.rotateTo(-20, 16/speed)
	  ))
	 ));
	
	}
	
	/**
	 * Gentle breathing: alpha 0.9 to 1 and scale 1.05 to 0.95, both with a 32/speed period, so
	 * they stay in step.
	 */
	public static void scalepulse(MaImage im, float speed){
	
	 im.addAction( Actions.sequence(
	  Actions.forever(Actions.sequence(
	   Actions.alpha(0.9f,16/speed),
	   Actions.alpha(1f,16/speed)
	  ))
	 ));
	 
	 im.addAction( Actions.sequence(
	  Actions.forever(Actions.sequence(
	   Actions.scaleTo(1.05f,1.05f,16/speed),
	   Actions.scaleTo(0.95f,0.95f,16/speed)
	  ))
	 ));
	 
	}
	public static void scalepulse(MaImage im){scalepulse(im,1f);}
	/**
	 * A non-uniform wobble through (1.1,1), (1,0.9), (0.9,0.9) and (1,1.1), which repeats every
	 * 64/speed.
	 */
	public static void simplepulse(MaImage im, float speed){
	
	 im.addAction( Actions.sequence(
	  Actions.forever(Actions.sequence(
	   Actions.scaleTo(1.1f,1f,16/speed),
	   Actions.scaleTo(1f,.9f,16/speed),
	   Actions.scaleTo(.9f,.9f,16/speed),
	   Actions.scaleTo(1f,1.1f,16/speed)
	  ))
	 ));

	}
	
	/**
	 * A uniform scale between 1.1 and 0.9 with a 64/speed period; at speed 2 the period is 32.
	 */
	public static void aspectpulse(MaImage im, float speed){
	
	 im.addAction( Actions.sequence(
	  Actions.forever(Actions.sequence(
	   Actions.scaleTo(1.1f,1.1f,32/speed),
	   Actions.scaleTo(.9f,.9f,32/speed)
	  ))
	 ));

	}
	
	public static void simplepulse(MaImage im){simplepulse(im,1f);}
	public static void aspectpulse(MaImage im){aspectpulse(im,1f);}

	/**
	 * Fades and scales to 0 together over 16. The nested sequences each hold one action, so they
	 * add no steps or timing. The actor stays attached.
	 */
	public static void hidecollapse(MaImage im){
	
	 im.addAction( Actions.sequence(
	  Actions.sequence(
	   Actions.sequence(
	    Actions.alpha(0f,16)
	   )
	  )
	 ));
	 
	 im.addAction( Actions.sequence(
	  Actions.sequence(
	   Actions.sequence(
	    Actions.scaleTo(0,0,16)
	   )
	  )
	 ));

	}

	/**
	 * Inverse of hidecollapse: alpha and scale return to 1 together over 16.
	 */
	public static void showunfold(MaImage im){
	
	 im.addAction( Actions.sequence(
	  Actions.sequence(
	   Actions.sequence(
	    Actions.alpha(1f,16)
	   )
	  )
	 ));
	 
	 im.addAction( Actions.sequence(
	  Actions.sequence(
	   Actions.sequence(
	    Actions.scaleTo(1,1,16)
	   )
	  )
	 ));
	 
	}

	/**
	 * After the delay, the actor fades out over 16/speed while sliding down half its height. It
	 * then snaps back to its captured start in 0 time, so it ends invisible at its original
	 * position.
	 */
	public static void drophide(MaImage im, float speed, int delay){
	
	 im.addAction( Actions.sequence(
	  Actions.delay(delay),
	  Actions.sequence(
	   Actions.sequence(
	    Actions.alpha(0f,16/speed)
	   )
	  )
	 ));
	 
	 im.addAction( Actions.sequence(
	  Actions.delay(delay),
	  Actions.sequence(
	   Actions.sequence(
	    Actions.moveTo(im.getX(),im.getY()-im.getHeight()/2f,16/speed),
	    Actions.moveTo(im.getX(),im.getY(),0)
	   )
	  )
	 ));
	
	}

	/**
	 * After the delay, the actor jumps half its height below its captured start and rises back
	 * over 16/speed while fading in. At speed 2 both tracks take 8.
	 */
	public static void riseshow(MaImage im, float speed, int delay){

	 im.addAction( Actions.sequence(
	  Actions.delay(delay),
	  Actions.alpha(1f,16/speed)
	 ));
	 
	 im.addAction( Actions.sequence(
	  Actions.delay(delay),
	  Actions.sequence(
	    Actions.moveTo(im.getX(),im.getY()-im.getHeight()/2f,0f),
	    Actions.moveTo(im.getX(),im.getY(),16/speed)
	   )
	  )
	 );

	}
	/**
	 * The cast requires im to be an NeActor and throws ClassCastException otherwise. Nucleus
	 * enabling waits for the delay.
	 */
	public static void enablenucleus(MaImage im, float speed, int delay){
	 im.addAction( Actions.sequence(
	  Actions.delay(delay),
	  NeActions.enableNucleus(((NeActor)im).nucleus)
	 ));
	
	}
	
	/**
	 * Requires an NeActor, as in enablenucleus. The nucleus is disabled once the delay ends.
	 */
	public static void disablenucleus(MaImage im, float speed, int delay){
	 im.addAction( Actions.sequence(
	  Actions.delay(delay),
	  NeActions.disableNucleus(((NeActor)im).nucleus)
	 ));
	}
	
	/**
	 * Only visibility changes, after the delay. Alpha and scale stay as they were.
	 */
	public static void fasthide(MaImage im, float speed, int delay){
	 
	 im.addAction( Actions.sequence(
	  Actions.delay(delay),
	  Actions.visible(false)
	 ));
	}
	
	/**
	 * Three delayed tracks. The first resets the actor to visible, alpha 0 and scale 1. The other
	 * two blink up to alpha 1 and scale 3 over 16/speed, then down to alpha 0 and scale 0.5 over
	 * 8/speed, and the actor ends hidden. At speed 1 the blink lasts 24 after the delay.
	 */
	public static void largeblinkandhide(MaImage im, float speed, int delay){

	 im.addAction( Actions.sequence(
	  Actions.delay(delay),
	  Actions.visible(true),
	  Actions.alpha(0f),
	  Actions.scaleTo(1,1,0)
	 ));

	
	 im.addAction( Actions.sequence(
	  Actions.delay(delay),
	  Actions.sequence(
	    Actions.alpha(1f,16/speed),
	    Actions.alpha(0f,8/speed),
	    Actions.visible(false)
	   )
	  )
	 );
	 
	 im.addAction( Actions.sequence(
	  Actions.delay(delay),
	  Actions.sequence(
	    Actions.scaleTo(3,3,16/speed),
	    Actions.scaleTo(0.5f,0.5f,8/speed)
	   )
	  )
	 );
	}
	
}
