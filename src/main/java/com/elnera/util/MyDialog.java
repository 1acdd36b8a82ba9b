/*
 * Holds one context's loading dialog, built once and reused, plus a one-off success dialog. Both
 * are untitled Dialogs with a layout as their content.
 */
package com.elnera.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.alrefen.jingcai.R;

public class MyDialog {
	private final Context mContext;
	private Dialog mLoading;

	public MyDialog(Context context) {
		mContext = context;
	}

	/**
	 * Shows and returns this instance's loading dialog, made on the first call (back closes it, a
	 * touch outside does not).
	 */
	public Dialog showLoadingDialog() {
		// Built lazily, so the constructor can run before the context's window exists, as it does
		// in BaseActivity's field initializer.
		if (mLoading == null) {
			mLoading = create(R.layout.dialog_progress);
			mLoading.setCanceledOnTouchOutside(false);
		}
		// Skipping show when the dialog is already showing means repeated calls still leave one
		// dialog, which a single closeLoadingDialog then hides.
		if (!mLoading.isShowing()) {
			mLoading.show();
		}
		return mLoading;
	}

	public void closeLoadingDialog() {
		if (mLoading != null && mLoading.isShowing()) {
			mLoading.dismiss();
		}
	}

	/** Tells the user the recharge went through; its button closes it. */
	public void showInviteResult() {
		final Dialog dialog = create(R.layout.dialog_success);
		dialog.findViewById(R.id.btn_ok).setOnClickListener(v -> dialog.dismiss());
		dialog.show();
	}

	private Dialog create(int layout) {
		Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		return dialog;
	}
}
