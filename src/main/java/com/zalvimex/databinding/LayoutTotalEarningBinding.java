/*
 * Binds the total earning layout: two image views, two text views and its ConstraintLayout root.
 * The root is exposed twice, privately through getRoot and publicly as the rootView field, and
 * bind fills both from the same view, so they are one object. Instances come from the inflate
 * methods, which pass the inflated root to bind. bind finds the four children by id or throws
 * naming the missing one.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class LayoutTotalEarningBinding implements ViewBinding {
  /**
   * Backs getRoot. The trailing underscore keeps it apart from the public rootView field, which
   * holds the same object.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final AppCompatImageView imgViewCoins;

  @NonNull
  public final AppCompatImageView imgViewRupee;

  /**
   * Not looked up as a child. bind fills it by casting the root view itself, so it is the same
   * instance getRoot returns.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvTotalEarning;

  @NonNull
  public final AppCompatTextView tvTotalEarningAmt;

  /**
   * Private, so both root fields are always set together by bind.
   */
  private LayoutTotalEarningBinding(@NonNull ConstraintLayout rootView_,
      @NonNull AppCompatImageView imgViewCoins, @NonNull AppCompatImageView imgViewRupee,
      @NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @NonNull AppCompatTextView tvTotalEarning, @NonNull AppCompatTextView tvTotalEarningAmt) {
    this.rootView_ = rootView_;
    this.imgViewCoins = imgViewCoins;
    this.imgViewRupee = imgViewRupee;
    this.rootView = rootView;
    this.tvTotalEarning = tvTotalEarning;
    this.tvTotalEarningAmt = tvTotalEarningAmt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  /**
   * Passes a null parent, so the root is not attached and gets no container-specific layout
   * params.
   */
  @NonNull
  public static LayoutTotalEarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since addView is then called on it.
   */
  @NonNull
  public static LayoutTotalEarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the layout root rather than parent, which is the view bind
    // needs.
    View root = inflater.inflate(R.layout.layout_total_earning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView's descendants in a fixed order. The first missing id ends the block and is
   * reported.
   */
  @NonNull
  public static LayoutTotalEarningBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      id = R.id.img_view_coins;
      AppCompatImageView imgViewCoins = ViewBindings.findChildViewById(rootView, id);
      if (imgViewCoins == null) {
        break missingId;
      }

      id = R.id.img_view_rupee;
      AppCompatImageView imgViewRupee = ViewBindings.findChildViewById(rootView, id);
      if (imgViewRupee == null) {
        break missingId;
      }

      // The root cast sits between the lookups. A root that is not a ConstraintLayout fails here
      // with ClassCastException before tvTotalEarning and tvTotalEarningAmt are searched. No id
      // lookup is made for the root.
      androidx.constraintlayout.widget.ConstraintLayout rootView_ = (androidx.constraintlayout.widget.ConstraintLayout) rootView;

      id = R.id.tvTotalEarning;
      AppCompatTextView tvTotalEarning = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalEarning == null) {
        break missingId;
      }

      id = R.id.tvTotalEarningAmt;
      AppCompatTextView tvTotalEarningAmt = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalEarningAmt == null) {
        break missingId;
      }

      // The first and fourth arguments are the same root view, so the private and public root
      // fields end up identical.
      return new LayoutTotalEarningBinding((ConstraintLayout) rootView, imgViewCoins, imgViewRupee,
          rootView_, tvTotalEarning, tvTotalEarningAmt);
    }
    // Reached only through a break. getResourceName gives the id's full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
