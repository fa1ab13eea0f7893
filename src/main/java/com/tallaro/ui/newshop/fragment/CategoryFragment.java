/*
 * Shows the shop's category page: a cycling banner of three bundled images and nine fixed category
 * tiles. On first display it requests the category list, keeps the HomeCategory reply in result
 * and writes the category names onto the tiles. When the view is rebuilt and result is already
 * set, it reuses result without a new request. A tile click maps the tile to a list position,
 * reads that category's id and opens GoodsFragment with it on the back stack. Clicks are ignored
 * until the reply arrives.
 */
package com.tallaro.ui.newshop.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.newshop.request.ARequestCallback;
import com.tallaro.ui.newshop.request.ARequestConstant;
import com.tallaro.ui.newshop.request.NewShopRequest;
import com.tallaro.ui.newshop.request.bean.HomeCategory;
import com.tallaro.widget.ImageCycleView;
import com.tallaro.widget.ProgressDialogView;

import java.util.ArrayList;

public class CategoryFragment extends Fragment implements ARequestCallback, View.OnClickListener {

    /**
     * Root that holds the tiles' name labels; addItems finds the labels inside it.
     */
    private LinearLayout cateLayout;
    private ProgressDialog mProgressDialog = null;
    /**
     * Banner image URIs, filled in onCreateView and read by position in displayImage.
     */
    private ArrayList<String> mImageUrl = null;
    private ImageCycleView mAdView;

