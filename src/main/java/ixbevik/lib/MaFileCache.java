/*
 * Caches file contents in a static map keyed by internal path and loads each path at most once.
 * load picks the stored form by extension: an .svg file becomes a parsed XML element, a .pak file
 * raw bytes, and anything else a string. get loads on demand and returns an Object that the caller
 * must cast.
 */
package ixbevik.lib;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.XmlReader;

import java.util.HashMap;

import ixbevik.lib.simple.MsiLog;

public class MaFileCache {
    static HashMap<String, Object> files = new HashMap<String,Object>();
    
    public MaFileCache(){
        files = new HashMap<String,Object>();
    }
    
    /**
     * A parse failure is logged and yields an empty element named a instead of throwing.
     */
    public static XmlReader.Element loadSVG(FileHandle source){
        XmlReader xr = new XmlReader();
        XmlReader.Element lev = new XmlReader.Element("a", null);
        try {
			lev = xr.parse(source);
		} catch (Exception e) {
			Gdx.app.log("test", "Error loading "+source);
		}
        return lev;
    }

    /**
     * Reports only what is already cached; it does not trigger a load.
     */
    public static boolean has(String level) {
        if (!files.containsKey(level)) return false;
        return true;
    }
    
    public static void load(String level) {
        if (!files.containsKey(level)) {
            if (Gdx.files.internal(level) == null) {
                MsiLog.log("Can't read: " + level);
                return;
            }
            if (!Gdx.files.internal(level).exists()) {
                MsiLog.log("File doesn't exist: " + level);
                return;
            }
            MsiLog.log("loading:"+level);
            if (level.endsWith(".svg")) {
            	files.put(level, loadSVG( Gdx.files.internal(level)));
            }else if (level.endsWith(".pak")) {
                files.put(level, Gdx.files.internal(level).readBytes());
            } else {
                files.put(level, Gdx.files.internal(level).readString());
            }
        }
    }

    /**
     * A path that can't be loaded yields an empty string rather than null.
     */
    public static Object get(String level) {
        load(level);
        if (!files.containsKey(level)) {
            MsiLog.log("Error opening: " + level);
            return "";
        }

        return files.get(level);
    }

    /**
     * Lists the folder from the internal root on Android and iOS and from ./bin otherwise. Each
     * entry is loaded under root followed directly by the file name, with no separator added.
     */
    public static void loadFolder(String root) {
        FileHandle[] list = null;
        MsiLog.log("CacheFolder:", root);

        if (Gdx.app.getType() == Application.ApplicationType.Android || MaApp.system == MaSystem.iOS) {
            list = Gdx.files.internal(root + "/").list();
        } else {
            list = Gdx.files.internal("./bin/" + root + "/").list();
        }
        for (FileHandle f : list) {
            load(root + f.name());
        }
    }

}
