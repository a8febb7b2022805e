package ixbevik.lib;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Moves the actor's centre once round an ellipse about x,y with radii r1 and r2 over the
 * duration; direction 1 turns anticlockwise, -1 clockwise. The start angle is taken from where
 * the actor is when the action begins, unless angleSet says it is already known.
 */
public class ActionMoveCircular extends TemporalAction {
    protected float x, y, r1, r2, direction = 1, startAngle;
    protected boolean rotate;
    public boolean angleSet = false;

    @Override
    protected void begin() {
        if(!angleSet){
            // This is the angle in radians from the ellipse centre to the actor's centre, so the
            // motion continues from where the actor stands.
            startAngle = MathUtils.atan2(actor.getY() + actor.getHeight()/2 - y, actor.getX() + actor.getWidth()/2 - x);
            angleSet = true;
        }
    }

    @Override
    protected void update(float percent) {
        // Percent 0 to 1 is one full turn. With direction -1 and percent 0.25 the angle is
        // startAngle minus a quarter turn, which is clockwise.
        float angle = startAngle + direction * MathUtils.PI2 * percent;
        // Half the actor's size is subtracted so that its centre, not its corner, stays on the
        // ellipse.
        actor.setPosition(x + MathUtils.cos(angle) * r1 - actor.getWidth()/2, y + MathUtils.sin(angle) * r2 - actor.getHeight()/2);
        // The rotation follows the angle, so it is 0 degrees when the actor is straight right of
        // the centre.
        if(rotate) actor.setRotation(angle * MathUtils.radiansToDegrees);
    }

    @Override
    public void reset() {
        super.reset();
        // A reset action measures its start angle again on its next begin.
        angleSet = false;
    }

    public void setR(float r1, float r2) {
        this.r1 = r1;
        this.r2 = r2;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public void setRotate(boolean rotate) {
        this.rotate = rotate;
    }

    /**
     * This builds a circle (equal radii) at a steady speed.
     */
    public static ActionMoveCircular actionCircle(float x, float y, float r, float direction, boolean rotate, float duration) {
        ActionMoveCircular circleAction = new ActionMoveCircular();
        circleAction.setR(r, r);
        circleAction.setDuration(duration);
        circleAction.setPosition(x, y);
        circleAction.setDirection(direction);
        circleAction.setRotate(rotate);
        circleAction.setInterpolation(Interpolation.linear);
        return circleAction;
    }
}
