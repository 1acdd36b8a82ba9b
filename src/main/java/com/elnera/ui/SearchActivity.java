/*
 * Lets the user search goods by keyword from typed text, server-supplied hot words or saved
 * history, then lists the results and can add all of them to the shared shopping-cart state in
 * MyApplication. History is a single comma-joined string in SharedPreferences, written by save()
 * before each search and read back by updateData(). search() drives the result views and rebuilds
 * the RecyclerView adapter on each success. The add-all action updates MyApplication.mShopCartList
 * and mShopCartCount for each result, then after one second a Handler message opens the
 * MainActivity tab 3 and closes this screen.
 */
package com.elnera.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrefen.jingcai.R;
import com.elnera.MyApplication;
import com.elnera.adapter.QuickGoodsAdapter;
import com.elnera.bean.GoodsInfo;
import com.elnera.util.CommonUtil;
import com.elnera.util.HttpUtil;
import com.elnera.util.JsonUtil;
import com.elnera.widget.DividerGridItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {

    public static final String EXTRA_KEY_TYPE = "extra_key_type";
    private static final String PRE_SEARCH_HISTORY = "pre_search_history";
    private static final String SEARCH_HISTORY = "search_history";
    /**
     * Hot keywords from the last getShowHot response. It is null until that arrives, which the
     * hot-word click handlers check.
     */
    private String[] urls;//热门
    private TextView tv_hot1, tv_hot2, tv_hot3, tv_clear, tv_goods_num, tv_add_all;
    private RelativeLayout rl_noresult;
    private LinearLayout ll_hot, ll_result;//搜索内容布局
    private EditText mKeywordEt;
    private RecyclerView mRecyclerView;
    private QuickGoodsAdapter mAdapter;
    private ArrayList<GoodsInfo> mQuickGoods = new ArrayList<GoodsInfo>();
    private EditText et_search;//输入框
    private Button bt_clear;
    private LinearLayout ll_history;//历史记录主布局
    private ImageView search_back;
    private ListView mListView;
    private String mHistoryArr[];
    private ArrayAdapter<String> mArrAdapter;
    private SharedPreferences mSharePreference;

    private List<String> mHistoryKeywords;

    private Preferences mPref;

    private LinearLayout mSearchHistoryLl;
    private TextView mOperationTv;
    /**
     * Message 0 is the only message handled. It is posted one second after add-all to close the
     * dialog, show a toast, open MainActivity on tab 3 and finish this activity.
     */
    private Handler mHandler1 = new Handler() {
        public void handleMessage(Message msg) {

            if (msg.what == 0) {
                closeLoadingDialog();
                Toast.makeText(SearchActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(SearchActivity.this, MainActivity.class);
                intent.putExtra("tab", 3);
                startActivity(intent);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // History lives in its own preference file, so cleanHistory's editor.clear() wipes only
        // this file.
        mSharePreference = MyApplication.getInstance().getSharedPreferences(PRE_SEARCH_HISTORY, Context.MODE_PRIVATE);
        initView();
    }

    /**
     * 设置title
     */
    private void setTitle() {

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.about_us));

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {

        mListView = (ListView) findViewById(R.id.mListView);
        rl_noresult = (RelativeLayout) findViewById(R.id.rl_noresult);
        ll_history = (LinearLayout) findViewById(R.id.ll_history);
        ll_hot = (LinearLayout) findViewById(R.id.ll_hot);
        ll_result = (LinearLayout) findViewById(R.id.ll_result);
        et_search = (EditText) findViewById(R.id.et_search);
        bt_clear = (Button) findViewById(R.id.bt_clear);
        search_back = (ImageView) findViewById(R.id.search_back);
        tv_goods_num = (TextView) findViewById(R.id.tv_goods_num);
        tv_add_all = (TextView) findViewById(R.id.tv_add_all);
        tv_hot1 = (TextView) findViewById(R.id.tv_hot1);
        tv_hot2 = (TextView) findViewById(R.id.tv_hot2);
        tv_hot3 = (TextView) findViewById(R.id.tv_hot3);

        tv_clear = (TextView) findViewById(R.id.tv_clear);

        tv_clear.setOnClickListener(this);
        tv_hot1.setOnClickListener(this);
        tv_hot2.setOnClickListener(this);
        tv_hot3.setOnClickListener(this);
        bt_clear.setVisibility(View.GONE);
        et_search.addTextChangedListener(this);
        bt_clear.setOnClickListener(this);
        search_back.setOnClickListener(this);
        tv_add_all.setOnClickListener(this);
        et_search.setOnEditorActionListener(this);
        initData();
        initRecyclerView();
    }

    private void initData() {

        // Shows any saved history at once, before the hot-word request returns.
        updateData();
        //获取热门搜索
        HttpUtil.getInstance(this).getShowHot(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("wq", "[SearchActivity]response=" + response.toString());
                try {
                    JSONObject jsonObject = response.getJSONObject("data");
                    String str = jsonObject.getString("hot");
                    // The hot field is a comma-separated list, and its first three entries fill
                    // the three hot-word views.
                    urls = str.split(",");
                    if (urls[0].equals("")) tv_hot1.setVisibility(View.GONE);
                    else tv_hot1.setText(urls[0]);
                    // A view is hidden when its entry is missing or empty, so a hidden hot view
                    // cannot be tapped and reach an index that does not exist in urls.
                    if (urls.length < 2 || urls[1].equals("")) tv_hot2.setVisibility(View.GONE);
                    else tv_hot2.setText(urls[1]);
                    if (urls.length < 3 || urls[2].equals("")) tv_hot3.setVisibility(View.GONE);
                    else tv_hot3.setText(urls[2]);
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
    }

    private void initRecyclerView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(this, 1));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String edit = et_search.getText().toString().trim();
        // Whitespace-only text counts as empty, so "   " keeps the clear button hidden.
        if (edit.isEmpty()) {
            bt_clear.setVisibility(View.GONE);
        } else {
            bt_clear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bt_clear:
                et_search.setText("");
                break;
            case R.id.tv_clear:
                cleanHistory();
                break;
            case R.id.tv_hot1:
                // Guards against a tap before the hot-word response has set urls.
                if (urls != null) search(urls[0]);
                break;
            case R.id.tv_hot2:
                if (urls != null) search(urls[1]);
                break;
            case R.id.tv_hot3:
                if (urls != null) search(urls[2]);
                break;
            case R.id.search_back:
                CommonUtil.closeInputBoard(et_search, this);//隐藏软键盘
                finish();
                break;
            case R.id.tv_add_all://添加所有商品
                // With no results there is nothing to add, so no dialog or delayed navigation is
                // started.
                if (mQuickGoods == null || mQuickGoods.size() == 0) return;
                showLoadingDialog();
                for (int i = 0; i < mQuickGoods.size(); i++) {

                    addAllGoods(mQuickGoods.get(i));
                }
                // The delayed message, not the loop, closes the loading dialog and navigates away.
                mHandler1.sendEmptyMessageDelayed(0, 1000);

                break;
        }
    }

    //添加该商品到物品车
    private void addAllGoods(GoodsInfo goodsInfo) {

        for (int i = 0; i < MyApplication.mShopCartList.size(); i++) {

            // The ids of everything already in the cart are copied into goodsIdList here, so the
            // check below sees those items as present.
            MyApplication.goodsIdList.add(MyApplication.mShopCartList.get(i).getGoodsId());
        }

        //如果数据不存在，则新增
        if (!MyApplication.goodsIdList.contains(goodsInfo.getGoodsId())) {

            MyApplication.mShopCartList.add(goodsInfo);
            //如果该商品为特价商品，则设置最大值
            if (goodsInfo.getGoodsStart() != 0) {

                // The first quantity for a discounted item is goodsStart capped at the remaining
                // stock (price minus issueSale). For example, price 100, issueSale "40" and start
                // 10 give min(10, 60) = 10, while start 80 gives 60.
                if (goodsInfo.getGoodsStart() < (int) goodsInfo.getPrice() - Integer.valueOf(goodsInfo.getIssueSale()))
                    MyApplication.mShopCartCount.put(goodsInfo.getGoodsId(), goodsInfo.getGoodsStart());
                else
                    MyApplication.mShopCartCount.put(goodsInfo.getGoodsId(), ((int) goodsInfo.getPrice() - Integer.valueOf(goodsInfo.getIssueSale())));
            } else {

                MyApplication.mShopCartCount.put(goodsInfo.getGoodsId(), goodsInfo.getGoodsStep());
            }
        } else {

            // For an item already in the cart, balance is the remaining stock. With count 10,
            // balance 60 and goodsStart 10, the count becomes 20. When count has reached balance,
            // nothing changes.
            int count = MyApplication.mShopCartCount.get(goodsInfo.getGoodsId());
            int balance = (int) goodsInfo.getPrice() - Integer.valueOf(goodsInfo.getIssueSale());
            Log.e("wq", "[AllGoodsActivity]balance=" + balance + "count=" + count);
            if (balance > count) {
                if (goodsInfo.getGoodsStart() != 0) {

                    MyApplication.mShopCartCount.put(goodsInfo.getGoodsId(), count + goodsInfo.getGoodsStart());
                } else {

                    MyApplication.mShopCartCount.put(goodsInfo.getGoodsId(), count + goodsInfo.getGoodsStep());
                }
            }

        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Log.e("wq", "IME_ACTION_SEARCH");
        // The raw, untrimmed text is searched when it is not empty.
        String kw = et_search.getText().toString();
        if (!TextUtils.isEmpty(kw)) {
            search(kw);
        }
        // Returning true consumes every editor action, whether or not a search ran.
        return true;
    }

    private void search(final String keyword) {
        // The keyword is written into the box first because save() reads the history entry from
        // et_search, not from this parameter. This also refreshes the clear button through
        // afterTextChanged.
        et_search.setText(keyword);
        save();
        et_search.setSelection(keyword.length());
        // Earlier results are dropped before the request, so the count shown below reflects only
        // this keyword.
        mQuickGoods.clear();
        ll_hot.setVisibility(View.GONE);
        ll_result.setVisibility(View.VISIBLE);
        rl_noresult.setVisibility(View.GONE);
        showLoadingDialog();
        HttpUtil.getInstance(this).postSearchInfo(keyword, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("wq", "[SearchActivity]response=" + response);
                closeLoadingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    ArrayList<GoodsInfo> goodsInfos = JsonUtil.parseQuickGoods(jsonObject);
                    // With results, a new adapter is built over mQuickGoods. Otherwise the result
                    // panel is swapped for the no-result panel.
                    if (goodsInfos != null && goodsInfos.size() > 0) {

                        mQuickGoods.addAll(goodsInfos);
                        tv_goods_num.setText("搜索结果   " + keyword + "(" + mQuickGoods.size() + ")");
                        mAdapter = new QuickGoodsAdapter(SearchActivity.this, mQuickGoods);
                        mAdapter.addGoodListener(new QuickGoodsAdapter.onAddGoodsListener() {
                            @Override
                            public void updateData() {

                            }

                            @Override
                            public void startAnimation(Drawable drawable, int[] start_location) {


                            }
                        });
                        mRecyclerView.setAdapter(mAdapter);
                    } else {//没有搜索结果

                        ll_result.setVisibility(View.GONE);
                        rl_noresult.setVisibility(View.VISIBLE);

                    }
                    closeLoadingDialog();
                } catch (Exception e) {

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("wq1", "6error=" + error.getMessage());
                closeLoadingDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops a pending add-all message so it cannot start MainActivity after this activity is
        // destroyed.
        mHandler1.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //保存历史记录
    public void save() {
        // Each new keyword is put in front of the stored string with a trailing comma, so history
        // is newest first. For example, "" then "abc" gives "abc,", and then "def" gives
        // "def,abc,".
        String text = et_search.getText().toString();
        String query = mSharePreference.getString(SEARCH_HISTORY, "");
        StringBuilder builder = new StringBuilder(text);
        builder.append("," + query);
        // Empty text is never saved, and a keyword already found as "keyword," in the stored
        // string is not added again.
        if (!TextUtils.isEmpty(text) && !query.contains(text + ",")) {
            SharedPreferences.Editor editor = mSharePreference.edit();
            editor.putString(SEARCH_HISTORY, builder.toString());
            editor.commit();

        }
    }

    //清除历史记录
    public void cleanHistory() {
        SharedPreferences.Editor editor = mSharePreference.edit();
        editor.clear();
        editor.commit();
        // After the clear, the stored string reads as empty, so updateData hides the history
        // block.
        updateData();
        ll_history.setVisibility(View.GONE);
    }

    //更新数据
    public void updateData() {
        //split用于字符串分割
        mHistoryArr = mSharePreference.getString(SEARCH_HISTORY, "").split(",");
        // split drops trailing empty strings, so "def,abc," gives ["def","abc"], while an empty
        // store gives [""], which hides the history.
        if (mHistoryArr[0].equals("")) ll_history.setVisibility(View.GONE);
        else {
            ll_history.setVisibility(View.VISIBLE);
            //新建一个适配器，适配器的数据来源为mHistoryArr的数据
            mArrAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mHistoryArr);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped history entry is searched again; save() then skips it because it
                    // is already stored.
                    search(mHistoryArr[position]);
                }
            });
            mListView.setAdapter(mArrAdapter);
            mArrAdapter.notifyDataSetChanged();
        }
    }

}
