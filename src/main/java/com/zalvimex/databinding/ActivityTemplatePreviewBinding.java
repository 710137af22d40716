/*
 * Declares the data-binding base class for the template preview layout. It keeps each view with an
 * id as a final field and one bindable variable of type TemplatePreview. The static inflate and
 * bind methods pass the layout id to ViewDataBinding's inflateInternal and bind, which create the
 * concrete subclass (ActivityTemplatePreviewBindingImpl here). Overloads without a component
 * argument supply DataBindingUtil.getDefaultComponent(). setActivity is abstract, so the subclass
 * decides how a new value is stored and whether it triggers a rebind.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;
import com.zalvimex.preference_settings.TemplatePreview;

public abstract class ActivityTemplatePreviewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomView;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final AppCompatEditText edEmail;

  @NonNull
  public final AppCompatEditText edFooter;

  @NonNull
  public final AppCompatEditText edNumber;

  @NonNull
  public final AppCompatEditText edPhoneNumber;

  @NonNull
  public final AppCompatEditText edPrefix;

  @NonNull
  public final LinearLayout linearEmailId;

  @NonNull
  public final LinearLayout linearFooter;

  @NonNull
  public final LinearLayout linearInvSeries;

  @NonNull
  public final LinearLayout linearPhoneNumber;

  @NonNull
  public final WebView webview;

  /**
   * Written only through the subclass's setActivity and read by getActivity; it stays null until
   * something sets it.
   */
  @Bindable
  protected TemplatePreview mActivity;

  /**
   * The subclass passes the views positionally, so this parameter order must match its casts;
   * _localFieldCount is the number of observable fields the binding tracks.
   */
  protected ActivityTemplatePreviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout bottomView, AppCompatButton btnSave,
      AppCompatEditText edEmail, AppCompatEditText edFooter, AppCompatEditText edNumber,
      AppCompatEditText edPhoneNumber, AppCompatEditText edPrefix, LinearLayout linearEmailId,
      LinearLayout linearFooter, LinearLayout linearInvSeries, LinearLayout linearPhoneNumber,
      WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomView = bottomView;
    this.btnSave = btnSave;
    this.edEmail = edEmail;
    this.edFooter = edFooter;
    this.edNumber = edNumber;
    this.edPhoneNumber = edPhoneNumber;
    this.edPrefix = edPrefix;
    this.linearEmailId = linearEmailId;
    this.linearFooter = linearFooter;
    this.linearInvSeries = linearInvSeries;
    this.linearPhoneNumber = linearPhoneNumber;
    this.webview = webview;
  }

  /**
   * Implemented by the subclass; a null argument is allowed and clears the variable.
   */
  public abstract void setActivity(@Nullable TemplatePreview activity);

  @Nullable
  public TemplatePreview getActivity() {
    return mActivity;
  }

  /**
   * Delegates with the default component so callers need not supply one.
   */
  @NonNull
  public static ActivityTemplatePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTemplatePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_template_preview into root, attaching it when
    // attachToRoot is true, and returns the binding created for that layout.
    return ViewDataBinding.<ActivityTemplatePreviewBinding>inflateInternal(inflater, R.layout.activity_template_preview, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTemplatePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated view is returned unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTemplatePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityTemplatePreviewBinding>inflateInternal(inflater, R.layout.activity_template_preview, null, false, component);
  }

  @NonNull
  public static ActivityTemplatePreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTemplatePreviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The library bind returns the general ViewDataBinding type, hence the cast to this layout's
    // class.
    return (ActivityTemplatePreviewBinding)bind(component, view, R.layout.activity_template_preview);
  }
}
