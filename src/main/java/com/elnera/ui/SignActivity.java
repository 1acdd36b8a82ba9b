/*
 * Shows a check-in calendar for the current month and lets the user check in for today. initView
 * builds one SignInfo cell per grid slot, then initData asks the server which days are already
 * checked in, fills the counters and the sign button, and binds the cells to the grid through
 * SignAdapter. Tapping the sign area posts a check-in and, on success, reloads the same data. All
 * popups share the mPopupWindow field and the width from getPX; each dims the window while shown
 * and restores it on dismiss.
 */
package com.elnera.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.alrefen.jingcai.R;
import com.elnera.adapter.SignAdapter;
import com.elnera.bean.SignInfo;
import com.elnera.util.HttpUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the notice, mall, sign and get-more views that initView
 * registers.
 */
public class SignActivity extends BaseActivity implements OnClickListener {

	private GridView gridView;
	private SignAdapter adapter;
	/**
	 * tv_num shows the server's remainder value, tv_day the consecutive-day count, and tv_sign the
	 * sign button's label.
	 */
	private TextView tv_num, tv_notice,tv_mall, tv_sign, tv_date, tv_day;
	/**
	 * Holds the popup shown last; every show method replaces it, and the buttons inside a popup
	 * dismiss whatever this field holds when they are tapped.
	 */
	private PopupWindow mPopupWindow;
	private int mScreenWidth, mScreenHeight, mPopWidth, mPopHeight;
	/**
	 * Grid cells: blank cells for weekday alignment, then one cell per day of the month. The list
	 * is built once in initView, and initData only updates it in place.
	 */
	private ArrayList<SignInfo> signList = new ArrayList<SignInfo>();
	/**
	 * num keeps the remainder from the last response; currentTime is today formatted as yyyyMMdd.
	 */
	private String num, currentTime;
	private LinearLayout ll_sign, ll_getmore;

