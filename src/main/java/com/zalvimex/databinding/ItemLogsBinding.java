/*
 * Gives typed, non-null handles to the three text views of the item_logs layout and to its
 * LinearLayout root. Both inflate overloads inflate the layout and pass the new root to bind. bind
 * looks up each child by id and builds the binding only when all three are found. If one is absent
 * it throws, naming the first id that could not be found.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

/**
 * Typed access to the item_logs views. The root must be a LinearLayout.
 */
public final class ItemLogsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvRequest;

  @NonNull
  public final TextView tvResponse;

  @NonNull
  public final TextView tvTitle;

  private ItemLogsBinding(@NonNull LinearLayout rootView, @NonNull TextView tvRequest,
      @NonNull TextView tvResponse, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvRequest = tvRequest;
    this.tvResponse = tvResponse;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLogsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach false, so parent only supplies layout params. The
    // root is then added by hand, which means bind receives the layout's own root rather than the
    // parent. With attachToParent true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.item_logs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLogsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the order tvTitle, tvRequest, tvResponse. Each failure leaves the labelled
    // block with id still holding the id that failed, so the message below names exactly that
    // view; a layout without tvRequest reports tvRequest's resource name.
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvRequest;
      TextView tvRequest = ViewBindings.findChildViewById(rootView, id);
      if (tvRequest == null) {
        break missingId;
      }

      id = R.id.tvResponse;
      TextView tvResponse = ViewBindings.findChildViewById(rootView, id);
      if (tvResponse == null) {
        break missingId;
      }

      // The cast runs only after all three children were found, and throws ClassCastException if
      // the view passed in is not a LinearLayout.
      return new ItemLogsBinding((LinearLayout) rootView, tvRequest, tvResponse, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
