/*
 * Plays one animation at a time from an AnimationFile and draws its current frame with the given
 * bitmaps. startAnimation picks an animation by index and resets frame state, cycle advances it
 * one tick per call, and draw renders the current frame through the file. Within a frame, each
 * tick moves the offset by the velocity and the velocity by the frame's acceleration, and a frame
 * may overwrite either velocity when it begins. At the end, a delegate if set is told; otherwise a
 * looping animation wraps and a one-shot animation stops.
 */
package a5game.lucidanimation;

import a5game.motion.XMotionNode;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class AnimationElement implements XMotionNode {
	private AnimationFile animationFile;
	private Bitmap[] images;
	// Control.
	public boolean pause = false;
	/**
	 * Set by stopAnimation and cleared by startAnimation. draw shows nothing while it is true.
	 */
	private boolean bStopped;
	private boolean bLoop;
	public boolean bVisible = true;
	// Data.
	public AnimationData curAnimation;
	public int curAnimationIndex;
	public AnimationFrame curAnimationFrame;
	public int curAnimationFrameIndex;
	public int curAnimationFrameTime;
	// Attributes.
	private AnimationDelegate delegate = null;
	public float staticPosX, staticPosY;
	public float curPosX, curPosY;
	public float curVX, curVY;

	public AnimationElement(AnimationFile animationFile, Bitmap[] images) {
		this.animationFile = animationFile;
		this.images = images;
	}

	public AnimationDelegate getDelegate() {
		return delegate;
	}

	public void setDelegate(AnimationDelegate delegate) {
		this.delegate = delegate;
	}

	public void setAnimationFile(AnimationFile animationFile) {
		this.animationFile = animationFile;
	}

	public AnimationFile getAnimationFile() {
		return animationFile;
	}

	public void setImages(Bitmap[] images) {
		this.images = images;
	}

	public Bitmap[] getImages() {
		return images;
	}

	public void setStaticPos(float posX, float posY) {
		this.staticPosX = posX;
		this.staticPosY = posY;
	}

	public void startAnimation(int index) {
		startAnimation(index, true);
	}

	/**
	 * With no animation file, this only clears the current animation, so bStopped and bLoop keep
	 * their old values.
	 */
	public void startAnimation(int index, boolean bLoop) {
		if (animationFile == null) {
			curAnimation = null;
			return;
		}
		curAnimationIndex = index;
		curAnimation = animationFile.getAnimation(index);
		initCurAnimation();
		this.bStopped = false;
		this.bLoop = bLoop;
	}

	public int getCurAnimationIndex() {
		return curAnimationIndex;
	}

	public void stopAnimation() {
		this.bStopped = true;
		this.curAnimation = null;
		this.curAnimationFrame = null;
	}

	public boolean isStopped() {
		return bStopped;
	}

	/**
	 * Expects curAnimation to be non-null. Position and velocity are reset only when the animation
	 * has frames; the first frame then sets velocity as any other frame does.
	 */
	public void initCurAnimation() {
		if (curAnimation.getAnimationFrameNum() <= 0) {
			curAnimationFrame = null;
		} else {
			curAnimationFrameIndex = 0;
			curAnimationFrameTime = 0;
			curAnimationFrame = curAnimation
					.getAnimationFrame(curAnimationFrameIndex);
			curPosX = 0.0f;
			curPosY = 0.0f;
			curVX = 0.0f;
			curVY = 0.0f;
			if (curAnimationFrame.bModifyVX) {
				curVX = curAnimationFrame.vX;
			}
			if (curAnimationFrame.bModifyVY) {
				curVY = curAnimationFrame.vY;
			}
		}
	}

	/**
	 * Acts only when a delegate is set: it moves the frame index to the frame count, as if the
	 * last frame had ended, and calls onAnimationFinish.
	 */
	public void finishCurAnimation() {
		if (animationFile == null || curAnimation == null) {
			return;
		}
		int curAnimationFrameNum = curAnimation.getAnimationFrameNum();
		if (delegate != null) {
			curAnimationFrameIndex = curAnimationFrameNum;
			delegate.onAnimationFinish(this);
		}
	}

	/**
	 * Called once per tick. Each frame lasts frameTime calls, as getAnimationTime counts them: the
	 * call that advances restarts the timer and counts itself, so after a start frameTime 2 shows
	 * frame 0 for two calls and the next frame arrives on the third.
	 */
	public void cycle() {
		// Hidden elements do not advance, so their timing and motion pause too.
		if (!bVisible) {
			return;
		}
		if (pause) {
			return;
		}
		if (animationFile == null || curAnimation == null) {
			return;
		}
		int curAnimationFrameNum = curAnimation.getAnimationFrameNum();
		if (curAnimationFrameNum <= 0) { // No animation.
			curAnimationFrame = null;
			curAnimationFrameTime = 0;
			return;
		} else if (curAnimationFrame == null) { // Init.
			// Frames exist but none is current, so playback restarts at frame 0 and this call
			// counts toward that frame's time.
			initCurAnimation();
		} else if (curAnimationFrameNum > 0) { // Animate.
			// A frameTime of 0 or 1 advances on every call.
			if (curAnimationFrameTime >= curAnimationFrame.frameTime) { // Next
																		// frame.
				curAnimationFrameIndex++;
				if (curAnimationFrameIndex >= curAnimationFrameNum) {
					// With a delegate set, neither looping nor stopping applies. The index is left
					// past the end and the timer is not reset, so unless the delegate starts
					// another animation it is called again on each later tick.
					if (delegate != null) {
						delegate.onAnimationFinish(this);
						return;
					}
					if (!bLoop) {
						stopAnimation();
						return;
					}
					// Looping wraps the index to 0, and the offset is reset just below.
					curAnimationFrameIndex %= curAnimationFrameNum;
				}
				// Next frame.
				curAnimationFrame = curAnimation
						.getAnimationFrame(curAnimationFrameIndex);
				if (curAnimationFrame.bModifyVX) {
					curVX = curAnimationFrame.vX;
				}
				if (curAnimationFrame.bModifyVY) {
					curVY = curAnimationFrame.vY;
				}
				curAnimationFrameTime = 0;
				if (curAnimationFrameIndex == 0) {
					curPosX = 0.0f;
					curPosY = 0.0f;
				}
			} else { // Move and accelerate.
				// Take startAnimation with frameTime 3, vX 2 and aX 1. The first three calls give
				// curPosX 2, 5 and 9, and the fourth call moves to the next frame. That next frame
				// gets one fewer moving call, because the advancing call counts itself.
				curPosX += curVX;
				curPosY += curVY;
				curVX += curAnimationFrame.aX;
				curVY += curAnimationFrame.aY;
			}
			curAnimationFrameTime++;
		}
	}

	public void draw(Canvas canvas, float x, float y, float scaleX,
			float scaleY, float degree, boolean bHFlip, float alpha) {
		if (!bVisible) {
			return;
		}
		// Nothing is drawn after stopAnimation or when the animation has no frames.
		if (!bStopped && curAnimationFrame != null) {
			animationFile.drawFrame(canvas, images, curAnimationFrame
					.getFrameData(), x, y, scaleX, scaleY, degree, bHFlip, alpha);
		}
	}

	public void draw(Canvas canvas) {
		draw(canvas, staticPosX, staticPosY, 1.0f, 1.0f, 0.0f, false, 1.0f);
	}

	public void draw(Canvas canvas, float x, float y) {
		draw(canvas, x, y, 1.0f, 1.0f, 0.0f, false, 1.0f);
	}

	public void draw(Canvas canvas, float x, float y, float scale) {
		draw(canvas, x, y, scale, scale, 0.0f, false, 1.0f);
	}

	public void draw(Canvas canvas, float x, float y, boolean bHFlip) {
		draw(canvas, x, y, 1.0f, 1.0f, 0.0f, bHFlip, 1.0f);
	}

	@Override
	public boolean getVisible() {
		return bVisible;
	}

	@Override
	public void setVisible(boolean bVisible) {
		this.bVisible = bVisible;
	}

	/**
	 * Alpha, scale and rotation from the motion-node interface are ignored and read back as 0. The
	 * full draw method takes them as arguments instead.
	 */
	@Override
	public void setAlpha(float alpha) {
	}

	@Override
	public float getAlpha() {
		return 0;
	}

	/**
	 * Position is stored as the static position that draw(Canvas) uses.
	 */
	@Override
	public void setPosX(float posX) {
		this.staticPosX = posX;
	}

	@Override
	public float getPosX() {
		return this.staticPosX;
	}

	@Override
	public void setPosY(float posY) {
		this.staticPosY = posY;
	}

	@Override
	public float getPosY() {
		return this.staticPosY;
	}

	@Override
	public void setScaleX(float scaleX) {
	}

	@Override
	public float getScaleX() {
		return 0;
	}

	@Override
	public void setScaleY(float scaleY) {
	}

	@Override
	public float getScaleY() {
		return 0;
	}

	@Override
	public void setRotation(float rotation) {
	}

	@Override
	public float getRotation() {
		return 0;
	}
}
