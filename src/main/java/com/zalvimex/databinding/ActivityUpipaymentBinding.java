/*
 * Finds the UPI payment screen's views in an inflated layout and holds them as typed fields, with
 * the root kept as a RelativeLayout. Both inflate paths end in bind, which either finds all six
 * required views or throws.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class ActivityUpipaymentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText edAccountNumber;

  @NonNull
  public final EditText edIFSCCode;

  @NonNull
  public final EditText edUpiId;

  @NonNull
  public final ImageView imgViewQrCode;

  @NonNull
  public final LinearLayout linearUpiDetails;

  @NonNull
  public final TextView tvBottom;

  private ActivityUpipaymentBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText edAccountNumber, @NonNull EditText edIFSCCode, @NonNull EditText edUpiId,
      @NonNull ImageView imgViewQrCode, @NonNull LinearLayout linearUpiDetails,
      @NonNull TextView tvBottom) {
    this.rootView = rootView;
    this.edAccountNumber = edAccountNumber;
    this.edIFSCCode = edIFSCCode;
    this.edUpiId = edUpiId;
    this.imgViewQrCode = imgViewQrCode;
    this.linearUpiDetails = linearUpiDetails;
    this.tvBottom = tvBottom;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root given to the constructor, which is the view bind was called with.
    return rootView;
  }

  @NonNull
  public static ActivityUpipaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form neither uses nor attaches to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpipaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and adding the view afterwards means bind always receives the
    // inflated root; passing attachToParent true with a null parent throws a NullPointerException
    // at addView.
    View root = inflater.inflate(R.layout.activity_upipayment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpipaymentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks out of this labelled block to the throw below; only a full set of
    // six views reaches the return.
    missingId: {
      id = R.id.edAccountNumber;
      EditText edAccountNumber = ViewBindings.findChildViewById(rootView, id);
      if (edAccountNumber == null) {
        break missingId;
      }

      id = R.id.edIFSCCode;
      EditText edIFSCCode = ViewBindings.findChildViewById(rootView, id);
      if (edIFSCCode == null) {
        break missingId;
      }

      id = R.id.edUpiId;
      EditText edUpiId = ViewBindings.findChildViewById(rootView, id);
      if (edUpiId == null) {
        break missingId;
      }

      id = R.id.imgViewQrCode;
      ImageView imgViewQrCode = ViewBindings.findChildViewById(rootView, id);
      if (imgViewQrCode == null) {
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

      // The root is cast, so a layout whose root is not a RelativeLayout fails here with a
      // ClassCastException.
      return new ActivityUpipaymentBinding((RelativeLayout) rootView, edAccountNumber, edIFSCCode,
          edUpiId, imgViewQrCode, linearUpiDetails, tvBottom);
    }
    // If the saved id has no resource name, getResourceName throws Resources.NotFoundException
    // before the NullPointerException below is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
