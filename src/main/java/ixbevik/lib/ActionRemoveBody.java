/*
 * A one-shot Action that destroys an image's physics body through MaPhys on its first act. It then
 * sets the image's body field to null, so the image no longer refers to the destroyed body.
 */
package ixbevik.lib;

import com.badlogic.gdx.scenes.scene2d.Action;

public class ActionRemoveBody extends Action {

    private boolean removed;
    private MaPhysImage im;

    public void setImage(MaPhysImage m){
         im=m;
    }

    @Override
    public void reset() {
        super.reset();
        removed = false;
    }

    public static ActionRemoveBody theAction(MaPhysImage obj){
        ActionRemoveBody action = new ActionRemoveBody();
        action.setImage(obj);

        return action;
    }

    @Override
    public boolean act( float delta ) {
        if(!removed){
            removed = true;
            MaPhys.destroyBody(im.body);
            // Clearing the field stops body-syncing moves from finding this body in MaPhys.bodies
            // afterwards.
            im.body = null;

            return true;
        }
        else return false;


    }
}
