/*
 * Declares the abstract data-binding type for the activity_lead_manager_integration layout. It
 * exposes thirteen views from that layout: a checkbox with its container, text fields grouped
 * under another LinearLayout, error TextViews, a help button and a ScrollView. It also carries one
 * bindable variable that holds a LeadManagerIntegrationActivity. A subclass supplies setActivity,
 * and getActivity reads back the stored field. The static factories inflate or bind this layout
 * through ViewDataBinding, and the short overloads add DataBindingUtil's default component.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;
import com.zalvimex.preference_settings.LeadManagerIntegrationActivity;

public abstract class ActivityLeadManagerIntegrationBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnHelp;

  @NonNull
  public final CheckBox cbEnableLeadManagerIntegration;

  @NonNull
  public final AppCompatEditText etCompanyEmail;

  @NonNull
  public final AutoCompleteTextView etLeadSource;

  @NonNull
  public final AppCompatEditText etReferenceKey;

  @NonNull
  public final AutoCompleteTextView etStatus;

  @NonNull
  public final LinearLayout llCheckBoxLeadManager;

  @NonNull
  public final LinearLayout llMailFields;

  @NonNull
  public final ScrollView rlScroll;

  @NonNull
  public final TextView tvErrorCompanyEmail;

  @NonNull
  public final TextView tvErrorLeadSource;

  @NonNull
  public final TextView tvErrorReferenceKey;

  @NonNull
  public final TextView tvErrorStatus;

  @Bindable
  protected LeadManagerIntegrationActivity mActivity;

  /**
   * Views arrive in alphabetical field order, which differs from their order in the layout. A
   * subclass must match each argument position to the right view.
   */
  protected ActivityLeadManagerIntegrationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnHelp, CheckBox cbEnableLeadManagerIntegration,
      AppCompatEditText etCompanyEmail, AutoCompleteTextView etLeadSource,
      AppCompatEditText etReferenceKey, AutoCompleteTextView etStatus,
      LinearLayout llCheckBoxLeadManager, LinearLayout llMailFields, ScrollView rlScroll,
      TextView tvErrorCompanyEmail, TextView tvErrorLeadSource, TextView tvErrorReferenceKey,
      TextView tvErrorStatus) {
    // The parent must be set up before the final view fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnHelp = btnHelp;
    this.cbEnableLeadManagerIntegration = cbEnableLeadManagerIntegration;
    this.etCompanyEmail = etCompanyEmail;
    this.etLeadSource = etLeadSource;
    this.etReferenceKey = etReferenceKey;
    this.etStatus = etStatus;
    this.llCheckBoxLeadManager = llCheckBoxLeadManager;
    this.llMailFields = llMailFields;
    this.rlScroll = rlScroll;
    this.tvErrorCompanyEmail = tvErrorCompanyEmail;
    this.tvErrorLeadSource = tvErrorLeadSource;
    this.tvErrorReferenceKey = tvErrorReferenceKey;
    this.tvErrorStatus = tvErrorStatus;
  }

  /**
   * Abstract so that the generated subclass decides how storing the activity affects its dirty
   * flags and rebinding.
   */
  public abstract void setActivity(@Nullable LeadManagerIntegrationActivity activity);

  @Nullable
  public LeadManagerIntegrationActivity getActivity() {
    // Returns whatever setActivity last stored, which may be null.
    return mActivity;
  }

  @NonNull
  public static ActivityLeadManagerIntegrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This overload passes the default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLeadManagerIntegrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal receives the parent and attach flag unchanged, and the explicit type
    // argument returns this binding type.
    return ViewDataBinding.<ActivityLeadManagerIntegrationBinding>inflateInternal(inflater, R.layout.activity_lead_manager_integration, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLeadManagerIntegrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLeadManagerIntegrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attach, the tree is returned detached for the caller to place.
    return ViewDataBinding.<ActivityLeadManagerIntegrationBinding>inflateInternal(inflater, R.layout.activity_lead_manager_integration, null, false, component);
  }

  public static ActivityLeadManagerIntegrationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLeadManagerIntegrationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast depends on the view coming from activity_lead_manager_integration, the id passed to
    // bind.
    return (ActivityLeadManagerIntegrationBinding)bind(component, view, R.layout.activity_lead_manager_integration);
  }
}
