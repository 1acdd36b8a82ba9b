/*
 * Shows recharge history rows, reusing row views through a holder kept in each row's tag. Each row
 * shows the coin amount, the recharge origin, the creation time formatted as "yyyy-MM-dd HH:mm"
 * and the coin balance after a label.
 */
package com.elnera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrefen.jingcai.R;
import com.elnera.bean.RechargeDetailInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RechargeDetailAdapter extends BaseAdapter {
	
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<RechargeDetailInfo> mList;
	
	public RechargeDetailAdapter(Context context , ArrayList<RechargeDetailInfo> list){
		this.mContext=context;
		this.mInflater=LayoutInflater.from(mContext);
		this.mList=list;
		
	}

	

	@Override
	public int getCount() {
		
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		
		return arg0;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		ViewHolder holder ;
		RechargeDetailInfo info=mList.get(arg0);
		if(convertView==null){
			holder=new ViewHolder();
			convertView=mInflater.inflate(R.layout.item_recharge_detail, arg2 , false);
			holder.tv_recharge_money=(TextView)convertView.findViewById(R.id.tv_recharge_money);
			holder.tv_recharge_way=(TextView)convertView.findViewById(R.id.tv_recharge_way);
			holder.tv_recharge_time=(TextView)convertView.findViewById(R.id.tv_recharge_time);
			holder.tv_gold_remain=(TextView)convertView.findViewById(R.id.tv_gold_remain);
			
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// A new formatter is built on each bind and uses the device's default time zone and
		// locale.
		SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// createTime must be a string of epoch milliseconds; a non-numeric value makes
		// Long.parseLong throw NumberFormatException.
		String time = sdr.format(new Date(Long.parseLong(info.getCreateTime())));
		holder.tv_recharge_money.setText(info.getCoin());
		holder.tv_recharge_time.setText(time);
		holder.tv_recharge_way.setText(info.getOrigin());
		// The total coin value is shown after a fixed remaining-balance label.
		holder.tv_gold_remain.setText("剩余金币："+info.getTotalCoin());
		return convertView;
	}

	/**
	 * Holder filled once per inflated row and read back from the tag on reuse.
	 */
	class ViewHolder{
		private TextView tv_recharge_money,tv_recharge_way,tv_recharge_time,
						tv_gold_remain;
				
	}
}
