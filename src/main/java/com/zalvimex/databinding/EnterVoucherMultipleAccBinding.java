/*
 * Binds the enter_voucher_multiple_acc layout: it inflates the layout or takes an already inflated
 * root, looks up each required child view by ID, and keeps typed final references so callers need
 * no findViewById calls of their own. Both inflate overloads end in bind, and bind is the only
 * path to the private constructor, so an instance exists only when every looked-up view was found.
 * The root RelativeLayout is held twice: as rootView for getRoot and as
 * rlMainEnterVoucherMultiple. A missing view makes bind throw a NullPointerException that names
 * the first absent ID in lookup order.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class EnterVoucherMultipleAccBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. It is the same object as
   * rlMainEnterVoucherMultiple, because bind takes both from the view it was given.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btAddMultipleAccRow;

  /**
   * Typed as TextView even though its ID begins with bt. bind throws a ClassCastException if the
   * layout puts a view of an unrelated class under this ID.
   */
  @NonNull
  public final TextView btFirstAcc;

  @NonNull
  public final TextView btMultipleAcc;

  @NonNull
  public final ImageButton btPaymentDetails;

  @NonNull
  public final ImageButton btTodayDate;

  @NonNull
  public final AppCompatTextView btnSave;

  @NonNull
  public final AppCompatTextView btnSaveNew;

  @NonNull
  public final AppCompatImageView btnShare;

  @NonNull
  public final RelativeLayout cardFirstAcc;

  @NonNull
  public final RelativeLayout cardLayoutAttachment;

  @NonNull
  public final ImageButton dummyButton;

  @NonNull
  public final LinearLayout dummyLayout;

  @NonNull
  public final LinearLayout englishDateLayout;

  @NonNull
  public final LinearLayout enterVoucherLl;

  @NonNull
  public final EditText etMultipleAcc;

  @NonNull
  public final EditText etMultipleAcc2;

  /**
   * Typed as TextView despite the et prefix, so it offers no EditText-specific methods. The same
   * holds for etTotalDebitAmt.
   */
  @NonNull
  public final TextView etTotalCreditAmt;

  @NonNull
  public final TextView etTotalDebitAmt;

  @NonNull
  public final EditText etVchNo;

  @NonNull
  public final AppCompatImageView imgAttachment;

  @NonNull
  public final AppCompatImageView imgAttachmentDelete;

  @NonNull
  public final AppCompatImageView imgAttachmentView;

  @NonNull
  public final LinearLayout llDebit;

  @NonNull
  public final LinearLayout llMultipleAccMain;

  @NonNull
  public final LinearLayout llTotalAmt;

  @NonNull
  public final LinearLayout llTotalAmtJournal;

  /**
   * Bound as a plain AutoCompleteTextView; this class sets no adapter or threshold on it, so
   * callers must supply those.
   */
  @NonNull
  public final AutoCompleteTextView narration;

  @NonNull
  public final LinearLayout nepaliDateLayout;

  /**
   * Not found by a child lookup. It is the root view itself, cast in bind, and so the same object
   * that getRoot returns.
   */
  @NonNull
  public final RelativeLayout rlMainEnterVoucherMultiple;

  @NonNull
  public final RelativeLayout rlMultipleAcc;

  @NonNull
  public final TableLayout tableMainMultipleAcc;

  @NonNull
  public final TextView totalAmt;

  @NonNull
  public final TextView tvAttachmentName;

  @NonNull
  public final TextView tvCreditAmt;

  @NonNull
  public final TextView tvCurSymbol;

  @NonNull
  public final TextView tvDebitAmt;

  @NonNull
  public final TextView tvFirstAcc;

  @NonNull
  public final TextView tvMultipleAcc;

  @NonNull
  public final TextView tvVchNo;

  @NonNull
  public final TextView tvVtype;

  /**
   * EditText for the ID v_date. vNepaliDate and the two date layouts are bound the same way, and
   * this class does not link them to each other.
   */
  @NonNull
  public final EditText vDate;

  @NonNull
  public final EditText vNepaliDate;

  /**
   * Spinner for the ID vtype. Like every field here, it is bound without any adapter or listener,
   * so callers must attach those.
   */
  @NonNull
  public final Spinner vtype;

  /**
   * Private, so bind is the only way to build an instance. The argument order must match the call
   * in bind exactly: many parameters share a type, so a swap would still compile but would wire
   * the wrong view to a field.
   */
  private EnterVoucherMultipleAccBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btAddMultipleAccRow, @NonNull TextView btFirstAcc,
      @NonNull TextView btMultipleAcc, @NonNull ImageButton btPaymentDetails,
      @NonNull ImageButton btTodayDate, @NonNull AppCompatTextView btnSave,
      @NonNull AppCompatTextView btnSaveNew, @NonNull AppCompatImageView btnShare,
      @NonNull RelativeLayout cardFirstAcc, @NonNull RelativeLayout cardLayoutAttachment,
      @NonNull ImageButton dummyButton, @NonNull LinearLayout dummyLayout,
      @NonNull LinearLayout englishDateLayout, @NonNull LinearLayout enterVoucherLl,
      @NonNull EditText etMultipleAcc, @NonNull EditText etMultipleAcc2,
      @NonNull TextView etTotalCreditAmt, @NonNull TextView etTotalDebitAmt,
      @NonNull EditText etVchNo, @NonNull AppCompatImageView imgAttachment,
      @NonNull AppCompatImageView imgAttachmentDelete,
      @NonNull AppCompatImageView imgAttachmentView, @NonNull LinearLayout llDebit,
      @NonNull LinearLayout llMultipleAccMain, @NonNull LinearLayout llTotalAmt,
      @NonNull LinearLayout llTotalAmtJournal, @NonNull AutoCompleteTextView narration,
      @NonNull LinearLayout nepaliDateLayout, @NonNull RelativeLayout rlMainEnterVoucherMultiple,
      @NonNull RelativeLayout rlMultipleAcc, @NonNull TableLayout tableMainMultipleAcc,
      @NonNull TextView totalAmt, @NonNull TextView tvAttachmentName,
      @NonNull TextView tvCreditAmt, @NonNull TextView tvCurSymbol, @NonNull TextView tvDebitAmt,
      @NonNull TextView tvFirstAcc, @NonNull TextView tvMultipleAcc, @NonNull TextView tvVchNo,
      @NonNull TextView tvVtype, @NonNull EditText vDate, @NonNull EditText vNepaliDate,
      @NonNull Spinner vtype) {
    this.rootView = rootView;
    this.btAddMultipleAccRow = btAddMultipleAccRow;
    this.btFirstAcc = btFirstAcc;
    this.btMultipleAcc = btMultipleAcc;
    this.btPaymentDetails = btPaymentDetails;
    this.btTodayDate = btTodayDate;
    this.btnSave = btnSave;
    this.btnSaveNew = btnSaveNew;
    this.btnShare = btnShare;
    this.cardFirstAcc = cardFirstAcc;
    this.cardLayoutAttachment = cardLayoutAttachment;
    this.dummyButton = dummyButton;
    this.dummyLayout = dummyLayout;
    this.englishDateLayout = englishDateLayout;
    this.enterVoucherLl = enterVoucherLl;
    this.etMultipleAcc = etMultipleAcc;
    this.etMultipleAcc2 = etMultipleAcc2;
    this.etTotalCreditAmt = etTotalCreditAmt;
    this.etTotalDebitAmt = etTotalDebitAmt;
    this.etVchNo = etVchNo;
    this.imgAttachment = imgAttachment;
    this.imgAttachmentDelete = imgAttachmentDelete;
    this.imgAttachmentView = imgAttachmentView;
    this.llDebit = llDebit;
    this.llMultipleAccMain = llMultipleAccMain;
    this.llTotalAmt = llTotalAmt;
    this.llTotalAmtJournal = llTotalAmtJournal;
    this.narration = narration;
    this.nepaliDateLayout = nepaliDateLayout;
    this.rlMainEnterVoucherMultiple = rlMainEnterVoucherMultiple;
    this.rlMultipleAcc = rlMultipleAcc;
    this.tableMainMultipleAcc = tableMainMultipleAcc;
    this.totalAmt = totalAmt;
    this.tvAttachmentName = tvAttachmentName;
    this.tvCreditAmt = tvCreditAmt;
    this.tvCurSymbol = tvCurSymbol;
    this.tvDebitAmt = tvDebitAmt;
    this.tvFirstAcc = tvFirstAcc;
    this.tvMultipleAcc = tvMultipleAcc;
    this.tvVchNo = tvVchNo;
    this.tvVtype = tvVtype;
    this.vDate = vDate;
    this.vNepaliDate = vNepaliDate;
    this.vtype = vtype;
  }

  /**
   * Implements ViewBinding. It returns the field reference passed to bind, so changes made through
   * it act on the displayed view hierarchy.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and stays
   * detached. The caller must add it to a container to display it.
   */
  @NonNull
  public static EnterVoucherMultipleAccBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnterVoucherMultipleAccBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the inflated root, not the parent, is returned.
    // When a parent is given, it only supplies layout parameters for the root.
    View root = inflater.inflate(R.layout.enter_voucher_multiple_acc, parent, false);
    // Attaching is done by hand after inflation. When attachToParent is true, parent must be
    // non-null, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so when a view is missing the exception leaves root already
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static EnterVoucherMultipleAccBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed, for use in the error message.
    int id;
    // Each null lookup breaks out of this block, skips the constructor and falls through to the
    // throw at the end. Lookups run in a fixed order, so only the first missing ID is reported.
    missingId: {
      // The ID is stored before the lookup so that it names this view if the lookup fails. For
      // example, if bt_first_acc were absent, id would equal R.id.bt_first_acc at the break and
      // the message would name that resource. findChildViewById is generic, so the result's type
      // is checked only by the cast at this assignment.
      id = R.id.bt_add_multiple_acc_row;
      ImageButton btAddMultipleAccRow = ViewBindings.findChildViewById(rootView, id);
      if (btAddMultipleAccRow == null) {
        break missingId;
      }

      id = R.id.bt_first_acc;
      TextView btFirstAcc = ViewBindings.findChildViewById(rootView, id);
      if (btFirstAcc == null) {
        break missingId;
      }

      id = R.id.bt_multiple_acc;
      TextView btMultipleAcc = ViewBindings.findChildViewById(rootView, id);
      if (btMultipleAcc == null) {
        break missingId;
      }

      id = R.id.bt_payment_details;
      ImageButton btPaymentDetails = ViewBindings.findChildViewById(rootView, id);
      if (btPaymentDetails == null) {
        break missingId;
      }

      id = R.id.bt_today_date;
      ImageButton btTodayDate = ViewBindings.findChildViewById(rootView, id);
      if (btTodayDate == null) {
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

      id = R.id.btnShare;
      AppCompatImageView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.card_first_acc;
      RelativeLayout cardFirstAcc = ViewBindings.findChildViewById(rootView, id);
      if (cardFirstAcc == null) {
        break missingId;
      }

      id = R.id.card_layout_attachment;
      RelativeLayout cardLayoutAttachment = ViewBindings.findChildViewById(rootView, id);
      if (cardLayoutAttachment == null) {
        break missingId;
      }

      id = R.id.dummy_button;
      ImageButton dummyButton = ViewBindings.findChildViewById(rootView, id);
      if (dummyButton == null) {
        break missingId;
      }

      id = R.id.dummy_layout;
      LinearLayout dummyLayout = ViewBindings.findChildViewById(rootView, id);
      if (dummyLayout == null) {
        break missingId;
      }

      id = R.id.english_date_layout;
      LinearLayout englishDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (englishDateLayout == null) {
        break missingId;
      }

      id = R.id.enter_voucher_ll;
      LinearLayout enterVoucherLl = ViewBindings.findChildViewById(rootView, id);
      if (enterVoucherLl == null) {
        break missingId;
      }

      id = R.id.et_multiple_acc;
      EditText etMultipleAcc = ViewBindings.findChildViewById(rootView, id);
      if (etMultipleAcc == null) {
        break missingId;
      }

      id = R.id.et_multiple_acc2;
      EditText etMultipleAcc2 = ViewBindings.findChildViewById(rootView, id);
      if (etMultipleAcc2 == null) {
        break missingId;
      }

      id = R.id.et_total_credit_amt;
      TextView etTotalCreditAmt = ViewBindings.findChildViewById(rootView, id);
      if (etTotalCreditAmt == null) {
        break missingId;
      }

      id = R.id.et_total_debit_amt;
      TextView etTotalDebitAmt = ViewBindings.findChildViewById(rootView, id);
      if (etTotalDebitAmt == null) {
        break missingId;
      }

      id = R.id.et_vch_no;
      EditText etVchNo = ViewBindings.findChildViewById(rootView, id);
      if (etVchNo == null) {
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

      id = R.id.ll_debit;
      LinearLayout llDebit = ViewBindings.findChildViewById(rootView, id);
      if (llDebit == null) {
        break missingId;
      }

      id = R.id.ll_multiple_acc_main;
      LinearLayout llMultipleAccMain = ViewBindings.findChildViewById(rootView, id);
      if (llMultipleAccMain == null) {
        break missingId;
      }

      id = R.id.ll_total_amt;
      LinearLayout llTotalAmt = ViewBindings.findChildViewById(rootView, id);
      if (llTotalAmt == null) {
        break missingId;
      }

      id = R.id.ll_total_amt_journal;
      LinearLayout llTotalAmtJournal = ViewBindings.findChildViewById(rootView, id);
      if (llTotalAmtJournal == null) {
        break missingId;
      }

      id = R.id.narration;
      AutoCompleteTextView narration = ViewBindings.findChildViewById(rootView, id);
      if (narration == null) {
        break missingId;
      }

      id = R.id.nepali_date_layout;
      LinearLayout nepaliDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (nepaliDateLayout == null) {
        break missingId;
      }

      // The root is cast directly rather than searched for, because it is the layout's top view. A
      // root that is not a RelativeLayout throws ClassCastException here, and id is not updated
      // for this step.
      RelativeLayout rlMainEnterVoucherMultiple = (RelativeLayout) rootView;

      id = R.id.rl_multiple_acc;
      RelativeLayout rlMultipleAcc = ViewBindings.findChildViewById(rootView, id);
      if (rlMultipleAcc == null) {
        break missingId;
      }

      id = R.id.table_main_multiple_acc;
      TableLayout tableMainMultipleAcc = ViewBindings.findChildViewById(rootView, id);
      if (tableMainMultipleAcc == null) {
        break missingId;
      }

      id = R.id.total_amt;
      TextView totalAmt = ViewBindings.findChildViewById(rootView, id);
      if (totalAmt == null) {
        break missingId;
      }

      id = R.id.tv_attachment_name;
      TextView tvAttachmentName = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachmentName == null) {
        break missingId;
      }

      id = R.id.tv_credit_amt;
      TextView tvCreditAmt = ViewBindings.findChildViewById(rootView, id);
      if (tvCreditAmt == null) {
        break missingId;
      }

      id = R.id.tv_cur_symbol;
      TextView tvCurSymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvCurSymbol == null) {
        break missingId;
      }

      id = R.id.tv_debit_amt;
      TextView tvDebitAmt = ViewBindings.findChildViewById(rootView, id);
      if (tvDebitAmt == null) {
        break missingId;
      }

      id = R.id.tv_first_acc;
      TextView tvFirstAcc = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstAcc == null) {
        break missingId;
      }

      id = R.id.tv_multiple_acc;
      TextView tvMultipleAcc = ViewBindings.findChildViewById(rootView, id);
      if (tvMultipleAcc == null) {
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

      id = R.id.v_nepali_date;
      EditText vNepaliDate = ViewBindings.findChildViewById(rootView, id);
      if (vNepaliDate == null) {
        break missingId;
      }

      id = R.id.vtype;
      Spinner vtype = ViewBindings.findChildViewById(rootView, id);
      if (vtype == null) {
        break missingId;
      }

      // Reached only when no lookup broke out, so every argument is non-null. The root is cast
      // again to fill the rootView field.
      return new EnterVoucherMultipleAccBinding((RelativeLayout) rootView, btAddMultipleAccRow,
          btFirstAcc, btMultipleAcc, btPaymentDetails, btTodayDate, btnSave, btnSaveNew, btnShare,
          cardFirstAcc, cardLayoutAttachment, dummyButton, dummyLayout, englishDateLayout,
          enterVoucherLl, etMultipleAcc, etMultipleAcc2, etTotalCreditAmt, etTotalDebitAmt, etVchNo,
          imgAttachment, imgAttachmentDelete, imgAttachmentView, llDebit, llMultipleAccMain,
          llTotalAmt, llTotalAmtJournal, narration, nepaliDateLayout, rlMainEnterVoucherMultiple,
          rlMultipleAcc, tableMainMultipleAcc, totalAmt, tvAttachmentName, tvCreditAmt, tvCurSymbol,
          tvDebitAmt, tvFirstAcc, tvMultipleAcc, tvVchNo, tvVtype, vDate, vNepaliDate, vtype);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full resource
    // name, in the form package:id/entry, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers of bind and inflate never receive a partly
    // bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
