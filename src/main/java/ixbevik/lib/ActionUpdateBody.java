package ixbevik.lib;

import com.badlogic.gdx.scenes.scene2d.Action;

/** Puts the physics body of its MaPhysImage where the actor is, once. */
public class ActionUpdateBody extends Action {

    @Override
    public boolean act( float delta ) {
        // A body that is no longer in MaPhys.bodies is not touched.
        if(actor instanceof MaPhysImage && MaPhys.bodies.contains(((MaPhysImage)actor).body)){
            ((MaPhysImage)actor).physPredate(MaPhys.multiplier);
        }
        // The action ends after one act.
        return true;
    }
}
