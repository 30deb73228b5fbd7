/*
 * Stores an int result code on the retry task's pay record and sets the step to success for 0 and
 * failure for any other code. On 0 it starts a PayCheckTask with the same pay info, whose result
 * and boolean callbacks point back to the same PayRetryTask.
 */
package com.alderel;

final class IntResultCallback implements IntCallback {
	
	private PayRetryTask task;

	IntResultCallback(PayRetryTask task) {
		this.task = task;
	}

	@Override
	public final void onResult(int result) {
		task.canCallback = true;
		if (task.canCallback) {
			task.canCallback = false;
			task.payParams.getPayRecord().setResultCode(result);
			if (result == 0) {
				task.payParams.getPayRecord().setStep(SmsConstants.STEP_SUCCESS);
			} else {
				task.payParams.getPayRecord().setStep(SmsConstants.STEP_FAILURE);
			}
			// 支付策略成功后查询
            if (result == 0) {
                // The check task gets a new IntResultCallback, so its own result code goes through
                // this same method.
                PayCheckTask checkTask = new PayCheckTask(task.payParams);
                checkTask.setPayInfo(task.payParams.request.payInfo);
                checkTask.setResultListener(new IntResultCallback(task));
                checkTask.setCallback(new BooleanCallback(task));
                checkTask.start(new Void[0]);
            }
		}
	}
}
