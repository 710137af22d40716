/*
 * Holds typed references to the views of the activity_create_invoice layout that callers work
 * with, so an activity can reach them without its own findViewById calls. Either inflate overload
 * builds the view tree and hands its root to bind. bind looks up each ID under that root, stops at
 * the first one it cannot find, and otherwise passes every result to the private constructor. The
 * constructor only copies references into public final fields, so every field of a finished
 * instance is non-null and fixed. The layout root must be a RelativeLayout, and the included
 * layout_total_earning view is stored as its own LayoutTotalEarningBinding rather than as a bare
 * view.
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Instances come only from bind, because the constructor is private; the binding holds strong
 * references to its views, so they stay reachable for as long as the binding is referenced.
 */
public final class ActivityCreateInvoiceBinding implements ViewBinding {
  /**
   * Private and reached through getRoot; it is the same object that was passed to bind, already
   * narrowed to RelativeLayout by the cast there.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button btAddReceiptPayment;

  /**
   * Typed as Spinner despite the bt prefix, so item-selection listeners apply; Spinner is an
   * AdapterView, whose setOnClickListener throws. Its resource ID is bt_rcvd_into.
   */
  @NonNull
  public final Spinner btRcvdInto;

  @NonNull
  public final Button btSrPr;

  /**
   * A TextView rather than a Button; a click listener still attaches, since any View can take one.
   */
  @NonNull
  public final TextView btnAddItem;

  /**
   * A RelativeLayout container, not a button widget; its child views are not bound here.
   */
  @NonNull
  public final RelativeLayout btnAddLogo;

  @NonNull
  public final ImageButton btnAttachment;

  @NonNull
  public final ImageView btnBack;

  /**
   * A TextView, not a Button, like btnAddItem.
   */
  @NonNull
  public final TextView btnRemove;

  @NonNull
  public final CardView cardPaymentStatus;

  @NonNull
  public final CheckBox cbRoundOff;

  @NonNull
  public final EditText etDueDate;

  /**
   * Bound from the snake-case resource ID et_invoice_no, so search the layout by that form, not by
   * the field name.
   */
  @NonNull
  public final EditText etInvoiceNo;

  @NonNull
  public final EditText etPurchaseOrderNo;

  @NonNull
  public final EditText etRcvdAmt;

  @NonNull
  public final EditText etVchDate;

  @NonNull
  public final FloatingActionButton fabButtonHistory;

  @NonNull
  public final ImageView imgViewLogo;

  /**
   * Not a View but a nested binding for the included layout_total_earning; its root and inner
   * views are reached through this object.
   */
  @NonNull
  public final LayoutTotalEarningBinding layoutTotalEarning;

  @NonNull
  public final LinearLayout linearAddClient;

  @NonNull
  public final LinearLayout linearClientDetails;

  @NonNull
  public final LinearLayout linearDueAmountUI;

  @NonNull
  public final LinearLayout linearViewLogo;

  @NonNull
  public final LinearLayout llAddClient;

  @NonNull
  public final LinearLayout llAddItem;

  /**
   * A RelativeLayout despite the ll prefix that the neighbouring LinearLayout fields share;
   * casting it to LinearLayout would throw.
   */
  @NonNull
  public final RelativeLayout llAddReceiptPayment;

  @NonNull
  public final LinearLayout llDuePoView;

  @NonNull
  public final LinearLayout llInvoiceStatus;

  @NonNull
  public final LinearLayout llReceiptDetails;

  @NonNull
  public final LinearLayout llRoundOff;

  @NonNull
  public final LinearLayout llTotalDueAmt;

  @NonNull
  public final AutoCompleteTextView narration;

