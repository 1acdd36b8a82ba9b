/*
 * Sends every server call the app makes through one method per endpoint. Each method queues a
 * Volley request on this instance's RequestQueue, except the file uploads, which go out as xUtils
 * multipart posts. Two shapes recur. POST StringRequests build their form fields in getParams from
 * getRequestMap's device map plus a "data" field holding RsaUtil-encrypted JSON (tm, usually
 * token, and the call's own arguments). GET JsonObjectRequests carry the device map plus a "data"
 * field produced by sort, written into the query string by getUrlStr and sent through
 * RequestJsonObject. Member id, user name and token are read from PreferenceUtil when each request
 * is built, and responses go unparsed to the caller's listeners.
 */
package com.elnera.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.alrefen.jingcai.R;
import com.elnera.bean.WeixinInfo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * One instance holds a Context and its own RequestQueue. getInstance shares a single static
 * instance, but the constructor is public, so a caller that uses it directly gets a second,
 * independent queue.
 */
public class HttpUtil {

    /**
     * This is public and static, unlike the endpoint fields below. Those are per-instance finals,
     * concatenated onto this base when each HttpUtil is constructed. Every endpoint hangs off this
     * base except URL_JPUSH_TEST and URL_GET_SPORT_INFO, which are absolute.
     */
    public final static String URL_SERVER = "http://api.server.example/json/";
    private final String URL_JPUSH_TEST = "http://api.server.example/jpush/test.action";
    private final String URL_JPUSH = URL_SERVER + "10003.do";
    private final String URL_VERSION = URL_SERVER + "10002.do";
    private final String URL_All_GOODS = URL_SERVER + "goods/showQuickGoods.action";
    private final String URL_GOODS_DETAIL = URL_SERVER + "40002.do";
    private final String URL_SHOW_ALL_MAN = URL_SERVER + "goods/showPticipat.action";
    private final String URL_SHARE_CALLBACK = URL_SERVER + "share/shareLinkCallback.action";//分享成功之后调用该接口通知后台
    private final String URL_CHECK_PROCESS = URL_SERVER + "goods/winProcess.action";
    private final String URL_ISSUE_RECORD = URL_SERVER + "goods/showLastOwner.action";
    private final String URL_NEXT_GOODS = URL_SERVER + "goods/showNextGoods.action";
    private final String URL_GOODS_TYPE = URL_SERVER + "goods/getGoodsClasses.action";
    private final String URL_GOODS_TYPE_GOODS = URL_SERVER + "goods/showNoQuickGoodsForClass.action";
    private final String URL_GOODS_TYPE_NEXT = URL_SERVER + "goods/showQuickClassNextGoods.action";
    private final String URL_BANNAL = URL_SERVER + "20001.do";
    private final String URL_SCROLL_TEXT = URL_SERVER + "20002.do";
    private final String URL_SCROLL_TEXT_PK = URL_SERVER + "goods/getPKWinRoll.action";
    private final String URL_CHECKOUT_SEND = URL_SERVER + "shopcar/joinShopingCarAll.action"; //提交购物车记录
    private final String URL_GET_ORDER = URL_SERVER + "pay/payOrder.action";
    private final String URL_BALANCE_PAY = URL_SERVER + "pay/payAllByRest.action";  //余额支付
    private final String URL_PAY_CHECK = URL_SERVER + "pay/checkPayResult.action";  //检查支付结果

    private final String URL_VERIFYCODE = URL_SERVER+"30001.do";  //获取验证码
    private final String URL_BINDCODE = URL_SERVER+"50019.do";  //获取绑定验证码
    private final String URL_REGISTER = URL_SERVER+"30002.do";
    private final String URL_LOGIN = URL_SERVER+"30004.do";
    private final String URL_WEIXIN_LOGIN = URL_SERVER+"login/qqOrWXLogin.action";
    private final String URL_WEIXIN_LOGIN1 = URL_SERVER+"30003.do";
    private final String URL_BACK_VERIFYCODE = URL_SERVER+"30005.do"; //修改密码-获取验证码
    private final String URL_BACK_PSW = URL_SERVER+"30006.do"; //修改密码

    private final String URL_FEEDBACK = URL_SERVER+"50003.do"; //用户意见反馈
    private final String URL_SHOW_ADDRESS = URL_SERVER+"50004.do"; //查询收货地址
    private final String URL_ADD_ADDRESS = URL_SERVER+"50006.do"; //新增收货地址
    private final String URL_UPDATE_ADDRESS = URL_SERVER+"50007.do"; //修改收货地址
    private final String URL_DELETE_ADDRESS = URL_SERVER+"50008.do"; //删除收货地址
    private final String URL_CONFIRM_ADDRESS = URL_SERVER+"40006.do"; //确认收货地址, 申请发货
    private final String URL_CONFIRM_RECEIVE = URL_SERVER+"40008.do"; //确认收货
    private final String URL_NICK_NAME = URL_SERVER+"50013.do"; //修改昵称
    private final String URL_REWARD_RECORD = URL_SERVER+"40004.do";   //我的佣金和U币记录
    private final String URL_EXCHANGE_LOGIN = URL_SERVER+"40012.do";   //兑换U币进行登录验证
    private final String URL_REWARD_RECORD_DETAIL = URL_SERVER+"40007.do";   //查看佣金记录详情
    private final String URL_MYJOINED_DUOBAO = URL_SERVER+"memberDetail/memberIssue.action";   //查询会员中心参与记录

    private final String URL_SHOW_RECHARGE = URL_SERVER+"60001.do";   //展示充值信息
    private final String URL_SHOW_ROSE = URL_SERVER+"40010.do";   //我的佣金
    private final String URL_EXCHANGE_GOLD = URL_SERVER+"40009.do";   //我的佣金兑换U币
    /**
     * URL_RECHARGE below resolves to the same path, so payOrder and postRecharge hit one endpoint
     * with identically shaped encrypted JSON.
     */
    private final String URL_PAY_ORDER = URL_SERVER+"60003.do";   //生成支付单
    private final String URL_RECHARGE_DETAIL = URL_SERVER+"50015.do";   //查询充值记录
    private final String URL_RECHARGE = URL_SERVER+"60003.do";   //生成充值支付单
    private final String URL_GET_DOCUMENT = URL_SERVER+"system/sysdocument.action";   //获得免责声明
    private final String URL_SHOPCART_INFO = URL_SERVER+"shopcar/showShopingCars.action";   //展示购物车记录
    private final String URL_BALANCE = URL_SERVER+"50001.do";   //查询账户余额
    private final String URL_DISCOVER = URL_SERVER+"11002.do";   //发现
    private final String URL_ADD_SHOPCART = URL_SERVER+"shopcar/joinShopingCarFirst.action";   //加入购物车
    private final String URL_COUPON_INFO = URL_SERVER+"coupon/showCoupon.action";   //优惠券列表
    private final String URL_DEFAULT_COUPON = URL_SERVER+"coupon/defaltSelectCoupon.action";   //获取默认使用优惠券
    private final String URL_SHOW_ACTIVE = URL_SERVER+"banner/activyBannerShow.action";   //活动弹出式显示接口
    private final String URL_BIND_PHONE = URL_SERVER+"login/bindMobile.action";   //第三方登陆之后绑定手机和设置密码
    private final String URL_GET_COUPON = URL_SERVER+"coupon/sendCoupon30Recharge.action";  //卡券未充值赠送接口
    private final String URL_GET_COUPON_BUY = URL_SERVER+"coupon/selectCoupon.action";  //购买时获取可使用优惠券
    private final String URL_GET_COUPON_STATUS = URL_SERVER+"coupon/getCouponStatus.action";  //获取卡券状态
    private final String URL_UPDATE_SHOPCART_INFO = URL_SERVER+"goods/showGoodsDetailsByIds.action";   //购物车详情列表
    private final String URL_GET_GAME_INFO1 = URL_SERVER+"20004.do";   // 游戏资讯
    private final String URL_GET_GAME_INFO2 = URL_SERVER+"20005.do";   // 游戏资讯
    private final String URL_GET_GAME_INFO3 = URL_SERVER+"20006.do";   // 游戏资讯
    private final String URL_GET_REWARD_INFO = URL_SERVER+"20012.do";   // 推广指南
    private final String URL_GET_GOODS_INFO = URL_SERVER+"40001.do";   // 云商城
    private final String URL_GET_GOODS_SORT_INFO = URL_SERVER+"40003.do";   // 云商城商品分类
    private final String URL_GET_ICON_INFO = URL_SERVER+"20003.do";   // icon
    private final String URL_GET_SEARCH_INFO = URL_SERVER+"goods/searchgoods.action";   // 搜索
    private final String URL_GET_SHOW_HOT = URL_SERVER+"goods/showhot.action";   // 搜索热搜
    private final String URL_SHOW_GUESS = URL_SERVER+"goods/showguess.action";   // 展示你可能喜欢的
    private final String URL_RECEIVE_COUPON = URL_SERVER+"coupon/receiveCoupon.action";   // 分享后领取优惠券接口
    private final String URL_GET_FEEDBACK = URL_SERVER+"50002.do";   // 意见反馈
    private final String URL_IS_PAY_OPEN = URL_SERVER+"system/isRechargeOpen.action";   // 获取充值是否开启的接口
    private final String URL_TIMES_COUNT = URL_SERVER+"10001.do";   // 用于统计接口
    private final String URL_TRY_USER = URL_SERVER+"30008.do";   // 试用账号
    /**
     * URL_START_PK resolves to this same path, so joinShopingCarNew and requestStartPk post to one
     * endpoint with different field sets.
     */
    private final String URL_BUY_NOW = URL_SERVER+"shopcar/joinShopingCarforNewPay.action";   // 立即购买
    private final String URL_TEST_TIME = URL_SERVER+"system/testConnectTimes.action";   // 测试链接
    private final String URL_UPLOAD_HEADIMG = URL_SERVER+"50014.do";   // 上传头像
    private final String URL_SHOW_REWARD = URL_SERVER+"share/sharePrice.action";   // 晒单奖励
    private final String URL_RESHOW_REWARD = URL_SERVER+"share/reSharePrice.action";   // 晒单奖励
    private final String URL_GET_SHORT_URL = URL_SERVER+"80002.do";   // 短域名
    private final String URL_GET_SHARE_URL = URL_SERVER+"80001.do";   // 分享链接
    private final String URL_SHOW_REWARD_INFO = URL_SERVER+"share/showSharedPriceAll.action"; // 查询晒单列表
    private final String URL_SHOW_MYREWARD_INFO = URL_SERVER+"share/showSharedPrice.action";//查询会员的晒单奖励
    private final String URL_SHOW_MYREWARD_INFO1 = URL_SERVER+"share/showWaitSharePrice.action";//查询待领取的晒单奖励
    private final String URL_QUICK_GOODS = URL_SERVER+"goods/showGoods.action"; //显示快速商品列表
    private final String URL_QUICK_GOODS_NEXT = URL_SERVER+"goods/showNextNoQuickGoods.action"; //分页显示非快速商品列表
    private final String URL_QUICK_GOODS1 = URL_SERVER+"goods/getQuickOpening.action";
    private final String URL_MODIFY_SHARED = URL_SERVER+"share/sharedPriceForModify.action";//查询该期号是否修改过晒单奖励
    private final String URL_GET_TREND = URL_SERVER+"goods/showTrend.action";   //展示走势
    private final String URL_GET_NEWS = URL_SERVER+"msg/msgcount.action";   //消息数量
    private final String URL_GET_NEWS_INFO = URL_SERVER+"20007.do";   //查询用户消息
    private final String URL_SET_NEWS_READ = URL_SERVER+"20008.do";   //消息设为已读
    private final String URL_GET_REWARD = URL_SERVER+"40005.do";   //领取奖励
    private final String URL_SIGN = URL_SERVER+"50017.do";   //签到赠送u币
    private final String URL_GET_RECHARGE_STATUS = URL_SERVER+"60008.do";   //充值结果检测
    private final String URL_SIGNED = URL_SERVER+"50016.do";   //签到参与活动
    private final String URL_MALL_INFO = URL_SERVER+"points/goodslist.action";   // 云商城
    private final String URL_MALL_EXCHARGE = URL_SERVER+"points/exchange.action";   // 云商城兑换
    private final String URL_LUCK_NUM = URL_SERVER+"2017/number.action";
    private final String URL_LUCK_BOX = URL_SERVER+"2017/boxes.action";
    private final String URL_LUCK_BOX1 = URL_SERVER+"2017/exchange.action";
    private final String URL_CHECK_LUCK = URL_SERVER+"2017/check.action";
    private final String URL_LUCK_RECORD = URL_SERVER+"2017/issue.action";
    private final String URL_CONFIRM_LUCK = URL_SERVER+"2017/addr.action";
    private final String URL_PK_GOODS = URL_SERVER+"goods/showPKGoods.action"; // 红包PK
    private final String URL_PK_DETAIL = URL_SERVER+"goods/showPKGoodsDetails.action"; // PK详情
    private final String URL_PK_LIST = URL_SERVER+"goods/showPKGoodsDetaillist.action"; // PK榜单
    private final String URL_START_PK = URL_SERVER+"shopcar/joinShopingCarforNewPay.action"; //参加PK
    private final String URL_START_PK_NEW =URL_SERVER + "shopcar/joinShopingCarforNewPK.action";//PK界面直接购买
    private final String URL_MY_PK = URL_SERVER+"memberDetail/memberPKIssue.action"; //查询会员参与的PK列表
    private final String URL_Mission = URL_SERVER+"50020.do"; //查询任务列表
    private final String URL_GET_TASK_REWARD = URL_SERVER+"50021.do"; //获取任务奖励
    private final String URL_PK_RECORD = URL_SERVER+"goods/showPKLastOwner.action";  //查询PK奖励

