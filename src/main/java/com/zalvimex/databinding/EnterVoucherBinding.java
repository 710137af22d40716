/*
 * Gives callers typed, final references to the views of the enter_voucher layout, so they never
 * repeat ID lookups. The only ways to get an instance are inflate and bind. inflate builds the
 * view tree from R.layout.enter_voucher, optionally attaches it, and hands the root to bind. bind
 * looks up every required descendant by ID and stops at the first one it cannot find. Otherwise it
 * passes all of them to the private constructor. The root must be a DrawerLayout, and it is
 * exposed through both getRoot and the drawerLayout field. The set of references never changes
 * after construction, though the views they point to stay live and mutable.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;
import com.google.android.material.navigation.NavigationView;

/**
 * Implements ViewBinding so generic code can ask any binding for its root through getRoot. Every
 * public field is final and annotated non-null, and bind calls the constructor only after all
 * lookups have succeeded. A maintainer can therefore read any field without a null check. Adding a
 * view that needs a field means changing four places that must agree: the field list, the
 * constructor parameters and assignments, the lookup in bind, and the argument list of the
 * constructor call in bind.
 */
public final class EnterVoucherBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot. It holds the same object as the public
   * drawerLayout field, because bind passes the root view for both.
   */
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Typed as EditText. This rule holds for every field here: if the layout declares a class under
   * this ID that is not assignable to the field's type, the typed assignment in bind throws
   * ClassCastException instead of returning a binding.
   */
  @NonNull
  public final EditText amt;

  /**
   * A TextView, so it has no editing support. It is bound from R.id.amt_after_tax and is distinct
   * from tvAmtAfterTax (R.id.tv_amt_after_tax) and from the LinearLayout llAmtAfterTax. Changing
   * text or visibility on one of the three leaves the others untouched.
   */
  @NonNull
  public final TextView amtAfterTax;

  /**
   * Bound from R.id.autoComplete_srilanka_pos, whose mixed-case spelling differs from the field
   * name, so search the layout by that ID. llSrilankaPos is a separate LinearLayout found under
   * its own ID.
   */
  @NonNull
  public final AutoCompleteTextView autoCompleteSrilankaPos;

  /**
   * Typed as the platform AutoCompleteTextView, whereas salesperson is the AppCompat subclass.
   * AppCompat-specific methods are reachable without a cast only on salesperson.
   */
  @NonNull
  public final AutoCompleteTextView autoCompleteTextViewCustomer;

  /**
   * btAccountDropdown and btAccountDropdown2 are plain ImageViews bound from two separate IDs,
   * R.id.bt_account_dropdown and R.id.bt_account_dropdown2. A listener set on one never reaches
   * the other.
   */
  @NonNull
  public final ImageView btAccountDropdown;

  @NonNull
  public final ImageView btAccountDropdown2;

  /**
   * Typed as CardView even though the name begins with bt. Code that reacts to it can rely only on
   * View-level methods such as setOnClickListener, not on any TextView API. tvAddItem is a
   * separate AppCompatTextView with its own ID.
   */
  @NonNull
  public final CardView btAddItem;

  /**
   * Two ImageButtons carry the add-other-charge wording: this one from
   * R.id.bt_add_other_charge_row and btnAddOtherCharge from R.id.btnAddOtherCharge. They are
   * different views, and both differ from the TableLayout tableMainOtherCharge.
   */
  @NonNull
  public final ImageButton btAddOtherChargeRow;

  @NonNull
  public final ImageButton btAddPaidFrom;

  @NonNull
  public final ImageButton btBarcode;

  @NonNull
  public final ImageButton btBuyerDetails;

  @NonNull
  public final ImageButton btBuyerDetailsCredit;

  @NonNull
  public final ImageButton btBuyerDetailsForDropdown;

  /**
   * btCredit, btDebit, btDiscountPayment, btOtherCharge and btWithholdTax are TextViews despite
   * the bt prefix. They offer setText, and any click handling on them goes through
   * View.setOnClickListener.
   */
  @NonNull
  public final TextView btCredit;

  @NonNull
  public final TextView btDebit;

  @NonNull
  public final TextView btDiscountPayment;

  @NonNull
  public final TextView btOtherCharge;

  @NonNull
  public final ImageButton btPaymentDetailsDebit;

  /**
   * A Spinner despite the bt prefix. Its entries come only from an adapter the caller attaches,
   * because this class sets none. tvRcvdInto is a separate TextView with its own ID.
   */
  @NonNull
  public final Spinner btRcvdInto;

  @NonNull
  public final ImageButton btTodayDate;

  @NonNull
  public final TextView btWithholdTax;

  @NonNull
  public final ImageButton btnAddOtherCharge;

  /**
   * btnSave, btnSaveAsDraft and btnSaveNew are AppCompatTextViews with three distinct IDs, so
   * wiring one gives no behaviour to the other two.
   */
  @NonNull
  public final AppCompatTextView btnSave;

  @NonNull
  public final AppCompatTextView btnSaveAsDraft;

  @NonNull
  public final AppCompatTextView btnSaveNew;

  /**
   * An AppCompatImageView rather than an ImageButton. It is clickable only if the layout or the
   * caller makes it so, since this class sets no listener.
   */
  @NonNull
  public final AppCompatImageView btnShare;

  /**
   * The four card-prefixed fields are RelativeLayouts, not CardViews. In this class only btAddItem
   * is typed as a CardView, so casting these to CardView would throw.
   */
  @NonNull
  public final RelativeLayout cardInvoiceNumberSection;

  @NonNull
  public final RelativeLayout cardLayoutAttachment;

  @NonNull
  public final RelativeLayout cardReceiptDetails;

  @NonNull
  public final RelativeLayout cardViewOptions;

  /**
   * Bound from the camel-case ID R.id.cbLoyaltyCheck, while most IDs here use underscores. A
   * rename in the layout must keep this exact spelling, or bind throws at this lookup.
   */
  @NonNull
  public final CheckBox cbLoyaltyCheck;

  @NonNull
  public final CheckBox checkDiscount;

  @NonNull
  public final CheckBox checkDiscountPayment;

  /**
   * checkExTax, checkIncTax, checkInterstate and checkLocal are RadioButtons, while the other
   * check-prefixed widgets are CheckBoxes or layouts. Whether any pair is mutually exclusive
   * depends on the RadioGroup it sits in within the layout. radioGstInvType is the only RadioGroup
   * this class exposes.
   */
  @NonNull
  public final RadioButton checkExTax;

  @NonNull
  public final RadioButton checkIncTax;

  @NonNull
  public final RadioButton checkInterstate;

  @NonNull
  public final RadioButton checkLocal;

  @NonNull
  public final CheckBox checkOtherCharge;

  /**
   * Despite the check prefix, checkOtherChargeUi and checkSettleAgainstBill are RelativeLayouts
   * with no checked state. The CheckBox for other charges is checkOtherCharge, found under a
   * different ID.
   */
  @NonNull
  public final RelativeLayout checkOtherChargeUi;

  @NonNull
  public final RelativeLayout checkSettleAgainstBill;

  @NonNull
  public final CheckBox checkTax;

  @NonNull
  public final CheckBox checkWithholdTax;

  /**
   * Not found by an ID lookup. bind assigns it by casting rootView, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * dummyCreditButton, dummyDebitButton and dummyLayout are required like every other field. If
   * those views are removed from the layout, bind throws whether or not any caller reads them.
   */
  @NonNull
  public final ImageButton dummyCreditButton;

  @NonNull
  public final ImageButton dummyDebitButton;

  @NonNull
  public final LinearLayout dummyLayout;

  @NonNull
  public final LinearLayout enterVoucherLl;

  /**
   * etDiscount and etDiscountPercentage are separate EditTexts. Nothing in this class keeps their
   * contents consistent, so any link between an amount and a percentage must come from the
   * caller's listeners.
   */
  @NonNull
  public final EditText etDiscount;

  @NonNull
  public final EditText etDiscountPayment;

  @NonNull
  public final EditText etDiscountPercentage;

  @NonNull
  public final EditText etOtherCharge;

  /**
   * Paired by name with the TextView tvRcvdAmt, but found under a different ID. Text typed here is
   * not mirrored there unless the caller copies it.
   */
  @NonNull
  public final EditText etRcvdAmt;

  /**
   * etRedeemAmt and etRedeemPoint are independent EditTexts. Any conversion between the two values
   * happens outside this class.
   */
  @NonNull
  public final EditText etRedeemAmt;

  @NonNull
  public final EditText etRedeemPoint;

  /**
   * etRefNo, llRefNo and tvRefNo are three views under three IDs: an EditText, a LinearLayout and
   * a TextView. Hiding llRefNo changes only that layout's visibility; these references stay valid
   * either way.
   */
  @NonNull
  public final EditText etRefNo;

  /**
   * An EditText distinct from the TextView tvVchNo and from the AppCompatTextViews tvTempVchNo and
   * tvTempVchNoLabel. Each is bound from its own ID.
   */
  @NonNull
  public final EditText etVchNo;

  @NonNull
  public final EditText etWithholdTax;

  /**
   * imgAttachment, imgAttachmentDelete and imgAttachmentView are AppCompatImageViews.
   * tvAttachmentName and the RelativeLayout cardLayoutAttachment are separate fields, so any
   * relation between them is kept by the caller.
   */
  @NonNull
  public final AppCompatImageView imgAttachment;

  @NonNull
  public final AppCompatImageView imgAttachmentDelete;

  @NonNull
  public final AppCompatImageView imgAttachmentView;

  /**
   * An ImageButton, while the attachment images are AppCompatImageViews. Both types are ImageView
   * subclasses, so image-setting calls work on either.
   */
  @NonNull
  public final ImageButton imgBtnNatureInfo;

  @NonNull
  public final ImageButton imgTaxAcc;

  /**
   * A Spinner with no adapter set by this class. Reading its selection before the caller attaches
   * an adapter gives no item.
   */
  @NonNull
  public final Spinner invoiceType;

  /**
   * The linear-prefixed fields are LinearLayouts bound from underscore IDs such as
   * R.id.linear_credit_view. linearLayoutAddIterm keeps its spelling in both the field and
   * R.id.linear_layout_add_iterm.
   */
  @NonNull
  public final LinearLayout linearCredit;

  @NonNull
  public final LinearLayout linearCreditView;

  @NonNull
  public final LinearLayout linearCustomerView;

  @NonNull
  public final LinearLayout linearDebitCreditView;

  @NonNull
  public final LinearLayout linearDebitView;

  @NonNull
  public final LinearLayout linearLayoutAddIterm;

  /**
   * linearLoyaltyView and linearLoyaltyViewSr are separate LinearLayouts. Showing one does not
   * affect the other.
   */
  @NonNull
  public final LinearLayout linearLoyaltyView;

  @NonNull
  public final LinearLayout linearLoyaltyViewSr;

  @NonNull
  public final LinearLayout llAmtAfterTax;

  @NonNull
  public final LinearLayout llDebit;

  /**
   * llGstInvType and llGstPos are LinearLayouts. radioGstInvType is a RadioGroup under its own ID,
   * and it is the group to query for a checked radio id.
   */
  @NonNull
  public final LinearLayout llGstInvType;

  @NonNull
  public final LinearLayout llGstPos;

  @NonNull
  public final LinearLayout llNatureOfTransaction;

  @NonNull
  public final LinearLayout llRefNo;

  @NonNull
  public final LinearLayout llSrilankaPos;

  @NonNull
  public final LinearLayout llVchDueDate;

  /**
   * An AutoCompleteTextView, so it accepts free text as well as suggestions from an adapter the
   * caller supplies. No adapter is set in this class.
   */
  @NonNull
  public final AutoCompleteTextView narration;

  /**
   * A Material NavigationView. It is found as a descendant of the DrawerLayout root through the
   * same child lookup as the other views.
   */
  @NonNull
  public final NavigationView navView;

  /**
   * nepaliDateLayout is a LinearLayout. vNepaliDate and vNepaliDueDate are EditTexts found under
   * their own IDs, not through this layout, so they stay reachable while it is hidden.
   */
  @NonNull
  public final LinearLayout nepaliDateLayout;

  @NonNull
  public final RadioGroup radioGstInvType;

  /**
   * Several rl-prefixed fields are LinearLayouts rather than RelativeLayouts: rlDiscount,
   * rlDiscountPayment, rlOtherChargeMain and rlWithholdTax. Casting any of them to RelativeLayout
   * throws ClassCastException.
   */
  @NonNull
  public final LinearLayout rlDiscount;

  @NonNull
  public final LinearLayout rlDiscountPayment;

  @NonNull
  public final RelativeLayout rlInvoiceNumSection;

  @NonNull
  public final RelativeLayout rlMainEnterVoucher;

  @NonNull
  public final RelativeLayout rlOtherCharge;

  @NonNull
  public final LinearLayout rlOtherChargeMain;

  @NonNull
  public final RelativeLayout rlSpinnerTaxAcc;

  @NonNull
  public final RelativeLayout rlTax;

  @NonNull
  public final LinearLayout rlWithholdTax;

  /**
   * Bound from R.id.sales_person_layuot. The field and the ID use the same spelling, so both must
   * change together.
   */
  @NonNull
  public final RelativeLayout salesPersonLayuot;

  /**
   * An AppCompatAutoCompleteTextView and the only AppCompat auto-complete field here.
   * tvSalesPerson is a separate TextView.
   */
  @NonNull
  public final AppCompatAutoCompleteTextView salesperson;

  /**
   * spinnerNatureTransaction, spinnerPos and spinnerTaxAcc are Spinners with no adapter set here.
   * rlSpinnerTaxAcc is a RelativeLayout found under its own ID.
   */
  @NonNull
  public final Spinner spinnerNatureTransaction;

  @NonNull
  public final Spinner spinnerPos;

  @NonNull
  public final Spinner spinnerTaxAcc;

  /**
   * A TableLayout. Rows added at run time become its children and are not fields of this binding,
   * so code must reach them through the table itself.
   */
  @NonNull
  public final TableLayout tableMainOtherCharge;

  /**
   * taxAmtValue and tvTaxAmt are both TextViews under different IDs. Because they share a type,
   * the constructor call would accept them swapped without a compile error.
   */
  @NonNull
  public final TextView taxAmtValue;

  /**
   * The AppCompat Toolbar, not android.widget.Toolbar, as the import shows. This is the type that
   * AppCompatActivity.setSupportActionBar accepts.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView tvAddItem;

  @NonNull
  public final TextView tvAmt;

  @NonNull
  public final TextView tvAmtAfterTax;

  @NonNull
  public final TextView tvAmtCurrency;

  @NonNull
  public final TextView tvAttachmentName;

  @NonNull
  public final TextView tvBalanceAmt;

  @NonNull
  public final TextView tvCredit;

  /**
   * tvCurSymbol, tvAmtCurrency and tvReceiptBalCurrency are separate TextViews. Updating one
   * leaves the others unchanged.
   */
  @NonNull
  public final TextView tvCurSymbol;

  @NonNull
  public final TextView tvDebit;

  @NonNull
  public final TextView tvDiscount;

  /**
   * tvExchangeRateDisplay and tvExchangeRateHidden are AppCompatTextViews with separate IDs. This
   * class stores no value of its own, so either one shows only what the caller last set on it.
   */
  @NonNull
  public final AppCompatTextView tvExchangeRateDisplay;

  @NonNull
  public final AppCompatTextView tvExchangeRateHidden;

  /**
   * tvPointAwarded, tvPointReverted and tvPointWarningMsg are bound from camel-case IDs, the same
   * spelling as the fields.
   */
  @NonNull
  public final AppCompatTextView tvPointAwarded;

  @NonNull
  public final AppCompatTextView tvPointReverted;

  @NonNull
  public final AppCompatTextView tvPointWarningMsg;

  @NonNull
  public final TextView tvRcvdAmt;

  @NonNull
  public final TextView tvRcvdInto;

  @NonNull
  public final TextView tvReceiptBalCurrency;

  @NonNull
  public final AppCompatTextView tvRedeemableBal;

  @NonNull
  public final TextView tvRefNo;

  @NonNull
  public final AppCompatTextView tvRemainingAmount;

  @NonNull
  public final TextView tvSalesPerson;

  @NonNull
  public final TextView tvSelectTaxAccount;

  @NonNull
  public final TextView tvSettleAgainstBill;

  @NonNull
  public final TextView tvTaxAmt;

  /**
   * tvTempDate, tvTempVchNo and tvTempVchNoLabel are AppCompatTextViews, unlike the plain
   * TextViews tvVchNo and tvVtype.
   */
  @NonNull
  public final AppCompatTextView tvTempDate;

  @NonNull
  public final AppCompatTextView tvTempVchNo;

  @NonNull
  public final AppCompatTextView tvTempVchNoLabel;

  @NonNull
  public final TextView tvVchNo;

  @NonNull
  public final TextView tvVtype;

  /**
   * vDate, vDueDate, vNepaliDate and vNepaliDueDate are four independent EditTexts. The binding
   * does not relate the pairs, so keeping them in step is up to the caller.
   */
  @NonNull
  public final EditText vDate;

  @NonNull
  public final EditText vDueDate;

  @NonNull
  public final EditText vNepaliDate;

  @NonNull
  public final EditText vNepaliDueDate;

  /**
   * A TextView distinct from tvSettleAgainstBill and from the RelativeLayout
   * checkSettleAgainstBill, each bound from its own ID.
   */
  @NonNull
  public final TextView vchNosSettleAgainstBill;

  /**
   * Despite the generic name, this is a TextView bound from R.id.view, not the root. The root is
   * reached through getRoot or drawerLayout.
   */
  @NonNull
  public final TextView view;

  /**
   * A Spinner, while tvVtype is a TextView under a separate ID.
   */
  @NonNull
  public final Spinner vtype;

  /**
   * Private so that only bind can create an instance, which is what guarantees every argument was
   * found first. The body only stores references and does no null check, so any new caller inside
   * this class must verify each argument itself.
   */
  private EnterVoucherBinding(@NonNull DrawerLayout rootView, @NonNull EditText amt,
      @NonNull TextView amtAfterTax, @NonNull AutoCompleteTextView autoCompleteSrilankaPos,
      @NonNull AutoCompleteTextView autoCompleteTextViewCustomer,
      @NonNull ImageView btAccountDropdown, @NonNull ImageView btAccountDropdown2,
      @NonNull CardView btAddItem, @NonNull ImageButton btAddOtherChargeRow,
      @NonNull ImageButton btAddPaidFrom, @NonNull ImageButton btBarcode,
      @NonNull ImageButton btBuyerDetails, @NonNull ImageButton btBuyerDetailsCredit,
      @NonNull ImageButton btBuyerDetailsForDropdown, @NonNull TextView btCredit,
      @NonNull TextView btDebit, @NonNull TextView btDiscountPayment,
      @NonNull TextView btOtherCharge, @NonNull ImageButton btPaymentDetailsDebit,
      @NonNull Spinner btRcvdInto, @NonNull ImageButton btTodayDate, @NonNull TextView btWithholdTax,
      @NonNull ImageButton btnAddOtherCharge, @NonNull AppCompatTextView btnSave,
      @NonNull AppCompatTextView btnSaveAsDraft, @NonNull AppCompatTextView btnSaveNew,
      @NonNull AppCompatImageView btnShare, @NonNull RelativeLayout cardInvoiceNumberSection,
      @NonNull RelativeLayout cardLayoutAttachment, @NonNull RelativeLayout cardReceiptDetails,
      @NonNull RelativeLayout cardViewOptions, @NonNull CheckBox cbLoyaltyCheck,
      @NonNull CheckBox checkDiscount, @NonNull CheckBox checkDiscountPayment,
      @NonNull RadioButton checkExTax, @NonNull RadioButton checkIncTax,
      @NonNull RadioButton checkInterstate, @NonNull RadioButton checkLocal,
      @NonNull CheckBox checkOtherCharge, @NonNull RelativeLayout checkOtherChargeUi,
      @NonNull RelativeLayout checkSettleAgainstBill, @NonNull CheckBox checkTax,
      @NonNull CheckBox checkWithholdTax, @NonNull DrawerLayout drawerLayout,
      @NonNull ImageButton dummyCreditButton, @NonNull ImageButton dummyDebitButton,
      @NonNull LinearLayout dummyLayout, @NonNull LinearLayout enterVoucherLl,
      @NonNull EditText etDiscount, @NonNull EditText etDiscountPayment,
      @NonNull EditText etDiscountPercentage, @NonNull EditText etOtherCharge,
      @NonNull EditText etRcvdAmt, @NonNull EditText etRedeemAmt, @NonNull EditText etRedeemPoint,
      @NonNull EditText etRefNo, @NonNull EditText etVchNo, @NonNull EditText etWithholdTax,
      @NonNull AppCompatImageView imgAttachment, @NonNull AppCompatImageView imgAttachmentDelete,
      @NonNull AppCompatImageView imgAttachmentView, @NonNull ImageButton imgBtnNatureInfo,
      @NonNull ImageButton imgTaxAcc, @NonNull Spinner invoiceType, @NonNull LinearLayout linearCredit,
      @NonNull LinearLayout linearCreditView, @NonNull LinearLayout linearCustomerView,
      @NonNull LinearLayout linearDebitCreditView, @NonNull LinearLayout linearDebitView,
      @NonNull LinearLayout linearLayoutAddIterm, @NonNull LinearLayout linearLoyaltyView,
      @NonNull LinearLayout linearLoyaltyViewSr, @NonNull LinearLayout llAmtAfterTax,
      @NonNull LinearLayout llDebit, @NonNull LinearLayout llGstInvType,
      @NonNull LinearLayout llGstPos, @NonNull LinearLayout llNatureOfTransaction,
      @NonNull LinearLayout llRefNo, @NonNull LinearLayout llSrilankaPos,
      @NonNull LinearLayout llVchDueDate, @NonNull AutoCompleteTextView narration,
      @NonNull NavigationView navView, @NonNull LinearLayout nepaliDateLayout,
      @NonNull RadioGroup radioGstInvType, @NonNull LinearLayout rlDiscount,
      @NonNull LinearLayout rlDiscountPayment, @NonNull RelativeLayout rlInvoiceNumSection,
      @NonNull RelativeLayout rlMainEnterVoucher, @NonNull RelativeLayout rlOtherCharge,
      @NonNull LinearLayout rlOtherChargeMain, @NonNull RelativeLayout rlSpinnerTaxAcc,
      @NonNull RelativeLayout rlTax, @NonNull LinearLayout rlWithholdTax,
      @NonNull RelativeLayout salesPersonLayuot,
      @NonNull AppCompatAutoCompleteTextView salesperson,
      @NonNull Spinner spinnerNatureTransaction, @NonNull Spinner spinnerPos,
      @NonNull Spinner spinnerTaxAcc, @NonNull TableLayout tableMainOtherCharge,
      @NonNull TextView taxAmtValue, @NonNull Toolbar toolbar, @NonNull AppCompatTextView tvAddItem,
      @NonNull TextView tvAmt, @NonNull TextView tvAmtAfterTax, @NonNull TextView tvAmtCurrency,
      @NonNull TextView tvAttachmentName, @NonNull TextView tvBalanceAmt,
      @NonNull TextView tvCredit, @NonNull TextView tvCurSymbol, @NonNull TextView tvDebit,
      @NonNull TextView tvDiscount, @NonNull AppCompatTextView tvExchangeRateDisplay,
      @NonNull AppCompatTextView tvExchangeRateHidden, @NonNull AppCompatTextView tvPointAwarded,
      @NonNull AppCompatTextView tvPointReverted, @NonNull AppCompatTextView tvPointWarningMsg,
      @NonNull TextView tvRcvdAmt, @NonNull TextView tvRcvdInto,
      @NonNull TextView tvReceiptBalCurrency, @NonNull AppCompatTextView tvRedeemableBal,
      @NonNull TextView tvRefNo, @NonNull AppCompatTextView tvRemainingAmount,
      @NonNull TextView tvSalesPerson, @NonNull TextView tvSelectTaxAccount,
      @NonNull TextView tvSettleAgainstBill, @NonNull TextView tvTaxAmt,
      @NonNull AppCompatTextView tvTempDate, @NonNull AppCompatTextView tvTempVchNo,
      @NonNull AppCompatTextView tvTempVchNoLabel, @NonNull TextView tvVchNo,
      @NonNull TextView tvVtype, @NonNull EditText vDate, @NonNull EditText vDueDate,
      @NonNull EditText vNepaliDate, @NonNull EditText vNepaliDueDate,
      @NonNull TextView vchNosSettleAgainstBill, @NonNull TextView view,
      @NonNull Spinner vtype) {
    // rootView and drawerLayout receive the same object from bind. Assigning both keeps getRoot
    // and the public field in agreement.
    this.rootView = rootView;
    this.amt = amt;
    this.amtAfterTax = amtAfterTax;
    this.autoCompleteSrilankaPos = autoCompleteSrilankaPos;
    this.autoCompleteTextViewCustomer = autoCompleteTextViewCustomer;
    this.btAccountDropdown = btAccountDropdown;
    this.btAccountDropdown2 = btAccountDropdown2;
    this.btAddItem = btAddItem;
    this.btAddOtherChargeRow = btAddOtherChargeRow;
    this.btAddPaidFrom = btAddPaidFrom;
    this.btBarcode = btBarcode;
    this.btBuyerDetails = btBuyerDetails;
    this.btBuyerDetailsCredit = btBuyerDetailsCredit;
    this.btBuyerDetailsForDropdown = btBuyerDetailsForDropdown;
    this.btCredit = btCredit;
    this.btDebit = btDebit;
    this.btDiscountPayment = btDiscountPayment;
    this.btOtherCharge = btOtherCharge;
    this.btPaymentDetailsDebit = btPaymentDetailsDebit;
    this.btRcvdInto = btRcvdInto;
    this.btTodayDate = btTodayDate;
    this.btWithholdTax = btWithholdTax;
    this.btnAddOtherCharge = btnAddOtherCharge;
    this.btnSave = btnSave;
    this.btnSaveAsDraft = btnSaveAsDraft;
    this.btnSaveNew = btnSaveNew;
    this.btnShare = btnShare;
    this.cardInvoiceNumberSection = cardInvoiceNumberSection;
    this.cardLayoutAttachment = cardLayoutAttachment;
    this.cardReceiptDetails = cardReceiptDetails;
    this.cardViewOptions = cardViewOptions;
    this.cbLoyaltyCheck = cbLoyaltyCheck;
    this.checkDiscount = checkDiscount;
    this.checkDiscountPayment = checkDiscountPayment;
    this.checkExTax = checkExTax;
    this.checkIncTax = checkIncTax;
    this.checkInterstate = checkInterstate;
    this.checkLocal = checkLocal;
    this.checkOtherCharge = checkOtherCharge;
    this.checkOtherChargeUi = checkOtherChargeUi;
    this.checkSettleAgainstBill = checkSettleAgainstBill;
    this.checkTax = checkTax;
    this.checkWithholdTax = checkWithholdTax;
    this.drawerLayout = drawerLayout;
    this.dummyCreditButton = dummyCreditButton;
    this.dummyDebitButton = dummyDebitButton;
    this.dummyLayout = dummyLayout;
    this.enterVoucherLl = enterVoucherLl;
    this.etDiscount = etDiscount;
    this.etDiscountPayment = etDiscountPayment;
    this.etDiscountPercentage = etDiscountPercentage;
    this.etOtherCharge = etOtherCharge;
    this.etRcvdAmt = etRcvdAmt;
    this.etRedeemAmt = etRedeemAmt;
    this.etRedeemPoint = etRedeemPoint;
    this.etRefNo = etRefNo;
    this.etVchNo = etVchNo;
    this.etWithholdTax = etWithholdTax;
    this.imgAttachment = imgAttachment;
    this.imgAttachmentDelete = imgAttachmentDelete;
    this.imgAttachmentView = imgAttachmentView;
    this.imgBtnNatureInfo = imgBtnNatureInfo;
    this.imgTaxAcc = imgTaxAcc;
    this.invoiceType = invoiceType;
    this.linearCredit = linearCredit;
    this.linearCreditView = linearCreditView;
    this.linearCustomerView = linearCustomerView;
    this.linearDebitCreditView = linearDebitCreditView;
    this.linearDebitView = linearDebitView;
    this.linearLayoutAddIterm = linearLayoutAddIterm;
    this.linearLoyaltyView = linearLoyaltyView;
    this.linearLoyaltyViewSr = linearLoyaltyViewSr;
    this.llAmtAfterTax = llAmtAfterTax;
    this.llDebit = llDebit;
    this.llGstInvType = llGstInvType;
    this.llGstPos = llGstPos;
    this.llNatureOfTransaction = llNatureOfTransaction;
    this.llRefNo = llRefNo;
    this.llSrilankaPos = llSrilankaPos;
    this.llVchDueDate = llVchDueDate;
    this.narration = narration;
    this.navView = navView;
    this.nepaliDateLayout = nepaliDateLayout;
    this.radioGstInvType = radioGstInvType;
    this.rlDiscount = rlDiscount;
    this.rlDiscountPayment = rlDiscountPayment;
    this.rlInvoiceNumSection = rlInvoiceNumSection;
    this.rlMainEnterVoucher = rlMainEnterVoucher;
    this.rlOtherCharge = rlOtherCharge;
    this.rlOtherChargeMain = rlOtherChargeMain;
    this.rlSpinnerTaxAcc = rlSpinnerTaxAcc;
    this.rlTax = rlTax;
    this.rlWithholdTax = rlWithholdTax;
    this.salesPersonLayuot = salesPersonLayuot;
    this.salesperson = salesperson;
    this.spinnerNatureTransaction = spinnerNatureTransaction;
    this.spinnerPos = spinnerPos;
    this.spinnerTaxAcc = spinnerTaxAcc;
    this.tableMainOtherCharge = tableMainOtherCharge;
    this.taxAmtValue = taxAmtValue;
    this.toolbar = toolbar;
    this.tvAddItem = tvAddItem;
    this.tvAmt = tvAmt;
    this.tvAmtAfterTax = tvAmtAfterTax;
    this.tvAmtCurrency = tvAmtCurrency;
    this.tvAttachmentName = tvAttachmentName;
    this.tvBalanceAmt = tvBalanceAmt;
    this.tvCredit = tvCredit;
    this.tvCurSymbol = tvCurSymbol;
    this.tvDebit = tvDebit;
    this.tvDiscount = tvDiscount;
    this.tvExchangeRateDisplay = tvExchangeRateDisplay;
    this.tvExchangeRateHidden = tvExchangeRateHidden;
    this.tvPointAwarded = tvPointAwarded;
    this.tvPointReverted = tvPointReverted;
    this.tvPointWarningMsg = tvPointWarningMsg;
    this.tvRcvdAmt = tvRcvdAmt;
    this.tvRcvdInto = tvRcvdInto;
    this.tvReceiptBalCurrency = tvReceiptBalCurrency;
    this.tvRedeemableBal = tvRedeemableBal;
    this.tvRefNo = tvRefNo;
    this.tvRemainingAmount = tvRemainingAmount;
    this.tvSalesPerson = tvSalesPerson;
    this.tvSelectTaxAccount = tvSelectTaxAccount;
    this.tvSettleAgainstBill = tvSettleAgainstBill;
    this.tvTaxAmt = tvTaxAmt;
    this.tvTempDate = tvTempDate;
    this.tvTempVchNo = tvTempVchNo;
    this.tvTempVchNoLabel = tvTempVchNoLabel;
    this.tvVchNo = tvVchNo;
    this.tvVtype = tvVtype;
    this.vDate = vDate;
    this.vDueDate = vDueDate;
    this.vNepaliDate = vNepaliDate;
    this.vNepaliDueDate = vNepaliDueDate;
    this.vchNosSettleAgainstBill = vchNosSettleAgainstBill;
    this.view = view;
    this.vtype = vtype;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    // Returns the stored root without a new lookup, so it is always the DrawerLayout that bind
    // received. A caller that inflated without attaching must add this view to a container, or
    // pass it to setContentView, itself.
    return rootView;
  }

  @NonNull
  public static EnterVoucherBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching. With no parent, the inflater has nothing to
    // build layout params from, so layout attributes on the root element do not become params
    // until a container adds the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnterVoucherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching was requested. With true,
    // LayoutInflater would return parent instead of the new root, and bind needs the DrawerLayout.
    // Passing parent still lets the inflater create layout params suited to it.
    View root = inflater.inflate(R.layout.enter_voucher, parent, false);
    // Attaching happens by hand afterwards. attachToParent true requires a non-null parent, since
    // parent.addView is called on it directly. With attachToParent false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching. If a view is missing, the root has already been added to
    // parent when the NullPointerException propagates.
    return bind(root);
  }

  /**
   * Looks up every required view under rootView by ID, in a fixed order, and builds the binding
   * only if all are found. rootView must be a DrawerLayout, or the cast to it throws
   * ClassCastException. A view of the wrong class also ends in ClassCastException, at its typed
   * assignment. Any absent view ends in NullPointerException naming that view's ID.
   */
  @NonNull
  public static EnterVoucherBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every null check breaks out of this labeled block, skipping the constructor call at its end
    // and falling through to the throw after it. The method returns normally only through the
    // return at the end of the block.
    missingId: {
      id = R.id.amt;
      // findChildViewById searches only the descendants of rootView and returns null when none
      // carries the ID. If two descendants share an ID, the first found in traversal order is
      // returned.
      EditText amt = ViewBindings.findChildViewById(rootView, id);
      // Checking stops at the first missing view and later lookups are never attempted. For
      // example, if both amt and narration were absent, the message names only amt, because amt is
      // looked up first.
      if (amt == null) {
        break missingId;
      }

      id = R.id.amt_after_tax;
      TextView amtAfterTax = ViewBindings.findChildViewById(rootView, id);
      if (amtAfterTax == null) {
        break missingId;
      }

      id = R.id.autoComplete_srilanka_pos;
      AutoCompleteTextView autoCompleteSrilankaPos = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSrilankaPos == null) {
        break missingId;
      }

      id = R.id.auto_complete_text_view_customer;
      // The result is cast to the declared local type on assignment. A view under this ID that is
      // not an AutoCompleteTextView throws ClassCastException here instead of leading to the null
      // branch.
      AutoCompleteTextView autoCompleteTextViewCustomer = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteTextViewCustomer == null) {
        break missingId;
      }

      id = R.id.bt_account_dropdown;
      ImageView btAccountDropdown = ViewBindings.findChildViewById(rootView, id);
      if (btAccountDropdown == null) {
        break missingId;
      }

      id = R.id.bt_account_dropdown2;
      ImageView btAccountDropdown2 = ViewBindings.findChildViewById(rootView, id);
      if (btAccountDropdown2 == null) {
        break missingId;
      }

      id = R.id.bt_add_item;
      CardView btAddItem = ViewBindings.findChildViewById(rootView, id);
      if (btAddItem == null) {
        break missingId;
      }

      id = R.id.bt_add_other_charge_row;
      ImageButton btAddOtherChargeRow = ViewBindings.findChildViewById(rootView, id);
      if (btAddOtherChargeRow == null) {
        break missingId;
      }

      id = R.id.bt_add_paid_from;
      ImageButton btAddPaidFrom = ViewBindings.findChildViewById(rootView, id);
      if (btAddPaidFrom == null) {
        break missingId;
      }

      id = R.id.bt_barcode;
      ImageButton btBarcode = ViewBindings.findChildViewById(rootView, id);
      if (btBarcode == null) {
        break missingId;
      }

      id = R.id.bt_buyer_details;
      ImageButton btBuyerDetails = ViewBindings.findChildViewById(rootView, id);
      if (btBuyerDetails == null) {
        break missingId;
      }

      id = R.id.bt_buyer_details_credit;
      ImageButton btBuyerDetailsCredit = ViewBindings.findChildViewById(rootView, id);
      if (btBuyerDetailsCredit == null) {
        break missingId;
      }

      id = R.id.bt_buyer_details_for_dropdown;
      ImageButton btBuyerDetailsForDropdown = ViewBindings.findChildViewById(rootView, id);
      if (btBuyerDetailsForDropdown == null) {
        break missingId;
      }

      id = R.id.bt_credit;
      TextView btCredit = ViewBindings.findChildViewById(rootView, id);
      if (btCredit == null) {
        break missingId;
      }

      id = R.id.bt_debit;
      TextView btDebit = ViewBindings.findChildViewById(rootView, id);
      if (btDebit == null) {
        break missingId;
      }

      id = R.id.bt_discount_payment;
      TextView btDiscountPayment = ViewBindings.findChildViewById(rootView, id);
      if (btDiscountPayment == null) {
        break missingId;
      }

      id = R.id.bt_other_charge;
      TextView btOtherCharge = ViewBindings.findChildViewById(rootView, id);
      if (btOtherCharge == null) {
        break missingId;
      }

      id = R.id.bt_payment_details_debit;
      ImageButton btPaymentDetailsDebit = ViewBindings.findChildViewById(rootView, id);
      if (btPaymentDetailsDebit == null) {
        break missingId;
      }

      id = R.id.bt_rcvd_into;
      Spinner btRcvdInto = ViewBindings.findChildViewById(rootView, id);
      if (btRcvdInto == null) {
        break missingId;
      }

      id = R.id.bt_today_date;
      ImageButton btTodayDate = ViewBindings.findChildViewById(rootView, id);
      if (btTodayDate == null) {
        break missingId;
      }

      id = R.id.bt_withhold_tax;
      TextView btWithholdTax = ViewBindings.findChildViewById(rootView, id);
      if (btWithholdTax == null) {
        break missingId;
      }

      // This ID is camel-case, while the neighbouring R.id.bt_add_other_charge_row uses
      // underscores. They are separate lookups, and both views must exist for bind to succeed.
      id = R.id.btnAddOtherCharge;
      ImageButton btnAddOtherCharge = ViewBindings.findChildViewById(rootView, id);
      if (btnAddOtherCharge == null) {
        break missingId;
      }

      id = R.id.btnSave;
      AppCompatTextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnSaveAsDraft;
      AppCompatTextView btnSaveAsDraft = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveAsDraft == null) {
        break missingId;
      }

      id = R.id.btnSaveNew;
      AppCompatTextView btnSaveNew = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveNew == null) {
        break missingId;
      }

      id = R.id.btnShare;
      AppCompatImageView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.card_invoice_number_section;
      RelativeLayout cardInvoiceNumberSection = ViewBindings.findChildViewById(rootView, id);
      if (cardInvoiceNumberSection == null) {
        break missingId;
      }

      id = R.id.card_layout_attachment;
      RelativeLayout cardLayoutAttachment = ViewBindings.findChildViewById(rootView, id);
      if (cardLayoutAttachment == null) {
        break missingId;
      }

      id = R.id.card_receipt_details;
      RelativeLayout cardReceiptDetails = ViewBindings.findChildViewById(rootView, id);
      if (cardReceiptDetails == null) {
        break missingId;
      }

      id = R.id.card_view_options;
      RelativeLayout cardViewOptions = ViewBindings.findChildViewById(rootView, id);
      if (cardViewOptions == null) {
        break missingId;
      }

      id = R.id.cbLoyaltyCheck;
      CheckBox cbLoyaltyCheck = ViewBindings.findChildViewById(rootView, id);
      if (cbLoyaltyCheck == null) {
        break missingId;
      }

      id = R.id.check_discount;
      CheckBox checkDiscount = ViewBindings.findChildViewById(rootView, id);
      if (checkDiscount == null) {
        break missingId;
      }

      id = R.id.check_discount_payment;
      CheckBox checkDiscountPayment = ViewBindings.findChildViewById(rootView, id);
      if (checkDiscountPayment == null) {
        break missingId;
      }

      id = R.id.check_ex_tax;
      RadioButton checkExTax = ViewBindings.findChildViewById(rootView, id);
      if (checkExTax == null) {
        break missingId;
      }

      id = R.id.check_inc_tax;
      RadioButton checkIncTax = ViewBindings.findChildViewById(rootView, id);
      if (checkIncTax == null) {
        break missingId;
      }

      id = R.id.check_interstate;
      RadioButton checkInterstate = ViewBindings.findChildViewById(rootView, id);
      if (checkInterstate == null) {
        break missingId;
      }

      id = R.id.check_local;
      RadioButton checkLocal = ViewBindings.findChildViewById(rootView, id);
      if (checkLocal == null) {
        break missingId;
      }

      id = R.id.check_other_charge;
      CheckBox checkOtherCharge = ViewBindings.findChildViewById(rootView, id);
      if (checkOtherCharge == null) {
        break missingId;
      }

      id = R.id.check_other_charge_ui;
      RelativeLayout checkOtherChargeUi = ViewBindings.findChildViewById(rootView, id);
      if (checkOtherChargeUi == null) {
        break missingId;
      }

      id = R.id.check_settle_against_bill;
      RelativeLayout checkSettleAgainstBill = ViewBindings.findChildViewById(rootView, id);
      if (checkSettleAgainstBill == null) {
        break missingId;
      }

      id = R.id.check_tax;
      CheckBox checkTax = ViewBindings.findChildViewById(rootView, id);
      if (checkTax == null) {
        break missingId;
      }

      id = R.id.check_withhold_tax;
      CheckBox checkWithholdTax = ViewBindings.findChildViewById(rootView, id);
      if (checkWithholdTax == null) {
        break missingId;
      }

      // The root is taken by cast, not by lookup, since the child search never matches rootView
      // itself. The cast comes after the lookups above, so a missing view among amt through
      // checkWithholdTax is reported before a wrong root type is.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.dummy_credit_button;
      ImageButton dummyCreditButton = ViewBindings.findChildViewById(rootView, id);
      if (dummyCreditButton == null) {
        break missingId;
      }

      id = R.id.dummy_debit_button;
      ImageButton dummyDebitButton = ViewBindings.findChildViewById(rootView, id);
      if (dummyDebitButton == null) {
        break missingId;
      }

      id = R.id.dummy_layout;
      LinearLayout dummyLayout = ViewBindings.findChildViewById(rootView, id);
      if (dummyLayout == null) {
        break missingId;
      }

      id = R.id.enter_voucher_ll;
      LinearLayout enterVoucherLl = ViewBindings.findChildViewById(rootView, id);
      if (enterVoucherLl == null) {
        break missingId;
      }

      id = R.id.et_discount;
      EditText etDiscount = ViewBindings.findChildViewById(rootView, id);
      if (etDiscount == null) {
        break missingId;
      }

      id = R.id.et_discount_payment;
      EditText etDiscountPayment = ViewBindings.findChildViewById(rootView, id);
      if (etDiscountPayment == null) {
        break missingId;
      }

      id = R.id.et_discount_percentage;
      EditText etDiscountPercentage = ViewBindings.findChildViewById(rootView, id);
      if (etDiscountPercentage == null) {
        break missingId;
      }

      id = R.id.et_other_charge;
      EditText etOtherCharge = ViewBindings.findChildViewById(rootView, id);
      if (etOtherCharge == null) {
        break missingId;
      }

      id = R.id.et_rcvd_amt;
      EditText etRcvdAmt = ViewBindings.findChildViewById(rootView, id);
      if (etRcvdAmt == null) {
        break missingId;
      }

      id = R.id.et_redeem_amt;
      EditText etRedeemAmt = ViewBindings.findChildViewById(rootView, id);
      if (etRedeemAmt == null) {
        break missingId;
      }

      id = R.id.et_redeem_point;
      EditText etRedeemPoint = ViewBindings.findChildViewById(rootView, id);
      if (etRedeemPoint == null) {
        break missingId;
      }

      id = R.id.et_ref_no;
      EditText etRefNo = ViewBindings.findChildViewById(rootView, id);
      if (etRefNo == null) {
        break missingId;
      }

      id = R.id.et_vch_no;
      EditText etVchNo = ViewBindings.findChildViewById(rootView, id);
      if (etVchNo == null) {
        break missingId;
      }

      id = R.id.et_withhold_tax;
      EditText etWithholdTax = ViewBindings.findChildViewById(rootView, id);
      if (etWithholdTax == null) {
        break missingId;
      }

      id = R.id.img_attachment;
      AppCompatImageView imgAttachment = ViewBindings.findChildViewById(rootView, id);
      if (imgAttachment == null) {
        break missingId;
      }

      id = R.id.img_attachment_delete;
      AppCompatImageView imgAttachmentDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgAttachmentDelete == null) {
        break missingId;
      }

      id = R.id.img_attachment_view;
      AppCompatImageView imgAttachmentView = ViewBindings.findChildViewById(rootView, id);
      if (imgAttachmentView == null) {
        break missingId;
      }

      id = R.id.img_btn_nature_info;
      ImageButton imgBtnNatureInfo = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnNatureInfo == null) {
        break missingId;
      }

      id = R.id.img_tax_acc;
      ImageButton imgTaxAcc = ViewBindings.findChildViewById(rootView, id);
      if (imgTaxAcc == null) {
        break missingId;
      }

      id = R.id.invoice_type;
      Spinner invoiceType = ViewBindings.findChildViewById(rootView, id);
      if (invoiceType == null) {
        break missingId;
      }

      id = R.id.linear_credit;
      LinearLayout linearCredit = ViewBindings.findChildViewById(rootView, id);
      if (linearCredit == null) {
        break missingId;
      }

      id = R.id.linear_credit_view;
      LinearLayout linearCreditView = ViewBindings.findChildViewById(rootView, id);
      if (linearCreditView == null) {
        break missingId;
      }

      id = R.id.linear_customer_view;
      LinearLayout linearCustomerView = ViewBindings.findChildViewById(rootView, id);
      if (linearCustomerView == null) {
        break missingId;
      }

      id = R.id.linear_debit_credit_view;
      LinearLayout linearDebitCreditView = ViewBindings.findChildViewById(rootView, id);
      if (linearDebitCreditView == null) {
        break missingId;
      }

      id = R.id.linear_debit_view;
      LinearLayout linearDebitView = ViewBindings.findChildViewById(rootView, id);
      if (linearDebitView == null) {
        break missingId;
      }

      id = R.id.linear_layout_add_iterm;
      LinearLayout linearLayoutAddIterm = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutAddIterm == null) {
        break missingId;
      }

      id = R.id.linear_loyalty_view;
      LinearLayout linearLoyaltyView = ViewBindings.findChildViewById(rootView, id);
      if (linearLoyaltyView == null) {
        break missingId;
      }

      id = R.id.linear_loyalty_view_sr;
      LinearLayout linearLoyaltyViewSr = ViewBindings.findChildViewById(rootView, id);
      if (linearLoyaltyViewSr == null) {
        break missingId;
      }

      id = R.id.ll_amt_after_tax;
      LinearLayout llAmtAfterTax = ViewBindings.findChildViewById(rootView, id);
      if (llAmtAfterTax == null) {
        break missingId;
      }

      id = R.id.ll_debit;
      LinearLayout llDebit = ViewBindings.findChildViewById(rootView, id);
      if (llDebit == null) {
        break missingId;
      }

      id = R.id.ll_gst_inv_type;
      LinearLayout llGstInvType = ViewBindings.findChildViewById(rootView, id);
      if (llGstInvType == null) {
        break missingId;
      }

      id = R.id.ll_gst_pos;
      LinearLayout llGstPos = ViewBindings.findChildViewById(rootView, id);
      if (llGstPos == null) {
        break missingId;
      }

      id = R.id.ll_nature_of_transaction;
      LinearLayout llNatureOfTransaction = ViewBindings.findChildViewById(rootView, id);
      if (llNatureOfTransaction == null) {
        break missingId;
      }

      id = R.id.ll_ref_no;
      LinearLayout llRefNo = ViewBindings.findChildViewById(rootView, id);
      if (llRefNo == null) {
        break missingId;
      }

      id = R.id.ll_srilanka_pos;
      LinearLayout llSrilankaPos = ViewBindings.findChildViewById(rootView, id);
      if (llSrilankaPos == null) {
        break missingId;
      }

      id = R.id.ll_vch_due_date;
      LinearLayout llVchDueDate = ViewBindings.findChildViewById(rootView, id);
      if (llVchDueDate == null) {
        break missingId;
      }

      id = R.id.narration;
      AutoCompleteTextView narration = ViewBindings.findChildViewById(rootView, id);
      if (narration == null) {
        break missingId;
      }

      // The drawer's navigation view is required like the rest. A layout variant without it fails
      // here with the nav_view name in the message.
      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.nepali_date_layout;
      LinearLayout nepaliDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (nepaliDateLayout == null) {
        break missingId;
      }

      id = R.id.radio_gst_inv_type;
      RadioGroup radioGstInvType = ViewBindings.findChildViewById(rootView, id);
      if (radioGstInvType == null) {
        break missingId;
      }

      id = R.id.rl_discount;
      LinearLayout rlDiscount = ViewBindings.findChildViewById(rootView, id);
      if (rlDiscount == null) {
        break missingId;
      }

      id = R.id.rl_discount_payment;
      LinearLayout rlDiscountPayment = ViewBindings.findChildViewById(rootView, id);
      if (rlDiscountPayment == null) {
        break missingId;
      }

      id = R.id.rl_invoice_num_section;
      RelativeLayout rlInvoiceNumSection = ViewBindings.findChildViewById(rootView, id);
      if (rlInvoiceNumSection == null) {
        break missingId;
      }

      id = R.id.rl_main_enter_voucher;
      RelativeLayout rlMainEnterVoucher = ViewBindings.findChildViewById(rootView, id);
      if (rlMainEnterVoucher == null) {
        break missingId;
      }

      id = R.id.rl_other_charge;
      RelativeLayout rlOtherCharge = ViewBindings.findChildViewById(rootView, id);
      if (rlOtherCharge == null) {
        break missingId;
      }

      id = R.id.rl_other_charge_main;
      LinearLayout rlOtherChargeMain = ViewBindings.findChildViewById(rootView, id);
      if (rlOtherChargeMain == null) {
        break missingId;
      }

      id = R.id.rl_spinner_tax_acc;
      RelativeLayout rlSpinnerTaxAcc = ViewBindings.findChildViewById(rootView, id);
      if (rlSpinnerTaxAcc == null) {
        break missingId;
      }

      id = R.id.rl_tax;
      RelativeLayout rlTax = ViewBindings.findChildViewById(rootView, id);
      if (rlTax == null) {
        break missingId;
      }

      id = R.id.rl_withhold_tax;
      LinearLayout rlWithholdTax = ViewBindings.findChildViewById(rootView, id);
      if (rlWithholdTax == null) {
        break missingId;
      }

      id = R.id.sales_person_layuot;
      RelativeLayout salesPersonLayuot = ViewBindings.findChildViewById(rootView, id);
      if (salesPersonLayuot == null) {
        break missingId;
      }

      id = R.id.salesperson;
      AppCompatAutoCompleteTextView salesperson = ViewBindings.findChildViewById(rootView, id);
      if (salesperson == null) {
        break missingId;
      }

      id = R.id.spinner_nature_transaction;
      Spinner spinnerNatureTransaction = ViewBindings.findChildViewById(rootView, id);
      if (spinnerNatureTransaction == null) {
        break missingId;
      }

      id = R.id.spinner_pos;
      Spinner spinnerPos = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPos == null) {
        break missingId;
      }

      id = R.id.spinner_tax_acc;
      Spinner spinnerTaxAcc = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTaxAcc == null) {
        break missingId;
      }

      id = R.id.table_main_other_charge;
      TableLayout tableMainOtherCharge = ViewBindings.findChildViewById(rootView, id);
      if (tableMainOtherCharge == null) {
        break missingId;
      }

      id = R.id.tax_amt_value;
      TextView taxAmtValue = ViewBindings.findChildViewById(rootView, id);
      if (taxAmtValue == null) {
        break missingId;
      }

      // Looked up by ID alone, so moving the toolbar anywhere inside the root's tree keeps this
      // lookup working as long as the ID stays unique.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_add_item;
      AppCompatTextView tvAddItem = ViewBindings.findChildViewById(rootView, id);
      if (tvAddItem == null) {
        break missingId;
      }

      id = R.id.tv_amt;
      TextView tvAmt = ViewBindings.findChildViewById(rootView, id);
      if (tvAmt == null) {
        break missingId;
      }

      id = R.id.tv_amt_after_tax;
      TextView tvAmtAfterTax = ViewBindings.findChildViewById(rootView, id);
      if (tvAmtAfterTax == null) {
        break missingId;
      }

      id = R.id.tv_amt_currency;
      TextView tvAmtCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvAmtCurrency == null) {
        break missingId;
      }

      id = R.id.tv_attachment_name;
      TextView tvAttachmentName = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachmentName == null) {
        break missingId;
      }

      id = R.id.tv_balance_amt;
      TextView tvBalanceAmt = ViewBindings.findChildViewById(rootView, id);
      if (tvBalanceAmt == null) {
        break missingId;
      }

      id = R.id.tv_credit;
      TextView tvCredit = ViewBindings.findChildViewById(rootView, id);
      if (tvCredit == null) {
        break missingId;
      }

      id = R.id.tv_cur_symbol;
      TextView tvCurSymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvCurSymbol == null) {
        break missingId;
      }

      id = R.id.tv_debit;
      TextView tvDebit = ViewBindings.findChildViewById(rootView, id);
      if (tvDebit == null) {
        break missingId;
      }

      id = R.id.tv_discount;
      TextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      // From here the camel-case IDs tvExchangeRateDisplay through tvPointWarningMsg start,
      // interleaved with underscore IDs. A layout rename must keep each exact spelling.
      id = R.id.tvExchangeRateDisplay;
      AppCompatTextView tvExchangeRateDisplay = ViewBindings.findChildViewById(rootView, id);
      if (tvExchangeRateDisplay == null) {
        break missingId;
      }

      id = R.id.tvExchangeRateHidden;
      AppCompatTextView tvExchangeRateHidden = ViewBindings.findChildViewById(rootView, id);
      if (tvExchangeRateHidden == null) {
        break missingId;
      }

      id = R.id.tvPointAwarded;
      AppCompatTextView tvPointAwarded = ViewBindings.findChildViewById(rootView, id);
      if (tvPointAwarded == null) {
        break missingId;
      }

      id = R.id.tvPointReverted;
      AppCompatTextView tvPointReverted = ViewBindings.findChildViewById(rootView, id);
      if (tvPointReverted == null) {
        break missingId;
      }

      id = R.id.tvPointWarningMsg;
      AppCompatTextView tvPointWarningMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvPointWarningMsg == null) {
        break missingId;
      }

      id = R.id.tv_rcvd_amt;
      TextView tvRcvdAmt = ViewBindings.findChildViewById(rootView, id);
      if (tvRcvdAmt == null) {
        break missingId;
      }

      id = R.id.tv_rcvd_into;
      TextView tvRcvdInto = ViewBindings.findChildViewById(rootView, id);
      if (tvRcvdInto == null) {
        break missingId;
      }

      id = R.id.tv_receipt_bal_currency;
      TextView tvReceiptBalCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiptBalCurrency == null) {
        break missingId;
      }

      id = R.id.tvRedeemableBal;
      AppCompatTextView tvRedeemableBal = ViewBindings.findChildViewById(rootView, id);
      if (tvRedeemableBal == null) {
        break missingId;
      }

      id = R.id.tv_ref_no;
      TextView tvRefNo = ViewBindings.findChildViewById(rootView, id);
      if (tvRefNo == null) {
        break missingId;
      }

      id = R.id.tvRemainingAmount;
      AppCompatTextView tvRemainingAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainingAmount == null) {
        break missingId;
      }

      id = R.id.tv_sales_person;
      TextView tvSalesPerson = ViewBindings.findChildViewById(rootView, id);
      if (tvSalesPerson == null) {
        break missingId;
      }

      id = R.id.tv_select_tax_account;
      TextView tvSelectTaxAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectTaxAccount == null) {
        break missingId;
      }

      id = R.id.tv_settle_against_bill;
      TextView tvSettleAgainstBill = ViewBindings.findChildViewById(rootView, id);
      if (tvSettleAgainstBill == null) {
        break missingId;
      }

      id = R.id.tv_tax_amt;
      TextView tvTaxAmt = ViewBindings.findChildViewById(rootView, id);
      if (tvTaxAmt == null) {
        break missingId;
      }

      id = R.id.tv_temp_date;
      AppCompatTextView tvTempDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTempDate == null) {
        break missingId;
      }

      id = R.id.tv_temp_vch_no;
      AppCompatTextView tvTempVchNo = ViewBindings.findChildViewById(rootView, id);
      if (tvTempVchNo == null) {
        break missingId;
      }

      id = R.id.tv_temp_vch_no_label;
      AppCompatTextView tvTempVchNoLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTempVchNoLabel == null) {
        break missingId;
      }

      id = R.id.tv_vch_no;
      TextView tvVchNo = ViewBindings.findChildViewById(rootView, id);
      if (tvVchNo == null) {
        break missingId;
      }

      id = R.id.tv_vtype;
      TextView tvVtype = ViewBindings.findChildViewById(rootView, id);
      if (tvVtype == null) {
        break missingId;
      }

      id = R.id.v_date;
      EditText vDate = ViewBindings.findChildViewById(rootView, id);
      if (vDate == null) {
        break missingId;
      }

      id = R.id.v_due_date;
      EditText vDueDate = ViewBindings.findChildViewById(rootView, id);
      if (vDueDate == null) {
        break missingId;
      }

      id = R.id.v_nepali_date;
      EditText vNepaliDate = ViewBindings.findChildViewById(rootView, id);
      if (vNepaliDate == null) {
        break missingId;
      }

      id = R.id.v_nepali_due_date;
      EditText vNepaliDueDate = ViewBindings.findChildViewById(rootView, id);
      if (vNepaliDueDate == null) {
        break missingId;
      }

      id = R.id.vch_nos_settle_against_bill;
      TextView vchNosSettleAgainstBill = ViewBindings.findChildViewById(rootView, id);
      if (vchNosSettleAgainstBill == null) {
        break missingId;
      }

      id = R.id.view;
      // This local holds a TextView that happens to be named view. It is unrelated to the rootView
      // parameter, which is never reassigned.
      TextView view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The last lookup. Once it succeeds, every required view has been found and the block
      // reaches its return.
      id = R.id.vtype;
      Spinner vtype = ViewBindings.findChildViewById(rootView, id);
      if (vtype == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameters exactly. Many neighbours share
      // a type, such as the TextViews tvCredit and tvCurSymbol, so a swap would compile and bind
      // fields to the wrong views. rootView is cast again here for the private field, giving the
      // same object as drawerLayout.
      return new EnterVoucherBinding((DrawerLayout) rootView, amt, amtAfterTax,
          autoCompleteSrilankaPos, autoCompleteTextViewCustomer, btAccountDropdown,
          btAccountDropdown2, btAddItem, btAddOtherChargeRow, btAddPaidFrom, btBarcode,
          btBuyerDetails, btBuyerDetailsCredit, btBuyerDetailsForDropdown, btCredit, btDebit,
          btDiscountPayment, btOtherCharge, btPaymentDetailsDebit, btRcvdInto, btTodayDate,
          btWithholdTax, btnAddOtherCharge, btnSave, btnSaveAsDraft, btnSaveNew, btnShare,
          cardInvoiceNumberSection, cardLayoutAttachment, cardReceiptDetails, cardViewOptions,
          cbLoyaltyCheck, checkDiscount, checkDiscountPayment, checkExTax, checkIncTax,
          checkInterstate, checkLocal, checkOtherCharge, checkOtherChargeUi, checkSettleAgainstBill,
          checkTax, checkWithholdTax, drawerLayout, dummyCreditButton, dummyDebitButton, dummyLayout,
          enterVoucherLl, etDiscount, etDiscountPayment, etDiscountPercentage, etOtherCharge,
          etRcvdAmt, etRedeemAmt, etRedeemPoint, etRefNo, etVchNo, etWithholdTax, imgAttachment,
          imgAttachmentDelete, imgAttachmentView, imgBtnNatureInfo, imgTaxAcc, invoiceType,
          linearCredit, linearCreditView, linearCustomerView, linearDebitCreditView, linearDebitView,
          linearLayoutAddIterm, linearLoyaltyView, linearLoyaltyViewSr, llAmtAfterTax, llDebit,
          llGstInvType, llGstPos, llNatureOfTransaction, llRefNo, llSrilankaPos, llVchDueDate,
          narration, navView, nepaliDateLayout, radioGstInvType, rlDiscount, rlDiscountPayment,
          rlInvoiceNumSection, rlMainEnterVoucher, rlOtherCharge, rlOtherChargeMain, rlSpinnerTaxAcc,
          rlTax, rlWithholdTax, salesPersonLayuot, salesperson, spinnerNatureTransaction, spinnerPos,
          spinnerTaxAcc, tableMainOtherCharge, taxAmtValue, toolbar, tvAddItem, tvAmt, tvAmtAfterTax,
          tvAmtCurrency, tvAttachmentName, tvBalanceAmt, tvCredit, tvCurSymbol, tvDebit, tvDiscount,
          tvExchangeRateDisplay, tvExchangeRateHidden, tvPointAwarded, tvPointReverted,
          tvPointWarningMsg, tvRcvdAmt, tvRcvdInto, tvReceiptBalCurrency, tvRedeemableBal, tvRefNo,
          tvRemainingAmount, tvSalesPerson, tvSelectTaxAccount, tvSettleAgainstBill, tvTaxAmt,
          tvTempDate, tvTempVchNo, tvTempVchNoLabel, tvVchNo, tvVtype, vDate, vDueDate, vNepaliDate,
          vNepaliDueDate, vchNosSettleAgainstBill, view, vtype);
    }
    // Reached only after a break. getResourceName turns the numeric ID into its full resource
    // name, which ends in id/amt when amt was the missing view. That name is easier to match
    // against the layout than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so a caller never receives a binding with absent fields.
    // The message is the fixed prefix followed by the resource name of the first missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
