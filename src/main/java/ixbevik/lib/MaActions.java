/*
 * Static factories that take action instances from libGDX Pools, which keep one shared pool per
 * class, and configure them for a caller. Each action from the action helper carries its pool.
 * When scene2d removes it from its actor, it is freed back and reset runs, which is why the action
 * classes clear their removed flag there. Instances made by the classes' own theAction methods are
 * built with new and have no pool set.
 */
package ixbevik.lib;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public class MaActions {

    /**
     * Pools.get returns the shared pool for this class, creating it on first use; setPool makes
     * the action go back to that pool once an actor removes it.
     */
    public static <T extends Action> T action(Class<T> type){
        Pool<T> pool = Pools.get(type);
        T action = pool.obtain();
        action.setPool(pool);
        return action;
    }


    public static ActionChangeImageType changeType(MaImage i, int type){
        ActionChangeImageType action = action(ActionChangeImageType.class);
        action.setImage(i);
        action.setType(type);
        return action;
    }

    /**
     * Sets the target before the start point; the six-argument form adds an interpolation, and the
     * form at 481 sets none here.
     */
    public static ActionMoveFromTo moveFromTo(float x1, float y1, float x, float y, float duration, Interpolation interpolation){
        ActionMoveFromTo action = action(ActionMoveFromTo.class);
        action.setPosition(x,y);
        action.setStartPosition(x1, y1);
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        return action;
    }

    /**
     * Only the flag and the image are passed on here.
     */
    public static ActionBodyActive setBodyActive(boolean active, MaPhysImage i){
        ActionBodyActive action = action(ActionBodyActive.class);
        action.setFlag(active);
        action.setImage(i);
        return action;
    }

    public static ActionSwapRegion swapRegion(TextureRegion tr){
        ActionSwapRegion action = action(ActionSwapRegion.class);
        action.setRegion(tr);
        return action;
    }



    public static ActionMoveFromTo moveFromTo(float x1, float y1, float x, float y, float duration){
        ActionMoveFromTo action = action(ActionMoveFromTo.class);
        action.setPosition(x,y);
        action.setStartPosition(x1, y1);
        action.setDuration(duration);
        return action;
    }

    /**
     * Same as moveFromTo but takes an ActionMoveWithBody, so each step also syncs a registered
     * physics body.
     */
    public static ActionMoveFromTo moveFromToWithBody(float x1, float y1, float x, float y, float duration){
        ActionMoveWithBody action = action(ActionMoveWithBody.class);
        action.setPosition(x,y);
        action.setStartPosition(x1, y1);
        action.setDuration(duration);
        return action;
    }

    /**
     * Only the target is set; no start position is given here, unlike the moveFromToWithBody
     * forms.
     */
    public static ActionMoveFromTo moveToWithBody(float x, float y, float duration){
        ActionMoveWithBody action = action(ActionMoveWithBody.class);
        action.setPosition(x,y);
        action.setDuration(duration);
        return action;
    }

    public static ActionMoveFromTo moveFromToWithBody(float x1, float y1, float x, float y, float duration, Interpolation interpolation){
        ActionMoveWithBody action = action(ActionMoveWithBody.class);
        action.setPosition(x,y);
        action.setStartPosition(x1, y1);
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        return action;
    }

    public static ActionMoveFromTo moveToWithBody(float x, float y, float duration, Interpolation interpolation){
        ActionMoveWithBody action = action(ActionMoveWithBody.class);
        action.setPosition(x,y);
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        return action;
    }

    /**
     * Takes no arguments, so a pooled instance is returned with nothing set by this factory.
     */
    public static ActionUpdateBody updateBody(){
        ActionUpdateBody action = action(ActionUpdateBody.class);
        return action;
    }

    public static ActionRemoveBody removeBody(MaPhysImage i){
        ActionRemoveBody action = action(ActionRemoveBody.class);
        action.setImage(i);
        return action;
    }

    /**
     * Takes a Pool typed to MaImage, while ActionReturnToPool itself stores an untyped Pool.
     */
    public static ActionReturnToPool returnToPool(Pool<MaImage> p, MaImage obj){
        ActionReturnToPool action = action(ActionReturnToPool.class);
        action.setImage(obj);
        action.setImagePool(p);
        return action;
    }


    /**
     * A pooled sound action whose sound name and volume are set before it is returned; no other
     * setup is done here.
     */
    public static ActionPlaySound playSound(String soundName,float volume){
        ActionPlaySound action = action(ActionPlaySound.class);
        action.setSound(soundName);
        action.setVolume(volume);
        return action;
    }

}
