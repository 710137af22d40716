/*
 * Binds a payment-filter dialog layout made of four text options (all, payment link issued,
 * payment received, receipt created) under a RelativeLayout root. The inflate overloads create the
 * hierarchy and pass it to bind. Bind resolves each option by id and throws on the first one
 * absent. Otherwise it returns an instance holding the root and the four views.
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

public final class DialogFilterPaymentBinding implements ViewBinding {
  /**
   * Root of the bound layout, exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView tvAll;

  @NonNull
  public final AppCompatTextView tvPaymentLinkedIssued;

  @NonNull
  public final AppCompatTextView tvPaymentReceived;

  @NonNull
  public final AppCompatTextView tvReceiptCreated;

  private DialogFilterPaymentBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView tvAll, @NonNull AppCompatTextView tvPaymentLinkedIssued,
      @NonNull AppCompatTextView tvPaymentReceived, @NonNull AppCompatTextView tvReceiptCreated) {
    this.rootView = rootView;
    this.tvAll = tvAll;
    this.tvPaymentLinkedIssued = tvPaymentLinkedIssued;
    this.tvPaymentReceived = tvPaymentReceived;
    this.tvReceiptCreated = tvReceiptCreated;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with no parent to supply layout parameters.
   */
  @NonNull
  public static DialogFilterPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFilterPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters at inflation. Attachment waits for
    // addView, which needs a non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_filter_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Options are looked up in field order, and id tracks the current one. With tvAll and
   * tvPaymentLinkedIssued present but tvPaymentReceived absent, the break leaves
   * R.id.tvPaymentReceived in id and tvReceiptCreated is never searched.
   */
  @NonNull
  public static DialogFilterPaymentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.tvAll;
      AppCompatTextView tvAll = ViewBindings.findChildViewById(rootView, id);
      if (tvAll == null) {
        break missingId;
      }

      id = R.id.tvPaymentLinkedIssued;
      AppCompatTextView tvPaymentLinkedIssued = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentLinkedIssued == null) {
        break missingId;
      }

      id = R.id.tvPaymentReceived;
      AppCompatTextView tvPaymentReceived = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentReceived == null) {
        break missingId;
      }

      id = R.id.tvReceiptCreated;
      AppCompatTextView tvReceiptCreated = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiptCreated == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout, or it throws ClassCastException.
      return new DialogFilterPaymentBinding((RelativeLayout) rootView, tvAll,
          tvPaymentLinkedIssued, tvPaymentReceived, tvReceiptCreated);
    }
    // Builds a readable resource name from the id of the first missing option.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
