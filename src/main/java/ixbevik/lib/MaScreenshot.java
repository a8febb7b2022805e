package ixbevik.lib;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;

/** Writes the current frame buffer as a PNG file. */
public class MaScreenshot {

	/**
	 * Saves the frame in the folder (the working folder when none is given) and returns the
	 * path of the file written.
	 */
	public static String saveScreenshot(String folder) {
		int w = Gdx.graphics.getBackBufferWidth();
		int h = Gdx.graphics.getBackBufferHeight();
		// flipY true puts the top row first, the order PNG writes.
		byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, w, h, true);
		// the frame buffer is opaque: drop whatever alpha it holds
		for (int i = 3; i < pixels.length; i += 4) pixels[i] = (byte) 255;
		Pixmap pixmap = new Pixmap(w, h, Pixmap.Format.RGBA8888);
		// Both buffers hold w * h * 4 bytes.
		BufferUtils.copy(pixels, 0, pixmap.getPixels(), pixels.length);
		// The name carries milliseconds; two shots in the same millisecond write the same file.
		String name = "screenshot-" + System.currentTimeMillis() + ".png";
		// A null or empty folder writes to local storage.
		FileHandle file = folder == null || folder.equals("") ? Gdx.files.local(name) : Gdx.files.absolute(folder).child(name);
		PixmapIO.writePNG(file, pixmap);
		pixmap.dispose();
		return file.path();
	}
}
