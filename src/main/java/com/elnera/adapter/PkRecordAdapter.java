/*
 * Lists past draw records, reusing row views through a holder kept in each row's tag. Each row
 * shows the member's head image or a default, a result icon chosen by the record's ip field, the
 * issue id, time, lucky number, sale count, and the nickname or a masked account when no nickname
 * is set.
 */
package com.elnera.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrefen.jingcai.R;
import com.elnera.bean.OldOpenAwardInfo;
import com.elnera.util.ImageUtil;
import com.elnera.widget.CircularImage;

import java.util.ArrayList;

public class PkRecordAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<OldOpenAwardInfo> mList;

	public PkRecordAdapter(Context context, ArrayList<OldOpenAwardInfo> list) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mList = list;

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
		ViewHolder holder;
		// The item is read before the recycle check; both new and recycled rows are fully rebound
		// below.
		OldOpenAwardInfo info = mList.get(arg0);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_pk_record, arg2,
					false);
			holder.tv_issueId = (TextView) convertView
					.findViewById(R.id.tv_issueid);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_nickName = (TextView) convertView
					.findViewById(R.id.tv_nickname);
			holder.tv_luck_number = (TextView) convertView
					.findViewById(R.id.tv_luck_number);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			holder.iv_headimg = (CircularImage) convertView
					.findViewById(R.id.iv_headimg);
			holder.iv_pk_result = (ImageView) convertView
					.findViewById(R.id.iv_pk_result);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null or empty head image URL falls back to the bundled default head.
		if (TextUtils.isEmpty(info.getHeadimg())) {
			holder.iv_headimg.setImageResource(R.drawable.my_head);
		} else {
			ImageUtil.getInstance(mContext).showHeadImage(holder.iv_headimg,
					info.getHeadimg());
		}
		// Only the exact string "0" gives the small icon; any other value gives the large one.
		if (info.getIp().equals("0")) {
			holder.iv_pk_result.setImageResource(R.drawable.pk_smallicon);
		} else {
			holder.iv_pk_result.setImageResource(R.drawable.pk_largeicon);
		}
		// Prefixing an empty string turns the id into text so setText does not treat it as a
		// number.
		holder.tv_issueId.setText("" + info.getId());
		holder.tv_time.setText(info.getTime());
		holder.tv_luck_number.setText(info.getIssueLickNo());
		holder.tv_count.setText(info.getIssueSaleNum());
		String nickName = info.getMemNickName();
		// An empty nickname is replaced by the account's first three characters, two asterisks and
		// everything from index 6 on, so "abcdefghijk" becomes "abc**ghijk"; PastGoodsAdapter
		// masks differently.
		if (TextUtils.isEmpty(nickName)) {
			String userName = info.getMemAccount();
			userName = userName.substring(0, 3) + "**"
					+ userName.substring(6);
			nickName = userName;
		}
		holder.tv_nickName.setText(nickName);
		return convertView;
	}

	/**
	 * Holder filled once per inflated row and read back from the tag on reuse.
	 */
	class ViewHolder {
		private TextView tv_issueId, tv_time, tv_nickName, tv_luck_number,
				tv_count;
		private CircularImage iv_headimg;
		private ImageView iv_pk_result;

	}
}
