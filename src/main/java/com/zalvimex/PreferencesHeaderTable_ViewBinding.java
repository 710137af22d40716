/*
 * Looks up the views of a PreferencesHeaderTable screen by resource id, stores each in a field of
 * that screen, and attaches click handlers to two of them. The constructor does all lookups at
 * once, using the window's decor view when no source view is given. The click listeners call back
 * into the screen's onViewClicked and imgSynch methods. unbind then clears every stored field and
 * detaches both listeners, and may run only once per binding.
 */
package com.zalvimex;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

public class PreferencesHeaderTable_ViewBinding implements Unbinder {
  /**
   * Holds the bound screen until unbind, which sets it to null and uses that null as its "already
   * cleared" flag.
   */
  private PreferencesHeaderTable target;

  /**
   * Kept so unbind can remove the click listener from the logo-size view after the screen's own
   * field has been cleared.
   */
  private View boundTvLogoSizeView;

  /**
   * Same role as boundTvLogoSizeView, for the sync-status image and its listener.
   */
  private View boundImgSynchStatusView;

  /**
   * Searches the whole activity window, because the decor view is the root of everything the
   * activity shows.
   */
  public PreferencesHeaderTable_ViewBinding(PreferencesHeaderTable target) {
    this(target, target.getWindow().getDecorView());
  }

