/*
 * Lists past draw results, one row per OldOpenAwardInfo. Each row shows the issue id, the time,
 * the winner's avatar, name and IP, the lucky number and the sale count. Rows are recycled through
 * the ViewHolder tag, and every field is rebound on each call, so a reused row keeps nothing from
 * its previous item. The winner's name falls back to a masked account when the nickname is null or
 * empty.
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
import com.elnera.bean.OldOpenAwardInfo;
import com.elnera.util.ImageUtil;
import com.elnera.widget.CircularImage;

import java.util.ArrayList;

public class IssueDetailAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<OldOpenAwardInfo> mList;
    private Context mContext;

    /**
     * Caches the seven views of a draw row so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        private TextView tv_issueId;
        private TextView tv_time;
        private TextView tv_nickName;
        private TextView tv_ip;
        private TextView tv_luck_number;
        private TextView tv_count;
        private CircularImage iv_headimg;
    }

    public IssueDetailAdapter(Context context, ArrayList<OldOpenAwardInfo> list) {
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
        ViewHolder holder = null;
        OldOpenAwardInfo info = mList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_issue_record, parent, false);
            holder.tv_issueId = (TextView) convertView.findViewById(R.id.tv_issueid);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_nickName = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.tv_ip = (TextView) convertView.findViewById(R.id.tv_ip);
            holder.tv_luck_number = (TextView) convertView.findViewById(R.id.tv_luck_number);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.iv_headimg = (CircularImage) convertView.findViewById(R.id.iv_headimg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null or empty avatar URL shows the bundled my_head image. Either branch overwrites the
        // avatar a recycled row carried.
        if (TextUtils.isEmpty(info.getHeadimg())) {
            holder.iv_headimg.setImageResource(R.drawable.my_head);
        } else {
            ImageUtil.getInstance(mContext).showImageView(holder.iv_headimg, info.getHeadimg());
        }
        // Appending "" turns the id into a String, so setText shows it as text. This avoids the
        // int overload, which treats a number as a string resource id.
        holder.tv_issueId.setText(info.getId() + "");
        holder.tv_time.setText(info.getTime());
        holder.tv_ip.setText(info.getIp());
        holder.tv_luck_number.setText(info.getIssueLickNo());
        holder.tv_count.setText(info.getIssueSaleNum());
        String luckName = info.getMemNickName();
        // TextUtils.isEmpty treats both null and "" as missing, so either one leads to the masked
        // account.
        if (TextUtils.isEmpty(luckName)) {
            String account = info.getMemAccount();
            // Keeps characters 0 to 2, adds two asterisks and resumes at index 6; for example,
            // abcdefgh becomes abc**gh. The account must have at least six characters, or
            // substring throws.
            String hidden = account.substring(0, 3) + "**";
            String last = account.substring(6);
            luckName = hidden + last;
        }
        holder.tv_nickName.setText(luckName);
        return convertView;
    }
}
