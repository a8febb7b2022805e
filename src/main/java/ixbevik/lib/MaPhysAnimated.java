/*
 * Extends an image actor with an optional Spine skeleton. loadAnimations reads and caches the
 * skeleton data and builds the skeleton; pushAnimation picks or queues an animation;
 * updateAnimation advances and applies it; draw places the root bone at the actor and renders it.
 * Without a skeleton, draw paints the texture region instead. pushAnimation and updateAnimation
 * share the state in currentAnimation, nextAnimation, the loop flags, animTime and alpha, and
 * pushAnimation expects sd to have been set by loadAnimations.
 */
package ixbevik.lib;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.HashMap;

public class MaPhysAnimated extends MaPhysImage
{
    
    public Skeleton skeleton = null;
    
    protected Animation currentAnimation = null;
    protected Animation nextAnimation = null;
   
    SkeletonRenderer  sr = new SkeletonRenderer();

    
    public SkeletonData sd;
    protected boolean loopAnimation = false;
    protected boolean nextLoopAnimation = false;
    
    
    public float animScale = 1;
    public float animShiftX = 0;
    public float animShiftY = 0;
    
    /**
     * Shared by all instances and keyed only by name, so each .skel file is parsed once. Later
     * loads reuse the data built with the first atlas given for that name.
     */
    static HashMap<String,SkeletonData> sdatacache = new HashMap<String, SkeletonData>();
    
    public float animTime = 0;
    /**
     * Mix weight of the current animation over the existing pose, raised from 0 towards 1 on each
     * full update.
     */
    public float alpha = 0;
    
    /**
     * With 0.1, a new animation reaches full weight after about ten full updates.
     */
    public float mixspeed = 0.1f;

      @Override
    public void draw (Batch batch, float parentAlpha) {
        // Without a skeleton, draws the region with the actor's tint multiplied by parentAlpha;
        // the short draw call is used when there is no scale or rotation.
        if (skeleton == null)
        {
        if (region.getTexture() != null) {
            Color color = getColor();
            batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

            if (getScaleX() == 1 && getScaleY() == 1 && getRotation() == 0)
                    batch.draw(region,  getX(), getY(), getWidth(),  getHeight());
            else {
                    batch.draw(region,  getX(), getY(), getOriginX(),  getOriginY(), getWidth(),  getHeight(), getScaleX(),  getScaleY(),  getRotation());
            }
        }
        }
        else
        {
            // The root bone is moved to the actor first, so the skeleton follows the actor every
            // frame. SkeletonRenderer needs a SpriteBatch, and any other Batch type fails at the
            // cast.
            actionSetSkeleton();
            sr.draw((SpriteBatch)batch, skeleton);
        }
    }
    
    public void pushAnimation(String name,boolean queue,boolean loop)
    {
        if (name==null) return;
        // Clearing the loop flag lets a looping current animation run out, so a queued one can
        // take over.
        loopAnimation = false;
        
        
        // When nothing is playing or the current animation has passed its end, the new one starts
        // at once instead of waiting in the queue.
        if (isAnimationFinished()) queue = false;
        
        if (queue)
        {
            nextLoopAnimation = loop;
            nextAnimation = sd.findAnimation(name);
        }
        else
        {
            
            if (sd==null) return;
            // Pushing the animation already playing only updates its loop flag and keeps animTime,
            // so it does not restart.
            if (currentAnimation==sd.findAnimation(name))
            {
                loopAnimation = loop;
                return;
            }
            else
            {
            nextAnimation = null;
            loopAnimation = loop;
            currentAnimation = sd.findAnimation(name);
            if (currentAnimation == null)
                Gdx.app.log("test","No such animation:"+name);
            
            // Time and mix weight restart, so the new animation fades in over the pose left by the
            // previous one.
            animTime = 0;
            alpha = 0;
            }
            
            
        }
    }
    
    public boolean isAnimationFinished()
    {
        // A looping animation also counts as finished once animTime passes its duration, because
        // animTime keeps growing while it loops.
        if (currentAnimation==null) return true;
        else if (currentAnimation!=null && animTime>currentAnimation.getDuration()) return true;
        return false;
    }
    
