/*
 * Runs the per-frame loop and owns the app's audio, and also provides static helpers that store
 * typed values and string arrays in libGDX Preferences. render needs screen to be set first. Each
 * call advances the screen's update once or twice and draws it, then either sleeps to hold the
 * frame rate or runs extra catch-up updates. Sounds live in a static name-keyed map. music plays
 * the looping track named by playing, and music2 plays a separate one-off track. Sound and music
 * switches are static flags kept in the preferences file prefix+"pref", and platform calls go to
 * the handler given at construction.
 */
package ixbevik.lib;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.Texture;

import java.util.HashMap;

public class MaApp extends MaAppEssential {
	
	static FPSLogger fps = new FPSLogger();
	public static boolean logThis = false;
	int maxFpsCount = 0;
	public int fpsCount = 0; 
	public static int lastFpsCount = 0;
	long startCount = 0;
	
	boolean needsSleep = false;
	
	public static String prefix = "";
	
	protected IActivityHandler handler;
	public static boolean isSoundOn, isMusicOn;
	protected boolean isInitialized = false;
	
	protected MaScreen screen;
	
	/**
	 * Math.random stays below 1, so for non-negative bounds the result runs from i up to but not
	 * including j: rand(2, 5) gives 2, 3 or 4, since 0.99 * 3 + 2 = 4.97 truncates to 4.
	 */
	public static int rand(int i, int j) {
	    return (int) (Math.random() * (j - i) + i);
	}
	
	
    public  static Texture.TextureFilter defaultFilter = Texture.TextureFilter.Linear;

    
    /**
     * Converts density-independent units to pixels, then scales them by width minus twice px,
     * divided by realwi, so sizes follow the layout offsets from calculatePxy.
     */
    public float calculateDimension(float dp){
    	float pixels = dp*Gdx.graphics.getDensity();
    	
    	float scale = (width-(px*2)) / realwi;
    	
    	return pixels*scale;
    }
	
	/**
	 * The prefix overloads only join prefix and name into one key, so prefix "p1" with name
	 * "score" uses key "p1score".
	 */
	public static void saveValue(Preferences p, String prefix, String name, Object value){
		saveValue(p,prefix+name,value);
	}
	public static Object loadValue(Preferences p, String prefix, String name, Object value){
		return loadValue(p,prefix+name,value);
	}
	
	public static void saveValue(Preferences p, String prefix, String name, Object value, String type){
		saveValue(type,p,prefix+name,value);
	}
	public static Object loadValue(Preferences p, String prefix, String name, Object value, String type){
		return loadValue(type,p,prefix+name,value);
	}
	
	/**
	 * The array length goes to name+"LEN", with -1 marking a null array, and each non-null element
	 * goes to name+":"+i. A String[][] named "grid" keeps its row count in "gridLEN", row 1's
	 * length in "grid:1LEN" and that row's third element in "grid:1:2". Null elements are skipped,
	 * and other type names store nothing.
	 */
	public static void saveValue(String type, Preferences p, String name, Object value){

		if(type.equals("String[][]")){
			if(value != null){
				String[][] s = (String[][]) value;
				p.putInteger(name+"LEN", s.length);
				for(int i=0;i<s.length;i++){
					if(s[i] != null){
						saveValue("String[]", p, name+":"+i, s[i]);
					}
				}
			}else{
				p.putInteger(name+"LEN", -1);
			}
		}else if(type.equals("String[]")){
			if(value != null){
				String[] s = (String[]) value;
				p.putInteger(name+"LEN", s.length);
				for(int i=0;i<s.length;i++){
					if(s[i] != null){
						saveValue(p, name+":"+i, s[i]);
					}
				}
			}else{
				p.putInteger(name+"LEN", -1);
			}
		}
	}
	
