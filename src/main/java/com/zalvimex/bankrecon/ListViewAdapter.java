/*
 * Fills recon_transaction_cell rows from ReconBean transactions, caching each row's views in a
 * ViewHolder kept as the row tag. A row shows party, narration, amount, date and voucher number.
 * It also shows a badge for payment or deposit, and a grey background when the bean is selected.
 */
package com.zalvimex.bankrecon;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvimex.R;

import java.util.List;

public class ListViewAdapter extends ArrayAdapter<ReconBean> {

	List<ReconBean> transactions;
	Context context;
	LayoutInflater mInflater;

	public ListViewAdapter(Context context, int lay, List<ReconBean> trans) {
		super(context, lay, trans);
		this.context = context;
		transactions = trans;
		// The inflater is fetched once from the context's system services and reused for every new
		// row.
		mInflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReconBean bean = getItem(position);
		ViewHolder mHolder;
		View view = convertView;
		// A new row is inflated and its views are looked up once, then the holder is stored as the
		// tag. A recycled row gets its holder back from the tag, which skips the findViewById
		// calls.
		if (view == null) {
			view = mInflater.inflate(R.layout.recon_transaction_cell,
					null);
			mHolder = new ViewHolder();
			mHolder.partyName = (TextView) view
					.findViewById(R.id.party_name_tv);
			mHolder.amount = (TextView) view
					.findViewById(R.id.amount_tv);
			mHolder.narration = (TextView) view
					.findViewById(R.id.narration_tv);
			mHolder.nature = (TextView) view
					.findViewById(R.id.nature_of_transaction);
			mHolder.date = (TextView) view.findViewById(R.id.date_tv);
			mHolder.vchNo = (TextView) view.findViewById(R.id.tv_vch_no);
			mHolder.ll = (LinearLayout) view.findViewById(R.id.trans_ll);
			view.setTag(mHolder);
		} else
			mHolder = (ViewHolder) view.getTag();
		mHolder.partyName.setText(bean.partyName);
		mHolder.narration.setText(bean.narration);
		mHolder.amount.setText(bean.amount);
		mHolder.date.setText(bean.date);
		mHolder.vchNo.setText(bean.vchNo);
		// A debit gets the unpaid badge style and an upper-cased payment label; anything else gets
		// the paid style and an upper-cased deposit label.
		if (bean.debit) {
			mHolder.nature.setBackgroundResource(R.drawable.invoice_status_unpaid);
			mHolder.nature.setText(context.getString(R.string.v_type_payment)
					.toUpperCase());
		} else {
			mHolder.nature.setBackgroundResource(R.drawable.invoice_status_paid);
			mHolder.nature.setText(context.getString(R.string.deposit)
					.toUpperCase());
		}
		// Both branches set a colour, so a recycled row never keeps an earlier row's highlight.
		if (bean.selected)
			mHolder.ll.setBackgroundColor(Color.LTGRAY);
		else
			mHolder.ll.setBackgroundColor(Color.TRANSPARENT);
		return view;
	}

	private class ViewHolder {
		TextView partyName, narration, amount, nature, date, vchNo;
		LinearLayout ll;
	}
}
