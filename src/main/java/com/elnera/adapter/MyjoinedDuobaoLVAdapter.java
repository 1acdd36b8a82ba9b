/*
 * Binds MyJoinedDuobao records to rows that switch among three panels by issue status: the
 * remaining count while selling, a countdown block while drawing, and the winner's name, lucky
 * number and join count once drawn. Two callback interfaces let the host screen react to the
 * check-number and check-coupon buttons, and both must be registered through the add methods
 * before those buttons are tapped. A row tap opens PkGoodsDetailActivity with extras chosen by
 * status and issue type, or shows a toast while the draw is running.
 */
package com.elnera.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrefen.jingcai.R;
import com.elnera.bean.MyJoinedDuobao;
import com.elnera.ui.GoodsDetailActivity;
import com.elnera.ui.PkGoodsDetailActivity;
import com.elnera.util.ImageUtil;

import java.util.ArrayList;

public class MyjoinedDuobaoLVAdapter extends BaseAdapter {

	private ArrayList<MyJoinedDuobao> mList;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Set by addOnCheckNumListerner; a later call replaces the earlier listener rather than adding
	 * a second one.
	 */
	private onCheckNumListerner mListerner;
	private onCouponListerner mCouponListerner;

	class ViewHolder {
		private TextView tv_issue_id;
		private ImageView img;
		private TextView tv_total_times;
		private TextView tv_title;
		private TextView tv_surplus;
		private TextView tv_person_times;
		private TextView tv_check_num;
		private TextView tv_check_coupon;
		private TextView tv_nickname;
		private TextView tv_join_times;
		private TextView tv_luck_num;
		private LinearLayout reward_man_info;
		private LinearLayout ll_counttimedown; // 倒计时布局
		private LinearLayout ll_surplus; // 剩余人次布局

	}

