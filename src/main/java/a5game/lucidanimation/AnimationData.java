package a5game.lucidanimation;

/**
 * One animation: its frames in order and their total time in ticks.
 */
public class AnimationData {
	AnimationFrame[] frames = new AnimationFrame[0];
	int time;

	public int getAnimationFrameNum() {
		return frames.length;
	}

	public AnimationFrame getAnimationFrame(int index) {
		return frames[index];
	}

	public int getAnimationTime() {
		return time;
	}

	/**
	 * The frame whose span contains t; the last frame once t reaches the total. Null with no frames.
	 */
	public AnimationFrame getAnimationFrameAtTime(int t) {
		int i = 0;
		while (i < frames.length - 1 && t >= frames[i].frameTime) {
			t -= frames[i++].frameTime;
		}
		return getAnimationFrameNum() > 0 ? frames[i] : null;
	}

	public AnimationFrame getLastAnimationFrame() {
		return getAnimationFrameNum() > 0 ? frames[frames.length - 1] : null;
	}
}
