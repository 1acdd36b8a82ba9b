/*
 * Shows the user's joined duobao entries on three pages (all, in progress, announced), with a
 * radio-button row and a sliding underline kept in step with them, plus popups for lucky numbers
 * and a coupon. A radio check moves the ViewPager, and a page selection checks the matching radio
 * button. The ViewPager scroll callbacks move the underline through the shared fields
 * mBeginPosition, mEndPosition, mCurrentItem and isEnd. initData fetches records and sorts them by
 * status into three lists held on MyApplication, which onDestroy clears. Other code posts
 * SHOW_LUCK_NUM or SHOW_COUPON to the handler from getHandler to open a popup.
 */
package com.elnera.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrefen.jingcai.R;
import com.elnera.MyApplication;
import com.elnera.bean.AddressInfo;
import com.elnera.bean.MyJoinedDuobao;
import com.elnera.fragment.MyJoinedDuobaoAllFragment;
import com.elnera.fragment.MyJoinedDuobaoAlreadyAnnouncedFragment;
import com.elnera.fragment.MyJoinedDuobaoProcessingFragment;
import com.elnera.util.CommonUtil;
import com.elnera.util.HttpUtil;
import com.elnera.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyJoinedDuobaoActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener{
    private RadioGroup mRadioGroup;
    private ViewPager mViewPager;
    private int pageNo = 1;
    private String issueStatus = ""; //0和1代表进行中的分类，全部为""
    private View mViewLine;
    private int mViewTabWidth;
    /**
     * False while the user drags and true once the pager settles; onPageScrolled moves the
     * underline only while this is false.
     */
    private boolean isEnd;
    /**
     * Left x offsets in pixels for the underline's TranslateAnimation: where the last step ended
     * (begin) and where the next one ends (end).
     */
    private int mBeginPosition;
    private int mEndPosition;
    /**
     * Page that setViewPager opens; set by both the radio listener and onPageSelected.
     */
    private int currentItem = 0;
    /**
     * Last page reported by onPageSelected; the underline math measures offsets from this page.
     */
    private int mCurrentItem;
    /**
     * One fragment per tab, in radio-button order; the array length also sets the underline width
     * and the offscreen page limit.
     */
    private Fragment[] mFragments = new Fragment[] {
            new MyJoinedDuobaoAllFragment(),
            new MyJoinedDuobaoProcessingFragment(),
            new MyJoinedDuobaoAlreadyAnnouncedFragment()};
    ArrayList<MyJoinedDuobao> mListDuobaoInfos = new ArrayList<MyJoinedDuobao>();
    private TextView tv_reload;
    private LinearLayout ll_no_network;
    private LinearLayout ll_content;
    private LinearLayout ll_no_data;
    private Button btn_duobao;
    private TextView tv_confirm;
    private PopupWindow mPopupWindow;
    /**
     * Message codes for mHandler: SHOW_LUCK_NUM expects msg.obj to be a comma-separated String,
     * and SHOW_COUPON carries no payload.
     */
    private static final int SHOW_LUCK_NUM = 100;
    private static final int SHOW_COUPON = 200;
    private GridView gv;
    String[] mNums;
    /**
     * Created during construction, so handleMessage runs on the thread that built the activity,
     * and the popups are opened there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_LUCK_NUM:
                    String num = (String) msg.obj;
                    Log.e("wq", "[MyJoinedDuobaoActivity]num="+num);
                    // For example "1001,1002,1003" gives three entries, and the grid adapter in
                    // setPopView shows one cell for each.
                    mNums = num.split(",");
                    showPopWindow();
                    break;
                case SHOW_COUPON:
                    showCouponWindow();
                    break;
                default:
                    break;
            }
        }
    };
    private int mScreenWidth;
    private int mScreenHeight;
    private int mPopWidth;
    private int mPopHeight;
    private TextView tv_duobao;
    /**
     * -1 when the starting intent has no "location" extra; any other value sends back and the
     * title arrow to MainActivity on tab 2 instead of closing.
     */
    private int location = -1;
    private ArrayList<AddressInfo> mListAddress = new ArrayList<AddressInfo>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myjoined_duobao);
        location = getIntent().getIntExtra("location", -1);
        setTitle();
        initView();
        getPX();
    }

    private void setTitle() {
        ((TextView)findViewById(R.id.tv_title)).setText(getString(R.string.my_myduobao));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (location == -1) {
                    MyJoinedDuobaoActivity.this.finish();
                } else {
                    Intent intent = new Intent(MyJoinedDuobaoActivity.this, MainActivity.class);
                    intent.putExtra("tab", 2);
                    startActivity(intent);
                }
            }
        });
    }
    
    private void initView() {
        mViewPager = (ViewPager)findViewById(R.id.viewpager);
        setNoNetWorkView();
        // The radio listener runs before the adapter exists, so the check in setRadioGroup only
        // records currentItem = 0; setViewPager applies it after setting the adapter.
        setRadioGroup();
        setTabLine();
        getContentData();
        setViewPager();
    }

    private void setRadioGroup() {
        mRadioGroup = (RadioGroup)findViewById(R.id.rg);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                case R.id.rbtn_all:
                    currentItem = 0;
                    mViewPager.setCurrentItem(0);
                    break;
                case R.id.rbtn_processing:
                    currentItem = 1;
                    mViewPager.setCurrentItem(1);
                    break;
                case R.id.rbtn_announced:
                    currentItem = 2;
                    mViewPager.setCurrentItem(2);
                    break;
                }
                
            }
        });
        mRadioGroup.check(R.id.rbtn_all);
    }

    private void setViewPager() {
        FragmentManager fm = getSupportFragmentManager(); 
        mViewPager.setAdapter(new MyFragmentAdapter(fm));
        // A limit equal to the page count keeps all three fragments alive while the user swipes
        // between them.
        mViewPager.setOffscreenPageLimit(mFragments.length);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setCurrentItem(currentItem);
    }

    private void setTabLine() {
        mViewLine = findViewById(R.id.tab_line);
        DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);  
        // Each tab gets an equal share of the screen width, for example 1080 px / 3 = 360 px,
        // which is also the underline's step per page.
        mViewTabWidth = dm.widthPixels / mFragments.length;
        ViewGroup.LayoutParams params = mViewLine.getLayoutParams();
        params.width = mViewTabWidth;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        // ViewPager scroll states: 1 is dragging and 2 is settling; the idle state 0 changes
        // nothing here.
        boolean flag = (arg0 == 1);
        if (flag) {
            isEnd = false;
        } else if (arg0 == 2) {
            isEnd = true;
            // When settling back onto the same page, the underline snaps from wherever the drag
            // left it to that page's slot, for example 360 for page 1.
            mBeginPosition = (mCurrentItem * mViewTabWidth);
            if (mViewPager.getCurrentItem() == mCurrentItem) {
                mViewLine.clearAnimation();
                Animation localAnimation = new TranslateAnimation(mEndPosition, mCurrentItem * mViewTabWidth, 0, 0);
                localAnimation.setFillAfter(true);
                localAnimation.setDuration(1);
                mViewLine.startAnimation(localAnimation);
                mEndPosition = (mCurrentItem * mViewTabWidth);
            }
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // While dragging, the underline follows the finger. Example with a tab width of 360: from
        // page 0 at offset 0.5, the end is 0 + 180 = 180; from page 1 dragged left so arg0 = 0 at
        // offset 0.25, the end is 360 - (int)(360 * 0.75) = 90.
        if (!isEnd) {
            if (mCurrentItem == arg0) {
                mEndPosition = (mCurrentItem * mViewTabWidth + (int) (mViewTabWidth * arg1));
            }
            if (mCurrentItem == arg0 + 1) {
                mEndPosition = (mCurrentItem * mViewTabWidth - (int) (mViewTabWidth * (1 - arg1)));
            }
            Animation localAnimation = new TranslateAnimation(mBeginPosition, mEndPosition, 0, 0);
            localAnimation.setFillAfter(true);
            localAnimation.setDuration(0);
            mViewLine.startAnimation(localAnimation);
            // The next frame starts where this one ended, so each zero-length animation continues
            // from the last one.
            mBeginPosition = mEndPosition;
        }  
    }

    @Override
    public void onPageSelected(int arg0) {
        mCurrentItem = arg0;
        switch (mCurrentItem) {
        case 0:
            currentItem = 0;
            mRadioGroup.check(R.id.rbtn_all);
            break;
        case 1:
            currentItem = 1;
            mRadioGroup.check(R.id.rbtn_processing);
            break;
        case 2:
            
            currentItem = 2;
            mRadioGroup.check(R.id.rbtn_announced);
            break;
        }
        // Jumps the underline to the selected slot (page × tab width) and resets mBeginPosition so
        // the next drag starts from there.
        Animation localAnimation = new TranslateAnimation(mEndPosition, mCurrentItem * mViewTabWidth, 0, 0);
        mBeginPosition = (mCurrentItem * mViewTabWidth);
        if (localAnimation != null) {
            localAnimation.setFillAfter(true);
            localAnimation.setDuration(0);
            mViewLine.startAnimation(localAnimation);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared MyApplication lists so the records are not kept after this screen
        // closes.
        clearJoinDuobaoList();
    }
    
    private void initData() {
        HttpUtil.getInstance(this).requestMyJoinedDuobao(pageNo+"", issueStatus, 
                new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("wq", "[MyJoinedDuobaoActivity]respose="+response.toString());
                
                // Clears the shared lists before refilling them, so a repeated response does not
                // add duplicates.
                MyApplication.getInstance().mRunningJoinedDuobao.clear();
                MyApplication.getInstance().mAllMyJoinedDuobao.clear();
                MyApplication.getInstance().mFinishJoinedDuobao.clear();
                mListDuobaoInfos.clear();
                
                mListDuobaoInfos = JsonUtil.parseMyJoinedDuobao(response);
                // The shared "all" list becomes the same object as mListDuobaoInfos and is null if
                // parsing returns null; clearJoinDuobaoList checks for that.
                MyApplication.getInstance().mAllMyJoinedDuobao = mListDuobaoInfos;
                if (mListDuobaoInfos != null && mListDuobaoInfos.size() > 0) {
                    ArrayList<MyJoinedDuobao> mListData = mListDuobaoInfos;
                    for (MyJoinedDuobao data : mListData) {
                        String status = data.getIssueStutas();
                        // A non-numeric status throws NumberFormatException. "0" or "1" goes to
                        // the running list, "9" goes to neither list, and any other number, such
                        // as "3", goes to the finished list.
                        int myStatus = Integer.valueOf(status);
                        switch (myStatus) {
                        case 0:
                        case 1:
                            MyApplication.getInstance().mRunningJoinedDuobao.add(data);
                            break;
                        case 9:
                            // status 9 goes into neither list
                            break;
                        default:
                            MyApplication.getInstance().mFinishJoinedDuobao.add(data);
                            break;
                        }
                    }
                    // Sets a new adapter so the pages are built again after the shared lists
                    // change.
                    setViewPager();
                    setNoNetWork(1);
                } else {
                    setNoNetWork(2);
                }
                closeLoadingDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("wq", "[MyJoinedDuobaoActivity]error="+error.getMessage());
                closeLoadingDialog();
                setNoNetWork(0);
            }
        });
    }

    public void clearJoinDuobaoList() {
        // If any shared list is null, the method returns without clearing the others.
        if (MyApplication.getInstance().mAllMyJoinedDuobao == null
                || MyApplication.getInstance().mRunningJoinedDuobao == null
                || MyApplication.getInstance().mFinishJoinedDuobao == null)
            return;
        Log.e("wq", "[MyJoinedDuobaoActivity]clearJoinDuobaoList=");
        MyApplication.getInstance().mRunningJoinedDuobao.clear();
        MyApplication.getInstance().mAllMyJoinedDuobao.clear();
        MyApplication.getInstance().mFinishJoinedDuobao.clear();
    }
    
    private void setNoNetWorkView() {
        ll_content = (LinearLayout)findViewById(R.id.ll_content);
        ll_no_network = (LinearLayout)findViewById(R.id.ll_no_network);
        ll_no_data = (LinearLayout)findViewById(R.id.ll_no_data);
        btn_duobao = (Button)findViewById(R.id.btn_duobao);
        btn_duobao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyJoinedDuobaoActivity.this, MainActivity.class);
                intent.putExtra("tab", 0);
                startActivity(intent);
            }
        });
        tv_reload = (TextView)findViewById(R.id.tv_reload);
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload only checks connectivity again and switches panels through
                // getContentData.
                getContentData();
            }
        });
    }
    
    /**
     * 0 shows the no-network panel, 1 shows the content and 2 shows the no-data panel; each case
     * hides the other two, and any other value changes nothing.
     */
    public void setNoNetWork(int status) {
        switch (status) {
        case 0:
            ll_no_network.setVisibility(View.VISIBLE);
            ll_content.setVisibility(View.GONE);
            ll_no_data.setVisibility(View.GONE);
            break;
        case 1:
            ll_content.setVisibility(View.VISIBLE);
            ll_no_network.setVisibility(View.GONE);
            ll_no_data.setVisibility(View.GONE);
            break;
        case 2:
            ll_no_data.setVisibility(View.VISIBLE);
            ll_content.setVisibility(View.GONE);
            ll_no_network.setVisibility(View.GONE);
            break;
        }
    }

    /**
     * Switches to the no-network view when offline, and to the content view when online.
     */
    public void getContentData() {
        if (!CommonUtil.isNetworkConnected(this)) {
            setNoNetWork(0);
        } else {
            setNoNetWork(1);
        }
    }
    
    public Handler getHandler() {
        return mHandler;
    }
    
    public void getPX() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager mm = getWindowManager();
        mm.getDefaultDisplay().getMetrics(dm);

        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

        // Both sizes come from the screen width; for example, 1080 px gives a popup 972 px wide
        // and a height value of 756.
        mPopWidth = (int) (mScreenWidth * 0.9);
        mPopHeight = (int) (mScreenWidth * 0.7);
    }
    
    private void showCouponWindow() {
        // Sets the window to 0.3 alpha while the popup is open; the dismiss listener restores it
        // to 1.0.
        setActivityDark(0.3f);
        Rect frame = new Rect();  
        getWindow().findViewById(android.R.id.content).getDrawingRect(frame);
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.pop_show_couponinfo, null);
        setCouponView(contentView);
        // mPopupWindow is shared with showPopWindow, and the most recently shown popup replaces
        // the reference that the dismiss buttons use.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setActivityDark(1.0f);
            }
        });
        LayoutInflater ll = LayoutInflater.from(this);
        mPopupWindow.showAtLocation(ll.inflate(R.layout.activity_myjoined_duobao, null), Gravity.CENTER, 0, 0);
    }
    
    private void setCouponView(View contentView) {
        tv_duobao = (TextView)contentView.findViewById(R.id.tv_duobao);
        tv_duobao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }
    
    private void showPopWindow() {
        setActivityDark(0.3f);
        Rect frame = new Rect();  
        getWindow().findViewById(android.R.id.content).getDrawingRect(frame);
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.pop_lucknum, null);
        setPopView(contentView);
        mPopupWindow = new PopupWindow(contentView, mPopWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setActivityDark(1.0f);
            }
        });
        // A background drawable is set so that touching outside the popup can dismiss it, together
        // with setOutsideTouchable.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        LayoutInflater ll = LayoutInflater.from(this);
        mPopupWindow.showAtLocation(ll.inflate(R.layout.activity_myjoined_duobao, null), Gravity.CENTER, 0, 0);
    }

    private void setPopView(View contentView) {
        tv_confirm = (TextView)contentView.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        gv = (GridView)contentView.findViewById(R.id.gv);
        gv.setAdapter(new BaseAdapter() {
            @Override
            public View getView(int arg0, View arg1, ViewGroup arg2) {
                MyHolder holder = null;
                // Reuses the recycled cell and its holder when the grid supplies one, and inflates
                // item_gv only for new cells.
                if (arg1 == null) {
                    holder = new MyHolder();
                    arg1 = LayoutInflater.from(MyJoinedDuobaoActivity.this).inflate(R.layout.item_gv, null);
                    holder.tv_luck_num = (TextView)arg1.findViewById(R.id.tv_luck_num);
                    arg1.setTag(holder);
                } else {
                    holder = (MyHolder) arg1.getTag();
                }
                // Reads mNums at the time the cell is drawn, so the grid shows the array from the
                // latest SHOW_LUCK_NUM message.
                holder.tv_luck_num.setText(mNums[arg0]);
                return arg1;
            }
            @Override
            public long getItemId(int arg0) {
                return arg0;
            }
            @Override
            public Object getItem(int arg0) {
                return mNums[arg0];
            }
            @Override
            public int getCount() {
                return mNums.length;
            }
            class MyHolder {
                TextView tv_luck_num;
            }
        });
    }
    
    @Override
    public void onBackPressed() {
        // Back behaves normally only when no location extra was passed; otherwise it opens
        // MainActivity on tab 2.
        if (location == -1) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent(MyJoinedDuobaoActivity.this, MainActivity.class);
            intent.putExtra("tab", 2);
            startActivity(intent);
        }
    }
    
    private void setActivityDark(float dark) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // This changes the alpha of the whole activity window, not just a scrim behind the popup.
        lp.alpha = dark;
        getWindow().setAttributes(lp);
    }
    
    public class MyFragmentAdapter extends FragmentPagerAdapter {

        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            // Returns the fragment instances created up front, so the same three objects back
            // every page.
            return mFragments[arg0];
        }

        @Override
        public int getCount() {
            return mFragments.length;
        }
    }
}
