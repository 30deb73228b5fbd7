/*
 * Turns a PayCallback2 success or failure into PayStrategyTask.complete with true or false.
 * PayStrategyCallback uses it to report the outcome of PayFlowTask.
 */
package com.alderel;

final class BooleanResultCallback implements PayCallback2 {
	
	private PayStrategyTask task;

	BooleanResultCallback(PayStrategyTask task) {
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
