/*
 * Drives a voucher entry screen: it parses localized numbers, reacts to the GST
 * nature-of-transaction choice by locking the inter-state and tax controls and clearing the item
 * lists, picks a voucher number, converts between Nepali and English dates, and recomputes the
 * balance and loyalty points. Amounts flow from the amount fields through getValue into
 * getTotalAmt, then into setBalanceAmt and calculateLoyalty. Both of those write tvBalance, so the
 * one that runs last decides the balance shown. englishCalender and mYear/mMonth/mDay are shared
 * by both Nepali date pickers and the setNepaliDate helpers, so whichever ran last seeds the next
 * dialog.
 */
package com.zalvimex;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import com.zalvimex.helper.VoucherHelper;
import com.zalvimex.model.BatchExpiryModel;
import com.zalvimex.model.Settings2Model;
import com.rensavik.dateconverter.DateConverter;
import com.rensavik.dateconverter.Model;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class EnterVoucher extends PermissionsBaseActivity {
    /**
     * Supplies GST mode, company and party states, voucher prefixes and serial numbers to the
     * methods below.
     */
    DataHelper dh;

    private EditText amount;
    EditText etRcvdAmt;
    TextView tvBalance;

    private TextView tvRedeemableBal;
    private TextView tvPointAwarded;
    private EditText etRedeemAmt;
    private EditText etRedeemPoint;
    private TextView tvRemainingAmount;

    private TextView tvPointWarningMsg;

    /**
     * setVchNo writes the same number into etVchNo and tvTempVchNo in its own branches, and passes
     * both views to VoucherHelper in the other branch.
     */
    private EditText etVchNo;
    private TextView tvTempVchNo;

    private RadioGroup rgDiscountTax;
    private EditText vchNepalDate;
    private EditText vcNepaliDueDate;

    /**
     * Compared with the sales string in setVchNo and calculateLoyalty;
     * selectLocalInterstateAutomatically instead reads the spinner into a local variable of the
     * same name.
     */
    private String vchType;

    private TextView amtAfterTax;

    /**
     * Indexed by the nature spinner's position; an entry with its spaces turned into underscores
     * must equal a NatureOfTransaction name for the SEZ/export early return to match.
     */
    private ArrayList<String> natureTransList;

    private ImageView btDiscountTaxDropdown;
    private CheckBox cbLoyaltyCheck;
    private CheckBox checkDiscount;
    private CheckBox checkOtherCharge;
    private CheckBox checkTax;
    DateConverter dateConverter;
    /**
     * Shared by both Nepali pickers and both setNepali helpers, so the last date set or picked
     * becomes the starting date of the next picker dialog.
     */
    private Calendar englishCalender;
    RadioButton gstInvTypeInterstate;
    RadioButton gstInvTypeLocal;
    Spinner gstPos;
    private ImageButton imgBtnNatureInfo;
    Spinner invType;
    /**
     * Filled from the converted English date in both Nepali pickers, so picking a due date also
     * overwrites the values the voucher-date path left here.
     */
    private int mDay;
    private int mMonth;
    private int mYear;
    boolean nepaliDatePref;
    NumberFormat nf;
    NumberFormat nfQty;
    Spinner spinnerNatureTransaction;
    private Spinner voucher_type;

    String orderNo;
    /**
     * Party ledger candidates: selectLocalInterstateAutomatically uses debit for sales and
     * purchase-return vouchers and credit for purchase and sales-return vouchers.
     */
    private String debit = null;
    private String credit = null;
    /**
     * Null means a new voucher; setVchNo and selectLocalInterstateAutomatically take their
     * new-voucher paths only when it is null.
     */
    private String edit_voucher_no = null;

    /**
     * When set, setVchNo skips the VoucherHelper numbering and falls through to the max-serial
     * lookup, even for sales, purchase, receipt or payment.
     */
    boolean repeatVch;
    /**
     * One of nine item lists that clearArrayList empties together before recomputing the amount
     * field.
     */
    ArrayList<String> itemNames ;
    ArrayList<String> itemDescs ;
    ArrayList<String> itemQtys ;
    ArrayList<String> itemRates ;
    ArrayList<String> itemDiscs ;
    ArrayList<String> itemTaxes ;
    ArrayList<String> itemWarehouses ;
    ArrayList<BatchExpiryModel> itemBatch ;
    ArrayList<String> itemMrps ;

    // Flag to handle Item/Service/Item&Service edit
    private String itemService;

    //Loyalty point to calculation variable
    Settings2Model loyaltyPointsEnable;
    /**
     * loyaltyPointsEnable carries the earning rate in its label, the minimum bill in its remarks,
     * and counts as enabled only when its status is 1; loyaltyPointsRedemption carries the value
     * of one point in its label.
     */
    Settings2Model loyaltyPointsRedemption;

    private boolean hasDiscountTaxDown; // Flag to expand/collapse discount tax

    private boolean enableSingleSeriesForInvoicing;

    boolean createDeliveryChallan;
    /**
     * When true, every setBalanceAmt call recalculates loyalty, even with no points typed and the
     * checkbox off.
     */
    private boolean handleLoyalityInEditMode;
    /**
     * A non-zero value here or in edit_rewards_points lets calculateLoyalty run even when loyalty
     * is switched off in settings.
     */
    double edit_redeemed_points;
    double edit_rewards_points;
    /**
     * Passed to setRedeemPointtValue at the start of every loyalty calculation, before the
     * redeemable balance text is read back.
     */
    double tempAvailablePoint;
    /**
     * When true, calculateLoyalty returns at once, so neither points nor the loyalty-adjusted
     * balance are computed.
     */
    boolean isMultipleCurrencyOn;

    /**
     * Each watcher is detached while code writes into its own field and reattached right after, so
     * programmatic setText calls do not fire it.
     */
    public TextWatcher loyaltyPointTextWatcher;
    public TextWatcher loyaltyAmtTextWatcher;

    /**
     * Each constant carries a fixed integer in value; CANCELED_VOUCHER is the only negative one.
     * The names, not the values, are what selectLocalInterstateAutomatically compares against the
     * spinner text.
     */
    public enum NatureOfTransaction {
        CANCELED_VOUCHER(-1),
        DEFAULT_(0),
        PURCHASE_SEZ_EXEMPT(1),
        PURCHASE_SEZ_TAXABLE(2),
        PURCHASE_NON_GST(3),
        PURCHASE_EXEMPT_SERVICE(4),
        PURCHASE_REVERSE_CHARGE(5),
        EXPORT_EXEMPT(6),
        EXPORT_TAXABLE(7),
        SALE_SEZ_EXEMPT(8),
        SALE_SEZ_TAXABLE(9);
        public final int value;

        NatureOfTransaction(final int newValue) {
            value = newValue;
        }
    }

    /**
     * Null or blank input becomes "0" and so yields 0. compute_qty picks nfQty for quantities or
     * nf for money, so both must be set before the first call.
     */
    public double getValue(String amt, boolean compute_qty) {
        if (amt == null || amt.trim().isEmpty()) {
            amt = "0";
        }
        if(amt.length() != 0) {
            // Localized text goes through NumberFormat.parse; anything else goes to
            // Double.parseDouble, which throws NumberFormatException on non-numeric text, and that
            // exception is not caught here.
            if(isNumberLocalized(amt)) {
                try {
                    if(compute_qty) {
                        return nfQty.parse(amt).doubleValue();
                    } else {
                        return nf.parse(amt).doubleValue();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Reached only when the localized parse failed, so unparsable localized text
                // counts as zero instead of aborting the calculation.
                return 0;
            } else {
                return Double.parseDouble(amt);
            }
        } else return 0;
    }

    /**
     * Positions 1, 2, 6, 7, 8 and 9 force the inter-state invoice type. Positions 1, 3, 4, 5, 6
     * and 8 untick and lock tax and call setItemMode(1). Only 6 and 7 show the info button.
     * Position 3 always clears the item lists, and position 4 clears them through
     * itemService("service").
     */
    private void actionOnNatureTransactionSelect(int position) {
        switch (position) {
            case 0:
                gstInvoiceTypeSetCheckedInterState(false);
                setDisableTax(false);
                itemService("both");
                imgBtnNatureInfo.setVisibility(View.GONE);
                break;
            case 1:
                setItemMode(1);
                gstInvoiceTypeSetCheckedInterState(true);
                setDisableTax(true);
                itemService("both");
                imgBtnNatureInfo.setVisibility(View.GONE);
                break;
            case 2:
                gstInvoiceTypeSetCheckedInterState(true);
                setDisableTax(false);
                itemService("both");
                imgBtnNatureInfo.setVisibility(View.GONE);
                break;
            // This case clears the lists directly and leaves itemService unchanged, unlike the
            // others, which all go through itemService.
            case 3:
                setItemMode(1);
                gstInvoiceTypeSetCheckedInterState(false);
                setDisableTax(true);
                clearArrayList();
                imgBtnNatureInfo.setVisibility(View.GONE);
                break;
            case 4:
                setItemMode(1);
                gstInvoiceTypeSetCheckedInterState(false);
                setDisableTax(true);
                itemService("service");
                imgBtnNatureInfo.setVisibility(View.GONE);
                break;
            case 5:
                setItemMode(1);
                gstInvoiceTypeSetCheckedInterState(false);
                setDisableTax(true);
                itemService("both");
                imgBtnNatureInfo.setVisibility(View.GONE);
                break;
            case 6:
                setItemMode(1);
                gstInvoiceTypeSetCheckedInterState(true);
                setDisableTax(true);
                itemService("both");
                imgBtnNatureInfo.setVisibility(View.VISIBLE);
                break;
            case 7:
                gstInvoiceTypeSetCheckedInterState(true);
                setDisableTax(false);
                itemService("both");
                imgBtnNatureInfo.setVisibility(View.VISIBLE);
                break;
            case 8:
                setItemMode(1);
                gstInvoiceTypeSetCheckedInterState(true);
                setDisableTax(true);
                itemService("both");
                imgBtnNatureInfo.setVisibility(View.GONE);
                break;
            case 9:
                gstInvoiceTypeSetCheckedInterState(true);
                setDisableTax(false);
                itemService("both");
                imgBtnNatureInfo.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Collapse the expanded tax discount view on click
        hasDiscountTaxDown = true;
        // Runs for every position, including ones not handled by the switch, so picking any nature
        // always collapses the discount/tax panel.
        btDiscountTaxDropdown.setImageResource(R.drawable.ic_down_arrow);
        rgDiscountTax.setVisibility(View.GONE);
    }

    /**
     * Passing false only re-enables the local radio button; it does not tick it, so an inter-state
     * choice made earlier stays checked.
     */
    private void gstInvoiceTypeSetCheckedInterState(boolean inter_state) {
        if (inter_state) {
            gstInvTypeInterstate.setChecked(true);
            gstInvTypeLocal.setEnabled(false);
        } else {
            gstInvTypeLocal.setEnabled(true);
        }
    }

    /**
     * Disabling also unticks tax, but re-enabling leaves the box unticked, so the user has to tick
     * it again.
     */
    private void setDisableTax(boolean disable) {
        if (disable) {
            checkTax.setChecked(false);
            checkTax.setEnabled(false);
        } else {
            checkTax.setEnabled(true);
        }
    }

    /**
     * Both branches store the mode; only a value other than "both" clears the item lists. Passing
     * null would throw in equals.
     */
    private void itemService(String itemService) {
        if (itemService.equals("both")) {
            this.itemService = itemService;
        } else {
            this.itemService = itemService;
            clearArrayList();
        }
    }

    private void clearArrayList() {
        itemNames.clear();
        itemDescs.clear();
        itemQtys.clear();
        itemRates.clear();
        itemDiscs.clear();
        itemTaxes.clear();
        itemWarehouses.clear();
        itemBatch.clear();
        itemMrps.clear();

        // Re-derives the amount from the now-empty item lists so that the amount field and the
        // later balance/loyalty math do not keep stale totals.
        amount.setText(nf.format(getTotalValueOfItems()));
    }

    /**
     * Because && binds tighter than ||, the first branch runs whenever the device is online, for
     * every voucher type, and when offline only for sales with single-series invoicing on. The
     * second branch covers new, non-repeated sales, purchase, receipt and payment vouchers; edits,
     * repeats and all other types reach the last branch.
     */
    private void setVchNo(String date) {
        if (enableSingleSeriesForInvoicing
                && vchType.equals(getString(R.string.v_type_sales))
                && !Singleton.INSTANCE.isOnline(EnterVoucher.this)
                || Singleton.INSTANCE.isOnline(EnterVoucher.this)) {
            // If Online, Sales voucher no should be generated by POS server
            // If Offline, Temp Sales voucher no should be generated by POS device
            String temp_vch_no = getString(R.string.auto_generated);
            // The same placeholder text goes into both views, so the real number is assigned
            // later, not from here.
            etVchNo.setText(temp_vch_no);
            tvTempVchNo.setText(temp_vch_no);
        } else if (edit_voucher_no == null  && !repeatVch && (vchType.equals(getString(R.string.v_type_sales))
                || vchType.equals(getString(R.string.v_type_purchase))
                || vchType.equals(getString(R.string.v_type_receipt))
                || vchType.equals(getString(R.string.v_type_payment)))) {
            // New sales, purchase, receipt or payment voucher
            VoucherHelper.Companion.setVoucherNumber(dh, date, getInvoiceType(date, invType.getSelectedItemPosition()),
                    etVchNo, tvTempVchNo);
        } else {
            // Reuses the highest existing serial number in the series for this date and invoice
            // type, chosen from the current invType position.
            String vNo = dh.getMaxSerialVchNoGivenVchType(date, getInvoiceType(date, invType.getSelectedItemPosition()));
            if (vNo != null && !vNo.isEmpty()) {
                // There is a voucher in same series. Use its voucher number.
                etVchNo.setText(vNo);
                tvTempVchNo.setText(vNo);
            } else {
                // This is the first voucher in this series
                String seedSerialNumber = dh.getVoucherPrefix(date, getInvoiceType(date, invType.getSelectedItemPosition())).concat("0");
                vNo = dh.getNextSerialVchNo(seedSerialNumber);
                etVchNo.setText(vNo);
                tvTempVchNo.setText(vNo);
            }
        }
    }

    /**
     * Without GST all three rows are hidden. With GST, the invoice-type and place-of-supply rows
     * show for sales, purchase, purchase-return and sales-return vouchers, while nature of
     * transaction shows only for sales and purchase.
     */
    private void setGSTInvoiceTypeView(String currentVoucherType) {
        LinearLayout llGstInvType = findViewById(R.id.ll_gst_inv_type);
        LinearLayout llGstPos = findViewById(R.id.ll_gst_pos);
        LinearLayout llNatureOfTransaction = findViewById(R.id.ll_nature_of_transaction);
        if (dh.isGst()) {
            if (currentVoucherType.equals(getString(R.string.v_type_sales))
                    || currentVoucherType.equals(getString(R.string.v_type_purchase))
                    || currentVoucherType.equals(getString(R.string.v_type_pr))
                    || currentVoucherType.equals(getString(R.string.v_type_sr))) {
                llGstInvType.setVisibility(View.VISIBLE);
                llGstPos.setVisibility(View.VISIBLE);
            } else {
                llGstInvType.setVisibility(View.GONE);
                llGstPos.setVisibility(View.GONE);
            }

            if (currentVoucherType.equals(getString(R.string.v_type_sales))
                    || currentVoucherType.equals(getString(R.string.v_type_purchase))) {
                llNatureOfTransaction.setVisibility(View.VISIBLE);
            } else {
                llNatureOfTransaction.setVisibility(View.GONE);
            }
        } else {
            llGstInvType.setVisibility(View.GONE);
            llGstPos.setVisibility(View.GONE);
            llNatureOfTransaction.setVisibility(View.GONE);
        }
    }

    private void showNepaliDatePickerDialog() {
        if(englishCalender == null) {
            englishCalender = Calendar.getInstance();
        }
        com.rensavik.dateconverter.DatePicker.DatePickerDialog datePickerDialog = com.rensavik.dateconverter.DatePicker.DatePickerDialog.newInstance(
                new com.rensavik.dateconverter.DatePicker.DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(com.rensavik.dateconverter.DatePicker.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                        // The picker's month index goes to getNepaliMonth as-is but is passed one
                        // higher to getEnglishDate, so the two calls expect different month
                        // numbering.
                        String nepaliDate = year + " " + EnterVoucher.this.getResources().getString(DateConverter.getNepaliMonth(monthOfYear)) + " " + dayOfMonth;
                        vchNepalDate.setText(nepaliDate);
                        Model engDate = dateConverter.getEnglishDate(year, monthOfYear + 1, dayOfMonth);
                        englishCalender = Calendar.getInstance();
                        // The converted month goes into Calendar.set unchanged, and the due-date
                        // picker adds one to it before calling returnDate.
                        englishCalender.set(engDate.getYear(), engDate.getMonth(), engDate.getDay());
                        mYear = engDate.getYear();
                        mMonth = engDate.getMonth();
                        mDay = engDate.getDay();

                        // Runs only after the shared calendar and mYear/mMonth/mDay have been
                        // updated, so the refreshed display sees the newly picked date.
                        updateDisplay();
                    }
                },
                englishCalender.get(Calendar.YEAR),
                englishCalender.get(Calendar.MONTH),
                englishCalender.get(Calendar.DAY_OF_MONTH)
        );
        datePickerDialog.show(getSupportFragmentManager(), "DatePicker");
    }

    /**
     * Mirrors the voucher-date picker but writes vcNepaliDueDate and calls setDueDate. It also
     * overwrites the shared calendar and mYear/mMonth/mDay, so the next voucher-date dialog opens
     * on the due date.
     */
    private void showNepalidueDatePickerDialog() {
        if (englishCalender == null) englishCalender = Calendar.getInstance();
        com.rensavik.dateconverter.DatePicker.DatePickerDialog datePickerDialog = com.rensavik.dateconverter.DatePicker.DatePickerDialog.newInstance(
                new com.rensavik.dateconverter.DatePicker.DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(com.rensavik.dateconverter.DatePicker.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        String nepaliDate = year + " " + EnterVoucher.this.getResources().getString(DateConverter.getNepaliMonth(monthOfYear)) + " " + dayOfMonth;
                        vcNepaliDueDate.setText(nepaliDate);
                        Model engDate = dateConverter.getEnglishDate(year, monthOfYear + 1, dayOfMonth);
                        englishCalender = Calendar.getInstance();
                        englishCalender.set(engDate.getYear(), engDate.getMonth(), engDate.getDay());
                        mYear = engDate.getYear();
                        mMonth = engDate.getMonth();
                        mDay = engDate.getDay();

                        // mMonth is the converted month used directly by Calendar.set above, so
                        // one is added before building the due-date string with returnDate.
                        String dueDate = dh.returnDate(mYear, mMonth + 1, mDay);
                        setDueDate(dueDate);
                    }
                },
                englishCalender.get(Calendar.YEAR),
                englishCalender.get(Calendar.MONTH),
                englishCalender.get(Calendar.DAY_OF_MONTH)
        );

        datePickerDialog.show(getSupportFragmentManager(), "DatePicker");
    }

    /**
     * Does nothing unless the Nepali date preference is on. Otherwise it expects a
     * "year-month-day" string with exactly three numeric parts; fewer parts throw
     * ArrayIndexOutOfBoundsException and non-numeric parts throw NumberFormatException.
     */
    private void setNepaliDate(String englishFormatDate) {
        if (!nepaliDatePref) return;

        String[] dateArray = englishFormatDate.split("-");
        int month = Integer.valueOf(dateArray[1]);
        int year = Integer.valueOf(dateArray[0]);
        int day = Integer.valueOf(dateArray[2]);
        if(englishCalender == null) englishCalender = Calendar.getInstance();
        // Calendar months start at zero, so the parsed one-based month is lowered by one.
        // getNepaliDate below receives the unlowered month.
        englishCalender.set(year,(month-1),day);
        Model nepalDate = dateConverter.getNepaliDate(year, month, day);
        String setNepalDate = nepalDate.getYear() + " "
                + EnterVoucher.this.getResources().getString(DateConverter.getNepaliMonth(nepalDate.getMonth())) + " "
                + nepalDate.getDay();
        vchNepalDate.setText(setNepalDate);
    }

    /**
     * Same parsing and conversion as setNepaliDate, but writes the due-date field; it also moves
     * the shared calendar to the due date.
     */
    private void setNepaliDueDate(String englishFormatDate) {
        if (!nepaliDatePref) return;
        String[] dateArray = englishFormatDate.split("-");
        int month = Integer.valueOf(dateArray[1]);
        int year = Integer.valueOf(dateArray[0]);
        int day = Integer.valueOf(dateArray[2]);
        if (englishCalender == null) englishCalender = Calendar.getInstance();
        englishCalender.set(year,(month-1),day);
        Model nepalDate = dateConverter.getNepaliDate(year, month, day);
        String setNepalDate = nepalDate.getYear() + " "
                + EnterVoucher.this.getResources().getString(DateConverter.getNepaliMonth(nepalDate.getMonth())) + " "
                + nepalDate.getDay();
        vcNepaliDueDate.setText(setNepalDate);
    }

    private void setGstPosSelection(String pos) {
        // Either of the two separate territory names is replaced by the single combined name
        // before the adapter lookup, so older stored values still match a spinner entry.
        if (pos != null && (pos.contains("Dadra & Nagar Haveli") || pos.contains("Daman & Diu"))) {
            pos = "Dadra & Nagar Haveli & Daman & Diu";
        }
        if (pos != null && !pos.isEmpty()) {
            ArrayAdapter myAdap = (ArrayAdapter) gstPos.getAdapter();
            // getPosition compares with equals, so the text must match a spinner item exactly
            // after the name replacement above.
            int index = myAdap.getPosition(pos);
            gstPos.setSelection(index);
        }
    }

    /**
     * Does nothing for SEZ and export natures, so the inter-state choice forced by
     * actionOnNatureTransactionSelect is not overridden. It also does nothing for edits or
     * vouchers from an order, without GST, or outside sales, purchase, purchase-return and
     * sales-return. Otherwise it ticks local when the company and party states match and
     * inter-state when they differ.
     */
    private void selectLocalInterstateAutomatically(String tinNo) {
        // The spinner text has its spaces replaced by underscores so it can be compared with the
        // enum constant names below.
        String natureOfTransaction = natureTransList.get(spinnerNatureTransaction.getSelectedItemPosition()).replaceAll(" ", "_");
        if (Arrays.asList(NatureOfTransaction.PURCHASE_SEZ_EXEMPT.name(),
                NatureOfTransaction.PURCHASE_SEZ_TAXABLE.name(),
                NatureOfTransaction.EXPORT_EXEMPT.name(),
                NatureOfTransaction.EXPORT_TAXABLE.name(),
                NatureOfTransaction.SALE_SEZ_EXEMPT.name(),
                NatureOfTransaction.SALE_SEZ_TAXABLE.name()
        ).contains(natureOfTransaction)) {
            return;
        }
        // A voucher counts as new only when it has neither an edit number nor an order number;
        // existing vouchers keep their stored invoice type.
        boolean isNew = (this.edit_voucher_no == null && this.orderNo == null);
        String vchType = voucher_type.getSelectedItem().toString();
        if (!isNew || dh == null || !dh.isGst()) {
            return;
        }
        if (!vchType.equals(getString(R.string.v_type_purchase))
                && !vchType.equals(getString(R.string.v_type_sr))
                && !vchType.equals(getString(R.string.v_type_sales))
                && !vchType.equals(getString(R.string.v_type_pr))) {
            return;
        }
        String ledgerName = debit;
        if (vchType.equals(getString(R.string.v_type_purchase))
                || vchType.equals(getString(R.string.v_type_sr))) {
            ledgerName = credit;
        }

        if (ledgerName != null) {
            String ourStateCode = dh.findCompanyState();
            String partyStateCode = dh.findPartyState(ledgerName);
            // A non-empty tinNo overrides the party state stored in the ledger, so a freshly typed
            // tax number decides local or inter-state.
            if (tinNo != null && tinNo.length() > 0) {
                partyStateCode = BKConstants.returnStateCode(tinNo);
            }
            // If either state code is missing, neither radio button is touched, so the user's
            // current choice stays.
            if (ourStateCode == null || ourStateCode.length() == 0 || partyStateCode == null || partyStateCode.length() == 0) {
                return;
            }
            if (ourStateCode.equals(partyStateCode)) {
                gstInvTypeLocal.setChecked(true);
            } else {
                gstInvTypeInterstate.setChecked(true);
            }
        }
    }

	/* Loyalty points calculation */

    private double getTotalAmt() {
        double currentAmount, totalAmt;
        String sAmount = amount.getText().toString().trim();
        boolean isDiscountChecked = checkDiscount.isChecked();
        boolean isOtherChecked = checkOtherCharge.isChecked();
        boolean isTaxChecked = checkTax.isChecked();

        // Any ticked discount, other-charge or tax box switches the source to the after-tax label;
        // otherwise the raw amount field is used. An empty field gives 0.
        if (isDiscountChecked || isOtherChecked || isTaxChecked) {
            String sAmountAfterTax = amtAfterTax.getText().toString().trim();
            currentAmount = getValue(sAmountAfterTax, false);
        } else {
            currentAmount = getValue(sAmount, false);
        }

        totalAmt = currentAmount;

        return totalAmt;
    }

    private void setBalanceAmt() {
        double balAmt;
        double totalAmt = getTotalAmt();
        String sAmtRcvd = etRcvdAmt.getText().toString().trim();
        double dAmtRcvd = getValue(sAmtRcvd, false);
        // Worked example: a total of 1000 with 400 received gives a balance of 600.
        // calculateLoyalty, if it runs below, overwrites this value with the balance after
        // redemption.
        balAmt = totalAmt - dAmtRcvd;
        tvBalance.setText(nf.format(balAmt));

        //Handle Calculation of Loyalty points when Total amount is Changed
        String redeemedPoints = etRedeemPoint.getText().toString().trim();
        double dRedeemedPoints = getValue(redeemedPoints, false);
        // When the edit-mode flag and typed points or the checkbox are both set, both ifs run and
        // the loyalty calculation happens twice with the same inputs.
        if (handleLoyalityInEditMode) {
            calculateLoyalty(true, false);
        }
        if (dRedeemedPoints > 0 || cbLoyaltyCheck.isChecked()) {
            calculateLoyalty(true, false);
        }
    }

    /**
     * isPoint derives the amount from typed points, and isAmt derives the points from a typed
     * amount. With neither, both redeem fields are cleared. The method then sets the remaining
     * amount, earned points, warning and balance. It runs only for single-currency sales vouchers
     * that are not delivery challans.
     */
    private void calculateLoyalty(boolean isPoint, boolean isAmt) {
        if (isMultipleCurrencyOn || !vchType.equals(getString(R.string.v_type_sales))
                || createDeliveryChallan) {
            return; //Loyalty applies only to single currency sales vouchers
        }

        if (edit_rewards_points == 0
                && edit_redeemed_points == 0
                && (loyaltyPointsEnable == null || loyaltyPointsEnable.getStatus() != 1)) {
            return; //Nothing to do when no points were used and loyalty points are disabled
        }

        double dTotalAmt = getTotalAmt();

        // Runs before the redeemable label is read at the next step, so dAvailablePoint reflects
        // tempAvailablePoint as set by this call.
        setRedeemPointtValue(tempAvailablePoint);

        // Declaring and Assigning values to variables.
        double dEarningRate = getValue(loyaltyPointsEnable.getLabel(), false); //LoyaltyPointEnable.getLabel gives Earning Rate
        double minApplicableValue = getValue(loyaltyPointsEnable.getRemarks(), false);  //loyaltyPointsEnable.getRemarks gives min amount as per settings
        double dPointValue = getValue(loyaltyPointsRedemption.getLabel(), false); //loyaltyPointsRedemption.getLabel gives value of one point
        // The label is parsed after its "Redeemable: " prefix is stripped; with any other prefix,
        // getValue receives extra text.
        String sAvailablePoint = tvRedeemableBal.getText().toString().trim();
        sAvailablePoint = sAvailablePoint.replace("Redeemable: ", "");
        double dAvailablePoint = getValue(sAvailablePoint, false);

        // Local Variables
        double dRedeemedAmt = 0;
        double dEarnedPoint = 0;
        double dRedeemedPoint = 0;
        double dRemainingAmt = 0;
        if (isPoint) {

            //Case1: If User used Redeem Points
            String sRedeemedPoint = etRedeemPoint.getText().toString().trim();
            dRedeemedPoint = getValue(sRedeemedPoint, false);
            // Example: 50 points at a point value of 2 give a redeemed amount of 100. The amount
            // field is rewritten only when this is positive, so a zero entry leaves it as typed.
            dRedeemedAmt = (dRedeemedPoint * dPointValue); //Total Redeemed Amount
            if (dRedeemedPoint > 0 || dRedeemedAmt > 0) {
                etRedeemAmt.removeTextChangedListener(loyaltyAmtTextWatcher);
                etRedeemAmt.setText(nf.format(dRedeemedAmt));
                etRedeemAmt.addTextChangedListener(loyaltyAmtTextWatcher);
            }

        } else if (isAmt) {

            //Case2: If User used Redeem Amount
            String sRedeemedAmt = etRedeemAmt.getText().toString().trim();
            dRedeemedAmt = getValue(sRedeemedAmt, false);
            // Reverse of the point case: 100 redeemed at a point value of 2 becomes 50 points.
            dRedeemedPoint = (dRedeemedAmt / dPointValue);
            etRedeemPoint.removeTextChangedListener(loyaltyPointTextWatcher);
            etRedeemPoint.setText(nf.format(dRedeemedPoint));
            etRedeemPoint.addTextChangedListener(loyaltyPointTextWatcher);

        } else {

            //Case Voucher Date, Amount, Party Change or Initiate Logic
            dRedeemedPoint = 0;
            dRedeemedAmt = 0;

            etRedeemPoint.removeTextChangedListener(loyaltyPointTextWatcher);
            etRedeemPoint.setText("");
            etRedeemPoint.addTextChangedListener(loyaltyPointTextWatcher);

            etRedeemAmt.removeTextChangedListener(loyaltyAmtTextWatcher);
            etRedeemAmt.setText("");
            etRedeemAmt.addTextChangedListener(loyaltyAmtTextWatcher);
        }

        //Check Box Case: When points checkbox is checked
        if (cbLoyaltyCheck.isChecked() && etRedeemPoint.getText().toString().trim().isEmpty() && etRedeemAmt.getText().toString().trim().isEmpty()) {
            // Applies only when both redeem fields are empty, so a typed redemption is never
            // replaced by the full available balance.
            if (dAvailablePoint > 0) {
                dRedeemedPoint = dAvailablePoint;
                dRedeemedAmt = (dAvailablePoint * dPointValue);
                etRedeemPoint.removeTextChangedListener(loyaltyPointTextWatcher);
                etRedeemPoint.setText(nf.format(dAvailablePoint));
                etRedeemPoint.addTextChangedListener(loyaltyPointTextWatcher);

                etRedeemAmt.removeTextChangedListener(loyaltyAmtTextWatcher);
                etRedeemAmt.setText(nf.format(dRedeemedAmt));
                etRedeemAmt.addTextChangedListener(loyaltyAmtTextWatcher);
            }
        }

        //Calculation of Loyalty Redeem Amount and Earn Points
        dRemainingAmt = (dTotalAmt - dRedeemedAmt);
        tvRemainingAmount.setText(nf.format(dRemainingAmt));
        if (dTotalAmt >= minApplicableValue) {
            dEarnedPoint = dRemainingAmt / dEarningRate;
        }
        tvPointAwarded.setText(nf.format(dEarnedPoint));

        // Only warns; the excess redemption stays in the fields and still reduces the remaining
        // amount and balance.
        if (dRedeemedPoint > dAvailablePoint) {
            // Warning Message show if redeem points exeeded Customer Available Points
            tvPointWarningMsg.setVisibility(View.VISIBLE);
        } else {
            tvPointWarningMsg.setVisibility(View.GONE);
        }

        //Call Balance Amount Calculation
        String sAmtRcvd = etRcvdAmt.getText().toString().trim();
        double dAmtRcvd = getValue(sAmtRcvd, false);
        // Continuing the example: 900 remaining with 400 received shows a balance of 500,
        // replacing the plain total-minus-received value that setBalanceAmt wrote.
        double dBalAmt = dRemainingAmt - dAmtRcvd;
        tvBalance.setText(nf.format(dBalAmt));

    }

}
