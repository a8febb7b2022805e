package ixbevik.newton;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import ixbevik.lib.MaApp;
import ixbevik.lib.MaController;
import ixbevik.lib.MaControllerKey;
import ixbevik.lib.MaControllerSetting;
import ixbevik.lib.MaControllerType;
import ixbevik.lib.MaImage;
import ixbevik.lib.MaInImage;
import ixbevik.lib.MaSystem;
import ixbevik.lib.MaText;
import ixbevik.lib.simple.Msi;
import ixbevik.lib.simple.MsiStatus;

public abstract class NePlatformerGame extends Msi implements NeIActorReaction {

	boolean ppOn=true;
	
	public boolean prefOnScreen=true;
	
	public MaControllerSetting[] players = new MaControllerSetting[4];
	
	boolean selectedVisible=false;
		
	public static NeSettings settings = new NeSettings();
	
	public NePlatformerElements elements=new NePlatformerElements();	
	protected PolygonSpriteBatch spriteBatchGame = new PolygonSpriteBatch(500); 

	public abstract void setup();
	
	public MaController controller;
		
	public int multiplayer=1;
	
	
	public int help=0;
	
	Vector2 lastTouched = new Vector2(-10000,-10000);
	
	Group grMap;
	
	public void hideHelp(Object e){
		// Help actors slide up, fade out, then remove themselves. Named "help*" elements explode
		// instead.
		for(Actor a:groups.get(1).getChildren()){
			a.addAction(Actions.sequence(
					Actions.moveBy(0, 300, 50f, Interpolation.exp5Out),
					Actions.alpha(0,10f),
					Actions.removeActor()
			));
		}
		for(String s:elements.named.keySet()){
			if(s.startsWith("help")){
				NeCommonAnimations.explode((MaImage) elements.named.get(s));
			}
		}
	}
	
	public void setupController(){		
		controller = new MaController(this);
		
		// controllers
		if(MaApp.system==MaSystem.Amazon && MaApp.subsystem==MaSystem.TV ){
			controller.addController(MaControllerType.FireTVRemote);			
		}
		
		if(MaApp.system==MaSystem.GooglePlay && MaApp.subsystem==MaSystem.TV ){
			controller.addController(MaControllerType.AndroidTVRemote);
		}
			
		controller.addController(MaControllerType.Keyboard);
		controller.addController(MaControllerType.OnScreen);
		
		
	}
	
	@Override
	public Stage createStage() // override this, if things behave strange
	{
		Stage stage;
		stage = new Stage(new ExtendViewport(MaApp.width,MaApp.height), new PolygonSpriteBatch());
		stage.getCamera().translate(MaApp.px,MaApp.py,0);
		return stage;
	}
	
	public 	NePlatformerGame(MaApp app){
		super(app);
		
		// Screens narrower than 400 real pixels turn ppOn off.
		if(MaApp.realwi<400) ppOn=false;
		
		turnOffBackKey();
		// setup() runs before stGame and the controllers are built, so subclass setup cannot use
		// stGame, controller or players yet.
		setup();
		
		stGame=new Stage(new ExtendViewport(MaApp.width,MaApp.height), spriteBatchGame);
		stGame.getCamera().translate(MaApp.px,MaApp.py,0);
		
		setupController();
		
		
		// Each of the 4 player slots gets 7 buttons, and then its saved mapping is loaded by slot
		// index.
		for(int i=0;i<players.length;i++){
			players[i] = new MaControllerSetting();
			players[i].create(7); // 7 buttons	
			players[i].load(i);
		}
		
		Preferences p = Gdx.app.getPreferences(MaApp.prefix+"pref");
		// On-screen controls default to off on TV and Desktop and on elsewhere, unless the
		// "onScreen" preference was stored.
		prefOnScreen=p.getBoolean("onScreen",  (MaApp.subsystem == MaSystem.TV || MaApp.subsystem == MaSystem.Desktop)?false:true );
		
		if(MaApp.subsystem == MaSystem.TV)
			selectedVisible=true;
		
	}
		
	
	public String selectCharacter(String name,int nr){		
		return name;
	}
	
	public String getAnimationAtlasName(String animationName) {		
		return "interface.atlas";
	}
	
	public TextureAtlas getAnimationAtlas(String animationName){
		String name = getAnimationAtlasName(animationName);
		int i=0;
		for(String an:atlasNames){
			if(an.equals("gfx/" + name)) break;
			i++;
		}
		// If the atlas name is not found in atlasNames, i equals its size, and this falls back to
		// the first atlas. It also falls back when atlases has fewer entries than atlasNames.
		if(atlases.size>i)
			return atlases.get(i);
		else
			return atlases.get(0);
	}
	
