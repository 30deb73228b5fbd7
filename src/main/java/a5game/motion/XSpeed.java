/*
 * Wraps a finite motion, passing on start and completion unchanged and multiplying each frame's
 * time by speed.
 */
package a5game.motion;

/**
 * Runs its motion with time scaled by speed.
 */
public class XSpeed extends XMotion {
	private XFiniteTimeMotion inner;
	private float speed;

	public XSpeed(XFiniteTimeMotion inner, float speed) {
		this.inner = inner;
		this.speed = speed;
	}

	@Override
	public void startWithTarget(XMotionNode target) {
		super.startWithTarget(target);
		inner.startWithTarget(target);
	}

	@Override
	public void step(float dt) {
		// At speed 2 a 1-second inner motion finishes after 0.5 s of frames; the inner motion
		// still clamps its own progress.
		inner.step(dt * speed);
	}

	@Override
	public boolean isDone() {
		return inner.isDone();
	}
}
