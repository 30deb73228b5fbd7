/*
 * Runs dialog work on the Looper it was given, which is the main looper in WebPayTask, because
 * showing a Dialog and touching a WebView must happen on the UI thread. A message with what 200
 * shows the Dialog carried in msg.obj, and 201 makes the task clear its WebView. Other values are
 * ignored.
 */
package com.alderel;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class DialogHandler extends Handler {
    private WebPayTask task;
    DialogHandler(WebPayTask task, Looper mainLooper) {
        super(mainLooper);
        this.task = task;
    }
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 200:
            Dialog dialog = (Dialog)msg.obj;
            dialog.show();
            break;
        case 201:
            task.clearWebView();
            break;
        }
    }
}
