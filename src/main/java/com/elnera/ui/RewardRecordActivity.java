/*
 * Shows the user's winning-record list in two tabs, with paging loaded through the shared HttpUtil
 * request and parsed by JsonUtil.parseRewardRecord. The starting tab comes from the launching
 * intent, and onResume reloads page 1 of the current tab each time the screen returns to the
 * front. Switching tabs also reloads page 1. Pull-up loading appends later pages to the same list
 * the adapter holds. setNoNetWork switches between three views (the refresh container, a
 * no-network panel and a no-data panel) after each first-page attempt or network check.
 */
package com.elnera.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.andview.refreshview.XRefreshView;
import com.alrefen.jingcai.R;
import com.elnera.adapter.RewardRecordLVAdapter;
import com.elnera.bean.RewardRecordInfo;
import com.elnera.fragment.NoShowRewardFragment;
import com.elnera.fragment.ShowRewardFragment;
import com.elnera.util.CommonUtil;
import com.elnera.util.HttpUtil;
import com.elnera.util.JsonUtil;
import com.elnera.widget.ListViewForScrollView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的中奖记录界面
 */
public class RewardRecordActivity extends BaseActivity {
    private ListViewForScrollView mListView;
    /**
     * Shared with the adapter: initData replaces it with the parsed first page, and onLoadMore
     * appends to that same list so notifyDataSetChanged shows the new rows.
     */
    private ArrayList<RewardRecordInfo> mRecordInfos = new ArrayList<>();
    private RewardRecordLVAdapter adapter;
    private LinearLayout ll_no_network, ll_no_data, ll_content;
    private Button btn_duobao;
    private TextView tv_reload;
    private ScrollView mScrollView;
    private XRefreshView mXrefreshview;
    private RadioGroup mRadioGroup;
    private View tab_line1,tab_line2;
    private RadioButton rbtn_show_reward,rbtn_noshow_reward;

