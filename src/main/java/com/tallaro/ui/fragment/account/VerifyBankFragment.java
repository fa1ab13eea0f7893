/*
 * Collects a bank card number, the cardholder's name, ID number and phone, plus a camera photo of
 * the card front, and submits them for verification with mRequest.bankCardAuthent. The card number
 * can be prefilled from the "cardNo" argument. startCapture has the camera write clip_temp.jpg on
 * external storage; onActivityResult compresses that file off the main thread and keeps the result
 * in compressedImage, which submit() requires. submit() checks the fields in a fixed order, stops
 * at the first failure with a toast, and then encodes the image on a background thread. success()
 * shows the server message and, on "0000", tells mOnBankVerifyListener. Digits typed into the name
 * field are removed as the user types.
 */
package com.tallaro.ui.fragment.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.tools.IDCardUtil;
import com.tallaro.tools.ToastUtils;
import com.tallaro.tools.Utils;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.fragment.swipe.OnBankVerifyListener;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 银行卡认证
 */
public class VerifyBankFragment extends BaseFragment implements View.OnClickListener {


    private String cardNo;
    private EditText mEtCardNumber;
    private EditText mEtName, mEtIdNumber, mEtPhone;
    private ImageView mImgPositivePhoto;
    private Button mBtnSubmit;


    private OnBankVerifyListener mOnBankVerifyListener;

    private File compressedImage;
    private File actualImage;


