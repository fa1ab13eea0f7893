/*
 * Strips every space from an EditText's text as it is typed. The constructor registers the watcher
 * on the field itself, so creating the object is all a caller does.
 */
package com.tallaro.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入框监听：构造时挂到输入框上，去掉输入中的空格
 */
public class EdittextListener implements TextWatcher {

    private final EditText mEditText;

    public EdittextListener(EditText editText) {
        mEditText = editText;
        mEditText.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // This check also ends the re-entry: setText below fires afterTextChanged again, but the
        // new text has no space, so nothing more happens.
        if (text.contains(" ")) {
            String trimmed = text.replace(" ", "");
            mEditText.setText(trimmed);
            // setText resets the cursor, so it is put back at the end; for example "12 3" becomes
            // "123" with the cursor at 3.
            mEditText.setSelection(trimmed.length());
        }
    }
}