    /**
     * Last category reply. It outlives the view, so onActivityCreated can redraw the names without
     * another request.
     */
    private HomeCategory result;
    private ImageView mShopGrain;
    private ImageView mShopWine;
    private ImageView mShopFitnes;
    private ImageView mShopAppliance;
    private ImageView mShopFood;
    private ImageView mShopPhone;
    private ImageView mShopActivity;
    private ImageView mShopTea;
    private ImageView mShopStudy;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.shop_category, null);

        cateLayout = (LinearLayout) view.findViewById(R.id.cate_layout);

        // The imageUrl fields are declared further down, but field initializers run at
        // construction, before onCreateView. The list therefore gets the three URIs and not nulls.
        mImageUrl = new ArrayList<String>();
        mImageUrl.add(imageUrl1);
        mImageUrl.add(imageUrl2);
        mImageUrl.add(imageUrl3);

        mAdView = (ImageCycleView) view.findViewById(R.id.ad_view);
        // ImageCycleView calls the listener's displayImage for each position to load that image.
        mAdView.setImageResources(mImageUrl, mAdCycleViewListener);

        mShopGrain = (ImageView) view.findViewById(R.id.shop_grain);
        mShopWine = (ImageView) view.findViewById(R.id.shop_wine);
        mShopFitnes = (ImageView) view.findViewById(R.id.shop_fitness);
        mShopAppliance = (ImageView) view.findViewById(R.id.shop_appliance);
        mShopFood = (ImageView) view.findViewById(R.id.shop_food);
        mShopPhone = (ImageView) view.findViewById(R.id.shop_phone);
        mShopActivity = (ImageView) view.findViewById(R.id.shop_activity);
        mShopTea = (ImageView) view.findViewById(R.id.shop_tea);
        mShopStudy = (ImageView) view.findViewById(R.id.shop_study);

        // All nine tiles share onClick, which tells them apart by view id.
        mShopGrain.setOnClickListener(this);
        mShopWine.setOnClickListener(this);
        mShopFitnes.setOnClickListener(this);
        mShopAppliance.setOnClickListener(this);
        mShopFood.setOnClickListener(this);
        mShopPhone.setOnClickListener(this);
        mShopActivity.setOnClickListener(this);
        mShopTea.setOnClickListener(this);
        mShopStudy.setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // When the fragment comes back from the back stack its view is rebuilt but result is kept.
        // The names are then refilled from result.
        if (result == null) {
            NewShopRequest.requestCategory(this, ARequestConstant.REQUEST_FLAG_CATEGORY, HomeCategory.class);
        } else {
            addItems(result);
        }


    }

    /**
     * new Handler() binds to the calling thread's Looper, and the dismiss and the tip run on that
     * thread. The message argument is not shown to the user.
     */
    public void timeout(final String message) {
        Handler mMainHandler = new Handler();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                ProgressDialogView.getInstance(getActivity()).dismiss();
                UIControl.showTips(getActivity(), "连接服务器超时, 请稍后重试.", null);
            }
        });
    }

    /**
     * Same as timeout, but shows the error_tips string resource.
     */
    public void error(final String message) {
        Handler mMainHandler = new Handler();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                ProgressDialogView.getInstance(getActivity()).dismiss();
                String errorTip = getActivity().getString(R.string.error_tips);
                UIControl.showTips(getActivity(), errorTip, null);
            }
        });
    }

    @Override
    public void onSuccess(final int flag, final Object result) {
        // The flag tells which request replied. Only a HomeCategory under the category flag is
        // kept and drawn; any other reply only closes the dialog.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if(flag == ARequestConstant.REQUEST_FLAG_CATEGORY) {
            if (result instanceof HomeCategory) {

                this.result = (HomeCategory) result;
                addItems((HomeCategory) result);
            }
        }
    }

    @Override
    public void onFail(int flag, String result) {
        // Only closes the dialog. result stays null, so the tiles keep their layout names and
        // clicks do nothing.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onError(int flag, String error) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Shows each category's name on its tile, in the tiles' layout order, as far as the list and
     * the nine tiles go.
     */
    private void addItems(HomeCategory homeCategory) {
        // Label ids in the same order as the positions onClick gives the tiles, so label i names
        // the tile that opens category i.
        int[] names = {R.id.shop_grain_name, R.id.shop_wine_name, R.id.shop_fitness_name, R.id.shop_appliance_name,
                R.id.shop_food_name, R.id.shop_phone_name, R.id.shop_activity_name, R.id.shop_tea_name, R.id.shop_study_name};
        // Stops at the shorter of the list and the nine labels, and a null list leaves every label
        // unchanged. With seven categories, the first seven labels are filled and the tea and
        // study labels keep their layout text.
        for (int i = 0; homeCategory.MainCateInfs != null && i < homeCategory.MainCateInfs.size() && i < names.length; i++) {
            ((TextView) cateLayout.findViewById(names[i])).setText(homeCategory.MainCateInfs.get(i).cateName);
        }
    }

    private String imageUrl1 = "drawable://2130837968";
    private String imageUrl2 = "drawable://2130837589";
    private String imageUrl3 = "drawable://2130837590";
    /**
     * 轮播条目图片点击监听
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void onImageClick(int position, View imageView) {

        }

        @Override
        public void displayImage(int position, ImageView imageView) {
            // 下载图片并加载
            ImageLoader.getInstance().displayImage(mImageUrl.get(position), imageView);
        }
    };

    @Override
    public void onClick(View v) {
        // result is null until the category reply arrives, so an earlier click does nothing.
        if (result != null) {

            int position;
            // Positions match the label order in addItems. The default of 0 is reached only for an
            // id outside the nine tiles.
            switch (v.getId()) {
                case R.id.shop_grain:
                    position = 0;
                    break;
                case R.id.shop_wine:
                    position = 1;
                    break;
                case R.id.shop_fitness:
                    position = 2;
                    break;
                case R.id.shop_appliance:
                    position = 3;
                    break;
                case R.id.shop_food:
                    position = 4;
                    break;
                case R.id.shop_phone:
                    position = 5;
                    break;
                case R.id.shop_activity:
                    position = 6;
                    break;
                case R.id.shop_tea:
                    position = 7;
                    break;
                case R.id.shop_study:
                    position = 8;
                    break;
                default:
                    position = 0;
                    break;
            }

            Fragment f = new GoodsFragment();
            Bundle b = new Bundle();
            // A list shorter than the tile's position throws here, and a tip replaces the
            // navigation. With five categories, tapping the tea tile (position 7) shows the tip
            // and opens nothing.
            try {
                b.putString("id", result.MainCateInfs.get(position).cateId);
            } catch (IndexOutOfBoundsException io) {
                UIControl.showTips(getActivity(), "该商品暂时无法购买", null);
                return;
            }
            f.setArguments(b);
            // Replaces the content of new_shop_layout and records the step on the back stack. Back
            // then returns to this fragment, whose kept result refills the names.
            getFragmentManager().beginTransaction().replace(R.id.new_shop_layout, f).addToBackStack("Cate").commit();
        }
    }
}
