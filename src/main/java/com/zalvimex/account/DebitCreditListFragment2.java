/*
 * Shows accounts in an expandable list, grouped and filtered by flags passed in the fragment
 * arguments. A tap on an account opens its ledger or an interest calculation, opens its
 * transactions list, or hands the account name back to the calling activity as a picked result.
 * onCreateView opens the database, builds the number format from preferences and calls
 * displayList. displayList calls loadSomeData, which turns the flags into a group filter and sort
 * order for populateAccountList, then wraps the result in a new adapter. groupPos and childPos
 * remember the tapped row so onResume can recompute just that account's balance. SMS reminders go
 * through performAction, which may first wait for a phone-state permission before sending.
 */
package com.zalvimex.account;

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
import androidx.fragment.app.FragmentActivity;

import com.zalvimex.BKConstants;
import com.zalvimex.CreateAccount;
import com.zalvimex.CreateTaxAccount;
import com.zalvimex.DataHelper;
import com.zalvimex.DebitCreditListAccount;
import com.zalvimex.DebitCreditListGroup;
import com.zalvimex.DisplayInterestCalculations;
import com.zalvimex.DisplayInterestCalculationsTransactions;
import com.zalvimex.DisplayLedger;
import com.zalvimex.FlurryEvent;
import com.zalvimex.PermissionsBaseFragment;
import com.zalvimex.R;
import com.zalvimex.Singleton;
import com.zalvimex.TransactionsList;
import com.zalvimex.UserPermissions;
import com.zalvimex.helper.DialogUtils;
import com.zalvimex.helper.MixPanelUtils;
import com.zalvimex.model.ChooseCustomerModel;
import com.flurry.android.FlurryAgent;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DebitCreditListFragment2 extends PermissionsBaseFragment {
    /**
     * Request code for an account created from the list itself; an OK result makes
     * onActivityResult reload and re-expand the list instead of finishing.
     */
    private final int CREATE_ACCOUNT = 1;
    /**
     * Request code used in picker modes (invoice, estimate, purchase, purchase order). An OK
     * result is forwarded to the calling activity: the new account's "new_acc_name" becomes the
     * "account_name" result, and this screen finishes.
     */
    private final int CREATE_ACCOUNT2 = 2;
    private ExpandableListView myList;
    /**
     * Opened in initializeDatabase from the stored database name and replaced in loadSomeData for
     * payment reminders. It is opened again on resume or after account creation when online, and
     * closed in onDestroy.
     */
    public DataHelper dh;
    private View rootView;
    /**
     * Both are set only from the arguments. When both are non-null, a tap opens a dated report
     * (ledger or interest) rather than a transactions list or a pick.
     */
    String from_date = null, to_date = null;
    /**
     * Replaced on every loadSomeData call; the adapter, the contact chooser and bulk SMS all read
     * whatever list is current.
     */
    private ArrayList<DebitCreditListGroup> groupList = new ArrayList<>();
    private DebitCreditListAdapter2 listAdapter;
    private SearchView searchView;
    /**
     * Mode flags filled from the arguments in loadSomeData; they decide the group filter, the menu
     * items and where a tap goes.
     */
    boolean displayDebtors = false, displayCreditors = false, soa = false;
    NumberFormat numberFormat;
    /**
     * Only one of the pair being true selects an ordering; both true or both false leaves orderBy
     * empty.
     */
    boolean sortAsc, sortDesc;
    boolean displayTaxes = false;
    /**
     * endDateForBalance is computed once in onCreateView and reused by onResume. A non-null
     * className enables the zero-balance title toggle and the zero-balance filter.
     */
    private String endDateForBalance, className = null;
    private boolean invSummaryFilter = false;
    /**
     * Holds the single reminder staged by sendSMS until sendSingleSMS sends it, possibly after a
     * permission round trip.
     */
    String msgBody, msgName, msgPhone;
    private boolean displayCash, displayBank;

    /**
     * Picker modes: a tap returns the account name to the caller instead of opening another
     * screen.
     */
    public boolean fromCreateInvoice = false, fromCreatePurchase = false, fromCreateEstimate = false,
            fromCreatePurchaseOrder = false, displayLedgerReport = false;

    public DebitCreditListFragment2() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout holds the list, the search box, the interest-calculation inputs and the
        // action button that later steps look up by id.
        rootView = inflater.inflate(R.layout.generic_list_activity_3, container, false);
        setHasOptionsMenu(true);

        new FlurryEvent().logEvent(getClass().getSimpleName());

        // Must come before displayList, because loadSomeData passes dh to populateAccountList.
        initializeDatabase();

        SearchView searchView = (SearchView) rootView.findViewById(R.id.inputSearch);
        searchView.setVisibility(View.GONE);

        // The number format is built here, before the list loads, because loadSomeData hands it to
        // populateAccountList and the SMS paths parse balances back with it.
        SharedPreferences sharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(getActivity());

        String noOfDecimals = sharedPrefs.getString("noOfDecimalPref", "2");
        String currencyFormat = sharedPrefs.getString("currencyFormatPref",
                "en_US");
        // The locale preference is split at the underscore into language and country and needs
        // both parts. With "en_US" and two decimals, 1234.5 formats as "1,234.50".
        String[] separated = currencyFormat.split("_");
        numberFormat = NumberFormat.getNumberInstance(new Locale(separated[0], separated[1]));
        // Minimum and maximum fraction digits are set to the same count, so every balance shows
        // exactly that many decimals.
        numberFormat.setMinimumFractionDigits(Integer.valueOf(noOfDecimals));
        numberFormat.setMaximumFractionDigits(Integer.valueOf(noOfDecimals));

        endDateForBalance = BKConstants.getEndDateBalance(sharedPrefs, dh);

        // Read before displayList so populateAccountList gets the admin flag; it also gates the
        // bulk SMS chooser and the balance refresh in onResume.
        isAdmin = sharedPrefs.getBoolean("isAdmin", false);

        myList = (ExpandableListView) rootView.findViewById(R.id.expandableList);
        // The list is filled first and then every group is expanded, so the accounts show without
        // the user opening each group.
        displayList();
        expandAll();

        // Tap routing in order of precedence: a date range wins over the picker and report modes,
        // and anything else opens the transactions list.
        myList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                if ((from_date != null && to_date != null)) {
                    // The keyboard is hidden before leaving the screen, since the search box or
                    // the interest fields may still have focus.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    Intent intent;
                    // Ledger case: the tapped position is recorded so onResume refreshes this one
                    // row's balance on return.
                    if (!interestReport) {
                        Map<String, String> eventValueMap = new HashMap<>();
                        eventValueMap.put("Ledger_Source", "Reports");
                        FlurryAgent.logEvent("Reports", eventValueMap);

                        MixPanelUtils.Companion.track(getActivity(), "Reports", eventValueMap);

                        intent = new Intent(getActivity(), DisplayLedger.class);
                        groupPos = groupPosition;
                        childPos = childPosition;
                    } else {
                        EditText rateInterestEditText = (EditText) rootView.findViewById(R.id.et_rate_interest);
                        EditText daysEditText = (EditText) rootView.findViewById(R.id.et_days);

                        String rate = rateInterestEditText.getText().toString().trim();
                        String days = daysEditText.getText().toString().trim();

                        // Both interest inputs are required; returning false leaves the tap
                        // unhandled and nothing is launched.
                        if (rate.length() == 0 || days.length() == 0) {
                            Toast.makeText(getActivity(), getString(R.string.mandatory_fields_missing), Toast.LENGTH_SHORT).show();
                            return false;
                        }

                        // Outstanding-interest mode and transaction-wise interest mode open
                        // different calculation screens with the same extras.
                        if (interestOutstanding) {
                            intent = new Intent(getActivity(), DisplayInterestCalculations.class);
                        } else {
                            intent = new Intent(getActivity(), DisplayInterestCalculationsTransactions.class);
                        }
                        RadioButton transactionChk = (RadioButton) rootView.findViewById(R.id.radio_trans_date);
                        // The transaction-date radio button means "from_due_date" is false; any
                        // other choice sends true.
                        if (transactionChk.isChecked()) {
                            intent.putExtra("from_due_date", false);
                        } else {
                            intent.putExtra("from_due_date", true);
                        }
                        CheckBox checkBox = (CheckBox) rootView.findViewById(R.id.compute_interest_subtotal);
                        intent.putExtra("compute_interest_subtotal", checkBox.isChecked());

                        // Rate and days are sent as doubles, so "12" arrives as 12.0.
                        intent.putExtra("int_percent", Double.parseDouble(rate));
                        intent.putExtra("int_days", Double.parseDouble(days));
                    }
                    intent.putExtra("from_date", from_date);
                    intent.putExtra("to_date", to_date);
                    // The account is resolved through the adapter rather than groupList, so the
                    // tap matches what the possibly filtered list shows.
                    intent.putExtra("account_name", ((DebitCreditListAccount) listAdapter.getChild(
                            groupPosition, childPosition)).getName());
                    startActivity(intent);
                } else if (soa || salesRegisterReport || invSummaryFilter || fromCreateInvoice || fromCreateEstimate
                        || fromCreatePurchase || fromCreatePurchaseOrder) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    Intent intent = new Intent();
                    intent.putExtra("account_name", ((DebitCreditListAccount) listAdapter.getChild(
                            groupPosition, childPosition)).getName());

                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    Intent intent = new Intent(getActivity(), TransactionsList.class);
                    intent.putExtra("account_name", ((DebitCreditListAccount) listAdapter.getChild(
                            groupPosition, childPosition)).getName());

                    // The position is kept so the balance can be recomputed in onResume after the
                    // transactions list closes.
                    groupPos = groupPosition;
                    childPos = childPosition;

                    startActivity(intent);
                }
                return true;
            }
        });

        // In payment-reminder mode the listener set above is removed, so tapping a row opens
        // nothing.
        if (paymentReminder) {
            myList.setOnChildClickListener(null);
        }

        displayFloatingButtonUi(true);

        // In picker modes with no customer or supplier yet, the account form opens at once. Its
        // result comes back under CREATE_ACCOUNT2 and is passed straight to the caller.
        if (fromCreateInvoice || fromCreateEstimate || fromCreatePurchase || fromCreatePurchaseOrder) {
            int noOfTimes;
            String type;
            // Purchases and purchase orders count the creditors group; invoices and estimates
            // count debtors.
            if (fromCreatePurchase || fromCreatePurchaseOrder) {
                noOfTimes = dh.getNoOfAccountInGroup(getString(R.string.group_creaditors));
                type = "supplier";
            } else {
                noOfTimes = dh.getNoOfAccountInGroup(getString(R.string.group_debtors));
                type = "customer";
            }
            if (noOfTimes == 0) {
                Intent createAcc = new Intent(
                        getActivity(), CreateAccount.class);
                createAcc.putExtra("group", type);
                createAcc.putExtra("fromAccountList", false);
                startActivityForResult(createAcc, CREATE_ACCOUNT2);
            }
        }
        return rootView;
    }

    private void displayFloatingButtonUi(boolean initialize) {
        final FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(R.id.fab_button);
    }

    /**
     * Set from preferences in onCreateView; a local copy is passed to populateAccountList.
     */
    boolean isAdmin;

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.all_accounts_menu, menu);

        menu.findItem(R.id.add_new).setVisible(false);

        // The more-options entry appears only for the debtors list on a gold or diamond plan,
        // since clickMoreOption works over the customers loaded here.
        if (displayDebtors) {
            // more options only for gold and diamond plans
            if (Singleton.INSTANCE.isGoldOrDiamondPlan(getActivity())) {
                menu.findItem(R.id.moreOption).setVisible(true);
            } else {
                menu.findItem(R.id.moreOption).setVisible(false);
            }
        } else {
            menu.findItem(R.id.moreOption).setVisible(false);
        }

        menu.findItem(R.id.action_help).setVisible(false);

        // The balance sort items and the zero-balance item are hidden here; for the latter, only
        // its title is updated further down when className is set.
        menu.findItem(R.id.action_sort_bal_up).setVisible(false);
        menu.findItem(R.id.action_sort_bal_down).setVisible(false);

        MenuItem hideZero = menu.findItem(R.id.action_hide_show_zero_balance);
        hideZero.setVisible(false);

        if (soa || salesRegisterReport || invSummaryFilter) {
            displayFloatingButtonUi(false);
        }

        MenuItem searchMenu = menu.findItem(R.id.search);
        // The SearchView is kept in a field so clearSearchView can reset its query later.
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenu);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String arg0) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each change filters the adapter's data; the groups are expanded again afterwards
                // so the remaining accounts stay visible.
                listAdapter.getFilter().filter(newText);
                try {
                    Thread.sleep(25);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                expandAll();
                return true;
            }
        });

        // Dated reports other than interest, plus the statement, register and summary pickers,
        // open with the search field already expanded.
        if ((from_date != null && to_date != null && !interestReport) || soa || salesRegisterReport || invSummaryFilter) {
            searchMenu.expandActionView();
        }

        if (paymentReminder) {
            displayFloatingButtonUi(false);

            menu.findItem(R.id.action_help).setVisible(false);

            menu.findItem(R.id.action_sort_bal_down).setVisible(false);
            menu.findItem(R.id.action_sort_bal_up).setVisible(false);
        }

        // The title reflects the same "hide_zero_balance" preference that loadSomeData uses to
        // drop zero-balance accounts.
        if (className == null) {
            hideZero.setVisible(false);
        } else {
            SharedPreferences shPrefs = PreferenceManager
                    .getDefaultSharedPreferences(getActivity());
            if (shPrefs.getBoolean("hide_zero_balance", false)) {
                hideZero.setTitle(getString(R.string.show_zero_bal_account));
            } else {
                hideZero.setTitle(getString(R.string.hide_zero_bal_account));
            }
        }
    }

    /**
     * Besides clearing the query, the list is rebuilt from the database, which drops any filtering
     * state held by the old adapter.
     */
    public void clearSearchView() {
        searchView.setQuery("", false);
        searchView.clearFocus();
        displayList();
        expandAll();
    }

    /**
     * Chooses the creation form from the mode flags, checked in this order, so the debtors flags
     * win over the creditors flags. Picker modes use CREATE_ACCOUNT2 so the new account is
     * returned to the caller; other modes use CREATE_ACCOUNT so the list reloads.
     */
    public void addAccount() {
        if (displayDebtors || fromCreateInvoice || fromCreateEstimate) {
            Intent createAcc = new Intent(
                    getActivity(), CreateAccount.class);
            createAcc.putExtra("group", "customer");
            if (fromCreateInvoice || fromCreateEstimate) {
                createAcc.putExtra("fromAccountList", false);
                startActivityForResult(createAcc, CREATE_ACCOUNT2);
            } else {
                createAcc.putExtra("fromAccountList", true);
                startActivityForResult(createAcc, CREATE_ACCOUNT);
            }
        } else if (displayCreditors || fromCreatePurchase || fromCreatePurchaseOrder) {
            Intent createAcc = new Intent(
                    getActivity(), CreateAccount.class);
            createAcc.putExtra("group", "supplier");
            if (fromCreatePurchase || fromCreatePurchaseOrder) {
                createAcc.putExtra("fromAccountList", false);
                startActivityForResult(createAcc, CREATE_ACCOUNT2);
            } else {
                createAcc.putExtra("fromAccountList", true);
                startActivityForResult(createAcc, CREATE_ACCOUNT);
            }
        } else if (displayTaxes) {
            // Tax accounts use their own form with no group or source extras.
            Intent createTaxAcc = new Intent(
                    getActivity(), CreateTaxAccount.class);
            startActivityForResult(createTaxAcc, CREATE_ACCOUNT);
        } else if (displayBank) {
            Intent createAcc = new Intent(
                    getActivity(), CreateAccount.class);
            createAcc.putExtra("group", "bank");
            startActivityForResult(createAcc, CREATE_ACCOUNT);
        } else {
            Intent createAcc = new Intent(
                    getActivity(), CreateAccount.class);
            createAcc.putExtra("fromAccountList", true);
            startActivityForResult(createAcc, CREATE_ACCOUNT);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.actionBulkSMS:
                clickMoreOption();
                break;

            case R.id.moreOption:
                // The more-options item expands in place, and its action view holds the bulk SMS
                // entry handled above.
                item.expandActionView();
                break;

            case R.id.search:
                getActivity().onSearchRequested();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Non-admins get only a toast. Admins get a chooser listing every loaded account with its name
     * and phone, each starting unchecked.
     */
    private void clickMoreOption() {
        if (!isAdmin) {
            Toast.makeText(getActivity(), getString(R.string.not_permitted_perform), Toast.LENGTH_SHORT).show();
        } else {
            ArrayList<ChooseCustomerModel> list = new ArrayList<>();
            for (DebitCreditListGroup accountGroup : groupList) {
                for (DebitCreditListAccount account : accountGroup
                        .getAccountList()) {
                    String customer = account.getName();
                    String accountNo = account.getPhone();
                    list.add(new ChooseCustomerModel(customer, accountNo, false));
                }
            }
            DialogUtils.Companion.displayChooseCustomerDialog(getActivity(), list);
        }
    }

    private void sendReminderAlert() {
        // The dialog appears only when the device reports telephony; confirming shows a toast and
        // sends nothing here.
        PackageManager packageManager = getActivity().getPackageManager();

        if (packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    getActivity());
            builder.setMessage(
                    getString(R.string.bulk_payment_reminder) + "?")
                    .setCancelable(true)
                    .setPositiveButton(getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    dialog.dismiss();

                                    Toast.makeText(getActivity(),
                                            getString(R.string.send_sms_disable_msg),
                                            Toast.LENGTH_SHORT).show();
                                }
                            })
                    .setNegativeButton(getString(R.string.no),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    dialog.dismiss();
                                }
                            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Uses the current adapter's group count, so displayList must have run first to create
     * listAdapter.
     */
    void expandAll() {
        int count = listAdapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            myList.expandGroup(i);
        }
    }

    /**
     * Each call reloads the data and builds a new adapter; the adapter gets a reference back to
     * this fragment.
     */
    private void displayList() {

        loadSomeData();

        listAdapter = new DebitCreditListAdapter2(
                getActivity(), groupList);
        listAdapter.debitCreditFragment(DebitCreditListFragment2.this);

        myList.setAdapter(listAdapter);
    }

    /**
     * Filled from the arguments in loadSomeData before they affect the list, the tap routing and
     * the menu.
     */
    boolean displayAllAccounts = false;
    boolean salesRegisterReport = false;
    boolean interestReport = false, interestOutstanding = false;
    boolean paymentReminder = false;

    private void loadSomeData() {
        // groupName is a comma-separated list of quoted group names; groupName2 is used only by
        // the all-accounts path below.
        String groupName = "";
        String groupName2 = "";
        boolean soa_receivable = false;

        // Without arguments, every flag keeps its current value and the date range stays null.
        Bundle extras = getArguments();
        if (extras != null) {
            from_date = extras.getString("from_date");
            to_date = extras.getString("to_date");
            displayDebtors = extras.getBoolean("display_debtors");
            displayCreditors = extras.getBoolean("display_creditors");
            soa = extras.getBoolean("soa");
            salesRegisterReport = extras
                    .getBoolean("sales_register");
            soa_receivable = extras
                    .getBoolean("soa_receivable");
            sortAsc = extras.getBoolean("sort_asc");
            sortDesc = extras.getBoolean("sort_desc");
            interestReport = extras.getBoolean("interest");
            interestOutstanding = extras.getBoolean("interest_outstanding");
            paymentReminder = extras.getBoolean("payment_reminder");
            displayTaxes = extras.getBoolean("displayTaxes");
            displayAllAccounts = extras
                    .getBoolean("display_all_accounts");
            className = extras.getString("class_name");
            invSummaryFilter = extras.getBoolean("invSummaryFilter", false);
            fromCreateInvoice = extras.getBoolean("fromCreateInvoice", false);
            fromCreatePurchase = extras.getBoolean("fromCreatePurchase", false);
            fromCreateEstimate = extras.getBoolean("fromCreateEstimate", false);
            fromCreatePurchaseOrder = extras.getBoolean("fromCreatePurchaseOrder", false);
            displayLedgerReport = extras.getBoolean("display_ledger_report", false);
            displayCash = extras.getBoolean("display_cash", false);
            displayBank = extras.getBoolean("display_bank", false);
        }

        // Reminder mode swaps to the database named by the "db_name" argument, after closing the
        // one opened in onCreateView. This path reads extras, so the arguments must be present.
        if (paymentReminder) {
            this.dh.close();

            this.dh = new DataHelper(extras.getString("db_name"),
                    getActivity());
        }

        // The interest inputs appear only for interest reports; the "from" row is shown only for
        // transaction-wise interest, not outstanding interest.
        if (interestReport) {
            rootView.findViewById(R.id.ll_int_calc).setVisibility(
                    View.VISIBLE);
            if (!interestOutstanding) {
                rootView.findViewById(R.id.ll_int_calc_from)
                        .setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.ll_int_calc_from)
                        .setVisibility(View.GONE);
            }
        } else {
            rootView.findViewById(R.id.ll_int_calc).setVisibility(
                    View.GONE);
        }

        // The first matching branch sets the filter, so the order of these checks decides which
        // mode wins. Two groups render as 'A', 'B' with each name in single quotes. If no branch
        // matches, groupName stays empty.
        if (displayDebtors
                || (soa && soa_receivable)
                || fromCreateEstimate) {
            groupName = "'" + getString(R.string.group_debtors)
                    + "'";
        } else if (displayCreditors
                || (soa && !soa_receivable)
                || fromCreatePurchaseOrder) {
            groupName = "'" + getString(R.string.group_creaditors)
                    + "'";
        } else if (salesRegisterReport) {
            groupName = "'" + getString(R.string.group_cash) + "', '"
                    + getString(R.string.group_debtors) + "', '"
                    + getString(R.string.group_creaditors) + "'";
        } else if (fromCreateInvoice) {
            groupName = "'" + getString(R.string.group_cash) + "', '"
                    + getString(R.string.group_bank) + "', '"
                    + getString(R.string.group_debtors) + "'";
        } else if (fromCreatePurchase) {
            groupName = "'" + getString(R.string.group_cash) + "', '"
                    + getString(R.string.group_bank) + "', '"
                    + getString(R.string.group_creaditors) + "'";
        } else if (displayCash) {
            groupName = "'" + getString(R.string.group_cash) + "'";
        } else if (displayBank) {
            groupName = "'" + getString(R.string.group_bank) + "'";
        } else if (invSummaryFilter || (interestReport && !interestOutstanding)) {
            groupName = "'" + getString(R.string.group_debtors) + "', '"
                    + getString(R.string.group_creaditors) + "'";
        } else if (displayTaxes) {
            groupName = "'" + getString(R.string.group_duties_taxes) + "'";
        } else if (displayLedgerReport && !Singleton.INSTANCE.isAccountingApplication(getActivity())) {
            groupName = "'" + getString(R.string.group_cash) + "', '"
                    + getString(R.string.group_bank) + "', '"
                    + getString(R.string.group_debtors) + "', '"
                    + getString(R.string.group_creaditors) + "', '"
                    + getString(R.string.group_direct_expenses) + "', '"
                    + getString(R.string.group_direct_income) + "'";
        }

        // In the accounting application, all-accounts mode fills groupName2 with debtors and
        // creditors and leaves groupName as set above. Otherwise it overwrites groupName with the
        // cash, bank, overdraft, direct expense and direct income groups.
        if (displayAllAccounts) {
            if (Singleton.INSTANCE.isAccountingApplication(getActivity())) {
                groupName2 = "'" + getString(R.string.group_debtors) + "', '"
                        + getString(R.string.group_creaditors) + "'";
            } else {
                groupName = "'" + getString(R.string.group_cash) + "', '"
                        + getString(R.string.group_bank) + "', '"
                        + getString(R.string.group_bank_od) + "', '"
                        + getString(R.string.group_direct_expenses) + "', '"
                        + getString(R.string.group_direct_income) + "'";
            }
        }

        // The value starts with a comma and is passed unchanged to populateAccountList, ordering
        // by cl_bal ascending or descending.
        String orderBy = "";
        if (sortAsc && !sortDesc) {
            orderBy = ",cl_bal";
        } else if (!sortAsc && sortDesc) {
            orderBy = ",cl_bal desc";
        }

        // Zero-balance accounts are dropped when the preference is on and className is set.
        // Reminder mode drops them too, through the combined flag passed below.
        boolean removeZeroBalance = false;
        if (className != null) {
            SharedPreferences shPrefs = PreferenceManager
                    .getDefaultSharedPreferences(getActivity());
            if (shPrefs.getBoolean("hide_zero_balance", false)) {
                removeZeroBalance = true;
            }
        }

        DataHelper de = dh;
        boolean isAdmin = this.isAdmin;
        NumberFormat numberFormat = this.numberFormat;
        FragmentActivity activity = getActivity();

        // The returned list replaces groupList; displayList then builds the adapter over it.
        groupList = BKConstants.populateAccountList(de, orderBy, groupName, "", isAdmin, numberFormat, null, activity, paymentReminder || removeZeroBalance, groupName2);
    }

    @Override
    public void onDestroy() {
        // The helper is closed here, whether it came from onCreateView, reminder mode or a later
        // reopen.
        super.onDestroy();
        if (dh != null) {
            Log.i("On Destroy", "debit credit list");
            dh.close();
        }
    }

    /**
     * Each call replaces dh with a new helper for the database named in the "globalDatabaseName"
     * preference.
     */
    public void initializeDatabase() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
                getActivity());
        String databaseName = prefs.getString("globalDatabaseName", "");
        dh = new DataHelper(databaseName, getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CREATE_ACCOUNT
                && resultCode == Activity.RESULT_OK) {
            // The database is reopened only when online, before the list is rebuilt to include the
            // new account.
            if (Singleton.INSTANCE.isOnline(getActivity())) {
                dh.close();
                initializeDatabase();
            }
            displayList();
            expandAll();
        } else if (requestCode == CREATE_ACCOUNT2
                && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("account_name", data.getStringExtra("new_acc_name"));
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (dh != null && dh.db.isOpen()) {
            if (!paymentReminder && Singleton.INSTANCE.isOnline(getContext())) {
                dh.close();
                initializeDatabase();
            }

            // Refresh current account
            if (groupPos != -1 && childPos != -1) {
                // The account is resolved through the adapter, matching how the tap chose it.
                String accountName = ((DebitCreditListAccount) listAdapter.getChild(groupPos, childPos)).getName();

                String balance = "";
                // Without admin rights or accounts-view permission, the balance becomes an empty
                // string.
                if (isAdmin || UserPermissions.accountsView) {
                    String accountType = dh.getAccountType(accountName);
                    // Sales, purchase, return and expense accounts show a balance for the period
                    // from the "periodPref" preference. Only the part before ':' is used, so "2"
                    // and "2:x" both give "2". Opening balance is included only if "includeOpBal"
                    // is set.
                    if (accountType != null && (accountType
                            .equals(getString(R.string.group_sales))
                            || accountType.equals(getString(R.string.group_purchases))
                            || accountType.equals(getString(R.string.group_sr))
                            || accountType.equals(getString(R.string.group_pr))
                            || accountType.equals(getString(R.string.group_direct_expenses))
                            || accountType.equals(getString(R.string.group_indirect_expenses)))) {
                        String period = Singleton.INSTANCE.getSharedPreferences(
                                getActivity()).getString("periodPref", "2");
                        String[] separated = period.split(":");
                        String periodDecrement = separated[0];

                        boolean includeOpeningBalance = Singleton.INSTANCE
                                .getSharedPreferences(getActivity())
                                .getBoolean("includeOpBal", false);

                        balance = numberFormat.format(
                                dh.getOpeningOrClosingBalanceGivenDate(accountName, periodDecrement,
                                        endDateForBalance, false, includeOpeningBalance, false));
                    } else {
                        // Every other account type shows a balance with no period up to
                        // endDateForBalance, always including the opening balance.
                        balance = numberFormat.format(
                                dh.getOpeningOrClosingBalanceGivenDate(accountName, null,
                                        endDateForBalance, false, true, false));
                    }

                }
                ((DebitCreditListAccount) listAdapter.getChild(groupPos, childPos)).setBalance(balance);
                listAdapter.notifyDataSetChanged();

                // The markers are cleared so a later resume does not recompute the same row again.
                groupPos = -1;
                childPos = -1;
            }
        }
    }

    int groupPos = -1, childPos = -1;

    public void sendSMS(String msgName, String msgPhone, String msgBody) {
        // An empty phone or the value "0" counts as no number, the same test used by every SMS and
        // call path here.
        if (msgPhone != null && !msgPhone.equals("0") && msgPhone.length() > 0) {
            this.msgName = msgName;
            this.msgPhone = msgPhone;
            // The formatted reminder is staged in fields so sendSingleSMS can use it after a
            // permission callback; this method itself only shows a toast.
            this.msgBody = generateOutstandingMessage(msgName, msgBody);

            Toast.makeText(getActivity(), getString(R.string.send_sms_disable_msg), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(),
                    getString(R.string.call_sms_note), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a messaging app with the number and the reminder text filled in. If no app can handle
     * the smsto intent, a toast is shown instead.
     */
    public void sendManualSMS(String msgName, String msgPhone, String msgBody) {
        if (msgPhone != null && !msgPhone.equals("0") && msgPhone.length() > 0) {
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
            smsIntent.setData(Uri.parse("smsto:" + msgPhone));
            smsIntent.putExtra("sms_body", generateOutstandingMessage(msgName, msgBody));
            if (smsIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(smsIntent);
                Toast.makeText(getActivity(), getString(R.string.sending_message), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), "No SMS app found", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(),
                    getString(R.string.call_sms_note), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces %%amount%%, %%company%% and %%name%% in the stored template. For example, "Hi
     * %%name%%, due %%amount%%" with name Ravi and balance "1,234.50" becomes "Hi Ravi, due " +
     * currency symbol + " 1,234.50". An empty or blank template gives "".
     */
    public String generateOutstandingMessage(String accountName, String balance) {
        SharedPreferences shPrefs = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        String template = shPrefs.getString(
                "outstandingMsgTemplatePref", "");

        String outstandingAmount = shPrefs.getString("currencySymbolPref",
                "$");

        if (template.trim().length() > 0) {
            String finalMessage = template.replace("%%amount%%", BKConstants.getCurrencySymbol(outstandingAmount)
                    + " " + balance);
            finalMessage = finalMessage.replace("%%company%%",
                    dh.get_company_name());
            finalMessage = finalMessage.replace("%%name%%",
                    accountName);

            return finalMessage;
        }
        return "";
    }

    public void sendAutoSms(String name, String phone, String msg) {
        SmsManager smsManager = SmsManager.getDefault();
        // The text is split into parts that fit single messages and sent as one multipart message,
        // without send or delivery callbacks.
        ArrayList<String> smsBodyParts = smsManager.divideMessage(msg);
        Log.i("BKSMS", name + " | " + phone + " | " + smsBodyParts.toString());
        smsManager.sendMultipartTextMessage(phone, null,
                smsBodyParts, null, null);
    }

    @Override
    public void performAction(String reportType) {
        if (reportType.equals("send_sms")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                checkForPermissions(Manifest.permission.READ_PHONE_STATE, getActivity(), "read_phone");
            } else {
                sendMultipleSMS();
            }
        } else if (reportType.equals("send_sms_single")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                checkForPermissions(Manifest.permission.READ_PHONE_STATE, getActivity(), "read_phone_sms_single");
            } else {
                sendSingleSMS();
            }
        } else if (reportType.equals("read_phone_sms_single")) {
            sendSingleSMS();
        } else if (reportType.equals("read_phone")) {
            sendMultipleSMS();
        }
    }

    /**
     * Sends the reminder staged by sendSMS; it relies on sendSMS having run first, because the
     * message fields are set only there.
     */
    private void sendSingleSMS() {
        Toast.makeText(getActivity(),
                getString(R.string.sending_message), Toast.LENGTH_LONG).show();
        sendAutoSms(msgName, msgPhone, msgBody);
        Map<String, String> eventValueMap = new HashMap<>();
        eventValueMap.put("Payment_Reminder", "Individual_Sent");
        FlurryAgent.logEvent("Transactions", eventValueMap);

        MixPanelUtils.Companion.track(getActivity(), "Transactions", eventValueMap);
    }

    /**
     * The phone number is looked up in the database for each account rather than taken from the
     * loaded row. The displayed balance string is parsed back with the same number format, so
     * "0.00" parses to 0 and is skipped.
     */
    private void sendMultipleSMS() {
        for (DebitCreditListGroup accountGroup : groupList) {
            for (DebitCreditListAccount account : accountGroup
                    .getAccountList()) {
                String accountPhone = dh.getAccountPhoneNumber(account
                        .getName());
                if (accountPhone != null
                        && !accountPhone.equals("0")
                        && accountPhone.length() > 0) {
                    try {
                        double balance = numberFormat.parse(account.getBalance()).doubleValue();

                        if (balance != 0) {
                            sendAutoSms(account.getName(), accountPhone,
                                    generateOutstandingMessage(account.getName(), account.getBalance()));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The toast and the analytics event come after the loop, whether or not any message was
        // sent.
        Toast.makeText(
                getActivity(),
                getString(R.string.sending_message),
                Toast.LENGTH_LONG).show();

        Map<String, String> eventValueMap = new HashMap<>();
        eventValueMap.put("Payment_Reminder", "All_Sent");
        FlurryAgent.logEvent("Transactions", eventValueMap);

        MixPanelUtils.Companion.track(getActivity(), "Transactions", eventValueMap);
    }

    @Override
    public void performNegativeAction(String reportType) {
        if (reportType.equals("send_sms")) {
            Toast.makeText(getActivity(),
                    getString(R.string.perm_denied_sms), Toast.LENGTH_LONG).show();
        } else if (reportType.equals("send_sms_single")) {
            Toast.makeText(getActivity(),
                    getString(R.string.perm_denied_sms), Toast.LENGTH_LONG).show();
        } else if (reportType.equals("read_phone_sms_single")) {
            Toast.makeText(getActivity(),
                    getString(R.string.perm_denied_generic), Toast.LENGTH_LONG).show();
        } else if (reportType.equals("read_phone")) {
            Toast.makeText(getActivity(),
                    getString(R.string.perm_denied_generic), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the dialer with the stored number filled in, using the same "0" and empty checks; the
     * user still places the call.
     */
    public void callAccount(String accountName) {
        String accountPhone = dh.getAccountPhoneNumber(accountName);
        if (accountPhone != null && !accountPhone.equals("0") && accountPhone.length() > 0) {
            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
            dialIntent.setData(Uri.parse("tel:" + accountPhone));
            startActivity(dialIntent);
        } else {
            Toast.makeText(getActivity(),
                    getString(R.string.call_sms_note), Toast.LENGTH_SHORT).show();
        }
    }
}
