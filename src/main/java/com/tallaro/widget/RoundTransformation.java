/*
 * A Picasso transformation that paints the source through a BitmapShader onto a new ARGB_8888
 * bitmap, shaped as a circle or a rounded rectangle. The input is recycled because a different
 * bitmap is returned.
 */
package com.tallaro.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso 图片变换：裁成圆形（Round）或圆角矩形（RoundRect）。
 */
public class RoundTransformation implements Transformation {

	public enum ImageShape {
		Round, RoundRect
	}

	private final ImageShape mShape;

	public RoundTransformation(ImageShape shape) {
		mShape = shape;
	}

	@Override
	public Bitmap transform(Bitmap source) {
		int w = source.getWidth();
		int h = source.getHeight();
		Bitmap src = source;
		if (mShape == ImageShape.Round) {
			int size = Math.min(w, h);
			// A circle needs a square, so the centred square is cropped first: 200 x 120 gives a
			// 120 x 120 square starting at x = 40.
			src = Bitmap.createBitmap(source, (w - size) / 2, (h - size) / 2, size, size);
			w = h = size;
		}
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		if (mShape == ImageShape.Round) {
			float r = w / 2f;
			canvas.drawCircle(r, r, r, paint);
		} else {
			// The corner radius is an eighth of the shorter side: 160 x 80 gives 10.
			float r = Math.min(w, h) / 8f;
			canvas.drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
		}
		if (src != source) {
			// The intermediate crop is freed here; the output bitmap no longer needs it once
			// drawn.
			src.recycle();
		}
		source.recycle();
		return out;
	}

	@Override
	public String key() {
		// Picasso caches results by this key, so each shape needs a distinct key.
		return "round_" + mShape.name();
	}
}
