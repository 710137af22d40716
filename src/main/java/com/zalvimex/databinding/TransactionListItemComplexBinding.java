/*
 * Holds typed references to the three views of the transaction_list_item_complex layout under its
 * RelativeLayout root: an image and two text views. Callers either inflate the layout through one
 * of the inflate methods or pass an existing view to bind. Both routes end in bind, which looks
 * each view up by id and throws with the first missing id before any instance is built.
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

public final class TransactionListItemComplexBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView imgLogoPro;

  @NonNull
  public final TextView listComplexCaption;

  @NonNull
  public final TextView listComplexTitle;

  private TransactionListItemComplexBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView imgLogoPro, @NonNull TextView listComplexCaption,
      @NonNull TextView listComplexTitle) {
    this.rootView = rootView;
    this.imgLogoPro = imgLogoPro;
    this.listComplexCaption = listComplexCaption;
    this.listComplexTitle = listComplexTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransactionListItemComplexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransactionListItemComplexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from the root's
    // attributes. Attaching is done by hand below, so the returned view is the layout root rather
    // than parent. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.transaction_list_item_complex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactionListItemComplexBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Any failed lookup breaks out of this block with id still holding the lookup that failed,
    // which skips the constructor.
    missingId: {
      id = R.id.imgLogoPro;
      AppCompatImageView imgLogoPro = ViewBindings.findChildViewById(rootView, id);
      if (imgLogoPro == null) {
        break missingId;
      }

      id = R.id.list_complex_caption;
      TextView listComplexCaption = ViewBindings.findChildViewById(rootView, id);
      if (listComplexCaption == null) {
        break missingId;
      }

      id = R.id.list_complex_title;
      TextView listComplexTitle = ViewBindings.findChildViewById(rootView, id);
      if (listComplexTitle == null) {
        break missingId;
      }

      return new TransactionListItemComplexBinding((RelativeLayout) rootView, imgLogoPro,
          listComplexCaption, listComplexTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
