/*
 * Stand-in for ZBar's JNI decoder (com.dtr.zbar.build.ZBarDecoder, a native library not served
 * on Maven Central). The decoding is handed on to zxing (com.google.zxing:core): the luminance
 * (Y) plane of the frame, or a part of it, is binarised and read for QR and the 1-D codes that
 * payment codes use. Returns the text, or null when no code is found.
 */
package com.dtr.zbar.build;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public class ZBarDecoder {

    /** Decodes a whole frame; data starts with its width x height Y plane (YUV420sp / NV21). */
    public String decodeRaw(byte[] data, int width, int height) {
        return decodeCrop(data, width, height, 0, 0, width, height);
    }

    /**
     * Decodes the rectangle (x, y, cropWidth, cropHeight) of the frame. The rectangle is clamped
     * to the frame, as the native decoder crops within the image.
     */
    public String decodeCrop(byte[] data, int width, int height, int x, int y, int cropWidth, int cropHeight) {
        if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
            return null;
        }
        int left = Math.max(0, Math.min(x, width - 1));
        int top = Math.max(0, Math.min(y, height - 1));
        int w = Math.min(cropWidth, width - left);
        int h = Math.min(cropHeight, height - top);
        if (w <= 0 || h <= 0) {
            return null;
        }
        LuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, left, top, w, h, false);
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
