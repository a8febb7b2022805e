package ixbevik.newton;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import ixbevik.lib.MaApp;
import ixbevik.lib.MaController;
import ixbevik.lib.MaControllerSetting;
import ixbevik.lib.MaImage;
import ixbevik.lib.MaSystem;
import ixbevik.lib.MaText;
import ixbevik.lib.simple.Msi;
import ixbevik.lib.simple.MsiStatus;

public abstract class NePlatformerGame extends Msi implements NeIActorReaction {

    protected boolean wasPaused = false;

    public MaController controller;

    public void initOptions() {
        
        // number of players
        autoControllerNumbers();
            
        if(multiplayer==1) {
            hideZone("zone2");
            hideZone("zone3");
            hideZone("zone4");
        } else if(multiplayer==2) {
            hideZone("zone3");
            hideZone("zone4");
        } else if(multiplayer==3) {
            hideZone("zone4");
        }
        
        for(int i=0; i<multiplayer; i++) {
            if(specialElements.containsKey("_autocontroller"+(i+1))) {
                
                // controllerNumber is stored zero-based and shown one-based, so -1 means no
                // controller is assigned.
                if(players[i].controllerNumber==-1) ((MaText)(specialElements.get("_autocontroller"+(i+1)))).setText("controller: --");
                else ((MaText)(specialElements.get("_autocontroller"+(i+1)))).setText("controller: "+(players[i].controllerNumber+1));
                
                // A non-auto player (type other than -1) gets an empty label, overriding the
                // controller text set just above.
                if(players[i].type!=-1) ((MaText)(specialElements.get("_autocontroller"+(i+1)))).setText("");
            }
        }
        
        MaImage musictoggle = (MaImage)(specialElements.get("_musictoggle"));
        MaImage soundtoggle = (MaImage)(specialElements.get("_soundtoggle"));
        MaImage onscreentoggle = (MaImage)(specialElements.get("_onscreentoggle"));
        
        if(MaApp.isMusicOn) musictoggle.region = getRegion(settings.toggleOn);
        else musictoggle.region = getRegion(settings.toggleOff);
        
        if(MaApp.isSoundOn) soundtoggle.region = getRegion(settings.toggleOn);
        else soundtoggle.region = getRegion(settings.toggleOff);
        
        if(prefOnScreen) onscreentoggle.region = getRegion(settings.toggleOn);
        else onscreentoggle.region = getRegion(settings.toggleOff);
        
        // On iOS the method stops here, so the controller-name labels _con1.._con6 and the
        // per-player type and key labels below are never updated.
        if(MaApp.system==MaSystem.iOS) return;
        
        // names of connected controllers
        MaText t0 = (MaText)(specialElements.get("_con1"));
        
        if(controller == null || controller.mappings == null || controller.mappings.size == 0) {
            t0.setText("No connected controllers.");
        } else {
            
            if(controller.mappings.size>0) t0.setText("1:"+controller.mappings.get(0).type.toString());
            else t0.setText("");
        }
        t0 = (MaText)(specialElements.get("_con2"));
        if(controller == null || controller.mappings == null || controller.mappings.size == 0) {
            t0.setText("");
        } else {
            if(controller.mappings.size>1) t0.setText("2:"+controller.mappings.get(1).type.toString());
            else t0.setText("");
        }
        
        t0 = (MaText)(specialElements.get("_con3"));
        if(controller == null || controller.mappings == null || controller.mappings.size == 0) {
            t0.setText("");
        } else {
            if(controller.mappings.size>2) t0.setText("3:"+controller.mappings.get(2).type.toString());
            else t0.setText("");
        }
        t0 = (MaText)(specialElements.get("_con4"));
        if(controller == null || controller.mappings == null || controller.mappings.size == 0) {
            t0.setText("");
        } else {
            if(controller.mappings.size>3) t0.setText("4:"+controller.mappings.get(3).type.toString());
            else t0.setText("");
        }
        
        if(specialElements.containsKey("_con5")) {
            t0 = (MaText)(specialElements.get("_con5"));
            if(controller == null || controller.mappings == null || controller.mappings.size == 0) {
                t0.setText("");
            } else {
                if(controller.mappings.size>4) t0.setText("5:"+controller.mappings.get(4).type.toString());
                else t0.setText("");
            }
        }
        
        if(specialElements.containsKey("_con6")) {
            t0 = (MaText)(specialElements.get("_con6"));
            if(controller == null || controller.mappings == null || controller.mappings.size == 0) {
                t0.setText("");
            } else {
                if(controller.mappings.size>5) t0.setText("6:"+controller.mappings.get(5).type.toString());
                else t0.setText("");
            }
        }        
        // for each player
        for(int i=0; i<players.length; i++) {
            t0 = (MaText)(specialElements.get("_p"+(i+1)+"type"));
            
            
            // The type label is looked up before this check, so the lookup result may be null; the
            // loop ends at the first player whose layout has no type label.
            if(specialElements.containsKey("_p"+(i+1)+"type") == false) break;
            
            if(players[i].type==-2) t0.setText("Off");
            
            // autocontroller
            if(players[i].type==-1) {
                t0.setText("Auto");
            } else 
                {
                t0.setText("Custom");
                // check keys
                players[i].create(7);
                
                t0 = (MaText)(specialElements.get("_p"+(i+1)+"0"));
                
                    
                // Stops the whole method, not just this player: players after the first one
                // without key labels get no type or key text at all.
                if(specialElements.containsKey("_p"+(i+1)+"0")==false) return;
                
                t0.setText(players[i].map.get(0).getKeyNameFull());
                t0 = (MaText)(specialElements.get("_p"+(i+1)+"1"));
                t0.setText(players[i].map.get(1).getKeyNameFull());
                t0 = (MaText)(specialElements.get("_p"+(i+1)+"2"));
                t0.setText(players[i].map.get(2).getKeyNameFull());
                t0 = (MaText)(specialElements.get("_p"+(i+1)+"3"));
                t0.setText(players[i].map.get(3).getKeyNameFull());
                t0 = (MaText)(specialElements.get("_p"+(i+1)+"4"));
                t0.setText(players[i].map.get(4).getKeyNameFull());
                
                t0 = (MaText)(specialElements.get("_p"+(i+1)+"5"));
                t0.setText(players[i].map.get(5).getKeyNameFull());

            }
            
            
        }
            
    }
    
