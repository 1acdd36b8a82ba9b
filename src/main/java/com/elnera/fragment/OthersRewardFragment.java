/*
 * Lists reward records, parsed into MyJoinedDuobao beans by JsonUtil.parseOthersReward, for the
 * member id in OthersInfoActivity.memId, fetched page by page through
 * HttpUtil.requestOthersReward. Page 1 is requested only from initView, and pull-down refresh is
 * disabled. Pull-up either appends to the existing list or, if page 1 produced no adapter, builds
 * one from the new page. Taps on a record's number go to the hosting OthersInfoActivity's handler
 * as message code 100, so the fragment must live in that activity.
 */
package com.elnera.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.andview.refreshview.XRefreshView;
import com.alrefen.jingcai.R;
import com.elnera.adapter.OthersRewardAdapter;
import com.elnera.bean.MyJoinedDuobao;
import com.elnera.ui.OthersInfoActivity;
import com.elnera.util.HttpUtil;
import com.elnera.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class OthersRewardFragment extends Fragment {
	private Context mContext;
	private View mView;
	private Button btn_duobao;

	private ScrollView mScrollView;
	private XRefreshView mXrefreshview;

	private ListView mListView;
	private LinearLayout ll_no_data;
	private OthersRewardAdapter adapter;

	/**
	 * Starts as an empty list but is replaced by each page-1 parse result, which may be null. Code
	 * that appends to it first checks that adapter is non-null, which only happens together with a
	 * non-empty list.
	 */
	private ArrayList<MyJoinedDuobao> mRecordInfos = new ArrayList<MyJoinedDuobao>();

	/**
	 * Next page that pull-up requests; page 1 comes from initData.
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
		mView = inflater.inflate(R.layout.fragment_other_reward, container,
				false);
		initView();
		return mView;
	}

	private void initView() {
		ll_no_data = (LinearLayout) mView.findViewById(R.id.ll_no_data);
		btn_duobao = (Button) mView.findViewById(R.id.btn_duobao);
		mXrefreshview = (XRefreshView) mView.findViewById(R.id.xrefreshview);
		setRefreshView();
		mListView = (ListView) mView.findViewById(R.id.lv);
		initData();
	}

	private void initData() {
		Log.e("wq", "[RewardRecordActivity]memId="+OthersInfoActivity.memId);
		// Here the page number is the first argument and the member id the second.
		HttpUtil.getInstance(mContext).requestOthersReward("1", OthersInfoActivity.memId, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.e("wq", "[RewardRecordActivity]respose="
								+ response.toString());
						mRecordInfos = JsonUtil.parseOthersReward(response);
						// With rows, an adapter is built and its number taps are wired. With none,
						// the no-data layout appears, the button is hidden and adapter stays null;
						// the pull-up handler uses that null to tell the list was never filled.
						if (mRecordInfos != null && mRecordInfos.size() != 0) {
							adapter = new OthersRewardAdapter(mContext,
									mRecordInfos);
							adapter.addOnCheckNumListerner(new OthersRewardAdapter.onCheckNumListerner() {
								
								@Override
								public void checkNum(String num) {
									Message msg = new Message();
									msg.obj=num;
									msg.what=100;
									((OthersInfoActivity)mContext).getHandler().sendMessage(msg);
								}
							});
							mListView.setAdapter(adapter);
						} else {
							ll_no_data.setVisibility(View.VISIBLE);
							btn_duobao.setVisibility(View.GONE);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Errors are only logged. The no-data layout is not shown and adapter
						// stays null, so a later pull-up can still fill the list.
						Log.e("wq", "[RewardRecordActivity]error="+error.getMessage());
					}
				});
	}

	private void setRefreshView() {

		mScrollView = (ScrollView) mView.findViewById(R.id.sv_duobao);
		mXrefreshview.setPullLoadEnable(true);// 上拉加载开启
		mXrefreshview.setPullRefreshEnable(false);// 下拉刷新关闭
		mXrefreshview.setAutoRefresh(false);// 是否自动刷新
		mXrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

			@Override
			public void onLoadMore() {
				Log.e("wq", "[GoodsDetailActivity]pageNo=" + pageNo);
				HttpUtil.getInstance(mContext).requestOthersReward(""+pageNo, OthersInfoActivity.memId, new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								Log.e("wq", "[GoodsDetailActivity]response="
										+ response.toString());
								ArrayList<MyJoinedDuobao> sss = new ArrayList<MyJoinedDuobao>();
								sss = JsonUtil.parseOthersReward(response);
								if (sss != null && sss.size() != 0) {
									// A null adapter means page 1 brought nothing, so this page
									// becomes the list itself and the no-data layout is hidden
									// again; otherwise the rows are appended. Example: page 1
									// empty, then a pull-up at pageNo 2 returns 5 rows, which get
									// a new adapter, and pageNo becomes 3.
									if (adapter == null) {
										mRecordInfos = sss;
										adapter = new OthersRewardAdapter(mContext,
												mRecordInfos);
										adapter.addOnCheckNumListerner(new OthersRewardAdapter.onCheckNumListerner() {

											@Override
											public void checkNum(String num) {
												Message msg = new Message();
												msg.obj=num;
												msg.what=100;
												((OthersInfoActivity)mContext).getHandler().sendMessage(msg);
											}
										});
										mListView.setAdapter(adapter);
										ll_no_data.setVisibility(View.GONE);
									} else {
										mRecordInfos.addAll(sss);
										adapter.notifyDataSetChanged();
									}
									pageNo++;
								} else {
									Toast.makeText(mContext, "没有更多了",
											Toast.LENGTH_SHORT).show();
								}
								// Runs on both the success paths, and the error listener calls it
								// too, so the loading footer always ends.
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
