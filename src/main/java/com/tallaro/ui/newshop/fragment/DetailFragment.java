/*
 * Shows one product's detail page, loaded by the "id" argument, and lets the user pick a model and
 * a shipping option from two radio groups and type a quantity. The user can then save that choice
 * to the local cart or buy it directly. Buying is a chain of three requests whose results all
 * arrive in onSuccess, told apart by flag: the detail result fills the views, the settlement
 * result starts order creation, and the created order opens the payment screen. detail,
 * currentModel, currentExpress and currentStock are shared by the listeners, getBuyList and the
 * cart save, so initViews must have run before any button acts on them.
 */
package com.tallaro.ui.newshop.fragment;

import android.app.ProgressDialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bopay.hlb.pay.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tallaro.activity.MainActivity;
import com.tallaro.parser.model.Order;
import com.tallaro.parser.model.User;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.pay.ChargingFragment4Shop;
import com.tallaro.ui.newshop.NewShopUtils;
import com.tallaro.ui.newshop.TipDialog;
import com.tallaro.ui.newshop.db.DBUtil;
import com.tallaro.ui.newshop.request.ARequestCallback;
import com.tallaro.ui.newshop.request.ARequestConstant;
import com.tallaro.ui.newshop.request.NewShopRequest;
import com.tallaro.ui.newshop.request.bean.OrderList;
import com.tallaro.ui.newshop.request.bean.ProductDetail;
import com.tallaro.ui.newshop.request.bean.SettlementBean;
import com.tallaro.ui.newshop.request.bean.ShopCarItem;
import com.tallaro.ui.newshop.view.FlowRadioGroup;

import java.util.ArrayList;

/**
 * <p>Description :新商城--商品详情 </p>
 */
public class DetailFragment extends Fragment implements ARequestCallback {

    private ImageButton addBtn;
    private ImageButton rmBtn;
    private ImageButton buyBtn;
    private ImageButton add2cardBtn;

    private TextView nameTv;
    private TextView stockTv;

    private TextView newPriceTv;
    private TextView oldPriceTv;

    private FlowRadioGroup tranPriceGroup;
    private FlowRadioGroup cateGroup;

    private EditText numEdt;

    /**
     * The five image slots in layout order; showImgs fills them by index.
     */
    private ArrayList<ImageView> imgViews;

    /**
     * Null until the detail request succeeds; it stays on the fragment instance when only the view
     * is rebuilt, so onActivityCreated can skip the request.
     */
    private ProductDetail detail;

    /**
     * Indexes into detail.MODEL and detail.express for the checked radio buttons; both start at 0
     * because addRadioBtn checks the first button of each group.
     */
    private int currentModel = 0;
    private int currentExpress = 0;

    private ProgressDialog mProgressDialog = null; // 加载框

