/*
 * Drives a Spine skeleton that follows a parent NeActor. loadAnimations reads skeleton data by
 * name (cached across instances) and builds the skeleton at the parent's position. pushAnimation
 * then chooses the current or queued animation under a priority rule. Each full update blends the
 * current animation in with a rising alpha and swaps in the queued one once the current one has
 * ended. draw calls actionSetSkeleton first, which copies the parent's position, shift, rotation,
 * scale and color onto the root bone. The parent must be assigned before loading, because loading
 * reads its position.
 */
package ixbevik.newton;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.HashMap;

public class NeAnimated {
    /**
     * Static and keyed only by name, so every later load of the same name reuses the first data
     * read, whatever atlas is passed then.
     */
    public static HashMap<String,SkeletonData> sdatacache=new HashMap<String,SkeletonData>();
    public Skeleton skeleton=null;
    protected Animation currentAnimation=null;
    protected Animation nextAnimation=null;
    SkeletonRenderer sr=new SkeletonRenderer ();
    SkeletonData sd;
    
    protected boolean 
        loopAnimation=false,
        nextLoopAnimation=false;
    
    /**
     * updateRotation acts only on 'c' (root copies the parent rotation) and 'f' (rotation plus a
     * size-based offset); any other value leaves the root rotation untouched.
     */
    public char fixedRotation='y'; /*taki sam jak rodzic, nie zmieniaj kąta*/
    public int currentPriority=0;
    /**
     * alpha restarts at 0 on every switch and grows by mixspeed per full update, so with 0.1 a new
     * animation reaches full weight after about ten updates; animTime is in seconds of animation.
     */
    public float 
            animScale=1f,
            animShiftX=0,
            animShiftY=0,
            animTime=0,
            alpha=0,
            mixspeed=0.1f;
    
    NeActor parent;
    
    public NeAnimated(NeActor parent,TextureAtlas atlas,String selectCharacter){
        // Assigned before loadAnimations because loading places the root bone at the parent's
        // position.
        this.parent=parent;
        loadAnimations(atlas, selectCharacter);
    }
    
    public NeAnimated(NeActor parent,TextureAtlas atlas,String selectCharacter,boolean fixedRotation){
        this.parent=parent;
        if(fixedRotation) this.fixedRotation='n';
        loadAnimations(atlas, selectCharacter);
    }
    
    public void draw(Batch batch, float parentAlpha) {
        if(skeleton==null) return;
        actionSetSkeleton();
        
            // Overloads are chosen by static type, so the cast is what selects the renderer's
            // PolygonSpriteBatch overload.
            if(batch instanceof PolygonSpriteBatch )
                sr.draw(((PolygonSpriteBatch)batch), skeleton);
            else
                sr.draw(batch, skeleton);
    }
    
    public boolean isCurrentAnimation(String name){
        if(sd==null) return false;
        if(currentAnimation==sd.findAnimation(name)) return true;
        return false;
    }
    
    
    public void pushAnimation(String name,boolean queue,boolean loop){
        pushAnimation(name, queue, loop, 0);
    }
    
    public void pushAnimation(String name,boolean queue,boolean loop,int priority){
        if(name==null) return;
        // Queueing behind a finished animation would wait on nothing, so the request plays at
        // once.
        if(isAnimationFinished()) queue=false;
        // Example: with currentPriority 20, a request of 15 is dropped while the current one runs;
        // once it has finished, the request passes unless the current one loops and the request is
        // more than 10 lower, such as 5.
        if(priority<currentPriority && !isAnimationFinished()) return;
        if(priority<currentPriority-10 && loopAnimation) return;
        // Clearing the loop flag lets the current animation run out, which updateAnimation waits
        // for before taking a queued one.
        loopAnimation=false;
        if(queue){
            nextLoopAnimation=loop;
            // Assumes skeleton data was loaded; the null check below guards only the immediate
            // path.
            nextAnimation=sd.findAnimation(name);
        }
        else{
            if(sd==null){
                return;
            }
            // The same animation is not restarted: time, alpha and priority stay, only the loop
            // flag changes.
            if(currentAnimation==sd.findAnimation(name)){
                loopAnimation=loop;
                return;
            }
            nextAnimation=null;
            loopAnimation=loop;
            currentAnimation=sd.findAnimation(name);
            
            // An unknown name leaves currentAnimation null, which isAnimationFinished treats as
            // finished.
            if(currentAnimation==null){ Gdx.app.log("test", "No such animation:"+name); }
            animTime=0;
            alpha=0;
            // Priority is set only here; an animation taken from the queue keeps the priority of
            // the one it replaces.
            currentPriority=priority;
        }
    }
    
