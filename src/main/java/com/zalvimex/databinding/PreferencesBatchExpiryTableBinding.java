/*
 * Binds the preferences_batch_expiry_table layout, whose root is a ScrollView, to twenty-six typed
 * fields: six CheckBoxes, seven EditTexts, six RadioButtons, two RadioGroups and five
 * TextInputLayouts. Both inflate overloads inflate the layout and pass its root to bind. bind
 * looks the ids up one after another in the same grouped order as the fields. A binding exists
 * only if every lookup succeeded; otherwise bind throws a NullPointerException naming the first
 * absent id.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;
import com.google.android.material.textfield.TextInputLayout;

public final class PreferencesBatchExpiryTableBinding implements ViewBinding {
  /**
   * Kept private; getRoot returns it with its ScrollView type so callers can use it without a
   * cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CheckBox checkBrand;

  @NonNull
  public final CheckBox checkCount;

  @NonNull
  public final CheckBox checkExpDate;

  @NonNull
  public final CheckBox checkHeight;

  @NonNull
  public final CheckBox checkMfgDate;

  @NonNull
  public final CheckBox checkWeight;

  @NonNull
  public final EditText etBatch;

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
  public final EditText etWeight;

  @NonNull
  public final RadioButton rbExpDdMMYyyy;

  @NonNull
  public final RadioButton rbExpMMDdYyyy;

  @NonNull
  public final RadioButton rbExpMMYyyy;

  @NonNull
  public final RadioButton rbMfgDdMMYyyy;

  @NonNull
  public final RadioButton rbMfgMMDdYyyy;

  @NonNull
  public final RadioButton rbMfgMMYyyy;

  @NonNull
  public final RadioGroup rgExpDate;

  @NonNull
  public final RadioGroup rgMfgDate;

  /**
   * TextInputLayout comes from the Material components library. An id here that sits on a view of
   * another class makes bind fail with a ClassCastException rather than the missing-view
   * exception.
   */
  @NonNull
  public final TextInputLayout tilCount;

  @NonNull
  public final TextInputLayout tilHeight;

  @NonNull
  public final TextInputLayout tilWeight;

  @NonNull
  public final TextInputLayout tipExpDate;

  @NonNull
  public final TextInputLayout tipMgfDate;

  /**
   * Private, so only bind builds instances, and only after all twenty-six views were found. Many
   * parameters share a type, such as the seven EditTexts or six RadioButtons, so a swapped
   * argument in the call from bind would still compile. The order there must match this list.
   */
  private PreferencesBatchExpiryTableBinding(@NonNull ScrollView rootView,
      @NonNull CheckBox checkBrand, @NonNull CheckBox checkCount, @NonNull CheckBox checkExpDate,
      @NonNull CheckBox checkHeight, @NonNull CheckBox checkMfgDate, @NonNull CheckBox checkWeight,
      @NonNull EditText etBatch, @NonNull EditText etBrand, @NonNull EditText etCount,
      @NonNull EditText etExpDate, @NonNull EditText etHeight, @NonNull EditText etMfgDate,
      @NonNull EditText etWeight, @NonNull RadioButton rbExpDdMMYyyy,
      @NonNull RadioButton rbExpMMDdYyyy, @NonNull RadioButton rbExpMMYyyy,
      @NonNull RadioButton rbMfgDdMMYyyy, @NonNull RadioButton rbMfgMMDdYyyy,
      @NonNull RadioButton rbMfgMMYyyy, @NonNull RadioGroup rgExpDate,
      @NonNull RadioGroup rgMfgDate, @NonNull TextInputLayout tilCount,
      @NonNull TextInputLayout tilHeight, @NonNull TextInputLayout tilWeight,
      @NonNull TextInputLayout tipExpDate, @NonNull TextInputLayout tipMgfDate) {
    this.rootView = rootView;
    this.checkBrand = checkBrand;
    this.checkCount = checkCount;
    this.checkExpDate = checkExpDate;
    this.checkHeight = checkHeight;
    this.checkMfgDate = checkMfgDate;
    this.checkWeight = checkWeight;
    this.etBatch = etBatch;
    this.etBrand = etBrand;
    this.etCount = etCount;
    this.etExpDate = etExpDate;
    this.etHeight = etHeight;
    this.etMfgDate = etMfgDate;
    this.etWeight = etWeight;
    this.rbExpDdMMYyyy = rbExpDdMMYyyy;
    this.rbExpMMDdYyyy = rbExpMMDdYyyy;
    this.rbExpMMYyyy = rbExpMMYyyy;
    this.rbMfgDdMMYyyy = rbMfgDdMMYyyy;
    this.rbMfgMMDdYyyy = rbMfgMMDdYyyy;
    this.rbMfgMMYyyy = rbMfgMMYyyy;
    this.rgExpDate = rgExpDate;
    this.rgMfgDate = rgMfgDate;
    this.tilCount = tilCount;
    this.tilHeight = tilHeight;
    this.tilWeight = tilWeight;
    this.tipExpDate = tipExpDate;
    this.tipMgfDate = tipMgfDate;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferencesBatchExpiryTableBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent: the root is returned unattached, and the
    // caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferencesBatchExpiryTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because the inflater would then return the
    // parent instead of the ScrollView that bind needs.
    View root = inflater.inflate(R.layout.preferences_batch_expiry_table, parent, false);
    // addView is called on parent directly, so attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferencesBatchExpiryTableBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that, after a break, it holds the id of the view that was not
    // found.
    int id;
    // Every null result breaks out of this labeled block to the exception below, and the return
    // inside is reachable only after all twenty-six checks pass. For example, if et_count and
    // tip_mgf_date are both absent, the block is left at et_count, and only that id is reported.
    missingId: {
      id = R.id.check_brand;
      // The generic lookup returns the type of the variable it is assigned to, so an id on a view
      // of another class throws ClassCastException on this assignment instead of breaking out.
      CheckBox checkBrand = ViewBindings.findChildViewById(rootView, id);
      if (checkBrand == null) {
        break missingId;
      }

      id = R.id.check_count;
      CheckBox checkCount = ViewBindings.findChildViewById(rootView, id);
      if (checkCount == null) {
        break missingId;
      }

      id = R.id.check_exp_date;
      CheckBox checkExpDate = ViewBindings.findChildViewById(rootView, id);
      if (checkExpDate == null) {
        break missingId;
      }

      id = R.id.check_height;
      CheckBox checkHeight = ViewBindings.findChildViewById(rootView, id);
      if (checkHeight == null) {
        break missingId;
      }

      id = R.id.check_mfg_date;
      CheckBox checkMfgDate = ViewBindings.findChildViewById(rootView, id);
      if (checkMfgDate == null) {
        break missingId;
      }

      id = R.id.check_weight;
      CheckBox checkWeight = ViewBindings.findChildViewById(rootView, id);
      if (checkWeight == null) {
        break missingId;
      }

      // et_batch is the one et_ view with no check_ counterpart above, yet a missing et_batch
      // still fails the whole bind.
      id = R.id.et_batch;
      EditText etBatch = ViewBindings.findChildViewById(rootView, id);
      if (etBatch == null) {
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

      id = R.id.et_weight;
      EditText etWeight = ViewBindings.findChildViewById(rootView, id);
      if (etWeight == null) {
        break missingId;
      }

      id = R.id.rb_exp_dd_MM_yyyy;
      RadioButton rbExpDdMMYyyy = ViewBindings.findChildViewById(rootView, id);
      if (rbExpDdMMYyyy == null) {
        break missingId;
      }

      id = R.id.rb_exp_MM_dd_yyyy;
      RadioButton rbExpMMDdYyyy = ViewBindings.findChildViewById(rootView, id);
      if (rbExpMMDdYyyy == null) {
        break missingId;
      }

      id = R.id.rb_exp_MM_yyyy;
      RadioButton rbExpMMYyyy = ViewBindings.findChildViewById(rootView, id);
      if (rbExpMMYyyy == null) {
        break missingId;
      }

      id = R.id.rb_mfg_dd_MM_yyyy;
      RadioButton rbMfgDdMMYyyy = ViewBindings.findChildViewById(rootView, id);
      if (rbMfgDdMMYyyy == null) {
        break missingId;
      }

      id = R.id.rb_mfg_MM_dd_yyyy;
      RadioButton rbMfgMMDdYyyy = ViewBindings.findChildViewById(rootView, id);
      if (rbMfgMMDdYyyy == null) {
        break missingId;
      }

      id = R.id.rb_mfg_MM_yyyy;
      RadioButton rbMfgMMYyyy = ViewBindings.findChildViewById(rootView, id);
      if (rbMfgMMYyyy == null) {
        break missingId;
      }

      // The two RadioGroups are found by their own ids after their buttons. Each radio button is
      // bound by its id, not reached through a group.
      id = R.id.rg_exp_date;
      RadioGroup rgExpDate = ViewBindings.findChildViewById(rootView, id);
      if (rgExpDate == null) {
        break missingId;
      }

      id = R.id.rg_mfg_date;
      RadioGroup rgMfgDate = ViewBindings.findChildViewById(rootView, id);
      if (rgMfgDate == null) {
        break missingId;
      }

      id = R.id.til_count;
      TextInputLayout tilCount = ViewBindings.findChildViewById(rootView, id);
      if (tilCount == null) {
        break missingId;
      }

      id = R.id.til_height;
      TextInputLayout tilHeight = ViewBindings.findChildViewById(rootView, id);
      if (tilHeight == null) {
        break missingId;
      }

      id = R.id.til_weight;
      TextInputLayout tilWeight = ViewBindings.findChildViewById(rootView, id);
      if (tilWeight == null) {
        break missingId;
      }

      id = R.id.tip_exp_date;
      TextInputLayout tipExpDate = ViewBindings.findChildViewById(rootView, id);
      if (tipExpDate == null) {
        break missingId;
      }

      id = R.id.tip_mgf_date;
      TextInputLayout tipMgfDate = ViewBindings.findChildViewById(rootView, id);
      if (tipMgfDate == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ScrollView; the arguments follow the constructor's
      // parameter order.
      return new PreferencesBatchExpiryTableBinding((ScrollView) rootView, checkBrand, checkCount,
          checkExpDate, checkHeight, checkMfgDate, checkWeight, etBatch, etBrand, etCount,
          etExpDate, etHeight, etMfgDate, etWeight, rbExpDdMMYyyy, rbExpMMDdYyyy, rbExpMMYyyy,
          rbMfgDdMMYyyy, rbMfgMMDdYyyy, rbMfgMMYyyy, rgExpDate, rgMfgDate, tilCount, tilHeight,
          tilWeight, tipExpDate, tipMgfDate);
    }
    // getResourceName gives the package:type/entry form of the id still held in id. For example,
    // the name ends in id/rb_mfg_MM_yyyy when that radio button is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
