/*
 * Closes itself as soon as it is created, so starting it shows nothing and returns straight to the
 * previous screen.
 */
package com.alrefen.jingcai.wxapi;

import android.app.Activity;
import android.os.Bundle;

/**
 * Where the WeChat client returns a payment result. The app carries no WeChat SDK, so no result
 * ever arrives here: the order stays unpaid and the screen closes at once.
 */
public class WXPayEntryActivity extends Activity {
    public static String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
