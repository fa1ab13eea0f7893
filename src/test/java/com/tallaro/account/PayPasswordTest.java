package com.tallaro.account;

import com.bopay.hlb.pay.R;
import com.tallaro.ui.PayPwdAffirm;
import com.tallaro.ui.SettingPayPwd;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class PayPasswordTest extends AccountTestBase {

    @Test
    public void setPayPasswordThroughEntryAndConfirmation() throws Exception {
        realName();
        SettingPayPwd setting = open(new SettingPayPwd(), "fragment_settingpaypwd");
        type(setting.mView.findViewById(R.id.pt_pwd), "246810");
        PayPwdAffirm affirm = (PayPwdAffirm) byTag("fragment_settingpaypwdmanagers");

        type(affirm.mView.findViewById(R.id.ip_pwd), "246810");
        click(affirm.mView.findViewById(R.id.bt_setting));
        waitFor(() -> "246810".equals(account.payPassword));
        waitFor(() -> "设置成功".equals(toast()));
        assertNull(byTag("fragment_settingpaypwd"));
    }

    @Test
    public void aDifferentConfirmationIsRefusedAndNothingIsSet() throws Exception {
        realName();
        SettingPayPwd setting = open(new SettingPayPwd(), "fragment_settingpaypwd");
        type(setting.mView.findViewById(R.id.pt_pwd), "246810");
        PayPwdAffirm affirm = (PayPwdAffirm) byTag("fragment_settingpaypwdmanagers");

        type(affirm.mView.findViewById(R.id.ip_pwd), "246811");
        click(affirm.mView.findViewById(R.id.bt_setting));
        assertEquals("两次密码不一致", toast());
        assertNull(account.payPassword);
    }
}
