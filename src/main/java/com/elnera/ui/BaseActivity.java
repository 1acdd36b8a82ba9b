package com.elnera.ui;

import android.app.Activity;
import android.app.Dialog;

import com.elnera.util.MyDialog;
import com.elnera.util.PreferenceUtil;

public class BaseActivity extends Activity {
	private Dialog mLoadingDialog;

	public void showLoadingDialog() {
		if (mLoadingDialog == null) {
			mLoadingDialog = new MyDialog(this).showLoadingDialog();
		} else if (!mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
	}

	public void closeLoadingDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	public PreferenceUtil getPref() {
		return PreferenceUtil.getInstance(this);
	}
}
