/*
 * Lists Bluetooth card reader models and, on a tap, makes sure Bluetooth is on before opening a
 * SearchSelectPosFragment for the chosen PosType. The click handler is throttled by
 * NoFastClickUtils and stores the row in mposition. If Bluetooth is off, it asks the system to
 * enable it and continues in onActivityResult only if the adapter is then enabled.
 * openSearchSelectPos maps mposition to a PosType, passes it in the arguments Bundle, and adds the
 * child fragment under a tag that its left click later uses to remove it.
 */
package com.tallaro.ui.fragment.swipe;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bopay.hlb.pay.R;
import com.tallaro.device.model.PosType;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.ChannelModel;
import com.tallaro.tools.NoFastClickUtils;
import com.tallaro.tools.SDKLog;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.itf.trade.OnTradeListener;

import java.util.ArrayList;
import java.util.List;

public class BluetoothPosSelectOemFragment extends BaseFragment {

    private String[] mPosName;
    private ListView mPosLv;
    /**
     * The default adapter is fetched once when the fragment is built, and both the click handler
     * and onActivityResult reuse it.
     */
    private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Holds the tapped row plus one. It is a field because the enable request finishes later, in
     * onActivityResult, which has no row of its own.
     */
    private int mposition;
    private PosType posType;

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
        mPosName = mRes.getStringArray(R.array.bluetooth_pos_select_oem);
        // Five identical drawables, indexed in step with mPosName, so the string array must not
        // hold more than five names.
        int[] posImgId = {R.drawable.itron21, R.drawable.itron21, R.drawable.itron21, R.drawable.itron21, R.drawable.itron21};
        List<ChannelModel> channelModels = new ArrayList<ChannelModel>();
        for(int i=0;i<mPosName.length;i++) {
            ChannelModel channelModel = new ChannelModel();
            channelModel.setChannelTitle(mPosName[i]);
            channelModel.setChannelIcon(posImgId[i]);
            channelModels.add(channelModel);
        }
        BluetoothPosSelectOemAdapter adapter = new BluetoothPosSelectOemAdapter(mActivity, channelModels);
        mPosLv.setAdapter(adapter);
    }

    @Override
    public void success(Model model) {

    }

    @Override
    public void failed(String respCode, String respDesc) {

    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(NoFastClickUtils.isClickAllowed()){
                // The field is reset before each choice. openSearchSelectPos gets this null value
                // as its parameter, and its switch assigns to that parameter, so the field itself
                // stays null.
                posType = null;
                // The offset shifts the switch: row 0 gives mposition 1, which selects ME15, and
                // row 4 gives 5, which selects MP60.
                mposition = position + 1;
                if(!bluetoothAdapter.isEnabled()){

                    Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    // Request code 0 is not checked later. onActivityResult only checks again
                    // whether the adapter is enabled, so declining the prompt leaves this screen
                    // as it is.
                    startActivityForResult(enabler, 0);

                }else{
                    openSearchSelectPos(posType);

                }
            }

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(bluetoothAdapter.isEnabled()){
            openSearchSelectPos(posType);
            // Any running discovery is cancelled after the search fragment has been added.
            bluetoothAdapter.cancelDiscovery();
        }
    }

    private void openSearchSelectPos(PosType posType){

        // A value no case matches leaves posType as it was passed in.
        switch (mposition) {
            case 0:  // Itron21
                SDKLog.d("connect Itron21");
                posType = PosType.ITRON21;
                break;
            case 1:
                SDKLog.d("connect ME15");
                posType = PosType.ME15;
                break;
            case 2:
                SDKLog.d("connect ME30");
                posType = PosType.ME30;
                break;
            case 3:
                SDKLog.d("connect P84");
                posType = PosType.P84;
                break;
            case 4:
                SDKLog.d("connect P84");
                posType = PosType.M60A;
                break;
            case 5:
                SDKLog.d("connect MP60");
                posType = PosType.MP60;
                break;
        }

        SearchSelectPosFragment searchSelectPosFragment = new SearchSelectPosFragment();
        Bundle bundle = new Bundle();
        // The chosen type is put into the Bundle as a Serializable under the key "posType".
        bundle.putSerializable("posType", posType);
        searchSelectPosFragment.setArguments(bundle);
        // The listener tag and the addFragment tag are the same string, so onLeftClick removes
        // exactly the fragment added here.
        searchSelectPosFragment.setOnTradeListener(new MyTradeListener("Search_Select_Pos_Fragment"));
        addFragment(searchSelectPosFragment, R.id.center_frame, "Search_Select_Pos_Fragment");

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SDKLog.d("onHiddenChanged: "+hidden);

    }

    /**
     * Of the three callbacks, only the left click acts: it removes the fragment registered under
     * the stored tag.
     */
    private class MyTradeListener implements OnTradeListener {

        private String tag = null;

        public MyTradeListener(String tag) {
            this.tag = tag;
        }

        @Override
        public void onLeftClick() {
            removeFragment(this.tag);
        }

        @Override
        public void onRightClick() {

        }

        @Override
        public void onItemClick(String... params) {

        }
    }
}
