/*
 * Shows a side list of goods categories beside a list of goods for the chosen category, loading
 * both over HTTP through HttpUtil. initView sets the title, configures paging, then starts two
 * requests: one for the goods of class "0" that builds the RecyclerView, and one for the
 * categories that builds the side ListView. Tapping a category fetches its goods, replaces
 * MyApplication's shared mGoodsTypeGood list and rebuilds the adapter, while pulling up appends
 * further pages to that same list. classId and mPage carry the current category and the next page
 * between these callbacks. The host must be MainActivity, because its loading dialog and handler
 * are reached through casts.
 */
package com.elnera.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.andview.refreshview.XRefreshView;
import com.alrefen.jingcai.R;
import com.elnera.MyApplication;
import com.elnera.adapter.AllGoodsAdapter;
import com.elnera.adapter.TestAdapter;
import com.elnera.bean.GoodsInfo;
import com.elnera.ui.MainActivity;
import com.elnera.util.HttpUtil;
import com.elnera.util.JsonUtil;
import com.elnera.widget.DividerGridItemDecoration;

import java.util.ArrayList;

import org.json.JSONObject;

public class DivideFragment extends Fragment implements View.OnClickListener{
	
	private String mTypeName = "全部商品";
	private Context mContext;
	private View mView;
	private TestAdapter slidingAdapter;
	private ListView slidingView;
	private RecyclerView mRecyclerView;
	private TextView mTvTypeName;
	private AllGoodsAdapter mAdapter;
	/**
	 * The category whose goods are shown. It starts at "0" to match the first request and changes
	 * only after a tapped category's goods load, so until then load-more keeps paging the previous
	 * category.
	 */
	private String classId = "0";
	private XRefreshView mXrefreshview;
	private ImageView mImageBack;
	/**
	 * Page number sent with the next load-more request. It is reset to 1 on a category switch or
	 * when the fragment is destroyed, and advances only when a page comes back non-empty.
	 */
	private int mPage = 1;
	private boolean isCanAddAll;
	private LinearLayout mLLAllGoods;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_divide, container, false);
		initView();
		return mView;

	}

	private void initView() {
		mTvTypeName = (TextView) mView.findViewById(R.id.tv_type_name);
		mTvTypeName.setText(mTypeName);
		
		mXrefreshview = (XRefreshView)mView.findViewById(R.id.xrefreshview);
		setRefreshView();
		// The goods request and the category request run independently, and each builds its own
		// list in its own callback, whichever returns first.
		initRecyclerView();
		getSlidingData();
	}
	
	private void setRefreshView() {
		// 只允许上拉加载更多
		mXrefreshview.setPullLoadEnable(true);
		mXrefreshview.setAutoRefresh(false);
		mXrefreshview.setPullRefreshEnable(false);
		mXrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh() {}

			@Override
			public void onLoadMore() {
				// Requests page mPage of classId. Example: right after a category switch mPage is
				// 1, so the first pull asks for page 1; if that returns items, mPage becomes 2 for
				// the next pull.
				HttpUtil.getInstance(mContext)
				.getGoodsTypeGoodsNext(classId,mPage,new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							ArrayList<GoodsInfo> mDuobaos = JsonUtil.parseAllGoods(response);
							// A null or empty page leaves mPage unchanged and only shows the
							// no-more-data message, so a later pull asks for the same page again.
							if (mDuobaos != null && mDuobaos.size() > 0) {
								MyApplication.getInstance().mGoodsTypeGood.addAll(mDuobaos);
								mPage++;
								mAdapter.notifyDataSetChanged();
							} else {
								Toast.makeText(
										mContext,
										mContext.getResources()
												.getString(R.string.duobao_nomore_data),
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {}
						Log.e("wq", "[DuobaoFragment]response=" + response.toString());
						// Runs after the try block and also in the error callback, so the loading
						// footer is released on every outcome; any exception from parsing or
						// updating the list is swallowed before reaching here.
						mXrefreshview.stopLoadMore();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("wq", "error=" + error.getMessage());
						mXrefreshview.stopLoadMore();
					}});
			}
		});
	}
	
	private void getSlidingData(){
		HttpUtil.getInstance(mContext)
		.getGoodsType(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// The parsed categories are kept on MyApplication and given to TestAdapter, whose
				// listener reports a tap as the chosen class id and display name.
				MyApplication.getInstance().mGoodsType = JsonUtil.parseGoodsType(response);
				slidingView = (ListView) mView.findViewById(R.id.sliding_view);
				slidingAdapter = new TestAdapter(mContext,MyApplication.getInstance().mGoodsType);
				slidingAdapter.addOnItemListener(new TestAdapter.SlidingItemOnClickListener(){
					@Override
					public void onClick(final String classid,final String typeName) {
						((MainActivity)mContext).showLoadingDialog();
						HttpUtil.getInstance(mContext)
						.getGoodsTypeGoods(classid,new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								Log.e("Xue", response.toString());
								((MainActivity)mContext).closeLoadingDialog();
								// This replaces the shared list object rather than appending to
								// it, so updataRecyclerView builds a new adapter over the new
								// list. The title and classId change only on success; a failed
								// request leaves the previous category showing.
								MyApplication.getInstance().mGoodsTypeGood = JsonUtil.parseAllGoods(response);
								mTvTypeName.setText(typeName);
								classId = classid;
								updataRecyclerView();
							}
						},new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								((MainActivity)mContext).closeLoadingDialog();
								Toast.makeText(mContext, "数据请求失败", Toast.LENGTH_SHORT).show();
							}
						});
					}
				});
				slidingView.setAdapter(slidingAdapter);
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("wq", "eroor="+error.getMessage());
			}
		});
		
	}
	
	private void initRecyclerView(){
		HttpUtil.getInstance(mContext)
		.getGoodsTypeGoods("0",new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				((MainActivity)mContext).closeLoadingDialog();
				// The RecyclerView is configured only when this first request succeeds. If it
				// fails, updataRecyclerView sets up the layout manager itself when a category is
				// chosen later.
				MyApplication.getInstance().mGoodsTypeGood = JsonUtil.parseAllGoods(response);
				mRecyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
				mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
				mRecyclerView.addItemDecoration(new DividerGridItemDecoration(mContext,1));
				mAdapter = new AllGoodsAdapter(mContext, MyApplication.getInstance().mGoodsTypeGood);
				mAdapter.addGoodListener(new AllGoodsAdapter.onAddGoodsListener() {
					@Override
					public void updateData() {
						Log.e("wq", "updateData");
						((MainActivity)mContext).getHandler().sendEmptyMessage(1);
						((MainActivity)mContext).getHandler().sendEmptyMessage(2);
					}
					@Override
					public void startAnimation(Drawable mDrawable,
							int[] mStartLocation) {
						// The drawable and start location go into MainActivity's static fields
						// before message 4 is sent, so they are already in place when its handler
						// processes that message.
						MainActivity.mDrawable = mDrawable;
						MainActivity.mStartLocation = mStartLocation;
						((MainActivity)mContext).getHandler().sendEmptyMessage(4);
					}});
				mRecyclerView.setAdapter(mAdapter);
				mRecyclerView.addItemDecoration(new DividerGridItemDecoration(mContext,1));
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				((MainActivity)mContext).closeLoadingDialog();
				Toast.makeText(mContext, "数据请求失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	private void updataRecyclerView(){
		// Resetting the page makes load-more start again from page 1 of the newly chosen category.
		mPage = 1;
		if (mRecyclerView == null) {
			mRecyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
			mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		}
		mAdapter = new AllGoodsAdapter(mContext, MyApplication.getInstance().mGoodsTypeGood);
		mAdapter.addGoodListener(new AllGoodsAdapter.onAddGoodsListener() {
			@Override
			public void updateData() {
				((MainActivity)mContext).getHandler().sendEmptyMessage(1);
				((MainActivity)mContext).getHandler().sendEmptyMessage(2);
			}
			@Override
			public void startAnimation(Drawable mDrawable, int[] mStartLocation) {
				MainActivity.mDrawable = mDrawable;
				MainActivity.mStartLocation = mStartLocation;
				((MainActivity)mContext).getHandler().sendEmptyMessage(4);
			}
		});
		mRecyclerView.setAdapter(mAdapter);
	}
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 0){
				Toast.makeText(mContext, "添加成功", Toast.LENGTH_SHORT).show();
			}
		};
	};


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
				
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Resets paging so that a recreated fragment asks for page 1 first.
		mPage = 1;
	}
	
}
