/*
 * Holds a typed reference to the single Spinner in the recurring_voucher layout, whose root is a
 * ScrollView. inflate creates the layout and calls bind, which finds the Spinner by id and throws
 * a NullPointerException naming it if it is absent.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class RecurringVoucherBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Spinner repeatPeriod;

  private RecurringVoucherBinding(@NonNull ScrollView rootView, @NonNull Spinner repeatPeriod) {
    this.rootView = rootView;
    this.repeatPeriod = repeatPeriod;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecurringVoucherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecurringVoucherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below. A true attachToParent therefore needs a real parent.
    View root = inflater.inflate(R.layout.recurring_voucher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecurringVoucherBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so it can be reported.
    int id;
    missingId: {
      // With only one required view, a break here always reports repeat_period.
      id = R.id.repeat_period;
      Spinner repeatPeriod = ViewBindings.findChildViewById(rootView, id);
      if (repeatPeriod == null) {
        break missingId;
      }

      // The Spinner is searched for only below the root, so the root must itself be a ScrollView
      // for the cast to work.
      return new RecurringVoucherBinding((ScrollView) rootView, repeatPeriod);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
