/*
 * Shows three past goods items, each with an icon and a title, plus either a countdown, a winner
 * name or a pending label, and opens PkGoodsDetailActivity for a tapped item. getView reuses rows
 * through MyViewHolder and formats getSaleOutTime into a three-field string with two-digit
 * padding. It then chooses whether tv_count or the ll name block is visible, depending on the
 * remaining time and whether a draw time is set.
 */
package com.elnera.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrefen.jingcai.R;
import com.elnera.bean.PastGoodsInfo;
import com.elnera.ui.PkGoodsDetailActivity;
import com.elnera.util.ImageUtil;

import java.util.ArrayList;

public class LatestGoodsAdapter extends BaseAdapter {
    /* 声明LayoutInflater对象，每一个LayoutInflater对象分别关联一个指定的Resources对象 */
    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<PastGoodsInfo> mGoodsList;
    private DuobaoAdapterListener mDuobaoAdapterListener;
    private StartCountListener mStartCount;

    public static class MyViewHolder {
        public LinearLayout ll_gridview_item;
        public LinearLayout ll;
        public TextView tv_title;
        public TextView tv_name;
        public TextView tv_count;
        public ImageView mImagePic;
    }

    public LatestGoodsAdapter(Context context, ArrayList<PastGoodsInfo> list) {
        mInflater = LayoutInflater.from(context);
        mGoodsList = list;
        mContext = context;
    }

    /**
     * There is a single listener slot, so a later call replaces the earlier listener.
     */
    public void addDuobaoListener(DuobaoAdapterListener listener) {
        this.mDuobaoAdapterListener = listener;
    }

    @Override
    public int getCount() {
        // The count is fixed at 3 whatever the list size. The list must therefore hold at least
        // three items, or getView throws IndexOutOfBoundsException; items past the third are never
        // shown.
        return 3;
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
        if (convertView == null) {
            holder = new MyViewHolder();
            convertView = mInflater.inflate(R.layout.item_latestgoods, null);
            holder.ll_gridview_item = (LinearLayout) convertView.findViewById(R.id.ll_gridview_item);
            holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.mImagePic = (ImageView) convertView.findViewById(R.id.iv_pic);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        final PastGoodsInfo info = mGoodsList.get(position);
        ImageUtil.getInstance(mContext).showImageView(holder.mImagePic, info.getIcon());
        holder.tv_title.setText(info.getTitle());
        holder.ll_gridview_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PkGoodsDetailActivity.class);
                // The detail screen receives the issue id, a fixed goods_id of 0L, and the item's
                // goods id under real_goodsId.
                intent.putExtra("issue_id", info.getId());
                intent.putExtra("goods_id", 0L);
                intent.putExtra("real_goodsId", info.getGoodsId());
                mContext.startActivity(intent);
            }
        });
        // The first field is the number of whole 60000s, the second is the remainder's whole
        // 1000s, and the third is the last three digits divided by 10. For example, 125430 gives
        // 2, 5 and 43, shown as 02:05:43.
        long countTime = info.getSaleOutTime();
        long hour = countTime / 60000;
        long minute = countTime % 60000 / 1000;
        long second = countTime % 1000 / 10;
        String h = hour + "";
        String m = minute + "";
        String s = second + "";
        // Only values below 10 get a leading zero. A first field of 100 or more prints all of its
        // digits, and a negative value still gets a zero prefixed.
        if (hour < 10) {
            h = "0" + h;
        }
        if (minute < 10) {
            m = "0" + m;
        }
        if (second < 10) {
            s = "0" + s;
        }
        holder.tv_count.setText(h + ":" + m + ":" + s);
        // Both views' visibility is set in every branch, because a recycled row may still be in
        // the other state.
        if (countTime > 0) {
            holder.tv_count.setVisibility(View.VISIBLE);
            holder.ll.setVisibility(View.GONE);
        } else {
            // A non-empty time shows the winner's name in place of the countdown. An empty time
            // replaces the formatted text with the pending label. getTime must not return null.
            if (!info.getTime().equals("")) {
                String nickName = info.getMemNickName();
                String account = info.getMemAccount();
                // The nickname is trimmed first, so a nickname made only of spaces also falls back
                // to the account.
                if (nickName.trim().equals("")) { //为空显示account
                    // Keeps characters 0 to 2, adds four asterisks and resumes at index 8; for
                    // example, abcdefghij becomes abc****ij. The account needs at least eight
                    // characters, or substring throws.
                    nickName = account.substring(0, 3) + "****" + account.substring(8);
                }
                holder.tv_count.setVisibility(View.GONE);
                holder.ll.setVisibility(View.VISIBLE);
                holder.tv_name.setText(nickName);
            } else {
                holder.tv_count.setVisibility(View.VISIBLE);
                holder.ll.setVisibility(View.GONE);
                holder.tv_count.setText("揭晓中...");
            }
        }
        return convertView;
    }

    /**
     * Stores the callback in a single slot; calling this again replaces the earlier callback.
     */
    public void startCountListener(StartCountListener listener) {
        this.mStartCount = listener;
    }

    public interface StartCountListener {
        void startCount();
    }

    /**
     * The host implements this callback type and passes it in through addDuobaoListener.
     */
    public interface DuobaoAdapterListener {
        void updateData();

        void startAnimation(Drawable myImagerDrawable, int[] startLocation);
    }
}
