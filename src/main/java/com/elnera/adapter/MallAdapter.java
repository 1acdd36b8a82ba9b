/*
 * Lists MallInfo exchange items in a RecyclerView, showing title, validity in days, point cost and
 * image. A tap on an item's add icon goes to the registered onExchargeListener with the item's id
 * and price string. The list belongs to the caller: addData and removeData only post change
 * notifications, so the caller must change the list first.
 */
package com.elnera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrefen.jingcai.R;
import com.elnera.bean.MallInfo;
import com.elnera.util.ImageUtil;

import java.util.ArrayList;

public class MallAdapter extends RecyclerView.Adapter<MallAdapter.MyViewHolder> {
    private LayoutInflater mInflater;
    private ArrayList<MallInfo> mGoodsList;
    private Context mContext;
    /**
     * Registered through onExchargeListener(...). The click handler calls it with no null check,
     * so it must be set before any add icon is tapped.
     */
    private onExchargeListener mListener;//兑换该物品

    /**
     * 类的构造函数，传值
     */
    public MallAdapter(Context context, ArrayList<MallInfo> list) {
        mInflater = LayoutInflater.from(context);
        mGoodsList = list;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mGoodsList.size();
    }

    //添加数据
    public void addData(int position) {
        // Call this only after the item is already in mGoodsList at position, so the new item
        // count matches the notification.
        notifyItemInserted(position);
    }

    //删除数据
    public void removeData(int position) {
        notifyItemRemoved(position);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 实例化展示的view
        View v = mInflater.inflate(R.layout.item_listview_mall, parent, false);
        // 实例化viewholder
        MyViewHolder viewHolder = new  MyViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final MallInfo info = mGoodsList.get(position);

        holder.tv_title.setText(info.getTitle());    //标题
        // Expire and price are joined as they come, so an expire of 7 and a price of "50" read
        // 有效期：7天 and 消耗：50积分.
        holder.tv_day.setText("有效期："+info.getExpire()+"天");    //有效期
        holder.tv_cost.setText("消耗："+info.getPrice() + "积分");    //消耗积分
        //加载图片
        ImageUtil.getInstance(mContext).showImageView(holder.mImagePic, info.getIcon());

        //点击兑换
        holder.mImageAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Xue", "goodsinfo="+info.toString());
                // The price string is passed on unconverted as the jifen argument.
                String propId = info.getId();
                String jf = info.getPrice();
                mListener.excharge(propId, jf);
            }
        });

    }

    //我要兑换道具
    public void onExchargeListener( onExchargeListener listener) {
        this.mListener = listener;
    }

    // 对外开放的回调接口
    public interface onExchargeListener {
        void excharge(String propId, String jifen);
    }

    /**
     * Looks up the row's views once, when the holder is created; onBindViewHolder then only sets
     * values.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        TextView tv_title;
        TextView tv_cost;//消耗积分
        TextView tv_day;//有效期

        ImageView mImageAdd;//点击兑换
        ImageView mImagePic;//道具图片
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_day = (TextView) itemView.findViewById(R.id.tv_day);
            tv_cost = (TextView) itemView.findViewById(R.id.tv_cost);
            mImageAdd = (ImageView) itemView.findViewById(R.id.iv_add);
            mImagePic = (ImageView) itemView.findViewById(R.id.iv_pic);
        }
    }


}
