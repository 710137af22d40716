/*
 * Binds the company feature settings layout. inflate creates it from
 * R.layout.company_details_feature, and bind resolves the two checkboxes, the warehouse
 * autocomplete and its TextInputLayout by ID. The root ScrollView is exposed twice, as the return
 * of getRoot and as widget54, both taken from the same object. Instances are built only after
 * every lookup succeeds; otherwise bind throws with the missing ID's resource name.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;
import com.google.android.material.textfield.TextInputLayout;

public final class CompanyDetailsFeatureBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CheckBox checkManufacturing;

  @NonNull
  public final CheckBox checkWarehousing;

  @NonNull
  public final AutoCompleteTextView etWarehouse;

  @NonNull
  public final TextInputLayout tilWarehouse;

  /**
   * Same object as rootView, not a separate child, so it is never null and needs no check.
   */
  @NonNull
  public final ScrollView widget54;

  private CompanyDetailsFeatureBinding(@NonNull ScrollView rootView,
      @NonNull CheckBox checkManufacturing, @NonNull CheckBox checkWarehousing,
      @NonNull AutoCompleteTextView etWarehouse, @NonNull TextInputLayout tilWarehouse,
      @NonNull ScrollView widget54) {
    this.rootView = rootView;
    this.checkManufacturing = checkManufacturing;
    this.checkWarehousing = checkWarehousing;
    this.etWarehouse = etWarehouse;
    this.tilWarehouse = tilWarehouse;
    this.widget54 = widget54;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CompanyDetailsFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompanyDetailsFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the ScrollView root that bind casts.
    View root = inflater.inflate(R.layout.company_details_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The four lookups run in field order. A layout missing et_warehouse fails after two successful
   * checks and reports R.id.et_warehouse.
   */
  @NonNull
  public static CompanyDetailsFeatureBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.check_manufacturing;
      CheckBox checkManufacturing = ViewBindings.findChildViewById(rootView, id);
      if (checkManufacturing == null) {
        break missingId;
      }

      id = R.id.check_warehousing;
      CheckBox checkWarehousing = ViewBindings.findChildViewById(rootView, id);
      if (checkWarehousing == null) {
        break missingId;
      }

      id = R.id.et_warehouse;
      AutoCompleteTextView etWarehouse = ViewBindings.findChildViewById(rootView, id);
      if (etWarehouse == null) {
        break missingId;
      }

      id = R.id.tilWarehouse;
      TextInputLayout tilWarehouse = ViewBindings.findChildViewById(rootView, id);
      if (tilWarehouse == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView, so the root itself is obtained by casting
      // instead of by lookup.
      ScrollView widget54 = (ScrollView) rootView;

      // The first argument and widget54 are the same ScrollView; the cast fails if bind gets any
      // other view type.
      return new CompanyDetailsFeatureBinding((ScrollView) rootView, checkManufacturing,
          checkWarehousing, etWarehouse, tilWarehouse, widget54);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
