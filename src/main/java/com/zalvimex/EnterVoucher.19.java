/*
 * The activity screen for entering a voucher: it wires a side-drawer settings panel, the save,
 * save-and-new, draft and share buttons, and the loyalty-point and other-charge views. Each save
 * button sets the saveAndShareTapped/saveNewTapped/saveAsDraftTapped flags and then calls
 * saveButton. A share choice is stored in saveAndShareText by resultBack and read later by
 * performShareButtonEventAfterInvoiceSave. edit_voucher_no is shared state: null means a new
 * voucher, which uses newVid as its id and may trigger a company sync. Money values typed in the
 * foreign currency are converted to local currency through currencyExchangeRate before they are
 * summed.
 */
package com.zalvimex;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.core.widget.TextViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.zalvimex.dialogs.ShareInvoiceBottomSheetDialog;
import com.zalvimex.helper.DialogUtils;
import com.zalvimex.helper.NewUserEvent;
import com.zalvimex.model.Settings2Model;
import com.zalvimex.preference_settings.TransactionPreferences;
import com.zalvimex.retrofit.online.sync.SyncCompanyData;
import com.google.android.material.navigation.NavigationView;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Extends PermissionsBaseActivity, whose checkForPermissions is used with the "export_pdf" tag
 * when a PDF export needs storage permission.
 */
public class EnterVoucher extends PermissionsBaseActivity {

    RelativeLayout btDispatch, btInvMode;
    /**
     * createDeliveryChallan makes a sales voucher use invoice type 2, hides the loyalty view and
     * shares as a non-sales type. convertDCtoInvoice makes getOldVid return duplicateVchNo.
     */
    boolean createDeliveryChallan, convertDCtoInvoice;
    private RelativeLayout rlTax;
    private RelativeLayout checkOtherChargeUI;

    TextView btnSaveAsDraft;
    boolean isMultipleCurrencyOn;
    boolean isSaudiEInvoiceEnabled;
    boolean isSrilankaEInvoiceEnabled;
    AppCompatImageView btnShare;
    private EditText etOtherCharge;
    private SwitchCompat switchOtherCharges;

    private LinearLayout linearLoyaltyViewSR, linearLoyaltyView;

    private CheckBox checkOtherCharge;
    private CheckBox checkDiscount;

    private RadioGroup rgDiscountTax;
    RadioButton rbPerItem, rbOnTotal;
    private ImageView btDiscountTaxDropdown;
    /**
     * Flipped on every dropdown click that is not blocked; true means the next click expands the
     * discount/tax radio group.
     */
    private boolean hasDiscountTaxDown;

    /**
     * Mirrors the drawer switch and is written to shared preferences under
     * "otherChargesDisplayPref" on every change.
     */
    private boolean otherChargesDisplayPref;

    private TextView tvPointReverted;
    private TextView tvRedeemableBal;
    String buyerPhoneNo;
    Settings2Model loyaltyPointsEnable, loyaltyPointsRedemption, loyaltyPointsMinMaxValue;
    int expiryDays;
    /**
     * Recomputed by setRedeemPointView on each call and clamped to zero, so it never holds a
     * negative balance.
     */
    double tempAvailablePoint;
    /**
     * Points already redeemed on the voucher being edited. setRedeemPointView adds them back, and
     * a non-zero value keeps the loyalty view visible even if loyalty is disabled.
     */
    double edit_redeemed_points;
    double edit_rewards_points;

    private DrawerLayout drawerLayout;
    private NavigationView navView;

    private ArrayList<String> natureTransList;
    Spinner spinnerNatureTransaction;
    /**
     * Only one of these should be true before saveButton runs. Each button handler sets them, and
     * resultBack marks the share path.
     */
    private boolean saveAndShareTapped, saveNewTapped, saveAsDraftTapped;
    /**
     * Set by resultBack; performShareButtonEventAfterInvoiceSave switches on it, so that switch
     * throws NullPointerException if it runs before any resultBack call.
     */
    private String saveAndShareText;

    private EditText amount;
    DataHelper dh;
    int newVid;
    NumberFormat nf;
    String noOfDecimal;
    private String vchType;
    private Spinner voucher_type;
    /**
     * Null while creating a voucher; when set, it is the id used for printing and sharing, and
     * syncCompany does nothing.
     */
    private String edit_voucher_no = null;
    String duplicateVchNo;
    /**
     * 0 means discount/tax per item, 1 means on the total; the drawer radio buttons are synced
     * from it.
     */
    int itemMode;
    /**
     * These five lists are read together by index i in calculationForMultiCurrencyGrid, so they
     * must have the same size as itemNames.
     */
    ArrayList<String> itemNames;
    ArrayList<String> itemQtys;
    ArrayList<String> itemRates;
    ArrayList<String> itemDiscs;
    ArrayList<String> itemTaxes;
    double currencyExchangeRate;