    /**
     * Request code for the camera intent; onActivityResult only acts on results carrying it.
     */
    private final int CAMERA_WITH_DATA = 2;
    private Bitmap bmp = null;
    private String fromFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("cardNo")) {
                cardNo = bundle.getString("cardNo");
            }
            if (bundle.containsKey("fromFragment")) {
                fromFragment = bundle.getString("fromFragment");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.verify_bankcard_fragment, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    public void setOnBankVerifyListener(OnBankVerifyListener onBankVerifyListener) {
        this.mOnBankVerifyListener = onBankVerifyListener;
    }

    @Override
    public void init() {
        mEtCardNumber = (EditText) mView.findViewById(R.id.card_tv_num_input);
        mEtName = (EditText) mView.findViewById(R.id.card_tv_name_input);
        mEtIdNumber = (EditText) mView.findViewById(R.id.card_tv_idnumber_input);
        mEtPhone = (EditText) mView.findViewById(R.id.card_tv_phone_input);
        mImgPositivePhoto = (ImageView) mView.findViewById(R.id.card_img_positive_photo);
        mBtnSubmit = (Button) mView.findViewById(R.id.card_btn_submit);
        mEtCardNumber.setText(cardNo);

        // initListener adds mWatcher to this same field, so both watchers run on each edit.
        mEtName.addTextChangedListener(Utils.FilterNumber(mEtName));
    }

    @Override
    public void initListener() {
        mImgPositivePhoto.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        mEtName.addTextChangedListener(mWatcher);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_img_positive_photo://拍照
                startCapture();
                break;
            case R.id.card_btn_submit:
                // Quick repeated taps are ignored, so one tap burst sends a single verification
                // request.
                if (!Utils.isFastDoubleClick()) {
                    submit();
                }
                break;
        }
    }

    private void submit() {
        final String cardNumber = mEtCardNumber.getText().toString().trim();
        final String name = mEtName.getText().toString().trim();
        // Spaces are removed and letters uppercased, so a trailing lowercase x reaches
        // IDCardUtil.isIDCard as X.
        final String idNumber = mEtIdNumber.getText().toString().replaceAll(" ", "").toUpperCase().trim();
        final String phone = mEtPhone.getText().toString().trim();

        if (TextUtils.isEmpty(cardNumber)) {
            ToastUtils.showToast(mActivity, R.string.bank_empty);
            return;
        }

        // Lengths from 16 to 30 inclusive pass: 15 characters fails, 19 passes. Only the ends are
        // trimmed, so inner spaces count toward the length and no digit check is made here.
        if (cardNumber.length() > 30 || cardNumber.length() < 16) {
            ToastUtils.showToast(mActivity, R.string.bank_format_error);
            return;
        }

        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(mActivity, R.string.name_not_empty);
            return;
        }

        if (TextUtils.isEmpty(idNumber)) {
            ToastUtils.showToast(mActivity, R.string.idnumber_error);
            return;
        } else {
            if (!IDCardUtil.isIDCard(idNumber)) {
                ToastUtils.showToast(mActivity, R.string.perfectinfo_ids_error);
                return;
            }
        }

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(mActivity, "手机号不能为空");
            return;
        } else {
            if (!Utils.isPhoneNumberValid(phone)) {
                ToastUtils.showToast(mActivity, "手机号格式不正确");
                return;
            }
        }

        // compressedImage is set only by the compression callback, so a photo taken but still
        // compressing cannot be submitted yet.
        if (compressedImage == null) {
            ToastUtils.showToast(mActivity, "请拍银行卡正面照");
            return;
        }

        // request() is called on the main thread before the worker thread starts using mRequest.
        request();

        // Decoding and Base64 encoding run on a new thread so the main thread is not held up; the
        // request is sent from that thread and bmp is overwritten on each submit.
        new Thread(new Runnable() {
            @Override
            public void run() {
                bmp = BitmapFactory.decodeFile(compressedImage.getAbsolutePath());
                byte[] data = Utils.bitmap2Bytes(bmp);
                String img = Base64.encodeToString(data, Base64.DEFAULT);
                mRequest.bankCardAuthent(name, idNumber, cardNumber, phone, img);
            }
        }).start();


    }

    private void startCapture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full-size image to this file; onActivityResult reads the same
        // path back, so the two paths must stay identical.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "clip_temp.jpg")));
        startActivityForResult(intent, CAMERA_WITH_DATA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CAMERA_WITH_DATA:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        actualImage = new File(Environment.getExternalStorageDirectory() + "/clip_temp.jpg");
                        Compressor compressor = new Compressor(mActivity);
                        // Compression runs on the io scheduler and delivers on the main thread so
                        // the ImageView can be updated in accept. On error only a stack trace is
                        // printed and compressedImage keeps its earlier value, null or a previous
                        // photo.
                        compressor.compressToFileAsFlowable(actualImage)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<File>() {
                                    @Override
                                    public void accept(File file) {
                                        compressedImage = file;
                                        mImgPositivePhoto.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        throwable.printStackTrace();
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The preview is decoded from the compressed file once compression completes.
                    // Submit is enabled before compression completes; submit() still blocks until
                    // compressedImage is set.
                    mBtnSubmit.setEnabled(true);
                }
                break;

        }
    }


    @Override
    public void setTitle() {
        super.setTitle(R.string.bank_verify);
    }

    @Override
    public void setTips() {
    }

    @Override
    public void success(Model model) {
        if ("BankCardAuthent".equals(model.getModeType())) {
            Map<String, String> map = (Map<String, String>) model.getMap().get("result");
            if (map != null) {
                // On "0000" this fragment is removed and the listener is told true; any other code
                // removes the "swingcard_fragment" fragment instead and this one stays.
                // setOnBankVerifyListener must have been called before a "0000" reply, since the
                // listener is used without a null check.
                if ("0000".equals(map.get("resultCode"))) {
                    removeFragment("VerifyBankFragment");
                    UIControl.showTips(mActivity, map.get("message"), null);
                    mOnBankVerifyListener.BankVerifySuccess(true);
                } else {
                    removeFragment("swingcard_fragment");
                    UIControl.showTips(mActivity, map.get("message"), null);
                }
            }
        }
    }

    @Override
    public void failed(String respCode, String respDesc) {
        // Request failures show the server description and leave the form as it was.
        UIControl.showTips(mActivity, respDesc, null);
    }

    /**
     * Strips digits from the name field. Because setText fires the watcher again, an edit loops
     * until the text stops changing.
     */
    private TextWatcher mWatcher = new TextWatcher() {
        String beforeStr;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Snapshot taken before each edit, compared against the result in afterTextChanged.
            beforeStr = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String etStr = mEtName.getText().toString();
            // Tracing typing "张3": before "张", after "张3", they differ, so setText("张"); that
            // fires again with before "张3", after "张", which differ, so setText("张") once more;
            // then before and after are both "张", so this branch only moves the cursor to the end
            // and the loop stops.
            if (beforeStr.equals(etStr)) {
                mEtName.setSelection(etStr.length());
            } else {
                String regex = "[0-9]+";
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(etStr);
                // Each run of digits is removed wherever it occurs; for "a12b3" the run "12" goes
                // first, then "3", leaving "ab". A run holds only digits, so using it as a regex
                // matches it literally.
                while (matcher.find()) {
                    String target = matcher.group();
                    etStr = etStr.replaceAll(target, "");
                }
                mEtName.setText(etStr);
            }
        }
    };
}
