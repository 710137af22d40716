/*
 * Gives typed access to three text views of dialog_bottom_bill_summary and holds a
 * BillSummaryBottomSheetDialog as the layout's one bindable variable. setDialog is abstract and
 * left to the concrete binding, while getDialog reads the protected mDialog field directly. Static
 * inflate and bind factories, with or without an explicit component, create the binding through
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind using
 * R.layout.dialog_bottom_bill_summary.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;
import com.zalvimex.dialogs.BillSummaryBottomSheetDialog;

/**
 * Binding for the dialog_bottom_bill_summary layout. The concrete
 * DialogBottomBillSummaryBindingImpl maps the views and sets every final field once in its
 * constructor.
 */
public abstract class DialogBottomBillSummaryBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvGst;

  @NonNull
  public final TextView tvPlanPrice;

  @NonNull
  public final TextView tvTotal;

  @Bindable
  protected BillSummaryBottomSheetDialog mDialog;

  /**
   * Parameters follow field names alphabetically (tvGst, tvPlanPrice, tvTotal), and the subclass
   * casts must keep that order.
   */
  protected DialogBottomBillSummaryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvGst, TextView tvPlanPrice, TextView tvTotal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvGst = tvGst;
    this.tvPlanPrice = tvPlanPrice;
    this.tvTotal = tvTotal;
  }

  /**
   * Accepts null, which getDialog then returns.
   */
  public abstract void setDialog(@Nullable BillSummaryBottomSheetDialog dialog);

  @Nullable
  public BillSummaryBottomSheetDialog getDialog() {
    // Returns null until setDialog has stored a dialog.
    return mDialog;
  }

  @NonNull
  public static DialogBottomBillSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBottomBillSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the sheet content stays
    // unattached.
    return ViewDataBinding.<DialogBottomBillSummaryBinding>inflateInternal(inflater, R.layout.dialog_bottom_bill_summary, root, attachToRoot, component);
  }

  @NonNull
  public static DialogBottomBillSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBottomBillSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root gets no container layout parameters.
    return ViewDataBinding.<DialogBottomBillSummaryBinding>inflateInternal(inflater, R.layout.dialog_bottom_bill_summary, null, false, component);
  }

  public static DialogBottomBillSummaryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogBottomBillSummaryBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding built for this layout id extending this class.
    return (DialogBottomBillSummaryBinding)bind(component, view, R.layout.dialog_bottom_bill_summary);
  }
}
