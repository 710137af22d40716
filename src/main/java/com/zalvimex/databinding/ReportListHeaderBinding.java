/*
 * Wraps the report_list_header layout, whose root is a single TextView. bind does no child lookup:
 * the root itself serves as the title view, so both references point to one object.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvimex.R;

public final class ReportListHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Always the same object as the root, as set in bind.
   */
  @NonNull
  public final TextView listHeaderTitle;

  private ReportListHeaderBinding(@NonNull TextView rootView, @NonNull TextView listHeaderTitle) {
    this.rootView = rootView;
    this.listHeaderTitle = listHeaderTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.report_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportListHeaderBinding bind(@NonNull View rootView) {
    // Throws with the message rootView when given null, before the casts below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast directly; any view that is not a TextView fails here with
    // ClassCastException.
    TextView listHeaderTitle = (TextView) rootView;

    return new ReportListHeaderBinding((TextView) rootView, listHeaderTitle);
  }
}
