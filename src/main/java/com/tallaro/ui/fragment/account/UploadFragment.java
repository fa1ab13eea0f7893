/*
 * Takes one identity photo and uploads it, then opens the next upload step. Tapping the photo icon
 * starts UseCameraActivity. The returned file path is compressed on an IO thread, decoded,
 * rotated, stored in the shared bitmap field and shown in mIdFront. The upload button turns that
 * bitmap into Base64 plus an MD5 signature on a worker thread and sends it through mRequest. When
 * the upload succeeds and mType is 1, success stacks an UploadIDFragment with type 2.
 */
package com.tallaro.ui.fragment.account;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bopay.hlb.pay.R;
import com.tallaro.activity.UseCameraActivity;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.User;
import com.tallaro.tools.ImageUtils;
import com.tallaro.tools.NoFastClickUtils;
import com.tallaro.tools.Utils;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.itf.trade.OnTradeListener;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 描述: 上传身份证
 */

public class UploadFragment extends BaseFragment {
    /**
     * Step number read from the "type" argument in onCreate. setTitle uses it to pick the title
     * and button text, and it is sent as "0" plus mType, so type 1 becomes "01".
     */
    private int mType = -1;
    /**
     * Request code for UseCameraActivity, matched again in onActivityResult.
     */
    protected static final int REQCAMERA = 11;
    private ImageView mUploadIcon = null;
    private Button mUploadBtn = null;
    private RelativeLayout mContainer = null;

