/*
 * Callback pair that reports whether a version update finished or failed.
 */
package com.tallaro.ui.update;

public interface UpdateVersionListener {
    public void onUpdateVersionComplete();
    public void onUpdateVersionError();
}
