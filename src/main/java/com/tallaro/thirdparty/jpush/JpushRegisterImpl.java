/*
 * Registers with a notification server once a JPush registration ID has been stored locally.
 * register() calls isNeedRegister, which reads the stored ID and a server-registered flag from
 * SharedPreferenceUtil. Only when an ID exists and the flag is false does it build a JSON payload
 * and send it through mRequest. The listener of that shared Request sets the flag when the
 * resultCode is 0000, so later calls skip the request. Every getInstance call replaces the
 * singleton's context, and both the check and the success handler use it.
 */
package com.tallaro.thirdparty.jpush;

import android.content.Context;
import android.text.TextUtils;

import com.tallaro.cfg.AppConstant;
import com.tallaro.http.Request;
import com.tallaro.http.interfaces.HttpResponse;
import com.tallaro.parser.model.User;
import com.tallaro.tools.SDKLog;
import com.tallaro.tools.SharedPreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/*******************************************
 * @Description: 极光注册实体接口
 ********************************************/
public class JpushRegisterImpl implements IJpushRegisiterFilter {
    private Context mContext;

    /**
     * Overwrites the shared context on every call, so the most recent caller's context is the one
     * used later, including in success callbacks.
     */
    public static JpushRegisterImpl getInstance(Context context) {
        InstanceHolder.INSTANCE.mContext = context;
        return InstanceHolder.INSTANCE;
    }

    private JpushRegisterImpl() {
    }

    /**
     * One Request instance serves all registrations. Errors and unparsable replies leave the flag
     * unset, so the next register() call tries again.
     */
    public Request mRequest = new Request(new HttpResponse.Listener<String>() {
        @Override
        public void onSuccess(String returnValue) {
            try {
                JSONObject object = new JSONObject(returnValue);
                // A missing resultCode becomes an empty string, which goes to the failure branch.
                String succ = object.optString("resultCode", "");
                if ("0000".contentEquals(succ) || "0000".contentEquals(succ)) {
                    SDKLog.d("极光注册成功>>>>>>>>>>>>>>>>");
                    // Once this flag is saved, isNeedRegister returns false from then on.
                    SharedPreferenceUtil.getInstance(mContext).saveRegisterJpushServerFlag(true);
                } else {
                    String info = object.optString("info", "");
                    SDKLog.d("极光注册失败>>>>>>>>>>>>>>>>info = [" + info + "]");
                }

            } catch (JSONException e) {
            }
        }

        @Override
        public void onError(String return_code, String return_msg, boolean key_error) {
        }
    });
    /**
     * Looked up from the context set by getInstance on each registration check.
     */
    private SharedPreferenceUtil sharedPreferenceUtil;
    /**
     * The registration ID is read again on each registration check.
     */
    private String jpushRegistrationID;

    /**
     * 此注册不是到极光是注册到通知服务器的
     * 1. 已经注册极光
     * 2. 没注册到通知服务器
     */
    public boolean isNeedRegister() {
        sharedPreferenceUtil = SharedPreferenceUtil.getInstance(mContext);
        jpushRegistrationID = sharedPreferenceUtil.loadJpushRegistrationID();
        boolean loadRegisterJpushServerFlag = sharedPreferenceUtil.loadRegisterJpushServerFlag();
        // Example: a stored ID with the flag false gives true, while an empty ID gives false
        // whatever the flag is.
        return !TextUtils.isEmpty(jpushRegistrationID) && !loadRegisterJpushServerFlag;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final JpushRegisterImpl INSTANCE = new JpushRegisterImpl();
    }

    @Override
    public void register() {
        // When no registration is needed, register() does nothing.
        if (isNeedRegister()) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("cmd", "registration");
                obj.put("token", "");
                obj.put("platform", "jpush");
                obj.put("app", "hlf");
                obj.put("appVer", AppConstant.VERSION_NAME);
                obj.put("devTag", User.getInstance().getMobileNo());
                obj.put("tagModel", "mobile");

                JSONObject jPushDevice = new JSONObject();
                jPushDevice.put("factory", AppConstant.BRAND);
                jPushDevice.put("opsys", "android");
                jPushDevice.put("opver", "8");
                jPushDevice.put("hdmodel", AppConstant.MODEL);
                jPushDevice.put("hdver", "");
                jPushDevice.put("opshortver", AppConstant.RELEASE);

                obj.put("device", jPushDevice);
                // The server's reply arrives in the mRequest listener above.
                mRequest.registerPushServer(obj.toString());
            } catch (Exception e) {
                // A failure while building the payload is only printed, and the flag stays unset.
                e.printStackTrace();
            }
        }
    }
}
