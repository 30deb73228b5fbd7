/*
 * Applies the outcome of a crystal purchase. On success it credits 10000 crystals, may pop a
 * gold-total achievement, rebuilds GS_Update, reports the fee record and saves; on failure it only
 * shows a message.
 */
package a5game.leidian2.gamestate;

import a5game.common.Common;
import a5game.common.MessageBox;
import a5game.common.SmsSenderDelegate;
import a5game.leidian2_MM.Utilities;
import a5game.lib.userrecord.A5UserRecord;
import a5game.lib.userrecord.UserRecordFee;

/**
 * Result handler of the crystal purchase ("008"): adds 10000 crystals and refreshes GS_Update.
 */
public class BuyCrystalMessageBox extends MessageBox implements SmsSenderDelegate {

	private static int state;
	public static BuyCrystalMessageBox instance;

	public BuyCrystalMessageBox() {
		// Each new instance replaces the static reference, so it points at the latest one made.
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
			UserData.gameGold += 10000;
			UserData.gameGoldTotal += 10000;
			// The highest threshold is checked first, so a purchase pops at most one achievement;
			// example: a total going from 45000 to 55000 shows 14.
			if (UserData.gameGoldTotal >= 100000) {
				Utilities.showAchPop(15);
			} else if (UserData.gameGoldTotal >= 50000) {
				Utilities.showAchPop(14);
			} else if (UserData.gameGoldTotal >= 10000) {
				Utilities.showAchPop(13);
			}

			Common.getGame().setGameState(new GS_Update());

			UserRecordFee urf = A5UserRecord.createRecordFee();
			urf.feeID = 4;
			urf.feeName = GS_Game.FEE_NAMES[4];
			urf.price = GS_Game.FEE_PRICES[4];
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
