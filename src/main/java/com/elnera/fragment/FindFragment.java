/*
 * Presents a set of entries that each open another screen: some start activities directly, and
 * others open WebActivity with a page URL and a title. initView binds the entry views and makes
 * this fragment their shared click listener, so every tap goes through onClick, which dispatches
 * on the view id. The web entries build their URLs at tap time from the app version name and the
 * member id and token held by PreferenceUtil. One entry is gated on a stored user name and
 * otherwise sends the user to another tab of the hosting MainActivity.
 */
package com.elnera.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrefen.jingcai.R;
import com.elnera.ui.GuideActivity;
import com.elnera.ui.MainActivity;
import com.elnera.ui.MallActivity;
import com.elnera.ui.QuickGoodsActivity;
import com.elnera.ui.ShowRewardActivity;
import com.elnera.ui.WebActivity;
import com.elnera.util.CommonUtil;
import com.elnera.util.PreferenceUtil;

public class FindFragment extends Fragment implements View.OnClickListener{
	private Context mContext;
	private View mView;
	private RelativeLayout rl_find_show,rl_find_guide,rl_find_reward,rl_find_mall,rl_find_back,rl_find_quick,rl_find_coupon,rl_find_flop;
	private CountDownTimer timer;
	private TextView tv_count,tv_minute;
	private Long countdown,nextCountdown;
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_main_find, container,false);
		initView();
		return mView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
	}
	private void initView(){
		rl_find_quick = (RelativeLayout) mView.findViewById(R.id.rl_find_quick);
		rl_find_coupon = (RelativeLayout) mView.findViewById(R.id.rl_find_coupon);
		rl_find_show = (RelativeLayout) mView.findViewById(R.id.rl_find_show);
		rl_find_guide = (RelativeLayout) mView.findViewById(R.id.rl_find_guide);
		rl_find_reward = (RelativeLayout) mView.findViewById(R.id.rl_find_reward);
		rl_find_mall = (RelativeLayout) mView.findViewById(R.id.rl_find_mall);
		rl_find_back = (RelativeLayout) mView.findViewById(R.id.rl_find_back);
		rl_find_flop = (RelativeLayout) mView.findViewById(R.id.rl_find_flop);
		
		// All entries share this fragment as their listener, so a new entry also needs a matching
		// case in onClick keyed on its id.
		rl_find_show.setOnClickListener(this);
		rl_find_guide.setOnClickListener(this);
		rl_find_reward.setOnClickListener(this);
		rl_find_mall.setOnClickListener(this);
		rl_find_back.setOnClickListener(this);
		rl_find_quick.setOnClickListener(this);
		rl_find_coupon.setOnClickListener(this);
		rl_find_flop.setOnClickListener(this);
			
		tv_count = (TextView) mView.findViewById(R.id.tv_count);
		tv_minute = (TextView) mView.findViewById(R.id.tv_minute);
		
		initData();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	private void initData() {
		
	}
	
	private void setData(Long till,final boolean isCount){
		timer = new CountDownTimer(till, 1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				long day = millisUntilFinished / (60 * 60 * 1000);
				long hour = (millisUntilFinished % (60 * 60 * 1000)) / (60 * 1000);
				long minute = (millisUntilFinished % (60 * 1000)) / 1000;
				long second = (millisUntilFinished % 1000 / 10);
				String sMin = hour + "";
				String sSecond = minute + "";
				String sHour = day + "";
				if(hour < 10){
					sMin = "0" + sMin;
				}
				if(minute <10){
					sSecond = "0" + sSecond;
				}
				if(day <10){
					sHour = "0" + day;
				}
				if(isCount){
					tv_minute.setText("60");
					tv_count.setText(sHour +":" + sMin +":" + sSecond);
				}else{
					tv_minute.setText(sSecond +"");
					tv_count.setText("速度抢！！！！");
				}
				
			}
			@Override
			public void onFinish() {
				initData();
			}
		};
		timer.cancel();
		timer.start();
	}
	
	@Override
	public void onClick(View v) {
		// An id with no case falls through the switch and the tap does nothing.
		switch (v.getId()) {
		case R.id.rl_find_show:
			startActivity(new Intent(mContext,ShowRewardActivity.class));
			break;
		case R.id.rl_find_guide:
			startActivity(new Intent(mContext,GuideActivity.class));
			break;
		case R.id.rl_find_reward:
			Intent intent = new Intent(mContext, WebActivity.class);
			// The version, member id and token are read again on every tap, so a login change
			// after the view was built shows up in the next URL.
			intent.putExtra("url", "http://app-server.example/json/rotary/index.action?vs=" + CommonUtil.getVersionName(mContext)+ "&memId=" + PreferenceUtil.getInstance(mContext).getMemberId()+ "&token="+ PreferenceUtil.getInstance(mContext).getToken());
			// Every web entry passes the same two extras, "url" and "title", so those keys must
			// stay the same across all the cases.
			intent.putExtra("title", "积分抽奖");
			startActivity(intent);
			break;
		case R.id.rl_find_mall:
			startActivity(new Intent(mContext,MallActivity.class));
			break;
		case R.id.rl_find_back:
			Intent it_back = new Intent(mContext, WebActivity.class);
			it_back.putExtra("url", "http://app-server.example/json/view/rotary/noPrizeReturn.html?vs=" + CommonUtil.getVersionName(mContext)+ "&memId=" + PreferenceUtil.getInstance(mContext).getMemberId()+ "&token="+ PreferenceUtil.getInstance(mContext).getToken());
			it_back.putExtra("title", "不中返现");
			startActivity(it_back);
			break;
		case R.id.rl_find_quick:
			startActivity(new Intent(mContext,QuickGoodsActivity.class));
			break;
		case R.id.rl_find_flop:
			Intent it_flop = new Intent(mContext, WebActivity.class);
			it_flop.putExtra("url", "http://app-server.example/json/discovery/drawCardIndex.action?vs=" + CommonUtil.getVersionName(mContext)+ "&memId=" + PreferenceUtil.getInstance(mContext).getMemberId()+ "&token="+ PreferenceUtil.getInstance(mContext).getToken());
			it_flop.putExtra("title", "翻牌中中中");
			startActivity(it_flop);
			break;
		case R.id.rl_find_coupon:
			// This is the only entry that checks the stored user name. When it is non-empty the
			// page opens; otherwise a prompt is shown and the hosting MainActivity is switched to
			// tab 4, and that cast requires the host to be MainActivity.
			if(!"".equals(PreferenceUtil.getInstance(mContext).getUserName())){
				Intent it_hour = new Intent(mContext, WebActivity.class);
				it_hour.putExtra("url", "http://app-server.example/json/discovery/hourlyCouponIndex.action?vs=" + CommonUtil.getVersionName(mContext)+ "&memId=" + PreferenceUtil.getInstance(mContext).getMemberId()+ "&token="+ PreferenceUtil.getInstance(mContext).getToken());
				it_hour.putExtra("title", "免费整点抢优惠券");
				startActivity(it_hour);
			}else{
				Toast.makeText(mContext, mContext.getResources().getString(R.string.please_login_first), Toast.LENGTH_SHORT).show();
				((MainActivity)mContext).setTabPager(4);
			}
			break;
		}
	}
	
}
