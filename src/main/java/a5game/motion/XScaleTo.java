/*
 * Scales the target linearly from its scale at start to fixed x and y scales.
 */
package a5game.motion;

public class XScaleTo extends XFiniteTimeMotion {
	private float fromX, fromY, toX, toY;

	public XScaleTo(float duration, float scale) {
		// A single value scales both axes equally.
		this(duration, scale, scale);
	}

	public XScaleTo(float duration, float scaleX, float scaleY) {
		super(duration);
		toX = scaleX;
		toY = scaleY;
	}

	@Override
	public void startWithTarget(XMotionNode target) {
		super.startWithTarget(target);
		// Captured at start, so going from 1 to 2 gives 1.5 at t=0.5.
		fromX = target.getScaleX();
		fromY = target.getScaleY();
	}

	@Override
	public void update(float t) {
		target.setScaleX(fromX + (toX - fromX) * t);
		target.setScaleY(fromY + (toY - fromY) * t);
	}
}
