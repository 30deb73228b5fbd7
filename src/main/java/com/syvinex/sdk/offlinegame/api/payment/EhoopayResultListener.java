/*
 * Receives the com.alderel Pay SDK result for one order started by EhoopayPayTask. It forwards
 * success or failure to the owning EhoopayPayment's listener and queues a stat report through
 * postResult. The return value comes from GameConfig.resultIntercept.
 */
package com.syvinex.sdk.offlinegame.api.payment;

import android.content.Context;
import android.os.Bundle;

import com.alderel.app.OnPayListener;
import com.alderel.app.ResultBean;
import com.syvinex.sdk.offlinegame.GameConfig;
import com.syvinex.sdk.offlinegame.api.Payment;
import com.syvinex.sdk.offlinegame.util.PaymentUtils;

class EhoopayResultListener implements OnPayListener {
    private final String orderId;

    private final Context context;
    final EhoopayPayTask task;
    
    EhoopayResultListener(EhoopayPayTask task, Context context, String orderId) {
        this.task = task;
        this.context = context;
        this.orderId = orderId;
    }

    @Override
    public boolean onPostPayResult(ResultBean bean) {
        if (bean != null && bean.isSuccess()) {
            // On success the listener is called before the stat report is queued.
            task.payment.listener.onSuccess(new Bundle());
            PaymentUtils.log("支付成功.");
            task.payment.postResult(context, 2, orderId);
        } else {
            PaymentUtils.log(String.format("付费失败 -> type: %s, code: %s, detailCode: %s", 
                    bean.getType(), bean.getCode(), bean.getDetailCode()));
            // These detail codes are treated as a user cancel: stat 3 and listener code 206. Any
            // other failure gets stat 1 and code 205.
            if (65793 == bean.getDetailCode()
                    || 65796 == bean.getDetailCode()
                    || 65797 == bean.getDetailCode()
                    || 65799 == bean.getDetailCode()
                    || 65800 == bean.getDetailCode()
                    || 65801 == bean.getDetailCode()
                    || 65802 == bean.getDetailCode()) {
                task.payment.postResult(context, 3, orderId);
                task.payment.listener.onFailure(206, "取消支付");
            } else {
                task.payment.postResult(context, 1, orderId);
                task.payment.listener.onFailure(205, Payment.PAY_FAILD);
            }
        }

        // Returns true only when resultIntercept is 0, and this value goes back to the SDK's
        // result callback.
        return GameConfig.resultIntercept == 0;
    }
}
