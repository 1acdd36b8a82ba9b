/*
 * Shows the user's daily missions from the server, along with a seven-day sign-in popup and short
 * notice popups. Each onResume checks connectivity in getContentData and, when online, requests
 * the missions through initData. The reply either builds a MissionAdapter1 for the list or
 * switches the page to its empty or offline state through setNoNetWork. The adapter's callbacks
 * open the sign popup or a notice, and the sign popup's button posts the sign-in with sign(). The
 * sign reply shows a notice and re-runs onResume so the list reloads; both popups dim the window
 * while open and restore it when dismissed.
 */
package com.elnera.ui;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrefen.jingcai.R;
import com.elnera.adapter.MissionAdapter1;
import com.elnera.bean.MissionInfo;
import com.elnera.util.CommonUtil;
import com.elnera.util.HttpUtil;
import com.elnera.util.JsonUtil;
import com.elnera.widget.DividerGridItemDecoration;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MissionActivity extends BaseActivity {
    private RecyclerView mListView1;
    /**
     * Starts empty and is cleared before each request, then replaced by whatever list
     * JsonUtil.parseMission returns, so it may hold null after a response.
     */
    private ArrayList<MissionInfo> mRecordInfos = new ArrayList<>();
    /**
     * Rebuilt from scratch on every non-empty mission response rather than updated in place.
     */
    private MissionAdapter1 adapter1;
    /**
     * ll_content, ll_no_network and ll_no_data are the three page states, of which setNoNetWork
     * keeps exactly one visible.
     */
    private LinearLayout ll_content;
    private LinearLayout ll_no_network;
    private LinearLayout ll_no_data;
    private Button btn_duobao;
    private TextView tv_reload;
    private TextView tv_no_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission);
        setTitle();
        // initView must finish here because onResume runs next and its request callbacks use
        // mListView1 and the state layouts found in initView.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refetches the missions whenever the screen returns
        // to the foreground; the sign callbacks call onResume directly to reuse this reload path.
        getContentData();
    }

    private void setTitle() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(getResources().getString(R.string.mine_daily_mission));

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        // The state layouts are looked up first so setNoNetWork can run as soon as any request
        // finishes.
        setNoNetWorkView();
        mListView1 = (RecyclerView) findViewById(R.id.iv_mission1);
        mListView1.setLayoutManager(new LinearLayoutManager(this));
        mListView1.addItemDecoration(new DividerGridItemDecoration(this, 10));
    }

    /**
     * 初始化数据
     **/
    private void initData() {
        showLoadingDialog();
        // The old list is dropped before the request, and the list view keeps its current adapter
        // until a new one is built on success.
        mRecordInfos.clear();
        HttpUtil.getInstance(this).requestMissionInfo(new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                Log.e("wq", "[RewardRecordActivity]result=" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    mRecordInfos = JsonUtil.parseMission(jsonObject);
                    // A null or empty parse result both fall to the no-data state rather than
                    // showing an empty list.
                    if ((mRecordInfos != null) && (mRecordInfos.size() != 0)) {

                        // 设置适配器
                        adapter1 = new MissionAdapter1(MissionActivity.this, mRecordInfos);
                        // The notice callback shows the adapter's message and then re-runs
                        // onResume, which checks the network again and requests a fresh mission
                        // list.
                        adapter1.addOnShowListerner(new MissionAdapter1.onShowListerner() {
                            @Override
                            public void show(String s) {
                                showNoticeWindow(s);
                                MissionActivity.this.onResume();
                            }
                        });
                        // The adapter passes the number of days already signed, which decides how
                        // many of the seven slots showSignWindow highlights.
                        adapter1.addOnSignListerner(new MissionAdapter1.onSignListerner() {
                            @Override
                            public void sign(int singDay) {
                                showSignWindow(singDay);
                            }
                        });
                        mListView1.setAdapter(adapter1);
                        setNoNetWork(1);
                    } else {
                        setNoNetWork(2);
                    }
                    closeLoadingDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeLoadingDialog();
                    setNoNetWork(0);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure, such as a timeout or an HTTP error status, ends in the
                // offline view, and the loading dialog is closed first.
                Log.e("wq", "[RewardRecordActivity]error=" + error.getMessage());
                closeLoadingDialog();
                setNoNetWork(0);
            }
        });
    }


    private void setNoNetWorkView() {
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        ll_no_network = (LinearLayout) findViewById(R.id.ll_no_network);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        btn_duobao = (Button) findViewById(R.id.btn_duobao);
        // On the empty and offline views this button simply closes the activity.
        btn_duobao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_reload = (TextView) findViewById(R.id.tv_reload);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload goes through the same connectivity check as onResume, so tapping it while
                // still offline leaves the offline view in place.
                getContentData();
            }
        });
    }


    /**
     * 页面状态(0 没网,1 显示内容,2 无数据)
     *
     * @param i
     */
    public void setNoNetWork(int i) {
        // Any value other than 0, 1 or 2 changes nothing, leaving the previous state on screen;
        // for example, 2 hides content and offline and sets the no-data message.
        switch (i) {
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
                tv_no_data.setText("暂无任务信息");
                break;
        }
    }

    private void getContentData() {
        // When offline, no request is sent and no loading dialog appears.
        if (CommonUtil.isNetworkConnected(this)) {
            initData();
        } else
            setNoNetWork(0);

    }

    /**
     * 显示提示窗口
     */
    private void showNoticeWindow(String message) {
        // The window is dimmed to 0.3 alpha, and the dismiss listener below restores 1.0 whichever
        // way the popup closes: confirm, an outside touch or the back key.
        setActivityDark(0.3f);
        Rect frame1 = new Rect();
        getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(frame1);
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.popwindow_sign_success, null);
        // WRAP_CONTENT sizes the popup to its inflated layout; the focusable and outside-touchable
        // flags let a touch outside or the back key dismiss it.
        final PopupWindow mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);

        TextView tv_confirm = (TextView) layout.findViewById(R.id.tv_confirm);
        TextView tv_title = (TextView) layout.findViewById(R.id.tv_title);


        tv_title.setText(message);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setActivityDark(1.0f);
            }
        });

        // Gravity.CENTER with zero offsets places the popup in the middle of the screen.
        mPopupWindow.showAtLocation(LayoutInflater.from(this).inflate(R.layout.activity_mission, null), Gravity.CENTER, 0, 0);
    }

    /**
     * 显示签到窗口
     * @param singDay 已签到天数
     */
    private void showSignWindow(int singDay) {
        setActivityDark(0.3f);
        Rect frame1 = new Rect();
        getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(frame1);
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.popwindow_sign, null);
        final PopupWindow mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);

        TextView tv_sign = (TextView) layout.findViewById(R.id.tv_sign);
        TextView tv_sign_day1 = (TextView) layout.findViewById(R.id.tv_sign_day1);
        TextView tv_sign_day2 = (TextView) layout.findViewById(R.id.tv_sign_day2);
        TextView tv_sign_day3 = (TextView) layout.findViewById(R.id.tv_sign_day3);
        TextView tv_sign_day4 = (TextView) layout.findViewById(R.id.tv_sign_day4);
        TextView tv_sign_day5 = (TextView) layout.findViewById(R.id.tv_sign_day5);
        TextView tv_sign_day6 = (TextView) layout.findViewById(R.id.tv_sign_day6);
        TextView tv_sign_day7 = (TextView) layout.findViewById(R.id.tv_sign_day7);
        TextView tv_sign_gold1 = (TextView) layout.findViewById(R.id.tv_sign_gold1);
        TextView tv_sign_gold2 = (TextView) layout.findViewById(R.id.tv_sign_gold2);
        TextView tv_sign_gold3 = (TextView) layout.findViewById(R.id.tv_sign_gold3);
        TextView tv_sign_gold4 = (TextView) layout.findViewById(R.id.tv_sign_gold4);
        TextView tv_sign_gold5 = (TextView) layout.findViewById(R.id.tv_sign_gold5);
        TextView tv_sign_gold6 = (TextView) layout.findViewById(R.id.tv_sign_gold6);
        TextView tv_sign_gold7 = (TextView) layout.findViewById(R.id.tv_sign_gold7);
        ImageView iv_gold1 = (ImageView) layout.findViewById(R.id.iv_gold_icon1);
        ImageView iv_gold2 = (ImageView) layout.findViewById(R.id.iv_gold_icon2);
        ImageView iv_gold3 = (ImageView) layout.findViewById(R.id.iv_gold_icon3);
        ImageView iv_gold4 = (ImageView) layout.findViewById(R.id.iv_gold_icon4);
        ImageView iv_gold5 = (ImageView) layout.findViewById(R.id.iv_gold_icon5);
        ImageView iv_gold6 = (ImageView) layout.findViewById(R.id.iv_gold_icon6);
        ImageView iv_gold7 = (ImageView) layout.findViewById(R.id.iv_gold_icon7);
        ImageView iv_close = (ImageView) layout.findViewById(R.id.iv_close);



        // Slot k (1 to 7) is highlighted when singDay is at least k-1. For example, singDay=2
        // passes the first three checks, so slots 1 to 3 turn highlighted and slots 4 to 7 keep
        // their layout defaults. A negative value highlights none, and 6 or more highlights all
        // seven.
        if (singDay>-1){
            tv_sign_day1.setTextColor(Color.parseColor("#ff7816"));
            tv_sign_gold1.setTextColor(Color.parseColor("#ff7816"));
            iv_gold1.setImageResource(R.drawable.sign_gold1);
        }
        if (singDay>0){
            tv_sign_day2.setTextColor(Color.parseColor("#ff7816"));
            tv_sign_gold2.setTextColor(Color.parseColor("#ff7816"));
            iv_gold2.setImageResource(R.drawable.sign_gold1);
        }
        if (singDay>1){
            tv_sign_day3.setTextColor(Color.parseColor("#ff7816"));
            tv_sign_gold3.setTextColor(Color.parseColor("#ff7816"));
            iv_gold3.setImageResource(R.drawable.sign_gold1);
        }
        if (singDay>2){
            tv_sign_day4.setTextColor(Color.parseColor("#ff7816"));
            tv_sign_gold4.setTextColor(Color.parseColor("#ff7816"));
            iv_gold4.setImageResource(R.drawable.sign_gold1);
        }
        if (singDay>3){
            tv_sign_day5.setTextColor(Color.parseColor("#ff7816"));
            tv_sign_gold5.setTextColor(Color.parseColor("#ff7816"));
            iv_gold5.setImageResource(R.drawable.sign_gold1);
        }
        if (singDay>4){
            tv_sign_day6.setTextColor(Color.parseColor("#ff7816"));
            tv_sign_gold6.setTextColor(Color.parseColor("#ff7816"));
            iv_gold6.setImageResource(R.drawable.sign_gold1);
        }
        if (singDay>5){
            tv_sign_day7.setTextColor(Color.parseColor("#ff7816"));
            tv_sign_gold7.setTextColor(Color.parseColor("#ff7816"));
            iv_gold7.setImageResource(R.drawable.sign_gold1);
        }

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        // Dismissing first restores full opacity, so the loading dialog and the result notice from
        // sign() appear over an undimmed page.
        tv_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                sign();
            }
        });

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setActivityDark(1.0f);
            }
        });

        mPopupWindow.showAtLocation(LayoutInflater.from(this).inflate(R.layout.activity_mission, null), Gravity.CENTER, 0, 0);
    }

    /**
     * 设置页面透明度
     */
    private void setActivityDark(float alph) {
        // The alpha applies to the whole activity window; 1.0f is fully opaque and lower values
        // dim it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alph;
        getWindow().setAttributes(lp);
    }

    /**
     * 每日签到
     */
    private void sign(){
        showLoadingDialog();
        HttpUtil.getInstance(this).postSigned( new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                Log.e("wq", "result=" + result);
                // The loading dialog is closed before parsing, so it is dismissed even when the
                // body cannot be parsed.
                closeLoadingDialog();
                try {
                    JSONObject json = new JSONObject(result);
                    int status = json.getInt("status");
                    // Only status 0 counts as success; the amount in data.send is joined with the
                    // my_balance string into the notice, and onResume then reloads the missions.
                    // Any other status shows the server's own message field.
                    if (status == 0) {
                        JSONObject jsonObject = json.getJSONObject("data");
                        showNoticeWindow("恭喜您签到成功！获得" + jsonObject.getString("send")
                                + getResources().getString(R.string.my_balance));
                        MissionActivity.this.onResume();
                    } else {
                        String message = json.getString("message");
                        showNoticeWindow(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("wq","JSONException="+e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only closes the dialog and logs the error; the page stays as
                // it was.
                closeLoadingDialog();
                Log.e("wq", "error=" + error.getMessage());
            }
        });
    }
}
