/*
 * Edits one line of a voucher in a full-screen dialog owned by ItemsListInvoice, whose
 * index-aligned lists hold every line's name, quantity, rate, discount, tax and the rest. On
 * creation it reads position, edit_voucher_no and item_mode from the arguments and, when position
 * is not -1, fills the fields from those lists. Text watchers then keep quantity, rate, rate with
 * tax, discount percent and amount, value and total in step. Choosing an item goes through
 * chooseItemResult, which loads prices, discount, tax and units. Saving validates in
 * saveItemDetails, stages the results in the gl fields, and updateItemDetailsInList writes them
 * back to the lists.
 */
package com.zalvimex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalvimex.account.DiscountType;
import com.zalvimex.adapter.ItemListAdapter;
import com.zalvimex.helper.DialogUtils;
import com.zalvimex.helper.EnumHelper;
import com.zalvimex.interfaces.MultiDiscountCallBack;
import com.zalvimex.inventory.MultiDiscountDialogFragment;
import com.zalvimex.model.BatchExpiryModel;
import com.zalvimex.model.CompoundUnitModel;
import com.zalvimex.retrofit.online.json.BKOnlineApi;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import java.io.File;
import java.text.ParseException;
import java.util.Locale;

public class ItemDetailsFragment extends DialogFragment {
    /**
     * Request codes for startActivityForResult, dispatched in onActivityResult; they must stay
     * distinct from each other, since the switch there picks the handler by value alone.
     */
    private final static short CALCULATOR_VALUE = 1;
    private static final int CREATE_TAX_ACCOUNT = 0;
    private final static short CHOOSE_ITEM = 3;
    private final static short REQUEST_ADD_ITEM = 4;
    private static final short REQUEST_BATCH_EXPIRY = 5;
    /**
     * Host activity, cast from getActivity in onCreateDialog; it owns the line lists, preferences,
     * formatters and the dh database helper that almost every method here reads, so the dialog can
     * only be shown from an ItemsListInvoice.
     */
    ItemsListInvoice ctxt;
    EditText itemName;
    EditText itemDesc;
    EditText itemQty;
    /**
     * Shown instead of itemQty for compound-unit items; it holds the hyphen form of the quantity,
     * and setQtyValue converts that into the decimal kept in itemQty whenever this field loses
     * focus.
     */
    EditText itemQuantityDisplay;
    EditText itemDisc, itemDiscValue;
    Spinner taxAcc;
    EditText itemRate;
    EditText itemRateInc;
    EditText itemValue;
    TextView total;
    EditText warehouse;
    LinearLayout llWarehouse;
    EditText btBatchExpiry;
    LinearLayout llBatchExpiry;
    LinearLayout linearRatePer;
    Spinner spinnerRatePer;
    private AppCompatImageView btSettings;
    private TextInputLayout tilItemRate, tilItemQuantity, tilItemQuantityDisplay;
    EditText etMrp;
    /**
     * True only between a Save & New tap and the end of updateItemDetailsInList, which then
     * reopens the dialog for a new line and clears it again.
     */
    boolean saveNewTapped = false;
    LinearLayout llRateInc;
    /**
     * -1 means a new line to append; any other value is an index into every one of the host's line
     * lists and must be valid for all of them.
     */
    int position;
    AlertDialog alertDialog;
    /**
     * Batch chosen for the line, set from the BatchExpiryActivity result or reset to an empty
     * model when an item is chosen; createItem also reads it to decide whether the new item gets
     * batches enabled.
     */
    BatchExpiryModel glBatch;
    /**
     * Non-null only when an already saved voucher is being edited; it keeps the warehouse field
     * editable and adds that voucher's own units back into the low-stock check.
     */
    String edit_voucher_no;
    /**
     * 0 shows discount, tax, total and the rate-with-tax row; 1 hides those and shows the value
     * field, from which the rate is derived.
     */
    int itemMode;
    //Global Variables
    String glName;
    /**
     * glName and the fields after it stage validated values in saveItemDetails so
     * updateItemDetailsInList can write them later, even after saveItemDetails has returned early
     * to show the low-stock alert.
     */
    String glDesc;
    String glQty;
    String glRate;
    String glRateType;
    String glRate1;
    String glDisc;
    /**
     * Field that opened the calculator; onActivityResult writes the calculator result into it,
     * choosing the quantity formatter when its tag is "QTY".
     */
    EditText glField;
    String glTax;
    String glWarehouse;
    String glMrp;
    /**
     * Copy of position taken at save time; -1 makes updateItemDetailsInList append instead of
     * overwrite.
     */
    int glPos;
    /**
     * Set by insertDetailsIntoPurchases to the financial-year value and read right after by the
     * JSON export in createItem, so the insert must come first.
     */
    private String glTempDate;
    private TextInputLayout tilAutoCompleteItemName;
    private AutoCompleteTextView autoCompleteTextViewItemName;

    /**
     * Turns an edited rate with tax back into the plain rate; it is detached whenever code writes
     * itemRateInc so that computed writes do not feed back into itemRate.
     */
    TextWatcher rateIncTaxWatcher;
    EditText itemMultipleDiscount;
    String glMultipleDisc;
    /**
     * Set once an item has been created from this dialog; it skips the low-stock check, since a
     * brand-new item has no stock yet.
     */
    private boolean isNewItemCreated = false;
    /**
     * Spinner index for the rate unit: 0 is the main symbol, 1 the secondary; an edited line whose
     * stored rate type is "1" starts on 1.
     */
    int ratePerSelectedPosition = 0;
    /**
     * "1" means the rate field is per secondary unit and must be multiplied by the conversion to
     * get the stored rate; "0" means main unit; null for items without compound units.
     */
    String compoundUnitRateType = "0";
    /**
     * Loaded in setQtyValue from the Singleton compound unit map; when non-null, quantity entry,
     * focus and the empty-quantity error all use itemQuantityDisplay instead of itemQty.
     */
    CompoundUnitModel compoundUnitModel = null;
    /**
     * False while a rate has just been loaded, so the rate-per spinner's first selection callback
     * does not multiply an already correct main-unit rate; that callback sets it back to true.
     */
    private boolean isComputeConversionMultiplication = true;
    /**
     * Unrounded rate derived from value divided by quantity, kept only when the on-total-mode
     * preference is on and itemMode is 1, so saving can avoid the rounded figure shown.
     */
    private double itemRateHidden = 0;
    /**
     * Copied from the transCalculateItemAsPerValueInOnTotalModePref preference in onCreateDialog;
     * decides whether the saved rate keeps full precision.
     */
    private boolean calculateItemAsPerValueInOnTotalMode = false;


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Android requires window features to be requested before content is set, so this line has
        // to stay ahead of setContentView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.item_details_dialog);
        // Arguments are required: getArguments() is used without a null check, and a missing
        // item_mode reads as 0.
        position = getArguments().getInt("position");
        edit_voucher_no = getArguments().getString("edit_voucher_no");
        itemMode = getArguments().getInt("item_mode");
        ctxt = (ItemsListInvoice) getActivity();
        this.calculateItemAsPerValueInOnTotalMode=ctxt.prefs.getBoolean("transCalculateItemAsPerValueInOnTotalModePref",false);
        itemName = dialog.findViewById(R.id.et_item_name);
        tilAutoCompleteItemName = dialog.findViewById(R.id.til_auto_complete_item_name);
        autoCompleteTextViewItemName = dialog.findViewById(R.id.auto_complete_text_view_item_name);
        itemDesc = dialog.findViewById(R.id.et_item_description);
        tilItemQuantity = dialog.findViewById(R.id.til_item_quantity);
        itemQty = dialog.findViewById(R.id.et_item_quantity);
        tilItemQuantityDisplay = dialog.findViewById(R.id.til_item_quantity_display);
        itemQuantityDisplay = dialog.findViewById(R.id.et_item_quantity_display);


        itemDisc = dialog.findViewById(R.id.et_discount);
        itemDiscValue = dialog.findViewById(R.id.et_discount_value);
        taxAcc = dialog.findViewById(R.id.spinner_tax_acc);
        itemRate = dialog.findViewById(R.id.et_item_rate);
        itemRateInc = dialog.findViewById(R.id.et_item_rate_inc);
        total = dialog.findViewById(R.id.tv_item_total);
        itemValue = dialog.findViewById(R.id.et_item_value);
        warehouse = dialog.findViewById(R.id.bt_warehouse);
        llWarehouse = dialog.findViewById(R.id.ll_warehouse);

        TextInputLayout warehouse_name = dialog.findViewById(R.id.til_warehouse);
        warehouse_name.setHint(ctxt.warehouseColName);
        btBatchExpiry = dialog.findViewById(R.id.bt_batch_expiry);
        llBatchExpiry = dialog.findViewById(R.id.ll_batch_expiry);
        linearRatePer = dialog.findViewById(R.id.linearRatePer);
        spinnerRatePer = dialog.findViewById(R.id.spinner_rate_per);
        btSettings = dialog.findViewById(R.id.bt_settings);
        tilItemRate = dialog.findViewById(R.id.til_item_rate);
        llRateInc = dialog.findViewById(R.id.ll_rate_inc);
        itemMultipleDiscount = dialog.findViewById(R.id.et_multiple_discount);
        // Rate, rate with tax and value are locked together because each one can be used to derive
        // the rate.
        boolean isAdmin=ctxt.prefs.getBoolean("isAdmin", false);
        if (!isAdmin && !UserPermissions.allowModificationOfRate){
            itemRate.setEnabled(false);
            itemRateInc.setEnabled(false);
            itemValue.setEnabled(false);
        }
        // For a non-admin without discount rights, discount fields are locked for every voucher
        // when BKConstants.isZambia is true, and otherwise only on Estimate, sales and sales
        // return vouchers.
        if (!isAdmin && !UserPermissions.allowModificationOfSaleDiscount){
            if (BKConstants.isZambia(ctxt)){
                itemDisc.setEnabled(false);
                itemDiscValue.setEnabled(false);
            }else if (ctxt.vchType!=null && (ctxt.vchType.equals("Estimate")|| ctxt.vchType.equals(getString(R.string.v_type_sales))|| ctxt.vchType.equals(getString(R.string.v_type_sr)))){
                itemDisc.setEnabled(false);
                itemDiscValue.setEnabled(false);
            }
        }

        if (!isAdmin && BKConstants.isZambia(ctxt)){
            taxAcc.setEnabled(false);
        }
        // Must run after the views above are bound, because it shows either the auto-complete
        // field or itemName and wires the auto-complete listeners.
        manageAutoSearchItemView();
        TextInputLayout tilMrp;
        if (ctxt.mrpPref) {
            LinearLayout mrpLayout = dialog.findViewById(R.id.ll_mrp);
            mrpLayout.setVisibility(View.VISIBLE);
            tilMrp = dialog.findViewById(R.id.til_mrp);
            tilMrp.setHint(ctxt.mrpLabelPref);

        }
        tilItemRate.setHint(ctxt.getString(R.string.rate_per_unit_mandatory) + " (" + ctxt.currencySymbol + ")");
        etMrp = dialog.findViewById(R.id.et_mrp);

        // The rate-with-tax row appears only when the rateIncTax preference is on and the line is
        // in mode 0.
        if (ctxt.rateIncTax && itemMode == 0) {
            llRateInc.setVisibility(View.VISIBLE);
        }

