/*
 * Callback reporting, as one boolean, whether a bank card verification succeeded.
 */
package com.tallaro.ui.fragment.swipe;

public interface OnBankVerifyListener {
	
	void BankVerifySuccess(boolean isSuccess);

}
