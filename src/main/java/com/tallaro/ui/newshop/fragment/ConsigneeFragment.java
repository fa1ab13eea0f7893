/*
 * Collects the consignee's name, phone and address. When OK is pressed and all three pass
 * checkInput, it replaces the page with SelectPayTypeFragment, recorded on the back stack under
 * "Consignee".
 */
package com.tallaro.ui.newshop.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.bopay.hlb.pay.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConsigneeFragment extends Fragment {


    private EditText consigneeEdt;
    private EditText mobileEdt;
    private EditText addressEdt;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.shop_confignee, null);

        // The listener reads the three EditText fields only on click, after onCreateView has
        // assigned them below.
        view.findViewById(R.id.sc_okbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInput()) {
                    getFragmentManager().beginTransaction().addToBackStack("Consignee").replace(R.id.new_shop_layout, new SelectPayTypeFragment()).commit();
                }
            }
        });

        this.consigneeEdt = (EditText) view.findViewById(R.id.sc_consignee);
        this.mobileEdt = (EditText) view.findViewById(R.id.sc_phone);
        this.addressEdt = (EditText) view.findViewById(R.id.sc_address);

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private boolean checkInput() {
        boolean result = false;
        // Each value is trimmed first, so input of only spaces counts as empty.
        String consignee = this.consigneeEdt.getText().toString().trim();
        String phone = this.mobileEdt.getText().toString().trim();
        String address = this.addressEdt.getText().toString().trim();

        // Checks in a fixed order and shows a toast only for the first failure: empty consignee,
        // empty phone, empty address, then phone format.
        if (TextUtils.isEmpty(consignee)) {
            Toast.makeText(getActivity(), "请输入收货人！", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(phone)) {
            Toast.makeText(getActivity(), "联系电话不能为空！", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(address)) {
            Toast.makeText(getActivity(), "请输入详细地址！", Toast.LENGTH_LONG).show();
        } else if (!isPhone(phone)) {
            Toast.makeText(getActivity(), "请输入正确的手机号！", Toast.LENGTH_LONG).show();
        } else {
            result = true;
        }

        return result;
    }

    private static boolean isPhone(String phone) {
        // Matches exactly 11 digits: a prefix of 13, 14, 15 or 18 plus any digit, or 177, then
        // eight digits. 13912345678 passes. 17012345678 fails because 177 is the only 17 prefix
        // allowed, and any 12-digit input fails the full match.
        String check = "^((14[0-9])|(13[0-9])|(15[0-9])|(18[0-9])|(177))\\d{8}$";
        Pattern p = Pattern.compile(check);
        Matcher m = p.matcher(phone);
        return m.matches();
    }
}
