/*
 * Shows three banner images in a ViewFlipper. Once startTimer is called, it steps to the previous
 * image every three seconds with a slide animation. A background Timer sends message 2 to a
 * Handler, which does the flip on the thread that created the view. Holding a finger on the view
 * sets isRolling and pauses the stepping until the finger lifts or the gesture is cancelled.
 * stopTimer ends the timer so that startTimer can create a new one.
 */
package com.tallaro.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.bopay.hlb.pay.R;

import java.util.Timer;
import java.util.TimerTask;

public class RollingView extends RelativeLayout{

	private ViewFlipper mViewFlipper;
	private Context mContext = null;
	private Timer mTimer = null;
	private boolean isRolling = false;

	/**
	 * Bound to the constructing thread's looper, normally the UI thread, so flips triggered by
	 * Timer ticks run there; 1 flips forward, 2 backward.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showNext();
				break;
			case 2:
				showPrevious();
				break;
			default:
				break;
			}

		}
	};

	public RollingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public RollingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public RollingView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	/**
	 * Instance initializers run after super() and before the constructor body, so ids is already
	 * filled when init reads it.
	 */
	private int[] ids = {R.drawable.bianmin_jiaoyi, R.drawable.bianmin_jiaoyi, R.drawable.bianmin_jiaoyi};

	private void init(){
		mViewFlipper = new ViewFlipper(mContext);
		addView(mViewFlipper);


		int size = ids.length;

		for (int i = 0; i < size; i++) {
			final ImageView iv = new ImageView(mContext);
			iv.setImageResource(ids[i]);
			// Deferred with post so the image matrix holds its scale before the size is read. The
			// layout size becomes the drawable size times that scale; a 400 x 200 drawable at
			// scale 1.5 gives 600 x 300.
			iv.post(new Runnable() {
				public void run() {
					System.out.println("宽"+iv.getWidth()+"高"+ iv.getHeight());
					int dw = iv.getDrawable().getBounds().width();	//图片原始宽
					int dh = iv.getDrawable().getBounds().height();	//图片原始高
					System.out.println("图片宽"+dw+"图片高"+dh);
					Matrix m = iv.getImageMatrix();
					// getValues fills the first nine entries; index 0 is the x scale and index 4
					// the y scale.
					float[] values = new float[10];
					m.getValues(values);
					float sx = values[0]; // 当前图片宽度的缩放比例
					float sy = values[4]; // 当前图片高度的缩放比例
					System.out.println("lxyscale_X = " + sx +", scale_Y = " + sy);
					int cw = (int) (dw * sx);	//图片缩放后的宽
					int ch = (int) (dh * sy);	//图片缩放后的高
					System.out.println("lxycaculate_W = " + cw + ", caculate_H = " + ch);

					iv.getLayoutParams().height = ch;
					iv.getLayoutParams().width = cw;
				}
			});

			mViewFlipper.addView(iv);
		}
	}

	public void startTimer(){
		// A second call while the timer runs does nothing. Each start wraps mTask in a fresh
		// TimerTask because a TimerTask can be scheduled only once; mTask itself is only called
		// directly.
		if(mTimer == null){
			mTimer = new Timer();
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					mTask.run();
				}
			}, 3000, 3000);
		}
	}

	/**
	 * Call only after startTimer; when no timer is running, mTimer is null and this throws
	 * NullPointerException.
	 */
	public void stopTimer(){
		mTimer.cancel();
		mTimer = null;
	}

	private void showNext(){
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_left_in));
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_left_out));
		mViewFlipper.showNext();
	}

	private void showPrevious(){
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_right_in));
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_right_out));
		mViewFlipper.showPrevious();
	}

	TimerTask mTask = new TimerTask() {

		@Override
		public void run() {
			// A tick while a finger is down is dropped, not queued.
			if(isRolling == false){
				Message m = mHandler.obtainMessage(2);
				m.sendToTarget();
			}
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event){
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			isRolling = true;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			isRolling = false;
			break;

		default:
			break;
		}

		// Consumes every touch so that the UP or CANCEL that clears isRolling is also delivered
		// here.
		return true;
	}




}
