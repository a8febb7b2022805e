/*
 * Holds one player slot's controller choice and custom mappings, and persists them in a shared
 * libGDX Preferences store under keys built from the slot number and a suffix. save writes every
 * field and flushes; load clears the list and rebuilds it from the saved count.
 */
package ixbevik.lib;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;

public class MaControllerSetting {
    public int type = -1;
    public int controllerNumber = -1;
    public int portrait = 0;
    public boolean ready = false;
    public Array<MaControllerCustomMap> map = new Array<MaControllerCustomMap>();

    /**
     * Pads the list with new entries up to count; it never removes any.
     */
    public void create(int count){
        while(map.size < count){
            map.add(new MaControllerCustomMap());
        }
    }

    /**
     * Example keys are CON1t for the type of slot 1 and CON1m0bc for the button code of entry 0.
     * Controller types are stored by ordinal.
     */
    public void save(int nr) {
        Preferences p = Gdx.app.getPreferences(MaApp.prefix+"pref");
        p.putInteger("CON" +nr+ "t",type);
        p.putInteger("CON" +nr+"cnn",controllerNumber);
        p.putInteger("CON" +nr+"s",map.size);
        for(int i=0; i < map.size; i++){
            MaControllerCustomMap m=  map.get(i);
            p.putInteger("CON" +nr+ "m"+i+"bc",m.buttonCode);
            p.putInteger("CON" +nr+ "m"+i+"cn",m.controllerNumber);
            p.putInteger("CON" +nr+ "m"+i+"ct",m.controllerType.ordinal());
            p.putInteger("CON" +nr+ "m"+i+"di",m.direction);
            p.putInteger("CON" +nr+ "m"+i+"ty",m.type);
        }
        p.flush();
    }

    public void load(int nr) {


        Preferences p = Gdx.app.getPreferences(MaApp.prefix+"pref");
        // This is the default when nothing is saved: -1 for slot 0 and -2 for any other slot.
        if(nr==0) type = -1; else type = -2;
        type = p.getInteger("CON"+nr+"t",type);
        controllerNumber = p.getInteger("CON" +nr+"cnn",controllerNumber);
        map.clear();
        int s= p.getInteger("CON" +nr+"s",0);
        for(int i=0; i < s; i++){
            MaControllerCustomMap m= new MaControllerCustomMap();
            m.buttonCode = p.getInteger("CON" +nr+ "m"+i+"bc",m.buttonCode);
            m.controllerNumber = p.getInteger("CON" +nr+ "m"+i+"cn",m.controllerNumber);
            try{
                // An ordinal outside the enum's range throws; the exception is swallowed and the
                // entry keeps its default type.
                m.controllerType = MaControllerType.values()[p.getInteger("CON" +nr+ "m"+i+"ct",m.controllerType.ordinal())];
            }catch (Exception e){}
            m.direction = p.getInteger("CON" +nr+ "m"+i+"di",m.direction);
            m.type = p.getInteger("CON" +nr+ "m"+i+"ty",m.type);
            map.add(m);
        }
    }
}
