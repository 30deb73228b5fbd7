/*
 * Runs on the WebView's thread and reports success through WebPayTask.handlePayResult, which
 * queries the order result no more than once for each order bean.
 */
package com.alderel;

final class JsCheckRunnable implements Runnable {
        private JsBridge bridge;
        JsCheckRunnable(JsBridge bridge) {
            this.bridge = bridge;
        }
        @Override
        public final void run() {
            WebPayTask.handlePayResult(bridge.task, true, bridge.submitOrder);
        }
    }
