/*
 * Fills a ListView with the user's coupons. Each row shows the amount with a gold-coin suffix, the
 * title, the description or a fallback label, a validity range, and a look chosen by coupStatus.
 * Rows are recycled through convertView, with a ViewHolder stored in the row's tag. A use link
 * appears only on status "0" coupons with a non-zero goodsId, and it opens the goods detail
 * screen.
 */
package com.elnera.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.elnera.ui.PkGoodsDetailActivity;

import java.util.ArrayList;

public class CouponAdapter extends BaseAdapter {

	private ArrayList<CouponInfo> mList; // 数据源
	private Context mContext;
	private LayoutInflater mInflater;

	public CouponAdapter(Context context, ArrayList<CouponInfo> list) {
		this.mContext = context;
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
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;
		ViewHolder holder;

		final CouponInfo info = mList.get(position);
		// A new row is inflated against the parent with attachToRoot false, so it gets layout
		// params from the parent without being added to it. Its views are then cached in the tag.
		if (null == convertView) {
			holder = new ViewHolder();
			rowView = mInflater.inflate(R.layout.item_coupon, parent, false);
			holder.tv_coupon_money = (TextView) rowView
					.findViewById(R.id.tv_coupon_money);
			holder.tv_coupon_title = (TextView) rowView
					.findViewById(R.id.tv_coupon_title);
			holder.tv_coupon_time = (TextView) rowView
					.findViewById(R.id.tv_coupon_time);
			holder.tv_coupon_status = (TextView) rowView
					.findViewById(R.id.tv_coupon_status);
			holder.rl_coupon_bac = (RelativeLayout) rowView
					.findViewById(R.id.rl_coupon_bac);
			holder.tv_coupon_use = (TextView) rowView
					.findViewById(R.id.tv_coupon_use);
			holder.iv_coupon_useless = (ImageView) rowView
					.findViewById(R.id.iv_coupon_useless);
			holder.iv_coupon_touse = (ImageView) rowView
					.findViewById(R.id.iv_coupon_touse);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_coupon_money.setText(info.getCoupMoney() + "金币");
		holder.tv_coupon_title.setText(info.getCoupTitle());
		// An empty description shows a fixed label instead. A null description would throw here.
		if (info.getCoupDesc().equals("")) {
			holder.tv_coupon_status.setText("全场通用");
		} else {
			holder.tv_coupon_status.setText(info.getCoupDesc());

		}
		// Each status branch sets the title colour, the background, both icons and the use link,
		// so a recycled row keeps nothing from its previous coupon. Status "0" hides both icons
		// and picks coupon_new when coupIsNew is "0", otherwise coupon_normol.
		if (info.getCoupStatus().equals("0")) {
			holder.tv_coupon_title.setTextColor(Color.parseColor("#222222"));
			holder.iv_coupon_useless.setVisibility(View.GONE);
			holder.iv_coupon_touse.setVisibility(View.GONE);
			if (info.getCoupIsNew().equals("0")) {
				holder.rl_coupon_bac.setBackgroundResource(R.drawable.coupon_new);
			} else {
				holder.rl_coupon_bac
						.setBackgroundResource(R.drawable.coupon_normol);
			}
			if (info.getGoodsId() == 0) {
				holder.tv_coupon_use.setVisibility(View.GONE);
			} else {
				holder.tv_coupon_use.setVisibility(View.VISIBLE);
			}
		} else if (info.getCoupStatus().equals("1")) {
			holder.tv_coupon_use.setVisibility(View.GONE);
			holder.tv_coupon_title.setTextColor(Color.parseColor("#999999"));
			holder.rl_coupon_bac.setBackgroundResource(R.drawable.coupon_used);
			holder.iv_coupon_useless.setVisibility(View.VISIBLE);
			holder.iv_coupon_touse.setVisibility(View.GONE);
		} else if (info.getCoupStatus().equals("-1")) {
			holder.tv_coupon_use.setVisibility(View.GONE);
			holder.tv_coupon_title.setTextColor(Color.parseColor("#222222"));
			holder.iv_coupon_useless.setVisibility(View.GONE);
			holder.iv_coupon_touse.setVisibility(View.VISIBLE);
			if (info.getCoupIsNew().equals("0")) {
				holder.rl_coupon_bac.setBackgroundResource(R.drawable.coupon_new);
			} else {
				holder.rl_coupon_bac
						.setBackgroundResource(R.drawable.coupon_normol);
			}
		} else {
			holder.tv_coupon_use.setVisibility(View.GONE);
			holder.tv_coupon_title.setTextColor(Color.parseColor("#999999"));
			holder.rl_coupon_bac.setBackgroundResource(R.drawable.coupon_noused);
			holder.iv_coupon_useless.setVisibility(View.VISIBLE);
			holder.iv_coupon_touse.setVisibility(View.GONE);
		}

		// Joins characters 5 through 9 of the add time and the end time with "--". A time string
		// shorter than 10 characters throws StringIndexOutOfBoundsException.
		holder.tv_coupon_time.setText(info.getCoupAddTime().substring(5, 10)
				+ "--" + info.getCoupEndTime().substring(5, 10));

		// A new listener is set on every getView so that it captures this row's info and not the
		// info of the coupon the recycled view last showed.
		holder.tv_coupon_use.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,PkGoodsDetailActivity.class);
				intent.putExtra("issue_id",0l);
				// The goods id is cast to long so the extra is stored and read as a long.
				intent.putExtra("goods_id", (long)info.getGoodsId());
				mContext.startActivity(intent);
			}
		});

		return rowView;
	}

	class ViewHolder {
		private TextView tv_coupon_money;
		private TextView tv_coupon_title;
		private TextView tv_coupon_time;
		private TextView tv_coupon_status;
		private RelativeLayout rl_coupon_bac;
		private TextView tv_coupon_use;
		private ImageView iv_coupon_useless;
		private ImageView iv_coupon_touse;
	}
}
