/*
 * Lists coupons for a single choice, keeping the chosen row in mSelectPosition. Tapping an enabled
 * row stores its position, redraws the list so only that row shows as selected, and hands the
 * coupon to the onAddAddressListener. Rows whose coupCondition exceeds
 * DuobaoInfoActivity.mPayTotal are greyed and disabled.
 */
package com.elnera.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrefen.jingcai.R;
import com.elnera.bean.CouponInfo;
import com.elnera.ui.DuobaoInfoActivity;

import java.util.ArrayList;

public class CouponSelectAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<CouponInfo> mCouponInfos;
	private onAddAddressListener mListener;
	/**
	 * Read once, when the adapter is created. Later changes to couponNum do not move the
	 * selection.
	 */
	private int mSelectPosition = DuobaoInfoActivity.couponNum;

	public CouponSelectAdapter(Context context, ArrayList<CouponInfo> list) {
		this.mContext = context;
		mCouponInfos = list;
	}

	@Override
	public int getCount() {
		return mCouponInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mCouponInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			rowView = LayoutInflater.from(mContext).inflate(
					R.layout.item_listview_coupon_pop, null);
			holder.mRlView = (RelativeLayout) rowView
					.findViewById(R.id.rl_view);
			holder.tv_coupon_title = (TextView) rowView
					.findViewById(R.id.tv_coupon_title);
			holder.mImageSelect = (ImageView) rowView
					.findViewById(R.id.iv_select);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final CouponInfo info = mCouponInfos.get(position);

		// A coupon whose money is "0" shows a fixed label in place of its title.
		if (info.getCoupMoney().equals("0")) {
			holder.tv_coupon_title.setText("不使用优惠券");
		} else {
			holder.tv_coupon_title.setText(info.getCoupTitle());

		}
		final ImageView img = holder.mImageSelect;
		// The selected state comes only from mSelectPosition, so recycled rows do not keep a stale
		// check.
		if (position == mSelectPosition) {
			img.setSelected(true);
		} else {
			img.setSelected(false);
		}
		// 点击选中优惠券
		holder.mRlView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				img.setSelected(true);
				mSelectPosition = position;
				// A full redraw is needed so that the previously chosen row is rebound and loses
				// its selected state.
				notifyDataSetChanged();
				// The listener must be set through setOnAddAddressListener before any row is
				// tapped.
				mListener.select(info);
			}
		});

		// This runs after the selection step and overrides it. With condition "50" and a pay total
		// of 30, the row is disabled and its check shows grey and unselected, even if it is
		// mSelectPosition.
		if (Integer.valueOf(info.getCoupCondition()) > DuobaoInfoActivity.mPayTotal) {
			holder.tv_coupon_title.setTextColor(Color.parseColor("#cccccc"));
			holder.mRlView.setEnabled(false);
			img.setSelected(false);
			holder.mImageSelect.setImageResource(R.drawable.cb_gray);
		} else {
			holder.tv_coupon_title.setTextColor(Color.parseColor("#222222"));
			holder.mRlView.setEnabled(true);
			holder.mImageSelect.setImageResource(R.drawable.select_coupon_bg);
		}

		return rowView;
	}

	class ViewHolder {
		RelativeLayout mRlView;
		TextView tv_coupon_title;
		ImageView mImageSelect;
	}

	public void setOnAddAddressListener(onAddAddressListener listener) {
		this.mListener = listener;
	}

	public interface onAddAddressListener {
		void select(CouponInfo info);
	}
}
