/*
 * Callback that reports whether a bank card check succeeded, along with the card's details.
 */
package com.tallaro.listener;

import com.tallaro.device.model.CardInfoModel;

public interface BankVerifyListener {

    void BankVerify(boolean isSuccss, CardInfoModel cardInfo);
}
