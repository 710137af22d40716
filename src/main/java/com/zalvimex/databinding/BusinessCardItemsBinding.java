/*
 * Wraps the business_card_items layout, whose RelativeLayout root holds one AppCompatImageView, in
 * a binding object; both inflate overloads end in bind, which checks that the image view exists
 * before building the binding.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class BusinessCardItemsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView imgViewCard;

  private BusinessCardItemsBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView imgViewCard) {
    this.rootView = rootView;
    this.imgViewCard = imgViewCard;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BusinessCardItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BusinessCardItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout's own root is returned and passed to bind; parent,
    // if given, only supplies layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.business_card_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusinessCardItemsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.img_view_card;
      AppCompatImageView imgViewCard = ViewBindings.findChildViewById(rootView, id);
      if (imgViewCard == null) {
        break missingId;
      }

      // Reached only when the image view was found; the root must be a RelativeLayout or this cast
      // fails.
      return new BusinessCardItemsBinding((RelativeLayout) rootView, imgViewCard);
    }
    // id still holds R.id.img_view_card here, since it is the only lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
