/*
 * Payment channel backed by the com.alderel PaySDK. init parses GameConfig.ehoopayConfig into a
 * merchant ID, an app ID and a map from game fee points to channel charge points, registers them
 * with PaySDK, and parses optional per-fee-point dialog layouts from GameConfig.uiConfigJson. pay
 * looks up the charge point, keeps the listener, and posts an EhoopayPayTask to the UI thread.
 * EhoopayResultListener then calls back into the listener and postResult, which queues an
 * EhoopayStatRunnable on the main looper to report the outcome.
 */
package com.syvinex.sdk.offlinegame.api.payment;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alderel.app.PayOption;
import com.alderel.app.PaySDK;
import com.syvinex.sdk.offlinegame.GameConfig;
import com.syvinex.sdk.offlinegame.api.SyvinexListener;
import com.syvinex.sdk.offlinegame.api.Payment;
import com.syvinex.sdk.offlinegame.util.PaymentUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Ehoopay支付实现
 */
public class EhoopayPayment implements Payment {
    /**
     * Static, so the IDs parsed by the latest init are shared by every instance.
     */
    private static String appId = "";
    private static String merchantId = "MERCHANT_ID";
    private boolean initialized = false;
    /**
     * Maps a game fee point to a channel charge point. It is rebuilt on each init that gets as far
     * as parsing feeinfo.
     */
    private Map<String, String> feeMap = new HashMap<String, String>(2);
    private Context context;
    /**
     * Package-visible so EhoopayResultListener can reach it through the task. Each pay call
     * overwrites it, so only the most recent caller is notified.
     */
    SyvinexListener listener;
    /**
     * Dialog layouts keyed by fee point. They are filled by init and read by applyUiConfig.
     */
    Map<String, UiConfig> uiConfigs = new HashMap<String, UiConfig>(2);

