/*
 * Binds R.layout.elv_undo_popup, whose LinearLayout root holds a text view and an undo button.
 * bind resolves both by ID and throws naming the first one missing; otherwise the three views are
 * kept in final fields.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class ElvUndoPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView text;

  @NonNull
  public final Button undo;

  private ElvUndoPopupBinding(@NonNull LinearLayout rootView, @NonNull TextView text,
      @NonNull Button undo) {
    this.rootView = rootView;
    this.text = text;
    this.undo = undo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElvUndoPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElvUndoPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root. The parent, when given, supplies layout
    // params, and if attachToParent is true it receives the root here, so it must be non-null
    // then.
    View root = inflater.inflate(R.layout.elv_undo_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElvUndoPopupBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out to report the ID of the missing view.
    int id;
    missingId: {
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.undo;
      Button undo = ViewBindings.findChildViewById(rootView, id);
      if (undo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout; this only happens
      // after both children have been found.
      return new ElvUndoPopupBinding((LinearLayout) rootView, text, undo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