	/**
	 * The value argument is never read. A stored length of -1 gives null, while an absent length
	 * key reads as 0 and gives an empty array. A skipped element loads as "", and a skipped row
	 * loads as an empty array because its length key is absent. Unknown type names return null.
	 */
	public static Object loadValue(String type, Preferences p, String name, Object value){
		if(type.equals("String[][]")){
			int l = p.getInteger(name+"LEN");
			if(l == -1) return null;
			
			String[][] s = new String[l][];
			String[] s2 = new String[]{""};
			
			for(int i=0;i<s.length;i++){
				s[i] = (String[]) loadValue("String[]",p,name+":"+i, s2);
			}
			
			return s;
		}
		
		if(type.equals("String[]")){
			int l = p.getInteger(name+"LEN");
			if(l == -1) return null;
			
			String[] s = new String[l];
			for(int i=0;i<s.length;i++){
				s[i] = p.getString(name+":"+i, "");
			}
			
			return s;
		}
		
		return null;
	}
	
	/**
	 * Chooses the Preferences setter from the runtime type of value, and a Character is stored as
	 * a one-character string. MaSaveable[] writes its length and then each non-null element under
	 * name+":"+i. Any other type, and null, stores nothing.
	 */
	public static void saveValue(Preferences p, String name, Object value){
		if(value instanceof String){
			p.putString(name,(String) value);
		}else if(value instanceof Character){
			p.putString(name,""+((Character) value));
		}else if(value instanceof Boolean){
			p.putBoolean(name,(Boolean) value);
		}else if(value instanceof Integer){
			p.putInteger(name,(Integer) value);
		}else if(value instanceof Float){
			p.putFloat(name,(Float) value);
		}else if(value instanceof MaSaveable){
			MaSaveable s = (MaSaveable)value;
			s.save(p, name);
		}else if(value instanceof MaSaveable[]){
			MaSaveable[] s = (MaSaveable[])value;
			p.putInteger(name+"LEN", s.length);
			for(int i=0;i<s.length;i++){
				if(s[i] != null){
					s[i].save(p, name+":"+i);
				}
			}
		}
	}
	
	
	/**
	 * The default's class picks the getter and is also the fallback for an absent key. A Character
	 * comes from the first character of the stored string, with an empty string giving a space.
	 * Any other default type yields the Integer 0 held in value2.
	 */
	public static Object loadValue(Preferences p, String name, Object value){
		Object value2 = 0;
		
		if(value instanceof String){
			value2 = p.getString(name,(String) value);
		}else if(value instanceof Character){
			String s = p.getString(name," ");
			if(s.length() == 0) value2 = ' ';
			else{
				value2 = s.charAt(0);
			}
		}else if(value instanceof Boolean){
			value2 = p.getBoolean(name,(Boolean) value);
		}else if(value instanceof Integer){
			value2 = p.getInteger(name,(Integer) value);
		}else if(value instanceof Float){
			value2 = p.getFloat(name,(Float) value);
		}
		
		return value2;
	}
	
	public MaApp(IActivityHandler _handler) {
    	handler = _handler;
    }
	
	 public void create () {
		
    }
	 
	 boolean soundsLoaded = false;
	 public void loadSounds(){
		 loadSounds("");
	 }
	 
	 /**
	  * Centers the realwi by realhe layout, scaled to fill the screen. An 800x600 screen (ratio
	  * 1.333) with a 1600x900 layout (ratio 1.778) fills the height: wx = 800 * 1.333 = 1066, px =
	  * (800 - 1066) / 2 = -133 and py = 0. A relatively taller layout fills the width instead and
	  * gives a negative py.
	  */
	 public static void calculatePxy(){
		 //Calculate px and py:
			float wid = width;
			float hei = height;
			float prop1 = wid/hei;
			float prop2 = (float)realwi/(float)realhe;
			
			float wx,wy;
			
			if(prop2 >= prop1){
				wx = (int)(wid * (prop2/prop1));
				wy = hei;
				px = (int) ((wid-wx)/2);
				py = 0;
			}else{
				wx = wid;
				wy = (int)(hei * (prop1/prop2));
				px = 0;
				py = (int) ((hei-wy)/2);
			}
	 }
	 
