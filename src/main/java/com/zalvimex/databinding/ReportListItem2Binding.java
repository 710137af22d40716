/*
 * Holds typed references to the report_list_item2 layout: an AppCompatImageView, a nested
 * RelativeLayout and a TextView under a RelativeLayout root. inflate creates the layout and passes
 * the root to bind. bind finds each child by id in order and throws a NullPointerException naming
 * the first one it cannot find.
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

public final class ReportListItem2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView imgLogoPro;

  /**
   * Found by id below the root, so it is a different view from the root.
   */
  @NonNull
  public final RelativeLayout layoutMain;

  @NonNull
  public final TextView listComplexTitle;

  private ReportListItem2Binding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView imgLogoPro, @NonNull RelativeLayout layoutMain,
      @NonNull TextView listComplexTitle) {
    this.rootView = rootView;
    this.imgLogoPro = imgLogoPro;
    this.layoutMain = layoutMain;
    this.listComplexTitle = listComplexTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportListItem2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportListItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to build layout params. Attaching happens next, and only
    // when asked, so it requires a non-null parent.
    View root = inflater.inflate(R.layout.report_list_item2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportListItem2Binding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so it can be reported.
    int id;
    missingId: {
      // id records the view being sought before each lookup. If imgLogoPro is found but layoutMain
      // is not, the message names layoutMain and list_complex_title is never searched.
      id = R.id.imgLogoPro;
      AppCompatImageView imgLogoPro = ViewBindings.findChildViewById(rootView, id);
      if (imgLogoPro == null) {
        break missingId;
      }

      id = R.id.layoutMain;
      RelativeLayout layoutMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutMain == null) {
        break missingId;
      }

      id = R.id.list_complex_title;
      TextView listComplexTitle = ViewBindings.findChildViewById(rootView, id);
      if (listComplexTitle == null) {
        break missingId;
      }

      // Built only after all three lookups succeed; the root is cast to RelativeLayout.
      return new ReportListItem2Binding((RelativeLayout) rootView, imgLogoPro, layoutMain,
          listComplexTitle);
    }
    // Reached only by a break; id is converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
