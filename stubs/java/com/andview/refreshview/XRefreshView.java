// Stand-in for the XRefreshView pull-to-refresh library (not served by any registry): hosts one scrolling child;
// a pull down at its top refreshes, a pull up at its bottom loads more, until stopRefresh()/stopLoadMore().
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * No header or footer view is added here, unlike the XRefreshView library, so a pull only slides
 * the child by half the drag distance.
 */
public class XRefreshView extends LinearLayout {

    public interface XRefreshViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onLoadMore() {
        }
    }

    private final int slop;
    private final int distance;
    private XRefreshViewListener listener;
    private boolean refreshEnable = true;
    private boolean loadEnable;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private int pull;

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        distance = (int) (48 * getResources().getDisplayMetrics().density);
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        loadEnable = enable;
    }

    public void setAutoRefresh(boolean auto) {
        if (auto) {
            post(this::refresh);
        }
    }

    /**
     * Only the flag is cleared here; the library also moves its refresh header back out of view.
     */
    public void stopRefresh() {
        refreshing = false;
    }

    public void stopLoadMore() {
        loading = false;
    }

    private void refresh() {
        if (listener != null && !refreshing) {
            refreshing = true;
            listener.onRefresh();
        }
    }

    private void loadMore() {
        if (listener != null && !loading) {
            loading = true;
            listener.onLoadMore();
        }
    }

    /** 1 for a pull down at the child's top, -1 for a pull up at its bottom, 0 otherwise. */
    private int direction(float dy) {
        View child = getChildAt(0);
        if (child == null || Math.abs(dy) < slop) {
            return 0;
        }
        if (dy > 0) {
            return refreshEnable && !refreshing && !child.canScrollVertically(-1) ? 1 : 0;
        }
        return loadEnable && !loading && !child.canScrollVertically(1) ? -1 : 0;
    }

    private void shift(float y) {
        View child = getChildAt(0);
        if (child != null) {
            child.setTranslationY(y);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        float dy = e.getY() - downY;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                pull = 0;
                super.dispatchTouchEvent(e);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pull == 0 && (pull = direction(dy)) != 0) {
                    MotionEvent cancel = MotionEvent.obtain(e);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (pull != 0) {
                    shift(pull * dy > 0 ? dy / 2 : 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pull != 0) {
                    shift(0);
                    boolean done = e.getActionMasked() == MotionEvent.ACTION_UP && pull * dy >= distance;
                    int was = pull;
                    pull = 0;
                    if (done && was > 0) {
                        refresh();
                    } else if (done) {
                        loadMore();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(e);
    }
}