    public boolean isAnimationFinished(){
        if(currentAnimation==null) return true;
        // Strictly greater, so at animTime equal to the duration it still counts as running; a
        // looping animation also reports finished once its time passes one duration, because
        // animTime keeps growing.
        if(currentAnimation!=null && animTime>currentAnimation.getDuration()) return true;
        return false;
    }
    
    public Animation getCurrentAnimation(){
        return currentAnimation;
    }
    
    public void update(){
        // Always a fixed step of 1/60 second per call, independent of real frame time.
        updateAnimation(1f/60f, true);
    }
    

    float lastTime=0;
    Vector2 rotationHelper;
    public void updateAnimation(float animStep,boolean fullUpdate){
        if(fullUpdate && currentAnimation!=null){
            // A queued animation replaces the current one only when the current one is not looping
            // and has finished.
            if(nextAnimation!=null && !loopAnimation && isAnimationFinished()){
                currentAnimation=nextAnimation;
                animTime=0;
                alpha=0;
                loopAnimation=nextLoopAnimation;
                nextAnimation=null;
            }

            if(alpha==1) {
                currentAnimation.apply(skeleton, lastTime, animTime, loopAnimation, null, 1f, false, false);
            }
            else{
                currentAnimation.apply(skeleton, lastTime, animTime, loopAnimation, null,alpha, false, false);
            }
            // apply sees the span from the previous time to the current one, and time advances
            // only after apply, so each call poses the skeleton at the time reached by the call
            // before.
            lastTime=animTime;
            if(alpha!=1) {
                alpha+=mixspeed;
                if(alpha>1) alpha=1;
            }
            animTime+=animStep;
            skeleton.update(animStep);
        }
    }
    
    public void updateRotation(){
        if(fixedRotation=='c'){
            Bone root=skeleton.getRootBone();
            root.setRotation(parent.getRotation());
        }
        else if(fixedRotation=='f'){
            // Allocated once and reused on later calls.
            if(rotationHelper==null) rotationHelper=new Vector2();
            Bone root=skeleton.getRootBone();            
            rotationHelper.x=0;
            rotationHelper.y=1;
            if(parent.fy){
                root.setRotation(-parent.getRotation()-360);
                rotationHelper.y=-1;
                rotationHelper.rotate(-parent.getRotation()-360);
            }
            else{
                root.setRotation(parent.getRotation());
                rotationHelper.rotate(parent.getRotation());
            }
            // Example without parent.fy at 90 degrees: (0,1) rotates to (-1,0), so X moves by
            // +width and Y by +height/2; at 0 degrees nothing moves. The offset is relative to the
            // root position that actionSetSkeleton or loadAnimations sets just before, so it does
            // not build up across frames.
            root.setY(root.getY()-parent.getHeight()*(rotationHelper.y-1)*0.5f);
            root.setX(root.getX()-parent.getWidth()*rotationHelper.x);
        }
    }
    
    /**
     * Switches to 'c' and adds the offset that 'f' mode would compute into animShiftX/Y once,
     * rotated by the unmirrored angle; each call adds it again. With no skeleton only the mode
     * changes. The root rotation set here is replaced by the parent's rotation at the next
     * updateRotation.
     */
    public void fixRotation(){
        fixedRotation='c';
        if(rotationHelper==null) rotationHelper=new Vector2();
        if(skeleton==null) return;
        Bone root=skeleton.getRootBone();
        float fixedRotationValue=parent.getRotation();
        if(parent.fy){
            parent.setRotation(-parent.getRotation()-360);
        }
        root.setRotation(fixedRotationValue);
 
        rotationHelper.x=0;
        if(parent.fy) rotationHelper.y=-1;
        else rotationHelper.y=1;
        rotationHelper.rotate(fixedRotationValue);


        animShiftX+=-parent.getWidth()*rotationHelper.x;
        animShiftY+=-parent.getHeight()*(rotationHelper.y-1)*0.5f;
    }
    