    private final String URL_SHOW_GUIDE = URL_SERVER+"50011.do"; // 查看是否有邀请码
    private final String URL_SET_GUIDE = URL_SERVER+"50012.do"; // 输入邀请码

    /**
     * This address is absolute rather than built on URL_SERVER. getSportInfo, its only user, also
     * skips the device map and encryption.
     */
    private final String URL_GET_SPORT_INFO = "http://www.buyinball.com/forum/api/match/qry_hot_matchs"; // 比赛列表接口

    /**
     * Every PreferenceUtil, CommonUtil and system-service lookup uses this. For the instance
     * returned by getInstance, it is whatever Context the first caller passed, and the static
     * field keeps it referenced.
     */
    private Context mContext;

    /**
     * Volley.newRequestQueue creates and starts this queue in the constructor. Every Volley
     * request in the class goes here, image loads included.
     */
    private RequestQueue mQueue;

    /**
     * getInstance fills this on its first call. Nothing in the class ever resets it.
     */
    private static HttpUtil mHttpUtil;

    /**
     * The queue is created and started at once, so an instance owns running Volley dispatcher
     * threads even before it sends anything.
     */
    public HttpUtil(Context context) {
        this.mContext = context;
        mQueue = Volley.newRequestQueue(mContext);
    }

    /**
     * Creates the shared instance on the first call and returns it afterwards. On every later call
     * the context argument is ignored, so the instance keeps the Context it was first given.
     */
    public static HttpUtil getInstance(Context context){
        if (mHttpUtil == null){
            mHttpUtil = new HttpUtil(context);
        }
        return mHttpUtil;
    }

	//获取版本信息
    public void getVersionInfo(Response.Listener<String> listener, Response.ErrorListener errorListener){
        // Volley calls getParams on its network thread when it writes the body, not at this point,
        // so tm and the token are read at send time. The form map is the device map plus "data" =
        // RsaUtil.encrypt of the JSON {tm, token} under RsaUtil.APP_KEY. If building or encryption
        // throws, the catch falls through to return null, and Volley then sends the POST with no
        // body.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_VERSION, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tm", Long.toString(System.currentTimeMillis()));
                    jsonObject.put("token", PreferenceUtil.getInstance(mContext).getToken());
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
		// DefaultRetryPolicy(5000,0,0) means a 5-second socket timeout, zero retries and a zero
		// backoff multiplier, so a timeout goes straight to errorListener. Every StringRequest
		// here uses this policy; RequestJsonObject uses 15 seconds instead.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    // 网络连接测试
    public void testConnectTimes(Response.Listener<String> listener, Response.ErrorListener errorListener){
        // Here "data" is not encrypted JSON but sort's output over the device map: the encrypted
        // concatenation of its values in key order, with no timestamp or token. The form map is
        // what Volley posts; the URL built for the log line is only printed.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_TEST_TIME, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = getRequestMap();

                map.put("data",sort(map));

                Log.e("wq","url="+getUrlStr(URL_TEST_TIME,map));
                return map;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    // 上传极光推送registerID
    public void getJpush(final String registerid, Response.Listener<String> listener, Response.ErrorListener errorListener){
        // Same shape as getVersionInfo, with the registration id added under "jsp" inside the
        // encrypted JSON. The parameter is final because the anonymous request reads it later,
        // inside getParams.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_JPUSH, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tm", Long.toString(System.currentTimeMillis()));
                    jsonObject.put("jsp",registerid);
                    jsonObject.put("token", PreferenceUtil.getInstance(mContext).getToken());
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    //启动次数统计
    public void setTimesCount(Response.Listener<String> listener, Response.ErrorListener errorListener){
        // Only tm and token go into the encrypted JSON. The listener receives the raw response
        // string, so parsing it is up to the caller.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_TIMES_COUNT, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tm", Long.toString(System.currentTimeMillis()));
                    jsonObject.put("token", PreferenceUtil.getInstance(mContext).getToken());
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    // 获取试用账号
    public void setTryUser(Response.Listener<String> listener, Response.ErrorListener errorListener){
        // The encrypted JSON holds only tm, with no token, so the payload does not depend on any
        // stored login.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_TRY_USER, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tm", Long.toString(System.currentTimeMillis()));
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

	//显示快速商品列表
    public void getAllGoods(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        // GET style. The device map gets memId, then "data" = sort(map), computed before "data" is
        // inserted, so the encrypted string covers only the other values. The member id becomes
        // text by concatenation with "". getUrlStr turns the whole map into the query string, and
        // RequestJsonObject delivers the parsed JSON to listener.
        Map<String,String> map = getRequestMap();
        map.put("memId", ""+PreferenceUtil.getInstance(mContext).getMemberId());
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_All_GOODS,map),listener,errorListener);
    }

    //显示商品详情
    public void getGoodsDetail(final String goodsId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // The goods id travels only inside the encrypted JSON, as "id". The clear form fields are
        // just the device map.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_GOODS_DETAIL, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tm", Long.toString(System.currentTimeMillis()));
                    jsonObject.put("id", goodsId);
                    jsonObject.put("token", PreferenceUtil.getInstance(mContext).getToken());
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    //显示所有参与人员
    public void getAllJoinMan(String goodsIssueId,String pageNo,Response.Listener<JSONObject> listener,Response.ErrorListener errorListener){
        // issueId and pageNo join the map before sort, so each appears in clear in the query and
        // again inside the encrypted "data". The concatenation follows the sorted keys chl, dvd,
        // issueId, mac, pageNo, pf, pkg, vs, wifi.
        Map<String,String> map = getRequestMap();
        map.put("issueId", goodsIssueId);
        map.put("pageNo",pageNo);
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_SHOW_ALL_MAN,map),listener,errorListener);
    }

    //分享之后调用后台接口
    public void getShareCallBack(Response.Listener<JSONObject> listener,Response.ErrorListener errorListener){
        // type is always "0", and no member id or token is added, so the request carries only
        // device fields.
        Map<String,String> map = getRequestMap();
        map.put("type","0");
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_SHARE_CALLBACK,map),listener,errorListener);
    }

