/*
 * Wraps a finite motion of the same duration, starting it on the same target and passing it
 * reshaped progress instead of running its own change.
 */
package a5game.motion;

/**
 * Runs inner with its progress eased as t^rate.
 */
public class XEaseIn extends XFiniteTimeMotion {
	protected XFiniteTimeMotion inner;
	protected float rate;

	public XEaseIn(XFiniteTimeMotion inner, float rate) {
		super(inner.duration);
		this.inner = inner;
		this.rate = rate;
	}

	@Override
	public void startWithTarget(XMotionNode target) {
		super.startWithTarget(target);
		inner.startWithTarget(target);
	}

	@Override
	public void update(float t) {
		// With rate 2, halfway (t=0.5) gives the inner motion 0.25, so it starts slowly; t=0 and
		// t=1 map to themselves.
		inner.update((float) Math.pow(t, rate));
	}
}
