/*
 * Shows five reward boxes, loads their state from the server when the screen is created, and lets
 * the user open an enabled box or read the rules in a popup. onCreate wires the views and starts
 * the list request through initView and initdata, then works out the popup width in getPX. The
 * list response fills info1 to info5 by each item's "number" field and colors each box. Clicking a
 * box posts that box's id, and on success showLuckWindow shows its name with a button to a detail
 * screen. Both popups dim the window to 0.3 alpha, restore 1.0 when dismissed, and share the
 * single mPopupWindow field.
 */
package com.elnera.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrefen.jingcai.R;
import com.elnera.bean.LuckInfo;
import com.elnera.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LuckBoxActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each button is tied to one infoN field and is made red and clickable, or gray and disabled,
     * by the list response.
     */
    private ImageView iv_open_1,iv_open_2,iv_open_3,iv_open_4,iv_open_5;
    private TextView  tv_detail;
    private ImageView  iv_rule;
    /**
     * Holds whichever popup opened last, rule or reward, so a new popup replaces the reference to
     * the previous one. The confirm and check buttons dismiss through this field.
     */
    private PopupWindow  mPopupWindow;

    /**
     * Screen size in pixels, filled by getPX. Only the width feeds the popup size.
     */
    private int mScreenWidth,mScreenHeight;
    /**
     * mPopWidth is 85% of the screen width and is passed to both popups when they are built.
     */
    private int mPopWidth,mPopHeight;
    /**
     * One entry per box, filled from the list response by matching the item's "number". A number
     * absent from the response leaves its field null.
     */
    private LuckInfo info1,info2,info3,info4,info5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luck_box);
        // initView also starts the list request, so loading begins before getPX runs. The order
        // does no harm because mPopWidth is only read when a popup opens, after a click.
        initView();
        setTitle();
        getPX();
    }

    /**
     * Registers this activity as the one click handler for the record link, the rule icon and all
     * five boxes, then starts the data load.
     */
    private void initView() {
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        tv_detail.setOnClickListener(this);

        iv_rule = (ImageView) findViewById(R.id.iv_rule);
        iv_rule.setOnClickListener(this);

        iv_open_1 = (ImageView) findViewById(R.id.iv_open_1);
        iv_open_1.setOnClickListener(this);
        iv_open_2 = (ImageView) findViewById(R.id.iv_open_2);
        iv_open_2.setOnClickListener(this);
        iv_open_3 = (ImageView) findViewById(R.id.iv_open_3);
        iv_open_3.setOnClickListener(this);
        iv_open_4 = (ImageView) findViewById(R.id.iv_open_4);
        iv_open_4.setOnClickListener(this);
        iv_open_5 = (ImageView) findViewById(R.id.iv_open_5);
        iv_open_5.setOnClickListener(this);
        initdata();
    }

    /**
     * Shows a loading dialog before posting the list request. All three outcomes close it: a
     * parsed reply, a JSON error and a network error.
     */
    private void initdata() {
        showLoadingDialog();
        HttpUtil.getInstance(this).postLuckBox(new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                Log.e("wq", "result=" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any reply whose raw text contains "errMsg" anywhere counts as an error: the
                    // boxes keep their layout images and state, and only the dialog is closed.
                    if (!result.contains("errMsg")) {

                        JSONArray jsonArray = null;
                        // getJSONArray throws if "data" is missing or is not an array. Control
                        // then goes to the catch below and no box is updated.
                        jsonArray  = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                            String name = null;
                            name = jsonObject1.getString("name");
                            String id = jsonObject1.getString("id");
                            String status = jsonObject1.getString("status");
                            String number = jsonObject1.getString("number");
                            // The item's "number" string picks the box by exact match only, so an
                            // unknown value is skipped. If two items share a number, the later one
                            // overwrites the earlier.
                            switch (number) {
                                case "2017":
                                    info1 = new LuckInfo(name,status,id);
                                    break;
                                case "7":
                                    info2 = new LuckInfo(name,status,id);
                                    break;
                                case "1":
                                    info3 = new LuckInfo(name,status,id);
                                    break;
                                case "0":
                                    info4 = new LuckInfo(name,status,id);
                                    break;
                                case "2":
                                    info5 = new LuckInfo(name,status,id);
                                    break;
                            }
                        }


                        // A number that did not arrive leaves its infoN null, and that box counts as
                        // not openable. Status "1" means openable: red and clickable. Any
                        // other value gives gray and turns clicks off for that box.
                        if (info1 != null && info1.getStatus().equals("1")){
                            iv_open_1.setImageResource(R.drawable.luck_btn_red);
                            iv_open_1.setClickable(true);
                        }else {
                            iv_open_1.setImageResource(R.drawable.luck_btn_gray);
                            iv_open_1.setClickable(false);
                        }

                        if (info2 != null && info2.getStatus().equals("1")){
                            iv_open_2.setImageResource(R.drawable.luck_btn_red);
                            iv_open_2.setClickable(true);
                        }else {
                            iv_open_2.setImageResource(R.drawable.luck_btn_gray);
                            iv_open_2.setClickable(false);
                        }
                        if (info3 != null && info3.getStatus().equals("1")){
                            iv_open_3.setImageResource(R.drawable.luck_btn_red);
                            iv_open_3.setClickable(true);
                        }else {
                            iv_open_3.setImageResource(R.drawable.luck_btn_gray);
                            iv_open_3.setClickable(false);
                        }
                        if (info4 != null && info4.getStatus().equals("1")){
                            iv_open_4.setImageResource(R.drawable.luck_btn_red);
                            iv_open_4.setClickable(true);
                        }else {
                            iv_open_4.setImageResource(R.drawable.luck_btn_gray);
                            iv_open_4.setClickable(false);
                        }
                        if (info5 != null && info5.getStatus().equals("1")){
                            iv_open_5.setImageResource(R.drawable.luck_btn_red);
                            iv_open_5.setClickable(true);
                        }else {
                            iv_open_5.setImageResource(R.drawable.luck_btn_gray);
                            iv_open_5.setClickable(false);
                        }
                    }
                    // Reached only after all five boxes are updated. If parsing fails, the catch
                    // closes the dialog instead.
                    closeLoadingDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("wq", "JSONException=" + e.getMessage());
                    closeLoadingDialog();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts, connection failures and HTTP errors all leave the boxes in their
                // layout state.
                Log.e("wq", "error=" + error.getMessage());
                closeLoadingDialog();
            }
        });
    }

    /**
     * Sets the header text and makes the back icon finish this screen.
     */
    private void setTitle() {
        ((TextView) findViewById(R.id.tv_title)).setText("新年宝箱");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The five box cases differ only in which infoN they send and show. A box whose field initdata
     * did not fill is ignored. A gray box has clicks turned off, so it does not reach its case
     * here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_detail:
                // Opens the record screen without passing any extras.
                startActivity(new Intent(this,LuckRecordActivity.class));
                break;

            case R.id.iv_open_1:
                // setOnClickListener in initView already made the box clickable, so a click that
                // comes before the list reply reaches this case with info1 still null.
                if (info1 == null) break;
                showLoadingDialog();
                // Posts this box's id. A reply containing "errMsg" shows a failure toast, any
                // other parsed reply opens the reward popup, and every path closes the loading
                // dialog.
                HttpUtil.getInstance(this).postLuckBox1(info1.getId(), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        Log.e("wq", "result=" + result);

                        try {
                            // The parsed object is not read afterwards. Parsing only sends
                            // malformed text to the catch, which shows neither the toast nor the
                            // popup.
                            JSONObject jsonObject = new JSONObject(result);
                            if (result.contains("errMsg")) {
                                Toast.makeText(LuckBoxActivity.this,"兑换失败",Toast.LENGTH_SHORT).show();
                            } else {
                                showLuckWindow(info1.getName(),info1.getId());
                            }
                            closeLoadingDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("wq", "JSONException=" + e.getMessage());
                            closeLoadingDialog();
                        }
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("wq", "error=" + error.getMessage());
                        closeLoadingDialog();
                    }
                });
                break;
            case R.id.iv_open_2:
                if (info2 == null) break;
                showLoadingDialog();
                // Same flow as box 1, using info2.
                HttpUtil.getInstance(this).postLuckBox1(info2.getId(), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        Log.e("wq", "result=" + result);

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (result.contains("errMsg")) {
                                Toast.makeText(LuckBoxActivity.this,"兑换失败",Toast.LENGTH_SHORT).show();
                            } else {
                                showLuckWindow(info2.getName(),info2.getId());
                            }
                            closeLoadingDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("wq", "JSONException=" + e.getMessage());
                            closeLoadingDialog();
                        }
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("wq", "error=" + error.getMessage());
                        closeLoadingDialog();
                    }
                });
                break;
            case R.id.iv_open_3:
                if (info3 == null) break;
                showLoadingDialog();
                // Same flow as box 1, using info3.
                HttpUtil.getInstance(this).postLuckBox1(info3.getId(), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        Log.e("wq", "result=" + result);

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (result.contains("errMsg")) {
                                Toast.makeText(LuckBoxActivity.this,"兑换失败",Toast.LENGTH_SHORT).show();
                            } else {
                                showLuckWindow(info3.getName(),info3.getId());
                            }
                            closeLoadingDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("wq", "JSONException=" + e.getMessage());
                            closeLoadingDialog();
                        }
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("wq", "error=" + error.getMessage());
                        closeLoadingDialog();
                    }
                });
                break;
            case R.id.iv_open_4:
                if (info4 == null) break;
                showLoadingDialog();
                // Same flow as box 1, using info4.
                HttpUtil.getInstance(this).postLuckBox1(info4.getId(), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        Log.e("wq", "result=" + result);

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (result.contains("errMsg")) {
                                Toast.makeText(LuckBoxActivity.this,"兑换失败",Toast.LENGTH_SHORT).show();
                            } else {
                                showLuckWindow(info4.getName(),info4.getId());
                            }
                            closeLoadingDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("wq", "JSONException=" + e.getMessage());
                            closeLoadingDialog();
                        }
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("wq", "error=" + error.getMessage());
                        closeLoadingDialog();
                    }
                });
                break;
            case R.id.iv_open_5:
                if (info5 == null) break;
                showLoadingDialog();
                // Same flow as box 1, using info5.
                HttpUtil.getInstance(this).postLuckBox1(info5.getId(), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        Log.e("wq", "result=" + result);

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (result.contains("errMsg")) {
                                Toast.makeText(LuckBoxActivity.this,"兑换失败",Toast.LENGTH_SHORT).show();
                            } else {
                                showLuckWindow(info5.getName(),info5.getId());
                            }
                            closeLoadingDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("wq", "JSONException=" + e.getMessage());
                            closeLoadingDialog();
                        }
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("wq", "error=" + error.getMessage());
                        closeLoadingDialog();
                    }
                });
                break;
            case R.id.iv_rule:
                // The rules popup needs no server data, so it can open before the list reply
                // arrives.
                showRuleWindow();
                break;

            default:
                break;
        }
    }

    /**
     * Reads the display size in pixels. Until this runs, mPopWidth is 0, and the popups read it
     * when they are built.
     */
    public void getPX() {
        //获取屏幕宽高
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        //1.求出手机屏幕宽高
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

        //2.求出PopWindow的宽
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.aaa);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        params.width = mScreenWidth;
        params.height = mScreenWidth;
        // Cast truncates toward zero. For example, a 1080 px wide screen gives 1080 * 0.85 =
        // 918.0, so 918.
        mPopWidth = (int) (mScreenWidth * 0.85);
    }

    /**
     * Dims the activity to 30% before showing the rules. Dismissing the popup restores full
     * brightness.
     */
    private void showRuleWindow() {
        setActivityDark(0.3f);
        Rect frame = new Rect();
        Window window = getWindow();
        View view =  window.findViewById(android.R.id.content);
        view.getDrawingRect(frame);
        View mPopView = LayoutInflater.from(this).inflate(R.layout.popwindow_rule, null);
        setRulePopView(mPopView);
        // Width comes from mPopWidth; height wraps the inflated rule layout.
        mPopupWindow = new PopupWindow(mPopView, mPopWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable together with outside-touchable lets an outside tap or the back key dismiss
        // the popup, which fires the listener that restores brightness.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setActivityDark(1.0f);
            }
        });
        LayoutInflater inflater = LayoutInflater.from(this);
        View rootView = inflater.inflate(R.layout.activity_luck_box, null);
        // Centers the popup with zero x and y offset.
        mPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0,0);

    }

    /**
     * Confirm dismisses the popup. The dismiss listener already restores alpha, so the extra reset
     * still leaves the window at 1.0.
     */
    private void setRulePopView(View mPopView) {
        TextView tv_confirm = (TextView) mPopView.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                setActivityDark(1.0f);
            }
        });
    }

    /**
     * Uses the same setup as showRuleWindow, but fills the reward layout with the box's name and
     * id.
     */
    private void showLuckWindow(String name,String id) {
        setActivityDark(0.3f);
        Rect frame = new Rect();
        Window window = getWindow();
        View view =  window.findViewById(android.R.id.content);
        view.getDrawingRect(frame);
        View mPopView = LayoutInflater.from(this).inflate(R.layout.popwindow_luck_box, null);
        setPopLuckView(mPopView,name,id);
        mPopupWindow = new PopupWindow(mPopView, mPopWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setActivityDark(1.0f);
            }
        });
        LayoutInflater inflater = LayoutInflater.from(this);
        View rootView = inflater.inflate(R.layout.activity_luck_box, null);
        mPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0,0);

    }

    /**
     * id is final because the check button's listener captures it and sends it as the "goodsId"
     * extra.
     */
    private void setPopLuckView(View mPopView,String name, final String id) {
        TextView tv_confirm = (TextView) mPopView.findViewById(R.id.tv_confirm);
        TextView tv_title = (TextView) mPopView.findViewById(R.id.tv_title);
        TextView tv_check = (TextView) mPopView.findViewById(R.id.tv_check);
        tv_title.setText(name);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                setActivityDark(1.0f);
            }
        });
        // Dismissing fires the listener that restores alpha, then the check screen starts with
        // this reward's id.
        tv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                Intent intent = new Intent(LuckBoxActivity.this,CheckLuckActivity.class);
                intent.putExtra("goodsId",id);
                startActivity(intent);
                setActivityDark(1.0f);
            }
        });
    }

    /**
     * Changes the alpha of the whole activity window. The popup is a separate window, so it stays
     * opaque while the activity fades, for example to 0.3.
     */
    private void setActivityDark(float alpha) {
        WindowManager.LayoutParams params = getWindow()
                .getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }
}
