/*
 * Forwards the WebView's load progress, 0 to 100, to the task's progressBar. That bar must already
 * exist when loading starts.
 */
package com.alderel;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebProgressClient extends WebChromeClient {
    private WebPayTask task;

    WebProgressClient(WebPayTask task) {
        this.task = task;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        task.progressBar.setProgress(newProgress);
    }
}
