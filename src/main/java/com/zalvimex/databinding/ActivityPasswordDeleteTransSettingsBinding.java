/*
 * Declares the data binding for activity_password_delete_trans_settings: a save button, an enable
 * checkbox, a password field and the row that wraps the password input, plus one bindable
 * activity. A generated subclass supplies setActivity. The static inflate and bind methods
 * delegate to ViewDataBinding, which uses the default binding component unless a deprecated
 * overload is given one.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;
import com.zalvimex.voucher.PasswordForDeleteTransSettingsActivity;

public abstract class ActivityPasswordDeleteTransSettingsBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSave;

  @NonNull
  public final CheckBox cbEnablePasswordForDeleteTrans;

  @NonNull
  public final AppCompatEditText etPassword;

  @NonNull
  public final LinearLayout linearPasswordInputView;

  /**
   * Written by the subclass's setActivity, so getActivity returns null until that has run.
   */
  @Bindable
  protected PasswordForDeleteTransSettingsActivity mActivity;

  protected ActivityPasswordDeleteTransSettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnSave, CheckBox cbEnablePasswordForDeleteTrans,
      AppCompatEditText etPassword, LinearLayout linearPasswordInputView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSave = btnSave;
    this.cbEnablePasswordForDeleteTrans = cbEnablePasswordForDeleteTrans;
    this.etPassword = etPassword;
    this.linearPasswordInputView = linearPasswordInputView;
  }

  /**
   * Implemented by the concrete subclass generated for this layout.
   */
  public abstract void setActivity(@Nullable PasswordForDeleteTransSettingsActivity activity);

  @Nullable
  public PasswordForDeleteTransSettingsActivity getActivity() {
    return mActivity;
  }

  /**
   * root may be null only when attachToRoot is false; when it is true, the inflated layout is
   * added to root.
   */
  @NonNull
  public static ActivityPasswordDeleteTransSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPasswordDeleteTransSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal creates the subclass registered for this layout id; the result is the
    // binding, not root.
    return ViewDataBinding.<ActivityPasswordDeleteTransSettingsBinding>inflateInternal(inflater, R.layout.activity_password_delete_trans_settings, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPasswordDeleteTransSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPasswordDeleteTransSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attaches nothing, so the root's layout attributes get no parent
    // to resolve against.
    return ViewDataBinding.<ActivityPasswordDeleteTransSettingsBinding>inflateInternal(inflater, R.layout.activity_password_delete_trans_settings, null, false, component);
  }

  @NonNull
  public static ActivityPasswordDeleteTransSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPasswordDeleteTransSettingsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Only a root view of this layout yields this type, because the base bind chooses the binding
    // class by the layout id and the cast depends on that.
    return (ActivityPasswordDeleteTransSettingsBinding)bind(component, view, R.layout.activity_password_delete_trans_settings);
  }
}
