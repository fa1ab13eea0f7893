/*
 * Shows the outcome of a quick payment: the order amount, plus a success or failure state chosen
 * by the response code passed in its arguments. The return link sends a user info query and then
 * removes this screen along with the fragments tagged fragment_registertwo,
 * QuickPayRequestOrderFragment and MyRateFragment.
 */
package com.tallaro.ui.fragment.pay.quickpay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.Order;
import com.tallaro.tools.Utils;
import com.tallaro.ui.fragment.BaseFragment;

public class QuickPayStutasFragment extends BaseFragment implements View.OnClickListener{
	
	private TextView tvReturn;
	private ImageView imgFalg;
	private TextView tvStutas;
	private TextView tv_stutas;
	private TextView tvMoney;
	private String respDesc;
	private String respCode;
	private Order order;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bun = getArguments();
		if (bun != null) {
			if (bun.containsKey("respDesc")) {
				respDesc = bun.getString("respDesc");
			}
			if (bun.containsKey("respCode")) {
				respCode = bun.getString("respCode");
			}
			if (bun.containsKey("order")) {
				order = (Order) bun.getSerializable("order");

			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_quickpay_success, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void init() {
		imgFalg = (ImageView) mView.findViewById(R.id.img_stutas);
		tvStutas = (TextView) mView.findViewById(R.id.tv_stutas_desc);
		tv_stutas = (TextView) mView.findViewById(R.id.tv_stutas);
		tvMoney = (TextView) mView.findViewById(R.id.money);
		tvReturn = (TextView) mView.findViewById(R.id.tv_return);
		
		// The amount line reads order without a null check, so the order argument has to be
		// supplied. The text is order_deal_money, then renminbi_symbol, then the amount as
		// formatted by Utils.orderFormat.
		tvMoney.setText(mRes.getString(R.string.order_deal_money)+mRes.getString(R.string.renminbi_symbol)+Utils.orderFormat(order.getOrderAmt()));

		// Only "0000" is treated as success; then tv_stutas keeps its layout text and only changes
		// colour. Any other code, including a missing one, shows respDesc in it in the
		// trade_adapter colour.
		if ("0000".equals(respCode)) {
			imgFalg.setImageResource(R.drawable.result_success);
			tvStutas.setText("交易成功");
			tvStutas.setTextColor(mRes.getColor(R.color.green));
			tv_stutas.setTextColor(mRes.getColor(R.color.green));
		} else {
			imgFalg.setImageResource(R.drawable.result_fail);
			tvStutas.setText("交易失败");
			tv_stutas.setText(respDesc);
			tvStutas.setTextColor(mRes.getColor(R.color.trade_adapter));
			tv_stutas.setTextColor(mRes.getColor(R.color.trade_adapter));
		}
	}

	@Override
	public void initListener() {
		tvReturn.setOnClickListener(this);
	}

	@Override
	public void setTitle() {
		super.setTitle("交易结果");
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_return:
			// The user info query is sent first; then four tagged fragments, this one included,
			// are removed.
			mRequest.userInfoQuery(user.getToken(), user.getMobileNo());
			
			removeFragment("QuickPayStutasFragment");
			removeFragment("fragment_registertwo");
			removeFragment("QuickPayRequestOrderFragment");
			removeFragment("MyRateFragment");
			break;

		default:
			break;
		}
	}

}
