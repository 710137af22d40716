/*
 * Turns each ReconListBean into a row of the given layout, showing the reconciled-on date, the
 * statement end date and the closing balance. A row view is inflated only when convertView is
 * null, and its three TextViews are stored in a ViewHolder kept as the view's tag, so reused rows
 * skip findViewById.
 */
package com.zalvimex.bankrecon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalvimex.R;

import java.util.List;

public class ReconListAdapter extends ArrayAdapter<ReconListBean>{
	/**
	 * Layout id given to the constructor; it is inflated for each new row.
	 */
	int resource;
	LayoutInflater mInflater;
	
	public ReconListAdapter(Context _context, int _resource, List<ReconListBean> _items) {
        super(_context, _resource, _items);
        resource = _resource;

        mInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        ReconListBean bean = getItem(position);
 
        if (convertView == null) {
            convertView = mInflater.inflate(resource, null);

            holder = new ViewHolder();
 
            holder.reconOn = (TextView) convertView.findViewById(R.id.recon_on_tv);
            holder.statementEndDate = (TextView) convertView.findViewById(R.id.statement_end_date_tv);
            holder.clBal = (TextView) convertView.findViewById(R.id.cl_bal_tv);
 
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // All three fields are set on every call, so a reused row never keeps the previous bean's
        // text.
        holder.reconOn.setText(bean.reconciledOn);
        holder.statementEndDate.setText(bean.statementEndDate);
        holder.clBal.setText(bean.clBal);
        return convertView;
    }
	 
    private class ViewHolder {
        TextView reconOn, clBal, statementEndDate;
    }
}
