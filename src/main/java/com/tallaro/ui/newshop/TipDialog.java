/*
 * Shows a two-button dialog and returns it already visible; each button closes the dialog and then
 * passes the clicked view to its own listener.
 */
package com.tallaro.ui.newshop;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import com.bopay.hlb.pay.R;

public class TipDialog {
	
	public static Dialog showDialog(Context context,final View.OnClickListener goonListener,final View.OnClickListener exitListener) {
		
		final Dialog dialog =new Dialog(context,R.style.LoadingDialog);
		dialog.setContentView(R.layout.shop_tip_dialog);
		dialog.setCancelable(true);
		// The back key or a tap outside also closes it, and in that case neither listener runs.
		dialog.setCanceledOnTouchOutside(true);
		ImageButton goonBtn = (ImageButton)dialog.findViewById(R.id.std_goon);
		ImageButton exitBtn = (ImageButton)dialog.findViewById(R.id.std_exit);
		
		goonBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Both listeners must be non-null, because they are called without a check.
				goonListener.onClick(v);
			}
		});
		
		exitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				exitListener.onClick(v);
			}
		});
		
		dialog.show();

		return dialog;
	}

}
