/*
 * Binds the update_delete_category_subcategory layout, a LinearLayout root with a name field, two
 * radio buttons, two spinners and two labels. inflate builds the tree and passes it to bind. bind
 * looks up each child in a fixed order, stops at the first missing one and throws a
 * NullPointerException naming it. Only when all seven are found does it call the private
 * constructor, so every public field of a returned instance refers to a real view.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class UpdateDeleteCategorySubcategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etNewCatSubcatName;

  @NonNull
  public final RadioButton radioModDelCat;

  @NonNull
  public final RadioButton radioModeDelSubCat;

  @NonNull
  public final Spinner spinnerCategory;

  @NonNull
  public final Spinner spinnerSubCategory;

  @NonNull
  public final TextView tvItemSubcategory;

  @NonNull
  public final TextView tvNewCatSubcatName;

  /**
   * Private and unchecked: it trusts bind to have rejected any null before calling it.
   */
  private UpdateDeleteCategorySubcategoryBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etNewCatSubcatName, @NonNull RadioButton radioModDelCat,
      @NonNull RadioButton radioModeDelSubCat, @NonNull Spinner spinnerCategory,
      @NonNull Spinner spinnerSubCategory, @NonNull TextView tvItemSubcategory,
      @NonNull TextView tvNewCatSubcatName) {
    this.rootView = rootView;
    this.etNewCatSubcatName = etNewCatSubcatName;
    this.radioModDelCat = radioModDelCat;
    this.radioModeDelSubCat = radioModeDelSubCat;
    this.spinnerCategory = spinnerCategory;
    this.spinnerSubCategory = spinnerSubCategory;
    this.tvItemSubcategory = tvItemSubcategory;
    this.tvNewCatSubcatName = tvNewCatSubcatName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateDeleteCategorySubcategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root keeps no layout parameters until a caller adds it to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateDeleteCategorySubcategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attaching is done by addView below, which
    // needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.update_delete_category_subcategory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateDeleteCategorySubcategoryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported below.
    int id;
    missingId: {
      // Lookups stop at the first gap: if et_new_cat_subcat_name and spinner_category were both
      // absent, only et_new_cat_subcat_name would be reported.
      id = R.id.et_new_cat_subcat_name;
      EditText etNewCatSubcatName = ViewBindings.findChildViewById(rootView, id);
      if (etNewCatSubcatName == null) {
        break missingId;
      }

      id = R.id.radio_mod_del_cat;
      RadioButton radioModDelCat = ViewBindings.findChildViewById(rootView, id);
      if (radioModDelCat == null) {
        break missingId;
      }

      id = R.id.radio_mode_del_sub_cat;
      RadioButton radioModeDelSubCat = ViewBindings.findChildViewById(rootView, id);
      if (radioModeDelSubCat == null) {
        break missingId;
      }

      id = R.id.spinner_category;
      // A view under this ID that is not a Spinner throws ClassCastException on assignment instead
      // of reaching the missing-view path.
      Spinner spinnerCategory = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCategory == null) {
        break missingId;
      }

      id = R.id.spinner_sub_category;
      Spinner spinnerSubCategory = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSubCategory == null) {
        break missingId;
      }

      id = R.id.tv_item_subcategory;
      TextView tvItemSubcategory = ViewBindings.findChildViewById(rootView, id);
      if (tvItemSubcategory == null) {
        break missingId;
      }

      id = R.id.tv_new_cat_subcat_name;
      TextView tvNewCatSubcatName = ViewBindings.findChildViewById(rootView, id);
      if (tvNewCatSubcatName == null) {
        break missingId;
      }

      // Reached only after all seven lookups returned non-null; a root that is not a LinearLayout
      // throws ClassCastException at this cast.
      return new UpdateDeleteCategorySubcategoryBinding((LinearLayout) rootView, etNewCatSubcatName,
          radioModDelCat, radioModeDelSubCat, spinnerCategory, spinnerSubCategory, tvItemSubcategory,
          tvNewCatSubcatName);
    }
    // The name has package, type and entry parts, for example com.zalvimex:id/spinner_category
    // when that spinner is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a partly bound object; the message reads "Missing
    // required view with ID: " followed by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