  /**
   * Bound from the resource ID recycler_view; adapter and layout manager are not set here, so the
   * caller must supply both before items appear.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerViewReceipt;

  @NonNull
  public final RelativeLayout rlStatus;

  @NonNull
  public final TextInputLayout tilNarration;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAddClient;

  @NonNull
  public final TextView tvAmountDue;

  @NonNull
  public final TextView tvBillToLabel;

  @NonNull
  public final TextView tvClientAddress;

  @NonNull
  public final TextView tvClientName;

  @NonNull
  public final TextView tvDateOfIssue;

  @NonNull
  public final TextView tvDescLabel;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvDueAmtLabel;

  @NonNull
  public final TextView tvDueDateLabel;

  @NonNull
  public final TextView tvInvNo;

  @NonNull
  public final TextView tvLineTotalLabel;

  @NonNull
  public final TextView tvLogo;

  @NonNull
  public final TextView tvPaidAmtLabel;

  @NonNull
  public final TextView tvPaymentStatus;

  @NonNull
  public final TextView tvPlaceOfSupply;

  @NonNull
  public final TextView tvPoNo;

  @NonNull
  public final TextView tvRoundOff;

  /**
   * Typed as Button despite the tv prefix; if the layout element with this ID is not a Button or a
   * subclass, bind throws ClassCastException.
   */
  @NonNull
  public final Button tvSave;

  @NonNull
  public final TextView tvSubTotal;

  @NonNull
  public final TextView tvTax;

  @NonNull
  public final TextView tvTaxDetails;

  @NonNull
  public final TextView tvTaxLabel;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvTotalDueAmt;

  @NonNull
  public final TextView vchNoLabel;

