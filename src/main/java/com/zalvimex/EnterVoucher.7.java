/*
 * Shows a bottom sheet that lists accounts grouped by account group, lets the user filter them by
 * typing, and writes the tapped account into the voucher form. debitCreditDialog2 picks the title
 * and the groups to list from the voucher type and the role. It builds a group filter and ordering
 * fragment and fills an expandable list through BKConstants.populateAccountList. The child-click
 * handler then updates state that other methods of the activity read: debit and credit names,
 * buyer and shipping details, pricing level, GST place of supply, selected bills and due date. The
 * spinner, text fields and dh must be set up before the sheet is opened.
 */
package com.zalvimex;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import com.zalvimex.helper.GroupList;
import com.zalvimex.model.BuyerDetails;
import com.zalvimex.model.Settings2Model;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

// This file holds one section of the EnterVoucher class: the account picker sheet that opens
// for debit and credit entries and applies the chosen account to the voucher form.
// Members of the class used in this section, declared elsewhere in it:
//   void openExchangeRateDialog(String s, boolean z)
//   private void createAccount(String s, String s1, String s2, int otherChargeRowNo)
//   private String getPartyStateName(String s)
//   private void setupPaymentDetailsButton(String s, String s1, String s2)
//   public boolean isAccountInOtherChargeList(String s)
//   public double computeTotalValue(boolean z)
//   public double getValue(String s, boolean z)
//   private void setNepaliDueDate(String s)
//   private void setGstPosSelection(String s)
//   private void calculateLoyalty(boolean z, boolean z1)
//   void hideShowGstView()
//   public void setRedeemPointView(String s, String s1, boolean z)
public class EnterVoucher extends PermissionsBaseActivity {
    /**
     * Names of the accounts last picked for each side; null until a pick is made. The due-date
     * lookup reads them right after a pick stores them.
     */
    private String debit = null, credit = null;
    /**
     * On a purchase, createGstOnExpense lists only expense groups for the debit side; otherwise
     * createGstOnFixedAssets lists only fixed assets. Either flag also keeps the
     * settle-against-bill option hidden when a debtor is picked as the purchase credit.
     */
    private boolean createGstOnExpense, createGstOnFixedAssets;

    private EditText amount;
    private EditText vchDate;
    private EditText vchDueDate;
    private Spinner voucher_type;
    TextView debit_account;
    TextView credit_account;

    /**
     * Name label and amount box of the fixed discount, withholding tax and other charge rows; an
     * other-charge pick with rowNo -1 writes into btOtherCharge and etOtherCharge.
     */
    private TextView btDiscountPayment, btWithholdTax, btOtherCharge;
    private EditText etDiscountPayment, etWithholdTax, etOtherCharge;
    DataHelper dh;
    /**
     * Class-wide formatter used for the round-off amount; debitCreditDialog2 declares a local
     * formatter of the same name for the account list, which shadows this one inside the method.
     */
    NumberFormat nf;
    private String vchType;
    /**
     * Compared with 5 for payments and 2 for receipts when deciding whether a change of party
     * clears the selected bills.
     */
    private short vchSubType;
    /**
     * Decimal places held as text and parsed with Integer.valueOf, so it must hold digits before
     * the sheet is opened.
     */
    String noOfDecimal;
    boolean isMultipleCurrencyOn;
    /**
     * When non-null with status 1, a sales debit pick of a cash, bank, debtor or creditor account
     * loads that account's pricing level from its remarks2 column.
     */
    Settings2Model trans_multiple_rate;
    String pricingLevel;
    private RelativeLayout checkSettleAgainstBill;
    RelativeLayout receiptDetails;
    private EditText etRedeemPoint;
    private CheckBox cbLoyaltyCheck;
    /**
     * Voucher numbers, amounts and exchange rates of the bills chosen for settlement, kept as
     * parallel lists; the click handler clears all three together so their positions stay aligned.
     */
    ArrayList<String> arrayVchNo, arrayAmt, arrListVchExchangeRate;
    /**
     * hasDownIcon is set to true just before each hideShowGstView call in the click handler.
     */
    boolean allowBuyerDetailsForSR, isAdmin, hasDownIcon;
    ImageButton btBuyerDetails, btBuyerDetailsCreditView;
    /**
     * Buyer and shipping details copied from a debtor or creditor party; they are blanked to empty
     * strings before each sales debit or sales-return credit pick so a previous party's details
     * never carry over.
     */
    String buyerName, buyerPhoneNo, buyerAddr, buyerTaxRegNo;
    String shippingName, shippingPhoneNo, shippingAddr, shippingTaxRegNo;

