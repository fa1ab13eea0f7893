/*
 * Stand-in for the itron card-reader SDK (com.itron.protol.android.TransactionDateTime): not the vendor's code, only the members the
 * project calls, written from its calls.
 */
package com.itron.protol.android;

public class TransactionDateTime {
    private String value;

    public void setDateTime(String value) {
        this.value = value;
    }

    public String getDateTime() {
        return value;
    }
}