    /**
     * Text form of the selected model's discount value, shown as stock; it bounds both the typed
     * digit count and the quantity the cart accepts.
     */
    private String currentStock;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.shop_detail, null);
        findViews(view);
        addListener(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A detail already loaded means the view was rebuilt around a kept instance, so the views
        // are refilled without a new request.
        if (detail == null) {
            request();
        } else {
            initViews();
        }
    }

    /**
     * 向RadioGroup中加数据
     */
    private void initViews() {
        // Strikes through the original price so it reads as the price before the promotion.
        oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        nameTv.setText(getArguments().getString("name"));
        // Express entries are labelled areaName followed by amount and "元"; model entries use
        // their attribute2.
        addRadioBtn(tranPriceGroup, getNames(detail.express));
        addRadioBtn(cateGroup, getNames(detail.MODEL));
        resetPrice(currentModel);
    }

    private void resetPrice(int position) {
        showImgs(getNames(detail.MODEL.get(position).images));
        ProductDetail.DetailModel model = detail.MODEL.get(position);

        oldPriceTv.setText(NewShopUtils.toDoubleString(model.original / 100.0));
        newPriceTv.setText("促销价：" + NewShopUtils.toDoubleString(model.marketPrice / 100.0));
        stockTv.setText("库存 " + model.discount);
        currentStock = model.discount + "";
        // Limits the quantity to as many digits as the stock has: with stock 250 at most three
        // digits can be typed.
        numEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(currentStock.length())});
    }

    /**
     * Images are paired with the five ImageViews by index; images beyond the fifth are not
     * shown.
     */
    private void showImgs(ArrayList<String> imgs) {
        if (imgs != null) {
            for (int i = 0; i < imgs.size() && i < imgViews.size(); i++) {
                ImageLoader.getInstance().displayImage(imgs.get(i), imgViews.get(i));
            }
        }
    }

    private void addRadioBtn(RadioGroup group, ArrayList<String> names) {
        // Buttons are added only while the group is empty, so a second call for the same group
        // adds nothing, and a null list leaves the group empty.
        if (group.getChildCount() == 0 && names != null) {
            RadioButton btn;
            RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);
            // One LayoutParams instance is shared by every button added in this loop.
            param.setMargins(0, 7, 26, 7);
            for (int i = 0; i < names.size(); i++) {
                btn = (RadioButton) View.inflate(getActivity(), R.layout.shop_detail_radiobtn, null);
                btn.setLayoutParams(param);
                btn.setText(names.get(i));
                group.addView(btn);
                // The first button is checked so the visible selection matches the starting index
                // 0.
                if (i == 0) {
                    ((RadioButton) group.getChildAt(0)).setChecked(true);
                }
            }
        }
    }

    private void findViews(View v) {
        nameTv = (TextView) v.findViewById(R.id.sd_name);

        imgViews = new ArrayList<ImageView>();
        imgViews.add((ImageView) v.findViewById(R.id.sd_l_img));
        imgViews.add((ImageView) v.findViewById(R.id.sd_tl_img));
        imgViews.add((ImageView) v.findViewById(R.id.sd_bl_img));
        imgViews.add((ImageView) v.findViewById(R.id.sd_tr_img));
        imgViews.add((ImageView) v.findViewById(R.id.sd_br_img));

        stockTv = (TextView) v.findViewById(R.id.sd_stock);
        newPriceTv = (TextView) v.findViewById(R.id.sd_newprice);
        oldPriceTv = (TextView) v.findViewById(R.id.sd_oldprice);

        tranPriceGroup = (FlowRadioGroup) v.findViewById(R.id.sd_tranprice);
        cateGroup = (FlowRadioGroup) v.findViewById(R.id.sd_cate);

        addBtn = (ImageButton) v.findViewById(R.id.sd_add);
        rmBtn = (ImageButton) v.findViewById(R.id.sd_rm);

        buyBtn = (ImageButton) v.findViewById(R.id.sd_buy);
        add2cardBtn = (ImageButton) v.findViewById(R.id.sd_add2card);

        numEdt = (EditText) v.findViewById(R.id.sd_num);
    }

    private void addListener(View view) {

        addBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty box becomes 1; otherwise the count grows by one unless the text already
                // equals the stock string, so with stock 5 it stops at 5.
                String num = numEdt.getText().toString();
                if (num.length() == 0) {
                    numEdt.setText("1");
                } else {
                    if (!currentStock.equals(num)) {
                        numEdt.setText((Integer.parseInt(num) + 1) + "");
                    }
                }
            }
        });
        rmBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty box becomes 1; the count only drops while above 1, so this button never
                // takes it below 1.
                String num = numEdt.getText().toString();
                if (num.length() == 0) {
                    numEdt.setText("1");
                } else {
                    if (Integer.parseInt(num) > 1) {
                        numEdt.setText((Integer.parseInt(num) - 1) + "");
                    }
                }
            }
        });
        buyBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only checks that some quantity was typed before starting settlement; the rest of
                // the order comes from getBuyList.
                String num = numEdt.getText().toString();
                if (num.length() == 0) {
                    UIControl.showTips(getActivity(), "请选择数量", null);
                } else {
                    reuqestBuy();
                }
            }
        });
        add2cardBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String num = numEdt.getText().toString().trim();
                // Trimmed text that is empty or exactly "0" is refused before any number is
                // parsed.
                if (TextUtils.isEmpty(num) || "0".equals(num)) {
                    Toast.makeText(getActivity(), "请增加商品数量", Toast.LENGTH_LONG).show();
                } else {
                    // Compared as integers, so 6 against a stock of 5 is refused.
                    if (Integer.parseInt(num) > Integer.parseInt(currentStock)) {
                        Toast.makeText(getActivity(), "没这么多货了!!", Toast.LENGTH_LONG).show();
                    } else {
                        // Saves the product with the count and the selected model and express
                        // indexes; in the dialog that follows, the first listener pops back to the
                        // previous screen and the second opens the cart in MainActivity.
                        DBUtil.saveProduct(detail, num, currentModel, currentExpress);
                        TipDialog.showDialog(getActivity(), new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getFragmentManager().popBackStack();
                            }
                        }, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((MainActivity) getActivity()).gotoShopCart();
                            }
                        });
                    }
                }
            }
        });

        cateGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Takes the first checked button whose index differs from currentModel and reloads
                // prices and images for it; a checked button at the current index causes no
                // reload.
                for (int i = 0; i < group.getChildCount(); i++) {
                    if (currentModel != i && ((RadioButton) group.getChildAt(i)).isChecked()) {
                        currentModel = i;
                        resetPrice(currentModel);
                        break;
                    }
                }
            }
        });

        tranPriceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Records the checked shipping option's index, which getBuyList uses to pick the
                // express id and price.
                for (int i = 0; i < group.getChildCount(); i++) {
                    if (((RadioButton) group.getChildAt(i)).isChecked()) {
                        currentExpress = i;
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void onSuccess(int flag, Object result) {
        // Any dialog from the step that just finished is dismissed first, so each step in the buy
        // chain can open its own.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (flag == ARequestConstant.REQUEST_FLAG_DETAIL && result instanceof ProductDetail) {
            detail = (ProductDetail) result;
            initViews();
        } else if (flag == ARequestConstant.REQUEST_FLAG_SETTLEMENT) {
            mProgressDialog = ProgressDialog.show(getActivity(), "", "结算中", true, false);
            // Order creation is sent with a freshly built buy list and the totalAmount returned by
            // settlement.
            NewShopRequest.requestCreateOrder(this, ARequestConstant.REQUEST_FLAG_CREATEORDER, OrderList.Order.class,
                    getBuyList(), ((SettlementBean) result).totalAmount);
        } else if (flag == ARequestConstant.REQUEST_FLAG_CREATEORDER) {
            // A created order goes straight to the payment screen.
            gotoPay((OrderList.Order) result);
        }
    }

    @Override
    public void onFail(int flag, String message) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        UIControl.showTips(getActivity(), message, null);
    }

    @Override
    public void onError(int flag, String code) {
        // Retry calls request(), which reloads the product detail.
        UIControl.showRetry(getActivity(), new OnClickListener() {
            @Override
            public void onClick(View v) {
                request();
            }
        });
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Turns a list of DetailModel, DetailExpress or DetailImage into display strings, skipping any
     * other element; a null list gives null, which addRadioBtn and showImgs treat as nothing to
     * show.
     */
    private ArrayList<String> getNames(ArrayList list) {
        ArrayList<String> names = null;
        if (list != null) {
            names = new ArrayList<String>();
            for (Object obj : list) {
                if (obj instanceof ProductDetail.DetailModel) {
                    names.add(((ProductDetail.DetailModel) obj).attribute2);
                } else if (obj instanceof ProductDetail.DetailExpress) {
                    ProductDetail.DetailExpress express = (ProductDetail.DetailExpress) obj;
                    names.add(express.areaName + express.amount + "元");
                } else if (obj instanceof ProductDetail.DetailImage) {
                    names.add(((ProductDetail.DetailImage) obj).smallImage);
                }
            }
        }
        return names;
    }

    private void request() {
        String id = getArguments().getString("id");
        // The last argument makes the dialog non-cancelable until a callback dismisses it.
        mProgressDialog = ProgressDialog.show(getActivity(), "", "加载中", true, false);
        NewShopRequest.requestProductDetail(this, ARequestConstant.REQUEST_FLAG_DETAIL, ProductDetail.class, id);
    }

    /**
     * Builds a one-item list from the selected model and express. The count is the raw text of
     * numEdt, and the price is marketPrice as a string without the division by 100.
     */
    private ArrayList<ShopCarItem> getBuyList() {
        ArrayList<ShopCarItem> items = new ArrayList<ShopCarItem>();
        ShopCarItem item = new ShopCarItem();
        item.setId(detail.MODEL.get(currentModel).productId);
        item.setAttrId(detail.MODEL.get(currentModel).productAttributeId);
        item.setNum(numEdt.getText().toString());
        item.setNewPrice(detail.MODEL.get(currentModel).marketPrice + "");
        item.setExpId(detail.express.get(currentExpress).expressId);
        item.setExpPrice(detail.express.get(currentExpress).amount);

        items.add(item);

        return items;
    }

    private void reuqestBuy() {
        mProgressDialog = ProgressDialog.show(getActivity(), "", "下单中", true, false);
        NewShopRequest.requestSettlement(this, ARequestConstant.REQUEST_FLAG_SETTLEMENT, SettlementBean.class, getBuyList());
    }

    /**
     * Copies the created order's id and total amount, plus the current user's mobile number, into
     * an Order for ChargingFragment4Shop. It then replaces the shop container with that screen.
     * The back stack entry "detail" lets back return here, and detail is kept, so no reload
     * happens.
     */
    private void gotoPay(OrderList.Order order) {
        Fragment fragment = new ChargingFragment4Shop();

        Order orderHlb = new Order();
        orderHlb.setOrderId(order.orderid);
        orderHlb.setMobileNo(User.getInstance().getMobileNo());
        orderHlb.setOrderAmt(order.totalAmount + "");
        Bundle bundle = new Bundle();
        bundle.putSerializable("order", orderHlb);
        bundle.putBoolean("isFromShop", true);
        fragment.setArguments(bundle);
        getFragmentManager().beginTransaction().replace(R.id.new_shop_layout, fragment).addToBackStack("detail").commit();
    }

}
