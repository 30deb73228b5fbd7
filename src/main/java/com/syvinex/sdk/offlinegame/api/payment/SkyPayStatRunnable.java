/*
 * Runnable posted to the main looper by EhoopayResultHandler.postResult. It reports one order's
 * outcome with the device identifiers from PaymentUtils, the app key, and PAYMENT_TYPE_SKYPAY.
 * status is 2 for success, 1 for failure or 3 for cancel, as chosen by the handler from the
 * server's result message.
 */
package com.syvinex.sdk.offlinegame.api.payment;

import android.content.Context;

import com.syvinex.sdk.offlinegame.GameConfig;
import com.syvinex.sdk.offlinegame.api.Payment;
import com.syvinex.sdk.offlinegame.util.PaymentUtils;

class SkyPayStatRunnable implements Runnable {

    private final Context context;

    private final String orderId;

    private final int status;

    /**
     * Kept for reference only, because run does not read it.
     */
    final EhoopayResultHandler handler;

    SkyPayStatRunnable(EhoopayResultHandler handler, Context context, String orderId, int status) {
        this.handler = handler;
        this.context = context;
        this.orderId = orderId;
        this.status = status;
    }

    @Override
    public void run() {
        PaymentUtils.reportPayStat(PaymentUtils.getImei(context), PaymentUtils.getImsi(context),
                PaymentUtils.getIccid(context), PaymentUtils.getMacAddress(context),
                PaymentUtils.getAndroidId(context), GameConfig.appKey, orderId, status,
                Payment.PAYMENT_TYPE_SKYPAY, "");
    }
}
