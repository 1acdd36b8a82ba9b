/*
 * Shows the user's saved addresses, lets each one be deleted, and opens AddAddressActivity to add
 * a new one. Every load goes through getContentData, which runs on each resume, on a tap of the
 * reload text and after a successful delete. It checks connectivity and then either shows the
 * no-network panel or calls initData to fetch the list. initData builds a fresh adapter for each
 * response and wires its delete callback to a delete request that reloads the list when it
 * succeeds. setNoNetWork swaps the content panel and the no-network panel, and inside the content
 * panel the list and the empty-address text replace each other.
 */
package com.elnera.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrefen.jingcai.R;
import com.elnera.adapter.AddressManageLVAdapter;
import com.elnera.bean.AddressInfo;
import com.elnera.util.CommonUtil;
import com.elnera.util.HttpUtil;
import com.elnera.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressManageActivity extends BaseActivity {

	private Button mBtnAddAddress;
	private ListView mListView;
	private TextView mTvNoAddress;
	private TextView tv_reload;
	private RelativeLayout rl_content;
	private LinearLayout ll_no_network;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_manage);
		setTitle();
		// The views must be bound here because onResume runs after onCreate and its getContentData
		// call touches mListView, mTvNoAddress and both panels.
		initView();
	}

	/**
	 * Fetches the address list and shows it, or shows the empty text when there are no addresses;
	 * the loading dialog is closed on every path of the success and error listeners.
	 */
	private void initData() {
		showLoadingDialog();
		HttpUtil.getInstance(this).requestAddress(new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.e("wq", "respose=" + response);
				try {
					JSONObject object = new JSONObject(response);
					// The content panel comes back as soon as the body parses as JSON, before the
					// addresses are read; a body that is not JSON goes to the catch, which only
					// closes the dialog and leaves the panels as they were.
					setNoNetWork(1);
					ArrayList<AddressInfo> mAddresslist = JsonUtil.parseAddress(object);
					// A null or empty parse result takes the else branch, so the empty-address
					// text is shown instead of an empty list.
					if (mAddresslist != null && mAddresslist.size() > 0) {
						AddressManageLVAdapter adapter = new AddressManageLVAdapter(AddressManageActivity.this,
								mAddresslist);
						adapter.setOnDeleteListener(new AddressManageLVAdapter.onDeleteListener() {

							@Override
							public void delete(String addressId) {
								HttpUtil.getInstance(AddressManageActivity.this).requestDeleteAddress(addressId,
										new Response.Listener<String>() {

											@Override
											public void onResponse(String response) {
												Log.e("wq", "[AddressManageActivity]respose=" + response);
												try {
													JSONObject object1 = new JSONObject(response);
													// Only status 0 reloads the list; any other status,
													// a non-JSON body or a network error leaves the old
													// rows on screen, and no loading dialog is shown for
													// a delete.
													if (object1.getInt("status") == 0) {
														getContentData();
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										}, new Response.ErrorListener() {

											@Override
											public void onErrorResponse(VolleyError error) {
												Log.e("wq", "[AddressManageActivity]error=" + error.getMessage());

											}
										});
							}
						});
						// Each load sets a new adapter, which replaces the rows from the previous
						// load.
						mListView.setAdapter(adapter);
						mListView.setVisibility(View.VISIBLE);
						mTvNoAddress.setVisibility(View.GONE);
					} else {
						mTvNoAddress.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					}
					closeLoadingDialog();
				} catch (JSONException e) {
					e.printStackTrace();
					closeLoadingDialog();
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("wq", "error=" + error.getMessage());
				closeLoadingDialog();
				// On a network error the no-network panel hides the whole content panel, so the
				// empty-text and list changes below only show once the content panel returns.
				setNoNetWork(0);
				mTvNoAddress.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}
		});

	}

	private void setTitle() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.address_manage));
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		setNoNetWorkView();
		mBtnAddAddress = (Button) findViewById(R.id.btn_add_address);
		mBtnAddAddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddressManageActivity.this, AddAddressActivity.class);
				// No result is read back; the list refreshes when onResume runs again after the
				// add screen closes.
				startActivity(intent);

			}
		});
		mListView = (ListView) findViewById(R.id.lv_address_manage);
		mTvNoAddress = (TextView) findViewById(R.id.tv_no_address);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume means an address added in AddAddressActivity appears as soon
		// as the user returns.
		getContentData();
	}

	private void setNoNetWorkView() {
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		ll_no_network = (LinearLayout) findViewById(R.id.ll_no_network);
		tv_reload = (TextView) findViewById(R.id.tv_reload);
		tv_reload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getContentData();
			}
		});

	}

	/**
	 * Type 0 shows the no-network panel and hides the content; type 1 does the reverse; any other
	 * value changes nothing.
	 */
	public void setNoNetWork(int type) {
		switch (type) {
		case 0:
			ll_no_network.setVisibility(View.VISIBLE);
			rl_content.setVisibility(View.GONE);
			break;
		case 1:
			rl_content.setVisibility(View.VISIBLE);
			ll_no_network.setVisibility(View.GONE);
			break;

		}
	}

	/**
	 * Without a connection no request is sent and the no-network panel is shown; the user can then
	 * tap the reload text to try again.
	 */
	private void getContentData() {
		if (CommonUtil.isNetworkConnected(this)) {
			initData();
		} else {
			setNoNetWork(0);
		}
	}
}
