/*
 * getInstance lazily builds a single instance from the first Activity passed and returns it on
 * later calls, ignoring their argument. The constructor fetches a UMShareAPI for that activity,
 * and getUMService returns it.
 */
package com.elnera.util;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;

public class ThirdLoginUtil {

    private static ThirdLoginUtil mLoginUtil;

    private Activity mContext;

    private UMShareAPI mShareAPI;

    public ThirdLoginUtil(Activity activity){
        this.mContext = activity;
        initData();
    }

    public static ThirdLoginUtil getInstance(Activity activity){
        if(mLoginUtil == null){
            mLoginUtil = new ThirdLoginUtil(activity);
        }
        return mLoginUtil;
    }

    public UMShareAPI getUMService(){
        return mShareAPI;
    }

    /**
     * Called from the constructor, so mShareAPI is set before any getter runs.
     */
    private void initData(){
        mShareAPI = UMShareAPI.get(mContext);
    }

    public void LoginWeixin(final UMAuthListener onAuthListener){
    }

    public void LoginQQ(final UMAuthListener onAuthListener){
    }

    public void deleteAuth(){
    }
}
