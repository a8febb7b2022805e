/*
 * A level block that holds other actors and releases them when hit. putin stores actors and hides
 * their images. putout releases up to toRemove of them per hit, plays a sound and an animation,
 * and once the block is empty either swaps its region and removes its legs or, for "destruct",
 * shatters into nine shards and fades. create must run first: it copies the settings from
 * NeSetBlock and builds a kinematic body, plus a static strip of legs for the DownHead kinds.
 */
package ixbevik.newton;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import ixbevik.lib.MaActions;
import ixbevik.lib.MaHelper;
import ixbevik.lib.MaImage;
import ixbevik.lib.MaPhys;

public class NeBlock extends NeActor{
    NeBlockType blocktype;
    NeBlockOutType outtype;
    String empty;
    String animOneOut;
    public String animAllOut;
    /**
     * Upper limit on the number of actors released by one putout call.
     */
    int toRemove=1;
    public Array<NeActor> inside=new Array<NeActor>();
    NeNucleus legs;
    /**
     * Counts down by one on each act call and stops at zero; nothing in this class sets it.
     */
    int pricked;
    
    @Override
    public void act(float delta) {
        super.act(delta);
        if(pricked>0) pricked--;
    }
    
    public boolean isDestructable(){
        // Compares animAllOut, so it is meaningful only after create has copied it.
        return animAllOut.equals("destruct");
    }
    
    public void putin(NeActor what,boolean keepPosition){
        inside.add(what);
        if(!keepPosition){
            // Centers the actor horizontally over the block: a block at x=100 with width 64 and an
            // item of width 32 gives x=116.
            what.setX(getX()+(getWidth()-what.getWidth())/2);
            if(what instanceof NeActor)
                what.updateNucleus();
        }
        // Images stay hidden while inside; putoutone shows them again.
        if(what instanceof NeObject){
            NeObject im=(NeObject)what;
            for(MaImage i:im.images)
                i.setVisible(false);
        }
    }
    public boolean isEmptied(NePlatformerGame game){
        if(inside.size==0){
            // When empty, act(100) runs pending actions forward before clearActions drops them.
            // Every call on an empty block repeats this and the region swap, but the legs body is
            // destroyed only once because legs is nulled.
            act(100);
            clearActions();
            if(!empty.equals(""))
                region=game.getRegion(empty);
            if(legs!=null){
                if(legs.body!=null){
                    legs.body.setActive(false);
                    MaPhys.destroyBody(legs.body);
                }
                legs.body=null;
                legs=null;
                return true;
            }
            return true;
        }
        return false;
    }
    
    public void animate(String anim){
        if(anim.equals("bounce")){
            addAction(Actions.sequence(Actions.moveTo(getX(), getY()+30,10f),Actions.moveTo(getX(), getY(),5f)));
            addAction(Actions.sequence(Actions.scaleTo(1.2f,1.2f, 10f),Actions.scaleTo(1f,1f, 5f)));
        }
        else if(anim.equals("explode")){
            NeCommonAnimations.explode(this);
        }
        else if(anim.equals("halfexplode")){
            NeCommonAnimations.halfexplode(this);
        }
    }
    
