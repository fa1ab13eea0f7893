/*
 * Builds the home screen of convenience services: a banner carousel, a row of title entries and
 * two grids of module icons. The data comes from a server module query and is cached per user in a
 * local database. onResume first draws whatever lists are held, or the cached ones before any
 * reply, then checks the login state. It either sends the user to H5LoginActivity or requests
 * fresh modules, and success() sorts the reply into four lists, rewrites the cache and redraws.
 * Taps map a numeric module id to a child screen added into center_frame, some ids first gated by
 * the user's verification flag, and each child gets a MyTradeListener carrying the tag it was
 * added under so its back action can remove it.
 */
package com.tallaro.ui.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bopay.hlb.pay.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.media.UMImage;
import com.tallaro.activity.MainActivity;
import com.tallaro.html.H5LoginActivity;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.User;
import com.tallaro.parser.model.UserModuleQuery;
import com.tallaro.thirdparty.jpush.db.HomeDBUtils;
import com.tallaro.tools.JsonUtil;
import com.tallaro.tools.SDKLog;
import com.tallaro.tools.SharedPreferenceUtil;
import com.tallaro.tools.Utils;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.fragment.account.PerfectInfoFragment;
import com.tallaro.ui.fragment.account.WithdrawFragment;
import com.tallaro.ui.fragment.cashprofit.PromotemarketingFragment;
import com.tallaro.ui.fragment.interfaces.OnMenuOpenFlag;
import com.tallaro.ui.fragment.main.MainFragment;
import com.tallaro.ui.fragment.pay.ChargingFragment;
import com.tallaro.ui.fragment.pay.quickpay.QuickPayRequestOrderFragment;
import com.tallaro.ui.fragment.rate.MyRateFragment;
import com.tallaro.ui.fragment.scancodepay.BindCodeFragmenrt;
import com.tallaro.ui.fragment.scancodepay.NewSweepPaymentFragment;
import com.tallaro.ui.fragment.scancodepay.PayFragment;
import com.tallaro.ui.fragment.scancodepay.PaymentCodeFragment;
import com.tallaro.ui.fragment.settings.WebFragment;
import com.tallaro.ui.fragment.share.ShareDialg;
import com.tallaro.ui.fragment.trade.WaterFragment;
import com.tallaro.ui.fragment.trade.credit.BankManagementFragment;
import com.tallaro.ui.fragment.trade.phone.PhoneFragment;
import com.tallaro.ui.fragment.trade.transfer.TransferInfoFragment;
import com.tallaro.ui.itf.main.OnMainListener;
import com.tallaro.ui.itf.trade.OnTradeListener;
import com.tallaro.widget.ImageCycleView;
import com.tallaro.widget.MyGridView;
import com.tallaro.widget.RalnoLixDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the single item-click listener for all three grids, telling them apart by the parent
 * view's id.
 */
