/*
 * Shows a paged list kept in the app-wide MyApplication.mRunningJoinedDuobao, loaded with "1" as
 * the second request argument. initData fetches page 1, replaces the shared list and builds an
 * adapter inline, whose row callbacks post messages to the host activity's handler. Pulling down
 * resets paging and reloads only this list, without telling the host activity. Pulling up appends
 * page pageNo when page 1 is already shown; otherwise it drops the fetched page and requests page
 * 1 again. Progress shows only in the refresh header and footer.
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
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.andview.refreshview.XRefreshView;
import com.alrefen.jingcai.R;
import com.elnera.MyApplication;
import com.elnera.adapter.MyjoinedDuobaoLVAdapter;
import com.elnera.bean.MyJoinedDuobao;
import com.elnera.ui.MyJoinedDuobaoActivity;
import com.elnera.util.HttpUtil;
import com.elnera.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyJoinedDuobaoProcessingFragment extends Fragment{
	
	private ListView mListView;
	private MyjoinedDuobaoLVAdapter adapter;
	/**
	 * Next page for load-more. It starts at 2 because initData always fetches page 1, and it
	 * advances only when a page is appended.
	 */
	private int pageNo = 2;
	private View mView;
	private ScrollView mScrollView;
	private XRefreshView mXrefreshview;
	/**
	 * Saved in onAttach and cast to MyJoinedDuobaoActivity in the row callbacks to reach its
	 * handler.
	 */
	private Context mContext;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.mContext=context;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView=inflater.inflate(R.layout.fragment_myjoined_duobao_all, container,false);
		initView();
		return mView;
	}
	
	private void initView() {
		// Must be found before setRefreshView configures it.
		mXrefreshview = (XRefreshView) mView.findViewById(R.id.xrefreshview);
		setRefreshView();
		// Assigned before initData so its response has a list to attach the adapter to.
		mListView = (ListView) mView.findViewById(R.id.lv);
		initData();
		
	}
	
	private void initData() {
		// Also runs on every pull-down; each run discards any pages appended earlier.
		HttpUtil.getInstance(mContext).requestMyJoinedDuobao("1", "1",  
				new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(final JSONObject response) {
				Log.e("wq", "[MyJoinedDuobaoActivity]respose="+response.toString());
				// The old list is emptied before the parsed one takes its place. An empty or null
				// parse detaches the old adapter and sets no new one.
				if(MyApplication.getInstance().mRunningJoinedDuobao!=null){
					MyApplication.getInstance().mRunningJoinedDuobao.clear();
				}
				MyApplication.getInstance().mRunningJoinedDuobao=JsonUtil.parseMyJoinedDuobao(response);
				if(MyApplication.getInstance().mRunningJoinedDuobao!=null&&MyApplication.getInstance().mRunningJoinedDuobao.size()!=0){
					// The adapter wraps the shared list itself, so later addAll calls show after
					// notifyDataSetChanged.
					adapter = new MyjoinedDuobaoLVAdapter(mContext, MyApplication.getInstance().mRunningJoinedDuobao);
					adapter.addOnCheckNumListerner(new MyjoinedDuobaoLVAdapter.onCheckNumListerner() {
						
						@Override
						public void checkNum(String str) {
							// Code 100 sends the row's string in obj, and code 200 below sends no
							// payload; the activity's handler handles both.
							Message msg = new Message();
	                	 	msg.obj = str;
	                	 	msg.what = 100;
		                	((MyJoinedDuobaoActivity)mContext).getHandler().sendMessage(msg);
						}
					});
					adapter.addOnCouponListerner(new MyjoinedDuobaoLVAdapter.onCouponListerner() {
						@Override
						public void checkCoupon() {
							Message msg = new Message();
	                	 	msg.what = 200;
		                	((MyJoinedDuobaoActivity)mContext).getHandler().sendMessage(msg);
						}
					});
					mListView.setAdapter(adapter);
				}else if(adapter!=null){
					adapter=null;
					mListView.setAdapter(null);
				}
				// Errors stop the refresh header in the error listener.
				mXrefreshview.stopRefresh();
			}	
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(final VolleyError error) {
				Log.e("wq", "[MyJoinedDuobaoActivity]error="+error.getMessage());
				mXrefreshview.stopRefresh();
			}
		});
		
	}
	private void setRefreshView() {
		mScrollView = (ScrollView) mView
				.findViewById(R.id.sv_duobao);
		mXrefreshview.setPullLoadEnable(true); // 设置是否加载更多
		mXrefreshview.setPullRefreshEnable(true); // 设置是否下拉刷新
		mXrefreshview.setAutoRefresh(false); // 设置自动刷新
		mXrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

			@Override
			public void onRefresh() {
				// Page 1 is reloaded, so paging restarts at page 2; unlike the other lists, the
				// host activity is not asked to reload.
				pageNo=2;
				initData();
			}

			@Override
			public void onLoadMore() {
				Log.e("wq", "[GoodsDetailActivity]pageNo="+pageNo);
				// Uses the same second argument "1" as initData, so every page comes from the same
				// set.
				HttpUtil.getInstance(mContext).requestMyJoinedDuobao(pageNo+"", "1", new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(final JSONObject response) {
						Log.e("wq", "[GoodsDetailActivity]response="+response.toString());
						ArrayList<MyJoinedDuobao> mConsignee = new ArrayList<MyJoinedDuobao>();
						mConsignee=JsonUtil.parseMyJoinedDuobao(response);
						if(mConsignee!=null&&mConsignee.size()!=0){
							// After a failed or empty first load there is no shown list, so the
							// fetched rows are dropped.
							if(MyApplication.getInstance().mRunningJoinedDuobao==null||adapter==null){
								// Nothing from page 1 is shown, so page 1 is fetched again instead.
								pageNo=2;
								initData();
							}else{
								MyApplication.getInstance().mRunningJoinedDuobao.addAll(mConsignee);
								adapter.notifyDataSetChanged();
								// Advances only after an append. Appending page 2 sets pageNo to
								// 3, and an empty page keeps it so the same page is requested on
								// the next pull.
								pageNo++;
							}
						}else{
							Toast.makeText(mContext, "没有更多了", Toast.LENGTH_SHORT).show();
						}
						// Runs after every successful response, including the refetch branch, so
						// the footer stops while initData may still be loading.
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
		// A later view of this fragment starts paging from page 2 again.
		pageNo=2;
	}

}
