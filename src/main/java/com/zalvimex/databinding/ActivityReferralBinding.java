/*
 * Wraps an inflated activity_referral view tree and exposes its LinearLayout root, the invite
 * button, and the text views for the referral amount and the referral code. inflate creates the
 * tree and always passes it to bind. bind fetches the three children by id in this order: the
 * amount text, then the code text, then the button, and builds the binding only if each one is
 * present. A missing child ends the lookup with a NullPointerException naming that view's
 * resource, so a returned binding never holds a null view.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

/**
 * Typed access to the activity_referral views. The root must be a LinearLayout.
 */
public final class ActivityReferralBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btInvite;

  @NonNull
  public final TextView textViewReferAmount;

  @NonNull
  public final TextView textViewReferCode;

  private ActivityReferralBinding(@NonNull LinearLayout rootView, @NonNull Button btInvite,
      @NonNull TextView textViewReferAmount, @NonNull TextView textViewReferCode) {
    this.rootView = rootView;
    this.btInvite = btInvite;
    this.textViewReferAmount = textViewReferAmount;
    this.textViewReferCode = textViewReferCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReferralBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without a container's layout params and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReferralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the parent only lends layout params. The addView below
    // attaches the root exactly when attachToParent asks for it, which then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_referral, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReferralBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Each lookup stores its id first, so when a later check breaks out, id names the view that
      // failed.
      id = R.id.text_view_refer_amount;
      TextView textViewReferAmount = ViewBindings.findChildViewById(rootView, id);
      if (textViewReferAmount == null) {
        break missingId;
      }

      id = R.id.text_view_refer_code;
      TextView textViewReferCode = ViewBindings.findChildViewById(rootView, id);
      if (textViewReferCode == null) {
        break missingId;
      }

      id = R.id.bt_invite;
      Button btInvite = ViewBindings.findChildViewById(rootView, id);
      if (btInvite == null) {
        break missingId;
      }

      // All three children exist at this point; casting the root requires it to be a LinearLayout.
      return new ActivityReferralBinding((LinearLayout) rootView, btInvite, textViewReferAmount, textViewReferCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if text_view_refer_code is absent, the break leaves id at R.id.text_view_refer_code
    // and the exception message ends with that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
