/*
 * Reads image files from disk and shrinks bitmaps to fit a bound.
 */
package com.tallaro.scanbar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 相册图片读取与缩小。
 */
public class BitmapFileUtils {

    /** 读入图片文件，读不到返回 null */
    public static Bitmap getDiskBitmap(String path) {
        // A null path or a missing file returns null; a file that exists but cannot be decoded
        // also yields null from decodeFile.
        if (path == null || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 缩小到不超过 maxWidth x maxHeight；keepRatio 为 true 时保持宽高比。已经够小的图原样返回。
     */
    public static Bitmap reduce(Bitmap bitmap, int maxWidth, int maxHeight, boolean keepRatio) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w <= maxWidth && h <= maxHeight) {
            return bitmap;
        }
        int nw = maxWidth;
        int nh = maxHeight;
        if (keepRatio) {
            // Example: 2000x1000 into 800x800 gives scale min(0.4, 0.8) = 0.4, so 800x400. Without
            // keepRatio it is stretched to 800x800.
            float scale = Math.min((float) maxWidth / w, (float) maxHeight / h);
            // Keeps each side at least 1. A 4000x2 image scaled by 0.2 would round its height to
            // 0, which createScaledBitmap rejects.
            nw = Math.max(1, Math.round(w * scale));
            nh = Math.max(1, Math.round(h * scale));
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, nw, nh, true);
        // The input is recycled whenever a new bitmap is returned, so the caller must not use the
        // passed bitmap afterwards.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
