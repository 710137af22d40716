/*
 * Maps the category and subcategory selection dialog layout to nine public typed fields: two
 * AppCompatButtons, two RelativeLayout containers, two spinners and three labels beneath a
 * ConstraintLayout root. inflate creates the views and always routes them through bind. bind
 * resolves each id in turn and either builds the binding or throws naming the first missing id.
 * Nothing is cached between calls; each inflate or bind call yields a new instance wrapping the
 * views it was given.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class DialogSelectCategorySubcategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnDisplay;

  @NonNull
  public final RelativeLayout rlCategory;

  @NonNull
  public final RelativeLayout rlSubCategory;

  @NonNull
  public final AppCompatSpinner spinnerCategory;

  @NonNull
  public final AppCompatSpinner spinnerSubCategory;

  @NonNull
  public final AppCompatTextView tvLabel;

  @NonNull
  public final AppCompatTextView tvLabelCat;

  @NonNull
  public final AppCompatTextView tvLabelSubCat;

  private DialogSelectCategorySubcategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnDisplay,
      @NonNull RelativeLayout rlCategory, @NonNull RelativeLayout rlSubCategory,
      @NonNull AppCompatSpinner spinnerCategory, @NonNull AppCompatSpinner spinnerSubCategory,
      @NonNull AppCompatTextView tvLabel, @NonNull AppCompatTextView tvLabelCat,
      @NonNull AppCompatTextView tvLabelSubCat) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDisplay = btnDisplay;
    this.rlCategory = rlCategory;
    this.rlSubCategory = rlSubCategory;
    this.spinnerCategory = spinnerCategory;
    this.spinnerSubCategory = spinnerSubCategory;
    this.tvLabel = tvLabel;
    this.tvLabelCat = tvLabelCat;
    this.tvLabelSubCat = tvLabelSubCat;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectCategorySubcategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to calling the three-argument form with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectCategorySubcategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the ConstraintLayout root itself rather
    // than parent. bind relies on this because it casts what it receives.
    View root = inflater.inflate(R.layout.dialog_select_category_subcategory, parent, false);
    if (attachToParent) {
      // A null parent together with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectCategorySubcategoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Nine lookups run in the order of the fields. For example, if spinner_sub_category is absent,
    // the first five succeed and id becomes that spinner's id; tv_label and the two labels after
    // it are never looked up.
    missingId: {
      id = R.id.btnCancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnDisplay;
      AppCompatButton btnDisplay = ViewBindings.findChildViewById(rootView, id);
      if (btnDisplay == null) {
        break missingId;
      }

      id = R.id.rlCategory;
      RelativeLayout rlCategory = ViewBindings.findChildViewById(rootView, id);
      if (rlCategory == null) {
        break missingId;
      }

      id = R.id.rlSubCategory;
      RelativeLayout rlSubCategory = ViewBindings.findChildViewById(rootView, id);
      if (rlSubCategory == null) {
        break missingId;
      }

      id = R.id.spinner_category;
      AppCompatSpinner spinnerCategory = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCategory == null) {
        break missingId;
      }

      id = R.id.spinner_sub_category;
      AppCompatSpinner spinnerSubCategory = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSubCategory == null) {
        break missingId;
      }

      id = R.id.tv_label;
      AppCompatTextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_label_cat;
      AppCompatTextView tvLabelCat = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelCat == null) {
        break missingId;
      }

      id = R.id.tv_label_sub_cat;
      AppCompatTextView tvLabelSubCat = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelSubCat == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null views, which is what lets every field
      // carry @NonNull.
      return new DialogSelectCategorySubcategoryBinding((ConstraintLayout) rootView, btnCancel,
          btnDisplay, rlCategory, rlSubCategory, spinnerCategory, spinnerSubCategory, tvLabel,
          tvLabelCat, tvLabelSubCat);
    }
    // Only a break reaches this point, with id naming the view that was not found. The id is
    // resolved to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
