// Stand-in for the JPush push library (not served by any registry): the intent extra key of a push payload.
package cn.jpush.android.api;

public class JPushInterface {
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
}
