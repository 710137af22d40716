/*
 * Fills in a voucher-entry screen: it sets number formatting, turns on multicurrency for a chosen
 * party account, decides whether the voucher number may be edited, and links the exchange-rate
 * label to a dialog. Its main path loads items from ZRA purchase or import data carried by the
 * launching intent. Each item adds one entry to a set of parallel lists (names, descriptions,
 * quantities, rates, discounts, taxes and the optional warehouse, batch and MRP columns), and
 * these lists must stay index-aligned. The rows are then summed through computeTotalValue into the
 * amount field. setUpDecimalFormat must run before an import, because nf formats every rate and
 * the total.
 */
package com.zalvimex;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;
import com.zalvimex.helper.EnumHelper;
import com.zalvimex.model.BatchExpiryModel;
import com.zalvimex.vas.CsvReadWriteOperation;
import com.zalvimex.zra.purchase_import.Item;
import com.zalvimex.zra.purchase_import.ItemData;
import com.zalvimex.zra.purchase_import.Sale;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EnterVoucher extends PermissionsBaseActivity {
    private short vchSubType;
    private String vchType;
    /**
     * Account names on each side of the voucher. The exchange-rate click handler passes one of
     * them to the dialog, and the ZRA sale import sets credit to the supplier name.
     */
    private String debit = null;
    private String credit = null;
    /**
     * Non-null only while an existing voucher is being edited, and only then can
     * setVchNumberEnableDisable re-enable the voucher number field.
     */
    private String edit_voucher_no = null;
    private TextView tvExchangeRateDisplay;
    boolean isAdmin;
    private EditText etVchNo;
    TextView credit_account;
    private EditText etRefNo;
    private EditText amount;
    DataHelper dh;
    private AutoCompleteTextView narration;
    public boolean batchExpiryPref;
    private boolean is_VAT_GCC_Company;
    private String companyCountry;
    boolean isMultipleCurrencyOn;
    boolean isFixedRateMulticurrencyEnabled;
    public boolean mrpPref;
    public boolean warehousePref;
    private boolean enableMultiDiscount;
    /**
     * Decimal places used by nf. A bank entry may override it, while voucherNoOfDecimal always
     * holds the preference value.
     */
    String noOfDecimal;
    String voucherNoOfDecimal;
    NumberFormat nf,nfQty;
    SharedPreferences prefs;
    double currencyExchangeRate;
    /**
     * When 0, the import paths apply the item's stored default discount percent.
     */
    int itemMode;
    /**
     * Parallel per-row lists, where index i of each list describes the same item row. Every import
     * path appends once per item to each list that is in use, so the totals loops can index them
     * together.
     */
    ArrayList<String> itemNames, itemDescs, itemQtys, itemRates, itemDiscs, itemTaxes, itemWarehouses;
    ArrayList<BatchExpiryModel> itemBatch;
    ArrayList<String> itemRate1, itemRateType, itemMrps, itemMultipleDisc;
    /**
     * Built only by the import-item path. It holds an itemList array of per-item declaration
     * fields plus the item and class codes looked up locally.
     */
    JsonObject jsonImportItem;

    /**
     * Multicurrency setup runs only for debtor or creditor accounts, or for bank accounts on sales
     * or purchase vouchers, and only when both the account's and the company's country resolve to
     * a non-blank country code. The place of supply is set to Other Territory as soon as the
     * account is multicurrency, even if the later checks fail.
     */
    void setUpMultiCurrencyByAccName(String accountName) {
        isMultipleCurrencyOn = dh.isMultipleCurrencyOn(accountName);
        if(isMultipleCurrencyOn){
            setGstPosSelection("Other Territory");
            String accType = dh.getAccountType(accountName);
            // The null check on vchType comes first so that the equals calls cannot run on null.
            boolean isAccountBank = getString(R.string.group_bank).equals(accType) && vchType != null
                    && (vchType.equals(getString(R.string.v_type_sales)) || vchType.equals(getString(R.string.v_type_purchase)));
            if (accType != null && (accType.equals(getString(R.string.group_debtors)) || accType.equals(getString(R.string.group_creaditors)) || isAccountBank)) {
                String countryName = dh.getAccountCountry(accountName);
                String accountCountryCode = CsvReadWriteOperation.Companion.getCountryCodeByCountryName(countryName);
                String companyCountryCode = CsvReadWriteOperation.Companion.getCountryCodeByCountryName(companyCountry);
                if (companyCountryCode != null && !companyCountryCode.trim().isEmpty() && accountCountryCode != null && !accountCountryCode.trim().isEmpty()) {
                    setUpItemModeForMultipleCurrency();
                    // A stored fixed rate may replace currencyExchangeRate before it is displayed.
                    currencyExchangeRate = checkAndGetFixedExchangeRate(currencyExchangeRate, accountName);
                    displayExchangeRate(currencyExchangeRate, accountCountryCode, companyCountryCode,accountName, true);
                }
            }
        }
    }

    /**
     * A null argument falls back to the noOfDecimalPref preference, which defaults to 2.
     * currencyFormatPref is split on the underscore into language and country, so en_US gives
     * Locale("en", "US"). The value must contain an underscore for temp[1] to exist.
     */
    void setUpDecimalFormat(String bankEntryDecimalPoint) {
        if (bankEntryDecimalPoint == null) {
            noOfDecimal = prefs.getString("noOfDecimalPref", "2");
        } else {
            noOfDecimal = bankEntryDecimalPoint;
        }
        voucherNoOfDecimal = prefs.getString("noOfDecimalPref", "2");
        String country_locale = prefs.getString("currencyFormatPref", "en_US");
        String[] temp = country_locale.split("_");
        nf = NumberFormat.getNumberInstance(new Locale(temp[0], temp[1]));
        nf.setMinimumFractionDigits(Integer.valueOf(noOfDecimal));
        // Minimum and maximum fraction digits are equal, so with 2 decimals the value 3 formats as
        // 3.00 and 1.005 is rounded to two places; grouping is turned off, so no thousands
        // separators appear.
        nf.setMaximumFractionDigits(Integer.valueOf(noOfDecimal));
        nf.setGroupingUsed(false);
    }

    private void handleClickOfExchangeRateDialog() {
        // The dialog gets the debit account for payment sub type 5, v_type_pr and sales vouchers,
        // and the credit account for receipt sub type 2, v_type_sr and purchase vouchers. Any
        // other case passes an empty string.
        tvExchangeRateDisplay.setOnClickListener(v -> {
            String paymentViaAccount = "";
            if (vchType.equals(getString(R.string.v_type_payment))
                    && vchSubType == (short) 5) {
                paymentViaAccount = debit;
            } else if (vchType.equals(getString(R.string.v_type_pr))
                    || vchType.equals(getString(R.string.v_type_sales))) {
                paymentViaAccount = debit;
            }
            if (vchType.equals(getString(R.string.v_type_receipt))
                    && vchSubType == (short) 2) {
                paymentViaAccount = credit;
            } else if (vchType.equals(getString(R.string.v_type_sr))
                    || vchType.equals(getString(R.string.v_type_purchase))) {
                paymentViaAccount = credit;
            }
            openExchangeRateDialog(paymentViaAccount, true);
        });
    }

    /**
     * Applies only to online, non-Zambia companies and only when an existing voucher is being
     * edited. Admins or users with edit permission get the field enabled, except on sales vouchers
     * of Saudi Arabian VAT GCC companies.
     */
    void setVchNumberEnableDisable() {
        if (Singleton.INSTANCE.isOnline(EnterVoucher.this) && !BKConstants.isZambia(EnterVoucher.this)) {
            if (edit_voucher_no != null) {
                /* Sales voucher numbers of Saudi Arabian VAT companies stay locked */
                if(!(is_VAT_GCC_Company && companyCountry != null && companyCountry.equalsIgnoreCase("SAUDI ARABIA")
                        && vchType.equals(getString(R.string.v_type_sales)))) {
                    if (isAdmin || UserPermissions.allowEdit)
                        etVchNo.setEnabled(true);
                }
                String currentVchNo= etVchNo.getText().toString().trim();
                if(currentVchNo.equals(getString(R.string.auto_generated))){
                    etVchNo.setEnabled(false);
                }
            }
        }
    }

    //when fixed-rate multicurrency is enabled, the fixed exchange rate stored for the
    //account's currency replaces the given rate
    double checkAndGetFixedExchangeRate(double currentExchangeRate, String accountName){
        if (isFixedRateMulticurrencyEnabled) {
            String currencySymbol = dh.getAccountColumn(accountName, "currencySymbol");
            double bankAccFixedRate = dh.getBankAccExchangeRateByAccName(currencySymbol);
            // A stored rate of zero or less counts as unset, so the passed rate is returned. For
            // example, a stored 27.5 replaces a passed 1.0, while a stored 0 keeps 1.0.
            if(bankAccFixedRate > 0d){
                currentExchangeRate = bankAccFixedRate;
            }
        }
        return currentExchangeRate;
    }

    /**
     * Background task whose shown part only puts up a progress dialog before the work starts.
     * vchCreationSuccess, dueDate and message start as false, null and empty.
     */
    private class Processing extends AsyncTask<String, Void, Boolean> {
        private final ProgressDialog dialog = new ProgressDialog(
                EnterVoucher.this);
        private boolean vchCreationSuccess = false;
        String dueDate= null;
        private String message = "";

        @Override
        protected void onPreExecute() {
            dialog.setMessage(getString(R.string.in_progress));
            // Non-cancelable, so the dialog cannot be dismissed while the task runs.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    public void setReferenceLabel(String label) {
        TextView labelView = findViewById(R.id.tv_ref_no);
        labelView.setText(label);
    }
    /**
     * Runs two independent blocks, and each one catches and records its own exceptions. The first
     * loads a ZRA sale from param_zra_sale_data and the second loads import items from
     * param_zra_import_item. Both append to the same lists, and each totals loop sums every row in
     * them, not only the rows just added.
     */
    public void importZRAPurchase() {

        try {
            Sale sale = null;
            // From API 33 the typed getParcelableExtra overload is used, and older releases use
            // the untyped one.
            if (Build.VERSION.SDK_INT >= 33) {
                sale = getIntent().getParcelableExtra("param_zra_sale_data", Sale.class);
            } else {
                sale =  getIntent().getParcelableExtra("param_zra_sale_data");
            }
            if(sale != null){

                String supName = BKConstants.safeString(sale.getSpplrNm());
                credit = supName;
                credit_account.setText(supName);
                narration.setText(BKConstants.safeString(sale.getRemark()));

                List<Item> itemList = sale.getItemList();
                // The reference is the supplier invoice number and the supplier name joined by an
                // underscore. The field is then locked.
                String inv = sale.getSpplrInvcNo() + "_" + sale.getSpplrNm();
                etRefNo.setText(inv);
                etRefNo.setEnabled(false);
                if (itemList != null && !itemList.isEmpty()) {
                    for (int i = 0; i < itemList.size(); i++) {
                        Item item = itemList.get(i);
                        String itemName = item.getItemNm();
                        itemNames.add(itemName);
                        double itemTotalQty = getValue(String.valueOf(item.getQty()), true);
                        double itemTotalRate = getValue(String.valueOf(item.getPrc()), false);
                        double totalTAXAmt = getValue(String.valueOf(item.getVatAmt()), false);
                        double totalSupplyAmount = getValue(String.valueOf(item.getSplyAmt()), false);
                        // The item's RRP tax type decides how the ZRA unit price becomes a
                        // tax-free rate. Any other type sets the rate to 0.
                        int rrpType = BKConstants.getRRPTypeByItemName(dh, itemName);
                        double pricePerQty=0;
                        if (rrpType == EnumHelper.TaxType.WITHOUT_RRP_INCLUSIVE.getValue()) {
                            // Tax-inclusive price: 16% is divided out only when VAT was charged,
                            // so 116 becomes 100. With no VAT the rate stays as it is.
                            double taxPercentage = totalTAXAmt > 0 ? 16 : 0;
                            itemTotalRate  = itemTotalRate/(1+(taxPercentage/100));

                        }else if (rrpType == EnumHelper.TaxType.WITHOUT_RRP_EXCLUSIVE.getValue()) {
                            // Tax-exclusive price: the VAT per unit is subtracted. For example,
                            // price 120 with VAT 40 over 2 units gives 120 - 20 = 100.
                            double per_unit_tax = totalTAXAmt/itemTotalQty;
                            itemTotalRate = itemTotalRate - per_unit_tax;
                        }else if (rrpType == EnumHelper.TaxType.RRP_INCLUSIVE.getValue()
                                || rrpType == EnumHelper.TaxType.RRP_EXCLUSIVE.getValue()) {
                            double taxPercentage = totalTAXAmt > 0 ? 16 : 0;
                             // Example: supply 232 over 2 units gives 116 per unit, a tax-free 100
                             // and tax 16, so a price of 116 becomes a rate of 100. RRP_EXCLUSIVE
                             // then keeps 100 as pricePerQty, while RRP_INCLUSIVE keeps 116.
                             pricePerQty = totalSupplyAmount/itemTotalQty;
                            double itemRateWithOutTax = pricePerQty/(1+(taxPercentage/100));
                            double perUnitTotalTax = pricePerQty - itemRateWithOutTax;
                            if(taxPercentage != 0) {
                                itemTotalRate = itemTotalRate - perUnitTotalTax;
                            }else{
                                itemRateWithOutTax = pricePerQty;
                            }
                            if(rrpType != EnumHelper.TaxType.RRP_INCLUSIVE.getValue()){
                                pricePerQty = itemRateWithOutTax;
                            }
                        }else{
                            itemTotalRate = 0;
                        }

                        itemRates.add(nf.format(itemTotalRate));
                        String taxType = "";
                        // Any VAT maps to VAT@16%, and zero VAT with category C3 maps to VAT@0%.
                        // In both cases the tax is kept only if that account exists; otherwise the
                        // row has no tax.
                        if (totalTAXAmt > 0) {
                            taxType = "VAT@16%";
                            if (!dh.accountExists(taxType)) {
                                taxType = "";
                            }
                        } else if (item.getVatCatCd() != null && item.getVatCatCd().equals("C3")) {
                            taxType = "VAT@0%";
                            if (!dh.accountExists(taxType)) {
                                taxType = "";
                            }
                        }

                        String defItemName = "";
                        double itemDisc = 0;
                        // The local item record supplies the description and the default discount
                        // (when itemMode is 0). When warehouses are on, its mrp overrides the
                        // pricePerQty worked out above.
                        Cursor item_cur = dh.getItemDetails(itemName);
                        if (item_cur.moveToFirst()) {
                            if (itemMode == 0)
                                itemDisc = item_cur.getDouble(item_cur.getColumnIndex("defaultdiscountpercent"));
                            defItemName = item_cur.getString(item_cur.getColumnIndex("item_desc"));
                            if (warehousePref)
                                pricePerQty = item_cur.getDouble(item_cur.getColumnIndex("mrp"));
                        }
                        item_cur.close();

                        itemDescs.add(defItemName);
                        // A ZRA line with no discount amount gets no discount, which overrides the
                        // item's default.
                        if (item.getDcAmt() == 0)
                            itemDisc = 0;
                        itemDiscs.add(String.valueOf(itemDisc));
                        if (enableMultiDiscount)
                            itemMultipleDisc.add(itemDisc + "%");
                        String selectedTax = "";
                        // Keeps the text before " - " as the tax name, so a name with no separator
                        // is kept whole.
                        if (!taxType.equals("") && !taxType.equals(getString(R.string.select_tax_account))) {
                            String taxName[] = taxType.split(" - ");
                            selectedTax = taxName[0].trim();
                        }
                        itemTaxes.add(selectedTax);
                        // Warehouse and batch columns are exclusive: batch entries are added only
                        // when warehouses are off.
                        if (warehousePref)
                            itemWarehouses.add(getString(R.string.main_location));
                        else if (batchExpiryPref)
                            itemBatch.add(BKConstants.getEmptyBatchModel());
                        if (mrpPref)
                            itemMrps.add(String.valueOf(pricePerQty));
                        itemQtys.add(nfQty.format(itemTotalQty));
                        // ZRA data has no rate1 or rate type, but null entries keep these lists
                        // aligned with the others.
                        itemRate1.add(null);
                        itemRateType.add(null);
                    }
                    double totTax = 0;
                    for (int i = 0; i < itemNames.size(); i++) {
                        String pricePerQty = mrpPref ? itemMrps.get(i) : "";
                        totTax += computeTotalValue(itemQtys.get(i), itemRates.get(i), itemDiscs.get(i),
                                itemTaxes.get(i), itemNames.get(i), pricePerQty);
                    }
                    // The total is formatted with nf, so it uses the same decimal places as the
                    // rates.
                    amount.setText(nf.format(totTax));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            BKConstants.recordException("",e);
        }

        try {

            ArrayList<ItemData> itemDataList = null;
            if (Build.VERSION.SDK_INT >= 33) {
                itemDataList = getIntent().getParcelableArrayListExtra("param_zra_import_item", ItemData.class);
            } else {
                itemDataList =  getIntent().getParcelableArrayListExtra("param_zra_import_item");
            }

            // With no import items the method ends here, and jsonImportItem is not rebuilt.
            if (itemDataList == null || itemDataList.isEmpty()) {
                return;
            }
            jsonImportItem = new JsonObject();
            JsonArray jArayItemList = new JsonArray();
            for (int i = 0; i < itemDataList.size(); i++) {
                ItemData item = itemDataList.get(i);

                JsonObject json1 = new JsonObject();
                // These declaration fields are copied as received. The item and class codes are
                // added after the local lookup.
                json1.addProperty("taskCd", item.getTaskCd());
                json1.addProperty("dclDe", item.getDclDe());
                json1.addProperty("hsCd", item.getHsCd());
                json1.addProperty("imptItemsttsCd", item.getImptItemsttsCd());

                String itemName = item.getItemNm();
                itemNames.add(itemName);
                System.out.println("Import item test->>>"+itemName+",imptItemsttsCd->" + item.getImptItemsttsCd());
                double itemTotalQty = getValue(String.valueOf(item.getQty()), true);
                // Import lines carry no price, so every imported row gets a rate of 0.
                double itemTotalRate = 0;

                itemRates.add(nf.format(itemTotalRate));

                String defItemName = "";
                String selectedItemCd = "";
                String selectedItemClsCd = "";
                String selectedScheme = "";

                double itemDisc = 0;
                double mrpPrice = 0;
                // The local item supplies the tax from scheme_name, the class code from itemClsCd,
                // the item code from sku and, when warehouses are on, the mrp.
                Cursor item_cur = dh.getItemDetails(itemName);
                if (item_cur.moveToFirst()) {
                    if (itemMode == 0)
                        itemDisc = item_cur.getDouble(item_cur.getColumnIndex("defaultdiscountpercent"));
                    defItemName = item_cur.getString(item_cur.getColumnIndex("item_desc"));
                    selectedScheme = item_cur.getString(item_cur.getColumnIndex("scheme_name"));
                    selectedItemClsCd = item_cur.getString(item_cur.getColumnIndex("itemClsCd"));
                    selectedItemCd = item_cur.getString(item_cur.getColumnIndex("sku"));
                    if (warehousePref)
                        mrpPrice = item_cur.getDouble(item_cur.getColumnIndex("mrp"));
                }
                item_cur.close();

                json1.addProperty("itemClsCd", selectedItemClsCd);//itemClsCd
                json1.addProperty("itemCd", selectedItemCd);//itemCd
                jArayItemList.add(json1);

                itemDescs.add(defItemName);
                itemDiscs.add(String.valueOf(itemDisc));
                if (enableMultiDiscount)
                    itemMultipleDisc.add(itemDisc + "%");

                String selectedTax = "";
                // A scheme of the form "X - Y" gives the tax name "X". A null, empty or
                // placeholder scheme leaves the row without tax.
                if(selectedScheme != null && !selectedScheme.equals("") && !selectedScheme.equals(getString(R.string.select_tax_account))){
                    String split[] = selectedScheme.split(" - ");
                    selectedTax = split[0].trim();
                }
                itemTaxes.add(selectedTax);
                if (warehousePref)
                    itemWarehouses.add(getString(R.string.main_location));
                else if (batchExpiryPref)
                    itemBatch.add(BKConstants.getEmptyBatchModel());
                if (mrpPref)
                    itemMrps.add(String.valueOf(mrpPrice));
                itemQtys.add(nfQty.format(itemTotalQty));
                itemRate1.add(null);
                itemRateType.add(null);
            }

            // The array is attached only after the loop, so a failure part-way leaves
            // jsonImportItem without an itemList.
            jsonImportItem.add("itemList",jArayItemList);

            double totTax = 0;
            // The sum covers all rows, including any rows the sale block added earlier, and the
            // result replaces that block's amount.
            for (int i = 0; i < itemNames.size(); i++) {
                String pricePerQty = mrpPref ? itemMrps.get(i) : "";
                totTax += computeTotalValue(itemQtys.get(i), itemRates.get(i), itemDiscs.get(i),
                        itemTaxes.get(i), itemNames.get(i), pricePerQty);
            }
            amount.setText(nf.format(totTax));


        } catch (Exception e) {
            e.printStackTrace();
            BKConstants.recordException("",e);
        }

    }

}
