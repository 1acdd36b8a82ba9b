/*
 * Lets the user spend charm points, kept as the stored rose value, on four fixed gold bundles, and
 * buy gold when charm runs short, through a chain of centered popups over a dimmed window. On
 * start, initView binds the views, reads the charm balance from PreferenceUtil and calls initData,
 * which fills the four cost labels from the showRose response. Tapping a bundle in onClick
 * compares the balance with that label's cost and opens either showFailWindow or
 * showExchangeWindow. The exchange prompt posts exchangeGold, and on success it saves the new
 * balance and opens showSuccessWindow. The recharge path runs initRecharge, showRechargeWindow,
 * showRechargeConfirmWindow and recharge in that order, each opened from the previous step's
 * callback.
 */
package com.elnera.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrefen.jingcai.R;
import com.elnera.adapter.RechargePriceAdapter;
import com.elnera.util.HttpUtil;
import com.elnera.util.PreferenceUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 魅力值兑换界面
 * */
public class CharmActivity extends BaseActivity implements View.OnClickListener{

	private TextView tv_charm;
	private TextView tv_get_charm;
	/**
	 * The four cost labels are filled by initData and read back by onClick, so each must hold a
	 * decimal integer string before its tile is tapped. tv_rose1 pairs with the 100-gold tile,
	 * tv_rose2 with 500, tv_rose3 with 1000 and tv_rose4 with 5000.
	 */
	private TextView tv_rose1;
	private TextView tv_rose2;
	private TextView tv_rose3;
	private TextView tv_rose4;
	/**
	 * Tappable bundle tiles; their view ids select the case in onClick.
	 */
	private LinearLayout ll_get_gold1;
	private LinearLayout ll_get_gold2;
	private LinearLayout ll_get_gold3;
	private LinearLayout ll_get_gold4;
	/**
	 * Charm balance parsed in initView from the string PreferenceUtil stores; onClick compares it
	 * with each tile's cost.
	 */
	private int rose;
	// 我们需要维护一个充值的信息
	private ArrayList<String> mRechargeInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must come before initView and setTitle, because their findViewById calls
		// look up views in this layout.
		setContentView(R.layout.activity_charm);
		initView();
		setTitle();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Sets the title bar text and makes the back arrow finish this activity.
	 */
	private void setTitle(){
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("魅力值兑换");
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Binds every view field, routes the charm button and all four tiles to this activity's
	 * onClick, then shows the stored balance and starts the cost request.
	 */
	private void initView(){
		tv_charm = (TextView) findViewById(R.id.tv_charm);
		tv_get_charm = (TextView) findViewById(R.id.tv_get_charm);
		tv_rose1 = (TextView) findViewById(R.id.tv_rose1);
		tv_rose2 = (TextView) findViewById(R.id.tv_rose2);
		tv_rose3 = (TextView) findViewById(R.id.tv_rose3);
		tv_rose4 = (TextView) findViewById(R.id.tv_rose4);
		ll_get_gold1 = (LinearLayout) findViewById(R.id.ll_get_gold1);
		ll_get_gold2 = (LinearLayout) findViewById(R.id.ll_get_gold2);
		ll_get_gold3 = (LinearLayout) findViewById(R.id.ll_get_gold3);
		ll_get_gold4 = (LinearLayout) findViewById(R.id.ll_get_gold4);
		tv_get_charm.setOnClickListener(this);
		ll_get_gold1.setOnClickListener(this);
		ll_get_gold2.setOnClickListener(this);
		ll_get_gold3.setOnClickListener(this);
		ll_get_gold4.setOnClickListener(this);
		// getRose returns the balance as a string, and parseInt needs it to be a decimal integer;
		// for example, "120" gives rose 120 and the label 我的魅力值：120.
		rose = Integer.parseInt(PreferenceUtil.getInstance(this).getRose());
		tv_charm.setText("我的魅力值：" + rose);
		
		// Called last so the response handler finds tv_rose1 to tv_rose4 already bound.
		initData();
	}

	
	/**
	 * Requests the bundle costs. The response's data object is keyed by gold amount, so data
	 * {"100":"20","500":"90"} sets tv_rose1 to 20 and tv_rose2 to 90; a missing key leaves that
	 * label empty.
	 */
	private void initData(){
		
		HttpUtil.getInstance(this).showRose(new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.e("Kai", "[showRose]response=" + response);
						try {
							JSONObject obj = new JSONObject(response);
							// Only status 0 updates the labels; any other status leaves them
							// unchanged and shows no message.
							if (obj.getInt("status") == 0) {
								// optJSONObject returns null when data is absent, and the
								// resulting NullPointerException is caught below, giving the same
								// network-error toast as a malformed body.
								JSONObject data = obj.optJSONObject("data");
								tv_rose1.setText(data.optString("100"));
								tv_rose2.setText(data.optString("500"));
								tv_rose3.setText(data.optString("1000"));
								tv_rose4.setText(data.optString("5000"));
							}
						} catch (Exception e) {
							Toast.makeText(
									CharmActivity.this,
									getResources().getString(
											R.string.main_network_error),
									Toast.LENGTH_LONG).show();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Volley transport failures, such as no connection, a timeout or an HTTP
						// error status, land here and show the same toast as an unreadable
						// response.
						Log.e("wq", "error=" + error.getMessage());
						Toast.makeText(
								CharmActivity.this,
								getResources().getString(
										R.string.main_network_error),
								Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * 说明哪些获得魅力值
	 * */
	private void showWindow(){
		
		// Dims the activity window to 30% opacity while the popup is open. The OnDismissListener
		// restores 1.0, and because the popup is focusable and outside-touchable, a touch outside
		// it also dismisses it and so also restores the window.
		setActivityDark(0.3f);
		Rect frame = new Rect();
		getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(frame);
		
		// popwindow_charm is shared by the fail, success and exchange popups, which relabel its
		// views; here it is shown as the layout defines it.
		View content_view = LayoutInflater.from(this).inflate(R.layout.popwindow_charm, null);
				
		final PopupWindow mPopupWindow = new PopupWindow(content_view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		
		TextView tv_title = (TextView) content_view.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) content_view.findViewById(R.id.tv_content);
		Button btn_confirm = (Button) content_view.findViewById(R.id.btn_confirm);
		Button btn_cancel = (Button) content_view.findViewById(R.id.btn_cancel);
		ImageView iv_close = (ImageView) content_view.findViewById(R.id.iv_close);
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// dismiss runs the OnDismissListener first, restoring full opacity, before
				// initRecharge's request later opens the recharge popup, which dims the window
				// again.
				mPopupWindow.dismiss();
				initRecharge();
				
			}
		});
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				
			}
		});
		
