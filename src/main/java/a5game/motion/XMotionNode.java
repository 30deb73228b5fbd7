package a5game.motion;

/**
 * Target of motions: the properties a motion may read and change.
 */
public interface XMotionNode {
	boolean getVisible();
	void setVisible(boolean visible);
	float getAlpha();
	void setAlpha(float alpha);
	float getPosX();
	void setPosX(float posX);
	float getPosY();
	void setPosY(float posY);
	float getScaleX();
	void setScaleX(float scaleX);
	float getScaleY();
	void setScaleY(float scaleY);
	float getRotation();
	void setRotation(float rotation);
}
