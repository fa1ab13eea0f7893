/*
 * Shows an overlay layout whose background is made partly transparent, and closes it when its
 * remove area is tapped, storing false through SharedPreferenceUtil.saveShadeQuick first. The
 * other base-class hooks for title, listeners, tips and request results are left empty.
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

public class ShadeFragment extends BaseFragment{
    private RelativeLayout alphaLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mView is assigned before delegating to the superclass, and the value returned from super
        // is the view this method returns.
        mView = inflater.inflate(R.layout.shard_fragment,null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setTitle() {

    }

    @Override
    public void init() {
        alphaLayout = (RelativeLayout) mView.findViewById(R.id.rl_alpha);
        // Drawable alpha runs from 0 to 255, so 150 leaves the background about 59% opaque.
        alphaLayout.getBackground().setAlpha(150);
        RelativeLayout relativeLayout = (RelativeLayout) mView.findViewById(R.id.rl_remove);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before removal so the stored value is updated even though
                // this fragment goes away.
                SharedPreferenceUtil.getInstance(mActivity).saveShadeQuick(false);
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
