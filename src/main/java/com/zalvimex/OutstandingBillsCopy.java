/*
 * Lets the user choose which outstanding bills of one account a voucher settles, and how much of
 * each. onCreate reads the caller's extras (the earlier selection lists, the voucher amount and
 * the id of the voucher being edited), looks up the account's outstanding vouchers and shows them
 * as card rows in tableMain, 20 at a time, with previously selected vouchers first. Every checkbox
 * or amount edit ends in computeTotalValue, which sums the checked rows plus the advance and
 * against-opening fields and, when allowed, refills the advance with whatever is left of the
 * voucher amount. The done action re-reads every row, checks each amount against its pending
 * amount, and returns parallel id, amount and rate lists plus a loyalty revert-point total through
 * setResult.
 */
package com.zalvimex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.cardview.widget.CardView;

import com.zalvimex.helper.EdgeBaseActivity;
import com.zalvimex.model.Settings2Model;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class OutstandingBillsCopy extends EdgeBaseActivity {

    private TextView tvTotalBillValue;
    /**
     * Amount of the voucher being settled, passed in by the caller; computeTotalValue puts
     * whatever the checked bills and the against-opening amount leave of it into the advance field.
     */
    private double vchAmount;

	EditText etAdvance;
    EditText etAgainst;
	
	private DataHelper dh;
	String accountName;
	double curTotal = 0;
	private String accType;
    TableLayout tableMain;
    LayoutInflater inflater;
    /**
     * Kept index-aligned with arraySettlementAmt and arrListVchExchangeRate. The id "-1" marks the
     * advance amount and "-2" marks the amount against the opening balance. doneButton clears all
     * three and refills them in row order.
     */
    ArrayList<String> arrayVchNo;	//This will be the returned array
    ArrayList<String> arraySettlementAmt;	//This will be the returned array
    ArrayList<String> arrListVchExchangeRate;	//This will be the returned array
    
    
    /**
     * Ids of the account's outstanding vouchers; loadVouchers shows them a page at a time, from
     * index offset up to loadVoucher (exclusive).
     */
    private List<String> vchNo;
    private SharedPreferences prefs;
    /**
     * Locale number format with equal minimum and maximum fraction digits; it formats every shown
     * amount and also parses amounts the user typed in local form.
     */
    NumberFormat nf;
    private String editVId = null;
    /**
     * offset is the first index of vchNo not yet shown; loadVoucher is where the current page
     * ends.
     */
    int offset = 0;
    int loadVoucher = 0;
    int noOfVchs = 0;
    boolean isMultipleCurrencyOn = false;
    double currencyExchangeRate = 0.0;
    String currencySymbol;
    String localCurrencySymbol;
    String noOfDecimal = "2";
    /**
     * True while rows are built from a saved selection. In that state the checkbox listener keeps
     * the saved amount and computeTotalValue leaves the advance field alone.
     */
    private boolean isEditMode;
    String fromVchType = null;

    /**
     * Setup runs in a fixed order: extras, then the database, then currency and number format,
     * then views, then the opening-balance section, then the voucher rows, then the listeners.
     * Later steps rely on dh, nf and accType set by earlier ones.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so that the inflated
        // views use it.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(OutstandingBillsCopy.this);
        int theme = pref.getInt("theme", R.style.CustomActionBarTheme);
        setTheme(theme);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.outstanding_bills_copy);
        View rootView = findViewById(android.R.id.content);
        applyEdgeToEdgeInsets(rootView);
        BKConstants.findViews(this, rootView);
        new FlurryEvent().logEvent(this.getClass().getSimpleName());
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            accountName = bundle.getString("account_name");
            arrayVchNo = bundle.getStringArrayList("v_id_array");
            arraySettlementAmt = bundle.getStringArrayList("amt_array");
            arrListVchExchangeRate = bundle.getStringArrayList("exchange_rate_array");
            editVId = bundle.getString("edit_v_id");
            vchAmount = bundle.getDouble("vch_amount", 0);
			currencyExchangeRate = bundle.getDouble("exchange_rate", 0);
            fromVchType = bundle.getString("from_vch_type", null);
			isMultipleCurrencyOn = bundle.getBoolean("isMultipleCurrencyOn", false);
		}
        // Initialize the DataHelper
		initializeDatabase();
		
	    prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	    noOfDecimal = prefs.getString("noOfDecimalPref", "2");
        currencySymbol = prefs.getString("currencySymbolPref", "$");
        localCurrencySymbol = currencySymbol;

		// With multiple currencies on, the symbol and decimal places come from the account's own
		// currency. localCurrencySymbol keeps the preference symbol for the exchange-rate labels.
		if (isMultipleCurrencyOn && accountName != null && !accountName.isEmpty()) {
            currencySymbol = BKConstants.getCurrencySymbol(dh, accountName, currencySymbol);
			noOfDecimal = BKConstants.getCurrencyDecimal(dh, accountName) + "";
		}

	    // The preference holds language and country joined by an underscore, so "en_US" becomes
	    // Locale("en", "US").
	    String[] curLocalArr = prefs.getString("currencyFormatPref", "en_US").split("_");
	    Locale curLocale = new Locale(curLocalArr[0], curLocalArr[1]);
	    nf = NumberFormat.getNumberInstance(curLocale); // get instance
	    // Minimum and maximum are both set to the decimal count, so with "2" a value of 1234.5
	    // shows as "1,234.50" under en_US.
	    nf.setMinimumFractionDigits(Integer.valueOf(noOfDecimal));
	    nf.setMaximumFractionDigits(Integer.valueOf(noOfDecimal));
		
		tvTotalBillValue = findViewById(R.id.tvTotalBillValue);
        etAdvance = findViewById(R.id.etAdvance);
        etAgainst = findViewById(R.id.etAgainst);
        TextView tvAgainstOpening = findViewById(R.id.tvAgainstOpening);
        TextView tvOpAmt = findViewById(R.id.tvOpAmt);
        TextView tvOpOutstandingBal = findViewById(R.id.tvOpOutstandingBal);
		TextView tvOpExchangeRate = findViewById(R.id.tvOpExchangeRate);

		// Putting focus on the total label means neither edit field starts focused. This matters
		// because the advance watcher only reacts while etAdvance has focus.
		tvTotalBillValue.setFocusableInTouchMode(true);
		tvTotalBillValue.requestFocus();
		
		ActionBar actionBar = getSupportActionBar();
			
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(accountName);
		
		// Get an instance of LayoutInflater service
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		boolean isCreditor;
		// The account type decides isCreditor, which picks the side used to find outstanding
		// vouchers and received opening amounts.
		accType = dh.getAccountType(accountName);
		if (accType.equals(getString(R.string.group_creaditors))) {
			isCreditor = true;
        }
        else {
			isCreditor = false;
        }
		
		vchNo = dh.getOutstandingVouchersGivenAccountName(accountName, isCreditor, editVId);
		noOfVchs = vchNo.size();

		// Both the opening balance and the amount already received against it are converted with
		// the account's exchange rate. For example, 1000 minus 400 received shows 600 outstanding.
		double exchangeRate = dh.getAccountColumnValue(accountName, "exchangeRate");
        double opBal = BKConstants.convertToForeignCurrency(dh.getAccountColumnValue(accountName, "op_bal"), exchangeRate, isMultipleCurrencyOn, noOfDecimal);
        double receivedOpAmt = BKConstants.convertToForeignCurrency(dh.getTotalReceivedOpeningAmountGivenAccountName(accountName, isCreditor), exchangeRate, isMultipleCurrencyOn, noOfDecimal);
        double opOutstandingBal = opBal - receivedOpAmt;

        tvOpAmt.setText(getString(R.string.amount) + ": " + currencySymbol + " " + nf.format(opBal));
        tvOpOutstandingBal.setText(getString(R.string.outstanding) + ": " + currencySymbol + " " + nf.format(opOutstandingBal));

		if (isMultipleCurrencyOn) {
			tvOpExchangeRate.setVisibility(View.VISIBLE);
			tvOpExchangeRate.setText(getString(R.string.exchange_rate) + ": " + localCurrencySymbol + " " + exchangeRate);
		}

		// Restores the advance and against-opening amounts from an earlier selection by finding
		// the "-1" and "-2" markers.
		if (arrayVchNo.contains("-1"))
			etAdvance.setText(arraySettlementAmt.get(arrayVchNo.indexOf("-1")));
        if (arrayVchNo.contains("-2"))
			etAgainst.setText(arraySettlementAmt.get(arrayVchNo.indexOf("-2")));
		
		List<String> voucherList;
		voucherList = new ArrayList<>();
		
		Button btnLoadMore = findViewById(R.id.bt_load_more);

        tableMain = findViewById(R.id.table_main);
        tableMain.setStretchAllColumns(true);
    	offset = 0;
			
		// Sets up paging. With 45 vouchers the first page shows indexes 0 to 19; with 12 vouchers
		// all 12 show at once and the button is hidden.
		if(noOfVchs>=20)
			loadVoucher = 20;
		else {
			loadVoucher = noOfVchs;
			btnLoadMore.setVisibility(View.GONE);
		}
		
		// loadInitialVoucher runs first so saved selections sit at the top of the table;
		// loadVouchers then skips those ids so no voucher appears twice.
		loadInitialVoucher();
		loadVouchers();
		
		// Each click extends the page by up to 20. With 45 vouchers, clicks move loadVoucher from
		// 20 to 40 and then to 45, and the last click hides the button.
		btnLoadMore.setOnClickListener(v -> {
			if(noOfVchs>loadVoucher){
				if(noOfVchs>loadVoucher+20){
					loadVoucher = loadVoucher + 20;
				}
				else{
					loadVoucher = loadVoucher + (noOfVchs-loadVoucher);
					btnLoadMore.setVisibility(View.GONE);
				}
				loadVouchers();
				Toast.makeText(
					OutstandingBillsCopy.this,
					"Vouchers Loaded",
					Toast.LENGTH_SHORT
				).show();
			}
		});
        // Passes false so that typing in the advance field updates the total without the advance
        // being rewritten from itself. The focus check ignores the setText calls made by
        // computeTotalValue and by restore.
        etAdvance.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (getCurrentFocus() == etAdvance)
                    computeTotalValue(false);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Unlike the advance field, any change here recomputes with adjustment, so the advance
        // takes up whatever is left.
        etAgainst.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                computeTotalValue(true);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
	
	/**
	 * Builds a row for every previously selected id while isEditMode is true, so the restored
	 * checkboxes keep their saved amounts instead of the full pending amount.
	 */
	void loadInitialVoucher(){
    	if (arrayVchNo != null && arrayVchNo.size() > 0) {
            isEditMode = true;
            for (int i = 0; i < arrayVchNo.size(); i++) {
                displayVoucher(arrayVchNo.get(i));
            }
            isEditMode = false;
        }
    }
	
	@SuppressLint("SetTextI18n")
	void loadVouchers(){
		int stopAt;
		// While a saved selection exists, later pages are also built in edit mode, so loading them
		// never changes the advance field.
		if (arrayVchNo != null && arrayVchNo.size() > 0) {
            isEditMode = true;
        }
        stopAt = loadVoucher;
		for(int i = offset;i<stopAt;i++){
            String loadingVchId = vchNo.get(i);
            // Ids already shown by loadInitialVoucher are skipped, but they still count toward the
            // page size.
            if (arrayVchNo == null || arrayVchNo.size() <= 0 || !arrayVchNo.contains(loadingVchId))
                displayVoucher(vchNo.get(i));
		}
        isEditMode = false;
        // The next page starts where this one ended.
        offset = stopAt;
	}

	/**
	 * Adds one card row for each record the cursor returns for this id. All amounts are converted
	 * with that voucher's own exchange rate, and the row's listeners are wired to the shared
	 * total.
	 */
	@SuppressLint("SetTextI18n")
	void displayVoucher(String thisVchNo){
        int daysToExpiry = dh.getExpiryDays();
        Cursor cs = dh.getVoucherDetails(thisVchNo);
        if (cs.moveToFirst()) {
            do{
                String vch1 = cs.getString(cs.getColumnIndex("v_id"));
                String date = cs.getString(cs.getColumnIndex("date"));
                double rate = cs.getDouble(cs.getColumnIndex("currency_exchange_rate"));
                double vch2 = BKConstants.convertToForeignCurrency(cs.getDouble(cs.getColumnIndex("amount")), rate, isMultipleCurrencyOn, noOfDecimal);
                double vch3 = BKConstants.convertToForeignCurrency(dh.getOutstandingAmountGivenVchNo(thisVchNo), rate, isMultipleCurrencyOn, noOfDecimal);
                String account_name = null;
                double receiptAmt = 0;
                // The counterparty column depends on the account type; any other type leaves
                // account_name null.
                if (accType.equals(getString(R.string.group_creaditors))) {
                    account_name = cs.getString(cs.getColumnIndex("debit"));
                }
                else if (accType.equals(getString(R.string.group_debtors))) {
                    account_name = cs.getString(cs.getColumnIndex("credit"));
                }
                String type = cs.getString(cs.getColumnIndex("v_type"));
                String ref = cs.getString(cs.getColumnIndex("ref_no"));
                double v_reward_points = cs.getDouble(cs.getColumnIndex("rewards_points"));
                // For a sales return, reward points expire. The stored date is split as year,
                // month, day, the expiry days are added, and the points count as 0 once the
                // current time is past that. Month minus 1 is needed because Calendar months start
                // at 0.
                if (fromVchType != null && fromVchType.equals(getString(R.string.v_type_sr))
                        && v_reward_points != 0 && date != null && !date.trim().isEmpty() && daysToExpiry != 0) {
                    String[] ymd = date.split("-");
                    Calendar now = Calendar.getInstance();
                    Calendar dateEntryCal = Calendar.getInstance();
                    dateEntryCal.set(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
                    dateEntryCal.add(Calendar.DATE, daysToExpiry);
                    if (now.after(dateEntryCal)) {
                        v_reward_points = 0;
                    }
                }
                TableRow tr1 = new TableRow(this);
	        	
	        	TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
	        	
	        	tr1.setLayoutParams(params);
        
                // The layout's root must stay a CardView, because hasMultipleSelectedVouchers,
                // doneButton and computeTotalValue cast each row's first child to CardView.
                View thisRow = getLayoutInflater().inflate(R.layout.outstanding_bill_list_item_copy, null);
                final TextView tv1 = thisRow.findViewById(R.id.vch_no);
                final TextView vID = thisRow.findViewById(R.id.actual_vch_no);
                final TextView tv2 = thisRow.findViewById(R.id.vch_date);
                final TextView vchDueDate = thisRow.findViewById(R.id.vch_due_date);
                final TextView tv3 = thisRow.findViewById(R.id.vch_amount);
                final TextView tv4 = thisRow.findViewById(R.id.pending_amount);
                final TextView vchActionTV = thisRow.findViewById(R.id.dr_cr_account);
                final CheckBox chkBox = thisRow.findViewById(R.id.check_vch_no);
                final EditText editText = thisRow.findViewById(R.id.etAmount);
                TextView tvRefNo = thisRow.findViewById(R.id.tv_ref_no);
                TextView tvDate = thisRow.findViewById(R.id.tv_date);
                tvDate.setText(getString(R.string.date) + ": ");
                TextView tvTotalAmt = thisRow.findViewById(R.id.tv_total_amt);
                tvTotalAmt.setText(getString(R.string.total_amt) + ": " + currencySymbol + " ");
                TextView tvOutstandingAmt = thisRow.findViewById(R.id.tv_outstanding_amt);
                tvOutstandingAmt.setText(getString(R.string.outstanding_amount) + ": " + currencySymbol + " ");

                // An effectively final copy, so the anonymous listeners can capture the points
                // value.
                double finalVReward = v_reward_points;
                LinearLayout linear_loyalty_view = thisRow.findViewById(R.id.linear_loyalty_view);
                EditText etPointRevert = thisRow.findViewById(R.id.etPointRevert);

                LinearLayout linear_exchange_rate = thisRow.findViewById(R.id.linear_exchange_rate);
                // The exchange-rate line is hidden when currencies are off or the rate is 0.
                // tvExchangeRate then keeps its layout text, which doneButton parses as this row's
                // rate.
                if (!isMultipleCurrencyOn || rate == 0) {
                    linear_exchange_rate.setVisibility(View.GONE);
                } else {
                    linear_exchange_rate.setVisibility(View.VISIBLE);
                    TextView tvLocalCurrencySymbol = thisRow.findViewById(R.id.tvLocalCurrencySymbol);
                    TextView tvExchangeRate = thisRow.findViewById(R.id.tvExchangeRate);

                    tvLocalCurrencySymbol.setText(": " + localCurrencySymbol + " ");
                    tvExchangeRate.setText(rate + "");
                }
                chkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Respond to checkbox state change
                        if (isChecked) {
                            // The pending text was formatted by nf, so it is read back through
                            // localizedDecimal.
                            double pendingAmt = localizedDecimal(tv4.getText().toString().trim());
                            if (!isEditMode) {
                                // String.valueOf gives plain Java form, such as "1234.5", which
                                // localizedDecimal later reads with Double.parseDouble.
                                editText.setText(String.valueOf(pendingAmt));
                            }
                            editText.setEnabled(true);
                            setLoyaltyVisibility(finalVReward, linear_loyalty_view);
                        }
                        else{
                            // localizedDecimal("0.00") gives 0.0, so an unchecked row shows "0.0"
                            // and adds nothing to the total.
                            editText.setText(Double.toString(localizedDecimal("0.00")));
                            editText.setEnabled(false);
                            setLoyaltyVisibility(0, linear_loyalty_view);
                        }
                        computeTotalValue(true);
                    }
                });
                final EditText etAmount = editText;
                // Every keystroke recomputes the total with advance adjustment and, for sales
                // returns, recomputes the revert points from the typed amount.
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        computeTotalValue(true);
                        if (fromVchType != null && fromVchType.equals(getString(R.string.v_type_sr))) {
                            double amt = localizedDecimal(s.toString().trim());
                            setRevertPoint(vch2, amt, finalVReward, etPointRevert);
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

                // The visible number is the serial voucher number; the real id goes into a hidden
                // view that doneButton reads back.
                tv1.setText(dh.getSerialVoucherNo(vch1));
                vID.setText(vch1);
                // Convert date to normal for viewing
                tv2.setText(dh.dateSqliteToNormal(date));
                tv3.setText(nf.format(vch2));
                vchActionTV.setText(account_name);
                // The reference label follows the voucher type; for any other type the label is
                // empty and only ": " plus the reference shows.
                if (ref != null && ref.length() > 0) {
                    String refLabel = "";
                    if (type.equals(getString(R.string.v_type_purchase))) {
                        refLabel = prefs.getString("supplierInvoiceNoLabel", getString(R.string.supplier_invoice_no));
                    } else if (type.equals(getString(R.string.v_type_sales))) {
                        refLabel = prefs.getString("purchaseOrderNoLabel", getString(R.string.purchase_order_no));
                    }
                    tvRefNo.setText(refLabel + ": " + ref);
                } else {
                    tvRefNo.setText("");
                }

                // The id is parsed as an Integer here, so v_id values are expected to be numeric
                // text.
                String dueDate = dh.getVoucherDueDate(Integer.valueOf(vch1));
                if (dueDate != null && !dueDate.trim().isEmpty()) {
                    vchDueDate.setText(getString(R.string.due_date) + ": " + dh.dateSqliteToNormal(dueDate));
                } else {
                    vchDueDate.setText("");
                }

                // The row joins the table before it is restored, so the recompute fired by
                // setChecked already counts it.
                tr1.addView(thisRow);
                tableMain.addView(tr1);

                // Only restores ids from the saved selection. The listener fires while isEditMode
                // is true, then the saved amount replaces the field text.
                if (arrayVchNo.contains(vch1)) {
                    chkBox.setChecked(true);
                    etAmount.setText(arraySettlementAmt.get(arrayVchNo.indexOf(vch1)));
                }

                // Receipt amounts exist only when an existing voucher is being edited; otherwise
                // receiptAmt stays 0.
                if (editVId != null) {
                    receiptAmt = dh.getReceiptAmtGivenReceiptAndBillNumber(editVId, vch1);
                }

                // For example, 300 still outstanding plus 200 that this receipt already settled
                // shows 500 as pending, so re-editing can settle up to the earlier total.
                vch3 += BKConstants.convertToForeignCurrency(receiptAmt, rate, isMultipleCurrencyOn, noOfDecimal);

                tv4.setText(nf.format(vch3));
            } while(cs.moveToNext());
        }
		// Closed only after every row has been built.
		cs.close();
	}

	/**
	 * Shows the loyalty section only for a sales return whose voucher still carries points;
	 * unchecking passes 0 to hide it.
	 */
	private void setLoyaltyVisibility(double v_reward_points, LinearLayout linear_loyalty_view) {
        if (v_reward_points != 0 && fromVchType != null && fromVchType.equals(getString(R.string.v_type_sr))) {
            linear_loyalty_view.setVisibility(View.VISIBLE);
        } else {
            linear_loyalty_view.setVisibility(View.GONE);
        }
    }

    /**
     * Points go back in proportion to the amount returned. With a 1000 voucher worth 50 points,
     * each point covers 20, so returning 400 reverts 20 points; returning the full 1000 reverts
     * all 50.
     */
    private void setRevertPoint(double vch2, double amount, double v_reward_points, EditText etPointRevert) {
        if (v_reward_points != 0) {

            if (vch2 == amount) {
                etPointRevert.setText("" + nf.format(v_reward_points));
            } else {
                double revertPointValue = vch2 / v_reward_points;
                etPointRevert.setText("" + nf.format(amount / revertPointValue));
            }
        }
    }

    /**
     * Counts checked rows and returns as soon as a second one is found.
     */
    private boolean hasMultipleSelectedVouchers(TableLayout mTableLayout) {
        int selectedCount = 0;
        for (int i = 0; i < mTableLayout.getChildCount(); i++) {
            boolean isChecked = false;
            TableRow tableRow = (TableRow) mTableLayout.getChildAt(i);
            CardView cardView = (CardView) tableRow.getChildAt(0); // The CardView
            CheckBox checkBox = cardView.findViewById(R.id.check_vch_no);
            if (checkBox != null) {
                isChecked = checkBox.isChecked();
            }
            if (isChecked) selectedCount += 1;
            if (selectedCount > 1) return true;
        }
        return false;
    }

	/**
	 * Applies the e-invoice limit on sales and purchase returns first. The Saudi check is only
	 * reached when the ZRA condition (online with the setting's status 1) does not hold.
	 */
	private void doneButton(){
		boolean isComplete = true;

        if (fromVchType != null && (fromVchType.equals(getString(R.string.v_type_sr)) || fromVchType.equals(getString(R.string.v_type_pr)))) {
            Settings2Model model = dh.getSettings2ByName("zra_einvoice_enabled");
            if (Singleton.INSTANCE.isOnline(this) && model != null && model.getStatus() == 1) {
                if (hasMultipleSelectedVouchers(tableMain)) {
                    BKConstants.openAlertDialog(OutstandingBillsCopy.this, "You cannot set off multiple vouchers. \nThe ZRA e-invoice system does not allow setting off multiple vouchers in a single transaction.");
                    return;
                }
            } else if (fromVchType.equals(getString(R.string.v_type_sr)) && BKConstants.isSaudiEInvoiceEnabled(this, dh)) {
                if (hasMultipleSelectedVouchers(tableMain)) {
                    BKConstants.openAlertDialog(OutstandingBillsCopy.this, "You cannot set off multiple vouchers. \nThe Saudi e-invoice system does not allow setting off multiple vouchers in a single transaction.");
                    return;
                }
            }
        }
		
		// The lists received from the caller are reused, so the result is in the table's row
		// order.
		ArrayList<String> savedVchNo = new ArrayList<>(arrayVchNo);
		ArrayList<String> savedSettlementAmt = new ArrayList<>(arraySettlementAmt);
		ArrayList<String> savedExchangeRate = new ArrayList<>(arrListVchExchangeRate);
		arrayVchNo.clear();
        arraySettlementAmt.clear();
        arrListVchExchangeRate.clear();

        double revertPoint = 0;
		
		for(int i = 0; i < tableMain.getChildCount(); i++){
            TableRow tableRow = (TableRow) tableMain.getChildAt(i);
            CardView cardView = (CardView) tableRow.getChildAt(0);

            TextView tv4 = cardView.findViewById(R.id.pending_amount);
            TextView vID = cardView.findViewById(R.id.actual_vch_no);
            CheckBox chkBox = cardView.findViewById(R.id.check_vch_no);
            EditText etAmount = cardView.findViewById(R.id.etAmount);
            EditText etPointRevert = cardView.findViewById(R.id.etPointRevert);
            TextView tvExchangeRate = cardView.findViewById(R.id.tvExchangeRate);
            LinearLayout linear_loyalty_view = cardView.findViewById(R.id.linear_loyalty_view);

            if(chkBox.isChecked()){
	            double settlementAmt = localizedDecimal(etAmount.getText().toString().trim());
	            double pendingAmt = localizedDecimal(tv4.getText().toString());
                double rate = localizedDecimal(tvExchangeRate.getText().toString());

	            // The first row whose amount exceeds its pending amount stops the loop with a
	            // toast; isComplete stays false, so no result is set and the screen stays open.
	            if(settlementAmt>pendingAmt){
	            	Toast.makeText(this, getString(R.string.amount_settled_greater_pending_amount), Toast.LENGTH_SHORT).show();
                    isComplete = false;
                    break;
	            }
	            else{
	            	arrayVchNo.add(vID.getText().toString().trim());
	            	arraySettlementAmt.add(Double.toString(settlementAmt));
                    arrListVchExchangeRate.add(Double.toString(rate));
                    // Revert points count only from rows whose loyalty section is visible, which
                    // means checked sales-return rows with unexpired points.
                    if (linear_loyalty_view.getVisibility() == View.VISIBLE) {
                        double pointToRevert = localizedDecimal(etPointRevert.getText().toString().trim());
                        revertPoint += pointToRevert;
                    }
	            }
            }
        }

		// The advance goes in under "-1" with the rate the caller passed. The against-opening
		// amount goes in under "-2" with the account's current rate. Zero amounts are left out.
		double settlementAmt = localizedDecimal(etAdvance.getText().toString().trim());
    	if(settlementAmt!=0){
        	arrayVchNo.add("-1");
        	arraySettlementAmt.add(Double.toString(settlementAmt));
            arrListVchExchangeRate.add(Double.toString(currencyExchangeRate));
    	}
    	
    	settlementAmt = localizedDecimal(etAgainst.getText().toString().trim());
    	if(settlementAmt!=0){
    		arrayVchNo.add("-2");
    		arraySettlementAmt.add(Double.toString(settlementAmt));
            double rate =  dh.getAccountColumnValue(accountName, "exchangeRate");
            arrListVchExchangeRate.add(Double.toString(rate));
        }
        
        if (isComplete) {
            Intent i = new Intent();
            // The total comes from the last computeTotalValue run and is sent as a string, not a
            // double.
            i.putExtra("total_bill_amount", String.valueOf(curTotal));
            i.putStringArrayListExtra("v_id_array", arrayVchNo);
            i.putStringArrayListExtra("amt_array", arraySettlementAmt);
            i.putStringArrayListExtra("exchange_rate_array", arrListVchExchangeRate);
            i.putExtra("revert_point", revertPoint);
            setResult(RESULT_OK, i);
            finish();
        } else {
            arrayVchNo.clear();
            arrayVchNo.addAll(savedVchNo);
            arraySettlementAmt.clear();
            arraySettlementAmt.addAll(savedSettlementAmt);
            arrListVchExchangeRate.clear();
            arrListVchExchangeRate.addAll(savedExchangeRate);
        }
	}
	
	@SuppressLint("SetTextI18n")
	private void computeTotalValue(boolean doAdvanceAdjustments){
		curTotal = 0;
        for(int i = 0; i < tableMain.getChildCount(); i++){
            TableRow tableRow = (TableRow) tableMain.getChildAt(i);
            CardView cardView = (CardView) tableRow.getChildAt(0);

            CheckBox chkBox = cardView.findViewById(R.id.check_vch_no);
	        EditText editText = cardView.findViewById(R.id.etAmount);
	        if(chkBox.isChecked()){
	        	curTotal += localizedDecimal(editText.getText().toString().trim());
	        }
        }
        curTotal += localizedDecimal(etAgainst.getText().toString().trim());
    	if(doAdvanceAdjustments && !isEditMode){
    		if(curTotal>vchAmount){
    			// This setText runs while focus is elsewhere, so the advance watcher does not call
    			// back into this method.
    			etAdvance.setText(Double.toString(localizedDecimal("0.00")));
    		}
    		else{
    			double remAmt = vchAmount-curTotal;
    			// Writes the raw double text, which localizedDecimal reads back with
    			// Double.parseDouble.
    			etAdvance.setText(remAmt+"");
    		}
    	}
    	curTotal += localizedDecimal(etAdvance.getText().toString().trim());
        tvTotalBillValue.setText(currencySymbol + " " + nf.format(curTotal));
	}

	/**
	 * Must run before any dh call in onCreate; the database name comes from preferences.
	 */
	public void initializeDatabase() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String globalDatabaseName = prefs.getString("globalDatabaseName", "");
        Log.i("globalDatabaseName from SharedPreferences", globalDatabaseName);
        // Initialize the DataHelper instance.
        dh = new DataHelper(globalDatabaseName, this);
    }

    /**
     * Closes the database helper after the activity's own teardown.
     */
    @Override
    protected void onDestroy() {
        if (dh != null) {
            Log.i("On Destroy", "outstanding bills");
            super.onDestroy();
            dh.close();
        }
    }
    
    /**
     * Returns true when the text is not plain Java number form. For example, "1,234.50" returns
     * true, while "1234.5" returns false.
     */
    boolean isNumberLocalized(String input){
    	try{
    		Double.parseDouble(input);
    		return false;
    	}
    	catch(Exception e){}
    	return true;
    }
    
    /**
     * Plain text is read with Double.parseDouble; anything else goes through nf. For example,
     * under de_DE "1.234,50" becomes 1234.5. Text nf cannot parse, including empty text, gives 0.0
     * after the ParseException is caught.
     */
    double localizedDecimal(String input){
        if(isNumberLocalized(input)){
 		   try {
 			   return nf.parse(input).doubleValue();
 		   } catch (ParseException e1) {
 			   e1.printStackTrace();
 		   }
        }
        else
        	return Double.parseDouble(input);
        return 0.0;
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.outstanding_bills_menu, menu);
		return true;
	}

	/**
	 * Done validates and returns the selection; the up button leaves through onBackPressed without
	 * setting a result here.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
        if (id == R.id.action_done) {
            doneButton();
			return true;
		}
		if (id == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Reapplies the saved language whenever the device configuration changes.
	 */
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLocale();
    }
    
    /**
	 * This method is to set the local language
	 */
	private void setLocale() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String currentLanguage = prefs.getString("languagePref", "en");

		Configuration config = getResources().getConfiguration();
		// An empty language preference leaves the current configuration as it is.
		if (currentLanguage.length() > 0) {
			Locale locale = new Locale(currentLanguage);
			Locale.setDefault(locale);
			config.locale = locale;
			getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		}
	}
}
