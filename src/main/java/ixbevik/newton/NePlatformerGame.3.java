package ixbevik.newton;

import box2dLight.RayHandler;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.sybetra.postprocessing.PostProcessor;
import com.sybetra.postprocessing.effects.Bloom;
import com.sybetra.postprocessing.effects.Colorize;
import com.sybetra.postprocessing.effects.CrtMonitor;
import com.sybetra.postprocessing.effects.Curvature;
import com.sybetra.postprocessing.effects.MotionBlur;
import com.sybetra.postprocessing.effects.Pixelator;
import com.sybetra.postprocessing.effects.Vignette;
import com.sybetra.postprocessing.filters.Blur;
import com.sybetra.postprocessing.filters.CrtScreen;
import com.sybetra.utils.ShaderLoader;

import java.util.HashSet;

import ixbevik.lib.MaApp;
import ixbevik.lib.MaController;
import ixbevik.lib.MaControllerMapping;
import ixbevik.lib.MaControllerSetting;
import ixbevik.lib.MaControllerType;
import ixbevik.lib.MaPhys;
import ixbevik.lib.MaSystem;
import ixbevik.lib.TimeLogger;
import ixbevik.lib.simple.Msi;

public abstract class NePlatformerGame extends Msi implements NeIActorReaction
{
	public NePlatformerElements elements = new NePlatformerElements();
	
	public MaController controller;
	public int multiplayer = 1;
	boolean ppOn = true;
	
	public void unloadLevel()
	{
		Preferences p = Gdx.app.getPreferences(MaApp.prefix+"pref");    	        
        MaApp.isMusicOn = p.getBoolean("musicOn", true);
        if ( ! MaApp.isMusicOn ) app.stopMusic();
		
		// Setting None first makes the following ppSetEffect return at once, so no effect carries
		// over into the next level.
		postprocessing = NePostProcessing.None;
        ppSetEffect();
		
        specialZones.clear();
		state.clear();
		stGame.clear();
		grLevel.clear();
		// setup() runs after every stage and group is cleared, so the level rebuilds on empty
		// containers.
		setup();
		
		float zoom = -1 ;
		boolean fixZoom = false;
		
		if ( elements == null || elements.smartcamera == null ) 
		{
		}
		else
		{
			// A firstZoom above -1000 means the old smart camera held a start zoom; its negation
			// becomes the camera zoom before the elements are rebuilt.
			if ( elements.smartcamera.firstZoom > -1000 )
			{
				((OrthographicCamera) stGame.getCamera()).zoom = -elements.smartcamera.firstZoom;
				fixZoom = true;
			}
		}
		
		elements = new NePlatformerElements();
		elements.start(this);
		
		// The new smart camera gets firstZoom = -1 once the old start zoom has been applied to the
		// camera.
		if ( fixZoom ) elements.smartcamera.firstZoom = zoom;
		
		if ( elements != null & elements.smartcamera != null ) elements.smartcamera.cameraBorder = null;
	}
	
	public RayHandler rayHandler = null;
	
	PostProcessor pp;
	
	public void ppCreate()
	{
		// The old processor is disposed before a new one replaces it, so its buffers and shaders
		// are released.
		if ( pp != null ) pp.dispose();
		
		// The shader path must be set before the PostProcessor and its effects are built, because
		// they load their shaders from it.
		ShaderLoader.BasePath = "shaders/";
		
		pp = new PostProcessor( false, false, false );
	}
	
