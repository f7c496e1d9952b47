/*
 * Player sprite that moves only vertically. While playing, each frame it advances a jump timer,
 * starts a new jump when GameView has stored a pointer position, applies the jump curve with a
 * capped fall, and picks a pose image from its motion. It then tests for hits against both
 * missiles and both fences, and on contact switches the shared state to dead. In the dead state it
 * plays an explosion or blood animation one frame at a time and sets deathDone when finished,
 * which MenuScreen and GameView wait for. Every frame ends by clearing the pointer, so one tap
 * gives one jump.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Player extends Sprite implements Drawable {

	public GameState game;
	public int frame;
	private int jumpSpeed;
	/**
	 * Jump timer that grows in steps of 0.5 per frame and is reset to 1.0 by each tap.
	 */
	public double time;
	/**
	 * Stays true until the first jump of a round, and Missile stays still while it is true.
	 */
	public boolean standing;
	public byte deathType;
	private Image deathImage;
	private int deathFrame;
	public boolean deathDone;
	public int score;
		
	public Player(GameState game, int x, int y, int dx, int dy) {
		this.x = x;
		this.y = y;
		this.dx = dx;
		this.dy = dy;
		this.game = game;		
		standing = true;
		// sqrt(2 × 10 × 80) = sqrt(1600) = 40 pixels per frame of upward start speed.
		jumpSpeed = roundToInt(Math.sqrt(2 * Constants.GRAVITY * Constants.JUMP_HEIGHT));
		time = 0.0;
		frame = 1;
		deathType = Constants.DEATH_EXPLOSION;
		deathFrame = 1;
		deathDone = false;
		score = 0;
		
		try {
			image = Image.createImage("/Batman1.png");						
			width = image.getWidth();
			height = image.getHeight();
						
			deathImage = Image.createImage("/explosion1.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void draw(Graphics g) throws IOException {
		update(g);		
	}
	
	private void update(Graphics g) throws IOException {
		if (game.state == Constants.STATE_MENU){
			g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT); 
		}
		else if(game.state == Constants.STATE_READY){

		}
		else if(game.state == Constants.STATE_PLAYING){
			time += 0.5;			
			//jump
			if((game.pointerX >= 0) && (game.pointerY >= 0)){				
				// A tap resets the curve: dy = round(-40 + 10 × 1.0) = -30; the following frames
				// give -25, -20 and so on, reaching 0 at time 4.0, after which dy turns positive.
				time = 1.0;
				if(standing == true){
					standing = false;
					
				}
				dy = jumpOffset(time);
			}
			else{
				// Before the first jump dy stays 0, so the player holds its start height.
				if(standing == false){
					dy = jumpOffset(time);	
				}				
			}			
			// Any downward dy becomes FALL_SPEED, so the fall is a constant 10 pixels per frame;
			// for example, time 6.0 gives 20, which is cut to 10.
			if(dy > 0){ 				//limit fall speed
				dy = Constants.FALL_SPEED;
			}
			y += dy;
			// Keeps the player from rising above the top of the screen.
			if(y < 0){
				y = 0;
			}
			// dy is 0 both before the first jump and at the top of each jump; standing tells the
			// two apart.
			if (dy == 0){				//standing
				if(standing){
					image = Image.createImage("/Batman1.png");
				}
				else{
					image = Image.createImage("/Batman4.png");
				}				
			}			
			else if (dy < 0){ 			//rising
					// While rising, frame runs through 1 to 5: frames 1 to 3 use one image and
					// frames 4 and 5 another, then frame wraps back to 1 on reaching 6.
					if(frame <= 3){
						image = Image.createImage("/Batman2.png");
						frame++;
					}
					else{
						image = Image.createImage("/Batman5.png");
						frame++;
						if (frame >= 6){
							frame = 1;	
						}
					}				
			}			
			else {
				//falling
				image = Image.createImage("/Batman4.png");
			}

			// The player is drawn before the hit test, so the frame of impact still shows its
			// pose.
			g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
			//death 	
			if ((collide(game.app.missile1) != HIT_NONE) || (collide(game.app.missile2) != HIT_NONE)){
				game.state = Constants.STATE_DEAD;
				deathType = Constants.DEATH_EXPLOSION;
				deathFrame = 1;
				deathDone = false;
			}						
			else if((collide(game.app.leftFence) != HIT_NONE) || (collide(game.app.rightFence) != HIT_NONE)){
				game.state = Constants.STATE_DEAD;
				deathType = Constants.DEATH_BLOOD;
				deathFrame = 1;
				deathDone = false;
			}			
		}
		else{			
			if (deathType == Constants.DEATH_EXPLOSION){
				if(deathDone == false){
					// deathFrame starts at 1 and the image changes every 4 frames; frame 20 sets
					// deathDone but is still drawn, so 20 frames show, and after that nothing is
					// drawn.
					if (deathFrame >= 20){
						deathDone = true;
					}
					if (deathFrame <= 4){
						deathImage = Image.createImage("/explosion1.png");
					}
					else if(deathFrame <= 8){
						deathImage = Image.createImage("/explosion2.png");
					}
					else if(deathFrame <= 12){
						deathImage = Image.createImage("/explosion3.png");
					}
					else if(deathFrame <= 16){
						deathImage = Image.createImage("/explosion4.png");
					}
					else {
						deathImage = Image.createImage("/explosion5.png");
					}
					// The explosion is drawn 28 pixels to the right of the player's x.
					g.drawImage(deathImage, x +28, y, Graphics.TOP | Graphics.LEFT);	
					deathFrame++;
				}
			}
			else if (deathType == Constants.DEATH_BLOOD) {
				if (deathDone == false){
					// The blood animation runs 12 frames, changing image every 3.
					if (deathFrame >= 12){
						deathDone = true;
					}
					if (deathFrame <= 3){
						deathImage = Image.createImage("/blood1.png");
					}
					else if(deathFrame <= 6){
						deathImage = Image.createImage("/blood2.png");
					}
					else if(deathFrame <= 9){
						deathImage = Image.createImage("/blood3.png");
					}
					else{
						deathImage = Image.createImage("/blood4.png");
					}
					g.drawImage(deathImage, x, y, Graphics.TOP | Graphics.LEFT);	
					deathFrame++;
				}
			}
		}
		game.pointerX = -1;	//this is necessary or we
		game.pointerY = -1;	//could just jump forever
	}
	
	/**
	 * With GRAVITY 10 and time in steps of 0.5, -40 + 10t is already a whole number, so the
	 * rounding changes nothing here.
	 */
	private int jumpOffset(double t){
		return (roundToInt(-(jumpSpeed) + Constants.GRAVITY * t));
	}

	/**
	 * Rounds half up for non-negative values, so 2.5 gives 3 and 2.4 gives 2. Negative values are
	 * truncated toward zero, so -2.7 gives -2.
	 */
	private int roundToInt(double f){
		if((f - ((int)f)) < 0.5){
			return (int)f;
		}
		else{
			return (((int)f) + 1);
		}
	}
	
	/**
	 * Returns the first test that matches, using the current image sizes of both sprites, with the
	 * margins shrinking the hit area; update only compares the result with HIT_NONE. For example,
	 * for a player at x 30 and 40 wide, the first test accepts a sprite x from 30 to 65.
	 */
	public byte collide(Sprite sprite){				
		int w = image.getWidth();
		int h = image.getHeight();
		int w2 = sprite.image.getWidth();
		int h2 = sprite.image.getHeight();
		
		// sprite left edge lies within the player's width
		if((x + w - Constants.HIT_MARGIN_X >= sprite.x) && (x <= sprite.x)){
			// player lies within the sprite's height
			if ((y >= sprite.y) && (y + h <= sprite.y + h2)){ 
				return HIT_INSIDE;
			}
		}
		
		// sprite right edge lies within the player's width
		if ((x + Constants.HIT_MARGIN_X <= sprite.x + w2) && (x + w >= sprite.x + w2)){
			// player lies within the sprite's height
			if ((y >= sprite.y) && (y + h <= sprite.y + h2)){ 
				return HIT_LEFT;
			}
		}
		// player and sprite overlap horizontally
		if((x + w - Constants.HIT_MARGIN_Y >= sprite.x) && (x + Constants.HIT_MARGIN_Y <= sprite.x + w2)){
			// sprite bottom edge lies within the player's height
			if ((y + Constants.HIT_MARGIN_Y <= sprite.y + h2) && (y + h >= sprite.y + h2)){ 
				return HIT_BOTTOM;
			}
		}		
		// player and sprite overlap horizontally
		if((x + w - Constants.HIT_MARGIN_Y>= sprite.x) && (x + Constants.HIT_MARGIN_Y <= sprite.x + w2)){
			// sprite top edge lies within the player's height
			if ((y + h - Constants.HIT_MARGIN_Y >= sprite.y) && (y <= sprite.y)){ 
				return HIT_TOP;
			}
		}			
		return HIT_NONE;
	}
}
