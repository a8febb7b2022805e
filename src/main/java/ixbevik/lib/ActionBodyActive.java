package ixbevik.lib;

import com.badlogic.gdx.scenes.scene2d.Action;

/** Switches the physics body of an MaPhysImage on or off, once. */
public class ActionBodyActive extends Action {

    private boolean flag;
    private MaPhysImage im;

    public void setFlag(boolean f){
        flag=f;
    }

    public void setImage(MaPhysImage m){
        im=m;
    }

    @Override
    public boolean act( float delta ) {
        // An image whose body is null is left as it is.
        if(im.body!=null) im.body.setActive(flag);
        // Returning true ends the action after its first act.
        return true;
    }
}
