/*
 * Abstract binding for the activity_e_invoice layout that exposes its views as public final fields
 * and offers static factories. Each inflate overload creates the view tree from
 * R.layout.activity_e_invoice through ViewDataBinding.inflateInternal, with or without a parent.
 * Each bind overload wraps a tree that already exists. The overloads without a component argument
 * fill it in with DataBindingUtil.getDefaultComponent(). The views themselves arrive through the
 * protected constructor, which a concrete subclass calls after locating them.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;
import com.google.android.material.textfield.TextInputLayout;

public abstract class ActivityEInvoiceBinding extends ViewDataBinding {
  /**
   * The btn-named fields are AppCompatTextView instances, not Button, so callers get the text-view
   * API.
   */
  @NonNull
  public final AppCompatTextView btnAutoGenerate;

  @NonNull
  public final AppCompatTextView btnFindDistance;

  @NonNull
  public final AppCompatTextView btnSave;

  @NonNull
  public final CheckBox checkEwayBillWithEInvoice;

  @NonNull
  public final CheckBox checkPartBDetailsOfEwayBill;

  @NonNull
  public final CheckBox checkSameDetails;

  @NonNull
  public final EditText etBuyerCity;

  @NonNull
  public final EditText etBuyerPincode;

  @NonNull
  public final EditText etDistanceInKM;

  /**
   * Unlike the other et-named fields, this one is an AppCompatAutoCompleteTextView, so it can take
   * an adapter of suggestions.
   */
  @NonNull
  public final AppCompatAutoCompleteTextView etIrnNumber;

  @NonNull
  public final EditText etNumber;

  @NonNull
  public final EditText etShippingCity;

  @NonNull
  public final EditText etShippingPincode;

  @NonNull
  public final EditText etTransporterId;

  @NonNull
  public final EditText etTransporterName;

  @NonNull
  public final EditText etVehicleNumber;

  @NonNull
  public final AppCompatImageView imgQrCode;

  @NonNull
  public final LinearLayout linearDependOnGenerateEwayBillCheckbox;

  @NonNull
  public final LinearLayout linearDependOnPartBDetailsCheckbox;

  @NonNull
  public final LinearLayout linearNumberDateView;

  @NonNull
  public final LinearLayout llBottomView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final Spinner spTransportMode;

  @NonNull
  public final Spinner spVehicleType;

  @NonNull
  public final TextInputLayout tilBuyerCity;

  @NonNull
  public final TextInputLayout tilBuyerPincode;

  @NonNull
  public final TextInputLayout tilDistanceInKM;

  @NonNull
  public final TextInputLayout tilIrnNumber;

  @NonNull
  public final TextInputLayout tilNumber;

  @NonNull
  public final TextInputLayout tilShippingCity;

  @NonNull
  public final TextInputLayout tilShippingPincode;

  @NonNull
  public final TextInputLayout tilTransporterId;

  @NonNull
  public final TextInputLayout tilTransporterName;

  @NonNull
  public final TextInputLayout tilVehicleNumber;

  @NonNull
  public final TextView tvDatePicker;

  @NonNull
  public final AppCompatTextView tvDateTitle;

  /**
   * The parameters are positional and many share a type (EditText, TextInputLayout, LinearLayout,
   * CheckBox), so a subclass that swaps two of the same type still compiles but assigns the wrong
   * view to a field; the order must match the subclass's call exactly.
   */
  protected ActivityEInvoiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView btnAutoGenerate, AppCompatTextView btnFindDistance,
      AppCompatTextView btnSave, CheckBox checkEwayBillWithEInvoice,
      CheckBox checkPartBDetailsOfEwayBill, CheckBox checkSameDetails, EditText etBuyerCity,
      EditText etBuyerPincode, EditText etDistanceInKM, AppCompatAutoCompleteTextView etIrnNumber,
      EditText etNumber, EditText etShippingCity, EditText etShippingPincode,
      EditText etTransporterId, EditText etTransporterName, EditText etVehicleNumber,
      AppCompatImageView imgQrCode, LinearLayout linearDependOnGenerateEwayBillCheckbox,
      LinearLayout linearDependOnPartBDetailsCheckbox, LinearLayout linearNumberDateView,
      LinearLayout llBottomView, ProgressBar progressBar, ConstraintLayout rootLayout,
      Spinner spTransportMode, Spinner spVehicleType, TextInputLayout tilBuyerCity,
      TextInputLayout tilBuyerPincode, TextInputLayout tilDistanceInKM, TextInputLayout tilIrnNumber,
      TextInputLayout tilNumber, TextInputLayout tilShippingCity, TextInputLayout tilShippingPincode,
      TextInputLayout tilTransporterId, TextInputLayout tilTransporterName,
      TextInputLayout tilVehicleNumber, TextView tvDatePicker, AppCompatTextView tvDateTitle) {
    // _localFieldCount sizes the table of observable fields that ViewDataBinding watches for this
    // binding.
    super(_bindingComponent, _root, _localFieldCount);
    // Each field is assigned once here and is final, so a binding always refers to the same view
    // instances for its whole life.
    this.btnAutoGenerate = btnAutoGenerate;
    this.btnFindDistance = btnFindDistance;
    this.btnSave = btnSave;
    this.checkEwayBillWithEInvoice = checkEwayBillWithEInvoice;
    this.checkPartBDetailsOfEwayBill = checkPartBDetailsOfEwayBill;
    this.checkSameDetails = checkSameDetails;
    this.etBuyerCity = etBuyerCity;
    this.etBuyerPincode = etBuyerPincode;
    this.etDistanceInKM = etDistanceInKM;
    this.etIrnNumber = etIrnNumber;
    this.etNumber = etNumber;
    this.etShippingCity = etShippingCity;
    this.etShippingPincode = etShippingPincode;
    this.etTransporterId = etTransporterId;
    this.etTransporterName = etTransporterName;
    this.etVehicleNumber = etVehicleNumber;
    this.imgQrCode = imgQrCode;
    this.linearDependOnGenerateEwayBillCheckbox = linearDependOnGenerateEwayBillCheckbox;
    this.linearDependOnPartBDetailsCheckbox = linearDependOnPartBDetailsCheckbox;
    this.linearNumberDateView = linearNumberDateView;
    this.llBottomView = llBottomView;
    this.progressBar = progressBar;
    this.rootLayout = rootLayout;
    this.spTransportMode = spTransportMode;
    this.spVehicleType = spVehicleType;
    this.tilBuyerCity = tilBuyerCity;
    this.tilBuyerPincode = tilBuyerPincode;
    this.tilDistanceInKM = tilDistanceInKM;
    this.tilIrnNumber = tilIrnNumber;
    this.tilNumber = tilNumber;
    this.tilShippingCity = tilShippingCity;
    this.tilShippingPincode = tilShippingPincode;
    this.tilTransporterId = tilTransporterId;
    this.tilTransporterName = tilTransporterName;
    this.tilVehicleNumber = tilVehicleNumber;
    this.tvDatePicker = tvDatePicker;
    this.tvDateTitle = tvDateTitle;
  }

  @NonNull
  public static ActivityEInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component, so both paths inflate the
    // same layout id.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The generic type argument types the result as ActivityEInvoiceBinding; the layout id decides
    // which concrete binding is built.
    return ViewDataBinding.<ActivityEInvoiceBinding>inflateInternal(inflater, R.layout.activity_e_invoice, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument form, which inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the root's layout parameters from the XML are not applied until the
    // caller adds it to a container.
    return ViewDataBinding.<ActivityEInvoiceBinding>inflateInternal(inflater, R.layout.activity_e_invoice, null, false, component);
  }

  public static ActivityEInvoiceBinding bind(@NonNull View view) {
    // Uses the default component, like the inflate overloads without a component argument.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEInvoiceBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only if the view is the root of an activity_e_invoice tree, since the
    // layout id selects the binding class that is created.
    return (ActivityEInvoiceBinding)bind(component, view, R.layout.activity_e_invoice);
  }
}
