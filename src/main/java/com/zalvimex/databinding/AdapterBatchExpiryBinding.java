/*
 * Binds one inflated batch-details row layout to typed references for its buttons, text fields,
 * date clear icons, containers and text-input wrappers. The inflate overloads build the view tree
 * from R.layout.adapter_batch_expiry and pass its root to bind. bind looks up every child by id
 * and either returns a fully populated binding or throws, naming the first id it could not find.
 * The binding only holds view references, set once in the private constructor, so callers read the
 * public fields and getRoot after inflate or bind returns. Nothing here writes data into the
 * views.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Instances come only from inflate or bind, since the constructor is private, and every field is
 * non-null once an instance exists.
 */
public final class AdapterBatchExpiryBinding implements ViewBinding {
  /**
   * Top view of the row layout; bind casts the passed root to RelativeLayout, so the layout's
   * outer element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final ImageButton btnSelect;

  @NonNull
  public final EditText etBatchNo;

  @NonNull
  public final EditText etBrand;

  @NonNull
  public final EditText etCount;

  @NonNull
  public final EditText etExpDate;

  @NonNull
  public final EditText etHeight;

  @NonNull
  public final EditText etMfgDate;

  @NonNull
  public final EditText etQuantity;

  @NonNull
  public final EditText etWeight;

  @NonNull
  public final ImageView ivClearExpDate;

  @NonNull
  public final ImageView ivClearMfgDate;

  @NonNull
  public final LinearLayout linearLayoutBtn;

  @NonNull
  public final LinearLayout linearMain;

  @NonNull
  public final RelativeLayout rlExpDate;

  @NonNull
  public final RelativeLayout rlMfgDate;

  @NonNull
  public final TextInputLayout tilBatchNo;

  @NonNull
  public final TextInputLayout tilBrand;

  @NonNull
  public final TextInputLayout tilCount;

  @NonNull
  public final TextInputLayout tilExpDate;

  @NonNull
  public final TextInputLayout tilHeight;

  @NonNull
  public final TextInputLayout tilMfgDate;

  @NonNull
  public final TextInputLayout tilQuantity;

  @NonNull
  public final TextInputLayout tilWeight;

  /**
   * Takes the views bind already found, in the same order as the field list, and keeps them
   * unchanged; it does no lookups or checks of its own.
   */
  private AdapterBatchExpiryBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton btnDelete,
      @NonNull ImageButton btnSelect, @NonNull EditText etBatchNo, @NonNull EditText etBrand,
      @NonNull EditText etCount, @NonNull EditText etExpDate, @NonNull EditText etHeight,
      @NonNull EditText etMfgDate, @NonNull EditText etQuantity, @NonNull EditText etWeight,
      @NonNull ImageView ivClearExpDate, @NonNull ImageView ivClearMfgDate,
      @NonNull LinearLayout linearLayoutBtn, @NonNull LinearLayout linearMain,
      @NonNull RelativeLayout rlExpDate, @NonNull RelativeLayout rlMfgDate,
      @NonNull TextInputLayout tilBatchNo, @NonNull TextInputLayout tilBrand,
      @NonNull TextInputLayout tilCount, @NonNull TextInputLayout tilExpDate,
      @NonNull TextInputLayout tilHeight, @NonNull TextInputLayout tilMfgDate,
      @NonNull TextInputLayout tilQuantity, @NonNull TextInputLayout tilWeight) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnSelect = btnSelect;
    this.etBatchNo = etBatchNo;
    this.etBrand = etBrand;
    this.etCount = etCount;
    this.etExpDate = etExpDate;
    this.etHeight = etHeight;
    this.etMfgDate = etMfgDate;
    this.etQuantity = etQuantity;
    this.etWeight = etWeight;
    this.ivClearExpDate = ivClearExpDate;
    this.ivClearMfgDate = ivClearMfgDate;
    this.linearLayoutBtn = linearLayoutBtn;
    this.linearMain = linearMain;
    this.rlExpDate = rlExpDate;
    this.rlMfgDate = rlMfgDate;
    this.tilBatchNo = tilBatchNo;
    this.tilBrand = tilBrand;
    this.tilCount = tilCount;
    this.tilExpDate = tilExpDate;
    this.tilHeight = tilHeight;
    this.tilMfgDate = tilMfgDate;
    this.tilQuantity = tilQuantity;
    this.tilWeight = tilWeight;
  }

  /**
   * Returns the RelativeLayout that bind received, as ViewBinding requires.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the root gets no layout parameters from a
   * parent container.
   */
  @NonNull
  public static AdapterBatchExpiryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterBatchExpiryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets its LayoutParams be generated for the root, while false stops the
    // inflater from attaching, so attaching happens only in the step below.
    View root = inflater.inflate(R.layout.adapter_batch_expiry, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds the 24 child views by id under rootView in a fixed order. The first missing one stops
   * the search and the method throws, so a partly built binding is never returned.
   */
  @NonNull
  public static AdapterBatchExpiryBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this labelled block, skipping the return, and control
    // falls to the error path with id still holding the id that failed. For example, if et_count
    // is absent, the lookups for btn_delete through et_brand succeed and the message names
    // et_count.
    missingId: {
      id = R.id.btn_delete;
      // findChildViewById looks among the descendants of rootView, not rootView itself, and
      // returns null when none has the id.
      ImageButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_select;
      ImageButton btnSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnSelect == null) {
        break missingId;
      }

      id = R.id.et_batch_no;
      EditText etBatchNo = ViewBindings.findChildViewById(rootView, id);
      if (etBatchNo == null) {
        break missingId;
      }

      id = R.id.et_brand;
      EditText etBrand = ViewBindings.findChildViewById(rootView, id);
      if (etBrand == null) {
        break missingId;
      }

      id = R.id.et_count;
      EditText etCount = ViewBindings.findChildViewById(rootView, id);
      if (etCount == null) {
        break missingId;
      }

      id = R.id.et_exp_date;
      EditText etExpDate = ViewBindings.findChildViewById(rootView, id);
      if (etExpDate == null) {
        break missingId;
      }

      id = R.id.et_height;
      EditText etHeight = ViewBindings.findChildViewById(rootView, id);
      if (etHeight == null) {
        break missingId;
      }

      id = R.id.et_mfg_date;
      EditText etMfgDate = ViewBindings.findChildViewById(rootView, id);
      if (etMfgDate == null) {
        break missingId;
      }

      id = R.id.et_quantity;
      EditText etQuantity = ViewBindings.findChildViewById(rootView, id);
      if (etQuantity == null) {
        break missingId;
      }

      id = R.id.et_weight;
      EditText etWeight = ViewBindings.findChildViewById(rootView, id);
      if (etWeight == null) {
        break missingId;
      }

      id = R.id.iv_clear_exp_date;
      ImageView ivClearExpDate = ViewBindings.findChildViewById(rootView, id);
      if (ivClearExpDate == null) {
        break missingId;
      }

      id = R.id.iv_clear_mfg_date;
      ImageView ivClearMfgDate = ViewBindings.findChildViewById(rootView, id);
      if (ivClearMfgDate == null) {
        break missingId;
      }

      id = R.id.linear_layout_btn;
      LinearLayout linearLayoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutBtn == null) {
        break missingId;
      }

      id = R.id.linear_main;
      LinearLayout linearMain = ViewBindings.findChildViewById(rootView, id);
      if (linearMain == null) {
        break missingId;
      }

      id = R.id.rl_exp_date;
      RelativeLayout rlExpDate = ViewBindings.findChildViewById(rootView, id);
      if (rlExpDate == null) {
        break missingId;
      }

      id = R.id.rl_mfg_date;
      RelativeLayout rlMfgDate = ViewBindings.findChildViewById(rootView, id);
      if (rlMfgDate == null) {
        break missingId;
      }

      id = R.id.til_batch_no;
      TextInputLayout tilBatchNo = ViewBindings.findChildViewById(rootView, id);
      if (tilBatchNo == null) {
        break missingId;
      }

      id = R.id.til_brand;
      TextInputLayout tilBrand = ViewBindings.findChildViewById(rootView, id);
      if (tilBrand == null) {
        break missingId;
      }

      id = R.id.til_count;
      TextInputLayout tilCount = ViewBindings.findChildViewById(rootView, id);
      if (tilCount == null) {
        break missingId;
      }

      id = R.id.til_exp_date;
      TextInputLayout tilExpDate = ViewBindings.findChildViewById(rootView, id);
      if (tilExpDate == null) {
        break missingId;
      }

      id = R.id.til_height;
      TextInputLayout tilHeight = ViewBindings.findChildViewById(rootView, id);
      if (tilHeight == null) {
        break missingId;
      }

      id = R.id.til_mfg_date;
      TextInputLayout tilMfgDate = ViewBindings.findChildViewById(rootView, id);
      if (tilMfgDate == null) {
        break missingId;
      }

      id = R.id.til_quantity;
      TextInputLayout tilQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tilQuantity == null) {
        break missingId;
      }

      id = R.id.til_weight;
      TextInputLayout tilWeight = ViewBindings.findChildViewById(rootView, id);
      if (tilWeight == null) {
        break missingId;
      }

      // Reached only when all 24 lookups succeeded; the cast throws ClassCastException if the root
      // is not a RelativeLayout.
      return new AdapterBatchExpiryBinding((RelativeLayout) rootView, btnDelete, btnSelect,
          etBatchNo, etBrand, etCount, etExpDate, etHeight, etMfgDate, etQuantity, etWeight,
          ivClearExpDate, ivClearMfgDate, linearLayoutBtn, linearMain, rlExpDate, rlMfgDate,
          tilBatchNo, tilBrand, tilCount, tilExpDate, tilHeight, tilMfgDate, tilQuantity, tilWeight);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, so callers catching by type must catch
    // that.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
