/*
 * Contract for every object in GameLoop's list: draw one frame.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public interface Drawable {
	
	public void draw(Graphics g) throws IOException;
}
