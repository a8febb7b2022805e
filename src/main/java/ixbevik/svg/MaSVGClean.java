/*
 * Turns parsed SVG elements into flat string-keyed attribute maps, and also reads the binary pak
 * form of a drawing. For XML input, the Element-based newImage/newRect/newText/newPath overrides
 * collect attributes with getAttributes(Element) and pass the map to the abstract map-based
 * callbacks that subclasses implement. load falls back to loadPak when the internal SVG is
 * missing, and loadPak feeds records to the same callbacks, so a subclass sees one interface for
 * either source. The values list holds each literal attribute value read so far, so later records
 * can refer to it by index.
 */
package ixbevik.svg;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader.Element;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;

import ixbevik.lib.MaFileCache;
import ixbevik.lib.simple.MsiLog;

public abstract class MaSVGClean extends MaSVGCompressed{
	
	/**
	 * Numbers repeated parent titles in call order using the shared parenttitlecounter: the first
	 * call for a title gets suffix 0 and each later call adds 1, so three elements under "door"
	 * give door0, door1, door2. It returns "" when the map has no parenttitle, and the counts last
	 * until clearTitleCounter.
	 */
	public String getNameByGroup(HashMap<String,String> attributes){
		if (!attributes.containsKey("parenttitle"))return "";
		if (parenttitlecounter==null)parenttitlecounter= new HashMap<String,Integer>();
		String title = attributes.get("parenttitle");
		if (parenttitlecounter.containsKey(title)){
			parenttitlecounter.put(title, parenttitlecounter.get(title)+1);
		} else {
			parenttitlecounter.put(title, 0);
		}
		title += parenttitlecounter.get(title);
		return title;
	}
	
	public abstract void newImage(float x, float y, float width, float height, float rotation, HashMap<String, String> attributes);
	public abstract void newRect(float x, float y, float width, float height, float rotation, HashMap<String, String> attributes);
	public abstract void newText(float x, float y, float width, float height, float rotation, Color color, HashMap<String, String> attributes);
	public abstract void newPath(Array<Vector2> path, HashMap<String, String> attributes);
	
	@Override
	public void newImage(String name, Element el, float x, float y,	float width, float height, float rotation) {
		// The caller's name is added to the map collected from the element before handing off.
		HashMap<String, String> attr = getAttributes(el);
		attr.put("name", name);
		newImage(x, y, width, height, rotation, attr);
	}
	
	@Override
	public void newRect(String name, Element el, float x, float y,
			float width, float height, float rotation) {
		HashMap<String, String> attr = getAttributes(el);
		attr.put("name", name);
		// The fill colour string comes from the element's own style attribute, with parent lookup
		// off, and is passed on under the color key.
		String color = getColor(getAttribute(el, "style","", false));
		attr.put("color", color);
		newRect(x, y, width, height, rotation, attr);
	}

	@Override
	public void newText(String text, Element el, float x, float y,
			float width, float height, float rotation, Color color) {
		HashMap<String, String> attr = getAttributes(el);
		attr.put("text", text);
		newText(x, y, width, height, rotation, color, attr);
	}

	@Override
	public void newPath(Array<Vector2> path, Element el, String title) {
		HashMap<String, String> attr = getAttributes(el);
		newPath(path, attr);
	}
	
	public String getAttribute(HashMap<String, String> attributes, String name, String defaultValue){
		if (attributes==null)return defaultValue;
		if (attributes.containsKey(name)){
			return attributes.get(name);
		} else {
			return defaultValue;
		}
	}
	
	/**
	 * Builds a fresh map in which title is always stored, even when empty, while every other key
	 * is stored only when its value is non-empty.
	 */
	public HashMap<String, String> getAttributes(Element el){
		HashMap<String,String> attr= new HashMap<String,String>();
		Element descElement = getChild(el,"desc");
		if (descElement!=null){
			attr.put("desc",descElement.getText().trim());
		}
		attr.put("title", getTitle(el));
		// With parent set, an element inherits a handler from its parent or grandparent when it
		// has none of its own.
		putIfNotNull(attr, "onload",getAttribute(el, "onload", "", true));
		putIfNotNull(attr, "onfocusin",getAttribute(el, "onfocusin", "", true));
		putIfNotNull(attr, "onfocusout",getAttribute(el, "onfocusout", "", true));
		putIfNotNull(attr, "onclick",getAttribute(el, "onclick", "", true));
		putIfNotNull(attr, "onmousemove", getAttribute(el, "onmousemove", "", true));
		putIfNotNull(attr, "onmouseover",getAttribute(el, "onmouseover", "", true));
		putIfNotNull(attr, "onmouseout",getAttribute(el, "onmouseout", "", true));
		putIfNotNull(attr, "onmouseup",getAttribute(el, "onmouseup", "", true));
		putIfNotNull(attr, "onmousedown", getAttribute(el, "onmousedown", "", true));
		putIfNotNull(attr, "opacity", getAttributeValue(el, "style", "opacity", ""));
		putIfNotNull(attr, "layer", getLayerName(el));
		// Leaving parenttitle out when it is empty is what makes getNameByGroup(HashMap) return ""
		// for elements outside a titled group.
		String pt = getParentTitle(el);
		if (!pt.equals("")){
			putIfNotNull(attr, "parenttitle", pt);
		}
		return attr;
	}
	
