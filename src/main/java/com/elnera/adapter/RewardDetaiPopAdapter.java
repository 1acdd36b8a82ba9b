/*
 * Shows delivery addresses with a single selection held in mSelectPosition, which starts at 0.
 * Each time the selected row is bound, getView marks its icon and calls the listener with that
 * address, so the listener learns the current choice on first display and on every redraw. Tapping
 * a row moves the selection, redraws and reports the new address. setOnAddAddressListener must be
 * called before the list is first drawn, because binding the selected row calls the listener.
 */
package com.elnera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrefen.jingcai.R;
import com.elnera.bean.AddressInfo;

import java.util.ArrayList;

/**
 * 收货地址列表
 */
public class RewardDetaiPopAdapter extends BaseAdapter {
	private ArrayList<AddressInfo> mAddressInfos;
	private Context mContext;
	private onAddAddressListener mListener;
	/**
	 * Index of the selected address; 0 means the first address is chosen before any tap.
	 */
	private int mSelectPosition = 0;

	public RewardDetaiPopAdapter(Context context, ArrayList<AddressInfo> addressInfos) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listview_reward_detail_pop, null);
			holder.mRlView = (RelativeLayout) convertView.findViewById(R.id.rl_view);
			holder.mTvaddress = (TextView) convertView.findViewById(R.id.tv_address);
			holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.mTvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.mImageSelect = (ImageView) convertView.findViewById(R.id.iv_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final AddressInfo info = mAddressInfos.get(position);
		
		holder.mTvaddress.setText(info.getMemAddress());
		holder.mTvName.setText(info.getMemName());
		holder.mTvPhone.setText(info.getMemMobile());
		final ImageView img = holder.mImageSelect;
		// Both branches set the icon state, because a recycled row may still show another row's
		// selection.
		if(position == mSelectPosition){
			img.setSelected(true);
			// Runs on every bind of the selected row, including scrolls back to it, so select may
			// be called many times with the same address.
			mListener.select(info);
		}else{
			img.setSelected(false);
		}
		
		holder.mRlView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Highlights the tapped row at once, before the redraw clears the old selection.
				img.setSelected(true);
				// The position is stored before notifyDataSetChanged so the redraw marks only this
				// row.
				mSelectPosition = position;
				notifyDataSetChanged();
				mListener.select(info);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView mTvName, mTvaddress, mTvPhone;
		ImageView mImageSelect;
		RelativeLayout mRlView;
	}

	public void setOnAddAddressListener(onAddAddressListener listener) {
		this.mListener = listener;
	}

	public interface onAddAddressListener {
		public void select(AddressInfo info);
	}
}
