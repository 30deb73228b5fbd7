package a5game.common;

/** Content moved by XScrollHandler. */
public interface XScrollNode {
	float getScrollX();

	float getScrollY();

	void setScrollX(float x);

	void setScrollY(float y);
}
