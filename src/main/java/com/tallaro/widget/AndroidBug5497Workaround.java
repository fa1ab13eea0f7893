/*
 * Listens for global layouts on the first child of the activity's content frame. Whenever the
 * window's visible height changes, it sets that child's height to match, so the content shrinks
 * above the soft keyboard even in full screen. It must be created after the content view is set;
 * otherwise there is no child and no listener is attached.
 */
package com.tallaro.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏时软键盘弹出遮挡输入框：按可见区域调整内容高度
 */
public class AndroidBug5497Workaround {

    private final View mChildOfContent;
    /**
     * The last height applied. It starts at 0, so the first positive measurement always triggers a
     * resize.
     */
    private int usableHeightPrevious;

    public AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content == null ? null : content.getChildAt(0);
        if (mChildOfContent == null) {
            return;
        }
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // For example, a visible frame from top 0 to bottom 1100 gives 1100 while the keyboard
        // covers the rest of the screen.
        int usableHeightNow = r.bottom - r.top;
        // Only changes are applied, so the requestLayout below does not set off an endless series
        // of layouts through this listener; a zero height is ignored.
        if (usableHeightNow != usableHeightPrevious && usableHeightNow > 0) {
            mChildOfContent.getLayoutParams().height = usableHeightNow;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
