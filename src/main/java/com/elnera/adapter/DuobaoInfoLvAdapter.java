/*
 * Lists the cart, showing each goods title with its count and a "次" suffix. The constructor takes
 * MyApplication.mShopCartList and mShopCartCount by reference, so each redraw reflects those
 * collections as they stand, as long as the static fields are not reassigned.
 */
package com.elnera.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrefen.jingcai.R;
import com.elnera.MyApplication;
import com.elnera.bean.GoodsInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class DuobaoInfoLvAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * These initial empty collections are replaced in the constructor.
	 */
	private ArrayList<GoodsInfo> list = new ArrayList<GoodsInfo>();
	private HashMap<Long, Integer> mCount = new HashMap<Long, Integer>();

	public DuobaoInfoLvAdapter(Context context) {
		list = MyApplication.mShopCartList;
		mCount = MyApplication.mShopCartCount;
		mContext = context;
	}

	@Override
	public int getCount() {
		Log.e("wq", "[DuobaoAdapter]list.size()=" + list.size());
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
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
					R.layout.item_duobaoinfo, null);
			holder.mTvName = (TextView) rowView.findViewById(R.id.tv_name);
			holder.mTvCount = (TextView) rowView.findViewById(R.id.tv_times);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GoodsInfo info = list.get(position);
		holder.mTvName.setText(info.getTitle());
		Log.e("wq", "[DuobaoAdapter]goodsId" + info.getGoodsId());
		// The count is looked up by goodsId. A goods with no entry in the map yields null, which
		// String.valueOf turns into the text "null".
		holder.mTvCount.setText(String.valueOf(mCount.get(info.getGoodsId()))
				+ "次");

		return rowView;
	}

	class ViewHolder {
		TextView mTvName;
		TextView mTvCount;
	}
}
