/*
 * Voucher entry screen logic: it toggles the other-charge, withholding-tax and sales-person
 * sections and recomputes the total after each change. It also rebuilds a voucher's lines from
 * stored purchase and service rows into parallel lists, opens the shipping and payment dialogs,
 * and finds the serial voucher number. The visibility handlers share one rule. The amount label
 * reads sub total while any adjustment is active, and the currency symbol is shown only when
 * multiple currency is on, a nonzero exchange rate is set, and the label is back to plain amount.
 */
package com.zalvimex;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import com.zalvimex.customdatepicker.Keys;
import com.zalvimex.model.BatchExpiryModel;
import com.zalvimex.model.PaymentDetails;
import java.util.ArrayList;

public class EnterVoucher extends PermissionsBaseActivity {
    private EditText amount;
    private TextView amtAfterTax;
    public boolean batchExpiryPref;
    private TextView btWithholdTax;
    private CheckBox checkDiscount;
    private CheckBox checkDiscountPayment;
    private CheckBox checkTax;
    private CheckBox checkWithholdTax;
    DataHelper dh;
    private EditText etWithholdTax;
    public boolean mrpPref;
    String noOfDecimal;
    private PaymentDetails paymentDetails;
    SharedPreferences prefs;
    private RelativeLayout rlOtherCharge;
    private LinearLayout rlWithholdTax;
    private AutoCompleteTextView salepersonTxt;
    private TextView tvAmt;
    private LinearLayout tvAmtAfterTax;
    private EditText vchDate;
    private String vchType;
    public boolean warehousePref;
    /**
     * When edit_voucher_no, duplicateVchNo or repeatVch is set, the voucher is being edited,
     * duplicated or repeated. In that case ticking a charge or tax box does not pop up the entry
     * dialog, because the values are already filled in.
     */
    private String edit_voucher_no = null;
    String duplicateVchNo;
    boolean repeatVch;
    /**
     * These lists run in parallel, one entry per voucher line at the same index. itemMultipleDisc,
     * itemWarehouses, itemBatch and itemMrps are filled only when their matching preference is on.
     */
    ArrayList<String> itemNames;
    ArrayList<String> itemDescs;
    ArrayList<String> itemQtys;
    ArrayList<String> itemRates;
    ArrayList<String> itemDiscs;
    ArrayList<String> itemTaxes;
    ArrayList<String> itemWarehouses;
    ArrayList<BatchExpiryModel> itemBatch;
    ArrayList<String> itemRate1;
    ArrayList<String> itemRateType;
    ArrayList<String> itemMrps;
    ArrayList<String> itemMultipleDisc;
    private boolean enableMultiDiscount;
    /**
     * A rate of zero hides the currency symbol next to the amount label. The rate is passed to
     * every foreign-currency conversion of rates, rate1 and MRP.
     */
    double currencyExchangeRate;
    boolean isMultipleCurrencyOn;
    String currencySymbol;
    /**
     * The same watcher instance is attached to the withholding-tax field. It must be assigned
     * before setupWithholdTaxViews runs, since the field gets the reference held at that moment.
     */
    public TextWatcher textAmtWatcher;

    /**
     * This method shows or hides the additional charge field.
     * @param isShown    Whether the additional charge field is shown.
     */
    private void otherCharge(boolean isShown) {
        if (isShown) {
            rlOtherCharge.setVisibility(View.VISIBLE);
            tvAmtAfterTax.setVisibility(View.VISIBLE);
            amtAfterTax.setVisibility(View.VISIBLE);
            tvAmt.setText(getString(R.string.sub_total));
            // The charge dialog opens automatically only for a fresh voucher. It is skipped for
            // edits, duplicates and repeats.
            if(edit_voucher_no == null && duplicateVchNo == null && !repeatVch)
                debitCreditDialog("other_charge",-1);
        } else {
            rlOtherCharge.setVisibility(View.GONE);
            // Hiding the other charge keeps the sub total row visible while tax or discount is
            // still ticked. Only when neither is ticked does the label return to plain amount.
            if(checkTax.isChecked() || checkDiscount.isChecked()) {
                tvAmtAfterTax.setVisibility(View.VISIBLE);
                amtAfterTax.setVisibility(View.VISIBLE);
                tvAmt.setText(getString(R.string.sub_total));
            } else {
                tvAmtAfterTax.setVisibility(View.GONE);
                amtAfterTax.setVisibility(View.GONE);
                tvAmt.setText(getString(R.string.amount));
            }
        }
        // This test reads the label text set above, so it must stay after the branches that change
        // tvAmt.
        if(isMultipleCurrencyOn && currencyExchangeRate!=0 && tvAmt.getText().toString().equals(getString(R.string.amount)))
            ((TextView)findViewById(R.id.tv_amt_currency)).setText(" ("+currencySymbol+")");
        else
            ((TextView)findViewById(R.id.tv_amt_currency)).setText("");
        // The total is recomputed on every toggle so the after-tax amount reflects the section
        // just shown or hidden.
        computeTotalValue(false);
    }

