/*
 * A signature pad: touches build a Path, and onDraw paints that path over an off-screen bitmap.
 * When the finger lifts, the path is also drawn into the bitmap through cacheCanvas, so
 * getCachebBitmap returns the signature. The bitmap is created once, in onLayout, at the view's
 * first size. isSign records whether any move happened since the last clear.
 */
package com.tallaro.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class PaintView extends View {

    private Context mContext = null;
    private float cur_x, cur_y;
    private Bitmap cachebBitmap;// 定义一个内存中的图片，作为缓冲
    private Canvas cacheCanvas; // 定义cacheBitmap上的Canvas对象
    private Path path;
    private Paint paint;
    private boolean isSign = false;

    public PaintView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public Bitmap getCachebBitmap() {
        // 返回签名的bitmap
        return cachebBitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cur_x = x;
                cur_y = y;
                // Starts a new subpath; the path is not reset here, so earlier strokes stay in it
                // and are drawn into the bitmap again on each lift.
                path.moveTo(cur_x, cur_y);
                break;
            case MotionEvent.ACTION_UP:
                // 当手指离开屏幕时，将Path所代表的涂鸦内容保存到cacheCanvas中
                if (cacheCanvas != null) {
                    cacheCanvas.drawPath(path, paint);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only movement marks the pad as signed; a tap alone leaves isSign false.
                isSign = true;
                cur_x = x;
                cur_y = y;
                path.quadTo(cur_x, cur_y, x, y);
                break;
        }
        // 通知系统重新调用view的onDraw()方法，重绘界面
        invalidate();
        return true;
    }

    private void init() {
        // 定义画笔
        paint = new Paint();
        int dip = 8;
        // Converts 8 dp to pixels: for example, at density 2.0 the stroke is 16 px wide.
        float dpr = mContext.getResources().getDisplayMetrics().density;
        paint.setAntiAlias(true);
        paint.setDither(true);
        // 设置画笔宽度
        paint.setStrokeWidth(dip * dpr);
        // 设置画笔的“连接处样式”
        paint.setStrokeJoin(Paint.Join.ROUND);
        // 设置画笔的“结束处样式”
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
        // path
        path = new Path();
    }

    public void clear() {
        isSign = false;
        if (cacheCanvas == null) {
            return;
        }
        if (cacheCanvas != null) {
            // Emptying the path drops all strokes, so onDraw does not paint them again.
            path.reset();
            // The paint turns white to fill the bitmap and then back to black, so later strokes
            // draw normally.
            paint.setColor(Color.WHITE);
            cacheCanvas.drawPaint(paint);                   //画画布
            paint.setColor(Color.BLACK);
            cacheCanvas.drawColor(Color.WHITE);
            invalidate();                               //重新画一遍，不保留原来的内容
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This check keeps onDraw from using a bitmap that does not exist yet or has already been
        // recycled.
        if (cachebBitmap != null && !cachebBitmap.isRecycled()) {
            canvas.drawBitmap(cachebBitmap, 0, 0, null);
            canvas.drawPath(path, paint);
        }
    }

    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int view_width = this.getWidth();
        int view_height = this.getHeight();
        Log.d("paint", "" + view_width);
        Log.d("paint", "" + view_height);
        // The bitmap is created only once, so a later size change keeps the first bitmap; a zero
        // width or height here makes createBitmap throw.
        if (cachebBitmap == null) {
            cachebBitmap = Bitmap.createBitmap(view_width, view_height,
                    Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(cachebBitmap);
        }
    }

    public boolean isSign() {
        return isSign;
    }

    public void setSign(boolean isSign) {
        this.isSign = isSign;
    }

    public Canvas getCacheCanvas() {
        return cacheCanvas;
    }

    public void setCacheCanvas(Canvas cacheCanvas) {
        this.cacheCanvas = cacheCanvas;
    }

    public void recycle() {
        // Afterwards strokes are no longer saved and onDraw shows nothing until onLayout, seeing
        // the null field, creates a new bitmap.
        this.cacheCanvas = null;
        if (null != cachebBitmap) {
            cachebBitmap.recycle();
            cachebBitmap = null;
        }
    }
}
