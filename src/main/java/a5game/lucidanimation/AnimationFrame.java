package a5game.lucidanimation;

/**
 * One step of an animation: a frame shown for frameTime ticks, optionally setting velocity.
 */
public class AnimationFrame {
	FrameData frameData;
	public int frameTime;
	public boolean bModifyVX, bModifyVY;
	public float vX, vY, aX, aY;

	public FrameData getFrameData() {
		return frameData;
	}
}
