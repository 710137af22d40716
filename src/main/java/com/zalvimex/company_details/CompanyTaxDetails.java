/*
 * Builds the company tax settings page: the financial year start date, three tax registration
 * numbers, and the GST, GCC VAT, composition and e-invoice checkboxes. The start date lives in the
 * year, month and day fields, with a zero-based month, and every picker writes back to them so the
 * next dialog opens at the chosen date. Dates travel as zero-padded yyyy-MM-dd strings from
 * returnDate, so plain string comparison with current_date can reject future dates. When the
 * Nepali date preference is on, setNepaliDate mirrors each date into a second field, and a Nepali
 * picker can set the date as well.
 */
package com.zalvimex.company_details;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.zalvimex.BKConstants;
import com.zalvimex.CompanyDetailsNew;
import com.zalvimex.R;
import com.zalvimex.Singleton;
import com.google.android.material.textfield.TextInputLayout;
import com.rensavik.dateconverter.DateConverter;
import com.rensavik.dateconverter.Model;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class CompanyTaxDetails extends Fragment{
    EditText c_tax_regn_no, c_tax_regn_no2;
    EditText edCompositionRate, fin_yr, vchNepalDate;
    DateConverter dateConverter;
    /**
     * Financial year start in DatePickerDialog form: the month is zero-based, so April is 3.
     */
    private int year, month, day;
    boolean nepaliDatePref;
    /**
     * Read once in onCreateView; they decide which auto-fill rule getTextWatcher applies.
     */
    boolean isSrilankaCountry = false;
    boolean isIndia = false;
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog
            .OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int
                selectedDay) {
            // DatePickerDialog months are zero-based while returnDate needs them one-based, so the
            // month is raised here and lowered again before it is stored.
            selectedMonth = selectedMonth + 1;
            String sqlDate = returnDate(selectedYear, selectedMonth, selectedDay);
            // Only dates up to today are accepted; a future pick is ignored and leaves both the
            // field and the stored date unchanged.
            if (sqlDate.compareTo(current_date()) <= 0) {
                fin_yr.setText(dateSqliteToNormal(returnDate(selectedYear, selectedMonth, selectedDay)));
                setNepaliDate(returnDate(selectedYear, selectedMonth, selectedDay));
                year = selectedYear;
                month = selectedMonth - 1;
                day = selectedDay;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle extras = getArguments();
        final View v = inflater.inflate(R.layout.company_details_tax,container,false);
        BKConstants.findViews(getActivity(), v);
        edCompositionRate = (EditText) v.findViewById(R.id.ed_composition_rate);
        fin_yr = (EditText) v.findViewById(R.id.fin_yr);
        vchNepalDate = (EditText) v.findViewById(R.id.v_nepali_date);
        dateConverter = Singleton.INSTANCE.getDateConverterInstance();
        vchNepalDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNepaliDatePickerDialog();
            }
        });
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity()
                .getApplicationContext());
        nepaliDatePref = mPrefs.getBoolean("nepaliDatePref", false);
        isSrilankaCountry = BKConstants.isSrilankaCountry(getActivity());
        isIndia = BKConstants.isIndia(getActivity());
        // The Nepali field is made visible only when the preference is on; setNepaliDate does
        // nothing without it.
        if (nepaliDatePref) {
            vchNepalDate.setVisibility(View.VISIBLE);
        }
        Calendar now = Calendar.getInstance();
        int cmon = now.get(Calendar.YEAR);
        String finYearEndDate = returnDate(cmon, 4, 1);
        month = 3;
        day = 1;

        // If April 1 of this year is still ahead, for example when today is in February, the
        // previous year's April 1 is used, so the default is always the latest April 1 that is not
        // in the future.
        if (finYearEndDate.compareTo(current_date()) > 0) {
            // Set date as last year 1st Apr
            cmon = cmon - 1;
            year = cmon;
            finYearEndDate = returnDate(cmon, 4, 1);
            fin_yr.setText(dateSqliteToNormal(returnDate(cmon, 4, 1)));
        } else {
            year = cmon;
            fin_yr.setText(dateSqliteToNormal(finYearEndDate));
        }
        setNepaliDate(finYearEndDate);
        fin_yr.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens at the stored year, month and day, which every picker updates;
                // setCancelable(false) keeps back from dismissing it.
                DatePickerDialog dpDialog = new DatePickerDialog(getActivity(), datePickerListener,
                        year, month, day);
                dpDialog.setCancelable(false);
                dpDialog.show();
            }
        });
        c_tax_regn_no = (EditText) v.findViewById(R.id.etTaxRegsNo);
        c_tax_regn_no2 = (EditText) v.findViewById(R.id.etTaxRegsNo2);
        EditText c_tax_regn_no3 = (EditText) v.findViewById(R.id.etTaxRegsNo3);
        CheckBox cb_gst = (CheckBox) v.findViewById(R.id.check_gst);
        CheckBox cb_gcc = (CheckBox) v.findViewById(R.id.check_gcc);
        CheckBox cb_composition = (CheckBox) v.findViewById(R.id.check_composition);
        CheckBox cbEInvoice = (CheckBox) v.findViewById(R.id.check_e_invoice);
        LinearLayout linear_composition = (LinearLayout) v.findViewById(R.id.linear_composition);
        // Being attached before the arguments are applied, this listener also shows the
        // composition row when setChecked(true) runs below.
        cb_gst.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    linear_composition.setVisibility(View.VISIBLE);
                } else {
                    linear_composition.setVisibility(View.GONE);
                }
            }
        });
        if (extras != null) {
            // The saved date must be a yyyy-MM-dd string; its parts replace the default so the
            // picker opens at it.
            String date = extras.getString("fin_yr");
            String[] parts = date.split("-");
            month = Integer.valueOf(parts[1]) - 1;
            year = Integer.valueOf(parts[0]);
            day = Integer.valueOf(parts[2]);
            fin_yr.setText(dateSqliteToNormal(date));
            setNepaliDate(date);
            if (extras.getBoolean("gst_india")) {
                cb_gst.setChecked(true);
                if (extras.getBoolean("composition")) {
                    cb_composition.setChecked(true);
                } else {
                    cb_composition.setChecked(false);
                }
                double compositionPercentage = extras.getDouble("composition_percentage", 1.0);
                edCompositionRate.setText(String.valueOf(compositionPercentage));
                if (extras.getBoolean("e_invoice")) {
                    cbEInvoice.setChecked(true);
                } else {
                    cbEInvoice.setChecked(false);
                }
            } else {
                cb_gst.setChecked(false);
            }
            if (extras.getBoolean("vat_gcc")) {
                cb_gcc.setChecked(true);
            } else {
                cb_gcc.setChecked(false);
            }
            // For GST companies the first tax number gets an AllCaps filter, appended after the
            // existing filters so those still apply, and is checked with checkForValidGSTIN
            // whenever it loses focus.
            if (extras.getBoolean("gst_india")) {
                InputFilter[] filterArray = c_tax_regn_no.getFilters();
                InputFilter[] newFilterArray = new InputFilter[filterArray.length + 1];
                System.arraycopy(filterArray, 0, newFilterArray, 0, filterArray.length);
                newFilterArray[filterArray.length] = new InputFilter.AllCaps();
                c_tax_regn_no.setFilters(newFilterArray);
                c_tax_regn_no.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if (!b && !BKConstants.checkForValidGSTIN(c_tax_regn_no.getText().toString()
                         .trim())) {
                            c_tax_regn_no.setError(getString(R.string.invalid_gstin));
                        }
                    }
                });
            }
            // Set after the filter is added, so with GST on the saved number passes through
            // AllCaps.
            c_tax_regn_no.setText(extras.getString("tax_regn"));
            c_tax_regn_no2.setText(extras.getString("tax_regn2"));
            c_tax_regn_no3.setText(extras.getString("tax_regn3"));
        }
        // These listeners are added only without arguments: toggling GCC passes the new state to
        // the host CompanyDetailsNew's addNewTab, and the auto-fill watcher is attached only for
        // India or Sri Lanka.
        if (extras == null) {
            cb_gcc.setOnCheckedChangeListener((buttonView, isChecked) -> {
                CompanyDetailsNew cda = (CompanyDetailsNew) getActivity();
                cda.addNewTab(isChecked);
            });
            if (isIndia|| isSrilankaCountry) {
                c_tax_regn_no.addTextChangedListener(getTextWatcher(c_tax_regn_no));
            }
        }
        // Each hint comes from a preference key, falling back to the default label string.
        TextInputLayout textInputLayout = (TextInputLayout) v.findViewById(R.id.tilTaxRegsNo);
        textInputLayout.setHint(mPrefs.getString("taxNoInvoicePref", getString(R.string.tax_no)));
        textInputLayout = (TextInputLayout) v.findViewById(R.id.tilTaxRegsNo2);
        textInputLayout.setHint(mPrefs.getString("taxNo2InvoicePref", getString(R.string.tax_no2)));
        textInputLayout = (TextInputLayout) v.findViewById(R.id.tilTaxRegsNo3);
        textInputLayout.setHint(mPrefs.getString("taxNo3InvoicePref", getString(R.string.tax_no3)));
        return v;
    }
    private TextWatcher getTextWatcher(EditText editText) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Acts only when attached to the first tax number field, whose text fills the
                // second.
                if (editText.getId() == R.id.etTaxRegsNo) {
                    String tax_no = charSequence.toString();
                    // Sri Lanka: a 14-character number ending in -7000 is copied with -7000
                    // removed. India: a number that passes checkForValidGSTIN is replaced by
                    // BKConstants.extractPan of it. Any other input leaves the second field
                    // untouched.
                    if (isSrilankaCountry && tax_no.length() == 14 && tax_no.endsWith("-7000")) {
                        c_tax_regn_no2.setText(tax_no.replace("-7000", ""));
                    } else if (isIndia && BKConstants.checkForValidGSTIN(tax_no)) {
                        c_tax_regn_no2.setText(BKConstants.extractPan(tax_no));
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
    }


    /**
     * Opens a Nepali calendar picker at the date held in englishCalender, which is created as
     * today if still null.
     */
    private void showNepaliDatePickerDialog() {
        if (englishCalender == null) {
            englishCalender = Calendar.getInstance();
        }
        final com.rensavik.dateconverter.DatePicker.DatePickerDialog datePickerDialog =
                com.rensavik.dateconverter.DatePicker.DatePickerDialog.newInstance(new
          com.rensavik.dateconverter.DatePicker.DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(com.rensavik.dateconverter.DatePicker.DatePickerDialog view,
                     int year, int monthOfYear, int dayOfMonth) {
                        // The picked month is made one-based for the converter. The converted
                        // month is then treated as zero-based: it gets +1 for the yyyy-MM-dd
                        // string and goes unchanged into Calendar and the month field.
                        Model date = dateConverter.getEnglishDate(year, (monthOfYear + 1),
                                dayOfMonth);
                        String sqlDate = returnDate(date.getYear(), date.getMonth() + 1, date
                         .getDay());
                        // As in the Gregorian picker, a converted date after today is ignored.
                        if (sqlDate.compareTo(current_date()) <= 0) {
                            vchNepalDate.setText(year + " " + getResources().getString (
                             DateConverter.getNepaliMonth(monthOfYear)) + " " + dayOfMonth);
                            englishCalender = Calendar.getInstance();
                            englishCalender.set(date.getYear(), date.getMonth(), date.getDay());
                            // The outer class is named because the callback parameter year shadows
                            // the field.
                            CompanyTaxDetails.this.year = date.getYear();
                            month = date.getMonth();
                            day = date.getDay();
                            updateDisplay();
                        }
                    }
                }, englishCalender.get(Calendar.YEAR), englishCalender.get(Calendar.MONTH),
                englishCalender.get(Calendar.DATE));
        datePickerDialog.show(getFragmentManager(), "DatePicker");
    }

    private void updateDisplay() {
        String date = returnDate(year, month + 1, day);
        String finalDate = dateSqliteToNormal(date);
        fin_yr.setText(finalDate);
        setNepaliDate(date);
    }

    /**
     * Gregorian copy of the chosen date, set by setNepaliDate and by the Nepali picker, and used
     * as the picker's starting date.
     */
    private Calendar englishCalender;

    private void setNepaliDate(String date) {
        // Returns before any parsing when the preference is off, so englishCalender is then not
        // updated here.
        if (!nepaliDatePref) return;
        String[] parts = date.split("-");
        int cm = Integer.valueOf(parts[1]);
        int cy = Integer.valueOf(parts[0]);
        int cd = Integer.valueOf(parts[2]);
        if (englishCalender == null) {
            englishCalender = Calendar.getInstance();
        }
        // Calendar takes a zero-based month, so the parsed month is lowered by one, while the
        // converter gets it one-based.
        englishCalender.set(cy, cm - 1, cd);
        Model nepaliDate = dateConverter.getNepaliDate(cy, cm, cd);
        vchNepalDate.setText(nepaliDate.getYear() + " " + getResources().getString(
         DateConverter.getNepaliMonth(nepaliDate.getMonth())) + " " + nepaliDate.getDay());
    }

    /**
     * Parses a yyyy-MM-dd string and formats it with the dateFormatPref pattern, default
     * dd-MM-yyyy; with the default, month 04 and day 01 come out as 01-04 followed by the year.
     */
    public String dateSqliteToNormal(String mDate) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity()
         .getApplicationContext());
        String strDateFormat = mPrefs.getString("dateFormatPref", "dd-MM-yyyy");
        String[] parts = mDate.split("-");
        int cm = Integer.valueOf(parts[1]) - 1;
        int cy = Integer.valueOf(parts[0]);
        int cd = Integer.valueOf(parts[2]);
        GregorianCalendar now = new GregorianCalendar(cy, cm, cd);
        return (DateFormat.format(strDateFormat, now).toString());
    }

    /**
     * Builds yyyy-MM-dd with month and day padded to two digits: month 4 and day 1 become 04 and
     * 01, while 12 stays 12. This fixed width is what lets callers compare the strings with
     * compareTo; the year is not padded.
     */
    public String returnDate(int year, int monthOfYear, int dayOfMonth) {
        StringBuilder mn, dt;
        if (monthOfYear / 10 == 0) {
            mn = new StringBuilder();
            mn.append("0").append(monthOfYear);
        } else {
            mn = new StringBuilder();
            mn.append(monthOfYear);
        }
        if (dayOfMonth / 10 == 0) {
            dt = new StringBuilder();
            dt.append("0").append(dayOfMonth);
        } else {
            dt = new StringBuilder();
            dt.append(dayOfMonth);
        }
        return new StringBuilder().append(year).append("-").append(mn).append("-").append(dt)
         .toString();
    }

    /**
     * Today in the same padded form; Calendar.MONTH is zero-based, so 1 is added.
     */
    public String current_date() {
        final Calendar c = Calendar.getInstance();
        int pmYear = c.get(Calendar.YEAR);
        int pmMonth = c.get(Calendar.MONTH) + 1;
        int pmDay = c.get(Calendar.DAY_OF_MONTH);
        return returnDate(pmYear, pmMonth, pmDay);
    }
}
