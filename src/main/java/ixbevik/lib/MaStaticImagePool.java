/*
 * Hands out images from a fixed ring, creating each one lazily and resetting it each time. A slot
 * is reused every im.length calls.
 */
package ixbevik.lib;

public class MaStaticImagePool {

	MaImage[] im;
	int counter;
	
	public MaStaticImagePool(int i){
		im = new MaImage[i];
	}
	
	
	public MaImage getNext() {
		if(counter >= im.length) counter = 0;
		MaImage i = im[counter];
		if(i==null) {
			i = new MaImage();
			im[counter] = i;
		}
		counter++;
		i.reset();
		return i;
	}
	
}
