/*
 * Renders one row per user in a list. The adapter inflates the given row layout only when no
 * recycled view is supplied, keeps its two text views in a holder stored as the view's tag, and
 * fills them from the user at that position. The second text depends on connectivity: online it
 * shows an access label derived from the role, offline it shows the stored initial value.
 */
package com.zalvimex.usermgmt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalvimex.R;
import com.zalvimex.Singleton;

import java.util.List;

public class UsersListAdapter extends ArrayAdapter<UsersListBean> {

    int resource;
    LayoutInflater mInflater;

    public UsersListAdapter(Context context, int _resource, List<UsersListBean> items) {
        super(context, _resource, items);
        resource = _resource;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UsersListBean item = getItem(position);
        ViewHolder holder;
        // A null convertView means there is no recycled row, so the layout is inflated and a
        // holder is created. Otherwise the holder saved in the tag is reused, so findViewById is
        // not repeated on every bind.
        if (convertView == null) {
            convertView = mInflater.inflate(resource, null);
            holder = new ViewHolder();
            holder.uname =  convertView.findViewById(R.id.tv_uname);
            holder.initial = convertView.findViewById(R.id.tv_initial);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.uname.setText(item.uname);

        if(Singleton.INSTANCE.isOnline(getContext())) {
            // This is tested before the role alone, so the user named admin with the admin role
            // gets an empty label instead of Full. Any other admin-role user shows Full, and every
            // other role shows Limited.
            if (item.uname.equalsIgnoreCase("admin") && item.role.equalsIgnoreCase("admin")) {
                holder.initial.setText("");
                return convertView;
            }
            if (item.role.equalsIgnoreCase("admin")) {
                holder.initial.setText("Full");
                return convertView;
            }else {
                holder.initial.setText("Limited");
                return convertView;
            }
        }else {
            holder.initial.setText(item.initial);
            return convertView;
        }
    }

    private class ViewHolder {
        TextView uname;
        TextView initial;
    }
}
