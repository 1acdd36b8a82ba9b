/*
 * Checks three custom widgets built in code on Robolectric's app context. CustomViewPager must
 * stop taking touches after setScanScroll(false), and ListViewForScrollView and
 * GridViewForScrollView must ignore an AT_MOST height limit and measure tall enough for every row.
 * The rows() adapter makes blank views of one fixed height, so each expected height is just the
 * number of rows times the row height.
 */
package com.elnera.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void customViewPagerIgnoresSwipesWhenScanningIsOff() {
        CustomViewPager pager = new CustomViewPager(context, null);
        // The adapter must report pages because ViewPager.onTouchEvent returns false when there is
        // no adapter or its count is 0, and then the first assertion could not tell the two cases
        // apart.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0);
        // This sets the baseline: with scanning left as constructed, the pager takes the touch, so
        // the two false results below come from setScanScroll(false).
        assertTrue(pager.onTouchEvent(down));

        pager.setScanScroll(false);
        assertFalse(pager.onInterceptTouchEvent(down));
        assertFalse(pager.onTouchEvent(down));
    }

    @Test
    public void listViewForScrollViewMeasuresAllRows() {
        ListViewForScrollView list = new ListViewForScrollView(context, null);
        // With a divider of 0, the height is rows times row height alone: 30 x 20 = 600 px, far
        // past the 100 px AT_MOST limit that a plain ListView would stay inside.
        list.setDividerHeight(0);
        list.setAdapter(rows(30, 20));
        list.measure(exactly(200), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        assertEquals(30 * 20, list.getMeasuredHeight());
    }

    @Test
    public void gridViewForScrollViewMeasuresAllRows() {
        GridViewForScrollView grid = new GridViewForScrollView(context, null);
        // 10 items in 2 columns make 5 rows of 30 px, so 150 px is expected even with a 60 px
        // AT_MOST limit; a vertical spacing of 0 keeps gaps out of the sum.
        grid.setNumColumns(2);
        grid.setVerticalSpacing(0);
        grid.setAdapter(rows(10, 30));
        grid.measure(exactly(200), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.AT_MOST));
        assertEquals(5 * 30, grid.getMeasuredHeight());
    }

    private static int exactly(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    private static BaseAdapter rows(final int count, final int height) {
        return new BaseAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = new View(parent.getContext());
                // Each row has an exact height in AbsListView.LayoutParams, and the expected
                // totals in the tests above are built from that height.
                row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                return row;
            }
        };
    }
}
