/*
 * Holds typed references to the views of the plan expiry alert dialog layout, so callers read
 * fields instead of looking each view up by id. Either inflate overload builds the view tree and
 * passes it to bind. bind finds all eight required children, fails fast on the first one that is
 * absent, and hands them to the private constructor together with the root. The resulting object
 * is immutable: every field is final and set once, and getRoot returns the same RelativeLayout
 * that bind received.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class DialogPlanExpiryAlertBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btFreeTrial;

  @NonNull
  public final TextView btLogin;

  @NonNull
  public final Button btPurchaseSubscription;

  @NonNull
  public final LinearLayoutCompat linearSubscriptionReminder;

  @NonNull
  public final LinearLayoutCompat llExpiryInUi;

  @NonNull
  public final AppCompatTextView tvExpiryIn;

  @NonNull
  public final AppCompatTextView tvSubscriptionExpired;

  @NonNull
  public final AppCompatTextView tvText;

  private DialogPlanExpiryAlertBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btFreeTrial, @NonNull TextView btLogin,
      @NonNull Button btPurchaseSubscription,
      @NonNull LinearLayoutCompat linearSubscriptionReminder,
      @NonNull LinearLayoutCompat llExpiryInUi, @NonNull AppCompatTextView tvExpiryIn,
      @NonNull AppCompatTextView tvSubscriptionExpired, @NonNull AppCompatTextView tvText) {
    this.rootView = rootView;
    this.btFreeTrial = btFreeTrial;
    this.btLogin = btLogin;
    this.btPurchaseSubscription = btPurchaseSubscription;
    this.linearSubscriptionReminder = linearSubscriptionReminder;
    this.llExpiryInUi = llExpiryInUi;
    this.tvExpiryIn = tvExpiryIn;
    this.tvSubscriptionExpired = tvSubscriptionExpired;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPlanExpiryAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPlanExpiryAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attachToParent is true. The inflater still uses
    // parent to build layout parameters, but it returns the inflated view itself rather than
    // parent, and bind must receive that view.
    View root = inflater.inflate(R.layout.dialog_plan_expiry_alert, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPlanExpiryAlertBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so when a lookup returns null and the break leaves this block,
    // id still holds the missing view's id. Lookups run in field order and stop at the first miss.
    missingId: {
      id = R.id.bt_free_trial;
      TextView btFreeTrial = ViewBindings.findChildViewById(rootView, id);
      if (btFreeTrial == null) {
        break missingId;
      }

      id = R.id.bt_login;
      TextView btLogin = ViewBindings.findChildViewById(rootView, id);
      if (btLogin == null) {
        break missingId;
      }

      id = R.id.bt_purchase_subscription;
      Button btPurchaseSubscription = ViewBindings.findChildViewById(rootView, id);
      if (btPurchaseSubscription == null) {
        break missingId;
      }

      id = R.id.linearSubscriptionReminder;
      LinearLayoutCompat linearSubscriptionReminder = ViewBindings.findChildViewById(rootView, id);
      if (linearSubscriptionReminder == null) {
        break missingId;
      }

      id = R.id.llExpiryInUi;
      LinearLayoutCompat llExpiryInUi = ViewBindings.findChildViewById(rootView, id);
      if (llExpiryInUi == null) {
        break missingId;
      }

      id = R.id.tvExpiryIn;
      AppCompatTextView tvExpiryIn = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiryIn == null) {
        break missingId;
      }

      id = R.id.tvSubscriptionExpired;
      AppCompatTextView tvSubscriptionExpired = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriptionExpired == null) {
        break missingId;
      }

      id = R.id.tv_text;
      AppCompatTextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      return new DialogPlanExpiryAlertBinding((RelativeLayout) rootView, btFreeTrial, btLogin,
          btPurchaseSubscription, linearSubscriptionReminder, llExpiryInUi, tvExpiryIn,
          tvSubscriptionExpired, tvText);
    }
    // Reached only through a break. It turns the numeric id into its resource name for the
    // message; for example, a layout without bt_login yields a name ending in id/bt_login.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
