/*
 * Instant motion that sets the target's position to a fixed point on its first step.
 */
package a5game.motion;

public class XPlace extends XFiniteTimeMotion {
	private float x, y;

	public XPlace(float x, float y) {
		super(0);
		this.x = x;
		this.y = y;
	}

	@Override
	public void update(float t) {
		target.setPosX(x);
		target.setPosY(y);
	}
}
