/*
 * Backs the goods grid with its own copy of the product list and opens a DetailFragment in
 * new_shop_layout when a cell is tapped. setItems replaces the copy and refreshes the grid, and
 * getItems returns that same copy so the caller can append to it and then call
 * notifyDataSetChanged. Each cell shows the product image through the universal image loader, the
 * name, and marketPrice converted from fen to yuan.
 */
package com.tallaro.ui.newshop.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tallaro.ui.newshop.NewShopUtils;
import com.tallaro.ui.newshop.fragment.DetailFragment;
import com.tallaro.ui.newshop.request.bean.Products;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表（GoodsFragment 的网格）：图片、名称、促销价（分转元）。点击商品打开商品详情。
 */
public class ShopGoodsAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Used only to reach its fragment manager when opening the detail page.
     */
    private Fragment mFragment;
    /**
     * Starts empty and is never null, so getCount needs no null check.
     */
    private List<Products.Product> items = new ArrayList<Products.Product>();

    public ShopGoodsAdapter(Context context, Fragment fragment) {
        this.mContext = context;
        this.mFragment = fragment;
    }

    /**
     * Returns the adapter's own list, not a copy; after changing it the caller must call
     * notifyDataSetChanged.
     */
    public List<Products.Product> getItems() {
        return items;
    }

    /** 复制一份，翻页时可以往里追加 */
    public void setItems(List<Products.Product> list) {
        items = list == null ? new ArrayList<Products.Product>() : new ArrayList<Products.Product>(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.shop_goods_item, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.sgi_img);
            holder.name = (TextView) convertView.findViewById(R.id.sgi_name);
            holder.price = (TextView) convertView.findViewById(R.id.sgi_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Products.Product product = items.get(position);
        ImageLoader.getInstance().displayImage(product.image, holder.img);
        holder.name.setText(product.name);
        holder.price.setText(NewShopUtils.toDoubleString(product.marketPrice / 100.0));
        // A new listener is set on every bind so that a recycled view opens the product at its
        // current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetail(product);
            }
        });
        return convertView;
    }

    /** 打开商品详情，返回键回到列表 */
    private void showDetail(Products.Product product) {
        Fragment f = new DetailFragment();
        Bundle b = new Bundle();
        b.putString("id", product.productId);
        b.putString("name", product.name);
        f.setArguments(b);
        // replace removes whatever is in new_shop_layout, so the list page's view is torn down
        // until Back pops the "Goods" entry.
        mFragment.getFragmentManager().beginTransaction().replace(R.id.new_shop_layout, f)
                .addToBackStack("Goods").commit();
    }

    class ViewHolder {
        ImageView img;
        TextView name;
        TextView price;
    }
}
