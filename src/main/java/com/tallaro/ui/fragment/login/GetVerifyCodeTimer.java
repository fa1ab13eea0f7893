/*
 * Runs a once-per-second countdown on a verification-code button, using a Handler on the creating
 * thread. startTimer and stopTimer both set the shared remaining count and post the same runnable.
 * While the count is above zero, each run disables the button, counts down, shows the seconds left
 * and schedules itself again. At zero the run re-enables the button and restores its look, so
 * stopTimer(0) ends the countdown on the next run.
 */
package com.tallaro.ui.fragment.login;

import android.content.Context;
import android.os.Handler;
import android.widget.Button;

import com.bopay.hlb.pay.R;

public class GetVerifyCodeTimer {
	private final Handler mHandler = new Handler();
	private int type;
	protected int mTime = 60;
	private final Runnable mRunnable;


	public GetVerifyCodeTimer(final Context context,Button textView, final int maxTime,int type) {
		mRunnable = new TimerRunnable(context,textView, mHandler, maxTime,type);
	}

	public void startTimer(final int time) {
		mTime = time;
		this.mHandler.post(mRunnable);
	}

	public void stopTimer(final int time){
		mTime = time;
		this.mHandler.post(mRunnable);
	}

	private class TimerRunnable implements Runnable {
		private final Button mTextView;
		private final int mMaxTime;
		private final Handler mHandler;
		private final Context mContext;
		private final int type;

		public TimerRunnable(Context context,final Button textView, final Handler handler,
							 final int maxTime,int type) {
			mTextView = textView;
			mMaxTime = maxTime;
			mHandler = handler;
			mContext= context;
			this.type=type;
		}

		@Override
		public void run() {
			// Example: startTimer(60) first shows 59s and reaches 0s after 59 more runs. One
			// second after that the run takes the else branch, so the whole countdown lasts about
			// 60 seconds.
			if (mTime > 0) {
				mTextView.setEnabled(false);
				mTextView.setBackgroundResource(R.color.hold_in_line);
				mTextView.setTextColor(mContext.getResources().getColor(R.color.gray_setting_normal));

				--mTime;
				mTextView.setText(mTime  + "s" + mContext.getResources().getString(R.string.wait_for_verify_code));
				// 使用postDelayed每隔1秒执行一次定时器
				mHandler.postDelayed(this, 1000);
			} else {
				mTextView.setEnabled(true);
				mTextView.setTextColor(mContext.getResources().getColor(R.color.white));
				// Type 1 restores the common button drawable and type 2 sets a transparent
				// background. Any other value keeps the waiting background color.
				if(type==1){
					mTextView.setBackgroundResource(R.drawable.shaper_btn_common_normal);
				}else if(type==2){
					mTextView.setBackgroundResource(R.color.transparent);
				}

				mTextView.setText(mContext.getResources().getString(R.string.wait_for_verify_codeno));

			}
		}

	}

}
