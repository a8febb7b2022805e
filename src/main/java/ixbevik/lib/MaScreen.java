/*
 * A base screen for a libGDX app that owns a scene2d Stage, a separate SpriteBatch for backgrounds
 * and an AssetManager. update() polls the back and menu keys and periodically asks the app to
 * refresh ads, while render() clears the colour buffer, draws the stage and counts finishIn down
 * until the screen reports itself finished through isFinished(). Helper methods place images,
 * texts, buttons and option buttons using atlas regions from the overridable getRegion().
 * executeAction() turns colon-separated effect strings into scene2d actions and passes unknown
 * words on to the execute() hook. loadSVGScreen() picks a platform variant of an SVG layout and
 * builds it into a Group.
 */
package ixbevik.lib;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import java.util.HashMap;

import ixbevik.lib.simple.MsiBorder;
import ixbevik.svg.MaSVGInterfaceLoader2;

public class MaScreen {
	public static final float floatOffValue = -100000f;
	public static final int intOffValuePlus = 100000;

	public MaApp app;
	public boolean debug = false;
	final static boolean gwt = false;
	protected boolean onceback = false;
	/**
	 * Fetched lazily by renderClear(), so setClearColour() has no effect until renderClear() has
	 * run at least once.
	 */
	protected GL20 gl = null;
	boolean loadingShowed = false;
	public Texture loading = null;

	public BitmapFont mainFont = null;

	protected Matrix4 viewMatrix = new Matrix4();
	protected Matrix4 transformMatrix = new Matrix4();
	/**
	 * Used only by the drawBackground() methods; the stage draws with its own batch made in
	 * createStage().
	 */
	protected SpriteBatch spriteBatch = new SpriteBatch();

	/**
	 * One sixtieth of a unit, about 0.0167.
	 */
	protected final static float animStep = 1f/60.0f;

	/**
	 * Returns null when no actor is registered under the name.
	 */
	public Actor getSpecial(String name){
		if(specialElements.containsKey(name)){
			return specialElements.get(name);
		}
		return null;
	}
	
	public boolean isSpecial(String name){
		if(specialElements.containsKey(name))return true;
		return false;
	}
	
	public HashMap<String,Actor> specialElements = new HashMap<String,Actor>();
	public HashMap<String,MsiBorder> specialZones = new HashMap<String,MsiBorder>();

	public AssetManager manager;
	public Stage stage;

	public String round = "loading";
	public String roundprevious = "loading";
	/**
	 * Value handed back by next() once the screen reports finished.
	 */
	public String nextlevel = "start";
	public long frame = 0;

	/**
	 * Countdown in render() calls. Any value of zero or less makes the next render() set finished,
	 * so the default -1 finishes on the first frame. For example, 3 becomes 2, then 1, then 0 on
	 * the third render, which then sets finished.
	 */
	public long finishIn = -1;
	protected boolean backpressed = false;
	boolean menupressed = false;
	protected boolean finished = false;

	protected TextureFilter defaultTF = TextureFilter.Linear;
	
	public MaImage loadingActor;
	public Vector2 touch = new Vector2();

	long frameForAction = -1;
	String actionOnFrame="";
	public BitmapFont font;

	public MaScreen(MaApp app){
		finishIn = -1;
		this.app = app;		
		manager = new AssetManager();

		viewMatrix.setToOrtho2D(0, 0, MaApp.width, MaApp.height);
		spriteBatch.setProjectionMatrix(viewMatrix);
		spriteBatch.setTransformMatrix(transformMatrix);
		
		stage = createStage();
		
		// Sent after the stage exists, so the app can already rely on it.
		app.order("init");
	}
	
	public void actionHitOption(MaOption hit){}
	/**
	 * Set when a non-continuous MaInImage reacts to a touch; interfaceTouched() clears it only
	 * once no finger is down, so one press triggers one reaction.
	 */
	public boolean justTouched = false;
	public void executeXYAction(String action, float x,float y){}
	
	/**
	 * Hit-tests the stage at the already converted touch point. A non-continuous MaInImage
	 * consumes the touch: it plays the pong sound, runs its click string through executeAction(),
	 * and the method returns null. Any other hit, including a continuous button or null, is
	 * returned for the caller to handle.
	 */
	public Actor interfaceTouchedReact(){
		Actor hit = stage.hit(touch.x,touch.y,true);
		if(hit!=null && hit instanceof MaInImage && !((MaInImage)hit).continuousButton){
			justTouched = true;
			playSound(MaSoundType.Pong);
			executeAction((MaInImage)hit,((MaInImage)hit).click,0);
			return null;
		}
		return hit;
	}
	
