/*
 * Lists TrendInfo records as item_trend rows that show issue, name, lucky number, count and an
 * info line, with row backgrounds alternating by position. Rows are recycled through a ViewHolder
 * kept as the view's tag, and every field is rebound on each call.
 */
package com.elnera.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrefen.jingcai.R;
import com.elnera.bean.TrendInfo;

import java.util.ArrayList;

public class TrendAdapter extends BaseAdapter{

    private LayoutInflater mInflater;
    private ArrayList<TrendInfo> mList;
    private Context mContext;

    public TrendAdapter(Context context, ArrayList<TrendInfo> list) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        TrendInfo info = mList.get(i);
        if(view == null){
            viewHolder = new ViewHolder();
            // Inflating against the parent without attaching keeps the layout parameters declared
            // in item_trend.
            view = mInflater.inflate(R.layout.item_trend,viewGroup,false);
            viewHolder.tv_trend_issue = (TextView)view.findViewById(R.id.tv_trend_issue);
            viewHolder.tv_trend_name = (TextView)view.findViewById(R.id.tv_trend_name);
            viewHolder.tv_trend_lucknum = (TextView)view.findViewById(R.id.tv_trend_lucknum);
            viewHolder.tv_trend_times = (TextView)view.findViewById(R.id.tv_trend_times);
            viewHolder.tv_trend_info = (TextView)view.findViewById(R.id.tv_trend_info);
            viewHolder.ll_trend = (LinearLayout)view.findViewById(R.id.ll_trend);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)view.getTag();
        }
        viewHolder.tv_trend_issue.setText(info.getTrendIssue());
        viewHolder.tv_trend_name.setText(info.getTrendName());
        viewHolder.tv_trend_lucknum.setText(info.getTrendNum());
        viewHolder.tv_trend_times.setText(info.getTrendTimes());
        String text = info.getTrendInfo();
        // Drops the first five characters of the info text, e.g. a 12-character text shows only
        // its last 7; the text must be at least five characters long, or substring(5) throws
        // StringIndexOutOfBoundsException.
        viewHolder.tv_trend_info.setText(text.substring(5));

        // Even positions get white and odd ones #f4f3f8, so rows 0, 1 and 2 go white, tinted,
        // white; both branches set a colour, so a recycled row never keeps the wrong one.
        if(i%2 == 0){
            viewHolder.ll_trend.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        }else{
            viewHolder.ll_trend.setBackgroundColor(Color.parseColor("#f4f3f8"));
        }
        return view;
    }

    /**
     * Caches the row's views so recycled rows skip findViewById.
     */
    class ViewHolder{
        private LinearLayout ll_trend;
        private TextView tv_trend_issue,tv_trend_name,tv_trend_lucknum,tv_trend_times,tv_trend_info;
    }

}
