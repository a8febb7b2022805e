/*
 * Drives a boss that circles a fixed rectangle while a named fiend guards it, and keeps one boss
 * bar shared by several such bosses. init gives each instance a slot nr in the static health
 * arrays. Each update first refreshes the bar from those slots, then advances the phase machine in
 * moveTypeNormal. Phase 0 hides the level's coin and stamp, phase 1 waits for the fiend, and phase
 * 2 also slides the fiend1 and fiend2 props. Once every slot's health is zero, the reward is shown
 * and phase turns negative.
 */
package ixbevik.cassy;

import com.badlogic.gdx.physics.box2d.BodyDef;

import ixbevik.lib.MaImage;
import ixbevik.lib.simple.MsiLog;
import ixbevik.newton.NeActor;
import ixbevik.newton.NeCoin;
import ixbevik.newton.NeMonster;
import ixbevik.newton.NePlatformerGame;
import ixbevik.newton.NeProperty;

public class CassyBossCater extends NeMotionBoss {
    /**
     * Static slots sized for at most four bosses in one level; CassyGame.setup resets count for
     * every level.
     */
    static float[] health=new float[4];
    /**
     * Holds each slot's health at init and serves as the denominator of its bar fraction.
     */
    static float[] maxhealthdata=new float[4];

    int shooting=0;
    int phase=0;
    long resume=0;
    float vy=0;
    float vx=0;
    NeActor fiend;
    NeActor fiend1;
    MaImage fiend2;
    float fiend1X;
    float fiend2X;
    /**
     * Holds the number of bosses that ran init; it is also the next free slot.
     */
    static int count=0;
    int nr;
    @Override
    public void monsterBarUpdate(CassyGame g) {
        if(monster==null)return;
        // With fewer than two bosses, the base class draws the bar on its own.
        if(count<2){
            super.monsterBarUpdate(g);
        }
        else{
            if(monster.isDead()){
                health[nr]=0;
                return;
            }
            if(g.bossbar==null)return;
            // A maxwidth of -1 means the full bar width is not yet known, so the first call only
            // records it. As an example, with maxwidth 400 and two bosses at 50/100 and 100/100,
            // wi is 1.5 and the width becomes 600.
            if(maxwidth!=-1){
                health[nr]=monster.health;
                float wi=0;
                // bar width is the sum of all bosses' health fractions
                for(int i=0;i<count;i++){
                    wi+=(health[i])/maxhealthdata[i];

                }
                g.bossbar.setWidth(maxwidth*wi);
            }
            else{
                maxwidth=g.bossbar.getWidth();
            }
        }
    }

    @Override
    public void init() {
        super.init();
        monster=(NeMonster)actor;
        frequency=30;
        phase=0;
        // A kinematic body with no gravity moves only through the setPos calls below.
        monster.nucleus.body.setType(BodyDef.BodyType.KinematicBody);
        monster.nucleus.body.setGravityScale(0); // Disable gravity
        vy=0;
        vx=0;
        // The slot is taken before the increment, so the first boss uses slot 0.
        nr=count;
        count++;
        health[nr]=monster.health;
        maxhealthdata[nr]=monster.health;

    }

