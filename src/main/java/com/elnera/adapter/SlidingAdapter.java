/*
 * A RecyclerView adapter that lists goods categories by class name in item_sliding_menu rows. A
 * tap reports the category id, as a string, and its name to the SlidingItemOnClickListener set
 * with addOnItemListener. A touch listener tints the row while it is pressed.
 */
package com.elnera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrefen.jingcai.R;
import com.elnera.bean.GoodsType;

import java.util.ArrayList;

public class SlidingAdapter extends RecyclerView.Adapter<SlidingAdapter.MyViewHolder>{

    private Context mContext;//上下文
    private ArrayList<GoodsType> mGoodTypes;
    private LayoutInflater mInflater;

    public SlidingAdapter(Context context, ArrayList<GoodsType> goodTypes) {
        this.mInflater = LayoutInflater.from(context);
        this.mGoodTypes = goodTypes;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return mGoodTypes.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A new holder is made only when RecyclerView has none to recycle, and the holder looks up
        // its views once in its constructor.
        MyViewHolder myViewHolder = new MyViewHolder(mInflater.inflate(R.layout.item_sliding_menu, parent, false));
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        GoodsType goodType = mGoodTypes.get(position);
        holder.mTvClassName.setText(goodType.getClassName());
        Log.e("wq", "[SlidingAdapter]url=" + goodType.getUrl());
        //绑定数据
        holder.mLLType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id becomes a string by concatenation with an empty string; position is the
                // one captured at bind time, so the tap reads whatever entry sits at that index
                // when it happens.
                mListener.onClick(""+mGoodTypes.get(position).getId(),mGoodTypes.get(position).getClassName());
            }
        });

        // The row turns line_bg when pressed and goes back to white on move or release.
        holder.mLLType.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    view.setBackgroundResource(R.color.line_bg);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    view.setBackgroundResource(R.color.white);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.setBackgroundResource(R.color.white);
                }
                // Returning false leaves the event unconsumed, so the click listener above still
                // fires.
                return false;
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

    private SlidingItemOnClickListener mListener;

    public interface SlidingItemOnClickListener{
        public void onClick(String typeClassId,String type);
    }

    /**
     * Only one listener is kept, and it must be set before any row is tapped.
     */
    public void addOnItemListener(SlidingItemOnClickListener listener){
        mListener = listener;
    }


    public void removeData(int position) {
    }

    public void addData(int position) {
    }

}
