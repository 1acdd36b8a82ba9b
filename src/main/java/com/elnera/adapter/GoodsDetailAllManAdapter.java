/*
 * Lists participation records, one row per AllJoinManInfo, each showing an avatar, a time, an IP,
 * a count and a display name. getView reuses recycled rows through the ViewHolder tag and rebinds
 * every field on every call, so no value from a previous item survives. When a record's nickname
 * is an empty string, the name is built instead from a masked account.
 */
package com.elnera.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrefen.jingcai.R;
import com.elnera.bean.AllJoinManInfo;
import com.elnera.util.ImageUtil;
import com.elnera.widget.CircularImage;

import java.util.ArrayList;

/**
 * 所有人参与记录的适配器
 *
 */
public class GoodsDetailAllManAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<AllJoinManInfo> mList;

    public GoodsDetailAllManAdapter(Context context, ArrayList<AllJoinManInfo> list) {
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

    /**
     * Holds the row's looked-up views; one instance is stored as the tag of each inflated row.
     */
    class ViewHolder {
        private TextView tv_time;
        private TextView tv_nickName;
        private TextView tv_ip;
        private TextView tv_count;
        private CircularImage iv_headimg;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        AllJoinManInfo info = mList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_goodsdetail_allman, parent, false);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_nickName = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.tv_ip = (TextView) convertView.findViewById(R.id.tv_ip);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.iv_headimg = (CircularImage) convertView.findViewById(R.id.iv_headimg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null or empty avatar URL falls back to the bundled my_head drawable. Setting the image
        // on every bind also replaces whatever avatar a recycled row showed before.
        if (TextUtils.isEmpty(info.getHeadimg())){
    		holder.iv_headimg.setImageResource(R.drawable.my_head);
    	}else{
    		ImageUtil.getInstance(mContext).showImageView(holder.iv_headimg, info.getHeadimg());
    	}
        holder.tv_time.setText(info.getSaleDateStr());
        holder.tv_ip.setText(info.getIpStr());
        holder.tv_count.setText(info.getPticipatNum());
        String lickName = info.getNickName();
        // Only an exact empty string triggers masking, so a nickname made of spaces is shown as it
        // is. The nickname must not be null.
        if(!lickName.equals("")){
        	holder.tv_nickName.setText(lickName);
        }else{
        	String account = info.getAccount();
            // Keeps the first three characters, puts two asterisks in place of indices 3 to 5, and
            // keeps everything from index 6 on; for example, abcdefghij becomes abc**ghij. An
            // account shorter than six characters throws StringIndexOutOfBoundsException.
            String hidden = account.substring(0, 3) + "**";
            String last = account.substring(6);
            holder.tv_nickName.setText(hidden + last);
        }
        
        return convertView;
    }
}
