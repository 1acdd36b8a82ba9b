/*
 * Shows each PastGoodsInfo as a cell with its icon and title, reusing recycled cells through a
 * MyViewHolder kept in the view's tag. Tapping a cell opens PkGoodsDetailActivity for that goods
 * id with an issue id of 0. The goods list is held by reference, so the count and items follow the
 * caller's list.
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
import com.elnera.ui.GoodsDetailActivity;
import com.elnera.ui.PkGoodsDetailActivity;
import com.elnera.util.ImageUtil;

import java.util.ArrayList;

public class ShopCartGoodsAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<PastGoodsInfo> mGoodsList;
	private DuobaoAdapterListener mDuobaoAdapterListener;



	public ShopCartGoodsAdapter(Context context, ArrayList<PastGoodsInfo> goodsList){
		this.mInflater=LayoutInflater.from(context);
		this.mGoodsList = goodsList;
		this.mContext = context;
	}
	

	public void addDuobaoListener(DuobaoAdapterListener listener){
		mDuobaoAdapterListener = listener;
	}
	
	@Override
	public int getCount() {
		return mGoodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return mGoodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A null convertView means a new cell, so views are looked up once and stored in the tag; a
	 * recycled cell reuses its holder, so only the image, title and click listener need resetting
	 * here.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		final PastGoodsInfo info = mGoodsList.get(position);
		MyViewHolder holder = null;
		if(convertView == null){
			holder = new MyViewHolder();
			
			// With a null root, the item layout's own layout_* parameters are not resolved against
			// the parent list.
			convertView = mInflater.inflate(R.layout.item_shopcart_good, null);
			
			holder.ll_gridview_item = (LinearLayout) convertView.findViewById(R.id.ll_gridview_item);
			holder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.mImagePic = (ImageView) convertView.findViewById(R.id.iv_pic);
			
			convertView.setTag(holder);
		}else{
			holder = (MyViewHolder) convertView.getTag();
		}
		
		ImageUtil.getInstance(mContext).showImageView(holder.mImagePic, info.getIcon());
		
		holder.mTvTitle.setText(info.getTitle());
		
		// The listener is reset on every bind, replacing the one left by the row this recycled
		// cell showed before, so a tap always uses the current info.
		holder.ll_gridview_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PkGoodsDetailActivity.class);
				
				// A long 0 is sent as issue_id, so a receiver must read it as a long extra;
				// goods_id is the tapped item's id.
				intent.putExtra("issue_id", 0L);
				intent.putExtra("goods_id", info.getId());
				
				mContext.startActivity(intent);
			}
		});
		
		return convertView;
	}

	public interface DuobaoAdapterListener{

		public abstract void startAnimation(Drawable bitmap,int[] start_location);

		public abstract void updateData();
	}

	
	class MyViewHolder{
		LinearLayout ll_gridview_item;
		ImageView mImagePic;
		TextView mTvTitle;
	}
}
