package a5game.leidian2.gamestate;

import a5game.common.Common;
import a5game.common.MessageBox;
import a5game.common.SmsSenderDelegate;
import a5game.leidian2_MM.Utilities;
import a5game.lib.userrecord.A5UserRecord;
import a5game.lib.userrecord.UserRecordFee;

/**
 * Result handler of the activation purchase ("003"): unlocks the game and grants a bomb, a shield
 * and 1000 crystals, then goes on to GS_Peek from the cover or the robot scene.
 */
public class BuyMustMessageBox extends MessageBox implements SmsSenderDelegate {

	private static int state;
	public static BuyMustMessageBox instance;

	public BuyMustMessageBox() {
		instance = this;
	}

	public static void setState(int s, int As) {
		state = s;
	}

	@Override
	public void smsCancel() {
		// GS_Robot has no way out of its own, so it goes on to GS_Peek whatever the answer.
		if (GS_Robot.instance != null) {
			Common.getGame().setGameState(new GS_Peek());
		}
	}

	@Override
	public void smsProcess(boolean b) {
		if (b) {
			UserData.bBuyMust = true;
			UserData.bombNum++;
			UserData.transNum++;
			UserData.gameGold += 1000;
			UserData.gameGoldTotal += 1000;
			if (UserData.gameGoldTotal >= 100000) {
				Utilities.showAchPop(15);
			} else if (UserData.gameGoldTotal >= 50000) {
				Utilities.showAchPop(14);
			} else if (UserData.gameGoldTotal >= 10000) {
				Utilities.showAchPop(13);
			}

			if (GS_Cover.instance != null || GS_Robot.instance != null) {
				Common.getGame().setGameState(new GS_Peek());
			}

			UserRecordFee urf = A5UserRecord.createRecordFee();
			urf.feeID = 0;
			urf.feeName = GS_Game.FEE_NAMES[0];
			urf.price = GS_Game.FEE_PRICES[0];
			urf.bActivate = true;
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
