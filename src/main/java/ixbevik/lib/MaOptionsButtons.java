/*
 * Builds a collapsible options menu: a toggle button plus a column of sound, music, optional
 * replay and exit buttons inside their own group, and routes taps on them to the screen. draw must
 * run first, since touched, showOptions and hideOptions use the buttons it creates. Showing and
 * hiding use scene2d move and fade actions of duration 20. Whether the menu counts as open is read
 * from the exit button's alpha rather than kept as a flag.
 */
package ixbevik.lib;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/** Adds options buttons to the game: options, audio settings, replay, exit */
public class MaOptionsButtons {
	
	protected MaScreen game;
	public MaOptionsButtons(MaScreen game){
		this.game=game;
	}
	
	/** Group holding all options buttons */
	public Group grOptionsGroup;
	
	public MaImage optionsButton;
	MaImage bSoundOn,bSoundOff,bMusicOn,bMusicOff;
	
	/**
	 * posX and posY put the toggle button 5 units in from MaApp.px and MaApp.py.
	 */
	public float posX=5+MaApp.px;	
	public float posY=5+MaApp.py;	
	/**
	 * When shown, slot k sits at showJumpStart plus buttonSize times showJumpYScale times k; with
	 * the defaults that is 110 for sound, 220 for music, and 330 and 440 for replay and exit.
	 */
	public float showJumpYScale=1.1f;	
	public float showJumpStart=0;	
	public float shiftX=10;	
	/**
	 * When hidden, every menu button moves to this Y, shiftX to the right of the toggle button.
	 */
	public float hideJumpY=5+MaApp.py;	
	public float buttonSize=100;
	
	
	/**
	 * Returns true when the actor is one of these buttons and was handled, and false for null or
	 * any other actor.
	 */
	public boolean touched(Actor act){
		if(act!=null){
			
			
			if(act==bReplay){
				game.execute(act, "replay");				
	        	return true;
			}
			if(act==bExit){
				game.execute(act, "back");				
	        	return true;
			}
			
			if(act==optionsButton){
				// Advancing 100 time units finishes a running 50-unit rotation before the actions
				// are cleared, so each tap turns the button a full 90 degrees from a settled
				// angle.
				optionsButton.act(100);
				optionsButton.clearActions();
				if(areOptionsShown())					
					optionsButton.addAction(Actions.rotateBy(90, 50));
				else
					optionsButton.addAction(Actions.rotateBy(-90, 50));
				toggleOptions();
	        	return true;
			}
			// Tapping the visible on icon switches that setting off, and the off icon switches it
			// on; toggleMusicSoundButton then re-reads the MaApp flags to choose which icon of the
			// pair is visible.
			if(act==bSoundOn){
				game.setSound(false);
				toggleMusicSoundButton();    			
	        	return true;
			}
			if(act==bSoundOff){
				game.setSound(true);
				toggleMusicSoundButton();
	        	return true;
			}
			if(act==bMusicOn){
				game.setMusic(false);
				toggleMusicSoundButton();    			
	        	return true;
			}
			
			if(act==bMusicOff){
				game.setMusic(true);
				toggleMusicSoundButton();
	        	return true;
			}
		}
		
		return false;
	}
	
	public void actionAfterDraw(){
		
	}
	
	public void draw(Group gr,boolean showReplay){
		// Drops the group from an earlier draw so repeated calls don't stack duplicate buttons.
		if(grOptionsGroup!=null)
			grOptionsGroup.remove();
		
		grOptionsGroup=new Group();
		gr.addActor(grOptionsGroup);
		gr=grOptionsGroup;
    	
    	optionsButton=game.addElement(gr,new MaImage(),"options",posX,posY, true);
    	float transX=optionsButton.getX()+10;
    	// These starting spots use the toggle button's height before it is resized below;
    	// hideOptions at the end moves every button to its hidden spot anyway.
    	float transY=optionsButton.getHeight()*0.9f+5;
    	float mshift=0;
    	bSoundOn=game.addElement(gr,new MaImage(),"audioon",transX,mshift+transY*1,true);
    	// Menu buttons start fully transparent, so areOptionsShown is false right after draw.
    	bSoundOn.getColor().a=0;
    	bSoundOff=game.addElement(gr,new MaImage(),"audiooff",transX,mshift+transY*1,true);
    	bSoundOff.getColor().a=0;
    	bMusicOn=game.addElement(gr,new MaImage(),"soundon",transX,mshift+transY*2,true);
    	bMusicOn.getColor().a=0;
    	bMusicOff=game.addElement(gr,new MaImage(),"soundoff",transX,mshift+transY*2,true); 
    	bMusicOff.getColor().a=0;
    	
    	if(showReplay){
	    	bReplay=game.addElement(gr,new MaImage(),"replay",transX,mshift+transY*3,true);
	    	bReplay.getColor().a=0;
	    	bExit=game.addElement(gr,new MaImage(),"prev",transX,mshift+transY*4,true);
	    	bExit.getColor().a=0;
    	} else {
	    	bExit=game.addElement(gr,new MaImage(),"prev",transX,mshift+transY*3,true);
	    	bExit.getColor().a=0;
	    	// Without replay, bReplay is cleared so later show and hide skip it, and exit takes
	    	// slot 3.
	    	if(bReplay!=null)
	    		bReplay=null;
    	}
    	optionsButton.setWidth(buttonSize);
    	optionsButton.setHeight(buttonSize);
    	// Centering the origin makes the rotation in touched spin the toggle button in place.
    	optionsButton.setOriginCenter();
    	bSoundOn.setWidth(buttonSize);
    	bSoundOn.setHeight(buttonSize);
    	bSoundOn.setOriginCenter();
    	bSoundOff.setWidth(buttonSize);
    	bSoundOff.setHeight(buttonSize);
    	bSoundOff.setOriginCenter();
    	bMusicOn.setWidth(buttonSize);
    	bMusicOn.setHeight(buttonSize);
    	bMusicOn.setOriginCenter();
    	bMusicOff.setWidth(buttonSize);
    	bMusicOff.setHeight(buttonSize);
    	bMusicOff.setOriginCenter();
    	if(bReplay!=null){
	    	bReplay.setWidth(buttonSize);
	    	bReplay.setHeight(buttonSize);
	    	bReplay.setOriginCenter();
    	}
    	if(bExit!=null){
	    	bExit.setWidth(buttonSize);
	    	bExit.setHeight(buttonSize);
	    	bExit.setOriginCenter();
    	}
    	    	
    	
    	toggleMusicSoundButton();
    	
    	this.hideOptions();
    	this.actionAfterDraw();
	}
	
