/*
 * Displays the coupon entries in CouponActivity.mCouponInfos1 as a list inside a pull-to-refresh
 * container. onCreateView inflates the layout, and initView wires the refresh listener before
 * attaching a CouponAdapter. A pull-down hands the reload to the hosting CouponActivity through
 * getContentData, so this fragment holds no list of its own.
 */
package com.elnera.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;

import com.andview.refreshview.XRefreshView;
import com.alrefen.jingcai.R;
import com.elnera.adapter.CouponAdapter;
import com.elnera.ui.CouponActivity;

public class CouponFragment1 extends Fragment{
	private Context mContext;
	private ListView mListView;
	private ScrollView mScrollView;
	private XRefreshView mXrefreshview;
	private View mView;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Stored for building the adapter in initView; onAttach runs before onCreateView, so it is
		// set by then.
		mContext = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_myjoined_duobao_all, container, false);
		initView();
		return mView;

	}

	private void initView() {
		mXrefreshview = (XRefreshView) mView.findViewById(R.id.xrefreshview);
		setRefreshView();

		mListView = (ListView) mView.findViewById(R.id.lv);
		// The adapter is handed the activity's static list, so whatever CouponActivity has put
		// there before this view is created is what appears.
		CouponAdapter adapter = new CouponAdapter(mContext,CouponActivity.mCouponInfos1);
		mListView.setAdapter(adapter);
		mXrefreshview.stopRefresh();
	}
	
	private void setRefreshView() {
		mScrollView = (ScrollView) mView.findViewById(R.id.sv_duobao);

		mXrefreshview.setPullLoadEnable(false);
		// Only pull-down refresh is enabled. The listener casts getActivity() to CouponActivity,
		// so this fragment must be hosted by that activity or a pull throws ClassCastException.
		mXrefreshview.setPullRefreshEnable(true);
		mXrefreshview.setAutoRefresh(false);
		mXrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh() {
				((CouponActivity)getActivity()).getContentData();
			}
		});
	}
	
	
}
