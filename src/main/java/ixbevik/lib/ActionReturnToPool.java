/*
 * A one-shot Action that returns a MaImage to a libGDX Pool on its first act, so later obtain
 * calls can hand it out again. The removed flag limits the free to once per run, and reset clears
 * it for reuse.
 */
package ixbevik.lib;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Pool;

public class ActionReturnToPool extends Action {

    private boolean removed;
    private MaImage im;
    private Pool pool;

    public void setImage(MaImage m){
        im=m;
    }

    public void setImagePool(Pool p){
        pool = p;
    }

    @Override
    public void reset() {
        super.reset();
        removed = false;
    }


    public static ActionReturnToPool theAction(Pool p, MaImage obj){
        ActionReturnToPool action = new ActionReturnToPool();
        action.setImage(obj);
        action.setImagePool(p);

        return action;
    }

    @Override
    public boolean act( float delta ) {
        if(!removed){
            // Set before freeing, so a later act on this instance returns false rather than
            // freeing the same image again.
            removed = true;

            pool.free(im);

            return true;
        }
        else return false;


    }
}
