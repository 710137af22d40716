/*
 * Gives typed access to the views of the activity_paytm_pay layout through the view-binding API.
 * The inflate methods build the view tree, and bind then looks up five required children by id: a
 * preferred-mode checkbox, merchant id and key fields, a UPI details container and a bottom text
 * view. A binding is created only when all five are found. Otherwise a NullPointerException names
 * the first id that is missing.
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

public final class ActivityPaytmPayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatCheckBox cbPrefferdMode;

  @NonNull
  public final EditText edMerchantId;

  @NonNull
  public final EditText edMerchantKey;

  @NonNull
  public final LinearLayout linearUpiDetails;

  @NonNull
  public final TextView tvBottom;

  private ActivityPaytmPayBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatCheckBox cbPrefferdMode, @NonNull EditText edMerchantId,
      @NonNull EditText edMerchantKey, @NonNull LinearLayout linearUpiDetails,
      @NonNull TextView tvBottom) {
    this.rootView = rootView;
    this.cbPrefferdMode = cbPrefferdMode;
    this.edMerchantId = edMerchantId;
    this.edMerchantKey = edMerchantKey;
    this.linearUpiDetails = linearUpiDetails;
    this.tvBottom = tvBottom;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaytmPayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the layout's own root becomes the binding root and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaytmPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, even when attachToParent is true, so that the returned
    // root is the layout's own RelativeLayout and not the parent; the parent still supplies the
    // layout params.
    View root = inflater.inflate(R.layout.activity_paytm_pay, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaytmPayBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id in id, so on a break the error message names exactly the
    // view that was not found; lookups stop at the first missing one.
    missingId: {
      id = R.id.cbPrefferdMode;
      AppCompatCheckBox cbPrefferdMode = ViewBindings.findChildViewById(rootView, id);
      if (cbPrefferdMode == null) {
        break missingId;
      }

      id = R.id.edMerchantId;
      EditText edMerchantId = ViewBindings.findChildViewById(rootView, id);
      if (edMerchantId == null) {
        break missingId;
      }

      id = R.id.edMerchantKey;
      EditText edMerchantKey = ViewBindings.findChildViewById(rootView, id);
      if (edMerchantKey == null) {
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

      // Reached only when all five views exist; the cast throws ClassCastException if the view
      // passed in is not a RelativeLayout.
      return new ActivityPaytmPayBinding((RelativeLayout) rootView, cbPrefferdMode, edMerchantId,
          edMerchantKey, linearUpiDetails, tvBottom);
    }
    // Turns the numeric id into its resource name, such as the name of edMerchantKey, for a
    // readable failure message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