	@Override
	public void openScreen(String name) {
		// The current level and hand arrow are removed before switching, so the new screen starts
		// without them.
		unloadLevel();
		removeHandArrow();
		super.openScreen(name);		
		// Controller selection follows the new screen's interaction group.
		if(controller!=null) controller.selectingGroup=this.curIntGroup;
		
		if(name.equals("selectlevel") && MaApp.subsystem == MaSystem.TV){			
			addHandArrow(curIntGroup);
		}
				
		if(name.startsWith("level"))
			state.status=MsiStatus.InGame;
		
		
	}
	
	public void addHandArrow(Group gr){
		if(controller==null) return;
		// Only one hand arrow exists at a time, and the previous one is removed first. Nothing
		// happens without a controller.
		removeHandArrow();		
		MaImage e=addElement(gr, new MaImage(), "touch", 0, 0,false);
		e.setRotation(90); e.setWidth(185); e.setHeight(102);
		e.setOriginCenter();
		e.setX(MaApp.width/2f); e.setY(MaApp.height/2f);
		e.addAction( Actions.forever(Actions.sequence(	Actions.scaleTo(1.2f, 1.2f, 50f), 
				Actions.scaleTo(1, 1, 50f)
				)));
		controller.handArrow=e;
	}
	
	public void removeHandArrow(){
		if(controller==null) return;
		if(controller.handArrow!=null){
			controller.handArrow.remove();
			controller.handArrow=null;
		}
	}
	
	@Override
	public void executeXYAction(String action, float x, float y) {
		if(action.equals("moveMap")){
			if(grMap==null) return;
							
			grMap.setX(grMap.getX() - x);
			grMap.setY(grMap.getY() - y);
			
			// Clamp the dragged map so its X stays in -650..25 and its Y in -2200..25. The drag
			// delta is subtracted, so the map moves opposite to x/y.
			if(grMap.getX()>25) grMap.setX(25); // borders
			if(grMap.getY()>25) grMap.setY(25);			
			if(grMap.getX()<-650) grMap.setX(-650);
			if(grMap.getY()<-2200) grMap.setY(-2200);			
			
		}
	}
	
	public void showStartLevel(){		
		// The overlay group's alpha is reset to 1, because hideGameDialogs fades it to 0.
		groups.get(1).getColor().a=1;
		groups.get(1).clear(); 
		loadSVGScreen("interface/level-start.svg",groups.get(1));
		groups.get(0).setVisible(false);
		state.status=MsiStatus.NotStarted;
		curIntGroup = groups.get(1); 
		state.timeEnd=-1;
		state.timePaused=0;
		state.timePauseStarted=-1;
		
	}
	
	public void updateTime(){
		
	}
	
	
	public void updateBeforeElements(){
		
	}
	
	
		
	public void showFinishLevelMultiplayer(){
		showFinishLevel();
	}
	
	public void showFinishLevel(){	
		
		touchpause=TOUCHPAUSE;
				
		// timeEnd is -1 until the first finish, so calling this again keeps the first end time.
		if( state.timeEnd==-1)	state.timeEnd=System.currentTimeMillis();
		
		// Elapsed level time in seconds. Example: timeStart 10000, timeEnd 25500 gives 15.5. Pause
		// time is kept in state.timePaused but is not subtracted here.
		float time = (state.timeEnd - state.timeStart) / 1000f;
		float best = leveldata.loadBestTime(state.episode,state.level);		
		// A stored best of 0 means no best time yet, so the first finish is always saved.
		if(time<best || best==0) {
			leveldata.saveBestTime(state.episode,state.level,time);
		}
		
		groups.get(1).getColor().a=1;
		groups.get(1).clear();
		loadSVGScreen("interface/level-finish.svg",groups.get(1));
		groups.get(0).setVisible(false);
		state.status=MsiStatus.FinishedSuccess;
		curIntGroup = groups.get(1);
						
		if(state.episode=='l' ){				
			
			// open next level
			float stars=leveldata.loadLevelStatus(state.episode,state.level+1);
			// A negative status for the next level is overwritten with -1. This only applies to
			// episode 'l'.
			if(stars<0) leveldata.saveLevelStatus(state.episode,state.level+1,-1 );
			
						
		}
		// Writes -3 to the "failed" counter for this level on success. showFailLevel later adds 1
		// per failure.
		leveldata.saveSpecialValue(state.episode, state.level, "failed", -3); 
		
	}
	
	final int TOUCHPAUSE=20;
	
	public void showFailLevel(){
		
		touchpause=TOUCHPAUSE;
		
		groups.get(1).getColor().a=1;
		groups.get(1).clear(); 
		loadSVGScreen("interface/level-fail.svg",groups.get(1));
		groups.get(0).setVisible(false);
		state.status=MsiStatus.FinishedFailure;
		curIntGroup = groups.get(1);
		
		float failed = leveldata.loadSpecialValue(state.episode, state.level, "failed", 0);
		leveldata.saveSpecialValue(state.episode, state.level, "failed", failed+1); 
		
	}
	
