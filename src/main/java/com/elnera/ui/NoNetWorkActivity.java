/*
 * Shows a reload text that retries the start-up data load. With a connection, a click posts
 * INIT_DATA to a Handler, which calls initData; without one, the user gets a toast. When DataUtil
 * reports success, the dialog is closed, MainActivity is opened and this screen finishes.
 */
package com.elnera.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alrefen.jingcai.R;
import com.elnera.util.CommonUtil;
import com.elnera.util.DataUtil;

public class NoNetWorkActivity extends BaseActivity {
	private static final int INIT_DATA = 10;
	private TextView tv_reload;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nonetwork);
		tv_reload=(TextView)findViewById(R.id.tv_reload);
		tv_reload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(CommonUtil.isNetworkConnected(NoNetWorkActivity.this)){
					// The retry goes through the handler, so initData runs from the main-thread
					// message queue rather than inside the click callback.
					mhandler.sendEmptyMessage(INIT_DATA);
				}else{
					Toast.makeText(NoNetWorkActivity.this, "数据加载失败，请检查网络连接", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == INIT_DATA) {
				initData();
			}

		}
	};

	private void initData() {
		showLoadingDialog();
		DataUtil.getInstance(this).getDataForServer(new DataUtil.onDataListener() {
			@Override
			public void success() {
				closeLoadingDialog();
				Intent intent=new Intent(NoNetWorkActivity.this,MainActivity.class);
				startActivity(intent);
				finish();
			}

			@Override
			public void failed(String msg, int failtype) {
				// The loading dialog is closed here only when failtype is 1; other fail types
				// leave it showing.
				if(failtype==1){
					closeLoadingDialog();
				}

			}
		});
	}
}
