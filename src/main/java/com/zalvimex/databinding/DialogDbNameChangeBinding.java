/*
 * Holds typed references to the views of a database-rename dialog layout whose root is a
 * LinearLayout. Callers either inflate the layout through one of the two inflate methods or pass
 * an already inflated root to bind. Both paths end in bind, which looks up every required child
 * and throws if any is absent. Otherwise it builds an instance whose public fields and getRoot
 * expose the views, and the instance keeps no other state.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogDbNameChangeBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy, reachable only through getRoot and never searched by bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardRenameDatabase;

  @NonNull
  public final EditText etNewDbName;

  @NonNull
  public final TextInputLayout tilNewDbName;

  @NonNull
  public final TextView tvBusinessSummary;

  @NonNull
  public final AppCompatTextView tvLabel;

  private DialogDbNameChangeBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardRenameDatabase, @NonNull EditText etNewDbName,
      @NonNull TextInputLayout tilNewDbName, @NonNull TextView tvBusinessSummary,
      @NonNull AppCompatTextView tvLabel) {
    this.rootView = rootView;
    this.cardRenameDatabase = cardRenameDatabase;
    this.etNewDbName = etNewDbName;
    this.tilNewDbName = tilNewDbName;
    this.tvBusinessSummary = tvBusinessSummary;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived layout parameters and stays
   * detached.
   */
  @NonNull
  public static DialogDbNameChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDbNameChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the parent supply layout parameters while leaving
    // attachment to the next step. When attachToParent is true, parent must be non-null for
    // addView to work.
    View root = inflater.inflate(R.layout.dialog_db_name_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are checked in field order, and the first failed lookup leaves its id in id. For
   * example, if cardRenameDatabase is found but etNewDbName is not, the exception names
   * etNewDbName and later views are never searched.
   */
  @NonNull
  public static DialogDbNameChangeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.cardRenameDatabase;
      CardView cardRenameDatabase = ViewBindings.findChildViewById(rootView, id);
      if (cardRenameDatabase == null) {
        break missingId;
      }

      id = R.id.etNewDbName;
      EditText etNewDbName = ViewBindings.findChildViewById(rootView, id);
      if (etNewDbName == null) {
        break missingId;
      }

      id = R.id.tilNewDbName;
      TextInputLayout tilNewDbName = ViewBindings.findChildViewById(rootView, id);
      if (tilNewDbName == null) {
        break missingId;
      }

      id = R.id.tv_business_summary;
      TextView tvBusinessSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvBusinessSummary == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      AppCompatTextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a LinearLayout.
      return new DialogDbNameChangeBinding((LinearLayout) rootView, cardRenameDatabase, etNewDbName,
          tilNewDbName, tvBusinessSummary, tvLabel);
    }
    // Turns the numeric id into its full resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
