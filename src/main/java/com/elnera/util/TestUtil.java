/*
 * Keeps a context and an activity; its private method sets the activity window's alpha to 0.3,
 * making the window 30 percent opaque.
 */
package com.elnera.util;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public class TestUtil {
    private Context mContext;
    private Activity mActivity;

    public TestUtil(Context context,Activity activity){
        this.mContext = context;
        this.mActivity = activity;
    }

    private void setActivityDark(){
        WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
        params.alpha = 0.3f;
        mActivity.getWindow().setAttributes(params);
    }
}
