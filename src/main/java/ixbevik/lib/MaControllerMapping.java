/*
 * Turns gamepad, keyboard or on-screen touch input into per-key frame counters for one player.
 * addMapping registers each key as a button or an axis. update must then run once per frame: for
 * on-screen controls it first resets and re-tints touch buttons and then reads their alpha, and
 * after that it advances every button and axis counter. The getters only read these counters or
 * the live axis value. The click-style axis getters share one released flag per key, so each
 * deflection is reported once until the stick returns inside the dead zone.
 */
package ixbevik.lib;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.HashMap;

public class MaControllerMapping {
    public Controller controller;
    int player;
    /**
     * Axis threshold: the getters treat values strictly between -deadZone and deadZone as centred,
     * and the counters need a value beyond it.
     */
    float deadZone;
    float deadZoneAlways = 0.1f;
    public boolean keyboardBased = false;
    public MaControllerType type;


    HashMap<MaControllerKey,Integer> keys = new HashMap<MaControllerKey, Integer>();
    /**
     * For on-screen controls the name is also the lookup key into the screen's specialElements.
     */
    HashMap<MaControllerKey,String> keyNames = new HashMap<MaControllerKey, String>();
    /**
     * Counter scheme, also used by the axis maps: a positive n means held for n updates, 0 marks
     * the first released update, and then the value falls to -1, -2 and so on; it is capped at
     * 1000 and -1000, and addMapping starts it at -1.
     */
    HashMap<MaControllerKey,Integer> keyState = new HashMap<MaControllerKey, Integer>();

    HashMap<MaControllerKey,Integer> axis = new HashMap<MaControllerKey, Integer>();
    HashMap<MaControllerKey,String> axisNames = new HashMap<MaControllerKey, String>();
    HashMap<MaControllerKey,Float> axisDirection = new HashMap<MaControllerKey, Float>();
    /**
     * True while the axis is centred; a click getter sets it false when it reports a deflection.
     */
    HashMap<MaControllerKey,Boolean> axisReleased = new HashMap<MaControllerKey, Boolean>();
    /**
     * LU counts negative deflection and RD positive; an entry appears only after the first
     * calculateAxisState, and an absent entry reads as 0.
     */
    HashMap<MaControllerKey,Integer> axisStateLU = new HashMap<MaControllerKey, Integer>();
    HashMap<MaControllerKey,Integer> axisStateRD = new HashMap<MaControllerKey, Integer>();


    public void addMapping(MaControllerKey key, int button, String name, boolean axis){
        addMapping(key,button,name,axis,1.0f);
    }

    /**
     * A direction of -1 flips the reported axis sign. Registering a key again overwrites its entry
     * in that group and resets its state.
     */
    public void addMapping(MaControllerKey key, int button, String name, boolean axis, float direction){
        if(!axis){
            keys.put(key,button);
            keyNames.put(key,name);
            keyState.put(key,-1);
        } else {
            this.axis.put(key,button);
            this.axisNames.put(key,name);
            axisDirection.put(key,direction);
            axisReleased.put(key,true);
        }
    }

    public int getButton(MaControllerKey key){
        // Without a controller, only keyboard and on-screen mappings update their counters, so
        // everything else reads as -1.
        if(controller == null && !keyboardBased && type != MaControllerType.OnScreen) return -1;
        if(!keyState.containsKey(key)) return -1;
        return keyState.get(key);
    }

    public String getButtonName(MaControllerKey key){
        // Checks keyState, not keyNames, so axis mappings and unmapped keys give an empty string.
        if(keyState.containsKey(key))
            return keyNames.get(key);
        else return "";
    }

    public int getAxisLU(MaControllerKey key){
        if(controller == null) return 0;
        if(axisStateLU.containsKey(key)){
            return axisStateLU.get(key);
        }
        return 0;
    }

    public int getAxisRD(MaControllerKey key){
        if(controller == null) return 0;
        if(axisStateRD.containsKey(key)){
            return axisStateRD.get(key);
        }
        return 0;
    }


