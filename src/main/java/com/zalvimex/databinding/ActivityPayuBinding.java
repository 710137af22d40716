/*
 * Wraps the activity_payu layout in a view-binding class that has one final field for each
 * required child: a preferred-mode checkbox, client id, MID and secret fields, a UPI details
 * container and a bottom label. Both inflate overloads lead to bind, which looks up the six views
 * one after another under the root. If any lookup returns null, bind throws a NullPointerException
 * with that view's resource name rather than returning a partial binding. getRoot gives back the
 * RelativeLayout root for use as the activity content.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class ActivityPayuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatCheckBox cbPrefferdMode;

  @NonNull
  public final EditText edClientId;

  @NonNull
  public final EditText edMidId;

  @NonNull
  public final EditText edSecretId;

  @NonNull
  public final LinearLayout linearUpiDetails;

  @NonNull
  public final TextView tvBottom;

  private ActivityPayuBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatCheckBox cbPrefferdMode, @NonNull EditText edClientId,
      @NonNull EditText edMidId, @NonNull EditText edSecretId,
      @NonNull LinearLayout linearUpiDetails, @NonNull TextView tvBottom) {
    this.rootView = rootView;
    this.cbPrefferdMode = cbPrefferdMode;
    this.edClientId = edClientId;
    this.edMidId = edMidId;
    this.edSecretId = edSecretId;
    this.linearUpiDetails = linearUpiDetails;
    this.tvBottom = tvBottom;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayuBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, which suits a call to setContentView on getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching is done by hand below, so the
    // inflated view, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.activity_payu, parent, false);
    if (attachToParent) {
      // A true flag with a null parent fails at addView with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayuBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump past the constructor call to the shared error
    // path, and id still holds the id that failed.
    missingId: {
      id = R.id.cbPrefferdMode;
      AppCompatCheckBox cbPrefferdMode = ViewBindings.findChildViewById(rootView, id);
      if (cbPrefferdMode == null) {
        break missingId;
      }

      id = R.id.edClientId;
      EditText edClientId = ViewBindings.findChildViewById(rootView, id);
      if (edClientId == null) {
        break missingId;
      }

      id = R.id.edMidId;
      EditText edMidId = ViewBindings.findChildViewById(rootView, id);
      if (edMidId == null) {
        break missingId;
      }

      id = R.id.edSecretId;
      EditText edSecretId = ViewBindings.findChildViewById(rootView, id);
      if (edSecretId == null) {
        break missingId;
      }

      id = R.id.linear_upi_details;
      LinearLayout linearUpiDetails = ViewBindings.findChildViewById(rootView, id);
      if (linearUpiDetails == null) {
        break missingId;
      }

      id = R.id.tv_bottom;
      TextView tvBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvBottom == null) {
        break missingId;
      }

      // All six lookups succeeded; the root must be a RelativeLayout or this cast fails.
      return new ActivityPayuBinding((RelativeLayout) rootView, cbPrefferdMode, edClientId,
          edMidId, edSecretId, linearUpiDetails, tvBottom);
    }
    // For example, if the secret field is absent, this resolves its id to the resource name and
    // the exception text ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
