package a5game.motion;

/**
 * Plain holder of the motion properties.
 */
public class XDefaultMotionNode extends XNode {
	public void reset() {
		init();
		setPos(0, 0);
	}
}
