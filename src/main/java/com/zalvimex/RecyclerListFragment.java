/*
 * Screen that builds a tax group from existing tax schemes. onCreate loads each scheme's name and
 * formatted percentage into taxAccounts, with a matching unchecked flag in arrTaxStatus. Both
 * lists must stay the same length and in the same order, because the adapter, swipe, drag, total
 * and save code all index them together. Ticking a row updates the total shown on screen. Save
 * needs at least two ticked schemes. In online mode it first closes the database, syncs, reopens
 * it and waits one second before saving. The save writes one group row per ticked scheme plus a
 * tax row in one transaction. That transaction is committed at once when offline, or only after
 * the server accepts the group when online.
 */
package com.zalvimex;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvimex.helper.DialogUtils;
import com.zalvimex.helper.EdgeBaseActivity;
import com.zalvimex.helper.MixPanelUtils;
import com.zalvimex.itemtouchhelper.ItemTouchHelperAdapter;
import com.zalvimex.itemtouchhelper.ItemTouchHelperViewHolder;
import com.zalvimex.itemtouchhelper.OnStartDragListener;
import com.zalvimex.itemtouchhelper.SimpleItemTouchHelperCallback;
import com.zalvimex.retrofit.online.json.BKOnlineApi;
import com.zalvimex.retrofit.online.json.RequestJson;
import com.zalvimex.retrofit.online.sync.SyncCompanyData;
import com.flurry.android.FlurryAgent;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RecyclerListFragment extends EdgeBaseActivity implements OnStartDragListener {

    /**
     * Replaced by each initializeDatabase call. It is null while an online sync is running,
     * between positiveButtonAction closing it and the sync callback reopening it.
     */
    DataHelper dh;
    ArrayList<HashMap<String, Object>> taxAccounts;
    List<Boolean> arrTaxStatus;
    EditText etGrpName;
    private ItemTouchHelper mItemTouchHelper;
    NumberFormat numberFormat;
    LayoutInflater inflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The theme is read and applied before super.onCreate so the inflated views use it.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        int theme = sharedPref.getInt("theme", R.style.CustomActionBarTheme);
        setTheme(theme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_tax_group);
        applyEdgeToEdgeInsets(findViewById(android.R.id.content));
        BKConstants.findViews(RecyclerListFragment.this, findViewById(android.R.id.content));
        initializeDatabase();
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setTitle(getString(R.string.create_tax_group));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String noOfDecimalPref = prefs.getString("noOfDecimalPref", "2");
        String currencyFormatPref = prefs.getString("currencyFormatPref", "en_US");
        String[] split = currencyFormatPref.split("_");
        // The preference must contain an underscore, as in the default "en_US", which gives
        // Locale("en", "US"). Without one, split[1] throws an ArrayIndexOutOfBoundsException.
        numberFormat = NumberFormat.getNumberInstance(new Locale(split[0], split[1]));
        // With "2", a stored 12.5 is shown as "12.50". A value that is not a number makes
        // Integer.valueOf throw.
        numberFormat.setMinimumFractionDigits(Integer.valueOf(noOfDecimalPref));
        numberFormat.setMaximumFractionDigits(Integer.valueOf(noOfDecimalPref));
        arrTaxStatus = new ArrayList<>();
        taxAccounts = new ArrayList<>();
        Cursor taxAccountsCur = dh.getDetailsFromTaxGivenTaxCategory();
        if (taxAccountsCur.moveToFirst()) {
            do {
                HashMap<String, Object> nameAmtHashMap = new HashMap<>();
                nameAmtHashMap.put("taxName", taxAccountsCur.getString(taxAccountsCur.getColumnIndex("scheme_name")));
                // The percentage is kept as formatted text. setTotalPercent parses it back with
                // the same numberFormat, so the format must not change while the screen is open.
                nameAmtHashMap.put("taxPercent", numberFormat.format(taxAccountsCur.getDouble(taxAccountsCur.getColumnIndex("percentage"))));
                taxAccounts.add(nameAmtHashMap);
                arrTaxStatus.add(false);
            } while (taxAccountsCur.moveToNext());
        }
        taxAccountsCur.close();

        // The list passed in is not kept; the adapter reads the outer taxAccounts and arrTaxStatus
        // fields directly.
        RecyclerListAdapter adapter = new RecyclerListAdapter(this, taxAccounts);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(android.R.id.list);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The callback forwards swipes to onItemDismiss and drags to onItemMove on this adapter.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        etGrpName = (EditText) findViewById(R.id.et_grp_name);

    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        //Start Drag...
        mItemTouchHelper.startDrag(viewHolder);
    }

    public class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerListAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {

        private final OnStartDragListener mDragStartListener;
        /**
         * True only while onBindViewHolder sets the checkbox state, so the listener can tell
         * programmatic changes from user taps.
         */
        private boolean onViewHolderBind;

        /**
         * Rows turn light grey while being dragged and go back to transparent when released.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

            public final TextView taxName, taxPercent;
            public final CheckBox taxStatus;
            public final ImageView handleView;

            public ItemViewHolder(View itemView) {

                super(itemView);
                taxName = (TextView) itemView.findViewById(R.id.childname);
                taxPercent = (TextView) itemView.findViewById(R.id.balance);
                taxStatus = (CheckBox) itemView.findViewById(R.id.check_status);
                handleView = (ImageView) itemView.findViewById(R.id.handle);

            }

            @Override
            public void onItemSelected() {

                itemView.setBackgroundColor(Color.LTGRAY);
            }

            @Override
            public void onItemClear() {

                itemView.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        public RecyclerListAdapter(OnStartDragListener dragStartListener, ArrayList<HashMap<String, Object>> items) {

            mDragStartListener = dragStartListener;
        }

        @Override
        public RecyclerListAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.create_tax_group_row, parent, false);
            return new ItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ItemViewHolder holder, final int position) {

            holder.taxName.setText(taxAccounts.get(position).get("taxName").toString());
            holder.taxPercent.setText(taxAccounts.get(position).get("taxPercent").toString());
            holder.handleView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // A press on the handle starts a drag at once. Returning false leaves the
                    // event for other handlers.
                    if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                        mDragStartListener.onStartDrag(holder);
                    }
                    return false;
                }
            });
            // A recycled view may still have the listener from its previous binding. The flag
            // stops setChecked from making that old listener write into arrTaxStatus at a stale
            // position.
            onViewHolderBind = true;
            holder.taxStatus.setChecked(arrTaxStatus.get(position));
            onViewHolderBind = false;
            final HashMap<String, Object> tax = taxAccounts.get(position);
            holder.taxStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // The row's scheme is looked up when the box changes, so the flag goes to its
                    // current index after rows are dragged or swiped.
                    int currentPosition = taxAccounts.indexOf(tax);
                    if (!onViewHolderBind && currentPosition != -1) {
                        arrTaxStatus.set(currentPosition, isChecked);
                        setTotalPercent();
                        notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public void onItemDismiss(int position) {

            // Both lists are removed at the same index so flags stay paired with their schemes.
            taxAccounts.remove(position);
            arrTaxStatus.remove(position);
            notifyItemRemoved(position);
            setTotalPercent();
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {

            // Swapping both lists keeps each row's checked flag with it while dragging.
            Collections.swap(taxAccounts, fromPosition, toPosition);
            Collections.swap(arrTaxStatus, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public int getItemCount() {

            return taxAccounts.size();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater1 = getMenuInflater();
        inflater1.inflate(R.menu.save_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.save:
                positiveButtonAction();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs the checks, then saves. In online mode it syncs first and saves only if the sync
     * succeeds. The group name is also checked by dh.checkTaxGrpFields before anything else
     * happens.
     */
    public void positiveButtonAction() {
        final String grpName = etGrpName.getText().toString().trim();
        if (checkAllFields() && dh.checkTaxGrpFields(grpName, RecyclerListFragment.this)) {
            if (Singleton.INSTANCE.isOnline(this)) {
                // dh is closed and cleared before the sync, and the sync callback calls
                // initializeDatabase to open it again.
                if (dh != null && dh.db.isOpen()) {
                    Log.i("BK", "closing database");
                    dh.close();
                    dh = null;
                }
                final ProgressDialog progressDialog = DialogUtils.Companion.showProgressDialog(this, getString(R.string.please_Wait));
                SyncCompanyData.Companion.sync(this, false, false, (trial, success) -> {
                    // If the screen is finishing by the time the sync returns, nothing further
                    // runs and the database is not reopened.
                    if (!isFinishing()) {
                        initializeDatabase();
                        if (success) {
                            final Handler handler = new Handler(Looper.getMainLooper());
                            // Waits 1000 ms after a successful sync before dismissing the dialog
                            // and saving. On failure the dialog is dismissed and nothing is saved.
                            handler.postDelayed(() -> {
                                //Do something after 1sec
                                if (!isFinishing()) {
                                    if (progressDialog != null && progressDialog.isShowing())
                                        progressDialog.dismiss();
                                    saveButton();
                                }
                            }, 1000);
                        } else {
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                        }
                    }
                });
            } else {
                saveButton();
            }
        }
    }

    private void saveButton() {
        final String grpName = etGrpName.getText().toString().trim();
        // The name is rejected if it matches either an existing tax group or an account.
        if (dh.taxGroupExists(grpName) || dh.accountExists(grpName)) {
            Toast.makeText(RecyclerListFragment.this, getString(R.string.tax_group) + " "
                    + getString(R.string.already_exists), Toast.LENGTH_SHORT).show();
        } else if (Singleton.INSTANCE.isOnline(this) && !BKConstants.isInternetConnected(this)) {
            Toast.makeText(RecyclerListFragment.this, getString(R.string.connect_internet), Toast.LENGTH_SHORT).show();
        } else {
            // Everything below is committed only through setTransactionSuccessful. Any exception,
            // or a server failure, ends the transaction without it, so the inserts are rolled
            // back.
            dh.db.beginTransactionNonExclusive();
            try {
                JsonArray list = new JsonArray();
                for (int i = 0; i < taxAccounts.size(); i++) {
                    if (arrTaxStatus.get(i)) {
                        // One group row is written per ticked scheme, each with a fresh server id.
                        // The names are also collected for the server request.
                        dh.insertIntoTaxGroupTable(grpName, taxAccounts.get(i).get("taxName").toString(), BKConstants.getUniqueServerID(this));
                        list.add(taxAccounts.get(i).get("taxName").toString());
                    }
                }
                double taxPerc = 0;
                try {
                    TextView tvRate = (TextView) findViewById(R.id.tv_total_percent);
                    // The total is read back from the on-screen text that setTotalPercent wrote.
                    // If parsing fails, the group is saved with 0.
                    taxPerc = numberFormat.parse(tvRate.getText().toString()).doubleValue();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String uniqueServerID = BKConstants.getUniqueServerID(RecyclerListFragment.this);
                // The group itself is also stored as a tax entry with the fixed values "yes" and
                // "sale" and the summed percentage.
                dh.insertIntoTaxTable(grpName, "yes", "sale", taxPerc, uniqueServerID);
                if (Singleton.INSTANCE.isOnline(RecyclerListFragment.this)) {
                    // The transaction stays open across the asynchronous request; insertGroupApi's
                    // callbacks close it.
                    insertGroupApi(grpName, taxPerc, list, uniqueServerID);
                } else {
                    dh.db.setTransactionSuccessful();
                    dh.db.endTransaction();
                    groupCreated();
                }
            } catch (Exception e) {
                dh.db.endTransaction();
                Toast.makeText(RecyclerListFragment.this, getString(R.string.some_error_try_later), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs only after a commit. It logs the event to Flurry and Mixpanel, calls
     * dh.updateDropBoxDb, returns RESULT_OK to the caller and closes the screen.
     */
    void groupCreated() {
        // Track the Create Group Button clicked
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("Tax_Group", "Created");
        FlurryAgent.logEvent("Accounts", articleParams);
        MixPanelUtils.Companion.track(RecyclerListFragment.this, "Accounts", articleParams);
        dh.updateDropBoxDb();
        Toast.makeText(RecyclerListFragment.this, getString(R.string.tax_group) + " "
                + getString(R.string.created), Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Adds up the percentages of ticked rows only, for example 5.00 and 12.50 give "17.50". A row
     * whose text fails to parse is skipped.
     */
    private void setTotalPercent() {
        double total = 0;
        for (int i = 0; i < taxAccounts.size(); i++) {
            if (arrTaxStatus.get(i)) {
                try {
                    total = total + numberFormat.parse(taxAccounts.get(i).get("taxPercent").toString()).doubleValue();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        TextView tvRate = (TextView) findViewById(R.id.tv_total_percent);
        tvRate.setText(numberFormat.format(total));

    }

    /**
     * Counts ticked rows; with zero or one ticked it shows a toast and returns false.
     */
    private boolean checkAllFields() {
        int check = 0;
        for (int i = 0; i < taxAccounts.size(); i++) {
            if (arrTaxStatus.get(i)) {
                check++;
            }
        }

        if (check < 2) {
            Toast.makeText(RecyclerListFragment.this, getString(R.string.tax_grp_more_than_2), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {

        Log.i("On Destroy", "create tax group");
        super.onDestroy();
        //Close the Database
        if (dh != null) {
            dh.close();
        }
    }

    public void initializeDatabase() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Defaults to an empty name when no company database has been chosen.
        String globalDatabaseName = prefs.getString("globalDatabaseName", "");
        Log.i("globalDatabaseName from SharedPreferences", globalDatabaseName);
        dh = new DataHelper(globalDatabaseName, RecyclerListFragment.this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        setLocale();
    }

    /**
     * Reapplies the saved language on configuration changes; an empty preference leaves the
     * current locale unchanged.
     */
    private void setLocale() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String languagePref = prefs.getString("languagePref", "en");
        Configuration config = getResources().getConfiguration();
        if (languagePref.length() > 0) {
            Locale locale = new Locale(languagePref);
            Locale.setDefault(locale);
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }

    /**
     * Sends the group to the server. Success commits the open transaction and finishes the screen.
     * Failure ends it without committing, which rolls the inserts back and leaves the screen open.
     */
    private void insertGroupApi(String accountName, double taxPerc, JsonArray list, String uniqueServerID) {
        JsonObject jsonObject = RequestJson.Companion.createGroupJson(getApplicationContext(), uniqueServerID, accountName, taxPerc, list);
        BKOnlineApi.Companion.createGroupApi(this, "createGroup", jsonObject, new BKOnlineApi.Companion.ApiCallback() {
            @Override
            public void success(Object response) {
                dh.db.setTransactionSuccessful();
                dh.db.endTransaction();
                groupCreated();
            }

            @Override
            public void failure() {
                dh.db.endTransaction();
            }
        });
    }

}
