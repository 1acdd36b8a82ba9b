/*
 * Pages a list of BannalInfo. Each page is a new ImageView that is added to the container and
 * returned as its own key, so isViewFromObject compares by identity and destroyItem removes that
 * same view.
 */
package com.elnera.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elnera.bean.BannalInfo;
import com.elnera.ui.WebActivity;
import com.elnera.util.ImageUtil;

import java.util.ArrayList;

/**
 * Home banner pages. A tap on a banner with target "0" opens the screen com.elnera.ui.&lt;url&gt;,
 * any other banner with a url opens it in WebActivity under the banner title.
 */
public class ADAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Held by reference; getCount reads its size on each call, so after changing the list the
     * owner must call notifyDataSetChanged.
     */
    private ArrayList<BannalInfo> mList;

    public ADAdapter(Context context, ArrayList<BannalInfo> list) {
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
        final BannalInfo info = mList.get(position);
        ImageView imageView = new ImageView(mContext);
        // FIT_XY stretches the image to fill the page without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageUtil.getInstance(mContext).showImageView(imageView, info.getBanImg());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent;
                    // Comparing from the literal side also handles a null target.
                    if ("0".equals(info.getBanTarget())) {
                        // The url is a bare class name, e.g. "Foo" gives com.elnera.ui.Foo; if no
                        // such class exists, the exception below is caught and nothing opens.
                        intent = new Intent(mContext, Class.forName("com.elnera.ui." + info.getBanUrl()));
                    } else if (!TextUtils.isEmpty(info.getBanUrl())) {
                        intent = new Intent(mContext, WebActivity.class);
                        intent.putExtra("url", info.getBanUrl());
                        intent.putExtra("title", info.getBanTitle());
                    } else {
                        // Neither target "0" nor a non-empty url: the tap does nothing.
                        return;
                    }
                    mContext.startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