  public PreferencesHeaderTable_ViewBinding(final PreferencesHeaderTable target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is absent or the
    // view has another type, so a layout change surfaces here rather than later as a null field.
    target.cbInvoiceLogo = Utils.findRequiredViewAsType(source, R.id.cb_invoice_logo, "field 'cbInvoiceLogo'", CheckBox.class);
    View view;
    // Looked up as a plain View first because the same object serves two roles: the typed field
    // and the click source.
    view = Utils.findRequiredView(source, R.id.tv_logo_size, "field 'tvLogoSize' and method 'onViewClicked'");
    target.tvLogoSize = Utils.castView(view, R.id.tv_logo_size, "field 'tvLogoSize'", TextView.class);
    boundTvLogoSizeView = view;
    // The debouncing listener drops rapid repeat taps, so onViewClicked is not run twice for one
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    // The remaining lookups follow the same fail-fast rule; their order does not matter because
    // each reads its own id.
    target.cbEnableInvoiceType = Utils.findRequiredViewAsType(source, R.id.cb_enable_invoice_type, "field 'cbEnableInvoiceType'", CheckBox.class);
    target.etInvoiceHeading = Utils.findRequiredViewAsType(source, R.id.et_invoice_heading, "field 'etInvoiceHeading'", EditText.class);
    target.etTaxInvoiceHeading = Utils.findRequiredViewAsType(source, R.id.et_tax_invoice_heading, "field 'etTaxInvoiceHeading'", EditText.class);
    target.etPurchaseHeading = Utils.findRequiredViewAsType(source, R.id.et_purchase_heading, "field 'etPurchaseHeading'", EditText.class);
    target.etDeliveryNoteHeading = Utils.findRequiredViewAsType(source, R.id.et_delivery_note_heading, "field 'etDeliveryNoteHeading'", EditText.class);
    target.etSalesOrderHeading = Utils.findRequiredViewAsType(source, R.id.et_sales_order_heading, "field 'etSalesOrderHeading'", EditText.class);
    target.etDebitNoteHeading = Utils.findRequiredViewAsType(source, R.id.et_debit_note_heading, "field 'etDebitNoteHeading'", EditText.class);
    target.etCreditNoteHeading = Utils.findRequiredViewAsType(source, R.id.et_credit_note_heading, "field 'etCreditNoteHeading'", EditText.class);
    target.etSecondaryAddress = Utils.findRequiredViewAsType(source, R.id.et_secondary_address, "field 'etSecondaryAddress'", EditText.class);
    target.cbSecondaryAddress = Utils.findRequiredViewAsType(source, R.id.cb_secondary_address, "field 'cbSecondaryAddress'", CheckBox.class);
    target.etBillTo = Utils.findRequiredViewAsType(source, R.id.et_bill_to, "field 'etBillTo'", EditText.class);
    target.etInvoiceNo = Utils.findRequiredViewAsType(source, R.id.et_invoice_no, "field 'etInvoiceNo'", EditText.class);
    target.etDated = Utils.findRequiredViewAsType(source, R.id.et_dated, "field 'etDated'", EditText.class);
    target.etDueDate = Utils.findRequiredViewAsType(source, R.id.et_due_date, "field 'etDueDate'", EditText.class);
    target.etTaxLabelTitle = Utils.findRequiredViewAsType(source, R.id.et_tax_label_title, "field 'etTaxLabelTitle'", EditText.class);
    target.etTax2LabelTitle = Utils.findRequiredViewAsType(source, R.id.et_tax2_label_title, "field 'etTax2LabelTitle'", EditText.class);
    target.etTax3LabelTitle = Utils.findRequiredViewAsType(source, R.id.et_tax3_label_title, "field 'etTax3LabelTitle'", EditText.class);
    target.etPurchaseOrderNo = Utils.findRequiredViewAsType(source, R.id.et_purchase_order_no, "field 'etPurchaseOrderNo'", EditText.class);
    target.etSupplierInvoiceNo = Utils.findRequiredViewAsType(source, R.id.et_supplier_invoice_no, "field 'etSupplierInvoiceNo'", EditText.class);
    target.etEnableSalesperson = Utils.findRequiredViewAsType(source, R.id.et_enable_salesperson, "field 'etEnableSalesperson'", EditText.class);
    target.cbEnableSalesperson = Utils.findRequiredViewAsType(source, R.id.cb_enable_salesperson, "field 'cbEnableSalesperson'", CheckBox.class);
    target.tilTaxInvoiceHeading = Utils.findRequiredViewAsType(source, R.id.til_tax_invoice_heading, "field 'tilTaxInvoiceHeading'", TextInputLayout.class);
    // Same two-step pattern as the logo-size view: typed as ImageView for the field, kept as View
    // for the listener.
    view = Utils.findRequiredView(source, R.id.img_synch_status, "field 'imgSynchStatus' and method 'imgSynch'");
    target.imgSynchStatus = Utils.castView(view, R.id.img_synch_status, "field 'imgSynchStatus'", ImageView.class);
    boundImgSynchStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.imgSynch();
      }
    });
    // Each time-stamp field is filled independently; a missing id here aborts construction before
    // the sync listener could be used without these fields.
    target.tilTimeStamp = Utils.findRequiredViewAsType(source, R.id.til_time_stamp, "field 'tilTimeStamp'", TextInputLayout.class);
    target.etTimeStamp = Utils.findRequiredViewAsType(source, R.id.et_time_stamp, "field 'etTimeStamp'", EditText.class);
    target.checkTimeStamp = Utils.findRequiredViewAsType(source, R.id.check_time_stamp, "field 'checkTimeStamp'", CheckBox.class);
    target.cbDisplayEmail = Utils.findRequiredViewAsType(source, R.id.cb_display_email, "field 'cbDisplayEmail'", CheckBox.class);
  }

  @Override
  public void unbind() {
    PreferencesHeaderTable target = this.target;
    // A second unbind call throws here instead of hitting nulls in the listener cleanup below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the guard above holds even if a later step throws.
    this.target = null;

    // Nulling the fields lets the views be released while the screen object itself lives on.
    target.cbInvoiceLogo = null;
    target.tvLogoSize = null;
    target.cbEnableInvoiceType = null;
    target.etInvoiceHeading = null;
    target.etTaxInvoiceHeading = null;
    target.etPurchaseHeading = null;
    target.etDeliveryNoteHeading = null;
    target.etSalesOrderHeading = null;
    target.etDebitNoteHeading = null;
    target.etCreditNoteHeading = null;
    target.etSecondaryAddress = null;
    target.cbSecondaryAddress = null;
    target.etBillTo = null;
    target.etInvoiceNo = null;
    target.etDated = null;
    target.etDueDate = null;
    target.etTaxLabelTitle = null;
    target.etTax2LabelTitle = null;
    target.etTax3LabelTitle = null;
    target.etPurchaseOrderNo = null;
    target.etSupplierInvoiceNo = null;
    target.etEnableSalesperson = null;
    target.cbEnableSalesperson = null;
    target.tilTaxInvoiceHeading = null;
    target.imgSynchStatus = null;
    target.tilTimeStamp = null;
    target.etTimeStamp = null;
    target.checkTimeStamp = null;
    target.cbDisplayEmail = null;

    // Removing the listeners drops their references to the screen, so the views no longer keep it
    // reachable through the click callbacks.
    boundTvLogoSizeView.setOnClickListener(null);
    boundTvLogoSizeView = null;
    boundImgSynchStatusView.setOnClickListener(null);
    boundImgSynchStatusView = null;
  }
}
