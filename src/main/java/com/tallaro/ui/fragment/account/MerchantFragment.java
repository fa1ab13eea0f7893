/*
 * Collects a merchant's name, type, address, licence number and two photos and submits them as one
 * identity request. The type spinner is filled from the GetMerchantTypeList response requested in
 * onCreateView. Each photo comes from UseCameraActivity, is compressed and rotated off the main
 * thread, and is stored in mbitmap1 or mbitmap2 depending on flag. On submit, the chosen type name
 * is mapped back to its mccId and the fields and both photos are checked. The photos are then
 * Base64-encoded with MD5 signatures on a worker thread before MerchantIdentity is sent, and a
 * MerchantIdentity response notifies the trade listener with "0" and closes the fragment.
 */
package com.tallaro.ui.fragment.account;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.bopay.hlb.pay.R;
import com.tallaro.activity.UseCameraActivity;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.MerchantInfo;
import com.tallaro.parser.model.MerchantQry;
import com.tallaro.parser.model.MerchantTypeList;
import com.tallaro.tools.ImageUtils;
import com.tallaro.tools.JsonUtil;
import com.tallaro.tools.ToastUtils;
import com.tallaro.tools.Utils;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MerchantFragment extends BaseFragment implements View.OnClickListener{

    private EditText name;
    private Spinner type;
    private RelativeLayout rl;
    private RelativeLayout containerLayout;
    private RelativeLayout rl3;
    private EditText address, number;
    private ImageView photo;
    private ImageView handphoto;
    private ImageView photo1;
    private ImageView handphoto1;
    private Button account;
    /**
     * Which slot the next capture fills: 1 for the photo/photo1 pair, 2 for the
     * handphoto/handphoto1 pair, 0 before any capture.
     */
    private int flag = 0;
    /**
     * Type names shown by the spinner, in the same order as merchantTypelist, so spinner positions
     * match list indices.
     */
    private List<String> list = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private MerchantInfo merchantInfo;
    private MerchantQry merchantQry;
    private Bitmap bmp;
    /**
     * Text of the spinner's current item; it is mapped to mccId at submit.
     */
    private String merchanttype;
    private List<MerchantTypeList.ResultBeanBean> merchantTypelist;
    private Bitmap bitmap;
    private ContentResolver mContentResolver;
    private final int CAMERA_WITH_DATA = 0x02;//Camera

    private File actualImage;
    private File compressedImage;

    /**
     * Longest side, in pixels, that getBitmap aims for when it chooses a sample size.
     */
    final int IMAGE_MAX_SIZE = 1024;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bun=getArguments();
        mContentResolver = getActivity().getContentResolver();
        // getArguments() must be non-null; each key is optional, and init prefers merchantQry when
        // both are given.
        if (bun.containsKey("merchantInfo")){
            merchantInfo = (MerchantInfo) bun.getSerializable("merchantInfo");
        }
        if (bun.containsKey("AccountFragment")){
            merchantQry = (MerchantQry)bun.getSerializable("AccountFragment");
        }
    }
    /**
     * Captured photos for submission: mbitmap1 for the photo slot (flag 1) and mbitmap2 for the
     * handphoto slot (flag 2). Both must be set before authentication sends anything.
     */
    private Bitmap mbitmap1;
    private Bitmap mbitmap2;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.account_fragment_merchant, null);
        // The type list is requested while the view is created; its response arrives in success()
        // and fills the spinner through showType.
        initData();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {
        name = (EditText) mView.findViewById(R.id.et_name);
        type = (Spinner) mView.findViewById(R.id.sp_type);
        rl = (RelativeLayout) mView.findViewById(R.id.rl_show_pwd);
        containerLayout = (RelativeLayout) mView.findViewById(R.id.container);
        rl3=(RelativeLayout)mView.findViewById(R.id.rl_confirm);
        address = (EditText) mView.findViewById(R.id.et_address);
        number = (EditText) mView.findViewById(R.id.et_number);
        photo = (ImageView) mView.findViewById(R.id.iv_photo);
        handphoto = (ImageView) mView.findViewById(R.id.iv_handphoto);
        photo1 = (ImageView) mView.findViewById(R.id.iv_photo1);
        handphoto1 = (ImageView) mView.findViewById(R.id.iv_handphoto1);
        account = (Button) mView.findViewById(R.id.account_ok);
        // Existing details fill in only name and address here; the type is preselected later in
        // showType, once the list arrives.
        if (merchantQry != null) {
            if (merchantQry.getResultBean() != null) {
                name.setText(merchantQry.getResultBean().getMerchantName());
                address.setText(merchantQry.getResultBean().getMerchantAddres());
            }
        } else if (merchantInfo != null) {
            if(merchantInfo.getResultBean() != null){
                name.setText(merchantInfo.getResultBean().getMerchantName());
                address.setText(merchantInfo.getResultBean().getMerchantAddres());
            }
        }
    }

    @Override
    public void initListener() {
        containerLayout.setOnClickListener(this);
        photo.setOnClickListener(this);
        handphoto.setOnClickListener(this);
        account.setOnClickListener(this);
        photo1.setOnClickListener(this);
        handphoto1.setOnClickListener(this);
        // Only the address field is watched.
        address.addTextChangedListener(textWatcher);
    }
    private TextWatcher textWatcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // This only warns, on each change while the text is 60 characters or longer; it does
            // not cut the text.
            if (s.length() >= 60){
                ToastUtils.showToast(getActivity(),  "不能多于60字符");
            }
        }

        public void afterTextChanged(Editable s) {
        }
    };
    private void initData() {
        mRequest.getMerchantTypeList();

    }

    @Override
    public void setTitle() {
        super.setTitle(R.string.merchant_title);
    }

    @Override
    public void setTips() {

    }
    @Override
    public void success(Model model){
        String modelType=model.getModeType();
        switch (modelType) {
            case "GetMerchantTypeList":
                String json = JsonUtil.parseMapToJson(model.getMap());
                MerchantTypeList merchantTypeList = JsonUtil.parseJsonToBean(json, MerchantTypeList.class);
                showType(merchantTypeList);
                break;
            case "MerchantIdentity":
                UIControl.showTips(mActivity, "提交成功", null);
                // The trade listener is told that the submission finished; the tag removed below
                // must match the one this fragment was added under.
                mOnTradeListener.onItemClick("0");
                removeFragment("merchant_fragment");
                break;
        }
    }
    
    private String mccId;
    private void showType(MerchantTypeList merchantTypeList){
        if (merchantTypeList != null){
            merchantTypelist = merchantTypeList.getResultBean();
            // Each type name is appended to list, so its order mirrors merchantTypelist.
            for(int i=0;i<merchantTypelist.size();i++){
                list.add(merchantTypelist.get(i).getMerchantTypeName());
            }
            adapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_dropdown_item, list);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            type.setAdapter(adapter);
            if (merchantQry != null && merchantQry.getResultBean() != null
                    && merchantQry.getResultBean().getMerchant_Type_Name() != null) {
                // Every match calls setSelection, so if names repeat, the last match is selected.
                for (int i = 0; i < merchantTypelist.size(); i++) {
                    if(merchantQry.getResultBean().getMerchant_Type_Name().equals(merchantTypelist.get(i).getMerchantTypeName())){
                        type.setSelection(i);
                    }
                }
            }
            type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    // Storing the item text rather than its position means submit has to search
                    // merchantTypelist by name to find the mccId.
                    merchanttype = adapterView.getSelectedItem().toString();
                    adapterView.setVisibility(View.VISIBLE);

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    @Override
    public void failed(String respCode, String respMsg){
        // The same fixed message is shown whichever request failed; respMsg is not displayed.
        UIControl.showTips(getActivity(), "提交失败", null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_photo:
                    // The placeholder and its preview both start a new capture for the same slot,
                    // so retaking a photo replaces the earlier bitmap.
                    addPhoto();
                break;
            case R.id.iv_photo1:
                    addPhoto();
                break;
            case R.id.iv_handphoto:
                    addHandPhoto();
                break;
            case R.id.iv_handphoto1:
                    addHandPhoto();
                break;
            case R.id.account_ok:
                // The null check in the loop condition skips the search if the type list never
                // arrived. If several names match, the last one wins; with no match, mccId keeps
                // its previous value, which is null at first.
                for(int i=0;merchantTypelist != null && i<merchantTypelist.size();i++){
                    if(merchantTypelist.get(i).getMerchantTypeName().equals(merchanttype)){
                        mccId=merchantTypelist.get(i).getMccId();
                    }
                }
                String merchantName = name.getText().toString().trim();
                String merchantaddres = address.getText().toString().trim();
                String merchantType = mccId;
                String merchantNumber = number.getText().toString().trim();
                authentication(merchantName, merchantaddres, merchantType, merchantNumber);
                break;

        }
    }

    private void authentication(final String name,final String address ,final String type ,final String number) {
        // Fields are compared after trimming, so input made only of spaces counts as empty; the
        // type is not checked here.
        if ("".equals(name) || "".equals(address)  || "".equals(number)){
            ToastUtils.showToast(getActivity(), "信息不能为空");
        }else if (mbitmap1 == null || mbitmap2 == null){
            ToastUtils.showToast(getActivity(), "照片不能为空");
        }else {
            // request() runs on the main thread; encoding both photos can be slow, so it runs on a
            // new thread and the request is sent from there.
            request();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    byte[] data1 = Utils.bitmap2Bytes(mbitmap1);
                    // Base64.DEFAULT puts line breaks into the output, and the MD5 is taken over
                    // the raw bytes, not the encoded text.
                    String img1 = Base64.encodeToString(data1, Base64.DEFAULT);
                    String imgSign1 = Utils.MD5(data1);

                    byte[] data2 = Utils.bitmap2Bytes(mbitmap2);
                    String img2 = Base64.encodeToString(data2, Base64.DEFAULT);
                    String imgSign2 = Utils.MD5(data2);
                    mRequest.MerchantIdentity(name, address, type, number, img1, imgSign1, img2, imgSign2);
                }
            }).start();
        }
    }

    private void addPhoto() {
        startCapture();
        // flag can be set after startCapture because startActivityForResult returns at once and
        // the result arrives later.
        flag = 1;
    }

    private void addHandPhoto() {
        startCapture();
        flag = 2;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 11 matches the request code used in startCapture. resultCode is not checked; a
            // result is used whenever it carries an image_path extra.
            case 11: {
                if (data != null) {
                    String path = data.getStringExtra("image_path");
                    if (path != null) {
                        actualImage = new File(path);
                        // Compression runs on the io scheduler and the callback on the main
                        // thread, where the views can be touched.
                        new Compressor(mActivity)
                                .compressToFileAsFlowable(actualImage)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<File>() {
                                    @Override
                                    public void accept(File file) {
                                        compressedImage = file;
                                        String destPath = compressedImage.getAbsolutePath();
                                        // The rotation is read from the compressed file, and the
                                        // decoded bitmap is turned by the degree that
                                        // ImageUtils.readPictureDegree reports.
                                        int degree = ImageUtils.readPictureDegree(compressedImage.getAbsolutePath());

                                        Bitmap bitmap = BitmapFactory.decodeFile(destPath);
                                        bitmap = ImageUtils.rotateBitmap(bitmap, degree);

                                        // flag is read when compression finishes, not when the
                                        // capture started, so the bitmap goes to whichever slot
                                        // was tapped last.
                                        setBitmap(bitmap);
                                        if (flag == 1) {
                                            photo1.setImageBitmap(bitmap);
                                            photo1.setVisibility(View.VISIBLE);
                                            // The preview takes the place of the tapped
                                            // placeholder; INVISIBLE keeps the placeholder's
                                            // layout space.
                                            photo.setVisibility(View.INVISIBLE);
                                        } else if (flag == 2) {
                                            handphoto1.setImageBitmap(bitmap);
                                            handphoto1.setVisibility(View.VISIBLE);
                                            handphoto.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        // Compression errors are only printed; the slot stays
                                        // unchanged and no message is shown.
                                        throwable.printStackTrace();
                                    }
                                });
                    }
                }
            }
            break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A flag of 0 stores nothing.
     */
    public void setBitmap(Bitmap bmp) {
        if(this.flag == 1) {
            mbitmap1 = bmp;
        } else if(this.flag == 2) {
            mbitmap2 = bmp;
        }
    }

    private void startCapture() {
        Intent intent = new Intent(getActivity(),UseCameraActivity.class);
        startActivityForResult(intent, 11);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private Uri getImageUri(String path) {
        return Uri.fromFile(new File(path));
    }

    /**
     * Decodes the file at path through the content resolver in two passes, first bounds only and
     * then pixels with a power-of-two sample size. It returns null and shows a toast if the file
     * cannot be opened or read.
     */
    private Bitmap getBitmap(String path) {

        Uri uri = getImageUri(path);
        InputStream in = null;
        try {
            in = mContentResolver.openInputStream(uri);
            //Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
            // allocated; the stream is consumed by this pass, so it is closed and opened again
            // below.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, o);
            in.close();


            int scale = 1;
            if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
                // The exponent is the base-2 log of the longest side over 1024, rounded. For
                // example, with 4000×3000: 1024/4000 = 0.256, log(0.256)/log(0.5) ≈ 1.97, which
                // rounds to 2, so scale = 4.
                scale = (int)Math.pow(2, (int) Math.round(Math.log(IMAGE_MAX_SIZE /
                        (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
            }
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            in = mContentResolver.openInputStream(uri);
            // With scale 4 the decode comes out at about 1000×750; scale stays 1 when both sides
            // are at most 1024.
            Bitmap b = BitmapFactory.decodeStream(in, null, o2);
            in.close();

            return b;
        } catch (FileNotFoundException e) {
            // Both errors show the same "not found" message.
            Toast.makeText(getActivity(), "file " + path + " not found",
                    Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(getActivity(), "file " + path + " not found",
                    Toast.LENGTH_SHORT).show();
        }
        return null;
    }
}
