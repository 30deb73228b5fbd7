/*
 * Turns a PayCallback2 success or failure into PayRetryTask.complete with true or false, calling
 * the task passed at construction.
 */
package com.alderel;

final class BooleanCallback implements PayCallback2 {
	
	private PayRetryTask task;

	BooleanCallback(PayRetryTask task) {
		this.task = task;
	}

	@Override
	public final void onSuccess() {
		task.complete(Boolean.valueOf(true));
	}

	@Override
	public final void onFailure() {
		task.complete(Boolean.valueOf(false));
	}
}
