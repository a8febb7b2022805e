package ixbevik.lib;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Moves the actor from a start position to an end position. Without a start position
 * (startX still Integer.MAX_VALUE) it starts from wherever the actor is when it begins.
 */
public class ActionMoveFromTo extends TemporalAction {
    /**
     * Integer.MAX_VALUE marks "no start set"; begin checks startX only.
     */
    protected float startX = Integer.MAX_VALUE, startY = Integer.MAX_VALUE;
    protected float endX, endY;

    @Override
    protected void begin() {
        // The start is taken when the action first runs, not when it is built.
        if(startX==Integer.MAX_VALUE){
            setStartPosition(actor.getX(),actor.getY());
        }
    }

    @Override
    protected void update(float percent) {
        actor.setPosition(startX + (endX - startX) * percent, startY + (endY - startY) * percent);
    }

    @Override
    public void reset() {
        super.reset();
        // A reset action starts from the actor's position again unless a new start is set.
        startX = Integer.MAX_VALUE;
        startY = Integer.MAX_VALUE;
    }

    public void setStartPosition(float x, float y) {
        startX = x;
        startY = y;
    }

    /**
     * This sets the end position, not the start.
     */
    public void setPosition(float x, float y) {
        endX = x;
        endY = y;
    }
}
