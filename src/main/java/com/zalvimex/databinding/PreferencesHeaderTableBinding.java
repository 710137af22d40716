/*
 * Gives typed access to the 30 child views of the preferences_header_table layout, whose root is a
 * ScrollView: six CheckBoxes, nineteen EditTexts, two TextInputLayouts, one ImageView, one
 * LinearLayout and one TextView. The inflate overloads create the tree from the layout and hand it
 * to bind. bind looks up every child by id in a fixed order and builds the binding through the
 * private constructor. If any child is absent it throws a NullPointerException naming the first
 * missing id. Callers hold one binding per inflated tree and read its public final fields.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Instances come only from bind, so a non-null binding always has all 30 fields set to views found
 * under the same root.
 */
public final class PreferencesHeaderTableBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CheckBox cbDisplayEmail;

  @NonNull
  public final CheckBox cbEnableInvoiceType;

  @NonNull
  public final CheckBox cbEnableSalesperson;

  @NonNull
  public final CheckBox cbInvoiceLogo;

  @NonNull
  public final CheckBox cbSecondaryAddress;

  @NonNull
  public final CheckBox checkTimeStamp;

  @NonNull
  public final EditText etBillTo;

  @NonNull
  public final EditText etCreditNoteHeading;

  @NonNull
  public final EditText etDated;

  @NonNull
  public final EditText etDebitNoteHeading;

  @NonNull
  public final EditText etDeliveryNoteHeading;

  @NonNull
  public final EditText etDueDate;

  @NonNull
  public final EditText etEnableSalesperson;

  @NonNull
  public final EditText etInvoiceHeading;

  @NonNull
  public final EditText etInvoiceNo;

  @NonNull
  public final EditText etPurchaseHeading;

  @NonNull
  public final EditText etPurchaseOrderNo;

  @NonNull
  public final EditText etSalesOrderHeading;

  @NonNull
  public final EditText etSecondaryAddress;

  @NonNull
  public final EditText etSupplierInvoiceNo;

  @NonNull
  public final EditText etTax2LabelTitle;

  @NonNull
  public final EditText etTax3LabelTitle;

  @NonNull
  public final EditText etTaxInvoiceHeading;

  @NonNull
  public final EditText etTaxLabelTitle;

  @NonNull
  public final EditText etTimeStamp;

  @NonNull
  public final ImageView imgSynchStatus;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final TextInputLayout tilTaxInvoiceHeading;

  @NonNull
  public final TextInputLayout tilTimeStamp;

  @NonNull
  public final TextView tvLogoSize;

  /**
   * Arguments are positional and mostly share a type: nineteen are EditText. Swapping two
   * same-typed arguments here or in the call inside bind still compiles but wires a field to the
   * wrong view. Keep this parameter order, the field order and the call in bind aligned.
   */
  private PreferencesHeaderTableBinding(@NonNull ScrollView rootView,
      @NonNull CheckBox cbDisplayEmail, @NonNull CheckBox cbEnableInvoiceType,
      @NonNull CheckBox cbEnableSalesperson, @NonNull CheckBox cbInvoiceLogo,
      @NonNull CheckBox cbSecondaryAddress, @NonNull CheckBox checkTimeStamp,
      @NonNull EditText etBillTo, @NonNull EditText etCreditNoteHeading,
      @NonNull EditText etDated, @NonNull EditText etDebitNoteHeading,
      @NonNull EditText etDeliveryNoteHeading, @NonNull EditText etDueDate,
      @NonNull EditText etEnableSalesperson, @NonNull EditText etInvoiceHeading,
      @NonNull EditText etInvoiceNo, @NonNull EditText etPurchaseHeading,
      @NonNull EditText etPurchaseOrderNo, @NonNull EditText etSalesOrderHeading,
      @NonNull EditText etSecondaryAddress, @NonNull EditText etSupplierInvoiceNo,
      @NonNull EditText etTax2LabelTitle, @NonNull EditText etTax3LabelTitle,
      @NonNull EditText etTaxInvoiceHeading, @NonNull EditText etTaxLabelTitle,
      @NonNull EditText etTimeStamp, @NonNull ImageView imgSynchStatus,
      @NonNull LinearLayout linear, @NonNull TextInputLayout tilTaxInvoiceHeading,
      @NonNull TextInputLayout tilTimeStamp, @NonNull TextView tvLogoSize) {
    this.rootView = rootView;
    this.cbDisplayEmail = cbDisplayEmail;
    this.cbEnableInvoiceType = cbEnableInvoiceType;
    this.cbEnableSalesperson = cbEnableSalesperson;
    this.cbInvoiceLogo = cbInvoiceLogo;
    this.cbSecondaryAddress = cbSecondaryAddress;
    this.checkTimeStamp = checkTimeStamp;
    this.etBillTo = etBillTo;
    this.etCreditNoteHeading = etCreditNoteHeading;
    this.etDated = etDated;
    this.etDebitNoteHeading = etDebitNoteHeading;
    this.etDeliveryNoteHeading = etDeliveryNoteHeading;
    this.etDueDate = etDueDate;
    this.etEnableSalesperson = etEnableSalesperson;
    this.etInvoiceHeading = etInvoiceHeading;
    this.etInvoiceNo = etInvoiceNo;
    this.etPurchaseHeading = etPurchaseHeading;
    this.etPurchaseOrderNo = etPurchaseOrderNo;
    this.etSalesOrderHeading = etSalesOrderHeading;
    this.etSecondaryAddress = etSecondaryAddress;
    this.etSupplierInvoiceNo = etSupplierInvoiceNo;
    this.etTax2LabelTitle = etTax2LabelTitle;
    this.etTax3LabelTitle = etTax3LabelTitle;
    this.etTaxInvoiceHeading = etTaxInvoiceHeading;
    this.etTaxLabelTitle = etTaxLabelTitle;
    this.etTimeStamp = etTimeStamp;
    this.imgSynchStatus = imgSynchStatus;
    this.linear = linear;
    this.tilTaxInvoiceHeading = tilTaxInvoiceHeading;
    this.tilTimeStamp = tilTimeStamp;
    this.tvLogoSize = tvLogoSize;
  }

  /**
   * The return type is narrowed from View to ScrollView, so callers can use scroll methods without
   * a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root view gets no layout params from a container. The caller must add
   * getRoot() to a container itself.
   */
  @NonNull
  public static PreferencesHeaderTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferencesHeaderTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can create layout params. Attaching is always refused
    // here and done by hand below, which keeps the inflated root as the returned view even when it
    // is attached.
    View root = inflater.inflate(R.layout.preferences_header_table, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException at addView, because
    // the nullable parent is not checked.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the layout root itself, not the parent, so its ScrollView cast holds whether
    // or not the view was attached.
    return bind(root);
  }

  /**
   * Accepts any view, but succeeds only if that view is a ScrollView and all 30 ids resolve among
   * its children. Each lookup runs in the alphabetical order of the id names, from
   * cb_display_email to tv_logo_size. A failure reports the first missing id in that order, not
   * every missing one.
   */
  @NonNull
  public static PreferencesHeaderTableBinding bind(@NonNull View rootView) {
    // Holds the id currently being searched for. After a break it is the only record of which
    // lookup failed.
    int id;
    // The labeled block replaces 30 separate throw sites. Every null lookup breaks out to the
    // single throw after the block, and only the full success path returns from inside it.
    missingId: {
      // Each step follows the same pattern: set id, look up the child, break on null. A view added
      // to the layout needs all three steps, a new field, a constructor parameter and an argument
      // in the call below.
      id = R.id.cb_display_email;
      CheckBox cbDisplayEmail = ViewBindings.findChildViewById(rootView, id);
      if (cbDisplayEmail == null) {
        break missingId;
      }

      id = R.id.cb_enable_invoice_type;
      CheckBox cbEnableInvoiceType = ViewBindings.findChildViewById(rootView, id);
      if (cbEnableInvoiceType == null) {
        break missingId;
      }

      id = R.id.cb_enable_salesperson;
      CheckBox cbEnableSalesperson = ViewBindings.findChildViewById(rootView, id);
      if (cbEnableSalesperson == null) {
        break missingId;
      }

      id = R.id.cb_invoice_logo;
      CheckBox cbInvoiceLogo = ViewBindings.findChildViewById(rootView, id);
      if (cbInvoiceLogo == null) {
        break missingId;
      }

      id = R.id.cb_secondary_address;
      CheckBox cbSecondaryAddress = ViewBindings.findChildViewById(rootView, id);
      if (cbSecondaryAddress == null) {
        break missingId;
      }

      id = R.id.check_time_stamp;
      CheckBox checkTimeStamp = ViewBindings.findChildViewById(rootView, id);
      if (checkTimeStamp == null) {
        break missingId;
      }

      // The EditText lookups start here. Nineteen follow in a row, so a missing one stops the
      // search before any of the ImageView, LinearLayout, TextInputLayout or TextView lookups run.
      id = R.id.et_bill_to;
      EditText etBillTo = ViewBindings.findChildViewById(rootView, id);
      if (etBillTo == null) {
        break missingId;
      }

      id = R.id.et_credit_note_heading;
      EditText etCreditNoteHeading = ViewBindings.findChildViewById(rootView, id);
      if (etCreditNoteHeading == null) {
        break missingId;
      }

      id = R.id.et_dated;
      EditText etDated = ViewBindings.findChildViewById(rootView, id);
      if (etDated == null) {
        break missingId;
      }

      id = R.id.et_debit_note_heading;
      EditText etDebitNoteHeading = ViewBindings.findChildViewById(rootView, id);
      if (etDebitNoteHeading == null) {
        break missingId;
      }

      id = R.id.et_delivery_note_heading;
      EditText etDeliveryNoteHeading = ViewBindings.findChildViewById(rootView, id);
      if (etDeliveryNoteHeading == null) {
        break missingId;
      }

      id = R.id.et_due_date;
      EditText etDueDate = ViewBindings.findChildViewById(rootView, id);
      if (etDueDate == null) {
        break missingId;
      }

      id = R.id.et_enable_salesperson;
      EditText etEnableSalesperson = ViewBindings.findChildViewById(rootView, id);
      if (etEnableSalesperson == null) {
        break missingId;
      }

      id = R.id.et_invoice_heading;
      EditText etInvoiceHeading = ViewBindings.findChildViewById(rootView, id);
      if (etInvoiceHeading == null) {
        break missingId;
      }

      id = R.id.et_invoice_no;
      EditText etInvoiceNo = ViewBindings.findChildViewById(rootView, id);
      if (etInvoiceNo == null) {
        break missingId;
      }

      id = R.id.et_purchase_heading;
      EditText etPurchaseHeading = ViewBindings.findChildViewById(rootView, id);
      if (etPurchaseHeading == null) {
        break missingId;
      }

      id = R.id.et_purchase_order_no;
      EditText etPurchaseOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (etPurchaseOrderNo == null) {
        break missingId;
      }

      id = R.id.et_sales_order_heading;
      EditText etSalesOrderHeading = ViewBindings.findChildViewById(rootView, id);
      if (etSalesOrderHeading == null) {
        break missingId;
      }

      id = R.id.et_secondary_address;
      EditText etSecondaryAddress = ViewBindings.findChildViewById(rootView, id);
      if (etSecondaryAddress == null) {
        break missingId;
      }

      id = R.id.et_supplier_invoice_no;
      EditText etSupplierInvoiceNo = ViewBindings.findChildViewById(rootView, id);
      if (etSupplierInvoiceNo == null) {
        break missingId;
      }

      id = R.id.et_tax2_label_title;
      EditText etTax2LabelTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTax2LabelTitle == null) {
        break missingId;
      }

      id = R.id.et_tax3_label_title;
      EditText etTax3LabelTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTax3LabelTitle == null) {
        break missingId;
      }

      id = R.id.et_tax_invoice_heading;
      EditText etTaxInvoiceHeading = ViewBindings.findChildViewById(rootView, id);
      if (etTaxInvoiceHeading == null) {
        break missingId;
      }

      id = R.id.et_tax_label_title;
      EditText etTaxLabelTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTaxLabelTitle == null) {
        break missingId;
      }

      id = R.id.et_time_stamp;
      EditText etTimeStamp = ViewBindings.findChildViewById(rootView, id);
      if (etTimeStamp == null) {
        break missingId;
      }

      // The ImageView lookup uses the same null check. Its result is stored like the rest and is
      // not loaded with any image here.
      id = R.id.img_synch_status;
      ImageView imgSynchStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgSynchStatus == null) {
        break missingId;
      }

      // The LinearLayout is bound like any leaf view. Its own children are found by their ids
      // through rootView, not through this field.
      id = R.id.linear;
      LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      // The two TextInputLayouts are looked up by their own ids, separate from the EditText
      // lookups above. Each must be present under the root whether or not it contains one of those
      // fields.
      id = R.id.til_tax_invoice_heading;
      TextInputLayout tilTaxInvoiceHeading = ViewBindings.findChildViewById(rootView, id);
      if (tilTaxInvoiceHeading == null) {
        break missingId;
      }

      id = R.id.til_time_stamp;
      TextInputLayout tilTimeStamp = ViewBindings.findChildViewById(rootView, id);
      if (tilTimeStamp == null) {
        break missingId;
      }

      // This is the last lookup. If only tv_logo_size is missing, all 29 earlier lookups succeed
      // and id still equals R.id.tv_logo_size when the block is left.
      id = R.id.tv_logo_size;
      TextView tvLogoSize = ViewBindings.findChildViewById(rootView, id);
      if (tvLogoSize == null) {
        break missingId;
      }

      // This point is reached only after every lookup returned non-null. The cast throws
      // ClassCastException if the root is not a ScrollView, even when every child exists.
      return new PreferencesHeaderTableBinding((ScrollView) rootView, cbDisplayEmail,
          cbEnableInvoiceType, cbEnableSalesperson, cbInvoiceLogo, cbSecondaryAddress,
          checkTimeStamp, etBillTo, etCreditNoteHeading, etDated, etDebitNoteHeading,
          etDeliveryNoteHeading, etDueDate, etEnableSalesperson, etInvoiceHeading, etInvoiceNo,
          etPurchaseHeading, etPurchaseOrderNo, etSalesOrderHeading, etSecondaryAddress,
          etSupplierInvoiceNo, etTax2LabelTitle, etTax3LabelTitle, etTaxInvoiceHeading,
          etTaxLabelTitle, etTimeStamp, imgSynchStatus, linear, tilTaxInvoiceHeading, tilTimeStamp,
          tvLogoSize);
    }
    // The numeric id becomes its full resource name of the form package:id/entry. For example,
    // when et_dated is the first missing view, the name ends in id/et_dated. An id with no
    // resource name would make this call throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than returning null, so callers never receive a
    // partly bound object and the @NonNull return holds.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
