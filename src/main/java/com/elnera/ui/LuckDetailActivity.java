/*
 * Shows one reward's title, image and state from the launching intent. For a reward still waiting
 * for details, it collects an account and a name and posts them to the server. onCreate reads the
 * "id" extra before initView, so the confirm request carries the id that launched this screen. The
 * confirm button first asks in a dialog; only the positive answer sends the request, and a reply
 * without "errMsg" closes the screen.
 */
package com.elnera.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrefen.jingcai.R;
import com.elnera.util.HttpUtil;
import com.elnera.util.ImageUtil;

public class LuckDetailActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtPhone,et_name;
    private TextView btn_confirm_phone,tv_name,tv_selected_num;
    private LinearLayout ll_add_phone,ll_show_phone;
    private ImageView iv_img;

    private int mScreenWidth,mScreenHeight;
    private int mPopWidth,mPopHeight;
    /**
     * Reward id from the intent. The dialog callbacks reach it as LuckDetailActivity.this.id
     * because their own int parameter is also named id.
     */
    private String id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luck_detail);
        id = getIntent().getStringExtra("id");
        setTitle();
        initView();
        getPX();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void getPX() {
        //获取屏幕宽高
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        //1.求出手机屏幕宽高
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

        //2.求出PopWindow的宽高
        mPopWidth = (int) (mScreenWidth * 0.9);
        // Both values are derived from the screen width. For example, 1000 px gives 900 and 700.
        mPopHeight = (int) (mScreenWidth * 0.7);
    }

    private void setTitle() {
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.reward_detail));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        ll_add_phone = (LinearLayout) findViewById(R.id.ll_add_phone);
        ll_show_phone = (LinearLayout) findViewById(R.id.ll_show_phone);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_selected_num = (TextView) findViewById(R.id.tv_selected_num);
        btn_confirm_phone = (TextView) findViewById(R.id.btn_confirm_phone);
        btn_confirm_phone.setOnClickListener(this);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        et_name = (EditText) findViewById(R.id.et_name);
        initData();
    }

    private void initData() {
        tv_name.setText(getIntent().getStringExtra("title"));
        ImageUtil.getInstance(this).showImageView(iv_img, getIntent().getStringExtra("icon"));
        // Only the exact string "0" shows the entry form and hides the display row. Any other
        // status does the reverse.
        if (getIntent().getStringExtra("status").equals("0")){
            ll_add_phone.setVisibility(View.VISIBLE);
            ll_show_phone.setVisibility(View.GONE);
        }else {
            ll_add_phone.setVisibility(View.GONE);
            ll_show_phone.setVisibility(View.VISIBLE);
            // Shows the "addr" extra exactly as the caller sent it.
            tv_selected_num.setText(getIntent().getStringExtra("addr"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm_phone:
                final String info = mEtPhone.getText().toString();
                final String name = et_name.getText().toString();
                final String infoName ="（支付宝）姓名：" + name;
                // Appends the fixed label and the name to the account text with no separator. For
                // example, account "abc" and name "Li" give "abc", then the label, then "Li".
                final String sendinfo = info +infoName;
                // Only the account is required. An empty name still sends the label with nothing
                // after it.
                if (!TextUtils.isEmpty(info)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("是否确认充值到" + info+infoName);
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // Posts the intent's reward id together with the combined text.
                            HttpUtil.getInstance(LuckDetailActivity.this).postConfirmLuck(LuckDetailActivity.this.id, sendinfo,
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String result) {
                                            Log.e("wq", "response=" + result);
                                            // Any reply without "errMsg" counts as success and
                                            // closes the screen. Otherwise the screen stays open
                                            // with the form still filled.
                                            if (!result.contains("errMsg")) {
                                                Toast.makeText(LuckDetailActivity.this, "填写成功！", Toast.LENGTH_SHORT).show();
                                                finish();
                                            }
                                        }

                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                        }

                                    });

                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    Toast.makeText(LuckDetailActivity.this, "请填写账号信息", Toast.LENGTH_LONG).show();
                }

                break;

            default:
                break;
        }
    }
}
