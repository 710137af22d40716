/*
 * Settings screen for document footers. It shows the footer texts, total labels, signature and
 * amount-in-words options, and can put a chosen bank account's details into the invoice footer.
 * onCreate fills the views from SharedPreferences and attaches the listeners. A spinner choice
 * rewrites the invoice footer text in place. Save either writes everything locally through
 * saveSelections, or, for online users, first sends the settings to the server and writes locally
 * only when that call succeeds. The DataHelper opened in onCreate is shared by every method and
 * closed in onDestroy.
 */
package com.zalvimex;

import android.Manifest;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.zalvimex.databinding.PreferencesFooterTableBinding;
import com.zalvimex.helper.EdgeBaseActivity;
import com.zalvimex.helper.PermissionManager;
import com.zalvimex.retrofit.online.json.BKOnlineApi;
import com.zalvimex.retrofit.online.json.RequestJson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class PreferencesFooterTable extends EdgeBaseActivity {

    /**
     * Request code passed to PermissionManager in imgSynch and matched again in
     * onRequestPermissionsResult to recognise that same request.
     */
    private short REQUEST_PERMISSIONS = 0;
    /**
     * Matches a whole table whose opening tag carries name="bankdetails" (either quote style,
     * anywhere among the attributes). The \b after "table" keeps tags such as "<tables" from
     * matching. The lazy .*? stops at the first closing table tag, so other tables after it stay
     * intact. DOTALL lets the match run across the newlines inside the footer text.
     */
    private static final Pattern BANK_DETAILS_TABLE_PATTERN = Pattern.compile(
            "<table\\b[^>]*\\bname\\s*=\\s*['\"]bankdetails['\"][^>]*>.*?</table\\s*>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL
    );
    private DataHelper dh;
    private SharedPreferences prefs;
    /**
     * Value picked from R.array.amtInWordsValues; "0" and "1" choose the cents or paise default
     * for the currency subunit. It changes only in memory through onViewClicked and is stored only
     * on save.
     */
    private String numberingSystem;
    /**
     * Spinner items: index 0 is an empty entry, index 1 is the "none" string, and the bank names
     * from the database follow. The positions given to bankSelect index straight into this list.
     */
    private List<String> bankList = new ArrayList<>();
    private PreferencesFooterTableBinding binding;
    // Views the ButterKnife binder PreferencesFooterTable_ViewBinding assigns.
    android.widget.CheckBox cbInvoiceSignDesc, cbAmtInWords, cbTaxAmtInWords, cbDispAuthSignNextLine, cbInvoiceSignBetween;
    android.widget.EditText etInvoiceFooter, etPurchaseFooter, etSalesOrderFooter, etPurchaseOrderFooter, etAuthorizedSignatory, etDeliveryChallanFooter, etDeliveryNoteFooter, etSubTotal, etTotal, etCurrencySubunit;
    android.widget.TextView tvNumberingSystem;
    android.widget.ImageView imgSynchStatus;
    android.widget.LinearLayout llMoreViews;
    android.widget.RelativeLayout viewSignatureBetween;
    /**
     * Set by the first onItemSelected call, which the spinner makes on its own when the adapter is
     * attached. That call is skipped so opening the screen never edits the footer.
     */
    private boolean isSpinnerInitialized = false;
    /**
     * Shared by all the multiline footer fields. While a finger is down, the parent is told not to
     * take over the touch, so the field can scroll its own text inside the scrolling layout. On
     * ACTION_UP the parent gets touch control back. Returning false lets the EditText handle the
     * event as usual.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            // ACTION_MASK strips the pointer-index bits, so multi-touch events compare correctly
            // with ACTION_UP.
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        }
    };

    /**
     * Turns a spinner choice into invoice footer text. The "none" entry removes any bank table. A
     * real bank replaces any previous table with a new one built from that account's row, so
     * repeated choices never stack tables.
     */
    private AdapterView.OnItemSelectedListener bankSelect =
            new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (!isSpinnerInitialized) {
                        isSpinnerInitialized = true;
                        return;
                    }
                    // Blank entries leave the footer unchanged. This covers the empty first item
                    // when the user picks it again later.
                    String bank_name = bankList.get(position);
                    if (BKConstants.isNullOrBlank(bank_name))
                        return;
                    String footerText = binding.etInvoiceFooter.getText().toString().trim();
                    if (bank_name.equals(getString(R.string.none))) {
                        footerText = removeBankDetailsTable(footerText);
                        binding.etInvoiceFooter.setText(footerText);
                        return;
                    }
                    // Columns of the account_detail row for the chosen name: detail1 is the
                    // account number, detail2 is bank and branch, detail3 is IFSC, remarks1 is the
                    // holder name. A missing value becomes an empty string, so the table still
                    // gets all five rows.
                    Map row = dh.getRecord("account_detail", new String[]{"detail1", "detail2", "detail3", "remarks1"}, "aname = ?", new String[]{bank_name});
                    String acc_no = row.get("detail1") != null ? row.get("detail1").toString() : "";
                    String bankAndBranch = row.get("detail2") != null ? row.get("detail2").toString() : "";
                    String ifsc = row.get("detail3") != null ? row.get("detail3").toString() : "";
                    String ac_name = row.get("remarks1") != null ? row.get("remarks1").toString() : "";
                    String bank_name_str = "";
                    String branch = "";
                    // detail2 holds "bank>,<branch", or only the branch
                    if (!BKConstants.isNullOrBlank(bankAndBranch)) {
                        // The limit of 2 splits only at the first separator: "Bank A>,<Main St"
                        // gives bank "Bank A" and branch "Main St". "X>,<Y>,<Z" gives "X" and
                        // "Y>,<Z". A value with no separator, such as "Central", is all branch and
                        // leaves the bank name empty.
                        String[] parts = bankAndBranch.split(">,<", 2);
                        if (parts.length == 2) {
                            bank_name_str = parts[0];
                            branch = parts[1];
                        } else {
                            branch = parts[0];
                        }
                    }
                    // bank_name is reused here to hold the generated HTML table. The
                    // name="bankdetails" attribute is what BANK_DETAILS_TABLE_PATTERN later looks
                    // for when the table has to be removed or replaced.
                    bank_name = "<table name=\"bankdetails\"><tr><td>Account Holder Name</td><td>" + ac_name + "</td></tr><tr><td>Account Number</td><td>"
                            + acc_no + "</td></tr><tr><td>IFSC CODE</td><td>" + ifsc + "</td></tr><tr><td>BANK NAME</td><td>" + bank_name_str + "</td></tr><tr><td>BRANCH NAME</td><td>"
                            + branch + "</td></tr></table>";
                    footerText = removeBankDetailsTable(footerText);
                    // The new table goes after the existing footer on its own line. With an empty
                    // footer the text starts with a newline.
                    binding.etInvoiceFooter.setText(footerText + "\n" + bank_name);
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            };
    /**
     * Shared by two checkboxes, told apart by view id. The signature checkbox shows or hides the
     * "signature between" option. The amount-in-words checkbox enables or disables the
     * numbering-system picker and the subunit field.
     */
    CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int viewId = buttonView.getId();
            if (viewId == R.id.cb_invoice_sign_desc) {
                if (isChecked) {
                    binding.viewSignatureBetween.setVisibility(View.VISIBLE);
                } else {
                    binding.viewSignatureBetween.setVisibility(View.GONE);
                }
            } else if (viewId == R.id.cb_amt_in_words) {
                binding.tvNumberingSystem.setEnabled(isChecked);
                binding.etCurrencySubunit.setEnabled(isChecked);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The theme is set before super.onCreate so the views inflated below already use it.
        int theme = preferences.getInt("theme", R.style.CustomActionBarTheme);
        setTheme(theme);
        super.onCreate(savedInstanceState);
        binding = PreferencesFooterTableBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        applyEdgeToEdgeInsets(findViewById(android.R.id.content));
        BKConstants.findViews(this, findViewById(android.R.id.content));
        this.initializeDatabase();
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.footer));
        // dbStatus 1 or 2 shows the sync icon. Any other value, including a missing extra (read as
        // 0), hides it.
        short dbStatus = getIntent().getShortExtra("dbStatus", (short) 0);
        if (dbStatus == 1 || dbStatus == 2)
            binding.imgSynchStatus.setVisibility(View.VISIBLE);
        else
            binding.imgSynchStatus.setVisibility(View.GONE);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        boolean invoiceSign = prefs.getBoolean("companySignPref", true);
        String footerInvoice = prefs.getString("footerInvoicePref", getString(R.string.invoice_footer_default));
        String purchaseFooter = prefs.getString("purchaseFooterPref", getString(R.string.invoice_footer_default));
        String salesOrderFooter = prefs.getString("footerSalesOrderPref", getString(R.string.sales_order_footer_default));
        String purchaseOrderFooter = prefs.getString("footerPurchaseOrderPref", getString(R.string.purchase_order_footer_default));
        String authorizedSignatory = prefs.getString("authorizedSingatureLabelPref", getString(R.string.authorized_signatory));
        String deliveryFooter = prefs.getString("deliveryFooterPref", getString(R.string.delivery_footer_default));
        String deliveryChallanFooter = prefs.getString("deliveryChallanFooterPref", getString(R.string.delivery_challan_footer_default));
        String subTotal = prefs.getString("subTotalPref", getString(R.string.sub_total));
        String total = prefs.getString("totalPref", getString(R.string.total));
        boolean amountInWords = prefs.getBoolean("amtInWordsPref", false);
        boolean taxAmountInWords = prefs.getBoolean("taxAmtInWordsPref", false);
        numberingSystem = prefs.getString("amtInWordsValuePref", "0");
        boolean authSignNextLine = prefs.getBoolean("authSignInNextLinePref", false);
        boolean authSignBetween = prefs.getBoolean("authSignBetweenPref", false);
        // The subunit default follows the numbering system: cents for "0", paise for "1". Any
        // other value shows the cents string and does not read the stored preference.
        String currencySubunit = getString(R.string.cents);
        if (numberingSystem.equals("0"))
            currencySubunit = prefs.getString("currencySubunitPref", getString(R.string.cents));
        else if (numberingSystem.equals("1"))
            currencySubunit = prefs.getString("currencySubunitPref", getString(R.string.paise));
        // The visibility and enabled states are set by hand here because the checkboxes are
        // checked before checkListener is attached, so the listener does not run for the first
        // values.
        if (invoiceSign)
            binding.viewSignatureBetween.setVisibility(View.VISIBLE);
        else
            binding.viewSignatureBetween.setVisibility(View.GONE);
        binding.cbInvoiceSignDesc.setChecked(invoiceSign);
        binding.etInvoiceFooter.setText(footerInvoice);
        binding.etPurchaseFooter.setText(purchaseFooter);
        binding.etSalesOrderFooter.setText(salesOrderFooter);
        binding.etPurchaseOrderFooter.setText(purchaseOrderFooter);
        binding.etAuthorizedSignatory.setText(authorizedSignatory);
        binding.etDeliveryNoteFooter.setText(deliveryFooter);
        binding.etDeliveryChallanFooter.setText(deliveryChallanFooter);
        binding.etSubTotal.setText(subTotal);
        binding.etTotal.setText(total);
        binding.cbAmtInWords.setChecked(amountInWords);
        binding.cbTaxAmtInWords.setChecked(taxAmountInWords);
        binding.etCurrencySubunit.setText(currencySubunit);
        binding.tvNumberingSystem.setEnabled(amountInWords);
        binding.etCurrencySubunit.setEnabled(amountInWords);
        binding.cbDispAuthSignNextLine.setChecked(authSignNextLine);
        binding.cbInvoiceSignBetween.setChecked(authSignBetween);
        binding.cbInvoiceSignDesc.setOnCheckedChangeListener(checkListener);
        binding.cbAmtInWords.setOnCheckedChangeListener(checkListener);
        binding.etInvoiceFooter.setOnTouchListener(onTouchListener);
        binding.etPurchaseFooter.setOnTouchListener(onTouchListener);
        binding.etSalesOrderFooter.setOnTouchListener(onTouchListener);
        binding.etPurchaseOrderFooter.setOnTouchListener(onTouchListener);
        binding.etAuthorizedSignatory.setOnTouchListener(onTouchListener);
        binding.etDeliveryNoteFooter.setOnTouchListener(onTouchListener);
        binding.etDeliveryChallanFooter.setOnTouchListener(onTouchListener);
        // Non-accounting apps hide llMoreViews entirely.
        if (!Singleton.INSTANCE.isAccountingApplication(PreferencesFooterTable.this))
            binding.llMoreViews.setVisibility(View.GONE);
        // The empty entry comes first so the spinner's automatic first selection picks nothing
        // meaningful. "none" comes second so it is always there to remove the bank table, even
        // when the database lists no banks.
        bankList.add("");
        bankList.add(getString(R.string.none));
        List<String> banks = dh.getBanksList();
        if (banks != null && !banks.isEmpty())
            bankList.addAll(banks);
        ArrayAdapter<String> bankAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner, bankList);
        bankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.banksSpinner.setAdapter(bankAdapter);
        binding.banksSpinner.setOnItemSelectedListener(bankSelect);
        binding.tvNumberingSystem.setOnClickListener(v -> onViewClicked());
        binding.imgSynchStatus.setOnClickListener(v -> imgSynch());
    }

    /**
     * Local save, also run after a successful server call from updateSettingsApi. It writes
     * SharedPreferences, the settings columns and the settings2 rows. For online users it also
     * sends the settings2 rows. Then it syncs the database, closes the screen and shows a toast.
     */
    private void saveSelections() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("companySignPref", binding.cbInvoiceSignDesc.isChecked());
        editor.putString("footerInvoicePref", binding.etInvoiceFooter.getText().toString().trim());
        editor.putString("purchaseFooterPref", binding.etPurchaseFooter.getText().toString().trim());
        editor.putString("footerSalesOrderPref", binding.etSalesOrderFooter.getText().toString().trim());
        editor.putString("footerPurchaseOrderPref", binding.etPurchaseOrderFooter.getText().toString().trim());
        editor.putString("authorizedSingatureLabelPref", binding.etAuthorizedSignatory.getText().toString().trim());
        editor.putString("deliveryFooterPref", binding.etDeliveryNoteFooter.getText().toString().trim());
        editor.putString("deliveryChallanFooterPref", binding.etDeliveryChallanFooter.getText().toString().trim());
        editor.putString("subTotalPref", binding.etSubTotal.getText().toString().trim());
        editor.putString("totalPref", binding.etTotal.getText().toString().trim());
        editor.putBoolean("amtInWordsPref", binding.cbAmtInWords.isChecked());
        editor.putBoolean("taxAmtInWordsPref", binding.cbTaxAmtInWords.isChecked());
        editor.putBoolean("authSignInNextLinePref", binding.cbDispAuthSignNextLine.isChecked());
        editor.putString("amtInWordsValuePref", numberingSystem);
        // "Signature between" is stored as true only when the signature checkbox is also checked,
        // so an option hidden with a stale tick is saved as off. The same rule is used for the
        // settings2 row and the online payload.
        editor.putBoolean("authSignBetweenPref", binding.cbInvoiceSignDesc.isChecked() && binding.cbInvoiceSignBetween.isChecked());
        // An empty subunit field falls back to the default for the numbering system, e.g. blank
        // with "1" stores the paise string. Numbering values other than "0" and "1" write no
        // subunit at all.
        if (numberingSystem.equals("0")) {
            if (binding.etCurrencySubunit.getText().toString().trim().isEmpty()) {
                editor.putString("currencySubunitPref", getString(R.string.cents));
                dh.updateSettingsColumns("secondary_unit", getString(R.string.cents));
            } else {
                editor.putString("currencySubunitPref", binding.etCurrencySubunit.getText().toString().trim());
                dh.updateSettingsColumns("secondary_unit", binding.etCurrencySubunit.getText().toString().trim());
            }
        } else if (numberingSystem.equals("1")) {
            if (binding.etCurrencySubunit.getText().toString().trim().isEmpty()) {
                editor.putString("currencySubunitPref", getString(R.string.paise));
                dh.updateSettingsColumns("secondary_unit", getString(R.string.paise));
            } else {
                editor.putString("currencySubunitPref", binding.etCurrencySubunit.getText().toString().trim());
                dh.updateSettingsColumns("secondary_unit", binding.etCurrencySubunit.getText().toString().trim());
            }
        }
        editor.apply();
        dh.updateSettingsColumns("inv_footer", binding.etInvoiceFooter.getText().toString().trim());
        dh.updateSettingsColumns("auth_sign", binding.etAuthorizedSignatory.getText().toString().trim());
        dh.updateSettingsColumns("est_footer", binding.etSalesOrderFooter.getText().toString().trim());
        dh.updateSettingsColumns("po_footer", binding.etPurchaseOrderFooter.getText().toString().trim());
        dh.updateSettingsColumns("purchase_footer", binding.etPurchaseFooter.getText().toString().trim());
        dh.updateSettingsColumns("delivery_footer", binding.etDeliveryNoteFooter.getText().toString().trim());
        // settings2 rows store text in one argument and a 0/1 flag in another. Text settings pass
        // 0 as the flag and checkbox settings pass an empty text.
        dh.insertOrUpdateRowsInSetting2Table(false, "footer_company_sign", "", binding.cbInvoiceSignDesc.isChecked() ? 1 : 0, "", null);
        dh.insertOrUpdateRowsInSetting2Table(false, "footer_sub_total", binding.etSubTotal.getText().toString().trim(), 0, "", null);
        dh.insertOrUpdateRowsInSetting2Table(false, "footer_total", binding.etTotal.getText().toString().trim(), 0, "", null);
        dh.insertOrUpdateRowsInSetting2Table(false, "footer_amt_in_words", "", binding.cbAmtInWords.isChecked() ? 1 : 0, "", null);
        dh.insertOrUpdateRowsInSetting2Table(false, "footer_tax_amt_in_words", "", binding.cbTaxAmtInWords.isChecked() ? 1 : 0, "", null);
        dh.insertOrUpdateRowsInSetting2Table(false, "footer_delivery_challan", binding.etDeliveryChallanFooter.getText().toString().trim(), 0, "", null);
        dh.insertOrUpdateRowsInSetting2Table(false, "footer_company_sign_between", "", binding.cbInvoiceSignDesc.isChecked() && binding.cbInvoiceSignBetween.isChecked() ? 1 : 0, "", null);
        // Online companies also get the seven settings2 rows sent to the server. The "name" array
        // repeats the same keys, each wrapped in single quotes, in the same order as the data
        // array. No callback is used, so finish() runs without waiting for the reply.
        if (Singleton.INSTANCE.isOnline(PreferencesFooterTable.this)) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("company_key", Singleton.INSTANCE.getCompanyKey(this));
            JsonArray dataArray = new JsonArray();
            dataArray.add(RequestJson.Companion.getSettings2JsonObject("footer_company_sign", "", binding.cbInvoiceSignDesc.isChecked() ? 1 : 0, ""));
            dataArray.add(RequestJson.Companion.getSettings2JsonObject("footer_sub_total", binding.etSubTotal.getText().toString().trim(), 0, ""));
            dataArray.add(RequestJson.Companion.getSettings2JsonObject("footer_total", binding.etTotal.getText().toString().trim(), 0, ""));
            dataArray.add(RequestJson.Companion.getSettings2JsonObject("footer_amt_in_words", "", binding.cbAmtInWords.isChecked() ? 1 : 0, ""));
            dataArray.add(RequestJson.Companion.getSettings2JsonObject("footer_tax_amt_in_words", "", binding.cbTaxAmtInWords.isChecked() ? 1 : 0, ""));
            dataArray.add(RequestJson.Companion.getSettings2JsonObject("footer_delivery_challan", binding.etDeliveryChallanFooter.getText().toString().trim(), 0, ""));
            dataArray.add(RequestJson.Companion.getSettings2JsonObject("footer_company_sign_between", "", binding.cbInvoiceSignDesc.isChecked() && binding.cbInvoiceSignBetween.isChecked() ? 1 : 0, ""));
            JsonArray array = new JsonArray();
            array.add("'footer_company_sign'");
            array.add("'footer_sub_total'");
            array.add("'footer_total'");
            array.add("'footer_amt_in_words'");
            array.add("'footer_tax_amt_in_words'");
            array.add("'footer_delivery_challan'");
            array.add("'footer_company_sign_between'");
            jsonObject.add("settings2", dataArray);
            jsonObject.add("name", array);
            BKOnlineApi.Companion.updateSettings2ApiWithoutCallback(this, "saveClicked", jsonObject);
        }
        dh.updateDropBoxDb();
        this.finish();
        Toast.makeText(PreferencesFooterTable.this, getString(R.string.done), Toast.LENGTH_SHORT).show();
    }

    // Online users: update settings via API
    public void updateSettingsApi() {
        JsonObject data = new JsonObject();
        // Same subunit fallback as in saveSelections: blank means cents for "0" and paise for "1".
        // Other numbering values leave secondary_unit out of the payload.
        if (numberingSystem.equals("0")) {
            if (binding.etCurrencySubunit.getText().toString().trim().isEmpty())
                data.addProperty("secondary_unit", getString(R.string.cents));
            else
                data.addProperty("secondary_unit", binding.etCurrencySubunit.getText().toString().trim());
        } else if (numberingSystem.equals("1")) {
            if (binding.etCurrencySubunit.getText().toString().trim().isEmpty())
                data.addProperty("secondary_unit", getString(R.string.paise));
            else
                data.addProperty("secondary_unit", binding.etCurrencySubunit.getText().toString().trim());
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("company_key", Singleton.INSTANCE.getCompanyKey(this));
        jsonObject.addProperty("internal_version", BKConstants.encryptPassword(Singleton.INSTANCE.getAuthToken(this)));
        data.addProperty("inv_footer", binding.etInvoiceFooter.getText().toString().trim());
        data.addProperty("auth_sign", binding.etAuthorizedSignatory.getText().toString().trim());
        data.addProperty("est_footer", binding.etSalesOrderFooter.getText().toString().trim());
        data.addProperty("po_footer", binding.etPurchaseOrderFooter.getText().toString().trim());
        data.addProperty("purchase_footer", binding.etPurchaseFooter.getText().toString().trim());
        data.addProperty("delivery_footer", binding.etDeliveryNoteFooter.getText().toString().trim());
        jsonObject.add("settings", data);
        BKOnlineApi.Companion.updateSettingsApi(this, "saveClicked", jsonObject, new BKOnlineApi.Companion.ApiCallback() {
            @Override
            public void success(Object object) {
                saveSelections();
            }

            @Override
            public void failure() {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId == R.id.save) {
            // Online companies must reach the server before anything is stored. Without a
            // connection only a toast is shown and local data stays unchanged. Offline companies
            // save locally straight away.
            if (Singleton.INSTANCE.isOnline(PreferencesFooterTable.this)) {
                if (!BKConstants.isInternetConnected(PreferencesFooterTable.this)) {
                    Toast.makeText(PreferencesFooterTable.this, getString(R.string.connect_internet), Toast.LENGTH_SHORT).show();
                    return true;
                }
                updateSettingsApi();
            } else
                saveSelections();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return true;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applies the stored language again after a configuration change, so a system locale
        // change does not replace the language chosen in the app.
        this.setLocale();
    }

    private void setLocale() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String language = preferences.getString("languagePref", "en"); //default language is english
        Configuration config = this.getResources().getConfiguration();
        // An empty stored language skips the change. The default "en" applies only when the key is
        // absent. The JVM default locale and the current resources configuration are both changed
        // in place.
        if (language.length() > 0) {
            Locale newLocale = new Locale(language);
            Locale.setDefault(newLocale);
            config.locale = newLocale;
            this.getResources().updateConfiguration(config, this.getResources().getDisplayMetrics());
        }
    }

    /**
     * Opens the company database named by globalDatabaseName. This must run before any use of dh;
     * onCreate calls it before getBanksList fills the spinner.
     */
    public void initializeDatabase() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String dbName = preferences.getString("globalDatabaseName", "");
        dh = new DataHelper(dbName, PreferencesFooterTable.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dh != null)
            dh.close();
        // The binding is dropped after the database is closed, so views are no longer referenced
        // once the screen is destroyed.
        binding = null;
    }

    /**
     * Shows the numbering-system choices with the current value preselected. indexOf returns -1
     * when the stored value is not in the values array, and then nothing is preselected. Tapping
     * an item only changes numberingSystem; nothing is stored until save.
     */
    public void onViewClicked() {
        String[] numberingWords = this.getResources().getStringArray(R.array.amtInWords);
        final String[] numberingNums = this.getResources().getStringArray(R.array.amtInWordsValues);
        int current = Arrays.asList(numberingNums).indexOf(numberingSystem);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(PreferencesFooterTable.this);
        dialogBuilder.setTitle(getString(R.string.numbering_system))
                .setSingleChoiceItems(numberingWords, current, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int num) {
                        numberingSystem = numberingNums[num];
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }
    /**
     * Downloads the signature image for the current database. Without storage-write permission it
     * only requests it; onRequestPermissionsResult then calls this method again once the
     * permission is granted.
     */
    public void imgSynch() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String db_name = prefs.getString("globalDatabaseName", "");
        if (!PermissionManager.INSTANCE.checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, PreferencesFooterTable.this)) {
            PermissionManager.INSTANCE.requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, PreferencesFooterTable.this, REQUEST_PERMISSIONS);
        } else {
            BKConstants.downloadCompanyLogoAndSignature(PreferencesFooterTable.this, "signature", db_name);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is requested, so only the first result is checked. An empty result
        // array, which happens when the request is interrupted, is treated as denied.
        if (requestCode == REQUEST_PERMISSIONS) {
            // Check if the only required permission has been granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission has been granted
                Log.i("BK permission", "given");
                imgSynch();
            } else {
                Log.i("BK permission", "denied");
                Toast.makeText(PreferencesFooterTable.this, getString(R.string.perm_denied_generic), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Static helper that removes every bank-details table from a footer. It then reduces runs of
     * three or more newlines to one blank line and trims the result, e.g. "Thanks\n\n\n<table
     * name='bankdetails'>..</table>" becomes "Thanks". Null or empty input is returned unchanged.
     */
    public static String removeBankDetailsTable(String value) {
        if (value == null || value.isEmpty()) {
            return value;
        }
        String cleaned = BANK_DETAILS_TABLE_PATTERN.matcher(value).replaceAll("");
        cleaned = cleaned.replaceAll("\\n{3,}", "\n\n").trim();
        return cleaned;
    }

}
