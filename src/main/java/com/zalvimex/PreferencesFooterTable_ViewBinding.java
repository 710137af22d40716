/*
 * Wires a PreferencesFooterTable screen to its layout. The constructor looks up each required view
 * by id, casts it and stores it in the target's fields. It also attaches debounced click handlers
 * to the numbering-system text and the sync image. unbind reverses this by nulling those fields
 * and detaching both listeners; it can run only once per binding.
 */
package com.zalvimex;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PreferencesFooterTable_ViewBinding implements Unbinder {
  private PreferencesFooterTable target;

  /**
   * Kept so unbind can still reach the numbering-system view to remove its click listener after
   * the target's field has been nulled.
   */
  private View viewNumberingSystem;

  private View viewSynchStatus;

  /**
   * Searches from the window's decor view, so the target's content view must already be set;
   * otherwise every required lookup below fails.
   */
  public PreferencesFooterTable_ViewBinding(PreferencesFooterTable target) {
    this(target, target.getWindow().getDecorView());
  }

  public PreferencesFooterTable_ViewBinding(final PreferencesFooterTable target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.cbInvoiceSignDesc = Utils.findRequiredViewAsType(source, R.id.cb_invoice_sign_desc, "field 'cbInvoiceSignDesc'", CheckBox.class);
    target.etInvoiceFooter = Utils.findRequiredViewAsType(source, R.id.et_invoice_footer, "field 'etInvoiceFooter'", EditText.class);
    target.etPurchaseFooter = Utils.findRequiredViewAsType(source, R.id.et_purchase_footer, "field 'etPurchaseFooter'", EditText.class);
    target.etSalesOrderFooter = Utils.findRequiredViewAsType(source, R.id.et_sales_order_footer, "field 'etSalesOrderFooter'", EditText.class);
    target.etPurchaseOrderFooter = Utils.findRequiredViewAsType(source, R.id.et_purchase_order_footer, "field 'etPurchaseOrderFooter'", EditText.class);
    target.etAuthorizedSignatory = Utils.findRequiredViewAsType(source, R.id.et_authorized_signatory, "field 'etAuthorizedSignatory'", EditText.class);
    target.etDeliveryChallanFooter = Utils.findRequiredViewAsType(source, R.id.et_delivery_challan_footer, "field 'etDeliveryChallanFooter'", EditText.class);
    target.etDeliveryNoteFooter = Utils.findRequiredViewAsType(source, R.id.et_delivery_note_footer, "field 'etDeliveryNoteFooter'", EditText.class);
    target.etSubTotal = Utils.findRequiredViewAsType(source, R.id.et_sub_total, "field 'etSubTotal'", EditText.class);
    target.etTotal = Utils.findRequiredViewAsType(source, R.id.et_total, "field 'etTotal'", EditText.class);
    target.cbAmtInWords = Utils.findRequiredViewAsType(source, R.id.cb_amt_in_words, "field 'cbAmtInWords'", CheckBox.class);
    target.cbTaxAmtInWords = Utils.findRequiredViewAsType(source, R.id.cb_tax_amt_in_words, "field 'cbTaxAmtInWords'", CheckBox.class);
    // Fetched as a plain View first because the same view feeds a field and a click handler, and
    // the description names both for any lookup error.
    view = Utils.findRequiredView(source, R.id.tv_numbering_system, "field 'tvNumberingSystem' and method 'onViewClicked'");
    target.tvNumberingSystem = Utils.castView(view, R.id.tv_numbering_system, "field 'tvNumberingSystem'", TextView.class);
    viewNumberingSystem = view;
    // A debouncing listener drops rapid repeat taps, so a quick double tap normally triggers
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.etCurrencySubunit = Utils.findRequiredViewAsType(source, R.id.et_currency_subunit, "field 'etCurrencySubunit'", EditText.class);
    // Same two-step pattern as the numbering-system view, here routing taps on the sync image to
    // imgSynch.
    view = Utils.findRequiredView(source, R.id.img_synch_status, "field 'imgSynchStatus' and method 'imgSynch'");
    target.imgSynchStatus = Utils.castView(view, R.id.img_synch_status, "field 'imgSynchStatus'", ImageView.class);
    viewSynchStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgSynch();
      }
    });
    target.cbDispAuthSignNextLine = Utils.findRequiredViewAsType(source, R.id.cb_disp_auth_sign_next_line, "field 'cbDispAuthSignNextLine'", CheckBox.class);
    target.llMoreViews = Utils.findRequiredViewAsType(source, R.id.llMoreViews, "field 'llMoreViews'", LinearLayout.class);
    target.viewSignatureBetween = Utils.findRequiredViewAsType(source, R.id.view_signature_between, "field 'viewSignatureBetween'", RelativeLayout.class);
    target.cbInvoiceSignBetween = Utils.findRequiredViewAsType(source, R.id.cb_invoice_sign_between, "field 'cbInvoiceSignBetween'", CheckBox.class);
  }

  @Override
  public void unbind() {
    PreferencesFooterTable target = this.target;
    // A null target marks the binding as already released, so a second call throws rather than
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding stops holding the screen even if a later step
    // fails.
    this.target = null;

    target.cbInvoiceSignDesc = null;
    target.etInvoiceFooter = null;
    target.etPurchaseFooter = null;
    target.etSalesOrderFooter = null;
    target.etPurchaseOrderFooter = null;
    target.etAuthorizedSignatory = null;
    target.etDeliveryChallanFooter = null;
    target.etDeliveryNoteFooter = null;
    target.etSubTotal = null;
    target.etTotal = null;
    target.cbAmtInWords = null;
    target.cbTaxAmtInWords = null;
    target.tvNumberingSystem = null;
    target.etCurrencySubunit = null;
    target.imgSynchStatus = null;
    target.cbDispAuthSignNextLine = null;
    target.llMoreViews = null;
    target.viewSignatureBetween = null;
    target.cbInvoiceSignBetween = null;

    // The anonymous listeners capture target, so leaving them attached would keep the screen
    // reachable through its views.
    viewNumberingSystem.setOnClickListener(null);
    viewNumberingSystem = null;
    viewSynchStatus.setOnClickListener(null);
    viewSynchStatus = null;
  }
}
