/*
 * Stand-in for the itron card-reader SDK (com.itron.protol.android.TransationCurrencyCode): not the vendor's code, only the members the
 * project calls, written from its calls.
 */
package com.itron.protol.android;

public class TransationCurrencyCode {
    private String value;

    public void setCode(String value) {
        this.value = value;
    }

    public String getCode() {
        return value;
    }
}
