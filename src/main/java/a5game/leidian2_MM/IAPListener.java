/*
 * Receives the purchase SDK's callbacks and turns them into game actions and status text. After
 * init, the result text is sent to the IAPHandler as message 10000 for the main screen. When
 * billing finishes, the paycode in the result map picks which game screen's smsProcess is told of
 * success or failure, and then the activity's progress dialog is closed. Query and unsubscribe
 * results are only printed before the dialog is closed.
 */
package a5game.leidian2_MM;

import a5game.leidian2.gamestate.BuyCrystalMessageBox;
import a5game.leidian2.gamestate.BuyMustMessageBox;
import a5game.leidian2.gamestate.BuyRobotMessageBox;
import a5game.leidian2.gamestate.BuyUpdateallMessageBox;
import a5game.leidian2.gamestate.GS_Game;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {
	private final String TAG = "IAPListener";
	private Leidian2Activity context;
	private IAPHandler iapHandler;

	public IAPListener(Context context, IAPHandler iapHandler) {
		// The cast means the given Context must be a Leidian2Activity, or a ClassCastException is
		// thrown here; the activity is kept to dismiss its progress dialog after each result.
		this.context = (Leidian2Activity) context;
		this.iapHandler = iapHandler;
	}

	/**
	 * The four download and apply hooks are required by the listener interface but do nothing
	 * here.
	 */
	@Override
	public void onAfterApply() {
	}

	@Override
	public void onAfterDownload() {
	}

	@Override
	public void onBeforeApply() {
	}

	@Override
	public void onBeforeDownload() {
	}

	@Override
	public void onInitFinish(int code) {
		Log.d(TAG, "Init finish, status code = " + code);
		Message message = iapHandler.obtainMessage(10000);
		// 当init执行完毕后，该函数会被调用
		// 使用message对象将初始化信息通知给主界面
		String result = "初始化结果：" + Purchase.getReason(code);
		message.obj = result;
		message.sendToTarget();
	}

	@Override
	public void onBillingFinish(int code, HashMap arg1) {
		Log.d(TAG, "billing finish, status code = " + code);
		String result = "订购结果：订购成功";
		iapHandler.obtainMessage(10001);
		// HashMap返回订单的其他信息
		String PAYCODE = (String) arg1.get("Paycode");
		// Only status codes 102, 104 and 1001 count as success; any other code, for example 401,
		// goes to defeated, and its reason text replaces the success message.
		if (code == 102 || code == 104 || code == 1001) {// 订购成功
			Log.d("成功Test_", PAYCODE);
			successbuy(PAYCODE);
		} else {// 订购失败
			Log.d("Test_失败", "xxx"+code);
			defeated(PAYCODE);
			result = "Test_订购结果：" + Purchase.getReason(code);
		}
		Log.d("Test_购买结果result", result);
		// The dialog is closed whatever the outcome, after the game screen has been notified.
		context.dismissProgressDialog();
		System.out.println(result);
	}

	/**
	 * Sends false to the screen that owns the paycode; the three paycodes ending 02, 03 and 04 all
	 * go to GS_Game. An unknown paycode does nothing, and a null paycode makes equals throw.
	 */
	public void defeated(String paycode) {
		Log.d("Test_执行函数失败", paycode);
		if (paycode.equals("30000876549201")) {
			BuyMustMessageBox.instance.smsProcess(false);
		}
	
		if (paycode.equals("30000876549202")) {
			GS_Game.instance.smsProcess(false);
		}
		if (paycode.equals("30000876549203")) {
			GS_Game.instance.smsProcess(false);
		}
		if (paycode.equals("30000876549204")) {
			GS_Game.instance.smsProcess(false);
		}
		if (paycode.equals("30000876549205")) {
			BuyCrystalMessageBox.instance.smsProcess(false);
		}
		if (paycode.equals("30000876549206")) {
			BuyUpdateallMessageBox.instance.smsProcess(false);
		}
		if (paycode.equals("30000876549207")) {
			BuyRobotMessageBox.instance.smsProcess(false);
		}
	}

	/**
	 * Mirror of defeated that sends true; keep the paycode lists of both methods in step when
	 * adding a product.
	 */
	public void successbuy(String paycode) {
		Log.d("Test_执行函数成功", paycode);
		if (paycode.equals("30000876549201")) {
			BuyMustMessageBox.instance.smsProcess(true);
		}
		if (paycode.equals("30000876549202")) {
			GS_Game.instance.smsProcess(true);
		}
		if (paycode.equals("30000876549203")) {
			GS_Game.instance.smsProcess(true);
		}
		if (paycode.equals("30000876549204")) {
			GS_Game.instance.smsProcess(true);
		}
		if (paycode.equals("30000876549205")) {
			BuyCrystalMessageBox.instance.smsProcess(true);
		}
		if (paycode.equals("30000876549206")) {
			BuyUpdateallMessageBox.instance.smsProcess(true);
		}
		if (paycode.equals("30000876549207")) {
			BuyRobotMessageBox.instance.smsProcess(true);
		}
	}

	@Override
	public void onQueryFinish(int code, HashMap arg1) {
		Log.d(TAG, "license finish, status code = " + code);
		iapHandler.obtainMessage(10002);
		String result = "查询成功,该商品已购买";
		// Code 101 means the item is already bought; each of LeftDay, OrderId and Paycode is
		// appended only when present and not blank.
		if (code == 101) {// 该商品已购买
			// HashMap返回订单的其他信息
			String leftday = (String) arg1.get("LeftDay");
			if (leftday != null && leftday.trim().length() != 0)
			{
				result = result + ",剩余时间 ： " + leftday;
			}
			String orderDate = (String) arg1.get("OrderId");
			if (orderDate != null && orderDate.trim().length() != 0) {
				result = result + ",OrderID ： " + orderDate;
			}
			String paycode = (String) arg1.get("Paycode");
			if (paycode != null && paycode.trim().length() != 0) {
				result = result + ",Paycode:" + paycode;
			}
		} else {
			result = "查询结果：" + Purchase.getReason(code);
		}
		System.out.println(result);
		context.dismissProgressDialog();
	}

	@Override
	public void onUnsubscribeFinish(int code) {
		String result = "退订结果：" + Purchase.getReason(code);
		System.out.println(result);
		context.dismissProgressDialog();
	}

}
