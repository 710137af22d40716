/*
 * Backs an expandable list of account groups and their accounts, where each child row shows an
 * account's name and its formatted balance, with a direction arrow for debtors and creditors. Two
 * copies of the groups are kept. originalList is fixed at construction, and groupList is what the
 * list shows; the filter rebuilds groupList from originalList on every search. Row buttons work
 * through the attached fragment, whose database helper, number format and messaging methods supply
 * account type, phone, deletion and message text, so debitCreditFragment must be called before
 * those buttons are used. Deleting an account goes through the online API when connected, then
 * removes it from the database, widget account sets and the search view.
 */
package com.zalvimex.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvimex.BKConstants;
import com.zalvimex.CreateAccount;
import com.zalvimex.DebitCreditListAccount;
import com.zalvimex.DebitCreditListGroup;
import com.zalvimex.EnterVoucher;
import com.zalvimex.EnterVoucherMultiple;
import com.zalvimex.InvSummaryFilter;
import com.zalvimex.R;
import com.zalvimex.Singleton;
import com.zalvimex.UserPermissions;
import com.zalvimex.retrofit.online.json.BKOnlineApi;
import com.zalvimex.retrofit.online.json.RequestJson;
import com.zalvimex.widget.WidgetProvider;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Groups are the parent rows and each group's account list gives the child rows; every getter
 * indexes groupList, never originalList.
 */
public class DebitCreditListAdapter2 extends BaseExpandableListAdapter implements Filterable {
    /**
     * Set by debitCreditFragment. Layout choice and button hiding test it for null, but the click
     * handlers and private helpers read it directly.
     */
    DebitCreditListFragment2 debitCreditListFragment;
    /**
     * Never changed after construction; every filter pass starts from it, so a narrowed search can
     * be widened again.
     */
    private ArrayList<DebitCreditListGroup> originalList;
    /**
     * Replaced in place by publishResults, which clears it and refills it with the filtered
     * groups.
     */
    private ArrayList<DebitCreditListGroup> groupList;
    private Activity context;

