/*
 * Keeps one lazily created shared manager that groups motions by target node, with one
 * XMotionElement per target matched by identity. addMotion files a motion under its target and
 * starts it. Update advances every element by dt and drops elements left with no motions. The
 * remove and get methods find the element for a target or for a motion.
 */
package a5game.motion;

import java.util.Vector;

public class XMotionManager {

    private static XMotionManager _sharedActionManager;
	private Vector<XMotionElement> motionElements = new Vector<XMotionElement>();
	private XMotionElement curElement;

	public static XMotionManager sharedActionManager() {
		if (_sharedActionManager == null) {
			_sharedActionManager = new XMotionManager();
		}

		return _sharedActionManager;
	}
	
	/**
	 * 遍历全部活动元素，推进其中每一个Action，并移除已经没有Action的元素
	 * @param dt
	 */
	public void update(float dt) {
		// i advances only when the element stays, because removing at i shifts the next element
		// into that slot.
		for (int i=0; i < motionElements.size(); ) {
			curElement = motionElements.elementAt(i);
			
			curElement.step(dt);

			if (curElement.isEmpty()) {
				motionElements.removeElementAt(i);
			} else {
				++i;
			}
		}
		curElement = null;
	}

	/**
	 * 在目标对应元素的Actions集合中添加Action，并以target调用此Action的startWithTarget方法
	 * @param motion
	 * @param target
	 */
	public void addMotion(XMotion motion, XMotionNode target) {
		XMotionElement element = null;
		for(XMotionElement e : motionElements){
			if(e.target == target) {
				element = e;
				break;
			}
		}			

		if (element != null) {
			element.addMotion(motion);
		} else {
			element = new XMotionElement();
			element.target = target;			
			element.addMotion(motion);
			motionElements.addElement(element);
		}
		
		// The motion is started after it is filed, whether its element is new or already existed.
		motion.startWithTarget(target);
	}
	
	/**
	 * 重置管理器
	 */
	public void removeAllMotion(){
		motionElements.removeAllElements();
	}
	
	/**
	 * 根据目标(Target)移除Action
	 * @param target
	 */
	public void removeAllMotionsWithTarget(XMotionNode target) {
		if (target != null) {
			for (int i = 0; i < motionElements.size(); i++) {
				XMotionElement element = motionElements.elementAt(i);

				if (element.target == target) {
					// The emptied element stays in the list until the next update removes it.
					element.removeAllMotions();
					break;
				}
			}
		}
	}

	/**
	 * 移除Action
	 * @param motion
	 */
	public void removeMotion(XMotion motion) {
		if (motion != null) {
			for(XMotionElement e : motionElements){
				// Only the first element holding the motion is changed.
				if (e.contains(motion)) {
					e.removeMotion(motion);
					break;
				}
			}
		}
	}

	/**
	 * 根据Tag移除目标上的Action
	 * @param tag
	 * @param target
	 */
	public void removeMotion(int tag, XMotionNode target) {
		if (target != null) {
            for (XMotionElement e : motionElements) {
                if (e.target == target) {
                    XMotion motion = e.getMotion(tag);
                    
                    if (motion != null) {
                        e.removeMotion(motion);
                    }

                    // The search ends at the first element for the target even when no motion
                    // there has that tag.
                    break;
                }
            }
        }
    }

	/**
	 * Search for an Action by tag on the given target
	 * @param tag
	 * @param target
	 */
	public XMotion getMotion(int tag, XMotionNode target) {
        XMotion action = null;

        if (target != null) {
            for (XMotionElement e : motionElements) {
                if (e.target == target) {
                    action = e.getMotion(tag);
                    break;
                }
            }
        }

        return action;
    }

}
