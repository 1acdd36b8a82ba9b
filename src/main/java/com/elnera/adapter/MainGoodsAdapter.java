/*
 * Feeds GoodsInfo items from a list the caller owns into rows that show an image, a title and
 * sales progress, and reuses row views through a holder stored as the view's tag. Tapping a row
 * opens PkGoodsDetailActivity for that item. Tapping its add icon updates the cart state held in
 * the static MyApplication collections goodsIdList, mShopCartList and mShopCartCount, then calls
 * the registered DuobaoAdapterListener to animate and refresh. Both click listeners are set again
 * on every getView call, so a recycled row always acts on the item it currently shows.
 */
package com.elnera.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alrefen.jingcai.R;
import com.elnera.MyApplication;
import com.elnera.bean.GoodsInfo;
import com.elnera.ui.PkGoodsDetailActivity;
import com.elnera.util.ImageUtil;

import java.util.ArrayList;

public class MainGoodsAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * This is the caller's own list, so items the caller adds or removes appear once the adapter
     * is notified.
     */
    private ArrayList<GoodsInfo> mGoodsList;
    private Context mContext;
    /**
     * Set only through addDuobaoListener. The add-icon handler calls it without a null check, so
     * it must be registered before any add icon is tapped.
     */
    private MainGoodsAdapter.DuobaoAdapterListener mDuobaoAdapterListener;
    /**
     * 动画的回调接口
     */
    public interface DuobaoAdapterListener {

        /**
         * 添加动画
         * @param drawable 图片
         * @param start_location 坐标
         */
        void startAnimation(Drawable drawable, int[] start_location);

        /**
         * 更新数据
         */
        void updateData();
    }

    /**
     * 类的构造函数，传值
     */
    public MainGoodsAdapter(Context context, ArrayList<GoodsInfo> list) {
        mInflater = LayoutInflater.from(context);
        mGoodsList = list;
        mContext = context;
    }


    public void addDuobaoListener(MainGoodsAdapter.DuobaoAdapterListener listener) {
        this.mDuobaoAdapterListener = listener;
    }

    @Override
    public int getCount() {
        return mGoodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mGoodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final MainGoodsAdapter.MyViewHolder holder;
        final GoodsInfo info = mGoodsList.get(position);//获取当前得到的数据
        // A new row is inflated only when no recycled view is offered. The holder stored as the
        // row's tag lets later reuse skip the findViewById lookups.
        if (convertView == null) {
            holder = new MainGoodsAdapter.MyViewHolder();
            convertView = mInflater.inflate(R.layout.item_duobao, null);

            holder.ll_gridview_item = (LinearLayout) convertView.findViewById(R.id.ll_gridview_item);
            holder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.mTvProgress = (TextView) convertView.findViewById(R.id.tv_progress);
            holder.mImageAdd = (ImageView) convertView.findViewById(R.id.iv_add);
            holder.mImagePic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.mProgressBar = (ProgressBar) convertView.findViewById(R.id.bar_progress);
            convertView.setTag(holder);
        } else {
            holder = (MainGoodsAdapter.MyViewHolder) convertView.getTag();
        }

        //加载图片
        ImageUtil.getInstance(mContext).showImageView(holder.mImagePic, info.getIcon());

        //计算得出百分比
        int rate = (int) ((float) Integer.valueOf(info.getIssueSale()).intValue() / info.getPrice() * 1000);
        // rate above is units sold over price, counted in tenths of a percent. For example, 37
        // sold at price 120 gives 37 / 120 * 1000 = 308.3, cut to 308, which shows here as 308 /
        // 10 = 30%.
        holder.mTvProgress.setText(rate / 10 + "%");
        holder.mTvTitle.setText(info.getTitle());

        // The bar gets the per-mille value (308 in the example above), not the 30 shown as text.
        holder.mProgressBar.setProgress(rate);

        //查看详情
        holder.ll_gridview_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,PkGoodsDetailActivity.class);
                intent.putExtra("issue_id",0l);
                intent.putExtra("real_id",info.getId());
                intent.putExtra("goods_id",info.getGoodsId());
                mContext.startActivity(intent);
            }
        });
        /**
         * 购物车添加
         */
        holder.mImageAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("wq","response="+info.getId() + info.getGoodsId()+   info.getTitle()+ info.getPrice()+info.getGoodsStart());

                // goodsIdList marks which goods are in the cart, mShopCartList holds their
                // GoodsInfo and mShopCartCount holds their quantity. The first add writes all
                // three, so later adds find a count.
                if (!MyApplication.goodsIdList.contains( info.getGoodsId())) {

                    MyApplication.goodsIdList.add(info.getGoodsId());
                    MyApplication.mShopCartList.add(info);

                    // On the first add, the quantity is goodsStart capped at the units left (price
                    // minus issueSale). With price 100, 95 sold and start 10, 5 units are left, so
                    // 5 is stored. When the two are equal, either branch stores the same value.
                    if (info.getGoodsStart() != 0) {
                        if (info.getGoodsStart() < (int)info.getPrice() - Integer.valueOf(info.getIssueSale()).intValue()) {
                            MyApplication.mShopCartCount.put(info.getGoodsId(), info.getGoodsStart());
                        } else {
                            MyApplication.mShopCartCount.put(info.getGoodsId(), (int)info.getPrice() - Integer.valueOf(info.getIssueSale()).intValue());
                        }

                    } else {
                        // With no start amount, the first quantity is goodsStep, and the cap above
                        // is not applied.
                        MyApplication.mShopCartCount.put(info.getGoodsId(), info.getGoodsStep());
                    }

                } else {

                    // This unboxing needs every id in goodsIdList to have an entry in
                    // mShopCartCount; a missing entry throws NullPointerException.
                    int count = MyApplication.mShopCartCount.get(info.getGoodsId());

                    // Each later add grows the count by goodsStart, or by goodsStep when start is
                    // 0, but only while the cart holds fewer units than remain. With 10 left and
                    // step 4 the count goes 4, 8, 12 and then stops, so it can pass the units
                    // left.
                    if ((int)info.getPrice() - Integer.valueOf(info.getIssueSale()).intValue() > count) {
                        if (info.getGoodsStart() != 0)
                            MyApplication.mShopCartCount.put(info.getGoodsId(), count + info.getGoodsStart());
                        else
                            MyApplication.mShopCartCount.put(info.getGoodsId(), count + info.getGoodsStep());
                    }
                }

                //获取gridview条目，子条目位置
                int[] start_location = new int[2];

                // Fills start_location with the picture's x and y in window coordinates, which
                // become the animation's starting point.
                holder.mImagePic.getLocationInWindow(start_location);

                // startAnimation runs before updateData, and both run on every tap, even when the
                // count was already at its limit and nothing changed.
                Drawable drawable = holder.mImagePic.getDrawable(); // 获得gridview的条目图片

                //购物车动画
                mDuobaoAdapterListener.startAnimation(drawable, start_location);

                //更新数据
                mDuobaoAdapterListener.updateData();
            }
        });

        return convertView;
    }

    /**
     * Caches one row's child views; one instance is created per inflated row and read back from
     * that row's tag.
     */
    class MyViewHolder {
        LinearLayout ll_gridview_item;

        TextView mTvTitle;
        TextView mTvProgress;
        TextView mTvSurplus;

        ImageView mImageAdd;
        ImageView mImagePic;

        ProgressBar mProgressBar;
    }
}