    /**
     * Other charges show only outside Zambia and without Saudi e-invoicing. When hiding, the
     * checkbox is cleared; the whole options card is hidden only if neither the discount checkbox
     * nor the tax row is visible, otherwise just the other-charge row goes.
     */
    void hideShowOtherChargesView(boolean show) {
        if (show && !BKConstants.isZambia(this) && !isSaudiEInvoiceEnabled) {
            checkOtherChargeUI.setVisibility(View.VISIBLE);
            findViewById(R.id.card_view_options).setVisibility(View.VISIBLE);
        } else {
            checkOtherCharge.setChecked(false);
            if (checkDiscount.getVisibility() == View.VISIBLE || rlTax.getVisibility() == View.VISIBLE) {
                checkOtherChargeUI.setVisibility(View.GONE);
            } else {
                findViewById(R.id.card_view_options).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflates the settings layout as the navigation drawer header, so navView and drawerLayout
     * must be assigned first, and calling it twice adds a second header.
     */
    void setUpItemSettings() {

        // inflate header view
        View v = navView.inflateHeaderView(R.layout.layout_voucher_settings);
        v.findViewById(R.id.btn_close).setOnClickListener(v1 -> drawerLayout.closeDrawer(GravityCompat.END));

        // more settings
        TextView tvMoreSettings = v.findViewById(R.id.tvMoreSettings);
        tvMoreSettings.setTextColor(BKConstants.getColorCode(this));
        TextViewCompat.setCompoundDrawableTintList(tvMoreSettings, ColorStateList.valueOf(BKConstants.getColorCode(this)));

        switchOtherCharges = v.findViewById(R.id.switch_other_charges);
        switchOtherCharges.setChecked(otherChargesDisplayPref);
        // Toggling both updates the live view and persists the choice, so the preference survives
        // the next launch.
        switchOtherCharges.setOnCheckedChangeListener((buttonView, isChecked) -> {
            otherChargesDisplayPref = isChecked;
            hideShowOtherChargesView(isChecked);
            Singleton.INSTANCE.getSharedPreferences(this).edit().putBoolean("otherChargesDisplayPref", isChecked).apply();
        });

        // dispatch layout
        btDispatch = v.findViewById(R.id.bt_dispatch);
        btDispatch.setOnClickListener(v12 -> {
            // register custom event
            NewUserEvent.Companion.trackEventForAll(this, "VoucherDispatchDetailsClicked", null);
            showDispatchDialog();
        });

        // invoice mode
        btInvMode = v.findViewById(R.id.bt_inv_mode);

        rgDiscountTax = v.findViewById(R.id.rgDiscountTax);
        rbPerItem = v.findViewById(R.id.rbPerItem);
        rbOnTotal = v.findViewById(R.id.rbOnTotal);

        // Zambia and Saudi e-invoicing hide both the other-charge option and the invoice mode
        // button; Sri Lanka e-invoicing hides only the invoice mode button.
        if (BKConstants.isZambia(this) || isSaudiEInvoiceEnabled) {
            v.findViewById(R.id.check_other_charge_ui).setVisibility(View.GONE);
            btInvMode.setVisibility(View.GONE);
        }

        if (isSrilankaEInvoiceEnabled) {
            btInvMode.setVisibility(View.GONE);
        }

        btDiscountTaxDropdown = v.findViewById(R.id.bt_discount_tax_dropdown);
        // The radio button is first synced to itemMode, which also fires the group's change
        // listener and calls setItemMode again with the same mode.
        btDiscountTaxDropdown.setOnClickListener(v1 -> {
            // 0 = discount/tax per item, 1 = on total
            if (itemMode == 0) {
                rbPerItem.setChecked(true);
            } else if (itemMode == 1) {
                rbOnTotal.setChecked(true);
            }

            // hide this option
            String natureTrans = natureTransList.get(spinnerNatureTransaction.getSelectedItemPosition()).replaceAll(" ", "_");
            ArrayList<String> transList = new ArrayList<>(Arrays.asList(
                    NatureOfTransaction.PURCHASE_SEZ_EXEMPT.name(),
                    NatureOfTransaction.PURCHASE_NON_GST.name(),
                    NatureOfTransaction.PURCHASE_EXEMPT_SERVICE.name(),
                    NatureOfTransaction.PURCHASE_REVERSE_CHARGE.name(),
                    NatureOfTransaction.EXPORT_EXEMPT.name(),
                    NatureOfTransaction.SALE_SEZ_EXEMPT.name()
            ));
            // For these transaction natures the per-item choice is blocked: the group is hidden, a
            // toast is shown, and hasDiscountTaxDown is left unchanged.
            if (transList.contains(natureTrans)) {
                rgDiscountTax.setVisibility(View.GONE);
                Toast.makeText(this, getString(R.string.cant_select_per_item), Toast.LENGTH_SHORT).show();
                return;
            }

            if (hasDiscountTaxDown) {
                btDiscountTaxDropdown.setImageResource(R.drawable.ic_up_arrow);
                rgDiscountTax.setVisibility(View.VISIBLE);
            } else {
                btDiscountTaxDropdown.setImageResource(R.drawable.ic_down_arrow);
                rgDiscountTax.setVisibility(View.GONE);
            }
            hasDiscountTaxDown = !hasDiscountTaxDown;
        });
        TextView tvDiscTax = v.findViewById(R.id.tvDiscTax);
        tvDiscTax.setOnClickListener(v1 -> btDiscountTaxDropdown.performClick());

        // checkedId is -1 when the group is cleared, which leaves mode at -1 so setItemMode is not
        // called.
        rgDiscountTax.setOnCheckedChangeListener((group, checkedId) -> {
            int mode = -1;
            if (checkedId == R.id.rbPerItem) {
                mode = 0;
            } else if (checkedId == R.id.rbOnTotal) {
                mode = 1;
            }
            if (mode != -1) {
                setItemMode(mode);
            }
        });

        // more settings
        v.findViewById(R.id.rlBottomView).setOnClickListener(v1 -> {
            NewUserEvent.Companion.trackEventForAll(this, "VoucherMoreSettingsClicked", null);
            startActivity(new Intent(this, TransactionPreferences.class));
        });
    }

    /**
     * Binds the bottom action buttons. Every handler calls saveButton before logging the analytics
     * event, and the event is only logged when vchType is known.
     */
    private void saveAndNewAction() {
        TextView actionBtnSave = findViewById(R.id.btnSave);
        TextView actionBtnSaveNew = findViewById(R.id.btnSaveNew);

        BKConstants.changeBackgroundColor(this, actionBtnSave);
        actionBtnSave.setOnClickListener(v -> {
            // A plain save clears all three flags so saveButton takes the normal path.
            saveAsDraftTapped = saveNewTapped = saveAndShareTapped = false;
            saveButton();
            if (vchType != null) {
                Bundle bundle = new Bundle();
                bundle.putString("vchType", vchType);
                NewUserEvent.Companion.trackEventForAll(this, "VoucherSaveClick", bundle);
            }
        });

        actionBtnSaveNew.setOnClickListener(v -> {
            saveAsDraftTapped = false;
            saveNewTapped = true;
            saveAndShareTapped = false;
            saveButton();
            if (vchType != null) {
                Bundle bundle = new Bundle();
                bundle.putString("vchType", vchType);
                NewUserEvent.Companion.trackEventForAll(this, "VoucherSaveNewClick", bundle);
            }
        });

        btnSaveAsDraft.setOnClickListener(v -> {
            // Drafts require a gold or diamond plan; otherwise an upgrade dialog is shown and
            // nothing is saved.
            if (!Singleton.INSTANCE.isGoldOrDiamondPlan(this)) {
                DialogUtils.Companion.showUpgradeDialog(this, getString(R.string.gold_diamond_plan_required), 2);
                return;
            }

            saveAsDraftTapped = true;
            saveAndShareTapped = false;
            saveButton();
            if (vchType != null) {
                Bundle bundle = new Bundle();
                bundle.putString("vchType", vchType);
                NewUserEvent.Companion.trackEventForAll(this, "VoucherSaveAsDraftClick", bundle);
            }
        });

        btnShare.setOnClickListener(v -> {
            String selectedVoucherType = voucher_type.getSelectedItem().toString();
            // The sheet gets the sales flag only when online, not creating a delivery challan, and
            // the spinner shows the sales voucher type.
            boolean isSalesType = Singleton.INSTANCE.isOnline(this) && !createDeliveryChallan && selectedVoucherType.equals(getString(R.string.v_type_sales));
            ShareInvoiceBottomSheetDialog.Companion.newInstance(isSalesType).show(getSupportFragmentManager(), "dialog");
        });
    }

    /**
     * Takes the chosen share target key, marks the save as a share save and runs the save; the key
     * is used afterwards by performShareButtonEventAfterInvoiceSave.
     */
    public void resultBack(String arg) {
        saveAndShareText = arg;
        saveAsDraftTapped = false;
        saveAndShareTapped = true;
        saveButton();
        if (vchType != null) {
            Bundle bundle = new Bundle();
            bundle.putString("vchType", vchType);
            NewUserEvent.Companion.trackEventForAll(this, "VoucherShareIconClick", bundle);
        }
    }

    /**
     * Dispatches the stored share key. The voucher id is edit_voucher_no when editing and newVid
     * otherwise. Print starts the viewer with request code 22, and a direct PDF uses request code
     * 11. An unknown key does nothing.
     */
    public void performShareButtonEventAfterInvoiceSave() {
        switch (saveAndShareText) {
            case "regular_printer":
                Intent i_print = BKConstants.viewInvoiceReceiptCrNote(edit_voucher_no == null ? String.valueOf(newVid) : edit_voucher_no,
                        false,
                        true,
                        dh,
                        this);
                i_print.putExtra("export_pdf", false);
                i_print.putExtra("print_report", true);
                startActivityForResult(i_print, 22);
                break;
            case "pdf":
                String type = voucher_type.getSelectedItem().toString();
                // Receipt, payment, sales return, purchase return and contra vouchers export the
                // PDF directly. Every other type goes through the storage-permission check tagged
                // "export_pdf".
                if (type.equals(getString(R.string.v_type_receipt)) || type.equals(getString(R.string.v_type_payment))
                        || type.equals(getString(R.string.v_type_sr))
                        || type.equals(getString(R.string.v_type_pr)) || type.equals(getString(R.string.v_type_contra))) {
                    Intent i_exp_pdf = BKConstants.viewInvoiceReceiptCrNote(edit_voucher_no == null ? String.valueOf(newVid) : edit_voucher_no,
                            true,
                            false,
                            dh,
                            this);
                    i_exp_pdf.putExtra("export_pdf", true);
                    i_exp_pdf.putExtra("print_report", false);
                    startActivityForResult(i_exp_pdf, 11);
                } else {
                    checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, this, "export_pdf");
                }
                break;
            case "whatsapp":
                performInvoiceShareOnWhatsApp();
                break;
        }
    }

    /**
     * Runs only for a new voucher with frequent sync on and internet available.
     */
    void syncCompany() {
        // sync company data , if frequent sync is ON
        if (edit_voucher_no == null && BKConstants.isFrequentSyncEnable(this) && BKConstants.isInternetConnected(this)) {
            // if db is still open, close it
            if (dh != null && dh.db.isOpen()) {
                Log.i("BK", "closing database");
                dh.close();
                dh = null;
            }

            SyncCompanyData.Companion.sync(this, true, false, (aBoolean, status) -> {
                initializeDatabase();
            });
        }
    }

    /**
     * True only when fine location permission has been granted.
     */
    private boolean checkPermissions() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Each nature carries a numeric code in value, with CANCELED_VOUCHER as -1 and DEFAULT_ as 0.
     * The dropdown check compares by name(), not by value.
     */
    public enum NatureOfTransaction {
        CANCELED_VOUCHER(-1), DEFAULT_(0), PURCHASE_SEZ_EXEMPT(1), PURCHASE_SEZ_TAXABLE(2), PURCHASE_NON_GST(3), PURCHASE_EXEMPT_SERVICE(4), PURCHASE_REVERSE_CHARGE(5), EXPORT_EXEMPT(6), EXPORT_TAXABLE(7),
        SALE_SEZ_EXEMPT(8), SALE_SEZ_TAXABLE(9);

        public final int value;

        NatureOfTransaction(int value) {
            this.value = value;
        }
    }

    /**
     * Returns interState unchanged, except that a sales voucher created as a delivery challan
     * always gets 2; for example, interState 1 for a challan sale gives 2.
     */
    private int getInvoiceType(String v_type, int interState) {
        int invoice_type = interState;
        if (v_type.equals(getString(R.string.v_type_sales)) && createDeliveryChallan) {
            invoice_type = 2;
        }
        return invoice_type;
    }

    /**
     * Null unless a delivery challan is being converted, in which case it is the challan's voucher
     * number.
     */
    private String getOldVid() {
        String oldVId = null;
        if (convertDCtoInvoice) {
            oldVId = duplicateVchNo;
        }
        return oldVId;
    }

    // Show or hide the redeem points view and compute the available points
    public void setRedeemPointView(String group, String ledguiId, boolean shouldCalculate) {
        // Visibility is decided first; the balance is looked up only for cash, bank or debtors
        // groups, so any other group starts at 0.
        setLoyaltyVisibility(group);
        tempAvailablePoint = 0;

        if (group != null && (group.equals(getString(R.string.group_cash))
                || group.equals(getString(R.string.group_bank)) || group.equals(getString(R.string.group_debtors)))) {

            tempAvailablePoint = dh.getAvailablePoint(ledguiId, buyerPhoneNo, group, expiryDays);
        }

        //when editing
        if (edit_voucher_no != null && shouldCalculate) {
            // When editing, this voucher's own redemption is added back and its reward removed.
            // For example, 50 available, 20 redeemed and 5 rewarded gives 65.
            tempAvailablePoint = tempAvailablePoint + edit_redeemed_points - edit_rewards_points;
        }

        if (tempAvailablePoint < 0) {
            tempAvailablePoint = 0;
        }
        setRedeemPointtValue(tempAvailablePoint);
    }

    public void setRedeemPointtValue(double available_points) {
        // redeemable amount is the lesser of the max percentage of the bill amount and the available points
        double max_point_percentage = 0, min_value_percentage = 0;
        if (loyaltyPointsMinMaxValue != null) {
            max_point_percentage = getValue(loyaltyPointsMinMaxValue.getLabel(), false);
            min_value_percentage = getValue(loyaltyPointsMinMaxValue.getRemarks(), false);
        }

        //For RedemptionRate
        double redemptionRateValue = 0;
        if (loyaltyPointsRedemption != null) {
            redemptionRateValue = getValue(loyaltyPointsRedemption.getLabel(), false);
        }

        double current_transac_amnt = getTotalAmt();
        // The percentage share of the bill is divided by the redemption rate to give points. For
        // example, 10% of 1000 at rate 2 gives 100 / 2 = 50 points, and with 30 available the
        // result is 30.
        double redeemptionInCurrency = (((max_point_percentage * current_transac_amnt) / 100) / redemptionRateValue);

        double redeemable;
        if (current_transac_amnt >= min_value_percentage)
            if (redeemptionInCurrency > available_points) redeemable = available_points;
            else redeemable = redeemptionInCurrency;
        else
            redeemable = 0;

        tvRedeemableBal.setText("Redeemable: " + nf.format(redeemable));
    }

    /**
     * The loyalty view shows only with a single currency, a sales (or unset) voucher type, no
     * delivery challan, a non-empty amount and a cash, bank or debtors group. Cash and bank also
     * need a buyer phone number.
     */
    public void setLoyaltyVisibility(String group) {
        if (!isMultipleCurrencyOn && (vchType == null || vchType.equals(getString(R.string.v_type_sales))) && !createDeliveryChallan) {
            if (!amount.getText().toString().trim().isEmpty() && group != null && (group.equals(getString(R.string.group_cash)) ||
                    group.equals(getString(R.string.group_bank)) || group.equals(getString(R.string.group_debtors)))) {
                if (group.equals(getString(R.string.group_cash)) || group.equals(getString(R.string.group_bank))) {
                    if (buyerPhoneNo == null || buyerPhoneNo.trim().isEmpty()) {
                        linearLoyaltyView.setVisibility(View.GONE);
                        return;
                    }
                }
                // An edited voucher that already has points stays visible even if loyalty is now
                // disabled; otherwise the enable setting's status must be 1.
                if (edit_rewards_points == 0 && edit_redeemed_points == 0) {
                    if (loyaltyPointsEnable != null && loyaltyPointsEnable.getStatus() == 1) {
                        linearLoyaltyView.setVisibility(View.VISIBLE);
                    } else
                        linearLoyaltyView.setVisibility(View.GONE);

                } else {
                    linearLoyaltyView.setVisibility(View.VISIBLE);
                }
            } else
                linearLoyaltyView.setVisibility(View.GONE);
        } else
            linearLoyaltyView.setVisibility(View.GONE);
    }

    /**
     * Shows the sales-return row only when points were redeemed; the reverted text is set in both
     * branches.
     */
    public void salesReturnLoyaltyViewVisibility() {
        if (edit_redeemed_points != 0) {
            linearLoyaltyViewSR.setVisibility(View.VISIBLE);
            //get redeemed values
            tvPointReverted.setText(nf.format(edit_redeemed_points));
        } else {
            linearLoyaltyViewSR.setVisibility(View.GONE);
            tvPointReverted.setText(nf.format(edit_redeemed_points));
        }
    }

    /**
     * Builds a grand total item by item. It converts qty × rate to local currency, removes the
     * discount percent, then adds the tax percent looked up for the item's tax code, where an
     * empty code means 0 tax. For example, 100 after conversion, 10% discount and 5% tax gives 90
     * + 4.5 = 94.5.
     */
    private double calculationForMultiCurrencyGrid(double currencyExchangeRate, double total, HashMap<String, Double> tax_percent_map) {
        HashMap taxTypeAmountPairMap = new HashMap<String, Double>();
        double grandTotal = 0;

        for (int i = 0; i < itemNames.size(); i++) {
            double iamt;
            double irate;
            double idisc;
            irate = BKConstants.convertStringToDouble(itemRates.get(i));
            iamt = BKConstants.convertStringToDouble(itemQtys.get(i));//just iqty
            idisc = BKConstants.convertStringToDouble(itemDiscs.get(i));

            iamt = (BKConstants.convertToLocalCurrency(iamt * irate, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal)) / iamt * iamt;//convert to local currency

            iamt -= (idisc * iamt / 100);
            //for each tax and amount by iqty
            String taxCode = itemTaxes.get(i);
            double percent = itemTaxes.get(i).length() == 0 ? 0 : dh.getTaxPercentage(itemTaxes.get(i));
            double temp_two_percent = percent / 100 * iamt;
            iamt = iamt + temp_two_percent;
            if (temp_two_percent != 0) {
                // Tax per code is accumulated in a local map, and only the grand total is
                // returned.
                if (!taxTypeAmountPairMap.isEmpty() && taxTypeAmountPairMap.containsKey(taxCode)) {
                    taxTypeAmountPairMap.put(taxCode, (Double) taxTypeAmountPairMap.get(taxCode) + temp_two_percent);
                } else
                    taxTypeAmountPairMap.put(taxCode, temp_two_percent);
            }
            grandTotal += iamt;
        }
        return grandTotal;

    }

    /**
     * Returns 0 unless main is true. Otherwise it sums the main field and the amount of every
     * other-charge table row, each converted to local currency.
     */
    double getOtherChargeAmt(boolean main) {
        double otherChargeAmount = 0;
        if (main) {
            String otherChargeAmountString = etOtherCharge.getText().toString().trim();
            // Locale-formatted text is parsed with nf, and a ParseException is logged and adds
            // nothing. Other text goes to Double.parseDouble, which throws NumberFormatException
            // on empty or non-numeric input.
            if (isNumberLocalized(otherChargeAmountString)) {
                try {
                    otherChargeAmount = BKConstants.convertToLocalCurrency(nf.parse(otherChargeAmountString).doubleValue(), currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                otherChargeAmount = BKConstants.convertToLocalCurrency(Double.parseDouble(otherChargeAmountString), currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
            }

            TableLayout otherChargeTable = findViewById(R.id.table_main_other_charge);
            for (int i = 0; i < otherChargeTable.getChildCount(); i++) {
                TableRow otherChargeRow = (TableRow) otherChargeTable.getChildAt(i);
                // Each row must hold a LinearLayout at index 1 whose child 2 is the amount
                // EditText; another layout would break these casts.
                LinearLayout otherChargeData = (LinearLayout) otherChargeRow.getChildAt(1);
                EditText otherChargeAmountData = (EditText) otherChargeData.getChildAt(2);
                TextView otherChargeTitleData = (TextView) otherChargeData.getChildAt(1);
                String otherChargeAmountDataString = otherChargeAmountData.getText().toString().trim();
                if (isNumberLocalized(otherChargeAmountDataString)) {
                    try {
                        otherChargeAmount += BKConstants.convertToLocalCurrency(nf.parse(otherChargeAmountDataString).doubleValue(), currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    otherChargeAmount += BKConstants.convertToLocalCurrency(Double.parseDouble(otherChargeAmountDataString), currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                }
            }
        }
        return otherChargeAmount;
    }

}
