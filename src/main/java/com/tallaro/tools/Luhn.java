package com.tallaro.tools;

/**
 * 银行卡号校验（Luhn 模 10）：从右数，偶数位乘 2（大于 9 减 9），各位之和能被 10 整除即有效。
 */
public class Luhn {

    private final String number;

    public Luhn(String number) {
        this.number = number;
    }

    public boolean check() {
        if (number == null || number.length() < 2) {
            return false;
        }
        int sum = 0;
        boolean twice = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            char c = number.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
            int d = c - '0';
            if (twice) {
                d *= 2;
                if (d > 9) d -= 9;
            }
            sum += d;
            twice = !twice;
        }
        return sum % 10 == 0;
    }
}
