/*
 * Callbacks for the result of an update check: no update available, update now, or update later.
 */
package com.tallaro.tools.listener;

import com.tallaro.widget.RalnoLixDialog;

public interface IUpdateListener {
    void onNoUpdateAvailable(RalnoLixDialog dialog);

    void onUpdateNow();

    void onUpdateLater();
}
