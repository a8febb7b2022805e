/*
 * Holds named maps of functions, variables, localized strings and nested HermesObject children,
 * forming a tree through the objects map. clear empties the functions, variables and children maps
 * and leaves locale entries in place.
 */
package ixbevik.hermes;

import com.badlogic.gdx.Preferences;

import java.util.HashMap;

import ixbevik.lib.MaSaveable;


public class HermesObject implements  MaSaveable{

    public HashMap<String,String> functions = new HashMap<String, String>();
    public HashMap<String,Object> variables = new HashMap<String,Object>();
    public HashMap<String,String> locale = new HashMap<String,String>();
    public HashMap<String,HermesObject> objects = new HashMap<String, HermesObject>();

    public void clear(boolean onlyLocal){
        functions.clear();variables.clear();
        objects.clear();
    }


    @Override
    public void save(Preferences prefs, String prefix) {

    }

    @Override
    public void load(Preferences prefs, String prefix) {

    }
}
