/*
 * Binds the views of the generic_list_activity_2 layout, whose root is a RelativeLayout holding
 * sixteen required views with ids. Both inflate methods inflate the layout and pass its root to
 * bind. bind looks each view up by id in a fixed order, then either builds the binding from all
 * sixteen or throws, naming the first view it could not find. The binding holds only final
 * references, fixed when it is built, and does nothing beyond handing back the root.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * An instance exists only when all sixteen views were found, so callers can use every public field
 * without null checks.
 */
public final class GenericListActivity2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox computeInterestSubtotal;

  @NonNull
  public final EditText etDays;

  @NonNull
  public final EditText etRateInterest;

  @NonNull
  public final ExpandableListView expandableList;

  @NonNull
  public final FloatingActionButton fabButton;

  @NonNull
  public final SearchView inputSearch;

  @NonNull
  public final LinearLayout llIntCalc;

  @NonNull
  public final LinearLayout llIntCalcFrom;

  @NonNull
  public final LinearLayout llMainDebitCreditList;

  @NonNull
  public final RadioButton radioDueDate;

  @NonNull
  public final RadioButton radioTransDate;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final ImageView titleIcon;

  @NonNull
  public final TextView titleName;

  /**
   * The constructor is private, so bind is the only way in, and each argument has already been
   * checked for null.
   */
  private GenericListActivity2Binding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox computeInterestSubtotal, @NonNull EditText etDays,
      @NonNull EditText etRateInterest, @NonNull ExpandableListView expandableList,
      @NonNull FloatingActionButton fabButton, @NonNull SearchView inputSearch,
      @NonNull LinearLayout llIntCalc, @NonNull LinearLayout llIntCalcFrom,
      @NonNull LinearLayout llMainDebitCreditList, @NonNull RadioButton radioDueDate,
      @NonNull RadioButton radioTransDate, @NonNull RelativeLayout rlTitle, @NonNull TextView textView,
      @NonNull TextView textView2, @NonNull ImageView titleIcon, @NonNull TextView titleName) {
    this.rootView = rootView;
    this.computeInterestSubtotal = computeInterestSubtotal;
    this.etDays = etDays;
    this.etRateInterest = etRateInterest;
    this.expandableList = expandableList;
    this.fabButton = fabButton;
    this.inputSearch = inputSearch;
    this.llIntCalc = llIntCalc;
    this.llIntCalcFrom = llIntCalcFrom;
    this.llMainDebitCreditList = llMainDebitCreditList;
    this.radioDueDate = radioDueDate;
    this.radioTransDate = radioTransDate;
    this.rlTitle = rlTitle;
    this.textView = textView;
    this.textView2 = textView2;
    this.titleIcon = titleIcon;
    this.titleName = titleName;
  }

  /**
   * Returns the root that bind was given, cast to RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater ignores the root's layout_ attributes and the view is
   * left unattached.
   */
  @NonNull
  public static GenericListActivity2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericListActivity2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false. When a parent is given, it is used only to build
    // LayoutParams of the parent's type for the root.
    View root = inflater.inflate(R.layout.generic_list_activity_2, parent, false);
    // Passing true here with a null parent throws NullPointerException on parent.addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is attached first and bound afterwards, so a missing view still throws after the
    // root has been added to the parent.
    return bind(root);
  }

  /**
   * Needs a root that is a RelativeLayout; any other type fails the cast below with
   * ClassCastException.
   */
  @NonNull
  public static GenericListActivity2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // ViewBindings.findChildViewById searches the root's descendants but not the root itself. Each
    // lookup sets id before searching, so when a break leaves the block, id still names the
    // missing view. Lookups run in field-name order, so compute_interest_subtotal is checked
    // first.
    missingId: {
      id = R.id.compute_interest_subtotal;
      // The result type is inferred from the variable. A view with this id but of a different
      // class throws ClassCastException here rather than being reported as missing.
      CheckBox computeInterestSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (computeInterestSubtotal == null) {
        break missingId;
      }

      id = R.id.et_days;
      EditText etDays = ViewBindings.findChildViewById(rootView, id);
      if (etDays == null) {
        break missingId;
      }

      id = R.id.et_rate_interest;
      EditText etRateInterest = ViewBindings.findChildViewById(rootView, id);
      if (etRateInterest == null) {
        break missingId;
      }

      id = R.id.expandableList;
      ExpandableListView expandableList = ViewBindings.findChildViewById(rootView, id);
      if (expandableList == null) {
        break missingId;
      }

      id = R.id.fab_button;
      FloatingActionButton fabButton = ViewBindings.findChildViewById(rootView, id);
      if (fabButton == null) {
        break missingId;
      }

      id = R.id.inputSearch;
      SearchView inputSearch = ViewBindings.findChildViewById(rootView, id);
      if (inputSearch == null) {
        break missingId;
      }

      id = R.id.ll_int_calc;
      LinearLayout llIntCalc = ViewBindings.findChildViewById(rootView, id);
      if (llIntCalc == null) {
        break missingId;
      }

      id = R.id.ll_int_calc_from;
      LinearLayout llIntCalcFrom = ViewBindings.findChildViewById(rootView, id);
      if (llIntCalcFrom == null) {
        break missingId;
      }

      id = R.id.ll_main_debit_credit_list;
      LinearLayout llMainDebitCreditList = ViewBindings.findChildViewById(rootView, id);
      if (llMainDebitCreditList == null) {
        break missingId;
      }

      id = R.id.radio_due_date;
      RadioButton radioDueDate = ViewBindings.findChildViewById(rootView, id);
      if (radioDueDate == null) {
        break missingId;
      }

      id = R.id.radio_trans_date;
      RadioButton radioTransDate = ViewBindings.findChildViewById(rootView, id);
      if (radioTransDate == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.title_icon;
      ImageView titleIcon = ViewBindings.findChildViewById(rootView, id);
      if (titleIcon == null) {
        break missingId;
      }

      id = R.id.title_name;
      TextView titleName = ViewBindings.findChildViewById(rootView, id);
      if (titleName == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups have succeeded.
      return new GenericListActivity2Binding((RelativeLayout) rootView, computeInterestSubtotal,
          etDays, etRateInterest, expandableList, fabButton, inputSearch, llIntCalc, llIntCalcFrom,
          llMainDebitCreditList, radioDueDate, radioTransDate, rlTitle, textView, textView2,
          titleIcon, titleName);
    }
    // The id always comes from R, so its name resolves. For example, the message reads "Missing
    // required view with ID: com.zalvimex:id/et_days".
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is built on failure, so a layout lacking any of the sixteen ids fails here, at bind
    // time, rather than later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