        // Warehouse and batch tracking are exclusive here: with the warehouse preference on, the
        // batch row is hidden, and batch handling is only set up when warehouses are off.
        if (ctxt.warehousePref) {
            llWarehouse.setVisibility(View.VISIBLE);
            llBatchExpiry.setVisibility(View.GONE);
            warehouse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In the sales customer view the name the user sees lives in the auto-complete
                    // field, so that text is passed instead of itemName's.
                    if (ctxt.vchType.equals(getString(R.string.v_type_sales)) && ctxt.showCustomerViewPref){
                        openWarehouseDialog(autoCompleteTextViewItemName.getText().toString());
                    }else {
                        openWarehouseDialog(itemName.getText().toString());
                    }
                }
            });

            // A non-admin tied to one warehouse gets it prefilled; the field is locked only for
            // new vouchers, so an edited voucher can still change it.
            String permittedWarehouse = UserPermissions.permittedWarehouse;
            if (!isAdmin && !permittedWarehouse.equalsIgnoreCase(getString(R.string.warehouse_all))) {
                warehouse.setText(permittedWarehouse);
                if (edit_voucher_no == null) {
                    warehouse.setEnabled(false);
                    warehouse.setTextColor(ContextCompat.getColor(ctxt, R.color.label_gray));
                }
            }
        } else {
            llWarehouse.setVisibility(View.GONE);
            if (ctxt.batchExpiryPref) {
                btBatchExpiry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The batch screen receives the item name, the voucher being edited and
                        // the current batch, so it can preselect that batch; its result arrives
                        // under REQUEST_BATCH_EXPIRY.
                        Intent i = new Intent(getActivity(), BatchExpiryActivity.class);
                        if (ctxt.vchType.equals(getString(R.string.v_type_sales)) && ctxt.showCustomerViewPref){
                            i.putExtra("item_name", autoCompleteTextViewItemName.getText().toString());
                        }else{
                            i.putExtra("item_name", itemName.getText().toString());
                        }
                        i.putExtra("edit_voucher_no", edit_voucher_no);
                        i.putExtra("selected_batch", glBatch);
                        startActivityForResult(i, REQUEST_BATCH_EXPIRY);
                    }
                });
            } else {
                llBatchExpiry.setVisibility(View.GONE);
            }
        }
        if (1 == itemMode) {
            dialog.findViewById(R.id.ll_discount).setVisibility(View.GONE);
            dialog.findViewById(R.id.ll_multiple_discount).setVisibility(View.GONE);
            dialog.findViewById(R.id.ll_tax).setVisibility(View.GONE);
            dialog.findViewById(R.id.ll_total).setVisibility(View.GONE);
            dialog.findViewById(R.id.ll_value).setVisibility(View.VISIBLE);
            itemRate.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Action ids 5 and 6 are EditorInfo.IME_ACTION_NEXT and IME_ACTION_DONE;
                    // either one moves focus to the value field, and returning false lets the
                    // default action handling still run.
                    if ( EditorInfo.IME_ACTION_DONE == actionId || EditorInfo.IME_ACTION_NEXT == actionId ) {
                        itemValue.requestFocus();
                    }
                    return false;
                }
            });
        } else if (0 == itemMode) {
            // Only one discount row is shown: the multi-discount field when that preference is on,
            // otherwise the plain percent and amount pair.
            if (ctxt.enableMultiDiscount) {
                dialog.findViewById(R.id.ll_multiple_discount).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.ll_discount).setVisibility(View.GONE);
            } else {
                dialog.findViewById(R.id.ll_discount).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.ll_multiple_discount).setVisibility(View.GONE);
            }
            dialog.findViewById(R.id.ll_tax).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.ll_total).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.ll_value).setVisibility(View.GONE);
        }
        itemName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemName.setError(null);
                // The picker activity reads the item lists from Singleton, so they are published
                // there first; if the picker changes them it reports list_changed, and
                // chooseItemResult copies them back.
                Singleton.INSTANCE.setItemDetails(ctxt.itemDetails);
                Singleton.INSTANCE.setItemDesc(ctxt.itemDescriptions);
                Singleton.INSTANCE.setItemBarcode(ctxt.itemBarcode);
                Singleton.INSTANCE.setItemSku(ctxt.itemSku);

                Intent i = new Intent(getActivity(), Inventory_Item.class);
                i.putExtra("choose_item", true);
                i.putExtra("item_mode", itemMode);
                i.putExtra("voucher_type", ctxt.vchType);
                i.putExtra("party_name", ctxt.partyName);
                i.putExtra("item_service", ctxt.itemService);
                startActivityForResult(i, CHOOSE_ITEM);
            }
        });
        btSettings.setOnClickListener(view -> showAlertDialog());
        // In calculator mode these fields cannot take focus; a tap opens CalculatorActivity
        // instead, and the "QTY" tag makes both directions use the quantity formatter.
        if (ctxt.calcItemsInvoicePref){
            setFields(itemRate);
            itemRate.setOnClickListener(editTextClicked);
            setFields(itemRateInc);
            itemRateInc.setOnClickListener(editTextClicked);
            setFields(itemQty);
            itemQty.setTag("QTY");
            itemQty.setOnClickListener(editTextClicked);
            setFields(itemValue);
            itemValue.setOnClickListener(editTextClicked);
        }
        taxAcc.setAdapter(ctxt.adapterTaxAcc);
        taxAcc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {
                String taxAccName = getTaxAccountName();
                // Choosing the create-new entry opens CreateTaxAccount and resets the selection to
                // 0, so that entry never stays selected as a tax.
                if (ctxt.listTaxAcc.get(arg2).equals(getString(R.string.create_new_tax_account))) {
                    Intent i = new Intent(getActivity(), CreateTaxAccount.class);
                    startActivityForResult(i, CREATE_TAX_ACCOUNT);
                    taxAcc.setSelection(0);
                } else {

                    // The rate field may be per secondary unit, so it is converted to the stored
                    // rate before the total is computed.
                    double rate = ctxt.getValue(itemRate.getText().toString().trim(), false);
                    rate =  convertDisplayRateToRate(rate);
                    double newValue = ctxt.computeTotalValue(itemQty.getText().toString().trim(),
                            String.valueOf(rate), itemDisc.getText().toString().trim(),
                            taxAccName, itemName.getText().toString().trim(),
                            etMrp.getText().toString().trim())[2];
                    total.setText(ctxt.currencySymbol + " " + ctxt.nf.format(newValue));
                    // Example: rate 100 with an 18% tax gives 100 + 18 = 118; rateIncTaxWatcher is
                    // detached around the write so it does not convert 118 back into itemRate.
                    double newRateInc = rate + (ctxt.dh.getTaxPercentage(taxAccName) * rate) / 100;
                    itemRateInc.removeTextChangedListener(rateIncTaxWatcher);
                    itemRateInc.setText(ctxt.nf.format(newRateInc));
                    itemRateInc.addTextChangedListener(rateIncTaxWatcher);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        if (position != -1) {
            // Stops the rate-per spinner's first callback from multiplying the rate loaded below,
            // which is already the stored main-unit rate.
            isComputeConversionMultiplication = false;
            if (ctxt.vchType.equals(getString(R.string.v_type_sales))  && ctxt.showCustomerViewPref) {
                itemName.setText(ctxt.itemNames.get(position));
                autoCompleteTextViewItemName.setText(ctxt.itemNames.get(position));
                autoCompleteTextViewItemName.setSelection(autoCompleteTextViewItemName.getText().toString().length());
            }else {
                itemName.setText(ctxt.itemNames.get(position));
            }
            itemDesc.setText(ctxt.itemDescs.get(position));
            itemRate.setText(formattedValue(ctxt.itemRates.get(position)));
            setHiddenRate(BKConstants.convertStringToDouble(ctxt.itemRates.get(position)));
            itemDisc.setText(formattedValue(ctxt.itemDiscs.get(position)));
            if (ctxt.enableMultiDiscount) {
                itemMultipleDiscount.setText(ctxt.itemMultipleDisc.get(position));
            }
            if (ctxt.mrpPref) {
                etMrp.setText(formattedValue(ctxt.itemMrps.get(position)));
            }
            String taxItem = ctxt.itemTaxes.get(position);
            // Rate with tax is rebuilt from the stored rate and the stored tax name; for example,
            // 200 at 5% gives 210.
            double Rate = ctxt.getValue(ctxt.itemRates.get(position), false);
            double rate_inc = Rate + (ctxt.dh.getTaxPercentage(taxItem) * Rate) / 100;

            itemRateInc.setText(ctxt.nf.format(rate_inc));

            // An empty stored tax means no tax, and the spinner is left as it is; otherwise the
            // spinner's label is looked up through getTaxDetails.
            if (taxItem.trim().length() != 0) {
                @SuppressWarnings("unchecked")
                int spinnerPos = ((ArrayAdapter<String>) taxAcc.getAdapter()).getPosition(ctxt.dh.getTaxDetails(taxItem));
                taxAcc.setSelection(spinnerPos);
            }

            // A stored rate type of "1" restores the secondary-unit selection; setQtyValue applies
            // ratePerSelectedPosition when it builds the spinner.
            if (ctxt.rateTypeEnable){
                String rateType = ctxt.itemRateType.get(position);
                if (rateType!=null && !rateType.isEmpty()){
                    compoundUnitRateType = rateType;
                    if (rateType.equals("1")){
                        ratePerSelectedPosition = 1;
                    }
                }
            }
            // Fills the quantity fields without moving focus; for compound units this also builds
            // the rate-per spinner using the flags set above.
            setQtyValue(ctxt.itemQtys.get(position), ctxt.itemNames.get(position), false);
            // Example: quantity 3 at rate 50 gives a gross of 150, and a 10% discount shows an
            // amount of 15.
            double grossAmount = ctxt.getValue(itemQty.getText().toString().trim(), true) * Rate;
            double discValue = ctxt.getValue(itemDisc.getText().toString().trim(), false) / 100 * grossAmount;
            itemDiscValue.setText(ctxt.nf.format(discValue));
            itemValue.setText(ctxt.nf.format(grossAmount));

            if (ctxt.warehousePref) {
                // Services have no stock location, so the warehouse row is hidden for them.
                if (!ctxt.dh.itemIsService(ctxt.itemNames.get(position))) {
                    warehouse.setText(ctxt.itemWarehouses.get(position));
                } else {
                    llWarehouse.setVisibility(View.GONE);
                }

            } else if (ctxt.batchExpiryPref) {
                if (!ctxt.dh.itemIsService(ctxt.itemNames.get(position))) {
                    // The batch row appears only for items whose batch flag is 1, and the stored
                    // batch becomes glBatch so that saving keeps it.
                    if(ctxt.dh.getItemBatchEnable(ctxt.itemNames.get(position))==1){
                        llBatchExpiry.setVisibility(View.VISIBLE);
                    }else{
                        llBatchExpiry.setVisibility(View.GONE);
                    }

                    if (ctxt.itemBatch.get(position) != null) {
                        btBatchExpiry.setText(ctxt.itemBatch.get(position).getBatch());
                        glBatch = ctxt.itemBatch.get(position);
                    }
                } else {
                    llBatchExpiry.setVisibility(View.GONE);
                }
            }
        }
        // Inverse of adding tax: 118 at 18% gives 118 × 100 / 118 = 100. Writing itemRate fires
        // totalWatcher, which leaves itemRateInc alone while it has focus, so typing here does not
        // loop.
        rateIncTaxWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                String taxAccName = getTaxAccountName();
                double Rate = ctxt.getValue(itemRateInc.getText().toString().trim(), false);

                Rate = (Rate * 100) / (100 + ctxt.dh.getTaxPercentage(taxAccName));
                if ("1".equals(compoundUnitRateType) && compoundUnitModel != null && !compoundUnitModel.isSimpleUnit()) {
                    Rate = Rate / compoundUnitModel.getConversion().intValue();
                }

                itemRate.setText(ctxt.nf.format(Rate));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // Watchers are attached only after the fields were filled above, so that loading an
        // existing line does not start any recalculation.
        itemQty.addTextChangedListener(totalWatcher);
        itemRate.addTextChangedListener(totalWatcher);
        itemRateInc.addTextChangedListener(rateIncTaxWatcher);
        itemDisc.addTextChangedListener(totalWatcher);
        // Only when BKConstants.isZambia is true do edits to the mrp field recompute the total.
        if (BKConstants.isZambia(ctxt)){
            etMrp.addTextChangedListener(totalWatcher);
        }
        itemDiscValue.addTextChangedListener(discountWatcherValue);
        itemValue.addTextChangedListener(itemValueWatcherValue);

        final CardView btSave = dialog.findViewById(R.id.bt_save);
        final CardView btSaveNew = dialog.findViewById(R.id.bt_save_new);
        final ImageView btClose = dialog.findViewById(R.id.bt_close);

        BKConstants.changeBackgroundColorCardView(getContext(),btSave);

        // In the online sales customer view, a typed name that is neither a known item nor a
        // service needs the create-item permission; BKConstants.isZambia refuses it. Otherwise
        // createItem runs, and its API success callback calls saveItemDetails later, so this
        // handler returns without saving.
        btSave.setOnClickListener(view -> {
            saveNewTapped=false;
            if (Singleton.INSTANCE.isOnline(getContext()) &&  ctxt.vchType.equals(getString(R.string.v_type_sales)) && ctxt.showCustomerViewPref){
                if (autoCompleteTextViewItemName.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getActivity(), getString(R.string.empty_item_service), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (IoUtils.containsEmoji(autoCompleteTextViewItemName.getText().toString().trim())) {
                    autoCompleteTextViewItemName.setError(getString(R.string.smiley_not_supported));
                    return;
                }
                String service = itemName.getText().toString().trim();
                if (!ctxt.dh.itemIsService(service)) {
                    if (!(ctxt.dh.itemExists(autoCompleteTextViewItemName.getText().toString().trim()))) {
                        if (!UserPermissions.checkUserPermissions(InvCreateItem.class.toString(), null, null, null, ctxt))
                            return;
                        if (BKConstants.isZambia(ctxt)) {
                            Toast.makeText(getActivity(), getString(R.string.item_not_exist), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        createItem(autoCompleteTextViewItemName.getText().toString().trim());
                        return;
                    }
                }
                checkSalePriceLowToPurchasePrice();

            }else{
                checkSalePriceLowToPurchasePrice();
            }
        });
        // Same checks as Save, but saveNewTapped makes updateItemDetailsInList reopen the dialog
        // for another new line afterwards.
        btSaveNew.setOnClickListener(view -> {
            saveNewTapped = true;
            if (Singleton.INSTANCE.isOnline(getContext()) &&  ctxt.vchType.equals(getString(R.string.v_type_sales)) && ctxt.showCustomerViewPref){
                if (autoCompleteTextViewItemName.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getActivity(), getString(R.string.empty_item_service), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (IoUtils.containsEmoji(autoCompleteTextViewItemName.getText().toString().trim())) {
                    autoCompleteTextViewItemName.setError(getString(R.string.smiley_not_supported));
                    return;
                }
                String service = itemName.getText().toString().trim();
                if (!ctxt.dh.itemIsService(service)) {
                    if (!(ctxt.dh.itemExists(autoCompleteTextViewItemName.getText().toString().trim()))) {
                        if (!UserPermissions.checkUserPermissions(InvCreateItem.class.toString(), null, null, null, ctxt))
                            return;
                        if (BKConstants.isZambia(ctxt)) {
                            Toast.makeText(getActivity(), getString(R.string.item_not_exist), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        createItem(autoCompleteTextViewItemName.getText().toString().trim());
                        return;
                    }
                }
                checkSalePriceLowToPurchasePrice();

            }else{
                checkSalePriceLowToPurchasePrice();
            }

        });

        btClose.setOnClickListener(view -> {
            saveNewTapped = false;
            dismissKeyboard(itemName);
            dismissDialog();
        });

        itemMultipleDiscount.setOnClickListener(view -> {
            String service;
            if (ctxt.vchType.equals(getString(R.string.v_type_sales)) && ctxt.showCustomerViewPref){
                service = autoCompleteTextViewItemName.getText().toString().trim();
            }else{
                service = itemName.getText().toString().trim();
            }
            boolean isService = ctxt.dh.itemIsService(service);
            // Opens the multi-discount editor with the current code; its callback encodes the
            // choices with codeMultiDiscount and applies them through calculateMultipleDiscount.
            MultiDiscountDialogFragment multiDiscountDialogFragment = new MultiDiscountDialogFragment(isService, itemMultipleDiscount.getText().toString().trim(), new MultiDiscountCallBack() {
                @Override
                public void getMultiDiscountData(boolean enablePercentage, boolean enableFixedAmount, boolean allowMultipleDiscounsts,
                                                 double fixedAmount, double percentage1, double percentage2) {
                    String discount = ctxt.dh.codeMultiDiscount(fixedAmount, enablePercentage, percentage1, enableFixedAmount,
                            percentage2, allowMultipleDiscounsts);
                    // For services only fixedAmount is used, passed through convertDoubleToIntType
                    // with a "%" suffix, in place of the encoded multi-discount string.
                    if (isService) {
                        calculateMultipleDiscount(BKConstants.convertDoubleToIntType(fixedAmount) + "%");
                        return;
                    }
                    calculateMultipleDiscount(discount);
                }

            });
            multiDiscountDialogFragment.show(ctxt.getSupportFragmentManager(), "MultiDiscount");

        });

        // A new line opens the item picker straight away, except in the sales customer view, where
        // the auto-complete field already has focus.
        if (position == -1) {
            if ( ctxt.vchType.equals(getString(R.string.v_type_sales)) && ctxt.showCustomerViewPref ) {
                //do nothing here...
            }else {
                itemName.performClick();
            }


        }
        return dialog;
    }



    /**
     * Runs before saving. It applies only to sales vouchers when the warning or restriction
     * preference is on, and it compares the rate field against a purchase price worked out below.
     */
    void checkSalePriceLowToPurchasePrice() {
        boolean displayLowSalePriceWarningPref = Singleton.INSTANCE.getSharedPreferences(getActivity())
                .getBoolean("displayLowSalePriceWarningPref", false);
        boolean restrictLowSalePricePref = Singleton.INSTANCE.getSharedPreferences(getActivity())
                .getBoolean("restrictLowSalePricePref", false);
        boolean isManufacturingUnitOn = ctxt.dh.getManufacturingPref().equals("yes");
        if (ctxt.vchType.equals(getString(R.string.v_type_sales)) && (displayLowSalePriceWarningPref || restrictLowSalePricePref)){
            double salePrice = convertDisplayRateToRate(ctxt.getValue(itemRate.getText().toString().trim(), false));
            String itemName = this.itemName.getText().toString().trim();
            double purchasePrice = 0;
            // With manufacturing on and stock above zero, the purchase price is the average
            // inventory value per unit: for example, value 500 over 20 units gives 25. With no
            // stock left it falls back to the last purchase price, which also avoids dividing by
            // zero.
            if (isManufacturingUnitOn){
                double qtyLeft = ctxt.dh.getItemUnitsLeft(itemName, ctxt.dh.current_date(), false, null);
                if (qtyLeft == 0 || qtyLeft < 0) {
                    try {
                        Object[] obj = ctxt.dh.getPreviousPurchasePriceGivenItemName(itemName, null, true);
                        double exchangeRate = (Double) obj[1];
                        // An exchange rate of 0 from the last purchase means none was stored, so
                        // the voucher's current rate is used for the conversion.
                        exchangeRate = exchangeRate == 0 ? ctxt.currencyExchangeRate : exchangeRate;
                        purchasePrice = BKConstants.convertToForeignCurrency((Double) obj[0], exchangeRate, ctxt.isMultipleCurrencyOn, ctxt.noOfDecimal);
                    } catch (Exception e) {
                        // purchase price stays 0
                    }
                } else {
                    double qtyValue = ctxt.dh.getItemInvValue(itemName, ctxt.dh.current_date(), false);
                    purchasePrice = qtyValue / qtyLeft;
                }
            }else {
                try {
                    Object[] obj = ctxt.dh.getPreviousPurchasePriceGivenItemName(itemName, null, true);
                    double exchangeRate = (Double) obj[1];
                    exchangeRate = exchangeRate == 0 ? ctxt.currencyExchangeRate : exchangeRate;
                    purchasePrice = BKConstants.convertToForeignCurrency((Double) obj[0], exchangeRate, ctxt.isMultipleCurrencyOn, ctxt.noOfDecimal);
                } catch (Exception e) {
                    // purchase price stays 0
                }
            }
            // If the rate is below the purchase price, the restriction shows a dialog and saves
            // nothing, while the warning lets Continue go on to saveItemDetails. A lookup that
            // failed leaves the price at 0, so any rate of 0 or more passes.
            if (salePrice < purchasePrice) {
                if (restrictLowSalePricePref) {
                    DialogUtils.Companion.showDialog(getActivity(),"Warning", getString(R.string.sale_price_less_to_purchase_warning, itemName));
                } else {
                    DialogUtils.Companion.showDialogWithCallback2(getActivity(),"Warning", getString(R.string.sale_price_less_to_purchase_warning, itemName),"Continue","Cancel", () -> {
                        saveItemDetails();
                    });
                }
            } else {
                saveItemDetails();
            }
        }else{
            saveItemDetails();
        }
    }
    private void manageAutoSearchItemView() {
        // In the sales customer view the auto-complete field replaces itemName; it filters the
        // item list from the first typed character.
        if (ctxt.vchType.equals(getString(R.string.v_type_sales)) && ctxt.showCustomerViewPref){
            tilAutoCompleteItemName.setVisibility(View.VISIBLE);
            itemName.setVisibility(View.GONE);
            autoCompleteTextViewItemName.requestFocus();
            showKeyboard();
            autoCompleteTextViewItemName.setThreshold(1);
            ItemListAdapter itemListAdapter = new ItemListAdapter(ctxt,R.layout.debit_credit_item_list, ctxt.itemDetails,true);
            autoCompleteTextViewItemName.setAdapter(itemListAdapter);
            autoCompleteTextViewItemName.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A touch clears the filter and drops down the full list when the field holds
                    // text; returning false lets normal touch handling, such as cursor placement,
                    // continue.
                    if (ctxt.itemDetails.size() > 0) {
                        if (!autoCompleteTextViewItemName.getText().toString().equals("")) {
                            itemListAdapter.getFilter().filter(null);
                        }
                        autoCompleteTextViewItemName.showDropDown();
                    }
                    return false;
                }
            });
            // Holds the text as it was before each edit, because choosing a row replaces the text,
            // and row 0 must put the typed name back.
            final StringBuilder strBuilder = new StringBuilder("");
            autoCompleteTextViewItemName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    strBuilder.setLength(0);
                    strBuilder.append(s.toString());
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            autoCompleteTextViewItemName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Next jumps to whichever quantity field is showing for the current item.
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        if (compoundUnitModel != null) {
                            itemQuantityDisplay.requestFocus();
                        } else {
                            itemQty.requestFocus();
                        }
                        showKeyboard();
                        return true;
                    }
                    return false;
                }
            });
            autoCompleteTextViewItemName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {

                    // Row 0 of the adapter is used as the create-new-item entry: the typed name is
                    // restored and passed to InvCreateItem, and the result comes back under
                    // REQUEST_ADD_ITEM.
                    if (i==0){
                        autoCompleteTextViewItemName.setText(strBuilder.toString());
                        autoCompleteTextViewItemName.setSelection(autoCompleteTextViewItemName.getText().length());
                        Intent intent = new Intent(getActivity(), InvCreateItem.class);
                        intent.putExtra("fromItemList", false);
                        intent.putExtra("fetched_item_name", autoCompleteTextViewItemName.getText().toString());
                        startActivityForResult(intent, REQUEST_ADD_ITEM);
                    }else{
                        autoCompleteTextViewItemName.setText(itemListAdapter.getItem(i).get("itemName").toString());
                        autoCompleteTextViewItemName.setSelection(autoCompleteTextViewItemName.getText().length());
                        String serviceName = itemListAdapter.getItem(i).get("itemName").toString();
                        // Any other row is handed to chooseItemResult either as an item or as a
                        // service, depending on what dh reports for that name.
                        if (ctxt.dh.itemIsService(serviceName)){
                            chooseItemResult(null,false,serviceName);
                        }else{
                            chooseItemResult(serviceName,false,null);
                        }
                    }
                }
            });
        }
        else{
            itemName.setVisibility(View.VISIBLE);
            tilAutoCompleteItemName.setVisibility(View.GONE);
        }
    }

    /**
     * Validates the form, stages the values in the gl fields and commits them through
     * updateItemDetailsInList, unless a check fails or the low-stock alert is shown, in which case
     * it returns early.
     */
    private void saveItemDetails() {
        String name = itemName.getText().toString().trim();
        String desc = itemDesc.getText().toString().trim();
        String qty = itemQty.getText().toString().trim();
        String rate = itemRate.getText().toString().trim();
        String rate_inc = itemRateInc.getText().toString().trim();
        String disc = itemDisc.getText().toString().trim();
        String multipleDisc = itemMultipleDiscount.getText().toString().trim();
        String tax = taxAcc.getSelectedItem().toString();

        //use the unrounded rate when the displayed rate matches it
        if(calculateItemAsPerValueInOnTotalMode && itemMode==1
                && formattedValue(rate).equals(formattedValue(""+itemRateHidden))){
            // Example: value 100 over quantity 3 gives a hidden rate of 33.333…, shown rounded; if
            // the shown rate still formats the same as the hidden one, the unrounded rate is saved
            // so that quantity times rate gives back the value.
            rate=""+itemRateHidden;
        }

        // For compound-unit items the quantity text in hyphen form is converted to a decimal and
        // written back into itemQty.
        if (ctxt.dh.getCompoundUnit(name) == 1) {
            double qty_value = ctxt.dh.convertHyphenUnitsToDecimal(
                    itemName.getText().toString().trim(),
                    itemQty.getText().toString().trim());
            itemQty.setText("" + qty_value);
        }
        String rate1 = null;
        String rate_type = null;
        Object selectedItem = spinnerRatePer.getSelectedItem();
        // Rate type is recorded only for a compound-unit item with a spinner selection. With type
        // "1", a rate of 5 per secondary unit and a conversion of 12 is stored as 60, and rate1
        // keeps the 5 as typed.
        if (selectedItem != null && !selectedItem.toString().isEmpty() &&
                compoundUnitRateType != null && !compoundUnitRateType.isEmpty()
                && compoundUnitModel!=null){
            rate_type = compoundUnitRateType;
            if (compoundUnitRateType.equals("1") && compoundUnitModel!=null){
                rate1 = rate;
                rate = String.valueOf(ctxt.getValue(rate,false) * compoundUnitModel.getConversion().intValue());
            }else{
                rate1 = rate;
            }
        }

        if (ctxt.vchType.equals(getString(R.string.v_type_sales)) && ctxt.showCustomerViewPref) {
            if (autoCompleteTextViewItemName.getText().toString().trim().isEmpty()) {
                Toast.makeText(getActivity(), getString(R.string.empty_item_service), Toast.LENGTH_SHORT).show();
                return;
            }
            // Offline, a new name is created locally here rather than through the API path of the
            // Save buttons, and it is marked as new so that the stock check is skipped.
            if (!Singleton.INSTANCE.isOnline(getContext())) {
                String service = itemName.getText().toString().trim();
                if (!ctxt.dh.itemIsService(service)) {
                    if (!(ctxt.dh.itemExists(autoCompleteTextViewItemName.getText().toString().trim()))) {
                        if (!UserPermissions.checkUserPermissions(InvCreateItem.class.toString(), null, null, null, ctxt))
                            return;
                        createItem(autoCompleteTextViewItemName.getText().toString().trim());
                        isNewItemCreated = true;
                        ctxt.fetchItemByItemName(autoCompleteTextViewItemName.getText().toString().trim());
                    }
                }
            }
            name = autoCompleteTextViewItemName.getText().toString().trim();
        } else {
            if (name.length() == 0 || name.equals(getString(R.string.choose))) {
                itemName.setError(getString(R.string.select_item));
                Toast.makeText(getActivity(), getString(R.string.select_item), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The error goes on whichever quantity field is visible, so the user can see it.
        if (qty.length() == 0) {
            if (compoundUnitModel != null) {
                itemQuantityDisplay.setError(getString(R.string.qty) + " " + getString(R.string.not_entered));
            } else {
                itemQty.setError(getString(R.string.qty) + " " + getString(R.string.not_entered));
            }
            return;
        }
        if (BKConstants.isZambia(ctxt)){
          // The RRP type of the item decides which rate field is required and whether the mrp
          // limits below apply.
          int taxType =   BKConstants.getRRPTypeByItemName(ctxt.dh
                    ,name);
            if (taxType == EnumHelper.TaxType.WITHOUT_RRP_INCLUSIVE.getValue()) {
                if (rate_inc.length() == 0) {
                    itemRateInc.setError(getString(R.string.rate) + " " + getString(R.string.not_entered));
                    return;
                }
            } else if (rate.length() == 0) {
                itemRate.setError(getString(R.string.rate) + " " + getString(R.string.not_entered));
                return;
            }
            // When a tax other than the no-tax label is selected, an LPO number on the voucher
            // blocks it, and so do multi-currency vouchers for a party whose country is not
            // zambia.
            if ((ctxt.hasLPONumber || ( BKConstants.isZambia(ctxt)  &&  ctxt.isMultipleCurrencyOn)) && !tax.equalsIgnoreCase(BKConstants.getTaxLabel(ctxt))){
                String partyCountry = "";
                if (!BKConstants.isEmpty(ctxt.partyName)){
                   partyCountry = ctxt.dh.getAccountColumn(ctxt.partyName,"country");
                }
                if (ctxt.hasLPONumber){
                    BKConstants.openAlertDialog(ctxt,"LPO Number is set for this voucher; tax is not allowed for this item.");
                    return;
                }
                if ( BKConstants.isZambia(ctxt)  &&  ctxt.isMultipleCurrencyOn && partyCountry!=null && !partyCountry.equalsIgnoreCase("zambia")){
                    BKConstants.openAlertDialog(ctxt,"Tax is not applicable for export transactions. Please use 'Exempt' for this transaction.");
                    return;
                }
            }
            // For both RRP types the per-unit rate may not be above the mrp field's value.
            if (taxType == EnumHelper.TaxType.RRP_EXCLUSIVE.getValue()
            || taxType == EnumHelper.TaxType.RRP_INCLUSIVE.getValue()){
                String mrp = etMrp.getText().toString().trim();
                if (ctxt.getValue(rate, false) >  ctxt.getValue(mrp, false)){
                    Toast.makeText(ctxt, ctxt.getString(R.string.rate_per_unit_mandatory) +" can't exceed the "+ ctxt.mrpLabelPref+" value.", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // The total for one unit must not exceed mrp either: if computeTotalValue returns
            // 104.4 for quantity 1 against an mrp of 100, saving is refused.
            if (taxType == EnumHelper.TaxType.RRP_EXCLUSIVE.getValue()
                    || taxType == EnumHelper.TaxType.RRP_INCLUSIVE.getValue()){
                double totalForOneItem = ctxt
                        .computeTotalValue("1", rate, itemDisc.getText().toString().trim()
                        , getTaxAccountName(), itemName.getText().toString().trim(),
                                etMrp.getText().toString().trim())[2];
                double valueForOneItem = ctxt.getValue(String.valueOf(totalForOneItem),false);
                if (valueForOneItem > ctxt.getValue(etMrp.getText().toString().trim(),false)){
                    if(taxType == EnumHelper.TaxType.RRP_INCLUSIVE.getValue()){
                        BKConstants.openAlertDialog(getActivity(),
                                "For RRP-inclusive items, the total value ("+valueForOneItem + " for 1 item)"+ " must not exceed the "+ ctxt.mrpLabelPref+".");
                    }else{
                        BKConstants.openAlertDialog(getActivity(),
                                "For RRP-Exclusive items, the total value ("+valueForOneItem + " for 1 item)"+ " must not exceed the "+ ctxt.mrpLabelPref+".");
                    }

                    return;
                }
            }
        }else{
            if (rate.length() == 0) {
                itemRate.setError(getString(R.string.rate) + " " + getString(R.string.not_entered));
                return;
            }
        }


        // For GST PO and Estimate vouchers in mode 0, all lines must use the same kind of tax:
        // choosing a tax starting "GST@" while some line has a tax not starting "GST@", or the
        // reverse for "IGST@", is refused. Lines with no tax are ignored.
        if (ctxt.dh.isGst() && (ctxt.vchType.equals("PO") || ctxt.vchType.equals("Estimate")) && itemMode == 0) {
            for (int i = 0; i < ctxt.itemTaxes.size(); i++) {
                if (i != position && tax.length() > 0 && ctxt.itemTaxes.get(i).length() > 0 &&
                        ((tax.startsWith("GST@") && !ctxt.itemTaxes.get(i).startsWith("GST@")) || (tax.startsWith("IGST@") &&
                                !ctxt.itemTaxes.get(i).startsWith("IGST@")))) {
                    Toast.makeText(getActivity(),
                            "You have selected both IGST and GST on same voucher.\n" +
                                    "You neeed to select either all IGST tax accounts or all GST tax accounts",
                            Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }


        glPos = position;
        glName = name;
        glDesc = desc;
        // Quantities of simple-unit items are normalized through the quantity formatter;
        // compound-unit quantities are kept as text.
        if (ctxt.dh.getCompoundUnit(name) == 0) {
            glQty = formattedValueQty(qty);
        } else {
            glQty = qty;
        }
        // With the on-total-mode preference on, the rate is kept without rounding so the unrounded
        // hidden rate survives.
        if(!calculateItemAsPerValueInOnTotalMode) {
            glRate = formattedValue(rate);
        } else {
            glRate = rate;
        }

        // The stored percent is recomputed from the discount amount, quantity and rate through
        // getDiscountPercent rather than taken from the percent field.
        glDisc = String.valueOf(ctxt.getDiscountPercent(glQty, glRate, itemDiscValue.getText().toString().trim()));
        if (ctxt.enableMultiDiscount) {
            glMultipleDisc = multipleDisc;

        }
        glTax = tax;
        // Rate1 and the rate type are staged only for compound-unit rates; otherwise these fields
        // keep whatever an earlier save in this dialog left in them.
        if (rate1 != null && !rate1.isEmpty()){
            glRate1 = formattedValue(rate1);
            glRateType = rate_type;
        }

        if (ctxt.warehousePref) {
            // The placeholder text means no warehouse was picked: a non-admin must pick one, while
            // an admin falls back to the main location.
            if (warehouse.getText().toString().equals(getString(R.string.choose))) {
                if (!ctxt.prefs.getBoolean("isAdmin", false)) {
                    Toast.makeText(getActivity(), getString(R.string.warehouse_fields_missing), Toast.LENGTH_LONG).show();
                    return;
                } else {
                    warehouse.setText(getString(R.string.main_location));
                }
            }
            glWarehouse = warehouse.getText().toString();
        } else if (ctxt.batchExpiryPref) {

        }
        if (ctxt.mrpPref) {
            String mrp = etMrp.getText().toString().trim();
            glMrp = mrp;

        }

		/* check available units */
        if (ctxt.lowStockAlertPref && (ctxt.vchType.equals(getString(R.string.v_type_sales))
                || ctxt.vchType.equals(getString(R.string.v_type_pr)))
                && !ctxt.dh.itemIsService(name)) {
            double availableUnits;
            if (ctxt.warehousePref) {
                String warehouse = this.warehouse.getText().toString();
                availableUnits = ctxt.dh.getItemUnitsLeft(name, ctxt.dh.current_date(), false, warehouse);
            } else {
                availableUnits = ctxt.dh.getItemUnitsLeft(name, ctxt.dh.current_date(), false, null);
            }
            double dEnteredUnits = 0;
            try {
                dEnteredUnits = ctxt.nfQty.parse(qty).doubleValue();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Units already on the edited voucher count as available, since re-saving it frees
            // them. Example: 5 left plus 3 saved allows 8, so entering 9 shows the alert. A
            // quantity that cannot be parsed counts as 0.
            double alreadySavedDbUnits = 0;
            if (edit_voucher_no != null) {
                if (ctxt.warehousePref) {
                    alreadySavedDbUnits = ctxt.dh.getItemUnitsGivenVchID(edit_voucher_no, name, this.warehouse.getText().toString());
                } else {
                    alreadySavedDbUnits = ctxt.dh.getItemUnitsGivenVchID(edit_voucher_no, name, null);
                }
            }

            if (!isNewItemCreated && (dEnteredUnits > (availableUnits + alreadySavedDbUnits))) {
                // The alert targets this fragment with request code 1; the validated values stay
                // staged in the gl fields, and nothing is written to the lists here.
                DialogFragment newFragment;
                newFragment = new MyAlertDialogFragment();

                newFragment.setTargetFragment(this, 1);

                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();

                Bundle args = new Bundle();
                args.putString("title", getString(R.string.important));
                args.putString("message", getString(R.string.suff_inv_not_available) + ".\n" + getString(R.string.want_to_continue));
                args.putString("from_class", "ItemsListInvoice");

                newFragment.setArguments(args);

                newFragment.show(ft, getString(R.string.important));

                return;
            }
        }
        updateItemDetailsInList();

    }
    private void createItem(String itemName) {
        // Opens a transaction that the offline commit, exportToJson's callbacks or the failed-insert
        // branch below end. The new item gets default values and has batches enabled only when batch mode is on
        // and a batch was picked.
        ctxt.dh.beginTransaction(ctxt.dh.db);
        String uniqueServerId = BKConstants.getUniqueServerID(getContext());
        int batchEnable = !ctxt.warehousePref && ctxt.batchExpiryPref &&
                glBatch != null ? 1 : 0;
        long lastInsertId = ctxt.dh.insertItem(itemName, itemDesc.getText().toString(), getString(R.string.units), 1, "", "", 0.0, 0.0, 0.0, "", 0.0, 0.0, 50.0, 0.0, 0.0, 0.0, 0.0, uniqueServerId, 0.0, 0.0, 0.0, 0, 0.0, "", batchEnable, "", 0, "", "", "");
        if (lastInsertId > 0) {
            // Must run before the JSON export, because it sets glTempDate, which that export uses.
            insertDetailsIntoPurchases(itemName);
            JsonExportImport jei = new JsonExportImport(getActivity());
            File Path = jei.createItem(itemName, getString(R.string.units), 1, "", glTempDate, 0.0, 0.0, "default", "default", "", "", "", 0.0, 0.0, 0.0, "", ctxt.dh, 0.0, 0.0, 50.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0, "", 0, "", "", "");
            exportToJson(Path, itemName, uniqueServerId);
            // Offline, the item is committed and the local database copy is updated right after
            // the item is created.
            if (!Singleton.INSTANCE.isOnline(ctxt)) {
                ctxt.dh.setTransactionSuccessful(ctxt.dh.db);
                ctxt.dh.endTransaction(ctxt.dh.db);
                ctxt.dh.updateDropBoxDb();
            }
        }else{
            ctxt.dh.endTransaction(ctxt.dh.db);
        }
    }
    /**
     * Online only. A missing export file ends the transaction without marking it successful. On
     * API success the transaction is committed, the item is fetched into the host and
     * saveItemDetails runs again, this time without the low sale price check; on failure the
     * transaction is ended without being marked successful.
     */
    private void exportToJson(File createItemPath, String itemName, String uniqueServerId) {
        if (Singleton.INSTANCE.isOnline(getContext())) {
            if (createItemPath == null) {
                ctxt.dh.endTransaction(ctxt.dh.db);
                System.out.println("Retrofit Api File not found");
                return;
            }
            JsonObject jsonObj = BKConstants.getJsonObjectForApi(getContext(), createItemPath);
            jsonObj.addProperty("unique_server_id", uniqueServerId);
            jsonObj.addProperty("status", 1);
            BKOnlineApi.Companion.createItemApi(getActivity(), "saveButtonClicked", jsonObj, new BKOnlineApi.Companion.ApiCallback() {
                @Override
                public void success(Object responseBodyObj) {
                    ctxt.dh.setTransactionSuccessful(ctxt.dh.db);
                    ctxt.dh.endTransaction(ctxt.dh.db);
                    isNewItemCreated = true;
                    ctxt.fetchItemByItemName(autoCompleteTextViewItemName.getText().toString().trim());
                    saveItemDetails();
                }
                @Override
                public void failure() {
                    ctxt.dh.endTransaction(ctxt.dh.db);
                }
            });

        }
    }
    private void insertDetailsIntoPurchases(String itemName) {
        // Records a purchases row for the new item dated with the financial-year value. Batch
        // attributes are included only in batch mode with a chosen batch, and each one only when
        // its own preference is on; the rest stay null.
        glTempDate = ctxt.dh.getFinYear();
        if (!ctxt.warehousePref && ctxt.batchExpiryPref && glBatch != null) {
            String batch = glBatch.getBatch();
            String brand = ctxt.brandPref ? glBatch.getBrand() : null;
            String mfg = ctxt.mfgDatePref ? glBatch.getMfg_date_hidden() : null;
            String exp = ctxt.expDatePref ? glBatch.getExp_date_hidden() : null;
            String weight = ctxt.weightPref ? glBatch.getWeight() : null;
            String height = ctxt.heightPref ? glBatch.getHeight() : null;
            String count = ctxt.countPref ? glBatch.getCount() : null;

            ctxt.dh.insertIntoPurchases(-1, glTempDate, itemName,
                    0, 0, null, batch, brand, mfg, exp, weight, height, count);
        } else {
            ctxt.dh.insertIntoPurchases(-1, glTempDate, itemName,
                    0, 0, null, null, null, null, null, null, null, null);
        }
    }

    /**
     * Appends the staged line to every host list, or overwrites index glPos. Each list is written
     * under the same preference checks used when it is read, which keeps all the lists the same
     * length.
     */
    public void updateItemDetailsInList() {
        if (glPos == -1) {
            ctxt.itemNames.add(glName);
            ctxt.itemDescs.add(glDesc);
            ctxt.itemQtys.add(glQty);
            ctxt.itemRates.add(glRate);
            if (ctxt.mrpPref){
                ctxt.itemMrps.add(glMrp);
            }
            if (ctxt.rateTypeEnable){
                ctxt.itemRate1.add(glRate1);
                ctxt.itemRateType.add(glRateType);
            }
            if (glDisc.length() == 0) {
                ctxt.itemDiscs.add("");
                if (ctxt.enableMultiDiscount) {
                    ctxt.itemMultipleDisc.add("");
                }
            } else {
                ctxt.itemDiscs.add(glDisc);
                if (ctxt.enableMultiDiscount) {
                    ctxt.itemMultipleDisc.add(glMultipleDisc);
                }
            }
            // The spinner label has the form "name - details"; only the part before " - " is
            // stored, and the no-tax label is stored as "".
            if (!glTax.equals(BKConstants.getTaxLabel(ctxt))) {
                String[] taxArray = glTax.split(" - ");
                ctxt.itemTaxes.add(taxArray[0].trim());
            } else {
                ctxt.itemTaxes.add("");
            }

            if (ctxt.warehousePref) {
                ctxt.itemWarehouses.add(glWarehouse);
            } else if (ctxt.batchExpiryPref) {
                ctxt.itemBatch.add(glBatch);
            }
            // true asks the host to refresh after an append; the edit branch passes false.
            ctxt.refreshList(true);

        } else {
            ctxt.itemNames.set(glPos, glName);
            ctxt.itemDescs.set(glPos, glDesc);
            ctxt.itemQtys.set(glPos, glQty);
            ctxt.itemRates.set(glPos, glRate);
            if (ctxt.mrpPref){
                ctxt.itemMrps.set(glPos, glMrp);
            }
            if (ctxt.rateTypeEnable){
                ctxt.itemRate1.set(glPos, glRate1);
                ctxt.itemRateType.set(glPos, glRateType);
            }
            if (glDisc.length() == 0) {
                ctxt.itemDiscs.set(glPos, "");
                if (ctxt.enableMultiDiscount) {
                    ctxt.itemMultipleDisc.set(glPos, "");
                }
            } else {
                ctxt.itemDiscs.set(glPos, glDisc);
                if (ctxt.enableMultiDiscount) {
                    ctxt.itemMultipleDisc.set(glPos, glMultipleDisc);
                }
            }

            if (!glTax.equals(BKConstants.getTaxLabel(ctxt))) {
                String[] taxArray = glTax.split(" - ");
                ctxt.itemTaxes.set(glPos, taxArray[0].trim());
            } else {
                ctxt.itemTaxes.set(glPos, "");
            }

            if (ctxt.warehousePref) {
                ctxt.itemWarehouses.set(glPos, glWarehouse);
            } else if (ctxt.batchExpiryPref) {
                ctxt.itemBatch.set(glPos, glBatch);
            }
            ctxt.refreshList(false);

        }


        dismissKeyboard(itemName);
        dismissDialog();

        // The grand total is recomputed after the dialog closes; Save & New then opens a fresh
        // dialog for a new line.
        ctxt.computeFinalTotalValue();
        if (true == saveNewTapped ) {
            ctxt.openItemDialog(-1);
            saveNewTapped = false;
        }
    }

    private void dismissKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) ctxt.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) ctxt.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard to show even when nothing has asked for it, since focus is
        // moved by code here rather than by a tap.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    private String formattedValue(String input) {
        // Parses with getValue and formats with the money formatter, so two rates compare equal
        // whenever they display the same.
        return ctxt.nf.format(ctxt.getValue(input, false));
    }

    private String formattedValueQty(String input) {
        // Same round trip as formattedValue, using the quantity parse flag and the quantity
        // formatter.
        return ctxt.nfQty.format(ctxt.getValue(input, true));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case CALCULATOR_VALUE:
                if (resultCode == Activity.RESULT_OK) {

                    // The calculator result comes back as a string; writing it into the field
                    // fires that field's watchers, which updates the linked fields.
                    double result = Double.valueOf(data.getStringExtra("result"));
                    if (glField != null) {
                        String tagName = (String) glField.getTag();
                        if (tagName != null && tagName.equals("QTY")) {
                            glField.setText(ctxt.nfQty.format(result));
                        } else {
                            glField.setText(ctxt.nf.format(result));
                        }
                    }

                }
                break;
            case CHOOSE_ITEM:
                if (resultCode == Activity.RESULT_OK) {
                    if (data.getExtras() != null) {
                        // The picker reports either chosen_item or chosen_service;
                        // chooseItemResult handles whichever one is non-null.
                        chooseItemResult(data.getExtras().getString("chosen_item"),
                                data.getBooleanExtra("list_changed", false),
                                data.getExtras().getString("chosen_service"));
                    }
                }
                break;
            case CREATE_TAX_ACCOUNT:
                if (resultCode == Activity.RESULT_OK) {
                    // Online, the database is reinitialized first so that the tax account just
                    // created shows up in the refreshed adapter.
                    if (Singleton.INSTANCE.isOnline( ctxt)){
                        ctxt.initializeDatabase();
                    }
                    ctxt.fetchTaxAccounts();
                    ctxt.adapterTaxAcc.notifyDataSetChanged();
                }
                break;
            case REQUEST_ADD_ITEM:
                if (resultCode == Activity.RESULT_OK) {
                    // A newly created item is fetched into the host, shown in the auto-complete
                    // field and then loaded like any chosen item.
                    String fetchedItemName = data.getExtras().getString("new_item_name");
                    if (fetchedItemName != null){
                        if (Singleton.INSTANCE.isOnline( ctxt)){
                            ctxt.initializeDatabase();
                        }
                        ctxt.fetchItemByItemName(fetchedItemName);
                        autoCompleteTextViewItemName.setText(fetchedItemName);
                        autoCompleteTextViewItemName.setSelection(fetchedItemName.length());
                        chooseItemResult(fetchedItemName,false,null);
                    }

                }
                break;
            case REQUEST_BATCH_EXPIRY:
                if (resultCode == Activity.RESULT_OK) {
                    // The chosen batch replaces glBatch, and focus moves on to the quantity field
                    // that is showing.
                    BatchExpiryModel obj = data.getExtras().getParcelable("selected_batch");
                    if (obj != null) {
                        btBatchExpiry.setText(obj.getBatch());
                        glBatch = obj;
                        if (compoundUnitModel != null) {
                            itemQuantityDisplay.requestFocus();
                        } else {
                            itemQty.requestFocus();
                        }
                        showKeyboard();
                    }
                }
                break;
            default:
                Log.i("invalid request code", Integer.toString(requestCode));
                break;
        }
    }

    private void chooseItemResult(String itemName, boolean listChanged, String itemService) {
        if (BKConstants.isZambia(ctxt)){
            int taxType = EnumHelper.TaxType.WITHOUT_RRP_EXCLUSIVE.getValue();
            if (itemName!=null){
                taxType = BKConstants.getRRPTypeByItemName(ctxt.dh
                        ,itemName);
            }else if (itemService!=null){
                taxType = BKConstants.getRRPTypeByItemName(ctxt.dh
                        ,itemService);
            }
        }
        // Cleared first so that the previous item's mrp never carries over to a service or to an
        // item that has no mrp.
        etMrp.setText("");

        if (itemName != null) {

            if (ctxt.warehousePref) {
                llWarehouse.setVisibility(View.VISIBLE);
                // The placeholder is replaced with a default: the main location for admins, or the
                // user's permitted warehouse unless that is "all".
                if (warehouse.getText().toString().equals(getString(R.string.choose))) {
                    if (ctxt.prefs.getBoolean("isAdmin", false)) {
                        warehouse.setText(getString(R.string.main_location));
                    } else if (!UserPermissions.permittedWarehouse.equalsIgnoreCase(getString(R.string.all))) {
                        warehouse.setText(UserPermissions.permittedWarehouse);
                    }
                }
            } else if (ctxt.batchExpiryPref) {
                if(ctxt.dh.getItemBatchEnable(itemName)==1){
                    llBatchExpiry.setVisibility(View.VISIBLE);
                }else{
                    llBatchExpiry.setVisibility(View.GONE);
                }
                // Any batch from the previous item is dropped by switching to an empty batch
                // model.
                glBatch = BKConstants.getEmptyBatchModel();
                btBatchExpiry.setText(glBatch.getBatch());
            }

            this.itemName.setText(itemName);
            double rateValue = 0;
            double discValue = 0;
            if (ctxt.mrpPref) {
                double mrp = ctxt.dh.getMrp(itemName,ctxt.partyName, ctxt.vchType);
                if (BKConstants.isZambia(ctxt)){
                    etMrp.setText(String.valueOf(BKConstants.convertToForeignCurrency(mrp,ctxt.currencyExchangeRate,
                            ctxt.isMultipleCurrencyOn, ctxt.noOfDecimal)));
                }else{
                    etMrp.setText(String.valueOf(mrp));
                }

            }
            itemDesc.setText(ctxt.dh.getItemDescription(itemName));
            double exchangeRate;
            boolean partyWiseRatePref = ctxt.prefs.getBoolean("partyWiseRatePref", true);
            // For sales, the result array gives the last price, whether the party has bought
            // before, the last discount and the exchange rate, with an exchange rate of 0 meaning
            // the voucher's own rate.
            if (ctxt.vchType.equals(getString(R.string.v_type_sales))) {

                Object[] obj = ctxt.dh.getPreviousSalePriceGivenItemName(itemName,
                        ctxt.partyName);
                exchangeRate = (Double) obj[3];
                exchangeRate = exchangeRate==0?ctxt.currencyExchangeRate:exchangeRate;
                rateValue = BKConstants.convertToForeignCurrency((Double) obj[0],
                        exchangeRate, ctxt.isMultipleCurrencyOn, ctxt.noOfDecimal);
                if (itemMode == 0) {
                    discValue = (Double) obj[2];
                }
                boolean isPartyAvailable = (boolean) obj[1];

                // A pricing level other than Default replaces the rate with that level's item
                // column and leaves the discount alone. It is ignored only when party-wise rates
                // are on and the party has no earlier sale.
                if (partyWiseRatePref) {
                    if (isPartyAvailable) {
                        if (ctxt.pricingLevel != null
                                && !ctxt.pricingLevel.isEmpty() && !ctxt.pricingLevel.equals("Default")) {
                            double salePrice = ctxt.dh.getItemColumnValue(itemName,
                                    ctxt.pricingLevel.toLowerCase(Locale.ROOT));
                            rateValue = BKConstants.convertToForeignCurrency(salePrice,
                                    ctxt.currencyExchangeRate, ctxt.isMultipleCurrencyOn,ctxt.noOfDecimal);
                            itemRate.setText(String.valueOf(rateValue));
                        }else {
                            itemRate.setText(String.valueOf(rateValue));
                            itemDisc.setText(String.valueOf(discValue));
                            if (ctxt.enableMultiDiscount) {
                                itemMultipleDiscount.setText(discValue + "%");
                            }
                        }
                    } else {
                        itemRate.setText(String.valueOf(rateValue));
                        itemDisc.setText(String.valueOf(discValue));
                        if (ctxt.enableMultiDiscount) {
                            itemMultipleDiscount.setText(discValue + "%");
                        }
                    }
                } else {
                    if (ctxt.pricingLevel != null
                            && !ctxt.pricingLevel.isEmpty() && !ctxt.pricingLevel.equals("Default")) {
                        double salePrice = ctxt.dh.getItemColumnValue(itemName,
                                ctxt.pricingLevel.toLowerCase(Locale.ROOT));
                        rateValue = BKConstants.convertToForeignCurrency(salePrice,
                                ctxt.currencyExchangeRate, ctxt.isMultipleCurrencyOn,ctxt.noOfDecimal);
                        itemRate.setText(String.valueOf(rateValue));
                    }else {
                        itemRate.setText(String.valueOf(rateValue));
                        itemDisc.setText(String.valueOf(discValue));
                        if (ctxt.enableMultiDiscount) {
                            itemMultipleDiscount.setText(discValue + "%");
                        }
                    }
                }
            } else if (ctxt.vchType.equals(getString(R.string.v_type_sr))) {
                Object[] obj = ctxt.dh.getPreviousSalePriceGivenItemName(itemName, ctxt.partyName);

                exchangeRate = (Double) obj[3];
                exchangeRate = exchangeRate==0?ctxt.currencyExchangeRate:exchangeRate;

                rateValue = BKConstants.convertToForeignCurrency((Double) obj[0], exchangeRate,
                        ctxt.isMultipleCurrencyOn, ctxt.noOfDecimal);
                if (itemMode == 0) {
                    discValue = (Double) obj[2];
                }
                itemRate.setText(String.valueOf(rateValue));
                itemDisc.setText(String.valueOf(discValue));
                if (ctxt.enableMultiDiscount) {
                    itemMultipleDiscount.setText(discValue + "%");
                }
            } else if (ctxt.vchType.equals(getString(R.string.v_type_purchase))
                    || ctxt.vchType.equals(getString(R.string.v_type_pr))) {
                Object[] obj = ctxt.dh.getPreviousPurchasePriceGivenItemName(itemName,
                        ctxt.partyName, false);
                exchangeRate = (Double) obj[1];

                exchangeRate = exchangeRate==0?ctxt.currencyExchangeRate:exchangeRate;

                rateValue = BKConstants.convertToForeignCurrency((Double)
                        obj[0], exchangeRate, ctxt.isMultipleCurrencyOn, ctxt.noOfDecimal);

                itemRate.setText(String.valueOf(rateValue));
            } else if (ctxt.vchType.equals("PO") || ctxt.vchType.equals("Estimate")) {
                Object[] obj = ctxt.dh.getPreviousOrderPriceGivenItemName(itemName,
                        ctxt.partyName, ctxt.vchType);
                exchangeRate = (Double) obj[1];
                exchangeRate = exchangeRate==0?ctxt.currencyExchangeRate:exchangeRate;
                rateValue = BKConstants.convertToForeignCurrency((Double) obj[0],
                        exchangeRate, ctxt.isMultipleCurrencyOn, ctxt.noOfDecimal);
                itemRate.setText(String.valueOf(rateValue));
            }

            // In mode 0, a custom party discount wins. Otherwise, if the discount is still 0, the
            // item's defaultdiscountpercent is used, and the item's scheme_name picks the default
            // tax.
            if (itemMode == 0) {
                String partyName = getArguments().getString("party_name", null);
                Object[] obj = ctxt.dh.getDiscountTypeAndDiscountPercentForGivenParty(partyName);
                int discountType = (int) obj[0];

                if (discountType == DiscountType.CUSTOM_DISCOUNT.getValue()) {
                    discValue = (Double) obj[1];
                    itemDisc.setText(String.valueOf(discValue));
                    if (ctxt.enableMultiDiscount) {
                        itemMultipleDiscount.setText(discValue + "%");
                    }
                }
                Cursor itemCu = ctxt.dh.getItemDetails(itemName);
                if (itemCu.moveToFirst()) {
                    if (discountType != DiscountType.CUSTOM_DISCOUNT.getValue() && discValue == 0) {
                        String tempDisc = String.valueOf(itemCu.getDouble(itemCu.getColumnIndex("defaultdiscountpercent")));
                        itemDisc.setText(tempDisc);
                        if (ctxt.enableMultiDiscount) {
                            itemMultipleDiscount.setText(tempDisc + "%");
                        }
                    }
                    String scheme_name = itemCu.getString(itemCu
                            .getColumnIndex("scheme_name"));
                    setDefaultTaxAccount(scheme_name);
                }
                itemCu.close();
            }
            postItemSelection(itemName);
            // Leaves the rate just loaded untouched on the rate-per spinner's first callback.
            isComputeConversionMultiplication = false;
            setQtyValue(itemQty.getText().toString().trim(), itemName, true);

        }
        // The picker may have added or changed items, so the host takes back the lists it
        // published to Singleton.
        if (listChanged) {
            ctxt.itemDescriptions = Singleton.INSTANCE.getItemDesc();
            ctxt.itemBarcode = Singleton.INSTANCE.getItemBarcode();
            ctxt.itemSku = Singleton.INSTANCE.getItemSku();
            ctxt.itemDetails = Singleton.INSTANCE.getItemDetails();
        }

        // Services hide warehouse and batch, and their rate comes from service sale, purchase or
        // order history; any other voucher type leaves the rate as it was.
        if (itemService != null) {
            llWarehouse.setVisibility(View.GONE);
            llBatchExpiry.setVisibility(View.GONE);
            this.itemName.setText(itemService);
            double rateValue = 0;
            double exchangeRate;

            itemDesc.setText(ctxt.dh.getServiceDescription(itemService));
            if (ctxt.vchType.equals(getString(R.string.v_type_sales))) {
                Object[] obj = ctxt.dh.getPreviousSalePriceGivenServiceName(itemService,
                        ctxt.partyName, ctxt.isMultipleCurrencyOn);
                exchangeRate = (Double) obj[1];
                exchangeRate = exchangeRate==0?ctxt.currencyExchangeRate:exchangeRate;
                rateValue = BKConstants.convertToForeignCurrency((Double) obj[0],
                        exchangeRate, ctxt.isMultipleCurrencyOn, ctxt.noOfDecimal);
                itemRate.setText(String.valueOf(rateValue));
            } else if (ctxt.vchType.equals(getString(R.string.v_type_purchase))) {
                Object[] obj = ctxt.dh.getPreviousPurchasePriceGivenServiceName(itemService,
                        ctxt.partyName, ctxt.isMultipleCurrencyOn);
                exchangeRate = (Double) obj[1];
                exchangeRate = exchangeRate==0?ctxt.currencyExchangeRate:exchangeRate;
                rateValue = BKConstants.convertToForeignCurrency((Double) obj[0],
                        exchangeRate, ctxt.isMultipleCurrencyOn, ctxt.noOfDecimal);
                itemRate.setText(String.valueOf(rateValue));
            } else if (ctxt.vchType.equals("PO") || ctxt.vchType.equals("Estimate")) {
                Object[] obj = ctxt.dh.getPreviousOrderPriceGivenItemName(itemService,
                        ctxt.partyName, ctxt.vchType);
                exchangeRate = (Double) obj[1];
                exchangeRate = exchangeRate==0?ctxt.currencyExchangeRate:exchangeRate;
                rateValue = BKConstants.convertToForeignCurrency((Double) obj[0],
                        exchangeRate, ctxt.isMultipleCurrencyOn, ctxt.noOfDecimal);
                itemRate.setText(String.valueOf(rateValue));
            }

            if (itemMode == 0) {
                String schemeName = ctxt.dh.getServiceSchemeName(itemService);
                setDefaultTaxAccount(schemeName);
            }
            postItemSelection(itemService);

            // Services have no compound unit, so the rate-per spinner is emptied and hidden.
            ArrayAdapter dataAdapter = new ArrayAdapter<>(ctxt,
                    R.layout.simple_spinner, new String[]{});
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerRatePer.setAdapter(dataAdapter);
            linearRatePer.setVisibility(View.GONE);

        }
    }

    private void setDefaultTaxAccount(String tax_account) {


        // Vouchers with an LPO number or multiple currencies get no default tax.
        if (ctxt.hasLPONumber || ctxt.isMultipleCurrencyOn){tax_account="";}

        // For GST outside PO and Estimate, the prefix follows gstInvType: true turns "IGST@18"
        // into "GST@18", false turns "GST@18" into "IGST@18". The second check tests the opposite
        // flag, so a name is never swapped back.
        if (!ctxt.vchType.equals("PO") && !ctxt.vchType.equals("Estimate") && ctxt.dh.isGst() && tax_account != null && tax_account.length() > 0) {


            if (ctxt.gstInvType && tax_account.startsWith("IGST@")) {
                tax_account = tax_account.replace("IGST@", "GST@");
            }

            if (!ctxt.gstInvType && tax_account.startsWith("GST@")) {
                tax_account = tax_account.replace("GST@", "IGST@");
            }

        }

        // With composition on, sales and sales return vouchers keep the spinner as it is. An empty
        // tax resets it to position 0 only when BKConstants.isZambia is true.
        if ((ctxt.dh.isCompositionOn() && (ctxt.vchType.equals(getString(R.string.v_type_sales)) || ctxt.vchType.equals(getString(R.string.v_type_sr)))) == false) {
            if (tax_account != null && tax_account.length() > 0) {

                @SuppressWarnings("unchecked")
                int spinnerPos = ((ArrayAdapter<String>) taxAcc.getAdapter()).getPosition(ctxt.dh.getTaxDetails(tax_account));
                taxAcc.setSelection(spinnerPos);
            } else{
                if (BKConstants.isZambia(ctxt)){
                    int spinnerPos = 0;
                    taxAcc.setSelection(spinnerPos);
                }
            }

        }
    }

    private void postItemSelection(String itemName) {
        // With the increase-quantity preference on, choosing an item already on the voucher adds 1
        // to that line (2 becomes 3) and closes the dialog instead of adding a duplicate.
        if (ctxt.increaseQtyPref) {
            if (ctxt.itemNames.contains(itemName)) {
                int index = ctxt.itemNames.indexOf(itemName);
                double newQty = ctxt.getValue(ctxt.itemQtys.get(index), true) + 1;
                ctxt.itemQtys.set(index, ctxt.nfQty.format(newQty));
                //remove the row being edited since its item is already in the list
                if (position != -1 && position != index) {
                    ctxt.itemNames.remove(position);
                    ctxt.itemDescs.remove(position);
                    ctxt.itemQtys.remove(position);
                    ctxt.itemRates.remove(position);
                    ctxt.itemDiscs.remove(position);
                    ctxt.itemTaxes.remove(position);
                    if (ctxt.enableMultiDiscount) {
                        ctxt.itemMultipleDisc.remove(position);
                    }
                    if (ctxt.warehousePref) {
                        ctxt.itemWarehouses.remove(position);
                    } else if (ctxt.batchExpiryPref) {
                        ctxt.itemBatch.remove(position);
                    }
                    if (ctxt.mrpPref){
                        ctxt.itemMrps.remove(position);
                    }
                    if (ctxt.rateTypeEnable){
                        ctxt.itemRate1.remove(position);
                        ctxt.itemRateType.remove(position);
                    }


                }
                ctxt.refreshList(true);
                dismissKeyboard(this.itemName);
                dismissDialog();
                ctxt.computeFinalTotalValue();
            } else {
                // A first-time item starts at quantity 1, and focus goes to the rate unless
                // calculator mode is on.
                itemQuantityDisplay.setText("1");
                itemQty.setText("1");
                if (!ctxt.calcItemsInvoicePref) {
                    itemRate.requestFocus();
                    showKeyboard();
                }
            }
        } else {
            if (!ctxt.calcItemsInvoicePref) {
                if (compoundUnitModel != null) {
                    itemQuantityDisplay.requestFocus();
                } else {
                    itemQty.requestFocus();
                }
                showKeyboard();
            }
        }
    }
    private void setFields(EditText et) {
        // Combined with the click listener, this turns the field into a button that opens the
        // calculator instead of the keyboard.
        et.setFocusable(false);
        et.setClickable(true);
    }

    private View.OnClickListener editTextClicked = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismissKeyboard(v);
            // The field is remembered so the calculator result goes back into it. Text that cannot
            // be parsed, such as an empty field, leaves the value extra unset.
            glField = (EditText) v;
            Intent i = new Intent(getActivity(), CalculatorActivity.class);
            try {
                String tagName = (String) glField.getTag();
                if (tagName != null && tagName.equals("QTY")) {
                    double value = ctxt.nfQty.parse(glField.getText().toString().trim()).doubleValue();
                    i.putExtra("value", value);
                } else {
                    double value = ctxt.nf.parse(glField.getText().toString().trim()).doubleValue();
                    i.putExtra("value", value);


                }
            } catch (ParseException e) {
                e.printStackTrace();
            }


            startActivityForResult(i, CALCULATOR_VALUE);
        }
    };

    private void openWarehouseDialog(String itemName) {

        // A warehouse can only be chosen once an item is picked, except in the customer view,
        // where the name is typed freely.
        if ((ctxt.vchType.equals(getString(R.string.v_type_sales)) && ctxt.showCustomerViewPref) || !itemName.equals(getString(R.string.choose))) {

            // Loads the host's warehouse list for this item, which is then passed to the list
            // dialog. That dialog targets this fragment with code 2.
            ctxt.fetchWarehouse(itemName);

            DialogFragment newFragment = new MyListDialogFragment();

            newFragment.setTargetFragment(this, 2);

            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            Bundle args = new Bundle();
            args.putParcelableArrayList("warehouse_all", ctxt.warehouseList);
            args.putString("title", itemName);
            args.putString("from_class", "ItemsListInvoice");

            newFragment.setArguments(args);
            newFragment.show(ft, getString(R.string.important));
        }else{
            this.itemName.setError(getString(R.string.select_item));
            Toast.makeText(getActivity(), getString(R.string.select_item), Toast.LENGTH_SHORT).show();
        }
    }

    public void setWarehouseName(String string) {
        // Overwrites the warehouse text as given, without any of the placeholder or permission
        // checks used elsewhere.
        warehouse.setText(string);
    }

    public String getTaxAccountName() {
        // Returns "" when the spinner is not ready, has no selection or shows the no-tax label;
        // otherwise returns the part before " - ", so "A - B" gives "A".
        if (taxAcc == null || taxAcc.getSelectedItem() == null) return "";
        String taxAccName = taxAcc.getSelectedItem().toString().trim();

        if (!taxAccName.equals(BKConstants.getTaxLabel(ctxt))) {
            String[] taxArr = taxAccName.split(" - ");
            return taxArr[0].trim();
        }
        return "";
    }

    /**
     * Runs after quantity, rate, discount or, when BKConstants.isZambia is true, mrp changes. It
     * rewrites the total and, where the user is not typing, the value, the discount amount and the
     * rate with tax, detaching each field's watcher so that the writes do not convert back.
     */
    TextWatcher totalWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            String taxAccName = getTaxAccountName();

            // While quantity or rate is being typed, a multi-discount is applied again to the new
            // amount; totalWatcher is detached from itemDisc during this so the percent it writes
            // does not run this method a second time.
            if (ctxt.enableMultiDiscount && (itemQty.isFocused() || itemRate.isFocused())) {
                itemDisc.removeTextChangedListener(totalWatcher);
                calculateMultipleDiscount(itemMultipleDiscount.getText().toString());
                itemDisc.addTextChangedListener(totalWatcher);
            }

            double rate = convertDisplayRateToRate(ctxt.getValue(itemRate.getText().toString().trim(),false));

            double newValue = ctxt.computeTotalValue(itemQty.getText().toString().trim(),
                    String.valueOf(rate), itemDisc.getText().toString().trim(),
                    taxAccName, itemName.getText().toString().trim(),
                    etMrp.getText().toString().trim())[2];
            total.setText(ctxt.currencySymbol + " " + ctxt.nf.format(newValue));
            // Example: quantity 4 at a converted rate of 25 gives a value of 100; a 10% discount
            // then shows 10, and a 5% tax shows 26.25 as the rate with tax.
            double grossAmount = (ctxt.getValue(itemQty.getText().toString().trim(), true) *
                    ctxt.getValue(String.valueOf(rate), false));
            if (!itemValue.isFocused()) {
                itemValue.removeTextChangedListener(itemValueWatcherValue);
                itemValue.setText(ctxt.nf.format(grossAmount));
                itemValue.addTextChangedListener(itemValueWatcherValue);
            }
            //set itemDiscValue if itemDiscValue is not focused
            if (!itemDiscValue.isFocused()) {
                double discValue = 0;
                // A zero gross leaves the discount amount at 0 instead of scaling a percent of
                // nothing.
                if (grossAmount != 0) {
                    discValue = ctxt.getValue(itemDisc.getText().toString().trim(), false) / 100 * grossAmount;
                }
                itemDiscValue.removeTextChangedListener(discountWatcherValue);
                itemDiscValue.setText(ctxt.nf.format(discValue));
                itemDiscValue.addTextChangedListener(discountWatcherValue);


            }

            if (!itemRateInc.isFocused()) {
                double Rs = ctxt.getValue(String.valueOf(rate), false);
                Rs = Rs + ctxt.dh.getTaxPercentage(taxAccName) * Rs / 100;
                itemRateInc.removeTextChangedListener(rateIncTaxWatcher);
                itemRateInc.setText(ctxt.nf.format(Rs));
                itemRateInc.addTextChangedListener(rateIncTaxWatcher);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }
    };

    /**
     * Configures the quantity fields for the chosen item and fills them with qty; moveFocus puts
     * the cursor in the display field for compound units.
     */
    private void setQtyValue(String qty, String itemName, boolean moveFocus) {
        linearRatePer.setVisibility(View.GONE);

        // Simple-unit items use itemQty only, with digits and a decimal point and no sign; the
        // rate type is cleared, and any compound focus listener left from an earlier item is
        // removed.
        if (ctxt.dh.getCompoundUnit(itemName) == 0) {
            compoundUnitRateType = null;
            compoundUnitModel = null;
            tilItemQuantity.setVisibility(View.VISIBLE);
            tilItemQuantityDisplay.setVisibility(View.GONE);
            itemQty.setKeyListener(DigitsKeyListener.getInstance(false, true)); //Don't allow special characters
            itemQty.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            itemQty.setOnFocusChangeListener(null);
            if (qty.equals("")) {
                itemQty.setText(qty);
            } else {
                itemQty.setText(formattedValueQty(qty));
                itemQty.setSelection(formattedValueQty(qty).length());
            }
            return;
        }

        // When the item is flagged as compound but has no model in the map, the display field
        // still gets the hyphen input below, but no spinner or focus conversion.
        compoundUnitModel = Singleton.INSTANCE.getItemCompoundUnitHashmap().get(itemName);
        if (compoundUnitModel != null) {
            tilItemQuantity.setVisibility(View.GONE);
            tilItemQuantityDisplay.setVisibility(View.VISIBLE);

            // PO and Estimate vouchers get no rate-per spinner, so their rates always stay in the
            // main unit.
            if (!ctxt.vchType.equals("PO") && !ctxt.vchType.equals("Estimate")){
                String[] stockArray = new String[2];
                stockArray[0] = compoundUnitModel.getMainSymbol();
                stockArray[1] = compoundUnitModel.getSecondrySymbol();

                ArrayAdapter dataAdapter = new ArrayAdapter<>(ctxt,
                        R.layout.simple_spinner, stockArray);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                spinnerRatePer.setAdapter(dataAdapter);
                linearRatePer.setVisibility(View.VISIBLE);
                spinnerRatePer.setSelection(ratePerSelectedPosition);
                spinnerRatePer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                        String itemSymbol = stockArray[pos];
                        ratePerSelectedPosition = pos;
                        double itemRateVal = ctxt.getValue(itemRate.getText().toString().trim(),false);
                        compoundUnitRateType = "0";
                        if (itemSymbol.equalsIgnoreCase(compoundUnitModel.getSecondrySymbol())){
                            compoundUnitRateType = "1";
                        }

                        // Choosing the secondary unit divides the shown rate, so 60 with a
                        // conversion of 12 shows 5. Choosing the main unit multiplies it back
                        // unless the first callback after a load is being skipped. totalWatcher is
                        // detached here because convertDisplayRateToRate gives the same stored
                        // rate, so the total does not change.
                        if (compoundUnitRateType.equals("1")){
                            itemRateVal = itemRateVal / compoundUnitModel.getConversion().intValue();
                            itemRate.removeTextChangedListener(totalWatcher);
                            itemRate.setText(ctxt.nf.format(itemRateVal));
                            itemRate.addTextChangedListener(totalWatcher);
                        }else if (isComputeConversionMultiplication){
                            itemRateVal = compoundUnitModel.getConversion().intValue() * itemRateVal;
                            itemRate.removeTextChangedListener(totalWatcher);
                            itemRate.setText(ctxt.nf.format(itemRateVal));
                            itemRate.addTextChangedListener(totalWatcher);
                        }
                        isComputeConversionMultiplication = true;
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }


        }

        // Hyphen-form quantities need digits, "-" and "."; keyboard_type_pref, which
        // showAlertDialog sets, picks a numeric or a text keyboard.
        itemQuantityDisplay.setKeyListener(DigitsKeyListener.getInstance("0123456789-."));
        int keyboardType = Singleton.INSTANCE.getSharedPreferences(ctxt).getInt("keyboard_type_pref", 0);
        if (keyboardType == 0)
            itemQuantityDisplay.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        else
            itemQuantityDisplay.setRawInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);

        if (qty.equals("")) {
            itemQty.setText(qty);
        } else {
            itemQty.setText(qty);
            itemQty.setSelection(qty.length());
        }

        // itemQty keeps the decimal quantity while the display field shows the hyphen form
        // produced by convertDecimalUnitsToHyphen.
        String[] arr = ctxt.dh.convertDecimalUnitsToHyphen(itemName, ctxt
                .dh.getDoubleValueWithoutConvert(qty), false, false, false, ctxt.nfQty);
        itemQuantityDisplay.setText(arr[0]);
        if (moveFocus) {
            itemQuantityDisplay.requestFocus();
        }

        if (compoundUnitModel != null) {
            // When the display field loses focus, the typed hyphen text is converted to a decimal
            // for itemQty and then shown again in normalized hyphen form.
            itemQuantityDisplay.setOnFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus) {
                    double val = ctxt.dh.convertHyphenUnitsToDecimal(itemName,
                            itemQuantityDisplay.getText().toString().trim());
                    itemQty.setText(String.valueOf(val));
                    String[] arr1 = ctxt.dh.convertDecimalUnitsToHyphen(itemName, val, false, false, false, ctxt.nfQty);
                    itemQuantityDisplay.setText(arr1[0]);
                }
            });
        }
    }

    /**
     * Converts a given rate based on compound unit settings.
     *
     * @param uom                The unit of measurement.
     * @param rate               The rate to be converted.
     * @param compoundUnit       When no rate type is given, 1 applies the secondary unit.
     * @param rateType           The rate type.
     * @param compoundUnitModel  The compound unit model.
     * @return The converted rate.
     */
    double convertRateToDisplayRate(String uom, double rate, int compoundUnit, String rateType, CompoundUnitModel compoundUnitModel) {
        // If the unit is simple or rate type is not secondary
        if (compoundUnitModel.isSimpleUnit() || (!rateType.isEmpty() && !rateType.equalsIgnoreCase(compoundUnitModel.getSecondrySymbol())) || (rateType.isEmpty() && compoundUnit != 1)) {
            // Examples: an empty rate type with compoundUnit 0 returns the rate unchanged, while
            // the secondary symbol as rate type with a conversion of 12 turns 120 into 10.
            uom = compoundUnitModel.getMainSymbol(); // Retrieve main unit symbol.
            return rate; // Return rate without conversion.
        }
        // Retrieve secondary unit symbol.
        uom = compoundUnitModel.getSecondrySymbol();
        // Return converted rate based on conversion factor.
        return rate / compoundUnitModel.getConversion().intValue();
    }

    /**
     * Converts the display rate to the actual rate based on the compound unit model.
     *
     * @param rate The rate to be displayed.
     * @return The converted rate.
     */
    double convertDisplayRateToRate(double rate) {

        // Only a secondary-unit rate on a non-simple unit is scaled: 5 with a conversion of 12
        // gives 60. intValue truncates the conversion, so a conversion of 2.5 acts as 2.
        if (compoundUnitRateType!=null &&compoundUnitRateType.equals("1") && compoundUnitModel != null && !compoundUnitModel.isSimpleUnit()) {
             return compoundUnitModel.getConversion().intValue() * rate;
        }
        return rate;

    }

    private void dismissDialog() {
        // Safe to call after the dialog has already gone, because a null dialog is skipped.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The window exists once the dialog is created, so the enter and exit animation style can
        // be set here.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    final TextWatcher discountWatcherValue = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Typing a discount amount recomputes the percent from the quantity and rate fields;
            // the percent write fires totalWatcher, which leaves this field alone while it has
            // focus.
            double discPercent = ctxt.getDiscountPercent(itemQty.getText().toString().trim(),
                    String.valueOf(convertDisplayRateToRate(ctxt.getValue(itemRate.getText().toString().trim(), false))),
                    itemDiscValue.getText().toString().trim());
            itemDisc.setText(ctxt.nf.format(discPercent));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    final TextWatcher itemValueWatcherValue = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // The rate is derived as value divided by quantity, with 0 when the quantity is 0:
            // value 100 over quantity 3 shows 33.33, while the hidden rate keeps 33.333…. Writing
            // itemRate fires totalWatcher, which does not rewrite this field while it has focus.
            double qty = ctxt.getValue(itemQty.getText().toString().trim(), true);
            double rate = 0;
            if (qty != 0) {
                rate = ctxt.getValue(itemValue.getText().toString().trim(), false) / qty;
            }

            itemRate.setText(ctxt.nf.format(rate));
            //keep the unrounded rate
            setHiddenRate(rate);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    private void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctxt);
        builder.setTitle(R.string.keyboard_type_for_quantity);
        final String listItem[] = new String[]{getString(R.string.numeric_type_keyboard), getString(R.string.text_type_keyboard)};
        int listIndex = Singleton.INSTANCE.getSharedPreferences(ctxt)
                .getInt("keyboard_type_pref", 0);
        // The choice applies to the display field at once and is saved, so setQtyValue uses the
        // same keyboard for the items that follow.
        builder.setSingleChoiceItems(listItem, listIndex, (dialog, which) -> {
            if (listItem[which].equals(getString(R.string.numeric_type_keyboard))) {
                itemQuantityDisplay.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                Singleton.INSTANCE.getSharedPreferences(ctxt).edit()
                        .putInt("keyboard_type_pref", 0).apply();
            } else {
                itemQuantityDisplay.setRawInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
                Singleton.INSTANCE.getSharedPreferences(ctxt).edit()
                        .putInt("keyboard_type_pref", 1).apply();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(true);
        alertDialog.show();
    }


    /**
     * Decodes the multi-discount code into a percent, a fixed amount and display text, then writes
     * the equivalent single percent into itemDisc, which drives the usual discount calculation.
     */
    void calculateMultipleDiscount(String discount) {
        Object[] decodedValues = ctxt.dh.decodeMultiDiscount(discount);
        double tempVariableDiscountPercentage = (double) decodedValues[0];
        double tempFixedDiscountAmt = (double) decodedValues[1];
        String tempDisplayDiscountString = (String) decodedValues[2];
        itemMultipleDiscount.setText(discount);
        System.out.println("DecodedValue1 => tempVariableDiscountPercentage : " + tempVariableDiscountPercentage + ",tempFixedDiscountAmt : " + tempFixedDiscountAmt + ",tempDisplayDiscountString : " + tempDisplayDiscountString);

        double total = ctxt.getValue(itemRate.getText().toString().trim(),false) * ctxt.getValue(itemQty.getText().toString().trim(),true);
        double discountPercentage = 0;
        if (total != 0) {
            // Example: rate 50 and quantity 4 give 200; 10% plus a fixed 20 gives (20 + 20) / 200
            // × 100 = 20%. A zero total leaves the percent at 0.
            discountPercentage = (((tempVariableDiscountPercentage * total) / 100) + tempFixedDiscountAmt) / total;
            discountPercentage *= 100;
        }
        itemDisc.setText(String.valueOf(discountPercentage));
    }

    void setHiddenRate(double rate){
        // The hidden rate is recorded only when the on-total-mode preference is on and itemMode is
        // 1, which are the only conditions under which saveItemDetails reads it.
        if(calculateItemAsPerValueInOnTotalMode && itemMode==1) {
            this.itemRateHidden = rate;
        }
    }
}
