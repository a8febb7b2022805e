/*
 * Moves an actor along a circle or ellipse through ActionMoveCircular and, on each step, also
 * calls physPredate with MaPhys.multiplier on a MaPhysImage actor whose body is still listed in
 * MaPhys.bodies. The static factories build new instances with new rather than taking them from a
 * pool. The actionCircle and actionEllipse variants all end in actionEllipseWithBody.
 */
package ixbevik.lib;

import com.badlogic.gdx.math.Interpolation;

public class ActionMoveWithBodyCircular extends ActionMoveCircular {

    @Override
    protected void update(float percent) {
        super.update(percent);
        // The contains check skips the body call for non-physics actors and for bodies not in
        // MaPhys.bodies, while the movement from super.update still applies.
        if(actor instanceof MaPhysImage && MaPhys.bodies.contains(((MaPhysImage)actor).body)){
            ((MaPhysImage)actor).physPredate(MaPhys.multiplier);
        }

    }




    /**
     * A circle is an ellipse with both radii equal to r, with linear interpolation.
     */
    public static ActionMoveWithBodyCircular actionCircleWithBody(float x, float y, float r, float direction, boolean rotate, float duration) {
        return actionEllipseWithBody(x, y, r, r, direction, rotate, duration, Interpolation.linear);
    }
    public static ActionMoveWithBodyCircular actionCircleWithBody(float x, float y, float r, float direction, boolean rotate, float duration, Interpolation interpolation) {
        return actionEllipseWithBody(x, y, r, r, direction, rotate, duration, interpolation);
    }

    public static ActionMoveWithBodyCircular actionEllipseWithBody(float x, float y, float r1, float r2, float direction, boolean rotate, float duration) {
        return actionEllipseWithBody(x, y, r1, r2, direction, rotate, duration, Interpolation.linear);
    }
    /**
     * Every factory in this class ends here, which sets radii, duration, centre, direction,
     * rotation and interpolation on a fresh instance.
     */
    public static ActionMoveWithBodyCircular actionEllipseWithBody(float x, float y, float r1, float r2, float direction, boolean rotate, float duration, Interpolation interpolation) {
        ActionMoveWithBodyCircular circleAction = new ActionMoveWithBodyCircular();
        circleAction.setR(r1, r2);
        circleAction.setDuration(duration);
        circleAction.setPosition(x,y);
        circleAction.angleSet = false;
        circleAction.setDirection(direction);
        circleAction.setRotate(rotate);
        circleAction.setInterpolation(interpolation);

        return circleAction;
    }

    /**
     * Declared as ActionMoveCircular, but the object returned is an ActionMoveWithBodyCircular, so
     * callers of these four methods get the body-syncing step.
     */
    public static ActionMoveCircular actionEllipse(float x, float y, float r1, float r2, float direction, boolean rotate, float duration, Interpolation interpolation) {
        return actionEllipseWithBody(x, y, r1, r2, direction, rotate, duration, interpolation);
    }

    public static ActionMoveCircular actionEllipse(float x, float y, float r1, float r2, float direction, boolean rotate, float duration) {
        return actionEllipseWithBody(x, y, r1, r2, direction, rotate, duration);
    }

    public static ActionMoveCircular actionCircle(float x, float y, float r, float direction, boolean rotate, float duration, Interpolation interpolation) {
        return actionCircleWithBody(x, y, r, direction, rotate, duration, interpolation);
    }

    public static ActionMoveCircular actionCircle(float x, float y, float r, float direction, boolean rotate, float duration) {
        return actionCircleWithBody(x, y, r, direction, rotate, duration);
    }


}
