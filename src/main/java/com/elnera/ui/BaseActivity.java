/*
 * Base for the plain activities: each gets a loading dialog of its own through MyDialog and
 * PreferenceUtil access through getPref.
 */
package com.elnera.ui;

import android.app.Activity;

import com.elnera.util.MyDialog;
import com.elnera.util.PreferenceUtil;

public class BaseActivity extends Activity {
	/**
	 * MyDialog only stores the context here; the Dialog itself is built on the first
	 * showLoadingDialog.
	 */
	private final MyDialog mDialog = new MyDialog(this);

	public void showLoadingDialog() {
		mDialog.showLoadingDialog();
	}

	public void closeLoadingDialog() {
		mDialog.closeLoadingDialog();
	}

	public PreferenceUtil getPref() {
		return PreferenceUtil.getInstance(this);
	}
}
