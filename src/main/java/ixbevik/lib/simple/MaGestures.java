/*
 * Finds taps and swipes from Gdx.input, one call to touch per frame. The start of a press is kept
 * in touch1 in stage coordinates, and touch1.x at -10000 or below means no press is being tracked.
 * A drag far enough along one axis gives a swipe while the finger is down. A release close to the
 * start point gives a tap. Only one gesture is stored, and get returns it once.
 */
package ixbevik.lib.simple;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;

public class MaGestures {
	private Vector2 touch1=new Vector2(Float.NEGATIVE_INFINITY,Float.NEGATIVE_INFINITY);
	private Vector2 touch2=new Vector2();
	
	private MaGestureType gesture=MaGestureType.None;
	
	/**
	 * Set to game.frame on the frame a press starts.
	 */
	long touchframe=0;
	
	
	
	/**
	 * Reads and clears, so a second call in the same frame returns None.
	 */
	public MaGestureType get(){
		MaGestureType tmp=gesture;
		gesture=MaGestureType.None;
		return tmp;
	}
	
	public float settingTapArea=50f;
	public float settingSwipeAreaMin=50f;
	public float settingSwipeAreaMax=350f;

	
	boolean firstTap=true; // when touched on menus and returned to the game - this flag is set to
	// prevent the game to receive wrong tap signal as first tap in gameplay
	
	public void touch(Msi game){
		if(Gdx.input.justTouched()){
			touchframe=game.frame;
		}

		if(Gdx.input.justTouched()){
			MsiLog.log("justTouched");
			touch1.set(Gdx.input.getX(),Gdx.input.getY());			
			game.stage.screenToStageCoordinates(touch1);
		}
		else 
			if(!Gdx.input.isTouched()&&touch1.x>-10000){
				MsiLog.log("junt", game.touch.dst(touch1));
				if(game.touch.dst(touch1)<settingTapArea&&!firstTap){
					gesture=MaGestureType.Tap;
				}
				else{
					firstTap=false;
				}
				touch1.x=-10000;
			}
			else
			if(Gdx.input.isTouched()&&touch1.x>-10000){
			    touch2.set(Gdx.input.getX(),Gdx.input.getY());
				game.stage.screenToStageCoordinates(touch2);
				float dstx=Math.abs (touch1.x -touch2.x);
				float dsty=Math.abs (touch1.y -touch2.y);
			    // Vertical swipe: sideways drift under the minimum and vertical travel strictly
			    // between min and max. For example, start (200,300) and now (210,420) give dx 10
			    // and dy 120, so SwipeUp, since stage y grows upward.
			    if(dstx <settingSwipeAreaMin
			    		&&dsty>settingSwipeAreaMin
			    		&&dsty<settingSwipeAreaMax){
			    	if(touch1.y<touch2.y)
			    		gesture=MaGestureType.SwipeUp; 
			    	else
			    		gesture=MaGestureType.SwipeDown;
			    	game.wasTouched=false;
			    	// Dropping the tracked press stops the rest of the drag from firing again. On
			    	// release, touch1.x fails the check, so no tap follows a swipe.
			    	touch1.x=Float.NEGATIVE_INFINITY;
			    }
			    else
				if(dsty <settingSwipeAreaMin
			    		&&dstx>settingSwipeAreaMin
			    		&&dstx<settingSwipeAreaMax){
			    	if(touch1.x<touch2.x)
			    		gesture=MaGestureType.SwipeRight; 
			    	else
			    		gesture=MaGestureType.SwipeLeft;
			    	game.wasTouched=false;
			    	touch1.x=Float.NEGATIVE_INFINITY;
			    }
			}
		
	}
	
	
}
