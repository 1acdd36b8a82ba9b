/*
 * Binds a list of GameInfo entries to grid rows that show an icon, a name, a subtitle on a
 * coloured background and an optional mark image, and makes each row open its game link. getView
 * reuses a recycled row through the MyViewHolder stored in its tag, refills every field, and
 * attaches a click listener. On a tap the listener builds a URL from the game link plus a query
 * string: the app version, the package, the channel, an encrypted timestamp payload and the stored
 * token. The adapter reads the caller's list directly, so list changes appear once the host
 * notifies the adapter.
 */
package com.elnera.adapter;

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

import com.alrefen.jingcai.R;
import com.elnera.bean.GameInfo;
import com.elnera.ui.WebActivity;
import com.elnera.util.CommonUtil;
import com.elnera.util.ImageUtil;
import com.elnera.util.PreferenceUtil;
import com.elnera.util.RsaUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GameAdapter extends BaseAdapter {
    /**
     * The context is used for image loading, for reading the version, channel and token, and for
     * starting activities.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * This is the caller's own list object, assigned rather than copied, so the count and the rows
     * always follow its current contents.
     */
    private ArrayList<GameInfo> mGoodsList;

    /**
     * Caches the row's views after one findViewById pass, so a recycled row can be rebound without
     * looking them up again.
     */
    public static class MyViewHolder {
        public LinearLayout ll_gridview_item;
        public TextView tv_title;
        public TextView tv_content;
        public ImageView mImagePic;
        public ImageView iv_mark;
    }

    public GameAdapter(Context context, ArrayList<GameInfo> list) {
        mInflater = LayoutInflater.from(context);
        mGoodsList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mGoodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mGoodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder = null;
        // A null convertView means no recycled row is available, so a row is inflated and its
        // holder is attached as the tag. Otherwise the holder saved on the reused row is read
        // back.
        if (convertView == null) {
            holder = new MyViewHolder();
            convertView = mInflater.inflate(R.layout.item_latestgoods, null);
            holder.ll_gridview_item = (LinearLayout) convertView.findViewById(R.id.ll_gridview_item);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.mImagePic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.iv_mark = (ImageView) convertView.findViewById(R.id.iv_mark);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        final GameInfo info = mGoodsList.get(position);
        ImageUtil.getInstance(mContext).showImageView(holder.mImagePic, info.getGameIcon());
        holder.tv_title.setText(info.getGameName());
        holder.tv_content.setText(info.getGameTitle());
        // Color.parseColor throws IllegalArgumentException for any string it cannot parse, such as
        // an empty colour, and that exception is not caught inside getView.
        holder.tv_content.setBackgroundColor(Color.parseColor(info.getColor()));
        //显示mark
        if (info.isMark()) {
            ImageUtil.getInstance(mContext).showImageView(holder.iv_mark, info.getMarkImg());
        } else {
            // The mark must be cleared explicitly, because a recycled row may still show the mark
            // of the item it held before.
            holder.iv_mark.setImageDrawable(null);
        }

        // A new listener replaces the old one on every bind, so a recycled row always opens the
        // item now at this position. info is final so that the anonymous class can capture it.
        holder.ll_gridview_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payload is a JSON object with one key, tm, whose value is the current time
                // in milliseconds written as a string.
                JSONObject json = new JSONObject();
                String time = Long.toString(System.currentTimeMillis());
                try {
                    json.put("tm", time);
                    String business = RsaUtil.encrypt(json.toString(), RsaUtil.APP_KEY);
                    // The encrypted text is URL-encoded because it becomes the data query value.
                    // Reserved characters in it, such as & or =, would otherwise split or corrupt
                    // the query.
                    business = URLEncoder.encode(business, "UTF-8");
                    // The parameters are joined after a literal '?', so the game URL is expected
                    // to carry no query of its own. The version, channel and token values are
                    // appended without encoding.
                    String myUrl = info.getGameUrl() + "?vs=" + CommonUtil.getVersionName(mContext) + "&pf=1&pkg=" + mContext.getPackageName() + "&chl=" + CommonUtil.getChannelID(mContext) + "&data=" + business + "&token=" + PreferenceUtil.getInstance(mContext).getToken();
                    Log.e("wq", "myUrl=" + info.getGameUrl());


                    // Target "1" opens the URL in the stock browser activity, named by explicit
                    // class, or in any browser when that activity is missing. Any other target, and
                    // a null target throws, loads the URL in WebActivity with the game number and
                    // name.
                    if (info.getTarget().equals("1")) {//自定义浏览器
                        Intent intent2 = new Intent();
                        intent2.setAction("android.intent.action.VIEW");
                        intent2.setData(Uri.parse(myUrl));//设置http地址
                        intent2.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                        // resolveActivity returns null when no installed app provides the named
                        // component. Clearing the component then leaves an implicit VIEW intent.
                        if (intent2.resolveActivity(mContext.getPackageManager()) == null) {
                            intent2.setComponent(null);
                        }
                        mContext.startActivity(intent2);
                    } else {
                        Intent intent = new Intent(mContext, WebActivity.class);
                        intent.putExtra("url", myUrl);
                        intent.putExtra("gameId", info.getGameNumber());
                        intent.putExtra("title", info.getGameName());
                        mContext.startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return convertView;
    }
}
