/*
 * Contract for a payment channel: init must succeed with a Context before pay is called, and pay
 * reports its outcome for one fee point and bill number to a SyvinexListener. exit, getUserId and
 * the lifecycle hooks complete the contract.
 */
package com.syvinex.sdk.offlinegame.api;

import android.content.Context;

/**
 * 支付接口
 */
public interface Payment {
	/**
	 * Channel type codes are passed to stat reporting and matched against
	 * GameConfig.blockedPayTypes. The values skip 6.
	 */
	int PAYMENT_TYPE_NORMAL = 0;
	int PAYMENT_TYPE_MM = 1;
	int PAYMENT_TYPE_UNICOM = 2;
	int PAYMENT_TYPE_TELECOM = 3;
	int PAYMENT_TYPE_ALIPAY = 4;
	int PAYMENT_TYPE_EHOOPAY = 5;
	int PAYMENT_TYPE_SKYPAY = 7;
	int PAYMENT_TYPE_YIJIEPAY = 8;

	String PAY_FAILD = "支付失败";
	String KEY_FEE_CONF_UNICOM = "wopay_fee";
	String KEY_FEE_CONF_TELECOM = "telepay_fee";

	// 初始化
    boolean init(Context context);
    
	// 支付
	void pay(Context context, String feePoint, String billNo, SyvinexListener listener);

	// 退出接口
    void exit(Context context, SyvinexListener listener);
    
	// 获取用户ID
	String getUserId(Context context);

	// 初始化否成功
	boolean isInit();
    
	void onStop();
    
	void onPause();
    
	void onResume();
}
