/*
 * When the choice dialog is canceled, and the web pay task has neither finished nor started
 * switching to a channel, marks the pay record as canceled and stops the task with code 65801.
 * Once finished or isSwitching is set, later cancels do nothing.
 */
package com.alderel;

import android.content.DialogInterface;

final class WebPayCancelListener implements DialogInterface.OnCancelListener {
    private WebPayTask task;

    WebPayCancelListener(WebPayTask task) {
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
