/*
 * Shows a dialog for creating or changing one Commodity. The fields are filled from the commodity
 * given to setModify, or from a blank Commodity when none was given. A photo is taken through
 * PhotoGraphPic, and its result updates the icon path and sets the edit flag. OK copies the three
 * texts into the commodity, checks them, hands the commodity and the stored position to the
 * OnEditListener, and then closes. setModify and setEditClickListener must be called before the
 * dialog is shown.
 */
package com.tallaro.ui.fragment.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bopay.hlb.pay.R;
import com.squareup.picasso.Picasso;
import com.tallaro.tools.MoneyFilter;
import com.tallaro.tools.PhotoGraphPic;
import com.tallaro.ui.itf.account.OnPhotographListener;
import com.tallaro.ui.mode.shop.Commodity;

import java.io.File;

/**
 * 类描述：新增或者编辑商品的界面
 */
public class EditDialogFragment extends DialogFragment implements View.OnClickListener {

    private Button              mButtonOk;
    private EditText            mETextName;
    private EditText            mETextPrice;
    private EditText            mETextDescribe;
    private ImageView           mIViewClose;
    private ImageView           mIViewPhoto;

    private OnEditListener      mOnEditClickListener;
    private Commodity           mCommodity;
    private View                mView;
    private Context             mContext;

    private PhotoGraphPic       mPhotoGraph = null;
    private int mPosition;

    /**
     * Stores the photo's absolute file path as the icon path, so setImg loads it as a local file.
     * It also sets the edit-icon flag, which callers read to decide whether to send the icon.
     */
    private OnPhotographListener mOnPhotographListener = new OnPhotographListener() {
        @Override
        public void onSuccess(File file, Bitmap bitmap) {
            String path = file.getAbsolutePath();
            mCommodity.setIconUrl(path);
            setImg(path);
            mCommodity.setEditIcon(true);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key and taps outside do not close the dialog, so it closes only through the
        // close icon or a successful OK.
        setCancelable(false);
        int style = DialogFragment.STYLE_NO_FRAME, theme = R.style.FragmentDialogStyle;
        setStyle(style, theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            mView = inflater.inflate(R.layout.shopping_fragment_commdity_edit, container, false);
            // intiView must run first, because it creates mCommodity and mPhotoGraph, which
            // initListener and initData both use.
            intiView();
            initListener();
            initData();
        return mView;
    }

    private void intiView() {
        mContext = mView.getContext();
        // When setModify was not called (add mode), a fresh Commodity collects the input, and
        // mPosition stays 0.
        if (mCommodity == null) {
            mCommodity = new Commodity();
        }

        mPhotoGraph = new PhotoGraphPic(getActivity());
        mPhotoGraph.setFragment(this);

        mETextName          = (EditText)  mView.findViewById(R.id.shopping_name_et);
        mETextPrice         = (EditText)  mView.findViewById(R.id.et_shopping_price);
        mETextDescribe      = (EditText)  mView.findViewById(R.id.et_shopping_describe);
        mButtonOk           = (Button)    mView.findViewById(R.id.bt_ok);
        mIViewClose         = (ImageView) mView.findViewById(R.id.img_close);
        mIViewPhoto         = (ImageView) mView.findViewById(R.id.img_shopping_edit);

        MoneyFilter.setPricePoint(mETextPrice, null);
    }

    private void initListener() {
        mPhotoGraph.setOnPhotographListener(mOnPhotographListener);
        mIViewPhoto.setOnClickListener(this);
        mButtonOk.setOnClickListener(this);
        mIViewClose.setOnClickListener(this);
    }

    private void initData() {
        mETextName.setText(mCommodity.getTitle());
        mETextPrice.setText(mCommodity.getPrice());
        mETextDescribe.setText(mCommodity.getDesc());
        String path = mCommodity.getIconUrl();
        setImg(path);
    }

    private void setImg(String path) {
        if (path != null && path.toLowerCase().startsWith("http")) {
            Picasso.with(mContext).load(path).placeholder(R.drawable.ic_trade_rhotograph).into(mIViewPhoto);
        } else if (path != null){
            Picasso.with(mContext).load(new File(path)).placeholder(R.drawable.ic_trade_rhotograph).into(mIViewPhoto);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to mPhotoGraph, whatever its request code.
        mPhotoGraph.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                //设置新的修改值
                mCommodity.setTitle(mETextName.getText().toString());
                mCommodity.setPrice(mETextPrice.getText().toString());
                mCommodity.setDesc(mETextDescribe.getText().toString());

                Verification();
                break;
            case R.id.img_shopping_edit:
                mPhotoGraph.takePicture();
                break;
            case R.id.img_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 提交之前验证图片、名称和价格
     * */
    private void Verification() {
        // The checks run in order (photo, name, price), and only the first failure is shown. The
        // icon check matches only an empty string.
        if ("".equals(mCommodity.getIconUrl())) {
            Toast.makeText(mContext, "请拍摄商品", Toast.LENGTH_SHORT).show();
        } else if ("".equals(mETextName.getText().toString()) && mETextName.length() == 0) {
               Toast.makeText(mContext, "请输入商品名称", Toast.LENGTH_SHORT).show();
        } else if ("".equals(mETextPrice.getText().toString()) && mETextPrice.length() == 0) {
               Toast.makeText(mContext, "请输入商品价格", Toast.LENGTH_SHORT).show();
        } else {
            // mOnEditClickListener must have been set, because it is called without a null check.
            mOnEditClickListener.onEdit(mPosition, mCommodity);
            dismiss();
        }
    }

    public void setEditClickListener(OnEditListener listener){
        mOnEditClickListener = listener;
    }

    /**
     * The commodity is kept by reference and edited in place when OK is pressed.
     */
    public void setModify(int position, Commodity commodity){
        mCommodity = commodity;
        mPosition = position;
    }

    /**
     * Receives the confirmed commodity and the grid position from setModify, which is 0 in add
     * mode.
     */
    public interface OnEditListener {
        public void onEdit(int position, Commodity commodity);
    }
}