	/**
	 * Only Pong is handled. The sfx/ path is preferred when that sound is registered in
	 * MaApp.sounds, otherwise the bare file name is played.
	 */
	public void playSound(MaSoundType type){
		if(type == MaSoundType.Pong){
			if(MaApp.sounds.containsKey("sfx/pong.ogg")){
				MaApp.playSound("sfx/pong.ogg");
			}else{
				MaApp.playSound("pong.ogg");
			}
		}
	}
	
	/**
	 * Reacts only to a fresh touch while the latch is clear. The screen coordinates are converted
	 * in place into stage coordinates (through the viewport, with y flipped) before the hit test.
	 */
	public Actor interfaceTouched(){
		if(Gdx.input.justTouched() && !justTouched){
			touch.set(Gdx.input.getX(),Gdx.input.getY());
			stage.screenToStageCoordinates(touch);
			return interfaceTouchedReact();
		}else{
			if(!Gdx.input.isTouched()){
				justTouched = false;
			}
		}
		return null;
	}
	
	/**
	 * Any parse failure, including null input, gives 0. For example, " 42 " gives 42 and "4.2"
	 * gives 0.
	 */
	public static int getInt(String s){
		try{
			return Integer.valueOf(s.trim());
		}catch (Exception ex){
			return 0;
		}
	}
	
	public String gl(String s){
		return s;
	}
	
	/**
	 * Same rule as getInt: "1e3" gives 1000.0, while "abc" or null gives 0.
	 */
	public static float getFloat(String s){
		try{
			return Float.valueOf(s.trim());
		}catch (Exception ex){
			return 0.0f;
		}
	}

	/**
	 * Leaves the back key to the system, so checkBackKey() cannot rely on seeing it.
	 */
	public void turnOnBackKey(){
		Gdx.input.setCatchBackKey(false);
	}

	/**
	 * Catches the back key so the system does not act on it and back() can be driven by
	 * checkBackKey().
	 */
	public void turnOffBackKey(){
		Gdx.input.setCatchBackKey(true);
	}

	/**
	 * The ExtendViewport keeps at least MaApp.width by MaApp.height world units visible. The
	 * camera is shifted by px and py, the same offsets drawBackground() adds to its draw
	 * positions.
	 */
	public Stage createStage(){
		Stage stage = new Stage(new ExtendViewport(MaApp.width,MaApp.height), new SpriteBatch());
		stage.getCamera().translate(MaApp.px,MaApp.py, 0);
		return stage;
	}

	/**
	 * Unlike back(), menu() fires on the press edge; menupressed latches while the key is held, so
	 * holding it calls menu() once.
	 */
	protected void checkMenuKey(){
		if(Gdx.input.isKeyPressed(Keys.MENU)){
			if(!menupressed){
				menu();
			}
			menupressed = true;
		}else{
			if(menupressed){
				menupressed= false;  
			}
		}
	}

	/**
	 * back() fires when the key is released, not when it is pressed. backpressed latches while the
	 * key is held, so one press leads to exactly one back() call. Escape is read by the keyboard
	 * controller mapping, not here.
	 */
	protected void checkBackKey(){
		if(Gdx.input.isKeyPressed(Keys.BACK)){
			backpressed = true;
		}else{
			if(backpressed){
				back();
			}
			backpressed = false;
		}
	}


	/**
	 * Centres the image: for an 800 wide screen and a 200 wide texture, x is 400 - 100 = 300. The
	 * texture is cached in loading, but each call adds a new actor.
	 */
	public void showLoading(){
		if(loading==null){

			if(Gdx.files.internal("gfx/loading.png").exists()){
				loading = new Texture(Gdx.files.internal("gfx/loading.png"));
			}else{
				// Without a loading image, the screen ends at once instead of showing a countdown.
				finishIn = -1L;
				finished = true;
				Gdx.app.log("test", "finish");
				return;
			}
		}

		loadingActor = new MaImage(loading);
		loadingActor.setX(MaApp.width/2f-loadingActor.getWidth()/2f);
		loadingActor.setY(MaApp.height/2f-loadingActor.getHeight()/2f);
		stage.addActor(loadingActor);
	}

	/**
	 * Removes by equals() from the root's children and frees the texture; the loading field keeps
	 * its reference.
	 */
	public void disposeLoading(){
		stage.getActors().removeValue(loadingActor, false);
		loading.dispose();		
	}

	public void setClearColour(float r,float g, float b, float a){
		if(gl != null){
			gl.glClearColor(r,g,b,a);
		}
	}

	/**
	 * Clears only the colour buffer; depth and stencil are left as they are.
	 */
	public void renderClear(){
		if(gl==null){
			gl = Gdx.app.getGraphics().getGL20();
		}

		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	} 

