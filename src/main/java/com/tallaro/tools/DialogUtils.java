/*
 * Builds and shows themed Android dialogs whose button clicks come back to the caller as Handler
 * messages. A caller creates an instance, stores its texts with setData, then calls one show
 * method. Each show method inflates a layout, shows the dialog and fills its views from the stored
 * fields. It wires the buttons so a click sends a Message (what is the caller's msgwhat, obj a
 * string) and then dismisses the dialog. Fields belong to each instance, so one caller's texts
 * never reach another caller's dialog.
 */
package com.tallaro.tools;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bopay.hlb.pay.R;

/**
 * 创建对话框
 */
public class DialogUtils {
    /**
     * First setData argument; it is the title in setDialogEditText and the tip line in
     * showTwoBtnTip.
     */
    private String titleContent;
    /**
     * Used only as the edit box hint in setDialogEditText.
     */
    private String hintContent;
    /**
     * Third setData argument; the three button dialogs show it in their title view.
     */
    private String content;

    /**
     * Returns a new object on every call, not a shared one, so setData must be called on this same
     * returned object before a show method.
     */
    public static DialogUtils getInstance() {
        DialogUtils dialogUtils = new DialogUtils();
        return dialogUtils;

    }

    /**
     * Only stores the texts; a show method called without this leaves the views with null text.
     */
    public void setData(String title, String hintcontent, String content) {
        this.titleContent = title;
        this.hintContent = hintcontent;
        this.content = content;
    }

    /**
     * 一个编辑框，输入内容转为大写后通过handler发送
     */
    public void setDialogEditText(Activity mActivity, Handler mHandler,
            final int msgwhat) {
        final Dialog dialog = new Dialog(mActivity, R.style.shareDialogTheme);
        View contentview = View.inflate(mActivity,
                R.layout.dialog_one_edittext, null);
        dialog.setContentView(contentview);
        dialog.show();
        // Not cancelable and ignoring outside touches, so only the two buttons close this dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        TextView title = (TextView) contentview
                .findViewById(R.id.dialog_tv_title);
        final EditText inputContent = (EditText) contentview
                .findViewById(R.id.dialog_et_content);
        TextView cancel = (TextView) contentview
                .findViewById(R.id.dialog_tv_cancel);
        TextView ok = (TextView) contentview.findViewById(R.id.dialog_tv_ok);
        final RelativeLayout mRelClear = (RelativeLayout) contentview
                .findViewById(R.id.dialog__rel_clear);
        inputContent.setHint(hintContent);
        title.setText(titleContent);
        // Links the edit box to the clear control; the behaviour lives in Utils.
        Utils.setupClearBtn(inputContent, mRelClear);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel sends no message, so the handler hears nothing when the user backs out.
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mEditContent = inputContent.getText().toString();
                // Empty input sends nothing but still dismisses; input "ab12" is sent as obj
                // "AB12" with what set to msgwhat.
                if (!TextUtils.isEmpty(mEditContent)) {
                    mEditContent = mEditContent.toUpperCase();
                    Message msg = new Message();
                    msg.what = msgwhat;
                    msg.obj = mEditContent;
                    mHandler.sendMessage(msg);
                }
                // Runs whether or not a message was sent, so every ok click closes the dialog.
                dialog.dismiss();
            }
        });
    }

    /**
     * 两个按钮的dialog
     */
    public void showTwoBotton(Activity mActivity, Handler mHandler,
            final int msgwhat, final String ok, final String cancel) {
        final Dialog dialog = new Dialog(mActivity, R.style.shareDialogTheme);
        View contentview = View.inflate(mActivity,
                R.layout.dialog_twobtn_onetext, null);
        dialog.setContentView(contentview);
        dialog.show();
        // Cancelable, so back or an outside tap closes it without sending any message.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        TextView title = (TextView) contentview
                .findViewById(R.id.dialog_tv_title);
        // Shows the third setData text, not the first.
        title.setText(this.content);
        TextView tvCancel = (TextView) contentview
                .findViewById(R.id.dialog_tv_cancel);
        TextView tvOk = (TextView) contentview.findViewById(R.id.dialog_tv_ok);
        tvCancel.setText(cancel);
        tvOk.setText(ok);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                // Both buttons use the same msgwhat, so the receiver tells them apart by comparing
                // obj with the ok and cancel labels; two equal labels cannot be told apart.
                msg.obj = cancel;
                msg.what = msgwhat;
                mHandler.sendMessage(msg);
                dialog.dismiss();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.obj = ok;
                msg.what = msgwhat;
                mHandler.sendMessage(msg);
                dialog.dismiss();
            }
        });

    }

    /**
     * 一个按钮的dialog
     */
    public void showOneBotton(Activity mActivity, Handler mHandler,
            final int msgwhat, final String ok, final String cancel) {
        final Dialog dialog = new Dialog(mActivity, R.style.shareDialogTheme);
        View contentview = View.inflate(mActivity,
                R.layout.dialog_twobtn_onetext, null);
        dialog.setContentView(contentview);
        dialog.show();
        // Not cancelable, and the cancel view is hidden below, so ok is the only way to close this
        // dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        TextView title = (TextView) contentview
                .findViewById(R.id.dialog_tv_title);
        title.setText(this.content);
        TextView tvCancel = (TextView) contentview
                .findViewById(R.id.dialog_tv_cancel);
        TextView tvOk = (TextView) contentview.findViewById(R.id.dialog_tv_ok);
        tvCancel.setText(cancel);
        tvOk.setText(ok);
        // GONE hides the view and frees its space; its listener stays attached but cannot be
        // clicked while hidden.
        tvCancel.setVisibility(View.GONE);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.obj = cancel;
                msg.what = msgwhat;
                mHandler.sendMessage(msg);
                dialog.dismiss();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.obj = ok;
                msg.what = msgwhat;
                mHandler.sendMessage(msg);
                dialog.dismiss();
            }
        });

    }

    /**
     * 两个按钮并且带提示语的dialog
     */
    public void showTwoBtnTip(Activity mActivity, Handler mHandler,
            final int msgwhat, final String ok, final String cancel) {
        final Dialog dialog = new Dialog(mActivity, R.style.shareDialogTheme);
        View contentview = View.inflate(mActivity, R.layout.dialog_tip, null);
        dialog.setContentView(contentview);
        dialog.show();
        // Cancelable as in showTwoBotton, so back or an outside tap closes it without any message.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        TextView tip = (TextView) contentview.findViewById(R.id.dialog_tv_tip);
        // The first setData text fills the tip view and the third fills the title view.
        tip.setText(titleContent);

        TextView title = (TextView) contentview
                .findViewById(R.id.dialog_tv_title);
        title.setText(content);
        TextView tvCancel = (TextView) contentview
                .findViewById(R.id.dialog_tv_cancel);
        TextView tvOk = (TextView) contentview.findViewById(R.id.dialog_tv_ok);
        tvCancel.setText(cancel);
        tvOk.setText(ok);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.obj = cancel;
                msg.what = msgwhat;
                mHandler.sendMessage(msg);
                dialog.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.obj = ok;
                msg.what = msgwhat;
                mHandler.sendMessage(msg);
                dialog.dismiss();
            }
        });
    }
}
