/*
 * Fills a ListView with issues another member joined, reusing row views through a ViewHolder
 * stored in each view's tag. getView shows the goods image, title, issue id and the member's
 * purchase count, then switches the row between a sale progress bar, a countdown area and the
 * winner's details according to the issue status string. Tapping the check-number text hands the
 * member's lucky numbers to the onCheckNumListerner, which must be registered before that tap.
 * Tapping the follow text either opens a goods detail screen or, while the draw runs, shows a
 * toast.
 */
package com.elnera.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alrefen.jingcai.R;
import com.elnera.bean.MyJoinedDuobao;
import com.elnera.ui.GoodsDetailActivity;
import com.elnera.ui.PkGoodsDetailActivity;
import com.elnera.ui.PkDetailActivity;
import com.elnera.util.ImageUtil;

import java.util.ArrayList;

public class OthersJoinedDuobaoAdapter extends BaseAdapter {
    private ArrayList<MyJoinedDuobao> mList;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Single callback slot; addOnCheckNumListerner replaces it rather than adding to it.
     */
    private onCheckNumListerner mListerner;
    private onCouponListerner mCouponListerner;
    public OthersJoinedDuobaoAdapter(Context mContext, ArrayList<MyJoinedDuobao> mList) {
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
        ViewHolder holder;
        final MyJoinedDuobao info = mList.get(position);
        // Only a freshly inflated row looks up its children; a recycled row gets its holder back
        // from the tag set below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_listview_othersjoined_duobao, parent, false);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.tv_total_times = (TextView) convertView.findViewById(R.id.tv_total_times);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_person_times = (TextView) convertView.findViewById(R.id.tv_person_times);
            holder.tv_check_num = (TextView) convertView.findViewById(R.id.tv_check_num);
            holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.tv_join_times = (TextView) convertView.findViewById(R.id.tv_join_times);
            holder.tv_join_time = (TextView) convertView.findViewById(R.id.tv_join_time);
            holder.tv_luck_num = (TextView) convertView.findViewById(R.id.tv_luck_num);
            holder.ll_counttimedown = (LinearLayout) convertView.findViewById(R.id.ll_counttimedown);
            holder.reward_man_info = (LinearLayout) convertView.findViewById(R.id.reward_man_info);
            // The surplus container is the view with id ll_progress.
            holder.ll_surplus = (LinearLayout) convertView.findViewById(R.id.ll_progress);
            holder.tv_follow = (TextView) convertView.findViewById(R.id.tv_follow);
            // 围绕进度条
            holder.mTvProgress = (TextView) convertView.findViewById(R.id.tv_progress);
            holder.mProgressBar = (ProgressBar) convertView.findViewById(R.id.bar_progress);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageUtil.getInstance(mContext).showImageView(holder.img, info.getGoodsIcon());
        holder.tv_title.setText(info.getGoodsTitle());
        // The issue id, not a count, is what goes into tv_total_times.
        holder.tv_total_times.setText(info.getId() + "");
        int person_times = Integer.valueOf(info.getNeedSaleNum());
        int surplus_times = Integer.valueOf(info.getSurplusSaleTimes());
        holder.tv_person_times.setText(info.getMemberSaleTimes());
        // Set on every getView call, so a recycled row passes the lucky-number string of its
        // current item to the listener.
        holder.tv_check_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String lucknum = info.getMemLuckNo();
                mListerner.checkNum(lucknum);
            }
        });
        holder.tv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Every branch below sets the visibility of all three containers, so a recycled row never
        // keeps the previous item's layout. Status "0" shows sale progress, "1" the countdown, "9"
        // either progress or the winner details, and any other value the winner details.
        final String status = info.getIssueStutas();
        if (status.equals("0")) {
            holder.reward_man_info.setVisibility(View.GONE);
            holder.ll_counttimedown.setVisibility(View.GONE);
            holder.ll_surplus.setVisibility(View.VISIBLE);
            // rest is the sold share in thousandths: with need 200 and surplus 50, 50 / 200.0 =
            // 0.25, times 1000 is 250, so rest is 750. The label reads 75% because integer
            // division by 10 drops the last digit, and the bar gets 750. Dividing by a Float keeps
            // the fraction before the int cast.
            int rest = 1000 - (int) ((Integer.valueOf(info.getSurplusSaleTimes()) / Float.valueOf(info.getNeedSaleNum())) * 1000);
            holder.mTvProgress.setText( (rest) / 10 + "%");
            holder.mProgressBar.setProgress(rest);
        } else if (status.equals("1")) {
            holder.reward_man_info.setVisibility(View.GONE);
            holder.ll_surplus.setVisibility(View.GONE);
            holder.ll_counttimedown.setVisibility(View.VISIBLE);
        } else if (status.equals("9")) {
            // For status "9", a winning purchase count of "0" is shown the same way as an open
            // sale, with the progress bar and the same computation as above.
            if (info.getWinMemberSaleTime().equals("0")) {
                holder.reward_man_info.setVisibility(View.GONE);
                holder.ll_counttimedown.setVisibility(View.GONE);
                holder.ll_surplus.setVisibility(View.VISIBLE);
                int rest = 1000 - (int) ((Integer.valueOf(info.getSurplusSaleTimes()) / Float.valueOf(info.getNeedSaleNum())) * 1000);
                holder.mTvProgress.setText( (rest) / 10 + "%");
                holder.mProgressBar.setProgress(rest);
            } else {
                String nickname = info.getMemberNickName();
                // Without a nickname the account is masked: its first three characters, two
                // asterisks, then everything from index 6 on, so "abcdefghij" becomes "abc**ghij".
                // An empty account is left as it is.
                if (TextUtils.isEmpty(nickname)) {
                    nickname = info.getMemAccount();
                    if (!TextUtils.isEmpty(nickname)) {
                        nickname = nickname.substring(0, 3) + "**" + nickname.substring(6);
                    }
                }

                holder.tv_nickname.setText(nickname);
                holder.tv_luck_num.setText(info.getIssueLuckNo());
                holder.tv_join_times.setText(info.getWinMemberSaleTime());
                holder.tv_join_time.setText(info.getBuyedTime());
                Log.e("wq", "[JsonUtil]" + "getBuyedTime=" + info.getBuyedTime());
                Log.e("wq", "[JsonUtil]" + "winMemberSaleTime=" + info.getWinMemberSaleTime());
                holder.reward_man_info.setVisibility(View.VISIBLE);
                holder.ll_counttimedown.setVisibility(View.GONE);
                holder.ll_surplus.setVisibility(View.GONE);
            }

        } else {
            // Any status other than "0", "1" and "9" shows the winner details with the same
            // masking and fields as the status "9" winner case.
            String nickname = info.getMemberNickName();
            if (TextUtils.isEmpty(nickname)) {
                nickname = info.getMemAccount();
                if (!TextUtils.isEmpty(nickname)) {
                    nickname = nickname.substring(0, 3) + "**" + nickname.substring(6);
                }
            }
            holder.tv_nickname.setText(nickname);
            holder.tv_luck_num.setText(info.getIssueLuckNo());
            holder.tv_join_times.setText(info.getWinMemberSaleTime());
            holder.reward_man_info.setVisibility(View.VISIBLE);
            holder.tv_join_time.setText(info.getBuyedTime());
            holder.ll_counttimedown.setVisibility(View.GONE);
            holder.ll_surplus.setVisibility(View.GONE);
        }
        // View.setOnClickListener keeps only the last listener, so this handler replaces the empty
        // one set on tv_follow above. It reads the status and info captured for this position, so
        // a recycled row acts on its current item.
        holder.tv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status "0" with issue type "3" opens PkDetailActivity with the issue id as a
                // long and the goods id as a string; other types open PkGoodsDetailActivity with
                // issue_id 0L and the issue id under real_id.
                if (status.equals("0")) {
                    if (info.getIssueType().equals("3")){
                        Intent intent = new Intent(mContext, PkDetailActivity.class);
                        intent.putExtra("issueId", (long)info.getId());
                        intent.putExtra("id", "" + info.getGoodsId());
                        Log.e("wq", "getGoodsId4=" + info.getGoodsId());
                        mContext.startActivity(intent);
                    }else {
                        Intent intent = new Intent(mContext, PkGoodsDetailActivity.class);
                        intent.putExtra("issue_id", 0L);
                        intent.putExtra("real_id", (long)info.getId());
                        intent.putExtra("goods_id", info.getGoodsId());
                        mContext.startActivity(intent);
                    }
                } else if (status.equals("1")) {
                    // Status "1" only shows a toast saying the draw is in progress, without
                    // opening any screen.
                    Toast.makeText(mContext, "正在开奖", Toast.LENGTH_SHORT).show();
                } else {
                    // Statuses other than "0" and "1" route the same way as status "0", except
                    // that issueId is put as an empty String rather than a long.
                    if (info.getIssueType().equals("3")){
                        Intent intent = new Intent(mContext, PkDetailActivity.class);
                        intent.putExtra("issueId", "");
                        intent.putExtra("id", "" + info.getGoodsId());
                        Log.e("wq", "getGoodsId3=" + info.getGoodsId());
                        mContext.startActivity(intent);
                    }else {
                        Intent intent = new Intent(mContext, PkGoodsDetailActivity.class);
                        intent.putExtra("issue_id", 0L);
                        intent.putExtra("real_id", (long)info.getId());
                        intent.putExtra("goods_id", info.getGoodsId());
                        mContext.startActivity(intent);
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Child views looked up once per inflated row and kept as that row's tag.
     */
    class ViewHolder {
        private ImageView img;
        private TextView tv_total_times;
        private TextView tv_title;
        private TextView tv_person_times;
        private TextView tv_issue_id;
        private TextView tv_check_num;
        private TextView tv_nickname;
        private TextView tv_join_times;
        private TextView tv_luck_num;
        private TextView tv_join_time;
        private TextView tv_follow;
        // 围绕进度条
        TextView mTvProgress;
        ProgressBar mProgressBar;

        private LinearLayout reward_man_info;
        private LinearLayout ll_counttimedown;
        private LinearLayout ll_surplus;
        private LinearLayout ll_progress;
    }

    /**
     * Keeps only the latest listener; an earlier one is dropped.
     */
    public void addOnCheckNumListerner(onCheckNumListerner listerner){
        mListerner = listerner;
    }

    public void addOnCouponListerner(onCouponListerner listerner){
        mCouponListerner = listerner;
    }

    /**
     * Receives the member's lucky-number string, as stored on the item, when tv_check_num is
     * tapped.
     */
    public interface onCheckNumListerner{
        public void checkNum(String lucknum);
    }

    public interface onCouponListerner{
        public void checkCoupon();
    }

}
