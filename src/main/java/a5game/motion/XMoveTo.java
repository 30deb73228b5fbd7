/*
 * Moves the target's position in a straight line from where it is at start to a fixed point.
 */
package a5game.motion;

public class XMoveTo extends XFiniteTimeMotion {
	protected float fromX, fromY, toX, toY;

	public XMoveTo(float duration, float x, float y) {
		super(duration);
		toX = x;
		toY = y;
	}

	@Override
	public void startWithTarget(XMotionNode target) {
		super.startWithTarget(target);
		// Read at start so the path begins at the current position; XMoveBy needs these set before
		// it computes its end point.
		fromX = target.getPosX();
		fromY = target.getPosY();
	}

	@Override
	public void update(float t) {
		target.setPosX(fromX + (toX - fromX) * t);
		target.setPosY(fromY + (toY - fromY) * t);
	}
}
