/*
 * Builds the options list. draw allocates count slots, fills a shared MaOptionPrefs layout and
 * lets subclasses adjust it. It then adds the four default on/off options and any extra options,
 * and animates them in. A tap on one of the option buttons is passed to the screen, after which
 * default prefs are reloaded.
 */
package ixbevik.lib;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/** Runs options, manages settings
 */
public class MaOptionsScreen {
	
	protected MaScreen game;
	/**
	 * Sets the size of optionbuttons; a subclass that adds options through actionAddOtherOptions
	 * must raise it, or storing past index 3 throws ArrayIndexOutOfBoundsException.
	 */
	protected int count=4;
	protected MaOption[] optionbuttons;
	
	public MaOptionsScreen(MaScreen game){
		this.game=game;
	}
	
	
	/**
	 * Returns false before draw has run, while optionbuttons is still null.
	 */
	public boolean touched(Actor act){
		if(optionbuttons!=null){
			for(MaOption option:optionbuttons){
				if(act==option){
					game.actionHitOption(option);
					game.app.reloadDefaultPrefs();
					return true;
				}
			}
			
		}
		return false;
	}
	
	/** Adds default options, sound, music, help, powerups */
	public int addDefaultOptions(Group gr,MaOptionPrefs opt){
		
		int i=0;
		optionbuttons[i]=game.addOptionButton(gr,new MaOption(),i,opt,
				MaFieldType.Boolean,"soundOn",
				new String[]{game.app.gl("Sound: on"),game.app.gl("Sound: off")},
				new String[]{"true","false"},
				"true");	
		i++;
		optionbuttons[i]=game.addOptionButton(gr,new MaOption(),i,opt,
				MaFieldType.Boolean,"musicOn",
				new String[]{game.app.gl("Music: on"),game.app.gl("Music: off")},
				new String[]{"true","false"},
				"true");	
		i++;
		optionbuttons[i]=game.addOptionButton(gr,new MaOption(),i,opt,
				MaFieldType.Boolean,"helpOn",
				new String[]{game.app.gl("Help: on"),game.app.gl("Help: off")},
				new String[]{"true","false"},
				"true");	
		i++;
		optionbuttons[i]=game.addOptionButton(gr,new MaOption(),i,opt,
				MaFieldType.Boolean,"powerUpsOn",
				new String[]{game.app.gl("Power-Ups: on"),game.app.gl("Power-Ups: off")},
				new String[]{"true","false"},
				"true");	
		i++;
		// Returns 4, the next free index, which actionAddOtherOptions continues from.
		return i;
		
	}
	
	/** Animates all options */
	public void animateOptions(int count){
		for(int i=0;i<count;i++){
			// Even and odd indexes get offsets of opposite sign; index 0 gets 10, 40 and 650, and
			// index 1 gets 20, 40 and -690.
			if(i%2==0){			
				MaScreen.animateFromSide(optionbuttons[i], 10+10*i, 40, 650+i*40, Interpolation.exp10);
				MaScreen.animateFromSide(optionbuttons[i].text, 10+10*i, 40, 650+i*40, Interpolation.exp10);				
			} else {
				MaScreen.animateFromSide(optionbuttons[i], 10+10*i, 40, -650-i*40, Interpolation.exp10);
				MaScreen.animateFromSide(optionbuttons[i].text, 10+10*i, 40, -650-i*40, Interpolation.exp10);
			}
				
		}
		
	}
	
	/** Override to add other options */
	public int actionAddOtherOptions(int i,Group gr,MaOptionPrefs opt){
		return i;
	}
	
	public void actionAddOptions(Group gr,MaOptionPrefs opt){
		int i=addDefaultOptions(gr,opt);
		
		// To make it expandable - added method to add other options
		i=actionAddOtherOptions(i,gr,opt);
		
		animateOptions(i);
		
	}
	
	
	/** This method is to be overridden if needed */
	public void actionUpdatePrefs(MaOptionPrefs opt){
		
	}
	
	/** Draw all options */
	public void draw(Group gr,int ypos){			
		
		optionbuttons=new MaOption[count];
		

		MaOptionPrefs opt=new MaOptionPrefs();
		opt.back="button";				
		opt.x=140;
		opt.y=ypos-100;
		opt.jumpx=0;
		opt.jumpy=-1.1f;
		opt.textSizeX=0.6f;
		opt.textSizeY=0.6f;
		opt.textX=0;
		opt.textY=5;		
		opt.textAlign=1;
		opt.color=new Color(1,1,1,1);
		opt.font=game.font;
		
		// Runs after the defaults are set and before any button is made, so an override's changes
		// reach every option.
		actionUpdatePrefs(opt);
		
		actionAddOptions(gr,opt);
		
	}
	



}