    public boolean prefOnScreen = true;
    
    public void restartLevel() {
            state.status = MsiStatus.Paused;
            openLevel(state.episode, state.level);
        }
    
        public int multiplayer = 1;
        
        public static NeSettings settings = new NeSettings();
    
        public NePlatformerElements elements = new NePlatformerElements();
    
        public void moveElement(Object e, float x, float y, float speed) {
            if (e instanceof NeActor && ((NeActor)e).nucleus != null) {
                // using nucleus object (need to be a NeActor)
                NeActor a = (NeActor) e;
                a.followPhysics = false;
                
                // Durations are 120/speed, so speed 2 gives 60 and speed 0.5 gives 240; a speed of
                // zero makes the duration infinite.
                a.addAction(Actions.sequence(NeActions.moveWithNucleus(a.getX() + x, a.getY() + y, 120f / speed)));
                // The body is made static once the move action is queued; the actor then drives
                // its position, since followPhysics was switched off above.
                if(a.nucleus!=null) a.nucleus.setStatic();
            } else if (e instanceof Actor) {
                // just graphic, without complex
                Actor a = (Actor) e;
                a.addAction(Actions.sequence(Actions.moveTo(a.getX() + x, a.getY() + y, 120f / speed))); 
            }
            
            if(e instanceof NeCoin) ((NeCoin)e).rotator.setVisible(false); 
        }
        