    /**
     * Builds and shows the account picker. debitOrCredit is one of "debit", "credit",
     * "other_charge", "discount_payment" or "withhold_tax"; any other value shows the list but a
     * tap only runs the GST refresh and closes the sheet. rowNo selects the other-charge table
     * row, with -1 meaning the fixed row.
     */
    protected void debitCreditDialog2(final String debitOrCredit, final int rowNo) {
        // Captured once when the sheet opens; the due-date step later reads the spinner again,
        // untrimmed.
        final String voucherType = voucher_type.getSelectedItem().toString().trim();
        final View dialogLayout = getLayoutInflater().inflate(R.layout.generic_list_activity_4, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.SheetDialog);
        dialog.setContentView(dialogLayout);
        // The behaviour comes from the content view's parent, which exists only after
        // setContentView, and starts expanded so the whole list is visible at once.
        final BottomSheetBehavior mBehaviour = BottomSheetBehavior.from((View) dialogLayout.getParent());
        mBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                //set Bottom sheet behaviour here
                mBehaviour.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(View bottomSheet, int newState) {
                        // Any drag snaps the sheet back to expanded, so it cannot be pulled down;
                        // the click handler and the title icon close it by calling dismiss.
                        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                            //prevent drag here
                            mBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
                        }
                    }

