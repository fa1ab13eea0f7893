package com.tallaro.tools;

import android.text.method.ReplacementTransformationMethod;

/**
 * 输入的小写字母显示为大写（身份证号末位 X）
 */
public class AllCapTransformationMethod extends ReplacementTransformationMethod {

    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private static AllCapTransformationMethod instance;

    public static AllCapTransformationMethod getInstans() {
        if (instance == null) {
            instance = new AllCapTransformationMethod();
        }
        return instance;
    }

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
