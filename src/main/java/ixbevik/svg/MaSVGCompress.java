/*
 * Writes a drawing in the pak format that MaSVGClean.loadPak reads. save writes the magic and
 * version, then runs load on the source file. Records are written through the map-based new*
 * overrides, and each of them calls start first, so width and height come before the first record.
 * Attribute values go through hashValue, so repeats become back references. Any write error sets
 * failed, and the source is deleted only while failed stays false.
 */
package ixbevik.svg;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;

public class MaSVGCompress extends MaSVGClean {
	
	File target;
	BufferedOutputStream bos;
	/**
	 * Version 1 tells the reader that width and height floats precede the records.
	 */
	int version = 1;
	
	boolean started = false;
	
	/**
	 * Writes the dimensions once per save; a source that yields no records leaves only the 7-byte
	 * header.
	 */
	public void start(){
		if (!started){
			putFloat(SVGWidth);
			putFloat(SVGHeight);
			started = true;
		}
	}
	
	/** Set when a write fails, so the source is kept. */
	boolean failed = false;

	public void save(String from, String to){
		try {
			failed = false;
			started = false;
			// Resetting started and values keeps a second save from skipping the dimensions or
			// pointing back into the previous file's values.
			values.clear();
			FileHandle saving = new FileHandle(to);
			target = saving.file();
			if (target.isFile()){
				target.delete();
			}
			target.createNewFile();
			bos = new BufferedOutputStream(new FileOutputStream(target));
			// The 7-byte header is the letters p, a, k followed by the version as a 4-byte
			// big-endian int.
			bos.write(ByteBuffer.allocate(7).put((byte)'p').put((byte)'a').put((byte)'k').putInt(version).array());
			
			load(new FileHandle(from));
			bos.flush();
			bos.close();
			FileHandle opening = new FileHandle(from);
			// An exception thrown in this method also skips the deletion.
			if (!failed) opening.delete();
		} catch (Exception e){
			e.printStackTrace();
			try { if (bos != null) bos.close(); } catch (Exception e2) { e2.printStackTrace(); }
		}
	}
	
	public void putFloat(float f){
		if (bos==null)return;
		try {
			bos.write(ByteBuffer.allocate(4).putFloat(f).array());
		} catch (Exception e){
			e.printStackTrace();
			failed = true;
		}
	}
	
	public void putVector2(Vector2 v){
		if (bos==null)return;
		try {
			bos.write(ByteBuffer.allocate(4).putFloat(v.x).array());
			bos.write(ByteBuffer.allocate(4).putFloat(v.y).array());
		} catch (Exception e){
			e.printStackTrace();
			failed = true;
		}
	}
	
	public void putColor(Color v){
		if (bos==null)return;
		try {
			bos.write(ByteBuffer.allocate(4).putFloat(v.r).array());
			bos.write(ByteBuffer.allocate(4).putFloat(v.g).array());
			bos.write(ByteBuffer.allocate(4).putFloat(v.b).array());
			bos.write(ByteBuffer.allocate(4).putFloat(v.a).array());
		} catch (Exception e){
			e.printStackTrace();
			failed = true;
		}
	}
	
	public void putVector2Array(Array<Vector2> v){
		if (bos==null)return;
		try{
			bos.write(ByteBuffer.allocate(4).putInt(v.size).array());
			for (int i=0; i<v.size; i++){
				putVector2(v.get(i));
			}
		} catch (Exception e){
			e.printStackTrace();
			failed = true;
		}
	}
	
	/**
	 * Mirror of getKey: title is written as t and name as n.
	 */
	public void putKey(String s){
		if (s.equals("title")){
			putString("t");
		} else if (s.equals("name")){
			putString("n");
		} else {
			putString(s);
		}
	}
	
	/**
	 * UTF-8 bytes followed by one zero byte, which is the terminator getString reads up to.
	 */
	public void putString(String s){
		if (bos==null)return;
		try{
			bos.write(s.getBytes("utf-8"));
			bos.write(ByteBuffer.allocate(1).put((byte)0).array());
		} catch (Exception e){
			e.printStackTrace();
			failed = true;
		}
	}
	