	/**
	 * initView already sends the request, but Volley delivers responses on the main thread after
	 * onCreate returns. By then getPX has set mPopWidth, which the popups need.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);
		initView();
		setTitle();
		getPX();
	}

	private void initView() {
		gridView = (GridView) findViewById(R.id.gridView);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_notice = (TextView) findViewById(R.id.tv_notice);
		tv_notice.setOnClickListener(this);
		tv_mall = (TextView) findViewById(R.id.tv_mall);
		tv_mall.setOnClickListener(this);
		tv_sign = (TextView) findViewById(R.id.tv_sign);
		tv_day = (TextView) findViewById(R.id.tv_day);
		tv_date = (TextView) findViewById(R.id.tv_date);
		ll_sign = (LinearLayout) findViewById(R.id.ll_sign);
		ll_sign.setOnClickListener(this);
		ll_getmore = (LinearLayout) findViewById(R.id.ll_getmore);
		ll_getmore.setOnClickListener(this);

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyyMM");
		Date curDate = new Date(System.currentTimeMillis());
		currentTime = dateFormat.format(curDate);
		String currentTime1 = dateFormat1.format(curDate);
		Calendar ca = Calendar.getInstance();
		ca.set(Calendar.YEAR, ca.get(Calendar.YEAR));
		ca.set(Calendar.MONTH, ca.get(Calendar.MONTH));
		// Moving the calendar to the first of the month makes DAY_OF_WEEK return that day's
		// weekday, which the padding loop needs.
		ca.set(Calendar.DAY_OF_MONTH, 1);
		tv_date.setText(ca.get(Calendar.YEAR) + "年"
				+ (ca.get(Calendar.MONTH) + 1) + "月");
		// pad the grid with empty cells up to the first weekday of the month
		int dayOfWeek = ca.get(Calendar.DAY_OF_WEEK);
		Log.e("wq", "dayOfWeek=" + dayOfWeek);
		// DAY_OF_WEEK counts Sunday as 1. A month starting on Wednesday (4) gets three blank
		// cells, so day 1 lands in the fourth column, and a Sunday start gets none. Blank cells
		// have an empty date.
		for (int i = 1; i < dayOfWeek; i++) {
			SignInfo signInfo = new SignInfo("", "0", "0", "");
			signList.add(signInfo);
		}
		// Gives 28 to 31 cells, depending on the month's length.
		int maxDayOfMonth = ca.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < maxDayOfMonth; i++) {
			String date = "";
			// Pads days 1 to 9 so every cell's date is yyyyMMdd: i = 4 is day 5 with suffix "05",
			// and i = 9 is day 10 with suffix "10".
			if (i < 9) {
				date = currentTime1 + "0" + (i + 1);
			} else {
				date = currentTime1 + (i + 1);
			}
			SignInfo signInfo = new SignInfo(date, "0", "0", (i + 1) + "");
			signList.add(signInfo);
		}
		initData();

	}

	/**
	 * Shows the loading dialog, fetches the check-in state and applies it to the counters, the
	 * sign button and the grid.
	 */
	private void initData() {
		showLoadingDialog();
		HttpUtil.getInstance(this).postSign(new Listener<String>() {

			@Override
			public void onResponse(String result) {
				Log.e("wq", "result=" + result);

				try {
					JSONObject json = new JSONObject(result);
					// A response that contains the text errMsg anywhere is treated as an error,
					// and its errMsg is shown in a toast. Otherwise data holds the counters and a
					// nested data object keyed by yyyyMMdd dates.
					if (!result.contains("errMsg")) {
						JSONObject data = json.getJSONObject("data");
						JSONObject jsonObject = data.getJSONObject("data");
						num = data.getString("remainder");
						tv_num.setText(num);
						tv_day.setText("连续" + data.getString("max") + "天");
						// A signed value of "0" means today is still open, so the button stays
						// enabled and the streak line is hidden. Any other value, including a
						// missing key, which optString reads as "", shows the checked-in state.
						if(data.optString("signed").equals("0")){
							tv_sign.setText("点击签到");
							tv_day.setVisibility(View.GONE);
							ll_sign.setEnabled(true);
						}else{
							tv_sign.setText("已签到");
							tv_day.setVisibility(View.VISIBLE);
							ll_sign.setEnabled(false);
						}
						
						// Looks up each cell's date in the nested map and only ever sets the flag
						// to "1". A day missing from the map keeps its old flag, so a reload after
						// checking in never clears earlier marks.
						for (int i = 0; i < signList.size(); i++) {
							if (jsonObject.optString(signList.get(i).getDate())
									.equals("1")) {
								signList.get(i).setIssigned("1");
							}
						}
						// A new adapter is built on every load. Its sign callback passes the
						// tapped cell's date to the add-sign popup.
						adapter = new SignAdapter(SignActivity.this, signList);
						adapter.addOnSignListerner(new SignAdapter.onSignListerner() {

							@Override
							public void sign(String date) {
								showAddSignWindow(date);
							}
						});
						gridView.setAdapter(adapter);
					} else {
						Toast.makeText(SignActivity.this,
								json.getString("errMsg"), Toast.LENGTH_SHORT)
								.show();
					}

					// The dialog is closed after either branch; the catch block and the network
					// error callback close it as well.
					closeLoadingDialog();
				} catch (JSONException e) {
					e.printStackTrace();
					Log.e("wq", "JSONException=" + e.getMessage());
					closeLoadingDialog();
				}

			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("wq", "error=" + error.getMessage());
				closeLoadingDialog();
			}
		});

	}

	/**
	 * Reads the screen size and sets the popup width to 85% of the screen width; for example, 1080
	 * px wide gives 918.
	 */
	public void getPX() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;

