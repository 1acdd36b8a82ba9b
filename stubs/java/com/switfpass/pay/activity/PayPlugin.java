// Stand-in for the SwiftPass WeChat-pay plug-in (not served by any registry): no WeChat client here, so a pay
// request is never paid and no result comes back.
package com.switfpass.pay.activity;

import android.app.Activity;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {

    public static void unifiedAppPay(Activity activity, RequestMsg msg) {
    }
}
