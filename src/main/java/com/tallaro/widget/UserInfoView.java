/*
 * Profile header that inflates userinfo_view into itself and fills an avatar, a name, a phone
 * number and two amounts. Each amount is written to two text views at once, and setType hides
 * groups of these views. getUserMoney reads the first money view back. The avatar comes either
 * from a Picasso load or from a ready Bitmap.
 */
package com.tallaro.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.squareup.picasso.Picasso;

/**
 * 类的描述：个人中心界面，自定义控件 显示头像，姓名，电话，总金额，可提现金额
 */
public class UserInfoView extends RelativeLayout {
    private Context mContext = null;
    private ImageView mUserIcon = null;

    private TextView mUserName = null;
    private TextView mUserPhone = null;
    private TextView mUserMoney = null;
    private TextView mUserCrash = null;
    private TextView mUserMoney2 = null;
    private TextView mUserCrash2 = null;


    public UserInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public UserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public UserInfoView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * 初始化控件
     * 包括头像 姓名 电话 总金额 可提现金额
     */
    private void init() {
        // Attached to this, so findViewById finds the inflated children.
        LayoutInflater.from(mContext).inflate(R.layout.userinfo_view, this);
        mUserIcon = (ImageView) findViewById(R.id.user_icon);
        mUserName = (TextView) findViewById(R.id.user_name);
        mUserPhone = (TextView) findViewById(R.id.user_phone);
        mUserMoney = (TextView) findViewById(R.id.user_money);
        mUserCrash = (TextView) findViewById(R.id.user_crash);
        mUserMoney2 = (TextView) findViewById(R.id.user_money2);
        mUserCrash2 = (TextView) findViewById(R.id.user_crash2);
    }

    public void setUserName(String username) {
        mUserName.setText(username);
    }

    public void setUserPhone(String userphone) {
        mUserPhone.setText(userphone);
    }

    /**
     * Both copies get the same text; mUserMoney is the one getUserMoney reads.
     */
    public void setUserMoney(String usermoney) {
        mUserMoney.setText(usermoney);
        mUserMoney2.setText(usermoney);
    }

    public void setUserCrash(String usercrash) {
        mUserCrash.setText(usercrash);
        mUserCrash2.setText(usercrash);
    }

    /**
     * 设置用户头像(通过URL设置头像)
     * @param path
     */
    public void setUserIcon(String path) {
        Picasso.with(mContext)
                .load(path)
                .placeholder(R.drawable.ic_icon)
                .error(R.drawable.ic_icon)
                .into(mUserIcon);
    }

    /**
     * 设置用户头像(通过Bitmap设置头像)
     * @param bitmap
     */
    public void setUserIcon(Bitmap bitmap) {
        mUserIcon.setImageBitmap(bitmap);
    }

    public String getUserMoney(){
        // Drops the first five characters of the displayed text, so "ABCDE12.50" gives "12.50";
        // text shorter than five characters throws StringIndexOutOfBoundsException.
        String money = String.valueOf(mUserMoney.getText()).substring(5);
        return money;
    }

    public ImageView getUserHeadIv(){
        return mUserIcon;
    }

    /**
     *  根据类型隐藏金额、姓名等控件
     *  type==0、type==1 隐藏全部金额控件
     *  type==2 隐藏可提现金额和姓名
     * @param type
     */
    public void setType(int type){
        // Only hides views and never shows them again, so anything hidden by an earlier call stays
        // hidden. 0 and 1 both hide all four amount views. 2 hides mUserCrash and the name but
        // leaves mUserCrash2 and both money views visible. Other values change nothing.
        if (type == 0){
            mUserMoney.setVisibility(View.GONE);
            mUserCrash.setVisibility(View.GONE);
            mUserMoney2.setVisibility(View.GONE);
            mUserCrash2.setVisibility(View.GONE);
        }else if (type == 1){
            mUserMoney.setVisibility(View.GONE);
            mUserCrash.setVisibility(View.GONE);
            mUserMoney2.setVisibility(View.GONE);
            mUserCrash2.setVisibility(View.GONE);
        }else if (type == 2){
            mUserCrash.setVisibility(View.GONE);
            mUserName.setVisibility(View.GONE);
        }
    }

}
