/*
 * View binding for adapter_notification, whose CardView root holds imgView, tvTitle, tvDescription
 * and tvDate. inflate creates the root detached, adds it to parent only on request, and hands it
 * to bind. bind resolves the four children by id in that order and builds the binding from them.
 * The first id it cannot find is named in a NullPointerException.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

/**
 * Typed access to the adapter_notification views. The root must be a CardView.
 */
public final class AdapterNotificationBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * cardView is the same object as rootView, because bind passes the root for both fields.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView imgView;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  private AdapterNotificationBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull ImageView imgView, @NonNull TextView tvDate, @NonNull TextView tvDescription,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imgView = imgView;
    this.tvDate = tvDate;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the card is returned detached and has no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the card itself rather than parent. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.adapter_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterNotificationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id holds the id currently being searched, so after a break it identifies the missing view.
    missingId: {
      id = R.id.imgView;
      ImageView imgView = ViewBindings.findChildViewById(rootView, id);
      if (imgView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      // rootView is cast to CardView twice, so a layout whose root is another class throws
      // ClassCastException here.
      return new AdapterNotificationBinding((CardView) rootView, (CardView) rootView, imgView, tvDate, tvDescription, tvTitle);
    }
    // This point is reached only when one of the lookups returned null, and that view's resource
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
