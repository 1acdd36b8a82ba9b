/*
 * Binds goods categories into a RecyclerView. One row layout is inflated per holder, and
 * onBindViewHolder fills the name and resets the click listener for the category now bound. Clicks
 * go to a single registered listener.
 */
package com.elnera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrefen.jingcai.R;
import com.elnera.bean.GoodsType;

import java.util.ArrayList;

/**
 * Goods categories in the all-goods popup. A tap reports the category id as a String with its
 * class name.
 */
public class AllGoodPopAdapter extends RecyclerView.Adapter<AllGoodPopAdapter.MyViewHolder> {
    private LayoutInflater mInflater;
    private ArrayList<GoodsType> mGoodTypes;
    /**
     * Only one listener is kept; each addOnItemClickListener call replaces the previous one, and
     * null disables clicks.
     */
    private onItemClickListener mListener;

    public AllGoodPopAdapter(Context context, ArrayList<GoodsType> goodTypes) {
        mInflater = LayoutInflater.from(context);
        mGoodTypes = goodTypes;
    }

    @Override
    public int getItemCount() {
        return mGoodTypes.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mInflater.inflate(R.layout.item_allgoods_pop, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final GoodsType goodsType = mGoodTypes.get(position);
        holder.mTvClassName.setText(goodsType.getClassName());
        holder.mLLType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // The int id is turned into text by concatenation, e.g. 12 gives "12".
                    mListener.onClick("" + goodsType.getId(), goodsType.getClassName());
                }
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mTvClassName;
        LinearLayout mLLType;

        public MyViewHolder(View itemView) {
            super(itemView);
            mTvClassName = (TextView) itemView.findViewById(R.id.tv_classname);
            mLLType = (LinearLayout) itemView.findViewById(R.id.ll_type);
        }
    }

    public interface onItemClickListener {
        void onClick(String classId, String typeName);
    }

    public void addOnItemClickListener(onItemClickListener listener) {
        // Replaces, not appends; may be called before or after binding, since clicks read
        // mListener when they happen.
        mListener = listener;
    }
}