		iv_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				
			}
		});
		
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				setActivityDark(1.0f);
			}
		});
		
		View root = LayoutInflater.from(CharmActivity.this).inflate(R.layout.activity_charm, null);
		// Gravity.CENTER with zero x and y offsets centers the popup on screen.
		mPopupWindow.showAtLocation(root, Gravity.CENTER, 0, 0);
		
		
	}
	
	/**
	 * 魅力值不足
	 * */
	private void showFailWindow(){
			
			setActivityDark(0.3f);
			Rect frame = new Rect();
			getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(frame);
			
			View content_view = LayoutInflater.from(this).inflate(R.layout.popwindow_charm, null);
					
			final PopupWindow mPopupWindow = new PopupWindow(content_view,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			
			TextView tv_title = (TextView) content_view.findViewById(R.id.tv_title);
			TextView tv_content = (TextView) content_view.findViewById(R.id.tv_content);
			Button btn_confirm = (Button) content_view.findViewById(R.id.btn_confirm);
			Button btn_cancel = (Button) content_view.findViewById(R.id.btn_cancel);
			ImageView iv_close = (ImageView) content_view.findViewById(R.id.iv_close);
			
			ImageView iv_top = (ImageView) content_view.findViewById(R.id.iv_top);
			// Relabels the shared layout for the not-enough-charm case: the title changes, the
			// body text is hidden, and confirm leads into the same recharge flow that showWindow's
			// confirm starts.
			tv_title.setText("魅力值不足");
			tv_content.setVisibility(View.GONE);
			btn_confirm.setText("充值可获得魅力值");
			
			btn_confirm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
					initRecharge();
					
				}
			});
			
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
					
				}
			});
			
			iv_close.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
					
				}
			});
			
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					setActivityDark(1.0f);
				}
			});
			
			View root = LayoutInflater.from(CharmActivity.this).inflate(R.layout.activity_charm, null);
			mPopupWindow.showAtLocation(root, Gravity.CENTER, 0, 0);
			
			
		}

	
	/**
	 * 兑换成功
	 * */
	private void showSuccessWindow(){
		
		setActivityDark(0.3f);
		Rect frame = new Rect();
		getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(frame);
		
		View content_view = LayoutInflater.from(this).inflate(R.layout.popwindow_charm, null);
				
		final PopupWindow mPopupWindow = new PopupWindow(content_view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		
		TextView tv_title = (TextView) content_view.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) content_view.findViewById(R.id.tv_content);
		Button btn_confirm = (Button) content_view.findViewById(R.id.btn_confirm);
		Button btn_cancel = (Button) content_view.findViewById(R.id.btn_cancel);
		ImageView iv_close = (ImageView) content_view.findViewById(R.id.iv_close);
		
		ImageView iv_top = (ImageView) content_view.findViewById(R.id.iv_top);
		// Retitles the shared layout for a completed exchange and swaps the top image to
		// charm_success.
		tv_title.setText("兑换成功");
		tv_content.setVisibility(View.GONE);
		btn_confirm.setText("去娱乐场");
		iv_top.setImageResource(R.drawable.charm_success);
		
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				Intent intent = new Intent(CharmActivity.this, MainActivity.class);
				// Passes tab 0 to MainActivity after closing the popup.
				intent.putExtra("tab", 0);
				startActivity(intent);
				
			}
		});
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				
			}
		});
		
		iv_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				
			}
		});
		
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				setActivityDark(1.0f);
			}
		});
		
		View root = LayoutInflater.from(CharmActivity.this).inflate(R.layout.activity_charm, null);
		mPopupWindow.showAtLocation(root, Gravity.CENTER, 0, 0);
		
		
	}
	
	/**
	 * 兑换是否
	 * */
	private void showExchangeWindow(final String roseText, final String goldAmount){
		
		setActivityDark(0.3f);
		Rect frame = new Rect();
		getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(frame);
		
		View content_view = LayoutInflater.from(this).inflate(R.layout.popwindow_charm, null);
				
		final PopupWindow mPopupWindow = new PopupWindow(content_view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		
		TextView tv_title = (TextView) content_view.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) content_view.findViewById(R.id.tv_content);
		Button btn_confirm = (Button) content_view.findViewById(R.id.btn_confirm);
		Button btn_cancel = (Button) content_view.findViewById(R.id.btn_cancel);
		ImageView iv_close = (ImageView) content_view.findViewById(R.id.iv_close);
		// roseText is the cost label's text and goldAmount is the tile's fixed gold amount; for
		// example, "20" and "100" give the title 是否花费20魅力值兑换100金币？, drawn at 12sp.
		tv_title.setText("是否花费" + roseText + "魅力值兑换" +  goldAmount +"金币？");
		tv_title.setTextSize(12);
		tv_content.setVisibility(View.GONE);
		// The cancel button is made visible explicitly here; the other users of this layout leave
		// its visibility as the layout sets it.
		btn_cancel.setVisibility(View.VISIBLE);
		btn_confirm.setText("是");
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				// The popup closes before the request is sent, so the result appears as a new
				// popup or a toast. exchangeGold is sent the charm cost string, not the gold
				// amount.
				HttpUtil.getInstance(CharmActivity.this).exchangeGold(roseText, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.e("Kai", "[RechargeActivity]response=" + response);
						try {
							JSONObject obj = new JSONObject(response);
							if (obj.getInt("status") == 0) {
								JSONObject data = obj.getJSONObject("data");
								// data.rose is the balance after the exchange; it replaces the
								// stored value and the displayed label before the success popup
								// opens.
								String rose = data.optString("rose");
								PreferenceUtil.getInstance(CharmActivity.this).setRose(rose);
								tv_charm.setText("我的魅力值：" + rose);
								showSuccessWindow();
							} else {
								Toast.makeText(
										CharmActivity.this,
										obj.getString("message"),
										Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							Toast.makeText(
									CharmActivity.this,
									getResources().getString(
											R.string.main_network_error),
									Toast.LENGTH_LONG).show();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("wq", "error=" + error.getMessage());
						Toast.makeText(
								CharmActivity.this,
								getResources().getString(
										R.string.main_network_error),
								Toast.LENGTH_LONG).show();
					}
				});
				
			}
		});
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				
			}
		});
		
		iv_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				
			}
		});
		
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				setActivityDark(1.0f);
			}
		});
		
		View root = LayoutInflater.from(CharmActivity.this).inflate(R.layout.activity_charm, null);
		mPopupWindow.showAtLocation(root, Gravity.CENTER, 0, 0);
		
		
		
	}
	
	
	
	
	/**
	 * Changes the alpha of the activity's own window attributes, so 0.3f fades the screen behind a
	 * popup while the popup, a separate window, stays opaque, and 1.0f restores it. Every popup
	 * here sets 0.3f when shown and 1.0f in its OnDismissListener.
	 */
	private void setActivityDark(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);

    }
	
	@Override
	public void onClick(View v) {
		// Each tile case parses its cost label and opens showFailWindow only when the balance is
		// strictly lower; otherwise it opens the exchange prompt. Equality counts as affordable:
		// with cost 20, balance 20 opens showExchangeWindow and balance 19 opens showFailWindow.
		switch (v.getId()) {
		case R.id.tv_get_charm:
			showWindow();
			break;
		case R.id.ll_get_gold1:
			// The same label text is both the value checked here and the cost passed on to
			// exchangeGold, so the check and the charge use one string.
			String rose = tv_rose1.getText().toString();
			int rose1 = Integer.parseInt(rose);
			if(this.rose<rose1){
				showFailWindow();
			} else {
				showExchangeWindow(rose, "100");
			}
			break;
		case R.id.ll_get_gold2:
			// Cases two to four repeat case one with their own label and gold amount.
			int rose2 = Integer.parseInt(tv_rose2.getText().toString());
			if(this.rose<rose2){
				showFailWindow();
			} else {
				showExchangeWindow(tv_rose2.getText()+"", "500");
			}
			break;
		case R.id.ll_get_gold3:
			int rose3 = Integer.parseInt(tv_rose3.getText().toString());
			if(this.rose<rose3){
				showFailWindow();
			} else {
				showExchangeWindow(tv_rose3.getText()+"", "1000");
			}
			break;
		case R.id.ll_get_gold4:
			int rose4 = Integer.parseInt(tv_rose4.getText().toString());
			if(this.rose<rose4){
				showFailWindow();
			} else {
				showExchangeWindow(tv_rose4.getText()+"", "5000");
			}
			break;
		}
	}
	
	
	
	/**
	 * Fetches the recharge options and copies each rechargeList entry's coin string, in response
	 * order, into mRechargeInfo, which becomes the popup's row list; an empty array still opens
	 * the popup with no rows.
	 */
	private void initRecharge() {
		HttpUtil.getInstance(this).showRecharge(new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.e("Kai", "[RechargeActivity]response=" + response);
				try {
					JSONObject obj = new JSONObject(response);
					if (obj.getInt("status") == 0) {
						JSONObject data = obj.optJSONObject("data");
						// getJSONArray throws when rechargeList is missing, and getString throws
						// when an entry lacks coin; both cases reach the catch and show the
						// network-error toast.
						JSONArray rechargeList = data
								.getJSONArray("rechargeList");
						// A fresh list is built for each response, so opening the recharge flow
						// again never duplicates rows.
						mRechargeInfo = new ArrayList<String>();
						for (int i = 0; i < rechargeList.length(); i++) {
							JSONObject rechange = (JSONObject) rechargeList
									.get(i);
							String coin = rechange.getString("coin");
							mRechargeInfo.add(coin);
						}
						showRechargeWindow(mRechargeInfo);
					} else {
						Toast.makeText(CharmActivity.this, obj.getString("message"), Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Toast.makeText(
							CharmActivity.this,
							getResources().getString(
									R.string.main_network_error),
							Toast.LENGTH_LONG).show();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("wq", "error=" + error.getMessage());
				Toast.makeText(
						CharmActivity.this,
						getResources().getString(R.string.main_network_error),
						Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Posts the chosen coin amount and opens the payment page the server returns. Target "1" hands
	 * the url to any app that handles ACTION_VIEW; any other target, including a missing one,
	 * loads the url in WebActivity under the main_recharge title.
	 */
	private void recharge(String coin) {
		HttpUtil.getInstance(this).postRecharge(coin,
				new Response.Listener<String>() {

					@Override
					public void onResponse(final String response) {
						Log.e("Kai", "[RechargeActivity]response=" + response);
						try {
							JSONObject obj = new JSONObject(response);
							if (obj.getInt("status") == 0) {
								JSONObject data = obj.optJSONObject("data");
								String target = data.optString("target");
								String url = data.optString("url");
								if (target.equals("1")) {
									// If no installed app handles the uri, startActivity throws
									// inside the try and the network-error toast is shown.
									Uri uri = Uri.parse(url);
									Intent intentPay = new Intent(
											Intent.ACTION_VIEW, uri);
									startActivity(intentPay);
								} else {
									Intent intent = new Intent(
											CharmActivity.this,
											WebActivity.class);
									intent.putExtra("url", url);
									intent.putExtra(
											"title",
											getResources().getString(
													R.string.main_recharge));
									startActivity(intent);
								}

							} else {
								Toast.makeText(CharmActivity.this,
										obj.getString("message"),
										Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							Toast.makeText(
									CharmActivity.this,
									getResources().getString(
											R.string.main_network_error),
									Toast.LENGTH_LONG).show();
							Log.e("Kai", "[Exception]e=" + e.getMessage());
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("wq", "error=" + error.getMessage());
						Toast.makeText(
								CharmActivity.this,
								getResources().getString(
										R.string.main_network_error),
								Toast.LENGTH_LONG).show();
					}
				});
	}

	
	/**
	 * Shows the recharge list popup. RechargePriceAdapter gets one coin string per row, and its
	 * select callback passes the tapped coin on to the confirm popup; the balance line shows the
	 * string PreferenceUtil.getBlance3 returns.
	 */
	private void showRechargeWindow(ArrayList<String> mRechargeInfo) {
		setActivityDark(0.3f);
		Rect frame = new Rect();
		getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(
				frame);

		View content_view = LayoutInflater.from(this).inflate(
				R.layout.popwindow_recharge, null);

		final PopupWindow mPopupWindow = new PopupWindow(content_view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);

		TextView tv_detail = (TextView) content_view
				.findViewById(R.id.tv_detail);
		TextView tv_blance = (TextView) content_view
				.findViewById(R.id.tv_balance);
		ImageView iv_close = (ImageView) content_view
				.findViewById(R.id.iv_close);
		ListView lv = (ListView) content_view.findViewById(R.id.lv);
		RechargePriceAdapter adapter = new RechargePriceAdapter(this,
				mRechargeInfo);
		adapter.setOnAddAddressListener(new RechargePriceAdapter.onAddAddressListener() {

			@Override
			public void select(String coin) {
				// Dismiss first: its listener resets alpha to 1.0, and showRechargeConfirmWindow
				// then dims it to 0.3. In the other order, the screen would end undimmed under the
				// confirm popup.
				mPopupWindow.dismiss();
				showRechargeConfirmWindow(coin);
			}
		});
		lv.setAdapter(adapter);
		tv_blance.setText(PreferenceUtil.getInstance(this).getBlance3());

		tv_detail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				Intent intent = new Intent(CharmActivity.this,
						RechargeDetailActivity.class);
				startActivity(intent);
			}
		});

		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();

			}
		});

		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				setActivityDark(1.0f);
			}
		});

		View root = LayoutInflater.from(CharmActivity.this).inflate(
				R.layout.activity_main, null);
		mPopupWindow.showAtLocation(root, Gravity.CENTER, 0, 0);

	}

	/**
	 * Confirms one recharge option. coin is the amount string from the list, shown as gold and
	 * priced at coin/100 yuan by integer division; for example, "500" gives 立即支付5元 and "250" gives
	 * 立即支付2元.
	 */
	private void showRechargeConfirmWindow(final String coin) {
		setActivityDark(0.3f);
		Rect frame = new Rect();
		getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(
				frame);

		View content_view = LayoutInflater.from(this).inflate(
				R.layout.popwindow_recharge_confirm, null);

		final PopupWindow mPopupWindow = new PopupWindow(content_view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);

		CheckBox cb_recharge = (CheckBox) content_view
				.findViewById(R.id.cb_recharge);
		final TextView tv_gold = (TextView) content_view
				.findViewById(R.id.tv_gold);
		TextView tv_agreement = (TextView) content_view
				.findViewById(R.id.tv_agreement);
		ImageView iv_gold = (ImageView) content_view.findViewById(R.id.iv_gold);
		ImageView iv_close = (ImageView) content_view
				.findViewById(R.id.iv_close);
		ImageView iv_close1 = (ImageView) content_view
				.findViewById(R.id.iv_close1);
		final Button btn_recharge = (Button) content_view
				.findViewById(R.id.btn_recharge);
		LinearLayout ll_info = (LinearLayout) content_view
				.findViewById(R.id.ll_info);
		final LinearLayout ll_info1 = (LinearLayout) content_view
				.findViewById(R.id.ll_info1);
		cb_recharge
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The agreement checkbox controls payment: checked makes btn_recharge
						// clickable with the red background, and unchecked makes it unclickable
						// and grey.
						if (isChecked) {
							btn_recharge.setClickable(true);
							btn_recharge
									.setBackgroundResource(R.drawable.button_red1);
						} else {
							btn_recharge.setClickable(false);
							btn_recharge
									.setBackgroundResource(R.drawable.button_charm_grey);
						}
					}
				});

		// parseInt needs coin to be a decimal integer. Icon tiers are: below 200 uses
		// recharge_gold1, 200 to 2999 uses gold2, 3000 to 49999 uses gold3, and 50000 or more uses
		// gold4; for example, 3000 picks gold3.
		int coinInt = Integer.parseInt(coin);
		if (coinInt < 200) {
			iv_gold.setImageResource(R.drawable.recharge_gold1);
		} else if (coinInt < 3000) {
			iv_gold.setImageResource(R.drawable.recharge_gold2);
		} else if (coinInt < 50000) {
			iv_gold.setImageResource(R.drawable.recharge_gold3);
		} else {
			iv_gold.setImageResource(R.drawable.recharge_gold4);
		}
		btn_recharge.setText("立即支付" + (coinInt / 100) + "元");
		tv_gold.setText(coin + "金币");
		// ll_info reveals the ll_info1 panel and iv_close1 hides it again; neither one dismisses
		// the popup.
		ll_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ll_info1.setVisibility(View.VISIBLE);
			}
		});

		// Opens the user agreement in WebActivity without dismissing this popup.
		tv_agreement.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CharmActivity.this,
						WebActivity.class);
				intent.putExtra("url",
						"http://agreement.example/public/protocol.do");
				intent.putExtra("title", "用户协议");
				startActivity(intent);
			}
		});

		btn_recharge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissing restores full opacity before recharge sends the request; the payment
				// page then opens as a separate activity.
				mPopupWindow.dismiss();
				recharge(coin);
			}
		});

		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();

			}
		});

		iv_close1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ll_info1.setVisibility(View.GONE);

			}
		});

		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				setActivityDark(1.0f);
			}
		});

		View root = LayoutInflater.from(CharmActivity.this).inflate(
				R.layout.activity_main, null);
		mPopupWindow.showAtLocation(root, Gravity.CENTER, 0, 0);

	}

}
