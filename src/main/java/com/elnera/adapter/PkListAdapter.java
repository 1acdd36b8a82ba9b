/*
 * Shows PK matchups as rows with a left and a right member, each with an avatar and a name. An
 * empty side gets a placeholder image and the "我要PK" label instead. Tapping an occupied side opens
 * OthersInfoActivity for that member; tapping an empty side passes a side code and the issue id to
 * the listener registered with addPKListener, which must be set before such a tap.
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
import android.widget.TextView;

import com.alrefen.jingcai.R;
import com.elnera.bean.MyPkInfo;
import com.elnera.ui.OthersInfoActivity;
import com.elnera.util.ImageUtil;

import java.util.ArrayList;

public class PkListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<MyPkInfo> mList;
	private PkListAdapterListener mAdapterListener;

	public PkListAdapter(Context context, ArrayList<MyPkInfo> mList) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mList = mList;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a fresh row and ignores convertView, so each bind starts from the
		// layout's defaults.
		final MyPkInfo info = mList.get(position);
		ViewHolder holder = new ViewHolder();
		convertView = mInflater.inflate(R.layout.item_listview_pk_list, parent,
				false);
		holder.iv_mypk_left = (ImageView) convertView
				.findViewById(R.id.iv_mypk_left);
		holder.iv_mypk_right = (ImageView) convertView
				.findViewById(R.id.iv_mypk_right);
		holder.tv_mypk_left = (TextView) convertView
				.findViewById(R.id.tv_mypk_left);
		holder.tv_mypk_right = (TextView) convertView
				.findViewById(R.id.tv_mypk_right);
		holder.tv_issue = (TextView) convertView.findViewById(R.id.tv_issue);
		convertView.setTag(holder);
		// Joining the id into a string makes setText take text rather than a number.
		holder.tv_issue.setText("（第" + info.getId() + "期）");
		// TextUtils.isEmpty treats null and "" alike, so a missing image URL shows the red add
		// placeholder.
		if (TextUtils.isEmpty(info.getLeftMemImg())) {
			holder.iv_mypk_left.setImageResource(R.drawable.pk_redadd);
		} else {
			ImageUtil.getInstance(mContext).showHeadImage(holder.iv_mypk_left,
					info.getLeftMemImg());
		}
		if (TextUtils.isEmpty(info.getRightMemImg())) {
			holder.iv_mypk_right.setImageResource(R.drawable.pk_blueadd);
		} else {
			ImageUtil.getInstance(mContext).showHeadImage(
					holder.iv_mypk_right, info.getRightMemImg());
		}
		// Emptiness of the name, not of the image or id, decides both the label and what a tap on
		// that side does.
		if (TextUtils.isEmpty(info.getLeftMemName()))
			holder.tv_mypk_left.setText("我要PK");
		else
			holder.tv_mypk_left.setText(info.getLeftMemName());
		if (TextUtils.isEmpty(info.getRightMemName()))
			holder.tv_mypk_right.setText("我要PK");
		else
			holder.tv_mypk_right.setText(info.getRightMemName());

		holder.iv_mypk_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(info.getRightMemName())) {
					Intent intent = new Intent(mContext,
							OthersInfoActivity.class);
					intent.putExtra("memId", info.getRightMemId());
					intent.putExtra("userName", info.getRightMemName());
					intent.putExtra("headimg", info.getRightMemImg());
					mContext.startActivity(intent);
				} else {
					// An empty right side reports location 0 and an empty left side reports 1,
					// with the issue id as a string.
					mAdapterListener.updateData(0, "" + info.getId());
				}
			}
		});

		holder.iv_mypk_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(info.getLeftMemName())) {
					Intent intent = new Intent(mContext,
							OthersInfoActivity.class);
					intent.putExtra("memId", info.getLeftMemId());
					intent.putExtra("userName", info.getLeftMemName());
					intent.putExtra("headimg", info.getLeftMemImg());
					mContext.startActivity(intent);
				} else {
					mAdapterListener.updateData(1, "" + info.getId());
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		private ImageView iv_mypk_left, iv_mypk_right;
		private TextView tv_mypk_left, tv_mypk_right, tv_issue;

	}

	/**
	 * Only one listener is kept; registering again replaces it.
	 */
	public void addPKListener(PkListAdapterListener listener) {
		this.mAdapterListener = listener;
	}

	public interface PkListAdapterListener {
		public void updateData(int location, String id);
	}
}
