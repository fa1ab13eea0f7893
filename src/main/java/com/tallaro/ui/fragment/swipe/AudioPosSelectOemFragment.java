/*
 * Lists audio-jack card reader models and allows a choice only while the headset jack reports a
 * plugged device. setData pairs names from a string array with two drawables, shows them through
 * BluetoothPosSelectOemAdapter, and registers a HeadsetPlugReceiver for ACTION_HEADSET_PLUG. The
 * receiver's listener flips isPlugged, and the item click handler reads that flag. When the flag
 * is set, a row is mapped to a PosType whose name goes to mOnTradeListener; otherwise a tip asks
 * the user to plug in. onDestroy unregisters the receiver that setData registered.
 */
package com.tallaro.ui.fragment.swipe;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bopay.hlb.pay.R;
import com.tallaro.broadcast.HeadsetPlugReceiver;
import com.tallaro.broadcast.itfs.HeadSetListener;
import com.tallaro.device.model.PosType;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.ChannelModel;
import com.tallaro.tools.SDKLog;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class AudioPosSelectOemFragment extends BaseFragment {

    private String[] mPosName;
    private ListView mPosLv;
    PosType posType = null;
    private HeadsetPlugReceiver mHeadsetPlugReceiver;
    /**
     * Starts false and changes only through the headset listener's plugged and unplugged
     * callbacks.
     */
    private boolean isPlugged = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_bluetooth_pos_select_oem, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {
        mPosLv = (ListView) mView.findViewById(R.id.lv_pos);
    }

    @Override
    public void initListener() {
        mPosLv.setOnItemClickListener(mItemClickListener);
    }

    @Override
    public void setTitle() {

    }

    @Override
    public void setTips() {

    }

    @Override
    public void setData() {
        super.setData();
        mPosName = mRes.getStringArray(R.array.audio_pos_select_oem);
        // posImgId is indexed with the same i as mPosName, so the string array must have at most
        // two entries. The first name gets the first image and the second name gets the second.
        int[] posImgId = {R.drawable.pos_itron, R.drawable.pos_new_land};
        List<ChannelModel> channelModels = new ArrayList<ChannelModel>();
        for(int i=0;i<mPosName.length;i++) {
            ChannelModel channelModel = new ChannelModel();
            channelModel.setChannelTitle(mPosName[i]);
            channelModel.setChannelIcon(posImgId[i]);
            channelModels.add(channelModel);
        }
        BluetoothPosSelectOemAdapter adapter = new BluetoothPosSelectOemAdapter(mActivity, channelModels);
        mPosLv.setAdapter(adapter);

        // 耳机插拔监听
        mHeadsetPlugReceiver = new HeadsetPlugReceiver();
        // The listener must be attached before registerReceiver so that no plug event is delivered
        // to a receiver without a callback.
        mHeadsetPlugReceiver.setOnHeadSetListener(mHeadSetListener);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        mActivity.registerReceiver(mHeadsetPlugReceiver, intentFilter);
    }

    private HeadSetListener mHeadSetListener = new HeadSetListener() {
        @Override
        public void onDevicePlugged() {
            isPlugged = true;
        }

        @Override
        public void onDeviceUnplugged() {
            isPlugged = false;
        }
    };

    @Override
    public void success(Model model) {

    }

    @Override
    public void failed(String respCode, String respDesc) {

    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (isPlugged) {
                // Row 0 selects ITRONANDIO and row 1 selects NEWLANDAUDIO. posType is a field, so
                // any other row keeps the value from an earlier click.
                switch (position) {
                    case 0:  // 艾创音频
                        SDKLog.d("connect 艾创音频");
                        posType = PosType.ITRONANDIO;
                        break;
                    case 1:  // 新大陆
                        SDKLog.d("connect 新大陆");
                        posType = PosType.NEWLANDAUDIO;
                        break;
                }
                // Only the type's name string is handed to the trade listener, not the PosType
                // itself.
                mOnTradeListener.onItemClick(posType.getPosTypeName());
            } else {
                UIControl.showTips(mActivity, mRes.getString(R.string.plugged_device), null);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This balances the registerReceiver call in setData.
        mActivity.unregisterReceiver(mHeadsetPlugReceiver);
    }
}
