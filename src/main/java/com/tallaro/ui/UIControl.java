/*
 * Builds and shows modal dialogs on RalnoLixDialog for exit, re-login, confirmation, retry, forced
 * notice, update, text input and payment prompts. Each static method gets a dialog from
 * RalnoLixDialog.getInstance for the given activity. It then sets the outside-touch behaviour, the
 * close view, the message and the buttons, and wires an OnDialogListener whose ok, cancel and
 * other callbacks go either to the caller or to fixed session actions; show is always called last.
 * The session-ending flows share state with the rest of the app through the SIGNSTATU shared
 * preference, the saved token and the User singleton. Several dialogs consume the back key, so
 * back cannot dismiss them.
 */
package com.tallaro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.bopay.hlb.pay.R;
import com.tallaro.html.H5LoginActivity;
import com.tallaro.parser.model.User;
import com.tallaro.tools.AllCapTransformationMethod;
import com.tallaro.tools.LogUtil;
import com.tallaro.tools.SharedPreferenceUtil;
import com.tallaro.widget.EditTextView;
import com.tallaro.widget.RalnoLixDialog;

public class UIControl {
    /**
     * Exit confirmation with the close view shown. Ok marks the user as signed out in SIGNSTATU,
     * finishes the activity and ends the process. Cancel and other add no action here.
     */
    public static void showExit(final Activity activity, String msg) {
        RalnoLixDialog dialog = RalnoLixDialog.getInstance(activity);
        dialog.setCloseLeftVisibility(View.VISIBLE);
        dialog.setCanceledOnTouchOutside(false);
        if (msg != null) {
            dialog.setMsgText(msg);
        }
        dialog.setOnDialogListener(new RalnoLixDialog.OnDialogListener() {
            @Override
            public void ok() {
                SharedPreferences sp = activity.getSharedPreferences("SIGNSTATU", Context.MODE_PRIVATE);
                // commit writes synchronously, so the signed-out flag reaches storage before
                // System.exit ends the process. apply would queue the write in the background, and
                // the process could end before it is saved.
                sp.edit().putBoolean("SIGNSTATU", false).commit();
                activity.finish();
                System.exit(0);
            }

            @Override
            public void cancel() {
            }

            @Override
            public void other() {
            }
        });
        dialog.show();
    }

