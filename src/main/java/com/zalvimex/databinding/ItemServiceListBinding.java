/*
 * Binds the item_service_list layout, a RelativeLayout root with another RelativeLayout and two
 * text views below it, to final fields. The inflate overloads build the tree and pass it to bind,
 * which finds the three children by id in order and throws, naming the first one not found.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class ItemServiceListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlMain;

  @NonNull
  public final TextView textViewBalance;

  @NonNull
  public final TextView textViewName;

  /**
   * Called only from bind, after all three children have been found, so every field is non-null.
   */
  private ItemServiceListBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rlMain,
      @NonNull TextView textViewBalance, @NonNull TextView textViewName) {
    this.rootView = rootView;
    this.rlMain = rlMain;
    this.textViewBalance = textViewBalance;
    this.textViewName = textViewName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServiceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServiceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching is false applies the parent's kind of LayoutParams to the
    // root; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_service_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServiceListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Example: if text_view_balance is absent, rlMain is found, id holds R.id.text_view_balance at
    // the break, and text_view_name is never searched.
    missingId: {
      id = R.id.rlMain;
      RelativeLayout rlMain = ViewBindings.findChildViewById(rootView, id);
      if (rlMain == null) {
        break missingId;
      }

      id = R.id.text_view_balance;
      TextView textViewBalance = ViewBindings.findChildViewById(rootView, id);
      if (textViewBalance == null) {
        break missingId;
      }

      id = R.id.text_view_name;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      // The root must be a RelativeLayout here, or the cast throws ClassCastException.
      return new ItemServiceListBinding((RelativeLayout) rootView, rlMain, textViewBalance,
          textViewName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of the lookup that broke out of the block.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
