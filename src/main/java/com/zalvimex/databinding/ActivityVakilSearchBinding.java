/*
 * Holds typed references to the thirteen view fields of R.layout.activity_vakil_search, the two
 * bindable variables it declares, and static methods that create a binding by inflating that
 * layout or by wrapping a view already inflated from it. The constructor stores the views in a
 * fixed parameter order, and ActivityVakilSearchBindingImpl passes them from the array that
 * mapBindings fills. The setters are abstract, and the getters only return the protected fields
 * those setters write.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;
import com.zalvimex.vas.vakilserch.VakilSearchActivity;
import com.zalvimex.vas.vakilserch.VakilSearchViewModel;

public abstract class ActivityVakilSearchBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatAutoCompleteTextView autoCity;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final CardView cardProgress;

  @NonNull
  public final AppCompatCheckBox cbAuthorize;

  @NonNull
  public final AppCompatEditText etAddress;

  @NonNull
  public final AppCompatEditText etEmailId;

  @NonNull
  public final AppCompatEditText etName;

  @NonNull
  public final AppCompatEditText etPhone;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RelativeLayout rlProgress;

  @NonNull
  public final AppCompatSpinner spServices;

  @NonNull
  public final AppCompatTextView tvErrorService;

  @NonNull
  public final AppCompatTextView tvLoader;

  /**
   * setViewModel in ActivityVakilSearchBindingImpl only stores this; nothing in that class reads
   * it back.
   */
  @Bindable
  protected VakilSearchViewModel mViewModel;

  /**
   * Read by the submit handler at click time, so a new value takes effect on the next click
   * without a rebind.
   */
  @Bindable
  protected VakilSearchActivity mActivity;

  /**
   * Parameter order is the only link between each argument and its field, and several arguments
   * share a type, so a caller must pass them in exactly this order.
   */
  protected ActivityVakilSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatAutoCompleteTextView autoCity, Button btnSubmit, CardView cardProgress,
      AppCompatCheckBox cbAuthorize, AppCompatEditText etAddress, AppCompatEditText etEmailId,
      AppCompatEditText etName, AppCompatEditText etPhone, ProgressBar progress,
      RelativeLayout rlProgress, AppCompatSpinner spServices, AppCompatTextView tvErrorService,
      AppCompatTextView tvLoader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.autoCity = autoCity;
    this.btnSubmit = btnSubmit;
    this.cardProgress = cardProgress;
    this.cbAuthorize = cbAuthorize;
    this.etAddress = etAddress;
    this.etEmailId = etEmailId;
    this.etName = etName;
    this.etPhone = etPhone;
    this.progress = progress;
    this.rlProgress = rlProgress;
    this.spServices = spServices;
    this.tvErrorService = tvErrorService;
    this.tvLoader = tvLoader;
  }

  public abstract void setViewModel(@Nullable VakilSearchViewModel viewModel);

  @Nullable
  public VakilSearchViewModel getViewModel() {
    // Null until setViewModel, or setVariable with BR.viewModel, has run.
    return mViewModel;
  }

  public abstract void setActivity(@Nullable VakilSearchActivity activity);

  @Nullable
  public VakilSearchActivity getActivity() {
    // Null until setActivity, or setVariable with id 1, has run.
    return mActivity;
  }

  @NonNull
  public static ActivityVakilSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil.getDefaultComponent is null unless the app set one with
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVakilSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters for the inflated tree; with attachToRoot true the tree is
    // also added to root, as with LayoutInflater.inflate.
    return ViewDataBinding.<ActivityVakilSearchBinding>inflateInternal(inflater, R.layout.activity_vakil_search, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVakilSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVakilSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root view gets no parent layout
    // parameters until it is added somewhere.
    return ViewDataBinding.<ActivityVakilSearchBinding>inflateInternal(inflater, R.layout.activity_vakil_search, null, false, component);
  }

  public static ActivityVakilSearchBinding bind(@NonNull View view) {
    // Wraps an already inflated view instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVakilSearchBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the view to come from R.layout.activity_vakil_search, the layout id passed
    // for the lookup.
    return (ActivityVakilSearchBinding)bind(component, view, R.layout.activity_vakil_search);
  }
}
