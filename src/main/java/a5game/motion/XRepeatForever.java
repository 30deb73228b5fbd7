/*
 * Drives a finite motion endlessly on the same target.
 */
package a5game.motion;

/**
 * Restarts its motion whenever it finishes; never done.
 */
public class XRepeatForever extends XMotion {
	private XFiniteTimeMotion inner;

	public XRepeatForever(XFiniteTimeMotion inner) {
		this.inner = inner;
	}

	@Override
	public void startWithTarget(XMotionNode target) {
		super.startWithTarget(target);
		inner.startWithTarget(target);
	}

	@Override
	public void step(float dt) {
		inner.step(dt);
		if (inner.isDone()) {
			// A restart re-reads the target's state, so a wrapped XMoveBy goes a further offset
			// each cycle; time that runs past the end of a cycle is dropped.
			inner.startWithTarget(target);
		}
	}

	@Override
	public boolean isDone() {
		return false;
	}
}