	public void ppSetEffect()
	{
		// None means nothing to build; no processor is created or changed.
		if ( postprocessing == NePostProcessing.None ) return;
		// With post-processing switched off, the requested effect is dropped back to None so
		// render() takes the plain path.
		if ( ! ppOn )
		{
			postprocessing = NePostProcessing.None;
			return;
		}
		
		// Every call starts from a fresh processor, so effects never stack across calls.
		ppCreate();
		ppOnlyBack = false;
		// The Background variants process only the background; renderPP then draws the game and
		// foreground over it unprocessed.
		if 
		( 
			postprocessing == NePostProcessing.GreyscaleBackground ||
			postprocessing == NePostProcessing.BloomBackground ||
			postprocessing == NePostProcessing.BlurBackground ||
			postprocessing == NePostProcessing.BloomGreyscaleBackground
		)
		{
			ppOnlyBack = true;
		}
		
        if ( postprocessing == NePostProcessing.PixelingNormal )
        {
        	Pixelator pixelator = new Pixelator(4, 4);
            pp.addEffect(pixelator);	
        }
        else if ( postprocessing == NePostProcessing.ColorizeGameboy )
        {
        	Colorize pixelator = new Colorize(new Color(0f, .5f, 1f, 1f), new Color(1f, 0.5f, 0.5f, 1f), new Color(0f, 0f, 0f, 1f));
            pp.addEffect(pixelator);	
        }
        else if ( postprocessing == NePostProcessing.ColorizeGreyscale )
        {
        	Colorize pixelator = new Colorize(new Color(0.3f, 0.3f, 0.3f, 1f), new Color(0.3f, 0.3f, 0.3f, 1f), new Color(0.3f, 0.3f, 0.3f, 1f));
            pp.addEffect(pixelator);	
        }
        else if ( postprocessing == NePostProcessing.PixelingSaturated )
        {
        	Pixelator pixelator = new Pixelator(4, 4);
            pp.addEffect(pixelator);	
        }
        else if ( postprocessing == NePostProcessing.PixelingLow )
        {
        	Pixelator pixelator = new Pixelator(2, 2);
            pp.addEffect(pixelator);	
        }
        else if ( postprocessing == NePostProcessing.PixelingHigh )
        {
        	Pixelator pixelator = new Pixelator(8, 8);
            pp.addEffect(pixelator);	
        }
        else if ( postprocessing == NePostProcessing.SlightBloom )
        {
        	// Bloom works at quarter screen size, e.g. 1280x720 gives a 320x180 buffer.
        	Bloom bloom = new Bloom((int) (Gdx.graphics.getWidth() * 0.25f), (int) (Gdx.graphics.getHeight() * 0.25f));
            bloom.setBaseIntesity( 0.9f);
            bloom.setThreshold(0.75f);
            bloom.setBloomIntesity(1.2f );
            pp.addEffect(bloom);
        }
        else if ( postprocessing == NePostProcessing.MotionBlurHeavy )
        {
        	MotionBlur blur = new MotionBlur();
        	blur.setBlurOpacity(0.9f);
        	
        	pp.addEffect(blur);
        	
        }
        else if ( postprocessing == NePostProcessing.MotionBlurUnreal )
        {
        	MotionBlur blur = new MotionBlur();
        	blur.setBlurOpacity(0.96f);
        	pp.addEffect(blur);
        }
        else if ( postprocessing == NePostProcessing.MotionBlurLow )
        {
        	MotionBlur blur = new MotionBlur();
        	blur.setBlurOpacity(0.65f);
        	pp.addEffect(blur);
        }
        else if ( postprocessing == NePostProcessing.MotionBlurNormal )
        {
        	MotionBlur blur = new MotionBlur();
        	blur.setBlurOpacity(0.8f);
        	pp.addEffect(blur);
        }
        else if ( postprocessing == NePostProcessing.Fire )
        {
        	Bloom bloom = new Bloom((int) (Gdx.graphics.getWidth() * 0.25f), (int) (Gdx.graphics.getHeight() * 0.25f));
            bloom.setBaseIntesity( 1f);
            bloom.setThreshold(0.5f);
            bloom.setBaseSaturation( 1.5f );
            
            bloom.setBloomIntesity( 2.5f );
            bloom.setBloomSaturation( 2f );
            
            pp.addEffect(bloom);
        }
        else if ( postprocessing == NePostProcessing.Underwater )
        {
        	Vignette bloom = new Vignette((int) (Gdx.graphics.getWidth() * 0.25f), (int) (Gdx.graphics.getHeight() * 0.25f), false);
            pp.addEffect(bloom);
            bloom.setIntensity(0f);
            bloom.setSaturation(0);
            // back0.png is used as the lookup texture; the texture must already be loaded when
            // this effect is chosen.
            bloom.setLutTexture(textures.get("back0.png"));
            bloom.setLutIndexVal(0, 15); 
        }
        else if ( postprocessing == NePostProcessing.Shine )
        {
        	Bloom bloom = new Bloom((int) (Gdx.graphics.getWidth() * 0.25f), (int) (Gdx.graphics.getHeight() * 0.25f));
            bloom.setBaseIntesity( 1f);
            bloom.setThreshold(0.65f);
            bloom.setBloomIntesity( 2f );
            pp.addEffect(bloom);
        }
        else if ( postprocessing == NePostProcessing.OldTime )
        {
        	Vignette bloom = new Vignette((int) (Gdx.graphics.getWidth() * 0.25f), (int) (Gdx.graphics.getHeight() * 0.25f), false);
            pp.addEffect(bloom);
            bloom.setIntensity(0f);
            bloom.setLutTexture(textures.get("back0.png"));
            bloom.setLutIndexVal(0, 16);
            
        }
        else if ( postprocessing == NePostProcessing.Greyscale || postprocessing == NePostProcessing.GreyscaleBackground )
        {
        	Bloom bloom = new Bloom((int) (Gdx.graphics.getWidth() * 0.25f), (int) (Gdx.graphics.getHeight() * 0.25f));
        	
            bloom.setBaseIntesity( 1f);
            bloom.setThreshold(1f);
            bloom.setBaseSaturation( 0f );
            
            bloom.setBloomIntesity( 2f );
            bloom.setBloomSaturation( 1f );
            
            pp.addEffect(bloom);
        }
        else if ( postprocessing == NePostProcessing.BloomGreyscale || postprocessing == NePostProcessing.BloomGreyscaleBackground)
        {
        	Bloom bloom = new Bloom((int) (Gdx.graphics.getWidth() * 0.25f), (int) (Gdx.graphics.getHeight() * 0.25f));
        	
            bloom.setBaseIntesity( 1f);
            bloom.setThreshold(0.8f);
            bloom.setBaseSaturation( 0f );
            
            bloom.setBloomIntesity( 2f );
            bloom.setBloomSaturation( 1f );
            
            pp.addEffect(bloom);
        }
        else if ( postprocessing == NePostProcessing.Oversaturated )
        {
        	Bloom bloom = new Bloom((int) (Gdx.graphics.getWidth() * 0.25f), (int) (Gdx.graphics.getHeight() * 0.25f));
        	
            bloom.setBaseIntesity( 1f);
            bloom.setThreshold(1f);
            bloom.setBaseSaturation( 1.5f );
            
            bloom.setBloomIntesity( 2f );
            bloom.setBloomSaturation( 1f );
            
            pp.addEffect(bloom);
        	
        }
        else if ( postprocessing == NePostProcessing.Lowsaturated )
        {
        	Bloom bloom = new Bloom((int) (Gdx.graphics.getWidth() * 0.25f), (int) (Gdx.graphics.getHeight() * 0.25f));
        	
            bloom.setBaseIntesity( 1f);
            bloom.setThreshold(0.5f);
            bloom.setBaseSaturation( 0.3f );
            
            bloom.setBloomIntesity( 1f );
            bloom.setBloomSaturation( 1f );
            
            pp.addEffect(bloom);
        }
        else if ( postprocessing == NePostProcessing.Overblown )
        {
        	Bloom bloom = new Bloom((int) (Gdx.graphics.getWidth() * 0.25f), (int) (Gdx.graphics.getHeight() * 0.25f));
        	
            bloom.setBaseIntesity( 1f);
            bloom.setThreshold(0.5f);
            bloom.setBaseSaturation( 1.5f );
            
            bloom.setBloomIntesity( 2.5f );
            bloom.setBloomSaturation( 2.0f );
            
            pp.addEffect(bloom);
        }
        else if ( postprocessing == NePostProcessing.Bloom || postprocessing == NePostProcessing.BloomBackground )
        {
        	Bloom bloom = new Bloom((int) (Gdx.graphics.getWidth() * 0.25f), (int) (Gdx.graphics.getHeight() * 0.25f));
            pp.addEffect(bloom);
        }
        else if ( postprocessing == NePostProcessing.BloomSmall )
        {
        	Bloom bloom = new Bloom((int) (Gdx.graphics.getWidth() * 0.25f), (int) (Gdx.graphics.getHeight() * 0.25f));
            
        	bloom.setBlurAmount(0.2f);
        	bloom.setBlurType( Blur.BlurType.Gaussian3x3b );
        	bloom.setBlurPasses(1);
        	
            pp.addEffect(bloom);
        }
        else if ( postprocessing == NePostProcessing.BlurBackground)
        {
        	Bloom bloom = new Bloom((int) (Gdx.graphics.getWidth() * 0.25f), (int) (Gdx.graphics.getHeight() * 0.25f));
            
        	// A threshold of 0 lets the whole image into the blur, so the background comes out
        	// blurred rather than just glowing.
        	bloom.setThreshold(0);
        	
        	bloom.setBlurPasses(1);
        	bloom.setBlurType( Blur.BlurType.Gaussian3x3);
        	
        	bloom.setBlurAmount(1f);
        	bloom.setBaseIntesity(0.1f );
        	
            pp.addEffect(bloom);
        }
        else if ( postprocessing == NePostProcessing.CRT)
        {
        	int STATIC_FX_RGB = 
        		CrtScreen.Effect.PhosphorVibrance.v |
        		CrtScreen.Effect.Tint.v |                
        		CrtScreen.Effect.Scanlines.v |             
        		CrtScreen.Effect.Vignette.v |
        		CrtScreen.Effect.TweakContrast.v |
        		CrtScreen.Effect.ScanDistortion.v
        	;
        	
        	// half-resolution CRT screen with chromatic aberrations
        	CrtMonitor bloom = new CrtMonitor(
	        	(int) (Gdx.graphics.getWidth() * 0.5f),
	        	(int) (Gdx.graphics.getHeight() * 0.5f),
	        	false, 
	        	false, 
	        	CrtScreen.RgbMode.ChromaticAberrations,
	        	STATIC_FX_RGB
        	);
        	
        	bloom.setTint(1f, 1f, 1f);

        	// Effects run in the order added: curvature, then vignette, then the CRT screen.
        	Curvature bloom3 = new Curvature();
        	pp.addEffect(bloom3);
        	
        	Vignette bloom2 = new Vignette((int) (Gdx.graphics.getWidth() * 0.25f), (int) (Gdx.graphics.getHeight() * 0.25f), false);
            pp.addEffect(bloom2);
            
        	pp.addEffect(bloom);
        }
        else if ( postprocessing == NePostProcessing.Vignette)
        {
        	Vignette bloom = new Vignette((int) (Gdx.graphics.getWidth() * 0.25f), (int) (Gdx.graphics.getHeight() * 0.25f), false);
            pp.addEffect(bloom);
        }
        else if ( postprocessing == NePostProcessing.Curved)
        {
        	Curvature bloom = new Curvature();
        	pp.addEffect(bloom);
        }
	}
	
