/*
 * Lists the user's PK records in a ListView and reloads them each time the screen resumes.
 * getContentData checks connectivity and either shows the no-network panel or calls initData.
 * initData requests the records, sets a new MyPkAdapter when the parsed list has entries and
 * switches among the content, no-data and no-network panels through setNoNetWork.
 */
package com.elnera.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrefen.jingcai.R;
import com.elnera.adapter.MyPkAdapter;
import com.elnera.bean.MyPkInfo;
import com.elnera.util.CommonUtil;
import com.elnera.util.HttpUtil;
import com.elnera.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyPkActivity extends BaseActivity{
    private LinearLayout ll_content;
    private LinearLayout ll_no_network;
    private LinearLayout ll_no_data;
    private Button btn_duobao;
    private TextView tv_reload;
    private TextView tv_no_data;
    private ListView mListView;
    private ArrayList<MyPkInfo> mRecordInfos = new ArrayList<MyPkInfo>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pk_my);
        setTitle();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so returning to this
        // screen fetches the records again.
        getContentData();
    }

    private void setTitle() {
        ((TextView)findViewById(R.id.tv_title)).setText("我的PK场");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPkActivity.this.finish();
            }
        });
    }
    
    private void initView() {
        setNoNetWorkView();
        mListView = (ListView) findViewById(R.id.iv_reward_record);
    }
    
    private void initData() {
        // The loading dialog is closed in both the success and the error callbacks.
        showLoadingDialog();
        HttpUtil.getInstance(this).requestMyPkInfo(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("wq", "[RewardRecordActivity]respose="+response.toString());
                mRecordInfos = JsonUtil.parseMyPk(response);
                // A null or empty parse result shows the no-data panel, and the previous adapter
                // stays on the list.
                if (mRecordInfos != null && mRecordInfos.size() != 0) {
                    // A new adapter is built for each response rather than updating the old one.
                    mListView.setAdapter(new MyPkAdapter(MyPkActivity.this, mRecordInfos));
                    setNoNetWork(1);
                } else {
                    setNoNetWork(2);
                }
                closeLoadingDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("wq", "[RewardRecordActivity]error="+error.getMessage());
                closeLoadingDialog();
                setNoNetWork(0);
            }
        });
    }
    
    private void setNoNetWorkView() {
        ll_content = (LinearLayout)findViewById(R.id.ll_content);
        ll_no_network = (LinearLayout)findViewById(R.id.ll_no_network);
        ll_no_data = (LinearLayout)findViewById(R.id.ll_no_data);
        btn_duobao = (Button)findViewById(R.id.btn_duobao);
        btn_duobao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the no-data state, the button simply closes this screen.
                finish();
            }
        });
        tv_reload = (TextView)findViewById(R.id.tv_reload);
        tv_no_data = (TextView)findViewById(R.id.tv_no_data);
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload goes through the connectivity check again, so it requests data only when
                // the device is online.
                getContentData();
            }
        });
    }
    
    /**
     * 0 shows the no-network panel, 1 shows the content and 2 shows the no-data panel with the
     * PK-specific text; any other value changes nothing.
     */
    public void setNoNetWork(int status) {
        switch (status) {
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
            tv_no_data.setText("暂无PK信息");
            break;
        }
    }
    
    private void getContentData() {
        if (CommonUtil.isNetworkConnected(this)) {
            initData();
        } else {
            setNoNetWork(0);
        }
    }
}
