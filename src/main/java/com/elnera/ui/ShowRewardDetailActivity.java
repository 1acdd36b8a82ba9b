/*
 * Shows the details of one reward-showcase entry, taken entirely from Intent extras, with up to
 * three images, and lets the user share a link. onCreate sets up the title bar; initView then
 * looks up the views and calls initData. initData fills the texts, splits the comma-separated
 * image extras into sorted lists and decides how many image slots to show. Tapping an image opens
 * it in BigImageActivity, and tapping the goods title opens PkGoodsDetailActivity. The share icon
 * fetches a short URL from the server before opening the share panel, and CustomShareListener
 * reports the outcome.
 */
package com.elnera.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrefen.jingcai.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.elnera.util.HttpUtil;
import com.elnera.util.ImageUtilBig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowRewardDetailActivity extends BaseActivity {
    private TextView tv_goods_title;
    private TextView tv_show_title;
    private TextView tv_issue;
    private TextView tv_join_times;
    private TextView tv_luck_number;
    private TextView tv_time;
    private TextView tv_content;
    private ImageView iv_show1;
    private ImageView iv_show2;
    private ImageView iv_show3;
    private ImageView iv_share;
    private UMShareListener mShareListener;

    /**
     * Raw comma-separated extras and their split pieces: url, urls and mUrlList come from
     * "ShareImages", while bigUrl, bigUrls and mBigUrlList come from "detail". All of them are
     * rebuilt in initData.
     */
    String[] bigUrls;
    String url = "";
    private ArrayList<String> mUrlList = new ArrayList<>();
    String[] urls;
    String bigUrl = "";
    private ArrayList<String> mBigUrlList = new ArrayList<>();
    /**
     * Filled from the shortUrl field of the server reply each time sharing starts.
     */
    private String shortUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_reward_detail);
        setTitle();
        initView();
    }

    private void setTitle() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("晒单详情");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareWeb();
            }
        });
    }

    private void initView() {
        tv_show_title = (TextView) findViewById(R.id.tv_show_title);
        tv_goods_title = (TextView) findViewById(R.id.tv_goods_title);
        tv_issue = (TextView) findViewById(R.id.tv_issue);
        tv_join_times = (TextView) findViewById(R.id.tv_join_times);
        tv_luck_number = (TextView) findViewById(R.id.tv_luck_number);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_content = (TextView) findViewById(R.id.tv_content);

        iv_show1 = (ImageView) findViewById(R.id.iv_show1);
        iv_show2 = (ImageView) findViewById(R.id.iv_show2);
        iv_show3 = (ImageView) findViewById(R.id.iv_show3);
        iv_share = (ImageView) findViewById(R.id.iv_share);

        // Created once per activity and passed to every share panel that ShareWeb opens.
        mShareListener = new CustomShareListener(this);

        initData();
    }

    private void initData() {
        // Every text is taken straight from a string extra supplied by the caller; nothing is
        // fetched from the server for this screen.
        tv_show_title.setText(getIntent().getStringExtra("ShareTitle"));
        // The goods-title view shows the "MemNickname" extra, while tapping it opens a goods page.
        tv_goods_title.setText(getIntent().getStringExtra("MemNickname"));
        tv_issue.setText(getIntent().getStringExtra("IssueId"));

        tv_join_times.setText(getIntent().getStringExtra("MenSale"));
        tv_luck_number.setText(getIntent().getStringExtra("IssueLuckNo"));
        tv_time.setText(getIntent().getStringExtra("IssuePrizeTime"));
        tv_content.setText(getIntent().getStringExtra("ShareContent"));

        tv_goods_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShowRewardDetailActivity.this, PkGoodsDetailActivity.class);
                // Issue and real ids are sent as 0, and only the goods id is passed through; a
                // missing "GoodsId" extra becomes -1.
                intent.putExtra("issue_id", 0L);
                intent.putExtra("real_id", 0L);
                intent.putExtra("goods_id", getIntent().getLongExtra("GoodsId", -1L));
                startActivity(intent);
            }
        });

        // Both lists are cleared first, so running initData again rebuilds them rather than
        // appending duplicates.
        mUrlList.clear();
        url = getIntent().getStringExtra("ShareImages");
        urls = url.split(",");
        for (int i = 0; i < urls.length; i++) {
            mUrlList.add(urls[i]);

        }
        // Sorting in natural string order means the slot order follows the URL strings, not their
        // order in the extra: "b.jpg,a.jpg" puts a.jpg first.
        Collections.sort(mUrlList);

        mBigUrlList.clear();
        bigUrl = getIntent().getStringExtra("detail");
        bigUrls = bigUrl.split(",");
        for (int i = 0; i < bigUrls.length; i++) {
            mBigUrlList.add(bigUrls[i]);
        }
        // Sorted on its own in the same way, so index i here is the i-th "detail" URL in string
        // order.
        Collections.sort(mBigUrlList);

        Log.e("Xue", "[ActivityActive]mUrlList=" + mUrlList.size());

        // The count of "ShareImages" entries decides how many slots are shown, but the images
        // loaded come from the sorted "detail" list at the same indexes. For "x,y", two slots show
        // detail entries 0 and 1. A count above 3 matches no case, so visibility stays as the
        // layout set it and no image is loaded.
        switch (mUrlList.size()) {
            case 0:
                iv_show1.setVisibility(View.GONE);
                iv_show2.setVisibility(View.GONE);
                iv_show3.setVisibility(View.GONE);
                break;
            case 1:
                iv_show1.setVisibility(View.VISIBLE);
                iv_show2.setVisibility(View.GONE);
                iv_show3.setVisibility(View.GONE);
                ImageUtilBig.getInstance(ShowRewardDetailActivity.this).showImageView(iv_show1, mBigUrlList.get(0));
                break;
            case 2:
                iv_show1.setVisibility(View.VISIBLE);
                iv_show2.setVisibility(View.VISIBLE);
                iv_show3.setVisibility(View.GONE);
                ImageUtilBig.getInstance(ShowRewardDetailActivity.this).showImageView(iv_show1, mBigUrlList.get(0));
                ImageUtilBig.getInstance(ShowRewardDetailActivity.this).showImageView(iv_show2, mBigUrlList.get(1));

                break;
            case 3:
                iv_show1.setVisibility(View.VISIBLE);
                iv_show2.setVisibility(View.VISIBLE);
                iv_show3.setVisibility(View.VISIBLE);
                ImageUtilBig.getInstance(ShowRewardDetailActivity.this).showImageView(iv_show1, mBigUrlList.get(0));
                ImageUtilBig.getInstance(ShowRewardDetailActivity.this).showImageView(iv_show2, mBigUrlList.get(1));
                ImageUtilBig.getInstance(ShowRewardDetailActivity.this).showImageView(iv_show3, mBigUrlList.get(2));
                break;
        }

        // Listeners are set on all three slots; a slot hidden with GONE receives no taps, so only
        // the visible slots open their big image.
        iv_show1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShowRewardDetailActivity.this, BigImageActivity.class);
                intent.putExtra("imageUrl", mBigUrlList.get(0));
                startActivity(intent);
            }
        });

        iv_show2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShowRewardDetailActivity.this, BigImageActivity.class);
                intent.putExtra("imageUrl", mBigUrlList.get(1));
                startActivity(intent);
            }
        });

        iv_show3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShowRewardDetailActivity.this, BigImageActivity.class);
                intent.putExtra("imageUrl", mBigUrlList.get(2));
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the share content only after the short-URL request answers, so no panel opens if that
     * request fails or its reply is not JSON.
     */
    private void ShareWeb() {
        String longUrl = "http://www.share-host.example/share/shareLink.action?type=0";
        HttpUtil.getInstance(this).getShortUrl(longUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("wq", "respose=" + response.toString());
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString gives an empty string when the field is missing, and the share
                    // panel still opens with that link.
                    shortUrl = jsonObject.optString("shortUrl");

                    UMImage image = new UMImage(ShowRewardDetailActivity.this, R.drawable.share_icon);

                    UMWeb web = new UMWeb(shortUrl);
                    web.setThumb(image);  //缩略图
                    web.setDescription("一个收获惊喜的地方，从这里发现惊喜实现的心愿，速来围观");//描述
                    web.setTitle("我是全员一元购的幸运儿，以后请叫我幸运帝！");//标题
                    // Opens the share panel limited to four platforms and reports the result to
                    // the listener created in initView.
                    new ShareAction(ShowRewardDetailActivity.this)
                            .withMedia(web)
                            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA)
                            .setCallback(mShareListener)
                            .open();
                } catch (JSONException e) {
                    // A reply that is not JSON only prints a stack trace; the user gets no panel
                    // and no message.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("wq", "error=" + error.getMessage());
            }
        });
    }

    /**
     * Holds the activity through a WeakReference, so the share library keeping this listener does
     * not keep a finished activity alive. Each outcome except onStart shows a short toast.
     */
    private static class CustomShareListener implements UMShareListener {
        private WeakReference<ShowRewardDetailActivity> mActivity;

        private CustomShareListener(ShowRewardDetailActivity activity) {
            mActivity = new WeakReference<>(activity);
        }


        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mActivity.get(), " 分享成功", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // An error whose message contains "2008" gets the not-installed toast; any other error
            // shows the failure text followed by the raw message.
            if (t.getMessage().contains("2008")) {
                Toast.makeText(mActivity.get(), "应用未安装", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mActivity.get(), " 分享失败" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mActivity.get(), " 分享取消", Toast.LENGTH_SHORT).show();
        }
    }

}
