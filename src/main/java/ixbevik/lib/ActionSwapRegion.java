/*
 * An Action that puts a stored TextureRegion into its actor's region field when the actor is a
 * MaImage. For any other actor it changes nothing and still returns true.
 */
package ixbevik.lib;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;

public class ActionSwapRegion extends Action {

    private boolean removed;
    private TextureRegion region;

    public void setRegion(TextureRegion tr){
        region=tr;
    }

    /**
     * Action implements Poolable, so reset runs when a pooled instance is freed.
     */
    @Override
    public void reset() {
        super.reset();
        removed=false;
    }

    public static ActionSwapRegion theAction(TextureRegion tr){
        ActionSwapRegion action = new ActionSwapRegion();
        action.setRegion(tr);
        return action;
    }

    @Override
    public boolean act( float delta ) {
        if(!removed){

            if(actor instanceof MaImage)((MaImage)actor).region = region;

            return true;
        }
        else return false;
    }
}
