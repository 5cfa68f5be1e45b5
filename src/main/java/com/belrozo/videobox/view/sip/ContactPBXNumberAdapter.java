/*
 * Supplies a list view with one text row per PBX phone number string, reusing recycled rows
 * through a holder kept in each row's tag.
 */
package com.belrozo.videobox.view.sip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import us.zoom.videomeetings.R;

/**
 * 联系人PBX电话号码的Adapter
 *
 */
public class ContactPBXNumberAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<String> mDataList = null;

    public ContactPBXNumberAdapter(Context context, List<String> list) {
        mLayoutInflater = LayoutInflater.from(context);
        mDataList = list;
    }

    @Override
    public int getCount() {
        // A null list is reported as empty, so the list view asks for no rows and getView is not
        // reached without data.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public String getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a number when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.zm_sip_contact_pbx_number_item, null);
            holder = new ViewHolder();

            holder.numberView = convertView.findViewById(R.id.txtNumber);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder from the inflate branch, so the text view
            // lookup happens once per row.
            holder = (ViewHolder) convertView.getTag();
        }

        String number = mDataList.get(position);
        holder.numberView.setText(number);

        return convertView;
    }

    private final class ViewHolder {
        TextView numberView;
    }
}
