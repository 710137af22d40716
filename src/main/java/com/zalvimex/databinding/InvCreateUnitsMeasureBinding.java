/*
 * Gives typed access to the views of the inv_create_units_measure layout, so callers need no
 * lookups of their own. An instance comes only from bind: either call it on an already inflated
 * view, or use an inflate overload, which inflates the layout and then delegates to bind. bind
 * resolves eleven child views by ID and stops with a NullPointerException naming the first one it
 * cannot find, so every returned instance has all eleven view fields set.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class InvCreateUnitsMeasureBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to RelativeLayout; it stays private and is exposed only through
   * getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btDeleteUnit;

  @NonNull
  public final CardView cardViewCompoundUnit;

  @NonNull
  public final CheckBox cbCompoundUnit;

  @NonNull
  public final EditText etConverstion;

  @NonNull
  public final LinearLayout llUqc;

  @NonNull
  public final Spinner spSecondUnit;

  @NonNull
  public final EditText symbol;

  @NonNull
  public final TextView tvLabelUnitName;

  @NonNull
  public final LinearLayout unitCreateLl;

  @NonNull
  public final EditText unitsName;

  @NonNull
  public final Spinner uqc;

  /**
   * Private, so the only way to build an instance is through bind, which has already null-checked
   * every argument.
   */
  private InvCreateUnitsMeasureBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btDeleteUnit, @NonNull CardView cardViewCompoundUnit,
      @NonNull CheckBox cbCompoundUnit, @NonNull EditText etConverstion,
      @NonNull LinearLayout llUqc, @NonNull Spinner spSecondUnit, @NonNull EditText symbol,
      @NonNull TextView tvLabelUnitName, @NonNull LinearLayout unitCreateLl,
      @NonNull EditText unitsName, @NonNull Spinner uqc) {
    this.rootView = rootView;
    this.btDeleteUnit = btDeleteUnit;
    this.cardViewCompoundUnit = cardViewCompoundUnit;
    this.cbCompoundUnit = cbCompoundUnit;
    this.etConverstion = etConverstion;
    this.llUqc = llUqc;
    this.spSecondUnit = spSecondUnit;
    this.symbol = symbol;
    this.tvLabelUnitName = tvLabelUnitName;
    this.unitCreateLl = unitCreateLl;
    this.unitsName = unitsName;
    this.uqc = uqc;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container; the
   * three-argument overload with a parent supplies them.
   */
  @NonNull
  public static InvCreateUnitsMeasureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvCreateUnitsMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets LayoutInflater build layout params
    // that suit parent, while attaching is left to the next step; parent must be non-null whenever
    // attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.inv_create_units_measure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookup runs after any attachment, so a missing view throws only after the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static InvCreateUnitsMeasureBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The labelled block lets any failed lookup jump straight past the constructor; id always
    // holds the ID just searched, so after a break it names the missing view.
    missingId: {
      id = R.id.bt_delete_unit;
      ImageButton btDeleteUnit = ViewBindings.findChildViewById(rootView, id);
      if (btDeleteUnit == null) {
        break missingId;
      }

      id = R.id.card_view_compound_unit;
      CardView cardViewCompoundUnit = ViewBindings.findChildViewById(rootView, id);
      if (cardViewCompoundUnit == null) {
        break missingId;
      }

      id = R.id.cb_compound_unit;
      CheckBox cbCompoundUnit = ViewBindings.findChildViewById(rootView, id);
      if (cbCompoundUnit == null) {
        break missingId;
      }

      id = R.id.et_converstion;
      EditText etConverstion = ViewBindings.findChildViewById(rootView, id);
      if (etConverstion == null) {
        break missingId;
      }

      id = R.id.ll_uqc;
      LinearLayout llUqc = ViewBindings.findChildViewById(rootView, id);
      if (llUqc == null) {
        break missingId;
      }

      id = R.id.sp_second_unit;
      Spinner spSecondUnit = ViewBindings.findChildViewById(rootView, id);
      if (spSecondUnit == null) {
        break missingId;
      }

      id = R.id.symbol;
      EditText symbol = ViewBindings.findChildViewById(rootView, id);
      if (symbol == null) {
        break missingId;
      }

      id = R.id.tv_label_unit_name;
      TextView tvLabelUnitName = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelUnitName == null) {
        break missingId;
      }

      id = R.id.unit_create_ll;
      LinearLayout unitCreateLl = ViewBindings.findChildViewById(rootView, id);
      if (unitCreateLl == null) {
        break missingId;
      }

      id = R.id.units_name;
      EditText unitsName = ViewBindings.findChildViewById(rootView, id);
      if (unitsName == null) {
        break missingId;
      }

      id = R.id.uqc;
      Spinner uqc = ViewBindings.findChildViewById(rootView, id);
      if (uqc == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed; the cast throws ClassCastException unless
      // rootView is a RelativeLayout, so bind must get the layout's root, not one of its children.
      return new InvCreateUnitsMeasureBinding((RelativeLayout) rootView, btDeleteUnit,
          cardViewCompoundUnit, cbCompoundUnit, etConverstion, llUqc, spSecondUnit, symbol,
          tvLabelUnitName, unitCreateLl, unitsName, uqc);
    }
    // getResourceName turns the numeric ID into its full package, type and entry name; for
    // example, a missing et_converstion gives a message ending in id/et_converstion instead of a
    // bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
