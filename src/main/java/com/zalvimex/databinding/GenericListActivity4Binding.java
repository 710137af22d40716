/*
 * Binds generic_list_activity_4, a screen with an expandable list, a floating action button, a
 * search view, a progress bar and a title area made of a layout, a card icon and a text view.
 * inflate builds the view tree and hands it to bind. bind resolves all eight children by id in
 * declaration order and builds the binding only when every one exists. A missing child ends the
 * lookup at once and raises NullPointerException naming that id.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * The root is held privately and exposed only through getRoot; children are public final fields
 * assigned once in the constructor.
 */
public final class GenericListActivity4Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ExpandableListView expandableList;

  @NonNull
  public final FloatingActionButton fabButton;

  @NonNull
  public final SearchView inputSearch;

  @NonNull
  public final LinearLayout llMainDebitCreditList;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final CardView titleIcon;

  @NonNull
  public final TextView titleName;

  /**
   * Private, so instances are created only by bind after all eight lookups have succeeded.
   */
  private GenericListActivity4Binding(@NonNull RelativeLayout rootView,
      @NonNull ExpandableListView expandableList, @NonNull FloatingActionButton fabButton,
      @NonNull SearchView inputSearch, @NonNull LinearLayout llMainDebitCreditList,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout rlTitle,
      @NonNull CardView titleIcon, @NonNull TextView titleName) {
    this.rootView = rootView;
    this.expandableList = expandableList;
    this.fabButton = fabButton;
    this.inputSearch = inputSearch;
    this.llMainDebitCreditList = llMainDebitCreditList;
    this.progressBar = progressBar;
    this.rlTitle = rlTitle;
    this.titleIcon = titleIcon;
    this.titleName = titleName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericListActivity4Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned unattached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericListActivity4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, and attaching happens below only on request; a true
    // attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.generic_list_activity_4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenericListActivity4Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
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
      // This is the appcompat SearchView, so a framework SearchView with the same id fails the
      // assignment with ClassCastException.
      SearchView inputSearch = ViewBindings.findChildViewById(rootView, id);
      if (inputSearch == null) {
        break missingId;
      }

      id = R.id.ll_main_debit_credit_list;
      LinearLayout llMainDebitCreditList = ViewBindings.findChildViewById(rootView, id);
      if (llMainDebitCreditList == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.title_icon;
      // titleIcon must be a CardView, not an image view; any other widget type under this id fails
      // with ClassCastException.
      CardView titleIcon = ViewBindings.findChildViewById(rootView, id);
      if (titleIcon == null) {
        break missingId;
      }

      id = R.id.title_name;
      TextView titleName = ViewBindings.findChildViewById(rootView, id);
      if (titleName == null) {
        break missingId;
      }

      // Unlike the lookups above, the root gets no id check: it is only cast to RelativeLayout,
      // and a different root type fails here.
      return new GenericListActivity4Binding((RelativeLayout) rootView, expandableList, fabButton,
          inputSearch, llMainDebitCreditList, progressBar, rlTitle, titleIcon, titleName);
    }
    // id still holds the first lookup that returned null, so for example a layout missing both
    // progressBar and title_name reports only progressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
