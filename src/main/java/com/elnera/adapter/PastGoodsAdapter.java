/*
 * Binds a list of past goods issues to recycled rows, keeping each row's looked-up views in a
 * holder stored in the row's tag. Each row shows a picture, title and issue id, and tapping it
 * opens PkGoodsDetailActivity for that issue. The item's sale-out time picks one of three states:
 * a countdown panel while time remains, a winner panel once a draw time is present, or the
 * countdown panel with a "calculating" message in between. The two listener interfaces are stored
 * through their setters for the host screen.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrefen.jingcai.R;
import com.elnera.bean.PastGoodsInfo;
import com.elnera.ui.PkGoodsDetailActivity;
import com.elnera.util.ImageUtil;

import java.util.ArrayList;

public class PastGoodsAdapter extends BaseAdapter{

	/**
	 * The caller's list is kept by reference, not copied, so getCount and getView always read its
	 * current contents.
	 */
	private ArrayList<PastGoodsInfo> mGoodsList;
	private LayoutInflater mInflater;
	private Context mContext;
	private DuobaoAdapterListener mDuobaoAdapterListener;
	private StartCountListener mStartCount;
	public PastGoodsAdapter(Context context , ArrayList<PastGoodsInfo> list){
		this.mInflater=LayoutInflater.from(context);
		this.mGoodsList=list;
		this.mContext=context;
	}
	public void addDuobaoListener(DuobaoAdapterListener listener){
		this.mDuobaoAdapterListener=listener;
	}
	@Override
	public int getCount() {
		return mGoodsList.size();
	}
	@Override
	public Object getItem(int arg0) {
		return mGoodsList.get(arg0);
	}
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Out-of-range positions or a null list return convertView as given, which may be null,
		// without binding anything.
		if(position < 0 || mGoodsList == null || position >= mGoodsList.size())
			return convertView;
		final MyViewHolder holder;
		// Views are looked up only when a new row is inflated; recycled rows get the same holder
		// back from the tag, so the findViewById calls run once per row view.
		if(convertView == null){
			holder = new MyViewHolder();
            convertView = mInflater.inflate(
                    R.layout.item_pastgoods, null);
            holder.ll_gridview_item = (LinearLayout) convertView.findViewById(R.id.ll_gridview_item);
            holder.ll_opened = (LinearLayout) convertView.findViewById(R.id.ll_opened);
            holder.rl_opening = (RelativeLayout) convertView.findViewById(R.id.rl_opening);
            holder.tv_title= (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_issue= (TextView) convertView.findViewById(R.id.tv_issue);
            holder.tv_name= (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_luck_num= (TextView) convertView.findViewById(R.id.tv_luck_num);
            holder.tv_times= (TextView) convertView.findViewById(R.id.tv_times);
            holder.tv_time= (TextView) convertView.findViewById(R.id.tv_time);
            holder.mImagePic=(ImageView) convertView.findViewById(R.id.iv_pic);
            holder.tv_count=(TextView)convertView.findViewById(R.id.tv_count);
            convertView.setTag(holder);
        }else{
        	holder = (MyViewHolder) convertView.getTag();
        }
		final PastGoodsInfo info=mGoodsList.get(position);
		ImageUtil.getInstance(mContext).showImageView(holder.mImagePic, info.getIcon());
		holder.tv_title.setText(info.getTitle());
		holder.tv_issue.setText("期号："+info.getId());
		// The listener is replaced on every bind so it captures this position's info; a recycled
		// row would otherwise open the item it showed before.
		holder.ll_gridview_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(mContext,PkGoodsDetailActivity.class);
				// A past issue is opened by its issue id and real goods id with goods_id 0, the
				// reverse of QuickGoodsAdapter, which sends a goods id and issue_id 0.
				intent.putExtra("issue_id", info.getId());
				intent.putExtra("goods_id", 0L);
				intent.putExtra("real_goodsId", info.getGoodsId());
				mContext.startActivity(intent);
			}
		});
		final long saleOutTime = info.getSaleOutTime();
		// The remaining time in milliseconds is split into minutes, seconds and hundredths; for
		// example 125678 ms gives minute 2, second 5 and hundredths 67.
		long time = saleOutTime; //倒计时的时间  单位为毫秒
        long minute = time / (60 * 1000); //分钟
        long second = time % (60 * 1000) / 1000; //秒
        long millionSecond = time % 1000 / 10; //百分之一秒
        String strMinute = minute + "";//分钟
        String strSecond = second + "";//秒
        String strMillionSecond = millionSecond + "";//百分之一秒
        // Each field is padded to at least two digits, so the example above reads "02:05:67"; 100
        // minutes or more shows three minute digits.
        if (minute < 10) { //如果少于10分钟，则在前面补0
            strMinute = "0" + minute;
        }
        if (second < 10) {
            strSecond = "0" + second;
        }
        if (millionSecond < 10) {
            strMillionSecond = "0" + millionSecond;
        }
        // The count text is set before the state is chosen; the opened branch hides it and the
        // "calculating" branch overwrites it.
        holder.tv_count.setText(strMinute + ":" + strSecond + ":" + strMillionSecond);
		// Any positive remaining time shows the countdown panel; zero or less means sales ended
		// and the draw state decides.
		if(saleOutTime>0){
			holder.rl_opening.setVisibility(View.VISIBLE);
			holder.ll_opened.setVisibility(View.GONE);
		}else{
			// An empty draw time means no result yet, so the countdown panel stays and its text
			// reports that the result is being calculated.
			if(!info.getTime().equals("")){
				String nickname = info.getMemNickName();
					String memAccount = info.getMemAccount();
					
					// A blank nickname is replaced by the account with its first three characters,
					// four asterisks and everything from index 8 on, so "abcdefghijk" becomes
					// "abc****ijk".
					if (nickname.trim().equals("")) {
						nickname = memAccount.substring(0, 3) + "****"
								+ memAccount.substring(8);
					}
				holder.rl_opening.setVisibility(View.GONE);
				holder.ll_opened.setVisibility(View.VISIBLE);
				holder.tv_name.setText(nickname);
				holder.tv_luck_num.setText(info.getIssueLuckNo());
	            holder.tv_times.setText(info.getIssueSaleNum());
	            holder.tv_time.setText(info.getTime());
			}else{
				holder.rl_opening.setVisibility(View.VISIBLE);
				holder.ll_opened.setVisibility(View.GONE);
				holder.tv_count.setText("正在计算中...");
				holder.tv_count.setTextSize(20.0f);
			}
		}
		return convertView;
	}
	/**
	 * Public holder whose fields are filled in getView; it is kept in the row view's tag.
	 */
	public static class MyViewHolder {
        public TextView tv_title;
        public LinearLayout ll_gridview_item;
        public TextView tv_issue;
        public ImageView mImagePic,mImageAdd;
        public ProgressBar mProgressBar;
        public TextView tv_name;
        public TextView tv_luck_num;
        public TextView tv_times;
        public TextView tv_time;
        public LinearLayout ll_opened;
        public RelativeLayout rl_opening;
        public TextView tv_count;
    }
	/**
	 * Only one count listener is kept; a later call replaces the earlier one.
	 */
	public void startCountListener(StartCountListener listener){
		this.mStartCount=listener;
	}
	public interface DuobaoAdapterListener{
		public void updateData();
		public void startAnimation(Drawable d, int[] startLocation);
	}
	public interface StartCountListener{
		public void startCount();
	}
}
