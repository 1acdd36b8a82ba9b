/*
 * Binds MyShowInfo records to reward rows showing the goods image, title, prize time and issue id,
 * plus a share button. The button's look and enabled state depend on whether a share exists and on
 * its review status. Rows are recycled through the ViewHolder tag. Tapping an enabled button opens
 * UploadMyShowActivity for that goods and issue.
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
import android.widget.TextView;

import com.alrefen.jingcai.R;
import com.elnera.bean.MyShowInfo;
import com.elnera.ui.UploadMyShowActivity;
import com.elnera.util.ImageUtil;

import java.util.ArrayList;

public class MyShowRewardAdapter extends BaseAdapter {

	private ArrayList<MyShowInfo> mList;
	private Context mContext;
	private LayoutInflater mInflater;

	class ViewHolder {
		private ImageView img;
		private LinearLayout ll;
		private TextView tv_nopass;
		private TextView tv_title;
		private TextView tv_show;
		private TextView tv_time;
		private TextView tv_issue;
	}

	public MyShowRewardAdapter(Context context, ArrayList<MyShowInfo> list) {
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
		final MyShowInfo info = mList.get(position);
		final ViewHolder holder;

		// Only a fresh row pays for inflation and findViewById; a recycled row gets its holder
		// back from the tag set below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_listview_my_show, parent, false);
			holder.ll = (LinearLayout) convertView.findViewById(R.id.ll_reward_record);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.tv_nopass = (TextView) convertView.findViewById(R.id.tv_nopass);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_show = (TextView) convertView.findViewById(R.id.tv_show);
			holder.tv_issue = (TextView) convertView.findViewById(R.id.tv_issue);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageUtil.getInstance(mContext).showImageView(holder.img, info.getGoodsIcon());
		holder.tv_title.setText(info.getGoodsTitle());
		holder.tv_time.setText(info.getIssuePrizeTime());
		holder.tv_issue.setText(info.getId() + "");

		// Each branch sets the background, text, enabled state and note, so a recycled row never
		// keeps another record's button. No shareId means nothing has been shared yet. Status "2"
		// marks a rejected share and offers a re-share, and any other status shows the grey,
		// disabled under-review button. getShareStatus must be non-null whenever a shareId exists.
		if (!TextUtils.isEmpty(info.getShareId())) {
			if (info.getShareStatus().equals("2")) {
				holder.tv_show.setBackgroundResource(R.drawable.button_orange);
				holder.tv_show.setText("重新晒单");
				holder.tv_nopass.setText("审核不通过，请重新晒单");
				holder.tv_show.setEnabled(true);
			} else {
				holder.tv_show.setBackgroundResource(R.drawable.button_mygray);
				holder.tv_show.setText("审核中");
				holder.tv_show.setEnabled(false);
				holder.tv_nopass.setText("");
			}
		} else {
			holder.tv_show.setBackgroundResource(R.drawable.button_orange);
			holder.tv_show.setText("去晒单");
			holder.tv_nopass.setText("");
			holder.tv_show.setEnabled(true);
		}

		// A disabled view does not dispatch clicks, so this listener fires only in the share and
		// re-share states; the goods id and issue id are sent as strings.
		holder.tv_show.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, UploadMyShowActivity.class);
				intent.putExtra("goodsId", info.getGoodsId() + "");
				intent.putExtra("goodsTitle", info.getGoodsTitle());
				intent.putExtra("issueId", info.getId() + "");
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
}
