/*
 * Callback interface that receives a chosen payment type as an int.
 */
package com.tallaro.ui.fragment.scancodepay.inter;

public interface SweepPaymentSelectType {
    void selectType(int payType);
}