	/**
	 * Frames 2999, 5999 and so on order an ad refresh, which is every 50 seconds at 60 frames per
	 * second.
	 */
	public void update(long frame, int dropped){
		this.frame = frame;
		if(frame%3000L==2999L){
			app.order("ads:refresh");
		}
		checkBackKey();
		checkMenuKey();
	}
	public void partialResume(){}
	public void render(){
		renderClear();
	
			
		if(stage == null){
			stage = createStage();
		}
		// The stage is drawn but not acted here, so its actions advance only where act() is
		// called.
		stage.draw();

		if(finishIn>0){
			finishIn-=1;
		}

		if(finishIn<=0L){
			finished = true;
		}
	}
	public void back(){}
	public void menu(){}

	/**
	 * Persists through the saveState() hook, which is empty here and left to subclasses.
	 */
	public void pause(){
		saveState();
	}
	
	public void saveState(){
		
	}
	
	public void loadState(){
		
	}
	
	boolean isInitialised = false;
	/**
	 * loadState() runs while isInitialised is false; otherwise only partialResume() runs.
	 */
	public void resume(){

		if(!isInitialised){
			loadState();
		}else{
			partialResume();
		}
	}

	/**
	 * The first call made while a countdown is running shows the loading image. loadingShowed
	 * keeps it from being added again on later polls.
	 */
	public boolean isFinished(){
		if(finishIn>0L){
			if(!loadingShowed){
				showLoading();
				loadingShowed = true;
			}

		}

		return finished;
	}

	public String next(){
		return nextlevel;
	}
	/**
	 * Calls after this fail, because the stage, batch and manager are disposed.
	 */
	public void dispose(){
		
		stage.clear();
		stage.dispose();
		spriteBatch.dispose();
		manager.dispose();
		
		// Drops libGDX's record of the managed textures for this application.
		Texture.clearAllTextures(Gdx.app);
	}

	public void dropped(long frame ){}
	
	/**
	 * getRegion() returns null in this class, so size and filter are only set when a subclass
	 * supplies a region. The filter goes on the whole texture page, which affects every region
	 * sharing it. The origin is centred last, so the scale and rotation effects in executeAction()
	 * pivot on the middle.
	 */
	private void setElement(MaImage image, String region, int x, int y, boolean dotouch){
		image.setX(x);
		image.setY(y);
		
		image.region = getRegion(region);
		if(image.region!=null)image.region.getTexture().setFilter(MaApp.defaultFilter,MaApp.defaultFilter);		
		if(dotouch){
			image.setTouchable(Touchable.enabled);
		}else{
			image.setTouchable(Touchable.disabled);
		}		
		if(image.region!=null)image.setWidth(Math.abs(image.region.getRegionWidth()));
		if(image.region!=null)image.setHeight(Math.abs(image.region.getRegionHeight()));
		image.setOrigin(image.getWidth()/2f, image.getHeight()/2f);
	}
	
	/**
	 * Coordinates are truncated, not rounded: 10.9 becomes 10 and -0.5 becomes 0.
	 */
	public MaImage addElement(Group group, MaImage image, String region, float x, float y,  boolean dotouch){
		return addElement(group, image, region, (int)x, (int)y, dotouch);
	}
	
	public MaImage addElement(Group group, MaImage image, String region, int x, int y, boolean dotouch){
		setElement(image, region, x, y, dotouch);
		group.addActor(image);
		return image;
	}

	public MaImage addElement(Stage group, MaImage image, String region, int x, int y, boolean dotouch){
		setElement(image, region, x, y, dotouch);
		group.addActor(image);
		return image;
	}
	
	/**
	 * Blending is disabled, so the background overwrites whatever is beneath it.
	 */
	public void drawBackground(TextureRegion r, boolean stretched){	
		spriteBatch.begin();
		spriteBatch.disableBlending();
		if(!stretched){
			// Tiles the region from the px,py corner. The loop bound is screen size / region size
			// + 1, so for a 512 px region on an 800 px screen, i runs from 0 to 2, which covers
			// 1536 px.
			for(int i=0;i<=MaApp.width/r.getRegionWidth()+1f;i++){
				for(int j=0;j<=MaApp.height/r.getRegionHeight()+1f;j++){
					spriteBatch.draw(r, i*r.getRegionWidth()+MaApp.px, j*r.getRegionHeight()+MaApp.py);
				}
			}
		}else{
			// Stretched mode fills the screen minus px and py on each side: with width 800 and px
			// 40, the drawn width is 720.
			spriteBatch.draw(r, MaApp.px, MaApp.py, MaApp.width-2f*MaApp.px, MaApp.height-2f*MaApp.py);
		}
		spriteBatch.end();
	}
	
