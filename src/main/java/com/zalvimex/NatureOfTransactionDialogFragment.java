/*
 * Shows a dialog that can't be cancelled, for editing a port code, shipping number and shipping
 * date. The fields are prefilled from the hosting EnterVoucher activity and written back to it
 * only on Save. The host must be an EnterVoucher, and the arguments must carry a title and a date
 * string in the user's chosen date format. That date seeds myCalendar, which the date picker opens
 * on. The picker's listener stores the chosen day back in myCalendar and formats it through the
 * activity's DataHelper into the shipping-date field.
 */
package com.zalvimex;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NatureOfTransactionDialogFragment extends DialogFragment {
    /**
     * Holds the day the picker opens on. It is seeded from the date argument and updated on every
     * pick, so reopening the picker shows the last choice.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Kept as a field because the date listener, which is a field initializer, writes the picked
     * date into it.
     */
    EditText etShippingDate;
    String tag;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getArguments().getString("title");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View alertDialogView = inflater.inflate(R.layout.nature_transaction_dialog, null);
        BKConstants.findViews(getActivity(), alertDialogView);
        EditText etPortCode = alertDialogView.findViewById(R.id.et_port_code);;
        EditText etShippingNumber = alertDialogView.findViewById(R.id.et_shipping_number);
        etShippingDate = alertDialogView.findViewById(R.id.et_shipping_date);

        etPortCode.setText(((EnterVoucher) getActivity()).portCode);
        etShippingNumber.setText(((EnterVoucher) getActivity()).shippingNumber);
        // An empty stored shipping date leaves the field as the layout defines it instead of
        // setting empty text.
        if(!((EnterVoucher) getActivity()).shippingDate.equals("")){
            etShippingDate.setText(((EnterVoucher) getActivity()).shippingDate);
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The pattern comes from the dateFormatPref preference, defaulting to dd-MM-yyyy. The date
        // argument must be written in that same pattern to parse.
        String dateFormat = prefs.getString("dateFormatPref", "dd-MM-yyyy");
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        String date = getArguments().getString("date");

        Date convertedDate = null;
        try {
            convertedDate = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        myCalendar.setTime(convertedDate);

        etShippingDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard, which is forced open when the dialog is built, before
                // the picker appears.
                dismissKeyboard(etPortCode);
                new DatePickerDialog(getActivity(), datePickerDialog, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Because the dialog can't be cancelled, only Save or Cancel close it. Save copies all
        // three fields to EnterVoucher; Cancel leaves the activity's values as they were.
        setCancelable(false);
        builder.setView(alertDialogView).setTitle(title).setCancelable(false).setPositiveButton(R.string.save,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ((EnterVoucher) getActivity()).portCode = etPortCode.getText().toString();
                        ((EnterVoucher) getActivity()).shippingDate = etShippingDate.getText().toString();
                        ((EnterVoucher) getActivity()).shippingNumber = etShippingNumber.getText().toString();
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {});

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open as the dialog is created.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // AlertDialog buttons exist only after show(), so the colours are applied after it.
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(BKConstants.getColorCode(getActivity()));
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(BKConstants.getColorCode(getActivity()));

        return alertDialog;
    }

    /**
     * Fires when a day is picked in the DatePickerDialog opened from the shipping-date field.
     */
    DatePickerDialog.OnDateSetListener datePickerDialog = new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
        {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            String date;
            DataHelper dh = ((EnterVoucher) getActivity()).dh;
            // DatePicker months run from 0 to 11, so one is added before building the date. For
            // example, March arrives as 2 and is passed as 3. The result is then passed through
            // dateSqliteToNormal before being shown.
            date = dh.returnDate(year, monthOfYear+1, dayOfMonth);
            date = dh.dateSqliteToNormal(date);
            etShippingDate.setText(date);
        }
    };

    /**
     * Uses the given view's window token to hide the soft keyboard.
     */
    private void dismissKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
