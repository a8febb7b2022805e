/*
 * Connects the game to the desktop for URL opening and logging. The remaining answer and query
 * methods return fixed values: an empty string, zero or null.
 */
package com.ixbevik.cassy;

import com.badlogic.gdx.Gdx;

import ixbevik.lib.IActivityHandler;
import ixbevik.lib.MaApp;

import org.lwjgl.Sys;

public class DesktopHandler implements IActivityHandler {
    public DesktopHandler() {
    }

    @Override
    public void openUrl(String url) {
        // A fullscreen window first drops to windowed mode at 90% of the real screen size, then
        // the URL is opened.
        if (Gdx.graphics.isFullscreen()) {
            Gdx.graphics.setWindowedMode((int) (MaApp.realwi * 0.9f), (int) (MaApp.realhe * 0.9f));
        }
        Sys.openURL(url);
    }

    @Override
    public String getUrlString(String url) {
        return "";
    }

    @Override
    public int getIAnswer() {
        return 0;
    }

    @Override
    public String getSAnswer() {
        return null;
    }

    @Override
    public float getFAnswer() {
        return 0;
    }

    @Override
    public void order(String tail) {
        // Only tails that begin with a colon are logged; all other orders are ignored.
        if (tail.startsWith(":")) Gdx.app.log("info", tail);
    }
}
