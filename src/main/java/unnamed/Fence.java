/*
 * Ground sprite that moves left by dx each frame in the menu, ready and playing states and wraps
 * around to the right. In the dead state it is drawn frozen where it stopped.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Fence extends Sprite implements Drawable {

	public GameState state;
			
	public Fence(GameState state, int x, int y, int dx, int dy) {
		this.x = x;
		this.y = y;
		this.dx = dx;
		this.dy = dy;
		this.state = state;
								
		try {
			image = Image.createImage("/fence.png");						
			width = image.getWidth();
			height = image.getHeight();						
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void draw(Graphics g) {
		scroll(g);		
	}
	
	private void scroll(Graphics g){
		if (state.state == Constants.STATE_MENU){
			x += dx;
			// With dx -5, a fence starting at 0 reaches -240 after 48 frames and jumps to 240;
			// meanwhile the fence that started at 240 has reached 0, so the pair keeps
			// alternating.
			if (x <= -240){
				x = 240;
			}					
			g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
		}
		else if(state.state == Constants.STATE_READY){
			x += dx;
			if (x <= -240){
				x = 240;
			}			
			g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
		}
		else if(state.state == Constants.STATE_PLAYING){
			x += dx;
			if (x <= -240){
				x = 240;
			}						
			g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
		}
		else if(state.state == Constants.STATE_DEAD){
			g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
		}
	}
}
