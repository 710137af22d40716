/*
 * View binding for adapter_online_payment, a LinearLayout row containing a checkbox and five text
 * views. bind finds cbVch, tvVchNo, tvVchDate, tvParticulars, tvAmount and tvStatus by id in that
 * order and builds the binding from them. The first view that is missing ends the search and
 * raises a NullPointerException carrying its resource name. inflate only inflates the view,
 * optionally attaches it, and then calls bind, so both entry points run the same checks.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

/**
 * Typed access to the adapter_online_payment views. The root must be a LinearLayout.
 */
public final class AdapterOnlinePaymentBinding implements ViewBinding {
  /**
   * Unlike the view fields, the root is private and is exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbVch;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvParticulars;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvVchDate;

  @NonNull
  public final TextView tvVchNo;

  private AdapterOnlinePaymentBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbVch,
      @NonNull TextView tvAmount, @NonNull TextView tvParticulars, @NonNull TextView tvStatus,
      @NonNull TextView tvVchDate, @NonNull TextView tvVchNo) {
    this.rootView = rootView;
    this.cbVch = cbVch;
    this.tvAmount = tvAmount;
    this.tvParticulars = tvParticulars;
    this.tvStatus = tvStatus;
    this.tvVchDate = tvVchDate;
    this.tvVchNo = tvVchNo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterOnlinePaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null and attaching is off, so the row comes back unattached and has no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterOnlinePaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the row itself, and the row is added to parent
    // below only when requested. parent must then be non-null.
    View root = inflater.inflate(R.layout.adapter_online_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterOnlinePaymentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup records its id first, so a break leaves id set to the view that was not found.
    missingId: {
      id = R.id.cbVch;
      CheckBox cbVch = ViewBindings.findChildViewById(rootView, id);
      if (cbVch == null) {
        break missingId;
      }

      id = R.id.tvVchNo;
      TextView tvVchNo = ViewBindings.findChildViewById(rootView, id);
      if (tvVchNo == null) {
        break missingId;
      }

      id = R.id.tvVchDate;
      TextView tvVchDate = ViewBindings.findChildViewById(rootView, id);
      if (tvVchDate == null) {
        break missingId;
      }

      id = R.id.tvParticulars;
      TextView tvParticulars = ViewBindings.findChildViewById(rootView, id);
      if (tvParticulars == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, not the lookup order, so a new view
      // must be placed correctly in both.
      return new AdapterOnlinePaymentBinding((LinearLayout) rootView, cbVch, tvAmount, tvParticulars, tvStatus, tvVchDate, tvVchNo);
    }
    // This point is reached only after a failed lookup; getResourceName converts the stored id
    // into the name shown in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
