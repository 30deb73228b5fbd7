package a5game.leidian2.gamestate;

import a5game.common.Common;
import a5game.common.MessageBox;
import a5game.common.SmsSenderDelegate;
import a5game.leidian2_MM.Utilities;
import a5game.lib.userrecord.A5UserRecord;
import a5game.lib.userrecord.UserRecordFee;

/**
 * Result handler of the mech purchase ("002"): unlocks and selects the mech, then rebuilds GS_Peek.
 */
public class BuyRobotMessageBox extends MessageBox implements SmsSenderDelegate {

	private static int state;
	public static BuyRobotMessageBox instance;

	public BuyRobotMessageBox() {
		instance = this;
	}

	public static void setState(int s, int As) {
		state = s;
	}

	@Override
	public void smsCancel() {
		// Nothing is shown, so nothing is left to close.
	}

	@Override
	public void smsProcess(boolean b) {
		if (b) {
			UserData.bBuyRobot = true;
			UserData.curplaneId = 3;
			Common.getGame().setGameState(new GS_Peek());
			Utilities.showAchPop(8);

			UserRecordFee urf = A5UserRecord.createRecordFee();
			urf.feeID = 5;
			urf.feeName = GS_Game.FEE_NAMES[5];
			urf.price = GS_Game.FEE_PRICES[5];
			urf.bSuccess = true;
			A5UserRecord.report(urf);

			Utilities.showMessage("购买成功");
			UserData.saveSmsData();
		} else {
			smsCancel();
			Utilities.showMessage("购买失败");
		}
	}
}
