/*
 * Sets up the game app: it creates the CassyGame screen, keeps the shared MaApp screen metrics in
 * step on resize, and loads sounds on a background thread. dispose waits for that thread before
 * the base class tears down.
 */
package ixbevik.cassy;

import com.badlogic.gdx.Gdx;

import ixbevik.lib.IActivityHandler;
import ixbevik.lib.MaApp;
import ixbevik.lib.simple.MsiApp;
import ixbevik.lib.simple.MsiLog;

public class CassyApp extends MsiApp {
    SoundLoader loader;
    Thread loaderThread;
    public CassyApp(IActivityHandler handler) {
        super(handler, "ca");
    }
    @Override
    public void resize(int width,int height) {
        MaApp.realwi=width;
        MaApp.realhe=height;

        MsiLog.log("RESIZE:wi",MaApp.realwi);
        MsiLog.log("RESIZE:he",MaApp.realhe);

        // realwi and realhe must be set before this call, which recomputes the px and py offsets
        // from them.
        MaApp.calculatePxy();

        // The stage viewport is recentred first, then its camera is shifted by the new px and py
        // offsets.
        screen.stage.getViewport().update(width,height,true);
        if(screen instanceof CassyGame){
            // The game stage, when present, is resized without centring its camera.
            if(((CassyGame)screen).stGame!=null){
                ((CassyGame)screen).stGame.getViewport().update(width,height,false);
            }
        }
        screen.stage.getCamera().translate(MaApp.px, MaApp.py, 0f);
    }

    @Override
    public void loadSounds() {
        loader = new SoundLoader();
        loaderThread = new Thread(loader);
        loaderThread.start();
    }
    public class SoundLoader implements Runnable {
        /**
         * Volatile so that dispose, on another thread, sees the flag written by the loader thread.
         */
        volatile boolean finished = false;

        @Override
        public void run() {
            Gdx.app.log("test", "loadingSounds");
            // The call goes to the loadSounds overload that takes a string, not the no-argument
            // override that starts this thread.
            CassyApp.this.loadSounds("");
            finished = true;
            Gdx.app.log("test", "finishedLoadingSounds");
        }
    }

    @Override
    public void dispose() {
        // Joining an unfinished loader keeps super.dispose from running while sounds are still
        // loading.
        if(loader!= null && !loader.finished){
            try {
                // wait for the sound loading thread to finish
                loaderThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        super.dispose();
    }


    @Override
    public void createScreen() {
        screen=new CassyGame(this);
    }

    @Override
    public String gl(String s) {
        return screen.gl(s);
    }
}
