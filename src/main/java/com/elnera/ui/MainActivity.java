/*
 * Runs the app's main tabbed screen: four fragment pages sit in a pager that only code can switch,
 * either through a radio group of three tab buttons or by a direct jump to the fourth page. Launch
 * intents steer the screen: a view intent carrying data counts as a finished recharge, an int
 * "tab" extra picks a page or a login or recharge action, and otherwise a push JSON extra picks a
 * delayed popup. mHandler is the hub that other components reach through getHandler to switch
 * pages, reload fragments or start the fly-to-cart animation. initView, which builds the pager,
 * must run before setMyIntent.
 */
package com.elnera.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrefen.jingcai.R;
import com.umeng.socialize.UMShareAPI;
import com.elnera.MyApplication;
import com.elnera.adapter.MainFragmentAdapter;
import com.elnera.adapter.RechargePriceAdapter;
import com.elnera.fragment.DuobaoFragment;
import com.elnera.fragment.MyFragment;
import com.elnera.fragment.RewardFragment;
import com.elnera.fragment.ShoppingCartFragment;
import com.elnera.util.DialogUtil;
import com.elnera.util.HttpUtil;
import com.elnera.util.LogUtil;
import com.elnera.util.MyDialog;
import com.elnera.util.PreferenceUtil;
import com.elnera.util.UpdateManager;
import com.elnera.widget.CustomViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The public statics classId, exchangeId, exchangeContent, mDrawable and mStartLocation are read
 * here but not written in this class. Whoever posts the matching message or opens the matching
 * popup must set them first. Being static, each value stays until it is overwritten, even across
 * activity instances.
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {
    private final String TAG = "--MainActivity--";
    public static final int UPDATA_SHOPCART = 0x01;
    public static final int SHOW_SHOPPINGCART_MESSAGE = 0x02;
    public static final int LOGIN_SUCCESS = 0x03;
    public static final int START_SHOPCART_ANIMATION = 0x04;
    private static final int CLEAN_ANIMATION = 0x05;
    private static final int SHOW_POPWINDOW = 0x06;
    private static final int CLOSE_DIALOG = 0x07;        //关闭加载动画
    private static final int SHOW_SEND_GOODS = 0x08;
    private static final int SHOW_BROADCASE = 0x09;
    private static final int SHOW_NO_NETWORK = 0x0a;
    /**
     * Each message code handled here must stay distinct, because a single switch on msg.what picks
     * the action. The handler is created during field initialisation on the main thread, so every
     * case runs there. That lets fragments and network callbacks post here to touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Rebuilds the pager adapter over the same fragment array and lands on page 2.
                // setMyIntent posts this for tab extras 11 and 13.
                case LOGIN_SUCCESS:
                    setViewPagerAdapter(2);
                    break;

                // Reads the static mDrawable and mStartLocation when the message is handled, not
                // when it is posted. The poster must set both before sending
                // START_SHOPCART_ANIMATION, and a second post before handling overwrites the first
                // pair.
                case START_SHOPCART_ANIMATION:
                    doAnim(mDrawable, mStartLocation);
                    break;

                // Posted by setAnim's listener once the last running flight ends. It empties the
                // overlay and clears isClean, so the next doAnim call skips its own clearing. The
                // empty catch keeps a failed removal from ending this message's handling.
                case CLEAN_ANIMATION:
                    try {
                        animation_viewGroup.removeAllViews();
                    } catch (Exception e) {
                    }
                    isClean = false;
                    break;

                case SHOW_POPWINDOW:
                    showRewardPop();
                    break;

                case CLOSE_DIALOG:
                    closeLoadingDialog();
                    getPref().getUserName().equals("");
                    break;

                // Push type 2: mSendContent, stored by getExtraString one second earlier, is the
                // dialog text. The single button opens CouponActivity.
                case SHOW_SEND_GOODS:
                    DialogUtil.showNoTitleSingleBtnDialog(MainActivity.this, mSendContent, getResources().getString(R.string.main_mall), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent(MainActivity.this, CouponActivity.class);
                            startActivity(intent);
                        }
                    });
                    break;

                case SHOW_BROADCASE:
                    showBroascastPop();
                    break;

                // Tells page 0 to show its no-network state. The cast holds because
                // mFragmentArray[0] is a DuobaoFragment.
                case SHOW_NO_NETWORK:
                    ((DuobaoFragment)mFragmentArray[0]).setNoNetWork(0);
                    break;

                // setTabPager(3) clears the tab buttons and jumps straight to the cart page. An
                // exception is printed rather than thrown.
                case SHOW_SHOPINGCART:
                    try {
                        setTabPager(3);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case EXIT:
                    isExit = false;
                    break;

                case SHOW_EXCHANGEWINDOW:
                    showExchangeWindow();
                    break;

                case SHOW_GET_COUPON:
                    showGetCouponPop();
                    break;

                // Posted by refresh(), so page 0 reloads from the handler instead of inside the
                // caller.
                case REFRESH_DATA:
                    ((DuobaoFragment)mFragmentArray[0]).refreshData();
                    break;

                case SHOW_NOTICE:
                    showRegisterRewardPop();
                    break;

                case SHOW_RECHARGE:
                    initRecharge();
                    break;

                // Push type 5 opens the reward record screen with goodsType "1", the same extra
                // that showRewardPop sends.
                case RECHARGE_SUCCESS:
                    Intent intent = new Intent(MainActivity.this, RewardRecordActivity.class);
                    intent.putExtra("goodsType", "1");
                    startActivity(intent);
                    break;

                // Has page 2 reload its data. The index-2 cast matches the fixed array order.
                case UPDATA_ME:
                    ((MyFragment)mFragmentArray[2]).reloadData();
                    break;

                case CLOSE_DIALOG1:
                    closeLoadingDialog();
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Order is fixed: 0 is DuobaoFragment, 1 RewardFragment, 2 MyFragment, 3 the cart (no tab button). Page positions, tab
     * indexes and every cast on mFragmentArray depend on it.
     */
    private Fragment[] mFragmentArray = {new DuobaoFragment(),new RewardFragment(), new MyFragment(), new ShoppingCartFragment()};
    private boolean isExit = false;
    private static final int EXIT = 0x0d;
    private CustomViewPager mViewPager;
    /**
     * Sent as the goodsType extra when the message popup or the exchange-success popup opens the
     * reward record screen.
     */
    public static String classId = "";
    private RadioGroup mRadiogroup;
    private RadioButton main_tab_duobao,main_tab_find,main_tab_me;
    private boolean isNeedAnimation = false;
    public static boolean isLogin;
    String code="";
    public static final int UPDATA_ME = 0x15;
    private static final int SHOW_SHOPINGCART = 0x0c;
    private RadioButton mRBtnShopCart;
    private ImageView iv_point;
    private static final int SHOW_GET_COUPON = 0x1a;
    private static final int RECHARGE_SUCCESS = 0x24;
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Caches the display size in pixels. onCreate calls it right after initView, and setAnim and
     * showExchangeSuccess read mScreenWidth, so both depend on it having run.
     */
    public void getPX() {
        DisplayMetrics dm2 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm2);
        mScreenWidth = dm2.widthPixels;
        mScreenHeight = dm2.heightPixels;
    }

    /**
     * 是否在最前端
     */
    public static boolean isForeground = false;
    /**
     * Type 1 push content split on commas. showRewardPop shows element 0 as the issue and element
     * 1 as the name, so the content needs at least two parts; for example, "15,Watch" gives issue
     * "15" and name "Watch".
     */
    private String[] mJpushContent;
    /**
     * Text and title of the latest push of type 2, 3 or 4. They are kept in fields because the
     * popup that shows them runs one second later from the handler, and a newer push overwrites
     * them before that if it arrives first.
     */
    private String mSendContent;
    private String mSendTitle;
    private static final int TEST = 0x64;
    public static final int CLOSE_DIALOG1 = 0x0f;
    public static final int REFRESH_DATA = 0x1b;
    public static final int SHOW_SLIDING_MENU = 0x00;
    /**
     * Read by showExchangeWindow: exchangeId goes with the reward request and exchangeContent is
     * the popup text. Both must be set before SHOW_EXCHANGEWINDOW is posted.
     */
    public static String exchangeId = "";
    public static String exchangeContent = "";
    private boolean isClean;
    /**
     * Set from the sign-in response and read by showSignResult. "1" always offers the reward
     * window after signing; any other value offers it only on the first day of the month. The
     * field starts as "0" and, being static, keeps its last value across instances.
     */
    private static String isNew = "0";
    public static final int SHOW_EXCHANGEWINDOW = 0x19;
    public static String TiroGuide = "-1";
    public static boolean isRefresh;
    public static final int SHOW_NOTICE = 0x1c;
    public static final int SHOW_RECHARGE = 0x1d;
    public static int wechatBuy = 2;
    public static int wechatBuy1 = 3;
    public static int wechatPayway = -1;
    public static int wechatRecharge = 0;
    public static int wechatRecharge1 = 1;
    /**
     * Image and start point for the fly-to-cart animation. The location is {x, y} in pixels and
     * becomes the flying view's left and top margins in the overlay.
     */
    public static Drawable mDrawable;
    public static int[] mStartLocation;
    /**
     * Coin amounts from the recharge list, as strings in server order. showRechargeWindow lists
     * them, and a chosen entry goes on to showRechargeConfirmWindow.
     */
    private ArrayList<String> mRechargeInfo;
    /**
     * Order matters here: initView builds the tabs and pager that setMyIntent switches, and getPX
     * fills in the screen size before any animation or exchange popup needs it. initData only
     * starts the version check; its answer arrives later on a callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e(TAG,"onCreate");
        LogUtil.e("wq", "[MainActivity]onCreate");
        setContentView(R.layout.activity_main);
        initView();
        initData();
        getPX();
        setMyIntent();
        Intent data = getIntent();

        // A view intent with data is treated as a return from an outside recharge page: page 0
        // reloads and a success toast appears.
        if (Intent.ACTION_VIEW.equals(data.getAction())) {
            if (data.getData() != null){
                ((DuobaoFragment)mFragmentArray[0]).relotaData();
                Toast.makeText(this, "充值成功！", Toast.LENGTH_SHORT).show();
                Log.e("wq", "充值成功");
            }
        }
    }

    /**
     * setIntent must come before setMyIntent, which reads getIntent(). Without it, the activity
     * would keep routing the intent it was first started with.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        setMyIntent();
    }

    /**
     * Routes the current intent. A view intent counts as a recharge return. Otherwise the int
     * "tab" extra, which is -1 when absent, selects a page or an action: values 0 to 3 map to
     * pages, and larger values start login, invite, recharge or reload flows. With no tab extra,
     * the push extras are read instead.
     */
    private void setMyIntent(){
        Intent intent = getIntent();
        Log.e("wq","getClass="+intent.getClass().toString());
        if (Intent.ACTION_VIEW.equals(intent.getAction()))
        {
            Log.e("wq","recharge_success");
            if (intent.getData() != null){
                ((DuobaoFragment)mFragmentArray[0]).relotaData();
                Toast.makeText(this,getResources().getString(R.string.main_recharge_success),Toast.LENGTH_SHORT).show();
            }
        } else {
            int tab = intent.getIntExtra("tab",-1);
            Log.e("wq","tab="+tab);
            if (tab!=-1){
                switch (tab){
                    case 0:
                        setTabPager(0);
                        break;

                    case 1:
                        setTabPager(1);
                        break;

                    case 3:
                        setTabPager(3);
                        break;

                    // Tab 5 is the return from the outside login: the "code" extra goes to page
                    // 2's loginWx, and with an empty or missing code the activity finishes.
                    case 5:            //微信登录
                        setTabPager(2);
                        code = getIntent().getStringExtra("code");
                        Log.e("wq","code="+code);
                        if(!TextUtils.isEmpty(code)){
                            ((MyFragment)mFragmentArray[2]).loginWx(code);
                        }else{
                            finish();
                        }
                        break;

                    // Tabs 6 and 7 report a cancelled or failed login: they show page 2, drop the
                    // loading dialog and toast the reason.
                    case 6:
                        setTabPager(2);
                        closeLoadingDialog();
                        Toast.makeText(this,getResources().getString(R.string.main_cancel_login),Toast.LENGTH_SHORT).show();
                        break;

                    case 7:
                        setTabPager(2);
                        closeLoadingDialog();
                        Toast.makeText(this,getResources().getString(R.string.main_wechat_failed),Toast.LENGTH_SHORT).show();
                        break;

                    // Tab 10 rebuilds the adapter and opens page 0. Tabs 11 and 13 do the same
                    // through LOGIN_SUCCESS but land on page 2.
                    case 10:
                        setViewPagerAdapter(0);
                        break;

                    case 11:
                        mHandler.sendEmptyMessage(LOGIN_SUCCESS);
                        break;

                    case 13:
                        mHandler.sendEmptyMessage(LOGIN_SUCCESS);
                        break;

                    case 14:
                        setTabPager(2);
                        new MyDialog(this).showInviteResult();
                        break;

                    case 20:                              //游戏界面充值
                        initRecharge();
                        break;

                    // Tab 21 sets isLogin, hands the url, title and gameId extras to page 2's
                    // initLogin, then shows page 2 with a log-in-first toast. Tab 22 gives the
                    // same toast and page without passing any extras.
                    case 21:                               //我的页面登录
                        isLogin = true;
                        String url = getIntent().getStringExtra("url");
                        String title = getIntent().getStringExtra("title");
                        String gameId = getIntent().getStringExtra("gameId");    //游戏页面ID
                        ((MyFragment)mFragmentArray[2]).initLogin(url, title, gameId);
                        Toast.makeText(this, getResources().getString(R.string.please_login_first), Toast.LENGTH_SHORT).show();
                        setTabPager(2);
                        break;

                    case 22:
                        Toast.makeText(this, getResources().getString(R.string.please_login_first), Toast.LENGTH_SHORT).show();
                        setTabPager(2);
                        break;

                    default:
                        // setTabPager acts only on 0 to 4, so any other value leaves the
                        // current tab as it is.
                        setTabPager(tab);
                        break;
                }
            }else {
                // With no tab extra, the intent falls back to the push-notification extra.
                getBundleData();
            }
        }
    }

    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            getExtraString(extra);
        }
    }

    /**
     * Parses the push extra JSON and queues the popup matching its "type": 1 reward, 2 goods-sent
     * dialog, 3 broadcast, 4 coupon, 5 reward records. Other types queue nothing. Each popup is
     * posted one second later and reads content and title from the fields set here. Any exception,
     * including unparsable data, is caught and returns false; getBundleData does not read the
     * return value.
     */
    private boolean getExtraString(String data) {
        Log.e("wq","[MyReceiver]data="+data);
        String content = "";
        String title = "";
        String type = "";
        try {
            JSONObject obj = new JSONObject(data);
            content = obj.optString("content");
            title = obj.optString("title");
            type = obj.optString("type");
            // Type 1 with empty content queues nothing, because showRewardPop needs the
            // comma-separated parts.
            if (type.equals("1")) {
                if (!TextUtils.isEmpty(content)) {
                    mJpushContent = content.split(",");
                    mSendContent = content;
                    Log.e("wq","[MainActivity]content="+content);
                    mHandler.sendEmptyMessageDelayed(SHOW_POPWINDOW, 1000);
                }
            } else if (type.equals("2")){
                mSendContent = content;
                mSendTitle = title;
                mHandler.sendEmptyMessageDelayed(SHOW_SEND_GOODS, 1000);
            } else if (type.equals("3")){
                mSendContent = content;
                mSendTitle = title;
                mHandler.sendEmptyMessageDelayed(SHOW_BROADCASE, 1000);
            }  else if (type.equals("4")){
                mSendContent = content;
                mSendTitle = title;
                mHandler.sendEmptyMessageDelayed(SHOW_GET_COUPON, 1000);
            }  else if (type.equals("5")){
                mHandler.sendEmptyMessageDelayed(RECHARGE_SUCCESS, 1000);
            }
            Log.e("wq","[MyReceiver]content="+content);
        } catch (Exception e) {
            return false;
        }
        return true;
    }
    private void initTest(){
        HttpUtil.getInstance(this).postJsonTest();
    }
    private void initData(){
        checkVersion();
    }
    /**
     * Asks the server for version info. On status 0, notify "1" offers an optional update and "2"
     * a forced one. Any other value except "0" also offers an optional update, because
     * isMustUpdate starts false. A non-zero status, a bad body or a network error shows nothing.
     */
    private void checkVersion(){
        HttpUtil.getInstance(this).getVersionInfo(new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("wq","[MainActivity]versionresponse="+s);
                try{
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("status")==0){
                        JSONObject jsonObject1=jsonObject.getJSONObject("data");
                        String notify=jsonObject1.getString("notify");
                        if(!notify.equals("0")){
                            String downloadUrl = jsonObject1.getString("downloadUrl");
                            String remark = jsonObject1.getString("remark");
                            Boolean isMustUpdate = false;
                            if(notify.equals("1")){
                                isMustUpdate = false;
                            }else if(notify.equals("2")){
                                isMustUpdate = true;
                            }
                            new UpdateManager(MainActivity.this,remark,downloadUrl,isMustUpdate).showNoticeDialog();
                        }
                    }
                }catch (Exception e){
                    Log.e("wq","[MainActivity]versionresponse="+e.getMessage());
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });

    }

    /**
     * Binds the tab views, adds the animation overlay and wires tab clicks to the pager. It then
     * applies the audit switch, the daily sign-in check and the pending recharge check.
     * initViewPager runs near the end, but the tab listener reads mViewPager only when a tab is
     * checked, which happens after the pager is set.
     */
    private void initView(){
        iv_point = (ImageView) findViewById(R.id.iv_point);
        mRadiogroup = (RadioGroup) findViewById(R.id.rg_main);
        main_tab_duobao = (RadioButton) findViewById(R.id.main_tab_duobao);
        main_tab_find = (RadioButton) findViewById(R.id.main_tab_find);
        main_tab_me = (RadioButton) findViewById(R.id.main_tab_me);
        // The cart has no tab button; the fly-to-cart flight ends on the middle tab, at the
        // screen centre where setAnim aims it.
        mRBtnShopCart = main_tab_find;
         /** 创建动画层 */
        animation_viewGroup = createAnimLayout();
        // Tab buttons drive the pager, and onPageSelected drives the buttons back. Calling
        // setCurrentItem on the page already shown does not fire onPageSelected again, so the two
        // listeners do not loop.
        mRadiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.main_tab_duobao:
                        // isNeedAnimation applies to one switch only and is then reset. Smooth
                        // scrolling happens only if it was set just before a tab is checked.
                        mViewPager.setCurrentItem(0, isNeedAnimation);
                        isNeedAnimation=false;
                        break;

                    case R.id.main_tab_find:
                        mViewPager.setCurrentItem(1, isNeedAnimation);
                        isNeedAnimation=false;
                        break;

                    case R.id.main_tab_me:
                        mViewPager.setCurrentItem(2, isNeedAnimation);
                        isNeedAnimation=false;
                        break;

                }
            }
        });
        // Audit mode ("0") keeps only the first tab visible, relabelled as the menu, and skips the
        // sign-in check in the else branch. The pager and the recharge-order check below still
        // run.
        if(PreferenceUtil.getInstance(this).getAuditing().equals("0")){
            main_tab_duobao.setText(getResources().getString(R.string.main_menu));
            main_tab_find.setVisibility(View.GONE);
            main_tab_me.setVisibility(View.GONE);
        }else{
            // The daily sign-in is offered only when getTryuser() is "0". The day is compared as a
            // yyyyMMdd string, so the request goes out at most once per calendar day on the stored
            // preference.
            if("0".equals(PreferenceUtil.getInstance(this).getTryuser())){
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                Date curDate =  new Date(System.currentTimeMillis());
                Log.e("wq","curDate="+sdf.format(curDate));
                Log.e("wq","getCurrentday="+PreferenceUtil.getInstance(this).getCurrentday());
                String cday = sdf.format(curDate);
                if(!cday.equals(PreferenceUtil.getInstance(this).getCurrentday())){
                    // The day is stored before the request is sent, so a failed or unanswered
                    // request is not retried until the date string changes.
                    PreferenceUtil.getInstance(this).setCurrentday(cday);
                    HttpUtil.getInstance(this).postSign(new Response.Listener<String>() {
                        @Override
                        public void onResponse(String result) {
                            Log.e("wq","result="+result);
                            try{
                                JSONObject jsonObject = new JSONObject(result);
                                if (jsonObject.getInt("status") == 0){
                                    JSONObject dataObject = jsonObject.getJSONObject("data");
                                    // max is the sign-in progress that showSignWindow turns into
                                    // highlighted days. A non-zero status shows the server message
                                    // instead.
                                    int max = dataObject.getInt("max");
                                    showSignWindow(max);
                                }else{
                                    showMessageWindow(jsonObject.getString("message"),false);
                                }
                            }catch (JSONException e){
                                e.printStackTrace();
                                Log.e("wq","JSONException="+e.getMessage());
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Log.e("wq","error="+volleyError.getMessage());
                        }
                    });
                }
            }
        }

        initViewPager();
        // An order id saved by recharge() before leaving for payment. It is cleared before the
        // query, so each order's status is checked only once, whatever the outcome.
        String orderid = PreferenceUtil.getInstance(this).getOrderid();
        if (!TextUtils.isEmpty(orderid)){
            PreferenceUtil.getInstance(this).setOrderid("");
            HttpUtil.getInstance(this).getRechargeStatus(orderid, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    Log.e("wq","getRechargeStatus="+s);
                    try{
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.getInt("status") == 0){
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            int orderStatus = dataObject.optInt("orderStatus");
                            int charMoney = dataObject.optInt("charMoney");
                            // charMoney is shown as coins and charMoney / 100 as the charm gain,
                            // using integer division: 600 gives 6, 650 also gives 6, and 50 gives
                            // 0.
                            int charValue = charMoney / 100;
                            // Only orderStatus 2 shows the success popup. A missing field reads as
                            // 0 through optInt and shows nothing.
                            if (orderStatus == 2){
                                showRechargeSuccessWindow(charMoney,charValue);
                            }
                        }else{
                            showMessageWindow(jsonObject.getString("message"),false);
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                        Log.e("wq","JSONException="+e.getMessage());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Log.e("wq","error="+volleyError.getMessage());
                }
            });
        }
    }



    /**
     * Builds the pager over the fixed fragment array, keeps every page loaded, and keeps the pages
     * and tab buttons in step.
     */
    private void initViewPager() {
        mViewPager = (CustomViewPager) findViewById(R.id.viewpager_main);
        // The limit equals the page count, so all four pages stay loaded off-screen and switching
        // tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(mFragmentArray.length);
        mViewPager.setScanScroll(false);
        mViewPager.setAnimationCacheEnabled(true);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Log.e("wq","[MainActivity]onPageSelected");
                // Selecting page 0 or 1 checks its tab and, outside audit mode, reloads that page
                // and sets iv_point from getFinish(). Page 2 always does both. Page 3 has no case,
                // so the cart is not reloaded or marked here.
                switch (position) {
                    case 0:

                        main_tab_duobao.setChecked(true);
                        if(!PreferenceUtil.getInstance(MainActivity.this).getAuditing().equals("0")){
                            ((DuobaoFragment)mFragmentArray[0]).relotaData();
                            if(PreferenceUtil.getInstance(MainActivity.this).getFinish().equals("1")){
                                iv_point.setVisibility(View.VISIBLE);
                            }else{
                                iv_point.setVisibility(View.GONE);
                            }
                        }
                        break;

                    case 1:

                        main_tab_find.setChecked(true);
                        if(!PreferenceUtil.getInstance(MainActivity.this).getAuditing().equals("0")){
                            ((RewardFragment)mFragmentArray[1]).reloadData();
                            if(PreferenceUtil.getInstance(MainActivity.this).getFinish().equals("1")){
                                iv_point.setVisibility(View.VISIBLE);
                            }else{
                                iv_point.setVisibility(View.GONE);
                            }
                        }
                        break;

                    case 2:
                        main_tab_me.setChecked(true);
                        if(PreferenceUtil.getInstance(MainActivity.this).getFinish().equals("1")){
                            iv_point.setVisibility(View.VISIBLE);
                        }else{
                            iv_point.setVisibility(View.GONE);
                        }
                        ((MyFragment)mFragmentArray[2]).reloadData();
                        break;

                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                Log.e("wq","arg0="+arg0+"  arg1="+arg1+"  arg2="+arg2);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });


        mViewPager.setAdapter(new MainFragmentAdapter(this.getSupportFragmentManager(), mFragmentArray));
    }

    /**
     * Sets a fresh adapter over the same fragments and then selects index. setCurrentItem must
     * follow setAdapter, because setting an adapter resets the pager to page 0.
     */
    private void setViewPagerAdapter(int index) {
        mViewPager.setAdapter(new MainFragmentAdapter(this.getSupportFragmentManager(), mFragmentArray));
        mViewPager.setCurrentItem(index);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }

    }


    /**
     * Back returns to the first tab from any other page, including the cart page, whose radio
     * group has no checked button (id -1). Only on the first tab does back open the exit popup.
     */
    @Override
    public void onBackPressed() {
        if (mRadiogroup.getCheckedRadioButtonId() != R.id.main_tab_duobao) {
            mRadiogroup.check(R.id.main_tab_duobao);
        } else {
            showExitPop();
            LogUtil.e(TAG,"onBackPressed");
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.e(TAG,"onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.e(TAG,"onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e(TAG,"onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e(TAG,"onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.e(TAG,"onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e(TAG,"onDestroy");
    }

    /**
     * Checking a radio button drives the pager through the listener set in initView; 3 shows the
     * cart page and 4 is the "me" tab of older callers. Other values change nothing.
     */
    public void setTabPager(int tab){
        switch (tab){
            case 0:
                mRadiogroup.check(R.id.main_tab_duobao);
                break;

            case 1:
                mRadiogroup.check(R.id.main_tab_find);
                break;

            case 2:
            case 4:
                mRadiogroup.check(R.id.main_tab_me);
                break;

            case 3:
                mRadiogroup.clearCheck();
                mViewPager.setCurrentItem(3);
                break;

        }
    }

    /**
     * Gives callers this activity's handler so they can post the public message codes to it.
     */
    public Handler getHandler(){
        return mHandler;
    }

    /**
     * 注册弹窗
     */
    private void showRegisterDialog(){
        // Register prompt whose button opens RegisterActivity with index 0; showRegisterRewardPop
        // sends index 1 instead.
        DialogUtil.showSingleBtnDialog(this, "应用宝独家优惠", "注册即送一元钱，可选择商品参与夺宝", "立即注册", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(MainActivity.this,RegisterActivity.class);
                intent.putExtra("index", 0);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is also forwarded to UMShareAPI, so share or login flows that the library
        // started from this activity can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fetches the recharge price list and, on status 0, opens the price popup. A non-zero status
     * toasts the server message, and a parse or network failure toasts a generic network error. It
     * runs for tab 20 and for SHOW_RECHARGE.
     */
    private void initRecharge(){
        HttpUtil.getInstance(this).showRecharge(new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("Xue","[RechargeActivity]response="+s);
                try{
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("status")==0){

                        JSONObject dataJson = jsonObject.optJSONObject("data");
                        JSONArray array = dataJson.getJSONArray("rechargeList");
                        mRechargeInfo = new ArrayList<String>();
                        // Each entry's "coin" is kept as a string. A missing "data" or "coin"
                        // throws and ends in the network-error toast.
                        for (int i=0;i<array.length();i++){
                            JSONObject json = (JSONObject)array.get(i);
                            String coin = json.getString("coin");
                            mRechargeInfo.add(coin);
                        }
                        showRechargeWindow(mRechargeInfo);

                    }else{
                        Toast.makeText(MainActivity.this,jsonObject.getString("message"),Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    Toast.makeText(MainActivity.this,getResources().getString(R.string.main_network_error),Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("wq","error="+volleyError.getMessage());
                Toast.makeText(MainActivity.this,getResources().getString(R.string.main_network_error),Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Creates a recharge order for the chosen value and sends the user to pay. Target "1" opens
     * the url in an outside app through a view intent; any other target opens it in WebActivity,
     * titled as recharge. Failures toast the same way as in initRecharge.
     */
    private void recharge(String value){
        HttpUtil.getInstance(this).postRecharge(value, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("Xue","[RechargeActivity]response="+s);
                try{
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("status")==0){
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        String target = dataObject.optString("target");
                        String url = dataObject.optString("url");
                        String orderId = dataObject.optString("orderId");    //购买金币的订单ID
                        // The order id is saved before the user leaves, so the next initView can
                        // ask getRechargeStatus about it and show the result.
                        PreferenceUtil.getInstance(MainActivity.this).setOrderid(orderId);
                        if (target.equals("1")){
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent(MainActivity.this, WebActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("title",getResources().getString(R.string.main_recharge));
                            startActivity(intent);
                        }
                    }else{
                        Toast.makeText(MainActivity.this,jsonObject.getString("message"),Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    Toast.makeText(MainActivity.this,getResources().getString(R.string.main_network_error),Toast.LENGTH_LONG).show();
                    Log.e("Xue","[Exception]e="+e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("wq","error="+volleyError.getMessage());
                Toast.makeText(MainActivity.this,getResources().getString(R.string.main_network_error),Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shows the price list over a dimmed window, with the getBlance3 balance and the getRose
     * count. Picking a price closes this popup and opens the confirm popup for that value. The
     * detail link opens RechargeDetailActivity.
     */
    private void showRechargeWindow(final ArrayList<String> mRechargeInfo){
        // The screen is dimmed first, and the dismiss listener below restores alpha 1, so each
        // dismiss path undims it.
        setActivityDark(0.3f);
        Rect rect = new Rect();
        getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(rect);
        View popupContent = LayoutInflater.from(this).inflate(R.layout.popwindow_recharge, null);
        final PopupWindow popWnd = new PopupWindow(popupContent,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        popWnd.setFocusable(true);
        popWnd.setOutsideTouchable(true);
        TextView tv_detail = (TextView) popupContent.findViewById(R.id.tv_detail);
        TextView tv_balance = (TextView) popupContent.findViewById(R.id.tv_balance);
        TextView tv_dimond = (TextView) popupContent.findViewById(R.id.tv_diamond) ;
        ImageView iv_close = (ImageView) popupContent.findViewById(R.id.iv_close);
        ListView lvRecharge = (ListView)popupContent.findViewById(R.id.lv);
        tv_dimond.setText(PreferenceUtil.getInstance(this).getRose());
        RechargePriceAdapter adapter = new RechargePriceAdapter(MainActivity.this,mRechargeInfo);
        adapter.setOnAddAddressListener(new RechargePriceAdapter.onAddAddressListener() {
            @Override
            public void select(String str) {
                popWnd.dismiss();
                showRechargeConfirmWindow(str);
            }
        });
        lvRecharge.setAdapter(adapter);
        tv_balance.setText(PreferenceUtil.getInstance(this).getBlance3());
        tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWnd.dismiss();
                Intent intent = new Intent(MainActivity.this, RechargeDetailActivity.class);
                startActivity(intent);
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
            }
        });

        popWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setActivityDark(1);
            }
        });
        popWnd.showAtLocation(LayoutInflater.from(this).inflate(
                R.layout.activity_main, null),
                Gravity.CENTER, 0, 0);

    }


    /**
     * 充值确认弹窗
     */
    private void showRechargeConfirmWindow(final String value){
        // Confirm step for one price: it shows the cost in yuan and the coins granted, gates
        // payment on the agreement checkbox, and dims the window until it is dismissed.
        setActivityDark(0.3f);
        Rect rect = new Rect();
        getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(rect);
        View popupContent = LayoutInflater.from(this).inflate(R.layout.popwindow_recharge_confirm, null);
        final PopupWindow popWnd = new PopupWindow(popupContent,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popWnd.setFocusable(true);
        popWnd.setOutsideTouchable(true);
        CheckBox cb_recharge = (CheckBox)popupContent.findViewById(R.id.cb_recharge);
        final TextView tv_gold = (TextView) popupContent.findViewById(R.id.tv_gold);
        final TextView tv_send_gold = (TextView) popupContent.findViewById(R.id.tv_send_gold) ;
        TextView tv_agreement = (TextView) popupContent.findViewById(R.id.tv_agreement);
        ImageView iv_close = (ImageView) popupContent.findViewById(R.id.iv_close);
        ImageView iv_close1 = (ImageView) popupContent.findViewById(R.id.iv_close1);
        final Button btn_recharge = (Button) popupContent.findViewById(R.id.btn_recharge);
        LinearLayout ll_info = (LinearLayout) popupContent.findViewById(R.id.ll_info);
        final LinearLayout ll_info1 = (LinearLayout) popupContent.findViewById(R.id.ll_info1);
        // The pay button is clickable only while the agreement box is checked. Its starting state
        // comes from the layout, because this listener fires only on a change.
        cb_recharge.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    btn_recharge.setClickable(true);
                    btn_recharge.setBackgroundResource(R.drawable.button_red1);
                }else{
                    btn_recharge.setClickable(false);
                    btn_recharge.setBackgroundResource(R.drawable.button_charm_grey);
                }
            }
        });

        // value is a coin string from the price list and is also read as cents: "600" gives 6 yuan
        // on the pay button while the bonus line shows 600 coins, and "650" also gives 6. A
        // non-numeric value throws NumberFormatException here, before the popup opens.
        int yuan=Integer.parseInt(value)/100;
        btn_recharge.setText("立即支付"+yuan+"元");
        tv_send_gold.setText("赠送"+value+"金币");
        tv_gold.setText(yuan+"");
        ll_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_info1.setVisibility(View.VISIBLE);
            }
        });
        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, WebActivity.class);
                intent.putExtra("url", "http://api.example/public/protocol.do");
                intent.putExtra("title","用户协议");
                startActivity(intent);
            }
        });
        btn_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
                // This popup always closes first. A user whose getTryuser() is not "0" gets only a
                // log-in-first alert; with "0", the order is created through recharge(value).
                if(!"0".equals(PreferenceUtil.getInstance(MainActivity.this).getTryuser())){
                    AlertDialog.Builder builder=new AlertDialog.Builder(MainActivity.this).setTitle("请登录后再充值");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() // 为对话框设置按钮 //设置确定按钮并添加监听
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    }).show();
                }else{
                    recharge(value);
                }

            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
            }
        });

        popWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setActivityDark(1);
            }
        });
        popWnd.showAtLocation(LayoutInflater.from(this).inflate(
                R.layout.activity_main, null),
                Gravity.CENTER, 0, 0);
    }

    /**
     * One-button message popup that reuses the sign-success layout. With bool true, its confirm
     * button also opens the reward record screen for classId.
     */
    private void showMessageWindow(String message,final boolean bool){
        setActivityDark(0.3f);
        Rect rect = new Rect();
        getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(rect);
        View popupContent = LayoutInflater.from(this).inflate(R.layout.popwindow_sign_success, null);
        final PopupWindow popWnd = new PopupWindow(popupContent,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popWnd.setFocusable(true);
        popWnd.setOutsideTouchable(true);

        TextView tv_confirm = (TextView) popupContent.findViewById(R.id.tv_confirm);
        TextView tv_title = (TextView) popupContent.findViewById(R.id.tv_title);
        tv_title.setText(message);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
                if (bool){
                    Intent intent = new Intent(MainActivity.this,RewardRecordActivity.class);
                    intent.putExtra("goodsType",classId);
                    startActivity(intent);
                }
            }
        });
        popWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setActivityDark(1);
            }
        });
        popWnd.showAtLocation(LayoutInflater.from(this).inflate(
                R.layout.activity_main, null),
                Gravity.CENTER, 0, 0);
    }

    /**
     * 签到结果
     */
    private void showSignResult(String message,final boolean bool){
        // Same layout as showMessageWindow, but confirming may chain into showGetRewardWindow.
        // That happens always when isNew is "1", and otherwise only when today's day of the month
        // is 1.
        setActivityDark(0.3f);
        Rect rect = new Rect();
        getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(rect);
        View popupContent = LayoutInflater.from(this).inflate(R.layout.popwindow_sign_success, null);
        final PopupWindow popWnd = new PopupWindow(popupContent,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popWnd.setFocusable(true);
        popWnd.setOutsideTouchable(true);

        TextView tv_confirm = (TextView) popupContent.findViewById(R.id.tv_confirm);
        TextView tv_title = (TextView) popupContent.findViewById(R.id.tv_title);
        tv_title.setText(message);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
                Calendar calendar = Calendar.getInstance();
                int date = calendar.get(Calendar.DATE);
                Log.e("Xue","weekDay="+date);
                if (isNew.equals("1")){
                    showGetRewardWindow();
                }else{
                    if (date ==1){
                        showGetRewardWindow();
                    }
                }
            }
        });
        popWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setActivityDark(1);
            }
        });
        popWnd.showAtLocation(LayoutInflater.from(this).inflate(
                R.layout.activity_main, null),
                Gravity.CENTER, 0, 0);
    }

    /**
     * Exchange result popup. Cancel only closes it, while confirm with bool true opens the reward
     * record screen for classId.
     */
    private void showExchangeSuccess(String message,final boolean bool){
        setActivityDark(0.3f);
        Rect rect = new Rect();
        getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(rect);
        View popupContent = LayoutInflater.from(this).inflate(R.layout.popwindow_exchange_success, null);
        // The popup is 80% of the cached screen width, truncated to whole pixels: a 1080-pixel
        // screen gives 864.
        int mScreenWidth1=(int)(mScreenWidth*0.8);
        final PopupWindow popWnd = new PopupWindow(popupContent,
                mScreenWidth1, LinearLayout.LayoutParams.WRAP_CONTENT);
        popWnd.setFocusable(true);
        popWnd.setOutsideTouchable(true);

        TextView tv_confirm = (TextView) popupContent.findViewById(R.id.tv_confirm);
        TextView tv_content = (TextView) popupContent.findViewById(R.id.tv_content);
        TextView tvCancel = (TextView) popupContent.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
                if (bool){
                    Intent intent = new Intent(MainActivity.this,RewardRecordActivity.class);
                    intent.putExtra("goodsType",classId);
                    startActivity(intent);
                }
            }
        });
        popWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setActivityDark(1);
            }
        });
        popWnd.showAtLocation(LayoutInflater.from(this).inflate(
                R.layout.activity_main, null),
                Gravity.CENTER, 0, 0);
    }
    /**
     * Reward popup whose image opens GuideActivity. Dimming is applied right after it is shown and
     * undone on dismiss.
     */
    private void showGetRewardWindow(){
        View popupContent = LayoutInflater.from(this).inflate(R.layout.popwindow_get_reward, null);
        final PopupWindow popWnd = new PopupWindow(popupContent,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popWnd.setOutsideTouchable(true);
        popWnd.setFocusable(true);
        popWnd.setBackgroundDrawable(new BitmapDrawable());
        ImageView iv_get_reward = (ImageView) popupContent.findViewById(R.id.iv_get_reward);
        iv_get_reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
                Intent intent = new Intent(MainActivity.this,GuideActivity.class);
                startActivity(intent);
            }
        });
        popWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setActivityDark(1);
            }
        });
        popWnd.showAtLocation(LayoutInflater.from(this).inflate(
                R.layout.activity_main, null), Gravity.CENTER, 0, 0);
        setActivityDark(0.3f);
    }

    /**
     * Asks the user to confirm the exchange described by exchangeContent; confirming shows the
     * loading dialog and requests the reward for exchangeId. Any response closes this popup and
     * the loading dialog. Status 0 then opens showExchangeSuccess, and other statuses show the
     * server message. A network error only closes the loading dialog and leaves this popup open.
     */
    private void showExchangeWindow(){
        View popupContent = LayoutInflater.from(this).inflate(R.layout.popwindow_exchange, null);
        final PopupWindow popWnd = new PopupWindow(popupContent,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popWnd.setOutsideTouchable(true);
        popWnd.setFocusable(true);
        popWnd.setOutsideTouchable(true);
        Button btn_get_goods = (Button) popupContent.findViewById(R.id.btn_get_goods);
        TextView tv_content = (TextView) popupContent.findViewById(R.id.tv_content);
        TextView tv_cancel = (TextView) popupContent.findViewById(R.id.tv_cancel);

        TextView tv_confirm = (TextView) popupContent.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog();
                HttpUtil.getInstance(MainActivity.this).getReward(exchangeId,new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e("wq","[RewardFragment]response="+s);
                        popWnd.dismiss();
                        try{
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.getInt("status")==0){
                                showExchangeSuccess(getResources().getString(R.string.main_exchange_success),true);
                            }else{
                                showMessageWindow(jsonObject.getString("message"),false);
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                        closeLoadingDialog();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("wq1","6error="+volleyError.getMessage());
                        closeLoadingDialog();
                    }
                });
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
            }
        });
        tv_content.setText(exchangeContent);
        popWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setActivityDark(1);
            }
        });
        popWnd.showAtLocation(LayoutInflater.from(this).inflate(
                R.layout.activity_main, null), Gravity.CENTER, 0, 0);
        setActivityDark(0.3f);
    }

    /**
     * Type 1 push popup: it shows the issue and name parsed in getExtraString and links to the
     * reward records with goodsType "1".
     */
    private void showRewardPop(){
        View popupContent = LayoutInflater.from(this).inflate(R.layout.dialog_reward, null);
        final PopupWindow popWnd = new PopupWindow(popupContent,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popWnd.setOutsideTouchable(true);
        popWnd.setFocusable(true);
        popWnd.setOutsideTouchable(true);
        ImageView iv_close = (ImageView) popupContent.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
            }
        });
        Button btn_get_goods = (Button) popupContent.findViewById(R.id.btn_get_goods);
        btn_get_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
                Intent intent = new Intent(MainActivity.this,RewardRecordActivity.class);
                intent.putExtra("goodsType", "1");
                startActivity(intent);
            }
        });
        TextView tv_issue = (TextView)popupContent.findViewById(R.id.tv_issue);
        TextView tv_name = (TextView)popupContent.findViewById(R.id.tv_name);
        // mJpushContent must already hold two entries; getExtraString fills it just before
        // SHOW_POPWINDOW is queued.
        tv_issue.setText(mJpushContent[0]);
        tv_name.setText(mJpushContent[1]);
        popWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setActivityDark(1);
            }
        });
        popWnd.showAtLocation(LayoutInflater.from(this).inflate(
                R.layout.activity_main, null), Gravity.CENTER, 0, 0);
        setActivityDark(0.3f);
    }
    /**
     * Type 3 push popup: full width, showing the stored title and content with a close button.
     */
    private void showBroascastPop(){
        View popupContent = LayoutInflater.from(this).inflate(R.layout.pop_show_broadcase, null);
        final PopupWindow popWnd = new PopupWindow(popupContent,ViewGroup.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.WRAP_CONTENT);
        popWnd.setOutsideTouchable(true);
        popWnd.setFocusable(true);
        popWnd.setOutsideTouchable(true);
        TextView tv_title = (TextView)popupContent.findViewById(R.id.tv_title);
        tv_title.setText(mSendTitle);
        TextView btn_close = (TextView) popupContent.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
            }
        });
        TextView tv_content = (TextView)popupContent.findViewById(R.id.tv_content);
        tv_content.setText(mSendContent);
        popWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setActivityDark(1);
            }
        });
        popWnd.showAtLocation(LayoutInflater.from(this).inflate(
                R.layout.activity_main, null), Gravity.CENTER, 0, 0);
        setActivityDark(0.3f);
    }
    /**
     * Three-image walkthrough in which each tap shows the next image, and the last tap closes the
     * popup and records setIsShowNotice(1). It fills the screen and, unlike the other popups,
     * neither dims the window nor sets a dismiss listener.
     */
    private void showNoticePop(){
        View popupContent = LayoutInflater.from(this).inflate(R.layout.pop_show_notice, null);
        final PopupWindow popWnd = new PopupWindow(popupContent,ViewGroup.LayoutParams.MATCH_PARENT ,ViewGroup.LayoutParams.MATCH_PARENT);
        popWnd.setOutsideTouchable(true);
        popWnd.setFocusable(true);
        popWnd.setOutsideTouchable(true);
        final ImageView iv_notice1 = (ImageView) popupContent.findViewById(R.id.iv_notice1);
        final ImageView iv_notice2 = (ImageView) popupContent.findViewById(R.id.iv_notice2);
        final ImageView iv_notice3 = (ImageView) popupContent.findViewById(R.id.iv_notice3);
        iv_notice1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_notice1.setVisibility(View.GONE);
                iv_notice2.setVisibility(View.VISIBLE);
                iv_notice3.setVisibility(View.GONE);
            }
        });
        iv_notice2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_notice1.setVisibility(View.GONE);
                iv_notice2.setVisibility(View.GONE);
                iv_notice3.setVisibility(View.VISIBLE);
            }
        });
        iv_notice3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
                PreferenceUtil.getInstance(MainActivity.this).setIsShowNotice(1);
            }
        });
        popWnd.showAtLocation(LayoutInflater.from(this).inflate(
                R.layout.activity_main, null), Gravity.CENTER, 0, 0);
    }
    /**
     * Register reward popup for SHOW_NOTICE. Its register image opens RegisterActivity with index
     * 1.
     */
    private void showRegisterRewardPop(){
        View popupContent = LayoutInflater.from(this).inflate(R.layout.pop_register_reward, null);
        final PopupWindow popWnd = new PopupWindow(popupContent,ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.MATCH_PARENT);
        popWnd.setOutsideTouchable(true);
        popWnd.setFocusable(true);
        popWnd.setOutsideTouchable(true);
        ImageView iv_close = (ImageView) popupContent.findViewById(R.id.iv_close);
        ImageView iv_regiter = (ImageView)popupContent.findViewById(R.id.iv_register);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
            }
        });
        iv_regiter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
                Intent intent = new Intent(MainActivity.this,RegisterActivity.class);
                intent.putExtra("index", 1);
                startActivity(intent);
            }
        });
        popWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setActivityDark(1);
            }
        });
        popWnd.showAtLocation(LayoutInflater.from(this).inflate(
                R.layout.activity_main, null), Gravity.CENTER, 0, 0);
        setActivityDark(0.3f);
    }
    /**
     * Type 4 push popup: it uses the broadcast layout with its button relabelled, and the button
     * closes the popup and opens CouponActivity.
     */
    private void showGetCouponPop(){
        View popupContent = LayoutInflater.from(this).inflate(R.layout.pop_show_broadcase, null);
        final PopupWindow popWnd = new PopupWindow(popupContent,ViewGroup.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.WRAP_CONTENT);
        popWnd.setOutsideTouchable(true);
        popWnd.setFocusable(true);
        popWnd.setOutsideTouchable(true);

        TextView tv_title = (TextView)popupContent.findViewById(R.id.tv_title);
        tv_title.setText(mSendTitle);
        TextView btn_close = (TextView) popupContent.findViewById(R.id.btn_close);
        btn_close.setText(getResources().getString(R.string.my_check));
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
                Intent its = new Intent(MainActivity.this,CouponActivity.class);
                startActivity(its);
            }
        });
        TextView tv_content = (TextView)popupContent.findViewById(R.id.tv_content);
        tv_content.setText(mSendContent);
        popWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setActivityDark(1);
            }
        });
        popWnd.showAtLocation(LayoutInflater.from(this).inflate(
                R.layout.activity_main, null), Gravity.CENTER, 0, 0);
        setActivityDark(0.3f);
    }
    /**
     * Sets the alpha of the whole activity window: popups pass 0.3 when shown and 1 on dismiss.
     */
    private void setActivityDark(float bool){
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.alpha = bool;
        this.getWindow().setAttributes(params);
    }

    /**
     * Starts one fly-to-cart flight. When isClean is false, the flight is added next to any that
     * are still running. When it is true, the overlay is emptied before the new flight is added.
     */
    private void doAnim(Drawable drawable, int[] start_location) {
        if (!isClean) {
            setAnim(drawable, start_location);
        } else {
            try {
                animation_viewGroup.removeAllViews();
                isClean = false;
                setAnim(drawable, start_location);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                isClean = true;
            }
        }
    }
    /**
     * Transparent full-screen layer holding the flying images. It is created once in initView and
     * emptied by CLEAN_ANIMATION and onLowMemory.
     */
    private FrameLayout animation_viewGroup;
    /**
     * 创建动画层
     */
    private FrameLayout createAnimLayout() {
        // Added to the decor view as its last child, so it draws above the activity content and
        // the tab bar.
        ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
        FrameLayout animLayout = new FrameLayout(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * Adds view to the overlay as a 90 dp square whose top-left corner sits at location, with
     * 5-pixel padding. vg has to be a FrameLayout, because FrameLayout params are applied.
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view,
                                     int[] location) {
        int x = location[0];
        int y = location[1];
        vg.addView(view);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                dip2px(this,90),dip2px(this,90));
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setPadding(5, 5, 5, 5);
        view.setLayoutParams(lp);
        return view;
    }
    /**
     * Converts dp to whole pixels, rounding to the nearest: 90 dp at density 2.0 is 180.5, cut to
     * 180, and at 1.5 it is 135.5, cut to 135.
     */
    private int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * All three parts of a flight last 1000 ms and run together.
     */
    private final int AnimationDuration=1000;
    /**
     * Number of flights still running. The overlay is emptied only when it falls back to 0, so a
     * new flight is not cut short when an earlier one ends.
     */
    private int number=0;
    /**
     * Flies a copy of drawable from start_location toward the tab bar: it shrinks from 1.5x to
     * nothing, turns half a circle and moves, all at once. It stays at its end state until the
     * overlay is cleared.
     */
    private void setAnim(Drawable drawable, int[] start_location) {
        // The scale pivots at 10% of the view's width and height, near its top-left corner.
        final ScaleAnimation scaleAnimation=new ScaleAnimation(1.5f,0.0f,1.5f,0.0f, Animation.RELATIVE_TO_SELF,0.1f,Animation.RELATIVE_TO_SELF,0.1f);
        scaleAnimation.setDuration(AnimationDuration);
        scaleAnimation.setFillAfter(true);
        final ImageView iview = new ImageView(this);
        iview.setImageDrawable(drawable);
        final View view = addViewToAnimLayout(animation_viewGroup, iview,
                start_location);
        view.setAlpha(0.6f);
        int[] location1 = new int[2];
        // The end point comes from mRBtnShopCart's window position. The measure call below
        // supplies the width used in the vertical offset.
        mRBtnShopCart.getLocationInWindow(location1);
        int xRight = mRBtnShopCart.getRight();
        int yBottom = mRadiogroup.getBottom();
        Log.e("wq","[MainActivity]xRight="+xRight+": yBottom="+yBottom);
        int xTop = location1[0];
        int yTop = location1[1];
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        mRBtnShopCart.measure(w, h);
        int height = mRBtnShopCart.getMeasuredHeight();
        int width = mRBtnShopCart.getMeasuredWidth();
        Log.e("wq","[MainActivity]width="+width+": height="+height);
        // Translation is measured from the start point: endY lands half the button's measured
        // width below the button's top, and endX at the horizontal centre of the screen. For
        // example, with screen width 1080, start (100, 400), button top 1800 and width 200: endX =
        // 540 - 100 = 440, and endY = 1800 - 400 + 100 = 1500.
        int endY = location1[1] - start_location[1] + width/2;
        int endX = mScreenWidth/2 - start_location[0];
        Log.e("wq","[MainActivity]x="+location1[0]+": Y="+location1[1]);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, endX, 0, endY);

        RotateAnimation rotateAnimation=new RotateAnimation(0,180,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        rotateAnimation.setDuration(AnimationDuration);
        translateAnimation.setDuration(AnimationDuration);
        // true makes the three animations share one interpolator. fillAfter keeps the shrunken
        // image at its end point until CLEAN_ANIMATION removes it.
        AnimationSet set=new AnimationSet(true);
        set.setFillAfter(true);
        set.addAnimation(rotateAnimation);
        set.addAnimation(scaleAnimation);
        set.addAnimation(translateAnimation);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                number++;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                number--;
                // Only the last flight to end sets isClean and posts CLEAN_ANIMATION, which
                // empties the whole overlay.
                if (number == 0) {
                    isClean = true;
                    mHandler.sendEmptyMessage(CLEAN_ANIMATION);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(set);
    }


    /**
     * Frees the flying images when memory runs low. isClean is raised during the removal and
     * lowered afterwards, so the next doAnim adds its flight without clearing first.
     */
    @Override
    public void onLowMemory() {
        isClean = true;
        try{
            animation_viewGroup.removeAllViews();
        }catch (Exception e){
            e.printStackTrace();
        }
        isClean = false;
        super.onLowMemory();
    }
    /**
     * Exit confirmation popup: continue closes it, and exit leaves closing to the application
     * object.
     */
    private void showExitPop() {
        View popupContent = LayoutInflater.from(this).inflate(R.layout.dialog_get_iphone, null);
        final PopupWindow popWnd = new PopupWindow(popupContent,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWnd.setOutsideTouchable(true);
        popWnd.setFocusable(true);
        popWnd.setOutsideTouchable(true);
        TextView tv_continue = (TextView) popupContent.findViewById(R.id.tv_continue);
        TextView tv_exit = (TextView) popupContent.findViewById(R.id.tv_exit) ;
        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWnd.dismiss();
            }
        });
        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.getInstance().finishActivity();
            }
        });
        popWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setActivityDark(1);
            }
        });
        popWnd.showAtLocation(LayoutInflater.from(this).inflate(
                R.layout.activity_main, null), Gravity.CENTER, 0, 0);
        setActivityDark(0.3f);
    }

    /**
     * Posts REFRESH_DATA, so page 0 reloads on the handler's thread rather than inside the caller.
     */
    public void refresh(){
        mHandler.sendEmptyMessage(REFRESH_DATA);
    }

    /**
     * 签到弹窗
     */
    private void showSignWindow(int index){
        // Sign-in calendar in which index is the server's progress and day k+1 is highlighted when
        // index > k. So index 0 marks day 1, 2 marks days 1 to 3, 6 or more marks all 7, and a
        // negative index marks none. The sign button closes the popup and calls sign().
        setActivityDark(0.3f);
        Rect rect = new Rect();
        getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(rect);
        View popupContent = LayoutInflater.from(this).inflate(R.layout.popwindow_sign, null);
        final PopupWindow popWnd = new PopupWindow(popupContent,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popWnd.setFocusable(true);
        popWnd.setOutsideTouchable(true);

        TextView tv_sign = (TextView) popupContent.findViewById(R.id.tv_sign) ;
        TextView tv_sign_day1 = (TextView) popupContent.findViewById(R.id.tv_sign_day1);
        TextView tv_sign_day2 = (TextView) popupContent.findViewById(R.id.tv_sign_day2);
        TextView tv_sign_day3 = (TextView) popupContent.findViewById(R.id.tv_sign_day3);
        TextView tv_sign_day4 = (TextView) popupContent.findViewById(R.id.tv_sign_day4);
        TextView tv_sign_day5 = (TextView) popupContent.findViewById(R.id.tv_sign_day5);
        TextView tv_sign_day6 = (TextView) popupContent.findViewById(R.id.tv_sign_day6);
        TextView tv_sign_day7 = (TextView) popupContent.findViewById(R.id.tv_sign_day7);

        TextView tv_sign_gold1 = (TextView) popupContent.findViewById(R.id.tv_sign_gold1);
        TextView tv_sign_gold2 = (TextView) popupContent.findViewById(R.id.tv_sign_gold2);
        TextView tv_sign_gold3 = (TextView) popupContent.findViewById(R.id.tv_sign_gold3);
        TextView tv_sign_gold4 = (TextView) popupContent.findViewById(R.id.tv_sign_gold4);
        TextView tv_sign_gold5 = (TextView) popupContent.findViewById(R.id.tv_sign_gold5);
        TextView tv_sign_gold6 = (TextView) popupContent.findViewById(R.id.tv_sign_gold6);
        TextView tv_sign_gold7 = (TextView) popupContent.findViewById(R.id.tv_sign_gold7);

        ImageView iv_gold_icon1 = (ImageView) popupContent.findViewById(R.id.iv_gold_icon1);
        ImageView iv_gold_icon2 = (ImageView) popupContent.findViewById(R.id.iv_gold_icon2);
        ImageView iv_gold_icon3 = (ImageView) popupContent.findViewById(R.id.iv_gold_icon3);
        ImageView iv_gold_icon4 = (ImageView) popupContent.findViewById(R.id.iv_gold_icon4);
        ImageView iv_gold_icon5 = (ImageView) popupContent.findViewById(R.id.iv_gold_icon5);
        ImageView iv_gold_icon6 = (ImageView) popupContent.findViewById(R.id.iv_gold_icon6);
        ImageView iv_gold_icon7 = (ImageView) popupContent.findViewById(R.id.iv_gold_icon7);

        ImageView iv_close = (ImageView) popupContent.findViewById(R.id.iv_close);
        if (index >-1 ){
            tv_sign_day1.setTextColor(Color.parseColor("#ff7816"));
            tv_sign_gold1.setTextColor(Color.parseColor("#db4e4d"));
            iv_gold_icon1.setImageResource(R.drawable.sign_gold1);
        }
        if (index >0 ){
            tv_sign_day2.setTextColor(Color.parseColor("#ff7816"));
            tv_sign_gold2.setTextColor(Color.parseColor("#db4e4d"));
            iv_gold_icon2.setImageResource(R.drawable.sign_gold1);
        }
        if (index >1 ){
            tv_sign_day3.setTextColor(Color.parseColor("#ff7816"));
            tv_sign_gold3.setTextColor(Color.parseColor("#db4e4d"));
            iv_gold_icon3.setImageResource(R.drawable.sign_gold1);
        }
        if (index >2 ){
            tv_sign_day4.setTextColor(Color.parseColor("#ff7816"));
            tv_sign_gold4.setTextColor(Color.parseColor("#db4e4d"));
            iv_gold_icon4.setImageResource(R.drawable.sign_gold1);
        }
        if (index >3 ){
            tv_sign_day5.setTextColor(Color.parseColor("#ff7816"));
            tv_sign_gold5.setTextColor(Color.parseColor("#db4e4d"));
            iv_gold_icon5.setImageResource(R.drawable.sign_gold1);
        }
        if (index >4 ){
            tv_sign_day6.setTextColor(Color.parseColor("#ff7816"));
            tv_sign_gold6.setTextColor(Color.parseColor("#db4e4d"));
            iv_gold_icon6.setImageResource(R.drawable.sign_gold1);
        }
        if (index >5 ){
            tv_sign_day7.setTextColor(Color.parseColor("#ff7816"));
            tv_sign_gold7.setTextColor(Color.parseColor("#db4e4d"));
            iv_gold_icon7.setImageResource(R.drawable.sign_gold1);
        }

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
            }
        });
        tv_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
                sign();
            }
        });
        popWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setActivityDark(1);
            }
        });
        popWnd.showAtLocation(LayoutInflater.from(this).inflate(
                R.layout.activity_main, null), Gravity.CENTER, 0, 0);
    }

    /**
     * Posts the sign-in, and the loading dialog closes on any answer. isNew is read from the top
     * level and, on status 0, from data; showSignResult then reports the coins sent or the server
     * message. A network error only closes the dialog.
     */
    private void sign(){
        showLoadingDialog();
        HttpUtil.getInstance(this).postSigned(new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                Log.e("wq","result="+result);
                closeLoadingDialog();
                try{
                    JSONObject jsonObject = new JSONObject(result);
                    isNew = jsonObject.optString("new");
                    if (jsonObject.getInt("status") == 0){
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        isNew = dataObject.optString("new");
                        // The message is the success string, then data.send, then the balance
                        // string. A missing "send" throws JSONException, which is logged, and no
                        // popup appears.
                        showSignResult(getResources().getString(R.string.main_sign_success)+dataObject.getString("send")+getResources().getString(R.string.my_balance),false);
                        onResume();
                    }else{
                        showSignResult(jsonObject.getString("message"),false);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    Log.e("wq","JSONException="+e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                closeLoadingDialog();
                Log.e("wq","error="+volleyError.getMessage());
            }
        });
    }

    /**
     * 充值成功弹窗
     */
    private void showRechargeSuccessWindow(int target,int resultAccount){
        // Shows a paid recharge found by initView's order check. target is the coin amount in the
        // title and resultAccount (charMoney / 100) is the charm gain, so charMoney 600 shows 600
        // coins and +6.
        setActivityDark(0.3f);
        Rect rect = new Rect();
        getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(rect);
        View popupContent = LayoutInflater.from(this).inflate(R.layout.popwindow_recharge_success, null);
        final PopupWindow popWnd = new PopupWindow(popupContent,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popWnd.setFocusable(true);
        popWnd.setOutsideTouchable(true);
        TextView tv_title = (TextView) popupContent.findViewById(R.id.tv_title);
        TextView tv_info = (TextView) popupContent.findViewById(R.id.tv_info);
        Button btn_confirm = (Button) popupContent.findViewById(R.id.btn_confirm);
        ImageView iv_close = (ImageView) popupContent.findViewById(R.id.iv_close);
        tv_title.setText("已获得" + target+"金币");
        tv_info.setText("魅力值+"+resultAccount);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
            }
        });
        popWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setActivityDark(1);
            }
        });
        popWnd.showAtLocation(LayoutInflater.from(this).inflate(
                R.layout.activity_main, null),
                Gravity.CENTER, 0, 0);
    }
}
