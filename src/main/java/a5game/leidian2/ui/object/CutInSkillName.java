/*
 * Builds an animated cut-in banner for a skill. A background sprite holds 15 drifting element
 * sprites and 15 animated leaves sprites as children. The static block loads shared bitmaps and
 * the animation file once, when the class loads. play() picks image sets by skill sort id and adds
 * every child hidden, each running an endless place-then-move-left loop. runMove() then reveals
 * them, and cycle() advances the animation sprites while state is ST_PLAYING.
 */
package a5game.leidian2.ui.object;

import a5game.common.XTool;
import a5game.lucidanimation.AnimationFile;
import a5game.motion.XAnimationSprite;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveBy;
import a5game.motion.XNode;
import a5game.motion.XPlace;
import a5game.motion.XRepeatForever;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Bitmap;

import java.util.Vector;

public class CutInSkillName extends XSprite implements XMotionDelegate
{

	public static final int ST_IDLE = 0;
	public static final int ST_PLAYING = 1;

	private static final int TAG_MOTION_ELEMENT_MOVE = 0;

	private static final int TAG_MOTION_ANIM_MOVE = 1;

	private static final int TAG_MOTION_PLAY_DONE = 9;

	private static AnimationFile leavesAf;
	private static Bitmap[][] leavesImgs;
	private static Bitmap[][] bgImgs;
	/**
	 * play() indexes both this table and LEAVES_IMGS_INDEXES, so p_skillSortID must be 0 to 3.
	 */
	private static final int[] BG_IMG_INDEXES =
		{ 0, 1, 2, 3 };

	/**
	 * Sort ids 1 and 3 use leaves set 1; ids 0 and 2 use set 0.
	 */
	private static final int[] LEAVES_IMGS_INDEXES =
		{ 0, 1, 0, 1, 0, 0, 0, 0 };

	private XSprite bgSprite;

	private XFiniteTimeMotion[] motions;

	Vector<XAnimationSprite> animationSprites = new Vector<XAnimationSprite>();

	int skillSortID_;
	int state = ST_IDLE;

	public CutInSkillName()
	{
	}

	public int getState()
	{
		return state;
	}

	public void setState(int p_state)
	{
		state = p_state;
	}

	static
	{
		loadStaticRes();
	}

	private static void loadStaticRes()
	{
		leavesAf = new AnimationFile();
		leavesAf.load("effect/cutin1.am");
		// Both leaves sets share tile 0 and differ only in tile 1.
		leavesImgs = new Bitmap[2][];

		Bitmap img = XTool.createImage("effect/cutin013.png");
		for (int i = 0; i < leavesImgs.length; i++)
		{
			leavesImgs[i] = new Bitmap[2];
			leavesImgs[i][0] = img;
			leavesImgs[i][1] = XTool.createImage("effect/cutin0" + (i == 0 ? "12" : "22") + ".png");

		}

		bgImgs = new Bitmap[4][];
		for (int i = 0; i < bgImgs.length; i++)
		{
			bgImgs[i] = new Bitmap[3];
			bgImgs[i][0] = XTool.createImage("effect/cutin00" + (i + 1) + ".png");

			// Detail image numbers: sets 0 and 3 use 10 and 11, set 1 uses 30 and 21, set 2 uses
			// 20 and 31. The third entry is the one play() uses for drifting elements.
			int imgNum1 = 10;
			int imgNum2 = 11;
			if (i == 1)
			{
				imgNum1 = 30;
				imgNum2 = 21;
			} else if (i == 2)
			{
				imgNum1 = 20;
				imgNum2 = 31;
			}

			bgImgs[i][1] = XTool.createImage("effect/cutin0" + imgNum1 + ".png");
			bgImgs[i][2] = XTool.createImage("effect/cutin0" + imgNum2 + ".png");
		}
	}

