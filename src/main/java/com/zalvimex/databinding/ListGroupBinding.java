/*
 * Holds typed references to the views of the list_group layout, so callers read fields instead of
 * looking up ids. Either inflate overload builds the view tree and passes it to bind. Bind finds
 * each child by id and stops at the first one that is absent. Otherwise it stores all seven
 * children, with the RelativeLayout root, in one immutable instance.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

/**
 * Every field is final and is set once by the private constructor, so one binding always refers to
 * views from a single inflated tree.
 */
public final class ListGroupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView imgNavDot;

  @NonNull
  public final ImageView imgNavIndicator;

  @NonNull
  public final ImageView imgNavItem;

  @NonNull
  public final TextView lblListHeader;

  @NonNull
  public final RelativeLayout relativeMain;

  @NonNull
  public final AppCompatTextView tvWalletAmt;

  @NonNull
  public final View viewSeperator;

  private ListGroupBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatImageView imgNavDot,
      @NonNull ImageView imgNavIndicator, @NonNull ImageView imgNavItem, @NonNull TextView lblListHeader,
      @NonNull RelativeLayout relativeMain, @NonNull AppCompatTextView tvWalletAmt,
      @NonNull View viewSeperator) {
    this.rootView = rootView;
    this.imgNavDot = imgNavDot;
    this.imgNavIndicator = imgNavIndicator;
    this.imgNavItem = imgNavItem;
    this.lblListHeader = lblListHeader;
    this.relativeMain = relativeMain;
    this.tvWalletAmt = tvWalletAmt;
    this.viewSeperator = viewSeperator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the inflated root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always uses attachToRoot false, even when attaching, so the parent only supplies
    // layout params here. The view is added by hand below. If attachToParent is true, the parent
    // must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.list_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListGroupBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup assigns id before searching, so a break leaves id holding the view that failed.
    // For example, if img_nav_item is absent, the two earlier lookups succeeded and id equals
    // R.id.img_nav_item.
    missingId: {
      id = R.id.img_nav_dot;
      AppCompatImageView imgNavDot = ViewBindings.findChildViewById(rootView, id);
      if (imgNavDot == null) {
        break missingId;
      }

      id = R.id.img_nav_indicator;
      ImageView imgNavIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imgNavIndicator == null) {
        break missingId;
      }

      id = R.id.img_nav_item;
      ImageView imgNavItem = ViewBindings.findChildViewById(rootView, id);
      if (imgNavItem == null) {
        break missingId;
      }

      id = R.id.lblListHeader;
      TextView lblListHeader = ViewBindings.findChildViewById(rootView, id);
      if (lblListHeader == null) {
        break missingId;
      }

      id = R.id.relative_main;
      RelativeLayout relativeMain = ViewBindings.findChildViewById(rootView, id);
      if (relativeMain == null) {
        break missingId;
      }

      id = R.id.tv_wallet_amt;
      AppCompatTextView tvWalletAmt = ViewBindings.findChildViewById(rootView, id);
      if (tvWalletAmt == null) {
        break missingId;
      }

      id = R.id.view_seperator;
      View viewSeperator = ViewBindings.findChildViewById(rootView, id);
      if (viewSeperator == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so binding a tree whose top view is another type
      // throws ClassCastException.
      return new ListGroupBinding((RelativeLayout) rootView, imgNavDot, imgNavIndicator, imgNavItem,
          lblListHeader, relativeMain, tvWalletAmt, viewSeperator);
    }
    // Turns the numeric id into its package:type/entry form, so the exception message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
