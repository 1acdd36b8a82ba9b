/*
 * Counterpart of BaseActivity for FragmentActivity screens, with the same loading dialog per
 * activity and the same preference access.
 */
package com.elnera.ui;

import android.support.v4.app.FragmentActivity;

import com.elnera.util.MyDialog;
import com.elnera.util.PreferenceUtil;

public class BaseFragmentActivity extends FragmentActivity {
	/**
	 * Only the context is stored at construction; the loading Dialog is built on first show.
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