	@Override
	public void resume()
	{
		// After the app resumes, the GL context may have been recreated, so the processor's frame
		// buffers are rebound.
		if ( pp != null ) pp.rebind();
	}
	
	public void renderPP()
	{
		// While paused, nothing is captured or drawn here.
		if ( pause > 0 ) return;
		
		// The processor is built lazily when an effect is set but none exists yet.
		if ( postprocessing != NePostProcessing.None && pp == null ) ppCreate();
		if ( ! ppOn )
		{
			postprocessing = NePostProcessing.None;
			return;
		}
        /* Capture the scene to an offscreen buffer */
        pp.capture();
        
        renderClear();
        
        // While assets are still loading, only the progress is updated and the frame ends.
        if ( ! manager.update() ) // if loading
        {
        	updateProgress();
        	
        	return;
        }
        else
        {
        	// A null font marks the first frame after the manager finished, so loading is
        	// completed once here.
        	if ( font == null ) 
        	{
        		updateProgress();
        		finishLoading();
        		finishedLoading();
        	}
        }
        
        // draw bg
        drawBackground();
        
        // postprocessing render if postprocessing is set and only for background
        if ( postprocessing != NePostProcessing.None && ppOnlyBack )
        {
        	// Rendered right after the background, so only the background goes through the effect.
        	pp.render();
        }
        
        // draw normal
        if ( stGame != null ) stGame.draw();
        
        // draw fg
        drawForeground();
        
        // if no back, but whole
        if ( !ppOnlyBack )
        {
        	// Rendered after the foreground but before the stage, so the interface stays
        	// unprocessed.
        	pp.render(); 
        }
        
        // draw interface
        stage.draw();
        
        // render elements       
        if ( elements != null ) elements.draw();
        
        if ( rayHandler != null ) 
        {
        	// Matrix4.scale changes the camera's combined matrix in place, multiplying it by
        	// MaPhys.multiplier so the light rays line up with the scaled physics world.
        	rayHandler.setCombinedMatrix(stGame.getCamera().combined.scale(MaPhys.multiplier, MaPhys.multiplier, 1f));
        	rayHandler.updateAndRender();
        }
        
	}
	