    public NeActor putoutone(NePlatformerGame game,int delay){
        // Takes the most recently inserted actor first.
        NeActor actor=inside.pop();
        actor.setVisible(true);
        // Removed here and added back further down; a scene2d Group draws children in insertion
        // order, so the released actor ends up on top.
        game.grLevel.removeActor(actor);
        actor.followPhysics=true;
        if(actor instanceof NeCoin){
            NeCoin coin=(NeCoin)actor;
            coin.rotator.setVisible(false);
            // A coin with a stored original position is restored at the block's center; otherwise
            // it is launched like other actors, with gravity scale 0.2 while the first character's
            // inFlight is above 0.
            if(coin.originalPosition!=null)
                coin.restorePosition(getX()+(getWidth()-coin.getWidth())/2, getY()+(getHeight()-coin.getHeight())/2);
            else{
                actor.nucleus.body.setActive(true);
                actor.nucleus.body.applyForceToCenter(0,100,true);
                if(game.elements.characters.get(0).idata.inFlight>0)
                    actor.nucleus.body.setGravityScale(0.2f);
                actor.nucleus.body.setType(BodyDef.BodyType.DynamicBody);
            }
        }
        else{
            actor.setY(getCenterY()+10);
            actor.setX(getCenterX()+(actor.getWidth()-getWidth())/2);
            if(actor.nucleus!=null) actor.nucleus.followActor=0;
            // Physics-following is off while updateNucleus runs after the move and is turned back
            // on afterwards; the block's own nucleus gets followActor 1.
            actor.followPhysics=false;
            actor.updateNucleus();
            nucleus.followActor=1;
            actor.followPhysics=true;
            // without a physics body the actor is handed back as is
            if(actor.nucleus==null || actor.nucleus.body==null)
                return actor;
            actor.nucleus.body.setActive(true);
            actor.nucleus.body.applyForceToCenter(0,100,true);
            actor.nucleus.body.setType(BodyDef.BodyType.DynamicBody);
            if(game.elements.characters.get(0).idata.inFlight>0)
                actor.nucleus.body.setGravityScale(0.2f);
        }
        
        if(actor instanceof NeObject){
            NeObject im=(NeObject)actor;
            for(MaImage i:im.images)
                i.setVisible(true);
        }
            
        
        // Returning early for actors without a body skips this line, so such an actor is not added
        // back to grLevel and its NeObject images stay hidden.
        game.grLevel.addActor(actor);
        if(outtype==NeBlockOutType.RandomlyToCharacter){
            // Pushes toward the first character: if the character's center is left of the actor,
            // the force is negative. Magnitude is randF(5,30), e.g. a character at 200 and an
            // actor at 250 give a force between -30 and -5.
            if(game.elements.characters.get(0).getCenterX()<actor.getCenterX()){
                actor.nucleus.body.applyForceToCenter(-MaHelper.randF(5,30),0,true);
            }else{
                actor.nucleus.body.applyForceToCenter(MaHelper.randF(5,30),0,true);
            }
        }
        // Timer kinds pulse five slow cycles and then five fast ones before removing body and
        // actor: totals of 300, 600 and 1100 act-time units for Short, Medium and Long.
        if(blocktype==NeBlockType.TouchableTransparentTimerShort){
            if(actor instanceof NeCoin){
                NeCoin coin=(NeCoin)actor;
                coin.rotator.setVisible(false);
            }
            actor.addAction(Actions.sequence(
                    Actions.repeat(5, Actions.sequence(Actions.scaleTo(0.6f,0.6f, 20f),Actions.scaleTo(1.2f,1.2f, 20f))),
                    Actions.repeat(5, Actions.sequence(Actions.scaleTo(0.2f,0.2f, 10f),Actions.scaleTo(1.1f,1.1f, 10f))),
                    
                    NeActions.removeBody(),Actions.removeActor()
            ));
        }
        else if(blocktype==NeBlockType.TouchableTransparentTimerMedium){
            if(actor instanceof NeCoin){
                NeCoin coin=(NeCoin)actor;
                coin.rotator.setVisible(false);
            }
            actor.addAction(Actions.sequence(
                    Actions.repeat(5, Actions.sequence(Actions.scaleTo(0.6f,0.6f, 50f),Actions.scaleTo(1.2f,1.2f, 50f))),
                    Actions.repeat(5, Actions.sequence(Actions.scaleTo(0.2f,0.2f, 10f),Actions.scaleTo(1.1f,1.1f, 10f))),
                    
                    NeActions.removeBody(),Actions.removeActor()
            ));
        }
        else if(blocktype==NeBlockType.TouchableTransparentTimerLong){
            if(actor instanceof NeCoin){
                NeCoin coin=(NeCoin)actor;
                coin.rotator.setVisible(false);
            }
            actor.addAction(Actions.sequence(
                    Actions.repeat(5, Actions.sequence(Actions.scaleTo(0.6f,0.6f, 100f),Actions.scaleTo(1.2f,1.2f, 100f))),
                    Actions.repeat(5, Actions.sequence(Actions.scaleTo(0.2f,0.2f, 10f),Actions.scaleTo(1.1f,1.1f, 10f))),
                    
                    NeActions.removeBody(),Actions.removeActor()
            ));
        }
        
        
        
        return actor;
    }
    
