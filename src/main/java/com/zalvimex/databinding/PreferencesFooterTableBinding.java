/*
 * Gives typed access to the footer preferences form: a ScrollView root holding a bank spinner,
 * five checkboxes, ten text fields, an image, two LinearLayouts, a label and a RelativeLayout.
 * inflate creates the layout and passes its root to bind, which resolves all twenty-one children
 * by id and only then calls the private constructor. Because construction happens only after every
 * lookup succeeds, each public field is non-null for the life of the instance. The binding holds
 * no other state; reading and saving the form's values is left to whoever owns the binding.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

/**
 * Fields are final and written once by the constructor, so a binding always refers to the views of
 * the single root it was built from; binding another inflated copy yields a new instance.
 */
public final class PreferencesFooterTableBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Typed as AppCompatSpinner, so adapter and selection calls come from the Spinner API.
   */
  @NonNull
  public final AppCompatSpinner banksSpinner;

  @NonNull
  public final CheckBox cbAmtInWords;

  @NonNull
  public final CheckBox cbDispAuthSignNextLine;

  @NonNull
  public final CheckBox cbInvoiceSignBetween;

  @NonNull
  public final CheckBox cbInvoiceSignDesc;

  @NonNull
  public final CheckBox cbTaxAmtInWords;

  @NonNull
  public final EditText etAuthorizedSignatory;

  @NonNull
  public final EditText etCurrencySubunit;

  @NonNull
  public final EditText etDeliveryChallanFooter;

  @NonNull
  public final EditText etDeliveryNoteFooter;

  @NonNull
  public final EditText etInvoiceFooter;

  @NonNull
  public final EditText etPurchaseFooter;

  @NonNull
  public final EditText etPurchaseOrderFooter;

  @NonNull
  public final EditText etSalesOrderFooter;

  @NonNull
  public final EditText etSubTotal;

  @NonNull
  public final EditText etTotal;

  @NonNull
  public final ImageView imgSynchStatus;

  /**
   * The id is linear, exactly as the field name; most other ids in this layout use underscores,
   * such as et_sub_total for etSubTotal, so a field name is not always its layout id.
   */
  @NonNull
  public final LinearLayout linear;

  /**
   * llMoreViews likewise keeps the same spelling as its id, so it can be searched for directly in
   * the layout.
   */
  @NonNull
  public final LinearLayout llMoreViews;

  @NonNull
  public final TextView tvNumberingSystem;

  @NonNull
  public final RelativeLayout viewSignatureBetween;

  /**
   * All twenty-two parameters are positional and ten are EditTexts, so swapping two of them in the
   * call from bind still compiles yet would point fields such as etSubTotal and etTotal at each
   * other's views.
   */
  private PreferencesFooterTableBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatSpinner banksSpinner, @NonNull CheckBox cbAmtInWords,
      @NonNull CheckBox cbDispAuthSignNextLine, @NonNull CheckBox cbInvoiceSignBetween,
      @NonNull CheckBox cbInvoiceSignDesc, @NonNull CheckBox cbTaxAmtInWords,
      @NonNull EditText etAuthorizedSignatory, @NonNull EditText etCurrencySubunit,
      @NonNull EditText etDeliveryChallanFooter, @NonNull EditText etDeliveryNoteFooter,
      @NonNull EditText etInvoiceFooter, @NonNull EditText etPurchaseFooter,
      @NonNull EditText etPurchaseOrderFooter, @NonNull EditText etSalesOrderFooter,
      @NonNull EditText etSubTotal, @NonNull EditText etTotal, @NonNull ImageView imgSynchStatus,
      @NonNull LinearLayout linear, @NonNull LinearLayout llMoreViews,
      @NonNull TextView tvNumberingSystem, @NonNull RelativeLayout viewSignatureBetween) {
    this.rootView = rootView;
    this.banksSpinner = banksSpinner;
    this.cbAmtInWords = cbAmtInWords;
    this.cbDispAuthSignNextLine = cbDispAuthSignNextLine;
    this.cbInvoiceSignBetween = cbInvoiceSignBetween;
    this.cbInvoiceSignDesc = cbInvoiceSignDesc;
    this.cbTaxAmtInWords = cbTaxAmtInWords;
    this.etAuthorizedSignatory = etAuthorizedSignatory;
    this.etCurrencySubunit = etCurrencySubunit;
    this.etDeliveryChallanFooter = etDeliveryChallanFooter;
    this.etDeliveryNoteFooter = etDeliveryNoteFooter;
    this.etInvoiceFooter = etInvoiceFooter;
    this.etPurchaseFooter = etPurchaseFooter;
    this.etPurchaseOrderFooter = etPurchaseOrderFooter;
    this.etSalesOrderFooter = etSalesOrderFooter;
    this.etSubTotal = etSubTotal;
    this.etTotal = etTotal;
    this.imgSynchStatus = imgSynchStatus;
    this.linear = linear;
    this.llMoreViews = llMoreViews;
    this.tvNumberingSystem = tvNumberingSystem;
    this.viewSignatureBetween = viewSignatureBetween;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferencesFooterTableBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so no parent-derived layout parameters are created and the
    // ScrollView stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferencesFooterTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater, since it would then return the parent instead
    // of the ScrollView that bind must cast.
    View root = inflater.inflate(R.layout.preferences_footer_table, parent, false);
    // With attachToParent true and parent null, addView throws NullPointerException, so a parent
    // must accompany any request to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferencesFooterTableBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Twenty-one lookups run in the fixed order below and stop at the first null, leaving id on
    // that view; for example, if cb_tax_amt_in_words (sixth) and et_total (sixteenth) are both
    // absent, only cb_tax_amt_in_words is reported, and restoring it then reveals et_total on the
    // next bind.
    missingId: {
      id = R.id.banks_spinner;
      AppCompatSpinner banksSpinner = ViewBindings.findChildViewById(rootView, id);
      if (banksSpinner == null) {
        break missingId;
      }

      id = R.id.cb_amt_in_words;
      CheckBox cbAmtInWords = ViewBindings.findChildViewById(rootView, id);
      if (cbAmtInWords == null) {
        break missingId;
      }

      id = R.id.cb_disp_auth_sign_next_line;
      CheckBox cbDispAuthSignNextLine = ViewBindings.findChildViewById(rootView, id);
      if (cbDispAuthSignNextLine == null) {
        break missingId;
      }

      id = R.id.cb_invoice_sign_between;
      CheckBox cbInvoiceSignBetween = ViewBindings.findChildViewById(rootView, id);
      if (cbInvoiceSignBetween == null) {
        break missingId;
      }

      id = R.id.cb_invoice_sign_desc;
      CheckBox cbInvoiceSignDesc = ViewBindings.findChildViewById(rootView, id);
      if (cbInvoiceSignDesc == null) {
        break missingId;
      }

      id = R.id.cb_tax_amt_in_words;
      CheckBox cbTaxAmtInWords = ViewBindings.findChildViewById(rootView, id);
      if (cbTaxAmtInWords == null) {
        break missingId;
      }

      id = R.id.et_authorized_signatory;
      EditText etAuthorizedSignatory = ViewBindings.findChildViewById(rootView, id);
      if (etAuthorizedSignatory == null) {
        break missingId;
      }

      id = R.id.et_currency_subunit;
      EditText etCurrencySubunit = ViewBindings.findChildViewById(rootView, id);
      if (etCurrencySubunit == null) {
        break missingId;
      }

      id = R.id.et_delivery_challan_footer;
      EditText etDeliveryChallanFooter = ViewBindings.findChildViewById(rootView, id);
      if (etDeliveryChallanFooter == null) {
        break missingId;
      }

      id = R.id.et_delivery_note_footer;
      EditText etDeliveryNoteFooter = ViewBindings.findChildViewById(rootView, id);
      if (etDeliveryNoteFooter == null) {
        break missingId;
      }

      id = R.id.et_invoice_footer;
      EditText etInvoiceFooter = ViewBindings.findChildViewById(rootView, id);
      if (etInvoiceFooter == null) {
        break missingId;
      }

      id = R.id.et_purchase_footer;
      EditText etPurchaseFooter = ViewBindings.findChildViewById(rootView, id);
      if (etPurchaseFooter == null) {
        break missingId;
      }

      id = R.id.et_purchase_order_footer;
      EditText etPurchaseOrderFooter = ViewBindings.findChildViewById(rootView, id);
      if (etPurchaseOrderFooter == null) {
        break missingId;
      }

      id = R.id.et_sales_order_footer;
      EditText etSalesOrderFooter = ViewBindings.findChildViewById(rootView, id);
      if (etSalesOrderFooter == null) {
        break missingId;
      }

      id = R.id.et_sub_total;
      EditText etSubTotal = ViewBindings.findChildViewById(rootView, id);
      if (etSubTotal == null) {
        break missingId;
      }

      id = R.id.et_total;
      EditText etTotal = ViewBindings.findChildViewById(rootView, id);
      if (etTotal == null) {
        break missingId;
      }

      // The ImageView is required like every other view here; a layout variant lacking
      // img_synch_status fails the whole bind, not just this field.
      id = R.id.img_synch_status;
      ImageView imgSynchStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgSynchStatus == null) {
        break missingId;
      }

      id = R.id.linear;
      LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      id = R.id.llMoreViews;
      LinearLayout llMoreViews = ViewBindings.findChildViewById(rootView, id);
      if (llMoreViews == null) {
        break missingId;
      }

      id = R.id.tv_numbering_system;
      TextView tvNumberingSystem = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberingSystem == null) {
        break missingId;
      }

      id = R.id.view_signature_between;
      RelativeLayout viewSignatureBetween = ViewBindings.findChildViewById(rootView, id);
      if (viewSignatureBetween == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView; any other root type throws
      // ClassCastException even though every child lookup succeeded.
      return new PreferencesFooterTableBinding((ScrollView) rootView, banksSpinner, cbAmtInWords,
          cbDispAuthSignNextLine, cbInvoiceSignBetween, cbInvoiceSignDesc, cbTaxAmtInWords,
          etAuthorizedSignatory, etCurrencySubunit, etDeliveryChallanFooter, etDeliveryNoteFooter,
          etInvoiceFooter, etPurchaseFooter, etPurchaseOrderFooter, etSalesOrderFooter, etSubTotal,
          etTotal, imgSynchStatus, linear, llMoreViews, tvNumberingSystem, viewSignatureBetween);
    }
    // Reached only via a break, so id is the first failed lookup; getResourceName turns it into a
    // readable resource name for the exception message rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