	/**
	 * The first time a value is seen it is returned as is and added to values; after that, a back
	 * quote and its index are returned. Writing a, b, a gives a, b, `0, comparing with equals.
	 */
	public String hashValue(String v){
		if (!values.contains(v, false)){
			values.add(v);
			return v;
		} else {
			return "`"+values.indexOf(v, false);
		}
	}
	
	/**
	 * Entry order does not matter to the reader, but values pass through hashValue in write order,
	 * so both tables grow alike.
	 */
	public void putAttributes(HashMap<String, String> a){
		if (bos==null)return;
		try {
			bos.write(ByteBuffer.allocate(4).putInt(a.keySet().size()).array());
			Iterator<String> it = a.keySet().iterator();
			while (it.hasNext()){
				String s = it.next();
				putKey(s);
				putString(hashValue(a.get(s)));
			}
		} catch (Exception e){
			e.printStackTrace();
			failed = true;
		}
	}
	
	/**
	 * Record layout: type byte i, then x, y, width, height and rotation as floats, then the
	 * attributes; rectangles use r and text uses t.
	 */
	public void newImage(float x, float y, float width, float height, float rotation, HashMap<String, String> attributes){
		if (bos==null)return;
		start();
		try {
			bos.write(ByteBuffer.allocate(1).put((byte)'i').array());
			
			bos.write(ByteBuffer.allocate(4).putFloat(x).array());
			bos.write(ByteBuffer.allocate(4).putFloat(y).array());
			bos.write(ByteBuffer.allocate(4).putFloat(width).array());
			bos.write(ByteBuffer.allocate(4).putFloat(height).array());
			bos.write(ByteBuffer.allocate(4).putFloat(rotation).array());
			
			putAttributes(attributes);
			
		} catch (Exception e){
			e.printStackTrace();
			failed = true;
		}
	}
	
	public void newRect(float x, float y, float width, float height, float rotation, HashMap<String, String> attributes){
		if (bos==null)return;
		start();
		try {
			bos.write(ByteBuffer.allocate(1).put((byte)'r').array());
			
			bos.write(ByteBuffer.allocate(4).putFloat(x).array());
			bos.write(ByteBuffer.allocate(4).putFloat(y).array());
			bos.write(ByteBuffer.allocate(4).putFloat(width).array());
			bos.write(ByteBuffer.allocate(4).putFloat(height).array());
			bos.write(ByteBuffer.allocate(4).putFloat(rotation).array());
			
			putAttributes(attributes);
			
		} catch (Exception e){
			e.printStackTrace();
			failed = true;
		}
	}
	
	public void newText(float x, float y, float width, float height, float rotation, Color color, HashMap<String, String> attributes){
		if (bos==null)return;
		start();
		try {
			bos.write(ByteBuffer.allocate(1).put((byte)'t').array());
			bos.write(ByteBuffer.allocate(4).putFloat(x).array());
			bos.write(ByteBuffer.allocate(4).putFloat(y).array());
			bos.write(ByteBuffer.allocate(4).putFloat(width).array());
			bos.write(ByteBuffer.allocate(4).putFloat(height).array());
			bos.write(ByteBuffer.allocate(4).putFloat(rotation).array());
			putColor(color);
			putAttributes(attributes);
		} catch (Exception e){
			e.printStackTrace();
			failed = true;
		}
	}
	
	/**
	 * Type p, then the point count with its x/y pairs, then the attributes.
	 */
	public void newPath(Array<Vector2> path, HashMap<String, String> attributes){
		if (bos==null)return;
		start();
		try {
			bos.write(ByteBuffer.allocate(1).put((byte)'p').array());
			putVector2Array(path);
			putAttributes(attributes);
		} catch (Exception e){
			e.printStackTrace();
			failed = true;
		}
	}
}
