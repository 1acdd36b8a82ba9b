/*
 * RecyclerView adapter for goods on sale that shows each item's price, remaining units, sale
 * progress and a badge. Tapping a row opens PkGoodsDetailActivity by goods id. The add button
 * writes into cart state shared through static MyApplication fields: the cart list, the id list
 * and a goods-id to quantity map. It then shows a toast and calls the listener set with
 * addGoodListener, which must be registered before any tap.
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
import android.widget.Toast;

import com.alrefen.jingcai.R;
import com.elnera.MyApplication;
import com.elnera.bean.GoodsInfo;
import com.elnera.ui.PkGoodsDetailActivity;
import com.elnera.util.ImageUtil;

import java.util.ArrayList;

public class QuickGoodsAdapter  extends RecyclerView.Adapter<QuickGoodsAdapter.MyViewHolder>{
	
	private ArrayList<GoodsInfo> mGoodsList;
	private LayoutInflater mInflater;
	private Context mContext;
	private onAddGoodsListener mListener;
	public QuickGoodsAdapter(Context context , ArrayList<GoodsInfo> list){
		this.mInflater=LayoutInflater.from(context);
		this.mGoodsList=list;
		this.mContext=context;
		
	}
	@Override
	public int getItemCount() {
		return mGoodsList.size();
	}
	/**
	 * Only notifies the view; the caller must already have inserted the item into the shared list
	 * at this position.
	 */
	public void addData(int position){
		notifyItemInserted(position);
	}
	/**
	 * Only notifies; the item must already be gone from the list.
	 */
	public void removeData(int position){
		notifyItemRemoved(position);
	}
	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View mView=mInflater.inflate(R.layout.item_listview_quickgoods, parent , false);
		MyViewHolder  vh= new MyViewHolder(mView);
		return vh;
	}
	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		final GoodsInfo info=mGoodsList.get(position);
		// The sold count arrives as a string and is parsed; progress is sold over price as a
		// percent, truncated, so 30 sold of 120 gives 25 and 1 of 3 gives 33.
		int num = Integer.valueOf(info.getIssueSale());
		float need = (float) num/info.getPrice()*100f;
		int limit =(int) need;
		Log.e("Xue", limit+"");
		holder.mTvTitle.setText(info.getTitle());
		holder.mTvNeed.setText(info.getPrice()+"");
		// Remaining units are price minus sold, for example 120 - 30 = 90.
		holder.mTvSurplus.setText((info.getPrice() - Integer.valueOf(info.getIssueSale()))+"");
		holder.mProgressBar.setProgress(limit);
		ImageUtil.getInstance(mContext).showImageView(holder.mImagePic, info.getIcon());
		// Badge codes "1" to "3" choose an image; any other code sets nothing on the icon.
		switch (info.getGoodsTopIcon()) {
		case "1":
			holder.iv_icon.setImageResource(R.drawable.hoticon);
			break;
		case "2":
			holder.iv_icon.setImageResource(R.drawable.newicon);
			
			break;
		case "3":
			holder.iv_icon.setImageResource(R.drawable.secondicon);
			
			break;
		default:
			break;
		}
		// Both listeners are set on each bind so they capture this position's info.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(mContext,PkGoodsDetailActivity.class);
				intent.putExtra("issue_id", 0L);
				intent.putExtra("goods_id", info.getGoodsId());
				intent.putExtra("real_id", info.getId());
				mContext.startActivity(intent);
			}
		});
		holder.mImageAdd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//点击加入购物车
			    Log.e("Xue", "goodsinfo="+info.toString());	
				// First add: the item and its id are recorded, and the quantity starts at
				// goodsStart capped at the remaining units; with price 100, 95 sold and start 10
				// it starts at 5.
				if(!MyApplication.goodsIdList.contains((info.getGoodsId()))){
						//如果Id不存在，说明未加入，放入list并设置初始数量
						MyApplication.mShopCartList.add(info);
						MyApplication.goodsIdList.add(info.getGoodsId());
		                	if(info.getGoodsStart()!=0){
		                		if(info.getGoodsStart()<((int) info.getPrice() - Integer.valueOf((info.getIssueSale())))){
		                			MyApplication.mShopCartCount.put(info.getGoodsId(), info.getGoodsStart());
		                		}else{
		                			MyApplication.mShopCartCount.put(info.getGoodsId(),(int) info.getPrice() - Integer.valueOf((info.getIssueSale())));
		                		}
		                	}else{
		                		// A start of 0 means the first quantity is the step size instead,
		                		// with no cap applied.
		                		MyApplication.mShopCartCount.put(info.getGoodsId(), info.getGoodsStep());
		                	}
				}else{
					//添加过当前商品到购物车了,重新添加
						int num=MyApplication.mShopCartCount.get(info.getGoodsId());
						// A repeat add grows the quantity by start, or by step when start is 0,
						// only while the remaining units exceed the current quantity; otherwise
						// the count stays.
						if((int) info.getPrice() - Integer.valueOf(info.getIssueSale())>num){
							if(info.getGoodsStart()!=0){
								MyApplication.mShopCartCount.put(info.getGoodsId(), num+info.getGoodsStart());
								
							}else{
								MyApplication.mShopCartCount.put(info.getGoodsId(),num+info.getGoodsStep());
								
							}
						}
				}
				// The toast and the listener call run in both branches, even when the quantity did
				// not change.
				Toast.makeText(mContext, "添加成功", 0).show();
				mListener.updateData();
			}
		});
		
	}
	public void addGoodListener(onAddGoodsListener listener){
		this.mListener=listener;
	}
	/**
	 * Looks up the row's views once when the holder is created; onBindViewHolder only sets their
	 * content.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder {
		TextView mTvTitle;
		ImageView iv_icon;
		TextView mTvSurplus,mTvNeed;
		ProgressBar mProgressBar;
		ImageView mImageAdd,mImagePic;
		public MyViewHolder(View itemView) {
			super(itemView);
			mTvTitle=(TextView)itemView.findViewById(R.id.tv_title);
			mTvSurplus=(TextView)itemView.findViewById(R.id.tv_surplus);
			mTvNeed=(TextView)itemView.findViewById(R.id.tv_need);
			mImageAdd=(ImageView)itemView.findViewById(R.id.iv_add);
			mImagePic=(ImageView)itemView.findViewById(R.id.iv_pic);
			iv_icon=(ImageView)itemView.findViewById(R.id.iv_icon);
			mProgressBar=(ProgressBar)itemView.findViewById(R.id.bar_progress);
		}

	}
	public interface onAddGoodsListener{
		public void updateData();
		public void startAnimation(Drawable d, int[] startLocation);
	}
}
