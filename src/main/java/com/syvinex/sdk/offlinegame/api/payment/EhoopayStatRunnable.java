/*
 * Runnable posted by EhoopayPayment.postResult to the main looper. It reports one order's outcome
 * with the device identifiers from PaymentUtils, the app key, and PAYMENT_TYPE_EHOOPAY. status
 * carries the value chosen by the result listener: 2 for success, 1 for failure or 3 for cancel.
 */
package com.syvinex.sdk.offlinegame.api.payment;

import android.content.Context;

import com.syvinex.sdk.offlinegame.GameConfig;
import com.syvinex.sdk.offlinegame.api.Payment;
import com.syvinex.sdk.offlinegame.util.PaymentUtils;

class EhoopayStatRunnable implements Runnable {

    private final Context context;

    private final String orderId;

    private final int status;

    /**
     * Kept for reference only, because run does not read it.
     */
    final EhoopayPayment payment;

    EhoopayStatRunnable(EhoopayPayment payment, Context context, String orderId, int status) {
        this.payment = payment;
        this.context = context;
        this.orderId = orderId;
        this.status = status;
    }

    @Override
    public void run() {
        PaymentUtils.reportPayStat(PaymentUtils.getImei(context),
                PaymentUtils.getImsi(context), PaymentUtils.getIccid(context),
                PaymentUtils.getMacAddress(context), PaymentUtils.getAndroidId(context),
                GameConfig.appKey, orderId, status, Payment.PAYMENT_TYPE_EHOOPAY, "");
    }
}
