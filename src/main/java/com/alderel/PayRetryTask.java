/*
 * Fetches the payment strategy again and then checks the payment result. doWork starts a
 * PayStrategyTask whose int and boolean callbacks point back to this task, and IntResultCallback
 * chains a PayCheckTask after a 0 result. complete decides from the channel count, network state,
 * error code and pay state whether to hold the result or pass it to the base task.
 */
package com.alderel;

import java.util.List;

/**
 * 重新获取支付策略，成功后查询支付结果
 */
public final class PayRetryTask extends PayBaseTask {

    /**
     * IntResultCallback reads and changes this flag; complete sets it back to true when it holds a
     * result.
     */
    boolean canCallback = true;
    
    public PayRetryTask(PayParams payParams) {
        super(payParams);
        setAutoPay(false);
    }

    @Override
    public final Object doWork(Object... params) {
        PayStrategyTask strategyTask = new PayStrategyTask(payParams);
        strategyTask.setPayInfo(this.payParams.request.payInfo);
        strategyTask.setResultListener(new IntResultCallback(this));
        strategyTask.setCallback(new BooleanCallback(this));
        strategyTask.start(new Void[0]);
        return null;
    }

    @Override
    public final void complete(Boolean result) {
        boolean callbackNow = false;
        boolean canSwitch;

        List channels = this.payParams.request.channels;
        if (channels != null && channels.size() > 0) {
            // With a channel list, switching is possible only with more than one channel. For
            // example, a single channel gives false and the result goes straight to the base task.
            // With no list, switching depends on NetworkUtils.isAvailable.
            canSwitch = channels.size() > 1;
        } else {
            canSwitch = NetworkUtils.isAvailable();
        }
        if (canSwitch) {
            payParams.getPayState();
            int errorCode = payParams.getErrorCode();
            // Codes 65543 and 65545 hold the result only when HttpClient2.isReady accepts the pay
            // state. 65794 always holds it. Any other code passes it through.
            switch (errorCode) {
                case 65543:
                    if (HttpClient2.isReady(payParams.getPayState())) {
                        canCallback = true;
                        callbackNow = true;
                    }
                    break;
                case 65545:
                    if (HttpClient2.isReady(payParams.getPayState())) {
                        canCallback = true;
                        callbackNow = true;
                    }
                    break;
                case 65794:
                    callbackNow = true;
                    canCallback = true;
                    break;
                default:
                    callbackNow = false;
            }
        }

        // The finished flag makes super.complete run at most once. For example, two channels with
        // error 65794 hold the result, and nothing is reported from this call.
        if (!callbackNow && finished == false) {
        	finished = true;
            super.complete(result);
        }
    }
}
