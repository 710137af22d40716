/*
 * Wraps an inflated different_industry_list_item layout, exposing its ConstraintLayout root plus
 * the industry image, the name text and an inner LinearLayout as final fields. The inflate
 * overloads inflate the layout detached, optionally add it to the parent, then hand it to bind,
 * which resolves the three children in order and throws naming the first ID it cannot find.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class DifferentIndustryListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgviewIndustry;

  @NonNull
  public final TextView industryName;

  @NonNull
  public final LinearLayout linearLayoutMain;

  private DifferentIndustryListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgviewIndustry, @NonNull TextView industryName,
      @NonNull LinearLayout linearLayoutMain) {
    this.rootView = rootView;
    this.imgviewIndustry = imgviewIndustry;
    this.industryName = industryName;
    this.linearLayoutMain = linearLayoutMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DifferentIndustryListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DifferentIndustryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.different_industry_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DifferentIndustryListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it still names the view that was not
      // found. For example, if imgviewIndustry and industry_name resolve but linear_layout_main
      // does not, the message carries the resource name of linear_layout_main.
      id = R.id.imgviewIndustry;
      AppCompatImageView imgviewIndustry = ViewBindings.findChildViewById(rootView, id);
      if (imgviewIndustry == null) {
        break missingId;
      }

      id = R.id.industry_name;
      TextView industryName = ViewBindings.findChildViewById(rootView, id);
      if (industryName == null) {
        break missingId;
      }

      id = R.id.linear_layout_main;
      LinearLayout linearLayoutMain = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutMain == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a view whose root is another type fails
      // with ClassCastException even when every child is present.
      return new DifferentIndustryListItemBinding((ConstraintLayout) rootView, imgviewIndustry,
          industryName, linearLayoutMain);
    }
    // getResourceName returns the full package:type/entry form of the ID, which is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
