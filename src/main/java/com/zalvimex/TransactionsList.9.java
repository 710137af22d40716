/*
 * Shows a paged, filterable list of vouchers and keeps it in step with edits, new entries and
 * paid/unpaid changes. In offline mode a created or edited voucher is reloaded from the database
 * and patched into the in-memory lists; otherwise, or when the voucher cannot be found or
 * reloaded, the activity restarts. A filter bundle passed to loadTransaction replaces the type,
 * date and subtitle state, resets the paging counters and refetches. Marking a voucher paid or
 * unpaid opens a database transaction that, in online mode, is committed only when the server
 * replies without an error flag. The row adapter reads its preferences once, when it is built.
 */
package com.zalvimex;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.zalvimex.customdatepicker.CustomDatePicker;
import com.zalvimex.dialogs.MenuBottomSheetDialog;
import com.zalvimex.helper.NewUserEvent;
import com.zalvimex.model.Settings2Model;
import com.zalvimex.retrofit.online.json.BKOnlineApi;
import com.zalvimex.retrofit.online.json.RequestJson;
import com.zalvimex.simpleinvoiceview.CreateInvoicePurchaseActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;

public class TransactionsList extends PermissionsBaseActivity implements CustomDatePicker.DatePickerDialogListener {

    /**
     * Filter choices copied from the bundle in loadTransaction; each is null when the bundle
     * carries no array under its key.
     */
    String[] entries;
    String[] entryValues;

    CustomAdapter adapter;
    public DataHelper dh;

    private RelativeLayout emptyView;
    private boolean isBroadcastRegister;



    /**
     * createVoucher and editVoucher update both lists, so a new voucher goes to index 0 of each
     * and an edited one is replaced in each.
     */
    ArrayList<HashMap<String, Object>> vchDetails,searchResults;

    private String selectedDateRange;



    String voucherType;
    String invoiceType = null;
    private boolean viewAllTransactionType = false;
    private boolean isFilterApplied = false;

    private boolean showGraph = false;


    private String startDate,endDate;
    int selectedFinYrIdx;

    /**
     * Paging counters that loadTransaction resets to zero; createVoucher raises totalVoucherCount
     * and offSet so later page loads account for rows added locally.
     */
    private int totalVoucherCount = 0;
    private int offSet = 0;
    /**
     * Grows by one per created voucher and is added to offSet in full each time, so from offSet 20
     * two creations give 21, then 23.
     */
    private int newAddedItem= 0;
    private int previousTotal = 0;

    private short vchSubType;

    boolean isZRAEInvoiceEnabled = false;




    /**
     * Position and number of the voucher being edited; -1 and null mean none, and editVoucher
     * restarts the activity unless both are set.
     */
    private int glPosition = -1;
    private String glVchNo = null;

