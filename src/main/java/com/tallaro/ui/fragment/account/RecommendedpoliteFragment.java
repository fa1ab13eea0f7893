/*
 * Shows a referral screen with a background image loaded from bgurl and an image generated from
 * url, plus buttons to share the link or save a screenshot to the gallery. The arguments url,
 * bgurl and type are read in onCreate, before the view is built, and type chooses the title and
 * the share texts. Screen brightness is read and forced to 255 in onCreate, and the saved level is
 * written back in onPause.
 */
package com.tallaro.ui.fragment.account;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.media.UMImage;
import com.tallaro.parser.itf.Model;
import com.tallaro.tools.DimmingUtils;
import com.tallaro.tools.ScreenShot;
import com.tallaro.tools.Utils;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.fragment.share.ShareDialg;

public class RecommendedpoliteFragment extends BaseFragment implements
        OnClickListener {

    private ImageView bgimg;
    /**
     * Brightness level read before forcing full brightness; onPause restores it.
     */
    private int brightness;
    Bitmap bitmap = null;
    private ImageView mImgCode;
    private TextView mTvShare;
    private TextView mTvSave;
    private String fileName;
    private Bitmap bmp;
    private String url;
    private String bgurl;
    private String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saves the current level first so onPause can put it back, then sets 255, the top of the
        // brightness range.
        brightness = DimmingUtils.getScreenBrightness(mActivity);
        DimmingUtils.setBrightness(mActivity, 255);
        Bundle bun = getArguments();
        // Each key is read only if present, so a missing key leaves its field null; a null type
        // later means no title is set.
        if (bun != null) {
            if (bun.containsKey("url")) {
                url = bun.getString("url");
            }
            if (bun.containsKey("bgurl")) {
                bgurl = bun.getString("bgurl");
            }
            if (bun.containsKey("type")) {
                type = bun.getString("type");
            }
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_recommendedpolipe, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {
        mImgCode = (ImageView) mView.findViewById(R.id.recommendedplite_img_code);
        mTvShare = (TextView) mView.findViewById(R.id.recommendedplite_tv_share);
        mTvSave = (TextView) mView.findViewById(R.id.recommendedplite_tv_save);
        bgimg = (ImageView) mView.findViewById(R.id.bgimg);
        // Passes the recommendedpolite drawable through getOptions as the fallback image while
        // bgurl loads.
        ImageLoader.getInstance().displayImage(bgurl, bgimg, getOptions(R.drawable.recommendedpolite));
        try {
            // An empty or null url leaves the code image blank; generation errors are caught and
            // only logged, so the screen still opens.
            if (!TextUtils.isEmpty(url)) {
                bitmap = Utils.generateBitmap(url, 240, 240);
                mImgCode.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListener() {
        mTvShare.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
        onWindowFocusChanged(true);
    }

    @Override
    public void setTitle() {
        // The type "ll_share" picks account_recommendedpolite; any other non-null value picks
        // account_recommended_users.
        if (type != null) {
            if ("ll_share".equals(type)) {
                super.setTitle(R.string.account_recommendedpolite);
            } else {
                super.setTitle(R.string.account_recommended_users);
            }
        }
    }

    @Override
    public void setTips() {
    }

    @Override
    public void success(Model model) {

    }

    @Override
    public void failed(String respCode, String respDesc) {

    }

    @Override
    public void onClick(View v) {
        // The screenshot is taken on every click, including share, but only the save branch uses
        // bmp.
        bmp = ScreenShot.takeScreenShot(mActivity);
        switch (v.getId()) {
            case R.id.recommendedplite_tv_share:
                UMImage image = new UMImage(mActivity, R.drawable.share_icon);
                ShareDialg shareDialg = null;
                if ("ll_share".equals(type)) {
                    // The shared link is url with "&model=2" appended in both branches; only the
                    // text and title strings differ between the two types.
                    shareDialg = new ShareDialg(getActivity(), mRes.getString(R.string.submarking_share_text), url + "&model=2", mRes.getString(R.string.submarking_share_title), image);
                } else {
                    shareDialg = new ShareDialg(getActivity(), mRes.getString(R.string.recommendedpolite_share_text), url + "&model=2", mRes.getString(R.string.recommendedpolite_share_title), image);
                }

                shareDialg.showShareWindow();
                break;
            case R.id.recommendedplite_tv_save:
                // Appending the current time in milliseconds gives each saved file its own name.
                fileName = "推荐有礼" + System.currentTimeMillis() + ".jpg";
                Utils.saveImageToGallery(mActivity, bmp, fileName);
                UIControl.showTips(mActivity, "保存成功", null);
                break;
        }
    }

    @Override
    public void onPause() {
        // Restores the saved level and turns off automatic brightness each time the screen leaves
        // the foreground.
        DimmingUtils.setBrightness(mActivity, brightness);
        DimmingUtils.stopAutoBrightness(mActivity);
        super.onPause();
    }

}
