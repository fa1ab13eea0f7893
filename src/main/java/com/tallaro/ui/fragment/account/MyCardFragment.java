/*
 * Lists the user's bound card-reader devices, marks one as the default, and lets the user add,
 * pick or unbind a device. The list arrives first through the "myPosList" argument and later from
 * a myPos request with optType "1". success routes each TerminalManage reply by its optType. An
 * add ("2") or unbind ("3") reply triggers a fresh "1" fetch, which lands in blueSelect. posList
 * is the fragment's working list, while CardBaseAdapter keeps its own copy that setData refills;
 * device names typed into the dialog opened by onNext come back through mHandler.
 */
package com.tallaro.ui.fragment.account;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.MyBLEPosMouel;
import com.tallaro.tools.DialogUtils;
import com.tallaro.tools.LogUtil;
import com.tallaro.tools.SharePreferenceSdk;
import com.tallaro.tools.Utils;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.widget.HeadView;
import com.tallaro.widget.RalnoLixDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyCardFragment extends BaseFragment {
	private RelativeLayout mContainer = null;
	private PullToRefreshListView mPullListView = null;
	private ListView mListView = null;
	private CardBaseAdapter mAdapter;
	private static final int MSG_WHAT = 1;
	/**
	 * Receives the text typed into the add-device dialog; it is built in onCreate so it already
	 * exists when onNext hands it to DialogUtils.
	 */
	private Handler mHandler;

    /**
     * Read and rewritten by init, blueSelect and both item listeners; list row position p maps to
     * index p - 1 here.
     */
    private ArrayList<MyBLEPosMouel.TsfBean> posList = new ArrayList<MyBLEPosMouel.TsfBean>();

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHandler();
	}

	/**
	 * 处理对话框返回消息
	 */
	private void setHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// msg.obj is expected to be the String entered in the dialog; anything else would
				// fail the cast.
				case MSG_WHAT:// 编辑蓝牙设备
					String content = (String) msg.obj;
					// Upper-casing and dropping spaces lets an entry like "yl 80007003" be checked
					// as "YL80007003".
					content = content.toUpperCase().replaceAll(" ", "");
					if (TextUtils.isEmpty(content)) {
						UIControl.showTips(mActivity, mRes.getString(R.string.tip_input_device_not_impty), null);
					} else if (isDeviceName(content) || isJHLDeviceName(content)) {
						// psamId is built from the prefix: "YL80007003" gives "8257000" +
						// "80007003"; "JHLA123456789012" gives "40000001" + "123456789012".
						// Prefixes YQ and CL also pass isDeviceName but match no branch, so psamId
						// stays null for them.
						String con = content.substring(0, 2);
						String psamId = null;
						if (con.equals("YL")) {
							psamId = "8257000" + content.replaceAll("YL", "");
						} else if (con.equals("CQ")) {
							psamId = "40000001" + content.replaceAll("CQ", "");
						} else if (con.equals("JH") || con.equals("JH")) {
							psamId = "40000001" + content.replaceAll("JHLA", "").replaceAll("JHLM", "");
						}
						String BLEDeviceName = content;
						String optType = "2";
						// The add request uses optType "2"; its reply comes back through success,
						// which then re-fetches the list.
						request();
						mRequest.myPos(BLEDeviceName, psamId, optType);

					} else {
						UIControl.showTips(mActivity, mRes.getString(R.string.tip_input_device_name), null);
					}
					break;
				default:
					break;
				}

			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.account_fragment_mycard, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void init() {
		mContainer = (RelativeLayout) mView.findViewById(R.id.mycard_container);
		mPullListView = (PullToRefreshListView) mView.findViewById(R.id.mycard_listview);
		mListView = mPullListView.getRefreshableView();
		Bundle arguments = getArguments();
		try {
		    // A null Bundle or a failed cast lands in the catch, and so does a null device id in
		    // the loop; each of these leaves an empty list.
		    posList = (ArrayList) arguments.getSerializable("myPosList");
			String defaultBLEName = SharePreferenceSdk.getCfg(mActivity, "bluetooth_settings", "bluetooth_name");
			// Every entry whose id equals the saved Bluetooth name is checked here, whereas
			// blueSelect stops at the first match.
			for (int i=0;i<posList.size();i++){
				MyBLEPosMouel.TsfBean myPos = posList.get(i);
				if (myPos.getDeviceId().equals(defaultBLEName)){
					myPos.setCheck(true);
					posList.set(i,myPos);
				}
			}
        }catch(Exception e){
		    posList = new ArrayList<MyBLEPosMouel.TsfBean>();
        }
		mAdapter = new CardBaseAdapter();
		mListView.setAdapter(mAdapter);
		if (posList != null){
			mAdapter.setData(posList);
		}
		initData();
	}

	private void initData() {

	}

	@Override
	public void initListener() {
		mContainer.setOnClickListener(null);
		mListView.setOnItemLongClickListener(mItemLongclickListener);
		mListView.setOnItemClickListener(mItemClickListener);
	}

	@Override
	public void setTitle() {
		super.setTitle(R.string.account_mycard);
		mHeadView.setVisible(HeadView.ALL_VISIBLE);
	}

	@Override
	public void setTips() {
	}

	@Override
	public void setTipsVisible() {

	}

    @Override
    public void success(Model model) {
        String modeType = model.getModeType();
        if ("TerminalManage".equals(modeType)) {
            MyBLEPosMouel blePosMouel = (MyBLEPosMouel) model;
            String optType = blePosMouel.getOptType();
            // Add and unbind replies carry no list, so both re-request the full list with optType
            // "1"; that reply reaches blueSelect through the last branch.
            if ("2".equals(optType)) {//	添加设备
                request();
                mRequest.myPos("", "", "1");
            } else if ("3".equals(optType)) {//	删除设备
                request();
                mRequest.myPos("", "", "1");
            } else if ("1".equals(optType)) {//   获取设备
                blueSelect(model);
            }
        }
    }

	@Override
	public void failed(String respCode, String respDesc) {
		UIControl.showTips(mActivity, respDesc, null);
	}

    private void blueSelect(Model model) {
        MyBLEPosMouel myBLEPosMouel = (MyBLEPosMouel) model;
        // The reply's list replaces posList outright; a null list becomes empty and the adapter is
        // cleared.
        posList = (ArrayList<MyBLEPosMouel.TsfBean>) myBLEPosMouel.getTsf();

        if (posList == null) {
            //设备获取失败
            posList = new ArrayList<>();
        } else if (posList.size() != 0) {
            //选中默认蓝牙设备
            String defaultBLEBName = SharePreferenceSdk.getCfg(mActivity.getApplicationContext(), "bluetooth_settings", "bluetooth_name");
			boolean isExistDefaultBLE=false;
			// Only the first entry matching the saved name is checked; null entries are skipped.
			for (int i=0;i<posList.size();i++){
				MyBLEPosMouel.TsfBean myPos = posList.get(i);
				if (myPos!=null && myPos.getDeviceId().equals(defaultBLEBName)){
					isExistDefaultBLE = true;
					myPos.setCheck(true);
					posList.set(i,myPos);
					break;
				}
			}
			// If the saved device is no longer bound, the first device becomes the default and is
			// stored under the same settings key, so init checks it next time; for a list [A, B]
			// with saved name C, A is checked and "A" is saved.
			if (!isExistDefaultBLE){
				MyBLEPosMouel.TsfBean myPos = posList.get(0);
				myPos.setCheck(true);
				posList.set(0,myPos);
                SharePreferenceSdk.setCfg(mActivity.getApplicationContext(), "bluetooth_settings", "bluetooth_name", myPos.getDeviceId());
            }
        }
        // setData copies the item references into the adapter's list and refreshes the rows.
        mAdapter.setData(posList);
        mAdapter.notifyDataSetChanged();
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 设置选中的数据
            int index = position - 1;
            // Exactly one entry ends up checked; with position 3, posList[2] is checked and all
            // others are cleared.
            for (int i = 0; i < posList.size(); i++) {
                MyBLEPosMouel.TsfBean myPos = posList.get(i);
                if (i != index) {
                    myPos.setCheck(false);
                } else {
                    myPos.setCheck(true);
                }
                posList.set(i, myPos);
            }
            mAdapter.setData(posList);
            Map<String, String> map = new HashMap<String, String>();
            map.put("appUser", appuser);
            // The id is upper-cased before saving, matching the upper-cased names the add dialog
            // sends.
            map.put("bluetooth_name",posList.get(position- 1).getDeviceId().toUpperCase());
            map.put("mobleNo",mobileNo);
            SharePreferenceSdk.saveBlueToothInfoLocal(mActivity,map);
            // Picking a device also closes the screen only when it was opened with "select_ble"
            // set to true.
            if (getArguments() != null && getArguments().containsKey("select_ble")&&getArguments().getBoolean("select_ble")){
                onPrevious();
            }
        }
    };

    private AdapterView.OnItemLongClickListener mItemLongclickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // The same one-row offset as the item click listener is applied to reach the tapped
            // device.
            MyBLEPosMouel.TsfBean myPos = posList.get(position - 1);
            final String psamId = myPos.getPsamId();
            final String ylBLEDeviceName = myPos.getDeviceId();
            UIControl.showTwoBtnTips(mActivity, "确定解绑该设备吗？\n设备号：" + ylBLEDeviceName, "取消", "确定", new RalnoLixDialog.OnDialogListener() {

                @Override
                public void ok() {
                    // Unbind sends the row's stored id and psamId with optType "3"; success then
                    // re-fetches the list.
                    mRequest.myPos(ylBLEDeviceName, psamId, "3");
                }

                @Override
                public void cancel() {

                }

                @Override
                public void other() {
                }
            });
            // Returning true consumes the long press, so the item click listener does not also
            // fire.
            return true;
        }
    };

    @Override
    public void onNext() {
        super.onNext();
        // The dialog reports the entered text to mHandler as MSG_WHAT, where it is normalised and
        // validated.
        DialogUtils mDialogUtils = DialogUtils.getInstance();
        mDialogUtils.setData("请输入设备名称", "请输入,如YL80007003", null);
        mDialogUtils.setDialogEditText(mActivity, mHandler, MSG_WHAT);
    }

	/**
	 * 机具名称
	 */
	protected boolean isDeviceName(String deviceName) {
		deviceName = deviceName.replaceAll(" ","");// 去掉空格
		// For example "CQ1234567" with only seven digits fails, while "YQ12345678" passes.
		String reqEx1 = "^[YC][LQ][0-9]{8}$";// 前两位为[YC][LQ]，后八位为数字

		Pattern pattern = Pattern.compile(reqEx1);
		Matcher matcher = pattern.matcher(deviceName);

		boolean isDeviceName;
		if (matcher.matches())
			isDeviceName = true;
		else
			isDeviceName = false;

		return isDeviceName;
	}
    /**
     * 机具名称
     */
    protected boolean isJHLDeviceName(String deviceName) {
        deviceName = deviceName.replaceAll(" ","");// 去掉空格
        // A match is exactly 16 characters: JHL, then A or M, then twelve digits, e.g.
        // "JHLM000000000001".
        String reqEx1 = "^JHL[AM][0-9]{12}$";// 开头为JHL

        Pattern pattern = Pattern.compile(reqEx1);
        Matcher matcher = pattern.matcher(deviceName);

        boolean isDeviceName;
        if (matcher.matches())
            isDeviceName = true;
        else
            isDeviceName = false;

        return isDeviceName;
    }

	@Override
	public void onPrevious() {
		// With no listener set, the fragment removes itself by the tag "mycard_fragment";
		// otherwise the base class handles going back.
		if (mOnTradeListener == null){
			removeFragment("mycard_fragment");
		}else {
			super.onPrevious();
		}
	}

	class CardBaseAdapter extends BaseAdapter {
		/**
		 * This is the adapter's own list; setData clears it and adds all items, so reassigning the
		 * fragment's posList changes nothing on screen until setData is called again.
		 */
		private ArrayList<MyBLEPosMouel.TsfBean> posList = new ArrayList<>();

		public void setData(ArrayList<MyBLEPosMouel.TsfBean> posList) {
			this.posList.clear();
			this.posList.addAll(posList);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return posList.size();
		}

		@Override
		public Object getItem(int position) {
			return posList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			CardHolder holder;
			// Rows are recycled; the holder stored in the view tag caches the three child views so
			// the lookups run once per inflated row.
			if (convertView == null) {
				holder = new CardHolder();
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.trade_fragment_select_pos, null);
				holder.icon = (ImageView) convertView.findViewById(R.id.credit_bank_item_icon);
				holder.deviceName = (TextView) convertView.findViewById(R.id.credit_bank_item_name);
				holder.mRb = (RadioButton) convertView.findViewById(R.id.credit_bank_item_select);
				convertView.setTag(holder);
			} else {
				holder = (CardHolder) convertView.getTag();
			}
			//关闭卡槽Checkbox事件
            holder.mRb.setEnabled(false);
            MyBLEPosMouel.TsfBean myPos = posList.get(position);
			if (myPos!=null){
			    LogUtil.p(myPos.getPosDevice());
                String posDevice = myPos.getPosDevice();
				// A null or empty posDevice is turned into "" before conversion.
				if (TextUtils.isEmpty(posDevice)){
				    posDevice = "";
                }
				int device = Utils.strBitToInt(posDevice);
				LogUtil.p("device = "+device);
				Bitmap bt;
				// Results 1, 2, 4, 8, 16 and 32 each select their own icon; any other result, such
				// as 3 or 0, falls back to myskq.
				switch (device) {
				    case 1:
					    bt = BitmapFactory.decodeResource(getResources(), R.drawable.mycard_itron_ic);
					    break;
                    case 2:
					    bt = BitmapFactory.decodeResource(getResources(), R.drawable.mycard_itron_bt_vpos);
					    break;
                    case 4:
					    bt = BitmapFactory.decodeResource(getResources(), R.drawable.mycard_itron_audio_vpos);
					    break;
                    case 8:
					    bt = BitmapFactory.decodeResource(getResources(), R.drawable.mycard_itron_4k);
					    break;
                    case 16:
					    bt = BitmapFactory.decodeResource(getResources(), R.drawable.mycard_newland_ic);
					    break;
				   case 32:
					    bt = BitmapFactory.decodeResource(getResources(), R.drawable.mycard_itron_audio);
					    break;
				    default:
					    bt = BitmapFactory.decodeResource(getResources(), R.drawable.myskq);
					    break;
				}
				holder.icon.setImageBitmap(bt);
				// Selection is shown by a background drawable rather than the radio's checked
				// state; setting null clears a highlight left over on a recycled row.
				if (myPos.isCheck()) {
					holder.mRb.setBackground(mRes.getDrawable(R.drawable.ic_shopping_redbtnpress));
				} else {
					holder.mRb.setBackground(null);
				}
				holder.deviceName.setText(myPos.getDeviceId());
			}

			return convertView;
		}

		class CardHolder {
			ImageView icon;
			TextView deviceName;
			RadioButton mRb;
		}
	}

}
