/*
 * Overlay that shows what each game state needs. The menu shows the play button, the ready state
 * shows the help banner, and playing shows the running score. Once the death animation is done, it
 * shows a game-over panel chosen by score, the play and exit buttons, and the current and best
 * scores. It also stores a new best score in the MIDlet and in storage. The button positions are
 * public because GameView hit-tests taps against them.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuScreen extends Sprite implements Drawable {

	public GameState state;	
	public Image playButton;
	private Image helpImage;
	private Image gameOverImage;
	private Image medalImage;
	private Image newRecordImage;	
	public Image exitButton;
			
	/**
	 * Top-left pixel positions of each image; the play and exit positions also bound GameView's
	 * tap tests.
	 */
	public int playX, playY;
	private int helpX, helpY;
	public int medalX, medalY;	
	private int newRecordX, newRecordY;
	/**
	 * Set when a round beats the best score, and cleared by GameView when the next round starts.
	 */
	public boolean newRecordShown;
	public int exitX, exitY;

	
	public MenuScreen(GameState state) {
		this.state = state;
		this.playX = 68;
		this.playY = 200;
		this.helpX = 0;
		this.helpY = 50;
		this.medalX = 7;
		this.medalY = 20;
		this.newRecordX = 138;
		this.newRecordY = 118;
		this.exitX = 84;
		this.exitY = 267;
		
		this.newRecordShown = false;
				
		// If one image fails to load, the trace is printed and the images after it stay null.
		try {
			this.playButton = Image.createImage("/play.png");
			this.helpImage = Image.createImage("/barnerHelp1.png");
			this.gameOverImage = Image.createImage("/gameover.png");
			this.medalImage = Image.createImage("/gameoverwithmedal.png");
			this.newRecordImage = Image.createImage("/lblNew.png");
			this.exitButton = Image.createImage("/btnExit.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void draw(Graphics g) throws IOException {
		drawScreen(g);		
	}
	
	private void drawScreen(Graphics g) throws IOException {
		if (state.state == Constants.STATE_MENU){
			g.drawImage(playButton, playX, playY, Graphics.TOP | Graphics.LEFT);		
		}
		else if(state.state == Constants.STATE_READY){
			g.drawImage(helpImage, helpX, helpY, Graphics.TOP | Graphics.LEFT);			
		}
		else if(state.state == Constants.STATE_PLAYING){
			// During play, the player's score is shown at the top.
			g.drawString(String.valueOf(state.app.player.score), 118, 18, Graphics.TOP | Graphics.HCENTER);
		}
		else{
			// Nothing is drawn in the dead state until Player finishes its death animation.
			if(state.app.player.deathDone){					
				// Thresholds are checked from the highest down: a score of 17 fails 20 and passes
				// 15, so it gets the second panel; 9 gets the plain game-over image.
				if (state.app.player.score >= 20){										
					// In these three branches the panel image is loaded from the resource again on
					// every frame it is shown.
					medalImage = Image.createImage("/gameoverwithmedal.png");
					g.drawImage(medalImage, medalX, medalY, Graphics.TOP | Graphics.LEFT);		
				}
				else if (state.app.player.score >= 15){
					medalImage = Image.createImage("/gameoverwithmedal1.png");
					g.drawImage(medalImage, medalX, medalY, Graphics.TOP | Graphics.LEFT);		
				}
				else if (state.app.player.score >= 10){
					medalImage = Image.createImage("/gameoverwithmedal2.png");
					g.drawImage(medalImage, medalX, medalY, Graphics.TOP | Graphics.LEFT);		
				}
				else{
					g.drawImage(gameOverImage, medalX, medalY, Graphics.TOP | Graphics.LEFT);		
				}
				g.drawImage(playButton, playX, playY, Graphics.TOP | Graphics.LEFT);	
				g.drawImage(exitButton, exitX, exitY, Graphics.TOP | Graphics.LEFT);
				// A new best score is raised in memory and written to storage.
				if (state.app.player.score > state.app.bestScore){
					// After this frame bestScore equals score, so the test fails from then on and
					// the record is written once per new best, not on every frame.
					newRecordShown = true;
					state.app.bestScore = state.app.player.score;
					state.app.storage.writeRecord(String.valueOf(state.app.bestScore));
				}
				// Once set, the flag stays on for later frames after bestScore equals score; it
				// is cleared when a new round starts.
				if(newRecordShown){
					g.drawImage(newRecordImage, newRecordX, newRecordY, Graphics.TOP | Graphics.LEFT);	
				}			
				
				// The colour is set before the two score strings so they draw in it.
				g.setColor(0x0FFF);   
	            g.drawString(String.valueOf(state.app.player.score), 187, 95, Graphics.TOP | Graphics.HCENTER);
	            g.drawString(String.valueOf(state.app.bestScore), 187, 128, Graphics.TOP | Graphics.HCENTER);	           
			}						
		} 
	}	
}
