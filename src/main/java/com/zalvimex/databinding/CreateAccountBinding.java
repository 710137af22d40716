/*
 * Binds the views of the create_account layout to typed fields, so callers can reach each widget
 * without calling findViewById themselves. Both inflate methods inflate R.layout.create_account
 * and hand the root to bind. bind looks up each child field by its R.id in a fixed order and
 * passes them all to the private constructor. The root must be a DrawerLayout, and it is stored
 * both as rootView, which getRoot returns, and as the public drawerLayout field. If any child is
 * absent, bind stops at the first one and throws a NullPointerException naming that id, so a
 * half-filled binding is never returned.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds one final reference per bound view plus the root. Nothing here listens to, reads or
 * changes the widgets, so click handling, validation and visibility changes are up to whoever
 * holds the binding. Instances come only from bind, reached either through inflate or by a direct
 * call with a tree that is already inflated.
 */
public final class CreateAccountBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which the ViewBinding interface requires. bind
   * passes this same DrawerLayout object to drawerLayout as well, so the two fields always refer
   * to one view.
   */
  @NonNull
  private final DrawerLayout rootView;

  /**
   * This is the first view bind looks up. Its id name matches the field name exactly, unlike
   * snake_case ids such as auto_country, so finding a field's view in the layout sometimes means
   * converting the name back.
   */
  @NonNull
  public final AutoCompleteTextView aGroupName;

  /**
   * accActive and accInactive are each found by their own id, not through rgAccountStatus. The
   * binding does not check which one is checked or whether they belong to that group.
   */
  @NonNull
  public final RadioButton accActive;

  @NonNull
  public final RadioButton accInactive;

  @NonNull
  public final AutoCompleteTextView aname;

  /**
   * atype is one of six Spinner fields, with gstRegnType, spState, spinnerDecimalPlaces,
   * spinnerDiscountType and spinnerPricingLevel. This class sets no adapter or selection on any of
   * them.
   */
  @NonNull
  public final Spinner atype;

  @NonNull
  public final AutoCompleteTextView autoCountry;

  @NonNull
  public final AutoCompleteTextView autoCurrencySymbol;

  @NonNull
  public final ImageButton btDisplayName;

  @NonNull
  public final Button btnBuyerTaxDetails;

  /**
   * btnSave and btnSaveNew are typed as AppCompatTextView rather than Button. The declared type
   * must match the element the layout puts at that id. A mismatch shows up in bind as a
   * ClassCastException when the lookup result is assigned, not as the missing-view
   * NullPointerException.
   */
  @NonNull
  public final AppCompatTextView btnSave;

  @NonNull
  public final AppCompatTextView btnSaveNew;

  /**
   * The five CardView fields are bound as plain references to whole sections. Showing, hiding or
   * expanding them is left to the caller, because the binding never touches their state.
   */
  @NonNull
  public final CardView cardBankDetails;

  @NonNull
  public final CardView cardViewAddAddresses;

  @NonNull
  public final CardView cardViewContactDetails;

  @NonNull
  public final CardView cardViewOpeningBal;

  @NonNull
  public final CardView cardViewTxDetails;

  /**
   * cdMultiCurrencyEnable uses the AppCompat checkbox class while checkSecondAddr uses the
   * platform CheckBox. Both expose the CompoundButton API, such as isChecked and
   * setOnCheckedChangeListener, so code can treat them alike.
   */
  @NonNull
  public final AppCompatCheckBox cdMultiCurrencyEnable;

  @NonNull
  public final CheckBox checkSecondAddr;

  /**
   * createDate and loyaltyCreateDate are plain EditText fields. The binding attaches no date
   * picker, input type or filter to them, so any date format is enforced only by code that reads
   * their text.
   */
  @NonNull
  public final EditText createDate;

  /**
   * This field is not looked up by id. bind casts the root itself and passes it here and to
   * rootView, so drawerLayout == getRoot() holds for every instance.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * The EditText fields from etAccHolderName to etTaxRegsNo3 are stored exactly as found. This
   * class never reads their text, so empty or malformed input is caught only where the text is
   * read.
   */
  @NonNull
  public final EditText etAccHolderName;

  @NonNull
  public final EditText etAccNumber;

  @NonNull
  public final EditText etAddress1;

  @NonNull
  public final EditText etAddress2;

  @NonNull
  public final EditText etBranchName;

  @NonNull
  public final EditText etCreditLimit;

  @NonNull
  public final EditText etCreditPeriod;

  @NonNull
  public final EditText etDiscountPercentage;

  @NonNull
  public final EditText etDisplayName;

  @NonNull
  public final EditText etEmailId;

  @NonNull
  public final EditText etExchangeRate;

  @NonNull
  public final EditText etIfscCode;

  @NonNull
  public final EditText etPhoneNo;

  @NonNull
  public final EditText etPincode;

  @NonNull
  public final EditText etSecondAddress1;

  @NonNull
  public final EditText etSecondAddress2;

  /**
   * etTaxRegsNo, etTaxRegsNo2 and etTaxRegsNo3 line up by suffix with the tilTaxRegsNo and
   * tvTaxRegsNo fields. The binding keeps each one as a separate reference and does not link the
   * three sets.
   */
  @NonNull
  public final EditText etTaxRegsNo;

  @NonNull
  public final EditText etTaxRegsNo2;

  @NonNull
  public final EditText etTaxRegsNo3;

  @NonNull
  public final Spinner gstRegnType;

  @NonNull
  public final ImageView ivOpBalance;

  /**
   * The LinearLayout and RelativeLayout fields are containers, so callers can set the visibility
   * of a whole section through one reference. Each container must still exist in the layout even
   * if it starts hidden, because a view's visibility does not affect the id lookup, and a missing
   * one makes bind throw.
   */
  @NonNull
  public final LinearLayout linearAccountStatus;

  @NonNull
  public final LinearLayout linearDiscountPercentage;

  @NonNull
  public final LinearLayout linearExchangeRate;

  @NonNull
  public final LinearLayout linearForeignCurrencyDetails;

  @NonNull
  public final LinearLayout linearLoyaltyView;

  @NonNull
  public final LinearLayout linearPricingLevel;

  @NonNull
  public final LinearLayout llAType;

  @NonNull
  public final LinearLayout llAccContactAddress;

  @NonNull
  public final LinearLayout llBottomView;

  @NonNull
  public final LinearLayout llCountryView;

  @NonNull
  public final LinearLayout llCreateAccount;

  @NonNull
  public final LinearLayout llCreditLimitPeriod;

  @NonNull
  public final LinearLayout llDisplayName;

  @NonNull
  public final LinearLayout llGstRegnType;

  @NonNull
  public final LinearLayout llSecondaryAddr;

  @NonNull
  public final LinearLayout llState;

  @NonNull
  public final LinearLayout llTaxDetails1;

  @NonNull
  public final EditText loyaltyCreateDate;

  /**
   * navView is found as a descendant of the DrawerLayout root. Like every other field it is
   * required, so a layout variant without this navigation view cannot be bound by this class.
   */
  @NonNull
  public final NavigationView navView;

  @NonNull
  public final EditText opBalance;

  @NonNull
  public final EditText opLoyaltyBalance;

  @NonNull
  public final ImageButton pickContact;

  @NonNull
  public final RadioGroup rgAccountStatus;

  @NonNull
  public final RelativeLayout rlCreditLimit;

  @NonNull
  public final RelativeLayout rlCreditView;

  @NonNull
  public final Spinner spState;

  @NonNull
  public final Spinner spinnerDecimalPlaces;

  @NonNull
  public final Spinner spinnerDiscountType;

  @NonNull
  public final Spinner spinnerPricingLevel;

  /**
   * Whether each EditText sits inside its matching TextInputLayout, for example etAccNumber inside
   * tilAccNumber, is decided by the layout, not here. The binding holds the wrapper and the input
   * box as two separate references.
   */
  @NonNull
  public final TextInputLayout tilAccHolderName;

  @NonNull
  public final TextInputLayout tilAccNumber;

  @NonNull
  public final TextInputLayout tilAccountGroup;

  @NonNull
  public final TextInputLayout tilAccountName;

  @NonNull
  public final TextInputLayout tilBranchName;

  @NonNull
  public final TextInputLayout tilCreditPeriod;

  @NonNull
  public final TextInputLayout tilIfscCode;

  @NonNull
  public final TextInputLayout tilOpBal;

  @NonNull
  public final TextInputLayout tilTaxRegsNo;

  @NonNull
  public final TextInputLayout tilTaxRegsNo2;

  @NonNull
  public final TextInputLayout tilTaxRegsNo3;

  @NonNull
  public final TextView tvAddAddresses;

  @NonNull
  public final TextView tvAddBankDetails;

  @NonNull
  public final TextView tvAddContactDetails;

  @NonNull
  public final TextView tvAddOpeningBal;

  @NonNull
  public final TextView tvAddTaxDetails;

  /**
   * Message views such as tvBillExistMessage and tvValidateGstNumber are bound whether or not they
   * are currently shown. Their text and visibility are set only by callers.
   */
  @NonNull
  public final TextView tvBillExistMessage;

  /**
   * tvCreditLimit is the only tv field typed AppCompatTextView; every other tv field is a plain
   * TextView. Changing the layout element's class means changing this declared type too.
   */
  @NonNull
  public final AppCompatTextView tvCreditLimit;

  @NonNull
  public final TextView tvSubgroup;

  @NonNull
  public final TextView tvTaxRegsNo;

  @NonNull
  public final TextView tvTaxRegsNo2;

  @NonNull
  public final TextView tvTaxRegsNo3;

  @NonNull
  public final TextView tvValidateGstNumber;

  /**
   * The constructor is private, so instances exist only through bind, which has already checked
   * each child for null. Parameters follow field order. Many neighbours share a type, such as the
   * long run of EditText arguments, so swapping two of them in the call still compiles but binds
   * the wrong widget to a field.
   */
  private CreateAccountBinding(@NonNull DrawerLayout rootView,
      @NonNull AutoCompleteTextView aGroupName, @NonNull RadioButton accActive,
      @NonNull RadioButton accInactive, @NonNull AutoCompleteTextView aname,
      @NonNull Spinner atype, @NonNull AutoCompleteTextView autoCountry,
      @NonNull AutoCompleteTextView autoCurrencySymbol, @NonNull ImageButton btDisplayName,
      @NonNull Button btnBuyerTaxDetails, @NonNull AppCompatTextView btnSave,
      @NonNull AppCompatTextView btnSaveNew, @NonNull CardView cardBankDetails,
      @NonNull CardView cardViewAddAddresses, @NonNull CardView cardViewContactDetails,
      @NonNull CardView cardViewOpeningBal, @NonNull CardView cardViewTxDetails,
      @NonNull AppCompatCheckBox cdMultiCurrencyEnable, @NonNull CheckBox checkSecondAddr,
      @NonNull EditText createDate, @NonNull DrawerLayout drawerLayout,
      @NonNull EditText etAccHolderName, @NonNull EditText etAccNumber, @NonNull EditText etAddress1,
      @NonNull EditText etAddress2, @NonNull EditText etBranchName, @NonNull EditText etCreditLimit,
      @NonNull EditText etCreditPeriod, @NonNull EditText etDiscountPercentage,
      @NonNull EditText etDisplayName, @NonNull EditText etEmailId, @NonNull EditText etExchangeRate,
      @NonNull EditText etIfscCode, @NonNull EditText etPhoneNo, @NonNull EditText etPincode,
      @NonNull EditText etSecondAddress1, @NonNull EditText etSecondAddress2,
      @NonNull EditText etTaxRegsNo, @NonNull EditText etTaxRegsNo2, @NonNull EditText etTaxRegsNo3,
      @NonNull Spinner gstRegnType, @NonNull ImageView ivOpBalance,
      @NonNull LinearLayout linearAccountStatus, @NonNull LinearLayout linearDiscountPercentage,
      @NonNull LinearLayout linearExchangeRate, @NonNull LinearLayout linearForeignCurrencyDetails,
      @NonNull LinearLayout linearLoyaltyView, @NonNull LinearLayout linearPricingLevel,
      @NonNull LinearLayout llAType, @NonNull LinearLayout llAccContactAddress,
      @NonNull LinearLayout llBottomView, @NonNull LinearLayout llCountryView,
      @NonNull LinearLayout llCreateAccount, @NonNull LinearLayout llCreditLimitPeriod,
      @NonNull LinearLayout llDisplayName, @NonNull LinearLayout llGstRegnType,
      @NonNull LinearLayout llSecondaryAddr, @NonNull LinearLayout llState,
      @NonNull LinearLayout llTaxDetails1, @NonNull EditText loyaltyCreateDate,
      @NonNull NavigationView navView, @NonNull EditText opBalance,
      @NonNull EditText opLoyaltyBalance, @NonNull ImageButton pickContact,
      @NonNull RadioGroup rgAccountStatus, @NonNull RelativeLayout rlCreditLimit,
      @NonNull RelativeLayout rlCreditView, @NonNull Spinner spState,
      @NonNull Spinner spinnerDecimalPlaces, @NonNull Spinner spinnerDiscountType,
      @NonNull Spinner spinnerPricingLevel, @NonNull TextInputLayout tilAccHolderName,
      @NonNull TextInputLayout tilAccNumber, @NonNull TextInputLayout tilAccountGroup,
      @NonNull TextInputLayout tilAccountName, @NonNull TextInputLayout tilBranchName,
      @NonNull TextInputLayout tilCreditPeriod, @NonNull TextInputLayout tilIfscCode,
      @NonNull TextInputLayout tilOpBal, @NonNull TextInputLayout tilTaxRegsNo,
      @NonNull TextInputLayout tilTaxRegsNo2, @NonNull TextInputLayout tilTaxRegsNo3,
      @NonNull TextView tvAddAddresses, @NonNull TextView tvAddBankDetails,
      @NonNull TextView tvAddContactDetails, @NonNull TextView tvAddOpeningBal,
      @NonNull TextView tvAddTaxDetails, @NonNull TextView tvBillExistMessage,
      @NonNull AppCompatTextView tvCreditLimit, @NonNull TextView tvSubgroup,
      @NonNull TextView tvTaxRegsNo, @NonNull TextView tvTaxRegsNo2, @NonNull TextView tvTaxRegsNo3,
      @NonNull TextView tvValidateGstNumber) {
    // The assignments mirror the parameter list one to one. Adding a field needs a parameter, an
    // assignment here, and a lookup plus argument in bind; otherwise the final field stays
    // unassigned and the class does not compile.
    this.rootView = rootView;
    this.aGroupName = aGroupName;
    this.accActive = accActive;
    this.accInactive = accInactive;
    this.aname = aname;
    this.atype = atype;
    this.autoCountry = autoCountry;
    this.autoCurrencySymbol = autoCurrencySymbol;
    this.btDisplayName = btDisplayName;
    this.btnBuyerTaxDetails = btnBuyerTaxDetails;
    this.btnSave = btnSave;
    this.btnSaveNew = btnSaveNew;
    this.cardBankDetails = cardBankDetails;
    this.cardViewAddAddresses = cardViewAddAddresses;
    this.cardViewContactDetails = cardViewContactDetails;
    this.cardViewOpeningBal = cardViewOpeningBal;
    this.cardViewTxDetails = cardViewTxDetails;
    this.cdMultiCurrencyEnable = cdMultiCurrencyEnable;
    this.checkSecondAddr = checkSecondAddr;
    this.createDate = createDate;
    // Receives the same object as rootView, because bind derives both from its single root
    // argument.
    this.drawerLayout = drawerLayout;
    this.etAccHolderName = etAccHolderName;
    this.etAccNumber = etAccNumber;
    this.etAddress1 = etAddress1;
    this.etAddress2 = etAddress2;
    this.etBranchName = etBranchName;
    this.etCreditLimit = etCreditLimit;
    this.etCreditPeriod = etCreditPeriod;
    this.etDiscountPercentage = etDiscountPercentage;
    this.etDisplayName = etDisplayName;
    this.etEmailId = etEmailId;
    this.etExchangeRate = etExchangeRate;
    this.etIfscCode = etIfscCode;
    this.etPhoneNo = etPhoneNo;
    this.etPincode = etPincode;
    this.etSecondAddress1 = etSecondAddress1;
    this.etSecondAddress2 = etSecondAddress2;
    this.etTaxRegsNo = etTaxRegsNo;
    this.etTaxRegsNo2 = etTaxRegsNo2;
    this.etTaxRegsNo3 = etTaxRegsNo3;
    this.gstRegnType = gstRegnType;
    this.ivOpBalance = ivOpBalance;
    this.linearAccountStatus = linearAccountStatus;
    this.linearDiscountPercentage = linearDiscountPercentage;
    this.linearExchangeRate = linearExchangeRate;
    this.linearForeignCurrencyDetails = linearForeignCurrencyDetails;
    this.linearLoyaltyView = linearLoyaltyView;
    this.linearPricingLevel = linearPricingLevel;
    this.llAType = llAType;
    this.llAccContactAddress = llAccContactAddress;
    this.llBottomView = llBottomView;
    this.llCountryView = llCountryView;
    this.llCreateAccount = llCreateAccount;
    this.llCreditLimitPeriod = llCreditLimitPeriod;
    this.llDisplayName = llDisplayName;
    this.llGstRegnType = llGstRegnType;
    this.llSecondaryAddr = llSecondaryAddr;
    this.llState = llState;
    this.llTaxDetails1 = llTaxDetails1;
    this.loyaltyCreateDate = loyaltyCreateDate;
    this.navView = navView;
    this.opBalance = opBalance;
    this.opLoyaltyBalance = opLoyaltyBalance;
    this.pickContact = pickContact;
    this.rgAccountStatus = rgAccountStatus;
    this.rlCreditLimit = rlCreditLimit;
    this.rlCreditView = rlCreditView;
    this.spState = spState;
    this.spinnerDecimalPlaces = spinnerDecimalPlaces;
    this.spinnerDiscountType = spinnerDiscountType;
    this.spinnerPricingLevel = spinnerPricingLevel;
    this.tilAccHolderName = tilAccHolderName;
    this.tilAccNumber = tilAccNumber;
    this.tilAccountGroup = tilAccountGroup;
    this.tilAccountName = tilAccountName;
    this.tilBranchName = tilBranchName;
    this.tilCreditPeriod = tilCreditPeriod;
    this.tilIfscCode = tilIfscCode;
    this.tilOpBal = tilOpBal;
    this.tilTaxRegsNo = tilTaxRegsNo;
    this.tilTaxRegsNo2 = tilTaxRegsNo2;
    this.tilTaxRegsNo3 = tilTaxRegsNo3;
    this.tvAddAddresses = tvAddAddresses;
    this.tvAddBankDetails = tvAddBankDetails;
    this.tvAddContactDetails = tvAddContactDetails;
    this.tvAddOpeningBal = tvAddOpeningBal;
    this.tvAddTaxDetails = tvAddTaxDetails;
    this.tvBillExistMessage = tvBillExistMessage;
    this.tvCreditLimit = tvCreditLimit;
    this.tvSubgroup = tvSubgroup;
    this.tvTaxRegsNo = tvTaxRegsNo;
    this.tvTaxRegsNo2 = tvTaxRegsNo2;
    this.tvTaxRegsNo3 = tvTaxRegsNo3;
    this.tvValidateGstNumber = tvValidateGstNumber;
  }

  /**
   * Returns the DrawerLayout that was given to bind, which is the view to pass to setContentView
   * or to return as a fragment's view.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attach. Without a parent,
   * LayoutInflater has no ViewGroup to build LayoutParams from, so the root element's layout_
   * attributes are ignored.
   */
  @NonNull
  public static CreateAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true. The attach step calls
   * parent.addView directly, so a null parent then throws a NullPointerException before bind runs.
   */
  @NonNull
  public static CreateAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when the caller asked to attach. With true,
    // inflate would return the parent instead of the new root, and bind needs the root
    // DrawerLayout. Passing parent still lets LayoutInflater build the root's LayoutParams from
    // it.
    View root = inflater.inflate(R.layout.create_account, parent, false);
    // Attaching after inflation adds the new root as the last child of parent, using the
    // LayoutParams built in the previous step. bind runs after this, so if a required view is
    // missing, the exception is thrown with the root already added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree that is already inflated, not only one from inflate. The argument must be a
   * DrawerLayout that has each required id among its descendants; otherwise the method throws
   * rather than returning a partial binding.
   */
  @NonNull
  public static CreateAccountBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block so that, after a break, the code below the block
    // can still read the id of the lookup that failed.
    int id;
    // The labelled block works as a forward jump. A failed lookup breaks out of it, skips the
    // remaining lookups and the return, and lands on the throw. Lookups run in field order, so if
    // both aGroupName and tvValidateGstNumber are missing, only aGroupName is reported.
    missingId: {
      // id is assigned before each findChildViewById call, never after, so when a break follows it
      // always names the view that was just searched for.
      id = R.id.aGroupName;
      AutoCompleteTextView aGroupName = ViewBindings.findChildViewById(rootView, id);
      if (aGroupName == null) {
        break missingId;
      }

      id = R.id.accActive;
      RadioButton accActive = ViewBindings.findChildViewById(rootView, id);
      if (accActive == null) {
        break missingId;
      }

      id = R.id.accInactive;
      RadioButton accInactive = ViewBindings.findChildViewById(rootView, id);
      if (accInactive == null) {
        break missingId;
      }

      id = R.id.aname;
      AutoCompleteTextView aname = ViewBindings.findChildViewById(rootView, id);
      if (aname == null) {
        break missingId;
      }

      id = R.id.atype;
      Spinner atype = ViewBindings.findChildViewById(rootView, id);
      if (atype == null) {
        break missingId;
      }

      // Snake_case ids become camelCase fields, so R.id.auto_country becomes autoCountry. Ids
      // already in camelCase, such as btnSave or etAccNumber, keep their spelling.
      id = R.id.auto_country;
      AutoCompleteTextView autoCountry = ViewBindings.findChildViewById(rootView, id);
      if (autoCountry == null) {
        break missingId;
      }

      id = R.id.auto_currency_symbol;
      AutoCompleteTextView autoCurrencySymbol = ViewBindings.findChildViewById(rootView, id);
      if (autoCurrencySymbol == null) {
        break missingId;
      }

      id = R.id.bt_display_name;
      ImageButton btDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (btDisplayName == null) {
        break missingId;
      }

      id = R.id.btnBuyerTaxDetails;
      Button btnBuyerTaxDetails = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyerTaxDetails == null) {
        break missingId;
      }

      id = R.id.btnSave;
      AppCompatTextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnSaveNew;
      AppCompatTextView btnSaveNew = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveNew == null) {
        break missingId;
      }

      id = R.id.card_bank_details;
      CardView cardBankDetails = ViewBindings.findChildViewById(rootView, id);
      if (cardBankDetails == null) {
        break missingId;
      }

      id = R.id.card_view_add_addresses;
      CardView cardViewAddAddresses = ViewBindings.findChildViewById(rootView, id);
      if (cardViewAddAddresses == null) {
        break missingId;
      }

      id = R.id.card_view_contact_details;
      CardView cardViewContactDetails = ViewBindings.findChildViewById(rootView, id);
      if (cardViewContactDetails == null) {
        break missingId;
      }

      id = R.id.card_view_opening_bal;
      CardView cardViewOpeningBal = ViewBindings.findChildViewById(rootView, id);
      if (cardViewOpeningBal == null) {
        break missingId;
      }

      id = R.id.card_view_tx_details;
      CardView cardViewTxDetails = ViewBindings.findChildViewById(rootView, id);
      if (cardViewTxDetails == null) {
        break missingId;
      }

      id = R.id.cd_multi_currency_enable;
      AppCompatCheckBox cdMultiCurrencyEnable = ViewBindings.findChildViewById(rootView, id);
      if (cdMultiCurrencyEnable == null) {
        break missingId;
      }

      id = R.id.check_second_addr;
      CheckBox checkSecondAddr = ViewBindings.findChildViewById(rootView, id);
      if (checkSecondAddr == null) {
        break missingId;
      }

      id = R.id.create_date;
      EditText createDate = ViewBindings.findChildViewById(rootView, id);
      if (createDate == null) {
        break missingId;
      }

      // The root is cast, not searched for. If rootView is some other kind of view, this cast
      // throws a ClassCastException instead of the missing-view NullPointerException, and it runs
      // only after all the lookups above it have succeeded.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.etAccHolderName;
      EditText etAccHolderName = ViewBindings.findChildViewById(rootView, id);
      if (etAccHolderName == null) {
        break missingId;
      }

      id = R.id.etAccNumber;
      EditText etAccNumber = ViewBindings.findChildViewById(rootView, id);
      if (etAccNumber == null) {
        break missingId;
      }

      id = R.id.etAddress1;
      EditText etAddress1 = ViewBindings.findChildViewById(rootView, id);
      if (etAddress1 == null) {
        break missingId;
      }

      id = R.id.etAddress2;
      EditText etAddress2 = ViewBindings.findChildViewById(rootView, id);
      if (etAddress2 == null) {
        break missingId;
      }

      id = R.id.etBranchName;
      EditText etBranchName = ViewBindings.findChildViewById(rootView, id);
      if (etBranchName == null) {
        break missingId;
      }

      id = R.id.etCreditLimit;
      EditText etCreditLimit = ViewBindings.findChildViewById(rootView, id);
      if (etCreditLimit == null) {
        break missingId;
      }

      id = R.id.etCreditPeriod;
      EditText etCreditPeriod = ViewBindings.findChildViewById(rootView, id);
      if (etCreditPeriod == null) {
        break missingId;
      }

      id = R.id.et_discount_percentage;
      EditText etDiscountPercentage = ViewBindings.findChildViewById(rootView, id);
      if (etDiscountPercentage == null) {
        break missingId;
      }

      id = R.id.et_display_name;
      EditText etDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (etDisplayName == null) {
        break missingId;
      }

      id = R.id.etEmailId;
      EditText etEmailId = ViewBindings.findChildViewById(rootView, id);
      if (etEmailId == null) {
        break missingId;
      }

      id = R.id.et_exchange_rate;
      EditText etExchangeRate = ViewBindings.findChildViewById(rootView, id);
      if (etExchangeRate == null) {
        break missingId;
      }

      id = R.id.etIfscCode;
      EditText etIfscCode = ViewBindings.findChildViewById(rootView, id);
      if (etIfscCode == null) {
        break missingId;
      }

      id = R.id.etPhoneNo;
      EditText etPhoneNo = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneNo == null) {
        break missingId;
      }

      id = R.id.et_pincode;
      EditText etPincode = ViewBindings.findChildViewById(rootView, id);
      if (etPincode == null) {
        break missingId;
      }

      id = R.id.etSecondAddress1;
      EditText etSecondAddress1 = ViewBindings.findChildViewById(rootView, id);
      if (etSecondAddress1 == null) {
        break missingId;
      }

      id = R.id.etSecondAddress2;
      EditText etSecondAddress2 = ViewBindings.findChildViewById(rootView, id);
      if (etSecondAddress2 == null) {
        break missingId;
      }

      id = R.id.etTaxRegsNo;
      EditText etTaxRegsNo = ViewBindings.findChildViewById(rootView, id);
      if (etTaxRegsNo == null) {
        break missingId;
      }

      id = R.id.etTaxRegsNo2;
      EditText etTaxRegsNo2 = ViewBindings.findChildViewById(rootView, id);
      if (etTaxRegsNo2 == null) {
        break missingId;
      }

      id = R.id.etTaxRegsNo3;
      EditText etTaxRegsNo3 = ViewBindings.findChildViewById(rootView, id);
      if (etTaxRegsNo3 == null) {
        break missingId;
      }

      id = R.id.gst_regn_type;
      Spinner gstRegnType = ViewBindings.findChildViewById(rootView, id);
      if (gstRegnType == null) {
        break missingId;
      }

      id = R.id.ivOpBalance;
      ImageView ivOpBalance = ViewBindings.findChildViewById(rootView, id);
      if (ivOpBalance == null) {
        break missingId;
      }

      id = R.id.linearAccountStatus;
      LinearLayout linearAccountStatus = ViewBindings.findChildViewById(rootView, id);
      if (linearAccountStatus == null) {
        break missingId;
      }

      id = R.id.linear_discount_percentage;
      LinearLayout linearDiscountPercentage = ViewBindings.findChildViewById(rootView, id);
      if (linearDiscountPercentage == null) {
        break missingId;
      }

      id = R.id.linear_exchange_rate;
      LinearLayout linearExchangeRate = ViewBindings.findChildViewById(rootView, id);
      if (linearExchangeRate == null) {
        break missingId;
      }

      id = R.id.linearForeignCurrencyDetails;
      LinearLayout linearForeignCurrencyDetails = ViewBindings.findChildViewById(rootView, id);
      if (linearForeignCurrencyDetails == null) {
        break missingId;
      }

      id = R.id.linear_loyalty_view;
      LinearLayout linearLoyaltyView = ViewBindings.findChildViewById(rootView, id);
      if (linearLoyaltyView == null) {
        break missingId;
      }

      id = R.id.linearPricingLevel;
      LinearLayout linearPricingLevel = ViewBindings.findChildViewById(rootView, id);
      if (linearPricingLevel == null) {
        break missingId;
      }

      id = R.id.ll_a_type;
      LinearLayout llAType = ViewBindings.findChildViewById(rootView, id);
      if (llAType == null) {
        break missingId;
      }

      id = R.id.ll_acc_contact_address;
      LinearLayout llAccContactAddress = ViewBindings.findChildViewById(rootView, id);
      if (llAccContactAddress == null) {
        break missingId;
      }

      id = R.id.ll_bottom_view;
      LinearLayout llBottomView = ViewBindings.findChildViewById(rootView, id);
      if (llBottomView == null) {
        break missingId;
      }

      id = R.id.llCountryView;
      LinearLayout llCountryView = ViewBindings.findChildViewById(rootView, id);
      if (llCountryView == null) {
        break missingId;
      }

      id = R.id.ll_create_account;
      LinearLayout llCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (llCreateAccount == null) {
        break missingId;
      }

      id = R.id.llCreditLimitPeriod;
      LinearLayout llCreditLimitPeriod = ViewBindings.findChildViewById(rootView, id);
      if (llCreditLimitPeriod == null) {
        break missingId;
      }

      id = R.id.ll_display_name;
      LinearLayout llDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (llDisplayName == null) {
        break missingId;
      }

      id = R.id.ll_gst_regn_type;
      LinearLayout llGstRegnType = ViewBindings.findChildViewById(rootView, id);
      if (llGstRegnType == null) {
        break missingId;
      }

      id = R.id.ll_secondary_addr;
      LinearLayout llSecondaryAddr = ViewBindings.findChildViewById(rootView, id);
      if (llSecondaryAddr == null) {
        break missingId;
      }

      id = R.id.ll_state;
      LinearLayout llState = ViewBindings.findChildViewById(rootView, id);
      if (llState == null) {
        break missingId;
      }

      id = R.id.llTaxDetails1;
      LinearLayout llTaxDetails1 = ViewBindings.findChildViewById(rootView, id);
      if (llTaxDetails1 == null) {
        break missingId;
      }

      id = R.id.loyalty_create_date;
      EditText loyaltyCreateDate = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyCreateDate == null) {
        break missingId;
      }

      // nav_view is searched for like any other child. The root that holds it is not itself
      // checked for an id.
      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.op_balance;
      EditText opBalance = ViewBindings.findChildViewById(rootView, id);
      if (opBalance == null) {
        break missingId;
      }

      id = R.id.op_loyalty_balance;
      EditText opLoyaltyBalance = ViewBindings.findChildViewById(rootView, id);
      if (opLoyaltyBalance == null) {
        break missingId;
      }

      id = R.id.pick_contact;
      ImageButton pickContact = ViewBindings.findChildViewById(rootView, id);
      if (pickContact == null) {
        break missingId;
      }

      id = R.id.rgAccountStatus;
      RadioGroup rgAccountStatus = ViewBindings.findChildViewById(rootView, id);
      if (rgAccountStatus == null) {
        break missingId;
      }

      id = R.id.rlCreditLimit;
      RelativeLayout rlCreditLimit = ViewBindings.findChildViewById(rootView, id);
      if (rlCreditLimit == null) {
        break missingId;
      }

      id = R.id.rlCreditView;
      RelativeLayout rlCreditView = ViewBindings.findChildViewById(rootView, id);
      if (rlCreditView == null) {
        break missingId;
      }

      id = R.id.sp_state;
      Spinner spState = ViewBindings.findChildViewById(rootView, id);
      if (spState == null) {
        break missingId;
      }

      id = R.id.spinner_decimal_places;
      Spinner spinnerDecimalPlaces = ViewBindings.findChildViewById(rootView, id);
      if (spinnerDecimalPlaces == null) {
        break missingId;
      }

      id = R.id.spinner_discount_type;
      Spinner spinnerDiscountType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerDiscountType == null) {
        break missingId;
      }

      id = R.id.spinner_pricing_level;
      Spinner spinnerPricingLevel = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPricingLevel == null) {
        break missingId;
      }

      id = R.id.tilAccHolderName;
      TextInputLayout tilAccHolderName = ViewBindings.findChildViewById(rootView, id);
      if (tilAccHolderName == null) {
        break missingId;
      }

      id = R.id.tilAccNumber;
      TextInputLayout tilAccNumber = ViewBindings.findChildViewById(rootView, id);
      if (tilAccNumber == null) {
        break missingId;
      }

      id = R.id.tilAccountGroup;
      TextInputLayout tilAccountGroup = ViewBindings.findChildViewById(rootView, id);
      if (tilAccountGroup == null) {
        break missingId;
      }

      id = R.id.tilAccountName;
      TextInputLayout tilAccountName = ViewBindings.findChildViewById(rootView, id);
      if (tilAccountName == null) {
        break missingId;
      }

      id = R.id.tilBranchName;
      TextInputLayout tilBranchName = ViewBindings.findChildViewById(rootView, id);
      if (tilBranchName == null) {
        break missingId;
      }

      id = R.id.tilCreditPeriod;
      TextInputLayout tilCreditPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tilCreditPeriod == null) {
        break missingId;
      }

      id = R.id.tilIfscCode;
      TextInputLayout tilIfscCode = ViewBindings.findChildViewById(rootView, id);
      if (tilIfscCode == null) {
        break missingId;
      }

      // til_op_bal becomes tilOpBal. On failure, getResourceName reports the R.id entry name, so
      // the message shows til_op_bal, not the field name.
      id = R.id.til_op_bal;
      TextInputLayout tilOpBal = ViewBindings.findChildViewById(rootView, id);
      if (tilOpBal == null) {
        break missingId;
      }

      id = R.id.tilTaxRegsNo;
      TextInputLayout tilTaxRegsNo = ViewBindings.findChildViewById(rootView, id);
      if (tilTaxRegsNo == null) {
        break missingId;
      }

      id = R.id.tilTaxRegsNo2;
      TextInputLayout tilTaxRegsNo2 = ViewBindings.findChildViewById(rootView, id);
      if (tilTaxRegsNo2 == null) {
        break missingId;
      }

      id = R.id.tilTaxRegsNo3;
      TextInputLayout tilTaxRegsNo3 = ViewBindings.findChildViewById(rootView, id);
      if (tilTaxRegsNo3 == null) {
        break missingId;
      }

      id = R.id.tv_add_addresses;
      TextView tvAddAddresses = ViewBindings.findChildViewById(rootView, id);
      if (tvAddAddresses == null) {
        break missingId;
      }

      id = R.id.tv_add_bank_details;
      TextView tvAddBankDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvAddBankDetails == null) {
        break missingId;
      }

      id = R.id.tv_add_contact_details;
      TextView tvAddContactDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvAddContactDetails == null) {
        break missingId;
      }

      id = R.id.tv_add_opening_bal;
      TextView tvAddOpeningBal = ViewBindings.findChildViewById(rootView, id);
      if (tvAddOpeningBal == null) {
        break missingId;
      }

      id = R.id.tv_add_tax_details;
      TextView tvAddTaxDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvAddTaxDetails == null) {
        break missingId;
      }

      id = R.id.tvBillExistMessage;
      TextView tvBillExistMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvBillExistMessage == null) {
        break missingId;
      }

      id = R.id.tvCreditLimit;
      AppCompatTextView tvCreditLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvCreditLimit == null) {
        break missingId;
      }

      id = R.id.tv_subgroup;
      TextView tvSubgroup = ViewBindings.findChildViewById(rootView, id);
      if (tvSubgroup == null) {
        break missingId;
      }

      id = R.id.tvTaxRegsNo;
      TextView tvTaxRegsNo = ViewBindings.findChildViewById(rootView, id);
      if (tvTaxRegsNo == null) {
        break missingId;
      }

      id = R.id.tvTaxRegsNo2;
      TextView tvTaxRegsNo2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTaxRegsNo2 == null) {
        break missingId;
      }

      id = R.id.tvTaxRegsNo3;
      TextView tvTaxRegsNo3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTaxRegsNo3 == null) {
        break missingId;
      }

      // This is the last required lookup. Passing it is the only way control reaches the
      // constructor call below.
      id = R.id.tvValidateGstNumber;
      TextView tvValidateGstNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvValidateGstNumber == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. The root is cast to DrawerLayout
      // again for the rootView parameter, so the first argument and the drawerLayout argument are
      // the same object.
      return new CreateAccountBinding((DrawerLayout) rootView, aGroupName, accActive, accInactive,
          aname, atype, autoCountry, autoCurrencySymbol, btDisplayName, btnBuyerTaxDetails, btnSave,
          btnSaveNew, cardBankDetails, cardViewAddAddresses, cardViewContactDetails,
          cardViewOpeningBal, cardViewTxDetails, cdMultiCurrencyEnable, checkSecondAddr,
          createDate, drawerLayout, etAccHolderName, etAccNumber, etAddress1, etAddress2,
          etBranchName, etCreditLimit, etCreditPeriod, etDiscountPercentage, etDisplayName,
          etEmailId, etExchangeRate, etIfscCode, etPhoneNo, etPincode, etSecondAddress1,
          etSecondAddress2, etTaxRegsNo, etTaxRegsNo2, etTaxRegsNo3, gstRegnType, ivOpBalance,
          linearAccountStatus, linearDiscountPercentage, linearExchangeRate,
          linearForeignCurrencyDetails, linearLoyaltyView, linearPricingLevel, llAType,
          llAccContactAddress, llBottomView, llCountryView, llCreateAccount, llCreditLimitPeriod,
          llDisplayName, llGstRegnType, llSecondaryAddr, llState, llTaxDetails1, loyaltyCreateDate,
          navView, opBalance, opLoyaltyBalance, pickContact, rgAccountStatus, rlCreditLimit,
          rlCreditView, spState, spinnerDecimalPlaces, spinnerDiscountType, spinnerPricingLevel,
          tilAccHolderName, tilAccNumber, tilAccountGroup, tilAccountName, tilBranchName,
          tilCreditPeriod, tilIfscCode, tilOpBal, tilTaxRegsNo, tilTaxRegsNo2, tilTaxRegsNo3,
          tvAddAddresses, tvAddBankDetails, tvAddContactDetails, tvAddOpeningBal, tvAddTaxDetails,
          tvBillExistMessage, tvCreditLimit, tvSubgroup, tvTaxRegsNo, tvTaxRegsNo2, tvTaxRegsNo3,
          tvValidateGstNumber);
    }
    // Reached only through a break, never after the return inside the block. getResourceName turns
    // the integer id into "package:type/entry" form. For example, a missing aGroupName gives
    // "com.zalvimex:id/aGroupName", and that is the text the message shows.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order appears in the message. For example, if a layout
    // lacks both et_pincode and sp_state, the first run reports et_pincode, and only after that
    // view is restored does a later run report sp_state.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