    public void putout(NePlatformerGame game){
        
        // Saved because isEmptied may swap the region; it is restored before the collapse
        // animation.
        TextureRegion old=region;
        // An already empty block does nothing more on a hit unless it is destructible.
        if(isEmptied(game) && !animAllOut.equals("destruct")) return;
        
        int delay=10;
        int c=toRemove;
        // Resets NeCoin's static sequence counter before each batch of releases.
        NeCoin.sequence=0;
        while(c>0 && inside.size>0){
            putoutone(game, delay);
            c--;
            delay+=5;
        }
        
        
        if(isEmptied(game) || animAllOut.equals("destruct")){
            if(animAllOut.equals("destruct")){
                game.playSound(NeSoundType.BlockDestruct, blocktype);
                // i%3 is the column and i/3 the row of a 3x3 grid of third-size shards drawn from
                // the empty region.
                for(int i=0;i<9;i++){
                    float x=(i%3)*getWidth()*0.33f;
                    float y=(i/3)*getHeight()*0.33f;
                    MaImage shard=game.addImage(game.poolOfImages.obtain(), empty, getX()+x, getY()+y, getRotation(), getWidth()*0.33f, getHeight()*0.33f);
                    game.grLevel.addActor(shard);
                    // The target is getX()+2x: for width 90, left shards land in [getX()-118.8,
                    // getX()], middle ones within ±59.4 of getX(), right ones in [getX(),
                    // getX()+118.8], so shards spread outward.
                    x-=getWidth()*0.33f+MaHelper.rand(-getWidth()*0.33f, getWidth()*0.33f);
                    y-=getHeight()*0.33f+MaHelper.rand(-getHeight()*0.33f, getHeight()*0.33f);
                    shard.addAction(Actions.sequence(Actions.moveTo(getX()+x*2, getY()+y*2,25f),MaActions.returnToPool(game.poolOfImages, shard)));
                    shard.addAction(Actions.alpha(0, 25f));
                    shard.addAction(Actions.rotateBy(MaHelper.rand(0, 359), 25f));
                    
                }
                region=old;
                NeCommonAnimations.hidecollapse(this);
                addAction(Actions.sequence(Actions.alpha(0,15f),NeActions.removeBody()));
            }else{
                game.playSound(NeSoundType.BlockEmpty, blocktype);
                animate(animAllOut);
            }
        }else{
            game.playSound(NeSoundType.BlockHit, blocktype);
            animate(animOneOut);
        }
    }
    
    /**
     * Example with a 64x64 block: the body spans y+3.2 to y+57.6. For the DownHead kinds, legs sit
     * at x+3.2 with width 57.6 and height 3.2, covering the bottom strip under the body.
     */
    public void create(NePlatformerGame game, NeSetBlock set){
        blocktype=set.type;
        empty=set.empty;
        animOneOut=set.animationOne;
        animAllOut=set.animationAll;
        toRemove=set.toRemove;
        outtype=set.out;
        
        nucleus=game.elements.world.createRectangleNucleus(getX(), getY()+getHeight()*0.05f, getWidth(), getHeight()*0.85f, getRotation());
        // Kinematic, and followPhysics is off, so gravity does not move the block.
        nucleus.body.setType(BodyDef.BodyType.KinematicBody);
        nucleus.body.setUserData(new NeElementData(NeElementType.Block,0,this));
        followPhysics=false;
        
        if(blocktype==NeBlockType.DownHead || blocktype==NeBlockType.DownHeadHitable){
            legs=game.elements.world.createRectangleNucleus(getX()+getWidth()*0.1f/2, getY(), getWidth()*0.9f, getHeight()*0.05f, getRotation());
            legs.body.setType(BodyDef.BodyType.StaticBody);
            legs.body.setUserData(new NeElementData(NeElementType.BlockLegs,0,this));
        }
        
        // Runs after the bodies exist.
        NeCommonAnimations.play(set.animationStart, this);
        
        
    }
}
