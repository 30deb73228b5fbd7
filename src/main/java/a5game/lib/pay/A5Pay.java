/*
 * Picks one payment backend at startup and forwards every pay and exit request to it. init stores
 * the activity, reads the supported pay types and the CT channel id from the manifest meta-data,
 * then chooses a backend from the operator code and those flags. The chosen backend lives in
 * shared static state, so init must run before pay or exit.
 */
package a5game.lib.pay;

import a5game.lib.A5Lib;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public abstract class A5Pay {
	/**
	 * Results passed to A5PayCallback.onPayResult, numbered 1 to 4 in order.
	 */
	public static final int PAY_SUCCESS = 1;
	public static final int PAY_FAILD = PAY_SUCCESS+1;
	public static final int PAY_TIMEOUT = PAY_FAILD+1;
	public static final int PAY_CANCEL = PAY_TIMEOUT+1;
	
	/**
	 * Platform types also serve as indices into PAY_FLAG and bPayAvailable; PAY_TYPE_NUM is their
	 * count, 4.
	 */
	public static final byte TYPE_CM = 0;
	public static final byte TYPE_CU = TYPE_CM+1;
	public static final byte TYPE_CT = TYPE_CU+1;
	public static final byte TYPE_MM = TYPE_CT+1;
	public static final byte PAY_TYPE_NUM = TYPE_MM+1;
	
	private static final String KEY_PAY_TYPE = "a5_pay_type";
	/**
	 * Order must match the TYPE_* values, because loadConfig sets bPayAvailable[j] when a flag
	 * matches PAY_FLAG[j].
	 */
	public static final String[] PAY_FLAG = {"cm","cu","ct","mm"};
	
	private static final String KEY_CT_CHANNEL_ID = "ct_channel_id";
	
	/**
	 * Only loadConfig sets entries, and only to true; a type that is not declared stays false.
	 */
	public static boolean[] bPayAvailable = new boolean[PAY_TYPE_NUM];

	private static Activity ownerActivity;
	private static byte payType = TYPE_CM;
	private static A5PayInterface a5pay;
	
	public static void init(Activity activity) {
		ownerActivity = activity;
		
		// Must come before the selection below, which reads bPayAvailable, and after ownerActivity
		// is set, which loadConfig uses.
		loadConfig();
		
		byte opType = A5Lib.getOperator();
		
		// Stays true when the operator code is neither 1 nor 2, or when that operator's platform
		// is not declared, so control falls through to the CM/MM chain.
		boolean bCmPay = true;
		switch(opType) {
		case 1:
			if(bPayAvailable[TYPE_CU]) {
				payType = TYPE_CU;
				a5pay = new CuPay(activity);
				bCmPay = false;
			}
			break;
		case 2:
			if(bPayAvailable[TYPE_CT]) {
				payType = TYPE_CT;
				a5pay = new CtPay(activity);
				bCmPay = false;
			}
			break;
		}
		//CM_MM_UNKNOW
		if(bCmPay) {
			// Fallback order is CM, then MM, then CM even if undeclared; for example, operator 1
			// with only "mm" declared gives MM.
			if(bPayAvailable[TYPE_CM]) {
				payType = TYPE_CM;
				a5pay = new CmPay(activity);
			} else if(bPayAvailable[TYPE_MM]) {
				payType = TYPE_MM;
				a5pay = new MmPay(activity);
			} else {
				payType = TYPE_CM;
				a5pay = new CmPay(activity);
			}
		}
	}
	
	/**
	 * load some config from the AndroidManifest.xml
	 */
	private static void loadConfig() {
		// Any exception, such as a missing key making getString return null, is caught and
		// printed; flags set before the failure are kept, and channelID is left as it was.
		try {
			PackageManager pm = ownerActivity.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(ownerActivity.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			
			// get supported pay type
			String payTypeStr = metaData.getString(KEY_PAY_TYPE);
			// Keeps the text after the first colon; with no colon, indexOf gives -1, so the whole
			// string is kept, e.g. "pay: cm, mm" becomes "cm, mm".
			payTypeStr = payTypeStr.substring(payTypeStr.indexOf(':')+1).trim();
			Log.v("A5Pay", "KEY_PAY_TYPE: "+payTypeStr);
			String[] strs = payTypeStr.split(",");
			for(int i=0; i<strs.length; i++) {
				String str = strs[i].trim();
				for(int j=0; j<PAY_FLAG.length; j++) {
					// Matching ignores case, so "CU" sets index 1; unknown flags are skipped.
					if(0 == str.compareToIgnoreCase(PAY_FLAG[j])) {
						bPayAvailable[j] = true;
						break;
					}
				}
			}
			
			// get channel id
			String ctChannelStr = metaData.getString(KEY_CT_CHANNEL_ID);
			ctChannelStr = ctChannelStr.substring(ctChannelStr.indexOf(':')+1).trim();
			Log.v("A5Pay", "KEY_CT_CHANNEL_ID: "+ctChannelStr);
			CtPay.channelID = ctChannelStr;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * @return the pay plateform type, please refer to TYPE_***
	 */
	public static byte getPayType() {
		// Returns TYPE_CM until init picks another type.
		return payType;
	}
	
	/**
	 * request a pay
	 * @param feeIndex you ID of one fee
	 * @param a5PayCallback will be called when finish this billing.
	 */
	public static void pay(int feeIndex, A5PayCallback a5PayCallback)
	{
		// Needs init to have run first, since a5pay is null until then.
		a5pay.pay(feeIndex,a5PayCallback);
	}
	
	public static void exit(Activity activity) {
		a5pay.exit(activity);
	}
}