public class ConvenienceFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private static final String TAG_TRADEFRAGMENT_MANAGER = "trade_fragment_manager";
    /**
     * Passed as the second argument of ImageGridViewAdapter: both module grids use this value,
     * while the title grid uses TRADE_TITLE.
     */
    private static final int TRADE_ITEM = 6;
    private static final int TRADE_TITLE = 5;
    private static final int MENU_CLOSE = 1, MENU_OPEN = 2;

    private MyGridView mGridViewHead;
    private MyGridView mGridViewBoot;
    private MyGridView mGridViewTitle;
    private RelativeLayout mContainer = null;
    private MainFragment.OptionTabListener mOptionTabListener = null;
    private boolean isFlag = false;
    private OnMainListener mOnMainListener = null;
    private int type = 1;
    private OnMenuOpenFlag listener;

    private ImageCycleView mAdView;

    private LinearLayout mLiBanner, mLicenterGv, mLibootGv, mLlTitle;
    private ImageGridViewAdapter mCenterAdapter, mBootAdapter, mTitleAdapter;
    private UserModuleQuery userModuleQuery;
    /**
     * These four lists start empty but are replaced wholesale by references from the parsed reply
     * or the local cache, either of which can be null, so every reader checks for null before use.
     */
    private List<UserModuleQuery.ResultBeanBean.ModulesBean> titles = new ArrayList<>();
    private List<UserModuleQuery.ResultBeanBean.ModulesBean> adView = new ArrayList<>();
    private List<UserModuleQuery.ResultBeanBean.ModulesBean> groupOne = new ArrayList<>();
    private List<UserModuleQuery.ResultBeanBean.ModulesBean> groupTwo = new ArrayList<>();
    private MainActivity mainActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // init() finds every container through mView, so the inflated layout is stored there
        // rather than returned directly.
        mView = inflater.inflate(R.layout.convenience_fragment, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Drawn before the login check so the screen shows the lists already held, or the cached
        // ones when no reply has arrived yet, while the fresh request is in flight.
        initUI();
        // A stored token with no in-memory token and no mobile number sends the user to log in and
        // finishes this activity; if either value is present the module list is requested and
        // answered through success() or failed().
        if(SharedPreferenceUtil.getInstance(mActivity).loadToken()!=null){
            if(TextUtils.isEmpty(User.getInstance().getToken())&&TextUtils.isEmpty(User.getInstance().getMobileNo())){
                Intent intent=new Intent(mActivity,H5LoginActivity.class);
                mActivity.startActivity(intent);
                mActivity.finish();
            }else {
                mRequest.userModuleQuery();
            }


        }else {
            // Without a stored token the login screen replaces this activity.
            Intent  intent=new Intent(getActivity(),H5LoginActivity.class);
            mActivity.startActivity(intent);
            mActivity.finish();
        }

    }

    @Override
    public void init() {

        // Unlike onResume, here a missing token or a missing mobile number alone is enough to send
        // the user to login; with both present the user profile is refreshed. When no token is
        // stored this block does nothing and onResume handles the redirect.
        if(SharedPreferenceUtil.getInstance(mActivity).loadToken()!=null){
            if(User.getInstance()!=null) {
                if(!TextUtils.isEmpty(User.getInstance().getToken())&&!TextUtils.isEmpty(User.getInstance().getMobileNo())){
                    mRequest.userInfoQuery(User.getInstance().getToken(), User.getInstance().getMobileNo());
                }else {
                    Intent  intent=new Intent(getActivity(),H5LoginActivity.class);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                }

            }else {
                Intent  intent=new Intent(getActivity(),H5LoginActivity.class);
                getActivity().startActivity(intent);
                getActivity().finish();
            }
        }
        mLlTitle = (LinearLayout) mView.findViewById(R.id.convenience_ll_title);
        mLicenterGv = (LinearLayout) mView.findViewById(R.id.convenience_ll_headgv);
        mLiBanner = (LinearLayout) mView.findViewById(R.id.convenience_ll_banner);
        mLibootGv = (LinearLayout) mView.findViewById(R.id.convenience_ll_bootgv);
        mContainer = (RelativeLayout) mView.findViewById(R.id.trade_container);

        // Each section's content comes from its own layout, inflated without a parent and added
        // into its container, so the grids and the banner are found inside these child views
        // rather than directly in mView.
        View bannerView = LayoutInflater.from(mActivity).inflate(R.layout.convenience_banner, null);
        View headView = LayoutInflater.from(mActivity).inflate(R.layout.convenience_center, null);
        View bootView = LayoutInflater.from(mActivity).inflate(R.layout.convenience_boot, null);
        View titleView = LayoutInflater.from(mActivity).inflate(R.layout.convenience_title, null);

        mLiBanner.addView(bannerView);
        mLicenterGv.addView(headView);
        mLibootGv.addView(bootView);
        mLlTitle.addView(titleView);

        mAdView = (ImageCycleView) bannerView.findViewById(R.id.ad_view);

        mGridViewHead = (MyGridView) headView.findViewById(R.id.convenience_gridview);
        mGridViewBoot = (MyGridView) bootView.findViewById(R.id.convenience_gv_boot);
        mGridViewTitle = (MyGridView) titleView.findViewById(R.id.convenience_title);
        mCenterAdapter = new ImageGridViewAdapter(mActivity, TRADE_ITEM);
        mBootAdapter = new ImageGridViewAdapter(mActivity, TRADE_ITEM);
        mTitleAdapter = new ImageGridViewAdapter(mActivity, TRADE_TITLE);
        mGridViewHead.setAdapter(mCenterAdapter);
        mGridViewBoot.setAdapter(mBootAdapter);
        mGridViewTitle.setAdapter(mTitleAdapter);
        // All three grids report to this fragment, and onItemClick tells them apart by the grid's
        // view id, so these ids must stay distinct.
        mGridViewHead.setOnItemClickListener(this);
        mGridViewBoot.setOnItemClickListener(this);
        mGridViewTitle.setOnItemClickListener(this);
    }

    @Override
    public void initListener() {
        // Android's setOnClickListener marks the view clickable even when given null, so the
        // container consumes taps instead of passing them to views beneath it.
        mContainer.setOnClickListener(null);
    }

    /**
     * Gates a module behind the user's verification flag. Flags 0, 1, 4 and 5 open a two-button
     * dialog whose confirm button leads to the profile completion screen, 2 only shows a pending
     * notice, 8 shows the frozen-account notice, and 3 opens the screen for moduleId. An empty
     * flag or any other value does nothing. Example: flag "3" with moduleId "100018" reaches
     * showBankManagementFragment().
     */
    private void getperfect(String moduleId) {
        User user= User.getInstance();
        String authenFlag = user.getAuthenFlag();
        String  mStatus;
        String leftbtn = "取消";
        String rightBtn = "去认证";
        // Switching on a null String throws NullPointerException, so the empty check has to guard
        // the switch.
        if(!TextUtils.isEmpty(User.getInstance().getAuthenFlag())){
            switch (authenFlag){
                case "0":
                    mStatus = "未认证";
                    showPerfectInfoDialog(mStatus,leftbtn,rightBtn);
                    break;
                case "1":
                    mStatus = "缺少照片";
                    showPerfectInfoDialog(mStatus,leftbtn,rightBtn);
                    break;
                case "2":
                    UIControl.showTips(mActivity,"认证中",null);
                    break;
                case "3":
                    // Under flag 3 both 100068 and 100005 open the scan payment screen; a module
                    // id not listed here falls through with no action.
                    if("100026".equals(moduleId)){
                        showSwingCardPay();
                    }else if("100048".equals(moduleId)){
                        showQuickPayFragment();
                    }else if("100068".equals(moduleId)){
                        showSweepPay();
                    }else if("100005".equals(moduleId)){
                        showSweepPay();
                    }else if("100018".equals(moduleId)){
                        showBankManagementFragment();
                    }else if("100016".equals(moduleId)){
                        showWithdrawFragment();
                    }
                    break;

                case "4":
                    mStatus = "认证未通过";
                    showPerfectInfoDialog(mStatus,leftbtn,rightBtn);

                    break;
                case "5":
                    mStatus = "图片上传中";
                    showPerfectInfoDialog(mStatus,leftbtn,rightBtn);
                    break;
                case "8":
                    UIControl.showTips(mActivity,mRes.getString(R.string.user_freeze),null);
                    break;
            }
        }
    }

    /**
     * Only ok() acts, opening the profile completion screen; other() and cancel() do nothing here.
     */
    private void showPerfectInfoDialog(String status, String leftbtn, String rightBtn){
        UIControl.showTwoBtnTips(mActivity, status,
                leftbtn, rightBtn, new RalnoLixDialog.OnDialogListener() {
                    @Override
                    public void ok() {
                        showPerfectInfo();
                    }

                    @Override
                    public void other() {

                    }

                    @Override
                    public void cancel() {

                    }
                });
    }

    @Override
    public void setTitle() {
    }

    @Override
    public void setTips() {

    }

    @Override
    public void success(Model model) {
        SDKLog.d("success>>>>>>>" + model.getModeType() + model.toString());
        // Only the module query reply is handled; other model types reaching success() are logged
        // and ignored.
        if ("UserModuleQuery".equals(model.getModeType())) {
            // Clearing first means a reply that omits a section leaves that list empty rather than
            // holding the previous reply's entries.
            titles.clear();
            adView.clear();
            groupTwo.clear();
            groupOne.clear();
            // The reply arrives as a map, so it is turned into JSON text and parsed again into the
            // UserModuleQuery bean.
            String json = JsonUtil.parseMapToJson(model.getMap());
            userModuleQuery = JsonUtil.parseJsonToBean(json, UserModuleQuery.class);
            if (userModuleQuery.getResultBean() != null && userModuleQuery.getResultBean().size() != 0) {
                // Sorts each result group by its gtype. The first group whose list is non-empty
                // fills groupOne and any later one fills groupTwo, so a third group would
                // overwrite the second. Example: gtypes title, ad, group, group give titles,
                // adView, groupOne and groupTwo in that order. Because groupOne only counts as
                // filled when non-empty, a first group with no modules lets the next group take
                // groupOne.
                for (UserModuleQuery.ResultBeanBean moduleQuery : userModuleQuery.getResultBean()) {
                    switch (moduleQuery.getGtype()) {
                        case "ad":
                            adView = moduleQuery.getModules();
                            break;
                        case "group":
                            if (groupOne == null || groupOne.size() == 0) {
                                groupOne = moduleQuery.getModules();
                            } else {
                                groupTwo = moduleQuery.getModules();
                            }
                            break;
                        case "title":
                            titles = moduleQuery.getModules();
                            break;
                        case "":
                            break;
                    }
                }
            }
            // Each section's cache entries, keyed by mobile number and a section name, are deleted
            // when present and then rewritten with the new list; the same pattern repeats for
            // groupone, grouptwo and title. A null section leaves its cache untouched.
            if (adView != null) {
                List<UserModuleQuery.ResultBeanBean.ModulesBean> view = HomeDBUtils.findHomeData(User.getInstance().getMobileNo(), "banner");
                if (view != null && view.size() > 0) {
                    HomeDBUtils.delectHomeData(User.getInstance().getMobileNo(), "banner");
                }
                HomeDBUtils.saveHome(adView, "banner");
            }
            if (groupOne != null) {
                List<UserModuleQuery.ResultBeanBean.ModulesBean> group1 = HomeDBUtils.findHomeData(User.getInstance().getMobileNo(), "groupone");
                if (group1 != null && group1.size() > 0) {
                    HomeDBUtils.delectHomeData(User.getInstance().getMobileNo(), "groupone");
                }
                HomeDBUtils.saveHome(groupOne, "groupone");
            }
            if (groupTwo != null) {
                List<UserModuleQuery.ResultBeanBean.ModulesBean> group2 = HomeDBUtils.findHomeData(User.getInstance().getMobileNo(), "grouptwo");
                if (group2 != null && group2.size() > 0) {
                    HomeDBUtils.delectHomeData(User.getInstance().getMobileNo(), "grouptwo");
                }
                HomeDBUtils.saveHome(groupTwo, "grouptwo");
            }
            if (titles != null) {
                List<UserModuleQuery.ResultBeanBean.ModulesBean> tit = HomeDBUtils.findHomeData(User.getInstance().getMobileNo(), "title");
                if (tit != null && tit.size() > 0) {
                    HomeDBUtils.delectHomeData(User.getInstance().getMobileNo(), "title");
                }
                HomeDBUtils.saveHome(titles, "title");
            }
            // Redraws from the fresh lists; userModuleQuery is now non-null, so initUI no longer
            // reloads from the cache.
            initUI();
        }

    }

    /**
     * Pushes the four lists into the banner and the adapters, loading them from the local cache
     * for mobileNo until a reply has been parsed. Each section is skipped when its list is null,
     * and the banner also when empty, so the carousel keeps what it was last given in that case.
     */
    private void initUI() {
        if (userModuleQuery == null) {
            titles = HomeDBUtils.findHomeData(mobileNo, "title");
            adView = HomeDBUtils.findHomeData(mobileNo, "banner");
            groupOne = HomeDBUtils.findHomeData(mobileNo, "groupone");
            groupTwo = HomeDBUtils.findHomeData(mobileNo, "grouptwo");
        }
        if (adView != null && adView.size() > 0) {
            // The carousel takes only image URLs; clicks and drawing read back from adView by
            // position, so the URL list must keep adView's order.
            ArrayList<String> mImageUrl = new ArrayList<>();

            for (int i = 0; i < adView.size(); i++) {
                mImageUrl.add(adView.get(i).getImgUrl());
            }
            mAdView.setImageResources(mImageUrl, mAdCycleViewListener);
        }
        if (groupOne != null) {
            mCenterAdapter.setData(groupOne);
        }
        if (groupTwo != null) {
            mBootAdapter.setData(groupTwo);
        }
        if (titles != null) {
            // Columns are capped at three: 5 titles give 3 columns over two rows, while 2 titles
            // give 2 columns filling one row.
            if (titles.size() >= 3) {
                mGridViewTitle.setNumColumns(3);
            } else {
                mGridViewTitle.setNumColumns(titles.size());
            }
            mTitleAdapter.setData(titles);
        }
    }

    /**
     * Banner callbacks index into adView by the carousel position, so they depend on adView still
     * matching the URLs last handed to the carousel.
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener =
            new ImageCycleView.ImageCycleViewListener() {

                @Override
                public void onImageClick(int position, View imageView) {
                    // Guards against a position that does not fall inside the current adView.
                    if (adView == null || position < 0 || position >= adView.size()) {
                        return;
                    }
                    // Banners without a link do nothing on tap; with one, the link opens in a
                    // WebFragment titled with the banner name, and its back action removes it
                    // under the same tag.
                    if (!TextUtils.isEmpty(adView.get(position).getExc())) {
                        WebFragment fragment = new WebFragment();
                        fragment.setTitle(adView.get(position).getName());
                        fragment.setUrl(adView.get(position).getExc());
                        fragment.setOnTradeListener(new MyTradeListener("settingweb_fragment"));
                        addFragment(fragment, R.id.center_frame, "settingweb_fragment");
                    }
                }

                @Override
                public void displayImage(int position, ImageView imageView) {
                    // Any failure while looking up or loading the image, such as an index outside
                    // adView, falls back to the default banner drawable.
                    try {
                        ImageLoader.getInstance().displayImage(adView.get(position).getImgUrl(), imageView, BaseFragment.getOptions(R.drawable.banner_default));
                    } catch (Exception e) {
                        imageView.setImageResource(R.drawable.banner_default);
                    }

                }
            };

    @Override
    public void failed(String respCode, String respDesc) {
        // The server's description is always shown; codes 01 through 06 additionally open the code
        // binding screen, while other codes only show the message.
        UIControl.showTips(mActivity, respDesc, null);
        switch (respCode) {
            case "01":
            case "02":
            case "03":
            case "06":
            case "05":
            case "04":
                SDKLog.d("failed>>>>>>>" + respDesc);
                showBindCodeFragmenrt();
                break;
        }
    }


    /**
     * As in the other show methods, the tag given to MyTradeListener must equal the one passed to
     * addFragment, because the back action removes the fragment by that tag.
     */
    protected void showBindCodeFragmenrt() {
        BindCodeFragmenrt fragment = new BindCodeFragmenrt();
        fragment.setOnTradeListener(new MyTradeListener("Bindcode_fragment"));
        addFragment(fragment, R.id.center_frame, "Bindcode_fragment");
    }

    protected void showSwingCardPay() {
        ChargingFragment chargingFragment = new ChargingFragment();
        chargingFragment.setOnTradeListener(new MyTradeListener("charging_fragment"));
        addFragment(chargingFragment, R.id.center_frame, "charging_fragment");
    }

    private void showPaymentCodeFragment() {
        PaymentCodeFragment fragment = new PaymentCodeFragment();
        fragment.setOnTradeListener(new MyTradeListener("paymentcode_fragment"));
        addFragment(fragment, R.id.center_frame, "paymentcode_fragment");
    }

    private void showSweepPay() {
        NewSweepPaymentFragment fragment = new NewSweepPaymentFragment();
        fragment.setOnTradeListener(new MyTradeListener("SweepPaymentFragment"));
        addFragment(fragment, R.id.center_frame, "SweepPaymentFragment");

    }

    /**
     * 前往完善商户资料
     */
    protected void showPerfectInfo() {
        PerfectInfoFragment fragment = new PerfectInfoFragment();
        fragment.setOnTradeListener(new MyTradeListener("perfect_infofragment"));
        addFragment(fragment, R.id.center_frame, "perfect_infofragment");
    }

    /**
     * 银行卡管理
     */
    protected void showBankManagementFragment() {
        BankManagementFragment fragment = new BankManagementFragment();
        Bundle bun = new Bundle();
        // The bank card screen receives AccountFragment as its fromFragment argument, not this
        // fragment's name.
        bun.putString("fromFragment", "AccountFragment");
        fragment.setArguments(bun);
        fragment.setOnTradeListener(new MyTradeListener("BankManagementFragment"));
        addFragment(fragment, R.id.center_frame, "BankManagementFragment");
    }

    /**
     * 提现界面
     */
    protected void showWithdrawFragment() {
        WithdrawFragment fragment = new WithdrawFragment();
        fragment.setOnTradeListener(new MyTradeListener("withdra_fragment"));
        addFragment(fragment, R.id.center_frame, "withdra_fragment");
    }


    private void showQuickPayFragment() {
        QuickPayRequestOrderFragment orderFragment = new QuickPayRequestOrderFragment();
        orderFragment.setOnTradeListener(new MyTradeListener("QuickPayRequestOrderFragment"));
        addFragment(orderFragment, R.id.center_frame, "QuickPayRequestOrderFragment");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The grid's view id picks the list and position indexes into it, so each list must be the
        // one last set on that grid's adapter. Module grids go through showFragment, while title
        // entries always pass the verification gate in getperfect.
        switch (parent.getId()) {
            case R.id.convenience_gridview:
                UserModuleQuery.ResultBeanBean.ModulesBean gridview = groupOne.get(position);
                showFragment(gridview);
                break;
            case R.id.convenience_gv_boot:
                UserModuleQuery.ResultBeanBean.ModulesBean boot = groupTwo.get(position);
                showFragment(boot);
                break;
            case R.id.convenience_title:
                getperfect(titles.get(position).getModuleId());
                break;

        }
    }

    /**
     * MyTradeListener.onItemClick uses this listener to switch the main screen to tab 0; without
     * it that callback does nothing.
     */
    public void setOptionTabListener(MainFragment.OptionTabListener listener) {
        mOptionTabListener = listener;
    }

    public void setMenuOpenOrCloseFlag(boolean isFlag,
                                       OnMainListener mOnMainListener, int type,OnMenuOpenFlag listener) {
        this.isFlag = isFlag;
        this.mOnMainListener = mOnMainListener;
        this.type = type;
        this.listener=listener;
    }

    /**
     * Opens the screen for a module tapped in either grid. The module id must be numeric text, or
     * parseInt throws NumberFormatException. Ids 100005, 100018 and 100016 pass the verification
     * gate, 100048, 100068 and 100026 open directly, 100017 opens a share dialog, and the
     * remaining cases only choose a fragment for the common block at the end. Example: id 100012
     * selects WaterFragment with an empty tag.
     */
    private void showFragment(UserModuleQuery.ResultBeanBean.ModulesBean item) {
        Bundle bun = new Bundle();
        bun.putString("title", item.getName());
        BaseFragment fragment = null;
        String tag = "";
        // A second tap in quick succession is dropped before any screen is opened.
        if (Utils.isFastDoubleClick())
            return;
        int id=Integer.parseInt(item.getModuleId());
        switch (id) {
            case 100005://二维码支付
                getperfect(item.getModuleId());
                break;
            case 100048://快捷支付
                showQuickPayFragment();
                break;
            case 100068:
                showSweepPay();
                break;
            case 100026://刷卡
                showSwingCardPay();
                break;
            case 100018://银行卡管理
                getperfect("100018");
                break;
            case 100016://提现
                getperfect("100016");
                break;
            case 100017:
                // Shares the user's registration link with model=2 appended, using the share icon
                // and texts from resources; no fragment is added for this case.
                UMImage image = new UMImage(mActivity, R.drawable.share_icon);
                ShareDialg shareDialg = new ShareDialg(getActivity(),
                        mRes.getString(R.string.recommendedpolite_share_text),
                        user.getDistributorRegistUrl()+"&model=2",
                        mRes.getString(R.string.recommendedpolite_share_title),
                        image);
                shareDialg.showShareWindow();
                break;
            case 100019:
                // Only this case and the next set a tag; every other fragment chosen here is added
                // and later removed under the empty tag.
                tag = "MyRateFragment";
                fragment = new MyRateFragment();
                break;
            case 100013:
                tag = "PromotemarketingFragment";
                fragment = new PromotemarketingFragment();
                break;
            case 100014:
                fragment = new WebFragment();
                ((WebFragment) fragment).setTitleId(R.string.loan);
                ((WebFragment) fragment).setUrl(item.getExc());
                break;
            case 100015:
                fragment = new WebFragment();
                ((WebFragment) fragment).setTitleId(R.string.creditcard);
                ((WebFragment) fragment).setUrl(item.getExc());
                break;
            case 100012:
                fragment = new WaterFragment();
                break;
            case 100010:
                fragment = new TransferInfoFragment();
                break;
            case 100011:
                fragment = new PhoneFragment();
                break;
            case 100009:
                fragment = new WaterFragment();
                break;
            case 100007:
                fragment = new WaterFragment();
                break;
            case 100008:
                fragment = new WaterFragment();
                break;
            case 100006:
                fragment = new PayFragment();
                break;
            // Any other numeric id still opens a web page at the module's exc link, titled with
            // the credit card string.
            default:
                fragment = new WebFragment();
                ((WebFragment) fragment).setTitleId(R.string.creditcard);
                ((WebFragment) fragment).setUrl(item.getExc());
        }
        // The cases that open a screen or dialog themselves leave fragment null, so this block
        // skips them.
        if (fragment != null) {
            // Attaches the bundle holding the module name under title.
            fragment.setArguments(bun);
            fragment.setOnTradeListener(new MyTradeListener(tag));
            addFragment(fragment, R.id.center_frame, tag);
        }
    }

    /**
     * Back and item callbacks for child screens. The tag must match the one the child was added
     * under, since onLeftClick removes the fragment by it.
     */
    private class MyTradeListener implements OnTradeListener {

        private String tag;

        public MyTradeListener(String tag) {
            this.tag = tag;
        }

        @Override
        public void onLeftClick() {
            MainActivity mActivity = (MainActivity) ConvenienceFragment.this.mActivity;
            // Hides the keyboard before removing the screen, so it is not left open once the child
            // is gone.
            Utils.hideSystemKeyboard(ConvenienceFragment.this.mActivity);
            removeFragment(tag);
        }

        @Override
        public void onRightClick() {

        }

        @Override
        public void onItemClick(String... params) {
            // The click parameters are ignored; it only asks the main screen to show its first
            // tab.
            if (mOptionTabListener != null) {
                mOptionTabListener.showTab(0);
            }
        }

    }

}
