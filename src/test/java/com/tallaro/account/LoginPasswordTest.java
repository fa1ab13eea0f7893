/*
 * Changes the login password through two HTML pages. The first page checks the old password and
 * the second sets the new one. Each step is driven through the fragment's callback, using the JSON
 * and action name a page button would send. Success shows 修改成功, updates the account's password and
 * closes the password manager.
 */
package com.tallaro.account;

import com.bopay.hlb.pay.R;
import com.tallaro.html.H5UpdatePwdOneFragment;
import com.tallaro.html.H5UpdatePwdTwoFragment;
import com.tallaro.ui.fragment.account.PwdFragmentManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The pages run no JavaScript under Robolectric: the test calls the bridge as the page's buttons do. */
public class LoginPasswordTest extends AccountTestBase {

    @Test
    public void loginPasswordIsChangedAfterTheOldOneIsChecked() throws Exception {
        accountTab();
        click(activity.findViewById(R.id.ll_password));
        PwdFragmentManager manager = (PwdFragmentManager) byTag("updatepwdmanager_fragment");
        click(manager.mView.findViewById(R.id.ll_updatelogin));
        H5UpdatePwdOneFragment one = (H5UpdatePwdOneFragment) byTag("fragment_newpudatepwd");

        // A fixed pause before the first bridge call; the same pause comes before the second call.
        Thread.sleep(550);
        one.callback("{\"oldpwd\":\"abc12345\"}", "checkPassword");
        // The second page appears only after the old password has been accepted, so its tag is
        // polled rather than read at once.
        waitFor(() -> byTag("fragment_newpudatepwdtwo") != null);
        H5UpdatePwdTwoFragment two = (H5UpdatePwdTwoFragment) byTag("fragment_newpudatepwdtwo");

        Thread.sleep(550);
        two.callback("{\"newpwd\":\"xyz98765\"}", "ModifyPassword");
        waitFor(() -> "修改成功".equals(tip()));
        assertEquals("xyz98765", account.password);
        assertNull(byTag("updatepwdmanager_fragment"));
    }
}
