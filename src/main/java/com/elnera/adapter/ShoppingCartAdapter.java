/*
 * Binds shopping-cart rows from the global MyApplication.mShopCartList and keeps each item's
 * chosen quantity in MyApplication.mShopCartCount, keyed by goods id. Each row lets the user type
 * a quantity, step it up or down, buy the whole remaining amount, or, in edit mode, delete the
 * item. The text watcher is where quantities are rounded to the goods step and clamped to the
 * remaining amount. Each quantity change calls TotalMoneyListener, and removal also calls
 * RefreshMoneyListener, so both must be registered before any row is touched.
 */
package com.elnera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrefen.jingcai.R;
import com.elnera.MyApplication;
import com.elnera.bean.GoodsInfo;
import com.elnera.util.ImageUtil;

import java.util.ArrayList;

/**
 * 购物车的适配器
 */
public class ShoppingCartAdapter extends RecyclerView.Adapter<ShoppingCartAdapter.MyViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Fixed at construction and read in each MyViewHolder constructor, so it decides the delete
     * icon for every holder created.
     */
    private boolean isEditModel;
    private Context mContext;
    private RefreshMoneyListener mRefreshMoney;
    private TotalMoneyListener mTotalMoney;

    public ShoppingCartAdapter(Context context, ArrayList<GoodsInfo> data, boolean isEditModel) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.isEditModel = isEditModel;
    }

    @Override
    public int getItemCount() {
        // Counts the global list, which removeData shrinks directly.
        return MyApplication.mShopCartList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTitle;
        TextView mTvSurplus;
        TextView mTvNeed;
        RelativeLayout tv_buyall;
        RelativeLayout rl_reduce;
        RelativeLayout rl_add;
        TextView et_count;
        ImageView mImagePic;
        ImageView mImageDelete;


        public MyViewHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvSurplus = (TextView) itemView.findViewById(R.id.tv_surplus);
            mTvNeed = (TextView) itemView.findViewById(R.id.tv_need);
            tv_buyall = (RelativeLayout) itemView.findViewById(R.id.tv_buyall);
            rl_reduce = (RelativeLayout) itemView.findViewById(R.id.rl_reduce);
            rl_add = (RelativeLayout) itemView.findViewById(R.id.rl_add);
            et_count = (EditText) itemView.findViewById(R.id.et_count);

            mImageDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
            mImagePic = (ImageView) itemView.findViewById(R.id.iv_pic);
            if (isEditModel) {
                mImageDelete.setVisibility(View.VISIBLE);
            } else {
                mImageDelete.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Removes the goods id from the count map and from goodsIdList, then removes the GoodsInfo
     * itself; a failure in that last removal is only logged. The position must be inside the list,
     * because get throws otherwise.
     */
    public void removeData(int position) {
        GoodsInfo info = MyApplication.mShopCartList.get(position);
        long id = info.getGoodsId();
        Log.e("test", "remove goodsid" + id + ", count: " + String.valueOf(MyApplication.mShopCartCount.get(id)));
        MyApplication.mShopCartCount.remove(id);
        MyApplication.goodsIdList.remove(id);
        Log.e("test", "remove goodsid" + id + ", count: " + String.valueOf(MyApplication.mShopCartCount.get(id)));
        try {
            MyApplication.mShopCartList.remove(info);
        } catch (Exception e) {
            Log.e("test", e.getMessage());
        }
        // refreshListener must have been called first, since a null listener throws here; this
        // method itself never notifies the RecyclerView of the removal.
        this.mRefreshMoney.refreshMoney();
    }

    public interface RefreshMoneyListener {
        public void refreshMoney();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // With a null root, the row layout's own layout_* parameters are not resolved against the
        // RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_shoppingcart, null);
        MyViewHolder holder = new MyViewHolder(view);

        return holder;
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Keeps this holder out of the recycled pool, so its view is not reused for another row
        // while still carrying this row's watcher and listeners, which capture position and info.
        holder.setIsRecyclable(false);  // 不回收该条目的视图
        final GoodsInfo info = MyApplication.mShopCartList.get(position);
        
        // Remaining amount: price 100 and issueSale "35" give surplus 65; a non-numeric issueSale
        // throws NumberFormatException.
        final int surplus = (int) (info.getPrice() - Integer.valueOf(info.getIssueSale()));

        holder.mTvTitle.setText(info.getTitle());
        holder.mTvNeed.setText(info.getPrice() + "");
        holder.mTvSurplus.setText(surplus + "");

        // Every listed goods id needs an entry in mShopCartCount, because unboxing a missing entry
        // throws. A stored count of 70 with surplus 65 shows and stores 65, and a count equal to
        // surplus also takes the else branch with the same result.
        if (MyApplication.mShopCartCount.get(info.getGoodsId()) < surplus) { // 购物车的数量没超过剩余的数量
            holder.et_count.setText(String.valueOf(MyApplication.mShopCartCount.get(info.getGoodsId())));
            
            MyApplication.mShopCartCount.put(info.getGoodsId(), MyApplication.mShopCartCount.get(info.getGoodsId()));
        } else { // 数量不能超出剩余数量
       
            holder.et_count.setText(surplus + "");
            MyApplication.mShopCartCount.put(info.getGoodsId(), surplus);
        }

        ImageUtil.getInstance(mContext).showImageView(holder.mImagePic, info.getIcon());
        holder.et_count.setEnabled(true);

        // The watcher is added after the initial setText above, so binding does not trigger it,
        // but every later setText on this field from the listeners below does.
        holder.et_count.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("wq", "onTextChanged:  s=" + s + "  start=" + start + "   before=" + before + "   count" + count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("wq", "beforeTextChanged:  s=" + s + "  start=" + start + "   after=" + after + "   count" + count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 当输入框文字改变的时候，修改数量
                Log.e("wq", "afterTextChanged:  s=" + s);
                // Empty text is ignored, so clearing the field leaves the stored count unchanged
                // until a number is typed.
                if (!TextUtils.isEmpty(s.toString())) {

                    int step = info.getGoodsStep();
                    // getGoodsStep must be non-zero. A 0 entry becomes one step when one step fits
                    // within surplus. Input is then
                    // rounded down to a multiple of the step: step 10, input 47 stores 40, and
                    // input 5 stores 0.
                    int inputNum = Integer.valueOf(s.toString());

                    if (inputNum == 0 && step <= surplus) {
                        holder.et_count.setText(step + "");
                        inputNum = step;
                    }
                    int newNum = inputNum / step * step;
                    // Writing surplus back re-enters this watcher. With surplus 45 and step 10,
                    // typing 60 sets "45", and the nested call stores 45/10*10 = 40; this outer
                    // call then stores 40 too.
                    if (newNum > surplus) {
                        holder.et_count.setText(surplus + "");
                        MyApplication.mShopCartCount.put(info.getGoodsId(), surplus / step * step);
                    } else {
                        MyApplication.mShopCartCount.put(info.getGoodsId(), newNum);
                    }
                    // Fires for every non-empty change, nested ones included, so one edit may
                    // update the total more than once.
                    mTotalMoney.updataMoney();
                }
            }
        });


        // 删除
        holder.mImageDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Uses the position captured at bind time.
                removeData(position);
                mTotalMoney.updataMoney();
            }
        });

        // 加
        holder.rl_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// Adds one step without checking surplus and relies on the watcher triggered by
            	// setText to clamp it. With count 60, step 10 and surplus 65, it stores 70, shows
            	// "70", then the watcher shows "65" and stores 60.
            	MyApplication.mShopCartCount.put(info.getGoodsId(), MyApplication.mShopCartCount.get(info.getGoodsId()) + info.getGoodsStep());
                holder.et_count.setText(String.valueOf(MyApplication.mShopCartCount.get(info.getGoodsId())));
                mTotalMoney.updataMoney();
            }
        });

        // 减
        holder.rl_reduce.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only reduces while the count is above one step, so step 10 and count 10 stay at
                // 10.
                if (MyApplication.mShopCartCount.get(info.getGoodsId()) > (info.getGoodsStep())) {
                    MyApplication.mShopCartCount.put(info.getGoodsId(), MyApplication.mShopCartCount.get(info.getGoodsId()) - info.getGoodsStep());
                    holder.et_count.setText(String.valueOf(MyApplication.mShopCartCount.get(info.getGoodsId())));

                    mTotalMoney.updataMoney();
                }
            }
        });

        // 全部买下
        holder.tv_buyall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only writes the field; the watcher stores surplus rounded down to the step, so
                // surplus 65 with step 10 shows 65 but stores 60.
                holder.et_count.setText(surplus + "");
                mTotalMoney.updataMoney();
            }
        });

    }

    public void refreshListener(RefreshMoneyListener listener) {
        mRefreshMoney = listener;
    }

    //更新总价钱监听器
    public interface TotalMoneyListener {
        public void updataMoney();
    }

    public void addTotalMoneyListener(TotalMoneyListener listener) {
        mTotalMoney = listener;
    }
}
