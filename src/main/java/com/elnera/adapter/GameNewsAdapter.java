/*
 * Shows game news items as rows with a title and a background image; tapping a row opens its URL
 * in WebActivity under a fixed title. getView inflates a fresh row on every call without using
 * convertView, then binds the text, the click handler and the image onto it.
 */
package com.elnera.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrefen.jingcai.R;
import com.elnera.bean.GameNewsInfo;
import com.elnera.ui.WebActivity;
import com.elnera.util.ImageUtil;

import java.util.ArrayList;

public class GameNewsAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<GameNewsInfo> mList;
    private Context mContext;


    class ViewHolder {
        private TextView tv_game_title;
        private LinearLayout ll_game;
        private ImageView iv_bac;
    }

    public GameNewsAdapter(Context context, ArrayList<GameNewsInfo> list) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GameNewsInfo info = mList.get(position);
        // A new row and holder are made on each call, so nothing from an earlier binding carries
        // over and no field needs resetting.
        ViewHolder holder = new ViewHolder();
        // Passing parent with attachToRoot false applies the layout params the parent expects
        // without adding the row, because the list adds the row itself.
        convertView = mInflater.inflate(R.layout.item_game_news, parent, false);
        holder.tv_game_title = (TextView) convertView.findViewById(R.id.tv_game_title);
        holder.ll_game = (LinearLayout) convertView.findViewById(R.id.ll_game);
        holder.iv_bac = (ImageView) convertView.findViewById(R.id.iv_bac);
        convertView.setTag(holder);
        holder.tv_game_title.setText(info.getGameTitle());
        holder.ll_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", info.getGameUrl());
                // Every news item opens with the same fixed title, whatever its own title text is.
                intent.putExtra("title", "详情");
                mContext.startActivity(intent);
            }
        });
        // The image is loaded only after the click handler is set, so the row can be tapped before
        // its picture arrives.
        ImageUtil.getInstance(mContext).showImageView(holder.iv_bac, info.getGameImage());
        return convertView;
    }

}
