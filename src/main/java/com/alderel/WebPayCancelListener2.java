/*
 * Set directly on the choice dialog after build, replacing the builder's listener. While the task
 * is neither finished nor switching, a cancel records a canceled choice and end reason and stops
 * the task with code 65801.
 */
package com.alderel;

import android.content.DialogInterface;

final class WebPayCancelListener2 implements DialogInterface.OnCancelListener {
    private WebPayTask task;

    WebPayCancelListener2(WebPayTask task) {
        this.task = task;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (!task.finished && !task.isSwitching) {
            task.payParams.getPayRecord().setChoiceState(SmsConstants.STATE_CANCELED);
            task.payParams.getPayRecord().setEndReason(SmsConstants.REASON_CANCELED);
            task.stopWithCode(65801);
        }
    }
}
