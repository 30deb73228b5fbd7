package a5game.lib.pay;

/**
 * Receives the outcome of one pay request.
 */
public interface A5PayCallback {
	/**
	 * callback after finish billing.
	 * 
	 * @param result
	 *            : billing result in A5Pay.PAY_**
	 * @param feeIndex
	 */
	public void onPayResult(int result, int feeIndex);
}