	protected NePostProcessing postprocessing = NePostProcessing.None;
	protected boolean ppOnlyBack = false;
	
	@Override
	public void render() 
	{
		// A paused game only clears the screen each frame.
		if ( pause > 0 ) 
		{
			renderClear();
			return;
		}
		
		TimeLogger.timeLog("beforeRender");
		// Post-processing applies only while the round is "level"; menus and other rounds always
		// take the plain super.render() path.
		if ( round.equals("level") && postprocessing != NePostProcessing.None )
		{
			renderPP();
			TimeLogger.timeLog("afterRender");
			
			return;
			
		}
		
		super.render();	
		if ( elements != null ) elements.draw();
		
		if ( rayHandler != null ) 
        {
        	// Same in-place scaling of the combined matrix as in renderPP, so the lights match the
        	// physics scale on the path without post-processing.
        	rayHandler.setCombinedMatrix(stGame.getCamera().combined.scale(MaPhys.multiplier, MaPhys.multiplier, 1f));
        	rayHandler.updateAndRender();
        }
        
		TimeLogger.timeLog("afterRender");
	
	}
	
	/**
	 * Up to four players; multiplayer must not exceed 4 and the first multiplayer entries must be
	 * set.
	 */
	public MaControllerSetting[] players = new MaControllerSetting[4];
	
