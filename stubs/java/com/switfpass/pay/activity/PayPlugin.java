// Stand-in for the SwiftPass WeChat-pay plug-in (not served by any registry): no WeChat client here, so nothing is ever paid;
// only a test may set `client` to act as the WeChat client (e.g. one that pays).
package com.switfpass.pay.activity;

import android.app.Activity;

import com.switfpass.pay.bean.RequestMsg;

import java.util.function.BiConsumer;

public class PayPlugin {

    public static BiConsumer<Activity, RequestMsg> client;

    public static void unifiedAppPay(Activity activity, RequestMsg msg) {
        if (client != null) {
            client.accept(activity, msg);
        }
    }
}
