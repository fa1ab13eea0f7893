package com.tallaro.account;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.model.User;
import com.tallaro.ui.fragment.rate.MyRateFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class RateTest extends AccountTestBase {

    @Test
    public void ratesOfTheLevelShowAndUpgradeOpensThePaymentWithItsPrice() throws Exception {
        account.vipLevel = "1";
        User.getInstance().setVipLevel("1");
        MyRateFragment f = new MyRateFragment();
        Bundle bun = new Bundle();
        bun.putString("title", "我的费率");
        f.setArguments(bun);
        open(f, "MyRateFragment");
        ListView rows = (ListView) f.mView.findViewById(R.id.lv_type);
        waitFor(() -> rows.getAdapter().getCount() == 3);
        TextView rate = (TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_rate);
        assertEquals("5.5", rate.getText().toString());

        click(f.mView.findViewById(R.id.vip_update));
        assertEquals("10000", byTag("QuickPayRequestOrderFragment").getArguments().getString("price"));
    }
}
