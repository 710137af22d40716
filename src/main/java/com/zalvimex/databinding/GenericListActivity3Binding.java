/*
 * Binds the generic_list_activity_3 layout: a RelativeLayout root with twenty required views with
 * ids. These are the sixteen of GenericListActivity2Binding plus cardProgress, progress,
 * rlProgress and tvLoader. inflate builds the view tree and calls bind, which finds each view by
 * id in turn. bind then either constructs the binding from all twenty or throws
 * NullPointerException naming the first absent id. Every field is final and set once from views
 * found under the same root.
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
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Holding an instance means all twenty views were present; the four loader views are as required
 * as the list and input views.
 */
public final class GenericListActivity3Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardProgress;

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
  public final ProgressBar progress;

  @NonNull
  public final RadioButton radioDueDate;

  @NonNull
  public final RadioButton radioTransDate;

  @NonNull
  public final RelativeLayout rlProgress;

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
   * Declared as AppCompatTextView, so the view with id tvLoader must be of that class or a
   * subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final AppCompatTextView tvLoader;

  /**
   * Reached only through bind, after every argument has been checked to be non-null.
   */
  private GenericListActivity3Binding(@NonNull RelativeLayout rootView,
      @NonNull CardView cardProgress, @NonNull CheckBox computeInterestSubtotal,
      @NonNull EditText etDays, @NonNull EditText etRateInterest,
      @NonNull ExpandableListView expandableList, @NonNull FloatingActionButton fabButton,
      @NonNull SearchView inputSearch, @NonNull LinearLayout llIntCalc,
      @NonNull LinearLayout llIntCalcFrom, @NonNull LinearLayout llMainDebitCreditList,
      @NonNull ProgressBar progress, @NonNull RadioButton radioDueDate,
      @NonNull RadioButton radioTransDate, @NonNull RelativeLayout rlProgress,
      @NonNull RelativeLayout rlTitle, @NonNull TextView textView, @NonNull TextView textView2,
      @NonNull ImageView titleIcon, @NonNull TextView titleName, @NonNull AppCompatTextView tvLoader) {
    this.rootView = rootView;
    this.cardProgress = cardProgress;
    this.computeInterestSubtotal = computeInterestSubtotal;
    this.etDays = etDays;
    this.etRateInterest = etRateInterest;
    this.expandableList = expandableList;
    this.fabButton = fabButton;
    this.inputSearch = inputSearch;
    this.llIntCalc = llIntCalc;
    this.llIntCalcFrom = llIntCalcFrom;
    this.llMainDebitCreditList = llMainDebitCreditList;
    this.progress = progress;
    this.radioDueDate = radioDueDate;
    this.radioTransDate = radioTransDate;
    this.rlProgress = rlProgress;
    this.rlTitle = rlTitle;
    this.textView = textView;
    this.textView2 = textView2;
    this.titleIcon = titleIcon;
    this.titleName = titleName;
    this.tvLoader = tvLoader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericListActivity3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericListActivity3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build LayoutParams of the parent's
    // type for the root without adding it yet.
    View root = inflater.inflate(R.layout.generic_list_activity_3, parent, false);
    // A true flag with a null parent throws NullPointerException here on parent.addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is added before bind runs, so a failed lookup still leaves it inside the parent.
    return bind(root);
  }

  @NonNull
  public static GenericListActivity3Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in field-name order and stop at the first miss. So if both cardProgress and
    // tvLoader are absent, the message names cardProgress. Only descendants are searched, so an id
    // on the root itself does not count.
    missingId: {
      id = R.id.cardProgress;
      // The generic lookup casts to the declared type, so a view with this id but of another class
      // throws ClassCastException here.
      CardView cardProgress = ViewBindings.findChildViewById(rootView, id);
      if (cardProgress == null) {
        break missingId;
      }

      id = R.id.compute_interest_subtotal;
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

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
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

      id = R.id.rlProgress;
      RelativeLayout rlProgress = ViewBindings.findChildViewById(rootView, id);
      if (rlProgress == null) {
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

      id = R.id.tvLoader;
      AppCompatTextView tvLoader = ViewBindings.findChildViewById(rootView, id);
      if (tvLoader == null) {
        break missingId;
      }

      // Arguments follow field-name order, matching the constructor's parameter list.
      return new GenericListActivity3Binding((RelativeLayout) rootView, cardProgress,
          computeInterestSubtotal, etDays, etRateInterest, expandableList, fabButton, inputSearch,
          llIntCalc, llIntCalcFrom, llMainDebitCreditList, progress, radioDueDate, radioTransDate,
          rlProgress, rlTitle, textView, textView2, titleIcon, titleName, tvLoader);
    }
    // For example, a layout without the loader text yields "Missing required view with ID:
    // com.zalvimex:id/tvLoader".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing leaves no partial binding; the views already found are simply dropped.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