    public void moveTypeNormal(NePlatformerGame game){
        //Carot moves


        if(monster.isDead()){
            health[nr]=0;
            boolean othersAlive=false;
            // This boss's own slot has just been set to 0, so only other bosses can make this
            // true.
            for(int i=0;i<count;i++) if(health[i]>0) othersAlive=true;
            // Must first show coins/stamps, once every boss is dead
            if(phase>0 && !othersAlive){
                MsiLog.log("SHOW coin/stamp");
                NeActor coin=((NeActor)game.elements.named.get("coin"));
                NeActor stamp=((NeActor)game.elements.named.get("stamp"));
                if(coin!=null){coin.setVisible(true);
                    if(coin.nucleus!=null && coin.nucleus.body!=null)coin.nucleus.body.setActive(true);
                }
                if(stamp!=null){stamp.setVisible(true);
                    if(stamp.nucleus!=null && stamp.nucleus.body!=null)stamp.nucleus.body.setActive(true);
                }
                phase=-1;
            }
            // Death scene
            float margin=1;
            float fiendToX=360;
            // Only slot 0 moves the fiend props, one unit per frame, toward home plus 360. After
            // the reward has been shown, they move toward home itself.
            if(nr==0){
                if(phase==-1) fiendToX=0;
                if(fiend1.getX() < fiend1X+fiendToX-margin) fiend1.setX(fiend1.getX()+1);
                if(fiend1.getX() > fiend1X+fiendToX+margin){fiend1.setX(fiend1.getX()-1);}
                else phase=-2;
                fiend1.updateNucleus();

                if(fiend2.getX() < fiend2X+fiendToX-margin) fiend2.setX(fiend2.getX()+1);
                if(fiend2.getX() > fiend2X+fiendToX+margin) fiend2.setX(fiend2.getX()-1);
            }
            return;
        }
        if(phase==0){
            // This runs only once, because phase leaves 0 right after.
            if(game.state.level==36){
                // Special on this level the dude is half as tough
                monster.health/=2;

            }
            fiend=(NeActor)game.elements.named.get("fiend");
            phase=1;
            // Hide the coin/stamp until the fee is gone
            NeActor coin=((NeActor)game.elements.named.get("coin"));
            NeActor stamp=((NeActor)game.elements.named.get("stamp"));
            // The level must name both "coin" and "stamp", and the coin must be an NeCoin, because
            // nothing here checks for null.
            coin.setVisible(false);
            ((NeCoin)coin).rotator.setVisible(false);
            coin.nucleus.body.setActive(false);
            stamp.setVisible(false);
            stamp.nucleus.body.setActive(false);
        }
        if(monster.properties.contains(NeProperty.HasSomethingAttached)){
            MaImage attachable = (MaImage) monster.variables.get("attached");
            attachable.setVisible(false);
        }
        // First phase waiting for the fee to be defeated
        if(phase==1 || phase==2){
            // check if someone defeated Carot's fee
            if(phase==1){
                // The fiend counts as defeated once its nucleus or body is gone or its body is
                // inactive.
                if(fiend.nucleus==null || fiend.nucleus.body==null || !fiend.nucleus.body.isActive()){
                    phase=2;
                    fiend1=((NeActor)game.elements.named.get("fiend1"));
                    fiend2=((MaImage)game.elements.named.get("fiend2"));
                    // The current X positions become the home points for the later slides.
                    fiend1X=fiend1.getX();
                    fiend2X=fiend2.getX();
                }
            }


            int len=1000;
            int len4=250;
            // A 1000-frame lap has four 250-frame legs, and each slot is offset by 125 frames. For
            // example, frame 620 with nr 0 gives pos 620, posPhase 2, pos4 120 and perc 0.48.
            long theframe=game.frame + nr*(len4)/2;
            int pos=(int)(theframe % len);
            int pos4=(int)(theframe % len4);
            int posPhase=pos/len4;
            float perc=(float)pos4/(float)len4;
            float wi=695;
            float he=670;
            // firstPart is below 1 in the first tenth of a leg and lastPart is positive in the
            // last tenth. A turn therefore eases from base+35 down to base, then falls by up to
            // 45. At perc 0.95, r is base-22.5.
            float lastPart=(perc-0.9f)/0.1f;
            float firstPart=perc*10;
            float fiendToX=0;

            float r=0;
            // Leg 0 runs x 495→1190 at y 811, leg 1 runs y 811→141 at x 1190, leg 2 runs x
            // 1190→495 at y 141, and leg 3 runs y 141→811 at x 495.
            float x=495;
            float y=811;

            actor.animated.fixedRotation='c';

            switch(posPhase){
                case 0:
                    actor.animated.skeleton.setFlipX(false);
                    actor.animated.skeleton.setFlipY(false);
                    actor.animated.animShiftX=monster.getWidth()/2f;
                    actor.animated.animShiftY=monster.getHeight()/4;
                    r=0;
                    x+=perc*wi;
                    if(firstPart<1) r+=35*(1-firstPart);
                    if(lastPart>0)r-=45*(lastPart);
                    // The fiend target is home plus 360 during legs 0 and 1 and home itself during
                    // legs 2 and 3, so the props swing once per lap.
                    fiendToX=360;
                    // top
                    break;
                case 1:
                    // left
                    actor.animated.skeleton.setFlipX(true);
                    actor.animated.skeleton.setFlipY(true);
                    actor.animated.animShiftX=monster.getWidth()/2f - 40;
                    actor.animated.animShiftY=monster.getHeight()/4f + 30;

                    r=90;
                    x+=wi;
                    y+=-perc*he;
                    if(firstPart<1) r+=35*(1-firstPart);
                    if(lastPart>0)r-=45*(lastPart);

                    fiendToX=360;
                    break;
                case 2:
                    // bottom
                    actor.animated.skeleton.setFlipX(false);
                    actor.animated.skeleton.setFlipY(false);
                    actor.animated.animShiftX=monster.getWidth()/2f;
                    actor.animated.animShiftY=monster.getHeight()/4f + 60;

                    r=180;
                    x+=wi-perc*wi;
                    y+=-he;
                    if(firstPart<1) r+=35*(1-firstPart);
                    if(lastPart>0)r-=45*(lastPart);

                    fiendToX=0;
                    break;
                case 3:
                    // right
                    actor.animated.skeleton.setFlipX(true);
                    actor.animated.skeleton.setFlipY(true);

                    actor.animated.animShiftX=monster.getWidth()/2f + 40;
                    actor.animated.animShiftY=monster.getHeight()/4f;
                    r=270;
                    y+=-he+perc*he;
                    if(firstPart<1) r+=35*(1-firstPart);
                    if(lastPart>0)r-=45*(lastPart);

                    fiendToX=0;
                    break;
            }

            // fiend move to beginning
            if(phase==2 && nr==0){
                // Steps of 3 with a margin of 3 stop the props from jittering around the target.
                float margin=3;
                if(fiend1.getX() < fiend1X+fiendToX-margin) fiend1.setX(fiend1.getX()+3);
                if(fiend1.getX() > fiend1X+fiendToX+margin) fiend1.setX(fiend1.getX()-3);
                fiend1.updateNucleus();

                if(fiend2.getX() < fiend2X+fiendToX-margin) fiend2.setX(fiend2.getX()+3);
                if(fiend2.getX() > fiend2X+fiendToX+margin) fiend2.setX(fiend2.getX()-3);
            }

            monster.setPos(x,y,r);
            monster.updatePosition();

        }



    }

    @Override
    public void update(NePlatformerGame game) {
        // update health
        monsterBarUpdate((CassyGame)game);

        moveTypeNormal(game);
    }
}
