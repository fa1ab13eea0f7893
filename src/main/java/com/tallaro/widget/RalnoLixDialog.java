/*
 * A message dialog with up to two buttons that registers itself in the hosting BaseActivity's
 * dialogs list, so it is not stacked over another registered dialog that is already showing.
 * getInstance builds a fresh dialog on each call. Callers set text, buttons or a custom content
 * view through the setters, register an OnDialogListener and then call show. show removes null and
 * hidden entries from the list, returns without showing while another entry is still on screen,
 * and otherwise shows and adds this dialog. The dismiss listener removes it again, and a button
 * click dismisses before calling ok or other.
 */
package com.tallaro.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.activity.BaseActivity;
import com.tallaro.tools.SDKLog;

import java.util.List;

public class RalnoLixDialog extends Dialog {

    private View mView = null;// Dialog布局
    private TextView mMsg = null;// 提示
    private Resources mRes = null;// 资源转化
    public TextView mLeftBtn = null;// 左边按钮
    private TextView mRightBtn = null;// 右边按钮
    private View view, view1;// 分隔线
    private RelativeLayout mContentRlyt = null;// 布局

    public final static int BTN_SINGLE = 1;// 单按钮
    public final static int BTN_MULTI = 2;// 双按钮
    /**
     * The context this dialog was created with.
     */
    private Context mContext = null;// 上下文

    private OnDialogListener mOnDialogClickListener = null;// 监听回调

    public static RalnoLixDialog getInstance(Context context) {
        // Nothing is cached; each call returns a new dialog.
        return new RalnoLixDialog(context, 0);
    }

    /**
     * theme is not read; the dialog always uses R.style.dialog.
     */
    private RalnoLixDialog(Context context, int theme) {
        super(context, R.style.dialog);
        mContext = context;
        init();
        initListener();
    }

    private void init() {
        mRes = mContext.getResources();
        mView = LayoutInflater.from(mContext).inflate(R.layout.quickdialog_normal, null);
        this.setContentView(mView);

        // view1 is hidden and shown together with the left button by setBtnType and
        // setCloseLeftVisibility; view is never changed here.
        view1 = mView.findViewById(R.id.view1);
        view = mView.findViewById(R.id.view);
        mMsg = (TextView) mView.findViewById(R.id.quickdialog_msg);
        mLeftBtn = (TextView) mView.findViewById(R.id.quickdialog_other);
        mRightBtn = (TextView) mView.findViewById(R.id.quickdialog_ok);
        mContentRlyt = (RelativeLayout) mView.findViewById(R.id.quickdialog_content_rlyt);
    }

