/*
 * Lists ShowRewardInfo entries of the member whose id is in OthersInfoActivity.memId, fetched page
 * by page with HttpUtil.showOthersRewardInfo. initData loads page 1 when the view is created and
 * again on pull-down refresh, replacing showRewardInfos and the adapter. Pull-up appends later
 * pages, and creates the list and adapter itself if page 1 left none. The fragment reads only the
 * static memId from the activity and never casts its context.
 */
package com.elnera.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.andview.refreshview.XRefreshView;
import com.alrefen.jingcai.R;
import com.elnera.adapter.ShowRewardAdapter;
import com.elnera.bean.ShowRewardInfo;
import com.elnera.ui.OthersInfoActivity;
import com.elnera.util.HttpUtil;
import com.elnera.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class OthersShowFragment extends Fragment {

	private Context mContext;
	private View mView;

	private ScrollView mScrollView;
	private XRefreshView mXrefreshview;

	private ListView mListView;
	private ShowRewardAdapter adapter;
	/**
	 * Null until the first successful load, and null again whenever a parse returns null;
	 * onLoadMore creates a list when it finds null.
	 */
	private ArrayList<ShowRewardInfo> showRewardInfos;
	private LinearLayout ll_no_data;
	/**
	 * Next page that pull-up requests; onRefresh sets it back to 2 because initData then reloads
	 * page 1.
	 */
	private int pageNo = 2;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_other_show, container, false);
		initView();
		return mView;
	}

	private void initView() {
		ll_no_data = (LinearLayout) mView.findViewById(R.id.ll_no_data);
		mXrefreshview = (XRefreshView) mView.findViewById(R.id.xrefreshview);

		setRefreshView();
		mListView = (ListView) mView.findViewById(R.id.lv);
		initData();
	}

	private void initData() {
		// The member id comes first and the page second: "1" here, pageNo in onLoadMore.
		HttpUtil.getInstance(mContext).showOthersRewardInfo(OthersInfoActivity.memId,"1",
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.e("Xue", "[ActivityActive]response="
								+ response.toString());
						showRewardInfos = JsonUtil.parseShowReward(response);
						Log.e("Xue",
								"[ActivityActive]showRewardInfos="
										+ showRewardInfos);
						Log.e("Xue",
								"[ActivityActive]size="
										+ (showRewardInfos != null ? showRewardInfos.size() : 0));

						// With rows, a new adapter replaces any earlier one, so a refresh drops
						// pages appended by pull-up. With none, the no-data layout is shown and
						// the list keeps whatever adapter it had.
						if (showRewardInfos != null
								&& showRewardInfos.size() != 0) {
							adapter = new ShowRewardAdapter(mContext,showRewardInfos);

							mListView.setAdapter(adapter);
						} else {
							ll_no_data.setVisibility(View.VISIBLE);
						}
						// Runs on the initial load too, not only after a pull-down; the error
						// listener calls it as well.
						mXrefreshview.stopRefresh();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("wq", "error=" + error.getMessage());
						mXrefreshview.stopRefresh();
					}
				});
	}

	private void setRefreshView() {

		mScrollView = (ScrollView) mView.findViewById(R.id.sv_duobao);
		mXrefreshview.setPullLoadEnable(true);// 上拉加载开启
		mXrefreshview.setPullRefreshEnable(true);// 下拉刷新开启
		mXrefreshview.setAutoRefresh(false);// 是否自动刷新
		mXrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

			@Override
			public void onRefresh() {
				pageNo = 2;
				initData();
			}

			@Override
			public void onLoadMore() {
				Log.e("wq", "[GoodsDetailActivity]pageNo=" + pageNo);
				HttpUtil.getInstance(mContext).showOthersRewardInfo(
						OthersInfoActivity.memId, "" + pageNo, new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								Log.e("wq", "[GoodsDetailActivity]response="
										+ response.toString());
								ArrayList<ShowRewardInfo> sss = new ArrayList<ShowRewardInfo>();
								sss = JsonUtil.parseShowReward(response);
								// Example: page 1 was empty, so showRewardInfos and adapter are
								// null. A pull-up at pageNo 2 that returns 8 rows creates the
								// list, adds the 8 rows, binds a new adapter and moves pageNo to
								// 3. An empty page leaves pageNo unchanged, so the same page is
								// requested next time.
								if (sss != null && sss.size() != 0) {
									if (showRewardInfos == null) {
										showRewardInfos = new ArrayList<ShowRewardInfo>();
									}
									showRewardInfos.addAll(sss);
									if (adapter == null) {
										adapter = new ShowRewardAdapter(mContext, showRewardInfos);
										mListView.setAdapter(adapter);
									} else {
										adapter.notifyDataSetChanged();
									}
									pageNo++;
								} else {
									Toast.makeText(mContext, "没有更多了",
											Toast.LENGTH_SHORT).show();
								}
								// Ends the pull-up footer on success; the error listener does the
								// same on failure.
								mXrefreshview.stopLoadMore();
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								mXrefreshview.stopLoadMore();
							}
						});
			}
		});
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		pageNo = 2;
	}
}
