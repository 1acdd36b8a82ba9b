/*
 * Keeps per-user values (token, ids, names, balances, flags, counters) in one private
 * SharedPreferences file named after the package, with a getter and a setter for each key.
 * getInstance lazily builds one shared instance, and every accessor goes through the same
 * SharedPreferences object, so a value written by any setter is seen by every later getter for
 * that key. When a key is absent, its getter returns a fixed default. Each setter opens an editor,
 * puts one value and writes at once: every setter but setHeadImageUrl uses commit, which uses
 * apply. Each key is always read and written with the same value type.
 */
package com.elnera.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

    /**
     * The instance built by the first getInstance call; this class never clears it, so it keeps
     * the store opened with that first context.
     */
    private static PreferenceUtil preference;
    /**
     * The store behind every accessor, set once in the constructor, so all reads and writes of an
     * instance go to the same file.
     */
    private SharedPreferences sharedPreference;
    /**
     * File name built in the constructor and used only there to open the store.
     */
    private String packageName = "";

    // 访问令牌
    public static final String ACCESSTOKEN = "AccessToken";
    // 用户ID
    private static final String ID = "id";

    // 微信名
    private static final String WEIXINNAME = "weixinname";
    //账户类型
    private static final String ACCOUNT_TYPE ="account_type";

    // 极光推送Id
    private static final String REGISTERID = "registerid";

    // 会员Id
    private static final String USERID = "memid";

    // 手机号码
    private static final String PHONENUM = "phone_num";

    // 用户名
    private static final String USERNAME = "username";

    //试用用户
    private static final String TRYUSER = "tryUser";

    //昵称
    private static final String NICKNAME = "nickName";

    //昵称是否设置
    private static final String ISNICKNAMESET = "isnickname_set";

    // 次数
    private static final String TIMES = "times";

    // 完成标志量
    private static final String FINISH = "finish";

    // 优惠券张数
    private static final String COUPONNUM = "coupnum";

    // 余额
    private static final String BALANCE = "balance";


    // 是否可以点击
    public static final String ISCLICK = "isClick";
    // 当前日期
    public static final String CURRENTDAY = "currentDay";

    // 积分数
    private static final String POINTS = "points";

    // 充值历史
    private static final String RECHARGE = "recharge";

    // 申请状态
    private static final String APPLYSTATUS = "applyStatus";

    // 余额1
    private static final String BALANCE1 = "balance1";


    /**
     * The constructor is public, so code may build instances directly besides getInstance; each
     * such instance opens the same file name again.
     */
    public PreferenceUtil(Context context) {
        // The name is the package name plus _preferences, so a package named a.b gives
        // a.b_preferences, the same file Android uses for default shared preferences.
        packageName = context.getPackageName() + "_preferences";
        // MODE_PRIVATE limits access to the file to this app.
        sharedPreference = context.getSharedPreferences(packageName,Context.MODE_PRIVATE);
    }

    /**
     * 获取当前日期
     */
    public String getCurrentday() {
        // The empty string when nothing was stored; the stored text is whatever was last passed to
        // setCurrentday, in any format.
        return sharedPreference.getString(CURRENTDAY, "");
    }

    /**
     * 设置当前日期
     */
    public void setCurrentday(String currentDay) {
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString(CURRENTDAY, currentDay);
        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }

    // 订单编号
    private static final String ORDERID = "orderid";

    /**
     * 获取订单编号
     */
    public String getOrderid() {
        // The order number is kept as a string and read back as the empty string when none was
        // saved.
        return sharedPreference.getString(ORDERID, "");
    }

    /**
     * 设置订单编号
     */
    public void setOrderid(String orderid) {
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString(ORDERID, orderid);
        editor.commit();
    }

    /**
     * 获取充值历史
     */
    public String getRecharge() {
        return sharedPreference.getString(RECHARGE, "");
    }

    /**
     * 设置充值历史
     */
    public void setRecharge(String recharge) {
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString(RECHARGE, recharge);
        editor.commit();
    }

    /**
     * 获取申请状态
     */
    public String getApplystatus() {
        return sharedPreference.getString(APPLYSTATUS, "");
    }

    /**
     * 设置申请状态
     */
    public void setApplystatus(String applystatus) {
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString(APPLYSTATUS, applystatus);
        editor.commit();
    }

    /**
     * 获取完成标志量
     */
    public String getFinish() {
        // The finish flag is text, not a boolean, so callers compare strings; an absent value
        // reads as the empty string.
        return sharedPreference.getString(FINISH, "");
    }

    /**
     * 设置完成标志量
     */
    public void setFinish(String finish) {
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString(FINISH, finish);
        editor.commit();
    }

    /**
     * 获取是否可以点击的判断条件
     */
    public String getIsclick() {
        // Kept as text like the finish flag; the key constant is public, so other code can use the
        // same key name.
        return sharedPreference.getString(ISCLICK, "");
    }

    /**
     * 设置是否可以点击的判断条件
     */
    public void setIsclick(String isClick) {
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString(ISCLICK, isClick);
        editor.commit();
    }

    /**
     * 获取 用户积分
     */
    public String getPoints() {
        // Points are text; before anything is saved this returns the empty string, which
        // Integer.parseInt rejects, unlike the balance getters that default to "0".
        return sharedPreference.getString(POINTS, "");
    }

    /**
     * 设置 用户积分
     */
    public void setPoints(String points) {
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString(POINTS, points);
        editor.commit();
    }

    private static final String HEADIMGAGEURL = "headImageUrl";
    private static final String HEADIMGMONTH = "headImgMonth";

    /**
     * 获取 保存头像地址
     */
    public String getHeadImageUrl() {
        return sharedPreference.getString(HEADIMGAGEURL, "");
    }

    /**
     * 设置 保存头像地址
     */
    public void setHeadImageUrl(String headImageUrl) {
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString(HEADIMGAGEURL, headImageUrl);
        // apply updates memory at once and writes to disk in the background, so a following
        // getHeadImageUrl already sees the new value.
        editor.apply();
    }

    /**
     * 获取 保存头像设置月份
     */
    public int getHeadImgMonth() {
        // Reads 0 when no month has been stored.
        return sharedPreference.getInt(HEADIMGMONTH, 0);
    }

    /**
     * 设置 保存头像设置月份
     */
    public void setHeadImgMonth(int headImgMonth) {
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putInt(HEADIMGMONTH, headImgMonth);
        editor.commit();
    }

    /**
     * Getters find values by this exact key text, so changing its spelling would leave flags
     * already saved under the old key unreadable.
     */
    private static final String ISSHOWNOTICE = "isshownorice";

    /**
     * 获取是否显示通知
     */
    public int getIsShowNotice() {
        return sharedPreference.getInt(ISSHOWNOTICE, 0);
    }

    public void setIsShowNotice(int isShowNotice) {
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putInt(ISSHOWNOTICE, isShowNotice);
        editor.commit();
    }

    /**
     * synchronized, so two threads calling at the same time cannot each build an instance; only
     * the first caller's context is used, and later arguments are ignored.
     */
    public static synchronized PreferenceUtil getInstance(Context context) {
        if (preference == null) {
            preference = new PreferenceUtil(context);
        }
        return preference;
    }



    /**
     * The only boolean key in this class; it reads false when unset.
     */
    private static final String GET_JPUSH = "get_jpush";

    /**
     * 获取极光推送是否获取注册id
     */
    public boolean getJpush() {
        return sharedPreference.getBoolean(GET_JPUSH, false);
    }

    /**
     * 设置极光推送是否获取注册id
     */
    public void setJpush(boolean getJpush) {
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putBoolean(GET_JPUSH, getJpush);
        editor.commit();
    }

    /**
     * Stored as an int; the setter's parameter is named updateNotify, but its value goes under
     * this key.
     */
    private static final String NEWVERSION = "newVersion";

    /**
     * 获取新版本
     */
    public int getNewVersion() {
        return sharedPreference.getInt(NEWVERSION, 0);
    }

    /**
     * 设置新版本
     */
    public void setNewVersion(int updateNotify) {
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putInt(NEWVERSION, updateNotify);
        editor.commit();
    }

    /**
     * 获取次数
     */
    public int getTimes() {
        // No increment method exists, so counting means reading with getTimes, adding, and writing
        // back with setTimes.
        return sharedPreference.getInt(TIMES, 0);
    }

    /**
     * 设置次数
     */
    public void setTimes(int times) {
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putInt(TIMES, times);
        editor.commit();
    }

    /**
     * 获取电话号码
     */
    public String getPhoneNum() {
        return sharedPreference.getString(PHONENUM, "");
    }

    /**
     * 设置电话号码
     */
    public void setPhoneNum(String phoneNum) {
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString(PHONENUM, phoneNum);
        editor.commit();
    }

    /**
     * 获取用户名
     */
    public String getUserName() {
        return sharedPreference.getString(USERNAME, "");
    }

    /**
     * 设置用户名
     */
    public void setUserName(String userName) {
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString(USERNAME, userName);
        editor.commit();
    }

    /**
     * 获取微信名
     */
    public String getWeixinName() {
        return sharedPreference.getString(WEIXINNAME, "");
    }

    /**
     * 设置微信名
     */
    public void setWeixinName(String weixinName) {
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString(WEIXINNAME, weixinName);
        editor.commit();
    }


    /**
     * 获取极光推送Id
     */
    public String getRegisterId() {
        return sharedPreference.getString(REGISTERID, "");
    }

    /**
     * 设置极光推送id
     */
    public void setRegisterId(String id) {
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString(REGISTERID, id);
        editor.commit();
    }

    /**
     * 获取用户id
     */
    public String getId() {
        return sharedPreference.getString(ID, "");
    }

    /**
     * 设置用户id
     */
    public void setId(String id) {
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString(ID, id);
        editor.commit();
    }

    /**
     * 获取访问令牌
     */
    public String getToken() {
        // Saved under the public key AccessToken; reads as the empty string until a token has been
        // set.
        return sharedPreference.getString(ACCESSTOKEN, "");
    }

    /**
     * 设置访问令牌
     */
    public void setToken(String token) {
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString(ACCESSTOKEN, token);
        editor.commit();
    }


    /**
     * 获取试用用户
     */
    public String getTryuser() {
        return sharedPreference.getString(TRYUSER, "");
    }

    /**
     * 设置试用用户
     */
    public void setTryuser(String tryUser) {
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString(TRYUSER, tryUser);
        editor.commit();
    }


    /**
     * 获取会员Id
     */
    public int getMemberId() {
        // The member id is an int under the key memid, separate from the string id under key id
        // that getId reads.
        return sharedPreference.getInt(USERID, 0);
    }

    /**
     * 设置会员Id
     */
    public void setMemberId(int memberId) {
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putInt(USERID, memberId);
        editor.commit();
    }

    /**
     * 获取优惠券张数
     */
    public String getCouponnum() {
        // Stored as text but defaults to "0" rather than empty, so parsing it before anything is
        // saved gives 0.
        return sharedPreference.getString(COUPONNUM, "0");
    }

    /**
     * 设置优惠券张数
     */
    public void setCouponnum(String couponnum) {
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString(COUPONNUM, couponnum);
        editor.commit();
    }

    // 玫瑰数
    private static final String ROSE = "rose";

    /**
     * 获取玫瑰数
     */
    public String getRose() {
        // Follows the same text-with-"0"-default rule as the coupon count.
        return sharedPreference.getString(ROSE, "0");
    }

    /**
     * 设置玫瑰数
     */
    public void setRose(String rose) {
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString(ROSE, rose);
        editor.commit();
    }

    /**
     * 获取余额
     */
    public String getBlance() {
        // balance, balance1, balance2 and balance3 are independent keys, each with the same
        // text-with-"0"-default rule.
        return sharedPreference.getString(BALANCE, "0");
    }

    /**
     * 设置余额
     */
    public void setBlance(String blance) {
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString(BALANCE, blance);
        editor.commit();
    }

    /**
     * 获取余额1
     */
    public String getBlance1() {
        return sharedPreference.getString(BALANCE1, "0");
    }

    /**
     * 设置余额1
     */
    public void setBlance1(String blance1) {
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString(BALANCE1, blance1);
        editor.commit();
    }

    private static final String BALANCE2 = "balance2";

    /**
     * 获取余额2
     */
    public String getBlance2() {
        return sharedPreference.getString(BALANCE2, "0");
    }

    /**
     * 设置余额2
     */
    public void setBlance2(String blance2) {
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString(BALANCE2, blance2);
        editor.commit();
    }

    private static final String BALANCE3 = "balance3";

    /**
     * 获取余额3
     */
    public String getBlance3() {
        return sharedPreference.getString(BALANCE3, "0");
    }

    /**
     * 设置余额3
     */
    public void setBlance3(String blance3) {
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString(BALANCE3, blance3);
        editor.commit();
    }


    private static final String AUDITING = "auditing";

    /**
     * 获取审核状态
     */
    public String getAuditing() {
        // Defaults to "1", so an install that never saved a status reports "1".
        return sharedPreference.getString(AUDITING, "1");
    }

    /**
     * 设置审核状态
     */
    public void setAuditing(String auditing) {
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString(AUDITING, auditing);
        editor.commit();
    }

    /**
     * 获取昵称
     */
    public String getNickName() {
        // The fallback is a non-empty placeholder literal, so an unset nickname can't be told
        // apart from one equal to that text.
        return sharedPreference.getString(NICKNAME, "设置");
    }

    /**
     * 设置昵称
     */
    public void setNickName(String nickName) {
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString(NICKNAME, nickName);
        editor.commit();
    }

    /**
     * 设置账户类型
     */
    public void setAccountType(int type) {
        // Read back by getAccountType with default 0, so 0 also stands for no type saved.
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putInt(ACCOUNT_TYPE, type);
        editor.commit();
    }

    /**
     * 获取登陆账号类型
     */
    public int getAccountType(){
        return sharedPreference.getInt(ACCOUNT_TYPE, 0);
    }

}
