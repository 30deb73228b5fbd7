/*
 * Holds a list of distinct buttons and passes events, per-frame updates and drawing to each in
 * insertion order. Event handling stops at the first button that is released or consumes the
 * event.
 */
package a5game.common;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

public class XButtonGroup {
	
	private Vector<XButton> buttonSet = new Vector<XButton>();
	
	public void addButton(XButton btn) {
		// Adding a button already in the group does nothing.
		if(buttonSet.indexOf(btn) < 0) {
			buttonSet.addElement(btn);
		}
	}

	public void removeButton(XButton btn) {
		// Cleanup runs even if the button is not in the group.
		btn.cleanup();
		buttonSet.removeElement(btn);
	}
	
	public void removeAllButton() {
		for(XButton btn : buttonSet) {
			btn.cleanup();
		}
		buttonSet.removeAllElements();
	}
	
	public void cleanup() {
		removeAllButton();
	}
	
	public boolean handleEvent(XMotionEvent e) {
		for(int i=0; i<buttonSet.size(); i++) {
			XButton btn = buttonSet.elementAt(i);
			// A released button blocks events for every later button until its cycle resets it.
			if(btn.getStatus() == XButton.S_RELEASED || btn.handleEvent(e)) {
				return true;
			}
		}
		return false;
	}
		
	public void cycle() {
		for(int i=0; i<buttonSet.size(); i++) {
			XButton btn = buttonSet.elementAt(i);
			btn.cycle();
		}
	}
	
	public void draw(Canvas c, Paint p) {
		for(int i=0; i<buttonSet.size(); i++) {
			XButton btn = buttonSet.elementAt(i);
			btn.draw(c, p);
		}
	}
	
	public boolean contain(XButton btn) {
		return buttonSet.contains(btn);
	}
}