    public float getAxisDead(MaControllerKey key){
        float val = getAxis(key);
        if (val < deadZone && val > -deadZone) return 0.0f;
        return val;
    }

    /**
     * Edge-triggered: returns the value only on the first call after the axis leaves the dead
     * zone. It then returns 0 until a call sees the axis centred again, which re-arms the flag.
     */
    public float getAxisClick(MaControllerKey key){
        float val = getAxis(key);
        if (val < deadZone && val > -deadZone){
            if((axisReleased !=null ) && axisReleased.containsKey(key))
            if(!axisReleased.get(key)){ axisReleased.put(key,true);}
            return 0.0f;
        }
        if((axisReleased !=null ) && axisReleased.containsKey(key))
        if(axisReleased.get(key)){
            axisReleased.put(key,false);
            return val;
        }
        return 0.0f;
    }

    /**
     * Only a negative deflection fires; a positive one leaves the flag armed. A deflection
     * consumed here is not seen by getAxisClick or getAxisClickHigh, because they share the flag.
     */
    public boolean getAxisClickLow(MaControllerKey key){
        float val = getAxis(key);
        if (val < deadZone && val > -deadZone){
            if((axisReleased !=null ) && axisReleased.containsKey(key))
            if(!axisReleased.get(key)){ axisReleased.put(key,true);}
            return false;
        }
        if (val < 0) {
            if((axisReleased !=null ) && axisReleased.containsKey(key))
            if (axisReleased.get(key)) {
                axisReleased.put(key, false);
                return true;
            }
        }
        return false;
    }

    public boolean getAxisClickHigh(MaControllerKey key){
        float val = getAxis(key);
        if (val < deadZone && val > -deadZone){
            if((axisReleased !=null ) && axisReleased.containsKey(key))
            if(!axisReleased.get(key)){ axisReleased.put(key,true);}
            return false;
        }
        if (val > 0) {
            if((axisReleased !=null ) && axisReleased.containsKey(key))
            if(axisReleased.get(key)){
                axisReleased.put(key,false);
                return true;
            }
        }
        return false;
    }


    public float getAxis(MaControllerKey key){
        if(controller == null) return 0.0f;
        if(axis.containsKey(key)){
            return controller.getAxis(axis.get(key))*axisDirection.get(key);
        }
        return 0.0f;
    }

    /**
     * Example: starting with no entries, three updates at 0.8 give RD 1, 2, 3 and LU -1, -2, -3;
     * one centred update after that gives RD 0 and LU -4.
     */
    public void calculateAxisState(MaControllerKey key){
        if(controller == null) return;
        float val = getAxis(key);
        int preval = getAxisRD(key);
        if(val > deadZone){
            if(preval < 0){ preval = 1; } else preval ++;
            if(preval >1000){ preval = 1000; }
            axisStateRD.put(key,preval);
        } else {
            if(preval > 0){ preval = 0; } else preval --;
            if(preval < -1000){ preval = -1000 ; }
            axisStateRD.put(key,preval);
        }
        preval = getAxisLU(key);
        if (val < -deadZone) {
            if(preval < 0){ preval = 1; } else preval ++;
            if(preval >1000){ preval = 1000; }
            axisStateLU.put(key,preval);
        } else {
            if(preval > 0){ preval = 0; } else preval --;
            if(preval < -1000){ preval = -1000 ; }
            axisStateLU.put(key,preval);
        }
    }

    /**
     * Callers must pass a key that is in keys, because the null from keys.get could not be
     * unboxed.
     */
    public void calculateButtonState(MaControllerKey key) {
        if(controller == null) return;
        int preval = getButton(key);
        if (controller.getButton(keys.get(key))){
            if(preval < 0){ preval = 1; } else preval ++;
            if(preval >1000){ preval = 1000; }
            keyState.put(key,preval);
        } else {
            if(preval > 0){ preval = 0; } else preval --;
            if(preval < -1000){ preval = -1000 ; }
            keyState.put(key,preval);
        }
    }

