/*
 * Shows goods in a RecyclerView with title, remaining count, percent sold and a progress bar.
 * Tapping a row opens PkGoodsDetailActivity with issue_id 0 plus the real id and goods id. Tapping
 * the add button calls DuobaoAdapterListener.updateData. Unlike AllGoodsAdapter, it does not
 * change the cart collections itself.
 */
package com.elnera.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alrefen.jingcai.R;
import com.elnera.bean.GoodsInfo;
import com.elnera.ui.PkGoodsDetailActivity;
import com.elnera.util.ImageUtil;

import java.util.ArrayList;

public class DuobaoAdapter extends
		RecyclerView.Adapter<DuobaoAdapter.MyViewHolder> {
	private LayoutInflater mInflater;

	private Context mContext;

	private ArrayList<GoodsInfo> mGoodsList;

	private DuobaoAdapterListener mDuobaoAdapterListener;

	public DuobaoAdapter(Context context, ArrayList<GoodsInfo> goodsInfos) {
		mInflater = LayoutInflater.from(context);
		this.mGoodsList = goodsInfos;
		this.mContext = context;
	}

	@Override
	public int getItemCount() {
		return mGoodsList.size();
	}

	/**
	 * Only notifies. The shared list must already contain the new item.
	 */
	public void addData(int position) {
		notifyItemInserted(position);

	}

	/**
	 * Only notifies. The item must already be removed from the shared list.
	 */
	public void removeData(int position) {
		notifyItemRemoved(position);

	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		MyViewHolder holder = new MyViewHolder(mInflater.inflate(
				R.layout.item_duobao, parent, false));
		return holder;
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, int position) {

		
		final GoodsInfo info = mGoodsList.get(position);

		// Per-mille sold: 37 sold of 100 gives 370, so the bar gets 370 and the text shows 370 /
		// 10 = "37%". Integer division floors the text, so 375 also shows "37%".
		int progress = (int) ((Integer.valueOf(info.getIssueSale()) / (float) info
				.getPrice()) * 1000);

		holder.mTvProgress.setText(progress / 10 + "%");
		holder.mTvTitle.setText(info.getTitle());
		// Remaining count is price minus sold.
		holder.mTvSurplus.setText(info.getPrice()
				- Integer.valueOf(info.getIssueSale()) + "");
		holder.mProgressBar.setProgress(progress);
		ImageUtil.getInstance(mContext).showImageView(holder.mImagePic,
				info.getIcon());

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,PkGoodsDetailActivity.class);
				intent.putExtra("issue_id",0l);
				intent.putExtra("real_id", info.getId());
				intent.putExtra("goods_id", info.getGoodsId());
				mContext.startActivity(intent);
			}
		});

		holder.mImageAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				int[] location = new int[2];
				holder.mImagePic.getLocationInWindow(location); //获取图片的位置信息
				holder.mImagePic.getDrawable(); //获取图片
				
				// The listener must be registered through addDuobaoListener before any add button
				// is tapped.
				mDuobaoAdapterListener.updateData();
			}
		});

	}

	public void addDuobaoListener (DuobaoAdapterListener listener){
		this.mDuobaoAdapterListener = listener;
	}
	
	public interface DuobaoAdapterListener {
		void startAnimation(Drawable drawable, int[] startLocation);

		void updateData();
	}

	// 自定义holder继承系统的RecyclerView.ViewHolder
	class MyViewHolder extends RecyclerView.ViewHolder {
		// listitem控件
		TextView mTvProgress, mTvTitle, mTvSurplus;
		ImageView mImageAdd;
		ImageView mImagePic;
		ProgressBar mProgressBar;

		/**
		 * Looks the row's views up once per inflated row.
		 */
		public MyViewHolder(View v) {
			super(v);
			mTvTitle = (TextView) v.findViewById(R.id.tv_title);
			mTvSurplus = (TextView) v.findViewById(R.id.tv_surplus);
			mTvProgress = (TextView) v.findViewById(R.id.tv_progress);
			mImageAdd = (ImageView) v.findViewById(R.id.iv_add);
			mImagePic = (ImageView) v.findViewById(R.id.iv_pic);
			mProgressBar = (ProgressBar) v.findViewById(R.id.bar_progress);

		}

	}

	
}
