/*
 * Base for map objects: shared position, size and cycle counter, updated by cycle and drawn at a
 * camera offset.
 */
package a5game.leidian2.object;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class MapElement {
	public float posX,posY;//位置
	public int width,height;
	public int countTime;
	
	public abstract void cycle();
	public abstract void draw(Canvas canvas,Paint paint,float offX,float offY);
	
}
