/*
 * Builds the company feature settings page: manufacturing and warehousing checkboxes, shown only
 * when Singleton reports an accounting application, and a warehouse name field whose choices come
 * from BKConstants.getStorageOptions. The warehouse field is shown or hidden as the warehousing
 * box changes. When fragment arguments are present, the boxes take their manufacturing and
 * warehousing flags, and the field is filled from the saved warehouseColName preference.
 */
package com.zalvimex.company_details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.zalvimex.BKConstants;
import com.zalvimex.R;
import com.zalvimex.Singleton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

public class CompanyFeatures extends Fragment{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle extras = getArguments();
        final View v = inflater.inflate(R.layout.company_details_feature,container,false);
        BKConstants.findViews(getActivity(), v);
        CheckBox cbWarehousing = v.findViewById(R.id.check_warehousing);
        CheckBox cbManufacturing = v.findViewById(R.id.check_manufacturing);
        TextInputLayout textInputLayoutWarehouse = v.findViewById(R.id.tilWarehouse);
        AutoCompleteTextView actvWarehouse = v.findViewById(R.id.et_warehouse);
        if (!Singleton.INSTANCE.isAccountingApplication(getActivity())) {
            cbManufacturing.setVisibility(View.GONE);
            cbWarehousing.setVisibility(View.GONE);
        } else {
            cbManufacturing.setVisibility(View.VISIBLE);
            cbWarehousing.setVisibility(View.VISIBLE);
        }
        List<String> storageOptions = BKConstants.getStorageOptions();
        BKConstants.setupAdapter(getActivity(), actvWarehouse, storageOptions);
        // The listener is attached before the saved flags are applied below, so setChecked(true)
        // from the arguments also reveals the warehouse field.
        cbWarehousing.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                textInputLayoutWarehouse.setVisibility(View.VISIBLE);
            } else {
                textInputLayoutWarehouse.setVisibility(View.GONE);
            }
        });

        // Without arguments, both boxes keep their layout state and the warehouse field is not
        // filled here.
        if (extras != null) {
            String warehouse = Singleton.INSTANCE.getSharedPreferences(getActivity())
                    .getString("warehouseColName", getString(R.string.warehouse));
            actvWarehouse.setText(warehouse);
            if (extras.getBoolean("manufacturing")) {
                cbManufacturing.setChecked(true);
            } else {
                cbManufacturing.setChecked(false);
            }
            if (extras.getBoolean("warehousing")) {
                cbWarehousing.setChecked(true);
            } else {
                cbWarehousing.setChecked(false);
            }
        }
        return v;
    }
}
