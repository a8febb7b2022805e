/*
 * Moves a stage's orthographic camera toward a followed point each time center() is called, easing
 * position and zoom by fixed fractions per call. Optional border clamping, a left/right look-ahead
 * that builds while a direction is held, and axis-locking strategies adjust the target before each
 * step. After moving, it recomputes area and centerarea around the camera, and onScreen() tests
 * sprites against area.
 */
package ixbevik.lib.simple;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;

import ixbevik.lib.MaApp;
import ixbevik.lib.MaImage;

public class MsiSmartCamera {

	public enum MsiSmartCameraStrategy {
		FollowNormal, FollowX, FollowY
	}
	/**
	 * Look-ahead factor in the range -1 to 1, changed by cameraSpeedCentering per call and
	 * multiplied by 300 to offset the horizontal target.
	 */
	float cameraDirection =0;
	final static float cameraSpeedCentering = 0.01f;
	final static float cameraSpeedReCentering = 0.01f;
	public Rectangle area = new Rectangle();
	public Rectangle centerarea = new Rectangle();
	Stage gameStage;
	
	public float moveToX;
	public float moveToY;
	public float centerX;
	public float centerY;
	public float cameraSpeed = 20;
	public MsiBorder cameraBorder;
	public MsiSmartCameraStrategy strategy = MsiSmartCameraStrategy.FollowNormal;

	/**
	 * -10000 marks that no zoom is set; the constructor replaces it with the camera's current
	 * zoom.
	 */
	public float firstZoom = -10000f;
	public float targetZoom;


	
	
	public MsiSmartCamera(Stage gs){
		gameStage = gs; 
		if (firstZoom>-1000f) ((OrthographicCamera)(gameStage.getCamera())).zoom = firstZoom;
		firstZoom = ((OrthographicCamera)(gameStage.getCamera())).zoom;
		targetZoom = firstZoom;
	}
	
	/**
	 * Tests only the sprite's centre point, so a sprite half outside area still counts as on
	 * screen.
	 */
	public boolean onScreen(MaImage sprite) {
		if (sprite == null) return false;
		return area.contains(sprite.getX() + sprite.getWidth() / 2f, sprite
				.getY() + sprite.getHeight() / 2f);
	}
	public void center(float cX, float cY,boolean left, boolean right) { 
		center(cX,cY,left,right,1.2f);
	}
	
	public void center(float cX, float cY, boolean left, boolean right, float multipl) {
		
		// Zoom closes 1/100 of the gap to targetZoom per call; going from 1 toward 2, it becomes
		// 1.01.
		if (firstZoom>-1000f && targetZoom != ((OrthographicCamera)(gameStage.getCamera())).zoom) ((OrthographicCamera)(gameStage.getCamera())).zoom += (targetZoom - ((OrthographicCamera)(gameStage.getCamera())).zoom)/100f;

		
		// Offsets from the camera to the followed point, shifted by centerX and centerY.
		moveToX = cX - gameStage.getCamera().position.x - centerX;
		moveToY = cY - gameStage.getCamera().position.y - centerY;

		
		
		if (cameraBorder != null) {
			// Past the left or bottom edge the target becomes the border's x or y; past the right
			// or top edge it becomes the far edge minus twice centerX or centerY.
			if (cX - centerX < cameraBorder.x)
				moveToX = cameraBorder.x + centerX
						- gameStage.getCamera().position.x - centerX;
			if (cY - centerY < cameraBorder.y)
				moveToY = cameraBorder.y + centerY
						- gameStage.getCamera().position.y - centerY;
			
			if (cX + centerX > cameraBorder.x + cameraBorder.width)
				moveToX = cameraBorder.x - centerX + cameraBorder.width
						- gameStage.getCamera().position.x - centerX;
			if (cY + centerY > cameraBorder.y + cameraBorder.height)
				moveToY = cameraBorder.y - centerY + cameraBorder.height
						- gameStage.getCamera().position.y - centerY;

		}

				// Holding left or right for 50 calls reaches ±0.5, a 150-unit lead. With neither
				// held, the factor decays by the same step and snaps to 0 once it is within one
				// step.
				if (left) {
					cameraDirection -= cameraSpeedCentering;
					if (cameraDirection < -1) cameraDirection = -1f;
				} else if (right) {
					cameraDirection += cameraSpeedCentering;
					if (cameraDirection > 1) cameraDirection = 1f;
				}  else  {
						if (cameraDirection > cameraSpeedCentering) cameraDirection -= cameraSpeedCentering;
						else if (cameraDirection < -cameraSpeedCentering) cameraDirection += cameraSpeedCentering;
						else cameraDirection = 0f;
						
				}
				
				moveToX += cameraDirection * 300;
				
		
		
			if (strategy == MsiSmartCameraStrategy.FollowX)
					moveToY = 0;
			if (strategy == MsiSmartCameraStrategy.FollowY)
				moveToX = 0;
			if (moveToX != 0 || moveToY != 0) {
				// X closes a tenth of the remaining offset per call and Y a fifth, so the follow
				// is smooth but tightens faster vertically.
				gameStage.getCamera().position.x += moveToX / 10;
				gameStage.getCamera().position.y += moveToY / 5;
			} 
		// The tracked area is the screen size times multipl (1.2 by default) minus MaApp.px and
		// MaApp.py on each side, centred on the camera; centerarea is its inner 90%, inset 5% per
		// side.
		area.width =  MaApp.width * multipl - MaApp.px*2f;
		area.height = MaApp.height * multipl - MaApp.py*2f;

		
		area.x = gameStage.getCamera().position.x - area.width / 2;
		area.y = gameStage.getCamera().position.y - area.height / 2;
		
		centerarea.width =  area.width * 0.9f;
		centerarea.height = area.height * 0.9f;
		centerarea.x = area.x+ area.width * 0.1f/2f;
		centerarea.y = area.y+ area.height * 0.1f/2f;
	}


}