	 /**
	  * soundsLoaded is set before listing, so a later call, even with another subfolder, loads
	  * nothing. Each file is loaded as subfolder+file name under "audio/", so a non-empty
	  * subfolder needs a trailing slash.
	  */
	 public void loadSounds(String subfolder){
		 
		 if(!soundsLoaded){
			 soundsLoaded = true;
			 FileHandle[] list = null;
			 
			 
			 if(Gdx.app.getType() == Application.ApplicationType.Android || system == MaSystem.iOS){
				 list = Gdx.files.internal("audio/"+subfolder).list();
			 }else{
				 list = Gdx.files.internal("./bin/audio/"+subfolder).list();
			 }
			 
			 for (FileHandle f : list) {
				 loadSound(subfolder+f.name());
			 }
			 
			 if(list.length == 0){
				 Gdx.app.log("test", "no sounds");
			 }
		
		 }
	 }
	 
	 public static void setSound(boolean set){
	    	Preferences p = Gdx.app.getPreferences(prefix+"pref");
	    	p.putBoolean("soundOn", set);
	    	isSoundOn = set;
	    	p.flush();
	 }
	 
	 public static void setMusic(boolean set){
	    	Preferences p = Gdx.app.getPreferences(prefix+"pref");
	    	p.putBoolean("musicOn", set);
	    	isMusicOn = set;
	    	p.flush();
	 }
	 
	 /**
	  * setSound and setMusic flush their flag immediately but start or stop nothing. This method
	  * reads both flags back, defaulting to on, and resumes or stops the background track only
	  * when the music flag changed.
	  */
	 public void reloadDefaultPrefs(){
		Preferences p = Gdx.app.getPreferences(prefix+"pref"); 
	    isSoundOn = p.getBoolean("soundOn",true);
	    
	    boolean was = isMusicOn;
	    
	    isMusicOn = p.getBoolean("musicOn",true);
	    
	    if(!was && isMusicOn){
	    	resumeMusic();
	    }else if(was && !isMusicOn){
	    	stopMusic();
	    }
	    
	 }
	
	public static long getUnixtime(){
		 return System.currentTimeMillis()/1000;
	 }
	
	public void dispose() {
		if(sounds != null && sounds.size() > 0){
			Sound[] sounds2 = new Sound[sounds.size()+1];
			int i=0;
			for(Sound s: sounds.values()){
				if(i<sounds2.length){
					sounds2[i] = s;
					i++;
				}
			}
			
			for(i=sounds.size()-1;i>=0;i--){
				if(sounds2[i] != null){
					sounds2[i].dispose();
				}
			}
			sounds.clear();
		}
		if(music != null) music.dispose();
		if(music2 != null) music2.dispose();
    }

    public void pause() {
        stopMusic();
    }

    public void resize(int width, int height) {
    	
	}
    
    

    public static int MAX_FPS = 60; 	//DESIRED FRAME RATE
    public static int MAX_FRAME_SKIPS = 5;	//MAXIMUM NUMBER OF FRAMES TO BE SKIPPED
    public static int FRAME_PERIOD = 1000 / MAX_FPS;  	//THE FRAME PERIOD
    protected long    frame = 0;     	//FRAME BEING RENDERED BY UPDATES
    
    public long beginTime;                   //THE TIME AT THE BEGINNING OF UPDATES
    public long timeDiff;                     //THE DIFFERENCE IN TIME SINCE LAST UPDATES
    public long sleepTime;                    //TIME WE CAN SLEEP (NEGATIVE IF WE HAVE TO CATCH UP)
    public int framesSkipped;                //THE NUMBER OF FRAMES BEING SKIPPED

    public void resume() {
    	
    }

