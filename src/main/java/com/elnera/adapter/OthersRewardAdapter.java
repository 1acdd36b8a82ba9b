/*
 * Fills a ListView with another member's winning records, one row per MyJoinedDuobao, reusing rows
 * through a ViewHolder kept in the view's tag. Each row shows the goods image, the issue id in
 * gray before the goods title, the member's purchase count, the winning number and the purchase
 * time. Tapping the check-number text sends the member's lucky numbers to the registered
 * onCheckNumListerner, and tapping anywhere else on the row opens PkGoodsDetailActivity for that
 * issue.
 */
package com.elnera.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrefen.jingcai.R;
import com.elnera.bean.MyJoinedDuobao;
import com.elnera.ui.GoodsDetailActivity;
import com.elnera.ui.PkGoodsDetailActivity;
import com.elnera.util.ImageUtil;

import java.util.ArrayList;

public class OthersRewardAdapter extends BaseAdapter {
    private ArrayList<MyJoinedDuobao> mList;
    private LayoutInflater mInflater;
    private Context mContext;
    private onCheckNumListerner mListerner;
    private onCouponListerner mCouponListerner;
    public OthersRewardAdapter(Context mContext, ArrayList<MyJoinedDuobao> mList) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.mList = mList;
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
        final ViewHolder holder;
        final MyJoinedDuobao info = mList.get(position);
        // Child views are looked up only when a row is first inflated; recycled rows reuse the
        // holder stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_listview_others_reward, parent, false);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_person_times = (TextView) convertView.findViewById(R.id.tv_person_times);
            holder.tv_check_num = (TextView) convertView.findViewById(R.id.tv_check_num);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_join_times = (TextView) convertView.findViewById(R.id.tv_join_times);
            holder.tv_luck_num = (TextView) convertView.findViewById(R.id.tv_luck_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageUtil.getInstance(mContext).showImageView(holder.img, info.getGoodsIcon());
        // The prefix is "(id)" plus two spaces: for id 12 it is "(12)  ", six characters, so the
        // span from 0 to 6 grays out exactly the prefix while the title keeps the view's own
        // color.
        String number = "(" + info.getId() + ")" + "  ";
        SpannableString builder = new SpannableString(number + info.getGoodsTitle());
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the gray from spreading to text inserted at either edge
        // of the prefix.
        builder.setSpan(redSpan, 0, number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tv_title.setText(builder);
        holder.tv_person_times.setText(info.getMemberSaleTimes());
        holder.tv_luck_num.setText(info.getIssueLuckNo());
        holder.tv_time.setText(info.getBuyedTime());
        // Set again on every getView call so a recycled row reports the lucky numbers of its
        // current item, not those of the item it showed before.
        holder.tv_check_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String lucknum = info.getMemLuckNo();
                mListerner.checkNum(lucknum);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both issue-type branches send the same extras: the issue id as a long under
                // issue_id, goods_id fixed at 0L, and the goods id under real_goodsId.
                if (info.getIssueType().equals("3")){
                    Intent intent = new Intent(mContext, PkGoodsDetailActivity.class);
                    intent.putExtra("issue_id", (long)info.getId());
                    intent.putExtra("goods_id", 0L);
                    intent.putExtra("real_goodsId", info.getGoodsId());
                    mContext.startActivity(intent);
                }else {
                    Intent intent = new Intent(mContext, PkGoodsDetailActivity.class);
                    intent.putExtra("issue_id", (long)info.getId());
                    intent.putExtra("goods_id", 0L);
                    intent.putExtra("real_goodsId", info.getGoodsId());
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Child views found once per inflated row and stored as the row's tag.
     */
    class ViewHolder {
        private ImageView img;
        private TextView tv_title;
        private TextView tv_person_times;
        private TextView tv_check_num;
        private TextView tv_join_times;
        private TextView tv_luck_num;
        private TextView tv_time;
    }

    /**
     * Keeps only the latest listener; calling it again replaces the previous one.
     */
    public void addOnCheckNumListerner(onCheckNumListerner listerner){
        mListerner = listerner;
    }

    public void addOnCouponListerner(onCouponListerner listerner){
        mCouponListerner = listerner;
    }

    /**
     * Receives the member's lucky-number string when tv_check_num is tapped.
     */
    public interface onCheckNumListerner{
        public void checkNum(String lucknum);
    }

    public interface onCouponListerner{
        public void checkCoupon();
    }

}