	/**
	 * An alpha of exactly 1 draws opaque; any other value blends with a white tint of that alpha.
	 */
	public void drawBackground(TextureRegion r, boolean stretched, float alpha){	
		spriteBatch.begin();
		if(alpha==1f)spriteBatch.disableBlending();
		else {
			spriteBatch.enableBlending();
			spriteBatch.setColor(1f,1f,1f,alpha);
		}
		
		if(!stretched){
			for(int i=0;i<=r.getRegionWidth()/MaApp.width+1f;i++){
				for(int j=0;j<=r.getRegionHeight()/MaApp.height+1f;j++){
					spriteBatch.draw(r, i*r.getRegionWidth()+MaApp.px, j*r.getRegionHeight()+MaApp.py);
				}
			}
		}else{
			spriteBatch.draw(r, MaApp.px, MaApp.py, MaApp.width-2f*MaApp.px, MaApp.height-2f*MaApp.py);
		}
		spriteBatch.end();
	}
	
	public void drawBackground(Texture r, boolean stretched, float alpha){	
		spriteBatch.begin();
		if(alpha==1f)spriteBatch.disableBlending();
		else {
			spriteBatch.enableBlending();
			spriteBatch.setColor(1f,1f,1f,alpha);
		}
		
		if(!stretched){
			for(int i=0;i<=r.getWidth()/MaApp.width+1f;i++){
				for(int j=0;j<=r.getHeight()/MaApp.height+1f;j++){
					spriteBatch.draw(r, i*r.getWidth()+MaApp.px, j*r.getHeight()+MaApp.py);
				}
			}
		}else{
			spriteBatch.draw(r, MaApp.px, MaApp.py, MaApp.width-2f*MaApp.px, MaApp.height-2f*MaApp.py);
		}
		// Restores an opaque white tint so later draws with this batch are not faded.
		spriteBatch.setColor(1f,1f,1f,1f);
		spriteBatch.end();
	}
	
	public void drawBackground(Texture r, boolean stretched){	
		spriteBatch.begin();
		spriteBatch.disableBlending();
		if(!stretched){
			for(int i=0;i<=r.getWidth()/MaApp.width+1f;i++){
				for(int j=0;j<=r.getHeight()/MaApp.height+1f;j++){
					spriteBatch.draw(r, i*r.getWidth()+MaApp.px, j*r.getHeight()+MaApp.py);
				}
			}
		}else{
			spriteBatch.draw(r, MaApp.px, MaApp.py, MaApp.width-2f*MaApp.px, MaApp.height-2f*MaApp.py);
		}
		spriteBatch.end();
	}
	
	/**
	 * Hook for subclasses to resolve atlas regions by name; setElement() tolerates the null
	 * returned here.
	 */
	public TextureAtlas.AtlasRegion getRegion(String name){
		return null;
	}

	/**
	 * Start and end positions are read at call time. With x = 50 and distance 300, the actor jumps
	 * to 350, waits delay, then returns to 50 over speed with the given interpolation.
	 */
	public static void animateFromSide(Actor actor, int delay, int speed, int distance, Interpolation it){
		actor.addAction(sequence(moveTo(actor.getX()+distance,actor.getY()),delay(delay),moveTo(actor.getX(),actor.getY(),speed,it)));
	}

	public MaText addText(Group g, MaText text, float x, float y, float wid, float hei, float textSizeX, float textSizeY, int textAlign, boolean doTouch){
		setText(text, x, y, wid, hei, textSizeX, textSizeY, textAlign, doTouch);
		g.addActor(text);
		return text;
	}
	
	protected MaText addText(Stage g, MaText text, int x, int y, int wid, int hei, float textSizeX, float textSizeY, int textAlign, boolean touchDown){
		setText(text, x, y, wid, hei, textSizeX, textSizeY, textAlign, touchDown);
		g.addActor(text);
		return text;
	}
	
	/**
	 * Bounds are set before setup() so the text is laid out in the given box.
	 */
	protected MaText setText(MaText text, float x, float y,  float wid, float hei, float textSizeX, float textSizeY, int textAlign, boolean doTouch ){
		text.setX(x);
		text.setY(y);
		text.setWidth(wid);
		text.setHeight(hei);
		text.setup(wid, hei, textSizeX, textSizeY, textAlign);

		if(doTouch){
			text.setTouchable(Touchable.enabled);
		}else{
			text.setTouchable(Touchable.disabled);
			// The inner label is disabled as well, so touches pass through the whole text actor.
			text.label.setTouchable(Touchable.disabled);
		}
		
		return text;
	}
	
	public MaOption addOptionButton(Group g, MaOption optionButton, int i, MaOptionPrefs prefs, MaFieldType otype, String oname, String[] onames, String[] oequivs, String odefault){
		setOptionButton(optionButton, i, prefs, otype, oname, onames, oequivs, odefault);
		// The text is added after the button, so it is drawn on top of it.
		g.addActor(optionButton);
		g.addActor(optionButton.text);
		return optionButton;
	}
	
	protected MaOption addOptionButton(Stage g, MaOption optionButton, int i, MaOptionPrefs prefs, MaFieldType otype, String oname, String[] onames, String[] oequivs, String odefault){
		
		setOptionButton(optionButton, i, prefs, otype, oname, onames, oequivs, odefault);
		
		g.addActor(optionButton);
		g.addActor(optionButton.text);

		return optionButton;
	}
	
