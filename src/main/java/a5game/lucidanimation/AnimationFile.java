package a5game.lucidanimation;

import a5game.common.Common;
import a5game.common.Rectangle;
import a5game.common.XTool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;

/*
.am layout (big-endian, read with DataInputStream; coordinates in unscaled source pixels)
u16 frameCount                       // global FrameData table, getFrame(i)
  repeat: s16 bodyX, bodyY, bodyW, bodyH      // bodyRect
          s16 atkX, atkY, atkW, atkH          // attackRect
          u16 pieceCount
            repeat: u8 imageIndex             // into the Bitmap[] passed at draw time
                    s16 srcX, srcY, srcW, srcH
                    s16 dstX, dstY            // piece top-left relative to the frame origin
u16 animationCount
  repeat: u16 frameNum                 // AnimationData, getAnimation(i)
            repeat: u16 frameIndex     // AnimationFrame -> FrameData
                    u16 frameTime      // ticks (33 ms), >= 1
                    u8  flags          // bit0 bModifyVX, bit1 bModifyVY
                    f32 vX, vY, aX, aY
*/
/**
 * Frame table and animations of one .am asset, scaled at load by Common.imageScale times metaScale.
 */
public class AnimationFile {
	private static final AnimationData EMPTY = new AnimationData();
	private final float metaScale;
	private FrameData[] frames = new FrameData[0];
	private AnimationData[] animations = new AnimationData[0];

	public AnimationFile() {
		this(1.0f);
	}

	public AnimationFile(float metaScale) {
		this.metaScale = metaScale;
	}

	/**
	 * On failure logs and keeps empty tables.
	 */
	public void load(String path) {
		try (DataInputStream in = XTool.getXdFileDataInput(path)) {
			load(in);
		} catch (Exception e) {
			Log.e("AnimationFile", "load " + path, e);
		}
	}

	void load(DataInputStream in) throws IOException {
		float s = Common.imageScale * metaScale;
		FrameData[] fs = new FrameData[in.readUnsignedShort()];
		for (int i = 0; i < fs.length; i++) {
			FrameData f = fs[i] = new FrameData();
			f.bodyRect = readRect(in, s);
			f.attackRect = readRect(in, s);
			f.pieces = new int[in.readUnsignedShort() * 7];
			for (int j = 0; j < f.pieces.length; j += 7) {
				f.pieces[j] = in.readUnsignedByte();
				for (int k = 1; k < 7; k++) {
					f.pieces[j + k] = Math.round(in.readShort() * s);
				}
			}
		}
		AnimationData[] as = new AnimationData[in.readUnsignedShort()];
		for (int i = 0; i < as.length; i++) {
			AnimationData a = as[i] = new AnimationData();
			a.frames = new AnimationFrame[in.readUnsignedShort()];
			for (int j = 0; j < a.frames.length; j++) {
				AnimationFrame af = a.frames[j] = new AnimationFrame();
				af.frameData = fs[in.readUnsignedShort()];
				af.frameTime = in.readUnsignedShort();
				a.time += af.frameTime;
				int flags = in.readUnsignedByte();
				af.bModifyVX = (flags & 1) != 0;
				af.bModifyVY = (flags & 2) != 0;
				af.vX = in.readFloat() * s;
				af.vY = in.readFloat() * s;
				af.aX = in.readFloat() * s;
				af.aY = in.readFloat() * s;
			}
		}
		frames = fs;
		animations = as;
	}

	private static Rectangle readRect(DataInputStream in, float s) throws IOException {
		Rectangle r = new Rectangle();
		r.x = Math.round(in.readShort() * s);
		r.y = Math.round(in.readShort() * s);
		r.width = Math.round(in.readShort() * s);
		r.height = Math.round(in.readShort() * s);
		return r;
	}

	/**
	 * An index out of range gives an empty animation (no frames, time 0).
	 */
	public AnimationData getAnimation(int index) {
		return index >= 0 && index < animations.length ? animations[index] : EMPTY;
	}

	public int getAnimationFrameNum(int index) {
		return getAnimation(index).getAnimationFrameNum();
	}

	public int getAnimationTime(int index) {
		return getAnimation(index).getAnimationTime();
	}

	public FrameData getFrame(int index) {
		return frames[index];
	}

	public void drawFrame(Canvas canvas, Bitmap[] imgs, FrameData frame, float x, float y,
			float scaleX, float scaleY, float degree, boolean bHFlip, float alpha) {
		frame.draw(canvas, imgs, x, y, scaleX, scaleY, degree, bHFlip, alpha);
	}

	public void drawFrameZoom(Canvas canvas, Bitmap[] imgs, FrameData frame, float x, float y, float zoom) {
		frame.draw(canvas, imgs, x, y, zoom, zoom, 0.0f, false, 1.0f);
	}

	public void drawAnimationCycle(Canvas canvas, Bitmap[] imgs, int index, int time, float x, float y) {
		drawAnimationCycle(canvas, imgs, index, time, x, y, 1.0f, 1.0f, 0.0f, false, 1.0f);
	}

	public void drawAnimationCycle(Canvas canvas, Bitmap[] imgs, int index, int time, float x, float y, float zoom) {
		drawAnimationCycle(canvas, imgs, index, time, x, y, zoom, zoom, 0.0f, false, 1.0f);
	}

	/**
	 * Draws the frame at time modulo the animation's total time; nothing when that total is 0.
	 */
	public void drawAnimationCycle(Canvas canvas, Bitmap[] imgs, int index, int time, float x, float y,
			float scaleX, float scaleY, float degree, boolean bHFlip, float alpha) {
		AnimationData a = getAnimation(index);
		if (a.getAnimationTime() > 0) {
			a.getAnimationFrameAtTime(time % a.getAnimationTime()).getFrameData()
					.draw(canvas, imgs, x, y, scaleX, scaleY, degree, bHFlip, alpha);
		}
	}
}
