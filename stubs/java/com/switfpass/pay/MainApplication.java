// Stand-in for the SwiftPass WeChat-pay plug-in (not served by any registry): the trade type constant.
package com.switfpass.pay;

public class MainApplication {
    public static final String WX_APP_TYPE = "wx.app";
}
