/*
 * Shows the shopping cart screen from the app-wide cart held in MyApplication.mShopCartList
 * (items) and MyApplication.mShopCartCount (quantity per goods id), along with a recommendation
 * grid. onCreateView builds the views and starts a handler loop that quietly refreshes the cart
 * every 30 seconds. Pull-to-refresh and the adapter's callback run the same refresh with a loading
 * dialog. Both refreshes send the joined goods ids, copy sale progress back into the cart, cap
 * each quantity at the stock left, then call relotaData to rebuild the list, total and empty
 * state. Checkout serialises the cart with setJsonString and posts it. The host activity must be
 * MainActivity, because mContext is cast to it throughout.
 */
package com.elnera.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.andview.refreshview.XRefreshView;
import com.alrefen.jingcai.R;
import com.elnera.MyApplication;
import com.elnera.adapter.ShopCartGoodsAdapter;
import com.elnera.adapter.ShoppingCartAdapter;
import com.elnera.bean.GoodsInfo;
import com.elnera.bean.PastGoodsInfo;
import com.elnera.ui.DuobaoInfoActivity;
import com.elnera.ui.MainActivity;
import com.elnera.util.HttpUtil;
import com.elnera.util.JsonUtil;
import com.elnera.util.LogUtil;
import com.elnera.util.PreferenceUtil;
import com.elnera.widget.DividerGridItemDecoration;
import com.elnera.widget.GridViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 购物车
 * */
public class ShoppingCartFragment extends Fragment implements View.OnClickListener {
    /**
     * Tag used only for the lifecycle log lines written through LogUtil.
     */
    private final String TAG = "--ShoppingCartFragment--";

    /**
     * Set in onAttach, which runs before onCreateView, so initView and every network callback can
     * use it; it is also cast to MainActivity for the dialog, the handler and tab switching.
     */
    private Context mContext;
    private XRefreshView mXrefreshview; // 下拉刷新控件
    private RecyclerView mRecyclerView;
    private TextView mTvEdit;
    private TextView mTvFinish;
    private TextView mTvTotalPrice; // 商品总价
    private Button mBtnCheckOut; // 结算按钮
    private Button mBtnDuobao; // 夺宝
    private LinearLayout mLLNOShoping;
    private RelativeLayout mRlShopList;
    /**
     * Grid for the recommended goods, filled by initData.
     */
    private GridViewForScrollView gv_latest;

    private ShoppingCartAdapter shopAdapter;
    private View mView;
    /**
     * Edit-mode flag; each new ShoppingCartAdapter receives it, and relotaData uses it to decide
     * whether the edit or the finish label is visible.
     */
    private boolean isEdit;

    /**
     * Static, so each new view creation replaces the handler that earlier instances held;
     * onDestroyView clears whichever handler was assigned last.
     */
    public static Handler mHandler;
    /**
     * Base delay in milliseconds; the refresh loop multiplies it by 30, giving 30000 ms between
     * silent refreshes.
     */
    private int DELYED = 1000; // 定义从购物车刷新所发送消息的间隔时间(ms)
    /**
     * Sum of all cart quantities, rebuilt from zero on each setTotalMoney call.
     */
    private int total = 0;

    private ShopCartGoodsAdapter adapter1;

    /**
     * Recommended goods shown in gv_latest; initData replaces this list on each successful
     * response.
     */
    private ArrayList<PastGoodsInfo> latestInfoAll = new ArrayList<>(); // 为你推荐


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.e(TAG, "onCreateView");
        mView = inflater.inflate(R.layout.fragment_main_shopping_cart, null);
        initView();

