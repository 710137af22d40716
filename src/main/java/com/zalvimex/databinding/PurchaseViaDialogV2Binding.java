/*
 * Binds the purchase_via_dialog_v2 layout, whose root must be a ScrollView, to typed references
 * for two LinearLayouts and four TextViews. inflate builds the layout and hands its root to bind.
 * bind checks each required ID in order and either returns a complete binding or throws, naming
 * the first ID it could not find.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

/**
 * Immutable holder with a private constructor, so every instance has passed every check in bind.
 */
public final class PurchaseViaDialogV2Binding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout linearCardPayment;

  @NonNull
  public final LinearLayout linearGooglePlay;

  @NonNull
  public final TextView textViewCardNetbaking;

  @NonNull
  public final TextView textViewGooglePlay;

  @NonNull
  public final TextView textViewGstInvoice;

  @NonNull
  public final TextView tvAutoRenewal;

  private PurchaseViaDialogV2Binding(@NonNull ScrollView rootView,
      @NonNull LinearLayout linearCardPayment, @NonNull LinearLayout linearGooglePlay,
      @NonNull TextView textViewCardNetbaking, @NonNull TextView textViewGooglePlay,
      @NonNull TextView textViewGstInvoice, @NonNull TextView tvAutoRenewal) {
    this.rootView = rootView;
    this.linearCardPayment = linearCardPayment;
    this.linearGooglePlay = linearGooglePlay;
    this.textViewCardNetbaking = textViewCardNetbaking;
    this.textViewGooglePlay = textViewGooglePlay;
    this.textViewGstInvoice = textViewGstInvoice;
    this.tvAutoRenewal = tvAutoRenewal;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseViaDialogV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent. The parent is passed to LayoutInflater only so it
   * can build layout params, and the view is attached by addView afterwards.
   */
  @NonNull
  public static PurchaseViaDialogV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.purchase_via_dialog_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow field order: linear_card_payment first, tv_auto_renewal last. If both
   * linear_google_play and tv_auto_renewal are absent, the exception names linear_google_play,
   * because the search stops at the first failure.
   */
  @NonNull
  public static PurchaseViaDialogV2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.linear_card_payment;
      LinearLayout linearCardPayment = ViewBindings.findChildViewById(rootView, id);
      if (linearCardPayment == null) {
        break missingId;
      }

      id = R.id.linear_google_play;
      LinearLayout linearGooglePlay = ViewBindings.findChildViewById(rootView, id);
      if (linearGooglePlay == null) {
        break missingId;
      }

      id = R.id.text_view_card_netbaking;
      TextView textViewCardNetbaking = ViewBindings.findChildViewById(rootView, id);
      if (textViewCardNetbaking == null) {
        break missingId;
      }

      id = R.id.text_view_google_play;
      TextView textViewGooglePlay = ViewBindings.findChildViewById(rootView, id);
      if (textViewGooglePlay == null) {
        break missingId;
      }

      id = R.id.text_view_gst_invoice;
      TextView textViewGstInvoice = ViewBindings.findChildViewById(rootView, id);
      if (textViewGstInvoice == null) {
        break missingId;
      }

      id = R.id.tv_auto_renewal;
      TextView tvAutoRenewal = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoRenewal == null) {
        break missingId;
      }

      // The cast comes only after all six lookups succeed. A root that is not a ScrollView but
      // holds all six IDs fails here with ClassCastException rather than the missing-view message.
      return new PurchaseViaDialogV2Binding((ScrollView) rootView, linearCardPayment,
          linearGooglePlay, textViewCardNetbaking, textViewGooglePlay, textViewGstInvoice,
          tvAutoRenewal);
    }
    // id still holds the ID whose lookup returned null, and its resource name goes into the thrown
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
