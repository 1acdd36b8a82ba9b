/*
 * Binds a list of PKInfo goods into RecyclerView rows that show the goods image, title and member
 * count. Tapping a row opens PkDetailActivity with an empty issueId, the goods id and the member
 * count as a string. The list is held by reference, so addData and removeData only notify the
 * RecyclerView and rely on the caller having already changed that list.
 */
package com.elnera.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrefen.jingcai.R;
import com.elnera.bean.PKInfo;
import com.elnera.ui.PkDetailActivity;
import com.elnera.util.ImageUtil;

import java.util.ArrayList;

/**
 * pk商品适配器
 */
public class PKGoodsAdapter extends RecyclerView.Adapter<PKGoodsAdapter.MyViewHolder> {

    private LayoutInflater mInflater;
    private ArrayList<PKInfo> mGoodsList;
    private Context mContext;
    private onAddGoodsListener mListener;

    public PKGoodsAdapter(Context context, ArrayList<PKInfo> list) {
        mInflater = LayoutInflater.from(context);
        mGoodsList = list;
        mContext = context;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mInflater.inflate(R.layout.item_listview_pkgoods, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final PKInfo info = mGoodsList.get(position);
        holder.mTvTitle.setText(info.getGoodsTitle());
        // The member count is converted to text with + "" so setText treats it as a string rather
        // than a resource id.
        holder.mTvNeed.setText(info.getMemCount() + "");
        ImageUtil.getInstance(mContext).showImageView(holder.mImagePic, info.getGoodsIcon());
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mContext, PkDetailActivity.class);
                // issueId is an empty String here; the goods id goes under id, and memCount is
                // converted to a String before it is put.
                i.putExtra("issueId","");
                i.putExtra("id",info.getGoodsId());
                i.putExtra("memCount",info.getMemCount() + "");
                mContext.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mGoodsList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mImagePic;
        TextView mTvTitle;
        TextView mTvNeed;

        LinearLayout ll;

        public MyViewHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvNeed = (TextView) itemView.findViewById(R.id.tv_need);
            ll = (LinearLayout) itemView.findViewById(R.id.ll);
            mImagePic = (ImageView) itemView.findViewById(R.id.iv_pic);
        }
    }

    /**
     * Only notifies; the item must already be in the shared list at this position, or the item
     * count and the notification disagree.
     */
    public void addData(int position) {
        notifyItemInserted(position);
    }

    /**
     * Only notifies; the item must already be gone from the shared list at this position.
     */
    public void removeData(int position) {
        notifyItemRemoved(position);
    }

    /**
     * Callbacks a host supplies through addGoodListener: one to refresh data and one to start an
     * animation from a drawable and an int[] location.
     */
    public interface onAddGoodsListener {
        public void updateData();

        public void startAnimation(Drawable drawable, int[] location);
    }

    public void addGoodListener(onAddGoodsListener listener) {
        mListener = listener;
    }
}
