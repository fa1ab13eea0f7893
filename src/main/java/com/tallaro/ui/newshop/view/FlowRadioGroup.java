/*
 * onMeasure and onLayout go through the visible children in the same order and use the same wrap
 * rule. Children are placed left to right, and a new row starts when the next child, margins
 * included, would pass the right padding edge, unless the current row is still empty. Measuring
 * adds the row heights together; layout uses each row's tallest child as the step to the next row.
 * Both methods must keep the same wrap test, or children would be laid out outside the measured
 * height.
 */
package com.tallaro.ui.newshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * 流式布局的 RadioGroup：单选按钮是它的直接子控件（互斥仍由 RadioGroup 处理），
 * 一行放不下时换到下一行。
 */
public class FlowRadioGroup extends RadioGroup {

    public FlowRadioGroup(Context context) {
        super(context);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            // With an unspecified width there is no limit, so every child stays on one row.
            maxWidth = Integer.MAX_VALUE;
        }
        int available = maxWidth - getPaddingLeft() - getPaddingRight();
        int x = 0, lineHeight = 0, height = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children take no space and never cause a wrap; INVISIBLE ones still do both.
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The cast works because RadioGroup's LayoutParams carry margins.
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The x > 0 check puts a child wider than the row on a row of its own, instead of
            // leaving an empty row above it. For example, with 300 available and widths 120, 120
            // and 100, the third child gives 240 + 100 = 340 > 300, so it starts row two.
            if (x > 0 && x + w > available) {
                height += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            x += w;
            lineHeight = Math.max(lineHeight, h);
            widest = Math.max(widest, x);
        }
        // Adds the last row, which the loop never closes, plus the vertical padding.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // EXACTLY uses the given width. Other modes use the widest row plus padding, capped at
        // maxWidth, which is Integer.MAX_VALUE when the width is unspecified.
        int width = widthMode == MeasureSpec.EXACTLY ? maxWidth
                : Math.min(widest + getPaddingLeft() + getPaddingRight(), maxWidth);
        // resolveSize fits the summed height to the parent's height constraint.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right limit in the group's own coordinates. Because x starts at the left padding,
        // this is the same test as onMeasure's available width.
        int available = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (x > getPaddingLeft() && x + w > available) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            // The child's frame is inset by its left and top margins and uses its measured size
            // unchanged.
            child.layout(x + lp.leftMargin, y + lp.topMargin,
                    x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
