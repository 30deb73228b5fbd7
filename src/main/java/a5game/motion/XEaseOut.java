package a5game.motion;

/**
 * Runs inner with its progress eased as t^(1/rate).
 */
public class XEaseOut extends XEaseIn {
	public XEaseOut(XFiniteTimeMotion inner, float rate) {
		super(inner, 1 / rate);
	}
}
