/*
 * Builds pooled scene2d actions: each factory takes an instance from the pool for its class, fills
 * its parameters and returns it ready for an actor. Each action carries its pool, so it goes back
 * there when removed from its actor. Pooling calls reset, which is why each action's reset rearms
 * its one-shot flag.
 */
package ixbevik.newton;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import ixbevik.lib.ActionMoveWithNucleus;
import ixbevik.lib.MaImage;
import ixbevik.lib.simple.Msi;

public class NeActions {    
    
    /**
     * Reused instances keep old field values apart from what reset clears, so each factory sets
     * its parameters again.
     */
    public static <T extends Action> T action (Class<T> type) {
        Pool<T> pool = Pools.get(type);
        T action = pool.obtain();
        action.setPool(pool);
        return action;
    }
    
    
    public static ActionReturnToPool returnToPool(Pool<MaImage> p) {
		ActionReturnToPool action = action(ActionReturnToPool.class);
		action.setImagePool(p);
		return action;
	}
    
    public static ActionChangeText changeText(String newText) {
		ActionChangeText action = action(ActionChangeText.class);
		action.setText(newText);
		return action;
	}
    
    
    /** special action to move actor only KINEMATICALLY */
    public static ActionKinematicMove kinematicMove(float x1, float y1, float duration, Interpolation interpolation) {
    	// The speed is applied unchanged for the whole duration, so the interpolation here does
    	// not shape the velocity.
    	ActionKinematicMove action = action(ActionKinematicMove.class);
    	action.setSpeed(x1, y1);
    	action.setDuration(duration);
        action.setInterpolation(interpolation);               
        return action;
    }
    
    public static ActionMoveWithNucleus moveWithNucleus(float x1, float y1, float duration, Interpolation interpolation) {
    	ActionMoveWithNucleus action = action(ActionMoveWithNucleus.class);
    	action.setPosition(x1, y1);
    	action.setDuration(duration);
        action.setInterpolation(interpolation);               
        return action;
    }
    
    /**
     * Same as the four-argument version but with linear interpolation.
     */
    public static ActionMoveWithNucleus moveWithNucleus(float x1, float y1, float duration) {
    	ActionMoveWithNucleus action = action(ActionMoveWithNucleus.class);
    	action.setPosition(x1, y1);
    	action.setDuration(duration);
        action.setInterpolation(Interpolation.linear);               
        return action;
    }
    
    /**
     * Gives the same result as msiAction, with a different argument order and the element typed as
     * Actor.
     */
    public static ActionMsiAction action(String actions, Actor element, Msi game) {
    	ActionMsiAction action = action(ActionMsiAction.class);
    	action.setAction(actions);
    	action.setElement(element);
    	action.setGame(game);
        return action;
    }
    
    public static ActionNeFollowPhysics followPhysics(boolean follow) {
		ActionNeFollowPhysics action = action(ActionNeFollowPhysics.class);
		action.setFollow(follow);
		return action;
	}
    
    public static ActionKinematicMove kinematicMove(float x1, float y1, float duration) {
    	return kinematicMove(x1, y1, duration, Interpolation.linear);
    }
    
    /**
     * Removes the nucleus of the actor it is attached to. removeBody(NeNucleus) instead destroys
     * the given nucleus's body directly.
     */
    public static ActionNeActorRemoveNucleus removeBody() {
		ActionNeActorRemoveNucleus action = action(ActionNeActorRemoveNucleus.class);
		return action;
	}
    
    public static ActionMsiAction msiAction(Msi game, String actionName, Object obj) {
    	ActionMsiAction action = action(ActionMsiAction.class);
    	action.setAction(actionName);
    	action.setGame(game);
    	action.setElement(obj);
    	return action;
    }
    
    public static ActionRemoveNucleus removeBody(NeNucleus n) {
		ActionRemoveNucleus action = action(ActionRemoveNucleus.class);
		action.setNucleus(n);
		return action;
	}
    
    /**
     * Disable and enable keep the body in the world and only toggle its active flag.
     */
    public static ActionNucleusActive disableNucleus(NeNucleus n) {
    	ActionNucleusActive action = action(ActionNucleusActive.class);
    	action.setNucleus(n);
    	action.setActive(false);
    	return action;
	}
    
    public static ActionNucleusActive enableNucleus(NeNucleus n) {
    	ActionNucleusActive action = action(ActionNucleusActive.class);
    	action.setNucleus(n);
    	action.setActive(true);
    	return action;
	}
  
  
}
