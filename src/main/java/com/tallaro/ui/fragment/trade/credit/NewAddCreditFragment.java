package com.tallaro.ui.fragment.trade.credit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.User;
import com.tallaro.tools.Luhn;
import com.tallaro.tools.Utils;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.itf.trade.OnTradeListener;
import com.tallaro.widget.RalnoLixDialog;
import com.tallaro.widget.SpaceText;

/**
 * 添加快捷支付银行卡：持卡人为实名用户本人，填卡号和银行预留手机号，绑定成功后返回。
 * 参数 fromFragment 为打开本界面的界面名。
 */
public class NewAddCreditFragment extends BaseFragment {

    private String fromFragment;
    private TextView mName;
    private EditText mCardNo;
    private EditText mPhone;
    private Button mBind;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bun = getArguments();
        if (bun != null) {
            fromFragment = bun.getString("fromFragment");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_new_add_credit, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {
        mName = (TextView) mView.findViewById(R.id.addcredit_name);
        mCardNo = (EditText) mView.findViewById(R.id.addcredit_cardno);
        mPhone = (EditText) mView.findViewById(R.id.addcredit_phone);
        mBind = (Button) mView.findViewById(R.id.addcredit_bind);
        mCardNo.addTextChangedListener(new SpaceText(mCardNo));
        String realName = User.getInstance().getRealName();
        mName.setText(realName == null ? "" : realName);
    }

    @Override
    public void initListener() {
        mBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cardNo = mCardNo.getText().toString().replaceAll(" ", "");
                String phone = mPhone.getText().toString().trim();
                if (!new Luhn(cardNo).check()) {
                    Toast.makeText(mActivity, mRes.getString(R.string.enter_valid_bank_card), Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(phone) || !Utils.isPhoneNumberValid(phone)) {
                    Toast.makeText(mActivity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    Utils.hideSystemKeyboard(mActivity);
                    request();
                    mRequest.quickPayCardBind(cardNo, phone, User.getInstance().getRealName(), User.getInstance().getCertPid());
                }
            }
        });
    }

    @Override
    public void setTitle() {
        super.setTitle(R.string.credit_add_card);
    }

    @Override
    public void setTips() {
    }

    @Override
    public void success(Model model) {
        if ("QuickPayCardBind".equals(model.getModeType())) {
            UIControl.showTips(mActivity, model.getBaseResponse().getRespDesc(), new RalnoLixDialog.OnDialogListener() {
                @Override
                public void other() {
                }

                @Override
                public void ok() {
                    if (mOnTradeListener != null) {
                        mOnTradeListener.onLeftClick();
                    }
                }

                @Override
                public void cancel() {
                }
            });
        }
    }

    @Override
    public void failed(String cod, String desc) {
        UIControl.showTips(mActivity, desc, null);
    }
}