    /**
     * Both lists are fresh copies, so clearing groupList during filtering cannot empty
     * originalList, and later changes to the caller's list membership are not seen. The group
     * objects themselves are shared by both copies.
     */
    public DebitCreditListAdapter2(Activity context, ArrayList<DebitCreditListGroup> groupList) {
        this.context = context;
        this.groupList = new ArrayList<>();
        this.groupList.addAll(groupList);
        this.originalList = new ArrayList<>();
        this.originalList.addAll(groupList);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {

        // Throws IndexOutOfBoundsException for an out-of-range position; getChildView catches it
        // and returns the view unchanged.
        return groupList.get(groupPosition).getAccountList().get(childPosititon);
    }

    public void debitCreditFragment(DebitCreditListFragment2 debitCreditListFragment) {
        this.debitCreditListFragment = debitCreditListFragment;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are the child's position within its group.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // A recycled view is reused as is, so it is assumed to match the layout the current
        // paymentReminder flag would choose.
        View childView = convertView;
        TextView childname, balance;
        ImageView nav_indicator;
        ImageButton bt_info;
        if (convertView == null) {
            try {
                LayoutInflater layoutInflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // Payment-reminder mode uses child_row_2, which holds the bt_msg and bt_call
                // buttons looked up further down.
                if (debitCreditListFragment != null && debitCreditListFragment.paymentReminder)
                    childView = layoutInflater.inflate(R.layout.child_row_2, null);
                else
                    childView = layoutInflater.inflate(R.layout.child_row_new, null);
            } catch (IndexOutOfBoundsException ex) {
                Log.i("childView", "IndexOutOfBoundsException");
                // In this branch childView is still convertView, which is null.
                return childView;
            }
        }

        try {
            // Positions can go stale while a filter replaces groupList; the catch at the end
            // leaves the row as it was.
            final DebitCreditListAccount account = (DebitCreditListAccount) getChild(groupPosition, childPosition);
            childname = (TextView) childView.findViewById(R.id.childname);
            balance = (TextView) childView.findViewById(R.id.balance);
            bt_info = (ImageButton) childView.findViewById(R.id.bt_info);
            nav_indicator = (ImageView) childView.findViewById(R.id.img_arrow);

            String account_name = account.getName().trim();
            childname.setText(account_name);
            balance.setText(account.getBalance());

            String group_name = ((DebitCreditListGroup) getGroup(groupPosition)).getName().trim();

            // The display balance is parsed first; if that fails, the unformatted balance is used.
            // For example, "1,250.00" makes Double.parseDouble throw, so getBalanceWithoutFormat
            // is used instead.
            double s_balance = stringToDouble(account.getBalance(), stringToDouble(account.getBalanceWithoutFormat(), 0));
            // Debtors with a positive balance get a down arrow and a negative balance an up arrow;
            // creditors are the reverse. A zero balance or any other group hides the arrow, which
            // must be set every time because views are recycled.
            if (group_name.equals(context.getString(R.string.group_debtors)) && s_balance != 0) {
                nav_indicator.setVisibility(View.VISIBLE);
                if (s_balance > 0)
                    nav_indicator.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                else
                    nav_indicator.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
            } else if (group_name.equals(context.getString(R.string.group_creaditors)) && s_balance != 0) {
                nav_indicator.setVisibility(View.VISIBLE);
                if (s_balance > 0)
                    nav_indicator.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                else
                    nav_indicator.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
            } else
                nav_indicator.setVisibility(View.GONE);

            // These are exact class matches, so a subclass of these activities still shows the
            // info button.
            if (context.getClass().equals(EnterVoucher.class) || context.getClass().equals(EnterVoucherMultiple.class)
                    || context.getClass().equals(InvSummaryFilter.class))
                bt_info.setVisibility(View.GONE);

            // Indents the account name by col_spacing on the left in the two voucher screens.
            if (context.getClass().equals(EnterVoucher.class) || context.getClass().equals(EnterVoucherMultiple.class))
                childname.setPadding((int) context.getResources().getDimension(R.dimen.col_spacing), 0, 0, 0);

            // hide the info button for date-filtered, statement of account and invoice-creation lists
            if (debitCreditListFragment != null && (debitCreditListFragment.from_date != null || debitCreditListFragment.soa || debitCreditListFragment.fromCreateInvoice)) {
                bt_info.setVisibility(View.GONE);
            }

            // The listener is set on every bind so that it captures this row's account rather than
            // the one a recycled view first showed.
            bt_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Option order sets the item indexes used below: 0 edit, 1 delete, 2 call, 3
                    // sms. Call and sms are appended only for debtor and creditor accounts, so
                    // items 2 and 3 occur only for them.
                    List<String> optionList = new ArrayList<>();
                    optionList.add(context.getString(R.string.edit));
                    optionList.add(context.getString(R.string.delete));

                    // The account type is looked up once per tap and reused by every branch of the
                    // dialog.
                    final String accType = debitCreditListFragment.dh.getAccountType(account.getName().trim());
                    if (accType.equals(context.getString(R.string.group_debtors)) || accType.equals(context.getString(R.string.group_creaditors))) {
                        optionList.add(context.getString(R.string.call));
                        optionList.add(context.getString(R.string.sms));
                    }

                    // setItems takes an array, so the list is copied across in the same order.
                    final CharSequence[] options = new CharSequence[optionList.size()];
                    int j = 0;
                    for (String i : optionList) {
                        options[j] = i.toString();
                        j++;
                    }
                    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(account.getName().trim());
                    builder.setItems(options, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int item) {
                            final String acc_name = account.getName().trim();

                            // These guards come before the item index check, so a multi-currency
                            // bank account starting with "bank_" and the tax payable account
                            // refuse every option the user picks.
                            if (accType.equals(context.getString(R.string.group_bank))
                                    && acc_name.startsWith("bank_")
                                    && debitCreditListFragment.dh.isMultipleCurrencyOn(acc_name)) {
                                BKConstants.openAlertDialog(context, context.getString(R.string.bank_cant_edit_delete));
                            } else if (acc_name.equals(context.getString(R.string.tax_payable))) {
                                Toast.makeText(context, context.getString(R.string.account_cant_del_edited),
                                        Toast.LENGTH_SHORT).show();
                            } else if (item == 0) {
                                // The fragment starts CreateAccount with request code 1, so the
                                // result comes back to the fragment rather than the activity.
                                Intent openCreateAccountAct = new Intent(context, CreateAccount.class);
                                openCreateAccountAct.putExtra("account_name", acc_name);
                                debitCreditListFragment.startActivityForResult(openCreateAccountAct, 1);
                            } else if (item == 1) {
                                // The permission check runs before any confirmation, so a user
                                // without deleteAccount permission sees no delete dialog at all.
                                if (UserPermissions.checkUserPermissions("deleteAccount", null,
                                        null, null, context)) {
                                    // The forex gain and loyalty redeemed accounts are blocked
                                    // only when they sit in their own indirect income or expenses
                                    // group.
                                    if (accType.equals(context.getString(R.string.group_indirect_income))
                                            && acc_name.equals(context.getString(R.string.forex_gain))) {
                                        Toast.makeText(context, R.string.cant_delete_forex_fain_account,
                                                Toast.LENGTH_SHORT).show();
                                    } else if (accType.equals(context.getString(R.string.group_indirect_expenses))
                                            && acc_name.equals(context.getString(R.string.loyalty_redeemed))) {
                                        Toast.makeText(context, R.string.cant_delete_loyalty_redeemed_account,
                                                Toast.LENGTH_SHORT).show();
                                    } else {
                                        AlertDialog.Builder alert_dialog_builder = new AlertDialog.Builder(context);
                                        alert_dialog_builder.setTitle(context.getString(R.string.delete_account))
                                                .setMessage(acc_name).setCancelable(true)
                                                .setPositiveButton(context.getString(R.string.yes), (dialog1, which) -> {
                                                    // canAccountBeDeleted is checked only after the user
                                                    // confirms. When online, the API call comes first
                                                    // and local deletion waits for its success callback;
                                                    // when offline, the account is deleted locally at
                                                    // once.
                                                    if (debitCreditListFragment.dh.canAccountBeDeleted(acc_name, context)) {
                                                        if (Singleton.INSTANCE.isOnline(context)) {
                                                            deleteAccountApi(acc_name);
                                                        } else {
                                                            deleteAccountFromDb(acc_name);
                                                        }
                                                    } else
                                                        Toast.makeText(context, context.getString(R.string.account_cant_del), Toast.LENGTH_SHORT).show();
                                                }).setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog1, final int which) {
                                                        dialog1.dismiss();
                                                    }
                                                });
                                        AlertDialog alertDialog = alert_dialog_builder.create();
                                        alertDialog.show();
                                    }
                                }
                            } else if (item == 2) {
                                // On a device without telephony the call option does nothing.
                                if (context.getPackageManager()
                                        .hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                                    debitCreditListFragment.callAccount(acc_name);
                                }
                            } else if (item == 3) {
                                // The formatted display balance is passed, which
                                // sendOutstandingMsg parses with the fragment's number format.
                                sendOutstandingMsg(acc_name, account.getBalance());
                            }
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });

            // payment reminder rows get their own message and call buttons
            if (debitCreditListFragment != null && debitCreditListFragment.paymentReminder) {
                bt_info.setVisibility(View.GONE);
                ImageButton bt_msg = (ImageButton) childView.findViewById(R.id.bt_msg);
                ImageButton bt_call = (ImageButton) childView.findViewById(R.id.bt_call);

                bt_msg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        final String acc_name = account.getName().trim();
                        sendOutstandingMsg(acc_name, account.getBalance());
                    }
                });

                bt_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context.getPackageManager()
                                .hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                            final String acc_name = account.getName().trim();
                            debitCreditListFragment.callAccount(acc_name);
                        }
                    }
                });
            }
        } catch (IndexOutOfBoundsException ex) {
            Log.i("childView", "IndexOutOfBoundsException");
        }
        return childView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groupList.get(groupPosition).getAccountList().size();
    }

    /**
     * Any failure, including a null string, returns defaultvalue; for example, "abc" gives the
     * fallback.
     */
    double stringToDouble(String str, double defaultvalue) {
        try {
            return Double.parseDouble(str);
        } catch (Exception ex) {
            return defaultvalue;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        // A group row reuses convertView when given one, and the indicator is always reset so a
        // recycled view shows the right state.
        View groupView = convertView;
        TextView groupname;
        ImageView group_indicator;
        try {
            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                groupView = layoutInflater.inflate(R.layout.group_row_new, null);
            }
            DebitCreditListGroup group = (DebitCreditListGroup) getGroup(groupPosition);
            groupname = (TextView) groupView.findViewById(R.id.childname);
            group_indicator = (ImageView) groupView.findViewById(R.id.img_nav_indicator);
            groupname.setText(group.getName().trim());

            // INVISIBLE rather than GONE keeps the indicator's space in the layout for groups with
            // no accounts. Otherwise the icon shows sort up when expanded and sort down when
            // collapsed.
            if (getChildrenCount(groupPosition) == 0)
                group_indicator.setVisibility(View.INVISIBLE);
            else {
                group_indicator.setVisibility(View.VISIBLE);
                if (isExpanded)
                    group_indicator.setImageResource(R.drawable.ic_fa_sort_up);
                else
                    group_indicator.setImageResource(R.drawable.ic_fa_sort_down);
            }
        } catch (IndexOutOfBoundsException ex) {
            Log.i("groupView", "IndexOutOfBoundsException");
        }
        return groupView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public Filter getFilter() {
        // A new filter is created on each call; each one reads originalList and writes groupList.
        return new MyFilter();
    }

    private class MyFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            final FilterResults results = new FilterResults();
            final ArrayList<DebitCreditListGroup> filteredProducts = new ArrayList<>();
            // A null or empty query restores every group, including groups with no accounts.
            if (constraint == null || constraint.length() == 0) {
                filteredProducts.addAll(originalList);
            } else {
                // Query and fields are lowercased with Locale.ENGLISH so matching does not depend
                // on the device locale. For example, "ram" matches an account whose name, display
                // name or phone contains "Ram".
                final String filterPattern = constraint.toString().toLowerCase(Locale.ENGLISH);
                for (DebitCreditListGroup originalGroup : originalList) {
                    ArrayList<DebitCreditListAccount> accountListOriginal = originalGroup.getAccountList();
                    ArrayList<DebitCreditListAccount> accountListFiltered = new ArrayList<>();

                    for (DebitCreditListAccount account : accountListOriginal) {
                        // toLowerCase is called on name, display name and phone, so all three must
                        // be non-null for every account.
                        if (account.getName().toLowerCase(Locale.ENGLISH).contains(filterPattern) ||
                                account.getDisplayName().toLowerCase(Locale.ENGLISH).contains(filterPattern) ||
                                account.getPhone().toLowerCase(Locale.ENGLISH).contains(filterPattern)) {
                            accountListFiltered.add(account);
                        }
                    }
                    // Groups with no matching account are dropped. Matches go into new group
                    // objects, so the original groups keep their full account lists.
                    if (accountListFiltered.size() > 0) {
                        DebitCreditListGroup group = new DebitCreditListGroup(originalGroup.getName(), accountListFiltered);
                        filteredProducts.add(group);
                    }
                }
            }
            results.values = filteredProducts;
            results.count = filteredProducts.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Runs on the UI thread after performFiltering, so groupList changes only here. An
            // empty result invalidates the list, and anything else is reported as a data change.
            groupList.clear();
            if (results.values != null)
                groupList.addAll((ArrayList<DebitCreditListGroup>) results.values);
            if (groupList.size() == 0)
                notifyDataSetInvalidated();
            else
                notifyDataSetChanged();
        }
    }

    /**
     * A balance that parses to zero sends nothing. If parsing throws, the message is still sent.
     */
    private void sendOutstandingMsg(String acc_name, String balance) {
        try {
            double balance_double = debitCreditListFragment.numberFormat.parse(balance).doubleValue();
            if (balance_double == 0)
                return;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // The mode defaults to "1" when unset. Mode "1" opens the system share sheet with the
        // message text, "0" and "2" go through sendAutoSms, and "3" opens a wa.me link.
        String mode = sp.getString("autoSmsReceiptModePref", "1");
        if (mode.equals("1")) {
            String message = debitCreditListFragment.generateOutstandingMessage(acc_name, balance);
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, message);
            sendIntent.setType("text/plain");
            context.startActivity(sendIntent);
            Toast.makeText(context, context.getString(R.string.sending_message) + '\n' + context.getString(R.string.choose_message_app), Toast.LENGTH_SHORT).show();
        } else if (mode.equals("0") || mode.equals("2")) {
            sendAutoSms(mode, acc_name, balance);
        }

        // This is a separate check, but the modes are exclusive, so at most one sending path runs
        // per call.
        if (mode.equals("3")) {
            String rec_phone = debitCreditListFragment.dh.getAccountPhoneNumber(acc_name);
            String rec_country = debitCreditListFragment.dh.getAccountCountry(acc_name);
            // The stored phone is formatted with the account's country. An empty result means
            // there is no usable number, and a note is shown instead.
            rec_phone = BKConstants.getFormattedMobileNumber(context, rec_phone, rec_country);
            if (!rec_phone.equals("")) {
                String message = debitCreditListFragment.generateOutstandingMessage(acc_name, balance);
                // Uri.encode escapes spaces, newlines and reserved characters so the whole message
                // survives as the text query parameter.
                String url = "https://wa.me/" + rec_phone + "?text=" + Uri.encode(message);
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                boolean is_wtsapp_installed = BKConstants.appInstalledOrNot(context, "com.whatsapp");
                boolean is_wtsapp_bs_installed = BKConstants.appInstalledOrNot(context, "com.whatsapp.w4b");
                // The package is pinned only when both packages are installed, and
                // whatsAppSharePref (default "1") picks which one. With only one installed, the
                // system resolves the link on its own.
                if (is_wtsapp_installed && is_wtsapp_bs_installed) {
                    SharedPreferences prefs = Singleton.INSTANCE.getSharedPreferences(context);
                    String wtsApp_app = prefs.getString("whatsAppSharePref", "1");
                    if (wtsApp_app.equals("1")) {
                        i.setPackage("com.whatsapp");
                    } else
                        i.setPackage("com.whatsapp.w4b");
                }
                context.startActivity(i);
            } else
                Toast.makeText(context, context.getString(R.string.call_sms_note), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The third argument receives the display balance from sendOutstandingMsg and is forwarded
     * unchanged. Mode "0" calls sendSMS, and any other mode reaching here calls sendManualSMS.
     * Nothing is sent on a device without telephony.
     */
    private void sendAutoSms(String mode, String acc_name, String message) {
        if (context.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            String rec_phone = debitCreditListFragment.dh.getAccountPhoneNumber(acc_name);
            if (mode.equals("0"))
                debitCreditListFragment.sendSMS(acc_name, rec_phone, message);
            else
                debitCreditListFragment.sendManualSMS(acc_name, rec_phone, message);
        }
    }

    /**
     * The request marks whether the account is in the duties and taxes group. The local copy is
     * deleted only in the success callback.
     */
    private void deleteAccountApi(final String accountName) {
        String accountType = debitCreditListFragment.dh.getAccountType(accountName);
        boolean is_duties_taxes_acc = accountType.equals(context.getString(R.string.group_duties_taxes));
        JsonObject jsonObject = RequestJson.Companion.deleteAccountJson(context, accountName, false, is_duties_taxes_acc);
        BKOnlineApi.Companion.deleteAccountApi(context, "deleteAccountClicked", jsonObject, new BKOnlineApi.Companion.ApiCallback() {
            @Override
            public void success(Object jsonRes) {
                deleteAccountFromDb(accountName);
            }

            @Override
            public void failure() {

            }
        });
    }

    /**
     * Deletes the account locally, then drops its name from home-screen widgets of the current
     * company, refreshes widgets and the synced database, and clears the search.
     */
    private void deleteAccountFromDb(String acc_name) {
        debitCreditListFragment.dh.delete_account(acc_name);
        Toast.makeText(context, context.getString(R.string.account_deleted), Toast.LENGTH_SHORT).show();

        int[] appWidgetIds;
        AppWidgetManager appWidgetManager;
        appWidgetManager = AppWidgetManager.getInstance(context);
        appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context.getApplicationContext(), WidgetProvider.class));
        ArrayList<Integer> widgetList = new ArrayList<>();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A widget belongs to the current company when its "company:<id>" preference equals
        // globalDatabaseName.
        String globalDbName = prefs.getString("globalDatabaseName", "");
        Set<String> accSetWidget;
        SharedPreferences.Editor editor = prefs.edit();
        // Each widget's account names are stored under its id as the key. For example, if widget
        // 7's company matches and its set is {Cash, Rent}, deleting Rent rewrites key "7" as
        // {Cash}.
        for (int i : appWidgetIds) {
            String companyName = prefs.getString("company:" + i, null);
            if (companyName != null && companyName.equals(globalDbName)) {
                widgetList.add(i);
                accSetWidget = prefs.getStringSet(String.valueOf(i), null);
                if (accSetWidget.contains(acc_name)) {
                    accSetWidget.remove(acc_name);
                    editor.remove(String.valueOf(i));
                    editor.apply();
                    editor.putStringSet(String.valueOf(i), accSetWidget).apply();
                    editor.apply();
                }
            }
        }
        // These run after the database deletion and widget preference edits, so the widget refresh
        // and the synced database already reflect the removal.
        debitCreditListFragment.dh.updateWidget();
        debitCreditListFragment.dh.updateDropBoxDb();
        debitCreditListFragment.clearSearchView();
    }
}
