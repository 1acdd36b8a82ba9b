/*
 * Fills list rows from a caller-owned list of MissionInfo tasks with title, count, reward and
 * description. Colours, icon and the go button's look are chosen by the task status string "0",
 * "1" or "2". Every getView call inflates a fresh row and holder, and the go button's listener
 * does nothing.
 */
package com.elnera.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrefen.jingcai.R;
import com.elnera.bean.MissionInfo;

import java.util.ArrayList;

public class MissionAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * The caller's own list; its size drives getCount.
     */
    private ArrayList<MissionInfo> mList;
    private Context mContext;
    public MissionAdapter(Context context,ArrayList<MissionInfo> list){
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
        // The position is the id, so ids follow list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MissionInfo info = mList.get(position);
        // The row is always freshly inflated, so whatever convertView held is dropped. No styling
        // carries over to another item, including the disabled go button of status "1".
        ViewHolder holder = new ViewHolder();;

            // Inflating against parent without attaching gives the row the parent's layout params;
            // the list attaches the row itself.
            convertView = mInflater.inflate(R.layout.item_listview_mission, parent, false);
            holder.tv_isfinished = (TextView) convertView.findViewById(R.id.tv_isfinished);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_times = (TextView) convertView.findViewById(R.id.tv_times);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_reward = (TextView) convertView.findViewById(R.id.tv_reward);
            holder.tv_go = (TextView) convertView.findViewById(R.id.tv_go);
            holder.tv_point = (TextView) convertView.findViewById(R.id.tv_point);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);

            

            convertView.setTag(holder);


        holder.tv_title.setText(info.getTaskTitle());//活动标题
        holder.tv_times.setText(info.getDegree());//领取次数

        holder.tv_reward.setText(info.getTaskReward());//奖励
        holder.tv_content.setText(info.getTaskContent());//活动描述

        // A null status makes this string switch throw NullPointerException. Any other value keeps
        // the layout's own look, since the row was just inflated.
        switch (info.getTaskStatue()){
            // Status "0" shows the 未完成 label with the frame layout_frame_red and icon
            // mission_icon, and the go button stays enabled.
            case "0":
                holder.tv_isfinished.setText("未完成");
                holder.tv_isfinished.setTextColor(Color.WHITE);
                holder.tv_isfinished.setBackgroundColor(Color.parseColor("#ff344b"));
                holder.tv_title.setTextColor(Color.parseColor("#222222"));
                holder.tv_times.setTextColor(Color.parseColor("#222222"));
                holder.tv_reward.setTextColor(Color.parseColor("#ff364d"));
                holder.tv_point.setTextColor(Color.parseColor("#ff364d"));
                holder.tv_go.setTextColor(Color.parseColor("#ff344b"));
                holder.tv_go.setBackgroundResource(R.drawable.layout_frame_red);
                holder.iv_icon.setImageResource(R.drawable.mission_icon);
                break;
            // Status "1" shows 已完成 with the frame layout_frame_mission and icon mission_icon1. It
            // is the only branch that disables the go button.
            case "1":
                holder.tv_isfinished.setText("已完成");
                holder.tv_isfinished.setTextColor(Color.RED);
                holder.tv_isfinished.setBackgroundColor(Color.parseColor("#e2e2e2"));
                holder.tv_title.setTextColor(Color.parseColor("#999999"));
                holder.tv_times.setTextColor(Color.parseColor("#999999"));
                holder.tv_reward.setTextColor(Color.parseColor("#e2e2e2"));
                holder.tv_point.setTextColor(Color.parseColor("#e2e2e2"));
                holder.tv_go.setTextColor(Color.parseColor("#e2e2e2"));
                holder.tv_go.setBackgroundResource(R.drawable.layout_frame_mission);
                holder.iv_icon.setImageResource(R.drawable.mission_icon1);
                holder.tv_go.setEnabled(false);
                break;
            // Status "2" clears the label text but otherwise repeats the status "0" look. It also
            // sets the reward text to 12 scaled pixels, since setTextSize(float) uses sp units.
            case "2":
                holder.tv_isfinished.setText("");
                holder.tv_isfinished.setTextColor(Color.WHITE);
                holder.tv_isfinished.setBackgroundColor(Color.parseColor("#ff344b"));
                holder.tv_title.setTextColor(Color.parseColor("#222222"));
                holder.tv_times.setTextColor(Color.parseColor("#222222"));
                holder.tv_reward.setTextColor(Color.parseColor("#ff364d"));
                holder.tv_point.setTextColor(Color.parseColor("#ff364d"));
                holder.tv_reward.setTextSize(12);
                holder.tv_go.setTextColor(Color.parseColor("#ff344b"));
                holder.tv_go.setBackgroundResource(R.drawable.layout_frame_red);
                holder.iv_icon.setImageResource(R.drawable.mission_icon);
                break;
        }
        //前往/领取，点击不做处理
        holder.tv_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return convertView;
    }


    /**
     * The child views of one row, looked up once per inflated row.
     */
    class ViewHolder{
        private TextView tv_isfinished;// 标题前边的“已完成”背景
        private TextView tv_title;//标题
        private TextView tv_times;// 领取次数
        // 内容
        private TextView tv_content;
        // 奖励
        private TextView tv_reward;
        //前往/登录
        private TextView tv_go;
        //控制颜色
        private TextView tv_point;

        private ImageView iv_icon;

    }

}
