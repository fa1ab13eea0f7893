/*
 * Draws one stroked circle on a white background. setData stores the centre, radius and stroke
 * width in pixels. onDraw reads these values each time it runs and uses the nomal_bg colour
 * resource.
 */
package com.tallaro.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bopay.hlb.pay.R;

public class CircleView extends View {
    private int width;
    private int cx; //circle X坐标
    private int cy; //circle Y坐标
    private int radius; //circle 半径
    private Resources mRes;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRes = context.getResources();
    }

    /**
     * Does not call invalidate, so new values appear only on the next redraw; call it before
     * layout or invalidate afterwards.
     */
    public void setData(int cx, int cy, int radius, int width){
        this.cx = cx;
        this.cy = cy;
        this.radius = radius;
        this.width = width;
    }

    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(mRes.getColor(R.color.nomal_bg));
        // The stroke is centred on the circle's edge, so half of the width lies outside the
        // radius.
        paint.setStrokeWidth(width);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(cx, cy, radius, paint);
    }
}