    /**
     * Counts calls per wall-clock second into lastFpsCount, and that count drives needsSleep.
     */
    public void render() {
    	TimeLogger.timeStart();
    	
    	beginTime = System.currentTimeMillis();
    	
    	if(startCount == 0) startCount = beginTime;
    	else{
    		if(beginTime - startCount > 1000){
    			startCount = beginTime;

    			lastFpsCount = fpsCount;
    			if(logThis){
    				if(needsSleep)Gdx.app.log("FPSLogger", "ns:"+fpsCount);
    				else Gdx.app.log("FPSLogger", fpsCount+"");
    				
    				fps.log();
    			}
    			
    	    	// At 60 fps, sleeping turns on above 65 frames in the last second and turns off at
    	    	// 60 or fewer, so counts from 61 to 65 keep the previous choice. Any other MAX_FPS
    	    	// always sleeps.
    	    	if(MAX_FPS == 60){
    	    		
    	    		if(fpsCount > MAX_FPS + 5){
    	    			needsSleep = true;
    	    		}
    	    		else if(fpsCount <= MAX_FPS){
    	    			needsSleep = false;
    	    		}
    	    	}else{
    	    		needsSleep = true;
    	    	}
    	    	
    			fpsCount = 0;
    		}
    	}
    	fpsCount ++;

        // sleepTime uses timeDiff from the previous call, measured after its render and before its
        // sleep: a 10 ms frame leaves 16 - 10 = 6 ms, because FRAME_PERIOD is 1000 / 60 in integer
        // division.
        framesSkipped = 0;              //RESET THE FRAMES SKIPPED
        
        /**
         * Calculate how long to wait until the next frame,
         * based on the time the previous frame took.
         */
        sleepTime = (int)(FRAME_PERIOD - (timeDiff));
        
        if(MAX_FPS == 30){
        	screen.update(frame++,0);
            screen.update(frame++,0);
            TimeLogger.gatherEventCount("30FRAMES");
        }else{
	            //UPDATE GAME STATE
            screen.update(frame++,0);
        	TimeLogger.gatherEventCount("NORMALUPDATE");
        }
        
        screen.render();
        timeDiff = System.currentTimeMillis() - (beginTime);
        
        if (sleepTime > 0) {
            try {
            	if(!needsSleep){
            		sleepTime = 0;
            	}else{
            		Thread.sleep(sleepTime);
            		TimeLogger.gatherEventCount("SLEEP");
            	}
            } catch (InterruptedException e) {}
        }
        
        // Extra updates run without drawing while the last frame was late. A 40 ms frame gives
        // -24, then -8 after one update and 8 after a second, so two run, with at most
        // MAX_FRAME_SKIPS.
        while (sleepTime < 0 && framesSkipped < MAX_FRAME_SKIPS) {
            if(MAX_FPS == 30){
            	screen.update(frame++,framesSkipped+1);
                screen.update(frame++,framesSkipped+1);
            }else{
            	//UPDATE GAME STATE (WITHOUT DRAWING)
                screen.update(frame++,framesSkipped+1);
            }
            
            sleepTime += FRAME_PERIOD;
            framesSkipped++;
        }
        
        TimeLogger.timeLog("FINISH");
    }

    // No translation is applied; the text is returned unchanged.
    public String gl(String s){
    	return s;
    }
    
    /**
     * With no handler these calls do nothing or return -1, -1f or "".
     */
    public void openUrl(String url){
    	if(handler != null){
    		handler.openUrl(url);
    	}
    }
    
    public void order(String tail){
    	if(handler != null){
    		handler.order(tail);
    	}
    }
    
    public int getIAnswer(){
    	if(handler != null){
    		return handler.getIAnswer();
    	}
    	return -1;
    }
    
    public float getFAnswer(){
    	if(handler != null){
    		return handler.getFAnswer();
    	}
    	return -1f;
    }
    
    public String getSAnswer(){
    	if(handler != null){
    		return handler.getSAnswer();
    	}
    	return "";
    }

    
    /**
     * An empty playing means no background track. musicvolume is kept while music is off and is
     * applied when resumeMusic creates the track.
     */
    public String playing = "";
    public float musicvolume = 1f;
    
    public void stopMusic(){
    	if (music != null) {
			music.stop();
    	}
    }
    
    public void setMusicVolume(float newvalue){
    	musicvolume = newvalue;
    	if (isMusicOn && music != null) {
			music.setVolume( musicvolume);
    	}
    }
    
    
	/* === SOUNDS === */
    
    public static HashMap<String, Sound> sounds = new HashMap<String, Sound>();

