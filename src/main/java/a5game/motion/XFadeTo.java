/*
 * Fades the target's alpha linearly from its value at start to a fixed alpha.
 */
package a5game.motion;

public class XFadeTo extends XFiniteTimeMotion {
	private float from, to;

	public XFadeTo(float duration, float alpha) {
		super(duration);
		to = alpha;
	}

	@Override
	public void startWithTarget(XMotionNode target) {
		super.startWithTarget(target);
		// Read at each start, so a reused fade begins from the current alpha.
		from = target.getAlpha();
	}

	@Override
	public void update(float t) {
		target.setAlpha(from + (to - from) * t);
	}
}
