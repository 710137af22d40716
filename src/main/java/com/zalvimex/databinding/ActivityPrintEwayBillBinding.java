/*
 * Holds typed references to the views of the activity_print_eway_bill layout: a web view with a
 * progress bar above a bottom bar of share and print buttons. Every static inflate and bind method
 * ends in a ViewDataBinding helper that builds the concrete subclass for that layout. No variable
 * or click handling is declared here, so callers attach listeners to the view fields directly.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;

/**
 * All fields are final and set once in the constructor, and none of them is tied to a bound
 * variable.
 */
public abstract class ActivityPrintEwayBillBinding extends ViewDataBinding {

    /**
     * A LinearLayout that acts as the print button, grouping imgPrint and tvPrint.
     */
    @NonNull
    public final LinearLayout btnPrint;

    /**
     * A LinearLayout that acts as the share button, grouping imgShare and tvSharePdf.
     */
    @NonNull
    public final LinearLayout btnShare;

    @NonNull
    public final AppCompatImageView imgPrint;

    @NonNull
    public final AppCompatImageView imgShare;

    @NonNull
    public final View lineView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final LinearLayout rlBottomView;

    @NonNull
    public final AppCompatTextView tvPrint;

    @NonNull
    public final AppCompatTextView tvSharePdf;

    @NonNull
    public final WebView webview;

    /**
     * Each view argument must match its field in the layout; the Impl class takes them from fixed
     * slots of its bindings array.
     */
    protected ActivityPrintEwayBillBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout btnPrint, LinearLayout btnShare,
      AppCompatImageView imgPrint, AppCompatImageView imgShare, View lineView,
      ProgressBar progressBar, LinearLayout rlBottomView, AppCompatTextView tvPrint,
      AppCompatTextView tvSharePdf, WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPrint = btnPrint;
    this.btnShare = btnShare;
    this.imgPrint = imgPrint;
    this.imgShare = imgShare;
    this.lineView = lineView;
    this.progressBar = progressBar;
    this.rlBottomView = rlBottomView;
    this.tvPrint = tvPrint;
    this.tvSharePdf = tvSharePdf;
    this.webview = webview;
  }

  /**
   * Uses the default binding component and inflates activity_print_eway_bill under the given
   * parent.
   */
  @NonNull
  public static ActivityPrintEwayBillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPrintEwayBillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPrintEwayBillBinding>inflateInternal(inflater, R.layout.activity_print_eway_bill, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller places the returned root view
   * itself.
   */
  @NonNull
  public static ActivityPrintEwayBillBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPrintEwayBillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPrintEwayBillBinding>inflateInternal(inflater, R.layout.activity_print_eway_bill, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from activity_print_eway_bill instead of inflating a
   * new one.
   */
  public static ActivityPrintEwayBillBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPrintEwayBillBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityPrintEwayBillBinding)bind(component, view, R.layout.activity_print_eway_bill);
  }
}