    /**
     * Tab index sent as the second request argument: 0 for the show tab, 1 for the no-show tab.
     */
    private int currentItem = 0;
    private Fragment mFragments[] = {new ShowRewardFragment(), new NoShowRewardFragment()};
    /**
     * Next page to fetch on load-more; page 1 always comes from initData, so this starts at 2 and
     * is reset to 2 after every first-page load.
     */
    private int pageNo = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_record);
        setTitle();

        // A goodsType of "1" keeps tab 0; any other value opens on tab 1.
        if( !getIntent().getStringExtra("goodsType").equals("1") ){

            currentItem = 1;
        }

        // No data is requested here; the first load happens in onResume, which runs right after
        // onCreate.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the list is refetched from page 1 each time.
        getContentData();
    }

    /**
     * 设置title
     */
    private void setTitle() {

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.my_reward_record));

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        setNoNetWorkView();
        mXrefreshview = (XRefreshView) findViewById(R.id.xrefreshview);
        tab_line1 = findViewById(R.id.tab_line1);
        tab_line2 = findViewById(R.id.tab_line2);
        rbtn_show_reward = (RadioButton)findViewById(R.id.rbtn_show_reward);
        rbtn_noshow_reward = (RadioButton)findViewById(R.id.rbtn_noshow_reward);
        // The checked state is set before setRadioGroup attaches its listener, so this initial
        // selection does not trigger a second load on top of onResume.
        if( currentItem == 1 ){

            rbtn_show_reward.setChecked(false);
            rbtn_noshow_reward.setChecked(true);
            tab_line1.setVisibility(View.INVISIBLE);
            tab_line2.setVisibility(View.VISIBLE);
        }else{

            rbtn_show_reward.setChecked(true);
            rbtn_noshow_reward.setChecked(false);
            tab_line1.setVisibility(View.VISIBLE);
            tab_line2.setVisibility(View.INVISIBLE);
        }
        setRefreshView();
        setRadioGroup();
        mListView = (ListViewForScrollView) findViewById(R.id.iv_reward_record);
    }

    private void setRadioGroup(){

        mRadioGroup = (RadioGroup)findViewById(R.id.rg);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each tab change updates currentItem before initData, so the request uses the
                // newly chosen tab.
                switch( checkedId ){

                    case R.id.rbtn_show_reward:

                        currentItem = 0;
                        tab_line1.setVisibility(View.VISIBLE);
                        tab_line2.setVisibility(View.INVISIBLE);
                        initData();
                        break;

                    case R.id.rbtn_noshow_reward:

                        currentItem = 1;
                        tab_line1.setVisibility(View.INVISIBLE);
                        tab_line2.setVisibility(View.VISIBLE);
                        initData();

                        break;
                }
            }
        });
    }

    private void setRefreshView(){

        //添加背景的ScrollView
        mScrollView = (ScrollView) findViewById(R.id.sv_duobao);

        // Only pull-up paging is enabled; the first page comes from initData, not from a pull-down
        // refresh.
        mXrefreshview.setPullLoadEnable(true);// 设置是否可以上拉加载
        mXrefreshview.setPullRefreshEnable(false);// 设置是否可以下拉刷新
        mXrefreshview.setAutoRefresh(false);// 设置是否可以自动刷新

        //设置回调方法
        mXrefreshview
                .setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
                    //上拉加载
                    @Override
                    public void onLoadMore() {
                        Log.e("wq", "[GoodsDetailActivity]pageNo=" + pageNo);
                        // Requests page pageNo of the current tab. The adapter used below exists
                        // only after a non-empty first page, because the refresh view stays hidden
                        // otherwise.
                        HttpUtil.getInstance(RewardRecordActivity.this).requestRewardRecord("" + pageNo, currentItem + "", new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.e("wq", "[RewardRecordActivity]respose=" + response);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    ArrayList<RewardRecordInfo> detailInfos = new ArrayList<RewardRecordInfo>();
                                    detailInfos = JsonUtil.parseRewardRecord(jsonObject);
                                    // An empty or null page leaves pageNo unchanged, so a later
                                    // pull asks for the same page again.
                                    if( detailInfos == null ||  detailInfos.size() == 0) {
                                        Toast.makeText(RewardRecordActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
                                    }else{
                                        mRecordInfos.addAll(detailInfos);
                                        adapter.notifyDataSetChanged();
                                        // Moves to the next page only after rows were added. For
                                        // example, after the first load pageNo is 2, and a
                                        // non-empty page 2 makes it 3.
                                        pageNo++;
                                    }
                                    // Ends the loading footer whether or not rows arrived.
                                    mXrefreshview.stopLoadMore();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                Log.e("wq", "[RewardRecordActivity]error=" + volleyError.getMessage());
                                mXrefreshview.stopLoadMore();
                            }
                        });
                    }
                });
    }

    private void initData() {

        showLoadingDialog();
        // Always requests page "1" for the current tab.
        HttpUtil.getInstance(this).requestRewardRecord("1", currentItem + "", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("wq", "[RewardRecordActivity]respose=" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The list is replaced rather than cleared, so the adapter built below wraps
                    // this new list object.
                    mRecordInfos = JsonUtil.parseRewardRecord(jsonObject);
                    pageNo = 2;
                    // An empty first page shows the no-data panel (2). Any rows build a fresh
                    // adapter and show the list (1).
                    if( mRecordInfos == null || mRecordInfos.size() == 0){

                        setNoNetWork(2);
                    }else{
                        adapter = new RewardRecordLVAdapter(RewardRecordActivity.this, mRecordInfos);
                        mListView.setAdapter(adapter);
                        setNoNetWork(1);
                    }
                    closeLoadingDialog();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e("wq", "[RewardRecordActivity]error=" + error.getMessage());
                closeLoadingDialog();
                // A request failure is shown with the same panel as having no network at all.
                setNoNetWork(0);
            }
        });
    }

    /**
     * 设置无网络情况下的布局View
     */
    private void setNoNetWorkView() {

        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        ll_no_network = (LinearLayout) findViewById(R.id.ll_no_network);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        btn_duobao = (Button) findViewById(R.id.btn_duobao);
        btn_duobao.setOnClickListener(new View.OnClickListener() {//去夺宝点击事件
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(RewardRecordActivity.this, MainActivity.class);
                // Opens MainActivity with the tab extra set to 1.
                intent.putExtra("tab", 1);
                startActivity(intent);
            }
        });
        tv_reload = (TextView) findViewById(R.id.tv_reload);
        tv_reload.setOnClickListener(new View.OnClickListener() {//重新加载数据
            @Override
            public void onClick(View v) {

                // Rechecks connectivity before reloading, so a tap while still offline just keeps
                // the no-network panel.
                getContentData();
            }
        });
    }

    /**
     * 设置没有网络情况下的View布局
     *
     * @param currentNet 0为无网络，1 为有网络，2 为无数据
     */
    public void setNoNetWork(int currentNet) {
        // Exactly one of the three views is visible afterward: 0 shows the no-network panel, 1
        // shows the refresh list, 2 shows the no-data panel. Any other value leaves the views as
        // they are, and ll_content is never changed here.
        switch (currentNet) {
            case 0: //无网络
                ll_no_network.setVisibility(View.VISIBLE);
                mXrefreshview.setVisibility(View.GONE);
                ll_no_data.setVisibility(View.GONE);
                break;
            case 1: //有网络
                mXrefreshview.setVisibility(View.VISIBLE);
                ll_no_network.setVisibility(View.GONE);
                ll_no_data.setVisibility(View.GONE);

                break;
            case 2: //无数据
                ll_no_data.setVisibility(View.VISIBLE);
                mXrefreshview.setVisibility(View.GONE);
                ll_no_network.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 判断是否有网络
     */
    private void getContentData() {
        // Only calls initData when CommonUtil reports a connection; otherwise it shows the
        // no-network panel without sending a request.
        if (CommonUtil.isNetworkConnected(RewardRecordActivity.this)) {
            initData();
        } else {
            //如果无网络
            setNoNetWork(0);
        }
    }
}
