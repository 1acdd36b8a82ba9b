/*
 * Displays one image whose address arrives in the "imageUrl" intent extra, loads it through
 * ImageUtilBig and closes the screen when the image is tapped.
 */
package com.elnera.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.alrefen.jingcai.R;
import com.elnera.util.ImageUtilBig;

/**
 * 大图界面
 */
public class BigImageActivity extends BaseActivity {
	private ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_big_image);
		initView();
	}

	private void initView() {
		imageView = (ImageView) findViewById(R.id.imageView);
		// getStringExtra returns null when the extra is absent, and that value is passed to the
		// loader unchanged.
		String url = getIntent().getStringExtra("imageUrl");
		ImageUtilBig.getInstance(this).showImageView(imageView, url);
		imageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
