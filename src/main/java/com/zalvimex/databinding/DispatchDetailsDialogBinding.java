/*
 * Binds the dispatch_details_dialog layout, whose ScrollView root holds three input rows for
 * destination, dispatch document number and dispatched-through, each made of an EditText, its
 * TextInputLayout and a TextView. inflate inflates the layout detached, adds it to the parent only
 * when asked, and passes it to bind; bind resolves all nine children in a set order and either
 * builds the binding or throws naming the first missing ID.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Each of the nine public fields is non-null once constructed, because bind reaches the
 * constructor only after all nine lookups return a view.
 */
public final class DispatchDetailsDialogBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText etDestination;

  @NonNull
  public final EditText etDisptachDocNo;

  @NonNull
  public final EditText etDisptachedThrough;

  @NonNull
  public final TextInputLayout tilDestination;

  @NonNull
  public final TextInputLayout tilDisptachDocNo;

  @NonNull
  public final TextInputLayout tilDisptachedThrough;

  @NonNull
  public final TextView tvDestination;

  @NonNull
  public final TextView tvDisptachDocNo;

  @NonNull
  public final TextView tvDisptachedThrough;

  private DispatchDetailsDialogBinding(@NonNull ScrollView rootView,
      @NonNull EditText etDestination, @NonNull EditText etDisptachDocNo,
      @NonNull EditText etDisptachedThrough, @NonNull TextInputLayout tilDestination,
      @NonNull TextInputLayout tilDisptachDocNo, @NonNull TextInputLayout tilDisptachedThrough,
      @NonNull TextView tvDestination, @NonNull TextView tvDisptachDocNo,
      @NonNull TextView tvDisptachedThrough) {
    this.rootView = rootView;
    this.etDestination = etDestination;
    this.etDisptachDocNo = etDisptachDocNo;
    this.etDisptachedThrough = etDisptachedThrough;
    this.tilDestination = tilDestination;
    this.tilDisptachDocNo = tilDisptachDocNo;
    this.tilDisptachedThrough = tilDisptachedThrough;
    this.tvDestination = tvDestination;
    this.tvDisptachDocNo = tvDisptachDocNo;
    this.tvDisptachedThrough = tvDisptachedThrough;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // The return type is narrowed to ScrollView, so callers get the concrete root type without a
    // cast.
    return rootView;
  }

  @NonNull
  public static DispatchDetailsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root comes back detached and is not added to any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DispatchDetailsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dispatch_details_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DispatchDetailsDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // EditText lookups come first, then the TextInputLayout wrappers, then the TextView labels;
      // this order decides which ID is reported when more than one is absent, e.g. with both
      // et_destination and tv_destination missing, et_destination is named.
      id = R.id.et_destination;
      EditText etDestination = ViewBindings.findChildViewById(rootView, id);
      if (etDestination == null) {
        break missingId;
      }

      id = R.id.et_disptach_doc_no;
      EditText etDisptachDocNo = ViewBindings.findChildViewById(rootView, id);
      if (etDisptachDocNo == null) {
        break missingId;
      }

      id = R.id.et_disptached_through;
      EditText etDisptachedThrough = ViewBindings.findChildViewById(rootView, id);
      if (etDisptachedThrough == null) {
        break missingId;
      }

      id = R.id.til_destination;
      // Each TextInputLayout is fetched by its own ID rather than reached through its EditText, so
      // the wrapper and the field must both carry their IDs in the layout.
      TextInputLayout tilDestination = ViewBindings.findChildViewById(rootView, id);
      if (tilDestination == null) {
        break missingId;
      }

      id = R.id.til_disptach_doc_no;
      TextInputLayout tilDisptachDocNo = ViewBindings.findChildViewById(rootView, id);
      if (tilDisptachDocNo == null) {
        break missingId;
      }

      id = R.id.til_disptached_through;
      TextInputLayout tilDisptachedThrough = ViewBindings.findChildViewById(rootView, id);
      if (tilDisptachedThrough == null) {
        break missingId;
      }

      id = R.id.tv_destination;
      TextView tvDestination = ViewBindings.findChildViewById(rootView, id);
      if (tvDestination == null) {
        break missingId;
      }

      id = R.id.tv_disptach_doc_no;
      TextView tvDisptachDocNo = ViewBindings.findChildViewById(rootView, id);
      if (tvDisptachDocNo == null) {
        break missingId;
      }

      id = R.id.tv_disptached_through;
      TextView tvDisptachedThrough = ViewBindings.findChildViewById(rootView, id);
      if (tvDisptachedThrough == null) {
        break missingId;
      }

      // The cast of rootView to ScrollView runs only after all nine children are found, so a root
      // of another type surfaces as ClassCastException rather than the missing-ID error.
      return new DispatchDetailsDialogBinding((ScrollView) rootView, etDestination,
          etDisptachDocNo, etDisptachedThrough, tilDestination, tilDisptachDocNo,
          tilDisptachedThrough, tvDestination, tvDisptachDocNo, tvDisptachedThrough);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is the failure type here, so code catching that exception also catches
    // a layout that lacks a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
