/*
 * Lets the user replace their profile picture, either from the gallery through ImageUtils or with
 * the camera through PhotoGraphPic. Both helpers report to the one mOnPhotographListener, which
 * decodes the returned file, shows it, Base64-encodes it and uploads it with the user's token and
 * mobile number. The type field records which helper started the flow, so onActivityResult hands
 * the result back to that same helper. setPhoto has to be called before init for the current
 * picture to appear. The parent's mOnTradeListener gets the file path after a successful upload
 * and "1" when the view is destroyed.
 */
package com.tallaro.ui.fragment.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bopay.hlb.pay.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.User;
import com.tallaro.parser.model.UserHeadPic;
import com.tallaro.tools.ImageUtils;
import com.tallaro.tools.PhotoGraphPic;
import com.tallaro.tools.Utils;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.itf.account.OnPhotographListener;

import java.io.File;
import java.util.Map;

/**
 * 我的界面-上传头像
 * 
 */

public class UploadMyPhotoFragment extends BaseFragment implements
		View.OnClickListener {
	private static final String UPLOAD_SUCCESS = "1004";
	private static final String UPLOAD_FAIL = "1005";
	ImageUtils mImageUtils;
	private File file;
	private PhotoGraphPic mPhotoGraph = null;
	/**
	 * Stays 0 until a row is tapped; 1 means the gallery helper and 2 means the camera helper, and
	 * onActivityResult ignores every result while it is still 0.
	 */
	int type = 0;
	private Bitmap bmp;
	private ImageView mImgMyphoto;
	
	private RelativeLayout mRelGallery;
	/*
	 * 拍照
	 */
	private RelativeLayout mRelTakePhoto;
	private UserHeadPic mUserHeadPic;
	private Bitmap bitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_uploadmyphoto, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void setTips() {

	}

	@Override
	public void init() {
		mImageUtils = new ImageUtils(getActivity());
		mPhotoGraph = new PhotoGraphPic(getActivity());
		mPhotoGraph.setFragment(this);
		mImageUtils.setFragment(this);
		mImgMyphoto = (ImageView) mView.findViewById(R.id.myphoto_img_photo);
		mRelGallery = (RelativeLayout) mView.findViewById(R.id.myphoto_rel_gallery);
		mRelTakePhoto = (RelativeLayout) mView.findViewById(R.id.myphoto_rel_takephoto);
		// The current picture is shown only when setPhoto supplied a non-empty URL. A bitmap
		// passed with it is shown instead of loading the URL; otherwise the layout's own image
		// stays.
		if(mUserHeadPic!=null&&!TextUtils.isEmpty(mUserHeadPic.getHeadPic())){
			if(bitmap!=null){
				mImgMyphoto.setImageBitmap(bitmap);
			}else{
				ImageLoader.getInstance().displayImage(
						mUserHeadPic.getHeadPic(), mImgMyphoto);
			}
		}
	}

	/**
	 * Only stores the values; init reads them, so a call made after init changes nothing on
	 * screen.
	 */
	public void setPhoto(UserHeadPic mUserHeadPic,Bitmap bitmap) {
		this.mUserHeadPic = mUserHeadPic;
		this.bitmap = bitmap;
	}
	
	@Override
	public void initListener() {
		mRelGallery.setOnClickListener(this);
		mRelTakePhoto.setOnClickListener(this);
		mPhotoGraph.setOnPhotographListener(mOnPhotographListener);
		mImageUtils.setOnPhotographListener(mOnPhotographListener);
	}

	/**
	 * Shared by both helpers, so gallery and camera picks take the same upload path; file is kept
	 * for success() to report.
	 */
	private OnPhotographListener mOnPhotographListener = new OnPhotographListener() {

		@Override
		public void onSuccess(File f, Bitmap mBitmap) {
			file = f;
			try {
				// The image is decoded again from the file's path. If decoding fails, bmp is null:
				// the view is cleared and no upload is sent.
				bmp = BitmapFactory.decodeFile(f.getAbsolutePath());
				mImgMyphoto.setImageBitmap(bmp);
				if (bmp != null) {
					byte[] data = Utils.bitmap2Bytes(bmp);
					String img = Base64.encodeToString(data, Base64.DEFAULT);
					Utils.MD5(data);
					// request() runs before mRequest is used, the same order VerifyBankFragment
					// follows.
					request();
					mRequest.userPicUpload(User.getInstance().getToken(), img,
							User.getInstance().getMobileNo());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks stop here, so a helper only ever sees RESULT_OK results.
		if (resultCode == Activity.RESULT_OK) {
			if (type == 1) {
				mImageUtils.onActivityResult(requestCode, resultCode, data);
			} else if (type == 2) {
				mPhotoGraph.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	@Override
	public void setTitle() {
		super.setTitle(R.string.myphoto_title);
	}

	@Override
	public void success(Model model) {
		if ("UserHeadPicUpload".equals(model.getModeType())) {
			Map<String, String> map = (Map<String, String>) model.getMap().get(
					"result");
			// Result codes other than these two are dropped without a message; file is set by
			// onSuccess before any upload, so it is filled in here.
			if (map.get("resultCode").equals(UPLOAD_SUCCESS)) {
				if (mOnTradeListener != null) {
					mOnTradeListener.onItemClick(file.getAbsolutePath());
				}
			} else if (map.get("resultCode").equals(UPLOAD_FAIL)) {
				Toast.makeText(mActivity, "上传图像失败，请重新上传", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	@Override
	public void failed(String respCode, String respDesc) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myphoto_rel_gallery:// 从相册中选取
			type = 1;
			mImageUtils.takeOrChoosePhoto(mActivity, 3024);
			break;
		case R.id.myphoto_rel_takephoto:// 拍照
			type = 2;
			mPhotoGraph.takePicture();
			break;
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mOnTradeListener != null) {
			// Sent on every teardown, including after the file path was already reported by
			// success().
			mOnTradeListener.onItemClick("1");
		}
	}
}
