/*
 * getItemOffsets reserves the divider space and onDraw paints it, and both use the same
 * last-column test so the space and the paint line up.
 */
package com.elnera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alrefen.jingcai.R;

/**
 * Draws dividers of the given size in pixels below every item and right of every item that is
 * not in the last column (a LinearLayoutManager counts as one column).
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mSize;

    public DividerGridItemDecoration(Context context, int size) {
        mSize = size;
        mPaint.setColor(ContextCompat.getColor(context, R.color.line_bg));
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Other layout managers count as one column, so every item is then in the last column and
        // gets only a bottom divider.
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        // The adapter position modulo the span count gives the column. With 3 spans, positions 2,
        // 5 and 8 are in the last column and get no right gap.
        boolean lastColumn = parent.getChildAdapterPosition(view) % spanCount == spanCount - 1;
        // Only right and bottom offsets are set, so the first row has no line above it and the
        // first column has no line to its left.
        outRect.set(0, 0, lastColumn ? 0 : mSize, mSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bounds include the child's margins, so each divider starts just past the margin,
            // where the offset space begins.
            int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin;
            int top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            // The bottom bar runs mSize past the right edge to fill the corner where the two
            // dividers meet.
            c.drawRect(left, bottom, right + mSize, bottom + mSize, mPaint);
            if (parent.getChildAdapterPosition(child) % spanCount != spanCount - 1) {
                c.drawRect(right, top, right + mSize, bottom, mPaint);
            }
        }
    }
}
