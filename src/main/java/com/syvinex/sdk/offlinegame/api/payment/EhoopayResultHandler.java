/*
 * Handler for the SkyPayServer result of a single order, created by SkyPayPayment.pay with the
 * context and bill number, and passed to the server's init. For message 1000 it splits the payload
 * into key/value pairs and reads msg_code, pay_status and error_code. It then calls
 * SkyPayPayment.listener and posts a SkyPayStatRunnable with status 2 for success, 1 for failure
 * or 3 for cancel.
 */
package com.syvinex.sdk.offlinegame.api.payment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.syvinex.sdk.offlinegame.api.Payment;
import com.syvinex.sdk.offlinegame.util.PaymentUtils;

import java.util.HashMap;
import java.util.Map;

class EhoopayResultHandler extends Handler {
    private Context context;

    private String orderId;

    /**
     * With this constructor context and orderId stay null.
     */
    public EhoopayResultHandler() {
    }

    public EhoopayResultHandler(Context context, String orderId) {
        this.context = context;
        this.orderId = orderId;
    }
    
    /**
     * Stat reporting is queued on the main looper through a new Handler rather than run inside
     * handleMessage.
     */
    private void postResult(Context context, int status, String orderId) {
        Handler h = new Handler(context.getMainLooper());
        h.post(new SkyPayStatRunnable(this, context, orderId, status));
    }

    @Override
    public void handleMessage(Message s_msg) {
        super.handleMessage(s_msg);
        switch (s_msg.what) {
        case 1000: {
            String strPayInfo = (String) s_msg.obj;
            Map<String, String> map = new HashMap<String, String>();
            // The split is on both '&' and '=', so "msg_code=100&pay_status=102&pay_price=600"
            // becomes alternating keys and values: msg_code 100, pay_status 102, pay_price 600.
            String strSplit[] = strPayInfo.split("&|=");
            for (int i = 0; i < strSplit.length; i += 2) {
                map.put(strSplit[i], strSplit[i + 1]);
            }

            // A missing or non-numeric msg_code throws here and no callback is made.
            int msg_code = Integer.parseInt(map.get("msg_code"));
            // With msg_code 100, pay_status 101 is a failure and 102 is a success. A missing or
            // other pay_status produces no callback at all.
            if (msg_code == 100) {

                if (map.get("pay_status") != null) {
                    int pay_status = Integer.parseInt(map.get("pay_status"));
                    int pay_price = Integer.parseInt(map.get("pay_price"));

                    // error_code is optional on this path and is logged as 0 when absent.
                    int errcode = 0;
                    if (map.get("error_code") != null) {
                        errcode = Integer.parseInt(map.get("error_code"));
                    }

                    switch (pay_status) {
                    case 101: {
                        PaymentUtils.log("付费失败: " + errcode);
                        postResult(context, 1, orderId);
                        Toast.makeText((Activity) context, "付费失败！原因：" + errcode,
                                Toast.LENGTH_LONG).show();
                        SkyPayPayment.listener.onFailure(205, Payment.PAY_FAILD);
                        break;
                    }
                    case 102: {
                        PaymentUtils.log("付费成功");
                        SkyPayPayment.listener.onSuccess(new Bundle());
                        postResult(context, 2, orderId);
                        break;
                    }
                    default:
                        break;
                    }
                }
            } else {
                // When msg_code is not 100, error_code must be present and numeric.
                int errcode = Integer.parseInt(map.get("error_code"));
                PaymentUtils.log(String.format("付费失败, msgcode: %s, errcode: %s",
                        msg_code, errcode));
                // Error codes 503, 508 and 506 are reported as a cancel: code 206 to the listener
                // and stat 3. Every other code is a failure: 205 and stat 1.
                if (errcode == 503
                        || errcode == 508
                        || errcode == 506) {
                    postResult(context, 3, orderId);
                    SkyPayPayment.listener.onFailure(206, "取消支付");
                } else {
                    postResult(context, 1, orderId);
                    SkyPayPayment.listener.onFailure(205, Payment.PAY_FAILD);
                }
            }
        }
            break;
        default:
            break;
        }
    }
}