	/**
	 * Stores the value only when it is not the empty string; data must be non-null because equals
	 * is called on it.
	 */
	public void putIfNotNull(HashMap<String, String> attr, String name, String data){
		if (!data.equals("")){
			attr.put(name, data);
		}
	}
	
	@Override
	public void load(String name){
		// The internal SVG is used when present; otherwise, for example, maps/level.svg is read as
		// maps/level.pak.
		FileHandle f = Gdx.files.internal(name);
		if (f.exists()){
			super.load(name);
		} else {
			name = name.replace(".svg", ".pak");
			loadPak(name);
		}
	}
	
	
	/**
	 * Decoder-side value table, which must grow in exactly the order the writer's hashValue added
	 * values, so it is cleared before each pak is read.
	 */
	Array<String> values = new Array<String>();
	
	/**
	 * Reverses the writer's key abbreviation: t becomes title, n becomes name, and any other key
	 * is returned as read.
	 */
	public String getKey(InputStream in){
		String s = getString(in);
		if (s.equals("t")) return "title";
		if (s.equals("n")) return "name";
		return s;
	}
	
	public String getHashString(InputStream in){
		String s = getString(in);
		
		// a value starting with ` refers back to an earlier value by its index
		if (s.length()>0 && s.charAt(0)=='`'){
			int poz = getInt(s.substring(1));
			// An index beyond the table yields "" rather than an exception: after a and b are
			// read, `1 gives b and `5 gives "".
			if (poz<values.size){
				return values.get(poz);
			} else {
				return "";
			}
		} else {
			// Only literal values enter the table, and back references never do, which keeps the
			// indices in step with the writer.
			values.add(s);
			return s;
		}
		
	}
	
	/**
	 * Reads bytes until a zero byte, so a string cannot contain one. The bytes are decoded with
	 * the platform default charset, and any failure yields "".
	 */
	public String getString(InputStream in){
		if (in==null)return "";
		try {
			Array<Byte> ch = new Array<Byte>();
			byte[] buffer = new byte[1];
			while (true){
				in.read(buffer);
				if (buffer[0]==0)break;
				ch.add(buffer[0]);
			}
			buffer = new byte[ch.size];
			for (int i=0; i<ch.size; i++){
				buffer[i]=ch.get(i);
			}
			return new String(buffer);
		} catch (Exception e){
			e.printStackTrace();
			return "";
		}
	}
	
