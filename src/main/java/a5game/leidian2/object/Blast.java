/*
 * Plays one explosion or hit effect at a fixed position: it waits a given delay, then steps
 * through one animation and dies when the animation ends. The constructor loads the animation and
 * images through ResManager under effect/. cycle advances the state once per tick, and draw
 * renders the current frame shifted by the camera offset.
 */
package a5game.leidian2.object;

import a5game.common.media.XSound;
import a5game.leidian2.data.BlastData;
import a5game.lucidanimation.AnimationData;
import a5game.lucidanimation.AnimationFile;
import a5game.lucidanimation.FrameData;
import a5game.resmanager.ResManager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class Blast extends MapElement {

	public static final byte TYPE_DESTROY = 0;
	public static final byte TYPE_HIT = 1;
	public static final byte TYPE_DISAPPEAR = 2;
	public static final byte DISAPPEAR_BLAST_TYPE = 15;

	private BlastData blastData;

	public byte blastType;
	public String animationName;
	private int animationID;

	/**
	 * One sound object shared by all instances, so simultaneous destroy blasts play the same
	 * sound.
	 */
	public static XSound blast0Snd = new XSound("media/baozha.ogg");

	public String[] imageNames;
	public Bitmap[] images;
	public AnimationFile animationFile;
	private FrameData curFrame;

	private int standByTime;
	private boolean bStandby;
	private boolean bDead;

	public Blast(BlastData bData, byte type, float px, float py, float time) {
		blastData = bData;

		animationName = blastData.amStr + ".am";
		animationFile = (AnimationFile) ResManager.sharedInstance().getRes(
				"effect/" + animationName);
		imageNames = new String[blastData.imageStrs.length];
		images = new Bitmap[imageNames.length];
		for (int i = 0; i < images.length; i++) {
			imageNames[i] = blastData.imageStrs[i] + ".png";
			images[i] = (Bitmap) ResManager.sharedInstance().getRes(
					"effect/" + imageNames[i]);
		}

		blastType = type;
		animationID = blastData.animID;

		this.posX = px;
		this.posY = py;

		// 秒数换算为逻辑帧数（每帧33毫秒）
		standByTime = (int) (1000.0F * time / 33.0F);
		bStandby = true;
		bDead = false;
	}

	public void die() {
		bDead = true;
	}

	public boolean isDead() {
		return bDead;
	}

	@Override
	public void cycle() {
		if (!bDead) {
			countTime++;
			if (bStandby) {
				// Waits standByTime + 1 ticks, e.g. 0.5 s gives (int)15.15 = 15, so the switch
				// happens on tick 16; only destroy blasts play the sound.
				if (countTime > standByTime) {
					if (blastType == TYPE_DESTROY) {
						blast0Snd.play();
					}
					countTime = 0;
					bStandby = false;
				}
			} else {
				// countTime was reset to 0 and has already been incremented once, so the first
				// animation tick uses time 0.
				int liveTime = countTime - 1;
				AnimationData curAnimation = animationFile
						.getAnimation(animationID);
				if (liveTime < curAnimation.getAnimationTime()) {
					curFrame = curAnimation.getAnimationFrameAtTime(liveTime)
							.getFrameData();
				} else {
					curFrame = null;
					die();
				}
			}
		}
	}

	@Override
	public void draw(Canvas c, Paint p, float offX, float offY) {
		if (!bDead) {
			float drawX = posX + offX;
			float drawY = posY + offY;
			// Nothing is drawn during the delay because curFrame is still null.
			if (curFrame != null) {
				curFrame.draw(c, images, drawX, drawY);
			}
		}
	}

}
