/*
 * Gives final references to the image, message text, radio group and five radio buttons of
 * dialog_bottom_choose_plan, plus a bindable ChoosePlanBottomSheetDialog reference. A subclass
 * fills the fields once through the protected constructor, passing the resolved views. setDialog
 * is abstract, and getDialog returns the stored mDialog. inflate overloads build the binding
 * through ViewDataBinding.inflateInternal with R.layout.dialog_bottom_choose_plan, and bind
 * overloads go through ViewDataBinding.bind. The variants without a component pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;
import com.zalvimex.dialogs.ChoosePlanBottomSheetDialog;

/**
 * Binding for the dialog_bottom_choose_plan layout. The concrete DialogBottomChoosePlanBindingImpl
 * maps the views and sets every final field once in its constructor.
 */
public abstract class DialogBottomChoosePlanBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageViewDevice;

  @NonNull
  public final RadioButton radioButtonFiveDevice;

  @NonNull
  public final RadioButton radioButtonFourDevice;

  @NonNull
  public final RadioButton radioButtonOneDevice;

  @NonNull
  public final RadioButton radioButtonThreeDevice;

  @NonNull
  public final RadioButton radioButtonTwoDevice;

  /**
   * Which button is checked is read from this group or the individual buttons, not from a bound
   * variable.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final TextView tvDeviceMessage;

  /**
   * Protected and bindable; code outside subclasses reads it only through getDialog.
   */
  @Bindable
  protected ChoosePlanBottomSheetDialog mDialog;

  /**
   * Parameters follow field names alphabetically, so the device buttons arrive as Five, Four, One,
   * Three, Two rather than by count. A subclass must pass them in that order, or fields would
   * point at the wrong buttons.
   */
  protected DialogBottomChoosePlanBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imageViewDevice, RadioButton radioButtonFiveDevice,
      RadioButton radioButtonFourDevice, RadioButton radioButtonOneDevice,
      RadioButton radioButtonThreeDevice, RadioButton radioButtonTwoDevice, RadioGroup radioGroup,
      TextView tvDeviceMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageViewDevice = imageViewDevice;
    this.radioButtonFiveDevice = radioButtonFiveDevice;
    this.radioButtonFourDevice = radioButtonFourDevice;
    this.radioButtonOneDevice = radioButtonOneDevice;
    this.radioButtonThreeDevice = radioButtonThreeDevice;
    this.radioButtonTwoDevice = radioButtonTwoDevice;
    this.radioGroup = radioGroup;
    this.tvDeviceMessage = tvDeviceMessage;
  }

  /**
   * Accepts null, in which case getDialog returns null afterwards.
   */
  public abstract void setDialog(@Nullable ChoosePlanBottomSheetDialog dialog);

  @Nullable
  public ChoosePlanBottomSheetDialog getDialog() {
    // Returns null until a dialog has been set.
    return mDialog;
  }

  @NonNull
  public static DialogBottomChoosePlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBottomChoosePlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the content is returned
    // unattached.
    return ViewDataBinding.<DialogBottomChoosePlanBinding>inflateInternal(inflater, R.layout.dialog_bottom_choose_plan, root, attachToRoot, component);
  }

  @NonNull
  public static DialogBottomChoosePlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBottomChoosePlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so no container layout parameters apply.
    return ViewDataBinding.<DialogBottomChoosePlanBinding>inflateInternal(inflater, R.layout.dialog_bottom_choose_plan, null, false, component);
  }

  public static DialogBottomChoosePlanBinding bind(@NonNull View view) {
    // Delegates with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogBottomChoosePlanBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the library building a subclass of this type for this layout id.
    return (DialogBottomChoosePlanBinding)bind(component, view, R.layout.dialog_bottom_choose_plan);
  }
}
