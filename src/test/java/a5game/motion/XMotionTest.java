/*
 * Tests motions by stepping the shared XMotionManager in fixed steps of 0.125 s. A recorder
 * delegate logs each finished motion followed by its node, two list entries per finish. Two tests
 * check the timing and delegate calls of XSequence, XSpeed and XRepeatForever. The last two check
 * that a float position moves an XButton's touch box, and that XLabel gives one character per line
 * when no character fits the width.
 */
package a5game.motion;

import static org.junit.Assert.*;

import a5game.common.XButton;
import a5game.common.XMotionEvent;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XMotionTest {
	private final List<Object> finished = new ArrayList<Object>();
	private final XMotionDelegate recorder = new XMotionDelegate() {
		public void onMotionFinish(XMotion motion, XMotionNode node) {
			finished.add(motion);
			finished.add(node);
		}
	};

	/**
	 * Each frame is 0.125 s, so 4 frames make the 0.5 s fade and 2 frames make a 0.25 s step.
	 */
	private static void update(int frames) {
		for (int i = 0; i < frames; i++) {
			XMotionManager.sharedActionManager().update(0.125f);
		}
	}

	@Test
	public void sequenceRunsChildrenInTurnOnItsTarget() {
		XSprite node = new XSprite();
		XSprite child = new XSprite();
		node.addChild(child);
		XFiniteTimeMotion fade = new XFadeTo(0.5f, 1);
		fade.setDelegate(recorder);
		XSequence seq = new XSequence(new XFiniteTimeMotion[] {
				fade, new XDelayTime(0.25f), new XMoveBy(0.25f, 10, 0) });
		seq.tag = 7;
		seq.setDelegate(recorder);
		node.runMotion(seq);
		// The fade starts at its first step, so it rises from this value.
		node.setAlpha(0);

		update(2);
		// Two frames are half of the 0.5 s fade, so alpha is halfway from 0 to 1; it is read on
		// the child although the fade runs on the parent.
		assertEquals(0.5f, child.getAlpha(), 1e-6f);
		update(2);
		assertEquals(1, child.getAlpha(), 1e-6f);
		// Only the fade has finished so far, which gives two entries: the fade itself, then the
		// node it ran on.
		assertEquals(2, finished.size());
		assertSame(fade, finished.get(0));
		assertSame(node, finished.get(1));

		// The delay and the move take 2 frames each, so x reaches the full 10 and the sequence
		// logs its finish, carrying tag 7.
		update(4);
		assertEquals(10, node.getPosX(), 1e-6f);
		assertEquals(4, finished.size());
		assertSame(node, finished.get(3));
		assertEquals(7, ((XMotion) finished.get(2)).tag);

		// A reused sequence starts over from its first child.
		node.runMotion(seq);
		// The second run moves x on from 10 to 20, and the fade and the sequence each log again,
		// which brings the list to 8 entries.
		update(8);
		assertEquals(20, node.getPosX(), 1e-6f);
		assertEquals(8, finished.size());
	}

	@Test
	public void speedStretchesAndRepeatRestarts() {
		XSprite node = new XSprite();
		XMotion speed = new XSpeed(new XMoveTo(0.5f, 8, 0), 0.5f);
		speed.setDelegate(recorder);
		node.runMotion(speed);
		XSprite other = new XSprite();
		other.runMotion(new XRepeatForever(new XSequence(new XFiniteTimeMotion[] {
				new XPlace(0, 0), new XMoveBy(0.25f, 0, 4) })));
		// After 3 frames the repeating node is halfway through its 4 px move, at y 2.
		update(3);
		assertEquals(2, other.getPosY(), 1e-6f);
		update(1);
		assertEquals(4, node.getPosX(), 1e-6f);
		// Speed 0.5 stretches the 0.5 s move to 1 s (8 frames), so after 4 frames x is 4 of 8 and
		// nothing has finished yet.
		assertTrue(finished.isEmpty());
		update(4);
		assertEquals(8, node.getPosX(), 1e-6f);
		assertSame(speed, finished.get(0));
		// The forever motion never finishes, so it is stopped here to leave no running motion on
		// the shared manager.
		other.stopAllMotions();
	}

	@Test
	public void floatPositionMovesAButtonsTouchBox() {
		XButton btn = XButton.createNoImgButton(0, 0, 20, 20);
		// After setPos to (100, 50), a press at (110, 60) lies within the 20x20 box and hits,
		// while (10, 10) inside the old box misses.
		btn.setPos(100f, 50f);
		assertTrue(btn.handleEvent(down(110, 60)));
		// The status is set back to normal so the second press starts from the same state as the
		// first.
		btn.setStatus(XButton.S_NORAML);
		assertFalse(btn.handleEvent(down(10, 10)));
	}

	/**
	 * With a maximum width of 1 no character fits, and the timeout ends the test if wrapping never
	 * stops.
	 */
	@Test(timeout = 20000)
	public void labelNarrowerThanACharacterGivesACharacterALine() {
		XLabel label = new XLabel("abc", 24);
		label.setMaxWidth(1);
		assertEquals(3, label.getLineNum());
	}

	private static XMotionEvent down(float x, float y) {
		XMotionEvent e = new XMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0), 0);
		e.setX(x);
		e.setY(y);
		return e;
	}
}
