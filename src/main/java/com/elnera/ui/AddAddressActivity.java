/*
 * Collects a consignee name, phone and address, validates them locally and posts them with
 * HttpUtil.postAddAddress. The screen closes once the server answers with status 0. The
 * BaseActivity loading dialog covers the request and is closed on every outcome. Any other status,
 * an unparsable body or a network error keeps the screen open and shows a toast.
 */
package com.elnera.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrefen.jingcai.R;
import com.elnera.util.CommonUtil;
import com.elnera.util.HttpUtil;

import org.json.JSONObject;

/**
 * 添加地址: checks the fields as ChangeAddressActivity does, posts the new address and closes on
 * status 0; the screens that start it reload their addresses on resume.
 */
public class AddAddressActivity extends BaseActivity {
    private EditText mEtMemName;
    private EditText mEtPhone;
    private EditText mEtAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.add_address));
        findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEtMemName = (EditText) findViewById(R.id.et_name);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtAddress = (EditText) findViewById(R.id.et_address);
        findViewById(R.id.btn_save).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so one toast names one problem:
     * empty fields, then name length, then address length, then the phone pattern. For example,
     * name "王" with phone "123" gives the name-length toast, not the phone one.
     */
    private void save() {
        // Trimming first means a field of only spaces counts as empty, and lengths exclude leading
        // and trailing blanks.
        String memName = mEtMemName.getText().toString().trim();
        String memPhone = mEtPhone.getText().toString().trim();
        String memAddress = mEtAddress.getText().toString().trim();
        if (TextUtils.isEmpty(memName) || TextUtils.isEmpty(memPhone) || TextUtils.isEmpty(memAddress)) {
            Toast.makeText(this, "输入信息不能为空", Toast.LENGTH_SHORT).show();
        } else if (memName.length() < 2 || memName.length() > 15) {
            Toast.makeText(this, "收货人姓名必须是2-15个字符", Toast.LENGTH_SHORT).show();
        } else if (memAddress.length() < 5 || memAddress.length() > 60) {
            Toast.makeText(this, "输入的地址必须是5-60个字符", Toast.LENGTH_SHORT).show();
        } else if (!CommonUtil.isPhoneNumberValid(memPhone)) {
            Toast.makeText(this, "请输入11位电话号码", Toast.LENGTH_SHORT).show();
        } else {
            showLoadingDialog();
            // Arguments go in the order phone, address, name, which differs from the order of the
            // form fields.
            HttpUtil.getInstance(this).postAddAddress(memPhone, memAddress, memName, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("wq", "[AddAddressActivity]response=" + response);
                    closeLoadingDialog();
                    try {
                        JSONObject object = new JSONObject(response);
                        // getInt throws when "status" is missing or not a number; the catch below
                        // then reports failure, as it does for a body that is not JSON.
                        if (object.getInt("status") == 0) {
                            Toast.makeText(AddAddressActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            // Uses the server's "message" when present, otherwise the generic
                            // failure text.
                            Toast.makeText(AddAddressActivity.this, object.optString("message", "添加失败"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(AddAddressActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("wq", "[AddAddressActivity]error=" + error.getMessage());
                    // The dialog is closed here and in onResponse, so it never stays up after the
                    // request ends.
                    closeLoadingDialog();
                    Toast.makeText(AddAddressActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
