/*
 * Builds a small animation file in memory with DataOutputStream and loads it through AnimationFile
 * with a scale of 2.0. One test checks frame lookups by time, total times and scaled geometry. The
 * other runs three AnimationElements side by side: a one-shot, a looping one and one with a
 * delegate. After six cycle calls it compares how each behaves at the end.
 */
package a5game.lucidanimation;

import static org.junit.Assert.*;

import a5game.common.Common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimationFileTest {
	/** Two frames (body widths 10, 20); animation 0 shows them for 2 and 3 ticks. */
	private AnimationFile load() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// Frame count first. Each frame is eight shorts and a closing 0; the checks below show
		// that the first short becomes bodyRect.x and the third its width.
		out.writeShort(2);
		for (int f = 1; f <= 2; f++) {
			for (int v : new int[] {-5, -5, 10 * f, 10, 0, 0, 4, 4}) {
				out.writeShort(v);
			}
			out.writeShort(0);
		}
		// One animation with two entries, each written as frame index, ticks, a byte and four
		// floats; the first float comes back as the frame's vX.
		out.writeShort(1);
		out.writeShort(2);
		for (int f = 0; f < 2; f++) {
			out.writeShort(f);
			out.writeShort(2 + f);
			out.writeByte(1);
			out.writeFloat(f);
			out.writeFloat(0);
			out.writeFloat(0);
			out.writeFloat(0);
		}
		// imageScale is set to 1 so the checks see only the constructor's factor: width 20 gives
		// 40, x -5 gives -10 and vX 1 gives 2.
		Common.imageScale = 1.0f;
		AnimationFile af = new AnimationFile(2.0f);
		af.load(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		return af;
	}

	@Test
	public void framesTimesAndScale() throws Exception {
		AnimationFile af = load();
		AnimationData ad = af.getAnimation(0);
		assertEquals(5, af.getAnimationTime(0));
		assertEquals(2, af.getAnimationFrameNum(0));
		// Frame 0 covers times 0 and 1, and frame 1 starts at time 2.
		assertSame(ad.getAnimationFrame(0), ad.getAnimationFrameAtTime(1));
		assertSame(ad.getAnimationFrame(1), ad.getAnimationFrameAtTime(2));
		// Time 9 is past the total of 5 (2 + 3 ticks), and it gives the last frame rather than
		// wrapping round.
		assertSame(ad.getLastAnimationFrame(), ad.getAnimationFrameAtTime(9));
		assertSame(af.getFrame(1), ad.getAnimationFrame(1).getFrameData());
		assertEquals(40, af.getFrame(1).bodyRect.width);
		assertEquals(-10, af.getFrame(1).bodyRect.x);
		assertEquals(2.0f, ad.getAnimationFrame(1).vX, 0);
		// An index past the single animation still gives an AnimationData, with no frames; a
		// negative index gives a time of 0.
		assertEquals(0, af.getAnimation(3).getAnimationFrameNum());
		assertEquals(0, af.getAnimationTime(-1));
	}

	@Test
	public void elementLoopsOrStopsOrReports() throws Exception {
		AnimationFile af = load();
		AnimationElement once = new AnimationElement(af, null);
		AnimationElement loop = new AnimationElement(af, null);
		AnimationElement told = new AnimationElement(af, null);
		final int[] finished = {0};
		told.setDelegate(new AnimationDelegate() {
			public void onAnimationFinish(AnimationElement anim) {
				finished[0]++;
			}
		});
		once.startAnimation(0, false);
		loop.startAnimation(0, true);
		told.startAnimation(0, false);
		// Frame 0 (2 ticks) gives way on call 3, frame 1 (3 ticks) runs out on call 6.
		for (int i = 0; i < 5; i++) {
			once.cycle();
			loop.cycle();
			told.cycle();
		}
		assertFalse(once.isStopped());
		assertEquals(0, finished[0]);
		once.cycle();
		loop.cycle();
		told.cycle();
		assertTrue(once.isStopped());
		assertFalse(loop.isStopped());
		// After six cycles the looping element has run out frame 1 and is back on frame 0.
		assertSame(af.getAnimation(0).getAnimationFrame(0), loop.curAnimationFrame);
		assertEquals(1, finished[0]);
		// With a delegate set, the finish is reported exactly once, but the element does not
		// report itself stopped, unlike the one without a delegate.
		assertFalse(told.isStopped());
	}
}
