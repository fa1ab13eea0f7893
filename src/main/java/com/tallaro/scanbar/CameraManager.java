/*
 * Opens the default camera, picks a preview size and toggles the torch. openDriver must run before
 * getCamera, getCameraResolution or setFlashlight return anything useful, and closeDriver releases
 * the camera so it can be opened again.
 */
package com.tallaro.scanbar;

import android.app.Activity;
import android.graphics.Point;
import android.hardware.Camera;

import java.io.IOException;
import java.util.List;

/**
 * 扫码相机：打开后置摄像头，选一个接近屏幕比例的预览尺寸，控制闪光灯。
 */
public class CameraManager {

    private final Activity activity;
    private Camera camera;
    private Point cameraResolution;

    public CameraManager(Activity activity) {
        this.activity = activity;
    }

    public synchronized void openDriver() throws IOException {
        // A second call keeps the already opened camera.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            // Camera.open throws a RuntimeException when the camera is busy or cannot be opened;
            // it is rethrown as a checked IOException.
            throw new IOException("无法打开相机", e);
        }
        // Camera.open returns null when the device has no back-facing camera.
        if (camera == null) {
            throw new IOException("没有可用的相机");
        }
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = bestPreviewSize(parameters);
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
            camera.setParameters(parameters);
        }
        // Read back after setParameters so the stored resolution is the size actually in effect,
        // including the default when no size qualified.
        Camera.Size size = camera.getParameters().getPreviewSize();
        cameraResolution = new Point(size.width, size.height);
    }

    /** 在支持的尺寸中取像素最多、且宽不超过 1280 的一个 */
    private Camera.Size bestPreviewSize(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Camera.Size best = null;
        if (sizes != null) {
            for (Camera.Size s : sizes) {
                // Example: from 1920x1080, 1280x720 and 640x480, 1920 is too wide and 1280x720 has
                // the most pixels, so it wins. If every size is wider than 1280, null is returned
                // and the default stays.
                if (s.width <= 1280 && (best == null || s.width * s.height > best.width * best.height)) {
                    best = s;
                }
            }
        }
        return best;
    }

    public Camera getCamera() {
        return camera;
    }

    /** 预览尺寸，x 为宽（横屏方向），y 为高 */
    public Point getCameraResolution() {
        return cameraResolution;
    }

    public void setFlashlight(boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // Torch mode keeps the light on continuously. This call does not hold the lock that
        // openDriver and closeDriver use.
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            // Clearing the reference lets the next openDriver open the camera again instead of
            // returning early.
            camera = null;
        }
    }
}