    /**
     * Patches the list in place only offline; online, the activity is always restarted instead.
     */
    private void editVoucher(){
        if(glVchNo != null && glPosition != -1 && !Singleton.INSTANCE.isOnline(this)){
            // Get the updated voucher details


            HashMap<String,Object> orgMap = null,newMapData;
            int vouchIdx = 0;
            //Change the value inside vchDetails also
            for(int i= 0; i< vchDetails.size(); i++){
                HashMap<String,Object> tempData = vchDetails.get(i);
                // Every row must hold a "vchNo" entry, since toString is called on it without a
                // check.
                String vchNo = tempData.get("vchNo").toString();
                if(vchNo.equals(glVchNo)){
                    // Found the voucher detail, reload it
                    newMapData = fetchNewVoucherDetails(vchNo);
                    // A null result means the voucher could no longer be loaded, so the whole list
                    // is rebuilt instead.
                    if(newMapData != null){

                        vchDetails.set(vouchIdx,newMapData);
                        orgMap = newMapData;
                    }else {
                        restartActivity();
                    }
                    break;
                }
                vouchIdx++;
            }
            // orgMap stays null when no row matched glVchNo or the reload failed.
            if (orgMap != null) {
                // glPosition is one greater than the searchResults index, so position 3 replaces
                // searchResults entry 2.
                searchResults.set(glPosition-1,orgMap);

                adapter.notifyDataSetChanged();
            }else {
                restartActivity();
            }

        }else {
            restartActivity();
        }
    }
    /**
     * Assumes the newest voucher carries the highest id from dh.getMaxVoucherId, reloads it and
     * puts it at the top of both lists.
     */
    private void createVoucher(){
            // Add the new Voucher detail to the list


            HashMap<String,Object> newVoucherMap;

        String vchNo = Integer.toString(dh.getMaxVoucherId());

            newVoucherMap = fetchNewVoucherDetails(vchNo);
            if((newVoucherMap != null) && !Singleton.INSTANCE.isOnline(this)){
                if(searchResults != null){

                    newAddedItem +=1;
                    totalVoucherCount +=1;
                    offSet +=newAddedItem;

                    vchDetails.add(0,newVoucherMap);
                    searchResults.add(0,newVoucherMap);

                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(View.GONE);
                    setHeaderValue();
                    // A size of 1 after the insert means the list was empty before this voucher.
                    if(vchDetails.size() == 1){
                        // First transaction added, show the floating button UI
                        displayFloatingButtonUi();
                    }
                }else {
                    restartActivity();
                }

            }else {
                restartActivity();
            }
    }

    /**
     * The flag keeps repeated resumes from registering the same receiver for "TransactionEvent"
     * broadcasts more than once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(!isBroadcastRegister) {
            isBroadcastRegister = true;
            LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,
                    new IntentFilter("TransactionEvent"));
        }

        // In online mode the data is reinitialised on every resume, but only while the database is
        // open.
        if(dh != null && dh.db.isOpen()) {
            if (Singleton.INSTANCE.isOnline(this)) {
                initializeDatabase();
            }
        }

    }


    /**
     * Runs only in view-all mode: it shows the bottom bar and hides the single add button, leaving
     * the menu button to open the bottom sheet.
     */
    void setUpFooterView() {
       if(!viewAllTransactionType) return;
        findViewById(R.id.rlBottomView).setVisibility(View.VISIBLE);
        findViewById(R.id.fab_button).setVisibility(View.GONE);
        FloatingActionButton fabMenu = findViewById(R.id.fab_button_menu);

        TextView btnAddPurchase = findViewById(R.id.btnAddPurchase);
        TextView btnAddInvoice = findViewById(R.id.btnAddInvoice);

        // Logs the tap, then opens the voucher screen in accounting mode and the invoice screen
        // otherwise, preset to purchase; both buttons use request code 1.
        btnAddPurchase.setOnClickListener(v->{
            Bundle bundle = new Bundle();
            bundle.putString("screen","transactionList");
            NewUserEvent.Companion.trackEventForAll(this,"plusButtonPurchaseClick",bundle);
            Intent intent;
            if(Singleton.INSTANCE.isAccountingApplication(this)) {
                intent = new Intent(this, EnterVoucher.class);
            } else {
                intent = new Intent(this, CreateInvoicePurchaseActivity.class);
            }
            intent.putExtra("voucher_type", getString(R.string.v_type_purchase));
            startActivityForResult(intent, 1);
        });

        btnAddInvoice.setOnClickListener(v->{
            Bundle bundle = new Bundle();
            bundle.putString("screen","transactionList");
            NewUserEvent.Companion.trackEventForAll(this,"plusButtonBillInvoiceClick",bundle);
            Intent intent;
            if(Singleton.INSTANCE.isAccountingApplication(this)) {
                intent = new Intent(this, EnterVoucher.class);
            } else {
                intent = new Intent(this, CreateInvoicePurchaseActivity.class);
            }
            // Same flow as the purchase button, but preset to sales.
            intent.putExtra("voucher_type", getString(R.string.v_type_sales));
            startActivityForResult(intent, 1);
        });


        fabMenu.setOnClickListener(v->{
            openMenu();
        });

    }