    public void calculateButtonStateTouch(MaControllerKey key) {
    }

    /**
     * Polls a libGDX key code and needs no controller.
     */
    public void calculateButtonStateKey(MaControllerKey key) {
        int preval = getButton(key);
        if (Gdx.input.isKeyPressed(keys.get(key))){
            if(preval < 0){ preval = 1; } else preval ++;
            if(preval >1000){ preval = 1000; }
            keyState.put(key,preval);
        } else {
            if(preval > 0){ preval = 0; } else preval --;
            if(preval < -1000){ preval = -1000 ; }
            keyState.put(key,preval);
        }
    }



    /**
     * For on-screen controls the order matters: tints are reset, fingers 0 to 2 then re-mark the
     * buttons they touch, and only then is alpha read as the pressed state. keyboardBased takes
     * priority over the on-screen type.
     */
    public void update(MaScreen activeScreen){
        if(type == MaControllerType.OnScreen){
            clearTouchButtonStates(activeScreen);
            contTouched(0,activeScreen);
            contTouched(1,activeScreen);
            contTouched(2,activeScreen);
        }

        for(MaControllerKey key:keys.keySet()){
            if(keyboardBased){
                calculateButtonStateKey(key);
            }else if(type == MaControllerType.OnScreen){
                calculateOnScreenState(activeScreen,key);
            }else{
                calculateButtonState(key);
            }
        }
        for(MaControllerKey key:axis.keySet()){
            calculateAxisState(key);
        }

    }

    /**
     * A named element with alpha exactly 1.0 counts as pressed; a missing element counts as
     * released.
     */
    public void calculateOnScreenState(MaScreen activeScreen, MaControllerKey key) {
        int preval = getButton(key);
        if (activeScreen.specialElements.containsKey(keyNames.get(key)) && activeScreen.specialElements.get(keyNames.get(key)).getColor().a==1.0f){
            if(preval < 0){ preval = 1; } else preval ++;
            if(preval >1000){ preval = 1000; }
            keyState.put(key,preval);
        } else {
            if(preval > 0){ preval = 0; } else preval --;
            if(preval < -1000){ preval = -1000 ; }
            keyState.put(key,preval);
        }
    }


    /**
     * Drops continuous buttons to half alpha and a white tint. A persistent button whose recorded
     * finger is still down is left as it is, so it stays pressed across frames.
     */
    public void clearTouchButtonStates( MaScreen activeScreen){
        for(Actor e:activeScreen.specialElements.values()){
            if(e instanceof MaInImage){
                MaInImage btn = (MaInImage)e;
                if(btn.continuousButtonPersistent){
                    if(!Gdx.input.isTouched(btn.continuousFinger)){
                        e.getColor().a = 0.5f;
                        e.getColor().r = 1.0f;
                        e.getColor().g = 1.0f;
                        e.getColor().b = 1.0f;
                    }

                }else if(btn.continuousButton){
                e.getColor().a = 0.5f;
                e.getColor().r = 1.0f;
                e.getColor().g = 1.0f;
                e.getColor().b = 1.0f;}
            }
        }

    }

    /**
     * Converts the finger position to stage coordinates in the screen's reused touch vector and
     * hit-tests only touchable actors. A continuous button under the finger records that finger
     * and gets full alpha, which marks it as pressed.
     */
    public void contTouched (int finger, MaScreen activeScreen){
        if(Gdx.input.isTouched(finger)){
            Vector2 v = activeScreen.touch;
            v.set(Gdx.input.getX(finger),Gdx.input.getY(finger));
            activeScreen.stage.screenToStageCoordinates(v);


            Actor hit = activeScreen.stage.hit(v.x,v.y,true);
            if(hit!=null && hit instanceof MaInImage && ((MaInImage)hit).continuousButton ){
                ((MaInImage)hit).continuousFinger = finger;
                hit.getColor().a = 1f;hit.getColor().r = 0.9f;hit.getColor().g = 1.0f;hit.getColor().b = 0.9f;
            }
        }
    }



}