    private void initListener() {
        mLeftBtn.setOnClickListener(mOnClickListener);
        mRightBtn.setOnClickListener(mOnClickListener);

        // Keeps the activity's dialogs list matching what is on screen, however the dialog is
        // closed.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != mContext && mContext instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) mContext;
                    baseActivity.dialogs.remove(RalnoLixDialog.this);
                }
            }
        });
    }

    /**
     * 设置按钮类型
     *
     */
    public void setBtnType(int btnType) {
        // BTN_MULTI makes the left button visible but does not bring back view1 after BTN_SINGLE
        // hid it; setCloseLeftVisibility(View.VISIBLE) restores both. Other values change nothing.
        switch (btnType) {
            case BTN_SINGLE:// 单个按钮
                mLeftBtn.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
                break;
            case BTN_MULTI:// 两个按钮
                mLeftBtn.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 设置左边按钮文字内容
     *
     * @param id
     */
    public void setLeftBtnText(int id) {
        mLeftBtn.setText(mRes.getString(id));
    }
    public void setLeftBtnBg(int i){
        mLeftBtn.setBackgroundResource(i);
    }
    public void setRightBtnBg(int i){
        mRightBtn.setBackgroundResource(i);
    }
    /**
     * 修改左边按钮的提示文字颜色
     *
     * @param i
     */
    public void setLeftBtnTextColor(int i) {
        // Sets the hint colour, which shows only while the button text is empty; the text colour
        // itself is set by setLeftBtnTextSelector.
        mLeftBtn.setHintTextColor(i);
    }

    /**
     * 修改选择器
     *
     * @param i
     */
    public void setLeftBtnTextSelector(int i) {
        // Takes a colour resource id and resolves it, unlike setRightBtnTextColor, which takes the
        // colour value itself.
        mLeftBtn.setTextColor(mRes.getColor(i));
    }

    /**
     * 设置按钮是否可用
     *
     * @param isEnable
     */
    public void setLeftBtnIsEnable(boolean isEnable) {
        mLeftBtn.setEnabled(isEnable);
    }

    /**
     * 修改右边按钮的字体颜色
     *
     * @param i
     */
    public void setRightBtnTextColor(int i) {
        mRightBtn.setTextColor(i);
    }

    /**
     * 修改左边按钮的字体大小
     *
     * @param i
     */
    public void setLeftBtnTextSize(int i) {
        // The size is in sp, TextView's default unit for setTextSize.
        mLeftBtn.setTextSize(i);
    }

    /**
     * 修改右边按钮的字体大小
     *
     * @param i
     */
    public void setRightBtnTextSize(int i) {
        mRightBtn.setTextSize(i);
    }

    /**
     * 设置左边按钮文字内容
     *
     * @param textId
     */
    public void setLeftBtnText(String textId) {
        mLeftBtn.setText(textId);
    }

    /**
     * 设置右边按钮文字内容
     *
     * @param textId
     */
    public void setRightBtnText(String textId) {
        mRightBtn.setText(textId);
    }

    /**
     * 设置右边按钮内容
     *
     * @param id
     */
    public void setRightBtnText(int id) {
        mRightBtn.setText(mRes.getString(id));
    }

    public void setRightBtnGone() {
        mRightBtn.setVisibility(View.GONE);
    }

    /**
     * 设置弹框的内容提示
     *
     * @param id
     */
    public void setMsgText(int id) {
        mMsg.setText(mRes.getString(id));
    }

    /**
     * 设置弹框内容
     *
     * @param msg
     */
    public void setMsgText(String msg) {
        mMsg.setText(msg);
    }

    /**
     * 设置坐边按钮的是否显示
     *
     * @param visibility
     */
    public void setCloseLeftVisibility(int visibility) {
        // Any value other than VISIBLE hides the divider as GONE, even INVISIBLE, while the button
        // takes the given value.
        if (visibility == View.VISIBLE) {
            view1.setVisibility(View.VISIBLE);
        } else {
            view1.setVisibility(View.GONE);
        }
        mLeftBtn.setVisibility(visibility);
    }

    /**
     * 添加View
     *
     * @param rl
     */
    public void addView(ViewGroup rl) {
        // Hides the message text and adds the view as another child of the content layout; earlier
        // added views are not removed.
        mMsg.setVisibility(View.GONE);
        mContentRlyt.addView(rl);
    }

    /**
     * 添加View
     *
     * @param rl
     */
    public void addView(View rl) {
        mMsg.setVisibility(View.GONE);
        mContentRlyt.addView(rl);
    }

    /**
     * 添加View
     *
     * @param rl
     * @param params
     */
    public void addView(ViewGroup rl, RelativeLayout.LayoutParams params) {
        mMsg.setVisibility(View.GONE);
        mContentRlyt.addView(rl, params);
    }

    /**
     * 添加View
     *
     * @param rl
     * @param params
     */
    public void addView(View rl, RelativeLayout.LayoutParams params) {
        mMsg.setVisibility(View.GONE);
        mContentRlyt.addView(rl, params);
    }

    /**
     * 设置回调接口
     *
     * @param mlistener
     */
    public void setOnDialogListener(OnDialogListener mlistener) {
        mOnDialogClickListener = mlistener;
    }

    /**
     * 设置内容剧左
     */
    public void setGravity() {
        mMsg.setGravity(Gravity.LEFT);
        // 16 is in sp.
        mMsg.setTextSize(16);
    }

    public interface OnDialogListener {
        void ok();
        void other();
        void cancel();
    }

    public interface OnActionListener {
        void doActionOk(String password);
        void doActionCancel();
    }

    /**
     * Both buttons share this listener. dismiss is called before the callback, and with no
     * listener set a click only closes the dialog.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismiss();
            switch (v.getId()) {

                case R.id.quickdialog_ok:
                    if (null != mOnDialogClickListener) {
                        mOnDialogClickListener.ok();
                    }
                    break;
                case R.id.quickdialog_other:
                    if (null != mOnDialogClickListener) {
                        mOnDialogClickListener.other();
                    }
                    break;
            }
        }
    };

    @Override
    public void show() {
        SDKLog.d("begin  [show()] " +Thread.currentThread().getName());
        // The context must be a non-null BaseActivity, or show throws RuntimeException.
        if (null != mContext) {
            if (mContext instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) mContext;
                List<Dialog> dialogs = baseActivity.dialogs;
                // Walks the activity's list until it is empty or a showing dialog is found. Each
                // null or hidden entry is removed and i is stepped back, so the entry that shifts
                // into that index is read next. Example: [null, hidden A, showing B] removes null,
                // then A, then finds B at index 0 and returns without showing this dialog.
                for (int i = 0; dialogs.size() > 0; i++) {
                    Dialog dialog = dialogs.get(i);
                    if (null == dialog) {
                        dialogs.remove(dialog);
                        i--;
                        continue;
                    }

                    if (dialog.isShowing()) {
                        for (Dialog tempDialog : dialogs) {
                            if (tempDialog != dialog) {
                                dialogs.remove(dialog);
                            }
                        }
                        return;
                    } else {
                        dialogs.remove(dialog);
                        i--;
                        continue;
                    }
                }
                // While the activity is finishing, the dialog is neither shown nor added to the
                // list.
                if (!baseActivity.isFinishing()) {

                    super.show();
                    baseActivity.dialogs.add(this);
                }

            } else {
                throw new RuntimeException("mContext must extends BaseActivity");
            }
        } else {
            throw new RuntimeException("mContext must not null");
        }
    }
}
