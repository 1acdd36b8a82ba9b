/*
 * Binds a list of NewsInfo messages into RecyclerView rows that show the title, content and
 * formatted time, with unread rows titled in orange. The adapter keeps the caller's list by
 * reference, so getItemCount and onBindViewHolder see whatever that list holds when they run.
 * Tapping a row expands its text, marks the item read both in memory and through
 * HttpUtil.setNewsRead, and opens NewsDetailActivity with the title, the formatted time and the
 * content.
 */
package com.elnera.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrefen.jingcai.R;
import com.elnera.bean.NewsInfo;
import com.elnera.ui.NewsDetailActivity;
import com.elnera.util.HttpUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 私信的基础适配器
 */
public class NewsAdapter1 extends RecyclerView.Adapter<NewsAdapter1.MyViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied; whoever changes it must notify the adapter before the
     * RecyclerView asks for items again.
     */
    private ArrayList<NewsInfo> mList;
    private Context mContext;

    public NewsAdapter1(Context context, ArrayList<NewsInfo> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
        mContext = context;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mInflater.inflate(R.layout.item_news, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final NewsInfo info = mList.get(position);
        // Reset to one line on every bind because holders are reused: a row expanded to 10 lines
        // by a click would otherwise stay expanded when it is shown for another item.
        holder.tv_news_title.setMaxLines(1);
        holder.tv_news_content.setMaxLines(1);
        holder.tv_news_title.setText(info.getTitle());
        holder.tv_news_content.setText(info.getContent());
        // The stored time is parsed as epoch milliseconds and formatted in the device's default
        // time zone; a null or non-numeric value makes parseLong throw. The result is final so the
        // click handler can pass the same string to the detail screen.
        final String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(info.getTime())));
        holder.tv_news_time.setText(time);
        // "0" marks an unread item with an orange title; any other value is shown as read in
        // black.
        if (info.getIsread().equals("0")) {
            holder.tv_news_title.setTextColor(mContext.getResources().getColor(R.color.main_orange));
        } else {
            holder.tv_news_title.setTextColor(mContext.getResources().getColor(R.color.main_black));
        }
        holder.ll_news_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expanding and recoloring change only this holder; the read flag set on info is
                // what keeps the title black when the row is bound again.
                holder.tv_news_title.setMaxLines(10);
                holder.tv_news_content.setMaxLines(10);
                info.setIsread("1");
                holder.tv_news_title.setTextColor(mContext.getResources().getColor(R.color.main_black));
                Intent intent = new Intent(mContext, NewsDetailActivity.class);
                intent.putExtra("title", info.getTitle());
                intent.putExtra("time", time);
                intent.putExtra("content", info.getContent());
                mContext.startActivity(intent);
                // The id is sent as a string. The success listener only logs the reply and the
                // error listener does nothing, so the local read flag stays "1" whatever the
                // server returns.
                HttpUtil.getInstance(mContext).setNewsRead(info.getId() + "", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e("wq", "[IssueRecordActivity]" + "response=" + s);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                });
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_news_title;
        private TextView tv_news_time;
        private TextView tv_news_content;
        private LinearLayout ll_news_info;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_news_time = (TextView) itemView.findViewById(R.id.tv_news_time);
            tv_news_title = (TextView) itemView.findViewById(R.id.tv_news_title);
            tv_news_content = (TextView) itemView.findViewById(R.id.tv_news_content);
            ll_news_info = (LinearLayout) itemView.findViewById(R.id.ll_news_info);
        }
    }

}
