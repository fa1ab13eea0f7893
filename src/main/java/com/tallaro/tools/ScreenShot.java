package com.tallaro.tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * 截取当前界面（不含状态栏）。
 */
public class ScreenShot {

	public static Bitmap takeScreenShot(Activity activity) {
		View view = activity.getWindow().getDecorView();
		int width = Math.max(1, view.getWidth());
		int height = Math.max(1, view.getHeight());
		Bitmap full = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(full));
		Rect frame = new Rect();
		view.getWindowVisibleDisplayFrame(frame);
		int top = Math.max(0, Math.min(frame.top, height - 1));
		return Bitmap.createBitmap(full, 0, top, width, height - top);
	}
}