    /**
     * Session-expired prompt with no close view and a consumed back key, so ok is the way onward.
     * Ok always clears the saved token. Only when the current activity is not already
     * H5LoginActivity does it also drop the User singleton, clear SIGNSTATU, open H5LoginActivity
     * and finish the current activity. This avoids starting a second login screen from the login
     * screen itself.
     */
    public static void showReLogin(final FragmentActivity activity, String msg) {
        RalnoLixDialog dialog = RalnoLixDialog.getInstance(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCloseLeftVisibility(View.GONE);
        if (msg != null) {
            dialog.setMsgText(msg);
        }
        dialog.setOnDialogListener(new RalnoLixDialog.OnDialogListener() {
            @Override
            public void ok() {
                SharedPreferenceUtil.getInstance(activity).saveToken(null);
                if (!(activity instanceof H5LoginActivity)) {
                    User.setINSTANCE(null);
                    SharedPreferences sp = activity.getSharedPreferences("SIGNSTATU", Context.MODE_PRIVATE);
                    // apply is enough here because the process keeps running after the write is
                    // queued.
                    sp.edit().putBoolean("SIGNSTATU", false).apply();
                    Intent intent = new Intent(activity, H5LoginActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }

            @Override
            public void cancel() {
            }

            @Override
            public void other() {
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for KEYCODE_BACK consumes both the down and the up event, so back
                // neither dismisses the dialog nor reaches the activity. Other keys return false
                // and get the default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        dialog.show();
    }

    /**
     * Same flow as showReLogin, except that the close view is shown and ok also empties the
     * fragment back stack. The back stack is emptied even when the activity is already
     * H5LoginActivity, in which case only the token is cleared besides.
     */
    public static void showQuitToLogin(final FragmentActivity activity, String msg) {
        RalnoLixDialog dialog = RalnoLixDialog.getInstance(activity);
        dialog.setCloseLeftVisibility(View.VISIBLE);
        dialog.setCanceledOnTouchOutside(false);
        if (msg != null) {
            dialog.setMsgText(msg);
        }
        dialog.setOnDialogListener(new RalnoLixDialog.OnDialogListener() {
            @Override
            public void ok() {
                SharedPreferenceUtil.getInstance(activity).saveToken(null);
                FragmentManager manager = activity.getSupportFragmentManager();
                // count is read once before the loop. popBackStack is asynchronous and only
                // enqueues one pop per call, so the entry count would not drop while looping. With
                // three entries, three pops are queued.
                int count = manager.getBackStackEntryCount();
                for (int i = 0; i < count; i++) {
                    manager.popBackStack();
                }
                if (!(activity instanceof H5LoginActivity)) {
                    User.setINSTANCE(null);
                    SharedPreferences sp = activity.getSharedPreferences("SIGNSTATU", Context.MODE_PRIVATE);
                    sp.edit().putBoolean("SIGNSTATU", false).apply();
                    Intent intent = new Intent(activity, H5LoginActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }

            @Override
            public void cancel() {
            }

            @Override
            public void other() {
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        dialog.show();
    }

    /**
     * Message dialog with no close view. The caller's listener is handed to the dialog unchanged,
     * including null, so the dialog's own code decides what happens with a null listener.
     */
    public static void showTips(Activity activity, String msg, final RalnoLixDialog.OnDialogListener listener) {
        RalnoLixDialog dialog = RalnoLixDialog.getInstance(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCloseLeftVisibility(View.GONE);
        dialog.setOnDialogListener(listener);
        if (msg != null) {
            dialog.setMsgText(msg);
        }
        dialog.show();
    }

    public static void showTwoBtnTips(Activity activity, String msg, String btnleft, String btnright, final RalnoLixDialog.OnDialogListener listener) {
        RalnoLixDialog dialog = RalnoLixDialog.getInstance(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCloseLeftVisibility(View.VISIBLE);
        // Button labels are set only together with a non-null msg. A null msg leaves both buttons
        // with whatever labels the dialog already has.
        if (msg != null) {
            dialog.setMsgText(msg);
            dialog.setLeftBtnText(btnleft);
            dialog.setRightBtnText(btnright);
        }
        // The wrapper forwards each callback and skips a null listener, so with null the buttons
        // trigger nothing from this method.
        dialog.setOnDialogListener(new RalnoLixDialog.OnDialogListener() {
            @Override
            public void ok() {
                if (listener != null) {
                    listener.ok();
                }
            }

            @Override
            public void cancel() {
                if (listener != null) {
                    listener.cancel();
                }
            }

            @Override
            public void other() {
                if (listener != null) {
                    listener.other();
                }
            }

        });
        dialog.show();
    }

    /**
     * Same flow as showTwoBtnTips; the only difference is that the close view is hidden.
     */
    public static void showOneBtnTips(Activity activity, String msg, String btnleft, String btnright, final RalnoLixDialog.OnDialogListener listener) {
        RalnoLixDialog dialog = RalnoLixDialog.getInstance(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCloseLeftVisibility(View.GONE);
        if (msg != null) {
            dialog.setMsgText(msg);
            dialog.setLeftBtnText(btnleft);
            dialog.setRightBtnText(btnright);
        }
        dialog.setOnDialogListener(new RalnoLixDialog.OnDialogListener() {
            @Override
            public void ok() {
                if (listener != null) {
                    listener.ok();
                }
            }

            @Override
            public void cancel() {
                if (listener != null) {
                    listener.cancel();
                }
            }

            @Override
            public void other() {
                if (listener != null) {
                    listener.other();
                }
            }

        });
        dialog.show();
    }

    /**
     * Request-failure dialog with a fixed message and left-button label. Only ok is routed to the
     * caller's click listener.
     */
    public static void showRetry(final Activity activity, final View.OnClickListener listener) {
        RalnoLixDialog dialog = RalnoLixDialog.getInstance(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCloseLeftVisibility(View.VISIBLE);
        dialog.setMsgText("请求失败");
        dialog.setLeftBtnText("重试");
        dialog.setOnDialogListener(new RalnoLixDialog.OnDialogListener() {

            @Override
            public void ok() {
                if (listener != null) {
                    // The listener receives a null View, so it must not use its argument.
                    listener.onClick(null);
                }
            }

            @Override
            public void cancel() {


            }

            @Override
            public void other() {

            }
        });
        dialog.show();
    }

    /**
     * Nothing is shown when listener is null. Otherwise the dialog has no close view and consumes
     * the back key, and every callback goes straight to listener without a null check.
     */
    public static void showForceTips(final Activity activity, String msg, final RalnoLixDialog.OnDialogListener listener) {
        if (listener != null) {
            RalnoLixDialog dialog = RalnoLixDialog.getInstance(activity);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCloseLeftVisibility(View.GONE);
            if (msg != null) {
                dialog.setMsgText(msg);
            }
            dialog.setOnDialogListener(new RalnoLixDialog.OnDialogListener() {
                @Override
                public void ok() {
                    listener.ok();
                }

                @Override
                public void cancel() {
                    listener.cancel();
                }

                @Override
                public void other() {
                    listener.other();
                }
            });
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
            dialog.show();
        }
    }

    public static void showUpdateTips(Activity activity, String type, final RalnoLixDialog.OnDialogListener listener) {
        RalnoLixDialog dialog = RalnoLixDialog.getInstance(activity);
        dialog.setMsgText("版本升级，请更新版本");
        // Only the exact string "y" selects BTN_SINGLE; any other value, such as "n", selects
        // BTN_MULTI. A null type throws NullPointerException at equals before anything is shown.
        dialog.setBtnType(type.equals("y") ? RalnoLixDialog.BTN_SINGLE : RalnoLixDialog.BTN_MULTI);
        dialog.setLeftBtnText(R.string.update_after);
        dialog.setRightBtnText(R.string.update_now);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        // Back is consumed above, so responses come only through the caller's listener, which is
        // passed on as is.
        dialog.setOnDialogListener(listener);
        dialog.show();
    }

    /**
     * Input dialog whose trimmed, validated text is passed to listener.doActionOk.
     * setCancelable(false) together with the back-key handler keeps the dialog up until one of its
     * buttons is used.
     */
    public static void showEditTextDialog(final Activity activity, String title, String
            hint, boolean isPwd, final RalnoLixDialog.OnActionListener listener) {
        final RalnoLixDialog dialog = RalnoLixDialog.getInstance(activity);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // A null or empty title leaves the dialog's title unchanged.
        if (title != null && !title.equals("")) {
            dialog.setTitle(title);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        final EditText editText;
        // Password mode uses EditTextView with masked display. Plain mode caps input at 10
        // characters and displays it through AllCapTransformationMethod. A transformation method
        // changes only what is drawn, so getText still returns the text as typed.
        if (isPwd) {
            editText = new EditTextView(activity);
            editText.setHint(hint);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            editText = new EditText(activity);
            editText.setHint(hint);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.setTextSize(15);
            editText.setTransformationMethod(AllCapTransformationMethod.getInstans());
        }
        dialog.addView(editText, layoutParams);
        dialog.setCloseLeftVisibility(View.VISIBLE);
        dialog.setOnDialogListener(new RalnoLixDialog.OnDialogListener() {
            @Override
            public void ok() {
                // Validation runs on the trimmed text. An empty result shows one toast, and in
                // password mode fewer than 6 characters shows another. For example, " 12345 "
                // trims to 5 characters and is rejected. On either error the dialog stays open so
                // the user can correct the input.
                String content = editText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    LogUtil.toast(activity, "输入内容不能为空");
                } else if (isPwd && 6 > content.length()) {
                    LogUtil.toast(activity, "输入不正确.");
                } else {
                    // The dialog is dismissed before the callback runs. With a null listener,
                    // valid input neither closes the dialog nor goes anywhere, and cancel likewise
                    // does nothing.
                    if (listener != null) {
                        dialog.dismiss();
                        listener.doActionOk(content);
                    }
                }
            }

            @Override
            public void cancel() {
                if (listener != null) {
                    dialog.dismiss();
                    listener.doActionCancel();
                }
            }

            @Override
            public void other() {

            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        dialog.show();
    }

    /**
     * Same input widget, validation, callbacks and back-key handling as showEditTextDialog. Here
     * the close view is made visible before the title is set, not after the input is added.
     */
    public static void showDeviceEditTextDialog(final Activity activity, String title, String
            hint, boolean isPwd, final RalnoLixDialog.OnActionListener listener) {
        final RalnoLixDialog dialog = RalnoLixDialog.getInstance(activity);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCloseLeftVisibility(View.VISIBLE);
        if (title != null && !title.equals("")) {
            dialog.setTitle(title);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        final EditText editText;
        if (isPwd) {
            editText = new EditTextView(activity);
            editText.setHint(hint);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            editText = new EditText(activity);
            editText.setHint(hint);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.setTextSize(15);
            editText.setTransformationMethod(AllCapTransformationMethod.getInstans());
        }
        dialog.addView(editText, layoutParams);
        dialog.setOnDialogListener(new RalnoLixDialog.OnDialogListener() {
            @Override
            public void ok() {
                String content = editText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    LogUtil.toast(activity, "输入内容不能为空");
                } else if (isPwd && 6 > content.length()) {
                    LogUtil.toast(activity, "输入不正确.");
                } else {
                    if (listener != null) {
                        dialog.dismiss();
                        listener.doActionOk(content);
                    }
                }
            }

            @Override
            public void cancel() {
                if (listener != null) {
                    dialog.dismiss();
                    listener.doActionCancel();
                }
            }

            @Override
            public void other() {

            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        dialog.show();
    }

    /**
     * Payment prompt with a message and a visible close view. Each callback is forwarded to
     * listener when listener is not null.
     */
    public static void showPay(Activity activity, String msg, final RalnoLixDialog.OnDialogListener listener) {
        RalnoLixDialog dialog = RalnoLixDialog.getInstance(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCloseLeftVisibility(View.VISIBLE);
        if (msg != null) {
            dialog.setMsgText(msg);
        }
        dialog.setOnDialogListener(new RalnoLixDialog.OnDialogListener() {
            @Override
            public void ok() {
                if (listener != null) {
                    listener.ok();
                }
            }

            @Override
            public void cancel() {
                if (listener != null) {
                    listener.cancel();
                }
            }

            @Override
            public void other() {
                if (listener != null) {
                    listener.other();
                }
            }

        });
        dialog.show();
    }
}
