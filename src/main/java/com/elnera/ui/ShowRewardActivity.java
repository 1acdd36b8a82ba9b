/*
 * Shows a paged list of reward-showcase entries from the server in one container, which switches
 * between the list, a no-network panel and a no-data panel. onCreate builds the views, and that
 * starts the first request, for page "1". Later pages come from the pull-up load-more callback,
 * which appends to the same list the adapter wraps. The shared pageNo counter tracks the next page
 * to request. After each response, setNoNetWork picks which of the three panels is visible.
 */
package com.elnera.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.andview.refreshview.XRefreshView;
import com.alrefen.jingcai.R;
import com.elnera.adapter.ShowRewardAdapter;
import com.elnera.bean.ShowRewardInfo;
import com.elnera.util.CommonUtil;
import com.elnera.util.HttpUtil;
import com.elnera.util.JsonUtil;
import com.elnera.widget.ListViewForScrollView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 功能：晒单
 */
public class ShowRewardActivity extends BaseActivity {
    /**
     * Next page to request on load-more. It starts at 2 because initData always fetches page "1".
     * After two successful load-mores it reads 4, having requested "2" and then "3". An empty or
     * failed page leaves it unchanged, so the same page is requested again.
     */
    private int pageNo = 2;
    /**
     * Backing list shared by the adapter and by load-more. Load-more adds to it in place and then
     * calls notifyDataSetChanged, so replacing it without also creating a new adapter would stop
     * the list from updating.
     */
    private ArrayList<ShowRewardInfo> showRewardInfos;
    private Button btn_duobao;
    private LinearLayout ll_no_network;
    private TextView tv_reload;
    private ShowRewardAdapter adapter;
    private ListViewForScrollView lv_show_reward;
    private LinearLayout ll_no_data;
    private XRefreshView mXrefreshview;
    private ScrollView mScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_show);

        // Must follow setContentView, because every findViewById in initView depends on the
        // inflated layout; initView also starts the first network request.
        initView();
        setTitle();
    }

    private void initView() {
        mXrefreshview = (XRefreshView) findViewById(R.id.xrefreshview);
        setRefreshView();
        lv_show_reward = (ListViewForScrollView) findViewById(R.id.lv_show_reward);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        btn_duobao = (Button) findViewById(R.id.btn_duobao);
        // Opens MainActivity on top without finishing this screen, so going back returns here.
        btn_duobao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShowRewardActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });
        // Must run before initData, because the response callbacks call setNoNetWork, which reads
        // the ll_no_network field assigned there.
        setNoNetWorkView();
        initData();
    }

    private void setTitle() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.duobao_show_reward));

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        // The dialog is closed in both the success and the error callback.
        showLoadingDialog();

        HttpUtil.getInstance(this).showRewardInfo("1", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("Xue", "[ActivityActive]response=" + response.toString());
                showRewardInfos = JsonUtil.parseShowReward(response);
                Log.e("Xue", "[ActivityActive]showRewardInfos=" + showRewardInfos.toString());
                Log.e("Xue", "[ActivityActive]size=" + showRewardInfos.size());
                // A non-empty first page gets a new adapter over the shared list and shows the
                // list (state 1). An empty or null result shows the no-data panel (state 2).
                if (showRewardInfos != null && showRewardInfos.size() != 0) {
                    adapter = new ShowRewardAdapter(ShowRewardActivity.this, showRewardInfos);
                    lv_show_reward.setAdapter(adapter);
                    setNoNetWork(1);
                } else {
                    setNoNetWork(2);
                }

                closeLoadingDialog();
                // Also resets the refresh view's load-more state on this path, so a load-more
                // indicator left running is stopped when the first page reloads.
                mXrefreshview.stopLoadMore();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("wq", "error=" + error.getMessage());
                closeLoadingDialog();
                // Any request failure, including a server error, shows the no-network panel (state
                // 0).
                setNoNetWork(0);
                mXrefreshview.stopLoadMore();
            }
        });
    }

    private void setRefreshView() {
        mScrollView = (ScrollView) findViewById(R.id.sv_duobao);
        // Only pull-up loading is enabled; pull-down refresh and auto-refresh are off, so the
        // empty onRefresh below has nothing to handle.
        mXrefreshview.setPullLoadEnable(true);
        mXrefreshview.setPullRefreshEnable(false);
        mXrefreshview.setAutoRefresh(false);
        mXrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Requests the page held in pageNo as a string, for example "2" on the first
                // load-more.
                HttpUtil.getInstance(ShowRewardActivity.this).showRewardInfo(pageNo + "", new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("wq", "[GoodsDetailActivity]response=" + response.toString());
                        ArrayList<ShowRewardInfo> data = new ArrayList<>();
                        data = JsonUtil.parseShowReward(response);
                        if (data != null && data.size() != 0) {
                            // If the first page came back empty, no adapter exists yet, so a fresh
                            // empty list and adapter are created and the list panel is shown
                            // before the new rows are appended.
                            if (adapter == null) {
                                showRewardInfos = new ArrayList<>();
                                adapter = new ShowRewardAdapter(ShowRewardActivity.this, showRewardInfos);
                                lv_show_reward.setAdapter(adapter);
                                setNoNetWork(1);
                            }
                            showRewardInfos.addAll(data);
                            adapter.notifyDataSetChanged();
                            // Advances only after rows were added; an empty page keeps pageNo as
                            // it is and shows the "no more" toast instead.
                            pageNo++;
                        } else {
                            Toast.makeText(ShowRewardActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
                        }
                        mXrefreshview.stopLoadMore();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failure only stops the indicator; pageNo stays the same, so the next
                        // pull retries the same page.
                        mXrefreshview.stopLoadMore();
                    }
                });
            }
        });
    }

    /**
     * 无网络或者没有数据时显示
     */
    private void setNoNetWorkView() {
        ll_no_network = (LinearLayout) findViewById(R.id.ll_no_network);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        tv_reload = (TextView) findViewById(R.id.tv_reload);
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContentData();
            }
        });
    }

    /**
     * Makes one panel visible and hides the other two: 0 shows the no-network panel, 1 the list
     * and 2 the no-data panel. Any other value changes nothing.
     */
    public void setNoNetWork(int state) {
        switch (state) {
            case 0:
                ll_no_network.setVisibility(View.VISIBLE);
                lv_show_reward.setVisibility(View.GONE);
                ll_no_data.setVisibility(View.GONE);
                break;
            case 1:
                lv_show_reward.setVisibility(View.VISIBLE);
                ll_no_network.setVisibility(View.GONE);
                ll_no_data.setVisibility(View.GONE);
                break;
            case 2:
                ll_no_data.setVisibility(View.VISIBLE);
                lv_show_reward.setVisibility(View.GONE);
                ll_no_network.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Checks connectivity before reloading; when offline it stays on the no-network panel without
     * sending a request.
     */
    private void getContentData() {
        if (CommonUtil.isNetworkConnected(this)) {
            initData();
        } else {
            setNoNetWork(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pageNo = 2;
    }
}
