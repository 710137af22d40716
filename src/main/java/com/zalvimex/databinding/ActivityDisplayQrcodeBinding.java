/*
 * Gives typed access to the views of the QR-code display layout, including a retry panel, a loader
 * with a progress bar, a back image, a refresh button and a QR panel with logo, label, code image,
 * text and copy icon. Each view with an id is held in a public final field. The class is abstract.
 * The views are found by a concrete subclass and passed to the constructor. The static factories
 * either inflate R.layout.activity_display_qrcode or wrap a view already inflated from it. Each
 * factory finishes in ViewDataBinding's inflateInternal or bind.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class ActivityDisplayQrcodeBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView btCopyTxt;

  @NonNull
  public final FloatingActionButton btnRefresh;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatImageView imgLogo;

  @NonNull
  public final AppCompatImageView imgQrCode;

  @NonNull
  public final LinearLayout loaderView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout qrCodeView;

  @NonNull
  public final ConstraintLayout retryView;

  @NonNull
  public final TextView titleProgressBar;

  @NonNull
  public final AppCompatTextView tvBarcodeText;

  @NonNull
  public final AppCompatTextView tvLabel;

  @NonNull
  public final AppCompatTextView tvMessage;

  /**
   * The parameters are the already-cast views in a fixed order that the subclass must follow;
   * _localFieldCount is handed to ViewDataBinding, and the subclass passes 0.
   */
  protected ActivityDisplayQrcodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView btCopyTxt, FloatingActionButton btnRefresh, Button btnRetry,
      AppCompatImageView imgBack, AppCompatImageView imgLogo, AppCompatImageView imgQrCode,
      LinearLayout loaderView, ProgressBar progressBar, ConstraintLayout qrCodeView,
      ConstraintLayout retryView, TextView titleProgressBar, AppCompatTextView tvBarcodeText,
      AppCompatTextView tvLabel, AppCompatTextView tvMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btCopyTxt = btCopyTxt;
    this.btnRefresh = btnRefresh;
    this.btnRetry = btnRetry;
    this.imgBack = imgBack;
    this.imgLogo = imgLogo;
    this.imgQrCode = imgQrCode;
    this.loaderView = loaderView;
    this.progressBar = progressBar;
    this.qrCodeView = qrCodeView;
    this.retryView = retryView;
    this.titleProgressBar = titleProgressBar;
    this.tvBarcodeText = tvBarcodeText;
    this.tvLabel = tvLabel;
    this.tvMessage = tvMessage;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the view is not added to it.
   */
  @NonNull
  public static ActivityDisplayQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default DataBindingComponent may be null when none has been set; the binding is built
    // either way.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDisplayQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All root-taking overloads end here; the layout id tells ViewDataBinding which binding class
    // to create.
    return ViewDataBinding.<ActivityDisplayQrcodeBinding>inflateInternal(inflater, R.layout.activity_display_qrcode, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDisplayQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDisplayQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityDisplayQrcodeBinding>inflateInternal(inflater, R.layout.activity_display_qrcode, null, false, component);
  }

  /**
   * For a view already inflated from activity_display_qrcode; the layout id lets ViewDataBinding
   * build the binding that matches it.
   */
  public static ActivityDisplayQrcodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDisplayQrcodeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the binding built for this layout id is of this class.
    return (ActivityDisplayQrcodeBinding)bind(component, view, R.layout.activity_display_qrcode);
  }
}
