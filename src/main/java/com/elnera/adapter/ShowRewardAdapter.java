/*
 * Binds a list of ShowRewardInfo entries to item_show_reward rows and reuses recycled rows through
 * a ViewHolder stored as the row's tag. For each row, getView splits the comma-separated image
 * string, sorts it and fills up to three photo views. It then loads the avatar, masks the account
 * when no nickname is set, and fills the text fields. Tapping a row opens ShowRewardDetailActivity
 * with that entry's fields as intent extras. The adapter keeps the list reference it was given, so
 * the caller changes that list and must call notifyDataSetChanged for rows to refresh.
 */
package com.elnera.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrefen.jingcai.R;
import com.elnera.bean.ShowRewardInfo;
import com.elnera.ui.ShowRewardDetailActivity;
import com.elnera.util.ImageUtil;
import com.elnera.util.ImageUtilBig;
import com.elnera.widget.CircularImage;

import java.util.ArrayList;
import java.util.Collections;

public class ShowRewardAdapter extends BaseAdapter{

    private LayoutInflater mInflater;
    private ArrayList<ShowRewardInfo> mList;
    private Context mContext;

    public ShowRewardAdapter(Context context, ArrayList<ShowRewardInfo> list) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows its index and not its entry when the
        // list changes.
        return i;
    }

    /**
     * Scratch state shared by every getView call: url, urls and mUrlList are overwritten for each
     * row, so they only hold the row most recently bound.
     */
    String url = "";
    String[] urls;
    private ArrayList<String> mUrlList = new ArrayList<>();

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        final ShowRewardInfo info = mList.get(i);
        // A null view means there is no recycled row, so the layout is inflated and its child
        // views are looked up once and cached in a ViewHolder; otherwise the holder saved with
        // setTag is reused.
        if(view == null){
            viewHolder = new ViewHolder();

            view = mInflater.inflate(R.layout.item_show_reward,viewGroup,false);
            viewHolder.ll_show_reward = (LinearLayout)view.findViewById(R.id.ll_show_reward);
            viewHolder.iv_show_image1 = (ImageView)view.findViewById(R.id.iv_show_image1);
            viewHolder.iv_show_image2 = (ImageView)view.findViewById(R.id.iv_show_image2);
            viewHolder.iv_show_image3 = (ImageView)view.findViewById(R.id.iv_show_image3);

            viewHolder.tv_show_name = (TextView)view.findViewById(R.id.tv_show_name);
            viewHolder.tv_show_time = (TextView)view.findViewById(R.id.tv_show_time);
            viewHolder.tv_show_title = (TextView)view.findViewById(R.id.tv_show_title);
            viewHolder.tv_show_goods = (TextView) view.findViewById(R.id.tv_show_goods);
            viewHolder.tv_show_issue = (TextView) view.findViewById(R.id.tv_show_issue);
            viewHolder.tv_show_content = (TextView)view.findViewById(R.id.tv_show_content);

            viewHolder.iv_headimg = (CircularImage)view.findViewById(R.id.iv_headimg);

            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)view.getTag();
        }

        url = info.getShareImages();
        // Each comma-separated part becomes one entry, e.g. "b.jpg,a.jpg" yields two entries.
        urls = url.split(",");
        // Clearing first keeps the previous row's URLs out of this row's list.
        mUrlList.clear();
        for (int j = 0; j < urls.length; j++) {
            mUrlList.add(urls[j]);
        }

        // Sorting compares the full URL strings, so in the example above "a.jpg" goes to the first
        // photo view and "b.jpg" to the second.
        Collections.sort(mUrlList);
        Log.e("Xue","[ActivityActive]mUrlList="+mUrlList.size());
        // Counts above three show only the first three photos. Each case sets all three views' visibility
        // because a recycled row may still show an earlier row's photos.
        switch (mUrlList.size()){
            case 0:
                viewHolder.iv_show_image1.setVisibility(View.INVISIBLE);
                viewHolder.iv_show_image2.setVisibility(View.INVISIBLE);
                viewHolder.iv_show_image3.setVisibility(View.INVISIBLE);
                break;
            case 1:
                viewHolder.iv_show_image1.setVisibility(View.VISIBLE);
                viewHolder.iv_show_image2.setVisibility(View.INVISIBLE);
                viewHolder.iv_show_image3.setVisibility(View.INVISIBLE);

                ImageUtilBig.getInstance(mContext).showImageView(viewHolder.iv_show_image1, mUrlList.get(0));
                break;
            case 2:
                viewHolder.iv_show_image1.setVisibility(View.VISIBLE);
                viewHolder.iv_show_image2.setVisibility(View.VISIBLE);
                viewHolder.iv_show_image3.setVisibility(View.INVISIBLE);

                ImageUtilBig.getInstance(mContext).showImageView(viewHolder.iv_show_image1, mUrlList.get(0));
                ImageUtilBig.getInstance(mContext).showImageView(viewHolder.iv_show_image2, mUrlList.get(1));
                break;
            case 3:
            default:
                viewHolder.iv_show_image1.setVisibility(View.VISIBLE);
                viewHolder.iv_show_image2.setVisibility(View.VISIBLE);
                viewHolder.iv_show_image3.setVisibility(View.VISIBLE);

                ImageUtilBig.getInstance(mContext).showImageView(viewHolder.iv_show_image1, mUrlList.get(0));
                ImageUtilBig.getInstance(mContext).showImageView(viewHolder.iv_show_image2, mUrlList.get(1));
                ImageUtilBig.getInstance(mContext).showImageView(viewHolder.iv_show_image3, mUrlList.get(2));
                break;
        }

        // A null or empty head image URL falls back to the bundled my_head drawable, and either
        // branch replaces whatever avatar a recycled row still shows.
        if(TextUtils.isEmpty(info.getHeadimg())){
            viewHolder.iv_headimg.setImageResource(R.drawable.my_head);
        }else{
            ImageUtil.getInstance(mContext).showImageView(viewHolder.iv_headimg,info.getHeadimg());
        }

        String name = info.getMemNickname();
        String phone = info.getMemAccount();
        // With no nickname the account is masked: for an 11-character account the first three
        // characters, then "****", then the characters from index 8 onward are shown, so
        // characters 3 to 7 are hidden.
        if(name.equals("")){
            name = phone.substring(0,3) + "****" + phone.substring(8);
        }
        viewHolder.tv_show_name.setText(name);
        viewHolder.tv_show_time.setText(info.getShareAddTime());
        viewHolder.tv_show_title.setText(info.getShareTitle());
        viewHolder.tv_show_goods.setText(info.getGoodsTitle());
        viewHolder.tv_show_issue.setText("参与期号："+info.getIssueId());
        viewHolder.tv_show_content.setText(info.getShareContent());

        // A new listener is set on every bind and replaces the one from the row's previous use, so
        // it always acts on this row's info.
        viewHolder.ll_show_reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ShowRewardDetailActivity.class);
                intent.putExtra("ShareTitle", info.getShareTitle());
                intent.putExtra("MemNickname", info.getGoodsTitle());
                // Numeric values are turned into text by concatenating them with an empty string,
                // so these keys hold String extras.
                intent.putExtra("IssueId", ""+info.getIssueId());
                intent.putExtra("MenSale", ""+info.getMenSale());
                intent.putExtra("GoodsId", info.getGoodsId());
                intent.putExtra("detail", info.getDetail());
                intent.putExtra("IssueLuckNo", ""+info.getIssueLuckNo());
                intent.putExtra("IssuePrizeTime", info.getIssuePrizeTime());
                intent.putExtra("ShareContent", info.getShareContent());
                intent.putExtra("ShareImages", info.getShareImages());
                mContext.startActivity(intent);

            }
        });

        return view;
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    class ViewHolder{
        private LinearLayout ll_show_reward;
        private ImageView iv_show_image1,iv_show_image2,iv_show_image3;
        private TextView tv_show_goods,tv_show_name,tv_show_title,tv_show_content,tv_show_time,tv_show_issue;
        private CircularImage iv_headimg;
    }

}
