/*
 * Runs a web payment over one or more channels. doWork shows a choice dialog when there are
 * several channels and picks the only one directly otherwise. selectChannel then starts an
 * H5PayTask, whose outcome returns through WebSubmitCallback to complete. Dialog display and
 * WebView clearing go through a DialogHandler on the main looper. The flags finished, isSwitching
 * and isJsCallbackPosted are shared with the dialog listeners and the JavaScript bridge.
 */
package com.alderel;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alderel.data.beans.SubmitorderResultBean;

import java.util.ArrayList;
import java.util.List;

public final class WebPayTask extends PayBaseTask {


    /**
     * Must be set before selectChannel, which reads its stepBase and payData.
     */
    public ReturnResult orderInfo;

    private Dialog choiceDialog;
    
    int channel;

    WebView webView;

    ProgressBar progressBar;

    TextView messageView;

    protected Dialog loadingDialog;

    protected Context context;

    boolean isFirstLoad = true;

    boolean isSwitching = false;

    boolean isJsCallbackPosted = false;

    PayResultListener payCallback;

    /**
     * Built at construction and bound to the main looper, so messages sent from any thread are
     * handled on the UI thread.
     */
    private Handler handler = new DialogHandler(this, Looper.getMainLooper());

    /**
     * Must be set before the task starts. checkParams stops with code 65541 when it is null or
     * empty.
     */
    public int payChannels[];

    public WebPayTask(PayParams payParams) {
        super(payParams);
        context = payParams.context;
        setAutoPay(false);
    }

    /**
     * A failed result finishes the task. A successful one queries the order only once for each
     * bean, through the isCheckPayResult flag, and only after selectChannel has set payCallback.
     */
    static void handlePayResult(WebPayTask task, boolean success, SubmitorderResultBean bean) {
        if (!success) {
            task.finish();
        } else if (task.payCallback != null && !bean.isCheckPayResult) {
            bean.isCheckPayResult = true;
            if (bean.payType != 6) {
                int payType = bean.payType;
            }
            task.payCallback.queryPayResult(bean.order_id);
        }
    }

    static void showLoading(WebPayTask task) {
        // 0 is View.VISIBLE.
        task.progressBar.setVisibility(0);
        task.setMessage(HttpClient2.getString(task.context, "ehoo_other_load_web_page"));
    }

    /**
     * The finished guard makes repeated calls no-ops. The cleanup ends by stopping with code
     * 65804.
     */
    final void finish() {
        if (!finished) {
            //finish一定是异常情况
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            clearWebView();
            release();
            stopWithCode(65804);
        }
    }

    @Override
    protected final Object doWork(Object... params) {
        // Any length other than one, including zero, takes the dialog branch, so only checkParams
        // keeps an empty array out. For example, channels {3, 9} give two items and two button
        // listeners keyed 3 and 9.
        if (payChannels.length != 1) {
            // The loading indicator is removed before the choice dialog is shown.
            this.payParams.dismissLoading();
            ListDialogBuilder builder = new ChoiceDialogBuilder(payParams.context);
            List items = new ArrayList();
            for (int i = 0; i < payChannels.length; i++) {
                items.add(payChannels[i]);
            }
            builder.setItems(items);
            builder.setCancelListener(new WebPayCancelListener(this));

            for (int i = 0; i < payChannels.length; i++) {
                builder.setButton(payChannels[i], new ChannelCallback(this, payChannels[i]));
            }
            choiceDialog = builder.build();
            // This replaces the cancel listener the builder set, so the builder's
            // WebPayCancelListener is not the one left on the dialog.
            choiceDialog.setOnCancelListener(new WebPayCancelListener2(this));
            choiceDialog.setOnDismissListener(new WebPayDismissListener(this));
            // The dialog is shown through the handler with what 200, so it appears on the main
            // thread even when doWork runs elsewhere.
            Message msg = handler.obtainMessage(200, choiceDialog);
            msg.sendToTarget();
        } else {
            // A single channel skips the dialog and records choice state 0.
            this.payParams.getPayRecord().setChoiceState(0);
            selectChannel(payChannels[0]);
        }
        return null;
    }

    @Override
    protected final void complete(Boolean result) {
        if (!finished) {
            // finished is set before the dialogs are dismissed, so WebPayDismissListener treats
            // the dismissal as normal rather than as a cancel.
            finished = true;
            if (choiceDialog != null && choiceDialog.isShowing()) {
                choiceDialog.dismiss();
            }
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // What 201 clears the WebView on the main thread through DialogHandler.
            handler.sendEmptyMessage(201);
            super.complete(result);
        }
    }

    void setMessage(String ms) {
        if (messageView != null)
            messageView.setText(ms);
    }

    @Override
    protected final void checkParams() {
        if (payChannels == null || payChannels.length <= 0) {
            stopWithCode(65541);
        }
    }

    void clearWebView() {
        if (webView != null) {
            // Turns off script, storage, caching and saved data, then clears the view's cache,
            // history and drawing cache. It does nothing when no WebView exists.
            webView.getSettings().setAppCacheEnabled(false);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setDatabaseEnabled(false);
            webView.getSettings().setDomStorageEnabled(false);
            webView.getSettings().setGeolocationEnabled(false);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.getSettings().setSaveFormData(false);
            webView.getSettings().setSavePassword(false);
            webView.removeAllViews();
            webView.destroyDrawingCache();
            webView.clearCache(true);
            webView.clearHistory();
            webView.freeMemory();
        }
    }

    public final void selectChannel(int id) {
        channel = id;
        // The step is stepBase + id - 1; for example, stepBase 100 and channel 3 give step 102.
        // The channel and step are recorded even after the task has finished.
        this.payParams.getPayRecord().setStep(this.orderInfo.stepBase + id - 1);
        if (!finished) {
            // isSwitching is set before the dismiss, so WebPayDismissListener does not treat this
            // dismissal as a cancel.
            isSwitching = true;
            if (choiceDialog != null && choiceDialog.isShowing()) {
                choiceDialog.dismiss();
            }
            H5PayTask task = new H5PayTask(payParams);
            // The H5PayTask is also kept as payCallback, which handlePayResult later uses to query
            // the order.
            payCallback = task;
            task.setCallback(new WebSubmitCallback(this));
            task.dismissCallback = new PayDismissCallback(this);
            task.payData = orderInfo.payData;
            task.channel = channel;
            task.retryCount = 0;
            task.extra = payParams.request.extra;
            task.start(new Void[0]);
        }
    }
}
