/*
 * Shows how the winning number for one issue was worked out. onCreate requires an issueId extra,
 * then runs setTitle, initView and initData in that order. initData fetches the data through
 * HttpUtil behind a loading dialog and parses the rows into mListRecord. When rows exist, it
 * passes the response strings to setViewData, which attaches MyAdapter and reveals the record
 * panel. MyAdapter reads mListRecord on every call, and clicking tv_check toggles the panel.
 */
package com.elnera.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrefen.jingcai.R;
import com.elnera.bean.RewardCheckInfo;
import com.elnera.util.HttpUtil;
import com.elnera.util.JsonUtil;
import com.elnera.widget.ListViewForScrollView;

import java.util.ArrayList;

import org.json.JSONObject;

public class CheckProgessActivity extends BaseActivity implements View.OnClickListener{

	private TextView mTvA;
	private TextView mTvLuck;
	private TextView mTvCheck;
	private LinearLayout ll_show_record;
	private ListViewForScrollView lv_record;
	private ArrayList<RewardCheckInfo> mListRecord = new ArrayList<RewardCheckInfo>();
	private TextView tv_check_open_reward;
	private TextView mTvB;
	private long issueId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_process);
		// -1 marks a missing extra. finish does not end onCreate, so the return is what stops the
		// setup and the request below.
		issueId  = getIntent().getLongExtra("issueId", -1);
		if (issueId==-1) {
			finish();
			Toast.makeText(this, "系统繁忙", Toast.LENGTH_SHORT).show();
			return;
		}
		setTitle();
		initView();
		// initData comes after initView because the response callbacks write into the views bound
		// there.
		initData();
	}
	private void setTitle() {
		TextView mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvTitle.setText(getString(R.string.check_process));
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void initView() {
		mTvA = (TextView) findViewById(R.id.tv_a);
		mTvLuck = (TextView) findViewById(R.id.tv_luck);
		mTvCheck = (TextView) findViewById(R.id.tv_check);
		mTvCheck.setOnClickListener(this);
		lv_record = (ListViewForScrollView) findViewById(R.id.lv_record);
		ll_show_record = (LinearLayout) findViewById(R.id.ll_show_record);
	}
	private void initData() {
		showLoadingDialog();
		HttpUtil httpUtil = HttpUtil.getInstance(this);
		httpUtil.getCheckProcess(issueId, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				closeLoadingDialog();
				Log.e("wq", "response="+response.toString());
				try {
					// The field is replaced, not filled; the adapter is only created later in
					// setViewData, so it reads this new list.
					mListRecord = JsonUtil.parseCheckRecord(response);
					if (mListRecord == null||mListRecord.size()<=0) {
						Toast.makeText(CheckProgessActivity.this, "系统繁忙", Toast.LENGTH_SHORT).show();
					}else{
						// getString throws JSONException when a key is absent, and the catch below
						// turns that into the same busy toast as an empty list.
						String sumA = response.getString("sumA");
						String lotteryNo = response.getString("LotteryNo");
						String IssueLuckNo = response.getString("IssueLuckNo");
						setViewData(sumA,lotteryNo,IssueLuckNo);
					}
				} catch (Exception e) {
					Toast.makeText(CheckProgessActivity.this, "系统繁忙", Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				closeLoadingDialog();
				Toast.makeText(CheckProgessActivity.this, "系统繁忙", Toast.LENGTH_SHORT).show();
				// A network error closes the screen, whereas a parse failure or empty list keeps
				// it open.
				finish();
			}
		});
	}
	private void setViewData(String sumA,String lotteryNo,String IssueLuckNo) {
		// The adapter is attached only here, so the list stays empty until a response with at
		// least one row arrives.
		lv_record.setAdapter(new MyAdapter());
		// The sum is shown with a leading equals sign, so a sumA of "123" displays as "=123".
		mTvA.setText("="+sumA);
		mTvLuck.setText(IssueLuckNo);
		
		ll_show_record.setVisibility(View.VISIBLE);
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_check) {
			// isShown is false when any ancestor is hidden, so in that case this branch sets the
			// panel VISIBLE rather than hiding it.
			if (ll_show_record.isShown()) {
				ll_show_record.setVisibility(View.GONE);
			}else {
				ll_show_record.setVisibility(View.VISIBLE);
			}
		}
	}
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mListRecord.size();
		}

		@Override
		public Object getItem(int position) {
			return mListRecord.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			RewardCheckInfo rewardCheckInfo = mListRecord.get(position);
			// Only new rows inflate the item layout and look up their views; recycled rows take
			// the holder stored in their tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(CheckProgessActivity.this).inflate(R.layout.item_list_check_process, null);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_account = (TextView) convertView.findViewById(R.id.tv_account);
				holder.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_time.setText(rewardCheckInfo.getTime());
			holder.tv_id.setText(rewardCheckInfo.getId());
			String nickName = rewardCheckInfo.getNickName();
			// equals requires getNickName to return a non-null value.
			if (nickName.equals("")) {
				// mask the middle part of the account
				String account = rewardCheckInfo.getAccount();
				// Keeps the first three characters, drops indices 3 to 5 and inserts two
				// asterisks: "13812345678" becomes "138**45678". An account shorter than six
				// characters makes substring throw.
				nickName = account.substring(0, 3)+"**"+account.substring(6);
			}
			holder.tv_account.setText(nickName);
			return convertView;
		}
		class ViewHolder{
			TextView tv_time;
			TextView tv_account;
			TextView tv_id;
		}
	}
}
