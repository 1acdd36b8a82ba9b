/*
 * Binds AddressInfo rows for a ListView, reusing row views through a ViewHolder kept in the view's
 * tag. On every bind both button listeners are replaced, so a recycled row always acts on the
 * address now shown in it. Deleting only reports the id; the owner must remove it from the list
 * and refresh the adapter.
 */
package com.elnera.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.alrefen.jingcai.R;
import com.elnera.bean.AddressInfo;
import com.elnera.ui.ChangeAddressActivity;

import java.util.ArrayList;

/**
 * Delivery address rows. Edit opens ChangeAddressActivity with the row's name, phone, id and
 * address; delete hands the address id to the onDeleteListener.
 */
public class AddressManageLVAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<AddressInfo> mList;
    /**
     * Null until setOnDeleteListener is called; taps on delete before then are ignored.
     */
    private onDeleteListener mListener;

    public AddressManageLVAdapter(Context context, ArrayList<AddressInfo> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflating only when no recycled view is offered; the findViewById lookups happen once
        // per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listview_address_manage, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.btn_edit = (Button) convertView.findViewById(R.id.btn_edit);
            holder.btn_delete = (Button) convertView.findViewById(R.id.btn_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AddressInfo info = mList.get(position);
        holder.tv_name.setText(info.getMemName());
        holder.tv_phone.setText(info.getMemMobile());
        holder.tv_address.setText(info.getMemAddress());
        // The listener closes over this bind's info, so it must be set on every call, not only
        // when the row is inflated.
        holder.btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ChangeAddressActivity.class);
                intent.putExtra("name", info.getMemName());
                intent.putExtra("phone", info.getMemMobile());
                // The extra keys here must match what ChangeAddressActivity reads back.
                intent.putExtra("id", info.getId());
                intent.putExtra("address", info.getMemAddress());
                mContext.startActivity(intent);
            }
        });
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.delete(info.getId());
                }
            }
        });
        return convertView;
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter.
     */
    class ViewHolder {
        TextView tv_name, tv_phone, tv_address;
        Button btn_edit, btn_delete;
    }

    public interface onDeleteListener {
        void delete(String addressId);
    }

    public void setOnDeleteListener(onDeleteListener listener) {
        mListener = listener;
    }
}
