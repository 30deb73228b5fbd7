/*
 * Holds a node's transform and child list, implements the properties that motions drive, and draws
 * the tree recursively through visit. addChild keeps children ordered by z. visit applies the clip
 * and the transform, then draws negative-z children, the node itself and the remaining children,
 * all inside one canvas save/restore. Motions are started and stopped through the shared
 * XMotionManager, keyed by this node.
 */
package a5game.motion;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Vector;

/**
 * Scene-graph node. Children are kept sorted by zOrder and drawn relative to this node's
 * position; those with zOrder < 0 are drawn under the node itself.
 */
public class XNode implements XMotionNode {
	protected boolean visible = true;
	/**
	 * Set by addChild and cleared by cleanup; removeChild recomputes it from whether the list is
	 * empty.
	 */
	protected boolean bHasChild;
	protected Vector<XNode> children = new Vector<XNode>();
	protected XNode parent;
	protected float alpha = 1;
	protected int width, height;
	protected float nodeX, nodeY;
	/**
	 * Defaults to the centre; transform never reads it, but XSprite uses it to place the texture.
	 */
	protected float anchorX = 0.5f, anchorY = 0.5f;
	protected float scaleX = 1, scaleY = 1, rotation;
	/**
	 * Set only by addChild, which uses it to choose the child's place in the parent's sorted list.
	 */
	private int zOrder;
	private Rect clipRect;

	/** Resets the visual state; keeps children, position and texture. */
	public void init() {
		visible = true;
		alpha = 1;
		scaleX = scaleY = 1;
		rotation = 0;
	}

	/** Stops this node's motions and cleans up and drops all children. */
	public void cleanup() {
		stopAllMotions();
		// Each child is cleaned recursively and detached while iterating, then the list is cleared
		// at once; calling removeChild inside this loop would change the Vector during its
		// iteration.
		for (XNode n : children) {
			n.cleanup();
			n.parent = null;
		}
		children.removeAllElements();
		bHasChild = false;
	}

	public void cycle() {
	}

	public void draw(Canvas c, Paint p) {
	}

	public void visit(Canvas c, Paint p) {
		// An invisible node skips its whole subtree, children included.
		if (!visible) {
			return;
		}
		// save/restore keeps this node's clip and transform from reaching its siblings.
		c.save();
		if (clipRect != null) {
			c.clipRect(clipRect);
		}
		transform(c);
		int i = 0;
		// Children are sorted by zOrder, so the negative ones form a prefix; i carries over, so
		// the second loop draws only what remains after draw.
		for (; i < children.size() && children.elementAt(i).zOrder < 0; i++) {
			children.elementAt(i).visit(c, p);
		}
		draw(c, p);
		for (; i < children.size(); i++) {
			children.elementAt(i).visit(c, p);
		}
		c.restore();
	}

	/** Uses the node's own fields: XButton keeps and applies its own position. */
	protected void transform(Canvas c) {
		// The order is translate, then rotate (in degrees, as Canvas expects), then scale, so
		// scaling happens in the rotated frame at the node's position.
		c.translate(nodeX, nodeY);
		c.rotate(rotation);
		c.scale(scaleX, scaleY);
	}

	public int getzOrder() {
		return zOrder;
	}

	public void addChild(XNode child) {
		addChild(child, 0);
	}

	public void addChild(XNode child, int z) {
		child.zOrder = z;
		child.parent = this;
		int i = 0;
		// Using <= puts a child after existing ones of equal z: with zs [-1,0,0,2], a new z 0 goes
		// in at index 3 and is drawn after the earlier 0s.
		while (i < children.size() && children.elementAt(i).zOrder <= z) {
			i++;
		}
		children.insertElementAt(child, i);
		bHasChild = true;
	}

	public void removeFromParent() {
		if (parent != null) {
			parent.removeChild(this);
		}
	}

	private void removeChild(XNode child) {
		children.removeElement(child);
		child.parent = null;
		// Keeps the flag in step with the list after each removal.
		bHasChild = !children.isEmpty();
	}

	public void removeAllChild() {
		// Detaches children one by one but, unlike cleanup, stops none of their motions and leaves
		// their own children in place.
		while (!children.isEmpty()) {
			removeChild(children.firstElement());
		}
	}

	public void removeFirstChild() {
		if (!children.isEmpty()) {
			removeChild(children.firstElement());
		}
	}

	public Vector<XNode> getChildren() {
		return children;
	}

	public void runMotion(XMotion motion) {
		// The shared manager runs the motion against this node from then on.
		XMotionManager.sharedActionManager().addMotion(motion, this);
	}

	public void stopAllMotions() {
		XMotionManager.sharedActionManager().removeAllMotionsWithTarget(this);
	}

	public void setPos(float x, float y) {
		setPosX(x);
		setPosY(y);
	}

	public void setAnchorPoint(float x, float y) {
		anchorX = x;
		anchorY = y;
	}

	public void setAnchorPointX(float x) {
		anchorX = x;
	}

	public void setAnchorPointY(float y) {
		anchorY = y;
	}

	public void setScale(float scale) {
		scaleX = scaleY = scale;
	}

	/** Clip rectangle in the parent's coordinates; null for none. */
	public void setClipRect(Rect rect) {
		clipRect = rect;
	}

	public float getToWorldPosX() {
		// Walks up the parents, applying each one's scale and then its offset, and ignores
		// rotation: a child at x=10 under a parent at x=100 with scale 2 gives 100+10*2=120.
		float x = nodeX;
		for (XNode n = parent; n != null; n = n.parent) {
			x = n.nodeX + x * n.scaleX;
		}
		return x;
	}

	public float getToWorldPosY() {
		float y = nodeY;
		for (XNode n = parent; n != null; n = n.parent) {
			y = n.nodeY + y * n.scaleY;
		}
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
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

	/** Alpha 0..1, passed down to the children. */
	public void setAlpha(float alpha) {
		// The same value is written to every descendant, so any alpha a child set for itself is
		// overwritten.
		this.alpha = alpha;
		for (XNode n : children) {
			n.setAlpha(alpha);
		}
	}

	public float getPosX() {
		return nodeX;
	}

	public void setPosX(float x) {
		nodeX = x;
	}

	public float getPosY() {
		return nodeY;
	}

	public void setPosY(float y) {
		nodeY = y;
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
