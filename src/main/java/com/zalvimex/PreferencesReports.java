/*
 * Shows a settings screen for one report or voucher view. The caller's intent extras pick the
 * screen, set the toolbar title and pass flags that decide which preferences appear. The activity
 * applies the stored theme and edge-to-edge insets, then hosts PrefsFragment. The fragment loads a
 * preference XML chosen by the "class_name" extra, removes or relabels entries by screen, country,
 * plan and role, and attaches change listeners. Invoice and GST checkbox changes are also copied
 * into the settings2 table, sent to BKOnlineApi and followed by dh.updateDropBoxDb. The fragment
 * opens its DataHelper in onCreate and closes it in onDestroy.
 */
package com.zalvimex;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.zalvimex.charts.ChartActivityNew;
import com.zalvimex.helper.EdgeBaseActivity;
import com.zalvimex.model.Settings2Model;
import com.zalvimex.retrofit.online.json.BKOnlineApi;

/**
 * Activity that hosts the fragment; all per-screen logic sits in PrefsFragment, which gets this
 * activity's intent extras as its arguments.
 */
public class PreferencesReports extends EdgeBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is inflated once before the theme is read.
        setContentView(R.layout.pref_screen);

        // The theme resource id is read from the default shared preferences under "theme", falling
        // back to R.style.CustomActionBarTheme when nothing is stored.
        int style = PreferenceManager.getDefaultSharedPreferences(PreferencesReports.this).getInt("theme", R.style.CustomActionBarTheme);
        this.setTheme(style);
        // The layout is inflated again after setTheme, so the views on screen are built with the
        // stored theme.
        setContentView(R.layout.pref_screen);
        // Pads the root content view for system bars through the EdgeBaseActivity helper.
        applyEdgeToEdgeInsets(findViewById(android.R.id.content));

        // The default title is used only when the intent carries no extras at all.
        String data = getString(R.string.configure);
        Bundle extras = getIntent().getExtras();
        // Any non-null extras bundle replaces the default with its "title" entry, and the same
        // bundle later becomes the fragment's arguments.
        if (extras != null)
            data = extras.getString("title");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(data);
        // The navigation icon closes the screen; no result is returned to the caller.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        PrefsFragment prefFragment = new PrefsFragment();
        // The fragment reads "class_name" and the other screen flags from this bundle, so it must
        // carry the extras the caller sent.
        prefFragment.setArguments(extras);
        // replace puts the fragment in content_frame in place of anything already there.
        getFragmentManager().beginTransaction().replace(R.id.content_frame, prefFragment).commit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the app locale through BKConstants.setLocale after every configuration change,
        // so text shown afterwards uses that locale.
        BKConstants.setLocale(this);
    }


    /**
     * Builds the preference list for the screen named in its arguments. onCreate first opens the
     * database, then loads one XML resource, then adjusts entries for that screen only.
     */
    public static class PrefsFragment extends PreferenceFragment {

        /**
         * Opened by initializeDatabase at the start of onCreate and closed in onDestroy; the
         * shared checkbox listener and the ledger and day book branches all read or write through
         * it.
         */
        private DataHelper dh;

        /**
         * Shared listener for the invoice and GST checkboxes. It maps a preference key to a
         * settings2 name and stores the new boolean as 1 or 0. For example, unchecking
         * "dueDatePref" writes "invoice_due_date" with 0 locally and sends the same value online.
         */
        Preference.OnPreferenceChangeListener checkBoxPrefChangeListener = new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Stays empty for any key not in the switch, and an empty name skips all writes
                // below.
                String settingsName = "";
                // The keys are matched exactly. Several settings2 names differ in form from their
                // keys, for example "hsSummaryB2bB2c" maps to "GST_enable_bifurcate_B2B_B2C".
                switch (preference.getKey()) {
                    case "separateGstColsPref":
                        settingsName = "invoice_seperate_gst";
                        break;
                    case "accNameSubgrpPref":
                        settingsName = "invoice_acc_name_subgroup";
                        break;
                    case "dueDatePref":
                        settingsName = "invoice_due_date";
                        break;
                    case "itemNamePref":
                        settingsName = "invoice_item_name";
                        break;
                    case "itemDescPref":
                        settingsName = "invoice_item_desc";
                        break;
                    case "showDiscValPref":
                        settingsName = "invoice_show_disc_val";
                        break;
                    case "displayNetAmountInInvoicePref":
                        settingsName = "invoice_display_net_amount";
                        break;
                    case "narrationInvoicePref":
                        settingsName = "invoice_narration";
                        break;
                    case "outstandingAmtInvoicePref":
                        settingsName = "invoice_outstanding_amount";
                        break;
                    case "receiptPaymentDetailsPref":
                        settingsName = "invoice_receipt_payment_details";
                        break;
                    case "invoiceReferencePref":
                        settingsName = "invoice_reference";
                        break;
                    case "last3PaymentReceiptDetailsPref":
                        settingsName = "invoice_last_3_payment_receipt";
                        break;
                    case "paidStampPref":
                        settingsName = "invoice_paid_stamp";
                        break;
                    case "companyHeaderPref":
                        settingsName = "invoice_company_header";
                        break;
                    case "invoiceCopyPref":
                        settingsName = "invoice_copy";
                        break;
                    case "hsnSummaryPref":
                        settingsName = "invoice_hsn_summary";
                        break;
                    case "hsSummaryB2bB2c":
                        settingsName = "GST_enable_bifurcate_B2B_B2C";
                        break;
                    case "nilExemptItemValueB2bB2c":
                        settingsName = "GST_enable_nil_exempted_in_b2b_b2c";
                        break;
                } // switch

                // Only mapped keys are written. An unmapped key still returns true below, so the
                // checkbox keeps its new value in shared preferences.
                if (!settingsName.equals("")) {
                    // newValue is cast to boolean, so the listener may only be attached to
                    // two-state preferences such as CheckBoxPreference; true is stored as status 1
                    // and false as 0.
                    dh.insertOrUpdateRowsInSetting2Table(false, settingsName, "", ((boolean) newValue) ? 1 : 0, "", null);
                    // The same name and 1 or 0 status are sent through BKOnlineApi right after the
                    // local write, using the host activity as context.
                    BKOnlineApi.Companion.updateSettings2Api(getActivity(), settingsName, "", ((boolean) newValue) ? 1 : 0, "");
                    // Called after both writes for every mapped change.
                    dh.updateDropBoxDb();
                }

                // Returning true lets the framework save the new checkbox state as well.
                return true;
            }
        };

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must run before anything below uses dh.
            initializeDatabase();
            // Arguments are the host activity's intent extras, as set in
            // PreferencesReports.onCreate.
            Bundle args = getArguments();
            String className = args != null ? args.getString("class_name") : null;
            if (className != null) {
                // Names are compared with Class.toString(), which has the form "class " followed
                // by the full class name, so callers must pass "class_name" in that same form. A
                // name matching no branch loads no XML and leaves the screen empty.
                if (className.equals(InvSummaryWebView.class.toString())) {
                    // Load the settings from an XML resource
                    addPreferencesFromResource(R.xml.preference_inv_summary);

                } else if (className.equals(DisplayLedger.class.toString())) {
                    // Load the settings from an XML resource
                    addPreferencesFromResource(R.xml.preference_ledger);

                } else if (className.equals(DisplaySalesRegister.class.toString())) {
                    // Load the settings from an XML resource
                    addPreferencesFromResource(R.xml.preference_sales_register);

                } else if (className.equals(DisplayCustomerSupplierList.class.toString())) {
                    // Customer and supplier list settings come from their own XML and need no
                    // further changes below.
                    addPreferencesFromResource(R.xml.preference_customer_supplier_list);

                } else if (className.equals(ChartActivityNew.class.toString())) {
                    // Load the settings from an XML resource
                    addPreferencesFromResource(R.xml.preference_dashboard);

                } else if (className.equals(DisplayPurchaseRegister.class.toString())) {
                    // Load the settings from an XML resource
                    addPreferencesFromResource(R.xml.preference_purchase_register);

                } else if (className.equals(DisplayDayBook.class.toString())) {
                    // Load the settings from an XML resource
                    addPreferencesFromResource(R.xml.preference_day_book);

                } else if (className.equals(DisplaySalesInvoice.class.toString())) {
                    // Load the settings from an XML resource
                    addPreferencesFromResource(R.xml.preference_invoice);

                } else if (className.equals(DisplayReceipt.class.toString())
                        || className.equals(DisplayManufacturingJournal.class.toString())
                        || className.equals(DisplayDeliveryNote.class.toString())
                        || className.equals(DisplayJournalExpenseIncomeVoucher.class.toString())
                        || className.equals(DisplayPurchaseSalesOrder.class.toString())) {
                    // Load the settings from an XML resource
                    addPreferencesFromResource(R.xml.preference_view_reports);
                } else if (className.equals(DisplayTrialBalanceWebView.class.toString())) {
                    // Load the settings from an XML resource
                    addPreferencesFromResource(R.xml.preference_trial_balance);
                } else if (className.equals(Tab_DisplayReports.class.toString())) {
                    // Load the settings from an XML resource
                    addPreferencesFromResource(R.xml.preference_reports);
                } else if (className.equals(InvItemDetails.class.toString())) {
                    // The item details report gets its own XML; the InvItemDetails branch below
                    // may remove entries from it.
                    addPreferencesFromResource(R.xml.preference_inv_details_report);
                } else if (className.equals(DisplayGSTR1.class.toString()) || className.equals(DisplayGSTR3B.class.toString())) {
                    // GSTR1 and GSTR3B share one XML; the GST branch below removes the entry that
                    // applies only to GSTR1.
                    addPreferencesFromResource(R.xml.preference_gstr1_details_report);
                }
            }

            if (className == null)
                return;

            // From here each branch changes only the XML loaded above for the same class. Keys are
            // looked up by name, so each removed or renamed key must exist in that XML.
            if (className.equals(Tab_DisplayReports.class.toString())) {
                // The print style list for the reports tab always shows a summary for the chosen
                // style.
                final ListPreference webPrintStylePref = (ListPreference) findPreference("webPrintStyleForReportPref");
                // With no stored value, the first entry is selected, so the getValue comparison
                // below never sees null.
                if (webPrintStylePref.getValue() == null)
                    webPrintStylePref.setValueIndex(0);

                // "Print Style 2" shows its own description; every other value shows the
                // R.string.bk_converter text.
                if (webPrintStylePref.getValue().equals("Print Style 2"))
                    webPrintStylePref.setSummary(getString(R.string.print_style2_support_all_language));
                else
                    webPrintStylePref.setSummary(getString(R.string.bk_converter));

                // Updates the summary as soon as the user picks a style.
                webPrintStylePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {

                        if (newValue.toString().equals("Print Style 2"))
                            webPrintStylePref.setSummary(getString(R.string.print_style2_support_all_language));
                        else
                            webPrintStylePref.setSummary(getString(R.string.bk_converter));

                        // setValue stores the choice itself.
                        webPrintStylePref.setValue(newValue.toString());
                        // Returning false stops the framework from saving newValue a second time.
                        // The setValue call above has already stored it, so the choice still
                        // persists and the summary matches it.
                        return false;
                    }
                });
            } else if (className.equals(InvSummaryWebView.class.toString())) {
                // A false or missing "warehouse_pref" flag removes the whole warehouse category
                // and skips the renaming below.
                if (!args.getBoolean("warehouse_pref")) {
                    getPreferenceScreen().removePreference(findPreference("warehouseCatPref"));
                } else {
                    CheckBoxPreference warehouseDetailsInvSummaryPref = (CheckBoxPreference) findPreference("warehouseDetailsInvSummaryPref");
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
                    // Uses the user-chosen warehouse column name when one is stored, otherwise the
                    // default warehouse string, so the titles below match that name.
                    String warehouseCustomName = sharedPreferences.getString("warehouseColName", getString(R.string.warehouse));
                    // For example, with a stored name "Store" the title reads "Store" followed by
                    // the details string.
                    warehouseDetailsInvSummaryPref.setTitle(warehouseCustomName + " " + getString(R.string.details));

                    ListPreference detailTypePref = (ListPreference) findPreference("detailTypePref");

                    // Admins can choose between two detail layouts; other users get only the
                    // warehouse-first layout.
                    boolean isAdmin = sharedPreferences.getBoolean("isAdmin", false);
                    if (isAdmin) {
                        detailTypePref.setEntries(new CharSequence[]{
                                getString(R.string.item) + "-" + getString(R.string.wise) + " " + warehouseCustomName + " " + getString(R.string.summary),
                                warehouseCustomName + "-" + getString(R.string.wise) + " " + getString(R.string.item) + " " + getString(R.string.summary)});

                        // Value "0" is the item-first summary and "1" is the warehouse-first
                        // summary, in the same order as the entries above.
                        detailTypePref.setEntryValues(new CharSequence[]{"0", "1"});
                    } else {
                        detailTypePref.setEntries(new CharSequence[]{
                                warehouseCustomName + "-" + getString(R.string.wise) + " " + getString(R.string.item) + " " + getString(R.string.summary)});
                        // Non-admins get only value "1", the warehouse-first summary.
                        detailTypePref.setEntryValues(new CharSequence[]{"1"});
                    }
                }
                // The SKU checkbox is renamed whether or not the warehouse category was kept.
                CheckBoxPreference displaySkuPref = (CheckBoxPreference) findPreference("displaySkuPref");
                SharedPreferences sharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
                // Uses the custom SKU column name when set, otherwise the default SKU string.
                String skuCustomName = sharedPreferences1.getString("skuColName", getString(R.string.sku));
                displaySkuPref.setTitle(skuCustomName);

            } else if (className.equals(DisplaySalesInvoice.class.toString())) {
                // Each invoice checkbox below shares one listener, so a change is copied to
                // settings2 under the name mapped in the switch above.
                Preference companyHeaderPref = findPreference("companyHeaderPref");
                companyHeaderPref.setOnPreferenceChangeListener(checkBoxPrefChangeListener);

                Preference accNameSubgrpPref = findPreference("accNameSubgrpPref");
                accNameSubgrpPref.setOnPreferenceChangeListener(checkBoxPrefChangeListener);

                Preference dueDatePref = findPreference("dueDatePref");
                dueDatePref.setOnPreferenceChangeListener(checkBoxPrefChangeListener);

                Preference itemNamePref = findPreference("itemNamePref");
                itemNamePref.setOnPreferenceChangeListener(checkBoxPrefChangeListener);

                Preference itemDescPref = findPreference("itemDescPref");
                itemDescPref.setOnPreferenceChangeListener(checkBoxPrefChangeListener);

                Preference showDiscValPref = findPreference("showDiscValPref");
                showDiscValPref.setOnPreferenceChangeListener(checkBoxPrefChangeListener);

                Preference displayNetAmountInInvoicePref = findPreference("displayNetAmountInInvoicePref");
                displayNetAmountInInvoicePref.setOnPreferenceChangeListener(checkBoxPrefChangeListener);

                Preference narrationInvoicePref = findPreference("narrationInvoicePref");
                narrationInvoicePref.setOnPreferenceChangeListener(checkBoxPrefChangeListener);

                Preference outstandingAmtInvoicePref = findPreference("outstandingAmtInvoicePref");
                outstandingAmtInvoicePref.setOnPreferenceChangeListener(checkBoxPrefChangeListener);

                Preference receiptPaymentDetailsPref = findPreference("receiptPaymentDetailsPref");
                receiptPaymentDetailsPref.setOnPreferenceChangeListener(checkBoxPrefChangeListener);

                Preference invoiceReferencePref = findPreference("invoiceReferencePref");
                invoiceReferencePref.setOnPreferenceChangeListener(checkBoxPrefChangeListener);

                Preference paidStampPref = findPreference("paidStampPref");
                paidStampPref.setOnPreferenceChangeListener(checkBoxPrefChangeListener);

                Preference last3PaymentReceiptDetailsPref = findPreference("last3PaymentReceiptDetailsPref");
                last3PaymentReceiptDetailsPref.setOnPreferenceChangeListener(checkBoxPrefChangeListener);

                Preference invoiceCopyPref = findPreference("invoiceCopyPref");
                invoiceCopyPref.setOnPreferenceChangeListener(checkBoxPrefChangeListener);

                Preference separateGstColsPref = findPreference("separateGstColsPref");
                separateGstColsPref.setOnPreferenceChangeListener(checkBoxPrefChangeListener);

                Preference hsnSummaryPref = findPreference("hsnSummaryPref");
                hsnSummaryPref.setOnPreferenceChangeListener(checkBoxPrefChangeListener);

                // Entries are removed only after their listeners are attached; removed entries are
                // simply not shown.
                PreferenceScreen preferenceScreen = getPreferenceScreen();
                // Bundle.getBoolean returns false for a missing key, so both flags default to
                // false: GST section hidden and sales-style options.
                boolean isGSTIndia = args.getBoolean("gst_pref");
                boolean isPurchase = args.getBoolean("invoice_purchase");

                // Without the GST flag, the whole "gstIndiaPref" entry is removed.
                if (!isGSTIndia) {
                    Preference gstIndiaPref = findPreference("gstIndiaPref");
                    preferenceScreen.removePreference(gstIndiaPref);
                }

                // Purchase invoices lose the invoice reference option. Sales invoices lose
                // receipt/payment details, due date and outstanding amount instead.
                if (isPurchase) {
                    Preference removePref = findPreference("invoiceReferencePref");
                    preferenceScreen.removePreference(removePref);
                } else {
                    Preference removePref = findPreference("receiptPaymentDetailsPref");
                    preferenceScreen.removePreference(removePref);
                    removePref = findPreference("dueDatePref");
                    preferenceScreen.removePreference(removePref);
                    removePref = findPreference("outstandingAmtInvoicePref");
                    preferenceScreen.removePreference(removePref);
                }

                // For Zambia the net amount option is removed; this check is separate from the
                // purchase/sales choice.
                if (BKConstants.isZambia(getActivity())) {
                    Preference removePref = findPreference("displayNetAmountInInvoicePref");
                    preferenceScreen.removePreference(removePref);
                }

            } else if (className.equals(DisplayReceipt.class.toString())) {
                // Receipt, manufacturing journal, delivery note, journal voucher and order screens
                // all load preference_view_reports; each branch removes the options its screen
                // does not use.
                PreferenceScreen preferenceScreen = getPreferenceScreen();

                Preference removePref = findPreference("itemDescPref");
                preferenceScreen.removePreference(removePref);

                removePref = findPreference("displayNetAmountInInvoicePref");
                preferenceScreen.removePreference(removePref);

                removePref = findPreference("showDiscValEstPoPref");
                preferenceScreen.removePreference(removePref);

                // Receipts keep the invoice reference option and copy its changes to settings2
                // through the shared listener.
                Preference invoiceReferencePref = findPreference("invoiceReferencePref");
                invoiceReferencePref.setOnPreferenceChangeListener(checkBoxPrefChangeListener);

            } else if (className.equals(DisplayManufacturingJournal.class.toString())) {
                // Manufacturing journals drop outstanding amount, reference, net amount and the
                // estimate/order discount option.
                PreferenceScreen preferenceScreen = getPreferenceScreen();

                Preference removePref = findPreference("outstandingAmtInvoicePref");
                preferenceScreen.removePreference(removePref);

                removePref = findPreference("invoiceReferencePref");
                preferenceScreen.removePreference(removePref);

                removePref = findPreference("displayNetAmountInInvoicePref");
                preferenceScreen.removePreference(removePref);

                removePref = findPreference("showDiscValEstPoPref");
                preferenceScreen.removePreference(removePref);

            } else if (className.equals(DisplayDeliveryNote.class.toString())) {
                // Delivery notes remove the same four options as manufacturing journals.
                PreferenceScreen preferenceScreen = getPreferenceScreen();

                Preference removePref = findPreference("outstandingAmtInvoicePref");
                preferenceScreen.removePreference(removePref);

                removePref = findPreference("invoiceReferencePref");
                preferenceScreen.removePreference(removePref);

                removePref = findPreference("displayNetAmountInInvoicePref");
                preferenceScreen.removePreference(removePref);

                removePref = findPreference("showDiscValEstPoPref");
                preferenceScreen.removePreference(removePref);

            } else if (className.equals(DisplayJournalExpenseIncomeVoucher.class.toString())) {
                // Journal, expense and income vouchers also drop item description on top of those
                // four.
                PreferenceScreen preferenceScreen = getPreferenceScreen();

                Preference removePref = findPreference("itemDescPref");
                preferenceScreen.removePreference(removePref);

                removePref = findPreference("outstandingAmtInvoicePref");
                preferenceScreen.removePreference(removePref);

                removePref = findPreference("invoiceReferencePref");
                preferenceScreen.removePreference(removePref);

                removePref = findPreference("displayNetAmountInInvoicePref");
                preferenceScreen.removePreference(removePref);

                removePref = findPreference("showDiscValEstPoPref");
                preferenceScreen.removePreference(removePref);

            } else if (className.equals(DisplayPurchaseSalesOrder.class.toString())) {
                // Orders drop narration, outstanding amount and reference. Net amount is removed
                // only for Zambia, and the discount option stays.
                PreferenceScreen preferenceScreen = getPreferenceScreen();
                Preference removePref = findPreference("narrationInvoicePref");
                preferenceScreen.removePreference(removePref);

                removePref = findPreference("outstandingAmtInvoicePref");
                preferenceScreen.removePreference(removePref);

                removePref = findPreference("invoiceReferencePref");
                preferenceScreen.removePreference(removePref);

                if (BKConstants.isZambia(getActivity())) {
                    removePref = findPreference("displayNetAmountInInvoicePref");
                    preferenceScreen.removePreference(removePref);
                }

            } else if (className.equals(InvItemDetails.class.toString())) {
                // A false or missing "isAllItems" flag removes the zero-quantity option.
                boolean isAllItems = args.getBoolean("isAllItems");
                PreferenceScreen preferenceScreen = getPreferenceScreen();

                // The profit option is hidden for Zambia.
                if (BKConstants.isZambia(getActivity())) {
                    Preference removePref = findPreference("showProfitPref");
                    preferenceScreen.removePreference(removePref);
                }

                if (!isAllItems) {
                    Preference removePref = findPreference("showZeroQtyItemPref");
                    preferenceScreen.removePreference(removePref);
                }
            } else if (className.equals(DisplayLedger.class.toString())) {

                // Bank-style and loan-style statement options appear only when their flags are
                // true; a missing flag removes them.
                if (!args.getBoolean("param_is_bank_statement")) {
                    Preference bankStyleStatementPref = findPreference("bankStyleStatementPref");
                    getPreferenceScreen().removePreference(bankStyleStatementPref);
                }
                if (!args.getBoolean("param_is_loan_statement")) {
                    Preference loanStyleStatementPref = findPreference("loanStyleStatementPref");
                    getPreferenceScreen().removePreference(loanStyleStatementPref);
                }

                // Multi-currency needs both a settings2 row "isMultiCurrencyEnabled" with status 1
                // and the diamond plan. A missing row, any other status or another plan leaves it
                // off.
                boolean isMultiCurrencyEnabled = false;
                Settings2Model settings2Model = dh.getSettings2ByName("isMultiCurrencyEnabled");
                if ((settings2Model != null) && (settings2Model.getStatus() == 1)) {
                    if (Singleton.INSTANCE.isDiamondPlan(getActivity()))
                        isMultiCurrencyEnabled = true;
                }

                PreferenceScreen preferenceScreen = getPreferenceScreen();

                // With multi-currency on, the foreign currency option excludes the amount, item
                // details and bill details options; with it off, both currency options are
                // removed.
                if (isMultiCurrencyEnabled) {
                    final CheckBoxPreference amountDisplayLedgerPref = (CheckBoxPreference) preferenceScreen.findPreference("amountDisplayLedgerPref");
                    final CheckBoxPreference itemDetailsInReportsPref = (CheckBoxPreference) preferenceScreen.findPreference("itemDetailsInReportsPref");
                    final CheckBoxPreference billDetailsPref = (CheckBoxPreference) preferenceScreen.findPreference("billDetailsPref");
                    final CheckBoxPreference displayReportInForeignCurrency = (CheckBoxPreference) preferenceScreen.findPreference("displayReportInForeignCurrency");
                    final CheckBoxPreference displayExchangeRate = (CheckBoxPreference) preferenceScreen.findPreference("displayExchangeRate");

                    // Brings the stored state in line on open. Foreign currency on clears and
                    // disables the three options; off clears the exchange rate option.
                    if (displayReportInForeignCurrency.isChecked()) {
                        amountDisplayLedgerPref.setChecked(false);
                        itemDetailsInReportsPref.setChecked(false);
                        billDetailsPref.setChecked(false);

                        amountDisplayLedgerPref.setEnabled(false);
                        itemDetailsInReportsPref.setEnabled(false);
                        billDetailsPref.setEnabled(false);
                    } else {
                        displayExchangeRate.setChecked(false);
                    }
                    // Any toggle clears the three options. They are enabled only when foreign
                    // currency is turned off, and turning it off also clears the exchange rate
                    // option. Returning true saves the toggle.
                    displayReportInForeignCurrency.setOnPreferenceChangeListener((preference, newValue) -> {
                        amountDisplayLedgerPref.setChecked(false);
                        itemDetailsInReportsPref.setChecked(false);
                        billDetailsPref.setChecked(false);
                        amountDisplayLedgerPref.setEnabled(!((boolean) newValue));
                        itemDetailsInReportsPref.setEnabled(!((boolean) newValue));
                        billDetailsPref.setEnabled(!((boolean) newValue));
                        if (!((boolean) newValue)) {
                            if (displayExchangeRate.isChecked())
                                displayExchangeRate.setChecked(false);
                        }
                        return true;
                    });
                } else {
                    Preference removePref = findPreference("displayReportInForeignCurrency");
                    getPreferenceScreen().removePreference(removePref);
                    removePref = findPreference("displayExchangeRate");
                    getPreferenceScreen().removePreference(removePref);
                }

                // Runs for every ledger, whether or not multi-currency is on.
                final CheckBoxPreference balanceConfirmationLetter = (CheckBoxPreference) preferenceScreen.findPreference("balanceConfirmationLetter");
                final ListPreference listBalanceConfirmationLetter = (ListPreference) preferenceScreen.findPreference("listBalanceConfirmationLetter");

                // The stored letter style is read through Singleton.INSTANCE.getSharedPreferences;
                // with nothing stored it defaults to "details".
                SharedPreferences sharedPreferences = Singleton.INSTANCE.getSharedPreferences(getActivity());
                String listBalanceConfirmationLetterStr = sharedPreferences.getString("listBalanceConfirmationLetter", "details");

                // Both "summary" and "summary_inc_zero_tax" show as Summary (Inc Zero Tax). Any
                // other stored value leaves the XML summary as it is.
                if (listBalanceConfirmationLetterStr.equals("details"))
                    listBalanceConfirmationLetter.setSummary("Details");
                else if (listBalanceConfirmationLetterStr.equals("summary") || listBalanceConfirmationLetterStr.equals("summary_inc_zero_tax"))
                    listBalanceConfirmationLetter.setSummary("Summary (Inc Zero Tax)");
                else if (listBalanceConfirmationLetterStr.equals("summary_ex_zero_tax"))
                    listBalanceConfirmationLetter.setSummary("Summary (Ex Zero Tax)");

                // The listener knows only the three current values; an unknown value keeps the
                // previous summary.
                listBalanceConfirmationLetter.setOnPreferenceChangeListener((preference, newValue) -> {
                    String listBalanceConfirmationLetterValue = newValue.toString();

                    if (listBalanceConfirmationLetterValue.equals("details"))
                        listBalanceConfirmationLetter.setSummary("Details");
                    else if (listBalanceConfirmationLetterValue.equals("summary_inc_zero_tax"))
                        listBalanceConfirmationLetter.setSummary("Summary (Inc Zero Tax)");
                    else if (listBalanceConfirmationLetterValue.equals("summary_ex_zero_tax"))
                        listBalanceConfirmationLetter.setSummary("Summary (Ex Zero Tax)");
                    // Returning true saves the new letter style.
                    return true;
                });

            } else if (className.equals(DisplaySalesRegister.class.toString())) {

                // When Singleton.INSTANCE.isOnline is false, the three loyalty columns are removed
                // from the sales register settings.
                if (!Singleton.INSTANCE.isOnline(getActivity())) {
                    PreferenceScreen preferenceScreen = getPreferenceScreen();

                    Preference removePref = findPreference("displayLoyaltyPointsRedeemed");
                    preferenceScreen.removePreference(removePref);

                    removePref = findPreference("displayLoyaltyPointsAwarded");
                    preferenceScreen.removePreference(removePref);

                    removePref = findPreference("displayLoyaltyDiscountClaimed");
                    preferenceScreen.removePreference(removePref);
                }
            } else if (className.equals(DisplayDayBook.class.toString())) {
                // Same two conditions as the ledger: settings2 status 1 and the diamond plan.
                boolean isMultiCurrencyEnabled = false;

                Settings2Model settings2Model = dh.getSettings2ByName("isMultiCurrencyEnabled");
                if ((settings2Model != null) && (settings2Model.getStatus() == 1)) {
                    if (Singleton.INSTANCE.isDiamondPlan(getActivity()))
                        isMultiCurrencyEnabled = true;
                }

                // Only the off case changes the screen, by removing the exchange rate option.
                if (isMultiCurrencyEnabled) {

                } else {
                    Preference removePref = findPreference("displayExchangeRate");
                    getPreferenceScreen().removePreference(removePref);
                }
            } else if (className.equals(DisplayGSTR1.class.toString()) || className.equals(DisplayGSTR3B.class.toString())) {
                PreferenceScreen preferenceScreen = getPreferenceScreen();
                // GSTR1 keeps the B2B/B2C split option and copies its changes to settings2; GSTR3B
                // removes it.
                if (className.equals(DisplayGSTR1.class.toString())) {
                    Preference hsSummaryB2bB2c = findPreference("hsSummaryB2bB2c");
                    hsSummaryB2bB2c.setOnPreferenceChangeListener(checkBoxPrefChangeListener);
                } else if (className.equals(DisplayGSTR3B.class.toString())) {
                    Preference removePref = findPreference("hsSummaryB2bB2c");
                    preferenceScreen.removePreference(removePref);
                }

                // Both GST screens copy changes to the nil/exempt option to settings2.
                Preference nilExemptItemValueB2bB2c = findPreference("nilExemptItemValueB2bB2c");
                nilExemptItemValueB2bB2c.setOnPreferenceChangeListener(checkBoxPrefChangeListener);
            }
        }

        /**
         * Opens the DataHelper for the database name stored under "globalDatabaseName". It must
         * run before dh is used; onCreate calls it first.
         */
        public void initializeDatabase() {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            String databaseName = sharedPreferences.getString("globalDatabaseName", "");
            dh = new DataHelper(databaseName, getActivity());
        }

        @Override
        public void onDestroy() {
            // The log message is written before the superclass call, on every destroy.
            Log.i("On Destroy", "Preference Report");
            super.onDestroy();
            // dh is closed only if it was created, so an early failure before initializeDatabase
            // does not cause a second error here.
            if (dh != null)
                dh.close();
        }

    } // class
}