        public void tiltElement(Object e, float angle, float speed, int anchor) {
            if(e instanceof NeActor && ((NeActor)e).nucleus != null) {
                //using nucleus object (need to be a NeActor)
                NeActor a = (NeActor)e;  
                a.followPhysics = false;
                
                // If there is no matching anchor, the current origin is kept as the rotation
                // pivot.
                if (elements.anchors.containsKey("anchor"+anchor)) {
                    MaImage aim = elements.anchors.get("anchor" + anchor);
                    
                    // The new origin is the anchor's centre relative to the actor's centre, so the
                    // rotation pivots around the anchor image instead of the actor.
                    a.setOriginX(-a.getCenterX() + aim.getCenterX());
                    a.setOriginY(-a.getCenterY() + aim.getCenterY());
                }
                
                a.addAction(Actions.sequence(Actions.rotateBy(angle, 120f / speed)));
                 if(a.nucleus!=null) a.nucleus.setStatic();
            } else if (e instanceof Actor) {
                // just graphic, without complex
                Actor a = (Actor) e; 
                
                if (elements.anchors.containsKey("anchor"+anchor)) {
                    MaImage aim = elements.anchors.get("anchor" + anchor);
                    
                    // Without a nucleus the actor's position plus half its size stands in for its
                    // centre, giving the same anchor-relative origin.
                    a.setOriginX(-a.getX() + a.getWidth()/2f + aim.getCenterX());
                    a.setOriginY(-a.getY() + a.getHeight()/2f + aim.getCenterY());
                }
                  
                a.addAction(Actions.sequence(Actions.rotateBy(angle, 120f / speed)));
            }
            
            if(e instanceof NeCoin) ((NeCoin)e).rotator.setVisible(false); 
        }
        
    public void playMusic(String name) {
        
        app.loadAndPlayMusic("music/"+ name + ".ogg");
        
        // A second load is tried only when the first one left app.music null.
        if(app.music==null) app.loadAndPlayMusic("music/"+ name + ".ogg");
    }
    
        public int help = 0;
        
        public void showHelp(int help, Object e) {
            // A help display already counting down is not restarted; the counter is set to 180 and
            // counts down by 1 per updateHelp() call.
            if(this.help>0) return;
            
            this.help = 180;
        }
        
        public void updateHelp(int value) {
            if(help>0) {
                help+=value;
                // hideHelp is called once, on the step where the counter reaches zero or below;
                // later calls do nothing while help stays at or below zero.
                if(help<=0) hideHelp(null);
            }
        }
        
        public void updateHelp() {
            updateHelp(-1);
        }
        
        public void doStartFlying() {
        }
        
        public void actionAddBubble(Object e) {
            NeMonster p = (NeMonster)e;
            
            if (p.nucleus != null) {
                p.nucleus.setKinematic();
                p.followPhysics = true;

                // The float-up moves are added only while character 0 is not in flight; the fade
                // and removal below are always queued.
                if(elements.characters.get(0).idata.inFlight<=0) {
                    
                    if (p.lightBubble == true) {
                        p.addAction(Actions.sequence(NeActions.kinematicMove(0, 2.5f, 175f), NeActions.kinematicMove(0, 3f, 175f)));
                    }
                    
                }
                
                
                // The bubble's monster fades over 350, then its body and then the actor are
                // removed; this order keeps the body from outliving the actor.
                p.addAction(Actions.sequence(Actions.alpha(0, 350), NeActions.removeBody(), Actions.removeActor()));
            }
            
            
            // bubble
            float wi = p.getWidth();
            float hi = p.getHeight();
            // The bubble is square, with a side of 0.6 times width plus height; a 40x20 monster
            // gets a 36x36 bubble, centred by the shifts below, here (4, -8).
            wi = (p.getWidth()+p.getHeight())*0.6f;
            hi = wi;
            
            NeFollower follower = (NeFollower)addImage(new NeFollower(p, 0, 0), settings.monstersBubble, 0, 0, 0, wi, hi);
            follower.shiftX =  (p.getWidth()-wi)*0.5f;
            follower.shiftY =  (p.getHeight()-hi)*0.5f;
            // The bubble pops after a delay of 300 by shrinking, then swelling to 2.5x, and is
            // then removed.
            follower.addAction(Actions.sequence( Actions.delay(300f), Actions.scaleTo(0.7f, 0.7f, 40f), Actions.scaleTo(2.5f, 2.5f, 10f), Actions.removeActor()));
            
            follower.setOriginCenter();
            follower.addAction(Actions.repeat(6,Actions.sequence( Actions.scaleTo (0.9f, 0.9f, 50f), Actions.scaleTo (1.1f, 1.1f, 50f)  )));
            // A single act step applies the follower's first update before it is added to the
            // level.
            follower.act(1f);
            grLevel.addActor(follower);
            // The monster keeps a reference to its bubble in the additional field.
            p.additional = follower;
            
        }
        
