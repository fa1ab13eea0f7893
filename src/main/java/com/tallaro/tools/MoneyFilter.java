package com.tallaro.tools;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 金额输入限制：只允许整数或最多两位小数，首位不能是多余的 0，以 "." 开头时补 "0"。
 */
public class MoneyFilter {

    /**
     * @param editText 金额输入框
     * @param watcher  输入变化后另外通知的监听，可为 null
     */
    public static void setPricePoint(final EditText editText, final TextWatcher watcher) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (watcher != null) watcher.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                String fixed = text;
                int point = fixed.indexOf('.');
                if (point >= 0) {
                    // 第二个小数点去掉，小数只留两位
                    String decimals = fixed.substring(point + 1).replace(".", "");
                    if (decimals.length() > 2) {
                        decimals = decimals.substring(0, 2);
                    }
                    fixed = fixed.substring(0, point + 1) + decimals;
                }
                if (fixed.startsWith(".")) {
                    fixed = "0" + fixed;
                }
                if (fixed.length() > 1 && fixed.startsWith("0") && fixed.charAt(1) != '.') {
                    fixed = fixed.substring(1);
                }
                if (!fixed.equals(text)) {
                    editText.setText(fixed);
                    editText.setSelection(fixed.length());
                }
                if (watcher != null) watcher.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (watcher != null) watcher.afterTextChanged(s);
            }
        });
    }
}
