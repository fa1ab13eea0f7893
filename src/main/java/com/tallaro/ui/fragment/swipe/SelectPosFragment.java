/*
 * Lets the user pick a POS card reader through two tabs, Bluetooth and audio, each backed by a
 * child selection fragment shown in the R.id.rl_pos container. Tapping a tab restyles both tab
 * headers and swaps the visible child by hiding both and showing the chosen one. When a child
 * reports a chosen device, MyTradeListener builds a PosDevice from the user's appuser and mobileNo
 * and opens a SwingCardFragment in R.id.center_frame. The view fields bound in init must be set
 * before setData or a tab click touches them.
 */
package com.tallaro.ui.fragment.swipe;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.bean.PosDevice;
import com.tallaro.device.model.PosType;
import com.tallaro.parser.itf.Model;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.itf.trade.OnTradeListener;
import com.tallaro.widget.ProgressDialogView;

public class SelectPosFragment extends BaseFragment {

    private RelativeLayout mBlePosRl;
    private TextView mBleDeviceTv;
    private View mLineBleV;

    private RelativeLayout mAudioPosRl;
    private TextView mAudioDeviceTv;
    private View mLineAudioV;


    /**
     * Each child is created once with the host and reused, so switching tabs keeps its state
     * instead of rebuilding it.
     */
    private BluetoothPosSelectOemFragment mBluetoothPosSelectOemFragment = new BluetoothPosSelectOemFragment();
    private AudioPosSelectOemFragment mAudioPosSelectOemFragment = new AudioPosSelectOemFragment();


    /**
     * Decides which tab setData shows first; true opens the Bluetooth tab.
     */
    private boolean mIsSelectBlueToothPos = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_select_pos, null);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {
        mBlePosRl = (RelativeLayout) mView.findViewById(R.id.rl_ble_pos);
        mBleDeviceTv = (TextView) mView.findViewById(R.id.tv_ble_device);
        mLineBleV = mView.findViewById(R.id.v_line_ble);

        mAudioPosRl = (RelativeLayout) mView.findViewById(R.id.rl_audio_pos);
        mAudioDeviceTv = (TextView) mView.findViewById(R.id.tv_audio_device);
        mLineAudioV = mView.findViewById(R.id.v_line_audio);
    }

    @Override
    public void setTitle() {
        setTitle(R.string.tip_choose_ble);
    }

    @Override
    public void setTips() {

    }

    @Override
    public void setData() {
        super.setData();
        // Listeners are attached before either child is first shown, so a selection is never
        // reported to a missing listener.
        mBluetoothPosSelectOemFragment.setOnTradeListener(new MyTradeListener("bluetooth_pos_select_oem_fragment"));
        mAudioPosSelectOemFragment.setOnTradeListener(new MyTradeListener("audio_pos_select_oem_fragment"));

        if (mIsSelectBlueToothPos) {
            selectBluetoothPos();
        } else {
            selectAudioPos();
        }
    }

    @Override
    public void initListener() {
        mBlePosRl.setOnClickListener(mClickListener);
        mAudioPosRl.setOnClickListener(mClickListener);
    }

    @Override
    public void success(Model model) {

    }

    @Override
    public void failed(String respCode, String respDesc) {

    }

    /**
     * The active tab gets a visible underline and the gray_trade_bgtitle text color, while the
     * other tab loses its underline and gets gray_setting_normal.
     */
    protected void selectBluetoothPos() {
        mLineBleV.setVisibility(View.VISIBLE);
        mLineAudioV.setVisibility(View.GONE);
        mBleDeviceTv.setTextColor(mRes.getColor(R.color.gray_trade_bgtitle));
        mAudioDeviceTv.setTextColor(mRes.getColor(R.color.gray_setting_normal));

        addFragment(mBluetoothPosSelectOemFragment, R.id.rl_pos, "bluetooth_pos_select_oem_fragment");
    }

    protected void selectAudioPos() {
        mLineBleV.setVisibility(View.GONE);
        mLineAudioV.setVisibility(View.VISIBLE);
        mBleDeviceTv.setTextColor(mRes.getColor(R.color.gray_setting_normal));
        mAudioDeviceTv.setTextColor(mRes.getColor(R.color.gray_trade_bgtitle));

        addFragment(mAudioPosSelectOemFragment, R.id.rl_pos, "audio_pos_select_oem_fragment");
    }

    /**
     * Overrides the base method to swap children inside one container; any open progress dialog is
     * closed first so it does not stay over the newly shown tab.
     */
    @Override
    public void addFragment(Fragment fragment, int resId, String tag){
        //关闭dialog
        ProgressDialogView.getInstance(mActivity).dismiss();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.hide(mBluetoothPosSelectOemFragment);
        mFragmentTransaction.hide(mAudioPosSelectOemFragment);
        // A fragment already in the manager is only shown, because adding the same instance a
        // second time makes the transaction fail.
        if (fragment.isAdded()){
            mFragmentTransaction.show(fragment);
        }else{
            mFragmentTransaction.add(resId, fragment, tag);
            mFragmentTransaction.show(fragment);
        }

        mFragmentTransaction.commit();
    }

    /**
     * One listener serves both tab headers and dispatches on the clicked view's id.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_ble_pos:


                    selectBluetoothPos();

                    break;
                case R.id.rl_audio_pos:


                    selectAudioPos();

                    break;
            }
        }
    };

    /**
     * 监听
     */
    private class MyTradeListener implements OnTradeListener {
        private String tag;

        public MyTradeListener (String tag) {
            this.tag = tag;
        }

        @Override
        public void onLeftClick() {

        }

        @Override
        public void onRightClick() {

        }

        @Override
        public void onItemClick(String... params) {
            // The first parameter is the POS type name, so a call with no parameters throws
            // ArrayIndexOutOfBoundsException.
            String posName = params[0];
            // ITRON21 and DianFuBao devices are not connected from here
            if(!PosType.ITRON21.toString().equals(posName) && !PosType.INTRONDIANFUBAO.toString().equals(posName)) {
                PosDevice posDevice = new PosDevice();
                // 传值
                posDevice.setAppuser(appuser);
                posDevice.setMobileNo(mobileNo);
                // The name is turned back into a PosType, so the swipe page knows which reader
                // model to drive.
                posDevice.setPosType(PosType.findPosPayByName(params[0]));
                // 打开刷卡页，由刷卡页连接设备并接收回调
                SwingCardFragment fragment = new SwingCardFragment();
                fragment.setPosDevice(posDevice);
                // Calling the superclass method skips this class's override, which would hide the
                // two children and work on rl_pos; the swipe page goes into center_frame under its
                // own tag.
                SelectPosFragment.super.addFragment(fragment, R.id.center_frame, "swingcard_fragment");
            }

        }
    }

}
