/*
 * Gives typed access to the four text views and three image views of the
 * adapter_feature_comparision layout. The inflate overloads create the layout unattached and pass
 * its root to bind, which searches for each child id in a fixed order and constructs the binding
 * only when all seven are present. The root must be a RelativeLayout. A missing child ends bind
 * with a NullPointerException naming its id.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class AdapterFeatureComparisionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView imgDiamond;

  @NonNull
  public final AppCompatImageView imgGold;

  @NonNull
  public final AppCompatImageView imgSilver;

  @NonNull
  public final AppCompatTextView tvDiamond;

  @NonNull
  public final AppCompatTextView tvFeature;

  @NonNull
  public final AppCompatTextView tvGold;

  @NonNull
  public final AppCompatTextView tvSilver;

  private AdapterFeatureComparisionBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView imgDiamond, @NonNull AppCompatImageView imgGold,
      @NonNull AppCompatImageView imgSilver, @NonNull AppCompatTextView tvDiamond,
      @NonNull AppCompatTextView tvFeature, @NonNull AppCompatTextView tvGold,
      @NonNull AppCompatTextView tvSilver) {
    this.rootView = rootView;
    this.imgDiamond = imgDiamond;
    this.imgGold = imgGold;
    this.imgSilver = imgSilver;
    this.tvDiamond = tvDiamond;
    this.tvFeature = tvFeature;
    this.tvGold = tvGold;
    this.tvSilver = tvSilver;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterFeatureComparisionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterFeatureComparisionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root rather than the parent; the optional
    // addView afterwards attaches it, and bind always gets that root.
    View root = inflater.inflate(R.layout.adapter_feature_comparision, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterFeatureComparisionBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every search, so breaking out of the labeled block leaves it pointing at
    // the missing view; with several missing, the first in the order imgDiamond, imgGold,
    // imgSilver, tvDiamond, tvFeature, tvGold, tvSilver is reported.
    missingId: {
      id = R.id.imgDiamond;
      AppCompatImageView imgDiamond = ViewBindings.findChildViewById(rootView, id);
      if (imgDiamond == null) {
        break missingId;
      }

      id = R.id.imgGold;
      AppCompatImageView imgGold = ViewBindings.findChildViewById(rootView, id);
      if (imgGold == null) {
        break missingId;
      }

      id = R.id.imgSilver;
      AppCompatImageView imgSilver = ViewBindings.findChildViewById(rootView, id);
      if (imgSilver == null) {
        break missingId;
      }

      id = R.id.tvDiamond;
      AppCompatTextView tvDiamond = ViewBindings.findChildViewById(rootView, id);
      if (tvDiamond == null) {
        break missingId;
      }

      id = R.id.tvFeature;
      AppCompatTextView tvFeature = ViewBindings.findChildViewById(rootView, id);
      if (tvFeature == null) {
        break missingId;
      }

      id = R.id.tvGold;
      AppCompatTextView tvGold = ViewBindings.findChildViewById(rootView, id);
      if (tvGold == null) {
        break missingId;
      }

      id = R.id.tvSilver;
      AppCompatTextView tvSilver = ViewBindings.findChildViewById(rootView, id);
      if (tvSilver == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; a root that is not a RelativeLayout fails
      // this cast with ClassCastException.
      return new AdapterFeatureComparisionBinding((RelativeLayout) rootView, imgDiamond, imgGold,
          imgSilver, tvDiamond, tvFeature, tvGold, tvSilver);
    }
    // getResourceName turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