	/**
	 * Order matters: setElement() gives the button its region size, setButton() scales and
	 * positions it from that size, and refresh() runs only after the option fields are filled in.
	 */
	private MaOption setOptionButton(MaOption optionButton, int i, MaOptionPrefs prefs, MaFieldType otype, String oname, String[] onames, String[] oequivs, String odefault){
		
		setElement(optionButton, prefs.back,0, 0, true);
		
		setButton(optionButton, oname, i, prefs);

		optionButton.optiontype = otype;
		optionButton.names = onames;
		optionButton.equivalents = oequivs;
		optionButton.defaultvalue = odefault;
		
		optionButton.refresh();

		
		return optionButton;
	}
	
	private void setButton(MaButton maButton, String name, int i, MaButtonPrefs prefs){
		// A width or height of -1 in prefs means the region size scaled by stretchX or stretchY;
		// any other value is used as given.
		if(prefs.width == -1)maButton.setWidth(prefs.stretchX*maButton.getWidth());else maButton.setWidth(prefs.width);
		if(prefs.height == -1)maButton.setHeight(prefs.stretchY*maButton.getHeight());else maButton.setHeight(prefs.height);

		// Buttons form a row or column by index. With prefs.y = 400, jumpy = -1.2, height 50 and i
		// = 2, y is 400 - 120 = 280.
		maButton.setX(prefs.x+prefs.jumpx*i * maButton.getWidth());
		maButton.setY(prefs.y+prefs.jumpy*i * maButton.getHeight());
		maButton.name = name;

		// A fresh label is created on each call, replacing any earlier one in the field. It cannot
		// be touched, so clicks reach the button.
		maButton.text = new MaText(app.gl(name),prefs.color, prefs.font);
		maButton.text.setTouchable(Touchable.disabled);
		maButton.text.label.setTouchable(Touchable.disabled);
		maButton.text.setX(maButton.getX()+prefs.textX);
		maButton.text.setY(maButton.getY()+prefs.textY);
		maButton.text.setup(maButton.getWidth(), maButton.getHeight(), prefs.textSizeX, prefs.textSizeY, prefs.textAlign);
		
	}
	
	protected MaButton addButton(Stage group, MaButton maButton, String name, int i, MaButtonPrefs prefs){
		setElement(maButton, prefs.back,0, 0, true);
		
		setButton(maButton,name,i,prefs);
		
		group.addActor(maButton);
		group.addActor(maButton.text);

		return maButton;
	}
	
	protected MaButton addButton(Group group, MaButton maButton, String name, int i, MaButtonPrefs prefs){
		setElement(maButton, prefs.back,0, 0, true);
		
		setButton(maButton,name,i,prefs);
		
		group.addActor(maButton);
		group.addActor(maButton.text);

		return maButton;
	}
	
	public void execute(Object object, String fi){
		execute(object, fi, 0);
	}
	
	/**
	 * Sends a synthetic press and release at screen point (0,0) for pointer 1, button 1. Each
	 * act(1) also advances every running action by one time unit.
	 */
	public void unTouch(){
		stage.touchDown(0, 0, 1, 1);
		stage.act(1);
		stage.touchUp(0, 0, 1, 1);
		stage.act(1);
	}
	
	/**
	 * Hook that receives every word executeAction() does not recognise, together with the wait
	 * value.
	 */
	public void execute(Object object, String fi, int wait){}
	/**
	 * Default duration for executeAction() effects, before any speed words change it.
	 */
	public int getInterfaceTime(){
		return 40;
	}
	
