/*
 * Fetches the member's shown-reward pages through HttpUtil and lists them in a ListView inside an
 * XRefreshView, or shows an empty-state layout when page 1 has nothing. onResume calls initData,
 * which reloads page 1, replaces the list, builds a fresh adapter over it and resets pageNo.
 * Pull-up calls onLoadMore, which appends the page numbered pageNo to that same list. Both paths
 * share showRewardInfos, adapter and pageNo, so a reload always restarts paging at page 2. The
 * empty-state button opens MainActivity with tab 0.
 */
package com.elnera.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.andview.refreshview.XRefreshView;
import com.alrefen.jingcai.R;
import com.elnera.adapter.ShowRewardAdapter;
import com.elnera.bean.ShowRewardInfo;
import com.elnera.ui.MainActivity;
import com.elnera.util.HttpUtil;
import com.elnera.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Lists the current user's shown posts. Page 1 is loaded on every resume, later pages come from
 * pull-up loading.
 */
public class ShowRewardFragment extends Fragment {

    /**
     * Set in onAttach and used for requests, adapters, toasts and intents; onAttach runs before
     * onCreateView, so it is set before any view or listener exists.
     */
    private Context mContext;
    private View mView;
    private XRefreshView mXrefreshview;
    private ListView mListView;
    /**
     * Assigned only when page 1 returns items; onLoadMore appends only while it is non-null, so a
     * pull-up before a non-empty page 1 just shows the "no more" toast.
     */
    private ShowRewardAdapter adapter;
    private ArrayList<ShowRewardInfo> showRewardInfos = new ArrayList<ShowRewardInfo>();
    private LinearLayout ll_no_data;
    /**
     * The next page to request on pull-up. initData loads page 1 and resets this to 2, and each
     * non-empty page raises it by one, so after pages 2 and 3 have loaded it is 4.
     */
    private int pageNo = 2;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_noshow_reward, container, false);
        initView();
        return mView;
    }

    private void initView() {
        ll_no_data = (LinearLayout) mView.findViewById(R.id.ll_no_data);
        mXrefreshview = (XRefreshView) mView.findViewById(R.id.xrefreshview);
        setRefreshView();
        mListView = (ListView) mView.findViewById(R.id.lv);
        mView.findViewById(R.id.btn_duobao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.putExtra("tab", 0);
                startActivity(intent);
            }
        });
    }

    /**
     * Runs on every resume, so coming back to the fragment refetches page 1 and drops any pages
     * appended earlier.
     */
    private void initData() {
        HttpUtil.getInstance(mContext).showMyRewardInfo("1", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("wq", "[ShowRewardFragment]response=" + response.toString());
                // The list parsed here becomes the adapter's backing list, which is why onLoadMore
                // can addAll into showRewardInfos and then only notify the adapter.
                showRewardInfos = JsonUtil.parseShowReward(response);
                pageNo = 2;
                if (showRewardInfos != null && showRewardInfos.size() != 0) {
                    adapter = new ShowRewardAdapter(mContext, showRewardInfos);
                    mListView.setAdapter(adapter);
                    mListView.setVisibility(View.VISIBLE);
                    ll_no_data.setVisibility(View.GONE);
                } else {
                    // A null result from the parser or an empty page 1 hides the list and shows
                    // ll_no_data.
                    ll_no_data.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed reload only logs, and the views keep whatever they showed before.
                Log.e("wq", "[ShowRewardFragment]error=" + error.getMessage());
            }
        });
    }

    private void setRefreshView() {
        // Only pull-up paging is enabled here. Page 1 is reloaded through onResume rather than by
        // pulling down.
        mXrefreshview.setPullLoadEnable(true);
        mXrefreshview.setPullRefreshEnable(false);
        mXrefreshview.setAutoRefresh(false);
        mXrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onLoadMore() {
                // The page number is sent as a string, as initData sends "1".
                HttpUtil.getInstance(mContext).showMyRewardInfo("" + pageNo, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        ArrayList<ShowRewardInfo> more = JsonUtil.parseShowReward(response);
                        // pageNo advances only after a non-empty page. An empty page leaves it
                        // unchanged, so a later pull-up asks for the same number again.
                        if (adapter != null && more != null && more.size() != 0) {
                            showRewardInfos.addAll(more);
                            adapter.notifyDataSetChanged();
                            pageNo++;
                        } else {
                            Toast.makeText(mContext, "没有更多了", Toast.LENGTH_SHORT).show();
                        }
                        // Called on both success and error so the load-more footer always stops.
                        mXrefreshview.stopLoadMore();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mXrefreshview.stopLoadMore();
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }
}
