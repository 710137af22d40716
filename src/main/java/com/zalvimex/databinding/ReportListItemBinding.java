/*
 * Holds typed references to an AppCompatImageView and a TextView in the report_list_item layout,
 * under a RelativeLayout root. inflate creates the layout and hands the root to bind. bind finds
 * both children by id and throws a NullPointerException naming the first one missing.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class ReportListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView imgLogoPro;

  @NonNull
  public final TextView listComplexTitle;

  private ReportListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView imgLogoPro, @NonNull TextView listComplexTitle) {
    this.rootView = rootView;
    this.imgLogoPro = imgLogoPro;
    this.listComplexTitle = listComplexTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater here. The next step adds the root to the parent,
    // which must then be non-null.
    View root = inflater.inflate(R.layout.report_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportListItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so it can be reported.
    int id;
    missingId: {
      // id is set before each lookup so a break reports the right resource. A missing
      // list_complex_title leaves id equal to R.id.list_complex_title.
      id = R.id.imgLogoPro;
      AppCompatImageView imgLogoPro = ViewBindings.findChildViewById(rootView, id);
      if (imgLogoPro == null) {
        break missingId;
      }

      id = R.id.list_complex_title;
      TextView listComplexTitle = ViewBindings.findChildViewById(rootView, id);
      if (listComplexTitle == null) {
        break missingId;
      }

      // The children are found only below the root, so the root itself must be a RelativeLayout
      // for this cast to succeed.
      return new ReportListItemBinding((RelativeLayout) rootView, imgLogoPro, listComplexTitle);
    }
    // Only a failed lookup leads here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
