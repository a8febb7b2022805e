/*
 * A scene2d Action that plays a named sound at a stored volume through MaApp.playSound when it
 * acts, then returns true to report completion. The factory sets both sound and volume; reset
 * clears the removed flag for pooled reuse.
 */
package ixbevik.lib;

import com.badlogic.gdx.scenes.scene2d.Action;

public class ActionPlaySound extends Action {

    private boolean removed;
    private String soundToPlay;
    private float volume;

    public void setSound(String sound){
        soundToPlay=sound;
    }
    @Override
    public void reset() {
        super.reset();
        removed = false;
    }

    public void setVolume(float f){volume=f;}

    public static ActionPlaySound theAction(String soundName, float volume){
        ActionPlaySound action = new ActionPlaySound();
        action.setSound(soundName);
        action.setVolume(volume);
        return action;
    }

    @Override
    public boolean act( float delta ) {
        if(!removed){

            MaApp.playSound(soundToPlay,volume);

            return true;
        }
        else return false;

    }
}
