/*
 * A reusable title bar, built by inflating the headview layout into this RelativeLayout and
 * caching its child views. All three constructors run init, so the child lookups are done before
 * any setter can be called. Callers set the title text and colour and the backgrounds, and show or
 * hide the left and right areas through setVisible with one of four constants. The left and right
 * text views are public and are also returned by getters.
 */
package com.tallaro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bopay.hlb.pay.R;

public class HeadView extends RelativeLayout {

    private Context mContext = null;
    private TextView mTitleTv = null;
    public TextView mLeftTv = null;
    public TextView mRightTv = null;
    public TextView lineTv = null;
    /**
     * head and mHead are different views (ids head and head_head): setHeadBackGround changes the
     * first and setBackGround changes the second.
     */
    private RelativeLayout mHead, mRightRel, mLeftRel, head;
    /*head 可见情况*/
    public static final int LEFT_VISIBLE = 1; // 左侧可见
    public static final int RIGHT_VISIBLE = 2; // 右侧可见
    public static final int ALL_VISIBLE = 3; // 都可见
    public static final int LEFT_RIGHT_GONE = 4; // 都不可见

    public HeadView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public HeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated layout as children of this view, so the
        // findViewById calls below can find them.
        LayoutInflater.from(mContext).inflate(R.layout.headview, this);
        head = (RelativeLayout) findViewById(R.id.head);
        mHead = (RelativeLayout) findViewById(R.id.head_head);
        mRightRel = (RelativeLayout) findViewById(R.id.head_right_rel);
        mLeftRel = (RelativeLayout) findViewById(R.id.head_left_rel);
        mLeftTv = (TextView) findViewById(R.id.tv_head_left);
        mRightTv = (TextView) findViewById(R.id.tv_head_right);
        mTitleTv = (TextView) findViewById(R.id.head_title);
        lineTv = (TextView) findViewById(R.id.tv_line);
    }

    public void setBackGround(int resid) {
        // Takes a drawable or colour resource id.
        mHead.setBackgroundResource(resid);
    }
    public void setHeadBackGround(int resid) {
        // The argument goes to setBackgroundColor, so it is used directly as a colour value and is
        // not looked up as a resource.
        head.setBackgroundColor(resid);
    }
    /**
     * Returns the same right TextView as getRightTextView.
     */
    public TextView getRightIv(){
        return mRightTv;
    }
    public TextView getRightTextView(){
        return mRightTv;
    }
    public TextView getLeftTv(){
        return mLeftTv;
    }
    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public String getTitle() {
        return mTitleTv.getText().toString();
    }

    public void setTitleColor(int resid) {
        // The argument is also used directly as a colour value, so resolve a resource to its
        // colour first.
        mTitleTv.setTextColor(resid);
    }

    public void setTips(String tips) {
    }

    public void setVisible(int visible) {
        // Any value other than the four constants leaves both sides unchanged.
        switch (visible) {
            case LEFT_VISIBLE:
                mLeftRel.setVisibility(View.VISIBLE);
                mRightRel.setVisibility(View.GONE);
                break;

            case RIGHT_VISIBLE:
                mLeftRel.setVisibility(View.GONE);
                mRightRel.setVisibility(View.VISIBLE);
                break;

            case ALL_VISIBLE:
                mLeftRel.setVisibility(View.VISIBLE);
                mRightRel.setVisibility(View.VISIBLE);
                break;

            case LEFT_RIGHT_GONE:
                mLeftRel.setVisibility(View.GONE);
                mRightRel.setVisibility(View.GONE);
                break;

            default:
                break;

        }

    }

    public void setTipsVisibity() {
    }
}
