/*
 * Stand-in for the itron card-reader SDK (com.itron.protol.android.TransationTime): not the vendor's code, only the members the
 * project calls, written from its calls.
 */
package com.itron.protol.android;

public class TransationTime {
    private String value;

    public void setTime(String value) {
        this.value = value;
    }

    public String getTime() {
        return value;
    }
}
