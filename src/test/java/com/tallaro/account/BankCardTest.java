package com.tallaro.account;

import android.os.Bundle;

import com.bopay.hlb.pay.R;
import com.tallaro.ui.fragment.trade.credit.NewAddCreditFragment;

import org.junit.Test;

import java.util.Arrays;

import gateway.AccountOps;

import static org.junit.Assert.assertEquals;

public class BankCardTest extends AccountTestBase {

    @Test
    public void settlementCardIsBoundForTheRealNameHolder() throws Exception {
        realName();
        NewAddCreditFragment f = new NewAddCreditFragment();
        Bundle bun = new Bundle();
        bun.putString("fromFragment", "WithdrawalFragment");
        f.setArguments(bun);
        open(f, "addcredit_fragment");
        type(f.mView.findViewById(R.id.addcredit_et_cardno), "6222020200112233446");
        click(f.mView.findViewById(R.id.addcredit_bt_bind));
        waitFor(() -> "绑定成功".equals(toast()));
        assertEquals(Arrays.asList("6222020200112233446"), AccountOps.of(gateway).cardNumbers(PHONE));
    }
}
