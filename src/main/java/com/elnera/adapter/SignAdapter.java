/*
 * Shows sign-in days from a SignInfo list in item_sign cells, each with the day's number and a
 * mark when that day is already signed. Tapping an unsigned cell passes its date to the
 * onSignListerner registered through addOnSignListerner. Tapping a signed cell shows a toast
 * instead.
 */
package com.elnera.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrefen.jingcai.R;
import com.elnera.bean.SignInfo;

import java.util.ArrayList;

public class SignAdapter extends BaseAdapter{

    private LayoutInflater mInflater;
    private ArrayList<SignInfo> mSignList;
    private Context mContext;

    public SignAdapter(Context context, ArrayList<SignInfo> signList) {
        mInflater = LayoutInflater.from(context);
        mSignList = signList;
        mContext = context;
    }


    @Override
    public int getCount() {
        return mSignList.size();
    }

    @Override
    public Object getItem(int i) {
        return mSignList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        MyViewHolder viewHolder;
        final SignInfo info = mSignList.get(i);
        if (view == null) {
            viewHolder = new MyViewHolder();
            // Inflating with a null parent attaches nothing, and the root layout parameters
            // declared in item_sign are not applied.
            view = mInflater.inflate(R.layout.item_sign, null);
            viewHolder.ll_gridview_item = (RelativeLayout)view.findViewById(R.id.ll_gridview_item);
            viewHolder.tv_num = (TextView) view.findViewById(R.id.tv_num);
            viewHolder.iv_issigned = (ImageView) view.findViewById(R.id.iv_issigned);

            view.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) view.getTag();
        }
        viewHolder .tv_num.setText(info.getNum());
        // Only the string "1" counts as signed; any other value hides the mark, which also clears
        // a mark left on a recycled cell.
        if(info.getIssigned().equals("1")){
            viewHolder.iv_issigned.setVisibility(View.VISIBLE);
        }else{
            viewHolder.iv_issigned.setVisibility(View.INVISIBLE);
        }
        // The click listener is replaced on each bind so it acts on this cell's info.
        viewHolder.ll_gridview_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(info.getIssigned().equals("1")){
                    Toast.makeText(mContext,"该日期已经签到",Toast.LENGTH_SHORT).show();
                }else{
                    String date = info.getDate();
                    // addOnSignListerner must have been called before an unsigned cell is tapped,
                    // since the date goes straight to mListerner.
                    mListerner.sign(date);
                }
            }
        });
        return view;
    }

    private onSignListerner mListerner;

    public static interface onSignListerner{
        public void sign(String date);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void addOnSignListerner(onSignListerner listener){
        mListerner = listener;
    }

    /**
     * Caches the cell's views so recycled cells skip findViewById.
     */
    class MyViewHolder {
        RelativeLayout ll_gridview_item;
        TextView tv_num;
        ImageView iv_issigned;
    }

    private DuobaoAdapterListener mDuobaoAdapterListener;

    public static interface DuobaoAdapterListener{
        public void updateData();
        public void startAnimation(Drawable drawable, int[] loc);
    }
    public void addDuobaoListener(DuobaoAdapterListener listener){
        mDuobaoAdapterListener = listener;
    }

}
