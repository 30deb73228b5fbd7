/*
 * Holds the motions running on one target node and advances them on each tick, stopping and
 * dropping each one once it reports done.
 */
package a5game.motion;

import java.util.Vector;

public class XMotionElement {
    XMotionNode target = null;
    private Vector<XMotion> motions;
    private int motionIndex = 0;
    private XMotion currentMotion = null;
    boolean currentMotionSalvaged = false;
    
    public XMotionElement(){
    	motions = new Vector<XMotion>();
    }

    public void step(float dt) {
        // motionIndex is a field so that removeMotion(int) can step it back; after a removal at or
        // before the current position, the loop's increment lands on the element that slid into
        // place.
        for (this.motionIndex = 0; this.motionIndex < motions.size(); this.motionIndex++) {
            currentMotion = motions.elementAt(this.motionIndex);
            currentMotion.step(dt);
            if (currentMotion.isDone()) {
                currentMotion.stop();

                this.removeMotion(currentMotion);
            }
            currentMotion = null;
        }
    }

    public boolean contains(XMotion motion) {
        return this.motions.contains(motion);
    }

    public boolean isEmpty() {
        return this.motions.size() == 0;
    }

    public void addMotion(XMotion motion) {
        this.motions.addElement(motion);
    }

    public void removeMotion(XMotion motion) {
        int index = this.motions.indexOf(motion);

        if (index >= 0) {
            this.removeMotion(index);
        }
    }

    public void removeMotion(int index) {
        this.motions.removeElementAt(index);

        // Example: with [a, b, c] and b at index 1 done, the index becomes 0, the loop raises it
        // to 1, and c runs next instead of being skipped.
        if (this.motionIndex >= index) {
            this.motionIndex--;
        }
    }

    public void removeAllMotions() {
        this.motions.removeAllElements();
        this.motionIndex = 0;
    }

    public XMotion getMotion(int tag) {
    	for(XMotion motion : motions){
            if (motion.tag == tag) {
                return motion;
            }
    	}

        return null;
    }
}
