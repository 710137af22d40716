/*
 * Holds direct references to the views of the add_category_subcategory layout under a root
 * LinearLayout. These are a name EditText with its label, two radio buttons for adding a category
 * or a subcategory, and a category Spinner with its label. Both inflate overloads end in bind,
 * which looks up the six children in a fixed order. It builds the holder only when all are found;
 * otherwise it raises a NullPointerException naming the absent id.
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

public final class AddCategorySubcategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etCatSubcatName;

  @NonNull
  public final RadioButton radioAddCat;

  @NonNull
  public final RadioButton radioAddSubCat;

  @NonNull
  public final Spinner spinnerCategory;

  @NonNull
  public final TextView tvCatSubcatName;

  @NonNull
  public final TextView tvUnderCategory;

  /**
   * Private, so a holder exists only after bind has found every child.
   */
  private AddCategorySubcategoryBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etCatSubcatName, @NonNull RadioButton radioAddCat,
      @NonNull RadioButton radioAddSubCat, @NonNull Spinner spinnerCategory,
      @NonNull TextView tvCatSubcatName, @NonNull TextView tvUnderCategory) {
    this.rootView = rootView;
    this.etCatSubcatName = etCatSubcatName;
    this.radioAddCat = radioAddCat;
    this.radioAddSubCat = radioAddSubCat;
    this.spinnerCategory = spinnerCategory;
    this.tvCatSubcatName = tvCatSubcatName;
    this.tvUnderCategory = tvUnderCategory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddCategorySubcategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddCategorySubcategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's attach flag is always false here; attachment is done by hand below, so the
    // returned binding wraps the layout's own root. A null parent with attachToParent true throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.add_category_subcategory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddCategorySubcategoryBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.et_cat_subcat_name;
      EditText etCatSubcatName = ViewBindings.findChildViewById(rootView, id);
      if (etCatSubcatName == null) {
        break missingId;
      }

      id = R.id.radio_add_cat;
      RadioButton radioAddCat = ViewBindings.findChildViewById(rootView, id);
      if (radioAddCat == null) {
        break missingId;
      }

      id = R.id.radio_add_sub_cat;
      RadioButton radioAddSubCat = ViewBindings.findChildViewById(rootView, id);
      if (radioAddSubCat == null) {
        break missingId;
      }

      // The lookup result is assigned to a Spinner variable, so a view of another type under this
      // id fails with ClassCastException.
      id = R.id.spinner_category;
      Spinner spinnerCategory = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCategory == null) {
        break missingId;
      }

      id = R.id.tv_cat_subcat_name;
      TextView tvCatSubcatName = ViewBindings.findChildViewById(rootView, id);
      if (tvCatSubcatName == null) {
        break missingId;
      }

      id = R.id.tv_under_category;
      TextView tvUnderCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvUnderCategory == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException.
      return new AddCategorySubcategoryBinding((LinearLayout) rootView, etCatSubcatName,
          radioAddCat, radioAddSubCat, spinnerCategory, tvCatSubcatName, tvUnderCategory);
    }
    // getResourceName gives the readable name of the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
