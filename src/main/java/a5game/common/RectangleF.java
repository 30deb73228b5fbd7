/*
 * Mutable float rectangle given by top-left corner and size; its centre is the corner plus half
 * the size.
 */
package a5game.common;

public class RectangleF {
	public float x, y, width, height;

	public RectangleF(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public float getCenterX() {
		return x + width / 2;
	}

	public float getCenterY() {
		return y + height / 2;
	}
}