  /**
   * Takes one argument per field, in field declaration order, and bind passes them positionally.
   * Adding a view therefore means changing the field, this parameter list, the assignments and the
   * call in bind together, keeping the same order.
   */
  private ActivityCreateInvoiceBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull Button btAddReceiptPayment,
      @NonNull Spinner btRcvdInto, @NonNull Button btSrPr, @NonNull TextView btnAddItem,
      @NonNull RelativeLayout btnAddLogo, @NonNull ImageButton btnAttachment,
      @NonNull ImageView btnBack, @NonNull TextView btnRemove, @NonNull CardView cardPaymentStatus,
      @NonNull CheckBox cbRoundOff, @NonNull EditText etDueDate, @NonNull EditText etInvoiceNo,
      @NonNull EditText etPurchaseOrderNo, @NonNull EditText etRcvdAmt, @NonNull EditText etVchDate,
      @NonNull FloatingActionButton fabButtonHistory, @NonNull ImageView imgViewLogo,
      @NonNull LayoutTotalEarningBinding layoutTotalEarning,
      @NonNull LinearLayout linearAddClient, @NonNull LinearLayout linearClientDetails,
      @NonNull LinearLayout linearDueAmountUI, @NonNull LinearLayout linearViewLogo,
      @NonNull LinearLayout llAddClient, @NonNull LinearLayout llAddItem,
      @NonNull RelativeLayout llAddReceiptPayment, @NonNull LinearLayout llDuePoView,
      @NonNull LinearLayout llInvoiceStatus, @NonNull LinearLayout llReceiptDetails,
      @NonNull LinearLayout llRoundOff, @NonNull LinearLayout llTotalDueAmt,
      @NonNull AutoCompleteTextView narration, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView recyclerViewReceipt, @NonNull RelativeLayout rlStatus,
      @NonNull TextInputLayout tilNarration, @NonNull Toolbar toolbar, @NonNull TextView tvAddClient,
      @NonNull TextView tvAmountDue, @NonNull TextView tvBillToLabel,
      @NonNull TextView tvClientAddress, @NonNull TextView tvClientName,
      @NonNull TextView tvDateOfIssue, @NonNull TextView tvDescLabel, @NonNull TextView tvDiscount,
      @NonNull TextView tvDueAmtLabel, @NonNull TextView tvDueDateLabel, @NonNull TextView tvInvNo,
      @NonNull TextView tvLineTotalLabel, @NonNull TextView tvLogo, @NonNull TextView tvPaidAmtLabel,
      @NonNull TextView tvPaymentStatus, @NonNull TextView tvPlaceOfSupply, @NonNull TextView tvPoNo,
      @NonNull TextView tvRoundOff, @NonNull Button tvSave, @NonNull TextView tvSubTotal,
      @NonNull TextView tvTax, @NonNull TextView tvTaxDetails, @NonNull TextView tvTaxLabel,
      @NonNull TextView tvTitle, @NonNull TextView tvTotal, @NonNull TextView tvTotalDueAmt,
      @NonNull TextView vchNoLabel) {
    // No null checks are made here; bind only reaches this constructor once every lookup has
    // returned a view.
    this.rootView = rootView;
    this.appbar = appbar;
    this.btAddReceiptPayment = btAddReceiptPayment;
    this.btRcvdInto = btRcvdInto;
    this.btSrPr = btSrPr;
    this.btnAddItem = btnAddItem;
    this.btnAddLogo = btnAddLogo;
    this.btnAttachment = btnAttachment;
    this.btnBack = btnBack;
    this.btnRemove = btnRemove;
    this.cardPaymentStatus = cardPaymentStatus;
    this.cbRoundOff = cbRoundOff;
    this.etDueDate = etDueDate;
    this.etInvoiceNo = etInvoiceNo;
    this.etPurchaseOrderNo = etPurchaseOrderNo;
    this.etRcvdAmt = etRcvdAmt;
    this.etVchDate = etVchDate;
    this.fabButtonHistory = fabButtonHistory;
    this.imgViewLogo = imgViewLogo;
    this.layoutTotalEarning = layoutTotalEarning;
    this.linearAddClient = linearAddClient;
    this.linearClientDetails = linearClientDetails;
    this.linearDueAmountUI = linearDueAmountUI;
    this.linearViewLogo = linearViewLogo;
    this.llAddClient = llAddClient;
    this.llAddItem = llAddItem;
    this.llAddReceiptPayment = llAddReceiptPayment;
    this.llDuePoView = llDuePoView;
    this.llInvoiceStatus = llInvoiceStatus;
    this.llReceiptDetails = llReceiptDetails;
    this.llRoundOff = llRoundOff;
    this.llTotalDueAmt = llTotalDueAmt;
    this.narration = narration;
    this.recyclerView = recyclerView;
    this.recyclerViewReceipt = recyclerViewReceipt;
    this.rlStatus = rlStatus;
    this.tilNarration = tilNarration;
    this.toolbar = toolbar;
    this.tvAddClient = tvAddClient;
    this.tvAmountDue = tvAmountDue;
    this.tvBillToLabel = tvBillToLabel;
    this.tvClientAddress = tvClientAddress;
    this.tvClientName = tvClientName;
    this.tvDateOfIssue = tvDateOfIssue;
    this.tvDescLabel = tvDescLabel;
    this.tvDiscount = tvDiscount;
    this.tvDueAmtLabel = tvDueAmtLabel;
    this.tvDueDateLabel = tvDueDateLabel;
    this.tvInvNo = tvInvNo;
    this.tvLineTotalLabel = tvLineTotalLabel;
    this.tvLogo = tvLogo;
    this.tvPaidAmtLabel = tvPaidAmtLabel;
    this.tvPaymentStatus = tvPaymentStatus;
    this.tvPlaceOfSupply = tvPlaceOfSupply;
    this.tvPoNo = tvPoNo;
    this.tvRoundOff = tvRoundOff;
    this.tvSave = tvSave;
    this.tvSubTotal = tvSubTotal;
    this.tvTax = tvTax;
    this.tvTaxDetails = tvTaxDetails;
    this.tvTaxLabel = tvTaxLabel;
    this.tvTitle = tvTitle;
    this.tvTotal = tvTotal;
    this.tvTotalDueAmt = tvTotalDueAmt;
    this.vchNoLabel = vchNoLabel;
  }

  /**
   * Covariant override of ViewBinding.getRoot: it returns the same root as RelativeLayout, so no
   * cast is needed to use RelativeLayout methods on it.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root is inflated without a parent's LayoutParams and attached to
   * nothing; the caller must place it, for example through setContentView(getRoot()).
   */
  @NonNull
  public static ActivityCreateInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or parent.addView throws
   * NullPointerException after inflation has already run.
   */
  @NonNull
  public static ActivityCreateInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than
    // parent, which is the view bind needs. A non-null parent still supplies the root's
    // LayoutParams.
    View root = inflater.inflate(R.layout.activity_create_invoice, parent, false);
    if (attachToParent) {
      // Attaching by hand gives the same result as inflating with attachToRoot true, while keeping
      // the reference to the new root.
      parent.addView(root);
    }
    // If bind throws, a root added just above stays attached to parent.
    return bind(root);
  }

  /**
   * Also usable on a tree built elsewhere, such as one set with setContentView and the layout ID.
   * rootView must be this layout's RelativeLayout root; otherwise the cast before the return
   * throws ClassCastException after every lookup has succeeded.
   */
  @NonNull
  public static ActivityCreateInvoiceBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Labels a plain block, not a loop: each break jumps past the return to the throw at the end.
    // id is declared outside the block, so it still holds the ID that failed.
    missingId: {
      id = R.id.appbar;
      // Searches the views under rootView for this ID; a null result means the view is absent from
      // the tree actually being bound, not merely hidden.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btAddReceiptPayment;
      // The generic result is cast to the declared type on assignment, so an element of the wrong
      // type throws ClassCastException here rather than reaching the missing-view path.
      Button btAddReceiptPayment = ViewBindings.findChildViewById(rootView, id);
      if (btAddReceiptPayment == null) {
        break missingId;
      }

      id = R.id.bt_rcvd_into;
      Spinner btRcvdInto = ViewBindings.findChildViewById(rootView, id);
      if (btRcvdInto == null) {
        break missingId;
      }

      // The order of lookups decides which ID is reported: if both btSrPr and tvTitle are missing,
      // btSrPr is checked fourth, so the exception names it and tvTitle is never searched.
      id = R.id.btSrPr;
      Button btSrPr = ViewBindings.findChildViewById(rootView, id);
      if (btSrPr == null) {
        break missingId;
      }

      id = R.id.btnAddItem;
      TextView btnAddItem = ViewBindings.findChildViewById(rootView, id);
      if (btnAddItem == null) {
        break missingId;
      }

      id = R.id.btnAddLogo;
      RelativeLayout btnAddLogo = ViewBindings.findChildViewById(rootView, id);
      if (btnAddLogo == null) {
        break missingId;
      }

      id = R.id.btnAttachment;
      ImageButton btnAttachment = ViewBindings.findChildViewById(rootView, id);
      if (btnAttachment == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnRemove;
      TextView btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.cardPaymentStatus;
      CardView cardPaymentStatus = ViewBindings.findChildViewById(rootView, id);
      if (cardPaymentStatus == null) {
        break missingId;
      }

      id = R.id.cbRoundOff;
      CheckBox cbRoundOff = ViewBindings.findChildViewById(rootView, id);
      if (cbRoundOff == null) {
        break missingId;
      }

      id = R.id.etDueDate;
      EditText etDueDate = ViewBindings.findChildViewById(rootView, id);
      if (etDueDate == null) {
        break missingId;
      }

      // The resource ID is et_invoice_no while the field is etInvoiceNo; the lookups that follow
      // mix snake-case and camelCase IDs in the same way.
      id = R.id.et_invoice_no;
      EditText etInvoiceNo = ViewBindings.findChildViewById(rootView, id);
      if (etInvoiceNo == null) {
        break missingId;
      }

      id = R.id.et_purchase_order_no;
      EditText etPurchaseOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (etPurchaseOrderNo == null) {
        break missingId;
      }

      id = R.id.et_rcvd_amt;
      EditText etRcvdAmt = ViewBindings.findChildViewById(rootView, id);
      if (etRcvdAmt == null) {
        break missingId;
      }

      id = R.id.etVchDate;
      EditText etVchDate = ViewBindings.findChildViewById(rootView, id);
      if (etVchDate == null) {
        break missingId;
      }

      id = R.id.fabButtonHistory;
      FloatingActionButton fabButtonHistory = ViewBindings.findChildViewById(rootView, id);
      if (fabButtonHistory == null) {
        break missingId;
      }

      id = R.id.imgViewLogo;
      ImageView imgViewLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgViewLogo == null) {
        break missingId;
      }

      id = R.id.layout_total_earning;
      // Looked up as a plain View because it is the root of an included layout; only its presence
      // is checked here.
      View layoutTotalEarning = ViewBindings.findChildViewById(rootView, id);
      if (layoutTotalEarning == null) {
        break missingId;
      }
      // The nested binding, not the View found above, is what the constructor receives; any
      // exception from this bind call leaves the method directly rather than through the missingId
      // path.
      LayoutTotalEarningBinding binding_layoutTotalEarning = LayoutTotalEarningBinding.bind(layoutTotalEarning);

      id = R.id.linearAddClient;
      LinearLayout linearAddClient = ViewBindings.findChildViewById(rootView, id);
      if (linearAddClient == null) {
        break missingId;
      }

      id = R.id.linearClientDetails;
      LinearLayout linearClientDetails = ViewBindings.findChildViewById(rootView, id);
      if (linearClientDetails == null) {
        break missingId;
      }

      id = R.id.linearDueAmountUI;
      LinearLayout linearDueAmountUI = ViewBindings.findChildViewById(rootView, id);
      if (linearDueAmountUI == null) {
        break missingId;
      }

      id = R.id.linearViewLogo;
      LinearLayout linearViewLogo = ViewBindings.findChildViewById(rootView, id);
      if (linearViewLogo == null) {
        break missingId;
      }

      id = R.id.llAddClient;
      LinearLayout llAddClient = ViewBindings.findChildViewById(rootView, id);
      if (llAddClient == null) {
        break missingId;
      }

      id = R.id.llAddItem;
      LinearLayout llAddItem = ViewBindings.findChildViewById(rootView, id);
      if (llAddItem == null) {
        break missingId;
      }

      id = R.id.llAddReceiptPayment;
      RelativeLayout llAddReceiptPayment = ViewBindings.findChildViewById(rootView, id);
      if (llAddReceiptPayment == null) {
        break missingId;
      }

      id = R.id.llDuePoView;
      LinearLayout llDuePoView = ViewBindings.findChildViewById(rootView, id);
      if (llDuePoView == null) {
        break missingId;
      }

      id = R.id.llInvoiceStatus;
      LinearLayout llInvoiceStatus = ViewBindings.findChildViewById(rootView, id);
      if (llInvoiceStatus == null) {
        break missingId;
      }

      id = R.id.llReceiptDetails;
      LinearLayout llReceiptDetails = ViewBindings.findChildViewById(rootView, id);
      if (llReceiptDetails == null) {
        break missingId;
      }

      id = R.id.llRoundOff;
      LinearLayout llRoundOff = ViewBindings.findChildViewById(rootView, id);
      if (llRoundOff == null) {
        break missingId;
      }

      id = R.id.llTotalDueAmt;
      LinearLayout llTotalDueAmt = ViewBindings.findChildViewById(rootView, id);
      if (llTotalDueAmt == null) {
        break missingId;
      }

      id = R.id.narration;
      AutoCompleteTextView narration = ViewBindings.findChildViewById(rootView, id);
      if (narration == null) {
        break missingId;
      }

      // Resource ID recycler_view, bound to the field recyclerView.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerViewReceipt;
      RecyclerView recyclerViewReceipt = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewReceipt == null) {
        break missingId;
      }

      id = R.id.rlStatus;
      RelativeLayout rlStatus = ViewBindings.findChildViewById(rootView, id);
      if (rlStatus == null) {
        break missingId;
      }

      id = R.id.tilNarration;
      TextInputLayout tilNarration = ViewBindings.findChildViewById(rootView, id);
      if (tilNarration == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvAddClient;
      TextView tvAddClient = ViewBindings.findChildViewById(rootView, id);
      if (tvAddClient == null) {
        break missingId;
      }

      id = R.id.tvAmountDue;
      TextView tvAmountDue = ViewBindings.findChildViewById(rootView, id);
      if (tvAmountDue == null) {
        break missingId;
      }

      id = R.id.tvBillToLabel;
      TextView tvBillToLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBillToLabel == null) {
        break missingId;
      }

      id = R.id.tvClientAddress;
      TextView tvClientAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvClientAddress == null) {
        break missingId;
      }

      id = R.id.tvClientName;
      TextView tvClientName = ViewBindings.findChildViewById(rootView, id);
      if (tvClientName == null) {
        break missingId;
      }

      id = R.id.tvDateOfIssue;
      TextView tvDateOfIssue = ViewBindings.findChildViewById(rootView, id);
      if (tvDateOfIssue == null) {
        break missingId;
      }

      id = R.id.tvDescLabel;
      TextView tvDescLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDescLabel == null) {
        break missingId;
      }

      id = R.id.tvDiscount;
      TextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tvDueAmtLabel;
      TextView tvDueAmtLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDueAmtLabel == null) {
        break missingId;
      }

      id = R.id.tvDueDateLabel;
      TextView tvDueDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDueDateLabel == null) {
        break missingId;
      }

      id = R.id.tvInvNo;
      TextView tvInvNo = ViewBindings.findChildViewById(rootView, id);
      if (tvInvNo == null) {
        break missingId;
      }

      id = R.id.tvLineTotalLabel;
      TextView tvLineTotalLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLineTotalLabel == null) {
        break missingId;
      }

      // Resource ID tv_logo, bound to tvLogo.
      id = R.id.tv_logo;
      TextView tvLogo = ViewBindings.findChildViewById(rootView, id);
      if (tvLogo == null) {
        break missingId;
      }

      id = R.id.tvPaidAmtLabel;
      TextView tvPaidAmtLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPaidAmtLabel == null) {
        break missingId;
      }

      id = R.id.tvPaymentStatus;
      TextView tvPaymentStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentStatus == null) {
        break missingId;
      }

      id = R.id.tvPlaceOfSupply;
      TextView tvPlaceOfSupply = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceOfSupply == null) {
        break missingId;
      }

      id = R.id.tvPoNo;
      TextView tvPoNo = ViewBindings.findChildViewById(rootView, id);
      if (tvPoNo == null) {
        break missingId;
      }

      id = R.id.tvRoundOff;
      TextView tvRoundOff = ViewBindings.findChildViewById(rootView, id);
      if (tvRoundOff == null) {
        break missingId;
      }

      // Found as Button although the field name starts with tv; see the field's comment for the
      // type rule.
      id = R.id.tvSave;
      Button tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tvSubTotal;
      TextView tvSubTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTotal == null) {
        break missingId;
      }

      id = R.id.tvTax;
      TextView tvTax = ViewBindings.findChildViewById(rootView, id);
      if (tvTax == null) {
        break missingId;
      }

      id = R.id.tvTaxDetails;
      TextView tvTaxDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvTaxDetails == null) {
        break missingId;
      }

      id = R.id.tvTaxLabel;
      TextView tvTaxLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTaxLabel == null) {
        break missingId;
      }

      // Resource ID tv_title, bound to tvTitle.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.tvTotalDueAmt;
      TextView tvTotalDueAmt = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalDueAmt == null) {
        break missingId;
      }

      id = R.id.vchNoLabel;
      TextView vchNoLabel = ViewBindings.findChildViewById(rootView, id);
      if (vchNoLabel == null) {
        break missingId;
      }

      // Reached only when all lookups succeed. The cast needs a RelativeLayout root. Arguments
      // match constructor parameters by position, so swapping two of the same type, such as two
      // TextViews, would compile but bind the wrong fields.
      return new ActivityCreateInvoiceBinding((RelativeLayout) rootView, appbar, btAddReceiptPayment,
          btRcvdInto, btSrPr, btnAddItem, btnAddLogo, btnAttachment, btnBack, btnRemove,
          cardPaymentStatus, cbRoundOff, etDueDate, etInvoiceNo, etPurchaseOrderNo, etRcvdAmt,
          etVchDate, fabButtonHistory, imgViewLogo, binding_layoutTotalEarning, linearAddClient,
          linearClientDetails, linearDueAmountUI, linearViewLogo, llAddClient, llAddItem,
          llAddReceiptPayment, llDuePoView, llInvoiceStatus, llReceiptDetails, llRoundOff,
          llTotalDueAmt, narration, recyclerView, recyclerViewReceipt, rlStatus, tilNarration,
          toolbar, tvAddClient, tvAmountDue, tvBillToLabel, tvClientAddress, tvClientName,
          tvDateOfIssue, tvDescLabel, tvDiscount, tvDueAmtLabel, tvDueDateLabel, tvInvNo,
          tvLineTotalLabel, tvLogo, tvPaidAmtLabel, tvPaymentStatus, tvPlaceOfSupply, tvPoNo,
          tvRoundOff, tvSave, tvSubTotal, tvTax, tvTaxDetails, tvTaxLabel, tvTitle, tvTotal,
          tvTotalDueAmt, vchNoLabel);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the message
    // ends in a form such as id/tvSave, which points straight at the layout element. This String
    // shares the name missingId with the block label legally, because Java keeps labels and
    // variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException here signals a layout that lacks a view this binding requires; it is
    // thrown before any binding object exists, so a caller never receives a partly filled
    // instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
