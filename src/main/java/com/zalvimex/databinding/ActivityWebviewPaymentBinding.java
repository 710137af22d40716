/*
 * Typed access to the three children of the web-view payment layout, whose root is a
 * RelativeLayout. Inflating always goes through bind, which looks up each required child by id and
 * throws if one is absent, so a binding that is built always holds non-null views.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

import im.delight.android.webview.AdvancedWebView;

public final class ActivityWebviewPaymentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final WebView defaultWebview;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AdvancedWebView webview;

  private ActivityWebviewPaymentBinding(@NonNull RelativeLayout rootView,
      @NonNull WebView defaultWebview, @NonNull ProgressBar progressBar,
      @NonNull AdvancedWebView webview) {
    this.rootView = rootView;
    this.defaultWebview = defaultWebview;
    this.progressBar = progressBar;
    this.webview = webview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false and added afterwards, so that root is the
    // layout's own top view rather than the parent; bind needs that view. If attachToParent is
    // true with a null parent, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_webview_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewPaymentBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup the id is stored, so when a break leaves this block, id names the view
    // that was not found.
    missingId: {
      id = R.id.defaultWebview;
      WebView defaultWebview = ViewBindings.findChildViewById(rootView, id);
      if (defaultWebview == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webview;
      AdvancedWebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The root view must be a RelativeLayout, or this cast throws a ClassCastException.
      return new ActivityWebviewPaymentBinding((RelativeLayout) rootView, defaultWebview,
          progressBar, webview);
    }
    // The resource name of the missing id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
