/*
 * A one-shot scene2d Action that writes a stored type value into a given MaImage on its first act
 * and reports completion. The removed flag keeps the write to a single act, and reset clears it so
 * a pooled instance can run again.
 */
package ixbevik.lib;

import com.badlogic.gdx.scenes.scene2d.Action;

public class ActionChangeImageType  extends Action {

    private boolean removed;
    private MaImage im;
    private int type;

    @Override
    public void reset() {
        super.reset();
        removed = false;
    }

    public void setImage(MaImage m){
        im=m;
    }
    public void setType(int i){
        type=i;
    }

    public static ActionChangeImageType theAction(int type, MaImage obj){
        ActionChangeImageType action = new ActionChangeImageType();
        action.setImage(obj);
        action.setType(type);

        return action;
    }

    @Override
    public boolean act( float delta ) {
        if(!removed){
            removed = true;
            im.type = type;

            return true;
        }
        else return false;
    }
}
