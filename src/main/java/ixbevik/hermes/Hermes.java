/*
 * Reads key-to-translation tables from internal asset files into the locale map and answers
 * lookups from it. isPresent checks which asset files exist and sets the static localeOnly flag.
 * init then fills the map with the English table first and the app locale's table second, so the
 * later entry wins for a shared key. gl returns the stored translation, or the key itself when
 * none is stored.
 */
package ixbevik.hermes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.HashMap;

import ixbevik.lib.MaApp;
import ixbevik.lib.MaSaveable;
import ixbevik.lib.simple.Msi;
import ixbevik.lib.simple.MsiLog;


public class Hermes implements MaSaveable{

    public HashMap<String,String>locale = new HashMap<String,String>();

    public static boolean localeOnly = false;

    public static boolean isPresent(){
        // Reset first so a repeat call reflects the current files; it is left false only when
        // hermes/global.hermes exists.
        localeOnly=false;
        if(Gdx.files.internal("hermes/global.hermes").exists()){
            return true;
        }
        else if(Gdx.files.internal("locale/global.en").exists()) {
            localeOnly=true;
            return true;
        }
        else if(Gdx.files.internal("locale/global."+MaApp.locale).exists()){
            MsiLog.log("hermes: locale");
            localeOnly=true;
            return true;
        }
        else {
            MsiLog.log("hermes: nope");
            return false;
        }
    }

    public void init(){
        loadData("hermes/global.hermes");
        loadLocale("locale/global.en");
        // Skipping "en" avoids reading the English table twice; any other locale overwrites
        // English entries key by key.
        if(!MaApp.locale.equals("en")){
            loadLocale("locale/global."+MaApp.locale);
        }

    }

    public void update(){
    }


    public void loadData(String file){
        if(!Gdx.files.internal(file).exists())return;

    }

    public void loadLocale(String file){
        if(!Gdx.files.internal(file).exists())return;

        FileHandle handle = Gdx.files.internal(file);
        String text = handle.readString("UTF-8");
        MsiLog.log(text);
        if(text!=null){
            // With Windows line endings each line keeps a trailing carriage return, which
            // loadLocaleLine strips with trim.
            String[] lines = text.split("\n");

            for(int i =0; i<lines.length; i++){
                loadLocaleLine(lines[i]);
            }
        }


    }

    // Each line has the form "key|translation"
    public void loadLocaleLine(String line){
        // The pipe is escaped because split takes a regex; "title | Hello " stores title -> Hello,
        // while a line with no pipe or a blank translation is skipped.
        String[] vals = line.split("\\|");
        if(vals.length>1 && !vals[1].trim().equals(""))locale.put(vals[0].trim(),vals[1].trim());
    }

    public String gl(String in){
        if(locale.containsKey(in)){
            return locale.get(in);
        }
        else {
            return in;
        }
    }

    public void action(String action, Actor ac, Msi game){
        game.action(ac,action);
    }



    @Override
    public void save(Preferences prefs, String prefix) {

    }

    @Override
    public void load(Preferences prefs, String prefix) {

    }
}
