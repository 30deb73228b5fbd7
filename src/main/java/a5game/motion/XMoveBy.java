/*
 * Moves the target by a relative offset, turned into XMoveTo's absolute end point at each start.
 */
package a5game.motion;

public class XMoveBy extends XMoveTo {
	private float dx, dy;

	public XMoveBy(float duration, float dx, float dy) {
		super(duration, 0, 0);
		this.dx = dx;
		this.dy = dy;
	}

	@Override
	public void startWithTarget(XMotionNode target) {
		super.startWithTarget(target);
		toX = fromX + dx;
		toY = fromY + dy;
	}
}
