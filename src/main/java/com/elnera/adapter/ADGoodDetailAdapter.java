/*
 * Pages a list of image URLs. Each page is a new ImageView, added to the container and used as its
 * own key, so destroyItem removes exactly that view. The URL is captured per page for the click.
 */
package com.elnera.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elnera.ui.BigImageActivity;
import com.elnera.util.ImageUtilBig;

import java.util.ArrayList;

/**
 * Goods image pages; a tap shows the image full size in BigImageActivity.
 */
public class ADGoodDetailAdapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<String> mList;

    public ADGoodDetailAdapter(Context context, ArrayList<String> list) {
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
        final String url = mList.get(position);
        ImageView imageView = new ImageView(mContext);
        // FIT_CENTER keeps the aspect ratio and may leave borders, unlike the banner pager's
        // FIT_XY.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageUtilBig.getInstance(mContext).showImageView(imageView, url);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BigImageActivity.class);
                intent.putExtra("imageUrl", url);
                mContext.startActivity(intent);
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
