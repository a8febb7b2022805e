package com.ixbevik.cassy;

import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

import java.util.Locale;

import ixbevik.cassy.CassyApp;
import ixbevik.lib.MaApp;
import ixbevik.lib.MaAppEssential;
import ixbevik.lib.MaHelper;
import ixbevik.lib.MaSystem;

public class DesktopStarter {
    static LwjglApplication app;

    public static void main(String[] args) {
        int width = 1920; // 16:9 default
        int height = 1080;
        int px = 0, py = 0;
        // here we calculate the px and py variables
        float wid, hei;
        // The game is laid out for 1280x800; px and py shift the view so that frame stays centred.
        wid = 1280f;
        hei = 800f;
        float prop1 = wid / hei; // proportion of game
        float prop2 = (float) width / height; // proportion of screen
        // if the screen is more wide than the game frame
        // for example wide screen & tall phone
        if (prop2 >= prop1) {
            // we want the make the proportion the same like in the game:
            float wx = (int) (wid * prop2 / prop1);
            px = (int) ((wid - wx) / 2);
            py = 0;
        } else {
            // if the screen is more tall than the game frame
            // for example tall screen & wide phone
            // we want the make the proportion the same like in the game:
            float wy = (int) (hei * prop1 / prop2);
            px = 0;
            py = (int) ((hei - wy) / 2);
        }
        LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
        config.fullscreen = false;
        config.title = "Mini's Magic World";
        config.width = width;
        config.height = height;
        config.resizable = true;

        CassyApp mowl = new CassyApp(new DesktopHandler());
        Locale l = Locale.getDefault();
        MaAppEssential.locale = l.getLanguage();
        // The system is fixed to GooglePlay, so the desktop branches below never run and the plain
        // windowed config is used.
        MaApp.system = MaSystem.GooglePlay;
        MaApp.subsystem = MaSystem.Desktop;
        MaApp.width = 1280f; //Level size
        MaApp.height = 800f;
        MaApp.realwi = width;
        MaApp.realhe = height;
        MaApp.px = px;
        MaApp.py = py;
        MaApp.xdpi = 1f;
        MaApp.ydpi = 1f;
        MaApp.density = 1;

        if (MaApp.system == MaSystem.Ubuntu || MaApp.system == MaSystem.Windows || MaApp.system == MaSystem.MacOS) {

            // If there are command-line arguments: width, height, fullscreen flag
            if (args.length > 2) {
                width = 1920;
                height = 1080;
                int w = MaHelper.getInt(args[0]);
                int h = MaHelper.getInt(args[1]);
                int s = MaHelper.getInt(args[2]);
                LwjglApplicationConfiguration.getDesktopDisplayMode();
                // size
                config.width = w;
                config.height = h;
                // fullscreen
                if (s == 0) config.fullscreen = false;
                else config.fullscreen = true;

                config.vSyncEnabled = true;
                config.resizable = false;
                MaApp.realwi = w;
                MaApp.realhe = h;
                // Offsets are recomputed from the size given on the command line, replacing the
                // values worked out above.
                MaApp.calculatePxy();
                app = new LwjglApplication(mowl, config);
            } else {
                // Without arguments the game goes fullscreen at the desktop's current resolution.
                Graphics.DisplayMode m = LwjglApplicationConfiguration.getDesktopDisplayMode();
                config.fullscreen = true;
                config.vSyncEnabled = true;
                config.resizable = true;
                config.useHDPI = true;
                config.width = m.width;
                config.height = m.height;
                MaApp.realwi = m.width;
                MaApp.realhe = m.height;
                MaApp.calculatePxy();
                app = new LwjglApplication(mowl, config);
            }

        } else {
            app = new LwjglApplication(mowl, config);
        }
    }


}
