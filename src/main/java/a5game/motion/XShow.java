/*
 * Instant motion, with zero duration, that shows the target on its first step.
 */
package a5game.motion;

public class XShow extends XFiniteTimeMotion {
	public XShow() {
		super(0);
	}

	@Override
	public void update(float t) {
		target.setVisible(true);
	}
}
