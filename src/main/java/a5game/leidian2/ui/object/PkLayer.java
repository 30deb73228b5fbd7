/*
 * Tracks whether a layer is open. While open, each cycle ticks its button group and handleEvent
 * reports every event as handled. While closed, cycle does nothing and handleEvent returns false.
 */
package a5game.leidian2.ui.object;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XSprite;

public class PkLayer extends XSprite implements XActionListener {

	boolean bClose;

	XButton receiveBtn;
	XButton backBtn;

	/** 战斗详细 */
	private String[] battleDetails;
	/** 是否赢得战斗 */
	private boolean bWin;
	/** 战斗奖励 */
	private int exp;
	private int gold;
	private int courageCost;// 消耗勇气值

	XButtonGroup buttonGroup;

	/**
	 * Starts closed, so nothing cycles or claims events until open() is called.
	 */
	public PkLayer() {
		close();
		buttonGroup = new XButtonGroup();
	}

	public void open() {
		bClose = false;
	}

	public void close() {
		bClose = true;
	}

	public boolean isClose() {
		return bClose;
	}

	@Override
	public void cycle() {
		if (!isClose() && buttonGroup != null) {
			buttonGroup.cycle();
		}
	}

	public boolean handleEvent(XMotionEvent event) {
		if (isClose()) {
			return false;
		}
		return true;
	}

	@Override
	public void actionPerformed(XActionEvent e) {
	}
}