        public void openNextLevel() {
        this.state.level++;
        this.openLevel(this.state.episode, this.state.level);
    }
    
    public String getUrlSelf() {
        return "";
    }
    
        public String formatTime(int currentTime, boolean staticTime) {
            // Time is in milliseconds; 75300 gives 1 minute, 15 seconds and 3 tenths.
            int minutes = currentTime/60000;
            currentTime-=(minutes*60000);
            int seconds = currentTime/1000;
            currentTime-=(seconds*1000);
            
            int mili = currentTime/100;
            
            // Static times leave out zero minutes and zero tenths, so 15000 gives 15''; running
            // times always show tenths, so 15000 gives 15''0.
            if(staticTime) {
                if(minutes!=0 && mili!=0) return ""+minutes+"'"+seconds+"''"+mili;
                else if(minutes!=0) return ""+minutes+"'"+seconds+"''";
                else if(mili!=0) return ""+seconds+"''"+mili;
                else return ""+seconds+"''";
            } else {
                if(minutes!=0) return ""+minutes+"'"+seconds+"''"+mili;
                else return ""+seconds+"''"+mili;
            }
        }
        
    public int waitingForButton = 0;
    public int waitingForButtonPlayer = 1;
    public int waitingForButtonNr = 0;
    public int waitingForButtonCounter = 0;
    public MaControllerSetting[] players = new MaControllerSetting[4];
    
    public void controllerInitSetupFound() {
                    
                waitingForButtonCounter = 0;
                waitingForButton = 0;
                
                // save controllers
                for(int i=0; i<players.length; i++) {
                    players[i].save(i);
                }
                openScreen(round);
                
                // After saving, setup moves on to the next key slot of the same player, up to slot
                // 5; six slots are used, numbered 0 to 5.
                if(waitingForButtonNr<5) {
                    controllerInitSetup(waitingForButtonPlayer, waitingForButtonNr+1);
                }
                
            
    }
    
    public void controllerInitSetup(int player, int nr) {
        
        // A wait that is still in progress blocks a new setup request; controllerInitSetupFound
        // resets the wait to 0.
        if(waitingForButton>0) return;
        
        waitingForButton = 6;
        waitingForButtonPlayer = player;
        waitingForButtonNr = nr;
        
        MaImage image;
        MaText text;
        String back;
        
        // Background labels are named _p<player><slot>b, for example _p13b for player 1, slot 3;
        // the text label uses the same name without the b.
        back = "_p"+player+""+nr+"b";
        
        
        image = (MaImage)specialElements.get(back);
        image.region = getRegion(settings.controllerSelectedOn);
        text = (MaText)specialElements.get("_p"+player+""+nr);
        text.setText("--- ---"); 
                
        
    }
    
    MaImage selected = null;
    
    boolean selectedVisible = false;
    
}
