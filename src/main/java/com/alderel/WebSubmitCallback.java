/*
 * Passes the H5PayTask outcome to WebPayTask.complete as true or false. Because of complete's
 * finished guard, only the first call has any effect.
 */
package com.alderel;

final class WebSubmitCallback implements PayCallback2 {
    private WebPayTask task;

    WebSubmitCallback(WebPayTask task) {
        this.task = task;
    }

    @Override
    public final void onSuccess() {
        WebPayTask webPayTask = task;
        task.complete(Boolean.valueOf(true));
    }

    @Override
    public final void onFailure() {
        WebPayTask webPayTask = task;
        task.complete(Boolean.valueOf(false));
    }
}
