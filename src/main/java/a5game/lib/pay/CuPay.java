/*
 * Payment backend A5Pay picks for operator code 1 when "cu" is declared; it holds twelve-entry fee
 * name, price and code tables, plus fixed game, company and phone strings.
 */
package a5game.lib.pay;

import a5game.lib.A5Lib;

import android.app.Activity;

public class CuPay implements A5PayInterface {
	private static final String STR_GAME_NAME = "雷霆战机2(完美版)";
	private static final String STR_COMPANY = "Example Co.";
	private static final String STR_PHONE = "400-000-0000";
	
	static private String[] FeeNames= {"正版激活送大礼","复活","必杀购买","护盾购买","水晶购买","机甲战神","强化满级1","强化满级2","强化满级3","强化满级4","强化满级5","强化满级6"};
	/**
	 * Prices as strings: "4" for the first fee and "2" for each of the others.
	 */
	static private String[] FeeMoneys = {"4","2","2","2","2","2","2","2","2","2","2","2"};
	static private String[] FeeCodes = {"130529005334","130529005335","130529005344","130529005345","130529005337","130529005336","130529005338","130529005339","130529005340","130529005341","130529005342","130529005343"};
	
	private Activity activity;
	public CuPay(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void pay(final int feeIndex,final A5PayCallback a5PayCallback) {
		// pay returns right away; the posted Runnable runs later on the A5Lib handler's thread.
		A5Lib.getHandler().post(new Runnable() {
			public void run() {
			}
		});
	}

	@Override
	public void exit(Activity activity) {
	}
}
