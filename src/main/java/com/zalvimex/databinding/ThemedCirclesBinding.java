/*
 * Binds the themed_circles layout, whose root LinearLayout holds two buttons, a CircleIndicator, a
 * nested LinearLayout and a ViewPager. inflate leads to bind, which resolves the children in order
 * and builds the binding through the private constructor. The root is also exposed as
 * llGettingStartedMain. A missing child makes bind throw an exception naming its ID.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.zalvimex.R;

import me.relex.circleindicator.CircleIndicator;

public final class ThemedCirclesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btRestoreCmp;

  @NonNull
  public final Button btScanQrCode;

  @NonNull
  public final CircleIndicator indicator;

  /**
   * Found by ID inside the root, unlike llGettingStartedMain, which is the root itself.
   */
  @NonNull
  public final LinearLayout llGettingStarted;

  @NonNull
  public final LinearLayout llGettingStartedMain;

  @NonNull
  public final ViewPager pager;

  private ThemedCirclesBinding(@NonNull LinearLayout rootView, @NonNull Button btRestoreCmp,
      @NonNull Button btScanQrCode, @NonNull CircleIndicator indicator,
      @NonNull LinearLayout llGettingStarted, @NonNull LinearLayout llGettingStartedMain,
      @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.btRestoreCmp = btRestoreCmp;
    this.btScanQrCode = btScanQrCode;
    this.indicator = indicator;
    this.llGettingStarted = llGettingStarted;
    this.llGettingStartedMain = llGettingStartedMain;
    this.pager = pager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThemedCirclesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater receives parent but never attaches, so the root gets layout parameters for that
   * parent; attachToParent true then relies on addView and needs a non-null parent.
   */
  @NonNull
  public static ThemedCirclesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.themed_circles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThemedCirclesBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Lookups leave this block on the first null, with id still set to that view's ID for the
    // error message after the block.
    missingId: {
      id = R.id.bt_restore_cmp;
      Button btRestoreCmp = ViewBindings.findChildViewById(rootView, id);
      if (btRestoreCmp == null) {
        break missingId;
      }

      id = R.id.bt_scan_qr_code;
      Button btScanQrCode = ViewBindings.findChildViewById(rootView, id);
      if (btScanQrCode == null) {
        break missingId;
      }

      id = R.id.indicator;
      CircleIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.ll_getting_started;
      LinearLayout llGettingStarted = ViewBindings.findChildViewById(rootView, id);
      if (llGettingStarted == null) {
        break missingId;
      }

      // Taken from the root by a cast, without a lookup, so it needs no id and cannot fail the
      // missing-view check; its place between the lookups does not change which ID gets reported.
      LinearLayout llGettingStartedMain = (LinearLayout) rootView;

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      return new ThemedCirclesBinding((LinearLayout) rootView, btRestoreCmp, btScanQrCode,
          indicator, llGettingStarted, llGettingStartedMain, pager);
    }
    // getResourceName turns the numeric ID into its resource name, so the message shows the view's
    // name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
