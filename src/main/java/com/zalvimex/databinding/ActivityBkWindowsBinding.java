/*
 * Binds the activity_bk_windows layout, a LinearLayout root with a CardView and two TextViews,
 * exposed as final public fields. Callers either inflate through one of the inflate overloads or
 * call bind on an existing view; both paths end in bind. bind looks the ids up in the order
 * tvSyncedLabel, cardLearnMore, tvLearnMore and builds the binding only when all three are
 * present.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

/**
 * Typed access to the activity_bk_windows views. The root must be a LinearLayout.
 */
public final class ActivityBkWindowsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardLearnMore;

  @NonNull
  public final TextView tvLearnMore;

  @NonNull
  public final TextView tvSyncedLabel;

  private ActivityBkWindowsBinding(@NonNull LinearLayout rootView, @NonNull CardView cardLearnMore,
      @NonNull TextView tvLearnMore, @NonNull TextView tvSyncedLabel) {
    this.rootView = rootView;
    this.cardLearnMore = cardLearnMore;
    this.tvLearnMore = tvLearnMore;
    this.tvSyncedLabel = tvSyncedLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBkWindowsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the returned root has no parent yet. The caller
    // attaches it, for example with setContentView(getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBkWindowsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_bk_windows, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBkWindowsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.tvSyncedLabel;
      TextView tvSyncedLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncedLabel == null) {
        break missingId;
      }

      id = R.id.cardLearnMore;
      CardView cardLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (cardLearnMore == null) {
        break missingId;
      }

      id = R.id.tvLearnMore;
      TextView tvLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (tvLearnMore == null) {
        break missingId;
      }

      // The constructor takes the views in field order, which differs from the lookup order. Only
      // the lookup order decides which id the error names when several are missing.
      return new ActivityBkWindowsBinding((LinearLayout) rootView, cardLearnMore, tvLearnMore, tvSyncedLabel);
    }
    // Turns the numeric id that failed into its full resource name, in the form package:id/entry,
    // so the NullPointerException message shows a readable name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
