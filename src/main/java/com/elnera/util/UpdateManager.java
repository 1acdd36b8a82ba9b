/*
 * Shows a CustomDialog with the remark as its message. The positive button opens mUrl through
 * ACTION_VIEW.
 */
package com.elnera.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** The update notice: "update" opens the download URL; a must-update offers no way out. */
public class UpdateManager {
	private final Context mContext;
	private final String mRemark, mUrl;
	private final boolean mMustUpdate;

	public UpdateManager(Context context, String remark, String url, Boolean mustUpdate) {
		mContext = context;
		mRemark = remark;
		mUrl = url;
		mMustUpdate = mustUpdate;
	}

	public void showNoticeDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext).setTitle("软件更新").setMessage(mRemark)
				.setPositiveButton("立即更新", (dialog, which) -> {
					mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl)));
					// CustomDialog dismisses before calling this listener, so a must-update shows
					// the dialog again and the user cannot leave it.
					if (mMustUpdate) {
						((Dialog) dialog).show();
					}
				});
		// Only an optional update gets the later button and can be cancelled by back or a touch
		// outside.
		if (!mMustUpdate) {
			builder.setNegativeButton("以后再说", null).setCloseable(true);
		}
		builder.create().show();
	}
}
