/*
 * Pages a list of lists of GameInfo: the outer list gives the pages, and each inner list fills one
 * page's grid through its own GameAdapter. Each page view is added to the container and serves as
 * its own key.
 */
package com.elnera.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrefen.jingcai.R;
import com.elnera.bean.GameInfo;
import com.elnera.widget.GridViewForScrollView;

import java.util.ArrayList;

/**
 * Games pager: each page is a grid of one inner list, its cells drawn by GameAdapter.
 */
public class GameAdapter1 extends PagerAdapter {
    private Context mContext;
    private ArrayList<ArrayList<GameInfo>> mList;

    public GameAdapter1(Context context, ArrayList<ArrayList<GameInfo>> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false so the container's layout params apply, then added
        // explicitly below.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_game1, container, false);
        GridViewForScrollView gridView = (GridViewForScrollView) view.findViewById(R.id.gv_game);
        // A new GameAdapter is built every time the page is instantiated; it is not reused across
        // pages.
        gridView.setAdapter(new GameAdapter(mContext, mList.get(position)));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
