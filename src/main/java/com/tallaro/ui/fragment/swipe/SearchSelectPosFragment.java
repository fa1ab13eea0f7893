/*
 * Lists Bluetooth POS terminals found during a scan and opens the card swipe screen for the one
 * picked. setData() reads a PosType from the "posType" argument, builds the matching IPosAction
 * driver into the static mPopPay and starts searchDevices(). The driver reports through
 * mDeviceSearchListener, which appends each device to mChannelModels on the UI thread and, when
 * scanning ends, marks the scan done and changes the title. A tap turns the chosen row into a
 * PosDevice and adds SwingCardFragment in center_frame, and onDestroy() resets the driver's
 * Bluetooth.
 */
package com.tallaro.ui.fragment.swipe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.itron.android.bluetooth.DeviceInfo;
import com.tallaro.bean.PosDevice;
import com.tallaro.device.interfaces.IPosAction;
import com.tallaro.device.model.PosType;
import com.tallaro.device.pospay.ItronBTV21posPay;
import com.tallaro.device.pospay.zaldalia.P84PosPay;
import com.tallaro.device.pospay.jhl.m60a.M60APosPay;
import com.tallaro.device.pospay.newland.ME15PosPay;
import com.tallaro.device.pospay.newland.ME30PosPay;
import com.tallaro.device.pospay.newland.MP60PosPay;
import com.tallaro.global.Variable;
import com.tallaro.listener.DeviceCoverListener;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.ChannelModel;
import com.tallaro.tools.NoFastClickUtils;
import com.tallaro.tools.SDKLog;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索pos界面
 */
public class SearchSelectPosFragment extends BaseFragment {

    private ListView mLv;
    private SearchSelectPosAdapter mSearchSelectPosAdapter;
    private TextView search_tip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_search_select_pos, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {
        mLv = (ListView) mView.findViewById(R.id.lv);
        search_tip = (TextView) mView.findViewById(R.id.search_tip);
    }

    @Override
    public void initListener() {
        mLv.setOnItemClickListener(mItemClickListener);
    }

    @Override
    public void setTitle() {
        setTitle(R.string.searching);
    }

    /**
     * Backing list shared with the adapter. Each entry's title is a device name and its ID the
     * device identifier, which later becomes the PosDevice MAC.
     */
    private List<ChannelModel> mChannelModels = new ArrayList<>();

    /**
     * Set from the arguments in setData() and copied into each PosDevice built on a tap.
     */
    private PosType posType = null;

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            // Taps that NoFastClickUtils rejects are dropped, so a quick double tap does not add
            // two swipe screens.
            if (NoFastClickUtils.isClickAllowed()) {
                PosDevice posDevice = new PosDevice();
                posDevice.setAppuser(appuser);
                // The row's channel ID holds the Bluetooth identifier reported during discovery,
                // used here as the MAC.
                posDevice.setMac(mChannelModels.get(position).getChannelID());
                posDevice.setMobileNo(mobileNo);
                posDevice.setName(mChannelModels.get(position)
                        .getChannelTitle());
                posDevice.setPosType(posType);

                SwingCardFragment fragment = new SwingCardFragment();
                fragment.setPosDevice(posDevice);
                // Added under the "swingcard_fragment" tag, which HandSignFragment's upload
                // failure dialog removes by name.
                addFragment(fragment, R.id.center_frame, "swingcard_fragment");

            }

        }
    };

    @Override
    public void setTips() {

    }

    @Override
    public void setData() {

        super.setData();
        // The discovery callback calls notifyDataSetChanged() on this adapter, so it must exist
        // before searchDevices() starts.
        mSearchSelectPosAdapter = new SearchSelectPosAdapter(mActivity, mChannelModels);
        mLv.setAdapter(mSearchSelectPosAdapter);

        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("posType")) {
            posType = (PosType) arguments.getSerializable("posType");

            // Each supported PosType maps to one driver class, all given the same search listener.
            // An unknown type shows a tip and returns before any search starts, leaving mPopPay as
            // it was.
            if (posType != null)
                switch (posType) {
                    case ITRON21:
                        mPopPay = new ItronBTV21posPay(mActivity, mDeviceSearchListener);
                        break;
                    case ME15:
                        mPopPay = new ME15PosPay(mActivity, mDeviceSearchListener);
                        break;
                    case ME30:
                        mPopPay = new ME30PosPay(mActivity, mDeviceSearchListener);
                        break;
                    case P84:
                        mPopPay = new P84PosPay(mActivity, mDeviceSearchListener);
                        break;
                    case M60A:
                        mPopPay = new M60APosPay(mActivity, mDeviceSearchListener);
                        break;
                    case MP60:
                        mPopPay = new MP60PosPay(mActivity, mDeviceSearchListener);
                        break;
                    default:
                        UIControl.showTips(mActivity, "未定义的蓝牙类型", null);
                        return;
                }
            search_tip.setText("正在搜索 " + posType.getPosTypeName());

            //蓝牙设备
            mPopPay.searchDevices();
        }
    }

    @Override
    public void success(Model model) {

    }

    @Override
    public void failed(String respCode, String respDesc) {

    }

    /**
     * Changes to the list and the title are posted with runOnUiThread, so they happen on the
     * thread where the ListView reads the adapter.
     */
    private DeviceCoverListener mDeviceSearchListener = new DeviceCoverListener() {
        String deviceAddressTemp = "";

        @Override
        public void isSupportBluetooth(boolean isSupport) {
            // Only a missing Bluetooth capability is reported; true does nothing.
            if (!isSupport) {
                UIControl.showTips(mActivity, mRes.getString(R.string.no_support_ble), null);
            }
        }

        @Override
        public synchronized void discoverOneDevice(final DeviceInfo deviceInfo) {
            // Every report appends a row with no check against earlier identifiers, so a device
            // reported twice is listed twice.
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                        SDKLog.d("searce bluetoot name:\t" + deviceInfo.name + "address:" + deviceInfo.identifier);
                        String deviceName = deviceInfo.name;
                        String deviceNameAdress = deviceInfo.identifier;
                        ChannelModel channelModel = new ChannelModel();
                        channelModel.setChannelTitle(deviceName);
                        channelModel.setChannelID(deviceNameAdress);
                        mChannelModels.add(channelModel);
                        mSearchSelectPosAdapter.notifyDataSetChanged();

                    deviceAddressTemp += deviceNameAdress;
                }
            });

        }

        @Override
        public void discoverOver() {

            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    SDKLog.d("discoverComplete");
                    // Flags in the shared Variable singleton that a BLE scan has finished, and
                    // swaps the searching title for please_select.
                    Variable.getInstance().setOverScanBLE(true);
                    setTitle(R.string.please_select);

                }
            });

        }
    };

    /**
     * Static, so the driver outlives this fragment instance and is reachable from other classes;
     * setData() replaces it for each new search of a known type.
     */
    public static IPosAction mPopPay = null;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the driver's Bluetooth when this screen is destroyed. A null mPopPay, where no
        // driver was ever built, is skipped.
        if (mPopPay != null) {
            mPopPay.resetBluetooth();
        }
    }

}
