/*
 * Registers a new account from a phone number, SMS verification code, password and optional invite
 * code. A watcher on the phone field enables the get-code button only for valid numbers; a
 * successful code request posts START_COUNT to mHandler, which starts a 60-second MyTimer that
 * shows the remaining seconds on the button and re-enables it when done. Register validates the
 * fields locally, posts them, and on status 0 stores the token and profile values through
 * PreferenceUtil, reports the account to TrackingIO, tries push registration, then opens
 * MainActivity on a tab derived from the "index" extra.
 */
package com.elnera.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrefen.jingcai.R;
import com.reyun.sdk.TrackingIO;
import com.elnera.util.CommonUtil;
import com.elnera.util.HttpUtil;
import com.elnera.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so the get-code, register and login views share one onClick that
 * switches on the view id.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message code for mHandler; only the match in handleMessage depends on its value.
     */
    private static final int START_COUNT = 10;
    private EditText mEtPhone, mEtPsw, mEtVerifyCode, et_invite;
    private Button mBtnGetCode, mBtnRegister;
    private TextView tv_login;
    /**
     * Created in initView before any click can reach the code that starts it.
     */
    private MyTimer mTimer;
    /**
     * Values read from the fields at click time, not kept in sync while typing.
     */
    private String mPhone, mPsw, mVerifyCode, inviteId;
    private PopupWindow mPopupWindow;
    private int mPopWidth, mScreenWidth, mScreenHeight, mPopHeight;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, the
     * main thread, so the timer is started where it may update the button.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == START_COUNT) {
                mTimer.start();
            }
        }
    };
    /**
     * Taken from the launching intent, default 0, and added to 10 to choose the MainActivity tab
     * after registration.
     */
    private int index = 0;
    /**
     * Underlines that turn blue while their field has focus.
     */
    private View v_line1, v_line2, v_line3, v_line4;
    private TextView tv_agreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Example: an intent with index 1 makes a successful registration open tab 11.
        index = getIntent().getIntExtra("index", 0);
        setTitle();
        initView();
        // Must run before a popup is built, since it sets mPopWidth.
        getPX();
    }

    private void setTitle() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.register));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before leaving so it does not stay up over the previous
                // screen.
                CommonUtil.closeInputBoard(mEtPhone,RegisterActivity.this);
                finish();
            }
        });
    }

    private void initView() {
        // 60000 ms in 1000 ms steps gives about sixty onTick calls before onFinish.
        mTimer = new MyTimer(60000, 1000);
        v_line1 = findViewById(R.id.v_line1);
        v_line2 = findViewById(R.id.v_line2);
        v_line3 = findViewById(R.id.v_line3);
        v_line4 = findViewById(R.id.v_line4);
        et_invite = (EditText) findViewById(R.id.et_invite);
        mBtnGetCode = (Button) findViewById(R.id.btn_get_verifycode);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtPsw = (EditText) findViewById(R.id.et_psw);
        mEtVerifyCode = (EditText) findViewById(R.id.et_verify);
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field skips the check, so the button keeps whatever state it had
                // last.
                if (!TextUtils.isEmpty(s.toString())) {
                    if (CommonUtil.isPhoneNumberValid(s.toString())) {
                        mBtnGetCode.setEnabled(true);
                    } else {
                        mBtnGetCode.setEnabled(false);
                    }
                }
            }
        });

        // Each focus listener pairs one field with one underline: phone with line1, code with
        // line2, password with line3, invite with line4.
        et_invite.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_line4.setBackgroundResource(R.color.main_blue);
                } else {
                    v_line4.setBackgroundResource(R.color.line_bg);
                }
            }
        });
        mEtPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_line1.setBackgroundResource(R.color.main_blue);
                } else {
                    v_line1.setBackgroundResource(R.color.line_bg);
                }
            }
        });
        mEtPsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_line3.setBackgroundResource(R.color.main_blue);
                } else {
                    v_line3.setBackgroundResource(R.color.line_bg);
                }
            }
        });
        mEtVerifyCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_line2.setBackgroundResource(R.color.main_blue);
                } else {
                    v_line2.setBackgroundResource(R.color.line_bg);
                }
            }
        });
        mBtnGetCode.setOnClickListener(this);

        mBtnRegister = (Button) findViewById(R.id.btn_register);
        mBtnRegister.setOnClickListener(this);
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_login.setOnClickListener(this);

        tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement page opens in WebActivity, with its title and address taken from
                // string resources.
                Intent intent=new Intent(RegisterActivity.this,WebActivity.class);
                intent.putExtra("title",getString(R.string.regist_agreement_title));
                intent.putExtra("url",getString(R.string.regist_agreement_html));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_verifycode:
                // Validity is checked again at click time from the field's current text.
                mPhone = mEtPhone.getText().toString();
                if (CommonUtil.isPhoneNumberValid(mPhone)) {
                    showLoadingDialog();
                    HttpUtil.getInstance(RegisterActivity.this).getVerifyCode(mPhone, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            Log.e("wq", "response=" + s);
                            try {
                                JSONObject object = new JSONObject(s);
                                // getInt throws when "status" is missing or not a number, which
                                // lands in the catch and shows the system-error toast.
                                int status = object.getInt("status");
                                if (status == 0) {
                                    // The countdown starts through mHandler, and the button stays
                                    // disabled until MyTimer.onFinish enables it again.
                                    mHandler.sendEmptyMessage(START_COUNT);
                                    mBtnGetCode.setEnabled(false);
                                } else {
                                    Toast.makeText(RegisterActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(RegisterActivity.this, getResources().getString(R.string.main_system_error), Toast.LENGTH_SHORT).show();
                            }
                            // Runs after both a handled response and a parse failure, so the
                            // dialog closes either way.
                            closeLoadingDialog();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Log.e("wq", "error=" + volleyError.getMessage());
                            closeLoadingDialog();
                            Toast.makeText(RegisterActivity.this, getResources().getString(R.string.main_system_error), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Toast.makeText(RegisterActivity.this, "您输入的手机号码不合法", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.btn_register:
                mPhone = mEtPhone.getText().toString();
                mVerifyCode = mEtVerifyCode.getText().toString();
                mPsw = mEtPsw.getText().toString();
                // The invite code is optional; it is not among the fields checked for emptiness
                // below.
                inviteId = et_invite.getText().toString();
                Log.e("wq", "mPhone=" + TextUtils.isEmpty(mVerifyCode) + "   mVerifyCode" + TextUtils.isEmpty(mPsw) + "   mPsw=" + TextUtils.isEmpty(mPhone));
                // Any one empty required field stops registration before a request is made.
                if (TextUtils.isEmpty(mVerifyCode) || TextUtils.isEmpty(mPsw) || TextUtils.isEmpty(mPhone)) {
                    Toast.makeText(RegisterActivity.this, "手机号，验证码，密码都不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                if (CommonUtil.isPhoneNumberValid(mPhone)) {
                    // Length 6 to 20 inclusive: a 5-character password is refused, a 20-character
                    // one accepted.
                    if (mPsw.length() >= 6 && mPsw.length() <= 20) {
                        showLoadingDialog();
                        HttpUtil.getInstance(RegisterActivity.this).postRegister(mPhone, mVerifyCode, mPsw, inviteId, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                // the response carries the session token, so its body is not logged
                                Log.e("wq", "register response received");
                                try {
                                    JSONObject datas = new JSONObject(s);
                                    int i = datas.getInt("status");
                                    if (i == 0) {
                                        // The dialog is closed first, so a later exception from a
                                        // missing field still leaves it closed.
                                        closeLoadingDialog();
                                        JSONObject data = datas.optJSONObject("data");
                                        // getString throws when "token" or, below, "inviteCode" is
                                        // absent; the catch only prints the stack trace and the
                                        // screen stays open.
                                        String token = data.getString("token");
                                        PreferenceUtil.getInstance(RegisterActivity.this).setToken(token);
                                        String phoneNum = data.optString("phoneNum");
                                        PreferenceUtil.getInstance(RegisterActivity.this).setPhoneNum(phoneNum);
                                        String userName = data.optString("username");
                                        PreferenceUtil.getInstance(RegisterActivity.this).setNickName(userName);
                                        // The stored user name is the phone number; the server's
                                        // "username" goes to the nickname instead.
                                        PreferenceUtil.getInstance(RegisterActivity.this).setUserName(phoneNum);
                                        // The invite code is stored as the id and is also the
                                        // account ID passed to TrackingIO.
                                        String id = data.getString("inviteCode");
                                        PreferenceUtil.getInstance(RegisterActivity.this).setId(id);
                            /*成功游客设为0*/
                                        PreferenceUtil.getInstance(RegisterActivity.this).setTryuser("0");
                                        Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                            /*渠道商统计*/
                                        TrackingIO.setRegisterWithAccountID(id);
                            /*设置jpush*/
                                        setJpush();
                                        Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                                        // Tab is 10 plus index, for example 10 when no index extra
                                        // was given.
                                        intent.putExtra("tab", 10 + index);
                                        startActivity(intent);
                                        // Finishing removes the registration screen so back does
                                        // not return to it.
                                        finish();

                                    } else {
                                        closeLoadingDialog();
                                        String message = datas.getString("message");
                                        // An empty server message falls back to a generic failure
                                        // text.
                                        if (message.equals("")) {
                                            Toast.makeText(RegisterActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                closeLoadingDialog();
                                Log.e("wq", "error=" + volleyError.getMessage());
                            }
                        });

                    } else {
                        // The literal 1 equals Toast.LENGTH_LONG.
                        Toast.makeText(this, "密码必须为6到20为数字或字符", 1).show();
                    }

                } else {
                    Toast.makeText(RegisterActivity.this, getResources().getString(R.string.mine_input_right_number), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tv_login:
                Intent intent = new Intent(this, MainActivity.class);
                // Opens MainActivity on tab 2 without finishing, so this screen stays on the back
                // stack.
                intent.putExtra("tab", 2);
                startActivity(intent);
                break;
        }
    }

    /**
     * Sends the stored push register id to the server and records success in preferences.
     */
    private void setJpush() {
        String register = PreferenceUtil.getInstance(this).getRegisterId();
        int memberId = PreferenceUtil.getInstance(this).getMemberId();
        Log.e("wq", "[MyFragment]registerId=" + register + "  memberId=" + memberId);
        // Both a nonzero member id and a non-empty register id must already be in preferences;
        // otherwise nothing is sent.
        if (memberId != 0 && !TextUtils.isEmpty(register)) {
            HttpUtil.getInstance(this).getJpush(register, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    Log.e("wq", "[FirstActivity]response=" + s);
                    try {
                        JSONObject object = new JSONObject(s);
                        int status = object.getInt("status");
                        if (status == 0) {
                            // The flag is set only on status 0; other statuses and parse errors
                            // are just logged.
                            PreferenceUtil.getInstance(RegisterActivity.this).setJpush(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Log.e("wq", "[FirstActivity]error=" + volleyError.getMessage());
                }
            });
        }
    }

    public void getPX() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen size in pixels from the default display's metrics.
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.aaa);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        param.width = mScreenWidth;
        param.height = mScreenWidth;

        // Example: a 1080-pixel-wide screen gives 0.85 × 1080 = 918, truncated by the cast.
        mPopWidth = (int) (0.85 * mScreenWidth);

    }

    /**
     * Builds a popup from the success layout, sets its message text, and dims the activity until
     * it closes.
     */
    private void showSignSuccessWindow(String str) {
        setActivityDark(0.3f);
        Rect frame = new Rect();
        this.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(frame);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View curView = layoutInflater.inflate(R.layout.popwindow_sign_success, null);
        setPopSeccessView(curView, str);
        // Width comes from mPopWidth, so getPX must have run before this point.
        mPopupWindow = new PopupWindow(curView, mPopWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Any dismissal, including an outside tap, restores full brightness here.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setActivityDark(1f);
            }
        });
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.activity_register, null);
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    private void setPopSeccessView(View view, String str) {
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        // The popup's title view carries the message passed in.
        TextView tv_context = (TextView) view.findViewById(R.id.tv_title);
        tv_context.setText(str);

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing also fires the dismiss listener, which sets the same alpha of 1f.
                mPopupWindow.dismiss();
                setActivityDark(1f);
            }
        });
    }

    private void setActivityDark(float f) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = f;
        getWindow().setAttributes(lp);
    }

    /**
     * Inner, non-static class so its callbacks can reach mBtnGetCode.
     */
    class MyTimer extends CountDownTimer {

        public MyTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // l is the remaining milliseconds; integer division turns 59400 into "59s".
            mBtnGetCode.setText(l / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Re-enables the button and restores its label once the full 60 seconds have passed.
            mBtnGetCode.setEnabled(true);
            mBtnGetCode.setText("获取验证码");
            Log.e("wq", "onFinish");
        }
    }
}
