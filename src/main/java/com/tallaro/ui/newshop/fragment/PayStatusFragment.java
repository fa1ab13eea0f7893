/*
 * Shows the payment result with two actions: continue pops the back stack to the previous screen,
 * and exit replaces the shop container with CategoryFragment.
 */
package com.tallaro.ui.newshop.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bopay.hlb.pay.R;

public class PayStatusFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.shop_paystatus, null);

        addListener(view);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private void addListener(View view) {
        view.findViewById(R.id.std_goon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        view.findViewById(R.id.std_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This replacement is not added to the back stack, so back cannot undo it.
                getFragmentManager().beginTransaction().replace(R.id.new_shop_layout, new CategoryFragment()).commit();
            }
        });
    }

}
