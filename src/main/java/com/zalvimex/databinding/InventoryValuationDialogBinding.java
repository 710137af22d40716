/*
 * Holds typed references to the widgets of the inventory_valuation_dialog layout: a radio group
 * with five radio buttons, a check box, three text views, and a button row with Cancel and Save.
 * Callers get an instance from an inflate overload, which inflates the layout, or from a bind
 * overload, which wraps a view already inflated from it. Each overload without a component
 * argument passes DataBindingUtil's default component on to the overload that takes one. The class
 * is abstract with a protected constructor, so a subclass supplies the actual view objects and the
 * binding logic.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;

/**
 * The public view fields are final and assigned only in the constructor, so the widget references
 * stay fixed for the life of the binding.
 */
@SuppressWarnings("unchecked")
public abstract class InventoryValuationDialogBinding extends ViewDataBinding {
  @NonNull
  public final Button btCancel;

  @NonNull
  public final Button btSave;

  @NonNull
  public final CheckBox checkBoxInv;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final RadioButton radioButtonAVCO;

  @NonNull
  public final RadioButton radioButtonAVCOINWARDQTY;

  @NonNull
  public final RadioButton radioButtonFIFO;

  @NonNull
  public final RadioButton radioButtonFIFOOldMethod;

  @NonNull
  public final RadioButton radioButtonWAVG;

  @NonNull
  public final RadioGroup radioGroupMain;

  @NonNull
  public final TextView tvCheckBox;

  @NonNull
  public final TextView tvFirstSelection;

  @NonNull
  public final TextView tvSecondSelection;

  /**
   * Passes the component, root view and observed-field count up to ViewDataBinding, then stores
   * each view argument in its field; a subclass must pass the views in exactly this parameter
   * order.
   */
  protected InventoryValuationDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btCancel, Button btSave, CheckBox checkBoxInv, LinearLayout llButtons,
      RadioButton radioButtonAVCO, RadioButton radioButtonAVCOINWARDQTY, RadioButton radioButtonFIFO,
      RadioButton radioButtonFIFOOldMethod, RadioButton radioButtonWAVG, RadioGroup radioGroupMain,
      TextView tvCheckBox, TextView tvFirstSelection, TextView tvSecondSelection) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btCancel = btCancel;
    this.btSave = btSave;
    this.checkBoxInv = checkBoxInv;
    this.llButtons = llButtons;
    this.radioButtonAVCO = radioButtonAVCO;
    this.radioButtonAVCOINWARDQTY = radioButtonAVCOINWARDQTY;
    this.radioButtonFIFO = radioButtonFIFO;
    this.radioButtonFIFOOldMethod = radioButtonFIFOOldMethod;
    this.radioButtonWAVG = radioButtonWAVG;
    this.radioGroupMain = radioGroupMain;
    this.tvCheckBox = tvCheckBox;
    this.tvFirstSelection = tvFirstSelection;
    this.tvSecondSelection = tvSecondSelection;
  }

  @NonNull
  public static InventoryValuationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, using the default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static InventoryValuationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null root with attachToRoot false means no parent layout params are applied to the
    // inflated views.
    return ViewDataBinding.<InventoryValuationDialogBinding>inflateInternal(inflater, R.layout.inventory_valuation_dialog, null, false, bindingComponent);
  }

  @NonNull
  public static InventoryValuationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the overload below, with the default binding component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static InventoryValuationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The parent is used for layout params and is attached to only when attachToRoot is true.
    return ViewDataBinding.<InventoryValuationDialogBinding>inflateInternal(inflater, R.layout.inventory_valuation_dialog, root, attachToRoot, bindingComponent);
  }

  /**
   * Expects a view that was inflated from inventory_valuation_dialog; other layouts are not a
   * valid input.
   */
  public static InventoryValuationDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static InventoryValuationDialogBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast assumes that the binding found or created for this layout ID is an
    // InventoryValuationDialogBinding.
    return (InventoryValuationDialogBinding)bind(bindingComponent, view, R.layout.inventory_valuation_dialog);
  }
}
