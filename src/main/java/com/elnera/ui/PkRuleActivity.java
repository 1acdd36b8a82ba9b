/*
 * Shows the PK rules page: it sets the title, and both the back arrow and btn_pk close the screen,
 * which returns to whichever activity opened it.
 */
package com.elnera.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alrefen.jingcai.R;

public class PkRuleActivity extends BaseActivity{
	private Button btn_pk;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pk_rule);
		setTitle();
		initView();
	}
	private void setTitle() {
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("PK场规则");
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initView() {
		btn_pk = (Button) findViewById(R.id.btn_pk);
		btn_pk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes instead of starting another screen, so the caller underneath shows again.
				finish();
			}
		});
	}

}
