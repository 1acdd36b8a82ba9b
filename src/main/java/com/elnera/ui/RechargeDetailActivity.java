/*
 * Shows the user's coin balances and a list of recharge records loaded from the server. onCreate
 * sets up the title bar and the three content panels, then getContentData checks connectivity and
 * either calls initData or shows the no-network panel. initData reads the response's "data" object
 * to fill the three balance fields and the list adapter, then uses setNoNetWork to show the
 * content or the no-network panel. The "recharge" flag from that response is kept in isCharge,
 * which later decides what the notice popup says, so the popup text depends on a completed load.
 */
package com.elnera.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrefen.jingcai.R;
import com.elnera.adapter.RechargeDetailAdapter;
import com.elnera.bean.RechargeDetailInfo;
import com.elnera.util.CommonUtil;
import com.elnera.util.HttpUtil;
import com.elnera.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeDetailActivity extends BaseActivity {

    private ListView mListView;
    /**
     * Replaced by the parsed list on each successful load; the empty list only stands until the
     * first response arrives.
     */
    private ArrayList<RechargeDetailInfo> mRecordInfos = new ArrayList<>();
    private TextView tv_balance1, tv_balance2, tv_balance3, tv_all_money;
    /**
     * Holds the "recharge" value from the last response and is null before any load, so the popup
     * compares with the literal first to send that case to its else branch.
     */
    private String isCharge;

    // 没有网络的界面
    private LinearLayout ll_content, ll_no_network, ll_no_data;
    private Button btn_duobao;
    private TextView tv_reload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setTitle and initView, because both look up views by id.
        setContentView(R.layout.activity_recharge_detail);
        setTitle();
        initView();
    }

    private void initView() {
        // Panels are bound before the first getContentData call, since the offline path calls
        // setNoNetWork immediately.
        setNoNetWorkView();
        mListView = (ListView) findViewById(R.id.lv_recharge_detail);
        tv_balance1 = (TextView) findViewById(R.id.tv_balance1);
        tv_balance2 = (TextView) findViewById(R.id.tv_balance2);
        tv_balance3 = (TextView) findViewById(R.id.tv_balance3);
        tv_all_money = (TextView) findViewById(R.id.tv_all_money);
        getContentData();
    }

    private void initData() {
        // The loading dialog is closed on each outcome: success, a JSON parse failure and a
        // network error.
        showLoadingDialog();
        HttpUtil.getInstance(this).requestRechargeDetail("1", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Xue", "[RechargeDetailActivity]respose=" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    JSONObject data = object.optJSONObject("data");
                    mRecordInfos = JsonUtil.parseRechargeDetail(data);
                    isCharge = data.optString("recharge");
                    // Example: a recharged account with balance 50 and send 20 shows the
                    // total-account label and 70; otherwise the third field shows the "try"
                    // amount.
                    if (isCharge.equals("1")) {
                        tv_all_money.setText("账户总额");
                        // optInt gives 0 for a missing key, so absent fields count as zero in
                        // these sums.
                        tv_balance3.setText((data.optInt("send") + data.optInt("balance")) + "");
                    } else {
                        tv_all_money.setText("试玩币");
                        tv_balance3.setText(data.optInt("try") + "");
                    }
                    tv_balance1.setText(data.optInt("balance") + "");
                    // Example: send 20 and try 5 display as 15.
                    tv_balance2.setText((data.optInt("send") - data.optInt("try")) + "");
                    // A new adapter on every load replaces whatever list was shown before.
                    mListView.setAdapter(new RechargeDetailAdapter(RechargeDetailActivity.this, mRecordInfos));
                    closeLoadingDialog();
                    // The content panel is shown even when the parsed list is empty; state 2 is
                    // not chosen here.
                    setNoNetWork(1);
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeLoadingDialog();
                    // A malformed response is shown like a lost connection, which offers the
                    // reload link.
                    setNoNetWork(0);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("wq", "[RewardRecordActivity]error=" + error.getMessage());
                closeLoadingDialog();
                setNoNetWork(0);
            }
        });
    }

    private void setTitle() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("金币明细");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The info icon opens the notice popup whose text depends on isCharge.
                showSignSuccessWindow();
            }
        });
    }

    private void setNoNetWorkView() {
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        ll_no_network = (LinearLayout) findViewById(R.id.ll_no_network);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        btn_duobao = (Button) findViewById(R.id.btn_duobao);
        btn_duobao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_reload = (TextView) findViewById(R.id.tv_reload);
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload repeats the connectivity check and, when online, the whole request.
                getContentData();
            }
        });
    }

    /**
     * 0-没有网络 1-正常显示数据 2-没有数据
     */
    public void setNoNetWork(int isNetWork) {
        // Exactly one of the three panels ends up visible; any other value leaves visibility as it
        // was.
        switch (isNetWork) {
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

    private void getContentData() {
        // Offline, no request is sent and the no-network panel is shown straight away.
        if (CommonUtil.isNetworkConnected(this)) {
            initData();
        } else {
            setNoNetWork(0);
        }
    }

    private void setActivityDark(float f) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Changes the alpha of the whole activity window: 0.3f dims it behind the popup and 1f
        // restores it.
        lp.alpha = f;
        getWindow().setAttributes(lp);
    }

    private void showSignSuccessWindow() {
        setActivityDark(0.3f);
        Rect frame = new Rect();
        this.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(frame);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View curView = layoutInflater.inflate(R.layout.popwindow_recharge_notice, null);
        // Kept final and local so the confirm button's listener can dismiss this instance.
        final PopupWindow mPopupWindow = new PopupWindow(curView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mPopupWindow.setFocusable(true);
        // Focusable plus outside-touchable lets an outside tap or back dismiss the popup, which
        // runs the dismiss listener and undims the screen.
        mPopupWindow.setOutsideTouchable(true);
        TextView tv_confirm = (TextView) curView.findViewById(R.id.tv_confirm);
        TextView tv_notive = (TextView) curView.findViewById(R.id.tv_notive);
        if ("1".equals(isCharge)) {
            tv_notive.setText("账户总余额：可以余额和赠送余额的总和");
        } else {
            tv_notive.setText("试玩币：提供给用户试玩的金币，不能兑换商品和转换为其他金币");
        }
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal path passes through here, so brightness is always restored once
                // the popup closes.
                setActivityDark(1f);
            }
        });
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.activity_recharge_detail, null);
        // Centered on screen with no offset.
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }
}
