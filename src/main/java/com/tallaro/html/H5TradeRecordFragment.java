/*
 * Shows the trade record and bill list in a WebView page loaded from assets and bridges it to
 * mRequest. The page sends requests through callback: RecordList fetches the next 20 records after
 * a lastRecordId, and any other request fetches one bill's detail, throttled by NoFastClickUtils.
 * In success, a BillList model is turned into JSON and handed back to the page through its
 * app_result function. A BillDetail2 model is parsed into Billdetail and, when its result code is
 * 0000, its inner bean is reserialized and opened in an H5RecordDetailFragment stacked in
 * center_frame.
 */
package com.tallaro.html;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bopay.hlb.pay.R;
import com.google.gson.Gson;
import com.tallaro.htmlJsbridge.H5Jsbridge;
import com.tallaro.htmlJsbridge.OnCallBack;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.Billdetail;
import com.tallaro.tools.JsonUtil;
import com.tallaro.tools.NoFastClickUtils;
import com.tallaro.tools.Utils;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.itf.trade.OnTradeListener;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 交易记录、账单列表
 */
public class H5TradeRecordFragment extends BaseFragment implements OnCallBack{

    private WebView webView;
    /**
     * Initial data for the bridge; success later reassigns this field, but the bridge keeps the
     * String reference it was constructed with.
     */
    private String json = "1111";
    /**
     * Never assigned here, so it stays null, and requestRecordList turns it into an empty string.
     */
    private String typeId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.html_record_layout, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initData is empty; it runs before super.onViewCreated.
        initData();
        super.onViewCreated(view, savedInstanceState);
    }

    private void initData() {

    }

    /**
     * 请求刷新账单列表
     */
    private void requestRecordList(String lastRecordId, String size, String typeId){
        // Null arguments become empty strings, so the request never gets null. Example: a first
        // page with no lastRecordId sends "", "20", "".
        if (lastRecordId == null) lastRecordId = "";
        if (size == null) size = "";
        if (typeId == null) typeId = "";
        //得到账单列表
        mRequest.recordList(lastRecordId, size, typeId);
    }
    @Override
    public void init() {
        webView = (WebView) mView.findViewById(R.id.web_webview);
        WebSettings settings = webView.getSettings();
        //H5设置
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);  //设置支持javascript脚本
        settings.setLoadsImagesAutomatically(true); //设置自动加载图片
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccessFromFileURLs(true); //设置允许本地访问
        String appCachePath = getActivity().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCachePath);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setDatabaseEnabled(true);
        if (android.os.Build.VERSION.SDK_INT < 18) {
            settings.setDatabasePath(appCachePath);
        }
        // Registered under the JavaScript name android after the settings and before the page
        // loads.
        webView.addJavascriptInterface(new H5Jsbridge(getActivity(), json, this), "android");//映射java类
        webView.loadUrl("file:///android_asset/html/pullrefresh_sub.html");
    }

    @Override
    public void initListener() {
    }

    @Override
    public void setTitle() {
        super.setTitle(R.string.trade_bill);
    }

    @Override
    public void setTips() {
    }

    @Override
    public void success(Model model) {
        HashMap<String, Object> map = model.getMap();
        // Overwritten on every success, whatever the mode type.
        json = JsonUtil.parseMapToJson(map);
        String modeType = model.getModeType();
        if ("BillList".equals(modeType)) {  //账单列表
            // 以转义后的JS字符串传给页面
            webView.loadUrl("javascript:app_result(" + JSONObject.quote(json) + ")");
        }else if ("BillDetail2".equals(modeType)){  //账单详情
            //解析数据
            Billdetail hb = JsonUtil.parseJsonToBean(json, Billdetail.class);
            // Only result code 0000 opens the detail; a null bean or any other code shows nothing.
            if (hb != null && hb.getResult().getResultCode().equals("0000")) {
                //显示账单详情
                Billdetail.BilldetailBean bt =  hb.getBilldetail();
                try {
                    Gson gson = new Gson();
                    // Serializes only the inner BilldetailBean; any exception is printed, and then
                    // no detail page opens.
                    String rsStr = gson.toJson(bt).toString();
                    showDetail(rsStr);//显示账单详情
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void failed(String respCode, String respDesc) {
        UIControl.showTips(mActivity, respDesc, null);
    }

    @Override
    public void callback(String data, String request) {
        HashMap<String, Object> map = JsonUtil.parseJsonToMap(data);
        // Any request other than RecordList is treated as a bill detail request.
        if (request.equals("RecordList")) {
            // Page size is fixed at 20; the lastRecordId from the page is the cursor for the next
            // batch.
            requestRecordList((String) map.get("lastRecordId"), "20", typeId);
        } else {
            // Drops detail requests that follow each other too quickly, so repeated taps do not
            // stack several detail pages.
            if (NoFastClickUtils.isClickAllowed()) {
                //账单详情
                mRequest.billDetail((String) map.get("recordID"), (String) map.get("tradeCode"), (String) map.get("servCode"));
            }
        }
    }

    /**
     * 选择账单项后，显示详情
     */
    private void showDetail(String json){
        // Removes the two-character escapes backslash-n and backslash-r inside JSON string values,
        // not real line breaks; "a\nb" in the JSON text becomes "ab".
        json = json.replace("\\n","").replace("\\r","");
        H5RecordDetailFragment recordDetailFragment=new H5RecordDetailFragment();
        if(recordDetailFragment != null){
            Bundle bun = new Bundle();
            // The Bundle is attached before it is filled; the puts still reach the fragment
            // because it holds this same Bundle object.
            recordDetailFragment.setArguments(bun);
            bun.putString("fromFragment", "TradeRecordFragment");
            bun.putString("jsonStr", json);
            recordDetailFragment.setOnTradeListener(new MyTradeListener("dealrecorddetail_fragment"));
            addFragment(recordDetailFragment, R.id.center_frame, "dealrecorddetail_fragment");
        }
    }

    /**
     * 进入账单详情后的交易监听器
     */
    private class MyTradeListener implements OnTradeListener {
        private String tag;
        public MyTradeListener(String tag) {
            this.tag = tag;
        }
        @Override
        public void onLeftClick() {
            // Hides the soft keyboard before the detail page is removed.
            Utils.hideSystemKeyboard(mActivity);
            removeFragment(tag);
        }

        @Override
        public void onRightClick() {

        }

        @Override
        public void onItemClick(String... args) {

        }
    }

}
