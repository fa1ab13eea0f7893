/*
 * Regroups the EditText's text into blocks of four after every change. The constructor only keeps
 * a reference, so the caller must add this watcher to the field itself.
 */
package com.tallaro.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 卡号输入时每 4 位插入一个空格（如 6222 0202 0000 0000）。
 */
public class SpaceText implements TextWatcher {

    private final EditText editText;
    private boolean formatting = false;

    public SpaceText(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // setText below re-enters afterTextChanged; this flag makes that nested call return at
        // once.
        if (formatting) {
            return;
        }
        String digits = s.toString().replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A space goes before positions 4, 8, 12 and so on: "123456789" becomes "1234 5678 9".
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        String text = sb.toString();
        // Text that is already grouped is left alone, which also leaves the cursor where the user
        // put it.
        if (!text.equals(s.toString())) {
            formatting = true;
            editText.setText(text);
            editText.setSelection(text.length());
            formatting = false;
        }
    }
}
