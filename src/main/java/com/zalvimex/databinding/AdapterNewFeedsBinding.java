/*
 * Binds the adapter_new_feeds layout, giving typed access to its CardView, logo image,
 * LinearLayout and two text views, plus the root used a second time as viewForeground. The inflate
 * overloads produce a detached view tree, attach it to the parent only when asked, and then call
 * bind. bind looks up five IDs in a fixed order and builds the binding only if all are present;
 * otherwise the first missing ID is reported by name in a NullPointerException.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class AdapterNewFeedsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatImageView imgViewLogo;

  @NonNull
  public final LinearLayout linearMain;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Holds the same object as rootView, so changes made through either field act on the same view.
   */
  @NonNull
  public final RelativeLayout viewForeground;

  /**
   * Private, so instances come only from bind with every view already checked for null.
   */
  private AdapterNewFeedsBinding(@NonNull RelativeLayout rootView, @NonNull CardView cardView,
      @NonNull AppCompatImageView imgViewLogo, @NonNull LinearLayout linearMain,
      @NonNull AppCompatTextView tvDescription, @NonNull AppCompatTextView tvTitle,
      @NonNull RelativeLayout viewForeground) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imgViewLogo = imgViewLogo;
    this.linearMain = linearMain;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
    this.viewForeground = viewForeground;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterNewFeedsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is detached and has no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterNewFeedsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root the parent's layout params while attachment stays
    // with the addView below, so the returned root is the inflated view.
    View root = inflater.inflate(R.layout.adapter_new_feeds, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterNewFeedsBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before the lookup, so a break leaves id at the missing view; for example,
    // without tv_title the block exits after card_view, img_view_logo, linear_main and
    // tv_description were found.
    missingId: {
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.img_view_logo;
      AppCompatImageView imgViewLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgViewLogo == null) {
        break missingId;
      }

      id = R.id.linear_main;
      LinearLayout linearMain = ViewBindings.findChildViewById(rootView, id);
      if (linearMain == null) {
        break missingId;
      }

      id = R.id.tv_description;
      AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root layout itself serves as the foreground view.
      RelativeLayout viewForeground = (RelativeLayout) rootView;

      // Both the root and viewForeground come from casting rootView, so a root of any type other
      // than RelativeLayout throws ClassCastException here.
      return new AdapterNewFeedsBinding((RelativeLayout) rootView, cardView, imgViewLogo,
          linearMain, tvDescription, tvTitle, viewForeground);
    }
    // Reached only after a break, so id names the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
