/*
 * Keeps one extra physics polygon for each bone that carries a bounding box, and moves those
 * polygons along with the animation. rebuildBody removes the main body, then builds one polygon
 * per array slot from that box's world vertices, taken relative to the actor centre.
 * reloadBoneValues records each bone's starting offset in orig. In each step, physPredate drives
 * every extra body by velocity toward the actor centre shifted by its bone's drift from orig.
 * rebuildArrays must size the arrays, and bones and boxes must be filled, before a rebuild runs.
 */
package ixbevik.lib;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.SlotData;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;

/**
 * allows for animated physics bodies - requires body in spine animation!
 */
public class MaPhysAnimatedBoxes extends MaPhysAnimated {
	
	protected Bone[] bones;
	protected BoundingBoxAttachment[] boxes;
	public Body[] additionalBodies;
	/**
	 * Holds each bone's displacement from orig, recomputed in every physPredate call.
	 */
	protected Vector2[] diff;
	protected Vector2[] orig;
	
	/**
	 * When true, every animation update destroys and recreates all extra bodies at bodyScale.
	 */
	public boolean updateBody=false;
	
	public float bodyScale = 1;
	
	public void rebuildArrays(int count) {
		// Reallocates only when the count changes, and the new arrays hold only nulls, so bones
		// and boxes have to be filled again.
		if(bones==null || bones.length != count) {
			bones = new Bone[count];
			boxes = new BoundingBoxAttachment[count];
			additionalBodies = new Body[count];
			diff = new Vector2[count];
			orig = new Vector2[count];
		}
	}
	
	public float getBoneX(int i) {
		// Divides the bone's offset by its scale, then adds the parent's unscaled offset unless
		// the parent is the root; ancestors higher up are ignored. Example: x 10 with scaleX 2
		// under a parent at x 4 with scale 1 gives 5 + 4 = 9.
		float x = bones[i].getX() / bones[i].getScaleX();
		if (bones[i].getParent() != skeleton.getRootBone()) {
			x += bones[i].getParent().getX() / bones[i].getParent().getScaleX();
		}
		return x;
	}
	
	public float getBoneY(int i) {
		float y = bones[i].getY() / bones[i].getScaleY();
		if (bones[i].getParent() != skeleton.getRootBone()) {
			y += bones[i].getParent().getY()
					/ bones[i].getParent().getScaleY();
		}
		return y;
	}		
	
	public void reloadBoneValues(){
		if(bones!=null) {
			for(int i=0;i<bones.length;i++) {
				float difx = getBoneX(i);
				float dify = getBoneY(i);
				// Fresh vectors each call, so diff starts again from zero after every rebuild.
				orig[i] = new Vector2(difx,dify);
				diff[i] = new Vector2(0,0);
			}
		}
	}
	
	public float[] getBoxVertices(float xx, float yy, int i) {
		float[] worldVertices = new float[boxes[i].getVertices().length];
		// A temporary Slot ties the box to its bone so the attachment can compute world
		// coordinates; i serves as the slot index.
		boxes[i].computeWorldVertices(new Slot(new SlotData(i, "box", bones[i].getData()), bones[i]), worldVertices);
		for(int j=0;j<worldVertices.length;j++) {
			// Even entries are x and odd entries are y; subtracting the skeleton position plus the
			// centre makes the vertices relative to the origin passed to addPolygon.
			if(j%2==0) {
				worldVertices[j]-=skeleton.getX()+xx;
			}
			else {
				worldVertices[j]-=skeleton.getY()+yy;
			}
		}
		return worldVertices;
	}
	
	@Override
	public void updateAnimation(float animStep, boolean fullUpdate) {
		super.updateAnimation(animStep,fullUpdate);
		if(updateBody) {
			rebuildBodySimple(bodyScale);
		}
	}
	
	public void rebuildBodySimple(float scale) {
		// Old extra bodies are destroyed first so repeated rebuilds do not pile up bodies in the
		// world.
		if(additionalBodies!=null) {
			for(int i=0;i<additionalBodies.length;i++) {
				if(additionalBodies[i]!=null) {
					MaPhys.destroyBody(additionalBodies[i]);
					additionalBodies[i]=null;
				}
			}
		}
		// The skeleton is posed before bone offsets and box vertices are read from it.
		actionSetSkeleton();
		reloadBoneValues();
		float xx = this.getX() + this.getWidth()/2 + shX;
		float yy = this.getY() + this.getHeight()/2 + shY;
		if(additionalBodies!=null) {
			for(int i=0;i<additionalBodies.length;i++) {
				// Each extra body is rotation-locked, ignores gravity, carries no user data and
				// has friction 1.
				additionalBodies[i]=MaPhysScreen.phys.addPolygon(getBoxVertices(xx,yy,i), xx, yy, scale);
				additionalBodies[i].setFixedRotation(true);
				additionalBodies[i].setGravityScale(0f);
				additionalBodies[i].setUserData(null);
				MaPhysScreen.phys.setFriction(additionalBodies[i], 1);
			}
		}
	}
	
	public void rebuildMainBody() {
		if(body!=null) {
			MaPhys.destroyBody(body);
			body=null;
		}
	}
	
	public void reloadBonesBoxes(){
		reloadBoneValues();
	}
	
	@Override
	public void rebuildBody(float scale) {
		bodyScale = scale;
		if(bones==null || bones.length==0 || bones[0]==null) {
			reloadBonesBoxes();
		}
		// After this, physPredate and physUpdate act only while body is non-null.
		rebuildMainBody();
		rebuildBodySimple(bodyScale);
	}
	
	@Override
	public void physPredate(float multiplier) {
		if (body != null && body.isActive() && getColor().a > 0) {
			float xx = this.getX() + this.getWidth()/2 + shX;
			float yy = this.getY() + this.getHeight()/2 + shY;
			body.setTransform(xx / multiplier, yy / multiplier, (float) Math
					.toRadians(getRotation()));
			
			if(additionalBodies!=null) {
				for(int i=0;i<additionalBodies.length;i++) {
					if(additionalBodies[i]!=null) {
						float difx = getBoneX(i);
						float dify = getBoneY(i);
						// The target is the centre minus diff times animScale, so a bone that
						// moved 3 units right of orig pulls its body 3 × animScale right.
						diff[i].x = orig[i].x - difx;
						diff[i].y = orig[i].y - dify;
						
						float x = additionalBodies[i].getPosition().x - (xx - diff[i].x * animScale) / multiplier;
						float y = additionalBodies[i].getPosition().y - (yy - diff[i].y * animScale) / multiplier;
						
						if(x!=0 || y!=0) {
							// den equals 1250 / MaPhys.multiplier, so with multiplier 100 it is
							// 12.5, and a 0.4-unit gap gives a velocity of 5 toward the target.
							float den = (1.0f/(MaPhys.multiplier/50f))*25f;
							additionalBodies[i].setLinearVelocity(-x*den, -y*den);
						}
					}
				}	
			}			
		}

	}

	@Override
	public void physUpdate(float multiplier) {
		if (body != null && body.isActive() && getColor().a > 0) {
			Vector2 v = body.getPosition();
			setX(v.x * multiplier - getWidth() / 2 - shX);
			setY(v.y * multiplier - getHeight() / 2 - shY);
			setRotation((float) Math.toDegrees(body.getAngle()));
		}

	}

	
	
}
