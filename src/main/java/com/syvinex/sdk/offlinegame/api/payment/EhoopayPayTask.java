/*
 * Builds and starts one purchase through the com.alderel Pay SDK on whichever thread runs it, and
 * EhoopayPayment.pay posts it to the UI thread. It fills a PayOption with the channel charge
 * point, today's date and the order ID. It may apply the fee point's custom dialog UI, then
 * attaches an EhoopayResultListener that reports back through the owning payment.
 */
package com.syvinex.sdk.offlinegame.api.payment;

import android.content.Context;

import com.alderel.app.Pay;
import com.alderel.app.PayOption;
import com.syvinex.sdk.offlinegame.GameConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class EhoopayPayTask implements Runnable {
    private final Context context;

    private final String orderId, chargePoint, feePoint;

    /**
     * Holds the owning payment so the result listener can reach its listener, postResult and UI
     * configs.
     */
    final EhoopayPayment payment;

    EhoopayPayTask(EhoopayPayment payment, Context context, String chargePoint,
            String orderId, String feePoint) {
        this.payment = payment;
        this.context = context;
        this.chargePoint = chargePoint;
        this.orderId = orderId;
        this.feePoint = feePoint;
    }

    @Override
    public void run() {
        Pay pay = new Pay(context);
        PayOption option = new PayOption();
        option.setOpenChargePoint(chargePoint);
        String format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        option.setOrderDate(format);
        option.setOrderID(orderId);
        // 设置UI
        if (GameConfig.appUiMode == 1 && !payment.uiConfigs.isEmpty()) {
            try {
                payment.applyUiConfig(option, feePoint);
            } catch (Exception e) {
            }
        }
        
        pay.setPayOptions(option);
        // The listener is set before start() so that no result arrives without a receiver.
        pay.setOnPayListener(new EhoopayResultListener(this, context, orderId));
        pay.start();
    }
}
