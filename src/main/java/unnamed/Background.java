/*
 * Static sprite that loads the background image once and draws it each frame at its x,y; if
 * loading fails, the trace is printed and image stays null.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Background extends Sprite implements Drawable {

	public Background(int x, int y) {
		this.x = x;
		this.y = y;

		try {
			image = Image.createImage("/background.jpg");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void draw(Graphics g) {
		g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
	}	
}