	/**
	 * Reads a 4-byte big-endian pair count (ByteBuffer's default order), then that many key/value
	 * strings. Values are resolved through getHashString. A count of 0 gives an empty map, and an
	 * exception gives null.
	 */
	public HashMap<String, String> getAttributes(InputStream in){
		if (in==null)return null;
		try {
			byte[] buffer = new byte[4];
			in.read(buffer);
			int size = ByteBuffer.wrap(buffer).getInt();
			HashMap<String, String> at = new HashMap<String, String>();
			for (int i=0; i<size; i++){
				
				String key = getKey(in);
				String s = getHashString(in);
				at.put(key, s);
			}
			return at;
		} catch (Exception e){
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Reads four floats in r, g, b, a order, matching putColor; a null stream or a failure gives
	 * opaque white.
	 */
	public Color getColor(InputStream in){
		if (in==null){
			return new Color(1f,1f,1f,1f);
		}
		try {
			byte[] buffer = new byte[4];
			in.read(buffer);
			float r=ByteBuffer.wrap(buffer).getFloat();
			
			in.read(buffer);
			float g=ByteBuffer.wrap(buffer).getFloat();
			
			in.read(buffer);
			float b=ByteBuffer.wrap(buffer).getFloat();
			
			in.read(buffer);
			float a=ByteBuffer.wrap(buffer).getFloat();
			
			return new Color(r,g,b,a);
		} catch (Exception e){
			e.printStackTrace();
			return new Color(1f,1f,1f,1f);
		}
	}
	
	/**
	 * Reads a 4-byte point count, then that many x/y float pairs; returns null on a null stream or
	 * a failure.
	 */
	public Array<Vector2> getVector2Array(InputStream in){
		if (in==null)return null;
		try {
			Array<Vector2> a = new Array<Vector2>();
			byte[] buffer = new byte[4];
			in.read(buffer);
			int size = ByteBuffer.wrap(buffer).getInt();
			for (int i=0; i<size; i++){
				a.add(getVector2(in));
			}
			return a;
		} catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	public Vector2 getVector2(InputStream in){
		if (in==null)return new Vector2(0,0);
		try {
			byte[] buffer = new byte[4];
			in.read(buffer);
			float x = ByteBuffer.wrap(buffer).getFloat();
			in.read(buffer);
			float y = ByteBuffer.wrap(buffer).getFloat();
			return new Vector2(x,y);
		} catch (Exception e){
			e.printStackTrace();
		}
		return new Vector2(0,0);
	}
	
	public void loadPak(String name){
		// Clearing first makes back-reference indices start at 0 for this file.
		values.clear();
		try {
			InputStream in;
			// Bytes already held in MaFileCache under this name take precedence over the internal
			// file.
			if (MaFileCache.has(name)){
				MsiLog.log("fromBytes:"+name);
				in = new ByteArrayInputStream((byte[])MaFileCache.get(name));
			} else {
				FileHandle file = Gdx.files.internal(name);
				in = file.read();
			}
			byte[] buffer = new byte[3];
			in.read(buffer);
			String s = new String(buffer);
			// A wrong magic closes the stream and returns before onFinish is reached.
			if (!s.equals("pak")){
				Gdx.app.log("test", "Corrupted PAK file.");
				in.close();
				return;
			}
			buffer = new byte[4];
			in.read(buffer);
			int v = ByteBuffer.wrap(buffer).getInt();
			MsiLog.log("pakLOADERv"+v);
			// Only version 1 carries SVGWidth and SVGHeight; version 0 goes straight to the
			// records.
			if (v==1){
				buffer = new byte[4];
				in.read(buffer);
				SVGWidth = ByteBuffer.wrap(buffer).getFloat();
				
				buffer = new byte[4];
				in.read(buffer);
				SVGHeight = ByteBuffer.wrap(buffer).getFloat();
				
				MsiLog.log("wi"+SVGWidth);
				MsiLog.log("wi"+SVGHeight);
			}
			
			// Any other version reads no records but still closes the stream and reaches onFinish.
			if (v==0 || v==1){
				while (true){
					float width, height, x, y, rotation;
					Color color;
					HashMap<String, String> attributes;
					Array<Vector2> path;
					
					buffer = new byte[1];
					int v2=in.read(buffer);
					// End of stream (-1) is the loop's only break.
					if (v2==-1)break;
					
					// Each element starts with one type byte; i, r and t carry x, y, width, height
					// and rotation as floats, t adds a color, p carries a point list, and all end with
					// attributes.
					char type = (char)buffer[0];
					if (type == 'i'){ // Image
						buffer = new byte[4];
						in.read(buffer);
						x = ByteBuffer.wrap(buffer).getFloat();
						in.read(buffer);
						y = ByteBuffer.wrap(buffer).getFloat();
						in.read(buffer);
						width = ByteBuffer.wrap(buffer).getFloat();
						in.read(buffer);
						height = ByteBuffer.wrap(buffer).getFloat();
						in.read(buffer);
						rotation = ByteBuffer.wrap(buffer).getFloat();
						attributes = getAttributes(in);
						newImage(x, y, width, height, rotation, attributes);
					} else if (type=='r'){
						buffer = new byte[4];
						in.read(buffer);
						x = ByteBuffer.wrap(buffer).getFloat();
						in.read(buffer);
						y = ByteBuffer.wrap(buffer).getFloat();
						in.read(buffer);
						width = ByteBuffer.wrap(buffer).getFloat();
						in.read(buffer);
						height = ByteBuffer.wrap(buffer).getFloat();
						in.read(buffer);
						rotation = ByteBuffer.wrap(buffer).getFloat();
						attributes = getAttributes(in);
						newRect(x, y, width, height, rotation, attributes);
					} else if (type=='p'){
						path = getVector2Array(in);
						attributes = getAttributes(in);
						newPath(path, attributes);
					} else if (type=='t'){
						buffer = new byte[4];
						in.read(buffer);
						x = ByteBuffer.wrap(buffer).getFloat();
						in.read(buffer);
						y = ByteBuffer.wrap(buffer).getFloat();
						in.read(buffer);
						width = ByteBuffer.wrap(buffer).getFloat();
						in.read(buffer);
						height = ByteBuffer.wrap(buffer).getFloat();
						in.read(buffer);
						rotation = ByteBuffer.wrap(buffer).getFloat();
						// In text records the colour sits between rotation and attributes, the
						// same order the writer's newText uses.
						color = getColor(in);
						attributes = getAttributes(in);
						newText(x, y, width, height, rotation, color, attributes);
					}
					
				}
			}
			in.close();
			
		} catch (Exception e){
			e.printStackTrace();
		}
		
		// Runs after a full read and also after a caught exception.
		onFinish();
		
	}
}
