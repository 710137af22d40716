/*
 * Binds the views of the apply_item_filter resource, rooted in a LinearLayout, to ten typed final
 * fields: four EditTexts, two nested LinearLayouts, three RadioButtons and a Spinner. inflate
 * creates the layout and forwards its root to bind. bind resolves each ID in turn and constructs
 * the binding only after every view is found. Otherwise it throws a NullPointerException naming
 * the first missing ID.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class ApplyItemFilterBinding implements ViewBinding {
  /**
   * The root passed to bind, narrowed to LinearLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etUnitsLeft;

  @NonNull
  public final EditText itemAccountSpinner;

  @NonNull
  public final EditText itemCategorySpinner;

  @NonNull
  public final EditText itemSubcategorySpinner;

  @NonNull
  public final LinearLayout linearQuantity;

  @NonNull
  public final LinearLayout llCatSubcat;

  @NonNull
  public final RadioButton radioAboutToFinish;

  @NonNull
  public final RadioButton radioAll;

  @NonNull
  public final RadioButton radioFilter;

  @NonNull
  public final Spinner spinnerUnitsLeft;

  /**
   * Private so that only bind, after checking every lookup for null, can create an instance.
   */
  private ApplyItemFilterBinding(@NonNull LinearLayout rootView, @NonNull EditText etUnitsLeft,
      @NonNull EditText itemAccountSpinner, @NonNull EditText itemCategorySpinner,
      @NonNull EditText itemSubcategorySpinner, @NonNull LinearLayout linearQuantity,
      @NonNull LinearLayout llCatSubcat, @NonNull RadioButton radioAboutToFinish,
      @NonNull RadioButton radioAll, @NonNull RadioButton radioFilter,
      @NonNull Spinner spinnerUnitsLeft) {
    this.rootView = rootView;
    this.etUnitsLeft = etUnitsLeft;
    this.itemAccountSpinner = itemAccountSpinner;
    this.itemCategorySpinner = itemCategorySpinner;
    this.itemSubcategorySpinner = itemSubcategorySpinner;
    this.linearQuantity = linearQuantity;
    this.llCatSubcat = llCatSubcat;
    this.radioAboutToFinish = radioAboutToFinish;
    this.radioAll = radioAll;
    this.radioFilter = radioFilter;
    this.spinnerUnitsLeft = spinnerUnitsLeft;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApplyItemFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApplyItemFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the inflated root rather than parent; bind needs
    // that root to search under and to cast.
    View root = inflater.inflate(R.layout.apply_item_filter, parent, false);
    // parent must be non-null here, because addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApplyItemFilterBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its ID in id before the lookup, so on any break id names the view that was
    // not found. For example, if et_units_left and item_account_spinner are found but
    // item_category_spinner is not, id equals R.id.item_category_spinner when the block exits.
    missingId: {
      id = R.id.et_units_left;
      EditText etUnitsLeft = ViewBindings.findChildViewById(rootView, id);
      if (etUnitsLeft == null) {
        break missingId;
      }

      id = R.id.item_account_spinner;
      EditText itemAccountSpinner = ViewBindings.findChildViewById(rootView, id);
      if (itemAccountSpinner == null) {
        break missingId;
      }

      id = R.id.item_category_spinner;
      EditText itemCategorySpinner = ViewBindings.findChildViewById(rootView, id);
      if (itemCategorySpinner == null) {
        break missingId;
      }

      id = R.id.item_subcategory_spinner;
      EditText itemSubcategorySpinner = ViewBindings.findChildViewById(rootView, id);
      if (itemSubcategorySpinner == null) {
        break missingId;
      }

      id = R.id.linear_quantity;
      LinearLayout linearQuantity = ViewBindings.findChildViewById(rootView, id);
      if (linearQuantity == null) {
        break missingId;
      }

      id = R.id.ll_cat_subcat;
      LinearLayout llCatSubcat = ViewBindings.findChildViewById(rootView, id);
      if (llCatSubcat == null) {
        break missingId;
      }

      id = R.id.radio_about_to_finish;
      RadioButton radioAboutToFinish = ViewBindings.findChildViewById(rootView, id);
      if (radioAboutToFinish == null) {
        break missingId;
      }

      id = R.id.radio_all;
      RadioButton radioAll = ViewBindings.findChildViewById(rootView, id);
      if (radioAll == null) {
        break missingId;
      }

      id = R.id.radio_filter;
      RadioButton radioFilter = ViewBindings.findChildViewById(rootView, id);
      if (radioFilter == null) {
        break missingId;
      }

      id = R.id.spinner_units_left;
      Spinner spinnerUnitsLeft = ViewBindings.findChildViewById(rootView, id);
      if (spinnerUnitsLeft == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded.
      return new ApplyItemFilterBinding((LinearLayout) rootView, etUnitsLeft, itemAccountSpinner,
          itemCategorySpinner, itemSubcategorySpinner, linearQuantity, llCatSubcat,
          radioAboutToFinish, radioAll, radioFilter, spinnerUnitsLeft);
    }
    // Only reached through a break; getResourceName turns the stored ID into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