	/**
	 * Words are processed left to right. Speed, delay and easing words change time, delay and
	 * interp only for the words after them. For example, "fast:delay:fadein" sets time 20, then
	 * delay 20, then fades from 0 to 1 after 20 + wait over 20, while "fadein:fast" fades over 40.
	 * Effects queue in parallel on the actor, and positions are read at the moment each word is
	 * handled.
	 */
	public void executeAction(Actor actor, String s, int wait){
		if(s.equals(""))return;
		String[] parts = s.split(":");
		int time = getInterfaceTime(),delay = 0;
		Interpolation interp = Interpolation.linear;
		String val,tab[];
		for(String fi:parts){
			// The exact "fadein" must be tested before the prefix case. "fadein50" fades to 50 /
			// 100 = 0.5; a bad number is logged and skipped.
			if(fi.equals("fadein")){
				actor.addAction(sequence(alpha(0),delay(delay+wait),alpha(1,time,interp)));
			}
			else if(fi.startsWith("fadein")){
				val = fi.substring(6);
				try{
					actor.addAction(sequence(alpha(0),delay(delay+wait),alpha(Integer.valueOf(val)/100f,time,interp)));
				}catch(Exception ex){
					Gdx.app.log("test", ex.toString());
				}
			}
			else if(fi.startsWith("colorin")){
				val = fi.substring(7);
				tab = val.split("\\,");
				try{
					actor.addAction(sequence(color(new Color(1f,1f,1f,1)),delay(delay+wait),color(new Color(MaHelper.getInt(tab[0])/256f,MaHelper.getInt(tab[1])/256f,MaHelper.getInt(tab[2])/256f,MaHelper.getInt(tab[3])/256f))));
				}catch(Exception ex){
					Gdx.app.log("test", ex.toString());
				}
			}
			else if(fi.equals("accelerate")){
				interp = Interpolation.pow2In;
			}
			else if(fi.equals("bounceout")){
				interp = Interpolation.bounceOut;
			}
			else if(fi.equals("bouncein")){
				interp = Interpolation.bounceIn;
			}
			else if(fi.equals("bounce")){
				interp = Interpolation.bounce;
			}
			else if(fi.equals("decelerate")){
				interp = Interpolation.pow2Out; 
			}
			else if(fi.equals("makeblack")){
				actor.addAction(sequence(delay(delay+wait),color(new Color(0,0,0,1),time,interp)));
			}
			else if(fi.equals("off")){
				actor.addAction(sequence(alpha(0,0)));
			}
			else if(fi.equals("on")){
				actor.addAction(sequence(alpha(1,0)));
			}
			else if(fi.equals("fadeout")){
				actor.addAction(sequence(delay(delay+wait),alpha(0,time,interp)));
			}
			else if(fi.equals("explodein")){
				// The jitter uses only wait and steps of delay / 5 in integer division, so with
				// delay 0 every step is instant. The other three effects run at the same time.
				actor.addAction(sequence(delay(wait),moveTo(actor.getX()+10,actor.getY(),delay/5),moveTo(actor.getX()-10,actor.getY(),delay/5),moveTo(actor.getX()+10,actor.getY(),delay/5),moveTo(actor.getX()-10,actor.getY(),delay/5),moveTo(actor.getX(),actor.getY(),delay/5)));
				actor.addAction(sequence(rotateBy(-45),delay(delay+wait),rotateBy(45,time,interp)));
				actor.addAction(sequence(scaleTo(0,0),delay(delay+wait),scaleTo(1,1,time,interp)));
				actor.addAction(sequence(alpha(0,0),delay(delay+wait),alpha(1,time,interp)));
			}
			else if(fi.equals("explodeout")){
				actor.addAction(sequence(delay(wait),moveTo(actor.getX()+10,actor.getY(),delay/5),moveTo(actor.getX()-10,actor.getY(),delay/5),moveTo(actor.getX()+10,actor.getY(),delay/5),moveTo(actor.getX()-10,actor.getY(),delay/5),moveTo(actor.getX(),actor.getY(),delay/5)));
				actor.addAction(sequence(rotateBy(45),delay(delay+wait),rotateBy(-45,time,interp)));
				actor.addAction(sequence(delay(delay+wait),scaleTo(0.05f,0.05f,time,interp)));
				actor.addAction(sequence(delay(delay+wait),alpha(0,time,interp)));
			}
			else if(fi.equals("scaleup")||fi.equals("scalein")){
				actor.addAction(sequence(scaleTo(0,0),delay(delay+wait),scaleTo(1,1,time,interp)));
			}
			else if(fi.equals("scaledown")||fi.equals("scaleout")){
				actor.addAction(sequence(delay(delay+wait),scaleTo(0,0,time,interp)));
			}
			else if(fi.equals("slideup")){
				actor.addAction(sequence(scaleTo(1,0),delay(delay+wait),scaleTo(1,1,time,interp)));
			}
			else if(fi.equals("slidedown")){
				// With time 40, the squash takes 36 and the final collapse 4.
				actor.addAction(sequence(delay(delay+wait),scaleTo(0.8f,0.05f,time*0.9f,interp),scaleTo(1,0,time*0.1f,interp)));
			}else if(fi.equals("rightout")){
				actor.addAction(sequence(delay(delay+wait),moveTo(actor.getX()+MaApp.width,actor.getY(),time,interp)));
			}else if(fi.equals("leftout")){
				actor.addAction(sequence(delay(delay+wait),moveTo(actor.getX()-MaApp.width,actor.getY(),time,interp)));
			}else if(fi.equals("topout")){
				actor.addAction(sequence(delay(delay+wait),moveTo(actor.getX(),actor.getY()+MaApp.height,time,interp)));
			}else if(fi.equals("bottomout")){
				actor.addAction(sequence(delay(delay+wait),moveTo(actor.getX(),actor.getY()-MaApp.height,time,interp)));
			}else if(fi.equals("rightin")){
				// The in-slides first jump a full screen width or height away, then return to the
				// position read now, so the actor ends where it started.
				actor.addAction(sequence(moveTo(actor.getX()+MaApp.width,actor.getY()),delay(delay+wait),moveTo(actor.getX(),actor.getY(),time,interp)));
			}else if(fi.equals("leftin")){
				actor.addAction(sequence(moveTo(actor.getX()-MaApp.width,actor.getY()),delay(delay+wait),moveTo(actor.getX(),actor.getY(),time,interp)));
			}else if(fi.equals("topin")){
				actor.addAction(sequence(moveTo(actor.getX(),actor.getY()+MaApp.height),delay(delay+wait),moveTo(actor.getX(),actor.getY(),time,interp)));
			}else if(fi.equals("bottomin")){
				actor.addAction(sequence(moveTo(actor.getX(),actor.getY()-MaApp.height),delay(delay+wait),moveTo(actor.getX(),actor.getY(),time,interp)));
			}
			else if(fi.equals("slower")){
				time*=2;
			}else if(fi.equals("faster")){
				time/=2;
			}
			else if(fi.equals("faster8")){
				// The compound assignment casts back to int: 40 becomes 32.
				time*=0.8f;
			}						
			else if(fi.equals("slow")||fi.equals("veryslow")){
				time=100;
			}							
			else if(fi.equals("normal")){
				time=40;
			}
			else if(fi.equals("fast")||fi.equals("veryfast")){
				time=20;
			}
			else if(fi.equals("delay")){
				delay = time;
			}
			else if(fi.equals("delay10")){
				delay*=10;
			}
			else if(fi.equals("doubledelay")){
				delay*=2;
			}
			else if(fi.equals("tripledelay")){
				delay*=3;
			}
			else if(fi.equals("halfdelay")){
				delay/=2;
			}
			else if(fi.equals("rotate")){
				actor.addAction(sequence(delay(delay+wait),rotateBy(360,time,interp)));
			}
			else if(fi.startsWith("color")){
				String st = fi.substring(5);
				String[] ar = st.split(",");
				try{
					actor.addAction(sequence(delay(delay+wait),color(new Color(Integer.valueOf(ar[0])/255f,Integer.valueOf(ar[1])/255f,Integer.valueOf(ar[2])/255f,Integer.valueOf(ar[3])/255f),time,interp)));
				}catch(Exception ex){
					Gdx.app.log("test", ex.toString());
				}
			}
			else if(fi.equals("rotate90")){
				// Turns back instantly and then returns over time, so the net rotation is zero.
				actor.addAction(sequence(rotateBy(-90),delay(delay+wait),rotateBy(90,time,interp)));
			}
			else if(fi.equals("shake")){
				actor.addAction(sequence(delay(wait),moveTo(actor.getX(),actor.getY()+5,delay/5),moveTo(actor.getX(),actor.getY()-5,delay/5),moveTo(actor.getX(),actor.getY()+5,delay/5),moveTo(actor.getX(),actor.getY()-5,delay/5),moveTo(actor.getX(),actor.getY(),delay/5)));
			}
			else if(fi.equals("shakeh")){
				actor.addAction(sequence(delay(wait),moveTo(actor.getX()+10,actor.getY(),delay/5),moveTo(actor.getX()-10,actor.getY(),delay/5),moveTo(actor.getX()+10,actor.getY(),delay/5),moveTo(actor.getX()-10,actor.getY(),delay/5),moveTo(actor.getX(),actor.getY(),delay/5)));
			}
			else if(fi.equals("rotate45")){
				actor.addAction(sequence(rotateBy(-45),delay(delay+wait),rotateBy(45,time,interp)));
			}
			else if(fi.equals("infinite-pulse")){
				// Repeats forever, spending time / 2 each way, for example 20 and 20 at the
				// default 40. The rotation in the fade pulse is fixed around the angle read at
				// this point.
				actor.addAction(forever(sequence(scaleTo(1.2f,1.2f,time/2,interp),scaleTo(1,1,time/2,interp))));
			}
			else if(fi.equals("infinite-fadepulse")){
				actor.addAction(forever(sequence(scaleTo(1.05f,1.05f,time/2,interp),scaleTo(0.95f,0.95f,time/2,interp))));
				actor.addAction(forever(sequence(alpha(0.9f,time/2,interp),alpha(1,time/2,interp))));
				actor.addAction(forever(sequence(rotateTo(actor.getRotation()+1,time/2,interp),rotateTo(actor.getRotation()-1,time/2,interp))));
			}
			else if(fi.equals("remove")){
				// Removal is one unit after an effect using the same delay, wait and time would
				// end: with 0, 0 and 40 the actor goes at 41.
				actor.addAction(sequence(delay(delay+wait+time+1),Actions.removeActor()));
			}
			else{
				// Empty words, as in "a::b", also reach this hook.
				execute(actor,fi, wait);
			}
		}
	}