    /**
     * Fetches items details from the purchases table and services details from the service_sales
     * table and adds their values to the ArrayLists.
     *
     * @param vNo       Voucher id of the voucher whose items/services details need to be fetched.
     * @param shouldFetchLatestIPurchasePrice Whether the previous sale price is used as the rate
     */
    private void fetchPurchaseItemDetails(String vNo, boolean shouldFetchLatestIPurchasePrice) {
        String i,q,desc,tax,wh;
        Double rate; Object[] objArray;
        // When this preference is on, the stored cost_per_unit is always used, even if the caller
        // asks for the previous sale price.
        boolean shouldApplyIPurchasePriceForBillConvert=prefs.getBoolean("purchaseRateWhileConvertPref", false);
        // The ifnull wrappers turn missing discount, scheme, MRP and batch fields into empty
        // strings and numeric fields into 0. A missing warehouse becomes the main location name,
        // so the getString calls below see a value rather than null.
        Cursor cursor = dh.db.query("purchases", new String[]{"item", "units", "cost_per_unit", "ifnull(discount,'')", "ifnull(scheme_name,'')", "desc",
                "ifnull(w_name,'" + getString(R.string.main_location) + "')","ifnull(mrp,'')", "ifnull(batch,'') batch", "ifnull(brand,'') brand", "ifnull(mfg_date,'') mfg_date",
                "ifnull(exp_date,'') exp_date", "ifnull(weight,0) weight", "ifnull(height,0) height", "ifnull(count,0) count", "ifnull(rate1,0) rate1", "ifnull(rate_type,'') rate_type","ifnull(qty_type,'') qty_type"}, "v_id=?",
                new String[]{vNo}, null, null, null, null);
        // The timestamp seeds the ids of the batch models. Incrementing it per row gives each
        // batch line in this call its own id; a seed of N yields N, N+1, N+2.
        int rowNum = BKConstants.getUnixEpochTimeStamp();
        if(cursor.moveToFirst()){
            do{i=cursor.getString(cursor.getColumnIndex("item"));
                itemNames.add(i);q=cursor.getString(cursor.getColumnIndex("units"));
                itemQtys.add(q);
                // The rate comes from the previous sale price lookup only when requested and the
                // conversion preference is off. Either way it is converted to foreign currency
                // before being stored as a string.
                if(shouldFetchLatestIPurchasePrice && !shouldApplyIPurchasePriceForBillConvert) {
                    objArray = dh.getPreviousSalePriceGivenItemName(i, null);
                    rate = (Double) objArray[0];
                    rate = BKConstants.convertToForeignCurrency(rate,currencyExchangeRate,isMultipleCurrencyOn,noOfDecimal);
                    itemRates.add(String.valueOf(rate));
                }
                else {
                    rate = BKConstants.convertStringToDouble(cursor.getString(cursor.getColumnIndex("cost_per_unit")));
                    rate = BKConstants.convertToForeignCurrency(rate,currencyExchangeRate,isMultipleCurrencyOn,noOfDecimal);
                    itemRates.add(String.valueOf(rate));
                }
                // Column 3 is the discount and column 4 the scheme_name. The scheme name is what
                // gets stored as the line's tax.
                itemDiscs.add(cursor.getString(3));tax=cursor.getString(4);
                itemTaxes.add(tax);
                //Settings menu-->Item->'Enable Multiple Discount while transaction' is checked;
                if (enableMultiDiscount) {
                    String qtyType = cursor.getString(cursor.getColumnIndex("qty_type"));
                    // A non-blank qty_type is taken as the multi-discount text. Otherwise the flat
                    // discount gets a percent sign, so a discount of "5" becomes "5%" and an empty
                    // discount becomes "%".
                    if (qtyType != null && !qtyType.trim().isEmpty()) {
                        itemMultipleDisc.add(qtyType);
                    } else
                        itemMultipleDisc.add(cursor.getString(3) + '%');
                }
                // Warehouse and batch data are mutually exclusive per line. When both preferences
                // are on, only the warehouse column 6 is collected and itemBatch stays untouched.
                if(warehousePref){
                    wh=cursor.getString(6);
                    itemWarehouses.add(wh);
                } else if(batchExpiryPref){
                    String batch = cursor.getString(cursor.getColumnIndex("batch"));
                    String brand = cursor.getString(cursor.getColumnIndex("brand"));
                    String mfg_date = cursor.getString(cursor.getColumnIndex("mfg_date"));
                    String exp_date = cursor.getString(cursor.getColumnIndex("exp_date"));
                    double weight = cursor.getDouble(cursor.getColumnIndex("weight"));
                    double height = cursor.getDouble(cursor.getColumnIndex("height"));
                    int count = cursor.getInt(cursor.getColumnIndex("count"));
                    BatchExpiryModel batchExpiryModel = new BatchExpiryModel();
                    batchExpiryModel.setId(""+rowNum++);
                    batchExpiryModel.setBatch(batch);
                    batchExpiryModel.setBrand(brand);
                    // Dates are kept in two forms. The display form comes from
                    // dateSqliteToNormalForBatchExpiry and the raw stored value goes in the hidden
                    // field. Empty dates leave both unset.
                    if(mfg_date != null && !mfg_date.equals("")){
                        batchExpiryModel.setMfg_date(dh.dateSqliteToNormalForBatchExpiry(mfg_date,true));
                        batchExpiryModel.setMfg_date_hidden(mfg_date);
                    }
                    if(exp_date != null && !exp_date.equals("")){
                        batchExpiryModel.setExp_date(dh.dateSqliteToNormalForBatchExpiry(exp_date,true));
                        batchExpiryModel.setExp_date_hidden(exp_date);
                    }
                    batchExpiryModel.setWeight(""+weight);
                    batchExpiryModel.setHeight(""+height);
                    batchExpiryModel.setCount(""+count);
                    // Batches loaded from a saved voucher are marked as not modifiable or
                    // deletable.
                    batchExpiryModel.setCanModifyDelete(false);
                    itemBatch.add(batchExpiryModel);
                }
                if(mrpPref){
                    // The MRP is converted to foreign currency only when isZambia returns true. In
                    // every other case the raw column 7 text is kept as stored.
                    if (BKConstants.isZambia(this)) {
                        double mrp = BKConstants.convertStringToDouble(cursor.getString(7));
                        mrp = BKConstants.convertToForeignCurrency(mrp,currencyExchangeRate,isMultipleCurrencyOn,noOfDecimal);
                        itemMrps.add(String.valueOf(mrp));
                    } else {
                        itemMrps.add(cursor.getString(7));
                    }
                }
                // rate1 defaults to 0 through ifnull and is always converted, so every item line
                // gets a numeric rate1 string.
                double rate1 = BKConstants.convertStringToDouble(cursor.getString(cursor.getColumnIndex("rate1")));
                rate1 = BKConstants.convertToForeignCurrency(rate1,currencyExchangeRate,isMultipleCurrencyOn,noOfDecimal);
                itemRate1.add(String.valueOf(rate1));
                itemRateType.add(cursor.getString(cursor.getColumnIndex("rate_type")));
                desc=cursor.getString(cursor.getColumnIndex("desc"));
                // A stored description of "0" is replaced by the description looked up by item
                // name. Any other value, including null, is used as is.
                if(desc!=null && desc.equals("0"))
                    itemDescs.add(dh.getItemDescription(cursor.getString(cursor.getColumnIndex("item"))));
                else
                    itemDescs.add(desc);
            }while(cursor.moveToNext());
        }
        // Item rows are all added before service rows, so services always follow items in the
        // rebuilt line order.
        cursor.close();
        cursor=dh.db.query("service_sales", new String[]{"service","units",
                "rate_per_unit","ifnull(discount,'')","ifnull(scheme_name,'')","desc","ifnull(mrp,'')"}, "v_id=?",
                new String[]{vNo}, null, null, null, null);
        if(cursor.moveToFirst()){
            do{String s=cursor.getString(cursor.getColumnIndex("service"));
                itemNames.add(s);
                itemQtys.add(cursor.getString(cursor.getColumnIndex("units")));
                // Services follow the same previous-price rule as items. The lookup here also
                // passes isMultipleCurrencyOn.
                if(shouldFetchLatestIPurchasePrice && !shouldApplyIPurchasePriceForBillConvert){
                    objArray = dh.getPreviousSalePriceGivenServiceName(s, null,isMultipleCurrencyOn);
                    rate = (Double) objArray[0];
                    rate = BKConstants.convertToForeignCurrency(rate,currencyExchangeRate,isMultipleCurrencyOn,noOfDecimal);
                    itemRates.add(String.valueOf(rate));
                }
                else {
                    rate = BKConstants.convertStringToDouble(cursor.getString(cursor.getColumnIndex("rate_per_unit")));
                    rate = BKConstants.convertToForeignCurrency(rate,currencyExchangeRate,isMultipleCurrencyOn,noOfDecimal);
                    itemRates.add(String.valueOf(rate));
                }
                itemDiscs.add(cursor.getString(3));
                itemTaxes.add(cursor.getString(4));
                //Settings menu-->Item->'Enable Multiple Discount while transaction' is checked;
                if(enableMultiDiscount) {
                    // Services have no qty_type column, so the multi-discount text is always the
                    // discount plus a percent sign.
                    itemMultipleDisc.add(cursor.getString(3) + '%');
                }
                // Placeholders are added for services: an empty warehouse, an empty batch model,
                // and null rate1 and rate_type. These keep every parallel list at the same length
                // as itemNames.
                if(warehousePref)
                    itemWarehouses.add("");
                else if(batchExpiryPref)
                    itemBatch.add(BKConstants.getEmptyBatchModel());
                itemRate1.add(null);
                itemRateType.add(null);
                if(mrpPref){
                    if (BKConstants.isZambia(this)) {
                        double mrp = BKConstants.convertStringToDouble(cursor.getString(6));
                        mrp = BKConstants.convertToForeignCurrency(mrp,currencyExchangeRate,isMultipleCurrencyOn,noOfDecimal);
                        itemMrps.add(String.valueOf(mrp));
                    } else
                        itemMrps.add(cursor.getString(6));
                }
                desc=cursor.getString(cursor.getColumnIndex("desc"));
                // Same "0" substitution as for items, but the lookup is by service name.
                if(desc!=null && desc.equals("0"))
                    itemDescs.add(dh.getServiceDescription(cursor.getString(cursor.getColumnIndex("service"))));
                else
                    itemDescs.add(desc);
            }while(cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Creates a <b>FragmentManager</b> and shows the fragment to enter the shipping details.
     */
    private void openNatureTransactionDetailsDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        NatureOfTransactionDialogFragment evf = new NatureOfTransactionDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.shipping_details));
        // The dialog gets the voucher date as the text currently in the date field, unparsed.
        bundle.putString("date", vchDate.getText().toString());
        evf.setArguments(bundle);
        evf.show(fragmentManager, getString(R.string.details));
    }

