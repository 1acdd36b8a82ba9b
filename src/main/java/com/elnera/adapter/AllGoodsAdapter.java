/*
 * Shows goods in a RecyclerView. Each row has a title, price, remaining count, a sale progress bar
 * and a picture. Tapping a row opens the goods detail screen, and tapping its add button puts the
 * goods into a cart. The cart lives in static MyApplication collections: goodsIdList marks which
 * goods are in it, mShopCartList holds their GoodsInfo, and mShopCartCount maps goodsId to the
 * chosen count. After each add, the registered onAddGoodsListener is told to refresh and then to
 * animate the picture from its on-screen position.
 */
package com.elnera.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alrefen.jingcai.R;
import com.elnera.MyApplication;
import com.elnera.bean.GoodsInfo;
import com.elnera.ui.PkGoodsDetailActivity;
import com.elnera.util.ImageUtil;

import java.util.ArrayList;

public class AllGoodsAdapter extends RecyclerView.Adapter<AllGoodsAdapter.MyViewHolder> {
	private LayoutInflater mInflater;

	private Context mContext;
	private ArrayList<GoodsInfo> mGoodsList;
	/**
	 * Set through addGoodListener. The add-button click calls it with no null check, so it must be
	 * set before any add button is tapped.
	 */
	private onAddGoodsListener mListener;


	public AllGoodsAdapter(Context context, ArrayList<GoodsInfo> goodsList) {
		mInflater = LayoutInflater.from(context);
		mGoodsList = goodsList;
		mContext = context;
	}

	@Override
	public int getItemCount() {
		return mGoodsList.size();
	}

	/**
	 * Only notifies RecyclerView. The caller must already have inserted the item into the list
	 * given to the constructor, because getItemCount reads that same list.
	 */
	public void addData(int position) {
		notifyItemInserted(position);

	}

	/**
	 * Only notifies RecyclerView. The item must already be gone from the shared list when this is
	 * called.
	 */
	public void removeData(int position) {
		notifyItemRemoved(position);

	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		MyViewHolder holder = new MyViewHolder(mInflater.inflate(
				R.layout.item_listview_allgoods, parent, false));
		return holder;
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {

		final GoodsInfo info = mGoodsList.get(position);

		// Percent sold, truncated toward zero: 30 sold of price 120 gives 0.25 * 100 = 25. The
		// float cast keeps the division from being integer division, which would give 0 until the
		// goods sold out.
		int progress = (int) ((Integer.valueOf(info.getIssueSale()) / (float) info
				.getPrice()) * 100);

		Log.e("Xue", progress + "");
		holder.mTvTitle.setText(info.getTitle());
		holder.mTvNeed.setText(info.getPrice() + "");
		// Remaining count is price minus sold, so 120 - 30 shows 90.
		holder.mTvSurplus.setText(info.getPrice()
				- Integer.valueOf(info.getIssueSale()) + "");
		holder.mProgressBar.setProgress(progress);
		ImageUtil.getInstance(mContext).showImageView(holder.mImagePic,
				info.getIcon());

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,PkGoodsDetailActivity.class);
				// The detail screen gets issue_id 0 together with the goods id and the real id.
				intent.putExtra("issue_id",0l);
				intent.putExtra("goods_id", info.getGoodsId());
				intent.putExtra("real_id", info.getId());
				mContext.startActivity(intent);
			}
		});

		holder.mImageAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("Xue","goodsinfo="+info.toString());
				// On the first add, the goods is recorded in all three cart collections. Its
				// starting count is goodsStep when goodsStart is 0, and otherwise goodsStart
				// capped at the remaining count. Example: price 100 and sold 60 leave 40
				// remaining, so goodsStart 10 stores 10 and goodsStart 50 stores 40.
				if (!MyApplication.goodsIdList.contains(info.getGoodsId())) {
					MyApplication.mShopCartList.add(info);
					MyApplication.goodsIdList.add(info.getGoodsId());
					if (info.getGoodsStart()==0) {
						MyApplication.mShopCartCount.put(info.getGoodsId(), info.getGoodsStep());
					} else {
						if(info.getGoodsStart()<((int) info.getPrice() - Integer
								.valueOf(info.getIssueSale()))){
							MyApplication.mShopCartCount.put(info.getGoodsId(), info.getGoodsStart());
						}else {
							MyApplication.mShopCartCount.put(info.getGoodsId(),((int) info.getPrice() - Integer
							.valueOf(info.getIssueSale())));
						}
						
					}
				} else {
					// A repeat add grows the count by goodsStart, or by goodsStep when the start
					// is 0. It does so only while remaining > current count, and the new total is
					// capped at the remaining count: d 8, step 5, remaining 10 gives 10.
					int d = MyApplication.mShopCartCount.get(info.getGoodsId()); // 查看已添加的数量
					if (((int) info.getPrice() - Integer.valueOf(info.getIssueSale())) > d) { // 剩余夺宝币大于已添加的
						if (info.getGoodsStart() != 0) {
							MyApplication.mShopCartCount.put(info.getGoodsId(),Math.min(d+ info.getGoodsStart(), (int) info.getPrice() - Integer.valueOf(info.getIssueSale())));
						}else{
							MyApplication.mShopCartCount.put(info.getGoodsId(),Math.min(d+info.getGoodsStep(), (int) info.getPrice() - Integer.valueOf(info.getIssueSale())));
						}
					}
				}
				int[] location = new int[2];
				// The position is captured so the listener can start its animation from where the
				// picture sits in the window.
				holder.mImagePic.getLocationInWindow(location); // 获取图片的位置信息
				Drawable drawable = holder.mImagePic.getDrawable(); // 获取图片
				// 通知监听器
				mListener.updateData();
				mListener.startAnimation(drawable, location);
			}
		});
	}

	
	public void addGoodListener (onAddGoodsListener listener){
		this.mListener=listener;
	}
	
	/**
	 * Callback for add-button taps: a refresh request, then the picture's drawable and its window
	 * position for the animation.
	 */
	public interface onAddGoodsListener {
		void updateData();

		void startAnimation(Drawable drawable, int[] startLocation);
	}
	

	// 自定义holder继承系统的RecyclerView.ViewHolder
	class MyViewHolder extends RecyclerView.ViewHolder {
		// listitem控件
		TextView mTvTitle, mTvSurplus, mTvNeed;
		ImageView mImageAdd;
		ImageView mImagePic;
		ProgressBar mProgressBar;

		/**
		 * Looks the row's views up once per inflated row, so binding does not repeat findViewById.
		 */
		public MyViewHolder(View v) {
			super(v);
			mTvTitle = (TextView) v.findViewById(R.id.tv_title);
			mTvSurplus = (TextView) v.findViewById(R.id.tv_surplus);
			mTvNeed = (TextView) v.findViewById(R.id.tv_need);
			mImageAdd = (ImageView) v.findViewById(R.id.iv_add);
			mImagePic = (ImageView) v.findViewById(R.id.iv_pic);
			mProgressBar = (ProgressBar) v.findViewById(R.id.bar_progress);

		}

	}

}
