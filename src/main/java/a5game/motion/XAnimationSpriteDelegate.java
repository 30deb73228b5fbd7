/*
 * Single-method callback that receives the finished XAnimationSprite.
 */
package a5game.motion;

public interface XAnimationSpriteDelegate {
	void onAnimationFinish(XAnimationSprite sprite);
}
