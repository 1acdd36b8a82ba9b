/*
 * Shows the PK details for one goods item whose key arrives in the "id" intent extra. onCreate
 * wires the title bar and finds the views, then initData fetches the PK list through HttpUtil; the
 * response fills in the goods header, the list adapter and up to eight result icons. A start-PK
 * request can come from two places: the adapter's callback or the confirm button of the
 * larger/smaller popup. When the reply counts as a success, each path opens DuobaoInfoActivity
 * with the goods title and half the goods price. The list response sets id, price and goodsTitle,
 * popup taps set pk_info, and every later request reads these fields.
 */
package com.elnera.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrefen.jingcai.R;
import com.elnera.adapter.PkListAdapter;
import com.elnera.bean.MyPkInfo;
import com.elnera.util.HttpUtil;
import com.elnera.util.ImageUtil;
import com.elnera.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on two views: the "more records" row and the new-PK button. Every other
 * handler here is an anonymous class.
 */
public class PkDetailActivity extends BaseActivity implements View.OnClickListener {

    private ListView mListView;
    /**
     * Taken as-is from the intent and sent as the key in every request; onClick also parses it as
     * a long for PkRecordActivity.
     */
    private String id;
    /**
     * Left null until the PK list response arrives, so a click before then forwards null extras.
     */
    private String goodsTitle, goodsIcon, issuesale;
    /**
     * Half of GoodsPrice using integer division, e.g. 9 gives 4. It is shown as the count in both
     * popup labels and sent as the "total" extra.
     */
    private int price;
    private long goodsId;
    private TextView tv_need, tv_issue, tv_goods_title;
    /**
     * iv_pk1 to iv_pk8 show the first eight entries of lastPkResults in order; iv_pk_new is
     * revealed together with the first one.
     */
    private ImageView iv_pic, iv_pk1, iv_pk2, iv_pk3, iv_pk4, iv_pk5, iv_pk6, iv_pk7, iv_pk8, iv_pk_new;
    private ImageView tv_pk_new;
    private LinearLayout ll_pk, ll_pkResults;
    private RelativeLayout rl_pk_more;
    private TextView tv_no_record, tv_pk_left, tv_pk_right;
    /**
     * The popup choice: "-1" means nothing is chosen yet, "1" the larger numbers, "0" the smaller
     * numbers.
     */
    private String pk_info;
    /**
     * Replaced with the list that JsonUtil.parsePkList returns on each PK list response.
     */
    private ArrayList<MyPkInfo> mRecordInfos = new ArrayList<MyPkInfo>();

