/*
 * Works as a headless capture step: onCreate starts PhotoGraphPic, the camera result is handed
 * back to it in onActivityResult, and its success callback returns the file path and finishes.
 */
package com.tallaro.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tallaro.tools.PhotoGraphPic;
import com.tallaro.ui.itf.account.OnPhotographListener;

import java.io.File;

/**
 * 拍照页：打开相机拍一张照片，把照片文件路径以 extra "image_path" 返回给调用方；
 * 取消拍照时返回 RESULT_CANCELED。
 */
public class UseCameraActivity extends Activity {

    private PhotoGraphPic mPhotoGraph;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPhotoGraph = new PhotoGraphPic(this);
        mPhotoGraph.setOnPhotographListener(new OnPhotographListener() {
            @Override
            public void onSuccess(File file, Bitmap bitmap) {
                Intent data = new Intent();
                data.putExtra("image_path", file.getAbsolutePath());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // Runs only on first creation; after recreation the capture that was already started is
        // still pending, and starting again would open a second camera.
        if (savedInstanceState == null) {
            mPhotoGraph.takePicture();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        mPhotoGraph.onActivityResult(requestCode, resultCode, data);
        // If PhotoGraphPic produced no photo, onSuccess has not finished the activity, so it ends
        // with RESULT_CANCELED instead of staying open and empty.
        if (!isFinishing()) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
