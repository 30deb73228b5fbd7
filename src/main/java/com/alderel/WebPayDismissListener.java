/*
 * Also fires on dismissals made by code. complete sets finished, and selectChannel sets
 * isSwitching, before they dismiss the dialog, so those dismissals are not counted. Any other
 * dismissal records a cancel and stops the task with code 65801.
 */
package com.alderel;

import android.content.DialogInterface;

final class WebPayDismissListener implements DialogInterface.OnDismissListener {
    private WebPayTask task;

    WebPayDismissListener(WebPayTask task) {
        this.task = task;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (!task.finished && !task.isSwitching) {
            task.payParams.getPayRecord().setChoiceState(SmsConstants.STATE_CANCELED);
            task.payParams.getPayRecord().setEndReason(SmsConstants.REASON_CANCELED);
            task.stopWithCode(65801);
        }
    }
}
