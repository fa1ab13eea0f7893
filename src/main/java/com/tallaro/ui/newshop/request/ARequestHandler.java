/*
 * Dispatches each ARequestResult to its callback on the handler's thread, choosing by message
 * code. Success passes the parsed object, fail passes the server message and error passes the
 * status code as text. Any other code is ignored.
 */
package com.tallaro.ui.newshop.request;

import android.os.Handler;
import android.os.Message;

public class ARequestHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        ARequest.ARequestResult result = (ARequest.ARequestResult)msg.obj;
        switch (msg.what){
            case ARequestConstant.REQUEST_SUCCESS:
                result.callback.onSuccess(result.flag, result.result);
                break;
            case ARequestConstant.REQUEST_FAIL:
                result.callback.onFail(result.flag, result.errMsg);
                break;
            case ARequestConstant.REQUEST_ERROR:
                result.callback.onError(result.flag, result.errCode);
                break;
        }
    }

}
