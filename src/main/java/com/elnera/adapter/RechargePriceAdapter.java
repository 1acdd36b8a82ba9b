/*
 * Binds a list of numeric strings to recharge rows, showing each string as a gold amount and its
 * value divided by 100 as the price. Row views are reused through a ViewHolder kept in the view's
 * tag. Tapping the price text passes that row's string to the listener set with
 * setOnAddAddressListener, so the listener must be set before any row is tapped.
 */
package com.elnera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrefen.jingcai.R;

import java.util.ArrayList;

/**
 * 充值
 */
public class RechargePriceAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied; getCount reads its size on every call, so callers that change
	 * the list should call notifyDataSetChanged.
	 */
	private ArrayList<String> mAddressInfos;
	private Context mContext;
	private onAddAddressListener mListener;
	private int mSelectPosition = 0;

	public RechargePriceAdapter(Context context, ArrayList<String> addressInfos) {
		this.mContext = context;
		this.mAddressInfos = addressInfos;
	}

	@Override
	public int getCount() {
		return mAddressInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mAddressInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Only new rows are inflated; recycled views skip straight to binding.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recharge, null);
			holder.tv_gold = (TextView) convertView.findViewById(R.id.tv_gold);
			holder.tv_diamond = (TextView) convertView.findViewById(R.id.tv_diamond);
			holder.tv_recharge = (TextView) convertView.findViewById(R.id.tv_recharge);
			holder.iv_gold = (ImageView) convertView.findViewById(R.id.iv_gold);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final String gold = mAddressInfos.get(position);
		// Integer division truncates, so "1000" gives 10 and "150" gives 1; a non-numeric string
		// throws NumberFormatException here.
		int recharge = Integer.parseInt(gold)/100;
		holder.tv_recharge.setText("¥"+recharge);
		holder.tv_gold.setText(gold+"金币");
		// Shows the same quotient as the price, without the currency sign.
		holder.tv_diamond.setText(""+recharge);
		Integer.parseInt(gold);
		
		// The listener is set again on every bind so that a recycled view reports its current
		// row's string, not the one it was inflated for.
		holder.tv_recharge.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				mListener.select(gold);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tv_gold, tv_diamond, tv_recharge;
		ImageView iv_gold;
	}

	public void setOnAddAddressListener(onAddAddressListener listener) {
		this.mListener = listener;
	}

	/**
	 * Receives the raw string of the tapped row.
	 */
	public interface onAddAddressListener {
		public void select(String address);
	}
}
