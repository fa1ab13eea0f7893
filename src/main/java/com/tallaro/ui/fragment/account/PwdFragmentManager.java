/*
 * Shows a password-management screen with two rows, one for changing the login password and one
 * for changing the payment password. Tapping a row pushes a child fragment into R.id.center_frame
 * through addFragment. For the payment row, getperfect first routes on the user's authentication
 * flag and on whether a payment password is set, and shows a dialog or tip instead when the user
 * cannot go on. Each pushed fragment gets a PwdManagerListener built with the same tag it was
 * added under, so that fragment's left-button callback removes exactly that fragment.
 */
package com.tallaro.ui.fragment.account;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bopay.hlb.pay.R;
import com.tallaro.html.H5UpdatePwdOneFragment;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.User;
import com.tallaro.ui.SettingPayPwd;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.UpdatePayPwd;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.itf.trade.OnTradeListener;
import com.tallaro.widget.RalnoLixDialog;

public class PwdFragmentManager extends BaseFragment implements OnClickListener {
    /**
     * Used both as the addFragment tag and as the listener tag for the set-payment-password
     * screen; the two must match for removeFragment to find the fragment.
     */
    private static final String TAG_SETTINGPAYPWD = "fragment_settingpaypwd";
    private LinearLayout updatelogin;
    private LinearLayout updatepay;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in mView before delegating to the superclass; init looks up both rows in this
        // view.
        mView = inflater.inflate(R.layout.fragment_pwdmanager, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {
        updatelogin = (LinearLayout) mView.findViewById(R.id.ll_updatelogin);
        updatepay = (LinearLayout) mView.findViewById(R.id.ll_updatepay);
    }

    @Override
    public void initListener() {
        // Both rows share this fragment as their listener; onClick tells them apart by view id.
        updatelogin.setOnClickListener(this);
        updatepay.setOnClickListener(this);
    }


    @Override
    public void setTitle() {
        super.setTitle("密码管理");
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_updatelogin:
                updateLogin();
                break;
            case R.id.ll_updatepay:
                // The payment row goes through the authentication check rather than straight to a
                // payment-password screen.
                getperfect(user);
                break;
        }
    }

    /**
     * 修改支付密码是否已进行实名认证
     */
    private void getperfect(User user) {
        String authenFlag = user.getAuthenFlag();
        String leftbtn = "取消";
        String rightBtn = "去认证";
        // An empty or null flag on the shared User instance skips the whole switch, so the tap
        // does nothing.
        if (!TextUtils.isEmpty(User.getInstance().getAuthenFlag())) {
            String status = "";
            // Flags 0, 1, 4 and 5 show the same two-button prompt with different status text; 2
            // and 8 only show a tip; 3 is the only case that reaches a payment-password screen;
            // any other value does nothing.
            switch (authenFlag) {
                case "0":
                    status = "未认证";
                    showPerfectInfoDialog(status, leftbtn, rightBtn);
                    break;
                case "1":
                    status = "缺少照片";
                    showPerfectInfoDialog(status, leftbtn, rightBtn);
                    break;
                case "4":
                    status = "认证未通过";
                    showPerfectInfoDialog(status, leftbtn, rightBtn);
                    break;
                case "5":
                    status = "图片上传中";
                    showPerfectInfoDialog(status, leftbtn, rightBtn);
                    break;
                case "2":
                    UIControl.showTips(mActivity, "认证中", null);
                    return;
                case "3":
                    // With the flag at 3, an isSetPayPwd of "1" opens the change screen; any other
                    // value asks whether to set one first, and confirming opens SettingPayPwd
                    // through MyOnDialogListener.
                    if ("1".equals(User.getInstance().getIsSetPayPwd())) {
                        UpdatePayPwd fragment = new UpdatePayPwd();
                        fragment.setOnTradeListener(new PwdManagerListener("fragment_updatepaypwd"));
                        addFragment(fragment, R.id.center_frame, "fragment_updatepaypwd");
                    } else {
                        UIControl.showPay(getActivity(), "是否绑定支付密码", new MyOnDialogListener());
                    }
                    return;
                case "8":
                    UIControl.showTips(mActivity, mRes.getString(R.string.user_freeze), null);
                    return;
            }
        }
    }

    private void showPerfectInfoDialog(String status, String leftbtn, String rightBtn) {
        // Only the ok callback acts, opening the info-completion screen; cancel and other leave
        // the user on this screen.
        UIControl.showTwoBtnTips(mActivity, status, leftbtn, rightBtn, new RalnoLixDialog.OnDialogListener() {
            @Override
            public void ok() {
                showPerfectInfo();
            }

            @Override
            public void other() {
            }

            @Override
            public void cancel() {
            }
        });
    }

    /**
     * 完善信息界面
     */
    private void showPerfectInfo() {
        PerfectInfoFragment fragment = new PerfectInfoFragment();
        fragment.setOnTradeListener(new PwdManagerListener("perfect_infofragment"));
        addFragment(fragment, R.id.center_frame, "perfect_infofragment");
    }

    /**
     * Passes status to AutonymPassFragment as the argument under the key "status".
     */
    private void showAutonym(String status) {
        AutonymPassFragment fragment = new AutonymPassFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        fragment.setArguments(bundle);
        fragment.setOnTradeListener(new PwdManagerListener("fragment_autonympass"));
        addFragment(fragment, R.id.center_frame, "fragment_autonympass");
    }

    /**
     * 修改登录密码
     */
    private void updateLogin() {
        H5UpdatePwdOneFragment fragment = new H5UpdatePwdOneFragment();
        fragment.setOnTradeListener(new PwdManagerListener("fragment_newpudatepwd"));
        addFragment(fragment, R.id.center_frame, "fragment_newpudatepwd");
    }

    /**
     * Holds the tag its fragment was added under; onLeftClick removes the fragment by that tag, so
     * the constructor and addFragment must get the same string. Right clicks and item clicks are
     * ignored.
     */
    class PwdManagerListener implements OnTradeListener {
        private String tag = null;

        public PwdManagerListener(String tag) {
            this.tag = tag;
        }

        @Override
        public void onLeftClick() {
            removeFragment(tag);
        }

        @Override
        public void onRightClick() {
        }

        @Override
        public void onItemClick(String... params) {
        }
    }

    class MyOnDialogListener implements RalnoLixDialog.OnDialogListener {
        @Override
        public void ok() {
            // Confirming the set-payment-password prompt opens SettingPayPwd under
            // TAG_SETTINGPAYPWD; cancelling leaves the screen unchanged.
            SettingPayPwd fragment = new SettingPayPwd();
            fragment.setOnTradeListener(new PwdManagerListener(TAG_SETTINGPAYPWD));
            addFragment(fragment, R.id.center_frame, TAG_SETTINGPAYPWD);
        }

        @Override
        public void cancel() {
        }

        @Override
        public void other() {
        }
    }
}