        // The handler is created on the main thread, so the runnable and the refreshes it starts
        // run on the UI thread; the first run happens right after this callback returns.
        mHandler = new Handler();
        mHandler.post(new Runnable() {
            public void run() {
                // 访问商品是否都在购物车进行更新 刷新列表的时候不用
                getShopcartInfo1();
                // Here "this" is the anonymous Runnable itself, so it reschedules itself every
                // 1000 × 30 = 30000 ms until onDestroyView removes its callbacks.
                mHandler.postDelayed(this, DELYED * 30);
            }
        });
        return mView;
    }

    /**
     * Order matters here: mTvTotalPrice and mBtnCheckOut must be found before setTotalMoney writes
     * to them, and the RecyclerView is set up before initData starts the recommendation request.
     */
    private void initView() {
        // 下拉刷新
        mXrefreshview = (XRefreshView) mView.findViewById(R.id.xrefreshview);
        setRefreshView();

        // 注明顶部购物车标签位置哪个显示 编辑完成
        mTvEdit = (TextView) mView.findViewById(R.id.tv_edit);
        mTvFinish = (TextView) mView.findViewById(R.id.tv_finish);
        mTvEdit.setOnClickListener(this);
        mTvFinish.setOnClickListener(this);

        // 结算按钮
        mBtnCheckOut = (Button) mView.findViewById(R.id.btn_checkout);
        mBtnCheckOut.setOnClickListener(this);

        // 空购物车提示与购物车列表
        mLLNOShoping = (LinearLayout) mView.findViewById(R.id.ll_no_shopping);
        mRlShopList = (RelativeLayout) mView.findViewById(R.id.rl_shopcart_list);

        // 去夺宝
        mBtnDuobao = (Button) mView.findViewById(R.id.btn_duobao);
        mBtnDuobao.setOnClickListener(this);

        // 总价
        mTvTotalPrice = (TextView) mView.findViewById(R.id.tv_total_price);

        // 为你推荐列表
        gv_latest = (GridViewForScrollView) mView.findViewById(R.id.gv_latest);
        // Stops the recommendation grid from taking focus inside the scrolling layout.
        gv_latest.setFocusable(false);

        // Shows the starting total and item count from the app-wide cart before any network
        // refresh has run.
        setTotalMoney();
        initRecyclerView();
        initData();
    }

    /**
     * Public entry point for reloading recommendations; initView calls it once and relotaData
     * calls it on every rebuild, so each cart refresh also re-requests this list. On failure it
     * only logs and keeps the grid as it was.
     */
    public void initData() {
        // 访问为你推荐部分
        HttpUtil.getInstance(mContext).getShopGoodsInfo(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("wq", "[ShoppingCartFragment]response=" + response.toString());
                // This clears the old list, which the current grid adapter still holds; the next
                // line then points the field at the freshly parsed list.
                latestInfoAll.clear();
                latestInfoAll = JsonUtil.parseShopCartInfo(response);
                // A fresh adapter is built for each response instead of notifying the old one,
                // because the field now refers to a different list object.
                if (gv_latest != null) {
                    adapter1 = new ShopCartGoodsAdapter(mContext, latestInfoAll);
                    gv_latest.setAdapter(adapter1);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("wq1", "6error=" + error.getMessage());
            }
        });
    }

    /**
     * Only pull-down refresh is enabled, with no load-more and no automatic refresh on start;
     * getShopcartInfo must call stopRefresh on every path, or the header stays in its refreshing
     * state.
     */
    private void setRefreshView() {
        mXrefreshview.setPullLoadEnable(false);
        mXrefreshview.setPullRefreshEnable(true);
        mXrefreshview.setAutoRefresh(false);
        mXrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                getShopcartInfo();
            }
        });

    }

    /**
     * Sets up a vertical list of cart items; mRecyclerView has to be assigned before
     * setShopAdapter, because that method calls setAdapter on it.
     */
    private void initRecyclerView() {
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // isEdit is still false on first creation, so the list starts in normal mode.
        setShopAdapter(isEdit);
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(mContext, 1));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Keeps the context that the views, HttpUtil and the MainActivity casts rely on.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        LogUtil.e(TAG, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e(TAG, "onDestroy");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.e(TAG, "onActivityCreated");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e(TAG, "onActivityResult");
    }

    /**
     * Removes every pending post, including the self-rescheduling 30-second refresh, so the loop
     * stops once the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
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
     * Rebuilds the list, total and empty state from the app-wide cart each time the fragment
     * resumes, so changes made on other screens show up here.
     */
    @Override
    public void onResume() {
        super.onResume();
        relotaData();
        LogUtil.e(TAG, "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.e(TAG, "onStart");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.e(TAG, "onStop");
    }

    /**
     * Time of the last checkout tap, used for the 2-second debounce; it is updated on every tap,
     * including ignored ones. Example: taps at 0 ms, 1500 ms and 3000 ms run only the first,
     * because each later tap falls within 2000 ms of the one before it.
     */
    long lastClick;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The adapter is rebuilt in edit mode only when the edit label is currently showing,
            // so a repeated tap does nothing.
            case R.id.tv_edit:
                // 编辑
                isEdit = true;
                if (mTvEdit.getVisibility() == View.VISIBLE) {
                    mTvEdit.setVisibility(View.GONE);
                    mTvFinish.setVisibility(View.VISIBLE);
                    setShopAdapter(isEdit);
                }
                break;
            // Leaving edit mode rebuilds the adapter and re-checks whether the cart is empty,
            // switching between the empty hint and the list.
            case R.id.tv_finish:
                // 完成
                isEdit = false;
                if (mTvFinish.getVisibility() == View.VISIBLE) {
                    mTvFinish.setVisibility(View.GONE);
                    mTvEdit.setVisibility(View.VISIBLE);
                    setShopAdapter(isEdit);
                    setNoShopingStatus();
                }

                break;
            case R.id.btn_checkout:
                if ((System.currentTimeMillis() - lastClick) >= 2 * 1000) {
                    // Checkout needs a non-empty stored user name; without one, MainActivity is
                    // switched to tab 4 instead.
                    if (!"".equals(PreferenceUtil.getInstance(mContext).getUserName())) {
                        // 结算
                        if (MyApplication.mShopCartList.size() > 0) {
                            ((MainActivity) mContext).showLoadingDialog();
                            // Serialises every cart item with its quantity into the {"data":[...]}
                            // body that the server expects.
                            String postString = setJsonString();
                            if (!(TextUtils.isEmpty(postString))) {
                                HttpUtil.getInstance(mContext).postShopCartInfo(postString, new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        // 回调数据
                                        Log.e("wq", "response=" + response.toString());
                                        try {
                                            JSONObject json = new JSONObject(response);
                                            // getInt throws if the server omits a key, which sends
                                            // control to the catch block below; that block starts
                                            // a silent refresh and closes the dialog.
                                            int buyNum = json.getInt("buyNum");
                                            int buyTotlePrice = json.getInt("buyTotlePrice");
                                            // A total price of 0 means nothing could be bought, so
                                            // the user is told to check out again; any other value
                                            // is passed as the "total" extra to
                                            // DuobaoInfoActivity.
                                            if (buyTotlePrice == 0) {
                                                Toast.makeText(mContext, "您选择的商品已卖完，请重新结算", Toast.LENGTH_SHORT).show();
                                            } else {
                                                // 跳转到一元购页面
                                                Intent intent = new Intent(mContext, DuobaoInfoActivity.class);
                                                intent.putExtra("total", buyTotlePrice);
                                                mContext.startActivity(intent);
                                            }
                                            ((MainActivity) mContext).closeLoadingDialog();
                                        } catch (Exception e) {
                                            // When the reply cannot be parsed, the cart is
                                            // refreshed silently so the stock and issue ids are up
                                            // to date for the next attempt.
                                            getShopcartInfo1();
                                            ((MainActivity) mContext).closeLoadingDialog();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        Log.e("wq", "onErrorResponse" + error.getMessage());
                                        Toast.makeText(mContext, "服务器繁忙，请重试", Toast.LENGTH_SHORT).show();
                                        ((MainActivity) mContext).closeLoadingDialog();
                                    }
                                });
                            } else {
                                ((MainActivity) mContext).closeLoadingDialog();
                                // With no request body, nothing is posted; the cart is refreshed
                                // silently instead.
                                getShopcartInfo1();
                                ((MainActivity) mContext).closeLoadingDialog();
                            }

                        } else {
                            ((MainActivity) mContext).closeLoadingDialog();
                            // An empty cart at checkout switches straight to the empty-cart hint.
                            mLLNOShoping.setVisibility(View.VISIBLE);
                            mRlShopList.setVisibility(View.GONE);
                        }
                    } else {
                        ((MainActivity) mContext).setTabPager(4);
                    }


                }
                // Recorded after the branch runs, so it also marks taps the debounce ignored.
                lastClick = System.currentTimeMillis();
                break;
            // Jumps MainActivity to tab 0.
            case R.id.btn_duobao:
                ((MainActivity) mContext).setTabPager(0);
                break;
        }
    }

    // 刷新购物车商品信息
    private void getShopcartInfo() {
        if (MyApplication.mShopCartList.size() > 0) {
            String goodsIds = "";
            if (MyApplication.mShopCartList.size() == 1) {
                goodsIds = MyApplication.mShopCartList.get(0).getGoodsId() + "";
            } else {
                goodsIds = MyApplication.mShopCartList.get(0).getGoodsId() + "";
                for (int i = 1; i < MyApplication.mShopCartList.size(); i++) {
                    goodsIds = goodsIds + "," + MyApplication.mShopCartList.get(i).getGoodsId();
                }
            }

            Log.e("wq", "goodsIds=" + goodsIds);
            Log.e("wq", "goodsIds=" + MyApplication.mShopCartCount.toString());
            ((MainActivity) mContext).showLoadingDialog();
            HttpUtil.getInstance(mContext).updateShopcartInfo(goodsIds, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // 回调数据
                    Log.e("wq", "shopcartresponse=" + response.toString());
                    try {
                        // The reply array is matched to the cart by position: element i updates
                        // cart item i, while the quantity map is keyed by the GoodsId in the
                        // reply.
                        JSONArray jsonArray = response.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            String issueSale = jsonObject.getString("IssueSale");
                            String goodsTitle = jsonObject.getString("GoodsTitle");
                            long goodsPrice = jsonObject.getLong("GoodsPrice");
                            long goodsId = jsonObject.getLong("GoodsId");
                            int goodsStep = jsonObject.getInt("GoodsStep");
                            int id = jsonObject.getInt("Id");

                            MyApplication.getInstance().mShopCartList.get(i).setIssueSale(issueSale);
                            MyApplication.getInstance().mShopCartList.get(i).setId(id);
                            // 若是购物车商品量大于商品剩余量,则购物车数量重置
                            if (MyApplication.mShopCartCount.get(goodsId) < ((int) goodsPrice - Integer.valueOf(issueSale))) {
                                // Writes back the same quantity, so the entry is unchanged.
                                MyApplication.mShopCartCount.put(goodsId, MyApplication.mShopCartCount.get(goodsId));
                            } else {
                                MyApplication.mShopCartCount.put(goodsId, ((int) goodsPrice - Integer.valueOf(issueSale)));
                            }
                        }
                        // After all items are updated, the list and total are rebuilt and message
                        // 2 is sent to MainActivity's handler.
                        relotaData();
                        ((MainActivity) mContext).getHandler().sendEmptyMessage(2);
                        mXrefreshview.stopRefresh();
                        ((MainActivity) mContext).closeLoadingDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                        mXrefreshview.stopRefresh();
                        ((MainActivity) mContext).closeLoadingDialog();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("wq", "onErrorResponse" + error.getMessage());
                    Toast.makeText(mContext, "刷新失败", Toast.LENGTH_SHORT).show();
                    mXrefreshview.stopRefresh();
                    ((MainActivity) mContext).closeLoadingDialog();
                }
            });
        } else {
            mXrefreshview.stopRefresh();
        }
    }

    // 定时静默刷新购物车商品信息
    private void getShopcartInfo1() {
        if (MyApplication.mShopCartList.size() > 0) {
            String goodsIds = "";
            if (MyApplication.mShopCartList.size() == 1) {
                goodsIds = MyApplication.mShopCartList.get(0).getGoodsId() + "";
            } else {
                for (int i = 1; i < MyApplication.mShopCartList.size(); i++) {
                    goodsIds = goodsIds + "," + MyApplication.mShopCartList.get(i).getGoodsId();
                }
                goodsIds = MyApplication.mShopCartList.get(0).getGoodsId() + goodsIds;
            }
            Log.e("wq", "goodsIds=" + goodsIds);
            HttpUtil.getInstance(mContext).updateShopcartInfo(goodsIds, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // 回调数据
                    Log.e("wq", "shopcartresponse=" + response.toString());
                    try {
                        JSONArray jsonArray = response.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            String issueSale = jsonObject.getString("IssueSale");
                            String goodsTitle = jsonObject.getString("GoodsTitle");
                            long goodsPrice = jsonObject.getLong("GoodsPrice");
                            long goodsId = jsonObject.getLong("GoodsId");
                            int goodsStep = jsonObject.getInt("GoodsStep");
                            int id = jsonObject.getInt("Id");

                            // Same position-based match of reply to cart, and the same stock cap,
                            // as in getShopcartInfo.
                            MyApplication.getInstance().mShopCartList.get(i).setIssueSale(issueSale);
                            MyApplication.getInstance().mShopCartList.get(i).setId(id);
                            // 若是购物车商品量大于商品剩余量,则购物车数量重置
                            if (MyApplication.mShopCartCount.get(goodsId) < ((int) goodsPrice - Integer.valueOf(issueSale))) {
                                MyApplication.mShopCartCount.put(goodsId, MyApplication.mShopCartCount.get(goodsId));
                            } else {
                                MyApplication.mShopCartCount.put(goodsId, ((int) goodsPrice - Integer.valueOf(issueSale)));
                            }
                        }
                        // Rebuilds the screen and sends message 2 to MainActivity, as the manual
                        // refresh does.
                        relotaData();
                        ((MainActivity) mContext).getHandler().sendEmptyMessage(2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("wq", "onErrorResponse" + error.getMessage());
                }
            });
        }
    }

    // 下单时生成提交的购物车数据
    private String setJsonString() {
        ArrayList<GoodsInfo> mShopcartGoodsList = MyApplication.mShopCartList;
        HashMap<Long, Integer> mShopcartCountList = MyApplication.mShopCartCount;
        int memId = PreferenceUtil.getInstance(mContext).getMemberId();
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            for (GoodsInfo channel : mShopcartGoodsList) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("memBerId", memId);
                map.put("issueId", channel.getId());
                map.put("goodsId", channel.getGoodsId());
                map.put("goodsTitle", channel.getTitle());
                map.put("goodsPrice", channel.getPrice());
                map.put("goodsNum", mShopcartCountList.get(channel.getGoodsId()));
                jsonArray.put(new JSONObject(map));
            }
            jsonObject.put("data", jsonArray);
            Log.e("wq", "result=" + jsonObject.toString());
        } catch (Exception e) {
            jsonObject = null;
        }
        return jsonObject.toString();
    }

    // 刷新列表信息
    public void relotaData() {
        if (mRecyclerView != null) {
            // 刷新列表信息
            if (isEdit) {
                mTvFinish.setVisibility(View.VISIBLE);
                mTvEdit.setVisibility(View.GONE);
            } else {
                mTvFinish.setVisibility(View.GONE);
                mTvEdit.setVisibility(View.VISIBLE);
            }
            setShopAdapter(isEdit);
            setTotalMoney();
        }

        setNoShopingStatus();
        initData();

    }

    // 检测是否有商品
    private void setNoShopingStatus() {
        // 没有东西
        if (mLLNOShoping != null && mRlShopList != null) {
            if (MyApplication.mShopCartList == null || MyApplication.mShopCartList.size() == 0) {
                mLLNOShoping.setVisibility(View.VISIBLE);
                mRlShopList.setVisibility(View.GONE);
            } else {
                mLLNOShoping.setVisibility(View.GONE);
                mRlShopList.setVisibility(View.VISIBLE);
            }
        }
    }

    // 设置商品信息列表
    private void setShopAdapter(boolean isEdit) {
        ShoppingCartAdapter msAdapter = new ShoppingCartAdapter(mContext, MyApplication.getInstance().mShopCartList, isEdit);

        msAdapter.addTotalMoneyListener(new ShoppingCartAdapter.TotalMoneyListener() {
            @Override
            public void updataMoney() {
                setTotalMoney();
                ((MainActivity) mContext).getHandler().sendEmptyMessage(2);
            }
        });

        msAdapter.refreshListener(new ShoppingCartAdapter.RefreshMoneyListener() {
            @Override
            public void refreshMoney() {
                getShopcartInfo();
            }
        });

        mRecyclerView.setAdapter(msAdapter);
    }

    // 计算并显示总价
    private void setTotalMoney() {
        // 设置总价
        total = 0;
        for (int i = 0; i < MyApplication.mShopCartList.size(); i++) {
            total = total + MyApplication.mShopCartCount.get(MyApplication.mShopCartList.get(i).getGoodsId());
        }

        mTvTotalPrice.setText(total + "金币");

        mBtnCheckOut.setText(getString(R.string.shopcart_checkout) + "(" + MyApplication.mShopCartList.size() + ")");
    }

}