	public void play(int p_skillSortID, int posx, int posy)
	{
		state = ST_PLAYING;

		Bitmap[] curBgImgs = bgImgs[BG_IMG_INDEXES[p_skillSortID]];
		Bitmap[] curLeaveImgs = leavesImgs[LEAVES_IMGS_INDEXES[p_skillSortID]];
		// Each call adds a fresh background child, and children from earlier calls stay attached.
		bgSprite = new XSprite(curBgImgs[0]);
		bgSprite.setPos(posx, posy);
		addChild(bgSprite);

		int elementNum = 15;
		for (int i = 0; i < elementNum; i++)
		{
			XSprite elementSprite = new XSprite(curBgImgs[2]);

			int bookLeafHeight = 30;

			// Elements spread over about four background widths. For example, width 480 and i = 8
			// give 960 plus a random amount up to 160.
			int x = bgSprite.getWidth() * i / 4 + XTool.getNextRnd(0, bgSprite.getWidth() / 3);
			int startX = x;
			// Start height is between 30 and 70 above or below centre, with a random sign.
			int startY = (XTool.getNextRnd(bookLeafHeight, 70) * (XTool.getRndBoolean() ? 1 : -1));

			int y = XTool.getNextRnd(bookLeafHeight, bookLeafHeight * 3);

			elementSprite.setPos(x, y * (XTool.getRndBoolean() ? 1 : -1));

			bgSprite.addChild(elementSprite);

			// Speed is near 3100 give or take 300, and duration is distance / speed. For example,
			// x 960, width 480 and element width 40 give 1240 / 3100 = 0.4 s.
			float speed = 3100 + XTool.getNextRnd(-300, 300);
			// the move distance includes the element's start offset
			float distance = x + bgSprite.getWidth() / 2 + elementSprite.getWidth();

			float toX = x + bgSprite.getWidth() / 2 + elementSprite.getWidth();
			XMoveBy moveBy = new XMoveBy(distance / speed, -toX, 0);
			moveBy.tag = TAG_MOTION_ELEMENT_MOVE;
			moveBy.setDelegate(this);

			// Each loop step jumps back to the start, then moves left by toX. That ends at
			// -(width/2 + element width), just past the background's left half.
			motions = new XFiniteTimeMotion[2];
			motions[0] = new XPlace(startX, startY);
			elementSprite.setPos(startX, startY);
			motions[1] = new XMoveBy(distance / speed, -toX, 0);
			// Hidden until runMove() reveals it, although its motion loop is already running.
			elementSprite.setVisible(false);
			elementSprite.runMotion(new XRepeatForever(new XSequence(motions)));
		}

		elementNum = 15;
		// Cleared so cycle() drives only the animation sprites made by this call.
		animationSprites.removeAllElements();

		for (int i = 0; i < elementNum; i++)
		{
			int animIndex = XTool.getNextRnd(0, 1);
			XAnimationSprite elementSprite = new XAnimationSprite("effect/cutin1.am", curLeaveImgs);

			int x = bgSprite.getWidth() * i / 3 + XTool.getNextRnd(0, bgSprite.getWidth() / 3);
			int startX = x;
			int startY = XTool.getNextRnd(-100, 100);

			elementSprite.setPos(x, XTool.getNextRnd(-120, 120));
			elementSprite.getAnimationElement().startAnimation(animIndex);

			bgSprite.addChild(elementSprite);

			animationSprites.add(elementSprite);
			// The first leaves sprite moves at about 2000 px/s and the rest at about 800, each
			// within 100.
			float speed =( i == 0 ? 2000 : 800) + XTool.getNextRnd(-100, 100);
			// Travel ends 50 px beyond the background's left half-width.
			float distance = x + bgSprite.getWidth() / 2 + 50;
			float toX = x + bgSprite.getWidth() / 2 + 50;
			XMoveBy moveBy = new XMoveBy(distance / speed, -toX, 0);
			moveBy.tag = TAG_MOTION_ANIM_MOVE;
			moveBy.setDelegate(this);

			motions = new XFiniteTimeMotion[2];
			motions[0] = new XPlace(startX, startY);
			elementSprite.setPos(startX, startY);
			motions[1] = new XMoveBy(distance / speed, -toX, 0);
			elementSprite.setVisible(false);
			elementSprite.runMotion(new XRepeatForever(new XSequence(motions)));

		}

		bgSprite.setScale(1);
	}

	public void runMove()
	{
		// Needs play() first, since bgSprite is null until then. It reveals every child, including
		// those left from earlier calls.
		for (XNode node : bgSprite.getChildren())
		{
			node.setVisible(true);
		}
	}

	@Override
	public void cycle()
	{
		switch (state)
		{
			case ST_IDLE:
			{
				break;
			}
			case ST_PLAYING:
			{
				// Animation sprites advance only through this explicit cycle, and only while
				// playing.
				for (int i = 0; i < animationSprites.size(); i++)
				{
					XAnimationSprite animSp = animationSprites.get(i);
					animSp.cycle();
				}
				break;
			}
		}
	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode object)
	{
	}

}
