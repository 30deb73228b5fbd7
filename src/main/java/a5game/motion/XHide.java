/*
 * Instant motion, with zero duration, that hides the target on its first step.
 */
package a5game.motion;

public class XHide extends XFiniteTimeMotion {
	public XHide() {
		super(0);
	}

	@Override
	public void update(float t) {
		target.setVisible(false);
	}
}
