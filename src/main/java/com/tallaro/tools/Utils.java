package com.tallaro.tools;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 通用工具：输入、金额、日期、图片
 */
public class Utils {

    private static long lastClickTime;

    /** 两次点击间隔过短时返回 true，调用方应忽略这次点击 */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long diff = time - lastClickTime;
        lastClickTime = time;
        return diff >= 0 && diff < 500;
    }

    public static void hideSystemKeyboard(Activity activity) {
        if (activity == null || activity.getCurrentFocus() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /** 输入框有内容时显示清除按钮，点击清空 */
    public static void setupClearBtn(final EditText editText, final RelativeLayout clear) {
        clear.setVisibility(editText.getText().length() > 0 ? View.VISIBLE : View.GONE);
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            public void afterTextChanged(Editable s) {
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                editText.setText("");
            }
        });
    }

    public static boolean isPhoneNumberValid(String phone) {
        return phone != null && phone.matches("^1\\d{10}$");
    }

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 登录密码：6-16 位，字母和数字组合 */
    public static boolean isLoginPwd(String pwd) {
        return pwd != null && pwd.matches("^(?=.*[0-9])(?=.*[a-zA-Z])[0-9A-Za-z]{6,16}$");
    }

    /** 去掉输入中的数字 */
    public static TextWatcher FilterNumber(final EditText editText) {
        return new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                String text = s.toString();
                String filtered = text.replaceAll("[0-9]", "");
                if (!filtered.equals(text)) {
                    editText.setText(filtered);
                    editText.setSelection(filtered.length());
                }
            }
        };
    }

    /** 输入计数：counter 显示 已输入/最大 */
    public static void setTextWatcher(Context context, final EditText editText, final TextView counter, final int max) {
        counter.setText(editText.getText().length() + "/" + max);
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (s.length() > max) {
                    s.delete(max, s.length());
                }
                counter.setText(s.length() + "/" + max);
            }
        });
    }

    /** 获取验证码按钮 60 秒倒计时 */
    public static void timing(final Button button) {
        button.setEnabled(false);
        new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                button.setText(millisUntilFinished / 1000 + "秒");
            }

            public void onFinish() {
                button.setEnabled(true);
                button.setText("重新获取");
            }
        }.start();
    }

    /** 分转元，两位小数 */
    public static String orderFormat(String fen) {
        return changeF2Y(fen);
    }

    public static String changeF2Y(String fen) {
        if (TextUtils.isEmpty(fen)) {
            return "0.00";
        }
        try {
            return new BigDecimal(fen.trim()).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return fen;
        }
    }

    /** 元转分 */
    public static String changeY2F(String yuan) {
        if (TextUtils.isEmpty(yuan)) {
            return "0";
        }
        try {
            return new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return yuan;
        }
    }

    /** 金额字符串保留两位小数 */
    public static String string2String(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return "0.00";
        }
        return new BigDecimal(amount.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String double2String(double d) {
        return new BigDecimal(d).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** HHmmss 转 HH:mm */
    public static String getTodayTime(String time) {
        if (time == null || time.length() < 4) {
            return time;
        }
        return time.substring(0, 2) + ":" + time.substring(2, 4);
    }

    /** yyyyMMdd 转 MM-dd */
    public static String getDateFormat(String date) {
        if (date == null || date.length() < 8) {
            return date;
        }
        return date.substring(4, 6) + "-" + date.substring(6, 8);
    }

    /** yyyyMMddHHmmss 转 yyyy-MM-dd HH:mm:ss */
    public static String getTime(String dateTime) {
        try {
            Date date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).parse(dateTime);
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
        } catch (ParseException e) {
            return dateTime;
        } catch (NullPointerException e) {
            return dateTime;
        }
    }

    /** 二进制位串（如 "000100"）转整数 */
    public static int strBitToInt(String bits) {
        if (TextUtils.isEmpty(bits)) {
            return 0;
        }
        try {
            return Integer.parseInt(bits.trim(), 2);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 卡号脱敏：保留前 6 位和后 4 位 */
    public static String cardDislodge(String card) {
        if (card == null || card.length() <= 10) {
            return card;
        }
        StringBuilder sb = new StringBuilder(card.substring(0, 6));
        for (int i = 6; i < card.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(card.substring(card.length() - 4)).toString();
    }

    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    public static String MD5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String encodeBmp(Bitmap bitmap) {
        return Base64.encodeToString(bitmap2Bytes(bitmap), Base64.DEFAULT);
    }

    /** 本地文件转 Base64 */
    public static String encode(String path) {
        try {
            InputStream in = new FileInputStream(new File(path));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            return "";
        }
    }

    /** 生成二维码 */
    public static Bitmap generateBitmap(String content, int width, int height) {
        try {
            HashMap<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveImageToGallery(Context context, Bitmap bmp) {
        saveImageToGallery(context, bmp, System.currentTimeMillis() + ".jpg");
    }

    public static void saveImageToGallery(Context context, Bitmap bmp, String fileName) {
        try {
            File dir = context.getExternalFilesDir("images");
            if (dir == null) {
                dir = context.getFilesDir();
            }
            dir.mkdirs();
            File file = new File(dir, fileName);
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
