/*
 * Declares the data-bound view fields of the bill-upload screen and the activity variable its
 * layout binds to, leaving setActivity and the binding work to a subclass. The static inflate and
 * bind methods all resolve the activity_upload_bill_file layout. The overloads without a component
 * use DataBindingUtil's default one.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;
import com.zalvimex.voucher.UploadBillFileActivity;

public abstract class ActivityUploadBillFileBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSendToBkTeam;

  @NonNull
  public final AppCompatButton btnUploadFile;

  @NonNull
  public final CheckBox cbAuthorize;

  @NonNull
  public final AppCompatTextView tvCompanyName;

  @NonNull
  public final AppCompatTextView tvEmail;

  @NonNull
  public final AppCompatTextView tvFileName;

  @NonNull
  public final AppCompatTextView tvPhoneNum;

  /**
   * Stored by the subclass's setActivity and read back by getActivity; it is null until set.
   */
  @Bindable
  protected UploadBillFileActivity mActivity;

  /**
   * _localFieldCount tells the base class how many observable fields this binding tracks.
   */
  protected ActivityUploadBillFileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnSendToBkTeam, AppCompatButton btnUploadFile, CheckBox cbAuthorize,
      AppCompatTextView tvCompanyName, AppCompatTextView tvEmail, AppCompatTextView tvFileName,
      AppCompatTextView tvPhoneNum) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSendToBkTeam = btnSendToBkTeam;
    this.btnUploadFile = btnUploadFile;
    this.cbAuthorize = cbAuthorize;
    this.tvCompanyName = tvCompanyName;
    this.tvEmail = tvEmail;
    this.tvFileName = tvFileName;
    this.tvPhoneNum = tvPhoneNum;
  }

  public abstract void setActivity(@Nullable UploadBillFileActivity activity);

  @Nullable
  public UploadBillFileActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static ActivityUploadBillFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; only this and the one-argument inflate avoid the
    // deprecated component overloads.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUploadBillFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding, typed as this class through the
    // type argument.
    return ViewDataBinding.<ActivityUploadBillFileBinding>inflateInternal(inflater, R.layout.activity_upload_bill_file, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUploadBillFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUploadBillFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as above, but it never attaches, since the parent is null and attach is false.
    return ViewDataBinding.<ActivityUploadBillFileBinding>inflateInternal(inflater, R.layout.activity_upload_bill_file, null, false, component);
  }

  public static ActivityUploadBillFileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUploadBillFileBinding bind(@NonNull View view, @Nullable Object component) {
    // This resolves to ViewDataBinding's static bind, not this class's overload, because the
    // arguments start with the component; the cast assumes the view was inflated from
    // activity_upload_bill_file.
    return (ActivityUploadBillFileBinding)bind(component, view, R.layout.activity_upload_bill_file);
  }
}
