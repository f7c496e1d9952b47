/*
 * Shared position, size, velocity and image fields for the game objects, plus the result codes
 * that Player.collide returns.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public abstract class Sprite {
	
	public int x;
	public int y;
	public int width;
	public int height;
	public int dx;
	public int dy;
	public Image image;
	
	//collision results
	public byte HIT_NONE = 0;
	public byte HIT_LEFT = 1;
	public byte HIT_INSIDE = 2;
	public byte HIT_BOTTOM = 4;
	public byte HIT_TOP = 8;
}
