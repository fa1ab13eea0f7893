/*
 * Shows one button that opens a QR scanner fragment over the center frame, and closes that scanner
 * again when it reports its left (back) click. The base fragment's setup hooks are used in order:
 * onCreateView fills mView, init finds the button in mView, and initListener wires the click. The
 * scanner is added and later removed under the same tag string, "scancode_fragment", which is what
 * lets the listener find it.
 */
package com.tallaro.ui.fragment.scancodepay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.tools.Utils;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.itf.trade.OnTradeListener;

public class BindCodeFragmenrt extends BaseFragment implements View.OnClickListener{
    private Button mBtnBind;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mView must be set before delegating, because init and initListener look up views in it;
        // the null parent means no container layout params are applied while inflating.
        mView = inflater.inflate(R.layout.fragment_bindcode,null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {
        mBtnBind = (Button) mView.findViewById(R.id.bindcode_btn);
    }

    @Override
    public void initListener() {
        mBtnBind.setOnClickListener(this);
    }

    @Override
    public void setTitle() {
        super.setTitle(R.string.trade_paycode);
    }

    @Override
    public void setTips() {

    }

    @Override
    public void success(Model model) {

    }

    @Override
    public void failed(String respCode, String respDesc) {

    }

    /**
     * Only the bind button is registered with this listener, so any other id falls through the
     * switch and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bindcode_btn:
                showScanCodeFragment();
                break;
        }
    }

    protected void showScanCodeFragment(){
        ScanQrCodeFragment fragment = new ScanQrCodeFragment();
        // The listener gets the same tag that addFragment uses below, so onLeftClick removes
        // exactly this scanner instance.
        fragment.setOnTradeListener(new MyTradeListener("scancode_fragment"));
        addFragment(fragment, R.id.center_frame, "scancode_fragment");
    }

    /**
     * Handles callbacks from the scanner; only the left click acts, while the right click and item
     * clicks are ignored.
     */
    private class MyTradeListener implements OnTradeListener {
        private String tag = "";

        public MyTradeListener(String str){
            this.tag = str;
        }

        @Override
        public void onLeftClick() {
            //返回按钮
            Utils.hideSystemKeyboard(mActivity);
            // Hiding the keyboard before removal covers input left open in the scanner screen.
            removeFragment(tag);
        }

        @Override
        public void onRightClick() {

        }

        @Override
        public void onItemClick(String... params) {

        }

    }
}
