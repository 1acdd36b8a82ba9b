/*
 * Shows the image addresses passed as one comma-separated pic_url extra as a vertical list of
 * full-width images. onCreate splits and sorts the addresses into mUrlList, attaches the adapter,
 * then reads the screen size. The adapter's getView uses that size for each row and passes the
 * row's ImageView and address to ImageUtilBig.
 */
package com.elnera.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.alrefen.jingcai.R;
import com.elnera.util.ImageUtilBig;

import java.util.ArrayList;
import java.util.Collections;

public class PicTextDetailActivity extends BaseActivity {

	String url = "";

	String[] urls;

	private ListView mListView;

	private ArrayList<String> mUrlList = new ArrayList<String>();

	private int mScreenWidth;

	private int mScreenHeight;

	private int mMaxHeight;// 图片最大高度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pictext_detail);
		url = getIntent().getStringExtra("pic_url");

		// TextUtils.isEmpty is true for both null and "", so a missing extra also ends the screen
		// before split is reached.
		if (TextUtils.isEmpty(url)) {
			finish();
			Toast.makeText(this, "系统繁忙", Toast.LENGTH_SHORT).show();
			return;
		}
		urls = url.split(",");
		for (int i = 0; i < urls.length; i++) {
			mUrlList.add(urls[i]);
		}
		// Addresses are sorted in plain string order, so "b.jpg,a.jpg" shows a.jpg first; the
		// order in the extra is not kept.
		Collections.sort(mUrlList);
		initView();
		getPX();
	}

	public void getPX() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		// Image height is capped at three screen widths, e.g. a 1080-pixel-wide screen allows 3240
		// pixels.
		mMaxHeight = mScreenWidth * 3;
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setAdapter(new MyAdapter());
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mUrlList.size();
		}

		@Override
		public Object getItem(int position) {
			return mUrlList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 加载布局
			View view = null;
			ViewHolder holder = null;
			// A row is inflated only when the ListView has none to reuse; the ViewHolder kept as
			// the row's tag avoids calling findViewById again.
			if (convertView == null) {

				holder = new ViewHolder();
				view = LayoutInflater.from(PicTextDetailActivity.this).inflate(
						R.layout.item_list_pictext_detail, null);

				holder.img = (ImageView) view.findViewById(R.id.img_pic);

				view.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				view = convertView;
			}
			// 宽屏
			ViewGroup.LayoutParams pram = holder.img.getLayoutParams();
			// The width is the full screen width read in getPX, and the height follows the loaded
			// image up to mMaxHeight.
			pram.width = mScreenWidth;
			pram.height = ViewGroup.LayoutParams.WRAP_CONTENT;

			holder.img.setLayoutParams(pram);
			holder.img.setMaxWidth(mScreenWidth);
			holder.img.setMaxHeight(mMaxHeight);
			ImageUtilBig.getInstance(PicTextDetailActivity.this).showImageView(
					holder.img, mUrlList.get(position));
			return view;
		}

		class ViewHolder {
			ImageView img;
		}

	}

}
