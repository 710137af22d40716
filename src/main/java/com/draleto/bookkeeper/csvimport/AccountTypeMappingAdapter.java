/*
 * List adapter that shows one row per distinct CSV account type, with a label and a spinner of
 * ledger group names. The spinner's selected position is stored in that cell's bkLocation, which
 * the import fragment later uses as an index into the same group list. Row views are recycled,
 * with their widgets cached in a ViewHolder kept as the view tag, and all spinners share one
 * adapter.
 */
package com.draleto.bookkeeper.csvimport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.draleto.bookkeeper.R;

import java.util.ArrayList;
import java.util.List;

public class AccountTypeMappingAdapter extends ArrayAdapter<AccountTypeChooserCell> {
    Context c;
    int layout;
    List<String> spinnerObjects;
    ArrayList<AccountTypeChooserCell> objects;
    ArrayAdapter<String> adapter;

    public AccountTypeMappingAdapter(Context context, int resource, ArrayList<AccountTypeChooserCell> objects, List<String> spinnerObjects) {
        super(context, resource, objects);
        this.objects = objects;
        this.c = context;
        this.layout = resource;
        this.spinnerObjects = spinnerObjects;
        // One adapter over the group names is shared by every row's spinner, so a spinner position
        // is an index into spinnerObjects.
        adapter = new ArrayAdapter<>(c, android.R.layout.simple_list_item_1, android.R.id.text1, spinnerObjects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates and caches the widgets only when no recycled view is supplied; a recycled view
        // keeps its holder in the tag.
        if (convertView == null) {
            LayoutInflater li = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = li.inflate(R.layout.sample_ll, null);
            ViewHolder holder = new ViewHolder();
            holder.accType = (TextView) convertView.findViewById(R.id.foreign_account_type);
            holder.spinner = (Spinner) convertView.findViewById(R.id.bk_acc_type_spinner);
            holder.spinner.setAdapter(adapter);
            convertView.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        final String accountType = objects.get(position).accType;
        holder.accType.setText(accountType);
        // Restores this cell's saved choice first, then replaces the listener. Because of that
        // order, a recycled spinner writes only to the cell for the current position.
        holder.spinner.setSelection(objects.get(position).bkLocation);
        holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int selectedItemBkLocation, long l) {
                // Stores the selected position, for example 3 for the fourth group name. The
                // fragment turns it back into a name with bkAccTypes.get.
                objects.get(position).bkLocation = selectedItemBkLocation;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        return convertView;
    }

    static class ViewHolder {
        public TextView accType;
        public Spinner spinner;
    }
}
