/*
 * Fetches the payment strategy by clearing PaySDK's strategy-success flag and returning a
 * PayDialog, whose success starts PayFlowTask through PayStrategyCallback. There are no parameters
 * to check, and getResult gives null.
 */
package com.alderel;

import com.alderel.app.dynamic.PaySDK;

/**
 * 获取支付策略的任务
 */
public final class PayStrategyTask extends BaseTask {

	public PayStrategyTask(PayParams payParams) {
		super(payParams);
		setAutoPay(false);
	}
	
	@Override
	public final void checkParams() {
		// nothing to do		
	}

	@Override
	protected final TaskResult getResult(PayBaseTask task) {
		return null;
	}

	@Override
	protected final PayBaseTask createTask() {
		//	标记策略尚未获取成功
		PaySDK.setIsGetStrategySuccess(false);
		PayDialog dialog = new PayDialog(this.taskParams);
		dialog.setCallback(new PayStrategyCallback(this));
		return dialog;
	}
	
	@Override
	public final Boolean run(Void... params) {
		// running is set before the base run starts, so the base class sees the task as running
		// for the whole run.
		running = true;
		return super.run(params);
	}
	
	@Override
	protected final void complete(Boolean result) {
		super.complete(result);
	}
}
