/*
 * Collects a payment by reading a code, either live from the camera or from a picked gallery
 * image, and sending it with the order. onResume calls restartCamera, which opens the camera
 * through CameraManager and attaches a CameraPreview wired to previewCb and autoFocusCB. Each
 * preview frame is rotated to portrait, cropped by initCrop and decoded with ZBar. A non-empty
 * result beeps, vibrates, releases the camera and goes to onResult, which issues
 * mRequest.scanOrder; success and failed then remove this fragment and show a tip. onPause
 * releases the camera, and the gallery path decodes on a worker thread before reaching the same
 * onResult.
 */
package com.tallaro.ui.fragment.scancodepay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.dtr.zbar.build.ZBarDecoder;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.Order;
import com.tallaro.scanbar.BeepManager;
import com.tallaro.scanbar.BitmapFileUtils;
import com.tallaro.scanbar.Bmp2YUV;
import com.tallaro.scanbar.CameraManager;
import com.tallaro.scanbar.CameraPreview;
import com.tallaro.scanbar.FileUtils;
import com.tallaro.tools.SDKLog;
import com.tallaro.tools.ToastUtils;
import com.tallaro.tools.Utils;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * 扫码收款界面
 */
public class ScanQrCodeFragment extends BaseFragment {

    private TextView qrcode_g_gallery, iv_light, mTvLight, tv_scan_result;
    private FrameLayout scanPreview;
    private RelativeLayout scanContainer;
    private RelativeLayout scanCropView;
    private ImageView scanLine;

    private Order order;
    private String paytype;

    private Context mCont;

