/*
 * Lets the inherited SVG lookups accept both standard names and a short form. Each override tries
 * the standard name first, then a short one: elements such as image as i, transform functions such
 * as translate( as t(, style keys such as fill as f, and attributes such as style as s. It also
 * holds the per-title counter used to number elements in titled groups.
 */
package ixbevik.svg;

import com.badlogic.gdx.utils.XmlReader.Element;

import java.util.HashMap;

public abstract class MaSVGCompressed extends Sovery{
	
	/**
	 * Created lazily; shared by both getNameByGroup forms and emptied by clearTitleCounter.
	 */
	protected HashMap<String, Integer> parenttitlecounter; 
	
	public void clearTitleCounter(){
		if (parenttitlecounter!=null){
			parenttitlecounter.clear();
		}
	}
	
	/**
	 * Repeated titles get 0, 1, 2 in call order; null or empty gives "".
	 */
	public String getNameByGroup(String parentTitle){
		if (parentTitle==null || parentTitle.equals(""))return "";
		if (parenttitlecounter==null)parenttitlecounter= new HashMap<String,Integer>();
		String title = parentTitle;
		if (parenttitlecounter.containsKey(title)){
			parenttitlecounter.put(title, parenttitlecounter.get(title)+1);
		} else {
			parenttitlecounter.put(title, 0);
		}
		title += parenttitlecounter.get(title);
		return title;
	}
	
	@Override
	public String getLayerName(Element el){
		if (el==null)return "";
		Element parent = el.getParent();
		if (parent==null)return "";
		String s = parent.getAttribute("inkscape:label",""); // try to get normal layer.
		if (s.equals("")){
			s = parent.getAttribute("il",""); // get if compressed.
		}
		// An element in a group takes the label of the layer around the group.
		if (s.equals("")){
			return getLayerName(parent);
		} else {
			return s;
		}
	}
	
	@Override
	public boolean isImage(String elname){
		if (elname.equals("image") || elname.equals("i")){
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public boolean isRect(String elname){
		if (elname.equals("rect") || elname.equals("r")){
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public boolean isText(String elname){
		if (elname.equals("text") || elname.equals("t")){
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public String getImageName(String href){
		if (href.endsWith(".p")){
			href = href+"ng"; // to .png
		}
		if (href.startsWith("@")){
			href = "bubble-"+href.substring(1);
		}
		return super.getImageName(href);
	}
	
	@Override
	public Element getChild(Element el, String name){
		Element e = el.getChildByName(name);
		if (e==null){
			if (name.equals("image"))name="i";
			if (name.equals("text"))name="t";
			if (name.equals("tspan"))name="s";
			if (name.equals("title"))name="ti";
			e = el.getChildByName(name);
		}
		return e;
	}
	
	@Override
	public boolean isTranslate(String trans){
		if (trans.contains("translate(") || trans.contains("t(")){
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public boolean isScale(String trans){
		if (trans.contains("scale(") || trans.contains("s(")){
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public boolean isMatrix(String trans){
		if (trans.contains("matrix(") || trans.contains("m(")){
			return true;
		} else{
			return false;
		}
	}
	
	@Override
	public float[] getScaleFloats(String t){
		if (t.contains("scale(")){
			return getTwoFloats(t,"scale(");
		} else {
			return getTwoFloats(t,"s(");
		}
	}
	
	@Override
	public float getRotationFloat(String t){
		if (t.contains("rotate(")){
			return getOneFloat(t,"rotate(");
		} else {
			return getOneFloat(t,"r(");
		}
	}
	
	@Override
	public float[] getRotationFloats(String t){
		if (t.contains("rotate(")){
			return getThreeFloats(t,"rotate(");
		} else {
			return getThreeFloats(t,"r(");
		}
	}
	
	@Override
	public float[] getTranslateFloats(String t){
		if (t.contains("translate(")){
			return getTwoFloats(t,"translate(");
		} else {
			return getTwoFloats(t,"t(");
		}
	}
	
	@Override
	public boolean isStyle(String s, String style){
		// fill:#f00 matches directly, while f:#f00 matches only after fill is mapped to f.
		if (s.startsWith(style+":")){
			return true;
		} else {
			if (style.equals("font-size"))style="fs";
			if (style.equals("fill"))style="f";
			if (style.equals("font-opacity"))style="fo";
		}
		return s.startsWith(style+":");
	}
	
	@Override 
	public float[] getMatrixFloats(String t){
		if (t.contains("matrix(")){
			return getSixFloats(t,"matrix(");
		} else {
			return getSixFloats(t,"m(");
		}
	}
	
	@Override
	public String getAttribute(Element el, String name, String defaultValue, boolean parent){
		String s = el.getAttribute(name, defaultValue);
		// A value equal to defaultValue counts as absent, so the search continues.
		if (!s.equals(defaultValue)){
			return s;
		} 
		if (parent){
			if (el.getParent()!=null){
				s = el.getParent().getAttribute(name,defaultValue);
			    if (s.equals(defaultValue)){
			    	if (parent && el.getParent().getParent()!=null){
						 s = el.getParent().getParent().getAttribute(name,defaultValue);
					}
			    }
			}
		}
		if (!s.equals(defaultValue)){
			return s;
		} 
		// Only these names have short forms; any other name is looked up again under itself.
		if (name.equals("xlink:href")){
			name ="xf";
		} else if (name.equals("inkscapelabel")) {
			name = "il";
		} else if (name.equals("width")) {
			name = "w";
		} else if (name.equals("title")) {
			name = "ti";
		} else if (name.equals("height")) {
			name = "h";
		} else if (name.equals("transform")) {
			name = "t";
		} else if (name.equals("style")) {
			name = "s";
		}
		// With parent set, the parent's short attribute stands in for a missing own value.
		s = el.getAttribute(name,defaultValue);
		if (parent && s.equals(defaultValue) && el.getParent()!=null){
			s = el.getParent().getAttribute(name,defaultValue);
		}
		return s;
	}
	
	
}