    private Resources mRes = null;
    private ImageView mIdFront = null;
    private ContentResolver mContentResolver;
    /**
     * Request code used only by startCapture. onActivityResult has no case for it, so that result
     * goes to the superclass.
     */
    private final int CAMERA_WITH_DATA = 2;
    /**
     * Longest edge in pixels that getBitmap aims for when it picks a power-of-two sample size.
     */
    final int IMAGE_MAX_SIZE = 1024 ;
    private File actualImage;
    private File compressedImage;
    /**
     * Last decoded and rotated photo. It is null until a camera result has been compressed, and
     * the upload button will not upload while it is null.
     */
    private Bitmap bitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getBitmap opens its streams through this resolver, so it must be set first.
        mContentResolver = getActivity().getContentResolver();
        // getInt returns 0 when the key is absent, and 0 matches no case in setTitle.
        mType = (int) getArguments().getInt("type");
        mRes = getActivity().getResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in mView, which init uses for all of its view lookups.
        mView = inflater.inflate(R.layout.trade_fragment_upload, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {

        mContainer = (RelativeLayout) mView.findViewById(R.id.upload_container);
        mUploadIcon = (ImageView) mView.findViewById(R.id.upload_photo);
        mIdFront = (ImageView) mView.findViewById(R.id.upload_photo_id);
        mUploadBtn = (Button) mView.findViewById(R.id.upload_btn);

    }

    @Override
    public void initListener() {
        // setOnClickListener marks the container clickable even with a null listener, so taps on
        // empty areas are consumed here and do not reach views underneath.
        mContainer.setOnClickListener(null);
        mUploadIcon.setOnClickListener(mOnClickListener);
        mUploadBtn.setOnClickListener(mOnClickListener);
    }

    @Override
    public void setTitle() {
        // Fallback title when mType matches no case, for example 0. In that case the button keeps
        // the text from its layout.
        int id = R.string.upload_title;
        switch (mType) {
            case 1:
                id = R.string.upload_title;
                mUploadBtn.setText(mRes.getString(R.string.upload_btn));

                break;
            case 2:
                mUploadBtn.setText(mRes.getString(R.string.upload_btn_opposite));
                id = R.string.upload_ids_title;
                break;
            case 3:
                mUploadBtn.setText(mRes.getString(R.string.upload_btn_complete));
                id = R.string.upload_ids_opposite_title;
                break;
        }
        super.setTitle(id);
    }

    @Override
    public void setTips() {
    }

    @Override
    public void setTipsVisible() {
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int id = v.getId();

            switch (id) {
                // Opens the in-app camera. The saved path comes back in onActivityResult under
                // REQCAMERA.
                case R.id.upload_photo:
                    Intent intent = new Intent(getActivity(), UseCameraActivity.class);
                    startActivityForResult(intent, REQCAMERA);
                    break;
                case R.id.upload_btn:
                    // The upload only proceeds when the click is allowed.
                    if (NoFastClickUtils.isClickAllowed()) {
                        // Only the compression callback sets bitmap, so this check means a photo
                        // has been taken and processed.
                        if(bitmap!=null) {
                            // Called on the UI thread before the upload thread starts.
                            request();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs on the new thread, so converting to bytes, Base64
                                    // encoding and hashing all stay off the UI thread.
                                    byte[] bt = Utils.bitmap2Bytes(bitmap);    //图片二进制流
                                    String img = Base64.encodeToString(bt, Base64.DEFAULT);        //二进制流转换为BASE64
                                    // The MD5 is taken over the raw bytes, not the Base64 text.
                                    String imgSign = Utils.MD5(bt);
                                    // Arguments are token, type code, Base64 image, signature and
                                    // mobile number. The type code is the string "0" followed by
                                    // mType, so 3 gives "03".
                                    mRequest.userIdentityPicUpload2(User.getInstance().getToken(), "0" + mType, img, imgSign,User.getInstance().getMobileNo());

                                }
                            }).start();
                        }else{
                            // Shown when no photo is ready yet.
                            UIControl.showTips(mActivity, "点击加号进行拍照", null);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Given to the child UploadIDFragment. A left click there removes the fragment tagged
     * "upload_fragment".
     */
    private OnTradeListener mOnUploadTradeListener = new OnTradeListener() {
        @Override
        public void onLeftClick() {
            removeFragment("upload_fragment");
        }

        @Override
        public void onRightClick() {

        }

        @Override
        public void onItemClick(String... msg) {

        }
    };

    /**
     * Adds an UploadIDFragment with type 2 into R.id.center_frame under the tag "upload_fragment",
     * the same tag that onLeftClick removes.
     */
    public void showUpload() {

        UploadIDFragment idFragment = new UploadIDFragment();
        Bundle bun = new Bundle();
        bun.putInt("type", 2);
        idFragment.setArguments(bun);
        idFragment.setOnTradeListener(mOnUploadTradeListener);
        addFragment(idFragment, R.id.center_frame, "upload_fragment");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode)
        {
            case REQCAMERA:
                // With null data nothing changes, and any earlier bitmap stays in place.
                if(data==null) {
                    return;
                }else {
                    // UseCameraActivity returns the photo path in the "image_path" extra. If the
                    // extra is absent, no compression starts.
                    String picPath= data.getStringExtra("image_path");
                    if(picPath!=null) {
                        actualImage = new File(picPath);
                        // Compression is subscribed on Schedulers.io and observed on the main
                        // thread, so the bitmap field and the ImageView are updated on the UI
                        // thread.
                        new Compressor(mActivity)
                                .compressToFileAsFlowable(actualImage)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<File>() {
                                    @Override
                                    public void accept(File file) {
                                        compressedImage = file;
                                        // The rotation is read from the compressed file and
                                        // applied to the decoded bitmap.
                                        int degree = ImageUtils.readPictureDegree(compressedImage.getAbsolutePath());
                                        bitmap = BitmapFactory.decodeFile(compressedImage.getAbsolutePath());
                                        bitmap = ImageUtils.rotateBitmap(bitmap, degree);
                                        mIdFront.setImageBitmap(bitmap);
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        // Errors are only printed, so bitmap and the preview keep
                                        // their earlier values.
                                        throwable.printStackTrace();
                                    }
                                });
                    }
                }
                break;
            default:
                // Every other request code, including CAMERA_WITH_DATA, goes to the base class.
                super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Starts the system camera and asks it to write clip_temp.jpg at the root of external storage.
     */
    private void startCapture() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "clip_temp.jpg")));
        startActivityForResult(intent, CAMERA_WITH_DATA);

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

    }

    @Override
    public void success(Model model) {
        // Only this mode type is acted on. For type 2 or 3, nothing happens here.
        if ("UserIdentityPicUpload".equals(model.getModeType())) {
            if (mType == 1) {
                showUpload();
            }
        }
    }

    @Override
    public void failed(String respCode, String respDesc) {
        // Every failure shows the server's description.
        UIControl.showTips(mActivity, respDesc, null);
    }

    /**
     * Builds a file Uri so getBitmap can open the file through the ContentResolver.
     */
    private Uri getImageUri(String path) {
        return Uri.fromFile(new File(path));
    }

    //得到Bitmap
    private Bitmap getBitmap(String path) {
        Uri uri = getImageUri(path);
        InputStream in = null;
        try {
            in = mContentResolver.openInputStream(uri);
            //Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The first pass reads only the width and height, without allocating pixels.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, o);
            // The bounds pass has consumed the stream, so it is closed here and reopened before
            // the full decode.
            in.close();
            int scale = 1;
            if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
                // Rounds log2(longest edge / 1024) to the nearest power of two. For 3000x4000:
                // 1024/4000 = 0.256, log(0.256)/log(0.5) ≈ 1.97, which rounds to 2, so scale is 4
                // and the decode is about 750x1000. Images with no edge above 1024 keep scale 1.
                scale = (int) Math.pow(2, (int) Math.round(Math.log(IMAGE_MAX_SIZE / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
            }
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            in = mContentResolver.openInputStream(uri);
            Bitmap b = BitmapFactory.decodeStream(in, null, o2);
            in.close();
            return b;
        } catch (FileNotFoundException e) {
            // Both error paths show a toast and then fall through to return null.
            Toast.makeText(getActivity(), "file " + path + " not found",
                    Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(getActivity(), "file " + path + " not found",
                    Toast.LENGTH_SHORT).show();
        }
        return null;
    }
}