    /**
     * Like fixRotation but with a quarter of the X offset and (y-0.5) in Y: at 0 degrees without
     * parent.fy, X moves by 0 and Y by -height*0.25.
     */
    public void fixRotationSpecial(){
        fixedRotation='c';
        if(rotationHelper==null) rotationHelper=new Vector2();
        if(skeleton==null) return;
        Bone root=skeleton.getRootBone();
        float fixedRotationValue=parent.getRotation();
        if(parent.fy){
            parent.setRotation(-parent.getRotation()-360);
        }
        root.setRotation(fixedRotationValue);
 
        rotationHelper.x=0;
        if(parent.fy) rotationHelper.y=-1;
        else rotationHelper.y=1;
        rotationHelper.rotate(fixedRotationValue);
 
        animShiftX+=-parent.getWidth()*rotationHelper.x*0.25f;
        animShiftY+=-parent.getHeight()*(rotationHelper.y-0.5f)*0.5f;
    }

    
    public void actionSetSkeleton(){
        if(skeleton==null) return;
        Bone root=skeleton.getRootBone();
        
        // While the skeleton is flipped on an axis, the root coordinate on that axis is negated.
        if(skeleton.getFlipX()) root.setX(-(parent.positionX()+animShiftX));
        else root.setX(parent.positionX()+animShiftX);
        
        if(skeleton.getFlipY()) root.setY(-(parent.positionY()+animShiftY));
        else root.setY(parent.positionY()+animShiftY);
        
        updateRotation();
        
        root.setScaleX(animScale);
        root.setScaleY(animScale);
        // Position, rotation and scale are set first so the world transform and drawn bones
        // include them.
        skeleton.updateWorldTransform();
        Color color=parent.getColor();
        skeleton.getColor().a=color.a;
        skeleton.getColor().r=color.r;
        skeleton.getColor().g=color.g;
        skeleton.getColor().b=color.b;
    }
    
    /**
     * Does nothing in this class; it runs after the data is resolved and before the skeleton is
     * built, so an override receives both the binary reader and the data.
     */
    public void actionLoadAnimations(String name, SkeletonBinary sb, SkeletonData sd){
        
    }
    
    public SkeletonBinary loadAnimations(TextureAtlas atlas,String name){
        // When the file is absent, skeleton and sd stay null and null is returned; draw,
        // actionSetSkeleton and isCurrentAnimation then return early.
        if(Gdx.files.internal("anims/"+name+".skel").exists()) {
            // A fresh reader is built and returned even when the data comes from the cache.
            SkeletonBinary sb=new SkeletonBinary(atlas);
            if(sdatacache.containsKey(name)) sd=sdatacache.get(name);
            else{
                sd=sb.readSkeletonData(Gdx.files.internal("anims/"+name+".skel"));
                sdatacache.put(name, sd);
            }
            
            actionLoadAnimations(name,sb,sd);
            
            
            skeleton=new Skeleton(sd);
            skeleton.setToSetupPose();
            Bone root=skeleton.getRootBone();

            root.setX(parent.positionX());
            root.setY(parent.positionY());
            
            updateRotation();
            
            // Scale is reset to 1 here; animScale takes effect only from actionSetSkeleton.
            root.setScaleX(1);
            root.setScaleY(1);
            skeleton.updateWorldTransform();
            
            
            return sb;
        }
        return null;
    }
    
    public void finishAnimation(){
        if(currentAnimation==null) return;
        if(currentAnimation!=null && animTime>currentAnimation.getDuration()) return;
        // Example: animTime 0.2 with duration 1 becomes 1.2, finished at once; from animTime 0 it
        // becomes exactly 1.0, which counts as finished only after the next update adds a step.
        animTime+=currentAnimation.getDuration();
        loopAnimation=false;
    }
}