    /**
     * Logs the tap and shows the add menu sheet tagged "transaction_list".
     */
    void openMenu(){
        Bundle bundle = new Bundle();
        bundle.putString("screen","transactionList");
        NewUserEvent.Companion.trackEventForAll(this,"plusButtonClicked",bundle);
        MenuBottomSheetDialog dialog = MenuBottomSheetDialog.Companion.newInstance("transaction_list");
        dialog.show(getSupportFragmentManager(),"dialog");

    }

    /**
     * Keys absent from the bundle come back as null, 0 or false, so a bare bundle clears the type,
     * dates and graph flag.
     */
    public void loadTransaction(Bundle bundle){
        voucherType = bundle.getString("voucher_type");
        vchSubType = bundle.getShort("voucher_type_subtype");

        isFilterApplied = true;
        entries = bundle.getStringArray("bundle_entries");
        entryValues = bundle.getStringArray("bundle_entryValues");
        startDate = bundle.getString("start_date");
        endDate = bundle.getString("end_date");
        showGraph = bundle.getBoolean("show_graph");
        selectedFinYrIdx = bundle.getInt("selected_fin_yr_idx");
        String transType = bundle.getString("transaction_type");
        selectedDateRange = bundle.getString("selected_date_range");
        invoiceType = bundle.getString("invoice_type");
        // A subtitle appears only in view-all mode with a transaction type other than "all"; a
        // sales filter with a specific invoice type, such as "Tax", shows that type followed by
        // the invoices string instead.
        if(viewAllTransactionType && transType != null && !transType.equals(getString(R.string.all))){
            if(!TextUtils.isEmpty(invoiceType) && !invoiceType.equals(getString(R.string.all)) && !TextUtils.isEmpty(voucherType) && voucherType.equals(getString(R.string.v_type_sales))){
                getSupportActionBar().setSubtitle(invoiceType  + " " + getString(R.string.invoices));
            }else {
                getSupportActionBar().setSubtitle(transType);
            }
        }else {
            getSupportActionBar().setSubtitle("");
        }


        // Paging restarts from the first page because the earlier results are dropped before
        // fetchTransactions runs.
        previousTotal = 0;
        offSet = 0;
        totalVoucherCount = 0;
        vchDetails.clear();
        setTitleInvoiceType();
        fetchTransactions();


    }
    /**
     * Marks the voucher paid inside a database transaction; markVoucherAsPaid returns the amount
     * sent to the server.
     */
    void markedPaidApi(String vchNo){
        dh.beginTransaction(dh.db);
        double transactionAmount = dh.markVoucherAsPaid(vchNo);

        if(Singleton.INSTANCE.isOnline(this)){
            JsonObject jsonObject = RequestJson.Companion.markPaidJson(this,vchNo,transactionAmount);

            // The true flag selects the paid request; markedUnPaidApi passes false for the same
            // call.
            BKOnlineApi.Companion.markPaidUnpaidApi(this, jsonObject, true, new BKOnlineApi.Companion.ApiCallback() {
                @Override
                public void success(Object response) {
                    JsonObject jsonObject1 = (JsonObject) response;
                    // The response must be a JsonObject with a boolean "error" entry, or the cast
                    // or read fails.
                    boolean isError = jsonObject1.get("error").getAsBoolean();
                    if(!isError){
                        // The local change is marked successful only after the server accepts it;
                        // on an error reply or a failed call the transaction ends without that
                        // mark.
                        dh.setTransactionSuccessful(dh.db);
                        dh.endTransaction(dh.db);
                        adapter.notifyDataSetChanged();
                    }else {
                        dh.endTransaction(dh.db);
                    }

                }

                @Override
                public void failure() {
                    dh.endTransaction(dh.db);
                }
            });
        } else {
            //call backUp
            dh.updateDropBoxDb();

            adapter.notifyDataSetChanged();
        }


    }
    void markedUnPaidApi(String vchNo){

        dh.beginTransaction(dh.db);
        // markVoucherAsUnpaid returns the amount at index 0 and the paying account at index 1, and
        // both go into the unpaid request.
        Object[] values = dh.markVoucherAsUnpaid(vchNo);
        double transactionAmount = (double) values[0];
        String fromAccount = (String) values[1];
        if(Singleton.INSTANCE.isOnline(this)){
            JsonObject jsonObject = RequestJson.Companion.markUnPaidJson(this,vchNo,transactionAmount,fromAccount);
            BKOnlineApi.Companion.markPaidUnpaidApi(this, jsonObject, false, new BKOnlineApi.Companion.ApiCallback() {
                @Override
                public void success(Object response) {
                    JsonObject jsonObject1 = (JsonObject) response;
                    boolean isError = jsonObject1.get("error").getAsBoolean();
                    if(!isError){
                        // As in markedPaidApi, only an error-free reply marks the transaction
                        // successful before it ends.
                        dh.setTransactionSuccessful(dh.db);
                        dh.endTransaction(dh.db);
                        adapter.notifyDataSetChanged();
                    }else {
                        dh.endTransaction(dh.db);
                    }

                }

                @Override
                public void failure() {
                    dh.endTransaction(dh.db);
                }
            });
        } else {
            //call backUp
            dh.updateDropBoxDb();
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Builds list rows from voucher maps, with settings read once in the constructor, so a change
     * made while the adapter lives is not shown until it is rebuilt.
     */
    private class CustomAdapter extends ArrayAdapter<HashMap<String, Object>> {
        /**
         * Read from "displayNarrationWhatsAppPref", defaulting to 0 when the preference is unset.
         */
        int displayNarrationOrWhatsApp =0;
        /**
         * Caches the views of one row so they need not be looked up again.
         */
        private class ViewHolder {
            View viewColor;
            TextView vchNo;
            TextView vchNoDisplay;
            TextView vchType;
            TextView drAccount;
            TextView crAccount;
            TextView vchAmount;
            TextView vchDate;
            TextView vchStatus;
            TextView eInvoiceGenerateStatus;
            LinearLayout ll;
            TextView invDetails;
            TextView vchNarration;
            TextView invoiceStatus;
            AppCompatImageButton imgMore,imgAttachment,imgView,imgViewWhatsApp,imgPrint,imgShare;
            TextView vchSupplierInvoiceNumber;
        }

        ViewHolder viewHolder;
        String currencySymbol;
        boolean isAccountingApplication ;
        boolean isOnline ;
        /**
         * The adapter's own ZRA flag, set in its constructor apart from the activity's field of
         * the same name.
         */
        boolean isZRAEInvoiceEnabled,isSaudiEInvoiceEnable;

        public CustomAdapter(Context context, int textViewResourceId,ArrayList<HashMap<String, Object>> vchDetails) {
            super(context, textViewResourceId, vchDetails);
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(TransactionsList.this.getApplicationContext());
            // Falls back to "$" when no currency symbol preference is saved.
            currencySymbol = settings.getString("currencySymbolPref", "$");
            isAccountingApplication = Singleton.INSTANCE.isAccountingApplication(TransactionsList.this);
            isOnline = Singleton.INSTANCE.isOnline(TransactionsList.this);
            displayNarrationOrWhatsApp = Singleton.INSTANCE.getSharedPreferences(TransactionsList.this).getInt("displayNarrationWhatsAppPref",0);
            Settings2Model zraEInvoiceEnable = dh.getSettings2ByName("zra_einvoice_enabled");
            // ZRA e-invoicing is treated as on only in online mode with the setting present and
            // its status equal to 1.
            if(Singleton.INSTANCE.isOnline(TransactionsList.this) && zraEInvoiceEnable != null && zraEInvoiceEnable.getStatus() == 1){
                isZRAEInvoiceEnabled = true;
            }
            isSaudiEInvoiceEnable = BKConstants.isSaudiEInvoiceEnabled(context,dh);
        }
    }

}
