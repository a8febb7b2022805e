/*
 * Parses an SVG document with libGDX's XmlReader and walks it from the root, building each
 * element's transform as its parent's transform multiplied by its own. Boxes, text and
 * straight-line paths are converted into y-up coordinates by flipping against SVGHeight, then
 * passed to the abstract callbacks. SVGHeight must be read before the walk, because every
 * callback's y is computed from it. Transform strings, style lists and numbers are parsed by the
 * helpers, which share one number pattern.
 */
package ixbevik.svg;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an SVG document: walks its groups, applies their transforms, and hands every image, rect,
 * text and path to the callbacks in game coordinates (y up, the origin at the bottom-left corner of
 * the document, rotation in degrees anticlockwise, a mirrored element with a negative width), then
 * calls onFinish.
 */
public abstract class Sovery {

	/**
	 * Filled by loadFromString from the root's attributes. SVGHeight is the axis every y is
	 * flipped against, so with no height attribute it stays 0 and every y simply changes sign.
	 */
	public float SVGWidth = 0, SVGHeight = 0;

	/**
	 * Matches an optional sign, then digits with an optional fraction or a bare fraction, then an
	 * optional exponent. "-1.5e2" is one match, "12px" yields 12, and "1.2.3" yields 1.2 and then
	 * .3.
	 */
	static final Pattern NUMBER = Pattern.compile("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?");

	public abstract void newImage(String name, Element el, float x, float y, float width, float height, float rotation);

	public abstract void newRect(String name, Element el, float x, float y, float width, float height, float rotation);

	public abstract void newText(String text, Element el, float x, float y, float width, float height, float rotation, Color color);

	public abstract void newPath(Array<Vector2> path, Element el, String title);

	public void onFinish() {
	}

	public void load(String loadPath) {
		load(Gdx.files.internal(loadPath));
	}

	public void load(FileHandle file) {
		loadFromString(new XmlReader().parse(file));
	}

	/**
	 * The size must be set before walk, since place, readText and getPath all read SVGHeight. A
	 * "100%" width is read as 100.
	 */
	public void loadFromString(Element root) {
		SVGWidth = getFloat(root.getAttribute("width", "0"));
		SVGHeight = getFloat(root.getAttribute("height", "0"));
		walk(root, new Affine2());
		onFinish();
	}

