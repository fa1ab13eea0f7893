/*
 * Callback that reports a chosen position together with its bank name and payment method.
 */
package com.tallaro.ui.fragment.pay.quickpay;

public interface OnCallSelectpos{
	public void setPosition(int position, String bankName, int paymentMethod);
}