    //得奖历史纪录
    public void getIssueRecord(long goodsId,Response.Listener<JSONObject> listener,Response.ErrorListener errorListener){
        // goodsId is a long turned into decimal text by concatenation; for example, 42 is sent as
        // "42" and contributes "42" to sort's concatenation.
        Map<String,String> map = getRequestMap();
        map.put("goodsId", goodsId+"");
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_ISSUE_RECORD,map),listener,errorListener);
    }

    //查询PK奖励
    public void getPkRecord(long goodsId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        // The request is built exactly like getIssueRecord and differs only in endpoint; both are
        // keyed by goodsId alone.
        Map<String,String> map = getRequestMap();
        map.put("goodsId", goodsId+"");
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_PK_RECORD,map),listener,errorListener);
    }
    //分类商品列表显示
    public void getGoodsInfo(final String goodType, final String classId, Response.Listener<String> listener, Response.ErrorListener errorListener){
        // page and rows go into the clear form fields, outside the encryption, while classId rides
        // inside the encrypted JSON. rows is always "20", and the goodType argument is what fills
        // "page". A failure anywhere in the try leaves getParams returning null.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_GET_GOODS_INFO, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tm", Long.toString(System.currentTimeMillis()));
                    map.put("page",goodType);
                    map.put("rows","20");
                    jsonObject.put("classId",classId);
                    jsonObject.put("token", PreferenceUtil.getInstance(mContext).getToken());
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }
    //云商城商品分类
    public void getGoodsSortInfo(Response.Listener<String> listener, Response.ErrorListener errorListener){
        // The encrypted JSON carries only tm, with no token and no arguments.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_GET_GOODS_SORT_INFO, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tm", Long.toString(System.currentTimeMillis()));
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    // 游戏资讯（热攻略、手游推荐、新闻）
    public void getGamesInfo1(Response.Listener<String> listener, Response.ErrorListener errorListener){
        // Encrypted JSON of tm and token, posted to URL_GET_GAME_INFO1. getGamesInfo2 and
        // getGamesInfo3 build the same request for their own endpoints.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_GET_GAME_INFO1, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tm", Long.toString(System.currentTimeMillis()));
                    jsonObject.put("token", PreferenceUtil.getInstance(mContext).getToken());
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }
    //游戏资讯（热攻略、手游推荐、新闻）
    public void getGamesInfo2(Response.Listener<String> listener, Response.ErrorListener errorListener){
        // Same payload as getGamesInfo1, posted to URL_GET_GAME_INFO2. The String response is
        // handed back unparsed.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_GET_GAME_INFO2, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tm", Long.toString(System.currentTimeMillis()));
                    jsonObject.put("token", PreferenceUtil.getInstance(mContext).getToken());
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    //游戏资讯
    public void getGamesInfo3(Response.Listener<String> listener, Response.ErrorListener errorListener){
        // Same payload again, posted to URL_GET_GAME_INFO3. Only the endpoint distinguishes the
        // three methods.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_GET_GAME_INFO3, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tm", Long.toString(System.currentTimeMillis()));
                    jsonObject.put("token", PreferenceUtil.getInstance(mContext).getToken());
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    // 推广指南
    public void getRewardInfo(Response.Listener<String> listener, Response.ErrorListener errorListener){
        // Posts tm and token, encrypted, to the reward-guide endpoint. On any exception getParams
        // returns null and the body is empty.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_GET_REWARD_INFO, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tm", Long.toString(System.currentTimeMillis()));
                    jsonObject.put("token", PreferenceUtil.getInstance(mContext).getToken());
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }
    //热门比赛列表
    public void getSportInfo(final String matchType, Response.Listener<String> listener, Response.ErrorListener errorListener){
        // This call skips getRequestMap and encryption entirely. The form body is match_type from
        // the caller plus fixed values: page_index "1", page_size "3" and is_before_game "1".
        // Nothing in the try throws a checked exception, so the null return is reached only on a
        // runtime failure.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_GET_SPORT_INFO, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = new HashMap<>();
                    map.put("match_type", matchType);
                    map.put("page_index", "1");
                    map.put("page_size", "3");
                    map.put("is_before_game", "1");
                    return map;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }
    // Icon接口
    public void getIconInfo(Response.Listener<String> listener, Response.ErrorListener errorListener){
        // The encrypted JSON holds only tm, so the payload is the same for every user.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_GET_ICON_INFO, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tm", Long.toString(System.currentTimeMillis()));
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }
    // 搜索
    public void getSearchInfo(String title,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        // The raw Map type accepts the puts without generics. The title is URL-encoded as UTF-8
        // before sort and getUrlStr see it, because getUrlStr pastes values into the query
        // verbatim. A space in the title, for example, becomes "+" in both the query and the
        // encrypted concatenation. Every Java runtime must support UTF-8, so the catch is not
        // reached in practice.
        Map map = getRequestMap();
        try {
            map.put("title", URLEncoder.encode(title,"UTF-8"));
            map.put("data", sort(map));
            RequestJsonObject(getUrlStr(URL_GET_SEARCH_INFO,map),listener,errorListener);
            Log.e("wq","[SearchActivity]response="+getUrlStr(URL_GET_SEARCH_INFO,map));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    // 搜索
    public void postSearchInfo(final String title, Response.Listener<String> listener, Response.ErrorListener errorListener){
        // POST counterpart of getSearchInfo. The title stays unencoded because Volley URL-encodes
        // form fields itself when writing the body. As a result, the encrypted "data" covers the
        // raw title, not an encoded one.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_GET_SEARCH_INFO, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = getRequestMap();
                map.put("title", title);
                map.put("data", sort(map));
                Log.e("wq","url="+getUrlStr(URL_GET_SEARCH_INFO,map));
                return map;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }
    // 展示热搜
    public void getShowHot(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        // Only the seven device keys are sent; sort concatenates their values and encrypts the
        // result.
        Map map = getRequestMap();
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_GET_SHOW_HOT,map),listener,errorListener);
        Log.e("wq","[SearchActivity]response="+getUrlStr(URL_GET_SEARCH_INFO,map));
    }
    //展示你可能喜欢的
    public void getShopGoodsInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        // Device map only, like getShowHot, sent as a GET to URL_SHOW_GUESS.
        Map<String,String> map = getRequestMap();
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_SHOW_GUESS,map),listener,errorListener);
    }

    //中奖流程
    public void getCheckProcess(long goodsIssueId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        // goodsIssueId, a long, is sent as decimal text under the same key name.
        Map<String,String> map = getRequestMap();
        map.put("goodsIssueId",goodsIssueId+"");
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_CHECK_PROCESS,map),listener,errorListener);
    }
    //显示所有指定状态商品
    public void getAllGoodsByOrderStatus(String orderStatus,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        // Same endpoint as getAllGoods, adding orderStatus beside memId. Both values land in the
        // query and in sort's concatenation.
        Map<String,String> map = getRequestMap();
        map.put("memId", ""+PreferenceUtil.getInstance(mContext).getMemberId());
        map.put("orderStatus", orderStatus);
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_All_GOODS,map),listener,errorListener);
    }
    //显示所有指定状态和排序的商品
    public void getAllGoodsByOrderStatus(String orderStatus,String orderType,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        // This overload sends orderType but no memId, so no member id reaches the server from this
        // call.
        Map<String,String> map = getRequestMap();
        map.put("orderStatus", orderStatus);
        map.put("orderType", orderType);
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_All_GOODS,map),listener,errorListener);
    }
    //展示过期欲购商品列表
    public void getNextGoods(int orderStatus,int pageNo,int orderType,Response.Listener<JSONObject> listener,Response.ErrorListener errorListener){
        // orderType is added only when orderStatus is 2; for any other status the argument is
        // ignored. For example, (2, 3, 1) sends orderStatus=2, pageNo=3 and orderType=1, while (1,
        // 3, 1) sends only orderStatus=1 and pageNo=3. getQuickGoodsNext(int,int,int) builds this
        // same request.
        Map<String,String> map = getRequestMap();
        map.put("orderStatus", orderStatus+"");
        map.put("pageNo", pageNo+"");
        if(orderStatus == 2){
            map.put("orderType", orderType+"");
        }
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_QUICK_GOODS_NEXT,map),listener,errorListener);
    }

    //获取商品分类标签
    public void getGoodsType(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        // Device map only; the tag list comes back as the JSON response.
        Map<String,String> map = getRequestMap();
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_GOODS_TYPE,map),listener,errorListener);
    }

    //获取某一个标签id下的商品
    public void getGoodsTypeGoods(String classId,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        // classId is sent as given, in clear and inside sort's concatenation. The query writes it
        // unencoded, so it is expected to need no escaping.
        Map<String,String> map = getRequestMap();
        map.put("classId", classId);
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_GOODS_TYPE_GOODS,map),listener,errorListener);
    }
    //显示指定标签下的营销活动商品列表
    public void getGoodsTypeGoodsNext(String classId,int pageNo,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        // pageNo is an int converted to text by concatenation, for example 2 becomes "2".
        Map<String,String> map = getRequestMap();
        map.put("classId", classId);
        map.put("pageNo", pageNo+"");
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_GOODS_TYPE_NEXT,map),listener,errorListener);
    }
    //显示快速商品列表
    public void getQuickGoods(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        // Device map only, sent as a GET to URL_QUICK_GOODS.
        Map<String,String> map = getRequestMap();
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_QUICK_GOODS,map),listener,errorListener);
    }
    //显示下一页商品列表
    public void getQuickGoodsNext(int pageNo,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        // This one-argument overload targets URL_NEXT_GOODS. The three-argument overload targets
        // URL_QUICK_GOODS_NEXT instead.
        Map<String,String> map = getRequestMap();
        map.put("pageNo", pageNo+"");
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_NEXT_GOODS,map),listener,errorListener);
    }
    //显示红包pk商品列表
    public void getPKGoods(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        // Device map only; getPKGoodsNext uses the same endpoint with a page number.
        Map<String,String> map = getRequestMap();
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_PK_GOODS,map),listener,errorListener);
    }
    //分页显示PK商品列表
    public void getPKGoodsNext(int pageNo,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        // Same endpoint as getPKGoods. The only difference is the added pageNo field.
        Map<String,String> map = getRequestMap();
        map.put("pageNo", pageNo+"");
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_PK_GOODS,map),listener,errorListener);
    }

    //展示过期欲购商品列表
    public void getQuickGoodsNext(int orderStatus,int pageNo,int orderType,Response.Listener<JSONObject> listener,Response.ErrorListener errorListener){
        // The same request as getNextGoods, to the same URL. orderType goes out only when
        // orderStatus equals 2.
        Map<String,String> map = getRequestMap();
        map.put("orderStatus", orderStatus+"");
        map.put("pageNo", pageNo+"");
        if(orderStatus == 2){
            map.put("orderType", orderType+"");
        }
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_QUICK_GOODS_NEXT,map),listener,errorListener);
    }

    //显示已开奖列表
    public void getQuickGoods1(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        // Device map only, sent to URL_QUICK_GOODS1.
        Map<String,String> map = getRequestMap();
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_QUICK_GOODS1,map),listener,errorListener);
    }
    //	[20002.do]获得热播滚动消息
    public void getScrollText(Response.Listener<String> listener, Response.ErrorListener errorListener){
        // Encrypted JSON of tm alone, with no token, so every user gets the same payload.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SCROLL_TEXT, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tm", Long.toString(System.currentTimeMillis()));
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }
    //	获得红包PK热播滚动消息
    public void getScrollTextPk(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        // GET with only the device map and sort's "data".
        Map<String,String> map = getRequestMap();
        map.put("data",sort(map));
        RequestJsonObject(getUrlStr(URL_SCROLL_TEXT_PK,map),listener,errorListener);
    }
    //消息数量
    public void getNewsInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        // memId from PreferenceUtil is the only addition to the device map.
        Map<String,String> map = getRequestMap();
        map.put("memId", ""+PreferenceUtil.getInstance(mContext).getMemberId());
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_GET_NEWS,map),listener,errorListener);
    }
    //查询消息列表
    public void getNewsInfoList(Response.Listener<String> listener, Response.ErrorListener errorListener){
        // Posts tm and token, encrypted. The message list comes back as a raw string.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_GET_NEWS_INFO, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tm", Long.toString(System.currentTimeMillis()));
                    jsonObject.put("token", PreferenceUtil.getInstance(mContext).getToken());
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }
    //消息设为已读
    public void setNewsRead(final String msgId, Response.Listener<String> listener, Response.ErrorListener errorListener){
        // msgId is sent as "id" inside the encrypted JSON, next to tm and token.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SET_NEWS_READ, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tm", Long.toString(System.currentTimeMillis()));
                    jsonObject.put("id", msgId);
                    jsonObject.put("token", PreferenceUtil.getInstance(mContext).getToken());
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    //领取奖励
    public void getReward(final String goodsId,Response.Listener<String> listener, Response.ErrorListener errorListener){
        // goodsId is sent under the key "id" in the encrypted JSON, not "goodsId" as in the
        // GET-style calls.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_GET_REWARD, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tm", Long.toString(System.currentTimeMillis()));
                    jsonObject.put("id", goodsId);
                    jsonObject.put("token", PreferenceUtil.getInstance(mContext).getToken());
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    //生成充值单/流水
    public void getOrder(String payMoney,String payMoneyReal,String payType,String couponRecordId,Response.Listener<JSONObject> listener,Response.ErrorListener errorListener){
        // GET that creates a payment order. Each argument is put as given, so a null
        // couponRecordId becomes the text "null" in both the query and sort's concatenation. Keys
        // sort by String.compareTo, giving the order chl, couponRecordId, dvd, mac, memAccount,
        // memBerId, payMoney, payMoneyReal, payType, pf, pkg, vs, wifi, which is the order of the
        // encrypted values.
        Map<String,String> map = getRequestMap();
        map.put("memBerId", ""+PreferenceUtil.getInstance(mContext).getMemberId());
        map.put("payType", payType);
        map.put("payMoney", payMoney);
        map.put("payMoneyReal", payMoneyReal);
        map.put("couponRecordId", couponRecordId);
        Log.e("wq","[HttpUtil userName=]"+PreferenceUtil.getInstance(mContext).getUserName());
        map.put("memAccount", PreferenceUtil.getInstance(mContext).getUserName());
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_GET_ORDER,map),listener,errorListener);
    }

    //展示走势
    public void getTrendInfo(String goodsId,String pageSize,Response.Listener<JSONObject> listener,Response.ErrorListener errorListener){
        // goodsId is already a String, so the "" prefix leaves it unchanged. pageSize is passed
        // through as the caller gives it.
        Map<String,String> map = getRequestMap();
        map.put("goodsId", ""+goodsId);
        map.put("pageSize", pageSize);
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_GET_TREND,map),listener,errorListener);
    }

    //余额支付
    public void balancePay(String orderId,Response.Listener<JSONObject> listener,Response.ErrorListener errorListener){
        // Only orderId is added to the device map; the JSON response reports the outcome.
        Map<String,String> map = getRequestMap();
        map.put("orderId", orderId);
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_BALANCE_PAY, map), listener, errorListener);
    }

    //检查支付结果
    public void RequestCheckPay(String orderId,Response.Listener<JSONObject> listener,Response.ErrorListener errorListener){
        // Same payload shape as balancePay, carrying only orderId, but sent to the payment-check
        // endpoint.
        Map<String,String> map = getRequestMap();
        map.put("orderId", orderId);
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_PAY_CHECK, map), listener, errorListener);
    }

    /**
     * Adds goodsId and the stored memId, then sends a GET through RequestJsonObject with its
     * 15-second timeout.
     */
    public void RequestCheckLuck(String goodsId,Response.Listener<JSONObject> listener,Response.ErrorListener errorListener){
        Map<String,String> map = getRequestMap();
        map.put("goodsId",goodsId);
        map.put("memId",""+ PreferenceUtil.getInstance(mContext).getMemberId());
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_CHECK_LUCK, map), listener, errorListener);
    }

    //[20001.do]获得首页banner
    public void postBannal(Response.Listener<String> listener, Response.ErrorListener errorListener){
        // Posts encrypted {tm, token} to the banner endpoint. postCommonTest and postJsonTest send
        // sort-style bodies to this same URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_BANNAL, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tm", Long.toString(System.currentTimeMillis()));
                    jsonObject.put("token", PreferenceUtil.getInstance(mContext).getToken());
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

	//签到赠送u币
    public void postSign(Response.Listener<String> listener, Response.ErrorListener errorListener){
        // Encrypted {tm, token} only; which member is acted on comes from the token.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SIGN, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tm", Long.toString(System.currentTimeMillis()));
                    jsonObject.put("token", PreferenceUtil.getInstance(mContext).getToken());
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    //充值结果检测
    public void getRechargeStatus(final String orderId,Response.Listener<String> listener, Response.ErrorListener errorListener){
        // orderId, tm and token go into the encrypted JSON; tm is captured in a local first, then
        // inserted.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_GET_RECHARGE_STATUS, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    String tm = Long.toString(System.currentTimeMillis());
                    jsonObject.put("orderId",orderId);
                    jsonObject.put("tm", tm);
                    jsonObject.put("token", PreferenceUtil.getInstance(mContext).getToken());
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    //签到参与活动
    public void postSigned(Response.Listener<String> listener, Response.ErrorListener errorListener){
        // Same encrypted {tm, token} payload as postSign, sent to a different endpoint.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SIGNED, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tm", Long.toString(System.currentTimeMillis()));
                    jsonObject.put("token", PreferenceUtil.getInstance(mContext).getToken());
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    // 云商城商品列表
    public void postMallInfo(final String page, Response.Listener<String> listener, Response.ErrorListener errorListener){
        // A POST whose "data" is sort's output rather than encrypted JSON. page is therefore both
        // a clear form field and part of the encrypted concatenation, and no token is sent.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_MALL_INFO, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = getRequestMap();
                map.put("page", page);
                map.put("data", sort(map));
                return map;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    //云商城兑换
    public void postMallExcharge(final String goodsId, Response.Listener<String> listener, Response.ErrorListener errorListener){
        // goodsId and memId are both clear form fields and inputs to sort. In sorted order goodsId
        // sits between dvd and mac.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_MALL_EXCHARGE, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = getRequestMap();
                map.put("goodsId", goodsId);
                map.put("memId", ""+PreferenceUtil.getInstance(mContext).getMemberId());
                map.put("data", sort(map));
                return map;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    /**
     * Posts memId with the device map. "data" comes from sort, so the encrypted text and the clear
     * fields carry the same values.
     */
    public void postLuckNum(Response.Listener<String> listener, Response.ErrorListener errorListener){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_LUCK_NUM, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = getRequestMap();
                map.put("memId", ""+PreferenceUtil.getInstance(mContext).getMemberId());
                map.put("data", sort(map));
                return map;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    /**
     * Same body as postLuckNum, sent to URL_LUCK_BOX.
     */
    public void postLuckBox(Response.Listener<String> listener, Response.ErrorListener errorListener){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_LUCK_BOX, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = getRequestMap();
                map.put("memId", ""+PreferenceUtil.getInstance(mContext).getMemberId());
                map.put("data", sort(map));
                return map;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    //神秘宝箱兑换
    public void postLuckBox1(final String goodsId, Response.Listener<String> listener, Response.ErrorListener errorListener){
        // Adds goodsId to the memId body used by postLuckBox; this is sent to URL_LUCK_BOX1.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_LUCK_BOX1, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = getRequestMap();
                map.put("goodsId", goodsId);
                map.put("memId", ""+PreferenceUtil.getInstance(mContext).getMemberId());
                map.put("data", sort(map));
                return map;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    // 展示充值接口
    public void showRecharge(Response.Listener<String> listener, Response.ErrorListener errorListener){
        // Encrypted {tm, token}; the recharge options come back as a raw string.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SHOW_RECHARGE, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tm", Long.toString(System.currentTimeMillis()));
                    jsonObject.put("token", PreferenceUtil.getInstance(mContext).getToken());
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }
    //我的佣金
    public void showRose(Response.Listener<String> listener, Response.ErrorListener errorListener){
        // Only tm is encrypted, with no token, unlike exchangeGold which acts on the same account
        // data.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SHOW_ROSE, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tm", Long.toString(System.currentTimeMillis()));
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    //我的佣金兑换u币
    public void exchangeGold(final String rose,Response.Listener<String> listener, Response.ErrorListener errorListener){
        // rose is sent as given inside the encrypted JSON; the caller decides its format.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_EXCHANGE_GOLD, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tm", Long.toString(System.currentTimeMillis()));
                    jsonObject.put("rose", rose);
                    jsonObject.put("token", PreferenceUtil.getInstance(mContext).getToken());
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    //生成充值支付单/流水（充值）
    public void postRecharge(final String coin, Response.Listener<String> listener, Response.ErrorListener errorListener){
        // coin, tm and token are encrypted together. URL_RECHARGE equals URL_PAY_ORDER, so
        // payOrder produces the same request for the same amount.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_RECHARGE, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tm", Long.toString(System.currentTimeMillis()));
                    jsonObject.put("coin",coin);
                    jsonObject.put("token", PreferenceUtil.getInstance(mContext).getToken());
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    //查询是否有邀请码
    public void showGuide(Response.Listener<String> listener, Response.ErrorListener errorListener){
        // Encrypted {tm, token}; whether an invite code exists comes back in the string response.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SHOW_GUIDE, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tm", Long.toString(System.currentTimeMillis()));
                    jsonObject.put("token", PreferenceUtil.getInstance(mContext).getToken());
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    //输入邀请码
    public void setGuide(final String memGuideId, Response.Listener<String> listener, Response.ErrorListener errorListener){
        // The memGuideId argument is sent under the key "inviteCode" inside the encrypted JSON.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SET_GUIDE, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tm", Long.toString(System.currentTimeMillis()));
                    jsonObject.put("inviteCode", memGuideId);
                    jsonObject.put("token", PreferenceUtil.getInstance(mContext).getToken());
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    // 获取是否开启充值接口
    public void isPayOpen(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        // Device map only, as a GET; the JSON response carries the recharge switch.
        Map<String,String> map = getRequestMap();
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_IS_PAY_OPEN,map),listener,errorListener);
    }

    //活动弹出式显示接口
    public void showActiveBannel(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        // Device map only, sent to URL_SHOW_ACTIVE.
        Map<String,String> map = getRequestMap();
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_SHOW_ACTIVE,map),listener,errorListener);
    }

    // 查询晒单列表
    public void showRewardInfo(String pageNo,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        // The raw Map type allows the puts without generics. The URL is built twice, once to log
        // it and once to send it, and each getUrlStr call also logs through LogUtil.d.
        Map map = getRequestMap();
        map.put("pageNo",pageNo);
        map.put("data", sort(map));
        Log.e("Sign","Url"+getUrlStr(URL_SHOW_REWARD_INFO, map));
        RequestJsonObject(getUrlStr(URL_SHOW_REWARD_INFO, map), listener, errorListener);
    }

    // 查询会员的晒单奖励
    public void showMyRewardInfo(String pageNo , Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        // pageNo and the stored memId are added to the device map. The URL is built for the log
        // line and again for the request.
        Map map = getRequestMap();
        map.put("pageNo", pageNo);
        map.put("memId", ""+PreferenceUtil.getInstance(mContext).getMemberId());
        map.put("data", sort(map));
        Log.e("Sign","Url"+getUrlStr(URL_SHOW_MYREWARD_INFO, map));
        RequestJsonObject(getUrlStr(URL_SHOW_MYREWARD_INFO, map), listener, errorListener);
    }
    // 查询其他会员的晒单奖励
    public void showOthersRewardInfo(String memId,String pageNo , Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        // Same endpoint as showMyRewardInfo, but memId comes from the caller instead of
        // PreferenceUtil, so any member's records can be requested.
        Map map = getRequestMap();
        map.put("pageNo", pageNo);
        map.put("memId", memId);
        map.put("data", sort(map));
        Log.e("Sign","Url"+getUrlStr(URL_SHOW_MYREWARD_INFO, map));
        RequestJsonObject(getUrlStr(URL_SHOW_MYREWARD_INFO, map), listener, errorListener);
    }
    // 查询待领取的晒单奖励
    public void showMyRewardInfo1(String pageNo , Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        // Same fields as showMyRewardInfo, but sent to URL_SHOW_MYREWARD_INFO1.
        Map map = getRequestMap();
        map.put("pageNo", pageNo);
        map.put("memId", ""+PreferenceUtil.getInstance(mContext).getMemberId());
        map.put("data", sort(map));
        Log.e("Sign","Url"+getUrlStr(URL_SHOW_MYREWARD_INFO1, map));
        RequestJsonObject(getUrlStr(URL_SHOW_MYREWARD_INFO1, map), listener, errorListener);
    }
    /**
     * payMoney is read inside the anonymous request without being declared final; this compiles
     * because it is effectively final. It is sent as "coin", with tm and token, encrypted.
     */
    public void payOrder(String payMoney,Response.Listener<String> listener, Response.ErrorListener errorListener){  //生成U币充值单/流水（购买）
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_PAY_ORDER, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tm", Long.toString(System.currentTimeMillis()));
                    jsonObject.put("coin", payMoney);
                    jsonObject.put("token", PreferenceUtil.getInstance(mContext).getToken());
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    //获取验证码
    public void getVerifyCode(Response.Listener<JSONObject> listener,Response.ErrorListener errorListener,String phoneNum){
        // Only this endpoint encodes "data" twice. The encrypted JSON is Base64-encoded again over
        // its UTF-8 bytes, and the result goes out as a GET query. java.util.Base64 is available
        // on Android only from API level 26. Any failure is printed and swallowed, so neither
        // listener is called.
        try {
            Map<String, String> map = getRequestMap();
            JSONObject object = new JSONObject();
            object.put("tm", Long.toString(System.currentTimeMillis()));
            object.put("phoneNum", phoneNum);

            String encryptStr = RsaUtil.encrypt(object.toString(),RsaUtil.APP_KEY);

            map.put("data", Base64.getEncoder().encodeToString(encryptStr.getBytes("UTF-8")));
            RequestJsonObject(getUrlStr(URL_VERIFYCODE, map), listener, errorListener);
            Log.e("wq","getUrlStr="+getUrlStr(URL_VERIFYCODE, map));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取验证码
    public void getVerifyCode(final String phoneNum, Response.Listener<String> listener, Response.ErrorListener errorListener){
        // This overload, told apart by parameter order and its String listener, posts the
        // encrypted JSON {tm, phoneNum}. It has no extra Base64 step and no token.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_VERIFYCODE, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tm", Long.toString(System.currentTimeMillis()));
                    jsonObject.put("phoneNum",phoneNum);
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }
    //获取绑定短信
    public void getBindCode(final String phoneNum, Response.Listener<String> listener, Response.ErrorListener errorListener){
        // Unlike getVerifyCode, token is included along with tm and phoneNum. The request goes to
        // URL_BINDCODE.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_BINDCODE, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    String tm = Long.toString(System.currentTimeMillis());
                    jsonObject.put("token",PreferenceUtil.getInstance(mContext).getToken());
                    jsonObject.put("tm", tm);
                    jsonObject.put("phoneNum",phoneNum);
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    //修改密码-获取验证码
    public void getBackVerifyCode(final String phoneNum, Response.Listener<String> listener, Response.ErrorListener errorListener){
        // Posts encrypted {tm, phoneNum} without a token, to URL_BACK_VERIFYCODE.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_BACK_VERIFYCODE, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tm", Long.toString(System.currentTimeMillis()));
                    jsonObject.put("phoneNum",phoneNum);
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    //	[30006.do]修改密码
    public void requestPsw(final String phone,final String verifyCode,final String psw, Response.Listener<String> listener, Response.ErrorListener errorListener){
        // The password is replaced by MD5.md5(psw) before it enters the encrypted JSON, alongside
        // phoneNum and the code. No token is sent.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_BACK_PSW, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tm", Long.toString(System.currentTimeMillis()));
                    jsonObject.put("phoneNum",phone);
                    jsonObject.put("code",verifyCode);
                    jsonObject.put("password",MD5.md5(psw));
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    //[30004.do]登录
    public void requestLogin(final String phone,final String psw, Response.Listener<String> listener, Response.ErrorListener errorListener){
        // The password goes in as MD5.md5(psw), the same transform requestPsw and postRegister
        // apply, so stored and submitted values match in form.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_LOGIN, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tm", Long.toString(System.currentTimeMillis()));
                    jsonObject.put("phoneNum",phone);
                    jsonObject.put("password",MD5.md5(psw));
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    //[50001.do]查询账户余额
    public void getBalance(Response.Listener<String> listener, Response.ErrorListener errorListener){
        // Encrypted {tm, token}. The balance comes back in the string response.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_BALANCE, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tm", Long.toString(System.currentTimeMillis()));
                    jsonObject.put("token", PreferenceUtil.getInstance(mContext).getToken());
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    //[11002.do]发现
    public void getDiscover(Response.Listener<String> listener, Response.ErrorListener errorListener){
        // Only tm is encrypted, so this request does not depend on the user's token.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_DISCOVER, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tm", Long.toString(System.currentTimeMillis()));
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }
    //[50004.do]查询收获地址
    public void requestAddress(Response.Listener<String> listener,Response.ErrorListener errorListener){
        // Encrypted {tm, token}; the address list comes back as a raw string.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SHOW_ADDRESS, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tm", Long.toString(System.currentTimeMillis()));
                    jsonObject.put("token",PreferenceUtil.getInstance(mContext).getToken());
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    //删除收货地址
    public void requestDeleteAddress(final String id,Response.Listener<String> listener,Response.ErrorListener errorListener){
        // The address id, tm and token are encrypted together. The JSON key is "id".
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_DELETE_ADDRESS, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    String tm = Long.toString(System.currentTimeMillis());
                    jsonObject.put("id",id);
                    jsonObject.put("tm", tm);
                    jsonObject.put("token",PreferenceUtil.getInstance(mContext).getToken());
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    //分享后领取优惠券
    public void receiveCoupon(int goodsId,int officalIssueId,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        // Both ints become decimal text. officalIssueId is sent under the key "issueId".
        Map<String,String> map = getRequestMap();
        map.put("goodsId", goodsId+"");
        map.put("issueId", officalIssueId+"");
        map.put("memId", ""+PreferenceUtil.getInstance(mContext).getMemberId());
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_RECEIVE_COUPON,map),listener,errorListener);
    }

    //[40008.do]确认收货
    public void requestConfirmReceive(final int id,Response.Listener<String> listener,Response.ErrorListener errorListener){
        // The int id is turned into text with "" before it enters the JSON, so the server receives
        // a string "id", not a number.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_CONFIRM_RECEIVE, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    String tm = Long.toString(System.currentTimeMillis());
                    jsonObject.put("id",""+id);
                    jsonObject.put("tm", tm);
                    jsonObject.put("token",PreferenceUtil.getInstance(mContext).getToken());
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    //	[50015.do]充值记录
    public void requestRechargeDetail(final String page, Response.Listener<String> listener, Response.ErrorListener errorListener){
        // page and rows go into the clear form fields, with rows always "20". Only tm and token
        // are encrypted into "data".
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_RECHARGE_DETAIL, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tm", Long.toString(System.currentTimeMillis()));
                    map.put("page",page);
                    map.put("rows","20");
                    jsonObject.put("token", PreferenceUtil.getInstance(mContext).getToken());
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }
    //显示可用优惠券
    public void requestCoupon(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        // Adds the stored memId and sends a GET to URL_COUPON_INFO.
        Map<String,String> map = getRequestMap();
        map.put("memId", ""+PreferenceUtil.getInstance(mContext).getMemberId());
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_COUPON_INFO,map),listener,errorListener);
    }

    //游戏资讯（新闻）
    public void requestGameNewsInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        // This fixed absolute URL already contains its own query. It carries no device map and no
        // "data", and goes through RequestJsonObject as a GET with the 15-second timeout.
        String url = "http://news.17173.com/data/content/list.json?pageNo=1&pageSize=10&categoryIds=10019";
        RequestJsonObject(url,listener,errorListener);
    }

    //购买时获取可以使用优惠券
    public void getCoupon(String goodsId,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        // memId and goodsId are added; goodsId sorts before mac and memId in the concatenation.
        Map<String,String> map = getRequestMap();
        map.put("memId", ""+PreferenceUtil.getInstance(mContext).getMemberId());
        map.put("goodsId", goodsId);
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_GET_COUPON_BUY,map),listener,errorListener);
    }

    //	[40004.do]获得佣金记录
    public void requestRewardRecord(final String page,final String type, Response.Listener<String> listener, Response.ErrorListener errorListener){
        // type is encrypted with tm and token, while page and rows (always "20") travel as clear
        // form fields.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_REWARD_RECORD, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tm", Long.toString(System.currentTimeMillis()));
                    jsonObject.put("type",type);
                    map.put("page",page);
                    map.put("rows","20");

                    jsonObject.put("token", PreferenceUtil.getInstance(mContext).getToken());
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }
    //兑换U币进行登录验证
    public void requestExchangeLogin(final String cards,Response.Listener<String> listener,Response.ErrorListener errorListener){
        // cards is placed in the encrypted JSON as given, together with tm and token.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_EXCHANGE_LOGIN, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tm", Long.toString(System.currentTimeMillis()));
                    jsonObject.put("cards",cards);
                    jsonObject.put("token", PreferenceUtil.getInstance(mContext).getToken());
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    // 查询其他会员的佣金记录
    public void requestOthersReward(String pageNo,String memId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        // Hits the same URL_REWARD_RECORD as requestRewardRecord, but as a GET. pageNo and memId
        // go into the query with a sort-style "data", not the encrypted JSON the POST uses.
        Map map = getRequestMap();
        map.put("pageNo", pageNo);
        map.put("memId", memId);
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_REWARD_RECORD, map), listener, errorListener);
    }

    //查询会员参与的PK列表
    public void requestMyPkInfo(Response.Listener<JSONObject> listener,Response.ErrorListener errorListener){
        // Only the stored memId is added, sent to URL_MY_PK.
        Map<String,String> map = getRequestMap();
        map.put("memId", ""+PreferenceUtil.getInstance(mContext).getMemberId());
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_MY_PK,map),listener,errorListener);
    }
    //查询任务列表
    public void requestMissionInfo(Response.Listener<String> listener,Response.ErrorListener errorListener){
        // Encrypted {tm, token}; the task list comes back as a raw string.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_Mission, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tm", Long.toString(System.currentTimeMillis()));
                    jsonObject.put("token", PreferenceUtil.getInstance(mContext).getToken());
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }
    //获取任务奖励
    public void getTaskReward(final String taskId,Response.Listener<String> listener,Response.ErrorListener errorListener){
        // taskId goes into the encrypted JSON under the key "id".
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_GET_TASK_REWARD, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tm", Long.toString(System.currentTimeMillis()));
                    jsonObject.put("id", taskId);
                    jsonObject.put("token", PreferenceUtil.getInstance(mContext).getToken());
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    /**
     * Adds the stored memId and sends a GET to URL_LUCK_RECORD.
     */
    public void requestLuckRecord(Response.Listener<JSONObject> listener,Response.ErrorListener errorListener){
        Map<String,String> map = getRequestMap();
        map.put("memId", ""+PreferenceUtil.getInstance(mContext).getMemberId());
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_LUCK_RECORD, map), listener, errorListener);
    }

    // 查看佣金记录详情
    public void requestRewardDetail(final String issueId, Response.Listener<String> listener, Response.ErrorListener errorListener){
        // issueId is sent under the key "id" in the encrypted JSON.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_REWARD_RECORD_DETAIL, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tm", Long.toString(System.currentTimeMillis()));
                    jsonObject.put("id", issueId);
                    jsonObject.put("token", PreferenceUtil.getInstance(mContext).getToken());
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    //红包PK详情
    public void requestPkDetail(final String goodsIssueId,String goodsId,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        // goodsIssueId and goodsId are both Strings here and are sent unmodified. The URL is built
        // again for the log line afterwards.
        Map map = getRequestMap();
        map.put("goodsIssueId", goodsIssueId);
        map.put("goodsId", goodsId);
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_PK_DETAIL,map),listener,errorListener);
        Log.e("wq","[Http]URL_PK_DETAIL="+ getUrlStr(URL_PK_DETAIL,map));

    }

    //红包PK榜单
    public void requestPkList(String goodsId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        // Only goodsId is added. The URL is built a second time for the log line after the request
        // is queued.
        Map map = getRequestMap();
        map.put("goodsId", goodsId);
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_PK_LIST,map),listener,errorListener);
        Log.e("wq","[Http]URL_PK_DETAIL="+ getUrlStr(URL_PK_DETAIL,map));

    }

    //PK界面直接购买
    public void requestStartPkNew(String goodsId,String carInfo,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        // carInfo is passed through as given, so its format is set by the caller. memBerId, with a
        // capital B, sorts before memId-style keys.
        Map map = getRequestMap();
        map.put("goodsId", goodsId);
        map.put("carInfo", carInfo);
        map.put("memBerId",""+PreferenceUtil.getInstance(mContext).getMemberId());
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_START_PK_NEW,map),listener,errorListener);
        Log.e("wq","[HTTP]URL_START_PK="+ getUrlStr(URL_START_PK_NEW,map));
    }
    //参加PK
    public void requestStartPk(String goodsId,String issueId,String carInfo,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        // Adds issueId to the fields of requestStartPkNew and posts to URL_START_PK, the same path
        // joinShopingCarNew uses with joinTimes instead of carInfo.
        Map map = getRequestMap();
        map.put("goodsId", goodsId);
        map.put("issueId", issueId);
        map.put("carInfo", carInfo);
        map.put("memBerId",""+PreferenceUtil.getInstance(mContext).getMemberId());
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_START_PK,map),listener,errorListener);
        Log.e("wq","[HTTP]URL_START_PK="+ getUrlStr(URL_START_PK,map));
    }
    // 第三方登陆之后绑定手机和设置密码
    public void requestBindPhone(final String phone, final String verifyCode, final String psw, Response.Listener<String> listener, Response.ErrorListener errorListener){
        // The verifyCode argument travels under the "token" key of the encrypted JSON, and the
        // password is MD5.md5(psw) as in registration.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_BIND_PHONE, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tm", Long.toString(System.currentTimeMillis()));
                    jsonObject.put("phoneNum",phone);
                    jsonObject.put("token",verifyCode);
                    jsonObject.put("password",MD5.md5(psw));
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    //查询会员中心参与记录
    public void requestMyJoinedDuobao(String pageNum,String issueStatus,Response.Listener<JSONObject> listener,Response.ErrorListener errorListener){
        // pageNum and issueStatus are added with the stored memId. The URL is built again for the
        // log line.
        Map<String,String> map = getRequestMap();
        map.put("memId",""+PreferenceUtil.getInstance(mContext).getMemberId());
        map.put("pageNum",pageNum);
        map.put("issueStatus",issueStatus);
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_MYJOINED_DUOBAO,map),listener,errorListener);
        Log.e("wq","[URL_MYJOINED_DUOBAO]url="+getUrlStr(URL_MYJOINED_DUOBAO,map));
    }

    // 查询其他会员参与的云购记录
    public void requestOthersJoinedDuobao(String memId ,String pageNum,String issueStatus,Response.Listener<JSONObject> listener,Response.ErrorListener errorListener){
        // Same endpoint and fields as requestMyJoinedDuobao, but memId comes from the caller.
        Map<String,String> map = getRequestMap();
        map.put("memId",memId);
        map.put("pageNum",pageNum);
        map.put("issueStatus",issueStatus);
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_MYJOINED_DUOBAO,map),listener,errorListener);
        Log.e("wq","[OthersInfoActivity]getUrlStr="+getUrlStr(URL_MYJOINED_DUOBAO,map));
    }

    //卡券未充值赠送接口
    public void requestGetCoupon(Response.Listener<JSONObject> listener,Response.ErrorListener errorListener){
        // Only the stored memId is added, sent as a GET.
        Map<String,String> map = getRequestMap();
        map.put("memId", ""+PreferenceUtil.getInstance(mContext).getMemberId());
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_GET_COUPON,map),listener,errorListener);
    }

    //获取卡券分享和充值状态
    public void getCouponStatus(Response.Listener<JSONObject> listener,Response.ErrorListener errorListener){
        // Same body as requestGetCoupon, sent to URL_GET_COUPON_STATUS.
        Map<String,String> map = getRequestMap();
        map.put("memId", ""+PreferenceUtil.getInstance(mContext).getMemberId());
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_GET_COUPON_STATUS,map),listener,errorListener);
    }

    //确认收货地址, 申请发货
    public void postConfirmAddress(final int id,final String addressInfo,final String addressType,Response.Listener<String> listener,Response.ErrorListener errorListener){
        // The int id is turned into text. addressInfo and addressType go in the encrypted JSON
        // with tm and token. The log line prints the whole form map, encrypted "data" included.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_CONFIRM_ADDRESS, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    String tm = Long.toString(System.currentTimeMillis());
                    jsonObject.put("addressInfo", addressInfo);
                    jsonObject.put("id", ""+id);
                    jsonObject.put("addressType",addressType);
                    jsonObject.put("tm", tm);
                    jsonObject.put("token", PreferenceUtil.getInstance(mContext).getToken());
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    Log.e("wq","url="+map);
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    /**
     * The id argument is sent under "issueId" and addressInfo under "addrInfo". "data" comes from
     * sort over all clear fields, memId included.
     */
    public void postConfirmLuck(final String id,final String addressInfo,Response.Listener<String> listener,Response.ErrorListener errorListener){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_CONFIRM_LUCK, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = getRequestMap();
                map.put("memId",""+PreferenceUtil.getInstance(mContext).getMemberId());
                map.put("issueId",id);
                map.put("addrInfo",addressInfo);
                map.put("data", sort(map));
                Log.e("wq","url="+getUrlStr(URL_CONFIRM_ADDRESS,map));
                return map;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    //	QQ或微信登录
    public void postWeixinLogin(final WeixinInfo weixinInfo, Response.Listener<String> listener, Response.ErrorListener errorListener){
        // The form map carries the device model and OS release from android.os.Build, the output
        // of CommonUtil.getAllApplicationName, and every WeixinInfo profile field. "data" is sort
        // over all of them, so each profile value goes out in clear and inside the encrypted
        // concatenation. A null getter result becomes the text "null" in that concatenation.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_WEIXIN_LOGIN, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = getRequestMap();
                map.put("memDevice", android.os.Build.MODEL);
                map.put("memOsVersion",android.os.Build.VERSION.RELEASE);
                map.put("memAppInfo",CommonUtil.getAllApplicationName(mContext));
                map.put("openid",weixinInfo.getOpenId());
                map.put("nickname",weixinInfo.getNickName());
                map.put("sex",weixinInfo.getSex());
                map.put("province",weixinInfo.getProvince());
                map.put("city",weixinInfo.getCity());
                map.put("unionid",weixinInfo.getUnionId());
                map.put("headimgurl",weixinInfo.getHeadimgurl());
                map.put("data", sort(map));
                Log.e("wq","url="+getUrlStr(URL_WEIXIN_LOGIN,map));
                return map;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    //	[30003.do]微信登录
    public void postWeixinLogin1(final String code, Response.Listener<String> listener, Response.ErrorListener errorListener){
        // Only tm and the code argument are encrypted. No token is sent, since this call itself
        // produces a login.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_WEIXIN_LOGIN1, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tm", Long.toString(System.currentTimeMillis()));
                    jsonObject.put("code",code);
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    //	[30002.do]注册
    public void postRegister(final String phone, final String verifyCode, final String psw,final String inviteId, Response.Listener<String> listener,Response.ErrorListener errorListener){
        // inviteId goes under "inviteCode" and the password under "password" as MD5.md5(psw), next
        // to phoneNum, code and tm. No token is sent.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_REGISTER, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tm", Long.toString(System.currentTimeMillis()));
                    jsonObject.put("phoneNum",phone);
                    jsonObject.put("inviteCode",inviteId);
                    jsonObject.put("code",verifyCode);
                    jsonObject.put("password", MD5.md5(psw));
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    //	[50003.do]用户意见反馈
    public void postFeedBack(final String content, Response.Listener<String> listener,Response.ErrorListener errorListener){
        // content is sent under the key "question" inside the encrypted JSON.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_FEEDBACK, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tm", Long.toString(System.currentTimeMillis()));
                    jsonObject.put("question",content);
                    jsonObject.put("token", PreferenceUtil.getInstance(mContext).getToken());
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

        //立即购买
    public void joinShopingCarNew(String totalCount,String goodsIssueId,Response.Listener<JSONObject> listener ,Response.ErrorListener errorListener){
        // totalCount is sent as "joinTimes" and goodsIssueId as "issueId", with the stored
        // memBerId. The request goes to URL_BUY_NOW as a GET.
        Map<String,String> map =getRequestMap();
        map.put("joinTimes",totalCount);
        map.put("issueId", goodsIssueId);
        map.put("memBerId",""+PreferenceUtil.getInstance(mContext).getMemberId());
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_BUY_NOW, map), listener, errorListener);
    }

    //	[50002.do]意见反馈查询
    public void getFeedBack(Response.Listener<String> listener, Response.ErrorListener errorListener){
        // Encrypted {tm, token}; past feedback comes back in the string response.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_GET_FEEDBACK, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tm", Long.toString(System.currentTimeMillis()));
                    jsonObject.put("token", PreferenceUtil.getInstance(mContext).getToken());
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    //	[50013.do]昵称设置
    public void postChangeNick(final String nickName, Response.Listener<String> listener, Response.ErrorListener errorListener){
        // nickName is sent under the key "username" in the encrypted JSON.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_NICK_NAME, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tm", Long.toString(System.currentTimeMillis()));
                    jsonObject.put("username",nickName);

                    jsonObject.put("token", PreferenceUtil.getInstance(mContext).getToken());
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    //[50006.do]添加地址
    public void postAddAddress(final String phone,final String address,final String userName, Response.Listener<String> listener, Response.ErrorListener errorListener){
        // phone, address and userName map to memMobile, memAddress and memName inside the
        // encrypted JSON. The key names must match those in postUpdateAddress.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_ADD_ADDRESS, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    String tm = Long.toString(System.currentTimeMillis());
                    jsonObject.put("memMobile", phone);
                    jsonObject.put("memAddress", address);
                    jsonObject.put("memName",userName);
                    jsonObject.put("tm",tm);
                    jsonObject.put("token", PreferenceUtil.getInstance(mContext).getToken());
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    //	[50007.do]修改地址
    public void postUpdateAddress(final String phone,final String address,final String userName,final String addressId, Response.Listener<String> listener, Response.ErrorListener errorListener){
        // Same keys as postAddAddress plus "id" carrying addressId, which selects the address to
        // change.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_UPDATE_ADDRESS, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    String tm = Long.toString(System.currentTimeMillis());
                    jsonObject.put("memMobile", phone);
                    jsonObject.put("memAddress", address);
                    jsonObject.put("memName",userName);
                    jsonObject.put("id",addressId);
                    jsonObject.put("tm", tm);
                    jsonObject.put("token", PreferenceUtil.getInstance(mContext).getToken());
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    // 提交购物车记录
    public void postShopCartInfo(final String json, Response.Listener<String> listener, Response.ErrorListener errorListener){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_CHECKOUT_SEND, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                // Putting json under "data" first makes sort fold it into the concatenation at the
                // "data" key's sorted place, after chl and before dvd. The next line replaces it
                // with sort's encrypted result, so the raw json is never sent as its own field.
                Map<String, String> map = getRequestMap();
                map.put("data", json);
                map.put("data",sort(map));
                Log.e("wq","url="+getUrlStr(URL_CHECKOUT_SEND,map));
                return map;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    /**
     * 构建公共请求参数Map
     */
    private Map<String,String> getRequestMap(){
        // Every call builds a fresh HashMap, so callers can add keys without affecting other
        // requests. It always holds pf (fixed "1"), vs, pkg, dvd, mac, chl and wifi. vs, dvd and
        // chl come from CommonUtil at call time, so a request made later reflects current values.
        String tm = Long.toString(System.currentTimeMillis());
        String vs = CommonUtil.getVersionName(mContext);
        String pkg = mContext.getPackageName();
        String dvd = CommonUtil.getLocaldeviceId(mContext);
        String chl = CommonUtil.getChannelID(mContext);
        String mac = "";
        String ssid = "";
        // When CommonUtil reports no Wi-Fi connection this block is skipped and mac keeps its
        // initial value. getConnectionInfo may return null, which both following uses check.
        if(CommonUtil.isWifiConnected(mContext)){
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if(wifiInfo != null){
                ssid = wifiInfo.getSSID();
            }
            mac = wifiInfo != null?wifiInfo.getMacAddress():"";
        }

        Map<String,String> map = new HashMap<>();
        map.put("pf","1");
        map.put("vs",vs);
        map.put("pkg",pkg);
        map.put("dvd",dvd);
        map.put("mac",mac);
        map.put("chl",chl);
        map.put("wifi","");
        return map;
    }

    /**
     * Passing null as the body makes Volley's JsonObjectRequest use GET, so every parameter must
     * already be in url, as getUrlStr puts them. The timeout is 15 seconds, three times the
     * StringRequest one, still with zero retries. A response that is not valid JSON reaches
     * errorListener as a parse error.
     */
    private void RequestJsonObject(String url,Response.Listener<JSONObject> listener,Response.ErrorListener errorListener){
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url,null,listener,
                errorListener);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000,0,0));
        mQueue.add(jsonObjectRequest);
    }

    /**
     *显示图片
     */
    public void showImageView(final ImageView imageView, String imgUrl){
        // maxWidth and maxHeight of 0 tell Volley's ImageRequest to decode at full size. RGB_565
        // uses two bytes per pixel and drops alpha. Volley delivers both callbacks on the main
        // thread, so setting the ImageView there is permitted. On failure the view shows
        // R.drawable.default_pic.
        ImageRequest imageRequest = new ImageRequest(imgUrl, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                imageView.setImageBitmap(response);
            }
        }, 0, 0, Bitmap.Config.RGB_565,new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                imageView.setImageResource(R.drawable.default_pic);
            }
        });
        mQueue.add(imageRequest);
    }

    /**
     * Uses the same decode settings as showImageView; only the fallback drawable on error differs.
     */
    public void ShowSmallImageView(final ImageView imageView, String imgUrl){
        ImageRequest imageRequest = new ImageRequest(imgUrl, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                imageView.setImageBitmap(response);
            }
        }, 0, 0, Bitmap.Config.RGB_565,new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                imageView.setImageResource(R.drawable.slindingmenu_video);
            }
        });
        mQueue.add(imageRequest);
    }

    /**
     * 按键名排序后拼接各值并加密，加密失败时返回null
     */
    private String sort(Map<String, String> map) {

        // Copying into a TreeMap orders keys by String.compareTo, where uppercase sorts before
        // lowercase, so memBerId comes before memId. Values are joined with no separator, so
        // {b="2", a="1"} gives "12" before encryption, and a null value adds the text "null". If
        // RsaUtil.encrypt throws, the trace is printed and null is returned, which callers store
        // under "data" unchecked.
        SortedMap<String, String> sortedMap = new TreeMap<String, String>();

        String data = "";

        for(String key:map.keySet()){
            sortedMap.put(key, map.get(key));
        }

        Iterator<String> keys2 = sortedMap.keySet().iterator();
        while (keys2.hasNext()) {
            data += sortedMap.get(keys2.next());
        }
        String encrypted = null;
        try {
            encrypted = RsaUtil.encrypt(data, RsaUtil.APP_KEY);
        } catch (Exception e) {

            e.printStackTrace();
        }
        return encrypted;
    }

    /**
     * Adds "?" only if the URL has none, then writes key=value& for each entry in the map's own
     * iteration order, which is HashMap order, not sorted. The last character is then dropped, so
     * a base X with {a=1, b=2} becomes "X?a=1&b=2&" and then "X?a=1&b=2". Values are inserted
     * without URL encoding. Every caller passes a getRequestMap map, so the dropped character is
     * always the trailing "&". Each call also logs the URL through LogUtil.d.
     */
    private String getUrlStr(String urlStr, Map<String, String> map) {
        StringBuilder builder = new StringBuilder(urlStr);
        if (!urlStr.contains("?")) {
            builder.append("?");
        }
        for (String key : map.keySet()) {
            builder.append(key + "=" + map.get(key) + "&");
        }
        builder.deleteCharAt(builder.length() - 1);
        LogUtil.d(builder.toString());
        return builder.toString();
    }

    /**
     * A self-contained request to the banner endpoint whose listeners only log. Its body is the
     * device map with sort's "data", unlike postBannal, which posts encrypted JSON to the same
     * URL.
     */
    public void postCommonTest() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_BANNAL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("wq", "response -> " + response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("wq", error.getMessage(), error);
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = getRequestMap();
                map.put("data", sort(map));
                return map;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    /**
     * Folds json into "data" the same way postShopCartInfo does, but replaces the caller's
     * listeners with logging ones.
     */
    public void postStringTest(final String json) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_CHECKOUT_SEND,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("wq", "response -> " + response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("wq", error.getMessage(), error);
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = getRequestMap();
                map.put("data", json);//json字符串
                map.put("data",sort(map));
                return map;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    /**
     * Sends the device map and sort's "data" as a JSON object body instead of form fields. new
     * JSONObject(map) turns each entry into a string property. POST is named explicitly because a
     * body is supplied, and getHeaders sets Accept and Content-Type for JSON.
     */
    public void postJsonTest() {
        Map<String, String> map = getRequestMap();
        map.put("data",sort(map));
        JSONObject jsonObjectRequest = new JSONObject(map);
        JsonRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, URL_BANNAL, jsonObjectRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("wq", "response -> " + response.toString());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("wq", error.getMessage(), error);
                    }
                }) {

            @Override
            public  Map<String, String>getHeaders(){
                HashMap<String, String> stringHashMap = new HashMap<>();
                stringHashMap.put("Accept","application/json");
                stringHashMap.put("Content-Type","application/json; charset=UTF-8");
                return stringHashMap;
            }

        };

        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(jsonRequest);
    }

    // 获得免责声明
    public void getDocument(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        // docPos is always "1", so only that one document position is ever requested.
        Map<String,String> map = getRequestMap();
        map.put("docPos", "1");
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_GET_DOCUMENT,map),listener,errorListener);
}

    //展示购物车记录
    public void getShopcartInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        // Sends the stored memBerId as a GET to URL_SHOPCART_INFO.
        Map<String,String> map = getRequestMap();
        map.put("memBerId", ""+PreferenceUtil.getInstance(mContext).getMemberId());
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_SHOPCART_INFO,map),listener,errorListener);
    }

    //购物车详情列表
    public void updateShopcartInfo(String goodsIds,Response.Listener<JSONObject> listener,Response.ErrorListener errorListener){
        // goodsIds is one caller-built string, placed in the query unencoded and folded into
        // sort's concatenation.
        Map<String,String> map = getRequestMap();
        map.put("goodsIds", goodsIds);
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_UPDATE_SHOPCART_INFO,map),listener,errorListener);
    }

    //加入购物车
    public void postAddShopcart(final String issueId,final String goodsId,final String goodsTitle,final String goodsPrice, Response.Listener<String> listener, Response.ErrorListener errorListener){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_ADD_SHOPCART, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                // The Chinese comments mark issueId as the issue number and the two goods fields
                // as name and price. All fields, plus the stored memBerId, are clear form values
                // and inputs to sort.
                Map<String, String> map = getRequestMap();
                map.put("memBerId", ""+PreferenceUtil.getInstance(mContext).getMemberId());
                map.put("issueId",issueId); //  期号
                map.put("goodsId",goodsId);
                map.put("goodsTitle",goodsTitle); // 商品名称
                map.put("goodsPrice",goodsPrice); // 商品价格
                map.put("data", sort(map));
                Log.e("wq", "url=" + getUrlStr(URL_ADD_SHOPCART, map));
                return map;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }
    //	[50014.do]更改用户头像
    public void postWechatHeadImage(final String headImg,final int memId, Response.Listener<String> listener, Response.ErrorListener errorListener){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_UPLOAD_HEADIMG, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                // The int memId comes from the caller, not PreferenceUtil, and is turned into
                // text; headImg is sent as given.
                Map<String, String> map = getRequestMap();
                map.put("memId", ""+memId);
                map.put("headImg",headImg);
                map.put("data", sort(map));
                Log.e("wq","url="+ getUrlStr(URL_UPLOAD_HEADIMG, map));
                return map;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    //获取默认使用优惠券
    public void getDefaultCoupon(String payMoney,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        // payMoney is passed as given with the stored memId; in sorted order it comes after memId.
        Map<String,String> map = getRequestMap();
        map.put("payMoney", payMoney);
        map.put("memId","" + PreferenceUtil.getInstance(mContext).getMemberId());
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_DEFAULT_COUPON,map),listener,errorListener);
    }

    /**
     * 查询该期号是否修改过晒单奖励
     */
    public void sharedPriceForModify(String issue,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        // The issue argument is sent as "issueId", with the stored memId.
        Map<String,String> map = getRequestMap();
        map.put("issueId", issue);
        map.put("memId","" + PreferenceUtil.getInstance(mContext).getMemberId());
        map.put("data", sort(map));
        RequestJsonObject(getUrlStr(URL_MODIFY_SHARED, map), listener, errorListener);
    }

    /**
     *晒单奖励图片多文件上传
     */
    public void uploadShowReward(ArrayList<String> fileList, String shareTitle, String shareContent, String goodsTitle, String goodsId, String issueId, Callback.CommonCallback<String> callback) {
        // A multipart post through xUtils rather than Volley, so the retry policies above do not
        // apply. Member and share fields go first as clear body parts, then device fields gathered
        // here again, plus token, timeStamp and clt fixed at "1001".
        String url = URL_SHOW_REWARD;
        RequestParams params = new RequestParams(url);
        params.setMultipart(true);
        params.addBodyParameter("memId",""+PreferenceUtil.getInstance(mContext).getMemberId());
        params.addBodyParameter("memAccount",""+PreferenceUtil.getInstance(mContext).getUserName());
        params.addBodyParameter("memNickname",""+PreferenceUtil.getInstance(mContext).getNickName());
        params.addBodyParameter("shareTitle",shareTitle);
        params.addBodyParameter("shareContent",shareContent);
        params.addBodyParameter("goodsId",goodsId);
        params.addBodyParameter("goodsTitle",goodsTitle);
        params.addBodyParameter("issueId",issueId);

        String timeStamp = Long.toString(System.currentTimeMillis());
        String vs = CommonUtil.getVersionName(mContext);
        String pkg = mContext.getPackageName();
        String dvd = CommonUtil.getLocaldeviceId(mContext);
        String chl = CommonUtil.getChannelID(mContext);
        String mac = "";
        String wifi = "";
        if(CommonUtil.isWifiConnected(mContext)){
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if(wifiInfo != null){
                wifi = wifiInfo.getSSID();
            }
            mac = wifiInfo != null?wifiInfo.getMacAddress():"";
        }

        params.addBodyParameter("pf", "1");

        params.addBodyParameter("token",PreferenceUtil.getInstance(mContext).getToken());
        params.addBodyParameter("timeStamp",timeStamp);
        params.addBodyParameter("clt", "1001");
        params.addBodyParameter("vs",vs);
        params.addBodyParameter("pkg",pkg);
        params.addBodyParameter("dvd",dvd);
        params.addBodyParameter("mac",mac);
        params.addBodyParameter("chl",chl);
        params.addBodyParameter("wifi","");

        ArrayList<File> pics = new ArrayList<>();
        // Only paths that exist on disk are attached. Each is named "shareImg" plus its 1-based
        // position in fileList, so gaps keep their numbers: with three paths and the second
        // missing, parts shareImg1 and shareImg3 are sent.
        for (int i = 0; i < fileList.size(); i++) {
            File mFile = new File(fileList.get(i));

            File[] files = new File[fileList.size()];
            if (mFile.exists()){
                Log.e("wq","mfile="+mFile.getAbsolutePath());
                pics.add(mFile);
                files[i] = mFile;
                params.addBodyParameter("shareImg"+(i+1), mFile, null);
            }
        }

        // "data" is sort over a fresh getRequestMap plus the same timeStamp, member and share
        // fields as the clear parts, so the encrypted concatenation mirrors them. clt is not in
        // this map and so is left out of the concatenation.
        Map map = getRequestMap();
        map.put("timeStamp",timeStamp);
        map.put("memId",""+PreferenceUtil.getInstance(mContext).getMemberId());
        map.put("token",PreferenceUtil.getInstance(mContext).getToken());
        map.put("memAccount",""+PreferenceUtil.getInstance(mContext).getUserName());
        map.put("memNickname",""+PreferenceUtil.getInstance(mContext).getNickName());
        map.put("shareTitle",shareTitle);
        map.put("shareContent",shareContent);
        map.put("goodsId",goodsId);
        map.put("goodsTitle",goodsTitle);
        map.put("issueId",issueId);
        String sortString = sort(map);
        params.addBodyParameter("data", sortString);
        Log.e("wq","sortString="+sortString);

        // postFile hands the request to xUtils; the result or error reaches the caller only
        // through callback.
        postFile(params, callback);
    }


    /**
     * 修改晒单奖励，图片多文件上传
     */
    public void updateShowReward(ArrayList<String> fileList, String shareTitle,String shareId,String shareImages, String shareContent, String goodsTitle, String goodsId, String issueId, Callback.CommonCallback<String> callback) {
        // Built the same way as uploadShowReward, with shareId and shareImages added both as clear
        // parts and in the sorted map. The request goes to URL_RESHOW_REWARD.
        String url = URL_RESHOW_REWARD;
        RequestParams params = new RequestParams(url);
        params.setMultipart(true);
        params.addBodyParameter("memId",""+PreferenceUtil.getInstance(mContext).getMemberId());
        params.addBodyParameter("memAccount",""+PreferenceUtil.getInstance(mContext).getUserName());
        params.addBodyParameter("memNickname",""+PreferenceUtil.getInstance(mContext).getNickName());
        params.addBodyParameter("shareTitle",shareTitle);
        params.addBodyParameter("shareId",shareId);
        params.addBodyParameter("shareImages",shareImages);
        params.addBodyParameter("shareContent",shareContent);
        params.addBodyParameter("goodsId",goodsId);
        params.addBodyParameter("goodsTitle",goodsTitle);
        params.addBodyParameter("issueId",issueId);

        String timeStamp = Long.toString(System.currentTimeMillis());
        String vs = CommonUtil.getVersionName(mContext);
        String pkg = mContext.getPackageName();
        String dvd = CommonUtil.getLocaldeviceId(mContext);
        String chl = CommonUtil.getChannelID(mContext);
        String mac = "";
        String wifi = "";
        if(CommonUtil.isWifiConnected(mContext)){
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if(wifiInfo != null){
                wifi = wifiInfo.getSSID();
            }
            mac = wifiInfo != null?wifiInfo.getMacAddress():"";
        }

        params.addBodyParameter("pf", "1");
        params.addBodyParameter("timeStamp",timeStamp);
        params.addBodyParameter("token",PreferenceUtil.getInstance(mContext).getToken());
        params.addBodyParameter("clt", "1001");
        params.addBodyParameter("vs",vs);
        params.addBodyParameter("pkg",pkg);
        params.addBodyParameter("dvd",dvd);
        params.addBodyParameter("mac",mac);
        params.addBodyParameter("chl",chl);
        params.addBodyParameter("wifi","");

        ArrayList<File> pics = new ArrayList<>();
        // The numbering rule matches uploadShowReward: missing files are skipped, and each present
        // file keeps its 1-based index in the part name.
        for (int i = 0; i < fileList.size(); i++) {
            File mFile = new File(fileList.get(i));

            File[] files = new File[fileList.size()];
            if (mFile.exists()){
                Log.e("wq","mfile="+mFile.getAbsolutePath());
                pics.add(mFile);
                files[i] = mFile;
                params.addBodyParameter("shareImg"+(i+1), mFile, null);
            }
        }

        Map map = getRequestMap();
        map.put("timeStamp",timeStamp);
        map.put("memId",""+PreferenceUtil.getInstance(mContext).getMemberId());
        map.put("token",PreferenceUtil.getInstance(mContext).getToken());
        map.put("memAccount",""+PreferenceUtil.getInstance(mContext).getUserName());
        map.put("memNickname",""+PreferenceUtil.getInstance(mContext).getNickName());
        map.put("shareTitle",shareTitle);
        map.put("shareId",shareId);
        map.put("shareImages",shareImages);
        map.put("shareContent",shareContent);
        map.put("goodsId",goodsId);
        map.put("goodsTitle",goodsTitle);
        map.put("issueId",issueId);
        // sort runs here over timeStamp, token and all share fields, so shareId and shareImages
        // land among the encrypted values by key order.
        params.addBodyParameter("data", sort(map));

        postFile(params, callback);
    }

    /**
     * 上传头像
     */
    public void uploadHeadimg(String fileList, Callback.CommonCallback<String> callback) {
        // The single path in fileList is attached as part "headimg" without an existence check.
        // Here "data" is encrypted JSON {tm, token}, the POST style, not sort output. Every
        // exception, including from encryption, is printed and swallowed before postFile runs, and
        // the callback then never fires.
        try {
            String url = URL_UPLOAD_HEADIMG;
            RequestParams params = new RequestParams(url);
            params.setMultipart(true);
            String timeStamp = Long.toString(System.currentTimeMillis());
            String vs = CommonUtil.getVersionName(mContext);
            String pkg = mContext.getPackageName();
            String dvd = CommonUtil.getLocaldeviceId(mContext);
            String chl = CommonUtil.getChannelID(mContext);
            String mac = "";
            String wifi = "";
            if (CommonUtil.isWifiConnected(mContext)) {
                WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    wifi = wifiInfo.getSSID();
                }
                mac = wifiInfo != null ? wifiInfo.getMacAddress() : "";
            }
            params.addBodyParameter("pf", "1");
            params.addBodyParameter("vs", vs);
            params.addBodyParameter("pkg", pkg);
            params.addBodyParameter("dvd", dvd);
            params.addBodyParameter("mac", mac);
            params.addBodyParameter("chl", chl);
            params.addBodyParameter("wifi", "");
            File mface = new File(fileList);
            Log.e("wq", "mfile=" + mface.getAbsolutePath());

            params.addBodyParameter("headimg", mface, null);

            Map map = getRequestMap();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tm", timeStamp);
            jsonObject.put("token", PreferenceUtil.getInstance(mContext).getToken());
            params.addBodyParameter("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
            postFile(params, callback);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     *多文件上传
     */
    public static void postFile(RequestParams params,Callback.CommonCallback<String> callback){
        // Static, so no instance is needed. x.http() is xUtils' shared HTTP manager, and
        // CommonCallback<String> receives the response body as a String.
        x.http().post(params, callback);
    }

    /**
     * 获取短域名
     */
    public void getShortUrl(final String longUrl,Response.Listener<String> listener,Response.ErrorListener errorListener){
        // longUrl is sent as "url" inside the encrypted JSON with tm and token; the shortened link
        // comes back in the string response.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_GET_SHORT_URL, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tm", Long.toString(System.currentTimeMillis()));
                    jsonObject.put("url", longUrl);
                    jsonObject.put("token", PreferenceUtil.getInstance(mContext).getToken());
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }

    /**
     * 获取分享链接
     */
    public void getShareUrl(final String type,final String id,Response.Listener<String> listener,Response.ErrorListener errorListener){
        // type and id go into the encrypted JSON as given, next to tm and token; the server's
        // reply is handed to listener unparsed.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_GET_SHARE_URL, listener,
                errorListener){
            @Override
            protected Map<String, String> getParams() {
                try {
                    Map<String, String> map = HttpUtil.this.getRequestMap();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tm", Long.toString(System.currentTimeMillis()));
                    jsonObject.put("type", type);
                    jsonObject.put("id", id);
                    jsonObject.put("token", PreferenceUtil.getInstance(mContext).getToken());
                    map.put("data", RsaUtil.encrypt(jsonObject.toString(), RsaUtil.APP_KEY));
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,0));
        mQueue.add(stringRequest);
    }
}
