/*
 * Covers the pay password: setting it the first time, a mismatched confirmation, changing it after
 * the old one is checked, a wrong old one, and resetting a forgotten one after a name, ID and SMS
 * check. Every path starts at the password manager's pay row. That row leads to the setting
 * screens when the account has no pay password, and to the change screen once payPassword is set.
 * Each test checks its result on the account's payPassword.
 */
package com.tallaro.account;

import com.bopay.hlb.pay.R;
import com.tallaro.ui.NewPayPwd;
import com.tallaro.ui.PayPwdAffirm;
import com.tallaro.ui.RetrievePayPwdFragment;
import com.tallaro.ui.SettingPayPwd;
import com.tallaro.ui.UpdatePayPwd;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class PayPasswordTest extends AccountTestBase {

    /** The account tab's 密码管理, then its pay-password row. */
    private void payPasswordRow() throws Exception {
        accountTab();
        click(activity.findViewById(R.id.ll_password));
        click(byTag("updatepwdmanager_fragment").getView().findViewById(R.id.ll_updatepay));
    }

    @Test
    public void setPayPasswordThroughEntryAndConfirmation() throws Exception {
        realName();
        payPasswordRow();
        okTip(); // 是否绑定支付密码
        SettingPayPwd setting = (SettingPayPwd) byTag("fragment_settingpaypwd");
        // No button is pressed here: typing the six digits alone brings up the confirmation
        // screen, which is read back straight away.
        type(setting.mView.findViewById(R.id.pt_pwd), "246810");
        PayPwdAffirm affirm = (PayPwdAffirm) byTag("fragment_settingpaypwdmanagers");

        type(affirm.mView.findViewById(R.id.ip_pwd), "246810");
        click(affirm.mView.findViewById(R.id.bt_setting));
        // The password must be on the account before the 设置成功 toast is checked.
        waitFor(() -> "246810".equals(account.payPassword));
        waitFor(() -> "设置成功".equals(toast()));
        // Success also removes the entry screen.
        assertNull(byTag("fragment_settingpaypwd"));
    }

    @Test
    public void aDifferentConfirmationIsRefusedAndNothingIsSet() throws Exception {
        realName();
        payPasswordRow();
        okTip(); // 是否绑定支付密码
        SettingPayPwd setting = (SettingPayPwd) byTag("fragment_settingpaypwd");
        type(setting.mView.findViewById(R.id.pt_pwd), "246810");
        PayPwdAffirm affirm = (PayPwdAffirm) byTag("fragment_settingpaypwdmanagers");

        type(affirm.mView.findViewById(R.id.ip_pwd), "246811");
        click(affirm.mView.findViewById(R.id.bt_setting));
        // The toast is read right after the click with no wait, so the mismatch is caught at once
        // and payPassword stays null.
        assertEquals("两次密码不一致", toast());
        assertNull(account.payPassword);
    }

    @Test
    public void changePayPasswordAfterTheOldOneIsChecked() throws Exception {
        realName();
        account.payPassword = "135790";
        payPasswordRow();
        UpdatePayPwd update = (UpdatePayPwd) byTag("fragment_updatepaypwd");
        type(update.mView.findViewById(R.id.ip_pwd), "135790");
        click(update.mView.findViewById(R.id.bt_next));
        // The new-password screen appears only after the old password has been accepted.
        waitFor(() -> byTag("fragment_updatenewpaypwd") != null);
        NewPayPwd next = (NewPayPwd) byTag("fragment_updatenewpaypwd");

        type(next.mView.findViewById(R.id.ip_pwd), "112233");
        click(next.mView.findViewById(R.id.bt_update));
        waitFor(() -> "修改成功".equals(tip()));
        // The account now holds 112233.
        assertEquals("112233", account.payPassword);
    }

    @Test
    public void aWrongOldPayPasswordStopsTheChange() throws Exception {
        realName();
        account.payPassword = "135790";
        payPasswordRow();
        UpdatePayPwd update = (UpdatePayPwd) byTag("fragment_updatepaypwd");
        type(update.mView.findViewById(R.id.ip_pwd), "135791");
        click(update.mView.findViewById(R.id.bt_next));
        // A wrong old password, 135791 against the stored 135790, shows 密码错误, opens no next screen
        // and leaves the stored value unchanged.
        waitFor(() -> "密码错误".equals(tip()));
        assertNull(byTag("fragment_updatenewpaypwd"));
        assertEquals("135790", account.payPassword);
    }

    @Test
    public void forgottenPayPasswordIsSetAgainAfterTheRealNameAndSmsCheck() throws Exception {
        realName();
        account.payPassword = "135790";
        payPasswordRow();
        // tv_pwd on the change screen opens the reset form.
        click(byTag("fragment_updatepaypwd").getView().findViewById(R.id.tv_pwd));
        RetrievePayPwdFragment f = (RetrievePayPwdFragment) byTag("fragment_retrievepaypwd");
        click(f.mView.findViewById(R.id.findpwd_btn_ok));
        // An empty form fails first on the name, with 姓名不能为空.
        assertEquals("姓名不能为空", toast());

        // The name goes into et_card_no and the ID number into et_card_number, which is how the
        // form lays out its fields.
        type(f.mView.findViewById(R.id.et_card_no), NAME);
        type(f.mView.findViewById(R.id.et_card_number), ID);
        type(f.mView.findViewById(R.id.et_phone_number), PHONE);
        click(f.mView.findViewById(R.id.findpwd_btn_verifycode));
        // The SMS code is read from the gateway's state under the payPwd purpose once the request
        // has produced one.
        waitFor(() -> gateway.state.lastCode(PHONE, "payPwd") != null);
        type(f.mView.findViewById(R.id.findpwd_et_verifycode), gateway.state.lastCode(PHONE, "payPwd"));
        click(f.mView.findViewById(R.id.findpwd_btn_ok));
        // After the check, the entry screen opens under fragment_settingpaypwdmanager rather than
        // the first-time tag, while the confirmation keeps fragment_settingpaypwdmanagers.
        waitFor(() -> byTag("fragment_settingpaypwdmanager") != null);

        SettingPayPwd setting = (SettingPayPwd) byTag("fragment_settingpaypwdmanager");
        type(setting.mView.findViewById(R.id.pt_pwd), "975310");
        PayPwdAffirm affirm = (PayPwdAffirm) byTag("fragment_settingpaypwdmanagers");
        type(affirm.mView.findViewById(R.id.ip_pwd), "975310");
        click(affirm.mView.findViewById(R.id.bt_setting));
        waitFor(() -> "975310".equals(account.payPassword));
    }
}
