/*
 * Shows accounts grouped under their account groups in an expandable list. The Bundle arguments
 * decide which groups appear and what tapping an account does: open a ledger or interest report
 * for a date range, return the chosen account name to the calling activity, or open that account's
 * transactions. loadSomeData copies the arguments into the mode flags and builds a quoted group
 * list for BKConstants.populateAccountList. displayList wraps the result in a new adapter, and
 * expandAll is called after every rebuild so all groups show open. groupPos and childPos remember
 * the tapped row so onResume can refresh just that balance. The fragment also creates accounts,
 * toggles the hide-zero-balance preference and builds payment-reminder SMS text, with permission
 * callbacks routing to single or bulk sending.
 */
package com.zalvimex;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import com.zalvimex.helper.MixPanelUtils;
import com.zalvimex.helper.OnScrollListener;
import com.flurry.android.FlurryAgent;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DebitCreditListFragment extends PermissionsBaseFragment {

    /**
     * Request code for account creation started from a plain list screen; a successful result
     * rebuilds the list in place.
     */
    private final int CREATE_ACCOUNT = 1;
    /**
     * Request code for account creation started from a create-invoice, estimate, purchase or order
     * screen; a successful result returns the new account name to the caller and finishes.
     */
    private final int CREATE_ACCOUNT2 = 2;
    /**
     * Opened by initializeDatabase from the globalDatabaseName preference. In payment-reminder
     * mode loadSomeData replaces it with the database named in the arguments. onDestroy closes it.
     */
    public DataHelper dh;
    /**
     * Built once in onCreateView from the locale and decimal preferences. It formats balances and
     * also parses them back in sendMultipleSMS, so both directions use the same pattern.
     */
    NumberFormat numberFormat;

    private ExpandableListView myList;
    private DebitCreditListAdapter listAdapter;
    private SearchView searchView;
    /**
     * When both dates are non-null the fragment is in report mode, and a tap opens a ledger or
     * interest screen for this range.
     */
    String from_date = null, to_date = null;
    private String endDateForBalance;
    /**
     * Replaced on every loadSomeData call. sendMultipleSMS walks it as the list of accounts
     * currently shown.
     */
    private ArrayList<DebitCreditListGroup> groupList = new ArrayList<>();
    /**
     * These mode flags keep their defaults only until loadSomeData overwrites them from the
     * arguments.
     */
    boolean isAdmin, displayDebtors = false, paymentReminder = false, displayCreditors = false, displayAllAccounts = false;
    boolean soa = false, salesRegisterReport = false, taxRegister = false, interestReport = false;
    boolean interestOutstanding = false, displayTaxes=false;
    /**
     * A value of -1 means no tapped row is waiting for a balance refresh in onResume.
     */
    int groupPos=-1, childPos=-1;
    /**
     * Set by the sort menu items. Exactly one true gives an ascending or descending balance order;
     * both false keeps the default order.
     */
    boolean sortAsc=false, sortDesc=false;
    /**
     * A non-null value from the arguments enables the hide-zero-balance menu item and preference.
     */
    private String className=null;
    private boolean invSummaryFilter =false;
    public boolean fromCreateInvoice = false, fromCreatePurchase = false, fromCreateEstimate = false, fromCreatePurchaseOrder =false;

    public boolean displayLedgerReport = false, displayLedgerBankReport = false, displayLoanStatementReport = false;
    public boolean displayExpenseTransactionReport = false, displayPartyReportByItem = false;

    private View rootView;
    /**
     * Filled by sendSMS and read later by sendSingleSMS once the permission callbacks reach it.
     */
    String msgName, msgPhone, msgBody;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.generic_list_activity_2, container, false);
        setHasOptionsMenu(true);

        FlurryEvent flurryEvent = new FlurryEvent();
        flurryEvent.logEvent(this.getClass().getSimpleName());

        // Must run first, because getEndDateBalance and displayList below both query dh.
        initializeDatabase();
        ((SearchView) rootView.findViewById(R.id.inputSearch)).setVisibility(View.GONE);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

        //number of decimal points
        String noOfDecimal = sp.getString("noOfDecimalPref", "2");

        // Get locale (default is en and US)
        String currencyFormat = sp.getString("currencyFormatPref", "en_US");
        Locale myLocale;
        // The preference must hold language and country joined by an underscore; for example
        // "en_US" splits into "en" and "US".
        String[] splitValue = currencyFormat.split("_");

        myLocale = new Locale(splitValue[0],splitValue[1]);
        numberFormat = NumberFormat.getNumberInstance(myLocale);
        // Min and max are both set to the same count, so with "2" and en_US the value 1234.5
        // always shows as "1,234.50".
        numberFormat.setMinimumFractionDigits(Integer.valueOf(noOfDecimal));
        numberFormat.setMaximumFractionDigits(Integer.valueOf(noOfDecimal));

        // Kept for onResume, which recomputes a single account balance up to this date.
        endDateForBalance = BKConstants.getEndDateBalance(sp, dh);
        isAdmin = sp.getBoolean("isAdmin", false);

        // get the listview
        myList = rootView.findViewById(R.id.expandableList);

        // displayList also reads the arguments into the mode flags, so the paymentReminder and
        // fromCreate checks further down are only valid after this call.
        displayList();

        expandAll();

        // ListView child click listener
        myList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            // Picks one of three behaviours: report mode when a date range is set, picker mode
            // that returns a name to the caller, or the transactions list by default. Returning
            // true consumes the click.
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                Intent intent;
                if(from_date!=null && to_date!=null) {
                    // The search view may be expanded in report mode, so the keyboard is hidden
                    // before leaving the screen.
                    InputMethodManager mgr1 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr1.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    if(!interestReport) {
                        // Log event Ledger Report and send analytics
                        Map<String, String> articleParams = new HashMap<>();
                        articleParams.put("Ledger_Source", "Reports");
                        FlurryAgent.logEvent("Reports", articleParams);

                        MixPanelUtils.Companion.track(getActivity(), "Reports", articleParams);

                        intent = new Intent(getActivity(), DisplayLedger.class);
                        // Stores the tapped row so onResume can refresh its balance after the
                        // ledger closes.
                        groupPos = groupPosition;
                        childPos = childPosition;
                    } else {
                        // These inputs sit in the ll_int_calc panel, which loadSomeData makes
                        // visible only for interest reports.
                        EditText etRateInterest = rootView.findViewById(R.id.et_rate_interest);
                        EditText etDays = rootView.findViewById(R.id.et_days);
                        String rate = etRateInterest.getText().toString().trim();
                        String days = etDays.getText().toString().trim();

                        // A blank rate or days value shows a toast and returns false, so nothing
                        // opens and the click is not consumed.
                        if(rate.length() == 0 || days.length() == 0) {
                            Toast.makeText(getActivity(), getString(R.string.mandatory_fields_missing),
                                    Toast.LENGTH_SHORT).show();

                            return false;
                        }

                        // interestOutstanding chooses the outstanding-balance calculation screen;
                        // otherwise the per-transaction one opens.
                        if(interestOutstanding) {
                            intent = new Intent(getActivity(), DisplayInterestCalculations.class);
                        } else {
                            intent = new Intent(getActivity(), DisplayInterestCalculationsTransactions.class);
                        }

                        RadioButton rbFrom = rootView.findViewById(R.id.radio_trans_date);

                        // A checked transaction-date radio means interest is counted from the
                        // transaction date, so from_due_date is false.
                        if(rbFrom.isChecked()) {
                            intent.putExtra("from_due_date", false);
                        } else {
                            intent.putExtra("from_due_date", true);
                        }

                        CheckBox cb = rootView.findViewById(R.id.compute_interest_subtotal);
                        intent.putExtra("compute_interest_subtotal", cb.isChecked());

                        // Add int rate parameters
                        intent.putExtra("int_percent", Double.parseDouble(rate));
                        intent.putExtra("int_days", Double.parseDouble(days));
                    }

                    // The bank and loan cases add a flag to the intent built above. The
                    // party-by-item case replaces it with an InvSummaryWebView intent, discarding
                    // the activity and extras chosen earlier.
                    if (displayLedgerBankReport) {
                        intent.putExtra("param_is_bank_statement", true);
                    } else if(displayLoanStatementReport) {
                        intent.putExtra("param_is_loan_statement", true);
                    } else if(displayPartyReportByItem) {

                        intent = new Intent(getActivity(), InvSummaryWebView.class);
                        intent.putExtra("param_is_party_statement_by_item", true);

                    }

                    // The date range and account name are added in every report branch.
                    intent.putExtra("from_date",from_date);
                    intent.putExtra("to_date",to_date);
                    intent.putExtra("account_name",((DebitCreditListAccount) listAdapter.getChild(groupPosition, childPosition)).getName());
                    startActivity(intent);
                } else if(soa || salesRegisterReport || invSummaryFilter || fromCreateInvoice || fromCreateEstimate || fromCreatePurchase || fromCreatePurchaseOrder || taxRegister) {
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    intent =new Intent();
                    intent.putExtra("account_name",((DebitCreditListAccount) listAdapter.getChild(groupPosition, childPosition)).getName());
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    // Default mode opens the account's transactions and remembers the row for the
                    // balance refresh in onResume.
                    intent = new Intent(getActivity(), TransactionsList.class);
                    intent.putExtra("account_name",((DebitCreditListAccount) listAdapter.getChild(groupPosition, childPosition)).getName());
                    groupPos = groupPosition;
                    childPos = childPosition;
                    startActivity(intent);
                }

                // boolean returned must be true - consumes the event.
                return true;
            }

        });

        // The listener is cleared only after it is set, because paymentReminder is known only once
        // displayList has read the arguments. Reminder rows therefore do not respond to taps.
        if(paymentReminder) {
            myList.setOnChildClickListener(null);
        }

        // Init floating button
        displayFloatingButtonUi(true);

        // Opened from a create screen with no customer or supplier accounts yet, the fragment goes
        // straight to CreateAccount with CREATE_ACCOUNT2. The new account then comes back as the
        // selection.
        if(fromCreateInvoice || fromCreateEstimate || fromCreatePurchase || fromCreatePurchaseOrder) {
            String groupLabel;
            int noOfDebtors;

            // Purchases and purchase orders count creditor accounts; invoices and estimates count
            // debtor accounts.
            if(fromCreatePurchase || fromCreatePurchaseOrder) {
                noOfDebtors = dh.getNoOfAccountInGroup(getString(R.string.group_creaditors));
                groupLabel = "supplier";
            } else {
                noOfDebtors = dh.getNoOfAccountInGroup(getString(R.string.group_debtors));
                groupLabel = "customer";
            }

            if (noOfDebtors == 0) {
                Intent intent = new Intent(getActivity(), CreateAccount.class);
                intent.putExtra("group", groupLabel);
                intent.putExtra("fromAccountList", false);
                startActivityForResult(intent, CREATE_ACCOUNT2);
            }
        }

        return rootView;
    }

    private void displayFloatingButtonUi(boolean show) {
        final FloatingActionButton fab = rootView.findViewById(R.id.fab_button);

        // The button shows only when show is true, unless both BKConstants.isZambia and
        // displayTaxes are true. In every other case it is hidden and its scroll listener is
        // removed.
        if(show && (!BKConstants.isZambia(getActivity()) || !displayTaxes)) {
            fab.show();

            // The scroll listener from the helper is tied to this button and attached only while
            // it is shown.
            myList.setOnScrollListener(new OnScrollListener().onScroll(myList, fab));

            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addAccount();
                }
            });
        } else {
            myList.setOnScrollListener(null);
            fab.hide();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The menu is cleared before inflating so repeated prepare calls do not stack duplicate
        // items.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.all_accounts_menu, menu);

        menu.findItem(R.id.add_new).setVisible(false);
        menu.findItem(R.id.moreOption).setVisible(false);
        menu.findItem(R.id.action_help).setVisible(false);

        // Report pickers hide the add button, because creating an account is not offered there.
        if(soa || salesRegisterReport || invSummaryFilter || taxRegister) {
            displayFloatingButtonUi(false);
        }

        // search keyword in account list
        final MenuItem searchItem = menu.findItem(R.id.search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // Each keystroke refilters the current adapter and re-expands its groups; returning true
        // marks the change as handled.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextChange(String newText) {
                listAdapter.getFilter().filter(newText);
                try {
                    Thread.sleep(25);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                expandAll();
                return true;
            }

            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });

        // The search box opens already expanded in report ledger mode and the report pickers, so
        // the user can type a name at once.
        if((from_date != null && to_date != null && !interestReport)
                || soa || salesRegisterReport || invSummaryFilter || taxRegister) {
            searchItem.expandActionView();
        }

        // Reminder mode hides the add button and the sort items, which keeps the list as
        // populateAccountList returned it.
        if(paymentReminder) {
            displayFloatingButtonUi(false);
            menu.findItem(R.id.action_help).setVisible(false);
            menu.findItem(R.id.action_sort_bal_down).setVisible(false);
            menu.findItem(R.id.action_sort_bal_up).setVisible(false);
        }

        // Without className the zero-balance toggle is hidden. Otherwise its title names the
        // action a tap would perform under the current preference.
        if(className == null) {
            menu.findItem(R.id.action_hide_show_zero_balance).setVisible(false);
        } else {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

            if (sp.getBoolean("hide_zero_balance", false)) {
                menu.findItem(R.id.action_hide_show_zero_balance).setTitle(getString(R.string.show_zero_bal_account));
            } else {
                menu.findItem(R.id.action_hide_show_zero_balance).setTitle(getString(R.string.hide_zero_bal_account));
            }
        }
    }

    /**
     * Called from outside this class to empty the query without submitting it. It then rebuilds
     * and re-expands the full list.
     */
    public void clearSearchView() {
        searchView.setQuery("", false);
        searchView.clearFocus();
        displayList();
        expandAll();
    }

    /**
     * Chooses the creation screen, group and request code. Screens opened from a create-document
     * flow use CREATE_ACCOUNT2 so the new account is returned; plain lists use CREATE_ACCOUNT so
     * the list refreshes.
     */
    private void addAccount() {
        if (displayDebtors || fromCreateInvoice || fromCreateEstimate) {
            Intent intent = new Intent(getActivity(), CreateAccount.class);
            intent.putExtra("group", "customer");

            if (fromCreateInvoice || fromCreateEstimate) {
                intent.putExtra("fromAccountList", false);
                startActivityForResult(intent, CREATE_ACCOUNT2);
            } else {
                intent.putExtra("fromAccountList", true);
                startActivityForResult(intent, CREATE_ACCOUNT);
            }
        } else if(displayCreditors || fromCreatePurchase || fromCreatePurchaseOrder) {
            Intent intent = new Intent(getActivity(), CreateAccount.class);
            intent.putExtra("group", "supplier");

            if (fromCreatePurchase || fromCreatePurchaseOrder) {
                intent.putExtra("fromAccountList", false);
                startActivityForResult(intent, CREATE_ACCOUNT2);
            } else {
                intent.putExtra("fromAccountList", true);
                startActivityForResult(intent, CREATE_ACCOUNT);
            }
        } else {
            // Tax lists use their own creation screen. Other lists open CreateAccount with no
            // preset group.
            if(displayTaxes) {
                Intent intent = new Intent(getActivity(), CreateTaxAccount.class);
                startActivityForResult(intent, CREATE_ACCOUNT);
            } else {
                Intent intent = new Intent(getActivity(), CreateAccount.class);
                intent.putExtra("fromAccountList", true);
                startActivityForResult(intent, CREATE_ACCOUNT);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.search:
                getActivity().onSearchRequested();
                break;
            case R.id.add_new:
                addAccount();
                break;
            case R.id.action_sort_bal_up:
                // Only the flags change here; loadSomeData reads them, so the list is rebuilt and
                // re-expanded straight away.
                sortAsc = true;
                sortDesc = false;
                displayList();
                expandAll();
                break;
            case R.id.action_sort_bal_down:
                sortAsc = false;
                sortDesc = true;
                displayList();
                expandAll();
                break;
            case R.id.action_hide_show_zero_balance:
                // Flips the stored preference and restarts the host activity with its own intent.
                // display_item is set to "2" for debtors, "3" for creditors and "1" otherwise.
                // finish comes before startActivity.
                SharedPreferences sp2 = PreferenceManager.getDefaultSharedPreferences(getActivity());

                if (sp2.getBoolean("hide_zero_balance", false)) {
                    sp2.edit().putBoolean("hide_zero_balance", false).apply();
                    item.setTitle(getString(R.string.show_zero_bal_account));
                } else {
                    sp2.edit().putBoolean("hide_zero_balance", true).apply();
                    item.setTitle(getString(R.string.hide_zero_bal_account));
                }

                Intent intent = getActivity().getIntent();

                if(displayDebtors) {
                    intent.putExtra("display_item", "2");
                } else if(displayCreditors) {
                    intent.putExtra("display_item", "3");
                } else {
                    intent.putExtra("display_item", "1");
                }

                getActivity().finish();
                startActivity(intent);

                break;
            case R.id.action_sms_all:
                // The bulk reminder entry only opens the confirmation dialog.
                sendReminderAlert();

                break;
            case R.id.action_help:
                // Reuses the intent variable declared in the zero-balance case; its scope is the
                // whole switch block.
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("open_source", false);
                intent.putExtra("help_section", "help_account");
                startActivity(intent);

                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Returns without any message on devices lacking telephony. Otherwise it asks for
     * confirmation; Yes dismisses the dialog and shows the send_sms_disable_msg toast.
     */
    private void sendReminderAlert() {
        if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.bulk_payment_reminder) + "?").setCancelable(true)
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        Toast.makeText(getActivity(), getString(R.string.send_sms_disable_msg), Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    // Method to expand all groups
    void expandAll() {
        int count = listAdapter.getGroupCount();
        for (int i = 0; i < count; i++){
            myList.expandGroup(i);
        }
    }

    /**
     * Builds a fresh adapter on every call instead of updating the old one. It passes this
     * fragment to the adapter and swaps the adapter into the list.
     */
    private void displayList() {
        // Populating list data
        loadSomeData();

        listAdapter = new DebitCreditListAdapter(getActivity(), groupList);

        listAdapter.debitCreditFragment(this);

        myList.setAdapter(listAdapter);
    }

    /*
    * Preparing the list data
    */
    private void loadSomeData() {
        Bundle b = getArguments();
        boolean hideZeroBalance = false;
        String groupSelection="", additionalGroupSelected="", sortOrder="";

        boolean soaReceivable = false;

        // With null arguments every flag keeps its previous value, which on the first call means
        // the field defaults.
        if(b != null) {
            from_date = b.getString("from_date");
            to_date = b.getString("to_date");
            displayDebtors = b.getBoolean("display_debtors");
            displayCreditors = b.getBoolean("display_creditors");
            soa = b.getBoolean("soa");
            salesRegisterReport = b.getBoolean("sales_register");
            taxRegister = b.getBoolean("tax_register");
            soaReceivable = b.getBoolean("soa_receivable");
            interestReport = b.getBoolean("interest");
            interestOutstanding = b.getBoolean("interest_outstanding");
            paymentReminder = b.getBoolean("payment_reminder");
            displayTaxes =b.getBoolean("displayTaxes");
            displayAllAccounts = b.getBoolean("display_all_accounts");
            className = b.getString("class_name");
            invSummaryFilter = b.getBoolean("invSummaryFilter", false);

            fromCreateInvoice = b.getBoolean("fromCreateInvoice", false);
            fromCreatePurchase = b.getBoolean("fromCreatePurchase", false);
            fromCreateEstimate = b.getBoolean("fromCreateEstimate", false);
            fromCreatePurchaseOrder = b.getBoolean("fromCreatePurchaseOrder", false);
            displayLedgerReport= b.getBoolean("display_ledger_report", false);
            displayLedgerBankReport = b.getBoolean("display_ledger_bank_report", false);

            displayExpenseTransactionReport = b.getBoolean("display_expense_transaction_report", false);
            displayLoanStatementReport = b.getBoolean("display_loan_statement_report", false);

            displayPartyReportByItem = b.getBoolean("display_party_report_by_item", false);

        }

        // Reminder mode closes the current database and opens the one named by db_name. This
        // relies on the arguments being present.
        if (paymentReminder) {
            dh.close();
            dh = new DataHelper(b.getString("db_name"), getActivity());
        }

        // The interest panel shows only for interest reports, and its from-date choice only for
        // the per-transaction variant.
        if(interestReport) {
            rootView.findViewById(R.id.ll_int_calc).setVisibility(View.VISIBLE);

            if(!interestOutstanding) {
                rootView.findViewById(R.id.ll_int_calc_from).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.ll_int_calc_from).setVisibility(View.GONE);
            }
        } else {
            rootView.findViewById(R.id.ll_int_calc).setVisibility(View.GONE);
        }

        // The first matching branch wins, and each builds a comma-separated list of quoted group
        // names; names A and B give "'A', 'B'". Order matters: fromCreateEstimate gets debtors
        // only, while fromCreateInvoice reaches a later branch that adds cash and bank. If nothing
        // matches the selection stays empty.
        if(displayDebtors || (soa && soaReceivable) || fromCreateEstimate) {
            groupSelection = "'" + getString(R.string.group_debtors) + "'";
        } else if(displayCreditors || (soa && !soaReceivable) || fromCreatePurchaseOrder) {
            groupSelection = "'" + getString(R.string.group_creaditors) + "'";
        } else if(salesRegisterReport) {
            groupSelection = "'" + getString(R.string.group_cash) + "', '" + getString(R.string.group_debtors) +
                    "', '" + getString(R.string.group_creaditors) + "'";
        } else if(fromCreateInvoice) {
            groupSelection = "'" + getString(R.string.group_cash) + "', '" + getString(R.string.group_bank) + "', '" + getString(R.string.group_debtors) + "'";
        } else if(fromCreatePurchase) {
            groupSelection = "'" + getString(R.string.group_cash) + "', '" + getString(R.string.group_bank) + "', '" + getString(R.string.group_creaditors) + "'";
        } else if(invSummaryFilter || (interestReport && !interestOutstanding) || displayPartyReportByItem) {
            groupSelection = "'" + getString(R.string.group_debtors) + "', '" + getString(R.string.group_creaditors) + "'";
        } else if(displayTaxes) {
            groupSelection = "'" + getString(R.string.group_duties_taxes) + "'";
        } else if (displayLedgerReport && !Singleton.INSTANCE.isAccountingApplication(getActivity())) {
            groupSelection = "'" + getString(R.string.group_cash) + "', '" + getString(R.string.group_bank) + "', '" +
                    getString(R.string.group_debtors) + "', '" + getString(R.string.group_creaditors) + "', '" +
                    getString(R.string.group_direct_expenses) + "', '" + getString(R.string.group_direct_income) + "'";
        } else if(displayLedgerBankReport) {
            groupSelection = "'" + getString(R.string.group_bank) + "', '" + getString(R.string.group_bank_od) + "'";
        } else if(displayExpenseTransactionReport) {
            groupSelection = "'" + getString(R.string.group_direct_expenses) + "', '" +
                    getString(R.string.group_indirect_expenses) + "', '" +
                    getString(R.string.group_misc_expenses) + "'";
        } else if(displayLoanStatementReport) {
            groupSelection = "'" + getString(R.string.group_loan_liability) + "'";
        } else if(taxRegister) {
            groupSelection = "'" + getString(R.string.group_cash) + "', '" + getString(R.string.group_bank) + "', '" +
                    getString(R.string.group_debtors) + "', '" + getString(R.string.group_creaditors) + "', '" +
                    getString(R.string.group_direct_expenses) + "', '" + getString(R.string.group_indirect_expenses) + "', '" +
                    getString(R.string.group_cur_assets) + "', '" + getString(R.string.group_fixed_assets) +"'";
        }

        // In the accounting application the chosen selection is kept and debtors and creditors go
        // into the additional list. Otherwise the selection is replaced with a fixed five-group
        // set and the additional list is cleared.
        if(displayAllAccounts) {
            if (Singleton.INSTANCE.isAccountingApplication(getActivity())) {
                additionalGroupSelected = "'" + getString(R.string.group_debtors) + "', '" + getString(R.string.group_creaditors) + "'";
            } else {
                groupSelection = "'" + getString(R.string.group_cash) + "', '" + getString(R.string.group_bank) + "', '"
                        + getString(R.string.group_bank_od) + "', '" + getString(R.string.group_direct_expenses) + "', '" + getString(R.string.group_direct_income) + "'";
                additionalGroupSelected = "";
            }
        }

        // The value starts with a comma so it can follow another sort key in the ordering clause.
        // Both flags false leaves it empty.
        if (sortAsc && !sortDesc) {
            sortOrder = ",cl_bal";
        } else if(!sortAsc && sortDesc) {
            sortOrder = ",cl_bal desc";
        }

        // The preference is honoured only when className is set. Reminder mode always hides zero
        // balances, since there is nothing to chase on them.
        if(className != null) {
            SharedPreferences sp2 = PreferenceManager.getDefaultSharedPreferences(getActivity());
            hideZeroBalance = sp2.getBoolean("hide_zero_balance", false);
        }

        if (paymentReminder) {
            hideZeroBalance = true;
        }
        
        // This replaces the field, but the list shows the new data only after displayList wraps it
        // in a new adapter.
        groupList = BKConstants.populateAccountList(dh, sortOrder, groupSelection,
                "", isAdmin, numberFormat, null, getActivity(), hideZeroBalance, additionalGroupSelected);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The current dh is closed, including one swapped in for payment reminders.
        if (dh != null) {
            Log.i("On Destroy", "debit credit list");
            dh.close();
        }
    }

    /**
     * Opens the database named by the globalDatabaseName preference, which defaults to an empty
     * name. It replaces dh without closing the previous helper.
     */
    public void initializeDatabase() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String dbName = sp.getString("globalDatabaseName", "");
        Log.i("globalDatabaseName from SharedPreferences", dbName);

        dh = new DataHelper(dbName, getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == CREATE_ACCOUNT && resultCode == Activity.RESULT_OK) {
            // The database is reopened only when Singleton reports the device online; the list is
            // rebuilt either way.
            if(Singleton.INSTANCE.isOnline(getActivity())) {
                dh.close();
                initializeDatabase();
            }

            // Refresh list after creating new account
            displayList();
            expandAll();
        } else if(requestCode == CREATE_ACCOUNT2 && resultCode == Activity.RESULT_OK) {
            Intent intent=new Intent();
            intent.putExtra("account_name",data.getStringExtra("new_acc_name"));
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }

    }

    /**
     * After returning from a ledger or transactions screen, only the tapped row's balance is
     * recomputed. This avoids rebuilding the whole list.
     */
    @Override public void onResume() {
        super.onResume();
        if(groupPos != -1 && childPos != -1) {
            // The stored positions are looked up in the current adapter without checking that the
            // list has not changed since the tap.
            String accName = ((DebitCreditListAccount) listAdapter.getChild(groupPos, childPos)).getName();
            String balance = "";

            // Without admin rights or account-view permission the balance is set to an empty
            // string.
            if(isAdmin || UserPermissions.accountsView) {
                String accType = dh.getAccountType(accName);

                // Sales, purchase, return and expense accounts get a balance for the configured
                // period, with opening balance optional. All other accounts get a balance up to
                // endDateForBalance with opening balance included.
                if (accType != null && (accType.equals(getString(R.string.group_sales)) || accType.equals(getString(R.string.group_purchases)) || accType.equals(getString(R.string.group_sr)) ||
                        accType.equals(getString(R.string.group_pr)) || accType.equals(getString(R.string.group_direct_expenses)) || accType.equals(getString(R.string.group_indirect_expenses)))) {
                    String period = Singleton.INSTANCE.getSharedPreferences(getActivity()).getString("periodPref", "2");
                    // Only the text before the first colon is used, so "3:x" becomes "3"; the
                    // default is "2".
                    period = period.split(":")[0];

                    boolean includeOpeningBalance = Singleton.INSTANCE.getSharedPreferences(getActivity()).getBoolean("includeOpBal", false);
                    balance = numberFormat.format(dh.getOpeningOrClosingBalanceGivenDate(accName, period, endDateForBalance, false, includeOpeningBalance, false));
                } else {
                    balance = numberFormat.format(dh.getOpeningOrClosingBalanceGivenDate(accName, null, endDateForBalance, false, true, false));
                }
            }

            ((DebitCreditListAccount) listAdapter.getChild(groupPos, childPos)).setBalance(balance);
            listAdapter.notifyDataSetChanged();

            // Resetting the positions stops later resumes from recomputing the same row.
            groupPos = -1;
            childPos = -1;
        }
    }

    /**
     * A phone number that is null, "0" or empty counts as missing. Otherwise the name, number and
     * message are stored for sendSingleSMS and a toast is shown; nothing is sent from here.
     */
    @SuppressWarnings("ConstantConditions")
    public void sendSMS(String accName, String phoneNum, String resultA3Bal) {
        if(phoneNum == null ||
                phoneNum.equals("0") || phoneNum.length() <= 0) {
            Toast.makeText(getActivity(), getString(R.string.call_sms_note), Toast.LENGTH_SHORT).show();
        } else {
            msgName = accName;
            msgPhone = phoneNum;
            msgBody = generateOutstandingMessage(accName, resultA3Bal);

            Toast.makeText(getActivity(), getString(R.string.send_sms_disable_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Send manual SMS
     * @param accName Account name
     * @param phoneNum Account phone number
     * @param resultA3Bal Outstanding balance of Account
     */
    public void sendManualSMS(String accName, String phoneNum, String resultA3Bal) {
        // Uses the same missing-number check as sendSMS. A valid number opens a messaging app
        // through an smsto: intent with the message prefilled, if any app can resolve it.
        if (phoneNum == null ||
                phoneNum.equals("0") || phoneNum.length() <= 0) {
            Toast.makeText(getActivity(), getString(R.string.call_sms_note), Toast.LENGTH_SHORT).show();
        } else {
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
            sendIntent.setData(Uri.parse("smsto:" + phoneNum));
            sendIntent.putExtra("sms_body", generateOutstandingMessage(accName, resultA3Bal));

            if (sendIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(sendIntent);
                Toast.makeText(getActivity(), getString(R.string.sending_message), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), "No SMS app found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns an empty string when the template is blank. Otherwise %%amount%% becomes the symbol
     * from BKConstants.getCurrencySymbol, a space and the balance, %%company%% becomes the
     * database company name and %%name%% the account name.
     */
    public String generateOutstandingMessage(String accName, String resultA3Bal) {
        // Generate message
        String finalMsg = "";

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String msgTemplate = sp.getString("outstandingMsgTemplatePref", "");
        String currencyCode = sp.getString("currencySymbolPref", "$");

        if(msgTemplate.trim().length() > 0) {
            // Replace placeholders literally, so '$' or '\' in values are kept as-is
            finalMsg = msgTemplate.replace("%%amount%%", BKConstants.getCurrencySymbol(currencyCode) + " " + resultA3Bal);
            finalMsg = finalMsg.replace("%%company%%", dh.get_company_name());
            finalMsg = finalMsg.replace("%%name%%", accName);
        }

        return finalMsg;
    }

    /**
     * divideMessage splits a long body into SMS-sized parts, which go out as one multipart
     * message. The null sent and delivery intents mean no status comes back.
     */
    public void sendAutoSms(String accName, String phoneNum, String msgBody) {
        SmsManager smsManager = SmsManager.getDefault();
        ArrayList<String> smsBody = smsManager.divideMessage(msgBody);
        Log.i("BKSMS", accName + " | " + phoneNum + " | " + smsBody.toString());
        smsManager.sendMultipartTextMessage(phoneNum, null, smsBody, null, null);
    }

    /**
     * Permission callback keyed by tag. On API 25 and up, send_sms and send_sms_single first ask
     * for READ_PHONE_STATE under read_phone or read_phone_sms_single, and those tags do the
     * sending. Older versions send directly.
     */
    @Override
    public void performAction(String permName) {
        if(permName.equals("send_sms")) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                checkForPermissions(Manifest.permission.READ_PHONE_STATE, getActivity(), "read_phone");
            } else {
                sendMultipleSMS();
            }
        } else if(permName.equals("send_sms_single")) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                checkForPermissions(Manifest.permission.READ_PHONE_STATE, getActivity(), "read_phone_sms_single");
            } else {
                sendSingleSMS();
            }
        } else if(permName.equals("read_phone_sms_single")) {
            sendSingleSMS();
        } else if(permName.equals("read_phone")) {
            sendMultipleSMS();
        }
    }

    /**
     * Sends whatever sendSMS last stored in msgName, msgPhone and msgBody, so sendSMS must have
     * run for this account first.
     */
    private void sendSingleSMS() {
        Toast.makeText(getActivity(), getString(R.string.sending_message), Toast.LENGTH_LONG).show();

        sendAutoSms(msgName, msgPhone, msgBody);

        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("Payment_Reminder", "Individual_Sent");
        FlurryAgent.logEvent("Transactions", articleParams);

        MixPanelUtils.Companion.track(getActivity(),"Transactions", articleParams);
    }

    /**
     * Walks the accounts currently in groupList and skips any without a phone number. Each
     * displayed balance is parsed back with numberFormat; "0.00" parses to 0 and is skipped. A
     * ParseException skips only that account.
     */
    private void sendMultipleSMS() {
        for(DebitCreditListGroup dclGroup: groupList) {
            for(final DebitCreditListAccount dclAcc: dclGroup.getAccountList()) {
                String accName = dclAcc.getName();

                String phoneNum = dh.getAccountPhoneNumber(accName);
                String msgBody;

                if(phoneNum == null ||
                        phoneNum.equals("0") || phoneNum.length() <= 0) {
                    // No phone no. found
                } else {
                    try {
                        Number num = numberFormat.parse(dclAcc.getBalance());
                        double resultA3Bal = num.doubleValue();

                        if(resultA3Bal != 0) {
                            msgBody = generateOutstandingMessage(accName, dclAcc.getBalance());
                            sendAutoSms(accName, phoneNum, msgBody);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The toast and analytics event fire even when no message was actually sent.
        Toast.makeText(getActivity(), getString(R.string.sending_message), Toast.LENGTH_LONG).show();

        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("Payment_Reminder", "All_Sent");
        FlurryAgent.logEvent("Transactions", articleParams);

        MixPanelUtils.Companion.track(getActivity(),"Transactions", articleParams);
    }

    @Override
    public void performNegativeAction(String permName) {
        // The SMS tags show the SMS-specific denial text; the phone-state tags show the generic
        // one.
        if(permName.equals("send_sms") || permName.equals("send_sms_single")) {
            Toast.makeText(getActivity(), getString(R.string.perm_denied_sms), Toast.LENGTH_LONG).show();
        } else if(permName.equals("read_phone_sms_single") || permName.equals("read_phone")) {
            Toast.makeText(getActivity(), getString(R.string.perm_denied_generic), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Uses the same missing-number check as the SMS methods. ACTION_DIAL opens the dialer with the
     * number filled in but does not place the call.
     */
    public void callAccount(String accName) {
        String phoneNum = dh.getAccountPhoneNumber(accName);

        if(phoneNum == null ||
                phoneNum.equals("0") || phoneNum.length() <= 0) {
            Toast.makeText(getActivity(), getString(R.string.call_sms_note), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phoneNum));
            startActivity(intent);
        }
    }
}
