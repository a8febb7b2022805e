/*
 * Extends the from-to move so that each step also calls physPredate on a MaPhysImage actor whose
 * body is listed in MaPhys.bodies.
 */
package ixbevik.lib;

public class ActionMoveWithBody extends ActionMoveFromTo {

    @Override
    protected void update(float percent) {
        super.update(percent);

        if(actor instanceof MaPhysImage && MaPhys.bodies.contains(((MaPhysImage)actor).body)){
            ((MaPhysImage)actor).physPredate(MaPhys.multiplier);
        }

    }


}
