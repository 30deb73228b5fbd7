/*
 * Accumulates frame time and turns it into progress for the subclass's update; the motion is done
 * once elapsed reaches duration.
 */
package a5game.motion;

/**
 * Motion lasting duration seconds; update gets the progress 0..1.
 */
public abstract class XFiniteTimeMotion extends XMotion {
	protected float duration;
	protected float elapsed;

	public XFiniteTimeMotion(float duration) {
		this.duration = duration;
	}

	@Override
	public void startWithTarget(XMotionNode target) {
		super.startWithTarget(target);
		elapsed = 0;
	}

	@Override
	public void step(float dt) {
		elapsed += dt;
		// Zero duration jumps straight to 1 so instant motions apply once; with duration 2 and
		// elapsed 0.5 progress is 0.25, and overshoot clamps to 1.
		update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
	}

	@Override
	public boolean isDone() {
		return elapsed >= duration;
	}

	public abstract void update(float t);
}