	MaImage bReplay;
	MaImage bExit;
	
	


	public void toggleMusicSoundButton(){
		if(MaApp.isSoundOn){
			bSoundOn.setVisible(true);
			bSoundOff.setVisible(false);
		} else {
			bSoundOn.setVisible(false);
			bSoundOff.setVisible(true);
		}
		
		if(MaApp.isMusicOn){
			bMusicOn.setVisible(true);
			bMusicOff.setVisible(false);
		} else {
			bMusicOn.setVisible(false);
			bMusicOff.setVisible(true);
		}
		
	}
	


	/**
	 * Stays true while a hide fade is still running, since alpha reaches 0 only at its end.
	 */
	public boolean areOptionsShown(){
		if(bExit!=null)
			if(bExit.getColor().a!=0)
				return true;
		return false;
	}
	
	public void toggleOptions(){
		MaApp.playSound("select.ogg",0.4f);
    	if(areOptionsShown()){
    		hideOptions();
    	}
    	else {
    		showOptions();
    	}
	}

	public void showOptions(){
		if(optionsButton==null)
			return;
		float transX=optionsButton.getX()+shiftX;
    	float transY=buttonSize*showJumpYScale;
    	float mshift=showJumpStart;
    	
    	
    	bSoundOn.addAction(Actions.moveTo(transX, mshift+transY*1, 20));
    	bSoundOff.addAction(Actions.moveTo(transX, mshift+transY*1, 20));
    	bMusicOn.addAction(Actions.moveTo(transX, mshift+transY*2, 20));
    	bMusicOff.addAction(Actions.moveTo(transX, mshift+transY*2, 20));

    	// Slots after music are packed: exit lands in slot 4 with replay and in slot 3 without it.
    	int offset=3;
    	if(bReplay!=null){
    		bReplay.addAction(Actions.moveTo(transX, mshift+transY*offset, 20));
    		offset++;
    	}

    	if(bExit!=null){
    		bExit.addAction(Actions.moveTo(transX, mshift+transY*offset, 20));
    		offset++;
    	}

    	bSoundOn.addAction(Actions.alpha(1, 20));    	
    	bSoundOff.addAction(Actions.alpha(1, 20));    	
    	bMusicOn.addAction(Actions.alpha(1, 20));    	
    	bMusicOff.addAction(Actions.alpha(1, 20));
    	if(bReplay!=null){
    		bReplay.addAction(Actions.alpha(1, 20));
    	}

    	if(bExit!=null){
    		bExit.addAction(Actions.alpha(1, 20));
    	}

	}

	public void hideOptions(){
		// Needs draw to have run, because it reads optionsButton.
		float transX=optionsButton.getX()+shiftX;
    	float transY=hideJumpY;
    	
    	bSoundOn.addAction(Actions.moveTo(transX, transY, 20));
    	bSoundOff.addAction(Actions.moveTo(transX, transY, 20));
    	bMusicOn.addAction(Actions.moveTo(transX, transY, 20));
    	bMusicOff.addAction(Actions.moveTo(transX, transY, 20));
    	if(bReplay!=null){
    		bReplay.addAction(Actions.moveTo(transX, transY, 20));
    	}

    	if(bExit!=null){
    		bExit.addAction(Actions.moveTo(transX, transY, 20));
    	}

    	bSoundOn.addAction(Actions.alpha(0, 20));    	
    	bSoundOff.addAction(Actions.alpha(0, 20));    	
    	bMusicOn.addAction(Actions.alpha(0, 20));    	
    	bMusicOff.addAction(Actions.alpha(0, 20));
    	
    	if(bReplay!=null){
    		bReplay.addAction(Actions.alpha(0, 20));
    	}

    	if(bExit!=null){
    		bExit.addAction(Actions.alpha(0, 20));
    	}

	}

}
