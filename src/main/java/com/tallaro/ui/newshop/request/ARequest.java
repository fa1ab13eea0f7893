/*
 * Sends form-encoded POST requests to the shop server on a fixed pool of worker threads and hands
 * each outcome back through one shared ARequestHandler. A request goes to doPost, which wraps its
 * params as JSON in getParams, sends them and sorts the reply into success, business failure or
 * HTTP error. It then posts an ARequestResult message, and any exception goes to sendError
 * instead. The request's flag and callback travel inside that result, so the handler knows whom to
 * call.
 */
package com.tallaro.ui.newshop.request;

import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ARequest {

    /**
     * The handler is created when the class loads, so it posts to the looper of the thread that
     * first touches ARequest, and the callbacks run there.
     */
    private static ARequestHandler handler = new ARequestHandler();

    /**
     * At most four requests run at once; the rest wait in the pool's queue.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(4);

    public static void request(final ARequestObject request){

        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    doPost(request);
                } catch (Exception e) {
                    sendError(request, e);
                }
            }
        });
    }

    public static void request(int flag,Class<?> clazz, ARequestCallback callback, String method, HashMap<String, String> parmas){

        final ARequestObject request = new ARequestObject();
        request.setCallback(callback);
        request.setClazz(clazz);
        request.setFlag(flag);
        request.setMethod(method);
        request.setParams(parmas);

        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    doPost(request);
                } catch (Exception e) {
                    sendError(request, e);
                }
            }
        });
    }

    /**
     * A request that throws (no connection, a timeout, a reply that is not JSON) is reported to its
     * callback as an error, like a reply with a status other than 200.
     */
    private static void sendError(ARequestObject request, Exception e) {
        e.printStackTrace();
        // Only flag and callback are set, so onError receives a null code here.
        ARequestResult result = new ARequestResult();
        result.flag = request.getFlag();
        result.callback = request.getCallback();
        Message msg = new Message();
        msg.what = ARequestConstant.REQUEST_ERROR;
        msg.obj = result;
        handler.sendMessage(msg);
    }

    private void doGet(ARequestObject request) throws JSONException {
    }

    /**
     * A 200 reply is read as JSON. A head without the success code yields a fail result carrying
     * TRAN_RSPMSG; otherwise REP_BODY is parsed into the request class. Any other status becomes
     * an error whose code is the status as text, so 404 gives "404".
     */
    private static void doPost(ARequestObject request) throws Exception {

        HttpPost httpPost = new HttpPost(ARequestConstant.getRequestUrl() + request.getMethod());
        httpPost.setEntity(new UrlEncodedFormEntity(getParams(request), "UTF-8"));
        HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);

        Message msg = new Message();
        ARequestResult result = new ARequestResult();
        result.flag = request.getFlag();
        result.callback = request.getCallback();

        String re = "";
        int code = httpResponse.getStatusLine().getStatusCode();
        if(code == 200){
            re = EntityUtils.toString(httpResponse.getEntity());
            Log.i("Tobin", "请求FLAG：" + request.getFlag());
            Log.i("Tobin", "请求结果：" + re);

            JSONObject replyJson = new JSONObject(re);
            String head = replyJson.getString("REP_HEAD");
            // This is a plain text match on the head string, so it only finds the success code
            // when it is written exactly as "TRAN_CODE":"000000" with no spaces.
            if(!head.contains("\"TRAN_CODE\":\"000000\"")){//错误结果
                msg.what = ARequestConstant.REQUEST_FAIL;
                JSONObject head_json = new JSONObject(head);
                result.errMsg = head_json.getString("TRAN_RSPMSG");
            }else{
                String body = replyJson.getString("REP_BODY");
                // JsonParser returns null for a body that is not a JSON object, and onSuccess then
                // receives null.
                result.result = JsonParser.parseJsonObject(request.getClazz(), body);
                msg.what = ARequestConstant.REQUEST_SUCCESS;
            }
        }else{
            msg.what = ARequestConstant.REQUEST_ERROR;
            result.errCode = code + "";
        }

        msg.obj = result;

        handler.sendMessage(msg);
    }

    /**
     * Each param becomes a key of REQ_BODY inside one REQ_MESSAGE form field, and values that
     * start with "[" are parsed back into JSON arrays. For example, page=1 becomes
     * REQ_MESSAGE={"REQ_BODY":{"page":"1"}}. A null value throws at startsWith, and that exception
     * ends up in sendError.
     */
    private static List<NameValuePair> getParams(ARequestObject request) throws JSONException {

        JSONObject requestBody = new JSONObject();
        JSONObject requestMessage = new JSONObject();

        for(String key : request.getParams().keySet()){
            String value = request.getParams().get(key);
            if(value.startsWith("[")){
                JSONArray array = new JSONArray(value);
                requestBody.put(key, array);
            }else{
                requestBody.put(key, value);
            }
        }

        requestMessage.put("REQ_BODY", requestBody);

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("REQ_MESSAGE", requestMessage.toString()));
        return params;
    }


    /**
     * Carries the outcome from the worker to the handler. result is set on success, errMsg on a
     * business failure and errCode on an HTTP error.
     */
    public static class ARequestResult{
        public int flag;
        public Object result;
        public ARequestCallback callback;

        public String errMsg;
        public String errCode;
    }

}
