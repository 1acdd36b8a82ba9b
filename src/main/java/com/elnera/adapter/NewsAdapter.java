/*
 * Binds NewsInfo messages to rows that show the title, content and time collapsed to one line,
 * with unread titles in orange and read ones in black. Tapping a row expands it to ten lines,
 * marks the record read in memory and reports it to the server through HttpUtil.setNewsRead.
 */
package com.elnera.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrefen.jingcai.R;
import com.elnera.bean.NewsInfo;
import com.elnera.util.HttpUtil;

import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter {

	private ArrayList<NewsInfo> mList;
	private Context mContext;
	private LayoutInflater mInflater;

	class ViewHolder {
		private TextView tv_news_time;
		private TextView tv_news_title;
		private TextView tv_news_content;
		private LinearLayout ll_news_info;
	}

	public NewsAdapter(Context context, ArrayList<NewsInfo> list) {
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
		final NewsInfo info = mList.get(position);
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_news, parent, false);
			holder.tv_news_time = (TextView) convertView.findViewById(R.id.tv_news_time);
			holder.tv_news_title = (TextView) convertView.findViewById(R.id.tv_news_title);
			holder.tv_news_content = (TextView) convertView.findViewById(R.id.tv_news_content);
			holder.ll_news_info = (LinearLayout) convertView.findViewById(R.id.ll_news_info);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Reset on every bind so that a recycled row expanded by an earlier tap shows its new
		// record collapsed.
		holder.tv_news_title.setMaxLines(1);
		holder.tv_news_content.setMaxLines(1);
		holder.tv_news_title.setText(info.getTitle());
		holder.tv_news_content.setText(info.getContent());
		holder.tv_news_time.setText(info.getTime());

		// Only "0" counts as unread; any other value, including the "1" set on tap below, draws
		// black. getIsread must be non-null.
		if (info.getIsread().equals("0")) {
			holder.tv_news_title.setTextColor(mContext.getResources().getColor(R.color.main_orange));
		} else {
			holder.tv_news_title.setTextColor(mContext.getResources().getColor(R.color.main_black));
		}

		holder.ll_news_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				holder.tv_news_title.setMaxLines(10);
				holder.tv_news_content.setMaxLines(10);
				// The record is changed in memory before the request is sent, so the row stays
				// read on later binds even if the request fails.
				info.setIsread("1");
				holder.tv_news_title.setTextColor(mContext.getResources().getColor(R.color.main_black));
				// The response is only logged and errors are ignored, so nothing is rolled back or
				// retried.
				HttpUtil.getInstance(mContext).setNewsRead(info.getId() + "", new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.e("wq", "[IssueRecordActivity]response=" + response);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
			}
		});
		return convertView;
	}

}
