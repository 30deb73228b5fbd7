/*
 * Wraps an AnimationElement as a sprite. The constructors build the element or take one
 * ready-made, and cycle advances it. Draw paints the base sprite first, then the element at its
 * static position with the sprite's alpha, and the element's finish events are passed on to an
 * XAnimationSpriteDelegate.
 */
package a5game.motion;

import a5game.lucidanimation.AnimationDelegate;
import a5game.lucidanimation.AnimationElement;
import a5game.lucidanimation.AnimationFile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class XAnimationSprite extends XSprite implements AnimationDelegate {
    XAnimationSpriteDelegate delegate_;
	AnimationElement anim_;

    public XAnimationSprite(AnimationElement anim) {
        this.anim_ = anim;
    }

    public XAnimationSprite(String animationFilePath, Bitmap[] imgs) {
        AnimationFile af = new AnimationFile();
        af.load(animationFilePath);
        this.anim_ = new AnimationElement(af, imgs);
    }

    public XAnimationSprite(String animationFilePath, Bitmap[] imgs, float metaScale) {
        AnimationFile af = new AnimationFile(metaScale);
        af.load(animationFilePath);
        this.anim_ = new AnimationElement(af, imgs);
    }

    public XAnimationSprite(AnimationFile af, Bitmap[] imgs) {
        this.anim_ = new AnimationElement(af, imgs);
    }

    /**
     * The sprite registers itself as the element's delegate, not the caller's object, so
     * onAnimationFinish can filter and translate events; with no element, nothing is registered.
     */
    public void setDelegate(XAnimationSpriteDelegate delegate) {
        delegate_ = delegate;
        if (anim_ != null) {
            anim_.setDelegate(this);
        }
    }

	@Override
	public void cycle() {
		if (anim_ != null) {
			anim_.cycle();
        }
	}

	@Override
	public void draw(Canvas c, Paint p) {
		super.draw(c, p);
		anim_.draw(c, anim_.staticPosX, anim_.staticPosY, 1, 1, 0, false, alpha);
	}
	
	public AnimationElement getAnimationElement(){
		return anim_;
	}

    /**
     * Forwards a finish only for this sprite's own element, and only once a delegate is set.
     */
    public void onAnimationFinish(AnimationElement anim) {
        if (anim == anim_ && delegate_ != null) {
            delegate_.onAnimationFinish(this);
        }
    }
}
