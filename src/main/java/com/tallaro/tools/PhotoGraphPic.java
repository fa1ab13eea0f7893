package com.tallaro.tools;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.tallaro.ui.itf.account.OnPhotographListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 调用系统相机拍照：照片写入本地文件后交给 OnPhotographListener。
 * 相机只返回缩略图（extra "data"）时，把缩略图存成该文件。
 */
public class PhotoGraphPic {

	public static final int REQUEST_TAKE_PHOTO = 3023;

	private Activity mActivity;
	private Fragment mFragment;
	private OnPhotographListener mListener;
	private File mFile;

	public PhotoGraphPic(Activity activity) {
		mActivity = activity;
	}

	public void setFragment(Fragment fragment) {
		mFragment = fragment;
	}

	public void setOnPhotographListener(OnPhotographListener listener) {
		mListener = listener;
	}

	/** 打开相机拍照 */
	public void takePicture() {
		File dir = mActivity.getExternalCacheDir() != null ? mActivity.getExternalCacheDir() : mActivity.getCacheDir();
		mFile = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// file:// 地址交给相机应用
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFile));
		if (mFragment != null) {
			mFragment.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
		} else {
			mActivity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_TAKE_PHOTO || resultCode != Activity.RESULT_OK || mFile == null) {
			return;
		}
		if ((!mFile.exists() || mFile.length() == 0) && data != null && data.getExtras() != null
				&& data.getExtras().get("data") instanceof Bitmap) {
			try {
				FileOutputStream out = new FileOutputStream(mFile);
				((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (!mFile.exists()) {
			return;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(mFile.getAbsolutePath());
		if (bitmap != null) {
			bitmap = ImageUtils.rotateBitmap(bitmap, ImageUtils.readPictureDegree(mFile.getAbsolutePath()));
		}
		if (mListener != null) {
			mListener.onSuccess(mFile, bitmap);
		}
	}
}
