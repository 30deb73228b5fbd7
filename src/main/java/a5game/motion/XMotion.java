package a5game.motion;

/**
 * Base of all motions. Run by XMotionManager: startWithTarget once, then step each frame until
 * isDone, then stop, which reports the finish to the delegate.
 */
public abstract class XMotion {
	public int tag = -1;
	protected XMotionNode target;
	private XMotionDelegate delegate;

	public void setDelegate(XMotionDelegate delegate) {
		this.delegate = delegate;
	}

	/** Motions are reused, so this resets all running state. */
	public void startWithTarget(XMotionNode target) {
		this.target = target;
	}

	public abstract void step(float dt);

	public abstract boolean isDone();

	public void stop() {
		if (delegate != null) {
			delegate.onMotionFinish(this, target);
		}
	}
}