    /**
     * Converts dp to pixels with the device density. For example, 100 dp at density 2.0 gives
     * 200.0.
     */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources()
                .getDisplayMetrics());
    }

    /**
     * Queues a stat report on the main looper instead of running it inline. Callers pass status 2
     * for success, 1 for failure and 3 for cancel.
     */
    final void postResult(Context context, int status, String orderId) {
        Handler h = new Handler(context.getMainLooper());
        h.post(new EhoopayStatRunnable(this, context, orderId, status));
    }

    /**
     * No exit dialog is shown; the listener gets success with an empty Bundle at once.
     */
    @Override
    public void exit(Context context, SyvinexListener listener) {
        listener.onSuccess(new Bundle());
    }

    /**
     * Uses the IMEI from PaymentUtils as the user ID; String.valueOf turns a null into "null".
     */
    @Override
    public String getUserId(Context context) {
        return String.valueOf(PaymentUtils.getImei(context));
    }

    /**
     * Returns true only when config parsing and PaySDK registration finish without an exception. A
     * missing or empty config, an empty feeinfo, or any JSON error leaves initialized unchanged.
     */
    @Override
    public boolean init(Context context) {
        PaymentUtils.log("Ehoopay初始化.");
        this.context = context;
        if (GameConfig.ehoopayConfig == null || GameConfig.ehoopayConfig.length() == 0) {
            return initialized;
        }
        
        try {
            // Keys read are merid, appid and feeinfo; getString throws if any of them is missing,
            // which ends init through the outer catch.
            JSONObject tmp = PaymentUtils.parseJson(GameConfig.ehoopayConfig);
            PaymentUtils.log("tmp -> " + tmp);
            merchantId = tmp.getString("merid");
            appId = tmp.getString("appid");
            String feeInfos = tmp.getString("feeinfo");
            if (feeInfos == null || feeInfos.length() <= 0) {
                return initialized;
            }
            
            feeMap.clear();
            // feeinfo is a pipe-separated list of key#value pairs, for example "fp1#c01|fp2#c02"
            // maps fp1 to c01 and fp2 to c02. An entry with no '#' throws on temp[1] and is
            // skipped alone, and a repeated key keeps the last value.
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
            
            // The merchant and app IDs must be set before PaySDK.init reads them.
            PaySDK.setMerID(merchantId);
            PaySDK.setOpenAppID(appId);
            PaySDK.init(context);

            try {
                String uiConfigJson = GameConfig.uiConfigJson;
                // An empty uiConfigJson skips custom UI, but init still succeeds.
                if (uiConfigJson.length() > 0) {
                    tmp = PaymentUtils.parseJson(uiConfigJson);
                    PaymentUtils.log("tmp -> " + tmp);
                    JSONArray uiConfigs = tmp.getJSONArray("uiConfig");
                    for (int i = 0; i < uiConfigs.length(); i++) {
                        JSONObject obj = uiConfigs.getJSONObject(i);
                        UiConfig config = new UiConfig();
                        config.setDialogImg(obj.getString("dialogImg"));
                        String dialogImgWh = obj.getString("dialogImgWH");
                        // Sizes are "width-height" in dp. For example, "320-240" gives dW 320 and
                        // dH 240; a string without '-' makes indexOf return -1 and the substring
                        // call throws.
                        int dW = Integer.parseInt(dialogImgWh.substring(0,
                                dialogImgWh.indexOf("-")));
                        int dH = Integer.parseInt(dialogImgWh.substring(dialogImgWh
                                .indexOf("-") + 1));
                        config.setDialogHeight(dH);
                        config.setDialogWidth(dW);

                        config.setOkBtnImg(obj.getString("okBtnImg"));
                        String okImgWH = obj.getString("okImgWH");
                        int OkW = Integer
                                .parseInt(okImgWH.substring(0, okImgWH.indexOf("-")));
                        int OkH = Integer.parseInt(okImgWH.substring(okImgWH.indexOf("-") + 1));
                        config.setOkWidth(OkW);
                        config.setOkHeight(OkH);
                        // Margins are "top:right:bottom:left" in dp. For example, "10:0:5:0" sets
                        // top 10 and bottom 5; fewer than four parts throws.
                        String[] okMargin = obj.getString("okMargin").split("\\:");
                        int OkMarginTop = Integer.parseInt(okMargin[0]);
                        int OkMarginRight = Integer.parseInt(okMargin[1]);
                        int OkMarginBottom = Integer.parseInt(okMargin[2]);
                        int OkMarginLeft = Integer.parseInt(okMargin[3]);
                        config.setOkMarginTop(OkMarginTop);
                        config.setOkMarginRight(OkMarginRight);
                        config.setOkMarginBottom(OkMarginBottom);
                        config.setOkMarginLeft(OkMarginLeft);

                        config.setCancelBtnImg(obj.getString("cancelBtnImg"));
                        String CancelImgWH = obj.getString("cancelImgWH");
                        String[] cancelMargin = obj.getString("cancelMargin").split("\\:");
                        int CancelMarginTop = Integer.parseInt(cancelMargin[0]);
                        int CancelMarginRight = Integer.parseInt(cancelMargin[1]);
                        int CancelMarginBottom = Integer.parseInt(cancelMargin[2]);
                        int CancelMarginLeft = Integer.parseInt(cancelMargin[3]);
                        config.setCancelMarginTop(CancelMarginTop);
                        config.setCancelMarginRight(CancelMarginRight);
                        config.setCancelMarginBottom(CancelMarginBottom);
                        config.setCancelMarginLeft(CancelMarginLeft);
                        int CancelW = Integer.parseInt(CancelImgWH.substring(0,
                                CancelImgWH.indexOf("-")));
                        int CancelH = Integer.parseInt(CancelImgWH.substring(CancelImgWH
                                .indexOf("-") + 1));
                        config.setCancelWidth(CancelW);
                        config.setCancelHeight(CancelH);
                        String fp = obj.getString("feePoint");
                        // A later entry with the same feePoint replaces the earlier one.
                        this.uiConfigs.put(fp, config);
                    }
                }
            } catch (Exception e) {
                // A single malformed entry drops every UI config, including those parsed before
                // it. Payments then use the default dialog, and initialization is still marked
                // successful.
                uiConfigs.clear();
                PaymentUtils.log("解析UI配置出错");
            }
            
            this.initialized = true;
            PaymentUtils.log("Ehoopay初始化成功.");
        } catch (Exception e) {
            PaymentUtils.log("Ehoopay初始化出错了: " + e.getMessage());
        }
        
        return initialized;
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
        // When this channel's type is blocked, the call fails with code 205 before any state
        // changes.
        if (!GameConfig.blockedPayTypes.isEmpty()
                && GameConfig.blockedPayTypes.contains(Payment.PAYMENT_TYPE_EHOOPAY)) {
            listener.onFailure(205, PAY_FAILD);
            return;
        }

        float amount = GameConfig.getAmount(feePoint);
        // The listener and context are stored before the charge-point check, so a failed lookup
        // still replaces the previous listener.
        this.listener = listener;
        this.context = context;
        String chargePoint = this.feeMap.get(feePoint);
        // An unmapped fee point fails with 205 and never reaches the SDK.
        if (chargePoint == null) {
            listener.onFailure(205, "没有对应计费点");
            return;
        }
                
        // The cast to Activity means pay needs an Activity context; runOnUiThread runs the task
        // immediately if the caller is already on the UI thread.
        PaymentUtils.log(String.format("支付, 计费点 -> %s, 运营商计费点 -> %s, 金额 -> %s", feePoint, chargePoint, amount));
        ((Activity)context).runOnUiThread(new EhoopayPayTask(this, context, chargePoint, billNo, feePoint));
    }

    /**
     * Builds custom dialog, OK button and cancel button layouts for a fee point, reading images
     * from assets and converting every size and margin from dp. It uses the context stored by pay
     * or init, and any failure, including a fee point with no config, is printed and leaves the
     * option partly configured.
     */
    void applyUiConfig(PayOption option, String feePoint) {
        try {
            UiConfig config = uiConfigs.get(feePoint);
            String dialogImgPath = config.getDialogImg();
            String dialogImgPrefix = "assets:/";
            String dialogOkImgPath = config.getOkBtnImg();
            String dialogCanclImgPath = config.getCancelBtnImg();
            // The background is passed to the SDK as an "assets:/" URI, while the button images
            // are opened here as Drawables.
            String uri = dialogImgPrefix + dialogImgPath;
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.width = (int) dpToPx(context, config.getDialogWidth());
            lp.height = (int) dpToPx(context, config.getDialogHeight());
            AssetManager am = context.getResources().getAssets();
            InputStream backIs = am.open(dialogCanclImgPath);
            Drawable backBg = Drawable.createFromStream(backIs, "");
            android.widget.RelativeLayout.LayoutParams backBtnLp = new RelativeLayout.LayoutParams(
                    android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
                    android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
            backBtnLp.width = (int) dpToPx(context, config.getCancelWidth());
            backBtnLp.height = (int) dpToPx(context, config.getCancelHeight());
            // Cancel margins are applied only when positive, so a zero or negative value keeps the
            // layout default of 0.
            if (config.getCancelMarginTop() > 0) {
                backBtnLp.topMargin = (int) dpToPx(context, config.getCancelMarginTop());
            }
            if (config.getCancelMarginRight() > 0) {
                backBtnLp.rightMargin = (int) dpToPx(context, config.getCancelMarginRight());
            }
            if (config.getCancelMarginBottom() > 0) {
                backBtnLp.bottomMargin = (int) dpToPx(context, config.getCancelMarginBottom());
            }
            if (config.getCancelMarginLeft() > 0) {
                backBtnLp.leftMargin = (int) dpToPx(context, config.getCancelMarginLeft());
            }
            InputStream is = am.open(dialogOkImgPath);
            Drawable dra = Drawable.createFromStream(is, "");
            RelativeLayout.LayoutParams buttonLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The OK button is pinned to the bottom of its RelativeLayout parent, and its margins
            // are measured from there.
            buttonLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            buttonLp.width = (int) dpToPx(context, config.getOkWidth());
            buttonLp.height = (int) dpToPx(context, config.getOkHeight());
            if (config.getOkMarginTop() > 0) {
                buttonLp.topMargin = (int) dpToPx(context, config.getOkMarginTop());
            }
            if (config.getOkMarginRight() > 0) {
                buttonLp.rightMargin = (int) dpToPx(context, config.getOkMarginRight());
            }
            // Unlike the other margins, the OK bottom margin is applied for any non-zero value, so
            // a negative value is passed through.
            if (config.getOkMarginBottom() != 0) {
                buttonLp.bottomMargin = (int) dpToPx(context, config.getOkMarginBottom());
            }
            if (config.getOkMarginLeft() > 0) {
                buttonLp.leftMargin = (int) dpToPx(context, config.getOkMarginLeft());
            }
            
            // All three UI settings are applied only after both images have loaded. A missing
            // asset therefore throws before any of them reaches the option.
            option.setVipBgImageUI(uri, lp);
            option.setOKButtonUI(buttonLp, dra);
            option.setCancleButtonUI(backBtnLp, backBg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
