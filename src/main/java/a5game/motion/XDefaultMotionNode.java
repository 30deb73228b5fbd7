package a5game.motion;

/**
 * Plain holder of the motion properties.
 */
public class XDefaultMotionNode implements XMotionNode {
	private boolean visible;
	private float alpha, posX, posY, scaleX, scaleY, rotation;

	public XDefaultMotionNode() {
		reset();
	}

	public void reset() {
		visible = true;
		alpha = 1;
		posX = posY = 0;
		scaleX = scaleY = 1;
		rotation = 0;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public float getAlpha() {
		return alpha;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public float getPosX() {
		return posX;
	}

	public void setPosX(float posX) {
		this.posX = posX;
	}

	public float getPosY() {
		return posY;
	}

	public void setPosY(float posY) {
		this.posY = posY;
	}

	public float getScaleX() {
		return scaleX;
	}

	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}

	public float getRotation() {
		return rotation;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}
}
