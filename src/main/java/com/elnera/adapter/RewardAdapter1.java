/*
 * Lists reward items with an image and title, and a button that always shows the price followed by
 * 金币. Tapping the button works by token. With a non-empty token, it sends a confirmation message,
 * the item id and the class id to the onSignListerner. With an empty token, it shows a login toast
 * and casts the context to MainActivity to switch to tab 2. Tapping the whole item opens
 * GoodsDetailActivity with the item's id. The context must be a MainActivity, and
 * addOnSignListerner must be called before a logged-in tap.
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
import android.widget.Toast;

import com.alrefen.jingcai.R;
import com.elnera.bean.RewardInfo;
import com.elnera.ui.GoodsDetailActivity;
import com.elnera.ui.MainActivity;
import com.elnera.util.ImageUtil;
import com.elnera.util.PreferenceUtil;

import java.util.ArrayList;

/**
 * 奖品列表Adapter
 */
public class RewardAdapter1 extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<RewardInfo> mGoodsList;
	private Context mContext;
	private DuobaoAdapterListener mDuobaoAdapterListener;
	
	public RewardAdapter1(Context context, ArrayList<RewardInfo> goodsList) {
		mInflater = LayoutInflater.from(context);
		this.mGoodsList = goodsList;
		this.mContext = context;
	}

	public void addDuobaoListener(DuobaoAdapterListener listener) {
		this.mDuobaoAdapterListener = listener;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewHolder holder = null;
		// Captured as final so both click handlers use this row's item even after the view is
		// recycled.
		final RewardInfo info = mGoodsList.get(position);
		if (convertView == null) {
			holder = new MyViewHolder();
			// Uses the item_reward1 layout, which has no separate points field.
			convertView = mInflater.inflate(R.layout.item_reward1, null);
			holder.ll_gridview_item = (LinearLayout) convertView.findViewById(R.id.ll_gridview_item);
			holder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_exchange = (TextView) convertView.findViewById(R.id.tv_exchange);
			holder.mImagePic = (ImageView) convertView.findViewById(R.id.iv_pic);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		ImageUtil.getInstance(mContext).showImageView(holder.mImagePic,
				info.getGoodsIcon());
		String goodsPrice = info.getGoodsPrice();
		// Throws NumberFormatException if the price string is not an integer.
		int price = Integer.parseInt(goodsPrice);
		String priceYuan = ""+(price/100);
		holder.mTvTitle.setText(info.getGoodsTitle());
		
		// For a price of "300" the button reads 300金币.
		holder.tv_exchange.setText(goodsPrice+"金币");
		// The handler is replaced on each bind so a recycled view acts on its current item.
		holder.tv_exchange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty token is treated as not logged in.
				if(!("").equals(PreferenceUtil.getInstance(mContext).getToken())){
					//已登录 抽取奖品
					String id = info.getId();
					// With price "300" and title T, the message reads 确定消耗300金币抽取“T“么？, passed
					// along with the item id and class id.
					mListerner.sign("确定消耗"+info.getGoodsPrice()+"金币抽取“"+info.getGoodsTitle()+"“么？", id, info.getClassId());
				}else{
					//未登录 切换到登录页
					Toast.makeText(mContext, mContext.getResources().getString(R.string.please_login_first), Toast.LENGTH_SHORT).show();
					((MainActivity)mContext).setTabPager(2);
				}
			}
		});
		
		holder.ll_gridview_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转详情页面
				Intent intent = new Intent(mContext, GoodsDetailActivity.class);
				// The item's id is passed under the key "goodsId".
				intent.putExtra("goodsId", info.getId());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's views so recycled rows skip findViewById.
	 */
	class MyViewHolder {
		ImageView mImagePic;
		TextView mTvTitle;
		TextView tv_exchange;
		LinearLayout ll_gridview_item;
	}

	public interface DuobaoAdapterListener {
		public void updateData();
		
		public void startAnimation(Drawable drawable, int[] start_location);
	}
	
	public void addOnSignListerner(onSignListerner listerner){
		this.mListerner = listerner;
	}
	
	private onSignListerner mListerner;
	
	/**
	 * Called with the confirmation text, the product id and the type id of the item chosen for a
	 * draw.
	 */
	public interface onSignListerner{
		public void sign(String msg,String productId,String typeId);
	}
}
