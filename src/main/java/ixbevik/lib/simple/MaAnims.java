/*
 * A set of named animation presets for scene2d actors. anim switches on the constant to build
 * libGDX actions and hands each one to run. run wraps the action with an optional delay and
 * chooses forever, repeat, remove-after or a single run. Durations are 32/speed or 16/speed, read
 * from the shared static speed when anim is called, so speed 2 turns 32 into 16. speed and restore
 * keep only one earlier value, so after two speed calls restore goes back to the first value
 * passed in, not the starting one.
 */
package ixbevik.lib.simple;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public enum MaAnims {
	None,
	AlphaPulse,
	Blink,
	FadeIn,
	FadeOut,
	Finish,
	PopUp,
	Pop,
	SwipeLeft,
	SwipeRight,
	ScalePulse,
	SwipeReturn,
	Spark;
	
	public static float speed = 1f;
	private static float oldspeed=1f;
	
	
	public static void speed(float speed){
		oldspeed=MaAnims.speed;
		MaAnims.speed=speed;
	}
	
	public static void restore(){
		MaAnims.speed=oldspeed;
	}
	
	/** This is a wrapper method which prepares the action for actor
	   * If time isn't 0 delay is added before the action.
	   * If reps == 0 the action runs forever, if reps > 1 it is repeated given amount of times, otherwise it runs once.
	 * If reps == -1 then action is added, then actor is removed from stage.
	   * @param actor - the target for action
	   * @param reps - times to repeat the action
	   * @param time - delay time (if used)
	   * @param action - the action added
	   */
	public static void run( Actor actor, int reps, int time, Action action){
		// Any reps other than 0, -1 or above 1 runs once, including 1 and values such as -5. For
		// example, reps 3 with time 5 becomes sequence(delay 5, repeat 3 times).
		if(time==0){
			if(reps==0)
				actor.addAction(Actions.forever(action));
			else
				if(reps>1)
					actor.addAction(Actions.repeat(reps, action));
				else
					if(reps==-1)
						actor.addAction(Actions.sequence(action,Actions.removeActor()));
					else
						actor.addAction(action);
		}
		else{
			// These are the same four cases, each placed after a delay of time, which is widened
			// from int to float.
			if(reps==0)
				actor.addAction(Actions.sequence(Actions.delay(time),Actions.forever(action)));
			else
				if(reps>1)
					actor.addAction(Actions.sequence(Actions.delay(time),Actions.repeat(reps, action)));
				else
					if(reps==-1)
						actor.addAction(Actions.sequence(Actions.delay(time),action,Actions.removeActor()));
					else									
						actor.addAction(Actions.sequence(Actions.delay(time),action));
		}
	}
	
	/**
	 * d is the delay and r the repeat count, passed on unchanged.
	 */
	public static void anim( MaAnims anim, Actor a, int d, int r){
		anim.anim(a, d, r);
	}
	
	
	public void once(Actor a){
		anim(a,0,1);
	}
	
	public void once(Actor a, int d){
		anim(a,d,1);
	}

	public void remove(Actor a){
		anim(a,0,-1);
	}
	
	public void remove(Actor a, int d){
		anim(a,d,-1);
	}
	
	public void forever(Actor a){
		anim(a,0,0);
	}
	
	/**
	 * forever picks reps 0 (loop with no end); otherwise reps 1 (a single run).
	 */
	public void delayed(Actor a, int delay, boolean forever){
		if(forever)
			anim(a,delay,0);
		else
			anim(a,delay,1);
	}
	
	/**
	 * Because run reads reps, 0 here loops forever, -1 removes the actor afterwards, and 1 runs
	 * once.
	 */
	public void repeat(Actor a, int reps){
		anim(a,0,reps);
	}
	
	public void anim( Actor actor, int delay, int reps ){
		switch(this){
			case AlphaPulse:
			// The pulse is relative to the alpha the actor has at call time: starting at 0.5, it
			// moves to 0.5 and then to 0.3.
			run(actor,reps,delay, Actions.sequence(	Actions.alpha( 1f*actor.getColor().a, (32f/speed)),Actions.alpha( .6f*actor.getColor().a, (32f/speed))));
			break;
			case Blink:
					run(actor,reps,delay, Actions.sequence( Actions.alpha( 1, (32f/speed)), Actions.alpha( 0f, (32f/speed))));
			break;

			case FadeIn:
			run(actor,reps,delay, Actions.sequence(Actions.alpha( 1, (32f/speed))));
			break;
			case FadeOut:
			run(actor,reps,delay, Actions.sequence(Actions.alpha( 0, (32f/speed))));
			break;

			case Finish:
				if(actor==null)
					return;
				// A large delta pushes the actor's running actions far forward in one step.
				actor.act(10009f);
			break;
			case PopUp:
				// The three run calls add separate actions that play side by side. Each gets the
				// same delay and repeat count.
				run(actor, reps, delay, Actions.sequence(	Actions.alpha( .9f, (16f/speed)),Actions.alpha( 1f, (16f/speed))));
				run(actor, reps, delay, Actions.sequence(	Actions.scaleTo(1.15f,1.05f, (16f/speed)),Actions.scaleTo(.95f,.95f, (16f/speed))));
				// The end points are fixed from the position at call time. The actor rises 10
				// units and then returns to where it started.
				run(actor, reps, delay, Actions.sequence(	Actions.moveTo(actor.getX(),actor.getY()+10, (16f/speed)),Actions.moveTo(actor.getX(),actor.getY(), (16f/speed))));
			break;
			case Pop:
				run(actor, reps, delay, Actions.sequence(	Actions.alpha( .9f, (16f/speed)),Actions.alpha( 1f, (16f/speed))));
				run(actor, reps, delay, Actions.sequence(	Actions.scaleTo(1.15f,1.05f, (16f/speed)),Actions.scaleTo(.95f,.95f, (16f/speed))));
			break;
			
			case SwipeLeft:
				// The target is 100 units left of where the actor is when anim is called, not
				// where it will be once any delay ends.
				run(actor, reps, delay, Actions.sequence( Actions.moveTo(actor.getX()-100, actor.getY(), (32f/speed))));
			break;
			case SwipeRight:
				run(actor, reps, delay, Actions.sequence( Actions.moveTo(actor.getX()+100, actor.getY(), (32f/speed))));
			break;
			
			
			case ScalePulse:
				run(actor, reps, delay, Actions.sequence(	Actions.alpha( .9f, (16f/speed)),Actions.alpha( 1f, (16f/speed))));
				run(actor, reps, delay, Actions.sequence(	Actions.scaleTo(1.05f,1.05f, (16f/speed)),Actions.scaleTo(.95f,.95f, (16f/speed))));
			break;

			case SwipeReturn :
				run(actor, reps, delay, Actions.sequence( Actions.moveTo(actor.getX(), actor.getY(), (32f/speed))));	
			break;	
			case Spark:
				// The fade lasts 64/speed in total, twice the scale sequence's 32/speed. rotateBy
				// is relative, so each repeat adds another 45 degrees.
				run(actor, reps, delay, Actions.sequence(	Actions.alpha( .4f, (32f/speed)),Actions.alpha( 1f, (16f/speed)),Actions.alpha( 0f, (16f/speed))));
				run(actor, reps, delay, Actions.sequence(	Actions.scaleTo(1.05f,1.05f, (16f/speed)),Actions.scaleTo(.95f,.95f, (16f/speed))));
				run(actor, reps, delay, Actions.sequence(	Actions.rotateBy(45f, (16f/speed))));
			break;
			// None reaches this branch and adds no action.
			default:
			break;
		}
	}

}