	public void showPauseLevel(){
		
		// The pause overlay and timePauseStarted are only set while playing, so pausing an overlay
		// or a finished level does nothing.
		if(state.status!=MsiStatus.InGame) return; // no pause if not in game
		
		touchpause=TOUCHPAUSE;
				
		state.timePauseStarted=System.currentTimeMillis();
		
		groups.get(1).getColor().a=1;
		groups.get(1).clear(); 
		loadSVGScreen("interface/level-paused.svg",groups.get(1));
		groups.get(0).setVisible(false);
		state.status=MsiStatus.Paused;
		curIntGroup = groups.get(1);
		
	}
	
	public void hidePauseLevel(){
		// Adds the time since showPauseLevel set timePauseStarted. This needs a pause first,
		// otherwise timePauseStarted is -1 from showStartLevel and the sum comes out huge.
		state.timePaused+=System.currentTimeMillis()-state.timePauseStarted;
		
		groups.get(1).getColor().a=1;
		groups.get(1).clear(); 
		groups.get(0).setVisible(true);
		state.status=MsiStatus.InGame;
		curIntGroup = groups.get(0);
		
	}
		
	@Override
	public void afterLoading(Group gr){
		super.afterLoading(gr);	

				
		if(specialElements.containsKey("_levelname")){
			MaText t=(MaText) specialElements.get("_levelname");
			t.setText( leveldata.getLevelName(state.level, state.episode, true) );
		}
		
		if(round.equals("mainscreen")) app.order("gc");
		
	}
	
	public void hideGameDialogs(){
		if(round.equals("level")){
			if(state.status==MsiStatus.NotStarted){
				state.status=MsiStatus.InGame;
				// Level time starts when the start dialog is dismissed, not when the level is
				// loaded.
				state.timeStart=System.currentTimeMillis();
				groups.get(0).setVisible(true);
				groups.get(0).getColor().a=0;
				groups.get(0).addAction(Actions.alpha(1,10f));
				groups.get(1).addAction(Actions.alpha(0,10f));
				curIntGroup = groups.get(0);
			}
			else if(state.status==MsiStatus.FinishedSuccess){
				addToDo("selectlevel");
			}
			else if(state.status==MsiStatus.FinishedFailure){
				restartLevel();
			}
		}
	}
		
	public void hideTouch(){
		if(specialElements.containsKey("_Left")) specialElements.get("_Left").setVisible(false);
		if(specialElements.containsKey("_Right")) specialElements.get("_Right").setVisible(false);
		if(specialElements.containsKey("_A")) specialElements.get("_A").setVisible(false);
		if(specialElements.containsKey("_B")) specialElements.get("_B").setVisible(false);
		if(specialElements.containsKey("_pause")) specialElements.get("_pause").setVisible(false);
	}
	
	public void showTouch(){
		if(specialElements.containsKey("_Left")) specialElements.get("_Left").setVisible(true);
		if(specialElements.containsKey("_Right")) specialElements.get("_Right").setVisible(true);
		if(specialElements.containsKey("_A")) specialElements.get("_A").setVisible(true);
		if(specialElements.containsKey("_B")) specialElements.get("_B").setVisible(true);
		if(specialElements.containsKey("_pause")) specialElements.get("_pause").setVisible(true);
	}
		
	
	@Override
	public void actionAfterLevelLoaded(){		
		if(specialElements.containsKey("_score")){
			MaText t=(MaText) specialElements.get("_score");
			t.setText( state.score+"" );
		}				
		
		if(!prefOnScreen) hideTouch();
		
		showStartLevel();
		app.order("gc");
		
		// Arrows are activated after a delay of 2 via the to-do queue.
		addToDo("delay:2:activateArrows");
	}
			
	public void playSound(NeSoundType soundType, Object helper){		
	}
	
	@Override
	public Actor interfaceTouched(){
		// A tap is reported on release: wasTouched is set on press, and the tap is handled once
		// the finger lifts.
		if(Gdx.input.justTouched())	wasTouched=true;
		if(wasTouched && !Gdx.input.isTouched()){
			
			touch.set(Gdx.input.getX(), Gdx.input.getY());
			stage.screenToStageCoordinates(touch);
			
			wasTouched=false; 
			Actor a= interfaceTouchedReact(); 
						
			// When justTouched is false, a release while the start dialog is shown begins the
			// level.
			if(!justTouched ){
				if(state.status==MsiStatus.NotStarted)
					hideGameDialogs();			
			}
						
			return a;
		}
		if(!Gdx.input.isTouched()){
			justTouched=false;	
		}
		return null;
	}
	
