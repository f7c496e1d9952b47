/*
 * Sets up and runs the game as a MIDlet. The constructor builds one shared GameState and a
 * GameLoop at 20 frames per second. It registers the Exit, Pause and Resume commands on the canvas
 * and adds every sprite to the loop, where the order of adding is the order of drawing. It then
 * loads the best score from storage. startApp shows the canvas and starts the loop thread, and
 * commandAction turns the three commands into exit, pause or resume of that loop.
 */
package batman;

import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStoreNotOpenException;

import unnamed.Background;
import unnamed.Constants;
import unnamed.Fence;
import unnamed.GameLoop;
import unnamed.GameState;
import unnamed.MenuScreen;
import unnamed.Missile;
import unnamed.Player;
import unnamed.Storage;

public class BatMan extends MIDlet implements CommandListener {

	private Display display = Display.getDisplay(this);
	private GameLoop gameLoop;
	private Command exitCommand;
	private Command pauseCommand;
	private Command resumeCommand;
	private Background background;
	//players
	public Player player;
	//level
	public Fence leftFence;
	public Fence rightFence;
	public MenuScreen overlay;
	//enemies
	public Missile missile1;
	public Missile missile2;
	
	public int bestScore;
	public Storage storage; 
	
	public BatMan() throws RecordStoreNotOpenException {
		// Both arguments are this MIDlet, so GameState's midlet and app fields refer to the same
		// object, through which sprites reach each other.
		GameState state = new GameState(this, this);
		// 20 frames per second gives the loop a budget of 1000 / 20 = 50 ms per frame.
		gameLoop = new GameLoop(state, 20);
		// Routes the canvas commands to commandAction below.
		gameLoop.getCanvas().setCommandListener(this);
		exitCommand = new Command("Exit", Command.EXIT, 1);
		pauseCommand = new Command("Pause", Command.SCREEN, 1);
		resumeCommand = new Command("Resume", Command.SCREEN, 1);
		gameLoop.getCanvas().addCommand(exitCommand);
		gameLoop.getCanvas().addCommand(pauseCommand);
		gameLoop.getCanvas().addCommand(resumeCommand);
		
		// GameLoop draws sprites in the order they were added, so the background goes first to sit
		// behind everything else.
		background = new Background(0, 0);
		gameLoop.addSprite(background);
		
		// The start position 30,80 is the same one GameView restores when a new round begins.
		player = new Player(state, 30, 80, 0,0);
		gameLoop.addSprite(player);
		
		// One fence starts at 0 and the other at 240; both scroll left and wrap from -240 back to
		// 240, so together they cover the screen width without a gap.
		leftFence = new Fence (state, 0, 270, Constants.FENCE_SPEED, 0);
		gameLoop.addSprite(leftFence);
		
		rightFence = new Fence (state, 240, 270, Constants.FENCE_SPEED, 0);
		gameLoop.addSprite(rightFence);
		
		overlay = new MenuScreen(state);										
		gameLoop.addSprite(overlay);			
		
		Random RND = new Random();		
        //create missile 1
        int n = 1 + (int)(RND.nextFloat() * 10);        
		// nextFloat is in [0,1), so the index is 1 to 10, which are exactly the filled slots of
		// MISSILE_Y_POSITIONS; for example 0.37 gives 1 + 3 = 4, which is y 80.
		missile1 = new Missile(state, 240, Constants.MISSILE_Y_POSITIONS[n], Constants.MISSILE_SPEED, 0);
		gameLoop.addSprite(missile1);
		//create missile 2
		n = 1 + (int)(RND.nextFloat() * 10);      
		// The second missile starts 289 pixels behind the first, at x 529, so the two arrive
		// apart.
		missile2 = new Missile(state, 240 +289, Constants.MISSILE_Y_POSITIONS[n], Constants.MISSILE_SPEED, 0);
		gameLoop.addSprite(missile2);
		
		// If the store failed to open, hasRecords throws RecordStoreNotOpenException, which leaves
		// this constructor through its throws clause.
		storage = new Storage(this);
		if(storage.hasRecords()){			
			// The score is kept as decimal text, and readRecord returns the last record written.
			bestScore = Integer.parseInt(storage.readRecord());
			System.out.println("Doc tu csdl");			
		}		
		else{
			bestScore = 0 ;
			System.out.println("Khoi dau");
		}		
	} 
	
	protected void startApp() {
		// The canvas is made current first, then the loop thread starts; start launches a thread
		// only while the loop is marked stopped.
		display.setCurrent(gameLoop.getCanvas());
		gameLoop.start();
	}
	
	protected void pauseApp() {
	}
	
	/**
	 * Pause only sets a flag that the loop checks at the top of its next pass; Resume clears it
	 * and wakes the waiting thread.
	 */
	public void commandAction(Command c, Displayable d) {
		if (c == exitCommand) {
			notifyDestroyed();
		} else if (c == resumeCommand) {
			gameLoop.resume();
		} else if (c == pauseCommand) {
			gameLoop.pause();
		}		
	}

	/**
	 * Ends the MIDlet whatever the unconditional flag says; GameView also calls this for its exit
	 * actions.
	 */
	public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		notifyDestroyed();
	}
}
