/*
 * Shows a sectioned menu of transaction types and opens the matching list, entry screen or dialog
 * when a row is tapped. onCreate sets the theme, opens the DataHelper, and then builds six
 * sections: sales, purchase, expense/income, inventory, banking and miscellaneous. Each section is
 * a list of title/caption maps shown through a SimpleAdapter and added to one
 * SeparatedListAdapter. Some rows are added only when database settings or preferences allow them.
 * The click listener matches the tapped row's title against localized strings. In builds that are
 * not the accounting application, the listener sends the user to the upgrade flow instead, and the
 * same rows are drawn with a pro badge on a grey background.
 */
package com.zalvimex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.zalvimex.helper.DialogUtils;
import com.zalvimex.helper.EdgeBaseActivity;
import com.zalvimex.helper.MixPanelUtils;
import com.zalvimex.model.Settings2Model;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Every row title must be one of the localized strings that the click listener compares against; a
 * row whose title matches no branch does nothing when tapped.
 */
public class TransactionTypeList extends EdgeBaseActivity {
    /**
     * Map key for a row's main text; the adapters bind it to list_complex_title, and the click
     * listener and getView overrides read it back to identify the row.
     */
    public static final String ITEM_TITLE = "title";
    /**
     * Map key for the secondary text bound to list_complex_caption; many rows store "" here, so
     * their caption view is shown empty.
     */
    public static final String ITEM_CAPTION = "caption";
    /**
     * Created in initializeDatabase, read while onCreate builds the sections, and closed in
     * onDestroy.
     */
    private DataHelper dh;
    /**
     * Read once in onCreate to decide whether the two debit/credit note rows join the
     * miscellaneous section; as a boolean field it starts out false.
     */
    boolean drCrNotePref;
    /**
     * Dispatches by comparing the row title with getString results, so a row's branch and its
     * createItem call must use the same string resource. The branches that call
     * isAccountingApplication stop at the upgrade flow and return before any activity starts.
     */
    private final AdapterView.OnItemClickListener myListItemClick = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> a, View v, int position, long id) {

            // The item is the map built by createItem; the cast is unchecked, so anything else
            // stored in a section list would fail here or when reading ITEM_TITLE.
            Map<String, ?> item = (Map<String, Object>) a.getItemAtPosition(position);
            String val = (String) item.get(ITEM_TITLE);
            // OrdersList serves both order kinds; the purchase_order extra is false here and true
            // in the purchase-order branch below.
            if(val.equals(getString(R.string.sales_order))){
                Intent invoiceList = new Intent(TransactionTypeList.this, OrdersList.class);
                invoiceList.putExtra("purchase_order", false);
                startActivity(invoiceList);
            }
            else if(val.equals(getString(R.string.invoice))) {
                Intent invoiceList = new Intent(TransactionTypeList.this, TransactionsList.class);
                invoiceList.putExtra("voucher_type", getString(R.string.v_type_sales));
                startActivity(invoiceList);
            }
            else if(val.equals(getString(R.string.receipt_from_customer))){
                // Non-accounting builds are sent to the upgrade intent, tagged with this screen's
                // name, and the early return keeps the receipts list from opening. The sales
                // adapter marks this row with the pro badge for the same builds.
                if (!Singleton.INSTANCE.isAccountingApplication(TransactionTypeList.this)){
                    BKConstants.upgradeLiteToProIntent(TransactionTypeList.this, "transactionTypeList");
                    return;
                }
                Intent receiptsList = new Intent(TransactionTypeList.this, TransactionsList.class);
                receiptsList.putExtra("voucher_type", getString(R.string.v_type_receipt));
                // The subtype is stored as a short extra, so the receiver has to read it as a
                // short. The payment, expense, income, withdraw and deposit branches use the same
                // key with values 5, 6, 7, 8 and 9.
                receiptsList.putExtra("voucher_type_subtype", (short) 2);
                startActivity(receiptsList);
            } else if(val.equals(getString(R.string.cr_note_sr))){
                if (!Singleton.INSTANCE.isAccountingApplication(TransactionTypeList.this)){
                    BKConstants.upgradeLiteToProIntent(TransactionTypeList.this, "transactionTypeList");
                    return;
                }
                Intent receiptsList = new Intent(TransactionTypeList.this, TransactionsList.class);
                receiptsList.putExtra("voucher_type", getString(R.string.v_type_sr));
                startActivity(receiptsList);
            } else if (val.equals(getString(R.string.price_difference))) {
                // Opens a dialog rather than an activity. The row only exists when both ZRA
                // settings checked in onCreate are configured.
                DialogUtils.Companion.showPriceChangeDialog(TransactionTypeList.this);
            }
            else if(val.equals(getString(R.string.purchase_order))){
                Intent invoiceList = new Intent(TransactionTypeList.this, OrdersList.class);
                invoiceList.putExtra("purchase_order", true);
                startActivity(invoiceList);
            }
            else if(val.equals(getString(R.string.v_type_purchase))) {
                Intent invoiceList = new Intent(TransactionTypeList.this, TransactionsList.class);
                invoiceList.putExtra("voucher_type", getString(R.string.v_type_purchase));
                startActivity(invoiceList);
            }
            else if(val.equals(getString(R.string.payment_to_supplier))){
                if (!Singleton.INSTANCE.isAccountingApplication(TransactionTypeList.this)){
                    BKConstants.upgradeLiteToProIntent(TransactionTypeList.this, "transactionTypeList");
                    return;
                }
                Intent paymentsList = new Intent(TransactionTypeList.this, TransactionsList.class);
                paymentsList.putExtra("voucher_type", getString(R.string.v_type_payment));
                paymentsList.putExtra("voucher_type_subtype", (short) 5);
                startActivity(paymentsList);
            }
            else if(val.equals(getString(R.string.dr_note_pr))){
                if (!Singleton.INSTANCE.isAccountingApplication(TransactionTypeList.this)){
                    BKConstants.upgradeLiteToProIntent(TransactionTypeList.this, "transactionTypeList");
                    return;
                }
                Intent paymentsList = new Intent(TransactionTypeList.this, TransactionsList.class);
                paymentsList.putExtra("voucher_type", getString(R.string.v_type_pr));
                startActivity(paymentsList);
            }
            else if(val.equals(getString(R.string.expense))){
                Intent paymentsList = new Intent(TransactionTypeList.this, TransactionsList.class);
                paymentsList.putExtra("voucher_type", getString(R.string.v_type_payment));
                paymentsList.putExtra("voucher_type_subtype", (short) 6);
                startActivity(paymentsList);
            }
            else if(val.equals(getString(R.string.income))){
                Intent paymentsList = new Intent(TransactionTypeList.this, TransactionsList.class);
                paymentsList.putExtra("voucher_type", getString(R.string.v_type_receipt));
                paymentsList.putExtra("voucher_type_subtype", (short) 7);
                startActivity(paymentsList);
            }
            else if(val.equals(getString(R.string.manufacturing_journal))){
                // All three inventory branches are gated, which matches the inventory adapter
                // badging every row in that section.
                if (!Singleton.INSTANCE.isAccountingApplication(TransactionTypeList.this)){
                    BKConstants.upgradeLiteToProIntent(TransactionTypeList.this, "transactionTypeList");
                    return;
                }
                Intent receiptsList = new Intent(TransactionTypeList.this, TransactionsList.class);
                receiptsList.putExtra("voucher_type", getString(R.string.manufacturing));
                startActivity(receiptsList);
            }
            else if(val.equals(getString(R.string.inventory_transfer))){
                if (!Singleton.INSTANCE.isAccountingApplication(TransactionTypeList.this)){
                    BKConstants.upgradeLiteToProIntent(TransactionTypeList.this, "transactionTypeList");
                    return;
                }
                Intent receiptsList = new Intent(TransactionTypeList.this, TransactionsList.class);
                receiptsList.putExtra("voucher_type", getString(R.string.stock_journal));
                startActivity(receiptsList);
            }
            else if(val.equals(getString(R.string.inv_adjustment))){
                if (!Singleton.INSTANCE.isAccountingApplication(TransactionTypeList.this)){
                    BKConstants.upgradeLiteToProIntent(TransactionTypeList.this, "transactionTypeList");
                    return;
                }
                Intent receiptsList = new Intent(TransactionTypeList.this, TransactionsList.class);
                receiptsList.putExtra("voucher_type", getString(R.string.stock_adjustment));
                startActivity(receiptsList);
            }
            else if(val.equals(getString(R.string.withdraw_cash))){
                if (!Singleton.INSTANCE.isAccountingApplication(TransactionTypeList.this)){
                    BKConstants.upgradeLiteToProIntent(TransactionTypeList.this, "transactionTypeList");
                    return;
                }
                // Withdraw and deposit open EnterVoucher directly with the contra type and
                // subtypes 8 and 9. Transfer money opens the same screen with no subtype, and view
                // all opens the contra transactions list instead.
                Intent receiptsList = new Intent(TransactionTypeList.this, EnterVoucher.class);
                receiptsList.putExtra("voucher_type", getString(R.string.v_type_contra));
                receiptsList.putExtra("voucher_type_subtype", (short) 8);
                startActivity(receiptsList);
            }
            else if(val.equals(getString(R.string.deposit_cash))){
                if (!Singleton.INSTANCE.isAccountingApplication(TransactionTypeList.this)){
                    BKConstants.upgradeLiteToProIntent(TransactionTypeList.this, "transactionTypeList");
                    return;
                }
                Intent receiptsList = new Intent(TransactionTypeList.this, EnterVoucher.class);
                receiptsList.putExtra("voucher_type", getString(R.string.v_type_contra));
                receiptsList.putExtra("voucher_type_subtype", (short) 9);
                startActivity(receiptsList);
            }
            else if(val.equals(getString(R.string.transfer_money))){
                Intent receiptsList = new Intent(TransactionTypeList.this, EnterVoucher.class);
                receiptsList.putExtra("voucher_type", getString(R.string.v_type_contra));
                startActivity(receiptsList);
            }

            else if(val.equals(getString(R.string.view_all))){
                Intent receiptsList = new Intent(TransactionTypeList.this, TransactionsList.class);
                receiptsList.putExtra("voucher_type", getString(R.string.v_type_contra));
                startActivity(receiptsList);
            }
            else if (val.equals(getString(R.string.v_type_journal))) {
                if (!Singleton.INSTANCE.isAccountingApplication(TransactionTypeList.this)){
                    BKConstants.upgradeLiteToProIntent(TransactionTypeList.this, "transactionTypeList");
                    return;
                }
                Intent voucherList = new Intent(TransactionTypeList.this, TransactionsList.class);
                voucherList
                        .putExtra("voucher_type", getString(R.string.v_type_journal));
                startActivity(voucherList);
            } else if (val.equals(getString(R.string.view_all_transactions))) {
                // Logs the same "Transactions" event to Flurry and Mixpanel before opening the
                // list, which gets a view_all_transaction flag instead of a voucher_type.
                Map<String, String> articleParams = new HashMap<String, String>();
                articleParams
                        .put("View_All_Transactions", "Transaction_Type_List");
                FlurryAgent.logEvent("Transactions", articleParams);
                MixPanelUtils.Companion.track(TransactionTypeList.this, "Transactions", articleParams);
                Intent voucherList = new Intent(TransactionTypeList.this, TransactionsList.class);
                voucherList.putExtra("view_all_transaction", true);
                startActivity(voucherList);
            } else if (val.equals(getString(R.string.view_all_recurring_transactions))) {
                if (!Singleton.INSTANCE.isAccountingApplication(TransactionTypeList.this)){
                    BKConstants.upgradeLiteToProIntent(TransactionTypeList.this, "transactionTypeList");
                    return;
                }
                Intent voucherList = new Intent(TransactionTypeList.this, TransactionsList.class);
                // The recurring list is selected by a boolean extra rather than by a voucher type,
                // and it is gated like the journal row.
                voucherList.putExtra("recurring_voucher", true);
                startActivity(voucherList);
            }
        }
    };

    /**
     * Builds a new HashMap for each row, so later edits to one row's map never reach another. The
     * getView overrides rely on it being a HashMap when they cast getItem's result.
     */
    public Map<String, ?> createItem(String key, String value) {
        Map<String, String> item = new HashMap<String, String>();
        item.put(ITEM_TITLE, key);
        item.put(ITEM_CAPTION, value);
        return item;
    }

    /**
     * The theme saved under "theme", or CustomActionBarTheme when none is saved, is applied before
     * super.onCreate and setContentView so that the inflated views pick it up.
     */
    public void onCreate(Bundle icicle) {
        int themeId = (PreferenceManager.getDefaultSharedPreferences(this)).getInt("theme", R.style.CustomActionBarTheme);
        setTheme(themeId);
        super.onCreate(icicle);
        setContentView(R.layout.transactions_type_list);
        
        applyEdgeToEdgeInsets(findViewById(android.R.id.content));
        // Applies the edge-to-edge insets and the BKConstants view setup to the root content view
        // before the list is filled.
        BKConstants.findViews(this, findViewById(android.R.id.content));

        // Records a screen event named after this class's simple name, "TransactionTypeList".
        new FlurryEvent().logEvent(this.getClass().getSimpleName());

        // Must run before the ZRA settings and manufacturing and warehouse checks below, because
        // they all go through dh.
        initializeDatabase();
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.tab_transactions));

        // Sections show in the order of their addSection calls: sales, purchase, expense/income,
        // inventory, banking, miscellaneous.
        List<Map<String, ?>> s0list = new LinkedList<Map<String, ?>>();
        s0list.add(createItem(getString(R.string.sales_order), getString(R.string.sales_order_desc)));
        s0list.add(createItem(getString(R.string.invoice), getString(R.string.record_invoice_desc)));
        s0list.add(createItem(getString(R.string.receipt_from_customer), ""));
        s0list.add(createItem(getString(R.string.cr_note_sr), getString(R.string.sr_desc)));

        // Price difference is offered only when both the ZRA TPIN and branch id are configured
        final Settings2Model zra_tpin_settings = dh.getSettings2ByName("zra_tpin");
        // Both settings must exist and have a non-empty label. For example, a TPIN with no saved
        // branch id leaves the price difference row out of the sales section.
        final Settings2Model zra_branch_settings = dh.getSettings2ByName("zra_branch_id");
        if (zra_tpin_settings != null && !BKConstants.isEmpty(zra_tpin_settings.getLabel()) && zra_branch_settings != null && !BKConstants.isEmpty(zra_branch_settings.getLabel()))
            s0list.add(createItem(getString(R.string.price_difference), ""));

        // Each addSection call pairs a header title with a section adapter; the header rows use
        // transaction_list_header.
        SeparatedListAdapter adapter = new SeparatedListAdapter(this, R.layout.transaction_list_header);

        ListAdapter s0listAdapter = new SimpleAdapter(this, s0list, R.layout.transaction_list_item_complex,
                new String[] {ITEM_TITLE, ITEM_CAPTION },
                new int[] {R.id.list_complex_title, R.id.list_complex_caption}){
            // Accounting builds get the plain row. Otherwise the badge and background are first
            // reset to hidden and white, because ListView recycles convertView and a row last
            // drawn grey would keep that look. Only the credit note and customer receipt rows,
            // whose taps are gated, are then badged.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                if (Singleton.INSTANCE.isAccountingApplication(TransactionTypeList.this))
                    return v;
                v.findViewById(R.id.imgLogoPro).setVisibility(View.GONE);
                v.setBackgroundColor(ContextCompat.getColor(TransactionTypeList.this, R.color.white));
                // The cast holds because createItem always builds a HashMap.
                HashMap<String, String> o = (HashMap<String, String>) getItem(position);
                String val = o.get(ITEM_TITLE);
                if (val.equals(getString(R.string.cr_note_sr))){
                    v.findViewById(R.id.imgLogoPro).setVisibility(View.VISIBLE);
                    v.setBackgroundColor(ContextCompat.getColor(TransactionTypeList.this, R.color.grey_200));
                } else if (val.equals(getString(R.string.receipt_from_customer))) {
                    v.findViewById(R.id.imgLogoPro).setVisibility(View.VISIBLE);
                    v.setBackgroundColor(ContextCompat.getColor(TransactionTypeList.this, R.color.grey_200));
                }
                return v;
            }
        };
        adapter.addSection(getString(R.string.v_type_sales), s0listAdapter);

        List<Map<String, ?>> s1list = new LinkedList<Map<String, ?>>();
        s1list.add(createItem(getString(R.string.purchase_order), getString(R.string.purchase_order_desc)));
        s1list.add(createItem(getString(R.string.v_type_purchase), getString(R.string.record_purchase_desc)));
        s1list.add(createItem(getString(R.string.payment_to_supplier),""));
        s1list.add(createItem(getString(R.string.dr_note_pr), getString(R.string.pr_desc)));

        ListAdapter s1listAdapter = new SimpleAdapter(this, s1list, R.layout.transaction_list_item_complex,
                new String[] {ITEM_TITLE, ITEM_CAPTION},
                new int[] {R.id.list_complex_title, R.id.list_complex_caption }){
            // Same reset-then-mark pattern as the sales section; the debit note and supplier
            // payment rows are badged to match their gated click branches.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                if (Singleton.INSTANCE.isAccountingApplication(TransactionTypeList.this))
                    return v;
                v.findViewById(R.id.imgLogoPro).setVisibility(View.GONE);
                v.setBackgroundColor(ContextCompat.getColor(TransactionTypeList.this, R.color.white));
                HashMap<String, String> o = (HashMap<String, String>) getItem(position);
                String val = o.get(ITEM_TITLE);
                if (val.equals(getString(R.string.dr_note_pr))){
                    v.findViewById(R.id.imgLogoPro).setVisibility(View.VISIBLE);
                    v.setBackgroundColor(ContextCompat.getColor(TransactionTypeList.this, R.color.grey_200));
                } else if (val.equals(getString(R.string.payment_to_supplier))) {
                    v.findViewById(R.id.imgLogoPro).setVisibility(View.VISIBLE);
                    v.setBackgroundColor(ContextCompat.getColor(TransactionTypeList.this, R.color.grey_200));
                }
                return v;
            }
        };
        adapter.addSection(getString(R.string.v_type_purchase), s1listAdapter);

        List<Map<String, ?>> s4list = new LinkedList<Map<String, ?>>();
        s4list.add(createItem(getString(R.string.expense), getString(R.string.expense_desc)));
        s4list.add(createItem(getString(R.string.income), getString(R.string.income_desc)));
        ListAdapter s4listAdapter = new SimpleAdapter(this, s4list, R.layout.transaction_list_item_complex,
                new String[] {ITEM_TITLE, ITEM_CAPTION },
                new int[] {R.id.list_complex_title, R.id.list_complex_caption}){
            // Expense and income are never gated, so every row is drawn unbadged on white in every
            // build, with no isAccountingApplication check.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                v.findViewById(R.id.imgLogoPro).setVisibility(View.GONE);
                v.setBackgroundColor(ContextCompat.getColor(TransactionTypeList.this, R.color.white));
                return v;
            }
        };
        adapter.addSection(getString(R.string.expense_income), s4listAdapter);

        List<Map<String, ?>> s2list = new LinkedList<Map<String, ?>>();
        // The manufacturing row needs the stored preference to be exactly "yes"; any other value
        // leaves it out.
        if (dh.getManufacturingPref().equals("yes"))
            s2list.add(createItem(getString(R.string.manufacturing_journal), ""));
        if (dh.isWarehouse())
            s2list.add(createItem(getString(R.string.inventory_transfer), ""));
        // Inventory adjustment is always added, so this section always has at least one row.
        s2list.add(createItem(getString(R.string.inv_adjustment), ""));
        if (s2list.size() > 0) {
            ListAdapter s2listAdapter = new SimpleAdapter(this, s2list, R.layout.transaction_list_item_complex,
                    new String[] {ITEM_TITLE, ITEM_CAPTION },
                    new int[] {R.id.list_complex_title, R.id.list_complex_caption }){
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // No reset is needed here: in non-accounting builds every inventory row is
                    // badged grey, and recycled views are redrawn into the same state.
                    View v = super.getView(position, convertView, parent);
                    if (Singleton.INSTANCE.isAccountingApplication(TransactionTypeList.this)) return v;
                    v.findViewById(R.id.imgLogoPro).setVisibility(View.VISIBLE);
                    v.setBackgroundColor(ContextCompat.getColor(TransactionTypeList.this, R.color.grey_200));
                    return v;
                }
            };
            adapter.addSection(getString(R.string.inventory_transaction), s2listAdapter);
        }

        List<Map<String, ?>> s3list = new LinkedList<Map<String, ?>>();
        s3list.add(createItem(getString(R.string.withdraw_cash), ""));
        s3list.add(createItem(getString(R.string.deposit_cash), ""));
        s3list.add(createItem(getString(R.string.transfer_money), ""));
        s3list.add(createItem(getString(R.string.view_all),""));
        ListAdapter s3listAdapter = new SimpleAdapter(this, s3list, R.layout.transaction_list_item_complex,
                new String[] {ITEM_TITLE, ITEM_CAPTION },
                new int[] {R.id.list_complex_title, R.id.list_complex_caption }){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Only withdraw and deposit are badged. Transfer money and view all are not gated
                // in the click listener, so they stay unbadged and white.
                View v = super.getView(position, convertView, parent);
                if (Singleton.INSTANCE.isAccountingApplication(TransactionTypeList.this))
                    return v;
                v.findViewById(R.id.imgLogoPro).setVisibility(View.GONE);
                v.setBackgroundColor(ContextCompat.getColor(TransactionTypeList.this, R.color.white));
                HashMap<String, String> o = (HashMap<String, String>) getItem(position);
                String val = o.get(ITEM_TITLE);
                if (val.equals(getString(R.string.withdraw_cash))){
                    v.findViewById(R.id.imgLogoPro).setVisibility(View.VISIBLE);
                    v.setBackgroundColor(ContextCompat.getColor(TransactionTypeList.this, R.color.grey_200));
                } else if (val.equals(getString(R.string.deposit_cash))) {
                    v.findViewById(R.id.imgLogoPro).setVisibility(View.VISIBLE);
                    v.setBackgroundColor(ContextCompat.getColor(TransactionTypeList.this, R.color.grey_200));
                }
                return v;
            }
        };
        adapter.addSection(getString(R.string.banking), s3listAdapter);

        List<Map<String, ?>> s5list = new LinkedList<Map<String, ?>>();
        // With the flag false, the section starts with the journal row; with it true, the two note
        // rows come first.
        if (drCrNotePref) {
            s5list.add(createItem(getString(R.string.customer_debit_credit_note), ""));
            s5list.add(createItem(getString(R.string.supplier_debit_credit_note), ""));
        }
        s5list.add(createItem(getString(R.string.v_type_journal), getString(R.string.journal_desc)));
        s5list.add(createItem(getString(R.string.view_all_transactions), ""));
        s5list.add(createItem(getString(R.string.view_all_recurring_transactions),""));
        ListAdapter s5listAdapter = new SimpleAdapter(this, s5list, R.layout.transaction_list_item_complex,
                new String[]{ITEM_TITLE, ITEM_CAPTION},
                new int[]{R.id.list_complex_title, R.id.list_complex_caption}) {
            // Journal and recurring transactions are badged because both are gated. "View all
            // transactions" stays unbadged. The literal "title" read below is the same key as
            // ITEM_TITLE.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                if (Singleton.INSTANCE.isAccountingApplication(TransactionTypeList.this)) return v;
                v.findViewById(R.id.imgLogoPro).setVisibility(View.GONE);
                v.setBackgroundColor(ContextCompat.getColor(TransactionTypeList.this, R.color.white));
                HashMap<String, String> o = (HashMap<String, String>) getItem(position);
                String val = o.get("title");
                if (val.equals(getString(R.string.v_type_journal))) {
                    v.findViewById(R.id.imgLogoPro).setVisibility(View.VISIBLE);
                    v.setBackgroundColor(ContextCompat.getColor(TransactionTypeList.this, R.color.grey_200));
                } else {
                    if (val.equals(getString(R.string.view_all_recurring_transactions))){
                        v.findViewById(R.id.imgLogoPro).setVisibility(View.VISIBLE);
                        v.setBackgroundColor(ContextCompat.getColor(TransactionTypeList.this, R.color.grey_200));
                    }
                }
                return v;
            }
        };
        adapter.addSection(getString(R.string.miscellaneous), s5listAdapter);

        // The ListView comes from transactions_type_list under the framework list id and is made
        // visible before it gets the adapter.
        ListView list = (ListView) findViewById(android.R.id.list);
        list.setVisibility(View.VISIBLE);

        list.setAdapter(adapter);

        // The listener gets the adapter position, so getItemAtPosition resolves through
        // SeparatedListAdapter to the section row that was tapped.
        list.setOnItemClickListener(myListItemClick);
    }

    /**
     * Opens the DataHelper on the database name saved under "globalDatabaseName"; the name is
     * logged before the helper is created.
     */
    public void initializeDatabase() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        String globalDatabaseName = prefs.getString("globalDatabaseName", "");
        Log.i("globalDatabaseName from SharedPreferences", globalDatabaseName);
        dh = new DataHelper(globalDatabaseName, this);
    }

    /**
     * Releases the DataHelper opened in initializeDatabase once the activity is destroyed.
     */
    protected void onDestroy() {
        if (dh != null) {
            Log.i("On Destroy", "TransactionTypeList");
            super.onDestroy();
            dh.close();
        }
    }

    /**
     * Returns true for the two items handled here: the home arrow acts like Back, and help opens
     * WebViewActivity on the transactions section. Any other item is passed to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_help:
                final Intent help = new Intent(this, WebViewActivity.class);
                help.putExtra("open_source", false);
                help.putExtra("help_section", "help_transactions");
                startActivity(help);
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.help_menu, menu);
        MenuItem help = menu.findItem(R.id.action_help);
        help.setVisible(false);
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.setLocale();
    }

    /**
     * Reads "languagePref", which defaults to "en". A non-empty code such as "fr" becomes new
     * Locale("fr"), which is set as the JVM default and pushed into the resources configuration.
     * An empty value leaves both unchanged.
     */
    private void setLocale() {
        SharedPreferences pm = PreferenceManager
                .getDefaultSharedPreferences(this.getApplicationContext());
        String lang = pm.getString("languagePref", "en");
        Configuration config = getResources().getConfiguration();
        Locale locale;
        if (lang.length() > 0) {
            locale = new Locale(lang);
            Locale.setDefault(locale);
            config.locale = locale;
            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());
        }

    }
}