	/**
	 * Gives each player of type -1 a free mapping index in several passes, from most to least
	 * preferred. The used set makes sure no two players share an index; a player left with -1
	 * found none.
	 */
	public void autoControllerNumbers()
	{
		HashSet<Integer> used = new HashSet<Integer>();
		
		// map influence on controller number
		for ( int i = 0; i < multiplayer; i ++ )
		{
			// Type 0 players keep their own mappings; the controller numbers they reference are
			// reserved first, except on-screen ones. Any other type is cleared to -1 so it can be
			// reassigned.
			if ( players[i].type == 0 )
			{
				for ( int j = 0; j < players[i].map.size; j ++ )
				{
					if ( players[i].map.get(j).type == 0 ) continue;
					// Controller numbers beyond the current mapping list are ignored and reserve
					// nothing.
					if ( controller.mappings.size > players[i].map.get(j).controllerNumber )
					{
						if ( controller.mappings.get(players[i].map.get(j).controllerNumber).type == MaControllerType.OnScreen ) continue;
						used.add(players[i].map.get(j).controllerNumber);
					}
				}
			}
			else
			{
				players[i].controllerNumber = -1;
			}
		}
		
		
		// physical joypads
		for ( int i = 0; i < multiplayer; i ++ )
		{
			// First pass prefers physical joypads by skipping on-screen, keyboard and TV remote
			// mappings.
			if ( players[i].type == -1 && players[i].controllerNumber == -1 )
			{
				for ( int j = 0; j < controller.mappings.size; j ++ )
				{
					MaControllerMapping m = controller.mappings.get(j);
					if ( m.type == MaControllerType.OnScreen ) continue; // skip 
					if ( m.type == MaControllerType.Keyboard ) continue; // skip
					if ( m.type == MaControllerType.AndroidTVRemote ) continue;
					if ( m.type == MaControllerType.FireTVRemote ) continue;
					
					
					if ( ! used.contains(j) )
					{
						used.add(j);
						players[i].controllerNumber = j;
						break;
					}
				}
			}
		}
		
		// any
		for ( int i = 0; i < multiplayer; i ++ )
		{
			if ( players[i].type == -1 && players[i].controllerNumber == -1 )
			{
				for ( int j = 0; j < controller.mappings.size; j ++ )
				{
					MaControllerMapping m = controller.mappings.get(j);
					// Second pass allows the keyboard only on desktop and on-screen controls only
					// on phones and tablets.
					if ( m.type == MaControllerType.Keyboard && MaApp.subsystem != MaSystem.Desktop ) continue; // skip on non desktop
					if ( m.type == MaControllerType.OnScreen && MaApp.subsystem != MaSystem.PhoneTablet ) continue; // skip onscreen
					if ( ! used.contains(j) )
					{
						used.add(j);
						players[i].controllerNumber = j;
						break;
					}
				}
			}
		}
		
		
		// any unused mapping
		for ( int i = 0; i < multiplayer; i ++ )
		{
			// Last passes take any free mapping, whatever its type.
			if ( players[i].type == -1 && players[i].controllerNumber == -1 )
			{
				for ( int j = 0; j < controller.mappings.size; j ++ )
				{
					MaControllerMapping m = controller.mappings.get(j);
					if ( ! used.contains(j) )
					{
						used.add(j);
						players[i].controllerNumber = j;
						break;
					}
				}
			}
		}
		
		for ( int i = 0; i < multiplayer; i ++ )
		{
			if ( players[i].type == -1 && players[i].controllerNumber == -1 )
			{
				for ( int j = 0; j < controller.mappings.size; j ++ )
				{
					MaControllerMapping m = controller.mappings.get(j);
					if ( ! used.contains(j) )
					{
						used.add(j);
						players[i].controllerNumber = j;
						break;
					}
				}
			}
		}
		
		for ( int i = 0; i < multiplayer; i ++ )
		{
			if ( players[i].type == -1 && players[i].controllerNumber == -1 )
			{
				for ( int j = 0; j < controller.mappings.size; j ++ )
				{
					MaControllerMapping m = controller.mappings.get(j);
					if ( ! used.contains(j) )
					{
						used.add(j);
						players[i].controllerNumber = j;
						break;
					}
				}
			}
		}
		
	}
	
}
