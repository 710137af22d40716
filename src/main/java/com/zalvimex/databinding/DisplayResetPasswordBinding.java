/*
 * Binds the reset-password layout. inflate builds the view tree from
 * R.layout.display_reset_password, and bind looks up its one required child, tvMessage, before
 * wrapping it together with the RelativeLayout root. If that child is missing, bind throws a
 * NullPointerException naming its resource ID instead of returning a binding.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class DisplayResetPasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView tvMessage;

  private DisplayResetPasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView tvMessage) {
    this.rootView = rootView;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisplayResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisplayResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout root, and a non-null parent only
    // lends layout params. The parent must be present when attachToParent is true, since it is
    // added to here.
    View root = inflater.inflate(R.layout.display_reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisplayResetPasswordBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out to report the ID of the missing view.
    int id;
    missingId: {
      id = R.id.tvMessage;
      AppCompatTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout root is not a RelativeLayout.
      return new DisplayResetPasswordBinding((RelativeLayout) rootView, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
