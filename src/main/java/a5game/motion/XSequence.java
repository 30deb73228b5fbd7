package a5game.motion;

/**
 * Runs its motions one after another on the sequence's target. Each one is started when it is
 * reached and stopped (so its own delegate fires) when it finishes; left-over time carries on.
 */
public class XSequence extends XFiniteTimeMotion {
	private XFiniteTimeMotion[] motions;
	private int index;
	private boolean started;

	public XSequence(XFiniteTimeMotion[] motions) {
		super(0);
		this.motions = motions;
		for (XFiniteTimeMotion m : motions) {
			duration += m.duration;
		}
	}

	@Override
	public void startWithTarget(XMotionNode target) {
		super.startWithTarget(target);
		index = 0;
		started = false;
	}

	@Override
	public void step(float dt) {
		elapsed += dt;
		while (index < motions.length) {
			XFiniteTimeMotion m = motions[index];
			if (!started) {
				m.startWithTarget(target);
				started = true;
			}
			m.step(dt);
			if (!m.isDone()) {
				break;
			}
			dt = m.elapsed - m.duration;
			m.stop();
			index++;
			started = false;
		}
	}

	@Override
	public boolean isDone() {
		return index >= motions.length;
	}

	@Override
	public void update(float t) {
		step(t * duration - elapsed);
	}
}
