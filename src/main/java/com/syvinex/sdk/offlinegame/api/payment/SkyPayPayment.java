/*
 * Payment channel backed by the com.mellario SkyPayServer. init runs the PayApplication setup,
 * then parses GameConfig.skyPayConfig into static merchant, app, notify and system settings, a
 * channel ID chosen from the operator code, and a fee-point to charge-point map. pay stores the
 * listener in a static field, creates an EhoopayResultHandler for the bill number, initializes the
 * server with it, and signs an order. It then starts the server's pay activity with a request
 * built from these settings. Results come back through that handler.
 */
package com.syvinex.sdk.offlinegame.api.payment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import com.syvinex.sdk.offlinegame.GameConfig;
import com.syvinex.sdk.offlinegame.api.SyvinexListener;
import com.syvinex.sdk.offlinegame.api.Payment;
import com.syvinex.sdk.offlinegame.util.PaymentUtils;
import com.mellario.pay.app.PayApplication;
import com.mellario.pay.sdk.SkyPayServer;
import com.mellario.pay.sdk.SkyPaySignerInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SkyPayPayment implements Payment {
    /**
     * Static settings are shared by all instances, and each init overwrites them.
     */
    private static String merchantPassword = "MERCHANT_PASSWORD";
    private static String merchantId = "";
    private static String appId = "";
    /**
     * Holds the last request string sent to startActivityAndPay.
     */
    private static String payRequest = null;
    private static String systemId = "";
    private static String notifyAddress = "";
    private static String channelId = "";
    /**
     * Replaced on every pay call with a handler bound to that call's bill number.
     */
    private static Handler handler = null;
    private static SkyPayServer payServer = null;
    private Context context = null;
    /**
     * Public and static so EhoopayResultHandler can reach it without an instance. A second pay
     * call before the first result arrives redirects the first result to the newer listener.
     */
    public static SyvinexListener listener;
    private boolean initialized = false;
    private Map<String, String> feeMap = new HashMap<String, String>(2);

    private PayApplication application = new PayApplication();

    /**
     * Returns the label that PackageManager reports for this app's own package.
     */
    private String getAppName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        String appName = (String) packageManager.getApplicationLabel(applicationInfo);

        return appName;
    }

    /**
     * Returns versionCode as a string, for example "12", or "" if the lookup throws.
     */
    private String getAppVersion(Context context) {
        String appVer = "";

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            appVer = "" + packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appVer;
    }

    @Override
    public void exit(Context context, SyvinexListener listener) {
        listener.onSuccess(new Bundle());
    }

    @Override
    public String getUserId(Context context) {
        return String.valueOf(PaymentUtils.getImei(context));
    }

    @Override
    public boolean init(Context context) {
        PaymentUtils.log("SkyPay初始化.");
        // PayApplication setup runs before the config check, so it happens even when no SkyPay
        // config is present.
        application.applicationOnCreat(context);
        this.context = context;
        if (GameConfig.skyPayConfig == null || GameConfig.skyPayConfig.length() == 0) {
            return initialized;
        }
        
        try {
            JSONObject tmp = PaymentUtils.parseJson(GameConfig.skyPayConfig);
            PaymentUtils.log("tmp -> " + tmp);
            merchantId = tmp.getString("merid");
            appId = tmp.getString("appid");
            notifyAddress = tmp.getString("notifyAddress");
            systemId = tmp.getString("systemid");

            // 渠道商号
            int operatorCode = PaymentUtils.getOperatorCode(context);
            if (224 == operatorCode) {
                channelId = "1_zhiyifu_";
            } else if (225 == operatorCode) {
                channelId = "9_zhiyifu_";
            } else if (292 == operatorCode) {
                channelId = "88_zhiyifu_";
            } else if (293 == operatorCode) {
                channelId = "18_zhiyifu_";
            } else {
                channelId = "daiji_" + operatorCode;
            }
            
            // feeinfo uses the same "key#value|key#value" format as the Ehoopay config, and
            // malformed entries are skipped one at a time.
            String feeInfos = tmp.getString("feeinfo");
            if (feeInfos == null || feeInfos.length() <= 0) {
                return initialized;
            }
            
            feeMap.clear();
            String[] feeList = feeInfos.split("\\|");
            for (String entry : feeList) {
                try {
                    String[] temp = entry.split("#");
                    String key = temp[0];
                    String value = temp[1];
                    feeMap.put(key, value);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }
        
        return true;
    }

    @Override
    public boolean isInit() {
        return initialized;
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void pay(Context context, String feePoint, String billNo, SyvinexListener listener) {
        if (!GameConfig.blockedPayTypes.isEmpty()
                && GameConfig.blockedPayTypes.contains(Payment.PAYMENT_TYPE_EHOOPAY)) {
            listener.onFailure(205, PAY_FAILD);
            return;
        }

        // merchantId becomes null only if the parsed config sets it so; merchantPassword keeps its
        // initial value unless another class changes it.
        if (null == merchantId || null == merchantPassword) {
            listener.onFailure(202, "参数有误");
            return;
        }
                
        float amount = GameConfig.getAmount(feePoint);
        // The listener and context are set before the charge-point lookup, so an unmapped fee
        // point still replaces the stored listener.
        SkyPayPayment.listener = listener;
        this.context = context;
        String chargePoint = this.feeMap.get(feePoint);
        if (chargePoint == null) {
            listener.onFailure(205, "没有对应计费点");
            return;
        }
                
        PaymentUtils.log(String.format("支付, 计费点 -> %s, 运营商计费点 -> %s, 金额 -> %s", feePoint, chargePoint, amount));
        // A new handler is made and the server re-initialized on every purchase, binding the
        // result to this billNo and context.
        handler = new EhoopayResultHandler(context, billNo);
        payServer = SkyPayServer.getInstance();
        int ret = payServer.init(handler);
        PaymentUtils.log(String.format("mSkyPayServer init ret: %s", ret));

        SkyPaySignerInfo signerInfo = new SkyPaySignerInfo();
        signerInfo.setMerchantPasswd(merchantPassword);
        signerInfo.setMerchantId(merchantId);
        signerInfo.setAppId(appId);
        signerInfo.setNotifyAddress(notifyAddress);
        signerInfo.setAppName(getAppName(context));
        signerInfo.setAppVersion(getAppVersion(context));
        // The pay type is fixed at "3", and this request always uses payMethod=sms.
        signerInfo.setPayType("3");
        // The price is sent in cents and truncated: an amount of 6.0 becomes "600", and 0.015
        // becomes "1".
        signerInfo.setPrice("" + (int) (amount * 100));
        signerInfo.setOrderId(billNo);

        String request = payServer.getSignOrderString(signerInfo);

        String channelIdkey = "channelId";
        // Parameters are joined as key=value pairs separated by '&'. For example, with systemId
        // 300 and charge point 2 the result begins
        // "payMethod=sms&systemId=300&channelId=…&payPointNum=2&gameType=0&orderDesc=sdxfk&". Then
        // "useAppUI=true&" is added when appUiMode is 1, and the signed order string from the
        // server comes last.
        payRequest = "payMethod=sms" + "&" + "systemId" + "=" + systemId + "&"
                + channelIdkey + "=" + channelId + "&" + "payPointNum" + "="
                + chargePoint + "&" + "gameType" + "=0&" + "orderDesc" + "="
                + "sdxfk" +
                (GameConfig.appUiMode == 1 ? "&useAppUI=true&" : "&")
                + request;
        // context must be an Activity here, because the cast throws otherwise.
        payServer.startActivityAndPay((Activity) context, payRequest);

    }
}
