/*
 * Detail screen for one goods item, passed in as the serializable extra "goods_detail". initView
 * fills the title, issue, price, remaining amount and a progress bar from that object. onClick
 * routes taps to a description popup, to the picture-text detail or issue record screens, or to
 * the shared cart in MyApplication. The cart is kept as a list of GoodsInfo plus a count map keyed
 * by goods id, and the two are updated together.
 */
package com.elnera.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrefen.jingcai.R;
import com.elnera.MyApplication;
import com.elnera.bean.GoodsInfo;
import com.elnera.util.ImageUtil;

public class OldOpenAwardDetailActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mImageBack, mImagePic;
	private RelativeLayout mRLPicTextDetail, mRLIssueRecord;
	private TextView mTvTitle, mTvIssue, mTvTotalNeed, mTvSurplus;
	private ProgressBar mProgressbar;
	private GoodsInfo goodsInfo;
	private LinearLayout mLLShowPop;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra must be present, because the next statement and initView dereference goodsInfo
		// without a null check.
		goodsInfo = (GoodsInfo) getIntent().getSerializableExtra("goods_detail");
		Log.e("wq", "[GoodsDetailActivity]goodsInfo=" + goodsInfo.toString());
		setContentView(R.layout.activity_old_open_detail);
		setTitle();
		initView();
	}
	private void setTitle(){
		TextView tv_title=(TextView)findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.goodsdetail));
		View ivback=findViewById(R.id.iv_back);
		ivback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void initView() {
		mLLShowPop=(LinearLayout)findViewById(R.id.ll_show_description);
		mLLShowPop.setOnClickListener(this);
		mImageBack = (ImageView) findViewById(R.id.iv_back);
		mImageBack.setOnClickListener(this);
		mImagePic = (ImageView) findViewById(R.id.iv);
		// The image URL field may hold several comma-separated URLs; only the first one is shown.
		ImageUtil.getInstance(this).showImageView(mImagePic, goodsInfo.getImgUrl().split(",")[0]);
		mTvTitle = (TextView) findViewById(R.id.tv_goods_title);
		mTvIssue = (TextView) findViewById(R.id.tv_issue);
		mTvTotalNeed = (TextView) findViewById(R.id.tv_need);
		mTvSurplus = (TextView) findViewById(R.id.tv_surplus);
		mProgressbar = (ProgressBar) findViewById(R.id.progressbar);

		mTvTitle.setText(goodsInfo.getTitle());
		mTvIssue.setText(getString(R.string.goodsdetail_issue) + goodsInfo.getId());
		mTvTotalNeed.setText("" + goodsInfo.getPrice());
		// Remaining is price minus sold; for example, a price of 120 with an issue sale of "30"
		// shows 90. The sale string must parse as an integer, or valueOf throws
		// NumberFormatException.
		mTvSurplus.setText("" + (goodsInfo.getPrice() - Integer.valueOf(goodsInfo.getIssueSale())));
		// The sold share is scaled by 1000, so 30 / 120 * 1000 gives 250. The float cast keeps the
		// division from truncating to 0.
		int progress = (int) ((float) Integer.valueOf(goodsInfo.getIssueSale()) / goodsInfo.getPrice() * 1000);

		mProgressbar.setProgress(progress);

		mRLPicTextDetail = (RelativeLayout) findViewById(R.id.rl_pic_text_detail);
		mRLIssueRecord = (RelativeLayout) findViewById(R.id.rl_issue_record);
		mRLPicTextDetail.setOnClickListener(this);
		mRLIssueRecord.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_show_description:
				showPopWindow();
				break;
			case R.id.iv_back:
				this.finish();
				break;
			case R.id.rl_pic_text_detail:
				Intent intent = new Intent(this, PicTextDetailActivity.class);
				intent.putExtra("pic_url", goodsInfo.getImgUrl());
				startActivity(intent);
				break;

			case R.id.rl_issue_record:
				Intent intent1 = new Intent(this, IssueRecordActivity.class);
				intent1.putExtra("goods_id", goodsInfo.getGoodsId());
				startActivity(intent1);
				break;
			case R.id.tv_add:
				Log.e("wq", "add");
				// Membership uses GoodsInfo equality. A new item starts at its goods step, and an
				// existing one adds one step to the count stored under its goods id; for example,
				// 10 plus a step of 5 becomes 15.
				if (!MyApplication.mShopCartList.contains(goodsInfo)) {
					MyApplication.mShopCartList.add(goodsInfo);
					MyApplication.mShopCartCount.put(goodsInfo.getGoodsId(), goodsInfo.getGoodsStep());
				} else {
					Log.e("wq", "goodsInfo.getGoodsId()=" + goodsInfo.getGoodsId());
					int iCount = MyApplication.mShopCartCount.get(goodsInfo.getGoodsId());
					MyApplication.mShopCartCount.put(goodsInfo.getGoodsId(), iCount + goodsInfo.getGoodsStep());
				}
				// 无break，继续执行下面的加入购物车逻辑
			case R.id.btn_join:
				// Reached directly from btn_join or by falling through from tv_add. After a
				// fall-through, a new item with a step of 5 is stored as 5 by the block above and
				// then raised to 10 here.
				Log.e("wq", "add");
				if (!MyApplication.mShopCartList.contains(goodsInfo)) {
					MyApplication.mShopCartList.add(goodsInfo);
					MyApplication.mShopCartCount.put(goodsInfo.getGoodsId(), goodsInfo.getGoodsStep());
				} else {
					Log.e("wq", "goodsInfo.getGoodsId()=" + goodsInfo.getGoodsId());
					int iCount1 = MyApplication.mShopCartCount.get(goodsInfo.getGoodsId());
					MyApplication.mShopCartCount.put(goodsInfo.getGoodsId(), iCount1 + goodsInfo.getGoodsStep());
				}
				// Closes the detail screen once the cart has been updated.
				this.finish();
				break;
			default:
				break;
		}
	}
	private void showPopWindow(){
		View view= LayoutInflater.from(this).inflate(R.layout.goods_detail_popwindow,null);
		Button btn=(Button)view.findViewById(R.id.btn_know);
		final PopupWindow popupWindow=new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		//设置获取焦点
		popupWindow.setOutsideTouchable(true);
		// Being focusable, together with the non-null background drawable, lets an outside touch
		// or the back key dismiss the popup, which runs the dismiss listener.
		popupWindow.setFocusable(true);
		// 设置点击外部popupWindow消失
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Restores full window opacity when the popup goes away, undoing the dimming
				// applied after showing it.
				setActivityDark(1f);
			}
		});
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});
		//在底部显示
		View rootview = LayoutInflater.from(this).inflate(R.layout.activity_goods_detail, null);
		// Shown at the bottom with no offset, full width and content height.
		popupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
		setActivityDark(0.3f);
	}
	private void setActivityDark(float percent){

		WindowManager.LayoutParams lp=getWindow().getAttributes();
		// A window alpha between 0 and 1 fades the whole activity window: 0.3 while the popup is
		// open, and 1 afterwards.
		lp.alpha=percent;
		getWindow().setAttributes(lp);
	}
}
