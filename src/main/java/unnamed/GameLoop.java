/*
 * Runs the frame loop on its own thread. Each pass waits while paused, clears the canvas to white,
 * hands the key states to GameState.onInput, asks every added Drawable to draw in insertion order,
 * flushes the off-screen buffer and sleeps for the rest of the frame budget. pause and resume
 * share this object's monitor with run, so they can block and wake the loop.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class GameLoop implements Runnable {
	
	private GameView canvas = new GameView(this);
	/**
	 * The off-screen buffer is fetched once and reused for every frame; flushGraphics copies it to
	 * the screen.
	 */
	private Graphics graphics = canvas.getGraphics();
	public GameState state;
	private Vector sprites = new Vector();
	private int fps;
	private boolean paused;
	private boolean stopped;

	public GameLoop(GameState state, int fps) {
		this.state = state;
		stopped = true;
		this.fps = fps;
	}

	public Displayable getCanvas() { 
		return canvas;
	}
	
	public void start() {
		if (stopped) { 
			new Thread(this).start();
		}
	}
			
	public void resume() {
		synchronized (this) {
			if (paused) { 
				paused = false;	
			}			
			// Wakes run if it is blocked in wait.
			notifyAll();
		}
	}
	
	public void pause() {
		synchronized (this) { 
			if (!paused) { 
				// Only sets the flag; the current frame finishes, and the loop blocks at the top
				// of the next pass.
				paused = true;		
			}			
		}
	}
	
	public void addSprite(Drawable sprite) {
		// A sprite that is already in the list is not added again, so it is never drawn twice per
		// frame.
		if (!sprites.contains(sprite)) { 
			sprites.addElement(sprite);
		}
	}

	public void renderFrame(Graphics g) {		
		//clear screen
		g.setColor(0x00ffffff);
		g.setClip(0, 0, g.getClipWidth(), g.getClipHeight());
		g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());				
		//handle input
		int states = canvas.getKeyStates();
		state.onInput(states, canvas.getWidth(), canvas.getHeight());
		//draw sprites
		Enumeration e = sprites.elements();
		while (e.hasMoreElements()) {
			Drawable sprite = (Drawable) e.nextElement();
			// An exception from one sprite is printed, and the remaining sprites still draw this
			// frame.
			try {
				sprite.draw(g);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public void run() {
		// stopped is false while the thread loops, so start will not launch a second one.
		stopped = false;
		while (!stopped) {
			try {				
				synchronized (this) {
					if (paused){ 
						wait();
					}
				}
				//get start time
				long startTime = System.currentTimeMillis();
				//update graphics
				renderFrame(graphics);
				canvas.flushGraphics();
				//update timers
				long deltaTime = System.currentTimeMillis() - startTime;
				// For example, at 20 fps the budget is 50 ms: a frame that took 12 ms sleeps 38
				// ms, and one that took 60 ms sleeps 0.
				long sleepTime = ((1000 / fps) - deltaTime);
				if (sleepTime <= 0){
					sleepTime = 0; 
				}				
				Thread.sleep(sleepTime);
			} catch (InterruptedException ie) {
				ie.printStackTrace();
			}
		}
		//done
		stopped = true;
	}
}
