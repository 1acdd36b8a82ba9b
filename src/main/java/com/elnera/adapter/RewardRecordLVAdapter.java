/*
 * Binds each RewardRecordInfo in the caller's list to a freshly inflated row showing image, title,
 * person-times, issue time and a status label, and opens RewardDetailActivity with the record id
 * when the row is tapped. Rows whose emsType is "ofpay" also show an account and password split
 * from emsAddress, plus an exchange button. That button sends emsAddress through
 * HttpUtil.requestExchangeLogin, copies the returned key to the clipboard, and then opens the
 * returned url either with a system viewer or in WebActivity. The list is held by reference, so
 * getCount and getItem reflect whatever the caller's list holds when they are called.
 */
package com.elnera.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrefen.jingcai.R;
import com.elnera.bean.RewardRecordInfo;
import com.elnera.ui.RewardDetailActivity;
import com.elnera.ui.WebActivity;
import com.elnera.util.HttpUtil;
import com.elnera.util.ImageUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardRecordLVAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied, so changes the caller makes to the list are what later calls
     * to getCount, getItem and getView read.
     */
    private ArrayList<RewardRecordInfo> mList;

    public RewardRecordLVAdapter(Context mContext, ArrayList<RewardRecordInfo> list) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(this.mContext);
        this.mList = list;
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
        // The row id is simply the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final RewardRecordInfo info = mList.get(position);
        final ViewHolder holder = new ViewHolder();
        // A new view is inflated on every call and convertView is ignored, so no status colour,
        // background or click listener from an earlier row carries over; this is why a status
        // branch only sets its own look and unmatched codes keep the layout defaults.
        convertView = mInflater.inflate(R.layout.item_listview_reward_record, parent, false);

        holder.ll = (LinearLayout) convertView.findViewById(R.id.ll_reward_record);
        holder.img = (ImageView) convertView.findViewById(R.id.img);
        holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        holder.tv_person_times = (TextView) convertView.findViewById(R.id.tv_person_times);
        holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
        holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

        holder.ll_exchange = (LinearLayout) convertView.findViewById(R.id.ll_exchange);
        holder.tv_account = (TextView) convertView.findViewById(R.id.tv_account);
        holder.tv_password = (TextView) convertView.findViewById(R.id.tv_password);
        holder.tv_exchange = (TextView) convertView.findViewById(R.id.tv_exchange);

        // The tag is set, but this adapter never reads it back, because every call inflates a new
        // view.
        convertView.setTag(holder);

        // Copied into a final local so the click listener sends the id of the row it was created
        // for.
        final int id = info.getId();
        holder.ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, RewardDetailActivity.class);
                Log.e("wq", "ID=" + id);
                intent.putExtra("id", id);
                mContext.startActivity(intent);
            }
        });

        // 显示网络图片
        ImageUtil.getInstance(mContext).showImageView(holder.img, info.getGoodsImg());

        holder.tv_person_times.setText(info.getNeedSaleNum());

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // issuePrizeTime must be decimal epoch milliseconds, because Long.parseLong throws
        // NumberFormatException on anything else; for example "0" shows as 1970-01-01 00:00 when
        // the device zone is UTC.
        String time = format.format(new Date(Long.parseLong(info.getIssuePrizeTime())));
        holder.tv_time.setText(time);
        holder.tv_title.setText(info.getGoodsTitle());

        // Codes "0" and "5" get white text on an orange or red button, and "1" to "3" get red text
        // with no background; any other code, "4" included, leaves tv_status as inflated, and a
        // null status throws at equals.
        String status = info.getIssueStutas();

        if (status.equals("0")) {
            holder.tv_status.setText("确认收货地址");
            holder.tv_status.setTextColor(Color.WHITE);
            holder.tv_status.setBackgroundResource(R.drawable.button_orange);
        }else if(status.equals("1")){
            holder.tv_status.setText("等待奖品发放");
            holder.tv_status.setTextColor(Color.parseColor("#ff344b"));
            holder.tv_status.setBackground(null);
        }else if(status.equals("2")){
            holder.tv_status.setText("奖品已发货");
            holder.tv_status.setTextColor(Color.parseColor("#ff344b"));
            holder.tv_status.setBackground(null);
        }else if(status.equals("3")){
            holder.tv_status.setText("已签收");
            holder.tv_status.setTextColor(Color.parseColor("#ff344b"));
            holder.tv_status.setBackground(null);
        }else if(status.equals("5")){
            holder.tv_status.setText("发货失败");
            holder.tv_status.setTextColor(Color.WHITE);
            holder.tv_status.setBackgroundResource(R.drawable.button_red);
        }

        // 判断奖品类型
        String type = info.getEmsType();
        if (type.equals("ofpay")) {
            holder.ll_exchange.setVisibility(View.VISIBLE);
            final String cards = info.getEmsAddress();
            // Splits at the first "|": "A|B" gives account "A" and password "B", and "A|B|C" gives
            // password "B|C". emsAddress must contain "|", because indexOf returns -1 and
            // substring(0, -1) throws.
            String account = cards.substring(0, cards.indexOf("|"));
            String password = cards.substring(cards.indexOf("|") + 1);
            holder.tv_account.setText(account);
            holder.tv_password.setText(password);
            holder.tv_exchange.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The whole emsAddress string, separator included, is sent; the listeners run
                    // later when the response or error arrives.
                    HttpUtil.getInstance(mContext).requestExchangeLogin(cards, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            Log.e("wq", "[RewardRecordActivity]respose=" + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // getJSONObject throws when "data" is absent, which jumps to the
                                // catch, so nothing is copied or opened. optString returns "" for
                                // missing fields, so a missing key copies empty text and a missing
                                // target takes the WebActivity branch.
                                JSONObject jb = jsonObject.getJSONObject("data");
                                String target = jb.optString("target");
                                String url = jb.optString("url");
                                String key = jb.optString("key");

                                // 复制key到剪切板
                                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("Label", key);
                                // The key is placed on the clipboard before navigating, so it can
                                // be pasted on the page that opens next.
                                cmb.setPrimaryClip(clip);
                                Toast.makeText(mContext, "兑换码已复制到剪贴板", Toast.LENGTH_LONG).show();

                                // Only target "1" hands the url to whatever app handles
                                // ACTION_VIEW; every other value keeps it inside the app's
                                // WebActivity with a fixed title.
                                if (target.equals("1")) {
                                    Uri uri = Uri.parse(url);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    mContext.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(mContext, WebActivity.class);
                                    intent.putExtra("url", url);
                                    intent.putExtra("title", "寄售宝");
                                    mContext.startActivity(intent);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // Network failures are only logged, and the user gets no toast or
                            // other feedback.
                            Log.e("wq", "[RewardRecordActivity]error=" + error.getMessage());
                        }
                    });
                }
            });
        }

        return convertView;
    }

    /**
     * Groups the row's views for one getView call; fields are filled right after inflation.
     */
    class ViewHolder {
        private LinearLayout ll;
        private ImageView img;
        private TextView tv_title;
        private TextView tv_person_times;
        private TextView tv_status;
        private TextView tv_time;
        private LinearLayout ll_exchange;
        private TextView tv_account;
        private TextView tv_password;
        private TextView tv_exchange;
    }

}