    public Animation getCurrentAnimation()
    {
        return currentAnimation;
    }
    
    /**
     * Time passed to apply on the previous update, so each apply covers the span from then to
     * animTime.
     */
    float lastTime = 0;
    public void updateAnimation(float animStep, boolean fullUpdate)
    {
        // Nothing advances unless fullUpdate is true and an animation is set.
        if (fullUpdate)
        if (currentAnimation!=null)
        {
            if (nextAnimation!=null)
            {
                if (loopAnimation) 
                {// a looping animation is not replaced by the queued one
                }
                else if (isAnimationFinished())
                {
                    // The queued animation replaces the current one only after that one has
                    // finished, and it takes its own loop flag and a fresh mix.
                    currentAnimation = nextAnimation;
                    animTime = 0;
                    alpha = 0;
                    loopAnimation = nextLoopAnimation;
                    nextAnimation = null;
                }
            }
            if (alpha==1) //not mixing
            {
                currentAnimation.apply(skeleton, lastTime, animTime,loopAnimation,null, 1f, false, false);
                
            }
            else
            {
                currentAnimation.apply(skeleton, lastTime, animTime,loopAnimation,null,alpha, false, false);
                
            }
                 lastTime = animTime;
            
            
            if (alpha!=1)
            {
                alpha+=mixspeed;
                // Clamping keeps alpha at exactly 1, which selects the full-weight branch above.
                if (alpha>1) alpha = 1;
            }
            
            
            animTime += animStep;
            skeleton.update(animStep);
        }
        

    }
    
    public void actionSetSkeleton()
    {
        if (skeleton == null) return; 
                Bone bo = skeleton.getRootBone();

            // With flipX set, the root x is negated, because the flip mirrors the skeleton's world
            // coordinates.
            if (skeleton.getFlipX()) bo.setX(-(getX()+animShiftX));
            else bo.setX(getX()+animShiftX);
            
            bo.setY(getY()+animShiftY);
            
            bo.setScaleX(animScale );
            bo.setScaleY(animScale);
            
            skeleton.updateWorldTransform();
            
            Color color = getColor();
            skeleton.getColor().a = color.a;
            skeleton.getColor().r = color.r;
            skeleton.getColor().g = color.g;
            skeleton.getColor().b = color.b;
            
    }
    
    // hook for subclasses, called after the skeleton data is loaded
    public void actionLoadAnimations(String name, SkeletonBinary sb, SkeletonData sd)
    {
    }
    
    
    public SkeletonBinary loadAnimations(TextureAtlas atlas,String name)
    {
    // Returns null and leaves skeleton and sd unchanged when the file does not exist.
    if (Gdx.files.internal("anims/"+name+".skel").exists())
    {
        
        // A new SkeletonBinary is made on every call, even on a cache hit, so actionLoadAnimations
        // and the caller always receive one.
        SkeletonBinary sb = new SkeletonBinary(atlas);
        
            if (sdatacache.containsKey(name))
            {
                sd = sdatacache.get(name);
            }
            else
            {
            sd = sb.readSkeletonData(Gdx.files.internal("anims/"+name+".skel"));
            
            sdatacache.put(name,sd);
            }
            
            actionLoadAnimations(name,sb,sd);
        
        
                // Instantiate a Skeleton using the SkeletonData.
        skeleton = new Skeleton(sd); // Skeleton holds skeleton state (bone positions, slot attachments, etc).
        
  
       
        skeleton.setToSetupPose();

        

        // The root bone starts at the actor position with unit scale; actionSetSkeleton later adds
        // animShift and animScale before drawing.
        Bone bo = skeleton.getRootBone();

        bo.setX(getX());
        bo.setY(getY());
        bo.setScaleX(1);
        bo.setScaleY(1);
        


        skeleton.updateWorldTransform();
        
        return sb;
        }
        
        return null;
    }
    
}
