/*
 * Lets the user pick one of two payment options for the Order passed in the "order" argument.
 * Either button stamps a pay tool code on that order and opens OrderFragment with it.
 */
package com.tallaro.ui.newshop.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.model.Order;
import com.tallaro.ui.fragment.trade.OrderFragment;

public class SelectPayTypeFragment extends Fragment {

    private Order order;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.shop_select_pay_type, null);
        addListener(view);
        // Read after the listeners are attached; clicks can only come once the view is shown, so
        // order is set by then.
        order = (Order) getArguments().getSerializable("order");
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void addListener(View view) {
        view.findViewById(R.id.scpt_online).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrder("03");
            }
        });
        view.findViewById(R.id.scpt_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrder("01");
            }
        });
    }

    /**
     * Changes the same Order object taken from the arguments, then passes it on with pay_type 1.
     * The back stack entry has an empty name, and back returns to this choice.
     */
    private void showOrder(String payTool) {
        order.setPayTool(payTool);
        Fragment fragment = new OrderFragment();
        Bundle bun = new Bundle();
        bun.putInt("pay_type", 1);
        bun.putString("enter", "selectpay");
        bun.putSerializable("order", order);
        fragment.setArguments(bun);
        getFragmentManager().beginTransaction().addToBackStack("").replace(R.id.new_shop_layout, fragment).commit();
    }

}
