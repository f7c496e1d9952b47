/*
 * Full-screen game canvas that turns key presses and taps into changes of the shared GameState.
 * Input leaves the menu, starts a round from the ready state, requests a jump while playing, and
 * restarts or exits after death. Starting a round resets the player's position, motion, death and
 * score fields, puts both missiles back at their start x with random heights, and clears the
 * overlay's new-record flag. Drawing happens in GameLoop; this class only writes state that the
 * sprites read on their next frame.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDletStateChangeException;

class GameView extends GameCanvas {
	final GameLoop gameLoop;

	protected GameView(GameLoop gameLoop) {
		// False keeps key events for game keys, which keyPressed acts on.
		super(false);
		this.gameLoop = gameLoop;
		setFullScreenMode(true);
	}

	/**
	 * Returns the canvas's off-screen buffer, which GameLoop fetches once and draws into.
	 */
	public Graphics getGraphics() {
		return super.getGraphics();
	}

	public void keyPressed(int keyCode) {
		// Maps the device key code to UP, DOWN, LEFT, RIGHT, FIRE or 0.
		int gameAction = getGameAction(keyCode);
		
		// Any of these leaves the menu; KEY_STAR is a key code, not a game action.
		if (gameLoop.state.state == Constants.STATE_MENU){			
			// Any other key is ignored, and the menu stays.
			switch (keyCode == Canvas.KEY_STAR ? keyCode : gameAction){
				case Canvas.UP: {
					gameLoop.state.state = Constants.STATE_READY;
					break;
				}
				case Canvas.FIRE: {
					gameLoop.state.state = Constants.STATE_READY;
					break;
				}
				case Canvas.KEY_STAR: {				
					gameLoop.state.state = Constants.STATE_READY;
					break;
				}		
			}
		}
		else if(gameLoop.state.state == Constants.STATE_READY){
			// Any direction or fire key starts a round.
			if ((gameAction == Canvas.UP) || (gameAction == Canvas.DOWN) 
					|| (gameAction == Canvas.LEFT) || (gameAction == Canvas.RIGHT) 
					|| (gameAction == Canvas.FIRE)){								
				gameLoop.state.state = Constants.STATE_PLAYING;
				//reset player
		          gameLoop.state.app.player.standing=true;
		          // The pointer is cleared so this key press is not also read as a jump.
		          gameLoop.state.pointerY = -1; 
		          gameLoop.state.pointerX = -1;
		          gameLoop.state.app.player.frame = 1;
		          gameLoop.state.app.player.x = 30;
		          gameLoop.state.app.player.y = 80;
		          // Restarts the jump timer.
		          gameLoop.state.app.player.time = 0.0;
		          gameLoop.state.app.player.dx = 0;
		          gameLoop.state.app.player.dy = 0;
		          gameLoop.state.app.player.standing=true;       
	              gameLoop.state.app.player.deathType = Constants.DEATH_EXPLOSION;
	              gameLoop.state.app.player.score = 0;
	               //reset missiles
	              Random RND = new Random();
	              	//reset missile 1
              		int n = 1 + (int)(RND.nextFloat() * 10);
              		// As in BatMan's constructor: missile 1 at the right edge with a height index
              		// from 1 to 10, missile 2 289 pixels further right.
              		gameLoop.state.app.missile1.x = 240;
		            gameLoop.state.app.missile1.y = Constants.MISSILE_Y_POSITIONS[n];
		            // Rearms each missile so it awards one point when it passes the player.
		            gameLoop.state.app.missile1.scored = true;
		            
		            //reset missile 2
              		n = 1 + (int)(RND.nextFloat() * 10);
              		gameLoop.state.app.missile2.x = 240 + 289;
		            gameLoop.state.app.missile2.y = Constants.MISSILE_Y_POSITIONS[n];
		            gameLoop.state.app.missile2.scored = true;
		            
		            //reset record
		            gameLoop.state.app.overlay.newRecordShown = false;
			}			
		}
		else if(gameLoop.state.state == Constants.STATE_PLAYING){						
			if ((gameAction == Canvas.UP) || (gameAction == Canvas.DOWN) 
					|| (gameAction == Canvas.LEFT) || (gameAction == Canvas.RIGHT) 
					|| (gameAction == Canvas.FIRE)){
				// Any pair of values at 0 or above makes Player start a jump on its next frame,
				// and Player then resets both to -1.
				gameLoop.state.pointerX = 5;
				gameLoop.state.pointerY = 5;
			}
		}
		else{			
			// The dead state: UP or FIRE go back to ready, and DOWN exits. Unlike taps, keys here
			// do not wait for deathDone.
			switch (gameAction){
			case Canvas.UP: {
				gameLoop.state.state = Constants.STATE_READY;
				break;
			}
			case Canvas.FIRE: {
				gameLoop.state.state = Constants.STATE_READY;
				break;
			}
			case Canvas.DOWN: {
				try {
					// destroyApp calls notifyDestroyed, which ends the MIDlet.
					gameLoop.state.app.destroyApp(true);
				} catch (MIDletStateChangeException e) {					
					e.printStackTrace();
				}								
				break;
			}			
		}			
	}
	}
	
	 protected void pointerPressed(int x, int y)  {
		 // Every tap is stored first, whatever the state; while playing, this stored position is
		 // what triggers Player's jump.
		 gameLoop.state.pointerX = x;
		 gameLoop.state.pointerY = y;
			
		 if (gameLoop.state.state == Constants.STATE_MENU){			
			// Inclusive bounds around the play button image: for example, with playX 68 and a
			// 100-pixel-wide image, x from 68 to 168 is accepted.
			if ((x >= gameLoop.state.app.overlay.playX) 
					&& (x <= gameLoop.state.app.overlay.playX + gameLoop.state.app.overlay.playButton.getWidth())){
				if ((y >= gameLoop.state.app.overlay.playY) 
						&& (y <= gameLoop.state.app.overlay.playY + gameLoop.state.app.overlay.playButton.getHeight())){
					gameLoop.state.state = Constants.STATE_READY;
				}			
			}			
		}
		else if(gameLoop.state.state == Constants.STATE_READY){
			// Any tap with non-negative coordinates starts the round.
			if ((x >= 0) && (y >= 0)){
				gameLoop.state.state = Constants.STATE_PLAYING;
				//reset player
		          gameLoop.state.app.player.standing=true;
		          // Clears the position stored just above, so the tap that started the round does
		          // not also jump.
		          gameLoop.state.pointerY = -1; 
		          gameLoop.state.pointerX = -1;
		          gameLoop.state.app.player.frame = 1;
		          gameLoop.state.app.player.x = 30;
		          gameLoop.state.app.player.y = 80;
		          gameLoop.state.app.player.time = 0.0;
		          gameLoop.state.app.player.dx = 0;
		          gameLoop.state.app.player.dy = 0;
		          gameLoop.state.app.player.standing=true;       
	              gameLoop.state.app.player.deathType = Constants.DEATH_EXPLOSION;
	              gameLoop.state.app.player.score = 0;
	               //reset missiles
	              Random RND = new Random();	
		            //reset missile 1
	          		int n = 1 + (int)(RND.nextFloat() * 10);
	          		gameLoop.state.app.missile1.x = 240;
	            	gameLoop.state.app.missile1.y = Constants.MISSILE_Y_POSITIONS[n];
	            	gameLoop.state.app.missile1.scored = true;
	            
	            //reset missile 2
	            	n = 1 + (int)(RND.nextFloat() * 10);
	            	gameLoop.state.app.missile2.x = 240 + 289;
	            	gameLoop.state.app.missile2.y = Constants.MISSILE_Y_POSITIONS[n];
	            	gameLoop.state.app.missile2.scored = true;
	            
	            	//reset record
		            gameLoop.state.app.overlay.newRecordShown = false;
			}						
		}
		else if(gameLoop.state.state == Constants.STATE_PLAYING){
			// the jump is handled by the player through pointerX and pointerY
		}
		else{
			// After death, both buttons respond only once deathDone is set, so the death animation
			// plays out before play returns to ready or exit ends the game.
			if ((x >= gameLoop.state.app.overlay.playX) 
					&& (x <= gameLoop.state.app.overlay.playX + gameLoop.state.app.overlay.playButton.getWidth())
					&& (y >= gameLoop.state.app.overlay.playY) 
					&& (y <= gameLoop.state.app.overlay.playY + gameLoop.state.app.overlay.playButton.getHeight())
					&& gameLoop.state.app.player.deathDone){
				gameLoop.state.state = Constants.STATE_READY;
			}
			else if ((x >= gameLoop.state.app.overlay.exitX) 
					&& (x <= gameLoop.state.app.overlay.exitX + gameLoop.state.app.overlay.exitButton.getWidth())
					&& (y >= gameLoop.state.app.overlay.exitY) 
					&& (y <= gameLoop.state.app.overlay.exitY + gameLoop.state.app.overlay.exitButton.getHeight())
					&& gameLoop.state.app.player.deathDone){
				try {
					gameLoop.state.app.destroyApp(true);
				} catch (MIDletStateChangeException e) {
					e.printStackTrace();
				}
			}
		}	        
	}
}
