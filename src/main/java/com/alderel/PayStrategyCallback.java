/*
 * After PayDialog succeeds, starts a PayFlowTask with the same task params and feeds its outcome
 * into the strategy task. If PayDialog fails, it posts error 66000 to the strategy task.
 */
package com.alderel;

final class PayStrategyCallback implements PayCallback2 {
	
	private PayStrategyTask task;
	
	PayStrategyCallback(PayStrategyTask task) {
		this.task = task;
	}
	
	@Override
    public final void onSuccess() {
    	PayFlowTask flowTask = new PayFlowTask(task.taskParams);
		flowTask.setCallback(new BooleanResultCallback(task));
		flowTask.start(new Void[0]);
	}

	@Override
	public final void onFailure() {
		task.postError(66000);
	}
}
