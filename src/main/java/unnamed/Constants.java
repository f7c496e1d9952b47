package unnamed;

public class Constants {
	
	//States
	public static byte IDLE = 5;
	public static byte STATE_MENU = 0;
	public static byte STATE_READY = 1;
	public static byte STATE_PLAYING = 2;
	public static byte STATE_DEAD = 3;
	
	//physics
	public static int FALL_SPEED = 10;					// maximum fall (pixels per frame)
	public static int FENCE_SPEED = -5;					// fence velocity (pixels per frame)
	public static int MISSILE_SPEED = -10;				// missile velocity (pixels per frame)
	public static int GRAVITY = 10;
	public static int JUMP_HEIGHT = 80;					// pixels
	
	//hit test margins
	public static int HIT_MARGIN_X = 5;
	public static int HIT_MARGIN_Y = 10;
	
	//death
	public static byte DEATH_EXPLOSION = 0;
	public static byte DEATH_BLOOD = 1;
	
	/**
	 * Sized 11 so indices 1 to 10 can be used; index 0 stays 0.
	 */
	public static int[] MISSILE_Y_POSITIONS = new int[10 +1];
	
	static {		
		MISSILE_Y_POSITIONS[1] = 20;
		MISSILE_Y_POSITIONS[2] = 40;
		MISSILE_Y_POSITIONS[3] = 60;
		MISSILE_Y_POSITIONS[4] = 80;
		MISSILE_Y_POSITIONS[5] = 100;
		MISSILE_Y_POSITIONS[6] = 120;
		MISSILE_Y_POSITIONS[7] = 140;
		MISSILE_Y_POSITIONS[8] = 160;
		MISSILE_Y_POSITIONS[9] = 180;	
		MISSILE_Y_POSITIONS[10] = 200;
	}
}
