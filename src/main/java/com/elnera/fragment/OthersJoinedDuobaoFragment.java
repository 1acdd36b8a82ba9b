/*
 * Lists the MyJoinedDuobao records of the member whose id is in OthersInfoActivity.memId, loaded
 * page by page through HttpUtil.requestOthersJoinedDuobao. The fragment must be hosted by an
 * OthersInfoActivity. It casts its context to that activity to show and close a loading dialog,
 * and to forward adapter taps as Messages to the activity's handler. initData loads page 1 when
 * the view is created and again on pull-down refresh, which also asks the activity to reload its
 * own data. Pull-up appends further pages to the list the adapter holds.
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
import com.elnera.adapter.OthersJoinedDuobaoAdapter;
import com.elnera.bean.MyJoinedDuobao;
import com.elnera.ui.OthersInfoActivity;
import com.elnera.util.HttpUtil;
import com.elnera.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 已参与的Fragment
 */
public class OthersJoinedDuobaoFragment extends Fragment{
	
	private Context mContext;
	private View mView;
	private ScrollView mScrollView;
	private ListView mListView;
	private XRefreshView mXrefreshview;
	private LinearLayout ll_no_data;
	private Button btn_duobao;
	private OthersJoinedDuobaoAdapter adapter;
	private ArrayList<MyJoinedDuobao>  myJoinedDuobao;
	/**
	 * First page fetched by onLoadMore; page 1 comes from initData, and onRefresh sets this back
	 * to 2 before reloading.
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
		mView = inflater.inflate(R.layout.fragment_myjoined_duobao_all, container, false);
		initView();
		return mView;
	}
	
	private void initView(){
		ll_no_data = (LinearLayout)mView.findViewById(R.id.ll_no_data);
		btn_duobao = (Button)mView.findViewById(R.id.btn_duobao);
		mXrefreshview = (XRefreshView)mView.findViewById(R.id.xrefreshview);
		setRefreshView();
		mListView = (ListView)mView.findViewById(R.id.lv);
		initData();
	}
	
	private void initData(){
		((OthersInfoActivity)mContext).showLoadingDialog();
		Log.e("wq", "[OthersInfoActivity]memId="+OthersInfoActivity.memId);
		// memId is turned into a string by appending "", the page is "1", and the third argument
		// is passed as an empty string.
		HttpUtil.getInstance(mContext).requestOthersJoinedDuobao(OthersInfoActivity.memId+"","1","",new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				Log.e("wq", "[OthersInfoActivity]respose="+response.toString());
				myJoinedDuobao = JsonUtil.parseMyJoinedDuobao(response);
				// An adapter is built only when page 1 has rows. Otherwise adapter keeps its
				// previous value (null on the first load), and the no-data layout is shown with
				// the button hidden.
				if(myJoinedDuobao!=null && myJoinedDuobao.size()!=0){
					adapter = new OthersJoinedDuobaoAdapter(mContext, myJoinedDuobao);
					adapter.addOnCheckNumListerner(new OthersJoinedDuobaoAdapter.onCheckNumListerner() {
						
						@Override
						public void checkNum(String num) {
							// Code 100 carries the tapped number string in obj, while code 200
							// below carries no payload; the activity's handler decides what each
							// code does.
							Message msg = new Message();
							msg.obj=num;
							msg.what=100;
							((OthersInfoActivity)mContext).getHandler().sendMessage(msg);
						}
					});
					adapter.addOnCouponListerner(new OthersJoinedDuobaoAdapter.onCouponListerner() {
						@Override
						public void checkCoupon() {
							Message message = new Message();
							message.what=200;
							((OthersInfoActivity)mContext).getHandler().sendMessage(message);
						}
					});
					mListView.setAdapter(adapter);
				}else{
					ll_no_data.setVisibility(View.VISIBLE);
					btn_duobao.setVisibility(View.GONE);
				}
				// Ends a pull-down refresh, as the error listener does too. The loading dialog is
				// closed on both success and error.
				mXrefreshview.stopRefresh();
				((OthersInfoActivity)mContext).closeLoadingDialog();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("wq", "[OthersInfoActivity]error="+error.getMessage());
				mXrefreshview.stopRefresh();
				((OthersInfoActivity)mContext).closeLoadingDialog();
			}
		});
	
	}
	
	private void setRefreshView(){
		
		mScrollView = (ScrollView)mView.findViewById(R.id.sv_duobao);
		mXrefreshview.setPullLoadEnable(true);//上拉加载开启
		mXrefreshview.setPullRefreshEnable(true);//下拉刷新开启
		mXrefreshview.setAutoRefresh(false);//是否自动刷新
		mXrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener(){
			
			@Override
			public void onRefresh() {
				// Paging restarts at 2 because initData reloads page 1 and replaces myJoinedDuobao
				// and the adapter. The call to the activity's getContentData makes one pull
				// refresh the activity's data as well.
				pageNo =2 ;
				initData();
				((OthersInfoActivity)getActivity()).getContentData();
			}
			
			@Override
			public void onLoadMore() {
				Log.e("wq", "[GoodsDetailActivity]pageNo="+pageNo);
				HttpUtil.getInstance(mContext).requestOthersJoinedDuobao(OthersInfoActivity.memId+"", ""+pageNo, "",new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.e("wq", "[GoodsDetailActivity]response="+response.toString());
						ArrayList<MyJoinedDuobao> sss = new ArrayList<MyJoinedDuobao>();
						sss = JsonUtil.parseMyJoinedDuobao(response);
						// Appending needs the list and adapter from a successful page-1 load.
						// Without them, or when the page is empty or unparsable, only the "no
						// more" toast appears and pageNo stays put. Example: pageNo 3 with 10 new
						// rows appends them and moves pageNo to 4.
						if(sss!=null && sss.size()!=0 && myJoinedDuobao!=null && adapter!=null){
							myJoinedDuobao.addAll(sss);
							adapter.notifyDataSetChanged();
							pageNo ++;
						}else{
							Toast.makeText(mContext, "没有更多了", Toast.LENGTH_SHORT).show();
						}
						// Ends the pull-up footer on success; the error listener does the same on
						// failure.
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
