package a5game.motion;

import a5game.lucidanimation.AnimationElement;

import android.graphics.Bitmap;

/**
 * XAnimationSprite whose element-based constructor makes its own element over the same file
 * and images, so two sprites cycled each frame both play at normal speed.
 */
public class XAnimationSprite2 extends XAnimationSprite {
	public XAnimationSprite2(String animationFilePath, Bitmap[] imgs) {
		super(animationFilePath, imgs);
	}

	public XAnimationSprite2(AnimationElement anim) {
		super(anim.getAnimationFile(), anim.getImages());
	}
}