	public MyjoinedDuobaoLVAdapter(Context context, ArrayList<MyJoinedDuobao> list) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MyJoinedDuobao info = mList.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_listview_myjoined_duobao, parent, false);

			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.tv_total_times = (TextView) convertView.findViewById(R.id.tv_total_times);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_surplus = (TextView) convertView.findViewById(R.id.tv_surplus);
			holder.tv_person_times = (TextView) convertView.findViewById(R.id.tv_person_times);
			holder.tv_check_num = (TextView) convertView.findViewById(R.id.tv_check_num);
			holder.tv_check_coupon = (TextView) convertView.findViewById(R.id.tv_check_coupon);
			holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
			holder.tv_join_times = (TextView) convertView.findViewById(R.id.tv_join_times);
			holder.tv_luck_num = (TextView) convertView.findViewById(R.id.tv_luck_num);
			holder.ll_counttimedown = (LinearLayout) convertView.findViewById(R.id.ll_counttimedown);
			holder.reward_man_info = (LinearLayout) convertView.findViewById(R.id.reward_man_info);
			holder.ll_surplus = (LinearLayout) convertView.findViewById(R.id.ll_surplus);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImageUtil.getInstance(mContext).showImageView(holder.img, info.getGoodsIcon());
		// The id prefix is painted grey and the title keeps the default color. For id 42 the
		// prefix is "(42)  ", six characters long, so the span covers indices 0 to 6.
		String preStr = "(" + info.getId() + ")" + "  ";
		SpannableString ss = new SpannableString(preStr + info.getGoodsTitle());
		ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#999999"));
		ss.setSpan(span, 0, preStr.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.tv_title.setText(ss);
		holder.tv_total_times.setText(info.getNeedSaleNum());

		int needTimes = Integer.valueOf(info.getNeedSaleNum());
		int surplusTimes = Integer.valueOf(info.getSurplusSaleTimes());

		holder.tv_person_times.setText(info.getMemberSaleTimes());

		final String status = info.getIssueStutas();
		// Passes the member's own lucky numbers to the host; mListerner must already be set, or
		// the tap throws a NullPointerException.
		holder.tv_check_num.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String memLuckNo = info.getMemLuckNo();
				mListerner.checkNum(memLuckNo);

			}
		});
		holder.tv_check_coupon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCouponListerner.checkCoupon();
			}
		});

		// Every branch sets the visibility of all three panels, because a recycled row may still
		// show the panel from another status. Status "0" shows the remaining count and status "1"
		// shows the countdown block.
		if (status.equals("0")) {

			String surplusSaleTimes = info.getSurplusSaleTimes();

			holder.reward_man_info.setVisibility(View.GONE);
			holder.ll_counttimedown.setVisibility(View.GONE);
			holder.ll_surplus.setVisibility(View.VISIBLE);
			holder.tv_surplus.setText(surplusSaleTimes);
		} else if (status.equals("1")) {

			holder.reward_man_info.setVisibility(View.GONE);
			holder.ll_surplus.setVisibility(View.GONE);
			holder.ll_counttimedown.setVisibility(View.VISIBLE);

		} else if (status.equals("9")) {
			// For status "9", a winner join count of "0" falls back to the remaining-count panel;
			// any other value shows the winner panel, as the final else does.
			String sTimes = info.getWinMemberSaleTime();
			if (sTimes.equals("0")) {
				String surplusSaleTimes = info.getSurplusSaleTimes();

				holder.reward_man_info.setVisibility(View.GONE);
				holder.ll_counttimedown.setVisibility(View.GONE);
				holder.ll_surplus.setVisibility(View.VISIBLE);
				holder.tv_surplus.setText(surplusSaleTimes);
			} else {
				String nickName = info.getMemberNickName();
				if (TextUtils.isEmpty(nickName)) {
					String account = info.getMemAccount();
					// With no nickname, the account is masked as its first three characters, two
					// asterisks, then everything from index 6; for example, abcdefghij becomes
					// abc**ghij. The account must have at least six characters, or substring
					// throws.
					nickName = account.substring(0, 3) + "**" + account.substring(6);
				}
				holder.tv_nickname.setText(nickName);
				holder.tv_luck_num.setText(info.getIssueLuckNo());
				holder.tv_join_times.setText(info.getWinMemberSaleTime());

				Log.e("wq", "[JsonUtil]winMemberSaleTime=" + info.getWinMemberSaleTime());
				holder.reward_man_info.setVisibility(View.VISIBLE);
				holder.ll_counttimedown.setVisibility(View.GONE);
				holder.ll_surplus.setVisibility(View.GONE);
			}
		}

		else {
			// Any status other than 0, 1 or 9 goes straight to the winner panel without checking
			// the winner join count.
			String nickName = info.getMemberNickName();
			if (TextUtils.isEmpty(nickName)) {
				String account = info.getMemAccount();
				nickName = account.substring(0, 3) + "**" + account.substring(6);
			}
			holder.tv_nickname.setText(nickName);
			holder.tv_luck_num.setText(info.getIssueLuckNo());
			holder.tv_join_times.setText(info.getWinMemberSaleTime());

			holder.reward_man_info.setVisibility(View.VISIBLE);
			holder.ll_counttimedown.setVisibility(View.GONE);
			holder.ll_surplus.setVisibility(View.GONE);
		}
		// Set in both branches so a recycled row never keeps another record's coupon button; only
		// "1" shows it.
		if (info.getCheckCoupon().equals("1")) {
			holder.tv_check_coupon.setVisibility(View.VISIBLE);
		} else {
			holder.tv_check_coupon.setVisibility(View.GONE);
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the status captured at bind time. While selling, a PK issue (type "3")
				// sends its id as issue_id with goods_id 0. Other types send issue_id 0, put the
				// id under real_id and put the goods id under goods_id.
				if (status.equals("0")) {
					if (info.getIssueType().equals("3")) { // pk模式跳转到pkDetail界面
						Intent intent = new Intent(mContext, PkGoodsDetailActivity.class);
						intent.putExtra("issue_id", (long) info.getId());
						intent.putExtra("goods_id", 0L);
						intent.putExtra("real_goodsId", info.getGoodsId());
						mContext.startActivity(intent);
					} else {

						Intent intent = new Intent(mContext, PkGoodsDetailActivity.class); // 商品详情页
						intent.putExtra("issue_id", 0L);
						intent.putExtra("real_id", (long) info.getId());
						intent.putExtra("goods_id", info.getGoodsId());
						mContext.startActivity(intent);
					}
				} else if (status.equals("1")) {
					Toast.makeText(mContext, "正在开奖", Toast.LENGTH_SHORT).show();
				} else {
					if (info.getIssueType().equals("3")) { // pk模式跳转到pkDetail界面
						Intent intent = new Intent(mContext, PkGoodsDetailActivity.class);
						intent.putExtra("issue_id", (long) info.getId());
						intent.putExtra("goods_id", 0L);
						intent.putExtra("real_goodsId", info.getGoodsId());
						mContext.startActivity(intent);
					} else {
						Intent intent = new Intent(mContext, PkGoodsDetailActivity.class); // 商品详情页
						intent.putExtra("issue_id", (long) info.getId());
						intent.putExtra("goods_id", 0L);
						intent.putExtra("real_goodsId", info.getGoodsId());
						mContext.startActivity(intent);

					}
				}
			}
		});
		return convertView;
	}

	public interface onCheckNumListerner {
		void checkNum(String luckNum);
	}

	public void addOnCheckNumListerner(onCheckNumListerner listerner) {

		this.mListerner = listerner;
	}

	public interface onCouponListerner {
		void checkCoupon();
	}

	/**
	 * Holds a single coupon listener; the coupon button can only call it while visible, which
	 * requires getCheckCoupon to be "1".
	 */
	public void addOnCouponListerner(onCouponListerner listerner) {

		this.mCouponListerner = listerner;
	}
}
