/*
 * Shows the TwoValues entries from the "warehouse_all" argument in an AlertDialog titled by the
 * "title" argument. A tap sends the entry's first text back to the caller named by "from_class"
 * and then closes the dialog. That caller is either the host ManufacturingJournal activity, which
 * also gets the "destn_warehouse" flag, or the target ItemDetailsFragment.
 */
package com.zalvimex;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

public class MyListDialogFragment extends DialogFragment{
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String title = getArguments().getString("title");
		final String className = getArguments().getString("from_class");
		final boolean warehouse_destn = getArguments().getBoolean("destn_warehouse");
		final ArrayList<TwoValues> result = getArguments().getParcelableArrayList("warehouse_all");

		ListView listView_dialog = new ListView(getActivity());
		TwoLineAdapter twoLineAdapter = new TwoLineAdapter(getActivity(), R.layout.two_value_spinner_2, result);
		listView_dialog.setAdapter(twoLineAdapter);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title);
		builder.setView(listView_dialog);
		final AlertDialog dialog = builder.create();
		listView_dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				TwoValues twoValues = (TwoValues) parent.getItemAtPosition(position);
				// ManufacturingJournal is matched by its full class name, while the other caller
				// is matched by the literal "ItemsListInvoice". Any other value only dismisses the
				// dialog. Arguments must be set, since getArguments is read without a null check.
				if (className.equals(ManufacturingJournal.class.getName())) {
					ManufacturingJournal mj = (ManufacturingJournal) getActivity();
					mj.setWarehouseName(twoValues.getText1(), warehouse_destn);
				} else if (className.equals("ItemsListInvoice")) {
					ItemDetailsFragment itemDetailsFragment = (ItemDetailsFragment) getTargetFragment();
					itemDetailsFragment.setWarehouseName(twoValues.getText1());
				}
				dialog.dismiss();
			}
		});
		setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}
}