    /**
     * Creates a <b>FragmentManager</b> and shows the fragment to enter the payment details.
     */
    private void openPaymentDetailsDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        CreatePaymentDialogFragment evf = new CreatePaymentDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.details));
        // The current paymentDetails is passed so the dialog can show previously entered values;
        // it may be null if none were set.
        bundle.putString("tag", "1");
        bundle.putParcelable(Keys.Companion.getPARAM_PAYMENT_DETAILS(), this.paymentDetails);
        evf.setArguments(bundle);
        evf.show(fragmentManager, getString(R.string.details));
    }

    /**
     * Generates the Serial Voucher No.
     *
     * @param vchType Type of the Voucher.
     * @return        The stored max serial vch_no if it is found, else the next serial vch_no
     *                built from the voucher prefix.
     */
    private String getSerialVchNo(String vchType) {
        String invoice_type=vchType;
        int isSales = getInvoiceType(vchType,0);
        // getInvoiceType(vchType, 0) supplies the sales flag used both for the max-number lookup
        // and for the prefix lookup below.
        String maxVouNo = dh.getMaxSerialVchNoGivenVchType(invoice_type,isSales);
        // A non-empty stored maximum is returned as it is. Only a null or empty result falls back
        // to building a number from the prefix.
        if(!(maxVouNo==null || maxVouNo.isEmpty())){
            return maxVouNo;
        }else
            return dh.getNextSerialVchNo(dh.getVoucherPrefix(invoice_type,getInvoiceType(invoice_type,0)).concat("0"));
    }

    /**
     * This method initializes the Withholding Tax field and its listeners.
     */
    private void setupWithholdTaxViews(){
        rlWithholdTax = findViewById(R.id.rl_withhold_tax);
        etWithholdTax = findViewById(R.id.et_withhold_tax);
        btWithholdTax = findViewById(R.id.bt_withhold_tax);

        // checkWithholdTax, tvAmtAfterTax, amtAfterTax, tvAmt and checkDiscountPayment must
        // already be bound before this runs, because the listener uses them.
        checkWithholdTax.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rlWithholdTax.setVisibility(View.VISIBLE);
                    tvAmtAfterTax.setVisibility(View.VISIBLE);
                    amtAfterTax.setVisibility(View.VISIBLE);
                    tvAmt.setText(getString(R.string.sub_total));
                    // As with other charges, the withholding dialog opens only for a fresh
                    // voucher, not for edits, duplicates or repeats.
                    if(edit_voucher_no == null && duplicateVchNo == null && !repeatVch){
                        debitCreditDialog("withhold_tax",-1);
                    }
                } else {
                    rlWithholdTax.setVisibility(View.GONE);
                    // Unticking withholding tax leaves the sub total row visible while discount on
                    // payment is still ticked.
                    if(checkDiscountPayment.isChecked()){
                    }else{
                        tvAmtAfterTax.setVisibility(View.GONE);
                        amtAfterTax.setVisibility(View.GONE);
                        tvAmt.setText(getString(R.string.amount));
                    }
                }
                // This repeats the currency-symbol rule from otherCharge and depends on the label
                // text just set.
                if(isMultipleCurrencyOn && currencyExchangeRate!=0 &&tvAmt.getText().toString().equals(getString(R.string.amount)))
                    ((TextView)findViewById(R.id.tv_amt_currency)).setText(" ("+currencySymbol+")");
                else
                    ((TextView)findViewById(R.id.tv_amt_currency)).setText("");
                computeTotalValue(false);
            }
        });

        btWithholdTax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any earlier validation error on the button is cleared before the dialog reopens,
                // so a stale error marker does not stay after the user edits the value.
                btWithholdTax.setError(null);
                debitCreditDialog("withhold_tax", -1);
            }
        });

        // Typing in the withholding field fires the shared amount watcher, so totals update as it
        // changes.
        etWithholdTax.addTextChangedListener(textAmtWatcher);
    }

    /**
     * This method is responsible for showing the sales person field and filling its suggestions.
     */
    private void IntiliazeSalePersonLayout(boolean isVisible) {
        // The field is bound even when the layout stays hidden, so salepersonTxt is never left
        // unassigned by this call.
        salepersonTxt = findViewById(R.id.salesperson);

        if (isVisible) {
            // Only sales vouchers show the sales person section. For other types, or when
            // isVisible is false, the layout's visibility is left as it already was.
            if (vchType.equals(getString(R.string.v_type_sales))) {
                findViewById(R.id.sales_person_layuot).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_sales_person))
                        .setText(prefs.getString("salesPersonTxtPref", getString(R.string.salesperson)));

                // Suggestions are loaded once, from getSalesPersonListWithFilter, when the layout
                // is set up.
                ArrayList salesPersonList = dh.getSalesPersonListWithFilter();
                ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                        salesPersonList);
                salepersonTxt.setThreshold(0);
                salepersonTxt.setAdapter(adapter);
            }
        }
    }

}
