/*
 * Lets page JavaScript call showHTML. When the HTML contains the order's callback string, the
 * chosen channel is 9 and nothing has been posted yet, it posts a JsCheckRunnable to the WebView.
 */
package com.alderel;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alderel.data.beans.SubmitorderResultBean;
import com.alderel.js.MyJavaScript;

final class JsBridge implements MyJavaScript {
        
        WebPayTask task;
        
        SubmitorderResultBean submitOrder;
        
        JsBridge(WebPayTask task, SubmitorderResultBean submitOrder) {
			this.task = task;
			this.submitOrder = submitOrder;
		}
        
        /**
         * The annotation is needed for page script to reach the method. These calls arrive on a
         * background thread, which is why the work is posted to the WebView.
         */
        @JavascriptInterface
        public final void showHTML(String html) {
            if (!task.isJsCallbackPosted 
                    && !TextUtils.isEmpty(submitOrder.callback)
                    && !TextUtils.isEmpty(html) 
                    && html.contains(submitOrder.callback)
                    && task.channel == 9) {
                // The flag is set before posting, so repeated showHTML calls post at most one
                // check for each task.
                task.isJsCallbackPosted = true;
                task.webView.post(new JsCheckRunnable(this));
            }
        }
    
}
