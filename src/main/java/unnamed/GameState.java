package unnamed;

import batman.BatMan;

/**
 * Shared mutable state read by the sprites and written by the input handlers.
 */
public class GameState {
	final BatMan midlet;
	public BatMan app;
	public byte state;
	public byte mode;
	public int pointerX;	//last pointer pressed X position
	public int pointerY;	//last pointer pressed Y position

	/**
	 * Both arguments receive the same MIDlet in this program.
	 */
	public GameState(BatMan midlet, BatMan app) {
		this.midlet = midlet;
		this.app = app;
		mode = Constants.IDLE;

		state = Constants.STATE_MENU;
		pointerY = -1;
		pointerX = -1;
	}

	/**
	 * Does nothing; input reaches the game through GameView key and pointer handlers instead.
	 */
	public void onInput(int states, int screenWidth, int screenHeight) {
	}
}
