/*
 * Shows an overlay layout with a partly transparent background and closes it when its remove area
 * is tapped, storing false through SharedPreferenceUtil.saveShadeQuickRequest first. The
 * base-class hooks for title, listeners, tips and request results are left empty.
 */
package com.tallaro.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.tools.SharedPreferenceUtil;

public class ShardBankCardFragment extends BaseFragment {
    private RelativeLayout alphaLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mView is set before delegating to the superclass, and the super call's result is
        // returned as this fragment's view.
        mView = inflater.inflate(R.layout.shardbankcard_fragment,null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setTitle() {

    }

    @Override
    public void init() {
        alphaLayout = (RelativeLayout) mView.findViewById(R.id.rl_alpha);
        // On the 0 to 255 alpha scale, 150 makes the background about 59% opaque.
        alphaLayout.getBackground().setAlpha(150);
        RelativeLayout relativeLayout = (RelativeLayout) mView.findViewById(R.id.rl_remove);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored flag is updated before the fragment is removed under the tag
                // "ShadeFragment".
                SharedPreferenceUtil.getInstance(mActivity).saveShadeQuickRequest(false);
                removeFragment("ShadeFragment");
            }
        });
    }

    @Override
    public void initListener() {

    }

    @Override
    public void setTips() {

    }

    @Override
    public void success(Model model) {

    }

    @Override
    public void failed(String respCode, String respDesc) {

    }
}
