/*
 * Displays a merchant's registered details without allowing edits. onCreate reads the MerchantQry
 * passed in the arguments under "AccountFragment", and init copies its name, type, address and
 * licence number into text views and loads its two images with Universal Image Loader. No requests
 * are made, so success and failed do nothing.
 */
package com.tallaro.ui.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.MerchantQry;
import com.tallaro.ui.fragment.BaseFragment;

public class InformationFragment extends BaseFragment {

    private MerchantQry merchantQry;
    private TextView name;
    private TextView merchanrtype;
    private TextView address;
    private TextView number;
    private ImageView imageView1;
    private ImageView imageView2;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here; if the key holds no value, merchantQry is null and
        // init leaves the views empty.
        Bundle bun = getArguments();
        merchantQry = (MerchantQry) bun.getSerializable("AccountFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.account_fragment_information, null);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {
        name         =   (TextView)mView.findViewById(R.id.account_name);
        merchanrtype =   (TextView)mView.findViewById(R.id.account_type);
        address      =   (TextView)mView.findViewById(R.id.tv_address);
        number       =   (TextView)mView.findViewById(R.id.tv_number);
        imageView1   =   (ImageView) mView.findViewById(R.id.account_verifycode_btn);
        imageView2   =   (ImageView) mView.findViewById(R.id.account_verifycode_btn1);
        // Only the outer object is null-checked, so getResultBean() must return a value whenever
        // merchantQry is set.
        if (merchantQry != null) {
            name.setText(merchantQry.getResultBean().getMerchantName());
            merchanrtype.setText(merchantQry.getResultBean().getMerchant_Type_Name());
            address.setText(merchantQry.getResultBean().getMerchantAddres());
            number.setText(merchantQry.getResultBean().getBusinessLicence());
            merchantQry.getResultBean().getImg1();
            // displayImage loads asynchronously from the URI strings that getImg1 and getImg2
            // return and sets each bitmap once it is ready.
            ImageLoader.getInstance().displayImage(merchantQry.getResultBean().getImg1(), imageView1);
            ImageLoader.getInstance().displayImage(merchantQry.getResultBean().getImg2(), imageView2);
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void setTitle() {
        super.setTitle(R.string.merchant_title);
    }

    @Override
    public void setTips() {

    }

    @Override
    public void success(Model data){
    }

    @Override
    public void failed(String code, String msg){

    }
}
