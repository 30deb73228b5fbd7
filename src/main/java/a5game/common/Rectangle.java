/*
 * Mutable integer box given by top-left corner and size; the empty constructor leaves all four at
 * zero.
 */
package a5game.common;

public class Rectangle {
	public int x, y, width, height;

	public Rectangle() {
	}

	public Rectangle(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
