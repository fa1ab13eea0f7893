/*
 * Collects the user's real name and ID number, checks them on the device, and sends them with
 * userUpdateInfo. init pre-fills both fields from the User singleton. Once the server confirms
 * UserUpdateInfo, the normalized values are written back to User and an UploadIDFragment is added
 * inside this screen's perfectinfo_container under the tag upload_fragment, with type 1 as its
 * argument. The back action of that fragment removes it again by the same tag.
 */
package com.tallaro.ui.fragment.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.User;
import com.tallaro.tools.IDCardUtil;
import com.tallaro.tools.ToastUtils;
import com.tallaro.tools.Utils;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.itf.trade.OnTradeListener;

/**
 * 完善实名信息：填写姓名和身份证号，提交后在本页的 perfectinfo_container 中依次上传身份证照片
 * （UploadIDFragment type 1→2→3）。
 */
public class PerfectInfoFragment extends BaseFragment implements View.OnClickListener {

    private EditText mEtName;
    private EditText mEtIdNumber;
    private Button mBtNext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_perfectinfo, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {
        mEtName = (EditText) mView.findViewById(R.id.perfectinfo_et_name);
        mEtIdNumber = (EditText) mView.findViewById(R.id.perfectinfo_et_ids);
        mBtNext = (Button) mView.findViewById(R.id.perfectinfo_bt_next);
        mEtName.setText(User.getInstance().getRealName());
        mEtIdNumber.setText(User.getInstance().getCertPid());
    }

    @Override
    public void initListener() {
        mBtNext.setOnClickListener(this);
    }

    @Override
    public void setTitle() {
        super.setTitle(R.string.upload_title);
    }

    @Override
    public void setTips() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.perfectinfo_bt_next || Utils.isFastDoubleClick()) {
            return;
        }
        String name = mEtName.getText().toString().trim();
        // Removes every space and upper-cases the text, so spaced input is joined and a lower-case
        // x becomes X before validation.
        String idNumber = mEtIdNumber.getText().toString().replaceAll(" ", "").toUpperCase();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(mActivity, R.string.name_not_empty);
            return;
        }
        // The empty check comes first so that empty input and malformed input show different
        // messages.
        if (TextUtils.isEmpty(idNumber)) {
            ToastUtils.showToast(mActivity, R.string.idnumber_error);
            return;
        }
        // IDCardUtil alone decides whether the normalized number is accepted.
        if (!IDCardUtil.isIDCard(idNumber)) {
            ToastUtils.showToast(mActivity, R.string.perfectinfo_ids_error);
            return;
        }
        request();
        mRequest.userUpdateInfo(name, idNumber);
    }

    @Override
    public void success(Model model) {
        if ("UserUpdateInfo".equals(model.getModeType())) {
            // Re-reads both fields with the same trim, space removal and upper-casing as onClick,
            // so User stores the normalized form.
            User.getInstance().setRealName(mEtName.getText().toString().trim());
            User.getInstance().setCertPid(mEtIdNumber.getText().toString().replaceAll(" ", "").toUpperCase());
            UploadIDFragment fragment = new UploadIDFragment();
            Bundle bun = new Bundle();
            bun.putInt("type", 1);
            fragment.setArguments(bun);
            fragment.setOnTradeListener(new OnTradeListener() {
                @Override
                public void onLeftClick() {
                    // Back removes the upload screen by the tag it was added under, which leaves
                    // this form showing again.
                    removeFragment("upload_fragment");
                }

                @Override
                public void onRightClick() {
                }

                @Override
                public void onItemClick(String... strings) {
                }
            });
            // The tag must match the one removed in onLeftClick.
            addFragment(fragment, R.id.perfectinfo_container, "upload_fragment");
        }
    }

    @Override
    public void failed(String respCode, String respDesc) {
        UIControl.showTips(mActivity, respDesc, null);
    }
}
