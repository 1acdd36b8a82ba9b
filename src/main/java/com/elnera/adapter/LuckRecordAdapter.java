/*
 * Lists the user's prize records, each with an icon, a title, a date and a status label, and opens
 * LuckDetailActivity with the record's details on a tap. getView inflates a new row on every call
 * and binds each field. It maps the status code string to a label, a text colour and a background.
 * The click listener captures the record together with the id and status read at bind time, and
 * passes them to the detail screen.
 */
package com.elnera.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrefen.jingcai.R;
import com.elnera.bean.LuckInfo;
import com.elnera.ui.LuckDetailActivity;
import com.elnera.util.ImageUtil;

import java.util.ArrayList;

public class LuckRecordAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<LuckInfo> mList;
    private Context mContext;


    class ViewHolder {
        private LinearLayout ll;
        private ImageView img;
        private TextView tv_time;
        private TextView tv_status;
        private TextView tv_title;
    }

    public LuckRecordAdapter(Context context, ArrayList<LuckInfo> list) {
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
        final LuckInfo info = mList.get(position);
        ViewHolder holder = new ViewHolder();
        convertView = mInflater.inflate(R.layout.item_listview_luck_record, parent, false);
        holder.ll = (LinearLayout) convertView.findViewById(R.id.ll_reward_record);
        holder.img = (ImageView) convertView.findViewById(R.id.img);
        holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
        holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        convertView.setTag(holder);
        final String id = info.getId();
        ImageUtil.getInstance(mContext).showImageView(holder.img, info.getIcon());
        holder.tv_time.setText(info.getDate());
        holder.tv_title.setText(info.getTitle());
        // Codes map as follows: "0" asks the user to confirm delivery details, styled as an orange
        // button; "1" is waiting for the prize; "2" is prize sent. Any other code is shown as
        // completed in green, and a null status throws.
        final String status = info.getStatus();
        if (status.equals("0")) {
            holder.tv_status.setText("确认收货信息");
            holder.tv_status.setTextColor(Color.WHITE);
            holder.tv_status.setBackgroundResource(R.drawable.button_orange);
        } else if (status.equals("1")) {
            holder.tv_status.setText("等待奖品发放");
            holder.tv_status.setTextColor(Color.parseColor("#ff344b"));
            // Each branch sets its own background, so the label style always matches the status.
            // View.setBackground requires API level 16.
            holder.tv_status.setBackground(null);
        } else if (status.equals("2")) {
            holder.tv_status.setText("奖品已发放");
            holder.tv_status.setTextColor(Color.parseColor("#ff344b"));
            holder.tv_status.setBackground(null);
        } else {
            holder.tv_status.setText("已完成");
            holder.tv_status.setTextColor(Color.parseColor("#1eb25a"));
            holder.tv_status.setBackground(null);
        }
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LuckDetailActivity.class);
                Log.e("wq", "ID=" + id);
                intent.putExtra("addr", info.getAddr());
                intent.putExtra("title", info.getTitle());
                intent.putExtra("icon", info.getIcon());
                // The status and id were captured when the row was bound, while the address, title
                // and icon are read from info only at the moment of the tap.
                intent.putExtra("status", status);
                intent.putExtra("id", id);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

}
