/*
 * Waits out its duration without changing anything on the target.
 */
package a5game.motion;

public class XDelayTime extends XFiniteTimeMotion {
	public XDelayTime(float duration) {
		super(duration);
	}

	@Override
	public void update(float t) {
	}
}
