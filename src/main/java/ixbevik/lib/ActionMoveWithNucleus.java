package ixbevik.lib;

import ixbevik.newton.NeActor;

/** Moves an NeActor and takes its nucleus body along, as ActionMoveWithBody does for MaPhysImage. */
public class ActionMoveWithNucleus extends ActionMoveFromTo {

    @Override
    protected void update(float percent) {
        // The actor is moved first, so the nucleus follows the new position.
        super.update(percent);
        // Other actors move without any body update.
        if(actor instanceof NeActor){
            ((NeActor)actor).updateNucleus();
        }
    }
}
