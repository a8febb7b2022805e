package ixbevik.svg;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.XmlReader;

import ixbevik.lib.MaFileCache;
import ixbevik.lib.simple.MsiLog;

public abstract class SoveryCached extends Sovery{
   
    /**
     * if  file is in cache then load it as it is, otherwise use default file loading
     */
     @Override
     public void load(String loadPath){
        // A cache hit skips file I/O entirely; the cached value must be a parsed
        // XmlReader.Element, or the cast below throws ClassCastException.
        if(MaFileCache.has(loadPath)){
            
            MsiLog.log("fromString:"+loadPath);
            long start= System.currentTimeMillis();
            
            loadFromString( (XmlReader.Element) MaFileCache.get(loadPath) );
            MsiLog.log("loadedIn:"+(System.currentTimeMillis() - start) );
        }else{
            // On a cache miss, the path is resolved as an internal asset file.
            load( Gdx.files.internal(loadPath));
        
        }
    }
    
    
}
