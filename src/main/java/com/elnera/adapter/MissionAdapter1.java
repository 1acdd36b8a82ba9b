/*
 * Binds a caller-owned list of MissionInfo tasks into RecyclerView rows and turns each row's go
 * button into one of three actions. Task type "1" with status "0" opens WebActivity on the task
 * URL, with app, channel, encrypted timestamp and token parameters. Type "1" with status "1" asks
 * HttpUtil for the task reward, and any other type posts a sign-in. Server replies come back
 * through the onShowListerner and onSignListerner callbacks, which must be registered before a
 * tap. Holders are recycled, so onBindViewHolder sets texts, colours, button state and listener
 * again on every bind.
 */
package com.elnera.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrefen.jingcai.R;
import com.elnera.bean.MissionInfo;
import com.elnera.ui.WebActivity;
import com.elnera.util.CommonUtil;
import com.elnera.util.HttpUtil;
import com.elnera.util.PreferenceUtil;
import com.elnera.util.RsaUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MissionAdapter1 extends RecyclerView.Adapter<MissionAdapter1.MyViewHolder> {
    private LayoutInflater mInflater;
    /**
     * The caller's own list, read by getItemCount and by each bind.
     */
    private ArrayList<MissionInfo> mGoodsList;
    private Context mContext;
    /**
     * Receives messages for reward results and failed sign-ins, and is called without a null
     * check.
     */
    private onShowListerner mShowListerner;
    /**
     * Called only after a successful sign-in, with the max value from the reply.
     */
    private onSignListerner mSignListerner;
    /**********
     * 类的构造函数，传值
     * @param context
     * @param list
     ************/
    public MissionAdapter1(Context context, ArrayList<MissionInfo> list) {
        mInflater = LayoutInflater.from(context);
        mGoodsList = list;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mGoodsList.size();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 实例化展示的view
        View v = mInflater.inflate(R.layout.item_listview_mission, parent, false);
        // 实例化viewholder
        MyViewHolder viewHolder = new  MyViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final MissionInfo info = mGoodsList.get(position);
        holder.tv_title.setText(info.getTaskTitle());//活动标题
        holder.tv_times.setText(info.getDegree());//领取次数

        holder.tv_reward.setText(info.getTaskReward());//奖励
        holder.tv_content.setText(info.getTaskContent());//活动描述

        // 复用的条目可能已被禁用，先恢复
        holder.tv_go.setEnabled(true);
        // A null status throws NullPointerException in this string switch. Any other unmatched
        // value leaves a recycled holder with the colours and texts of the item it showed before.
        switch (info.getTaskStatue()){
            // Status "0" gives the active look and a 前往 button, which the click handler below uses
            // to open the task page.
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
                holder.tv_go.setText("前往");
                break;
            // Status "1" keeps the same look as "0", but the label reads 已完成 and the button reads
            // 领取, which triggers the reward request.
            case "1":
                holder.tv_isfinished.setText("已完成");
                holder.tv_isfinished.setTextColor(Color.WHITE);
                holder.tv_isfinished.setBackgroundColor(Color.parseColor("#ff344b"));
                holder.tv_title.setTextColor(Color.parseColor("#222222"));
                holder.tv_times.setTextColor(Color.parseColor("#222222"));
                holder.tv_reward.setTextColor(Color.parseColor("#ff364d"));
                holder.tv_point.setTextColor(Color.parseColor("#ff364d"));
                holder.tv_go.setTextColor(Color.parseColor("#ff344b"));
                holder.tv_go.setBackgroundResource(R.drawable.layout_frame_red);
                holder.iv_icon.setImageResource(R.drawable.mission_icon);
                holder.tv_go.setText("领取");
                break;
            // Status "2" uses the frame layout_frame_mission and icon mission_icon1. It is the
            // only branch that disables the button, so its clicks never reach the handler.
            case "2":
                holder.tv_isfinished.setText("已领取");
                holder.tv_isfinished.setTextColor(Color.RED);
                holder.tv_isfinished.setBackgroundColor(Color.parseColor("#e2e2e2"));
                holder.tv_title.setTextColor(Color.parseColor("#999999"));
                holder.tv_times.setTextColor(Color.parseColor("#999999"));
                holder.tv_reward.setTextColor(Color.parseColor("#e2e2e2"));
                holder.tv_point.setTextColor(Color.parseColor("#e2e2e2"));
                holder.tv_go.setTextColor(Color.parseColor("#e2e2e2"));
                holder.tv_go.setBackgroundResource(R.drawable.layout_frame_mission);
                holder.iv_icon.setImageResource(R.drawable.mission_icon1);
                holder.tv_go.setText("已领取");
                holder.tv_go.setEnabled(false);
                break;
        }
        //前往/领取
        holder.tv_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null task type throws here. Type "1" with status "2" matches neither inner
                // branch and does nothing, though that button is disabled anyway. Any type other
                // than "1" goes to sign-in, whatever its status.
                if(info.getTaskType().equals("1")){
                    if (info.getTaskStatue().equals("0")){
                        //活动任务
                        JSONObject jsonObject = new JSONObject();
                        // The current time in milliseconds, as a string, is wrapped as {"tm":
                        // time}. That JSON is encrypted by RsaUtil.encrypt with RsaUtil.APP_KEY
                        // and URL-encoded as UTF-8 so it can travel as the data query parameter.
                        String time = Long.toString(System.currentTimeMillis());
                        // Any failure while building the URL, including whatever RsaUtil.encrypt
                        // throws, is only printed, and no page opens.
                        try {
                            jsonObject.put("tm",time);
                            String base64string = URLEncoder.encode(RsaUtil.encrypt(jsonObject.toString(),RsaUtil.APP_KEY),"UTF-8");
                            // The parameters follow a literal "?", so taskUrl is expected to carry
                            // no query string of its own. vs takes the app version name, pkg the
                            // package name, chl the channel id and token the token stored in
                            // PreferenceUtil.
                            String urlString = info.getTaskUrl()+
                                    "?vs="+ CommonUtil.getVersionName(mContext)+
                                    "&pf=1"+"&pkg="+mContext.getPackageName()+
                                    "&chl="+CommonUtil.getChannelID(mContext)+
                                    "&data="+base64string
                                    +"&token="+ PreferenceUtil.getInstance(mContext).getToken();
                            // WebActivity receives the full url, the task's game number as gameId
                            // and its title.
                            Intent intent = new Intent(mContext,WebActivity.class);
                            intent.putExtra("url",urlString);
                            intent.putExtra("gameId",info.getGameNumber());
                            intent.putExtra("title",info.getTaskTitle());
                            mContext.startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }else if(info.getTaskStatue().equals("1")){
                        //去领取！
                        HttpUtil.getInstance(mContext).getTaskReward(info.getId(),new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.e("wq","[RewardRecordActivity]result=" + response);
                                try {
                                    // Status 0 means success, and the amount comes from data.send:
                                    // a reply such as {"status":0,"data":{"send":"5"}} shows
                                    // 恭喜您获得5 followed by the my_balance string. Other statuses
                                    // show the server's message. A status 0 reply needs a data
                                    // object, since optJSONObject gives null without one.
                                    JSONObject object = new JSONObject(response);
                                    JSONObject jsonObject = object.optJSONObject("data");
                                    int status = object.getInt("status");
                                    if(status == 0){
                                        /**弹窗显示获得的奖励
                                         */
                                        mShowListerner.show("恭喜您获得"+jsonObject.getString("send")+mContext.getResources().getString(R.string.my_balance));
                                    }else{
                                        mShowListerner.show(object.getString("message"));
                                    }
                                } catch (JSONException e) {
                                    // Malformed replies are only printed, and the user sees no
                                    // message.
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Network errors are only logged, and neither callback is called.
                                Log.e("wq","[RewardRecordActivity]error="+error.getMessage());

                            }
                        });
                    }
                }else{
                    //签到任务
                    HttpUtil.getInstance(mContext).postSign(new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("wq", "result=" + response);
                            try {
                                // On status 0, the data object's max goes to sign(), so
                                // {"status":0,"data":{"max":7}} calls sign(7); otherwise the
                                // message goes to show(). A missing data or max throws
                                // JSONException, which is caught and logged.
                                JSONObject object = new JSONObject(response);
                                int status = object.getInt("status");
                                if (status == 0) {
                                    JSONObject data = object.getJSONObject("data");
                                    mSignListerner.sign(data.getInt("max"));
                                }else {
                                    mShowListerner.show(object.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.e("wq", "JSONException=" + e.getMessage());
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Failed sign-in requests are only logged.
                            Log.e("wq", "error=" + error.getMessage());
                        }
                    });
                }

            }
        });

    }

    /**
     * 提示信息回调
     */
    public void addOnShowListerner(onShowListerner listerner) {
        // Replaces any earlier listener, so only one is held at a time.
        this.mShowListerner = listerner;
    }
    public interface onShowListerner {
        void show(String message);
    }
    /**
     * 签到回调
     */
    public void addOnSignListerner(onSignListerner listerner) {
        this.mSignListerner = listerner;
    }
    public interface onSignListerner {
        void sign(int max);
    }
    /**
     * Looks up the row views once per created holder, and each bind reuses them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        // 标题前边的“已完成”背景
        TextView tv_isfinished;
        //标题
        TextView tv_title;
        // 领取次数
        TextView tv_times;
        // 内容
        TextView tv_content;
        // 奖励
        TextView tv_reward;
        //前往/登录
        TextView tv_go;
        //控制颜色
        TextView tv_point;

        ImageView iv_icon;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_isfinished = (TextView) itemView.findViewById(R.id.tv_isfinished);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_times = (TextView) itemView.findViewById(R.id.tv_times);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_reward = (TextView) itemView.findViewById(R.id.tv_reward);
            tv_go = (TextView) itemView.findViewById(R.id.tv_go);
            tv_point = (TextView) itemView.findViewById(R.id.tv_point);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        }
    }


}
