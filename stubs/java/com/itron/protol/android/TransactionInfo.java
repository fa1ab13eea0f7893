/*
 * Stand-in for the itron card-reader SDK (com.itron.protol.android.TransactionInfo): not the vendor's code, only the members the
 * project calls, written from its calls.
 */
package com.itron.protol.android;

public class TransactionInfo {
    private TransactionDateTime dateTime;
    private TransationCurrencyCode currencyCode;
    private TransationTime time;
    private TransationType type;

    public void setDateTime(TransactionDateTime dateTime) {
        this.dateTime = dateTime;
    }

    public void setCurrencyCode(TransationCurrencyCode currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setTime(TransationTime time) {
        this.time = time;
    }

    public void setType(TransationType type) {
        this.type = type;
    }

    public TransactionDateTime getDateTime() {
        return dateTime;
    }

    public TransationType getType() {
        return type;
    }
}
