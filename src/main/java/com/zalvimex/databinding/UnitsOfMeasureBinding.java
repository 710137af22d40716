/*
 * Binds the units_of_measure screen layout, a RelativeLayout root holding a create-new card, a
 * floating action button, an image, a search field, a list, a title bar with its text and two
 * further text views. inflate builds the tree and passes it to bind. bind resolves the nine
 * children in a fixed order and builds the instance only when all are found. The first missing
 * child ends the search, and its resource name goes into a NullPointerException, so callers never
 * receive an instance with an empty field.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class UnitsOfMeasureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView btnCreateNew;

  @NonNull
  public final FloatingActionButton fabButton;

  @NonNull
  public final ImageView imgAddAccount;

  @NonNull
  public final EditText inputSearch;

  @NonNull
  public final ListView list;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView titleName;

  @NonNull
  public final AppCompatTextView tvAddNew;

  @NonNull
  public final TextView tvNoServiceNote;

  /**
   * Private, so the only way in is through bind, which has already checked every argument for
   * null.
   */
  private UnitsOfMeasureBinding(@NonNull RelativeLayout rootView, @NonNull CardView btnCreateNew,
      @NonNull FloatingActionButton fabButton, @NonNull ImageView imgAddAccount,
      @NonNull EditText inputSearch, @NonNull ListView list, @NonNull RelativeLayout rlTitle,
      @NonNull TextView titleName, @NonNull AppCompatTextView tvAddNew,
      @NonNull TextView tvNoServiceNote) {
    this.rootView = rootView;
    this.btnCreateNew = btnCreateNew;
    this.fabButton = fabButton;
    this.imgAddAccount = imgAddAccount;
    this.inputSearch = inputSearch;
    this.list = list;
    this.rlTitle = rlTitle;
    this.titleName = titleName;
    this.tvAddNew = tvAddNew;
    this.tvNoServiceNote = tvNoServiceNote;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnitsOfMeasureBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, leaving the caller to place the returned root in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnitsOfMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root suitable layout parameters;
    // addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.units_of_measure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnitsOfMeasureBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported below.
    int id;
    missingId: {
      // Searches run in this order, so with both btnCreateNew and tv_no_service_note absent, the
      // message names btnCreateNew.
      id = R.id.btnCreateNew;
      CardView btnCreateNew = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateNew == null) {
        break missingId;
      }

      id = R.id.fab_button;
      FloatingActionButton fabButton = ViewBindings.findChildViewById(rootView, id);
      if (fabButton == null) {
        break missingId;
      }

      id = R.id.img_add_account;
      ImageView imgAddAccount = ViewBindings.findChildViewById(rootView, id);
      if (imgAddAccount == null) {
        break missingId;
      }

      id = R.id.inputSearch;
      EditText inputSearch = ViewBindings.findChildViewById(rootView, id);
      if (inputSearch == null) {
        break missingId;
      }

      // This is the platform ID android.R.id.list, so the layout must declare the list under the
      // android namespace to be found.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.rl_title;
      // Unlike the root, this RelativeLayout is a nested child and is found by its ID like the
      // other views.
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.title_name;
      TextView titleName = ViewBindings.findChildViewById(rootView, id);
      if (titleName == null) {
        break missingId;
      }

      id = R.id.tvAddNew;
      // The found view is cast to AppCompatTextView by the assignment, so a view of another class
      // under this ID throws ClassCastException rather than taking the missing-view path.
      AppCompatTextView tvAddNew = ViewBindings.findChildViewById(rootView, id);
      if (tvAddNew == null) {
        break missingId;
      }

      id = R.id.tv_no_service_note;
      TextView tvNoServiceNote = ViewBindings.findChildViewById(rootView, id);
      if (tvNoServiceNote == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeeded; the root cast throws ClassCastException if
      // the layout's root is not a RelativeLayout.
      return new UnitsOfMeasureBinding((RelativeLayout) rootView, btnCreateNew, fabButton,
          imgAddAccount, inputSearch, list, rlTitle, titleName, tvAddNew, tvNoServiceNote);
    }
    // id still holds the ID of the failed lookup, since each step assigns id before its search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