                    @Override
                    public void onSlide(View bottomSheet, float slideOffset) {
                    }
                });
            }
        });

        // The title row with its add-account icon appears only for a party side that matches the
        // voucher (sales debit, purchase credit, receipt credit, payment debit) or for the three
        // extra-amount roles. A sales credit pick, for example, gets no title and so no way to
        // create an account from the sheet.
        boolean hasTitle = (voucherType.equals(getString(R.string.v_type_sales)) && debitOrCredit.equals("debit")) ||
                (voucherType.equals(getString(R.string.v_type_purchase)) && debitOrCredit.equals("credit")) ||
                (debitOrCredit.equals("other_charge")) || debitOrCredit.equals("discount_payment") ||
                debitOrCredit.equals("withhold_tax") ||
                (voucherType.equals(getString(R.string.v_type_receipt)) && debitOrCredit.equals("credit")) ||
                (voucherType.equals(getString(R.string.v_type_payment)) && debitOrCredit.equals("debit"));

        final SearchView inputSearch = (SearchView) dialog.findViewById(R.id.inputSearch);
        // Any failure while loading the font or finding the search text view is ignored, leaving
        // the default typeface.
        try {
            Typeface font = ResourcesCompat.getFont(this, R.font.sans_pro_regular);
            TextView searchText = (TextView) (inputSearch.findViewById(R.id.search_src_text));
            searchText.setTypeface(font);
        } catch (Exception ignored) {
        }

        if (hasTitle) {
            (dialog.findViewById(R.id.rl_title)).setVisibility(View.VISIBLE);
            CardView titleIcon = (CardView) dialog.findViewById(R.id.title_icon);
            BKConstants.changeBackgroundColorCardView(this, titleIcon);
            TextView titleName = (TextView) dialog.findViewById(R.id.title_name);
            titleName.setTextColor(BKConstants.getColorCode(this));

            // The debit label defaults to customer or cash and switches to supplier for payments;
            // the credit label mirrors this, switching to customer for receipts.
            if (debitOrCredit.equals("debit")) {
                titleName.setText(getString(R.string.customer_or_cash));
                if (voucherType.equals(getString(R.string.v_type_payment)))
                    titleName.setText(getString(R.string.supplier));
            } else if (debitOrCredit.equals("credit")) {
                titleName.setText(getString(R.string.supplier_or_cash));
                if (voucherType.equals(getString(R.string.v_type_receipt)))
                    titleName.setText(getString(R.string.customer));
            } else if (debitOrCredit.equals("other_charge")) {
                if (voucherType.equals(getString(R.string.v_type_sales)))
                    titleName.setText(getString(R.string.add_other_charge));
                else
                    titleName.setText(getString(R.string.add_other_expense));
            } else if (debitOrCredit.equals("discount_payment")) {
                // Receipts show the discount as given, every other voucher type as received.
                if (voucherType.equals(getString(R.string.v_type_receipt))) {
                    titleName.setText(getString(R.string.discount_given));
                } else {
                    titleName.setText(getString(R.string.discount_rcvd));
                }
            } else if (debitOrCredit.equals("withhold_tax")) {
                titleName.setText(getString(R.string.tax_deducted));

                // Hiding the icon for withholding tax leaves that role with no way to create an
                // account here.
                titleIcon.setVisibility(View.GONE);
            }

            titleIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Creates an account for this role from whatever is typed in the search box,
                    // trimmed, passing rowNo along, then closes the sheet without a list pick.
                    createAccount(debitOrCredit, voucherType, inputSearch.getQuery().toString().trim(), rowNo);
                    dialog.dismiss();
                }
            });
        }

        // GroupList supplies the groups for this role and voucher type. A purchase debit under
        // createGstOnExpense, or else createGstOnFixedAssets, replaces that list with the two
        // expense groups or with fixed assets alone.
        List<String> groups = GroupList.getGroupList(this, debitOrCredit, voucherType, vchSubType, dh);
        if (debitOrCredit.equals("debit") && createGstOnExpense && voucherType.equals(getString(R.string.v_type_purchase))) {
            groups = new ArrayList<>();
            groups.add(getString(R.string.group_direct_expenses));
            groups.add(getString(R.string.group_indirect_expenses));
        } else if (debitOrCredit.equals("debit") && createGstOnFixedAssets && voucherType.equals(getString(R.string.v_type_purchase))) {
            groups = new ArrayList<>();
            groups.add(getString(R.string.group_fixed_assets));
        }

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Round-off defaults to on when the preference has never been saved; it only affects the
        // other-charge round-off pick.
        boolean autoRoundoff = sharedPref.getBoolean("autoRoundoffPref", true);
        String currencyChosen = sharedPref.getString("currencyFormatPref", "en_US");
        // The currency preference is stored as language and country joined by an underscore, so
        // "en_US" gives Locale("en", "US"); the value must contain an underscore for splited[1] to
        // exist.
        String[] splited = currencyChosen.split("_");
        final NumberFormat nf = NumberFormat.getNumberInstance(new Locale(splited[0], splited[1]));
        // Minimum and maximum fraction digits are both noOfDecimal, so with "2" the value 5 shows
        // as 5.00 and 5.129 as 5.13.
        nf.setMinimumFractionDigits(Integer.valueOf(noOfDecimal));
        nf.setMaximumFractionDigits(Integer.valueOf(noOfDecimal));

        //sort order of each group in the account list
        int count = 1;
        // Both strings are built from the same groups list, so a group's position in the list and
        // its rank always agree.
        String accGrp;
        StringBuilder sbSQL = new StringBuilder();
        StringBuilder sbgroups = new StringBuilder();
        // For groups A and B the loop yields 'A','B' and " WHEN 'A' THEN 1 WHEN 'B' THEN 2";
        // populateAccountList receives both so the groups come back in GroupList's order. An empty
        // list gives two empty strings.
        for (String pg : groups) {
            // A comma goes before every name except the first.
            if (sbgroups.length() > 0) {
                sbgroups.append(',');
            }
            sbgroups.append("'" + pg + "'");

            sbSQL.append(" WHEN '" + pg + "' THEN " + count++);
        }
        accGrp = sbgroups.toString();

        final ArrayList<DebitCreditListGroup> list = BKConstants.populateAccountList(dh, "", accGrp, sbSQL.toString(), isAdmin, nf, debitOrCredit, this, false, "");

        final ExpandableListView myList = (ExpandableListView) dialog.findViewById(R.id.expandableList);
        final DebitCreditListAdapter listAdapter = new DebitCreditListAdapter(this, list);
        myList.setAdapter(listAdapter);

        // Every group is expanded up front so all accounts show without tapping headers.
        int count1 = listAdapter.getGroupCount();
        for (int position1 = 0; position1 < count1; position1++)
            myList.expandGroup(position1);
        // Opens the search field at once so the first keystroke starts filtering.
        inputSearch.onActionViewExpanded();

        inputSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit handling to the SearchView's own default.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // The adapter's Filter rebuilds the group list. Afterwards every group the adapter
                // then reports is expanded again, so matching accounts stay visible instead of
                // hiding under collapsed headers.
                listAdapter.getFilter().filter(s);
                try {
                    Thread.sleep(25);
                } catch (final InterruptedException e) {
                    e.printStackTrace();
                }
                int count = listAdapter.getGroupCount();
                for (int position = 0; position < count; position++)
                    myList.expandGroup(position);
                return false;
            }
        });

        myList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView listView, View v, int groupPosition, int childPosition, long id) {
                // Debit side: store the party, reset per-party state, then rebuild the views that
                // depend on the party's account type.
                if (debitOrCredit.equals("debit")) {
                    // The child object is cast to DebitCreditListAccount; the adapter is built
                    // from DebitCreditListGroup items that yield these children.
                    DebitCreditListAccount account = (DebitCreditListAccount) listAdapter.getChild(groupPosition, childPosition);
                    final String name = account.getName();
                    debit_account.setText(name);
                    debit = name;

                    //if GST is on, then set GST View
                    if (dh.isGst()) {
                        hasDownIcon = true;
                        hideShowGstView();
                    }

                    // Cleared on every debit pick so a previous party's pricing level does not
                    // carry over to a party without one.
                    pricingLevel = "";//reset pricing level
                    //if sales then only show buyers details
                    if (voucherType.equals(getString(R.string.v_type_sales))) {
                        // The buyer-details button starts hidden and is shown again only for cash,
                        // bank, debtor or creditor accounts.
                        btBuyerDetails.setVisibility(View.GONE);
                        buyerName = "";
                        buyerPhoneNo = "";
                        buyerAddr = "";
                        buyerTaxRegNo = "";
                        shippingName = "";
                        shippingPhoneNo = "";
                        shippingAddr = "";
                        shippingTaxRegNo = "";

                        // The account type is compared with group names read from string
                        // resources, so only an exact match with those strings counts.
                        String accType = dh.getAccountType(name);
                        //show buyer details only for cash, bank, debtor and creditor
                        if (accType.equals(getString(R.string.group_cash)) ||
                                accType.equals(getString(R.string.group_bank)) ||
                                accType.equals(getString(R.string.group_debtors)) ||
                                accType.equals(getString(R.string.group_creaditors))) {
                            btBuyerDetails.setVisibility(View.VISIBLE);

                            if (trans_multiple_rate != null && trans_multiple_rate.getStatus() == 1) {
                                pricingLevel = dh.getAccountColumn(name, "remarks2");
                            }
                        }

                        //if Debtor or Creditor
                        if (accType.equals(getString(R.string.group_debtors)) || accType.equals(getString(R.string.group_creaditors))) {
                            BuyerDetails buyerDetails = dh.getAccountBuyerDetail(name);
                            buyerName = buyerDetails.getName();
                            buyerPhoneNo = buyerDetails.getPhone();
                            buyerAddr = buyerDetails.getAddress();
                            buyerTaxRegNo = buyerDetails.getGstin();
                            shippingName = buyerDetails.getShipppingName();
                            shippingPhoneNo = buyerDetails.getShipppingPhone();
                            shippingAddr = buyerDetails.getShipppingAaddress();
                            shippingTaxRegNo = buyerDetails.getShipppingGstin();
                        }

                        // Receipt details appear only for a debtor and only once an amount has
                        // been typed; an empty amount hides them.
                        String amt = amount.getText().toString().trim();
                        if (accType.equals(getString(R.string.group_debtors)) && !amt.isEmpty())
                            receiptDetails.setVisibility(View.VISIBLE);
                        else
                            receiptDetails.setVisibility(View.GONE);

                        // A creditor picked as the sales party can be set off against purchases,
                        // so the settle row is shown and its label is changed.
                        if (accType.equals(getString(R.string.group_creaditors))) {
                            checkSettleAgainstBill.setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_settle_against_bill)).setText(getString(R.string.set_off_purchase));
                        } else {
                            checkSettleAgainstBill.setVisibility(View.GONE);
                        }
                    }

                    //set the GST place of supply from the party
                    if (voucherType.equals(getString(R.string.v_type_sales)) || voucherType.equals(getString(R.string.v_type_pr))) {
                        // isMultipleCurrencyOn is updated here for the new party and read again by
                        // the loyalty check below. A foreign-currency party gets "Other
                        // Territory". Otherwise the party's state is used, and a null or empty
                        // state leaves the current place of supply unchanged.
                        isMultipleCurrencyOn = dh.isMultipleCurrencyOn(name);
                        if (isMultipleCurrencyOn) {
                            //foreign currency party
                            setGstPosSelection("Other Territory");
                        } else {
                            String stateName = getPartyStateName(name);
                            if (stateName != null && stateName.length() > 0)
                                setGstPosSelection(stateName);
                        }
                    }

                    //set redeem points views
                    if (voucherType.equals(getString(R.string.v_type_sales))) {
                        // Redeem-point views are rebuilt from the party's account type; false is
                        // passed as the third argument.
                        String accType = dh.getAccountType(name);
                        setRedeemPointView(accType, name, false);

                        //if sales only then load loyalty calculated here
                        if (!isMultipleCurrencyOn && ((getValue(etRedeemPoint.getText().toString().trim(), false) > 0.0) ||
                                cbLoyaltyCheck.isChecked()))//if view is open then only calculate loyalty
                            calculateLoyalty(true, false);
                    }

                    // The party goes in the debit slot and null in the credit slot; the credit
                    // branch passes them the other way round.
                    setupPaymentDetailsButton(voucherType, name, null);
                    // On the debit side the exchange-rate dialog is offered for payments, sales
                    // and purchase returns; the credit branch offers it for receipts, purchases
                    // and sales returns.
                    if (voucherType.equals(getString(R.string.v_type_payment)) |
                            voucherType.equals(getString(R.string.v_type_sales)) |
                            voucherType.equals(getString(R.string.v_type_pr))) {
                        openExchangeRateDialog(name, false);
                    }
                    ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(myList.getWindowToken(), 0);
                } else if (debitOrCredit.equals("credit")) {
                    // Credit side: the same steps as the debit side, applied to purchases and
                    // sales returns.
                    DebitCreditListAccount account = (DebitCreditListAccount) listAdapter.getChild(groupPosition, childPosition);
                    final String name = account.getName();
                    credit_account.setText(name);
                    credit = name;

                    //set the GST place of supply from the party
                    if (voucherType.equals(getString(R.string.v_type_purchase)) || voucherType.equals(getString(R.string.v_type_sr))) {
                        isMultipleCurrencyOn = dh.isMultipleCurrencyOn(name);
                        if (isMultipleCurrencyOn) {
                            //foreign currency party
                            setGstPosSelection("Other Territory");
                        } else {
                            String stateName = getPartyStateName(name);
                            if (stateName != null && stateName.length() > 0)
                                setGstPosSelection(stateName);
                        }

                        //if sales return then only show buyer details
                        if (voucherType.equals(getString(R.string.v_type_sr)) && allowBuyerDetailsForSR) {
                            btBuyerDetailsCreditView.setVisibility(View.GONE);
                            buyerName = "";
                            buyerPhoneNo = "";
                            buyerAddr = "";
                            buyerTaxRegNo = "";
                            shippingName = "";
                            shippingPhoneNo = "";
                            shippingAddr = "";
                            shippingTaxRegNo = "";

                            String accType = dh.getAccountType(name);
                            //show buyer details only for cash, bank, debtor and creditor
                            if (accType.equals(getString(R.string.group_cash)) ||
                                    accType.equals(getString(R.string.group_bank)) ||
                                    accType.equals(getString(R.string.group_debtors)) ||
                                    accType.equals(getString(R.string.group_creaditors))) {
                                btBuyerDetailsCreditView.setVisibility(View.VISIBLE);
                            }

                            //if Debtor or Creditor
                            if (accType.equals(getString(R.string.group_debtors)) || accType.equals(getString(R.string.group_creaditors))) {
                                BuyerDetails buyerDetails = dh.getAccountBuyerDetail(name);
                                buyerName = buyerDetails.getName();
                                buyerPhoneNo = buyerDetails.getPhone();
                                buyerAddr = buyerDetails.getAddress();
                                buyerTaxRegNo = buyerDetails.getGstin();
                                shippingName = buyerDetails.getShipppingName();
                                shippingPhoneNo = buyerDetails.getShipppingPhone();
                                shippingAddr = buyerDetails.getShipppingAaddress();
                                shippingTaxRegNo = buyerDetails.getShipppingGstin();
                            }
                        }
                    }

                    // On a purchase, receipt details appear for a creditor once an amount is
                    // entered. A debtor can be set off against sales, unless the purchase is
                    // limited to expenses or fixed assets.
                    if (voucherType.equals(getString(R.string.v_type_purchase))) {
                        String amt = amount.getText().toString().trim();
                        String accType = dh.getAccountType(name);
                        if (accType.equals(getString(R.string.group_creaditors)) && !amt.isEmpty())
                            receiptDetails.setVisibility(View.VISIBLE);
                        else
                            receiptDetails.setVisibility(View.GONE);

                        if (accType.equals(getString(R.string.group_debtors)) && !createGstOnExpense && !createGstOnFixedAssets) {
                            checkSettleAgainstBill.setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_settle_against_bill)).setText(getString(R.string.set_off_sale));
                        } else {
                            checkSettleAgainstBill.setVisibility(View.GONE);
                        }
                    }

                    setupPaymentDetailsButton(voucherType, null, name);
                    if (voucherType.equals(getString(R.string.v_type_receipt)) |
                            voucherType.equals(getString(R.string.v_type_purchase)) |
                            voucherType.equals(getString(R.string.v_type_sr))) {
                        openExchangeRateDialog(name, false);
                    }
                    ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(myList.getWindowToken(), 0);
                } else if (debitOrCredit.equals("other_charge")) {
                    DebitCreditListAccount account = (DebitCreditListAccount) listAdapter.getChild(groupPosition, childPosition);
                    final String name = account.getName();
                    //ignore auto roundoff A/c for checking repeation
                    if (name.equals(getString(R.string.round_off_sale)) || !isAccountInOtherChargeList(name)) {
                        TextView btOtherCharge;
                        EditText etOtherCharge;
                        LinearLayout linearLayout;
                        // -1 targets the fixed row. For a table row, the name and amount views are
                        // the second and third children of the row's second child, so this relies
                        // on that exact child order in the row layout.
                        if (rowNo == -1) {
                            btOtherCharge = EnterVoucher.this.btOtherCharge;
                            etOtherCharge = EnterVoucher.this.etOtherCharge;
                        } else {
                            TableLayout table = (TableLayout) findViewById(R.id.table_main_other_charge);
                            TableRow tr_main = (TableRow) table.getChildAt(rowNo);
                            linearLayout = (LinearLayout) tr_main.getChildAt(1);
                            btOtherCharge = (TextView) linearLayout.getChildAt(1);
                            etOtherCharge = (EditText) linearLayout.getChildAt(2);
                        }

                        btOtherCharge.setText(name);
                        // Focus moves to the amount box so the user can type the charge right
                        // after choosing its account.
                        etOtherCharge.requestFocus();

                        //if name is Round Off A/c, then get roundedOff value and set it into EditText
                        if (autoRoundoff && name.equals(getString(R.string.round_off_sale))) {
                            // The total is read before this row's amount is written, so the
                            // round-off is taken from the voucher as it stands at the moment of
                            // the pick.
                            double totalValue = computeTotalValue(true);
                            double roundedOff = (double) Math.round(totalValue);
                            etOtherCharge.setText(EnterVoucher.this.nf.format(roundedOff - totalValue));
                        }

                        ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, InputMethodManager.SHOW_IMPLICIT);
                    } else {
                        Toast.makeText(EnterVoucher.this, getString(R.string.accounts_repeated), Toast.LENGTH_SHORT).show();
                        ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(myList.getWindowToken(), 0);
                    }
                } else if (debitOrCredit.equals("discount_payment")) {
                    DebitCreditListAccount account = (DebitCreditListAccount) listAdapter.getChild(groupPosition, childPosition);
                    final String name = account.getName();
                    // Discount and withholding tax each have a single row, so the name goes
                    // straight into the fixed label and focus moves to its amount box.
                    btDiscountPayment.setText(name);
                    etDiscountPayment.requestFocus();
                    ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, InputMethodManager.SHOW_IMPLICIT);
                } else if (debitOrCredit.equals("withhold_tax")) {
                    DebitCreditListAccount account = (DebitCreditListAccount) listAdapter.getChild(groupPosition, childPosition);
                    final String name = account.getName();
                    btWithholdTax.setText(name);
                    etWithholdTax.requestFocus();
                    ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, InputMethodManager.SHOW_IMPLICIT);
                }

                // Bill clearing is keyed on the vchType field, not on the spinner value read when
                // the sheet opened; while vchType is null nothing is cleared.
                if (vchType != null) {
                    //party changed on the debit side: clear the bills selected for settlement
                    if (debitOrCredit.equals("debit") && ((vchType.equals(getString(R.string.v_type_payment))
                            && vchSubType == 5) ||
                            vchType.equals(getString(R.string.v_type_pr)) ||
                            vchType.equals(getString(R.string.v_type_sales)))) {
                        arrayVchNo.clear();
                        arrayAmt.clear();
                        arrListVchExchangeRate.clear();
                        TextView tvVchNosSettleAgnstBill = (TextView) findViewById(R.id.vch_nos_settle_against_bill);
                        tvVchNosSettleAgnstBill.setText("");
                        if (isAdmin || UserPermissions.allowModificationOfRate) {
                            amount.setEnabled(true);
                        }
                    }

                    //party changed on the credit side: clear the bills selected for settlement
                    if (debitOrCredit.equals("credit") && ((vchType.equals(getString(R.string.v_type_receipt))
                            && vchSubType == 2) ||
                            vchType.equals(getString(R.string.v_type_sr)) ||
                            vchType.equals(getString(R.string.v_type_purchase)))) {
                        arrayVchNo.clear();
                        arrayAmt.clear();
                        arrListVchExchangeRate.clear();
                        TextView tvVchNosSettleAgnstBill = (TextView) findViewById(R.id.vch_nos_settle_against_bill);
                        tvVchNosSettleAgnstBill.setText("");
                        if (isAdmin || UserPermissions.allowModificationOfRate) {
                            amount.setEnabled(true);
                        }
                    }
                }

                //for sales and purchase the due date is taken from the selected party's account
                String voucherType = voucher_type.getSelectedItem().toString();
                // The due date is derived from the newly stored debit or credit name and the
                // voucher date. The date is converted to the database format for the lookup and
                // back for display, and the same result is passed to setNepaliDueDate.
                if (debitOrCredit.equals("debit") && voucherType.equals(getString(R.string.v_type_sales))) {
                    String dueDate = dh.getAccountDueDate(debit, dh.dateNormalToSqlite(vchDate.getText().toString()));
                    vchDueDate.setText(dh.dateSqliteToNormal(dueDate));
                    setNepaliDueDate(dueDate);
                } else if (debitOrCredit.equals("credit") && voucherType.equals(getString(R.string.v_type_purchase))) {
                    String dueDate = dh.getAccountDueDate(credit, dh.dateNormalToSqlite(vchDate.getText().toString()));
                    vchDueDate.setText(dh.dateSqliteToNormal(dueDate));
                    setNepaliDueDate(dueDate);
                }

                //if GST is on, then set GST View
                if (dh.isGst()) {
                    hasDownIcon = true;
                    hideShowGstView();
                }
                // The sheet closes after every tap on an account, including a rejected duplicate;
                // returning true marks the click as handled.
                dialog.dismiss();
                return true;
            }
        });

        // The keyboard is requested right after the sheet is shown so the user can start searching
        // at once.
        dialog.show();
        ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, InputMethodManager.SHOW_IMPLICIT);
    }
}
