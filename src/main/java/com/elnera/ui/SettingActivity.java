/*
 * Shows the app version from the package info, and a quit button that only a member whose tryuser
 * preference is "0" can see. Quitting blanks the saved name, member id, token and tryuser. It then
 * starts MainActivity with a "tab" extra and finishes this screen.
 */
package com.elnera.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.alrefen.jingcai.R;
import com.elnera.util.CommonUtil;
import com.elnera.util.PreferenceUtil;

/**
 * 设置: shows the app version and, for a signed-in member, logs out. Logging out clears the saved
 * login as FirstActivity does and rebuilds MainActivity's tabs on the "my" tab, which then shows
 * the login form.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.my_setting));
        findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_version)).setText("v" + CommonUtil.getVersionName(this));
        View btnQuit = findViewById(R.id.btn_quit);
        // Any tryuser other than "0" hides the button, including the empty value written on
        // logout.
        if (!"0".equals(getPref().getTryuser())) {
            btnQuit.setVisibility(View.GONE);
        }
        btnQuit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtil pref = getPref();
                pref.setUserName("");
                pref.setMemberId(0);
                pref.setToken("");
                pref.setTryuser("");
                // This screen finishes after starting MainActivity, so going back from there does
                // not return to the settings of an ended session.
                Intent intent = new Intent(SettingActivity.this, MainActivity.class);
                intent.putExtra("tab", 11);
                startActivity(intent);
                finish();
            }
        });
    }
}