	/**
	 * On iOS, direct MaInImage children whose click is "exit" are hidden.
	 */
	public void afterLoading(Group gr) {

		if(MaApp.system==MaSystem.iOS){
			for( Actor child : gr.getChildren()){
				if(child instanceof MaInImage){
					MaInImage image = (MaInImage) child;

					if(image.click.equals("exit"))image.setVisible(false);
				}
			}
		}
	}
	
	public Group curIntGroup = null;
	
	/**
	 * Only the first match among iOS, desktop and TV is tried, and every ".svg" in the path is
	 * replaced: "ui/menu.svg" becomes "ui/menu-ios.svg". This overload does not update
	 * curIntGroup.
	 */
	public void loadSVGScreen(String scr, Group gr,int delay){

		// a platform variant is used if its .svg or its packed .pak file exists
		if(MaApp.system==MaSystem.iOS){
			String t = scr.replace(".svg","-ios.svg");
			if(Gdx.files.internal(t).exists()){
				scr=t;
			}else{
				String t2 = t.replace(".svg",".pak");
				if(Gdx.files.internal(t2).exists()){
					scr=t;
				}
			}
		}else if(MaApp.subsystem == MaSystem.Desktop){
			String t = scr.replace(".svg","-desktop.svg");
			if(Gdx.files.internal(t).exists()){
				scr=t;
			}else{
				String t2 = t.replace(".svg",".pak");
				if(Gdx.files.internal(t2).exists()){
					scr=t;
				}
			}
		}else if(MaApp.subsystem == MaSystem.TV){
			String t = scr.replace(".svg","-tv.svg");
			if(Gdx.files.internal(t).exists()){
				scr = t;
			}else{
				String t2 = t.replace(".svg",".pak");
				if(Gdx.files.internal(t2).exists()){
					scr=t;
				}
			}
		}

		// The loader receives this screen, the target group and the delay; afterLoading() runs
		// only after load() returns.
		MaSVGInterfaceLoader2 il = new MaSVGInterfaceLoader2(this, gr, delay);
		il.load(scr);
		
		afterLoading(gr);
	}
	