		ImageView imageView = new ImageView(this);
		imageView.setImageResource(R.drawable.aaa);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		params.width = mScreenWidth;
		params.height = mScreenWidth;
		mPopWidth = (int) (mScreenWidth * 0.85);
	}

	/**
	 * Shows the notice popup at the centre of the screen, with the window dimmed behind it.
	 */
	private void showSignWindow() {
		setActivityDark(0.3f);
		Rect frame = new Rect();
		getWindow().findViewById(Window.ID_ANDROID_CONTENT)
				.getDrawingRect(frame);
		View view = LayoutInflater.from(this).inflate(
				R.layout.popwindow_sign, null);
		setPopView(view);
		// The height wraps the content. Focusable and outside-touchable let an outside tap or back
		// close the popup, and the dismiss listener then restores full brightness.
		mPopupWindow = new PopupWindow(view, mPopWidth,
				LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setActivityDark(1f);
			}
		});
		View rootview = LayoutInflater.from(this).inflate(R.layout.activity_sign,
				null);
		mPopupWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
	}
	/**
	 * setPopView runs before mPopupWindow is assigned. This works because the handler reads the
	 * field only when tapped, and by then it holds the new popup.
	 */
	private void setPopView(View view) {
		TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				setActivityDark(1f);
			}
		});
	}
	/**
	 * Same steps as showSignWindow, using the get-more layout.
	 */
	private void showMoreWindow() {
		setActivityDark(0.3f);
		Rect frame = new Rect();
		getWindow().findViewById(Window.ID_ANDROID_CONTENT)
				.getDrawingRect(frame);
		View view = LayoutInflater.from(this).inflate(
				R.layout.popwindow_getmore, null);
		setMorePopView(view);
		mPopupWindow = new PopupWindow(view, mPopWidth,
				LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setActivityDark(1f);
			}
		});
		View rootview = LayoutInflater.from(this).inflate(R.layout.activity_sign,
				null);
		mPopupWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
	}

	private void setMorePopView(View view) {
		TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				setActivityDark(1f);
			}
		});
	}
	/**
	 * Opened from a grid cell's sign callback with that cell's date; otherwise it follows the same
	 * steps as the other popups.
	 */
	private void showAddSignWindow(String message) {
		setActivityDark(0.3f);
		Rect frame = new Rect();
		getWindow().findViewById(Window.ID_ANDROID_CONTENT)
				.getDrawingRect(frame);
		View view = LayoutInflater.from(this).inflate(
				R.layout.popwindow_addsign, null);
		setAddPopView(view, message);
		mPopupWindow = new PopupWindow(view, mPopWidth,
				LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setActivityDark(1f);
			}
		});
		View rootview = LayoutInflater.from(this).inflate(R.layout.activity_sign,
				null);
		mPopupWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
	}

	/**
	 * The charge button closes the popup and opens RechargeActivity; the add-sign button only
	 * closes it.
	 */
	private void setAddPopView(View view, String message) {
		TextView tv_charge = (TextView) view.findViewById(R.id.tv_charge);
		tv_charge.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				Intent intent=new Intent(SignActivity.this, RechargeActivity.class);
				startActivity(intent);
				setActivityDark(1f);
			}
		});
		TextView tv_addsign = (TextView) view.findViewById(R.id.tv_addsign);
		tv_addsign.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				setActivityDark(1f);
			}
		});
	}
	/**
	 * Puts the given text in the popup's title. The sign handler uses it for both the success
	 * message and the server's failure message.
	 */
	private void showSignSuccessWindow(String message) {
		setActivityDark(0.3f);
		Rect frame = new Rect();
		getWindow().findViewById(Window.ID_ANDROID_CONTENT)
				.getDrawingRect(frame);
		View view = LayoutInflater.from(this).inflate(
				R.layout.popwindow_sign_success, null);
		setPopSeccessView(view,message);
		mPopupWindow = new PopupWindow(view, mPopWidth,
				LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setActivityDark(1f);
			}
		});
		View rootview = LayoutInflater.from(this).inflate(R.layout.activity_sign,
				null);
		mPopupWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
	}
	private void setPopSeccessView(View view, String message) {
		TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText(message);
		tv_confirm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				setActivityDark(1f);
				
			}
		});
	}
	/**
	 * Sets the alpha of the whole activity window: 0.3 dims it behind a popup and 1 restores it.
	 */
	private void setActivityDark(float background) {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = background;
		getWindow().setAttributes(params);
	}

	/**
	 * 设置标题
	 */
	private void setTitle() {
		((TextView) findViewById(R.id.tv_title)).setText("每日签到");
		// The back icon closes this screen.
		findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_notice:
			showSignWindow();
			break;
		case R.id.tv_mall:
			// Opens MainActivity with the extra "tab" set to 1.
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("tab", 1);
			startActivity(intent);
			break;
		case R.id.ll_sign:
			// Posts today's check-in. Unlike initData, this request shows no loading dialog first.
			HttpUtil.getInstance(this).postSigned(new Listener<String>() {

				@Override
				public void onResponse(String result) {
					Log.e("wq", "result=" + result);

					try {
						JSONObject json = new JSONObject(result);
						// Status 0 means success: the popup shows the "send" amount, and initData
						// reloads the counters, the button state and the grid marks. Any other
						// status shows the server's message in the same popup.
						if (json.getInt("status") == 0) {
							JSONObject data = json.getJSONObject("data");
							showSignSuccessWindow("恭喜您签到成功！获得"
									+ data.getString("send") + "金币");
							initData();
						} else {
							showSignSuccessWindow(json.getString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Log.e("wq", "JSONException=" + e.getMessage());
						closeLoadingDialog();
					}

				}
			}, new ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// A network failure is only logged, and no popup is shown.
					Log.e("wq", "error=" + error.getMessage());
				}
			});
			break;
		case R.id.ll_getmore:
			showMoreWindow();
			break;

		default:
			break;
		}
	}

}
