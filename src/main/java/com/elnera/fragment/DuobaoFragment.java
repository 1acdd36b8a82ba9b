/*
 * Home-screen fragment that builds one scrolling page and fills it from many asynchronous Volley
 * requests. The callbacks fill the banner pager, a four-entry icon menu, soccer and basketball
 * cards, a game pager, a reward grid and a winners ticker, and onResume also refreshes the
 * balance. The banner carousel runs as a message loop on mHandler: each selected page schedules
 * the next PLAY_PICTURE, and the list is padded at both ends so it wraps around. State is shared
 * with the MyApplication singleton (banner list, goods lists, page counters) and with MainActivity
 * (its handler, tab switching and static fields). onAttach must run before onCreateView, because
 * inflation and every request use mContext.
 */
package com.elnera.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.andview.refreshview.XRefreshView;
import com.alrefen.jingcai.R;
import com.elnera.MyApplication;
import com.elnera.adapter.ADAdapter;
import com.elnera.adapter.GameAdapter;
import com.elnera.adapter.GameAdapter1;
import com.elnera.adapter.GameNewsAdapter;
import com.elnera.adapter.MainGoodsAdapter;
import com.elnera.adapter.RewardAdapter1;
import com.elnera.bean.BannalInfo;
import com.elnera.bean.GameInfo;
import com.elnera.bean.GameNewsInfo;
import com.elnera.bean.GoodsInfo;
import com.elnera.bean.RewardInfo;
import com.elnera.bean.RewardMan;
import com.elnera.ui.CharmActivity;
import com.elnera.ui.GuideActivity;
import com.elnera.ui.MainActivity;
import com.elnera.ui.NewsActivity;
import com.elnera.ui.PkActivity;
import com.elnera.ui.SearchActivity;
import com.elnera.ui.WebActivity;
import com.elnera.util.AsynImageLoader;
import com.elnera.util.CommonUtil;
import com.elnera.util.DataUtil;
import com.elnera.util.HttpUtil;
import com.elnera.util.ImageUtil;
import com.elnera.util.JsonUtil;
import com.elnera.util.LogUtil;
import com.elnera.util.PreferenceUtil;
import com.elnera.util.RsaUtil;
import com.elnera.widget.GridViewForScrollView;
import com.elnera.widget.VerticalScrollText;
import com.elnera.widget.WrapContentHeightViewPager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DuobaoFragment extends Fragment implements OnClickListener, ViewPager.OnPageChangeListener {

    private final String TAG = "--DuobaoFragment--";
    /**
     * What codes mHandler handles: PLAY_PICTURE advances the banner, SHOW_REWARD_INFO pushes
     * winners into the ticker, and UPDATA rewrites the gold balance text.
     */
    private static final int PLAY_PICTURE = 0;
    private static final int SHOW_REWARD_INFO = 11;
    private static final int UPDATA = 12;
    /**
     * Toggle for the price button. While it is true, the next click shows the ascending list and
     * flips it to false. The click after that shows the descending list and flips it back to true.
     */
    private boolean isUpPrice = true;
    /**
     * Listing mode written by the radio group (hot 0, latest 1, progress 2, price 3). onLoadMore
     * reads it to pick the page counter and the shared list that a new page is appended to.
     */
    private int mType = 0;
    /**
     * 0 selects the ascending price list and its counter mUpPrice. 1 selects the descending list
     * and mDownPrice. Both the radio listener and onLoadMore branch on it.
     */
    private int mPriceType = 0;
    private RadioButton mRbtnPrice;

    private View mView;
    private GridViewForScrollView gridview, gv_latest, gv_recommand, gv_all, gv_reward;
    private Context mContext;
    private MainGoodsAdapter mDuobaoAdapter;
    private ArrayList<ImageView> mImagePoints, mImagePoints1;
    private RadioGroup mRgGoodsShowType;
    private ImageView iv_login, iv_search, iv_basketball_glogo, iv_basketball_hlogo, iv_soccer_glogo, iv_soccer_hlogo,
            iv_duobao1, iv_duobao2, iv_duobao3, iv_duobao4, mImageNews;
    private TextView tv_count, tv_gold, tv_menu1, tv_menu2, tv_menu3, tv_menu4, tv_reload,
            tv_basketball_number, tv_basketball_title, tv_basketball_time, tv_basketball_hname, tv_basketball_gname,
            tv_basketball_odds, tv_basketball_play_count, tv_soccer_number, tv_soccer_title, tv_soccer_time,
            tv_soccer_hname, tv_soccer_gname, tv_soccer_odds, tv_soccer_play_count, tv_charm, tv_refresh;
    private VerticalScrollText mVerticalText;
    /**
     * Placeholder lines that setScrollText overwrites with one formatted line per winner. The
     * vertical ticker itself is fed from mRewardManList, not from this array.
     */
    private String[] mRewardInfos = {"你是我的", "恭喜某某中了大奖", "什么贵东西"};
    private LinearLayout ll_latest, ll_recommand, ll_reward, ll_no_network, ll_notice, ll_game,
            ll_basketball, ll_soccer, ll_duobbao1, ll_duobbao2, ll_duobbao3, ll_duobbao4, llPoint, llPoint1, ll_news;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment. The banner carousel is driven by removing and re-posting
     * PLAY_PICTURE on this handler, so at most one advance is pending once the callers have
     * removed the old one.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Does nothing while there are no banners, so an empty banner response leaves the
                // pager idle without rescheduling.
                case PLAY_PICTURE:
                    try {
                        if (bannalList.size() != 0) {
                            // mCurrentItem is the real banner index, which is the padded position
                            // minus one, so adding 2 gives the padded position of the next banner.
                            // For the padded list [C,A,B,C,A] showing A at position 1,
                            // mCurrentItem is 0 and the pager moves to 2 (B). From C at position 3
                            // it moves to 4, which onPageSelected turns into a jump back to 1.
                            mViewPager.setCurrentItem(mCurrentItem + 2);
                        }
                    } catch (Exception e) {
                        // If advancing throws, the adapter is told its data changed and the pager
                        // is reset to position 0. onPageSelected then wraps position 0 to the last
                        // real banner.
                        if (bannalList.size() != 0) {
                            mAdAdapter.notifyDataSetChanged();
                            mViewPager.setCurrentItem(0);
                        }
                    }
                    break;
                // Runs after setScrollText has stored the parsed winners, so the ticker receives
                // the same list object that MyApplication.mRewardMan holds.
                case SHOW_REWARD_INFO:
                    mVerticalText.setData(mRewardManList);
                    break;
                // Only copies the stored balance into tv_gold. Posting this code has the same
                // effect as calling relotaData directly.
                case UPDATA:
                    relotaData();
                    break;
            }
        }
    };
    private ListView lv;
    private ADAdapter mAdAdapter;
    private GameAdapter adapter1, adapter2, adapter3;
    private RewardAdapter1 adapter4;
    private GameAdapter1 gameAdapter1;
    private ArrayList<GameInfo> gameInfoLatest = new ArrayList<GameInfo>();
    private ArrayList<GameInfo> gameInfoRecommand = new ArrayList<GameInfo>();
    private ArrayList<GameInfo> gameInfoAll = new ArrayList<GameInfo>();
    /**
     * Target list for the "latest" games. This fragment only declares it and fills nothing into
     * it.
     */
    private ArrayList<GameInfo> gameInfo;
    private ArrayList<RewardInfo> rewardInfo = new ArrayList<RewardInfo>();
    /**
     * Pages of the game pager, where each inner list is one page. initLatestInfo always rebuilds
     * it with a single page holding gameInfoAll, so initDotView1 draws one dot.
     */
    private ArrayList<ArrayList<GameInfo>> gameInfoList = new ArrayList<>();
    private RelativeLayout rl_more, rl_main_reward, rl_point;
    private XRefreshView mXrefreshview;
    private int mScrollPosition = 0;
    private WrapContentHeightViewPager vp_game;
    private ViewPager mViewPager;
    private ScrollView mScrollView;
    /**
     * mCurrentItem is the real index of the shown banner (padded position minus one) and is read
     * by the PLAY_PICTURE step. mCurrentItem1 is the selected page of the game pager and decides
     * which dot is highlighted.
     */
    private int mCurrentItem, mCurrentItem1;
    /**
     * Frame animations shown on iv_login. onResume starts one and, on the logged-in path, stops
     * loginAnimation. Each is re-read from the ImageView right after its drawable is set.
     */
    private AnimationDrawable loginAnimation, rechargeAnimation;
    /**
     * Padded copy of MyApplication.mBannalList, built by setViewPager as [last, all banners...,
     * first]. Its size minus two is the number of real banners, and both the dot views and the
     * wrap logic depend on this.
     */
    private ArrayList<BannalInfo> bannalList = new ArrayList<BannalInfo>();
    /**
     * The single countdown in use. setData cancels the previous one before creating a new one, so
     * ticks from an old countdown cannot overwrite tv_count.
     */
    private CountDownTimer timer;
    /**
     * Same list object as MyApplication.getInstance().mRewardMan at the time setScrollText ran. It
     * is handed to the ticker by SHOW_REWARD_INFO.
     */
    private ArrayList<RewardMan> mRewardManList;
    int mLastFirstPostion;
    private int mLastFirstTop;
    private int touchSlop;

    /**
     * The fragment manager calls this after onAttach, so mContext is already set for inflation.
     * initView wires the views and also fires the first network requests, so the callbacks may
     * arrive at any point after this returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        mView = LayoutInflater.from(mContext).inflate(R.layout.fragment_main_duobao, container, false);
        initView();
        LogUtil.e(TAG, "onCreateView");
        return mView;
    }

    /**
     * Order matters here. The refresh view must be found before setRefreshView configures it, and
     * initLatestInfo looks up ll_reward, ll_notice, ll_game, gv_all and rl_point, which the
     * auditing branch below dereferences. Moving that branch above initLatestInfo would hit null
     * fields.
     */
    private void initView() {
        setNoNetWorkView();
        // Later code stops the refresh indicator on this view and swaps its visibility with the
        // no-network layout.
        mXrefreshview = (XRefreshView) mView.findViewById(R.id.xrefreshview);
        setRefreshView();
        ll_soccer = (LinearLayout) mView.findViewById(R.id.ll_soccer);
        ll_basketball = (LinearLayout) mView.findViewById(R.id.ll_basketball);
        ll_duobbao1 = (LinearLayout) mView.findViewById(R.id.ll_duobbao1);
        ll_duobbao2 = (LinearLayout) mView.findViewById(R.id.ll_duobbao2);
        ll_duobbao3 = (LinearLayout) mView.findViewById(R.id.ll_duobbao3);
        ll_duobbao4 = (LinearLayout) mView.findViewById(R.id.ll_duobbao4);
        ll_duobbao1.setOnClickListener(this);
        ll_duobbao2.setOnClickListener(this);
        ll_duobbao3.setOnClickListener(this);
        ll_duobbao4.setOnClickListener(this);
        iv_duobao1 = (ImageView) mView.findViewById(R.id.iv_duobao1);
        iv_duobao2 = (ImageView) mView.findViewById(R.id.iv_duobao2);
        iv_duobao3 = (ImageView) mView.findViewById(R.id.iv_duobao3);
        iv_duobao4 = (ImageView) mView.findViewById(R.id.iv_duobao4);
        iv_login = (ImageView) mView.findViewById(R.id.iv_login);
        iv_login.setOnClickListener(this);
        iv_login.setImageResource(R.drawable.animation_login);
        // Both animation fields take the same drawable here. onResume replaces the drawable and
        // re-reads the field that matches the login state.
        loginAnimation = (AnimationDrawable) iv_login.getDrawable();
        rechargeAnimation = (AnimationDrawable) iv_login.getDrawable();
        tv_count = (TextView) mView.findViewById(R.id.tv_count);
        mImageNews = (ImageView) mView.findViewById(R.id.iv_news);
        mImageNews.setOnClickListener(this);
        iv_search = (ImageView) mView.findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);
        mVerticalText = (VerticalScrollText) mView.findViewById(R.id.tv_scroll_vertical);
        llPoint = (LinearLayout) mView.findViewById(R.id.ll_point);
        llPoint1 = (LinearLayout) mView.findViewById(R.id.ll_point1);
        mViewPager = (ViewPager) mView.findViewById(R.id.viewpager);
        vp_game = (WrapContentHeightViewPager) mView.findViewById(R.id.vp_game);
        tv_menu1 = (TextView) mView.findViewById(R.id.tv_menu1);
        tv_menu2 = (TextView) mView.findViewById(R.id.tv_menu2);
        tv_menu3 = (TextView) mView.findViewById(R.id.tv_menu3);
        tv_menu4 = (TextView) mView.findViewById(R.id.tv_menu4);
        tv_gold = (TextView) mView.findViewById(R.id.tv_gold);
        tv_gold.setOnClickListener(this);
        tv_charm = (TextView) mView.findViewById(R.id.tv_charm);
        tv_charm.setOnClickListener(this);
        tv_refresh = (TextView) mView.findViewById(R.id.tv_refresh);
        tv_refresh.setOnClickListener(this);
        lv = (ListView) mView.findViewById(R.id.lv);
        ll_news = (LinearLayout) mView.findViewById(R.id.ll_news);
        rl_main_reward = (RelativeLayout) mView.findViewById(R.id.rl_main_reward);
        rl_main_reward.setOnClickListener(this);
        // Runs before the auditing check because it assigns the layout fields used there. It also
        // starts the game and reward requests.
        initLatestInfo();
        initIcon();

        // When the stored auditing flag equals "0", the first two menu entries, reward grid,
        // notice, full game grid and dot row are hidden, and a single game entry is shown. That
        // entry opens WebActivity with only a title extra and no url extra.
        if (PreferenceUtil.getInstance(mContext).getAuditing().equals("0")) {
            ll_duobbao1.setVisibility(View.GONE);
            ll_duobbao2.setVisibility(View.GONE);
            ll_reward.setVisibility(View.GONE);
            ll_notice.setVisibility(View.GONE);
            ll_game.setVisibility(View.VISIBLE);
            gv_all.setVisibility(View.GONE);
            rl_point.setVisibility(View.GONE);
            // Anonymous listener so the click needs no case in onClick. It reads mContext at click
            // time.
            ll_game.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("title", "保卫貂蝉");
                    mContext.startActivity(intent);
                }
            });
        } else {
            ll_duobbao1.setVisibility(View.VISIBLE);
            ll_duobbao2.setVisibility(View.VISIBLE);
            rl_point.setVisibility(View.VISIBLE);
            gv_all.setVisibility(View.VISIBLE);
            ll_reward.setVisibility(View.VISIBLE);
            ll_notice.setVisibility(View.VISIBLE);
            ll_game.setVisibility(View.GONE);
        }

    }

    /**
     * Requests the news list and replaces the ListView adapter with a new one built from the
     * parsed items on every response. A failed request switches the whole page to the no-network
     * layout through setNoNetWork(0).
     */
    private void initNews() {
        //新闻标题
        HttpUtil.getInstance(mContext).requestGameNewsInfo(new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.e("Xue", "[RechargeDetailActivity]respose=" + response);
                // Parsed on the response thread the listener runs on, then bound straight to lv
                // without a null check on the parsed list.
                ArrayList<GameNewsInfo> newsInfo = JsonUtil.parseGameNewsInfo(response);
                lv.setAdapter(new GameNewsAdapter(mContext, newsInfo));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("wq", "[RewardRecordActivity]error=" + error.getMessage());
                // A failed news request hides the refresh container, and only the reload button's
                // getData path or a successful DataUtil load shows it again.
                setNoNetWork(0);
            }
        });
    }

    /**
     * Fetches the configuration of the four menu entries. A status of 0 with no data."1" object
     * keeps the bundled icons and hides the fourth entry, leaving the listeners set in initView.
     * When the object is present, each entry's image, title and click behaviour come from keys "1"
     * to "4". Any other status changes nothing. Parse failures, including a missing data object or
     * icon entry, are caught by the outer catch and can leave the menu partly updated.
     */
    public void initIcon() {
        HttpUtil.getInstance(mContext).getIconInfo(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("wq", "[getIconInfo]response=" + response.toString());
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt throws if "status" is absent, and the outer JSONException catch
                    // swallows this with no UI change.
                    int status = jsonObject.getInt("status");
                    if (status == 0) {
                        JSONObject object = jsonObject.optJSONObject("data");
                        // If "data" is missing, object is null and this line throws a
                        // NullPointerException. The generic catch below absorbs it.
                        final JSONObject object1 = object.optJSONObject("1");
                        // The fallback branch sets the bundled images and hides the fourth entry,
                        // but leaves titles and click listeners from initView untouched.
                        if (object1 == null) {
                            iv_duobao1.setImageResource(R.drawable.joy_recharge);
                            iv_duobao2.setImageResource(R.drawable.joy_invite);
                            iv_duobao3.setImageResource(R.drawable.joy_reward);
                            iv_duobao4.setImageResource(R.drawable.joy_game);
                            ll_duobbao4.setVisibility(View.GONE);
                        } else {
                            // Each icon object is expected to carry "img", "title", "type" and
                            // "url". getString("img") below throws if an icon or its image is
                            // missing, and that aborts the rest of this branch.
                            final JSONObject icon1 = object1.optJSONObject("1");
                            final JSONObject icon2 = object1.optJSONObject("2");
                            final JSONObject icon3 = object1.optJSONObject("3");
                            final JSONObject icon4 = object1.optJSONObject("4");
                            // One loader is shared by the four calls. The third argument is the
                            // bundled drawable passed for each slot.
                            AsynImageLoader loader = new AsynImageLoader();
                            loader.showImageAsyn(iv_duobao1, icon1.getString("img"), R.drawable.joy_recharge);
                            loader.showImageAsyn(iv_duobao2, icon2.getString("img"), R.drawable.joy_invite);
                            loader.showImageAsyn(iv_duobao3, icon3.getString("img"), R.drawable.joy_reward);
                            loader.showImageAsyn(iv_duobao4, icon4.getString("img"), R.drawable.joy_game);
                            tv_menu1.setText(icon1.optString("title"));
                            tv_menu2.setText(icon2.optString("title"));
                            tv_menu3.setText(icon3.optString("title"));
                            tv_menu4.setText(icon4.optString("title"));
                            //点单1
                            initCountData();
                            // By this point initCountData has started the countdown request, which
                            // happens only on this branch. This listener replaces the initView one
                            // for the first entry, so onClick's ll_duobbao1 case no longer runs
                            // once the server configuration loads.
                            ll_duobbao1.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Dispatch on the configured type string. "0" opens an
                                    // activity by class name, "1" switches to tab 1, "2" opens a
                                    // web page, and "3" needs a token. Any other value, including
                                    // an empty string from optString on a missing key, does
                                    // nothing.
                                    switch (icon1.optString("type")) {
                                        case "0":
                                            Class c = null;
                                            try {
                                                // The configured url is used as a simple class name
                                                // inside com.elnera.ui. For example, "PkActivity"
                                                // resolves to com.elnera.ui.PkActivity. An unknown
                                                // name is only printed and nothing opens.
                                                c = Class.forName("com.elnera.ui." + icon1.optString("url"));
                                                Intent intent = new Intent(mContext, c);
                                                startActivity(intent);
                                            } catch (ClassNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        // Tab index 1 of MainActivity, the same target that
                                        // ll_duobbao3 and rl_main_reward use in onClick.
                                        case "1":
                                            ((MainActivity) mContext).setTabPager(1);
                                            break;
                                        // The configured url is passed unchanged, unlike the
                                        // fourth entry, which appends the signed query parameters.
                                        case "2":
                                            Intent intent = new Intent(mContext, WebActivity.class);
                                            intent.putExtra("url",icon1.optString("url"));
                                            intent.putExtra("title", icon1.optString("title"));
                                            mContext.startActivity(intent);
                                            break;
                                        // With a stored token, message 29 is sent to
                                        // MainActivity's handler. Without one, a login prompt is
                                        // shown and tab 2 is selected.
                                        case "3":
                                            if (!TextUtils.isEmpty(PreferenceUtil.getInstance(mContext)
                                                    .getToken())) {
                                                ((MainActivity) mContext).getHandler()
                                                        .sendEmptyMessage(29);
                                            } else {
                                                Toast.makeText(
                                                        mContext,
                                                        mContext.getResources().getString(
                                                                R.string.please_login_first), Toast.LENGTH_SHORT)
                                                        .show();
                                                ((MainActivity) mContext).setTabPager(2);
                                            }
                                            break;
                                    }
                                }
                            });
                            //点单2
                            ll_duobbao2.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Same dispatch as the first entry, driven by icon2's type,
                                    // url and title.
                                    switch (icon2.optString("type")) {
                                        case "0":
                                            Class c = null;
                                            try {
                                                c = Class.forName("com.elnera.ui." + icon2.optString("url"));
                                                Intent intent = new Intent(mContext, c);
                                                startActivity(intent);
                                            } catch (ClassNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        case "1":
                                            ((MainActivity) mContext).setTabPager(1);
                                            break;
                                        case "2":
                                            Intent intent = new Intent(mContext, WebActivity.class);
                                            intent.putExtra("url",icon2.optString("url"));
                                            intent.putExtra("title", icon2.optString("title"));
                                            mContext.startActivity(intent);
                                            break;
                                        case "3":
                                            if (!TextUtils.isEmpty(PreferenceUtil.getInstance(mContext)
                                                    .getToken())) {
                                                ((MainActivity) mContext).getHandler()
                                                        .sendEmptyMessage(29);
                                            } else {
                                                Toast.makeText(
                                                        mContext,
                                                        mContext.getResources().getString(
                                                                R.string.please_login_first), Toast.LENGTH_SHORT)
                                                        .show();
                                                ((MainActivity) mContext).setTabPager(2);
                                            }
                                            break;
                                    }
                                }
                            });
                            //点单3
                            ll_duobbao3.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Same dispatch as the first entry, driven by icon3's type,
                                    // url and title.
                                    switch (icon3.optString("type")) {
                                        case "0":
                                            Class c = null;
                                            try {
                                                c = Class.forName("com.elnera.ui." + icon3.optString("url"));
                                                Intent intent = new Intent(mContext, c);
                                                startActivity(intent);
                                            } catch (ClassNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        case "1":
                                            ((MainActivity) mContext).setTabPager(1);
                                            break;
                                        case "2":
                                            Intent intent = new Intent(mContext, WebActivity.class);
                                            intent.putExtra("url",icon3.optString("url"));
                                            intent.putExtra("title", icon3.optString("title"));
                                            mContext.startActivity(intent);
                                            break;
                                        case "3":
                                            if (!TextUtils.isEmpty(PreferenceUtil.getInstance(mContext)
                                                    .getToken())) {
                                                ((MainActivity) mContext).getHandler()
                                                        .sendEmptyMessage(29);
                                            } else {
                                                Toast.makeText(
                                                        mContext,
                                                        mContext.getResources().getString(
                                                                R.string.please_login_first), Toast.LENGTH_SHORT)
                                                        .show();
                                                ((MainActivity) mContext).setTabPager(2);
                                            }
                                            break;
                                    }
                                }
                            });
                            //点单4
                            ll_duobbao4.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Unlike the other three entries, the fourth one checks for a
                                    // token before looking at its type. So every type, including
                                    // the activity and tab cases, needs a logged-in user.
                                    if (!TextUtils.isEmpty(PreferenceUtil.getInstance(mContext)
                                            .getToken())) {
                                        JSONObject object = new JSONObject();
                                        // The current time in milliseconds is wrapped as {"tm":
                                        // ...}, RSA-encrypted with RsaUtil.APP_KEY, and
                                        // URL-encoded as UTF-8 so it can sit in a query string
                                        // value.
                                        String time = Long.toString(System.currentTimeMillis());
                                        try {
                                            object.put("tm", time);
                                            String mData = URLEncoder.encode(RsaUtil.encrypt(object.toString(), RsaUtil.APP_KEY), "UTF-8");
                                            // The query starts with "?", so it is appended to a
                                            // url that has no query of its own. For a configured
                                            // url U, the result is
                                            // U?vs=<version>&pf=1&pkg=<package>&chl=<channel>&data=<encrypted>&token=<token>.
                                            // It is built for every type but only used by type
                                            // "2".
                                            String mParams = "?vs=" + CommonUtil.getVersionName(mContext) + "&pf="
                                                    + 1 + "&pkg=" + mContext.getPackageName() + "&chl="
                                                    + CommonUtil.getChannelID(mContext) + "&data="+mData + "&token=" + PreferenceUtil.getInstance(mContext).getToken();
                                            // Same type dispatch as the other entries, run inside
                                            // the try so an encryption or encoding failure skips
                                            // navigation entirely.
                                            switch (icon4.optString("type")) {
                                                case "0":
                                                    Class c = null;
                                                    try {
                                                        c = Class.forName("com.elnera.ui." + icon4.optString("url"));
                                                        Intent intent = new Intent(mContext, c);
                                                        startActivity(intent);
                                                    } catch (ClassNotFoundException e) {
                                                        e.printStackTrace();
                                                    }
                                                    break;
                                                case "1":
                                                    ((MainActivity) mContext).setTabPager(1);
                                                    break;
                                                case "2":
                                                    Intent intent = new Intent(mContext, WebActivity.class);
                                                    // The web page receives the configured url plus the
                                                    // query built above, which carries the token and the
                                                    // encrypted timestamp.
                                                    intent.putExtra("url",icon4.optString("url") + mParams);
                                                    intent.putExtra("title", icon4.optString("title"));
                                                    mContext.startActivity(intent);
                                                    break;
                                                case "3":
                                                    if (!TextUtils.isEmpty(PreferenceUtil.getInstance(mContext)
                                                            .getToken())) {
                                                        ((MainActivity) mContext).getHandler()
                                                                .sendEmptyMessage(29);
                                                    } else {
                                                        Toast.makeText(
                                                                mContext,
                                                                mContext.getResources().getString(
                                                                        R.string.please_login_first), Toast.LENGTH_SHORT)
                                                                .show();
                                                        ((MainActivity) mContext).setTabPager(2);
                                                    }
                                                    break;
                                            }

                                        } catch (JSONException e) {
                                            // A failure at any step of building the signed query
                                            // is only printed, so the click has no visible effect.
                                            e.printStackTrace();
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    } else {
                                        // Without a token, no type is dispatched. The user is
                                        // prompted and sent to tab 2.
                                        Toast.makeText(
                                                mContext,
                                                mContext.getResources().getString(
                                                        R.string.please_login_first), Toast.LENGTH_SHORT)
                                                .show();
                                        ((MainActivity) mContext).setTabPager(2);
                                    }
                                }
                            });
                        }

                    }
                } catch (JSONException e) {
                    // JSON errors from the whole icon response are swallowed here. The views keep
                    // whatever state was set before the failing line.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network failure leaves the icons, titles and listeners from initView in place.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("wq", "getIconInfoerror=" + error.getMessage());
            }
        });
    }

    /**
     * Reads two millisecond values from the discover response. When "countdown" is 0 (or absent,
     * since optLong defaults to 0), the timer counts down "nextCountdown" as a clock. Otherwise it
     * counts down "countdown" with the hurry-up text. All errors are ignored, so the text keeps
     * its last value.
     */
    private void initCountData() {
        HttpUtil.getInstance(mContext).getDiscover(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("wq", "result=" + response);
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing "data" object makes the optLong call throw, and the empty catch
                    // below ignores it.
                    JSONObject object = jsonObject.optJSONObject("data");
                    long countdown = object.optLong("countdown");
                    long nextCountdown = object.optLong("nextCountdown");
                    // Example: countdown 0 and nextCountdown 3,725,000 start a clock that first
                    // shows 01:02:05.
                    if(countdown == 0){
                        setData(nextCountdown, true);
                    }else {
                        setData(countdown, false);
                    }
                } catch (Exception e) {

                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Each countdown replaces the previous one. onFinish calls initCountData again, so the
     * countdown restarts for as long as responses keep arriving, until onDestroy cancels the
     * timer.
     */
    private void setData(Long countdown, final boolean isCount) {
        // Cancelling first keeps an old timer from ticking into tv_count alongside the new one.
        if (timer != null) {
            timer.cancel();
        }
        // Ticks every 100 ms, so the seconds text updates within a tenth of a second of the real
        // boundary.
        timer = new CountDownTimer(countdown, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example for 3,725,450 ms: 1 hour, remainder 125,450 gives 2 minutes, 5,450 ms
                // within the minute gives 5 seconds, and 450 ms gives 45 hundredths. The
                // hundredths value is computed but never shown.
                long hour_left = millisUntilFinished / (60 * 60 * 1000);
                long minute_left = (millisUntilFinished % (60 * 60 * 1000)) / (60 * 1000);
                long second_left = (millisUntilFinished % (60 * 1000)) / 1000;
                long MilliSeconds_left = (millisUntilFinished % 1000) / 10;
                String hour = "" + hour_left;
                String minute = "" + minute_left;
                if (minute_left < 10) {
                    minute = "0" + minute_left;
                }
                String second = "" + second_left;
                if (second_left < 10) {
                    second = "0" + second_left;
                }
                // Hours are padded to two digits only below 10, so 100 or more hours prints three
                // digits.
                if (hour_left < 10) {
                    hour = "0" + hour_left;
                }
                // isCount is captured from the call, so a running timer keeps its display mode
                // until setData replaces it.
                if(isCount){
                    tv_count.setText(hour + ":" + minute + ":" + second);
                }else {
                    // This mode shows only the padded seconds-within-minute field between the two
                    // resource strings. For example, 75,000 ms shows "15".
                    tv_count.setText(mContext.getResources().getString(R.string.duobao_left) + second + mContext.getResources().getString(R.string.duobao_hurry));
                }
            }

            // Restarts the cycle by requesting fresh countdown values. If that request fails,
            // tv_count keeps its final text.
            @Override
            public void onFinish() {
                initCountData();
            }
        };
        timer.cancel();
        timer.start();
    }
    /**
     * Wires the price toggle and the listing radio group. Every switch builds a new goods adapter
     * through UpdateRecyclerView from one of the shared lists in MyApplication. It looks its views
     * up in mView, so it needs the inflated layout.
     */
    private void setRadioGroup() {
        mRgGoodsShowType = (RadioGroup) mView.findViewById(R.id.rg_goods_show_type);
        mRbtnPrice = (RadioButton) mView.findViewById(R.id.rbtn_price);
        mRbtnPrice.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Example: the first click shows the up arrow with AllGoodListPriceUp and sets
                // mPriceType 0. The second click shows the down arrow with AllGoodListPriceDown
                // and sets mPriceType 1.
                if (isUpPrice) {
                    mRbtnPrice.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, getResources().getDrawable(R.drawable.duobao_sort_up), null);
                    UpdateRecyclerView(MyApplication.getInstance().AllGoodListPriceUp);
                    mPriceType = 0;
                    isUpPrice = false;
                } else {
                    // Resets isUpPrice so the next click goes back to the ascending list.
                    mRbtnPrice.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, getResources().getDrawable(R.drawable.duobao_sort_down), null);
                    UpdateRecyclerView(MyApplication.getInstance().AllGoodListPriceDown);
                    mPriceType = 1;
                    isUpPrice = true;
                }
            }
        });
        // The three non-price buttons also reset the price arrow to its default icon, so the arrow
        // only shows a direction while the price list is on screen.
        mRgGoodsShowType
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // The values stored here decide which counter and list onLoadMore uses on
                        // the next page request.
                        switch (checkedId) {
                            case R.id.rbtn_hot:
                                UpdateRecyclerView(MyApplication.getInstance().AllGoodListHot);
                                mType = 0;
                                mRbtnPrice.setCompoundDrawablesWithIntrinsicBounds(null,
                                        null, getResources().getDrawable(R.drawable.duobao_sort_default), null);
                                break;
                            case R.id.rbtn_progress:
                                UpdateRecyclerView(MyApplication.getInstance().AllGoodListProgress);
                                mRbtnPrice.setCompoundDrawablesWithIntrinsicBounds(null,
                                        null, getResources().getDrawable(R.drawable.duobao_sort_default), null);
                                mType = 2;
                                break;
                            case R.id.rbtn_latest:
                                UpdateRecyclerView(MyApplication.getInstance().AllGoodListLatest);
                                mRbtnPrice.setCompoundDrawablesWithIntrinsicBounds(null,
                                        null, getResources().getDrawable(R.drawable.duobao_sort_default), null);
                                mType = 1;
                                break;
                            // Only records the mode. The list itself is switched by the button's
                            // own click listener above.
                            case R.id.rbtn_price:
                                mType = 3;
                                break;

                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Enables pull-to-refresh and disables pull-to-load-more and auto refresh. A refresh reruns
     * initLatestInfo, whose response handlers stop the indicator. The load-more handler fetches
     * the next page for the current mode and appends it to the matching shared list.
     */
    private void setRefreshView() {
        /**
         * 刷新控件数据设置
         */
        mScrollView = (ScrollView) mView.findViewById(R.id.sv_duobao);
        // Load-more stays off in this fragment, so onLoadMore below runs only if something enables
        // it.
        mXrefreshview.setPullLoadEnable(false);
        mXrefreshview.setPullRefreshEnable(true);
        mXrefreshview.setAutoRefresh(false);
        // SimpleXRefreshListener lets only the two needed callbacks be overridden.
        mXrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            // Does not reload the banners or the icon menu, only the game, reward and sports
            // sections started by initLatestInfo.
            @Override
            public void onRefresh() {
                Log.e("wq", "onRefresh=");
                initLatestInfo();
            }

            // The page number comes from the per-list counter in MyApplication. The counter is
            // advanced only after a non-empty page, so a failed or empty request asks for the same
            // page next time.
            @Override
            public void onLoadMore() {
                Log.e("wq", "onLoadMore=");
                // Modes 0 to 2 pick a counter. Any other mode, such as 3, requests page 1 with the
                // current price type.
                int number = 0;
                switch (mType) {
                    case 0:
                        number = MyApplication.getInstance().mHotNumber;
                        break;
                    case 1:
                        number = MyApplication.getInstance().mProgress;
                        break;
                    case 2:
                        if (mPriceType == 0) {
                            number = MyApplication.getInstance().mUpPrice;
                        } else {
                            number = MyApplication.getInstance().mDownPrice;
                        }
                        break;
                    // Default page number when the mode has no counter of its own.
                    default:
                        number = 1;
                        break;
                }
                // mType and mPriceType are read when the request is built, but again when the
                // response arrives. A mode change in between sends the page to whichever list is
                // current at that moment.
                HttpUtil.getInstance(mContext).getNextGoods(mType, number, mPriceType,
                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {
                                Log.e("wq", "response=" + response.toString());
                                try {
                                    ArrayList<GoodsInfo> mGoods = JsonUtil
                                            .parseAllGoods(response);
                                    // Modes outside 0 to 2 get no case here, so their results are
                                    // parsed and dropped. A null or empty page shows the "no more
                                    // data" toast.
                                    if (mGoods != null && mGoods.size() > 0) {
                                        switch (mType) {
                                            case 0:
                                                MyApplication.getInstance().AllGoodListHot.addAll(mGoods);
                                                mDuobaoAdapter.notifyDataSetChanged();
                                                MyApplication.getInstance().mHotNumber++;
                                                break;
                                            case 1:
                                                MyApplication.getInstance().AllGoodListProgress.addAll(mGoods);
                                                mDuobaoAdapter.notifyDataSetChanged();
                                                MyApplication.getInstance().mProgress++;
                                                break;
                                            case 2:
                                                if (mPriceType == 0) {
                                                    MyApplication.getInstance().AllGoodListPriceUp.addAll(mGoods);
                                                    mDuobaoAdapter.notifyDataSetChanged();
                                                    MyApplication.getInstance().mUpPrice++;
                                                } else {
                                                    MyApplication.getInstance().AllGoodListPriceDown.addAll(mGoods);
                                                    mDuobaoAdapter.notifyDataSetChanged();
                                                    MyApplication.getInstance().mDownPrice++;
                                                }
                                                break;
                                        }
                                    } else {
                                        // The counters are not advanced here, so the last page
                                        // number stays the next one to request.
                                        Toast.makeText(mContext,
                                                mContext.getResources().getString(R.string.duobao_nomore_data), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {

                                }
                                // Runs even when parsing failed, because the catch above is empty.
                                Log.e("wq", "[DuobaoFragment]response=" + response.toString());
                                // Always stops the load-more indicator on success. The error
                                // listener below does the same, so the spinner never stays on
                                // after a response.
                                mXrefreshview.stopLoadMore();
                            }
                        }, new Response.ErrorListener() {

                            // A network error stops the indicator and leaves the lists and
                            // counters unchanged.
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.e("wq", "error=" + error.getMessage());
                                mXrefreshview.stopLoadMore();
                            }
                        });
            }
        });

    }

    /**
     * Fetches recent winners, stores the parsed list both in MyApplication.mRewardMan and in
     * mRewardManList, and formats one line per winner into mRewardInfos. It then posts
     * SHOW_REWARD_INFO so the ticker update runs on mHandler. An empty or null result leaves the
     * previous lines and ticker untouched.
     */
    private void setScrollText() {
        HttpUtil.getInstance(mContext).getScrollText(
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("wq", "[DuobaoFragment]response=" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // Overwrites the shared list that setNewsInfo also writes, so
                            // whichever response arrives last wins.
                            MyApplication.getInstance().mRewardMan = JsonUtil
                                    .parseScrollText(object);
                            mRewardManList = MyApplication.getInstance().mRewardMan;
                            //判断中奖信息
                            if (mRewardManList != null && mRewardManList.size() != 0) {
                                // Each line is built from string resources around the nickname,
                                // game and title fields. Type "1" uses the exchange template, and
                                // every other type uses the game-earnings template with the
                                // balance suffix.
                                StringBuilder builder = new StringBuilder();
                                for (RewardMan man : mRewardManList) {
                                    // getType() is compared with equals on the value, so a null
                                    // type throws and leaves the ticker unchanged.
                                    if (man.getType().equals("1")) {
                                        String content = mContext.getResources().getString(R.string.duobao_congrat) + man.getNickName()
                                                + mContext.getResources().getString(R.string.duobao_exchanged) + man.getTitle();
                                        builder.append("," + content);
                                    } else {
                                        // The non-exchange wording needs getGame() in addition to
                                        // the nickname and title.
                                        String content = mContext.getResources().getString(R.string.duobao_congrat) + man.getNickName()
                                                + mContext.getResources().getString(R.string.duobao_play) + man.getGame()
                                                + mContext.getResources().getString(R.string.duobao_earned) + man.getTitle()
                                                + mContext.getResources().getString(R.string.my_balance);
                                        builder.append("," + content);
                                    }
                                }
                                // Every entry is appended with a leading comma, and substring(1)
                                // drops the first one. Example: winners A and B give ",A,B", then
                                // "A,B", then the array {"A","B"}. A comma inside a nickname or
                                // title splits that line into two entries.
                                String result = builder.toString().substring(1);
                                mRewardInfos = result.split(",");
                                // Posted rather than called directly so the ticker is updated from
                                // mHandler's looper.
                                mHandler.sendEmptyMessage(SHOW_REWARD_INFO);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.e(TAG, "scroll_error=" + error.getMessage());
                    }
                });
    }

    /**
     * Binds the goods grid and shows the hot list. UpdateRecyclerView does nothing while gridview
     * is null, so this must run before any listing switch has a visible effect.
     */
    private void initRecyclerView() {
        /**
         * 初始化网格控件
         */
        gridview = (GridViewForScrollView) mView.findViewById(R.id.gridview);
        // Not focusable, so the grid does not take focus when it loads.
        gridview.setFocusable(false);
        // Shows whatever the shared hot list holds now, which may be empty until DataUtil has
        // loaded it.
        UpdateRecyclerView(MyApplication.getInstance().AllGoodListHot);
    }

    /**
     * Looks up the section views and starts two requests: all games with the sports-card decision,
     * and the reward grid. It is called at startup and on every pull-to-refresh, and either
     * response (success or error) stops the refresh indicator, so the first one to finish ends the
     * spinner.
     */
    public void initLatestInfo() {
        ll_latest = (LinearLayout) mView.findViewById(R.id.ll_latest);
        ll_recommand = (LinearLayout) mView.findViewById(R.id.ll_recommand);
        gv_latest = (GridViewForScrollView) mView.findViewById(R.id.gv_latest);
        gv_latest.setFocusable(false);
        gv_recommand = (GridViewForScrollView) mView.findViewById(R.id.gv_recommand);
        gv_recommand.setFocusable(false);
        gv_all = (GridViewForScrollView) mView.findViewById(R.id.gv_all);
        gv_all.setFocusable(false);
        gv_reward = (GridViewForScrollView) mView.findViewById(R.id.gv_reward);
        gv_reward.setFocusable(false);
        ll_reward = (LinearLayout) mView.findViewById(R.id.ll_reward);
        ll_notice = (LinearLayout) mView.findViewById(R.id.ll_notice);
        ll_game = (LinearLayout) mView.findViewById(R.id.ll_game);
        rl_point = (RelativeLayout) mView.findViewById(R.id.rl_point);

        // Each call starts a fresh request. Overlapping refreshes can therefore deliver several
        // responses, and each one rebuilds the pager and adapter.
        HttpUtil.getInstance(mContext).getGamesInfo3(new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                Log.e("wq", "[ActivityFind]response=" + result);
                // Stops the indicator before parsing, so a parse failure below cannot leave it
                // spinning.
                mXrefreshview.stopRefresh();
                // The sections are chosen by plain text search on the raw response before any JSON
                // parsing. The soccer check uses the same literal the soccer card later passes as
                // its WebActivity title, and the basketball check mirrors it. A matching card
                // starts its own data request, and a missing one is hidden.
                if (result.contains("足球竞猜")) {
                    initFootballInfo();
                } else {
                    ll_soccer.setVisibility(View.GONE);
                }
                if (result.contains("篮球竞猜")) {
                    initBasketballInfo();
                } else {
                    ll_basketball.setVisibility(View.GONE);
                }
                // Only JSONException is caught, so any other failure below escapes the listener.
                try {
                    JSONObject object = new JSONObject(result);
                    gameInfoAll = JsonUtil.parseGameInfo(object);
                    // Cleared and refilled with one page so the dot row and the pager adapter
                    // always agree on the page count.
                    gameInfoList.clear();
                    gameInfoList.add(gameInfoAll);
                    // Dots are rebuilt before the adapter is set, so the first dot is already
                    // marked as selected when page 0 appears.
                    initDotView1();
                    // A new page listener is added every time this response arrives. Each one
                    // updates the same dot list, so the visible result does not change.
                    vp_game.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }

                        // Highlights the dot matching the selected page. The try/catch covers a
                        // dot list shorter than the page list.
                        @Override
                        public void onPageSelected(int position) {
                            // Kept so the selected page index outlives this callback.
                            mCurrentItem1 = position;
                            if (mImagePoints1 != null) {
                                try {
                                    for (int i = 0; i < gameInfoList.size(); i++) {
                                        if (mCurrentItem1 == i) {
                                            mImagePoints1.get(i).setImageResource(R.drawable.circle_selected);
                                        } else {
                                            mImagePoints1.get(i).setImageResource(R.drawable.circle);
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }

                    });
                    // A new adapter is created on every response instead of notifying the old one,
                    // so the pager resets to its first page.
                    gameAdapter1 = new GameAdapter1(mContext, gameInfoList);
                    vp_game.setAdapter(gameAdapter1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("wq1", "6error=" + error.getMessage());
                mXrefreshview.stopRefresh();
            }
        });

        // Fills the reward grid. Every response replaces the list and its adapter, and both
        // network outcomes stop the refresh indicator.
        HttpUtil.getInstance(mContext).getRewardInfo(new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                Log.e("wq", "[DuobaoFragment]getRewardInfo=" + result);
                mXrefreshview.stopRefresh();
                try {
                    JSONObject object = new JSONObject(result);
                    // Replaces the field with the parsed list. A null result keeps the grid's
                    // previous adapter.
                    rewardInfo = JsonUtil.parseGoodsInfo(object);
                    if (rewardInfo != null) {
                        adapter4 = new RewardAdapter1(mContext, rewardInfo);
                        // When the user signs up for an item in the grid, this callback runs.
                        adapter4.addOnSignListerner(new RewardAdapter1.onSignListerner() {

                            @Override
                            public void sign(String exchangeContent, String exchangeId, String classId) {
                                // The three values are written to MainActivity's static fields
                                // before message 25 is sent, so they are already set when the
                                // message reaches the activity's handler.
                                MainActivity.exchangeContent = exchangeContent;
                                MainActivity.exchangeId = exchangeId;
                                MainActivity.classId = classId;
                                ((MainActivity) mContext).getHandler().sendEmptyMessage(25);
                            }
                        });
                        // The grid gets a new adapter bound to the freshly parsed list.
                        gv_reward.setAdapter(adapter4);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("wq1", "6error=" + error.getMessage());
                mXrefreshview.stopRefresh();
            }
        });
    }

    /**
     * Finds the soccer card views, sets its click target, and requests soccer data with type "1".
     * The card is hidden when the first match list is empty. Otherwise the first match fills the
     * league, time, teams, odds and logos.
     */
    private void initFootballInfo() {
        tv_soccer_number = (TextView) mView.findViewById(R.id.tv_soccer_number);
        tv_soccer_title = (TextView) mView.findViewById(R.id.tv_soccer_title);
        tv_soccer_time = (TextView) mView.findViewById(R.id.tv_soccer_time);
        tv_soccer_hname = (TextView) mView.findViewById(R.id.tv_soccer_hname);
        tv_soccer_gname = (TextView) mView.findViewById(R.id.tv_soccer_gname);
        tv_soccer_odds = (TextView) mView.findViewById(R.id.tv_soccer_odds);
        tv_soccer_play_count = (TextView) mView.findViewById(R.id.tv_soccer_play_count);
        iv_soccer_glogo = (ImageView) mView.findViewById(R.id.iv_soccer_glogo);
        iv_soccer_hlogo = (ImageView) mView.findViewById(R.id.iv_soccer_hlogo);
        // The click opens WebActivity on a fixed soccer page with the same signed query used by
        // the fourth menu entry, plus gameId "21" and a title.
        ll_soccer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    JSONObject object = new JSONObject();
                    String time = Long.toString(System.currentTimeMillis());
                    // A fresh timestamp is encrypted on every click, so each opened page gets a
                    // different data value.
                    object.put("tm", time);
                    String mData = URLEncoder.encode(RsaUtil.encrypt(object.toString(), RsaUtil.APP_KEY), "UTF-8");
                    // The fixed page path ends in "?", so the query begins directly with vs=. The
                    // token is appended unencoded.
                    intent.putExtra("url", "http://games.example/attachment/buyin/fb.html?"
                            + "vs=" + CommonUtil.getVersionName(mContext) + "&pf="
                            + 1 + "&pkg=" + mContext.getPackageName() + "&chl="
                            + CommonUtil.getChannelID(mContext) + "&data=" + mData + "&token=" + PreferenceUtil.getInstance(mContext).getToken());
                    // The game id and title travel as separate extras next to the url.
                    intent.putExtra("gameId", "21");
                    intent.putExtra("title", "足球竞猜");
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Type "1" selects the soccer data set.
        HttpUtil.getInstance(mContext).getSportInfo("1", new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                Log.e("wq", "[DuobaoFragment]getSportInfo=" + result);
                try {
                    // The match list sits under "footballMatch"."data", and the card shows only
                    // the first entry plus the total game count from "game_num".
                    JSONObject tot = new JSONObject(result).optJSONObject("footballMatch");
                    JSONArray array = tot.optJSONArray("data");
                    // optJSONObject returns null for an empty array, and that null value is only
                    // used in the non-empty branch.
                    JSONObject object = array.optJSONObject(0);
                    // An empty list hides the card even though the games response listed soccer.
                    if(array.length() == 0) {
                        ll_soccer.setVisibility(View.GONE);
                    } else {
                        ll_soccer.setVisibility(View.VISIBLE);
                        tv_soccer_number.setText("共" + tot.optInt("game_num") + "场");
                        tv_soccer_title.setText(object.optString("l_name"));
                        // The league colour comes from "l_style", which Color.parseColor must
                        // accept, for example "#ff0000".
                        tv_soccer_title.setTextColor(Color.parseColor(object.optString("l_style")));
                        tv_soccer_time.setText(object.optString("m_time"));
                        tv_soccer_hname.setText(object.optString("h_name"));
                        tv_soccer_gname.setText(object.optString("g_name"));
                        // Odds are shown in the order lost, even, win, separated by single spaces.
                        tv_soccer_odds.setText(object.optString("lost_odds") + " " + object.optString("even_odds") + " " + object.optString("win_odds"));
                        tv_soccer_play_count.setText("共" + object.optString("play_count") + "种玩法");
                        // Guest logo and home logo are loaded into their own ImageViews through
                        // the shared ImageUtil instance.
                        ImageUtil.getInstance(mContext).showImageView(iv_soccer_glogo, object.optString("g_logo"));
                        ImageUtil.getInstance(mContext).showImageView(iv_soccer_hlogo, object.optString("h_logo"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("wq", "getSportInfoerror=" + error.getMessage());
            }
        });
    }

    /**
     * Basketball counterpart of initFootballInfo. It uses type "2" for the data request and gameId
     * "22" on click, and it reads the response under the same "footballMatch" key as the soccer
     * card. Unlike the soccer card, it does not set a league title colour.
     */
    private void initBasketballInfo() {
        tv_basketball_number = (TextView) mView.findViewById(R.id.tv_basketball_number);
        tv_basketball_title = (TextView) mView.findViewById(R.id.tv_basketball_title);
        tv_basketball_time = (TextView) mView.findViewById(R.id.tv_basketball_time);
        tv_basketball_hname = (TextView) mView.findViewById(R.id.tv_basketball_hname);
        tv_basketball_gname = (TextView) mView.findViewById(R.id.tv_basketball_gname);
        tv_basketball_odds = (TextView) mView.findViewById(R.id.tv_basketball_odds);
        tv_basketball_play_count = (TextView) mView.findViewById(R.id.tv_basketball_play_count);
        iv_basketball_glogo = (ImageView) mView.findViewById(R.id.iv_basketball_glogo);
        iv_basketball_hlogo = (ImageView) mView.findViewById(R.id.iv_basketball_hlogo);
        ll_basketball.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    JSONObject object = new JSONObject();
                    String time = Long.toString(System.currentTimeMillis());
                    object.put("tm", time);
                    String mData = URLEncoder.encode(RsaUtil.encrypt(object.toString(), RsaUtil.APP_KEY), "UTF-8");
                    intent.putExtra("url", "http://games.example/attachment/buyin/bb.html?"
                            + "vs=" + CommonUtil.getVersionName(mContext) + "&pf="
                            + 1 + "&pkg=" + mContext.getPackageName() + "&chl="
                            + CommonUtil.getChannelID(mContext) + "&data=" + mData + "&token=" + PreferenceUtil.getInstance(mContext).getToken());
                    intent.putExtra("gameId", "22");
                    intent.putExtra("title", "篮球竞猜");
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Type "2" selects the basketball data set.
        HttpUtil.getInstance(mContext).getSportInfo("2", new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                Log.e("wq", "[DuobaoFragment]getSportInfo=" + result);
                try {
                    // The first match under "data" fills the card, and an empty list hides it.
                    JSONObject tot = new JSONObject(result).optJSONObject("footballMatch");
                    JSONArray array = tot.optJSONArray("data");
                    JSONObject object = array.optJSONObject(0);
                    if(array.length() == 0) {
                        ll_basketball.setVisibility(View.GONE);
                    } else {
                        ll_basketball.setVisibility(View.VISIBLE);
                        tv_basketball_number.setText("共" + tot.optInt("game_num") + "场");
                        // The title keeps its layout colour because no "l_style" value is applied
                        // here.
                        tv_basketball_title.setText(object.optString("l_name"));
                        tv_basketball_time.setText(object.optString("m_time"));
                        tv_basketball_hname.setText(object.optString("h_name"));
                        tv_basketball_gname.setText(object.optString("g_name"));
                        tv_basketball_odds.setText(object.optString("lost_odds") + " " + object.optString("even_odds") + " " + object.optString("win_odds"));
                        tv_basketball_play_count.setText("共" + object.optString("play_count") + "种玩法");
                        ImageUtil.getInstance(mContext).showImageView(iv_basketball_glogo, object.optString("g_logo"));
                        ImageUtil.getInstance(mContext).showImageView(iv_basketball_hlogo, object.optString("h_logo"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("wq", "getSportInfoerror=" + error.getMessage());
            }
        });
    }

    /**
     * Stores the host as mContext. Much of the code casts mContext to MainActivity, so the
     * fragment has to be hosted by MainActivity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set before onCreateView, which inflates with this context.
        this.mContext = context;
        LogUtil.e(TAG, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e(TAG, "onCreate");
    }

    /**
     * Cancelling the timer stops onFinish from starting another countdown request after the
     * fragment is gone. Resetting the shared page counters makes the next instance start from page
     * 1.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is null when the icon configuration never loaded, so initCountData never
        // started one.
        if (timer != null) {
            timer.cancel();
        }
        // The counters live in MyApplication and would otherwise outlast this fragment.
        initPageNumber();
        LogUtil.e(TAG, "onDestroy");
    }


    /**
     * By this time initView has found mViewPager. initData builds the banner pager from whatever
     * MyApplication already holds, and onResume's getBannalData rebuilds it once fresh data
     * arrive.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no banners cached, the pager stays without an adapter until the banner response
        // calls initData again.
        initData();
        // Starts the winners request once per activity creation. getData repeats it on reload.
        setScrollText();
    }

    /**
     * Fetches the banners, replaces MyApplication.mBannalList with the parsed list, and rebuilds
     * the pager through initData. It runs on every onResume and in getData, so each visit or
     * reload recreates the adapter and the dots.
     */
    private void getBannalData() {
        //Banner
        HttpUtil.getInstance(mContext).postBannal(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Clears the old list object before the reference is swapped. Anything else
                    // holding that old list sees it empty.
                    MyApplication.getInstance().mBannalList.clear();
                    MyApplication.getInstance().mBannalList = JsonUtil.parseBannal(object);
                    // Rebuilding here also restarts the autoplay delay at 5 seconds.
                    initData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("wq", "error=" + error.getMessage());

            }
        });
        LogUtil.e(TAG, "onActivityCreated");
    }

    /**
     * Rebuilds the banner pager, then replaces any pending advance with one 5 seconds out.
     * Removing first keeps repeated calls from stacking several advance messages.
     */
    private void initData() {
        setViewPager();
        // Without this removal, each rebuild would add another PLAY_PICTURE chain and the carousel
        // would speed up.
        mHandler.removeMessages(PLAY_PICTURE);
        mHandler.sendEmptyMessageDelayed(PLAY_PICTURE, 5000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e(TAG, "onActivityResult");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.e(TAG, "onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.e(TAG, "onDetach");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.e(TAG, "onPause");
    }

    /**
     * Refreshes the banners and, unless the auditing flag is "0", sets up the login or recharge
     * button from the stored token. A logged-in user also gets a balance refresh that stores
     * several derived amounts and updates tv_gold. Finally it schedules the next banner advance.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the banner list is re-fetched each time the page returns to the
        // foreground.
        getBannalData();
        LogUtil.e(TAG, "onResume");
        // The auditing flag "0" hides the button entirely and skips the balance request.
        if(!PreferenceUtil.getInstance(mContext)
                .getAuditing().equals("0")){
            // A non-empty stored token counts as logged in here.
            if (!TextUtils.isEmpty(PreferenceUtil.getInstance(mContext)
                    .getToken())) {
                HttpUtil.getInstance(mContext).getBalance(new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONObject object1 = object.optJSONObject("data");
                            Log.e("wq", "response=" + object.toString());
                            // optInt returns 0 for missing keys, so absent amounts add nothing. A
                            // missing "data" object throws, and the empty catch ignores it.
                            int balance = object1.optInt("balance");
                            int sendCoin = object1.optInt("sendCoin");
                            int small = object1.optInt("try");
                            int rose = object1.optInt("rose");
                            // All values are stored as strings in preferences, and tv_gold is
                            // later read back from them.
                            PreferenceUtil.getInstance(mContext).setRose("" + rose);
                            PreferenceUtil.getInstance(mContext).setBlance1("" + balance);
                            PreferenceUtil.getInstance(mContext).setBlance2("" + sendCoin);
                            // Derived sums, for example: balance 100, sendCoin 20 and try 5 store
                            // Blance "120" and Blance3 "115", with Blance1 "100" and Blance2 "20".
                            PreferenceUtil.getInstance(mContext).setBlance("" + (balance + sendCoin));
                            PreferenceUtil.getInstance(mContext).setBlance3("" + (balance + sendCoin - small));
                            int recharge = object1.optInt("recharge");
                            PreferenceUtil.getInstance(mContext).setRecharge("" + recharge);
                            // Updates the gold text only after the new values are stored.
                            relotaData();
                        } catch (Exception e) {

                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
                // Logged before the balance response arrives, so it shows the previously stored
                // recharge value.
                Log.e("wq", "getRecharge=" + PreferenceUtil.getInstance(mContext).getRecharge());
                // The recharge animation replaces the login animation on the same ImageView.
                iv_login.setVisibility(View.VISIBLE);
                iv_login.setImageResource(R.drawable.animation_recharge);
                // setImageResource installed a new drawable, so the field is re-read before
                // starting it.
                rechargeAnimation = (AnimationDrawable) iv_login.getDrawable();
                rechargeAnimation.start();
                // Stops the login animation that was started on an earlier resume or set in
                // initView.
                loginAnimation.stop();
                // Replaces any earlier listener on iv_login, including the onClick one set in
                // initView.
                iv_login.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity) mContext).getHandler().sendEmptyMessage(29);
                    }
                });

            } else {
                // Logged out: the login animation runs and a click switches MainActivity to tab 2.
                iv_login.setVisibility(View.VISIBLE);
                iv_login.setImageResource(R.drawable.animation_login);
                loginAnimation = (AnimationDrawable) iv_login.getDrawable();
                loginAnimation.start();
                iv_login.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        ((MainActivity) DuobaoFragment.this.mContext).setTabPager(2);

                    }
                });

            }
        } else {
            // With the auditing flag "0", the button is simply hidden and no balance request is
            // made.
            iv_login.setVisibility(View.GONE);
        }
        // Resuming always leaves exactly one advance pending, 4 seconds out, even if
        // getBannalData's later initData then replaces it with a 5-second one.
        mHandler.removeMessages(PLAY_PICTURE);
        mHandler.sendEmptyMessageDelayed(PLAY_PICTURE, 4000);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.e(TAG, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.e(TAG, "onStop");
    }



    /**
     * Handles the listeners registered with this in initView. Once initIcon has loaded the server
     * configuration, the four menu entries get their own listeners and their cases here stop
     * running.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // News needs a non-empty stored user name rather than a token, and sends logged-out
            // users to tab 4 instead of tab 2.
            case R.id.iv_news:
                if(!"".equals(PreferenceUtil.getInstance(mContext).getUserName())) {
                    intent = new Intent(mContext, NewsActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.please_login_first), Toast.LENGTH_SHORT).show();
                    ((MainActivity) mContext).setTabPager(4);
                }
                break;
            case R.id.iv_search:
                intent = new Intent(mContext, SearchActivity.class);
                mContext.startActivity(intent);
                break;
            // Default action for the first menu entry before or without server configuration:
            // message 29 when logged in, otherwise a prompt and tab 2.
            case R.id.ll_duobbao1:
                if (!TextUtils.isEmpty(PreferenceUtil.getInstance(mContext)
                        .getToken())) {
                    ((MainActivity) mContext).getHandler().sendEmptyMessage(29);
                } else {
                    Toast.makeText(
                            mContext,
                            mContext.getResources().getString(
                                    R.string.please_login_first), Toast.LENGTH_SHORT)
                            .show();
                    ((MainActivity) mContext).setTabPager(2);
                }
                break;
            case R.id.tv_gold:
                if (!TextUtils.isEmpty(PreferenceUtil.getInstance(mContext)
                        .getToken())) {
                    ((MainActivity) mContext).getHandler().sendEmptyMessage(29);
                } else {
                    Toast.makeText(
                            mContext,
                            mContext.getResources().getString(
                                    R.string.please_login_first), Toast.LENGTH_SHORT)
                            .show();
                    ((MainActivity) mContext).setTabPager(2);
                }
                break;
            // Charm opens CharmActivity only with a token. Otherwise the user is prompted and sent
            // to tab 2.
            case R.id.tv_charm:
                if (!TextUtils.isEmpty(PreferenceUtil.getInstance(mContext)
                        .getToken())) {
                    intent = new Intent(mContext, CharmActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Toast.makeText(
                            mContext,
                            mContext.getResources().getString(
                                    R.string.please_login_first), Toast.LENGTH_SHORT)
                            .show();
                    ((MainActivity) mContext).setTabPager(2);
                }
                break;
            // Entries two to four open their fixed targets with no login check.
            case R.id.ll_duobbao2:
                intent = new Intent(mContext, GuideActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.ll_duobbao3:
                ((MainActivity) mContext).setTabPager(1);
                break;
            case R.id.ll_duobbao4:
                intent = new Intent(mContext, PkActivity.class);
                mContext.startActivity(intent);
                break;
            // Refreshes only the recommended games grid. The old list is cleared first, and a new
            // adapter is set when the parsed list is non-null.
            case R.id.tv_refresh:
                // The grid keeps its old adapter until the response arrives, because the adapter
                // was built from the previous list object.
                gameInfoRecommand.clear();
                HttpUtil.getInstance(mContext).getGamesInfo2(new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        Log.e("wq", "[ActivityFind]response=" + result);
                        try {
                            JSONObject object = new JSONObject(result);
                            // Replaces the field with the parsed list. A null result keeps the old
                            // adapter.
                            gameInfoRecommand = JsonUtil.parseGameInfo(object);
                            if (gameInfoRecommand != null) {
                                adapter2 = new GameAdapter(mContext, gameInfoRecommand);
                                gv_recommand.setAdapter(adapter2);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("wq1", "6error=" + error.getMessage());
                    }
                });
                break;
            case R.id.rl_main_reward:
                ((MainActivity) mContext).setTabPager(1);
                break;
            default:
                break;
        }
    }

    /**
     * Public full reload: it shows MainActivity's loading dialog, empties the shared goods lists,
     * and lets getData close the dialog on its completion paths.
     */
    public void refreshData() {
        ((MainActivity) mContext).showLoadingDialog();
        clearData();
        getData();
    }

    /**
     * Copies the stored combined balance into tv_gold. The null check covers calls made before
     * onCreateView has found the view.
     */
    public void relotaData() {
        if(tv_gold != null){
            tv_gold.setText(PreferenceUtil.getInstance(mContext).getBlance());
        }
    }

    /**
     * Builds a new goods adapter over the given shared list and binds it to gridview, which only
     * initRecyclerView assigns. Before that the call logs the size and does nothing else. The list
     * is dereferenced for the log, so it must not be null.
     */
    private void UpdateRecyclerView(ArrayList<GoodsInfo> mGoods) {
        // Reads the size before the null check on gridview, so a null list throws even when there
        // is no grid.
        Log.e("wq", "goodsNum=" + mGoods.size());
        // Nothing is bound until initRecyclerView has found the grid.
        if (gridview != null) {
            mDuobaoAdapter = new MainGoodsAdapter(mContext, mGoods);
            mDuobaoAdapter
                    .addDuobaoListener(new MainGoodsAdapter.DuobaoAdapterListener() {

                        // Stores the drawable and start location in MainActivity's static fields
                        // before sending message 4, so they are set when the message is handled.
                        @Override
                        public void startAnimation(Drawable drawable, int[] location) {
                            MainActivity.mDrawable = drawable;
                            MainActivity.mStartLocation = location;
                            ((MainActivity) mContext).getHandler().sendEmptyMessage(4);
                        }

                        // Sends messages 1 and 2 to MainActivity's handler, in that order.
                        @Override
                        public void updateData() {
                            ((MainActivity) mContext).getHandler().sendEmptyMessage(1);
                            ((MainActivity) mContext).getHandler().sendEmptyMessage(2);
                        }

                    });
            gridview.setAdapter(mDuobaoAdapter);
        }
    }

    /**
     * Builds the wrap-around banner pager. For the banners [A,B,C] the list becomes [C,A,B,C] and
     * then [C,A,B,C,A], because get(1) is A after the first insert. Positions 1 to 3 are real, the
     * pager starts at 1, and onPageSelected jumps from the padding pages to their real twins.
     */
    private void setViewPager() {
        if (mViewPager != null) {
            // Rebuilt from MyApplication on every call, so the padding is never applied twice to
            // the same list.
            bannalList.clear();
            if (MyApplication.getInstance().mBannalList != null) {
                bannalList.addAll(MyApplication.getInstance().mBannalList);
            }
            Log.e("Xue", "bannalList=" + bannalList.toString());
            if (bannalList != null && bannalList.size() != 0) {
                if (bannalList.size() > 0) {
                    // The last banner goes in front first. After that insert, index 1 holds the
                    // original first banner, which is then appended at the end. With one banner A
                    // the list becomes [A,A,A].
                    bannalList.add(0, bannalList.get(bannalList.size() - 1));
                    bannalList.add(bannalList.get(1));
                }
                initDotView();
                mAdAdapter = new ADAdapter(
                        mContext, bannalList);
                mViewPager.setAdapter(mAdAdapter);
                // The fragment itself handles page selection. Each call registers it again on the
                // same pager.
                mViewPager.addOnPageChangeListener(this);
                // A drag cancels the pending advance. Lifting or cancelling the touch schedules
                // one 3 seconds later. Returning false lets the pager still handle the swipe.
                mViewPager.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            // Both an ordinary release and a cancelled gesture restart autoplay,
                            // so it resumes however the touch ends.
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                mHandler.sendEmptyMessageDelayed(PLAY_PICTURE, 3000);
                                break;
                            // MOVE events arrive repeatedly during a drag, so autoplay stays
                            // paused for the whole gesture.
                            case MotionEvent.ACTION_MOVE:
                                mHandler.removeMessages(PLAY_PICTURE);
                                break;
                            default:
                                break;
                        }
                        // Not consuming the event keeps the pager's own scrolling and page
                        // snapping working.
                        return false;
                    }
                });
                // Starts on the first real banner. Position 0 is the padding copy of the last one.
                mViewPager.setCurrentItem(1);
            }
        }
    }

    /**
     * Draws one dot per real banner, which is the padded size minus two. For [C,A,B,C,A] that is
     * three dots, and the first is selected.
     */
    private void initDotView() {
        llPoint.removeAllViews();
        mImagePoints = new ArrayList<ImageView>();
        // The padded list has exactly two extra entries, so subtracting 2 gives the real count.
        for (int i = 0; i < bannalList.size() - 2; i++) {
            ImageView imageView;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // A LayoutParams margin is in pixels, so the gap is 12 px regardless of screen
            // density.
            params.leftMargin = 12;
            imageView = new ImageView(mContext);
            if (i == 0) {
                imageView.setImageResource(R.drawable.circle_selected);
            } else {
                imageView.setImageResource(R.drawable.circle);
            }
            llPoint.addView(imageView, params);
            mImagePoints.add(imageView);

        }
    }

    /**
     * Draws one dot per game page, the first selected. Because gameInfoList always holds a single
     * page, this is one dot.
     */
    private void initDotView1() {
        llPoint1.removeAllViews();
        mImagePoints1 = new ArrayList<ImageView>();
        for (int i = 0; i < gameInfoList.size(); i++) {
            ImageView imageView;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 12;
            imageView = new ImageView(mContext);
            if (i == 0) {
                imageView.setImageResource(R.drawable.circle_selected);
            } else {
                imageView.setImageResource(R.drawable.circle);
            }
            llPoint1.addView(imageView, params);
            mImagePoints1.add(imageView);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Keeps the carousel circular. A selection landing on a padding page jumps without animation
     * to its real twin, and that jump selects the twin, which runs the else branch. Example with
     * [C,A,B,C,A]: position 0 jumps to 3 and position 4 jumps to 1. A real selection updates the
     * dots and schedules the next advance.
     */
    @Override
    public void onPageSelected(int position) {
        // Position 0 holds a copy of the last banner, whose real position is size minus 2.
        if (position < 1) {
            position = bannalList.size() - 2;
            mViewPager.setCurrentItem(position, false);
        } else if (position == bannalList.size() - 1) {
            // The last position holds a copy of the first banner, whose real position is 1.
            position = 1;
            mViewPager.setCurrentItem(position, false);
        } else {
            // Converts the padded position into the real index that both the dots and the
            // PLAY_PICTURE step use.
            mCurrentItem = position - 1;
            if (mImagePoints != null) {
                try {
                    for (int i = 0; i < bannalList.size() - 2; i++) {
                        if (mCurrentItem == i) {
                            mImagePoints.get(i).setImageResource(R.drawable.circle_selected);
                        } else {
                            mImagePoints.get(i).setImageResource(R.drawable.circle);
                        }
                    }
                } catch (Exception e) {
                }
            }
            // Every real selection, manual or automatic, leaves a single advance pending 4 seconds
            // later, and this is what keeps the autoplay loop going.
            mHandler.removeMessages(PLAY_PICTURE);
            mHandler.sendEmptyMessageDelayed(PLAY_PICTURE, 4000);
        }
    }

    /**
     * 设置无网络视图
     */
    private void setNoNetWorkView() {
        // Reload shows MainActivity's loading dialog, then runs getData. getData closes the dialog
        // on success, on a code-1 failure, or when there is no network.
        ll_no_network = (LinearLayout) mView.findViewById(R.id.ll_no_network);
        tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
        // Reload goes through getData, which checks connectivity before starting any request.
        tv_reload.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ((MainActivity) mContext).showLoadingDialog();
                getData();
            }
        });
    }

    /**
     * 设置网络状况
     *
     * @param status 0:无网络 1:有网络
     */
    public void setNoNetWork(int status) {
        // 0 shows the no-network layout and hides the refresh container. 1 does the reverse. Any
        // other value leaves both as they are.
        switch (status) {
            case 0:
                ll_no_network.setVisibility(View.VISIBLE);
                mXrefreshview.setVisibility(View.GONE);
                break;
            case 1:
                mXrefreshview.setVisibility(View.VISIBLE);
                ll_no_network.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void initPageNumber() {
        // Sets all four shared next-page counters back to 1. onLoadMore reads them and increments
        // one after each non-empty page.
        MyApplication.getInstance().mHotNumber = 1;
        MyApplication.getInstance().mProgress = 1;
        MyApplication.getInstance().mUpPrice = 1;
        MyApplication.getInstance().mDownPrice = 1;
    }

    /**
     * 通过网络获取数据
     */
    private void getData() {
        // Without a connection, no request is made: the no-network layout appears and the dialog
        // is closed. With one, it refreshes the winners and banners and loads the main data
        // through DataUtil, whose result decides the final view state.
        if (CommonUtil.isNetworkConnected(mContext)) {
            setScrollText();
            getBannalData();
            // The counters are reset only on success. A failure keeps the old page numbers.
            DataUtil.getInstance(mContext).getDataForServer(new DataUtil.onDataListener() {

                @Override
                public void success() {
                    // Success resets paging, shows the content, confirms with a toast, and stops
                    // the refresh indicator and the dialog.
                    initPageNumber();
                    setNoNetWork(1);
                    Toast.makeText(
                            mContext,
                            mContext.getResources().getString(
                                    R.string.duobao_refresh_success), Toast.LENGTH_SHORT)
                            .show();
                    mXrefreshview.stopRefresh();
                    ((MainActivity) mContext).closeLoadingDialog();
                }

                @Override
                public void failed(String errorMessage, int code) {
                    // Only code 1 switches to the no-network layout and closes the dialog. Any
                    // other failure code leaves the view, the refresh indicator and the dialog as
                    // they are.
                    if (code == 1) {
                        setNoNetWork(0);
                        mXrefreshview.stopRefresh();
                        ((MainActivity) mContext).closeLoadingDialog();
                    }
                }
            });
        } else {
            // The refresh indicator is not touched on this path.
            setNoNetWork(0);
            ((MainActivity) mContext).closeLoadingDialog();
        }
    }

    private void clearData() {
        // Empties AllGoodList, the hot list and both price lists. The progress and latest lists
        // keep their contents.
        MyApplication.getInstance().AllGoodList.clear();
        MyApplication.getInstance().AllGoodListHot.clear();
        MyApplication.getInstance().AllGoodListPriceDown.clear();
        MyApplication.getInstance().AllGoodListPriceUp.clear();
    }

    /**
     * 获取消息中心未读通知信息
     */
    private void setNewsInfo() {
        // Requests the unread count for the message centre and picks the news icon. A count above
        // 0 shows news_yes, otherwise news_no. The same response is also parsed into
        // MyApplication.mRewardMan, overwriting the list setScrollText stored.
        HttpUtil.getInstance(mContext).getNewsInfo(
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("wq", "[DuobaoFragment]getNewsInfo="
                                + response.toString());
                        // Parsed before the count check, so the shared winners list is replaced
                        // even when reading "count" fails.
                        MyApplication.getInstance().mRewardMan = JsonUtil
                                .parseScrollText(response);
                        try {
                            // getInt throws if "count" is absent, and the icon then keeps its
                            // current image.
                            if (response.getInt("count") > 0) {
                                mImageNews.setImageResource(R.drawable.news_yes);
                            } else {
                                // 消息中心已读
                                mImageNews.setImageResource(R.drawable.news_no);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.e(TAG, "scroll_error=" + error.getMessage());
                    }
                });
    }
}
