/*
 * Stand-in for the itron card-reader SDK (com.itron.protol.android.TransationType): not the vendor's code, only the members the
 * project calls, written from its calls.
 */
package com.itron.protol.android;

public class TransationType {
    private String value;

    public void setType(String value) {
        this.value = value;
    }

    public String getType() {
        return value;
    }
}
