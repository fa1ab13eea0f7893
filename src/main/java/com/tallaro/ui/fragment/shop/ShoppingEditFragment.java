/*
 * Shows the merchant's commodities in a grid in editing mode and turns each change into a server
 * request. A tap on an item opens EditDialogFragment to edit it, the head bar's next action opens
 * it to add one, and the adapter's delete button sends a delete. A confirmed dialog reaches
 * addCommodity or editCommodity through EditListener, which sends the request via mRequest.
 * success() turns each reply into a message for mHandler, and only the handler changes mGridList
 * and refreshes the adapter. Until a reply comes, an add waits in mNewCommodity and an edit waits
 * in mEdited.
 */
package com.tallaro.ui.fragment.shop;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.CommodityOption;
import com.tallaro.parser.model.User;
import com.tallaro.tools.LogUtil;
import com.tallaro.tools.Utils;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.fragment.shop.adapter.CommodityAdapter;
import com.tallaro.ui.mode.shop.Commodity;
import com.tallaro.widget.HeadView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 类描述：编辑商品列表
 */
public class ShoppingEditFragment extends BaseFragment {

    /**
     * Message codes that success() posts to mHandler. Each message's obj is the commodity ID from
     * the reply.
     */
    private final static int    MSG_ADD = 1;
    private final static int    MSG_EDIT = 2;
    private final static int    MSG_DELETD = 3;

    private TextView            headTitle;
    private GridView            mGridView;
    /**
     * Read from the "grid_list" argument and handed to the adapter, so every change here must be
     * followed by notifyDataSetChanged.
     */
    private ArrayList<Commodity> mGridList;
    private CommodityAdapter    mCommodityAdapter;
    private RelativeLayout      mEditContainer;
    private Context             mContext;


    private String              mTitle = null;

    /**
     * Holds only the latest add. A reply takes whatever is stored when it arrives and gets the
     * returned ID.
     */
    private Commodity           mNewCommodity = null;
    /** The commodity of each edit request in flight, by commodity ID. */
    private HashMap<String, Commodity> mEdited = new HashMap<String, Commodity>();

    /**
     * All grid changes happen here, on the thread that owns this handler, rather than inside
     * success().
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
            case MSG_ADD:
                if (mNewCommodity != null) {
                    String id = (String) msg.obj;
                    mNewCommodity.setCommodityID(id);

                    // Inserted at index 0, so the new commodity appears first in the grid.
                    mGridList.add(0, mNewCommodity);
                    mCommodityAdapter.notifyDataSetChanged();
                }
                break;
                case MSG_EDIT:
                    // The reply names the commodity by its ID, so a second request sent before
                    // this reply arrived does not change which grid item is replaced.
                    mGridList.set(positionOf((String) msg.obj), mEdited.remove(msg.obj));
                    mCommodityAdapter.notifyDataSetChanged();
                    break;
                case MSG_DELETD:
                    // The removed commodity's ID is then reported to mOnTradeListener, if one is
                    // set.
                    Commodity commodity = mGridList.remove(positionOf((String) msg.obj));
                    mCommodityAdapter.notifyDataSetChanged();
                    if (null != mOnTradeListener) {
                        mOnTradeListener.onItemClick(commodity.getCommodityID());
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bun = getArguments();
        if (bun != null) {
            if (bun.containsKey("grid_list")) {
                mGridList = (ArrayList<Commodity>) bun.getSerializable("grid_list");
            }
            if (bun.containsKey("shopping_title")) {
                mTitle = bun.getString("shopping_title");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.shopping_fragment_edit, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {
        mContext = mView.getContext();
        mEditContainer = (RelativeLayout) mView.findViewById(R.id.shopping_fragment_edit_container);
        mGridView = (GridView) mView.findViewById(R.id.shopping_fragment_gridview);

        mCommodityAdapter = new CommodityAdapter(mContext, mGridList);
        mGridView.setAdapter(mCommodityAdapter);
        // The item click listener checks this flag, so edit dialogs open only after this call.
        mCommodityAdapter.setEditeEnable(true);
    }

    @Override
    public void initListener() {
        // 防止点击穿透
        mEditContainer.setOnClickListener(null);
        //点击编辑商品
        mGridView.setOnItemClickListener(mOnItemClickListener);
        mCommodityAdapter.setChildItemClickListener(new CommodityAdapter.OnChildItemClickListener() {
            @Override
            public void onDeleteCommodity(int position) {
                deleteCommodity(position);
            }
        });
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mHeadView.setVisible(HeadView.ALL_VISIBLE);
    }

    @Override
    public void setTitle() {
        setTitle(mTitle);
    }

    @Override
    public void setTips() {
    }

    @Override
    public void setTipsVisible() {
    }

    @Override
    public void onPrevious() {
        // Before going back, the head bar returns to showing only its right side.
        mHeadView.setVisible(HeadView.RIGHT_VISIBLE);
        super.onPrevious();
    }

    @Override
    public void onNext() {
        // The head bar's next action opens the dialog in add mode.
        showAddCommodity();
    }

    public void editCommodity(int position , Commodity commodity){
        // Stored under its ID so that MSG_EDIT can put this same object into the grid when the
        // reply arrives.
        mEdited.put(commodity.getCommodityID(), commodity);
        //判断是否为网络地址
        String icon = "";
        String url = commodity.getIconUrl();
        if (url == null || url.length() == 0) {
            LogUtil.toast(mActivity, "图片未空") ;
            return ;
        }
        // A path that does not start with "http" is treated as a local file and passed through
        // Utils.encode. A remote URL is sent as it is.
        if(!url.startsWith("http")) {
            icon = Utils.encode(url);
        } else {
            icon = url;
        }

        String title = commodity.getTitle();
        String price = commodity.getPrice();
        String amount = commodity.getAmount();
        String commodityID = commodity.getCommodityID();

        // request() runs before each use of mRequest.
        request();
        // When the icon was not retaken in the dialog, an empty string is sent in place of the
        // icon.
        if (true == commodity.isEditIcon()) {
            mRequest.editCommodity(User.getInstance().getMobileNo(), User.getInstance().getToken(),
                    icon, title, price, amount, commodityID);
        } else {
            mRequest.editCommodity(User.getInstance().getMobileNo(), User.getInstance().getToken(),
                    "", title, price, amount, commodityID);
        }
    }

    public void addCommodity(Commodity commodity) {
        mNewCommodity = commodity;

        // In add mode the dialog sets the icon path only from a photo file, so it is always
        // encoded here.
        String icon = Utils.encode(commodity.getIconUrl());
        String title = commodity.getTitle();
        String price = commodity.getPrice();
        String amount = commodity.getAmount();

        request();
        mRequest.addCommodity(User.getInstance().getMobileNo(), User.getInstance().getToken(), icon, title, price, amount);
    }

    /**
     * Asks the server to delete; the grid changes only after the server succeeds, at the position
     * the reply's commodity ID then has.
     */
    public void deleteCommodity(int position) {
        // The position comes from the adapter's delete callback.
        Commodity c = mGridList.get(position);
        if (c != null) {
            request();
            mRequest.deleteCommodity(User.getInstance().getToken(), c.getCommodityID());
        }
    }

