/*
 * Shows a grid of price strings with a single selected cell, tracked in mSelectPosition, which
 * starts at 0 so the first cell begins selected. getView draws the selected state from that field.
 * The click handler updates the field, redraws, passes the string to the listener and hides the
 * soft keyboard. Each bind forces the price text visible and the edit container hidden.
 */
package com.elnera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrefen.jingcai.R;

import java.util.ArrayList;

/**
 * 充值
 */
public class RechargePriceAdapter1 extends BaseAdapter {
	private ArrayList<String> mAddressInfos;
	private Context mContext;
	private onAddAddressListener mListener;
	private int mSelectPosition = 0;

	public RechargePriceAdapter1(Context context, ArrayList<String> addressInfos) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gridview, null);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.rl_edittext = (RelativeLayout) convertView.findViewById(R.id.rl_edittext);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Captured as final so the click handler reports this row's value even after the holder is
		// rebound.
		final String info = mAddressInfos.get(position);
		
		holder.tv_price.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mListener.select(info);
				// The position is stored before notifyDataSetChanged so that the redraw marks the
				// newly tapped cell and clears the previous one.
				mSelectPosition = position;
				notifyDataSetChanged();
				//隐藏软键盘  
				((InputMethodManager) (mContext.getSystemService(mContext.INPUT_METHOD_SERVICE)))
			    .hideSoftInputFromWindow(view.getWindowToken(), 0); 
			}
		});
		
		// Visibility is reset on every bind because a recycled view may carry another cell's
		// state.
		holder.tv_price.setVisibility(View.VISIBLE);
		holder.rl_edittext.setVisibility(View.GONE);
		holder.tv_price.setText(info);
		// Both branches set the selected flag explicitly; a recycled cell could otherwise keep a
		// stale highlight.
		if(position == mSelectPosition){
			holder.tv_price.setSelected(true);
		}else{
			holder.tv_price.setSelected(false);
		}

		return convertView;
	}

	class ViewHolder {
		TextView tv_price;
		RelativeLayout rl_edittext;
	}

	/**
	 * Must be called before any cell is tapped, since the click handler calls the listener without
	 * a check.
	 */
	public void setOnAddAddressListener(onAddAddressListener listener) {
		this.mListener = listener;
	}

	public interface onAddAddressListener {
		public void select(String address);
	}
}
