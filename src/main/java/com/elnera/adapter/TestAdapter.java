/*
 * A ListView version of the category menu: each item_sliding_menu row shows a GoodsType class
 * name, and one row at a time is styled as selected. A tap reports the category id and name to the
 * listener set with addOnItemListener and records that position as selected. It then calls
 * notifyDataSetChanged so every visible row works out its styling again.
 */
package com.elnera.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrefen.jingcai.R;
import com.elnera.bean.GoodsType;

import java.util.ArrayList;

public class TestAdapter extends BaseAdapter{
    private Context mContext;
    private ArrayList<GoodsType> mGoodTypes;
    /**
     * Index of the highlighted row; starting at 0 highlights the first category before any tap.
     */
    private int mSelectPosition = 0;

    public TestAdapter(Context context, ArrayList<GoodsType> goodTypes) {
        this.mContext = context;
        this.mGoodTypes = goodTypes;
    }

    @Override
    public int getCount() {
        return mGoodTypes.size();
    }

    @Override
    public Object getItem(int i) {
        return mGoodTypes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        if(view == null){
            viewHolder = new ViewHolder();
            // Inflating with a null parent means the row's root layout parameters from
            // item_sliding_menu are not applied.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_sliding_menu,null);
            viewHolder.mTvClassName = (TextView)view.findViewById(R.id.tv_classname);
            viewHolder.mLLType = (LinearLayout)view.findViewById(R.id.ll_type);
            viewHolder.my_view = (View)view.findViewById(R.id.my_view);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)view.getTag();
        }
        GoodsType goodType = mGoodTypes.get(position);
        viewHolder.mTvClassName.setText(goodType.getClassName());
        Log.e("wq", "[SlidingAdapter]url=" + goodType.getUrl());
        //绑定数据
        viewHolder.mLLType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called before the selection moves, so addOnItemListener must
                // have been called before the first tap.
                mListener.onClick(""+mGoodTypes.get(position).getId(),mGoodTypes.get(position).getClassName());
                mSelectPosition = position;
                // Rebinding all rows is what clears the old row's highlight, since each row sets
                // its style only in getView.
                notifyDataSetChanged();
            }
        });

        // Both branches set the text colour, the background and the marker's visibility, so a
        // recycled row never keeps a stale style; e.g. after tapping row 2, that row gets red
        // text, a white background and a visible my_view, while row 0 returns to grey with my_view
        // GONE.
        if(position == mSelectPosition){
            viewHolder.mTvClassName.setTextColor(Color.parseColor("#ff344b"));
            viewHolder.mLLType.setBackgroundColor(Color.parseColor("#ffffff"));
            viewHolder.my_view.setVisibility(View.VISIBLE);
        }else{
            viewHolder.mTvClassName.setTextColor(Color.parseColor("#222222"));
            viewHolder.mLLType.setBackgroundColor(Color.parseColor("#f1f1f1"));
            viewHolder.my_view.setVisibility(View.GONE);
        }
        return view;
    }

    private SlidingItemOnClickListener mListener;

    public interface SlidingItemOnClickListener{
        public void onClick(String typeClassId,String type);
    }

    public void addOnItemListener(SlidingItemOnClickListener listener){
        mListener = listener;
    }


    /**
     * Caches the row's views so recycled rows skip findViewById.
     */
    class ViewHolder{
        TextView mTvClassName;
        LinearLayout mLLType;
        View my_view;
    }



    private onAddAddressListener mListener1;

    public interface onAddAddressListener{
        public void select(GoodsType goodsType);
    }

    public void setOnAddAddressListener(onAddAddressListener listener){
        mListener1 = listener;
    }
}