    private void showAddCommodity(){
        EditDialogFragment dialogFragment = new EditDialogFragment();
        // The type string given to EditListener decides whether confirmation leads to addCommodity
        // or editCommodity.
        dialogFragment.setEditClickListener(new EditListener("ADD"));
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        dialogFragment.show(transaction, "editdialog_fragment");
    }

    private void showEidtCommdity(int position, Commodity commodity){
        EditDialogFragment dialogFragment = new EditDialogFragment();
        dialogFragment.setModify(position, commodity);
        dialogFragment.setEditClickListener(new EditListener("EDIT"));
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        dialogFragment.show(transaction, "editdialog_fragment");
    }

    @Override
    public void success(Model model) {
        String type = model.getModeType();
        // Every reply is cast to CommodityOption. Its type string picks the message, and replies
        // of any other type are ignored.
        CommodityOption option = (CommodityOption) model;

        String id = option.getId();

        if ("AddCommodity".equals(type)) {
            mHandler.obtainMessage(MSG_ADD, id).sendToTarget();
        } else if ("DeleteCommodity".equals(type)) {
            mHandler.obtainMessage(MSG_DELETD, id).sendToTarget();
        } else if ("EditCommodity".equals(type)) {
            mHandler.obtainMessage(MSG_EDIT, id).sendToTarget();
        }
    }

    /** The grid position of the commodity with this ID. */
    private int positionOf(String commodityID) {
        for (int i = 0; i < mGridList.size(); i++) {
            if (commodityID.equals(mGridList.get(i).getCommodityID())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sends the confirmed dialog result on to add or edit. The position is used only for an edit.
     */
    private class EditListener implements EditDialogFragment.OnEditListener{
        String type = null;
        public EditListener(String type){
            this.type = type;
        }
        @Override
        public void onEdit(int position, Commodity commodity) {
            if ("ADD".equals(type)) {
                addCommodity(commodity);
            } else if ("EDIT".equals(type)) {
                editCommodity(position, commodity);
            }
        }
    }

    @Override
    public void failed(String respCode, String respDesc) {
        // On failure only a tip is shown. The grid, mNewCommodity and mEdited stay as they were.
        UIControl.showTips(mActivity, respDesc, null);
    }

    /**
     * 跳转到商品编辑页面
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //编辑商品
            if (mCommodityAdapter.isEditeEnable()) {
                showEidtCommdity(position, mGridList.get(position));
            }
        }
    };

}
