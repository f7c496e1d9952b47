/*
 * Obstacle sprite that moves and draws only while playing and after the player's first jump. It
 * moves left by dx each frame and wraps back to the right edge at a random one of the ten heights.
 * It gives the player one point each time its right edge passes the player's x. In the menu and
 * ready states it is neither moved nor drawn.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Missile extends Sprite implements Drawable {

	public GameState state;	
	public boolean scored;
			
	public Missile(GameState state, int x, int y, int dx, int dy) {
		this.x = x;
		this.y = y;
		this.dx = dx;
		this.dy = dy;
		this.state = state;						
		scored = true;
		
		try {
			image = Image.createImage("/missile.png");						
			width = image.getWidth();
			height = image.getHeight();								
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void draw(Graphics g) {
		moveAndScore(g);		
	}	
	
	private void moveAndScore(Graphics g)
	{				
		if (state.state == Constants.STATE_MENU){						

		}
		else if(state.state == Constants.STATE_READY){

		}
		else if(state.state == Constants.STATE_PLAYING){			
			if (state.app.player.standing == false) {				
				x += dx;
				// With dx -10, a missile starting at 240 reaches -260 on the 50th frame and wraps;
				// -250 on the 49th is not yet far enough.
				if (x <= -259){
					x = 240;
					Random RND = new Random();
					int n = 1 + (int)(RND.nextFloat() * 10);
					y = Constants.MISSILE_Y_POSITIONS[n];
					// Rearms the point for the next pass.
					scored = true;
				}
				g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
			}				
			// For example, with the player at x 30 and a 40-pixel-wide missile, the point is
			// scored once x is -10 or less; clearing scored stops later frames from counting it
			// again.
			if ((x + image.getWidth()) <= state.app.player.x){
				if (scored == true){
					state.app.player.score ++; //cap nhat diem
				}
				scored = false;
			}
		}
	}
}