	/**
	 * Only g and svg children are descended into. Any other element name, together with everything
	 * inside it, is skipped, and a display:none style hides an element and its whole subtree.
	 */
	void walk(Element parent, Affine2 parentTransform) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			Element el = parent.getChild(i);
			String style = getAttribute(el, "style", "", false);
			if (style.contains("display:none")) continue;
			// The parent's transform is copied because mul changes the matrix in place; without
			// the copy, siblings would pile their transforms onto each other. Because the child's
			// transform is multiplied on the right, it is applied to points before the parent's.
			Affine2 m = new Affine2(parentTransform).mul(getTransform(getAttribute(el, "transform", "", false)));
			String elname = el.getName();
			if (isImage(elname)) {
				String name = getImageName(getAttribute(el, "xlink:href", "", false));
				float[] b = place(el, m);
				newImage(name, el, b[0], b[1], b[2], b[3], b[4]);
			} else if (isRect(elname)) {
				float[] b = place(el, m);
				newRect(el.getAttribute("id", ""), el, b[0], b[1], b[2], b[3], b[4]);
			} else if (isText(elname)) {
				readText(el, m);
			} else if (elname.equals("path")) {
				newPath(getPath(el.getAttribute("d", ""), m), el, getTitle(el));
			} else if (elname.equals("g") || elname.equals("svg")) {
				walk(el, m);
			}
		}
	}

	/** x, y, width, height and rotation of a box element after its transform. */
	float[] place(Element el, Affine2 m) {
		// Lengths with units such as px are reduced to their number by getFloat.
		float x = getFloat(el.getAttribute("x", "0")), y = getFloat(el.getAttribute("y", "0"));
		float w = getFloat(getAttribute(el, "width", "0", false)), h = getFloat(getAttribute(el, "height", "0", false));
		Vector2 c = new Vector2(x + w / 2, y + h / 2);
		m.applyTo(c);
		float det = m.det();
		// a mirrored transform is read as a rotation after a horizontal flip
		float sign = det < 0 ? -1 : 1;
		// s1 is the length of the transformed x axis. For scale(2,3), s1 is 2 and det is 6, so the
		// height becomes h*6/2 = 3h.
		float s1 = (float) Math.sqrt(m.m00 * m.m00 + m.m10 * m.m10);
		// Worked examples: for scale(-1,1), det is -1 and sign is -1, so the angle is atan2(0,1) =
		// 0 and the width comes back as -w. For rotate(90), the angle is 90 and -90 is returned,
		// because y is flipped.
		float angle = MathUtils.atan2(sign * m.m10, sign * m.m00) * MathUtils.radiansToDegrees;
		float width = sign * w * s1, height = h * Math.abs(det) / s1;
		// x is the left edge of the unsigned box, and y is its bottom edge once flipped.
		return new float[]{c.x - Math.abs(width) / 2, SVGHeight - c.y - height / 2, width, height, -angle};
	}

	/**
	 * Each child's text, typically from tspan elements, is added on its own line after the
	 * element's own text. The width is passed as 0, and the x,y anchor is flipped without any
	 * height offset, unlike in place.
	 */
	void readText(Element el, Affine2 m) {
		String text = "";
		if (el.getText() != null) text = el.getText().trim();
		for (int j = 0; j < el.getChildCount(); j++) {
			Element span = el.getChild(j);
			if (span.getText() == null) continue;
			text += (text.equals("") ? "" : "\n") + span.getText().trim();
		}
		float size = getFloat(getAttributeValue(el, "style", "font-size", "0"));
		Vector2 p = new Vector2(getFloat(el.getAttribute("x", "0")), getFloat(el.getAttribute("y", "0")));
		m.applyTo(p);
		float angle = MathUtils.atan2(m.m10, m.m00) * MathUtils.radiansToDegrees;
		// The font size scales with the transform: under scale(2), a size of 12 gives a height of
		// 24.
		float height = size * (float) Math.sqrt(Math.abs(m.det()));
		Color color = Color.BLACK.cpy();
		String fill = getColor(getAttribute(el, "style", "", false));
		// Only six-digit hex fills set the colour. Named colours, gradients and "none" all leave
		// it black, and opacity still sets its alpha.
		if (fill.startsWith("#") && fill.length() == 7) color = Color.valueOf(fill.substring(1));
		color.a = getOpacity(el);
		newText(text, el, p.x, SVGHeight - p.y, 0, height, -angle, color);
	}

	/** The points of a path made of straight moves and lines (M, L, H, V, Z and their relative forms). */
	Array<Vector2> getPath(String d, Affine2 m) {
		Array<Vector2> points = new Array<Vector2>();
		// Example: "m 10 10 h 5 v 5 z" gives (10,10), (15,10) and (15,15) before the transform and
		// flip. Z adds no closing point.
		Matcher tokens = Pattern.compile("[MmLlHhVvZz]|" + NUMBER.pattern()).matcher(d);
		char command = 'M';
		Vector2 last = new Vector2();
		while (tokens.find()) {
			String t = tokens.group();
			if (Character.isLetter(t.charAt(0)) && t.length() == 1) {
				command = t.charAt(0);
				continue;
			}
			float v = Float.parseFloat(t);
			boolean relative = Character.isLowerCase(command);
			Vector2 next = new Vector2(last);
			char c = Character.toUpperCase(command);
			if (c == 'H') next.x = relative ? last.x + v : v;
			else if (c == 'V') next.y = relative ? last.y + v : v;
			else if (tokens.find()) {
				float v2 = Float.parseFloat(tokens.group());
				next.set(relative ? last.x + v : v, relative ? last.y + v2 : v2);
			}
			// last stays in untransformed SVG space, so relative steps are added before the
			// transform is applied.
			last.set(next);
			m.applyTo(next);
			points.add(next.set(next.x, SVGHeight - next.y));
			// As SVG defines, any pairs after the first pair of a move are lines.
			if (command == 'M') command = 'L';
			if (command == 'm') command = 'l';
		}
		return points;
	}

	Affine2 getTransform(String transform) {
		Affine2 result = new Affine2();
		if (transform.equals("")) return result;
		// Splitting on ")" gives one function per piece, with the bracket put back. Pieces are
		// composed left to right, so the rightmost function acts first on points. Unrecognised
		// functions add the identity.
		for (String t : transform.split("\\)")) {
			t = t.trim() + ")";
			Affine2 op = new Affine2();
			if (isMatrix(t)) {
				float[] f = getMatrixFloats(t);
				// SVG matrix(a b c d e f) is laid out column-major as a, b, 0, c, d, 0, e, f, 1.
				op.set(new Matrix3(new float[]{f[0], f[1], 0, f[2], f[3], 0, f[4], f[5], 1}));
			} else if (isTranslate(t)) {
				float[] f = getTranslateFloats(t);
				op.setToTranslation(f[0], f[1]);
			} else if (isScale(t)) {
				float[] f = getScaleFloats(t);
				// A single argument scales both axes equally.
				op.setToScaling(f[0], countNumbers(t) == 1 ? f[0] : f[1]);
			} else if (isRotate(t)) {
				float[] f = getRotationFloats(t);
				// Rotates about (cx, cy); without a centre, both are 0 and the rotation is about
				// the origin.
				op.setToTranslation(f[1], f[2]).rotate(getRotationFloat(t)).translate(-f[1], -f[2]);
			}
			result.mul(op);
		}
		return result;
	}

	public boolean isRotate(String trans) {
		return trans.contains("rotate(") || trans.contains("r(");
	}

	public String getLayerName(Element el) {
		if (el == null || el.getParent() == null) return "";
		// Reads the parent's inkscape:label attribute, and gives "" when there is no element or no
		// parent.
		return el.getParent().getAttribute("inkscape:label", "");
	}

	public boolean isImage(String elname) {
		return elname.equals("image");
	}

	public boolean isRect(String elname) {
		return elname.equals("rect");
	}

	public boolean isText(String elname) {
		return elname.equals("text");
	}

	/** The file name of an image reference without its folder and extension. */
	public String getImageName(String href) {
		// Accepts either separator: "img/tiles\\rock.png" gives "rock", and a name without a dot
		// is returned whole.
		String name = href.substring(Math.max(href.lastIndexOf('/'), href.lastIndexOf('\\')) + 1);
		int dot = name.lastIndexOf('.');
		return dot < 0 ? name : name.substring(0, dot);
	}

	public Element getChild(Element el, String name) {
		return el.getChildByName(name);
	}

	public boolean isTranslate(String trans) {
		return trans.contains("translate(");
	}

	public boolean isScale(String trans) {
		return trans.contains("scale(");
	}

	public boolean isMatrix(String trans) {
		return trans.contains("matrix(");
	}

	public float[] getScaleFloats(String t) {
		return getTwoFloats(t, "scale(");
	}

	public float getRotationFloat(String t) {
		return getOneFloat(t, "rotate(");
	}

	public float[] getRotationFloats(String t) {
		return getThreeFloats(t, "rotate(");
	}

	public float[] getTranslateFloats(String t) {
		return getTwoFloats(t, "translate(");
	}

	public float[] getMatrixFloats(String t) {
		return getSixFloats(t, "matrix(");
	}

	public boolean isStyle(String s, String style) {
		return s.startsWith(style + ":");
	}

	public String getAttribute(Element el, String name, String defaultValue, boolean parent) {
		String s = el.getAttribute(name, defaultValue);
		// The fallback goes only one level up. It is also taken when the element states the
		// default value itself.
		if (parent && s.equals(defaultValue) && el.getParent() != null) s = el.getParent().getAttribute(name, defaultValue);
		return s;
	}

	/** The numbers inside prefix(...) of t; missing ones are 0. */
	float[] getFloats(String t, String prefix, int count) {
		float[] f = new float[count];
		// Only the first occurrence of prefix is read, up to the first ")" after it, or to the end
		// if there is none. For example, "rotate(30)" with count 3 gives [30, 0, 0].
		int start = t.indexOf(prefix);
		if (start < 0) return f;
		int end = t.indexOf(')', start);
		Matcher n = NUMBER.matcher(t.substring(start + prefix.length(), end < 0 ? t.length() : end));
		for (int i = 0; i < count && n.find(); i++) f[i] = Float.parseFloat(n.group());
		return f;
	}

	int countNumbers(String t) {
		// Counts every number in t, so t must hold a single transform function.
		Matcher n = NUMBER.matcher(t);
		int count = 0;
		while (n.find()) count++;
		return count;
	}

	public float getOneFloat(String t, String prefix) {
		return getFloats(t, prefix, 1)[0];
	}

	public float[] getTwoFloats(String t, String prefix) {
		return getFloats(t, prefix, 2);
	}

	public float[] getThreeFloats(String t, String prefix) {
		return getFloats(t, prefix, 3);
	}

	public float[] getSixFloats(String t, String prefix) {
		return getFloats(t, prefix, 6);
	}

	public String getTitle(Element el) {
		if (el == null) return "";
		Element title = getChild(el, "title");
		if (title == null || title.getText() == null) return "";
		return title.getText().trim();
	}

	public String getParentTitle(Element el) {
		return getTitle(el.getParent());
	}

	/** The value of key inside a "key:value;key:value" attribute such as style. */
	public String getAttributeValue(Element el, String attr, String key, String defaultValue) {
		// The first matching key wins. Keys match whole, so "fill-opacity" is never read as
		// opacity, but "font-size :12" with a space before the colon does not match.
		for (String s : getAttribute(el, attr, "", false).split(";")) {
			s = s.trim();
			if (isStyle(s, key)) return s.substring(s.indexOf(':') + 1).trim();
		}
		return defaultValue;
	}

	public int getInt(String s) {
		// Truncates toward zero: "-2.7" gives -2.
		return (int) getFloat(s);
	}

	/** The first number in s (units such as px are dropped); 0 when there is none. */
	public float getFloat(String s) {
		if (s == null) return 0;
		Matcher n = NUMBER.matcher(s);
		// Returns 0 for "" and for text without digits.
		return n.find() ? Float.parseFloat(n.group()) : 0;
	}

	public float getOpacity(Element el) {
		return getFloat(getAttributeValue(el, "style", "opacity", "1"));
	}

	/** The fill of a style ("#000000" and the like), or "none". */
	public String getColor(String style) {
		// The raw value is returned, so "url(#g)" comes back unchanged.
		for (String s : style.split(";")) {
			s = s.trim();
			if (isStyle(s, "fill")) return s.substring(s.indexOf(':') + 1).trim();
		}
		return "none";
	}
}
