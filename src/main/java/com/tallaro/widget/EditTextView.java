/*
 * A plain EditText subclass that adds no behaviour: both constructors only pass their arguments on
 * to EditText.
 */
package com.tallaro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 应用内统一使用的输入框
 */
public class EditTextView extends EditText {

    public EditTextView(Context context) {
        super(context);
    }

    public EditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
