/*
 * Handles the same take, compress and upload cycle as UploadFragment, chained across the ID upload
 * steps by mType. Each instance keeps its own bitmap, filled by the compression callback after
 * UseCameraActivity returns and read by the upload thread. success moves the chain forward. Type 1
 * stacks a type 2 fragment into R.id.perfectinfo_container, and type 2 stacks a type 3 fragment
 * into R.id.center_frame. Type 3 asks for a user info refresh and removes the stacked screens by
 * tag. All upload steps are added under the tag "upload_fragment".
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

public class UploadIDFragment extends BaseFragment {
    /**
     * Step number from the "type" argument. It picks the title, the button text and, for 3, the
     * reverse-side images. It is sent as "0" plus mType, for example "02".
     */
    private int mType = -1;
    private ImageView mUploadIcon = null;
    private Button mUploadBtn = null;
    private RelativeLayout mContainer = null;

    private Resources mRes = null;
    private ImageView mIdFront = null;
    private ImageView mIdExample = null;
    private ImageView mIdPhoto = null;
    private ContentResolver mContentResolver;
    /**
     * Used only by startCapture. onActivityResult has no case for 2, so that result goes to the
     * superclass.
     */
    private final int CAMERA_WITH_DATA = 2;
    /**
     * Longest edge in pixels that getBitmap aims for.
     */
    final int IMAGE_MAX_SIZE = 1024 ;
    private File actualImage;
    private File compressedImage;
    /**
     * Processed photo, null until the compression callback runs. The upload button checks it
     * first.
     */
    private Bitmap bitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getBitmap depends on this resolver being set.
        mContentResolver = getActivity().getContentResolver();
        // A missing "type" key gives 0, which matches no step.
        mType = (int) getArguments().getInt("type");
        mRes = getActivity().getResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in mView for the lookups in init. The layout differs from UploadFragment's.
        mView = inflater.inflate(R.layout.trade_fragment_uploadid, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {

        mContainer = (RelativeLayout) mView.findViewById(R.id.upload_container);
        mUploadIcon = (ImageView) mView.findViewById(R.id.upload_photo);
        mIdFront = (ImageView) mView.findViewById(R.id.upload_photo_id);
        mUploadBtn = (Button) mView.findViewById(R.id.upload_btn);
        mIdExample = (ImageView) mView.findViewById(R.id.upload_id_example);
        // Uses the same id as mIdFront, so both fields refer to one view. In type 3 the reverse
        // background and the photo preview are set on that view.
        mIdPhoto = (ImageView) mView.findViewById(R.id.upload_photo_id);
    }

    @Override
    public void initListener() {
        // A null listener still makes the container clickable, so taps on blank space are
        // consumed.
        mContainer.setOnClickListener(null);
        mUploadIcon.setOnClickListener(mOnClickListener);
        mUploadBtn.setOnClickListener(mOnClickListener);
    }

    @Override
    public void setTitle() {
        // Fallback title for an unmatched mType such as 0.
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
                // Only type 3 swaps the example and placeholder for reverse-side drawables. Other
                // types keep the layout's images.
                mIdExample.setBackgroundResource(R.drawable.account_reverse_sample);
                mIdPhoto.setBackgroundResource(R.drawable.account_reverse);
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
                case R.id.upload_photo:
                    Intent intent = new Intent(getActivity(), UseCameraActivity.class);
                    // Uses the literal 11, which must match the case in onActivityResult.
                    startActivityForResult(intent, 11);
                    break;
                case R.id.upload_btn:
                    // bitmap is set only after a successful compression, so a missing photo shows
                    // the tip instead.
                    if(bitmap!=null) {
                        // Called on the UI thread before the worker thread starts.
                        request();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // This runs on the new thread, so encoding and hashing stay off
                                // the UI thread.
                                byte[] bt = Utils.bitmap2Bytes(bitmap);    //图片二进制流

                                String img = Base64.encodeToString(bt, Base64.DEFAULT);        //二进制流转换为BASE64
                                // The hash is computed from the raw bytes, not from the Base64
                                // string.
                                String imgSign = Utils.MD5(bt);
                                // Sends token, type code, Base64 image, signature and mobile
                                // number. The code for type 2 is "02".
                                mRequest.userIdentityPicUpload2(User.getInstance().getToken(), "0" + mType, img, imgSign, User.getInstance().getMobileNo());
                            }
                        }).start();
                    }else{
                        UIControl.showTips(mActivity, "点击加号进行拍照", null);
                    }
                    break;
            }
        }
    };

    private OnTradeListener mOnUploadTradeListener = new OnTradeListener() {
        @Override
        public void onLeftClick() {
            // Removes whatever is registered under "upload_fragment", a tag shared by every step.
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
     * Starts step two with type 2 inside R.id.perfectinfo_container, a different container from
     * the one UploadFragment.showUpload uses.
     */
    public void showUpload() {

        UploadIDFragment idFragment = new UploadIDFragment();
        Bundle bun = new Bundle();
        bun.putInt("type", 2);
        idFragment.setArguments(bun);
        idFragment.setOnTradeListener(mOnUploadTradeListener);
        addFragment(idFragment, R.id.perfectinfo_container, "upload_fragment");

    }

    /**
     * Starts step three with type 3 inside R.id.center_frame, under the same shared tag.
     */
    public void showUploadOpposite() {

        UploadIDFragment idFragment = new UploadIDFragment();
        Bundle bun = new Bundle();
        bun.putInt("type", 3);
        idFragment.setArguments(bun);
        idFragment.setOnTradeListener(mOnUploadTradeListener);
        addFragment(idFragment, R.id.center_frame, "upload_fragment");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode)
        {
            case 11:
                // A cancelled capture may return null data, which leaves the current bitmap
                // untouched.
                if(data==null) {
                    return;
                }else {
                    // The photo path returned by UseCameraActivity. If it is absent, nothing is
                    // compressed.
                    String picPath= data.getStringExtra("image_path");
                    if(picPath!=null) {
                        actualImage = new File(picPath);
                        // Compresses on Schedulers.io and delivers on the main thread, where the
                        // bitmap field and the preview are updated.
                        new Compressor(mActivity)
                                .compressToFileAsFlowable(actualImage)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<File>() {
                                    @Override
                                    public void accept(File file) {
                                        compressedImage = file;
                                        // The rotation is read from the compressed file and
                                        // applied after decoding.
                                        int degree = ImageUtils.readPictureDegree(compressedImage.getAbsolutePath());
                                        bitmap = BitmapFactory.decodeFile(compressedImage.getAbsolutePath());
                                        bitmap = ImageUtils.rotateBitmap(bitmap, degree);
                                        mIdFront.setImageBitmap(bitmap);
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        // Failures are only printed, so earlier results stay.
                                        throwable.printStackTrace();
                                    }
                                });
                    }
                }
                break;
            default:
                // All other request codes go to the base class.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void startCapture() {

        // Targets clip_temp.jpg at the root of external storage with request code
        // CAMERA_WITH_DATA.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "clip_temp.jpg")));
        startActivityForResult(intent, CAMERA_WITH_DATA);

    }

    @Override
    public void success(Model model) {
        // Only responses of this mode type move the chain forward. Any other response is ignored
        // here.
        if ("UserIdentityPicUpload".equals(model.getModeType())) {
            if (mType == 1) {
                showUpload();
            } else if (mType == 2) {
                showUploadOpposite();
            } else if (mType == 3) {
                // Asks the server for fresh user info once the last side is uploaded. Its response
                // has a different mode type, so this branch does not run again for it.
                mRequest.userInfoQuery(User.getInstance().getToken(), User.getInstance().getMobileNo());

                // Called three times with the same tag, matching the up to three upload steps that
                // share it. After that, the screens tagged perfect info, information and autonym
                // pass are removed.
                removeFragment("upload_fragment");
                removeFragment("upload_fragment");
                removeFragment("upload_fragment");
                removeFragment("perfect_infofragment");
                removeFragment("information_fragment");
                removeFragment("fragment_autonympass");
            }
        }
    }

    @Override
    public void failed(String respCode, String respDesc) {
        // Shows the server's description for every failure.
        UIControl.showTips(mActivity, respDesc, null);
    }

    /**
     * Gives getBitmap a file Uri to open through the ContentResolver.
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
            // The first decode reads only the dimensions.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, o);
            // The bounds pass has consumed the stream, so it is reopened for the real decode.
            in.close();
            int scale = 1;
            if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
                // Picks the power of two nearest to longest edge / 1024. For 1500x1200: 1024/1500
                // ≈ 0.683, log(0.683)/log(0.5) ≈ 0.55, which rounds to 1, giving scale 2 and a
                // decode of about 750x600.
                scale = (int) Math.pow(2, (int) Math.round(Math.log(IMAGE_MAX_SIZE / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
            }
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            in = mContentResolver.openInputStream(uri);
            Bitmap b = BitmapFactory.decodeStream(in, null, o2);
            in.close();
            return b;
        } catch (FileNotFoundException e) {
            // Both exceptions show a toast and lead to the final return null.
            Toast.makeText(getActivity(), "file " + path + " not found",
                    Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(getActivity(), "file " + path + " not found",
                    Toast.LENGTH_SHORT).show();
        }
        return null;
    }
}
