/*
 * Binds MyPkInfo records to rows that show a two-seat contest: each side's avatar and name, the
 * goods title prefixed by the record id, and, once a result is known, the winning side's lucky
 * number. Rows are built fresh on every getView call. The details button opens
 * PkGoodsDetailActivity for the record. Each avatar opens OthersInfoActivity for that side's
 * member, but only when that side has a name. The adapter keeps the list reference passed to the
 * constructor, so count and items follow whatever that list holds when the list view asks.
 */
package com.elnera.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrefen.jingcai.R;
import com.elnera.bean.MyPkInfo;
import com.elnera.ui.OthersInfoActivity;
import com.elnera.ui.PkGoodsDetailActivity;
import com.elnera.util.ImageUtil;

import java.util.ArrayList;

public class MyPkAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<MyPkInfo> mList;

	/**
	 * Caches the row's child views; a new holder is created and tagged onto each newly inflated
	 * row.
	 */
	class ViewHolder {
		private LinearLayout rl_mypk;
		private ImageView iv_mypk_left;
		private ImageView iv_mypk_right;
		private ImageView mypk_success_left;
		private ImageView mypk_success_right;
		private TextView tv_mypk_title;
		private TextView tv_mypk_left;
		private TextView tv_mypk_right;
		private TextView tv_left_num;
		private TextView tv_left_name;
		private TextView tv_right_name;
		private TextView tv_right_num;
		private TextView tv_mypk;
		private RelativeLayout rl_mypk_left;
		private RelativeLayout rl_mypk_right;
	}

	public MyPkAdapter(Context context, ArrayList<MyPkInfo> list) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Declared final so the click listeners below read this row's record when they are tapped
		// later.
		final MyPkInfo info = mList.get(position);
		ViewHolder holder = new ViewHolder();
		// A new row is inflated on every call instead of reusing convertView, so every visibility
		// change below starts from the layout's defaults rather than from another record's
		// leftover state.
		convertView = mInflater.inflate(R.layout.item_listview_my_pk, parent,
				false);
		holder.rl_mypk = (LinearLayout) convertView.findViewById(R.id.rl_mypk);
		holder.iv_mypk_left = (ImageView) convertView.findViewById(R.id.iv_mypk_left);
		holder.iv_mypk_right = (ImageView) convertView.findViewById(R.id.iv_mypk_right);
		holder.mypk_success_left = (ImageView) convertView.findViewById(R.id.mypk_success_left);
		holder.mypk_success_right = (ImageView) convertView.findViewById(R.id.mypk_success_right);

		holder.tv_mypk_title = (TextView) convertView.findViewById(R.id.tv_mypk_title);
		holder.tv_mypk_left = (TextView) convertView.findViewById(R.id.tv_mypk_left);
		holder.tv_mypk_right = (TextView) convertView.findViewById(R.id.tv_mypk_right);
		holder.tv_left_num = (TextView) convertView.findViewById(R.id.tv_left_num);
		holder.tv_left_name = (TextView) convertView.findViewById(R.id.tv_left_name);
		holder.tv_right_name = (TextView) convertView.findViewById(R.id.tv_right_name);
		holder.tv_right_num = (TextView) convertView.findViewById(R.id.tv_right_num);
		holder.tv_mypk = (TextView) convertView.findViewById(R.id.tv_mypk);
		
		holder.rl_mypk_left = (RelativeLayout) convertView.findViewById(R.id.rl_mypk_left);
		holder.rl_mypk_right = (RelativeLayout) convertView.findViewById(R.id.rl_mypk_right);
		
		convertView.setTag(holder);
		
		holder.tv_mypk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The id goes out as a long under issue_id with goods_id fixed at 0, the same
				// extras MyjoinedDuobaoLVAdapter sends for PK issues.
				Intent intent = new Intent(mContext, PkGoodsDetailActivity.class);
				intent.putExtra("issue_id", (long) info.getId());
				intent.putExtra("goods_id", 0L);
				intent.putExtra("real_goodsId", info.getGoodsId());
				mContext.startActivity(intent);
			}
		});
		
		String goodsTitle = info.getGoodsTitle();
		// Full-width brackets wrap the id; for example, id 42 and title Phone give （42）Phone.
		holder.tv_mypk_title.setText("（" + info.getId() + "）" + goodsTitle);
		
		// getPkResult must be non-null here. "0" hides the rl_mypk block and shows the right-side
		// win marker with the lucky number and right name, and "1" does the same for the left
		// side. Any other value leaves the layout as inflated.
		if (info.getPkResult().equals("0")) {
			holder.rl_mypk.setVisibility(View.GONE);
			holder.mypk_success_right.setVisibility(View.VISIBLE);
			holder.rl_mypk_right.setVisibility(View.VISIBLE);
			holder.tv_right_num.setText(info.getIssueLuckNo());
			holder.tv_right_name.setText(info.getRightMemName());

		}else if (info.getPkResult().equals("1")) {
			holder.rl_mypk.setVisibility(View.GONE);
			holder.mypk_success_left.setVisibility(View.VISIBLE);
			holder.rl_mypk_left.setVisibility(View.VISIBLE);
			holder.tv_left_num.setText(info.getIssueLuckNo());
			holder.tv_left_name.setText(info.getLeftMemName());
		}

		// An empty or null image URL falls back to the bundled my_head drawable instead of going
		// through ImageUtil.
		if (TextUtils.isEmpty(info.getLeftMemImg())) {
			holder.iv_mypk_left.setImageResource(R.drawable.my_head);
		} else {
			ImageUtil.getInstance(mContext).showHeadImage(holder.iv_mypk_left, info.getLeftMemImg());
		}

		if (TextUtils.isEmpty(info.getRightMemImg())) {
			holder.iv_mypk_right.setImageResource(R.drawable.my_head);
		} else {
			ImageUtil.getInstance(mContext).showHeadImage(holder.iv_mypk_right, info.getRightMemImg());
		}

		// A side with no member name shows the waiting text (等待中..) instead.
		if (TextUtils.isEmpty(info.getLeftMemName())) {
			holder.tv_mypk_left.setText("等待中..");
		} else {
			holder.tv_mypk_left.setText(info.getLeftMemName());
		}

		if (TextUtils.isEmpty(info.getRightMemName())) {
			holder.tv_mypk_right.setText("等待中..");
		} else {
			holder.tv_mypk_right.setText(info.getRightMemName());
		}

		// Tapping an empty seat does nothing, because the name check gates the navigation; the
		// member id, name and image travel as extras.
		holder.iv_mypk_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(info.getRightMemName())) {
					Intent intent = new Intent(mContext, OthersInfoActivity.class);
					intent.putExtra("memId", info.getRightMemId());
					intent.putExtra("userName", info.getRightMemName());
					intent.putExtra("headimg", info.getRightMemImg());
					mContext.startActivity(intent);
				}
			}
		});

		holder.iv_mypk_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(info.getLeftMemName())) {
					Intent intent = new Intent(mContext, OthersInfoActivity.class);
					intent.putExtra("memId", info.getLeftMemId());
					intent.putExtra("userName", info.getLeftMemName());
					intent.putExtra("headimg", info.getLeftMemImg());
					mContext.startActivity(intent);
				}

			}
		});

		return convertView;
	}

}