		public boolean touchDefault(){		
			
			// The Back key, or B outside levels, triggers back() when its state is -1. Only then
			// does this return true.
			if(controller.getButton(MaControllerKey.Back)==-1 || (( round.startsWith("level")==false && controller.getButton(MaControllerKey.B)==-1)) ){
				back(); 
				return true;
			}
				
			// Left and Right navigation also starts a level waiting in NotStarted. Up and Down
			// only move the selection.
			if(controller.getButton(MaControllerKey.Left)==1 || controller.getAxisClickLow(MaControllerKey.Axis1LR) || controller.getAxisClickLow(MaControllerKey.AxisDpadLR)){ controller.selectClosest(frame, -1, 0); selectedVisible=true; if(state.status==MsiStatus.NotStarted) hideGameDialogs(); } 
			else if(controller.getButton(MaControllerKey.Right)==1 || controller.getAxisClickHigh(MaControllerKey.Axis1LR) || controller.getAxisClickHigh(MaControllerKey.AxisDpadLR)){ controller.selectClosest(frame, 1, 0); selectedVisible=true; if(state.status==MsiStatus.NotStarted) hideGameDialogs(); }
			else if(controller.getButton(MaControllerKey.Up)==1 || controller.getAxisClickHigh(MaControllerKey.Axis1UD) || controller.getAxisClickHigh(MaControllerKey.AxisDpadUD)){ 
				controller.selectClosest(frame, 0, 1);
				selectedVisible=true;
			}
			else if(controller.getButton(MaControllerKey.Down)==1 || controller.getAxisClickLow(MaControllerKey.Axis1UD) || controller.getAxisClickLow(MaControllerKey.AxisDpadUD)){ 
				controller.selectClosest(frame, 0, -1); 
				selectedVisible=true;
			}
			else if(controller.getButton(MaControllerKey.A)==0 || controller.getButton(MaControllerKey.X)==0 || controller.getButton(MaControllerKey.Y)==0){					
				if(state.status==MsiStatus.NotStarted) hideGameDialogs();
				controller.clickSelected(frame); // A button
				selectedVisible=true;
			} 						
			
			return false;
		}
		
		/**
		 * Virtual stick input for a character in normal flight. It returns true only when the
		 * stick finger drove a move this call, and false when not flying or no finger is on the
		 * stick.
		 */
		public boolean touchFlyReaction(NeCharacter character){
			if(character.idata.inFlight>0 && character.idata.flyType == NeInteractFlyType.Normal){
			
				MaInImage im = (MaInImage) specialElements.get("_Stick1");
				if(im.getColor().a!=1){
					// Only touches 0..4 are scanned. A touch counts if it lands within twice the
					// stick width of its center.
					for(int i=0;i<5;i++) {									
						if(Gdx.input.isTouched(i)){
							touch.set(Gdx.input.getX(i), Gdx.input.getY(i));	stage.screenToStageCoordinates(touch);
							if(im.dstc(touch)< im.getWidth()*2 ) { 
								im.continuousFinger=i;
								im.getColor().a=1; 
								// Once a finger is captured and the stick alpha is 1, recurse once
								// so the captured finger is read in this same call. The recursion
								// ends because the alpha is no longer below 1.
								return touchFlyReaction(character); }
						}
					}				
				}
				else{
					if(Gdx.input.isTouched(im.continuousFinger)){
						touch.set(Gdx.input.getX(im.continuousFinger), Gdx.input.getY(im.continuousFinger));
						stage.screenToStageCoordinates(touch);
						
						// Map the finger's offset from the stick center to -1..1 per axis, scaled
						// by half the stick width (both axes use width). Example: width 100,
						// finger 30 left of center gives valuex 30/50 = 0.6.
						float valuex = (im.getCenterX()-touch.x) / (im.getWidth()/2);
						float valuey = (im.getCenterY()-touch.y) / (im.getWidth()/2);
						
						if(valuex>1) valuex=1;
						if(valuey>1) valuey=1;

						if(valuex<-1) valuex=-1;
						if(valuey<-1) valuey=-1;
						
						// A negative valuex means the finger is right of the stick center, so it
						// walks right with the positive magnitude. Walking left also sets
						// stats.wentLeft.
						if(valuex<0) character.move(NeMoveType.WalkRight, this, -valuex); else { character.move(NeMoveType.WalkLeft, this, valuex); elements.stats.wentLeft=true; }
						if(valuey<0) character.move(NeMoveType.WalkUp, this, -valuey); else character.move(NeMoveType.WalkDown, this, valuey);
						return true;
					}
					// With the stick active but its finger lifted, velocity is halved on every
					// call, so the body slows down over frames without stopping at once.
					character.nucleus.body.setLinearVelocity( character.nucleus.body.getLinearVelocity().x / 2,  character.nucleus.body.getLinearVelocity().y / 2);
				}
			}
			return false;
		}
		
		int touchpause=0;
		
}
