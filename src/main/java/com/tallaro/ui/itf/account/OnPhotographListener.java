/*
 * Callback that receives a captured photo as both a file and a bitmap.
 */
package com.tallaro.ui.itf.account;

import android.graphics.Bitmap;

import java.io.File;

public interface OnPhotographListener {
	void onSuccess(File file, Bitmap bitmap);
}