    /**
     * Keys are file names relative to "audio/", with ".ogg" turned into ".mp3" on iOS by play,
     * stop and load alike.
     */
    public static void stopAllSounds(){
    	for(String k: sounds.keySet()){
    		stopSound(k);
    	}
    }
    

    /**
     * Only this form checks mute, and both forms do nothing while isSoundOn is false.
     */
    public static void playSound(String name) {
    	if(!mute)
	    	playSound(name, 1.0f);
    }
    
    public static void playSound(String name, float volume) {
    	if(system == MaSystem.iOS) name = name.replace(".ogg", ".mp3");
    	if (isSoundOn) {
			if (sounds.containsKey(name)) sounds.get(name).play(volume);
			else Gdx.app.log("test","No sound:"+name);
    	}
    }
    
    
    public static void stopSound(String name) {
    	if(system == MaSystem.iOS) name = name.replace(".ogg", ".mp3");
    	if (isSoundOn) {
            if (sounds.containsKey(name)) sounds.get(name).stop();
        }
    }
    
    /**
     * Names already loaded are skipped. A failed load waits 200 ms and retries once, and a second
     * failure is only logged.
     */
    public static void loadSound(String name) {
    	if(system == MaSystem.iOS) name = name.replace(".ogg", ".mp3");
    	
    	
    	try{
	        if (!sounds.containsKey(name)) {
	                Sound sound = Gdx.app.getAudio().newSound(Gdx.files.internal("audio/"+name));
	                sounds.put(name, sound);
	        }
    	}catch(Exception e){
    		try{
    			Gdx.app.log("test","Problems loading sound:"+name);
	    		Thread.sleep(200);
	            Sound sound = Gdx.app.getAudio().newSound(Gdx.files.internal("audio/"+name));
	            sounds.put(name, sound);
    		}catch(Exception e2){
    			Gdx.app.log("test","Unable to load sound:"+name);
    		}
    	}
    }
    
    public Music music,music2;
    public void resumeMusic(){
    	if(playing.equals("")) return;
    	
    	if (music != null) {
			music.play();
    	}else{
    		try{
                music = Gdx.app.getAudio().newMusic(Gdx.files.internal(playing));
                music.setLooping(true);
				music.setVolume( musicvolume);

				music.play();
    		}catch(Exception e){
    			e.printStackTrace();
    		}
    	}
    }
    
    public void stopSoundMusic(){  
    	if (music2 != null) {
			music2.stop();
			music2.dispose();
			music2 = null;
		}
    }
    
    /**
     * music2 plays once at full volume regardless of isMusicOn. Any previous one is disposed
     * first, so a missing file leaves no second track.
     */
    public void loadSoundMusic(String name){
    	if(system == MaSystem.iOS && subsystem != MaSystem.Desktop) name = name.replace(".ogg", ".mp3");
    	
		if (music2 != null) {
			music2.stop();
			music2.dispose();
			music2 = null;
		}

		if(!Gdx.files.internal(name).exists()){
			Gdx.app.log("test","No music:"+name);
			return;
		}
		
		music2 = Gdx.app.getAudio().newMusic(Gdx.files.internal(name));
		music2.setVolume(1.0f);
		
		music2.play();

    }
    
    public void loadAndPlayMusic(String name){
    	if(system == MaSystem.iOS && subsystem != MaSystem.Desktop) name = name.replace(".ogg", ".mp3");
    	
    	// A new name disposes the old track, and starts the new one when music is on; the same name
    	// just resumes. The name is recorded even when music is off so it can start later.
    	if(!playing.equals(name)){
    		playing = name;
	    	if (music != null) {
				music.stop();
				music.dispose();
			}
	    	music = null;
			if(isMusicOn) resumeMusic();
    	}else if(isMusicOn && playing.equals(name)){
			resumeMusic();
		}
		playing = name;
		
    }
    
    public float getMusicPosition(){
    	if(isMusicOn && music != null){
    		return music.getPosition();
    	}else{
    		return -1;
    	}
    }
	
	public static boolean mute = false;
	
	
}