    /**
     * Request code sent when the gallery button is tapped and matched again in onActivityResult.
     */
    public final static int PHOTOREQUESTCODE = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both arguments are optional; if either is missing, onResult never sends a request.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("paytype")) {
                paytype = bundle.getString("paytype");
            }
            if (bundle.containsKey("order")) {
                order = (Order) bundle.getSerializable("order");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_scan_qrcode, container, false);
        // The beep and vibrator objects are created here because previewCb uses them as soon as a
        // frame decodes.
        beepManager = new BeepManager(getActivity());
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        mCont = getActivity();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private BeepManager beepManager;
    private Vibrator vibrator;

    @Override
    public void init() {
        iv_light = (TextView) mView.findViewById(R.id.iv_light);
        qrcode_g_gallery = (TextView) mView.findViewById(R.id.qrcode_g_gallery);
        mTvLight = (TextView) mView.findViewById(R.id.qrcode_open_light);
        scanPreview = (FrameLayout) mView.findViewById(R.id.capture_preview);
        scanContainer = (RelativeLayout) mView.findViewById(R.id.capture_container);
        scanCropView = (RelativeLayout) mView.findViewById(R.id.capture_crop_view);
        scanLine = (ImageView) mView.findViewById(R.id.capture_scan_line);
        tv_scan_result = (TextView) mView.findViewById(R.id.tv_scan_result);
        // The amount passes through Utils.changeF2Y; if that throws, the label keeps its layout
        // text.
        if (order != null) {
            try {
                tv_scan_result.setText("收款金额￥" + Utils.changeF2Y(order.getOrderAmt()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera is reopened on every resume and released in onPause, so it is held only
        // between the two.
        restartCamera();
    }

    /**
     * Last flash state requested through swichLight; starts false.
     */
    private boolean isOpenLight = false;

    @Override
    public void initListener() {
        iv_light.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 取反
                if (isOpenLight) {
                    mTvLight.setText("开灯");
                    isOpenLight = false;
                } else {
                    mTvLight.setText("关灯");
                    isOpenLight = true;
                }
                swichLight(isOpenLight);
            }
        });
        qrcode_g_gallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showPictures(PHOTOREQUESTCODE);
            }
        });
        // An empty listener still makes the container clickable, so taps on it stop here.
        scanContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

            }
        });

    }

    @Override
    public void setTitle() {
        super.setTitle(R.string.scan);
    }

    @Override
    public void setTips() {

    }

    @Override
    public void success(Model model) {
        // This fragment is removed by tag on both outcomes; only a ScanOrder model shows its
        // response description.
        removeFragment("scancode_fragment");
        String modeType = model.getModeType();
        if ("ScanOrder".equals(modeType)) {
            UIControl.showTips(mActivity, model.getBaseResponse().getRespDesc(), null);
        }
    }

    @Override
    public void failed(String respCode, String respDesc) {
        removeFragment("scancode_fragment");
        UIControl.showTips(mActivity, respDesc, null);
    }

    private void vib() {
        try {
            // A 500 ms vibration; any exception is printed and ignored, so a decoded frame still
            // proceeds to onResult.
            vibrator.vibrate(500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void swichLight(boolean islight) {
        mCameraManager.setFlashlight(islight);
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseCamera();
    }

    /**
     * previewing gates the auto-focus loop; mCamera, mCameraManager and mPreview are replaced on
     * each restartCamera, and releaseCamera sets mCamera to null.
     */
    private boolean barcodeScanned = false;
    private boolean previewing = true;
    private Camera mCamera;
    private CameraManager mCameraManager;
    private CameraPreview mPreview;

    /**
     * previewing is cleared first so a queued doAutoFocus does not touch the released camera, and
     * the preview callback is removed before release so no further frames arrive. With mCamera
     * already null the method does nothing, so the call from previewCb followed by the one in
     * onPause releases only once.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            previewing = false;
            mCamera.setPreviewCallback(null);
            mCamera.release();
            scanPreview.removeAllViews();
            mCamera = null;
            // 关闭相机
            mCameraManager.closeDriver();
        }
    }

    private Rect mCropRect = null;

    private void restartCamera() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A fresh Handler and CameraManager are built each time; an IOException from openDriver is
        // only printed.
        autoFocusHandler = new Handler();
        mCameraManager = new CameraManager(getActivity());
        try {
            mCameraManager.openDriver();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mCamera = mCameraManager.getCamera();

        mPreview = new CameraPreview(getActivity(), mCamera, previewCb, autoFocusCB);
        scanPreview.removeAllViews();
        // Old preview views are removed before the new CameraPreview is added, so only one surface
        // sits in the frame.
        scanPreview.addView(mPreview);
        previewing = true;

        // 绘制扫描动画
        TranslateAnimation mAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.85f);
        // The scan line slides from the top to 0.85 of its parent's height over 3 seconds, then
        // back, repeating without end.
        mAnimation.setDuration(3000);
        mAnimation.setRepeatCount(-1);
        mAnimation.setRepeatMode(Animation.REVERSE);
        scanLine.startAnimation(mAnimation);

        if (barcodeScanned) {
            barcodeScanned = false;
            mCamera.setPreviewCallback(previewCb);
            mCamera.startPreview();
            previewing = true;
            mCamera.autoFocus(autoFocusCB);
        }
    }

    private float getDensity(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.density;
    }

    /**
     * Camera resolution x and y are swapped into width and height because frames are rotated to
     * portrait before decoding. mCropRect is set from the container size: left 0, top 80, right
     * containerWidth, bottom containerHeight.
     */
    private void initCrop() {
        // 获取camera分辨率
        int cameraWidth = mCameraManager.getCameraResolution().y;
        int cameraHeight = mCameraManager.getCameraResolution().x;

        /** 获取布局中扫描框的位置信息 */
        int[] location = new int[2];
        scanCropView.getLocationInWindow(location);

        int cropLeft = location[0];
        // cropTop subtracts the status bar height and 56 density-scaled pixels from the window y;
        // at density 2.0 with a 50 px status bar, a window y of 300 gives 300 - 50 - 112 = 138.
        int cropTop = location[1] - getStatusBarHeight() - (int) (56 * getDensity(getActivity()));

        int cropWidth = scanCropView.getWidth();
        int cropHeight = scanCropView.getHeight();

        // 获取布局容器的宽高
        int containerWidth = scanContainer.getWidth();
        int containerHeight = scanContainer.getHeight();

        /** 计算最终截取的矩形的左上角顶点x坐标 */
        int x = cropLeft * cameraWidth / containerWidth;
        /** 计算最终截取的矩形的左上角顶点y坐标 */
        int y = cropTop * cameraHeight / containerHeight;
        /** 计算最终截取的矩形的宽度 */
        int width = cropWidth * cameraWidth / containerWidth;
        /** 计算最终截取的矩形的高度 */
        int height = cropHeight * cameraHeight / containerHeight;
        /** 生成最终的截取的矩形 */
        mCropRect = new Rect(0, 80, containerWidth, containerHeight);
    }

    /**
     * Reads the status_bar_height field of the platform's internal R.dimen class by reflection to
     * get a resource id, then resolves it to pixels. Any failure returns 0, so cropTop is reduced
     * by the fixed offset only.
     */
    private int getStatusBarHeight() {
        try {
            // 通过反射读取系统状态栏高度资源
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    PreviewCallback previewCb = new PreviewCallback() {
        // Runs for each preview frame delivered while the callback is registered.
        public void onPreviewFrame(byte[] data, Camera camera) {
            Size size = camera.getParameters().getPreviewSize();
            SDKLog.d("===Size: height:" + size.height + "__width:" + size.width);

            // 将预览数据旋转90度
            byte[] rotatedData = new byte[data.length];
            // Rotates the first width*height bytes 90 degrees clockwise, and bytes past that stay
            // zero. With width 4 and height 3, the pixel at x=1, y=0 (index 1) lands at 1*3 + 3 -
            // 0 - 1 = 5, which is row 1, column 2 of the 3-wide result.
            for (int y = 0; y < size.height; y++) {
                for (int x = 0; x < size.width; x++) {
                    rotatedData[x * size.height + size.height - y - 1] = data[x + y * size.width];
                }
            }
            // Width and height are swapped so they describe the rotated buffer passed to the
            // decoder.
            int tmp = size.width;
            size.width = size.height;
            size.height = tmp;
            // The crop is recomputed on every frame from the current layout.
            initCrop();
            ZBarDecoder zBarDecoder = new ZBarDecoder();
            result = zBarDecoder.decodeCrop(rotatedData, size.width, size.height, mCropRect.left, mCropRect.top, mCropRect.width(), mCropRect.height());
            // Scanning continues frame by frame until a non-empty result; the camera is released
            // before onResult so no later frame decodes the same code.
            if (!TextUtils.isEmpty(result)) {
                beepManager.playBeepSound();
                vib();
                releaseCamera();
                SDKLog.e("result: " + result);
                onResult(result);
            }
        }
    };

    /**
     * Holds the latest decode output; each frame overwrites it.
     */
    private String result;

    /**
     * Sends a request only when result is non-empty and both order and paytype came in the
     * arguments; any exception is swallowed.
     */
    public void onResult(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                if (order != null) {
                    if (paytype != null) {
                        mRequest.scanOrder(order.getOrderId(), order.getOrderAmt(), result, paytype,
                                order.getMerchantId(), order.getProductId());
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    // 自动聚焦
    private Handler autoFocusHandler;

    /**
     * Each finished focus schedules doAutoFocus one second later. doAutoFocus focuses again only
     * while previewing is true, which gives a repeating focus loop that releaseCamera ends.
     */
    AutoFocusCallback autoFocusCB = new AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
            autoFocusHandler.postDelayed(doAutoFocus, 1000);
        }
    };

    private Runnable doAutoFocus = new Runnable() {
        public void run() {
            if (previewing)
                mCamera.autoFocus(autoFocusCB);
        }
    };

    /**
     * Lays the bitmap over the camera preview, filling the preview frame.
     */
    public void setBitmap(Bitmap mBitmap) {
        ImageView image = new ImageView(getActivity());
        image.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        image.setImageBitmap(mBitmap);
        scanPreview.addView(image);
    }

    private String photo_path = null;

    /**
     * 选择相册图片
     *
     * @param requestCode 请求码
     */
    public void showPictures(int requestCode) {
        // Asks for any app that returns an image; the choice comes back to onActivityResult with
        // this request code.
        Intent intentPhotoAlbums = new Intent();
        intentPhotoAlbums.setType("image/*");
        intentPhotoAlbums.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intentPhotoAlbums, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with PHOTOREQUESTCODE is handled; everything else goes straight to the
        // base call at the end.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PHOTOREQUESTCODE:
                    SDKLog.d(data.getData().toString());
                    // Content URIs are resolved through the MediaStore DATA column, falling back
                    // to FileUtils.getPath when that is null. File URIs use their path directly,
                    // and any other scheme leaves photo_path unchanged.
                    Uri uri = data.getData();
                    // 判断此时选中系统相册点击的圖片Uri
                    if (uri.toString().startsWith("content")) {
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor actualimagecursor = mActivity.getContentResolver().query(data.getData(), proj, null, null,
                                null);
                        if (actualimagecursor != null) {
                            try {
                                if (actualimagecursor.moveToFirst()) {
                                    int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                    photo_path = actualimagecursor.getString(actual_image_column_index);
                                    // 如果系统相册返回String为null，則通过FileUtils.getPath()获取绝对路徑
                                    if (photo_path == null) {
                                        photo_path = FileUtils.getPath(mActivity.getApplicationContext(), data.getData());
                                    }
                                }
                            } finally {
                                // The cursor is closed in finally even if the column lookup
                                // throws.
                                actualimagecursor.close();
                            }
                        }
                    } else if (uri.toString().startsWith("file")) {
                        photo_path = uri.getPath();
                    }
                    SDKLog.d("photo_path:" + photo_path);
                    // Decoding runs on a new thread to keep image loading off the UI thread. The
                    // bitmap goes through BitmapFileUtils.reduce with 400 and 400 and is converted
                    // by Bmp2YUV to YUV420sp for decodeRaw. Its text then goes to onResult as a
                    // camera scan does, and the bitmap is recycled afterwards.
                    new Thread(new Runnable() {
                        public void run() {
                            ZBarDecoder decoder = new ZBarDecoder();
                            // 获取到图片Bitmap对象
                            Bitmap bitmap = BitmapFileUtils.getDiskBitmap(photo_path);
                            if (bitmap == null) {
                                ToastUtils.showToast(mActivity, "获取图片失败");
                            } else {
                                SDKLog.e("oldWidth:" + bitmap.getWidth() + "/oldHeight:" + bitmap.getHeight());
                                bitmap = BitmapFileUtils.reduce(bitmap, 400, 400, true);
                                int wi = bitmap.getWidth();
                                int he = bitmap.getHeight();
                                SDKLog.e("width:" + wi + "/height:" + he);
                                String qrcode = decoder.decodeRaw(Bmp2YUV.getYUV420sp(wi, he, bitmap), wi, he);
                                SDKLog.e("--===scan result is : " + qrcode);
                                onResult(qrcode);
                                bitmap.recycle();
                            }
                        }
                    }).start();
                    break;
            }
        }
        // The base class receives every result, whether handled here or not.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
