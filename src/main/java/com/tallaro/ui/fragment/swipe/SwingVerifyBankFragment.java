/*
 * Verifies a bank card by sending the card number from the arguments together with the holder's
 * name, ID number, phone and a photo of the card front. Tapping the image starts the camera, which
 * writes to clip_temp.jpg on external storage; onActivityResult compresses that file off the main
 * thread, shows it and keeps the result in compressedImage. submit validates the fields, then
 * encodes the compressed photo as Base64 on a worker thread and sends the request. success reports
 * "0000" to mOnTradeListener and otherwise removes the swipe fragment and shows the message, and
 * onDestroy makes the swipe fragment visible again unless authentication succeeded.
 */
package com.tallaro.ui.fragment.swipe;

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
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.BankAuthent;
import com.tallaro.tools.IDCardUtil;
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
import java.util.HashMap;
import java.util.regex.Matcher;

/**
 * 银行卡验证
 */
public class SwingVerifyBankFragment extends BaseFragment implements View.OnClickListener {
    private TextView mtvCardNumber;
    private EditText mEtName;
    private EditText mEtIdNumber;
    private EditText mEtPhone;
    private ImageView mImgPositivePhoto;
    private Button mBtnSubmit;
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult.
     */
    private final int CAMERA_WITH_DATA = 2;
    private String fromFragment;
    /**
     * Set only after a "0000" result; onDestroy reads it to decide whether to hand visibility back
     * to the swipe-card fragment.
     */
    private boolean isBankAuthent;
    public SwingVerifyBankFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("cardNo")) {
                cardNo = arguments.getString("cardNo");
            }
            if (arguments.containsKey("fromFragment")) {
                fromFragment = arguments.getString("fromFragment");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.swing_verify_bankcard_fragment, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {
        mtvCardNumber = (TextView) mView.findViewById(R.id.card_tv_num_input);
        mEtName = (EditText) mView.findViewById(R.id.card_tv_name_input);
        mEtIdNumber = (EditText) mView.findViewById(R.id.card_tv_idnumber_input);
        mEtPhone = (EditText) mView.findViewById(R.id.card_tv_phone_input);
        mImgPositivePhoto = (ImageView) mView.findViewById(R.id.card_img_positive_photo);
        mBtnSubmit = (Button) mView.findViewById(R.id.card_btn_submit);
        // 填充卡号
        mtvCardNumber.setText(cardNo);
        // The name field gets this filter here and also mWatcher in initListener, so both run on
        // each edit.
        mEtName.addTextChangedListener(Utils.FilterNumber(mEtName));
    }

    private String cardNo;

    @Override
    public void initListener() {
        mImgPositivePhoto.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        mEtName.addTextChangedListener(mWatcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_img_positive_photo:
                startCapture();
                break;
            case R.id.card_btn_submit:
                if (!Utils.isFastDoubleClick())
                    submit();
                break;
        }
    }

    private void submit() {
        final String cardNumber = mtvCardNumber.getText().toString();
        final String name = mEtName.getText().toString();
        // Spaces are removed and letters uppercased before the ID check, so grouped digits or
        // lowercase letters are checked and sent in one form.
        final String idNumber = mEtIdNumber.getText().toString().replaceAll(" ", "").toUpperCase();
        final String phone = mEtPhone.getText().toString();
        if (TextUtils.isEmpty(cardNumber))
            ToastUtils.showToast(mActivity, R.string.bank_empty);
        else if (30 < cardNumber.length() && cardNumber.length() < 16)
            ToastUtils.showToast(mActivity, R.string.bank_format_error);
        else if (TextUtils.isEmpty(name))
            ToastUtils.showToast(mActivity, R.string.name_not_empty);
        else if (TextUtils.isEmpty(idNumber))
            ToastUtils.showToast(mActivity, R.string.idnumber_error);
        else if (!IDCardUtil.isIDCard(idNumber))
            ToastUtils.showToast(mActivity, R.string.perfectinfo_ids_error);
        else if (TextUtils.isEmpty(phone))
            ToastUtils.showToast(mActivity, "手机号不能为空");
        else if (!Utils.isPhoneNumberValid(phone))
            ToastUtils.showToast(mActivity,"手机号格式不正确");
        else if (compressedImage == null)
            ToastUtils.showToast(mActivity,"请拍银行卡正面照");
        else {
            // request() is called on the main thread before the work moves to the background.
            request();
            // Decoding and Base64 encoding the photo run on a plain thread, which also makes the
            // bankCardAuthent call from off the main thread; the inputs are final so the thread
            // can capture them.
            new Thread() {
                public void run() {
                    bmp = BitmapFactory.decodeFile(compressedImage.getAbsolutePath());
                    String img = Base64.encodeToString(Utils.bitmap2Bytes(bmp), Base64.DEFAULT);
                    mRequest.bankCardAuthent(name, idNumber, cardNumber, phone, img);
                }
            }.start();
        }
    }

    //拍照
    private void startCapture() {
        Intent startPhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes its full-size picture to this fixed path; onActivityResult ignores the
        // returned Intent and reads the file back from here.
        startPhoto.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "clip_temp.jpg")));
        startActivityForResult(startPhoto, CAMERA_WITH_DATA);//采用ForResult打开
    }


    private File actualImage;
    /**
     * Set by the compression callback; submit refuses to send until it is non-null.
     */
    private File compressedImage;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CAMERA_WITH_DATA:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // Same path handed to the camera in startCapture.
                        actualImage = new File(Environment.getExternalStorageDirectory() + "/clip_temp.jpg");
                        // Compression runs on the io scheduler and the callbacks on the main
                        // thread, so the ImageView can be updated inside accept. Both the success
                        // and the error callback delete the uncompressed file, so the temporary
                        // photo is removed after either outcome.
                        new Compressor(mActivity)
                                .compressToFileAsFlowable(actualImage)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<File>() {
                                    @Override
                                    public void accept(File file) {
                                        compressedImage = file;
                                        mImgPositivePhoto.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                                        actualImage.delete();
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        throwable.printStackTrace();
                                        actualImage.delete();
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs as soon as the camera returns, before compression finishes, so a quick
                    // tap on submit can still hit the missing-photo toast.
                    mBtnSubmit.setEnabled(true);
                }
                break;
            default:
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
        // The model's map is turned into JSON and read back as BankAuthent, so its keys must match
        // that class's fields.
        HashMap<String, Object> map = model.getMap();
        String json = JsonUtil.parseMapToJson(map);
        if ("BankCardAuthent".equals(model.getModeType())) {
            BankAuthent bankAutent = JsonUtil.parseJsonToBean(json, BankAuthent.class);
            if (bankAutent != null) {
                // This fragment is removed whenever a result is parsed, whether it passed or not.
                removeFragment("SwingVerifyBankFragment");
                if (!"0000".equals(bankAutent.getResult().getResultCode())) {
                    // On refusal the swipe-card fragment is removed too, so the user leaves the
                    // whole flow and sees the returned message.
                    removeFragment("swingcard_fragment");
                    UIControl.showTips(mActivity, bankAutent.getResult().getMessage(), null);
                } else {
                    isBankAuthent = true;
                    if (mOnTradeListener != null) {
                        mOnTradeListener.onItemClick("0000");
                    }
                }
            }
        }
    }

    @Override
    public void failed(String respCode, String respDesc) {
        // Unlike success, a failed request leaves this fragment in place so the user can submit
        // again.
        UIControl.showTips(mActivity, respDesc, null);
    }

    private Bitmap bmp = null;
    /**
     * Same digit stripping as in SwingCardinfoFragment: setText on the cleaned text re-enters the
     * watcher, and that nested pass sees unchanged text and moves the cursor to the end.
     */
    private TextWatcher mWatcher = new TextWatcher() {
        String beforeStr;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeStr = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {
            String etStr = mEtName.getText().toString();
            if (beforeStr.equals(etStr)) {
                mEtName.setSelection(etStr.length());
            } else {
                String regex = "[0-9]+";
                java.util.regex.Pattern pattern = java.util.regex.Pattern.compile(regex);
                Matcher matcher = pattern.matcher(etStr);
                // The matcher walks the text as it was before removal, and each run it finds is
                // then deleted from etStr, so "Wang5 8" loses "5" and "8".
                while (matcher.find()) {
                    etStr = etStr.replaceAll(matcher.group(), "");
                }
                mEtName.setText(etStr);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When the fragment goes away without a "0000" result, the swipe-card fragment found by
        // its tag is marked visible again; if no fragment has that tag nothing happens.
        if (!isBankAuthent){
            SwingCardFragment swingCardFragment = (SwingCardFragment) mFragmentManager.findFragmentByTag("swingcard_fragment");
            if(swingCardFragment!=null)
                swingCardFragment.setUserVisibleHint(true);
        }
    }


}
