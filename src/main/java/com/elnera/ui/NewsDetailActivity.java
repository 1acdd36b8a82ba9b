/*
 * Shows one message on its own screen, taking the title, time and content from the extras of the
 * Intent that started it; the back arrow finishes it.
 */
package com.elnera.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alrefen.jingcai.R;

/**
 * One message in full: the title, time and content extras that NewsAdapter1 sends.
 */
public class NewsDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.main_news));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Nothing is fetched here. A missing extra comes back as null, which TextView shows as
        // empty text.
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_news_title)).setText(intent.getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_news_time)).setText(intent.getStringExtra("time"));
        ((TextView) findViewById(R.id.tv_news_content)).setText(intent.getStringExtra("content"));
    }
}