	/**
	 * Records the group as current before loading into it.
	 */
	public void loadSVGScreen(String scr, Group gr){
		curIntGroup = gr;
		loadSVGScreen(scr,gr,0);
	}
	
	public void clearToFront(Group g){
		clearToFront(g,stage);
	}
	
	/**
	 * Resets position, tint, scale and transform so the group draws as a plain overlay. Its own
	 * transform is turned off, which assumes scale 1 and no rotation.
	 */
	public void clearToFront(Group g, Stage s){
		g.setX(0);
		g.setY(0);
		g.setOrigin(0,0);
		g.setTransform(false);
		g.getColor().a = 1;
		g.getColor().r = 1;
		g.getColor().g = 1;
		g.getColor().b = 1;
		g.setScaleX(1f);
		g.setScaleY(1f);
		
		
		// Removing and re-adding makes the group the stage's last child, so it draws above the
		// others.
		g.remove();
		s.addActor(g);
		// Group.clear() drops its children as well as its actions and listeners, so content must
		// be added after this call.
		g.clear();
		
		curIntGroup = g;

		g.setVisible(true);
	}

	/**
	 * Children play their exit effects and remove themselves later through actions rather than
	 * being removed at once.
	 */
	public void clearGroup(Group g){
		g.setX(0f);
		g.setY(0f);
		g.setVisible(true);
		if(g.getChildren().size>0){

			for(Actor child : g.getChildren()){

				// Disabled first, so a leaving child cannot be clicked while it animates out.
				child.setTouchable(Touchable.disabled);

				if(child instanceof MaInImage){
					executeAction(child, ((MaInImage) child).focusout+":remove", 0);					
				}else if(child instanceof MaInText){
					executeAction(child, ((MaInText) child).focusout+":remove", 0);
				}else{

					// Other actors fade over 29 and shrink from 10 to 40, then remove themselves.
					child.addAction(Actions.alpha(0f,29f));
					child.addAction(sequence(delay(10f),scaleTo(0f,0f,30f,Interpolation.exp5Out),removeActor()));
				}
			}
		}
	}
	
	/**
	 * Writes the flag to the preferences named MaApp.prefix + "pref" and flushes it before the app
	 * reloads its defaults, so the reload reads the new value.
	 */
	public void setSound(boolean on){
		Preferences p = Gdx.app.getPreferences(MaApp.prefix+"pref");
		p.putBoolean("soundOn",on);
		p.flush();
		app.reloadDefaultPrefs();
	}
	
	public void setMusic(boolean on){
		Preferences p = Gdx.app.getPreferences(MaApp.prefix+"pref");
		p.putBoolean("musicOn",on);
		p.flush();
		app.reloadDefaultPrefs();
	}
}