    /**
     * Filled by getPX; showPkPop uses mScreenWidth as the popup width.
     */
    private int mScreenWidth, mScreenHeight;
    private int mPopWidth, mPopHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pk_detail);
        // Read before initView, because initView ends by starting the request that sends this id.
        id = getIntent().getStringExtra("id");
        setTitle();
        initView();
        // Running this after initView is enough, because the popup that needs the width opens only
        // on a later click.
        getPX();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * Reads the display metrics of the default display. The popup sizes come from the screen width
     * only, e.g. width 1080 gives 972 and 756.
     */
    public void getPX() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        mScreenWidth = outMetrics.widthPixels;
        mScreenHeight = outMetrics.heightPixels;
        mPopWidth = (int) (mScreenWidth * 0.9);
        mPopHeight = (int) (mScreenWidth * 0.7);
    }

    /**
     * Sets the fixed header text and makes the back arrow close the activity.
     */
    private void setTitle() {
        TextView mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText("PK详情");

        View back = findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Finds every header, result and list view first, because initData's response callback writes
     * into them. Only the new-PK button and the more-records row are routed to onClick.
     */
    private void initView() {
        iv_pk1 = (ImageView) findViewById(R.id.iv_pk1);
        iv_pk2 = (ImageView) findViewById(R.id.iv_pk2);
        iv_pk3 = (ImageView) findViewById(R.id.iv_pk3);
        iv_pk4 = (ImageView) findViewById(R.id.iv_pk4);
        iv_pk5 = (ImageView) findViewById(R.id.iv_pk5);
        iv_pk6 = (ImageView) findViewById(R.id.iv_pk6);
        iv_pk7 = (ImageView) findViewById(R.id.iv_pk7);
        iv_pk8 = (ImageView) findViewById(R.id.iv_pk8);
        iv_pk_new = (ImageView) findViewById(R.id.iv_pk_new);
        ll_pkResults = (LinearLayout) findViewById(R.id.ll_pkResults);
        tv_no_record = (TextView) findViewById(R.id.tv_no_record);
        ll_pk = (LinearLayout) findViewById(R.id.ll_pk);
        rl_pk_more = (RelativeLayout) findViewById(R.id.rl_pk_more);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        tv_need = (TextView) findViewById(R.id.tv_need);
        tv_issue = (TextView) findViewById(R.id.tv_issue);
        tv_pk_left = (TextView) findViewById(R.id.tv_pk_left);
        tv_pk_right = (TextView) findViewById(R.id.tv_pk_right);
        tv_goods_title = (TextView) findViewById(R.id.tv_goods_title);
        tv_pk_new = (ImageView) findViewById(R.id.tv_pk_new);
        tv_pk_new.setOnClickListener(this);
        rl_pk_more.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.iv_reward_record);
        initData();
    }

    private void initData() {
        // Every way through the response and error listeners below closes this dialog again.
        showLoadingDialog();

        // The "" + id concatenation turns a missing extra into the text "null" rather than passing
        // a null reference.
        HttpUtil.getInstance(this).requestPkList("" + id,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject respose) {
                        Log.e("wq", "[RewardRecordActivity]respose=" + respose.toString());
                        try {
                            // getString and getInt throw JSONException when a key is missing,
                            // which skips the rest of the try block. The dialog is still closed
                            // after the catch.
                            goodsTitle = respose.getString("GoodsTitle");
                            // GoodsPrice is read twice: as text for tv_need and as an int that is
                            // halved into price.
                            issuesale = respose.getString("GoodsPrice");
                            price = respose.getInt("GoodsPrice") / 2;
                            goodsIcon = respose.getString("GoodsIcon");
                            ImageUtil.getInstance(PkDetailActivity.this).showImageView(iv_pic, goodsIcon);
                            tv_goods_title.setText(goodsTitle);
                            tv_need.setText(issuesale);
                            Log.e("wq", "[RewardRecordActivity]GoodsPrice=" + respose.getInt("GoodsPrice"));
                            Log.e("wq", "[RewardRecordActivity]price=" + price);
                            mRecordInfos = JsonUtil.parsePkList(respose);
                            final PkListAdapter adapter = new PkListAdapter(PkDetailActivity.this, mRecordInfos);
                            // The adapter reports a row position and a second id. These are sent
                            // with this activity's id, the position going as a decimal string,
                            // e.g. row 2 becomes "2".
                            adapter.addPKListener(new PkListAdapter.PkListAdapterListener() {
                                @Override
                                public void updateData(final int position, final String id3) {
                                    HttpUtil.getInstance(PkDetailActivity.this).requestStartPk("" + id, id3, position + "",
                                            new Response.Listener<JSONObject>() {
                                                @Override
                                                public void onResponse(JSONObject respose) {
                                                    Log.e("wq", "[RewardRecordActivity]id=" + id);
                                                    Log.e("wq", "[RewardRecordActivity]pk_info=" + pk_info);
                                                    Log.e("wq", "[RewardRecordActivity]respose=" + respose.toString());
                                                    // Success means the raw response text contains "msg"
                                                    // anywhere, as a key or inside a value. Otherwise
                                                    // errMsg is shown; if that key is missing too, the
                                                    // exception is printed and nothing appears.
                                                    if (respose.toString().contains("msg")) {
                                                        closeLoadingDialog();
                                                        // Opens the follow-up screen with the title and the
                                                        // halved price as the int "total" extra; this screen
                                                        // stays open underneath.
                                                        Intent intent = new Intent(PkDetailActivity.this, DuobaoInfoActivity.class);
                                                        intent.putExtra("goodsTitle", goodsTitle);
                                                        intent.putExtra("total", price);
                                                        startActivity(intent);
                                                    } else {
                                                        try {
                                                            Toast.makeText(PkDetailActivity.this, respose.getString("errMsg"), Toast.LENGTH_SHORT).show();
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            },
                                            new Response.ErrorListener() {
                                                @Override
                                                public void onErrorResponse(VolleyError error) {
                                                    // Unlike the list request's error path, this one
                                                    // keeps the activity open and only shows a toast.
                                                    Log.e("wq", "[RewardRecordActivity]error=" + error.getMessage());
                                                    closeLoadingDialog();
                                                    Toast.makeText(PkDetailActivity.this, "系统繁忙", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                }
                            });
                            // An empty or null list leaves the ListView without an adapter, so
                            // nothing is drawn for it.
                            if (mRecordInfos != null && mRecordInfos.size() != 0) {
                                mListView.setAdapter(adapter);
                            }

                            // optJSONArray gives null when the key is absent or not an array; the
                            // null check below then leaves tv_no_record as it is.
                            JSONArray pkResults = respose.optJSONArray("lastPkResults");
                            Log.e("wq", "[RewardRecordActivity]lastPkResults=" + String.valueOf(pkResults));
                            // Each of the eight slots uses the same rule: an entry whose text is
                            // "0" gets the small icon, any other value the large one. For example,
                            // [0,1] shows pk1 small and pk2 large and leaves pk3 to pk8 as the
                            // layout has them.
                            if (pkResults != null && pkResults.length() != 0) {
                                tv_no_record.setVisibility(View.GONE);
                                ll_pkResults.setVisibility(View.VISIBLE);
                                // The first slot is tested on its text not being empty. The later
                                // slots are tested on opt(i) not returning null, which happens
                                // once i passes the array's end.
                                if (!TextUtils.isEmpty(pkResults.opt(0).toString())) {
                                    iv_pk_new.setVisibility(View.VISIBLE);
                                    iv_pk1.setVisibility(View.VISIBLE);
                                    if (pkResults.opt(0).toString().equals("0")) {
                                        iv_pk1.setImageResource(R.drawable.pk_smallicon);
                                    } else {
                                        iv_pk1.setImageResource(R.drawable.pk_largeicon);
                                    }
                                }
                                // A JSON null entry comes back from opt as JSONObject.NULL, not
                                // null; its text is "null", so it gets the large icon. Entries
                                // past index 7 are never read.
                                if (pkResults.opt(1) != null) {
                                    iv_pk2.setVisibility(View.VISIBLE);
                                    if (pkResults.opt(1).toString().equals("0")) {
                                        iv_pk2.setImageResource(R.drawable.pk_smallicon);
                                    } else {
                                        iv_pk2.setImageResource(R.drawable.pk_largeicon);
                                    }
                                }
                                if (pkResults.opt(2) != null) {
                                    iv_pk3.setVisibility(View.VISIBLE);
                                    if (pkResults.opt(2).toString().equals("0")) {
                                        iv_pk3.setImageResource(R.drawable.pk_smallicon);
                                    } else {
                                        iv_pk3.setImageResource(R.drawable.pk_largeicon);
                                    }
                                }
                                if (pkResults.opt(3) != null) {
                                    iv_pk4.setVisibility(View.VISIBLE);
                                    if (pkResults.opt(3).toString().equals("0")) {
                                        iv_pk4.setImageResource(R.drawable.pk_smallicon);
                                    } else {
                                        iv_pk4.setImageResource(R.drawable.pk_largeicon);
                                    }
                                }
                                if (pkResults.opt(4) != null) {
                                    iv_pk5.setVisibility(View.VISIBLE);
                                    if (pkResults.opt(4).toString().equals("0")) {
                                        iv_pk5.setImageResource(R.drawable.pk_smallicon);
                                    } else {
                                        iv_pk5.setImageResource(R.drawable.pk_largeicon);
                                    }
                                }
                                if (pkResults.opt(5) != null) {
                                    iv_pk6.setVisibility(View.VISIBLE);
                                    if (pkResults.opt(5).toString().equals("0")) {
                                        iv_pk6.setImageResource(R.drawable.pk_smallicon);
                                    } else {
                                        iv_pk6.setImageResource(R.drawable.pk_largeicon);
                                    }
                                }
                                if (pkResults.opt(6) != null) {
                                    iv_pk7.setVisibility(View.VISIBLE);
                                    if (pkResults.opt(6).toString().equals("0")) {
                                        iv_pk7.setImageResource(R.drawable.pk_smallicon);
                                    } else {
                                        iv_pk7.setImageResource(R.drawable.pk_largeicon);
                                    }
                                }
                                if (pkResults.opt(7) != null) {
                                    iv_pk8.setVisibility(View.VISIBLE);
                                    if (pkResults.opt(7).toString().equals("0")) {
                                        iv_pk8.setImageResource(R.drawable.pk_smallicon);
                                    } else {
                                        iv_pk8.setImageResource(R.drawable.pk_largeicon);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("wq", "[RewardRecordActivity]JSONException=" + e.getMessage());
                        }
                        // Placed after the catch so the dialog closes whether parsing finished or
                        // threw.
                        closeLoadingDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed list request closes the dialog, ends this activity and then
                        // shows a toast through the finishing activity's context.
                        Log.e("wq", "[RewardRecordActivity]error=" + error.getMessage());
                        closeLoadingDialog();
                        finish();
                        Toast.makeText(PkDetailActivity.this, "系统繁忙", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The cases are resolved by view id, matching the two views that initView registered.
        switch (v.getId()) {
            case R.id.rl_pk_more:
                Log.e("wq", "click");
                Intent intent = new Intent(PkDetailActivity.this, PkRecordActivity.class);
                intent.putExtra("goodsTitle", goodsTitle);
                intent.putExtra("issuesale", issuesale);
                intent.putExtra("goodsIcon", goodsIcon);
                // Long.valueOf throws NumberFormatException if the id text is not a valid long,
                // e.g. "null".
                intent.putExtra("goods_id", Long.valueOf(id));
                PkDetailActivity.this.startActivity(intent);
                break;

            case R.id.tv_pk_new:
                showPkPop();
                break;
        }
    }


    /**
     * 显示选择较大或较小号码的PK pop
     */
    private void showPkPop() {
        /*获取展示的View*/
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_show_pk, null);
        /*初始化PopupWindow*/
        final PopupWindow mPopupWindow = new PopupWindow(contentView, mScreenWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        // Being focusable lets the popup take key and touch input, so back or an outside tap
        // dismisses it and triggers the dismiss listener.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);

        // These locals belong to the popup's layout and hide the activity fields with the same
        // names, which this method leaves untouched.
        final TextView tv_choose_left = (TextView) contentView.findViewById(R.id.tv_choose_left);
        final TextView tv_pk_left = (TextView) contentView.findViewById(R.id.tv_pk_left);
        final TextView tv_choose_right = (TextView) contentView.findViewById(R.id.tv_choose_right);
        final TextView tv_pk_right = (TextView) contentView.findViewById(R.id.tv_pk_right);

        TextView confirm = (TextView) contentView.findViewById(R.id.tv_pk_confirm);
        ImageView close = (ImageView) contentView.findViewById(R.id.iv_close);
        LinearLayout ll_pk_left = (LinearLayout) contentView.findViewById(R.id.ll_pk_left);
        LinearLayout ll_pk_right = (LinearLayout) contentView.findViewById(R.id.ll_pk_right);

        // Both labels start with the same count, the halved price, e.g. price 4 gives "4个" on each
        // side.
        tv_pk_left.setText(price + "个\n较大号码");
        tv_pk_right.setText(price + "个\n较小号码");
        // Reset on every opening so a choice from an earlier popup is not reused.
        pk_info = "-1";

        // Choosing the left side sets "1", marks it with the red background and clears the right
        // one. The right side mirrors this with "0" and blue.
        ll_pk_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View noused) {
                tv_choose_left.setText("已选较大号码");
                tv_choose_right.setText("选择较小号码");
                tv_pk_left.setBackgroundResource(R.drawable.pk_redselect);
                tv_pk_right.setBackgroundResource(R.drawable.pk_noselect);
                pk_info = "1";
            }
        });
        ll_pk_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View noused) {
                tv_choose_left.setText("选择较大号码");
                tv_choose_right.setText("已选较小号码");
                tv_pk_left.setBackgroundResource(R.drawable.pk_noselect);
                tv_pk_right.setBackgroundResource(R.drawable.pk_blueselect);
                pk_info = "0";
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View noused) {
                mPopupWindow.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View noused) {
                // Without a choice, the request is not sent and a toast asks the user to pick a
                // side.
                if (!pk_info.equals("-1")) {
                    // Sends the chosen side instead of a row position, so this request does not
                    // depend on the adapter list.
                    HttpUtil.getInstance(PkDetailActivity.this).requestStartPkNew("" + id, pk_info,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject respose) {
                                    Log.e("wq", "[RewardRecordActivity]id=" + id);
                                    Log.e("wq", "[RewardRecordActivity]pk_info=" + pk_info);
                                    Log.e("wq", "[RewardRecordActivity]respose=" + respose.toString());
                                    // Uses the same "msg" text test as the adapter path, and
                                    // dismisses the popup before opening the follow-up screen.
                                    if (respose.toString().contains("msg")) {
                                        mPopupWindow.dismiss();
                                        closeLoadingDialog();
                                        Intent intent = new Intent(PkDetailActivity.this, DuobaoInfoActivity.class);
                                        intent.putExtra("total", Integer.valueOf(price));
                                        intent.putExtra("goodsTitle", goodsTitle);
                                        startActivity(intent);
                                    } else {
                                        try {
                                            Toast.makeText(PkDetailActivity.this, respose.getString("errMsg"), Toast.LENGTH_SHORT).show();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Log.e("wq", "[RewardRecordActivity]error=" + error.getMessage());
                                    closeLoadingDialog();
                                    // The popup closes on failure, so the user must reopen it and
                                    // choose again.
                                    mPopupWindow.dismiss();
                                    Toast.makeText(PkDetailActivity.this, "系统繁忙", Toast.LENGTH_SHORT).show();
                                }
                            });
                } else {
                    Toast.makeText(PkDetailActivity.this, "请选择较大或较小号码", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Every dismissal, whether by close button, success, error or an outside tap, restores
        // full window opacity.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setActivityDark(1.0f);
            }
        });
        // The anchor is a fresh inflation of this activity's layout, and the popup is centred with
        // no offset.
        LayoutInflater inflater = LayoutInflater.from(this);
        // 我们的这个activity的布局文件，也可以自己随便添加一个布局
        View view = inflater.inflate(R.layout.activity_pk_detail, null);
        // 参照物是View-root（根布局）

        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        // Dims the activity to 30% opacity while the popup is showing; onDismiss sets it back to
        // 1.0.
        setActivityDark(0.3f);

    }

    /**
     * 主要是修改背景屏幕透明度
     *
     * @param f
     */
    private void setActivityDark(float f) {
        // Alpha is an attribute of the activity's own window, so writing it back with
        // setAttributes applies it to the whole screen behind the popup.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = f;
        getWindow().setAttributes(params);
    }

    /**
     * Sends a start-PK request with two caller-supplied values and only logs the reply. On failure
     * it ends the activity, as the list request does.
     */
    private void startPk(String id2, String id3) {

        showLoadingDialog();

        HttpUtil.getInstance(this).requestStartPk("" + id, id2, id3,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject respose) {
                        Log.e("wq", "[RewardRecordActivity]respose=" + respose.toString());
                        closeLoadingDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Closing the dialog, then finishing, then showing the toast uses the same
                        // order as initData's error path.
                        Log.e("wq", "[RewardRecordActivity]error=" + error.getMessage());
                        closeLoadingDialog();
                        finish();
                        Toast.makeText(PkDetailActivity.this, "系统繁忙", Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
