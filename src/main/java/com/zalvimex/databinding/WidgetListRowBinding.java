/*
 * Binds the widget_list_row layout, exposing two text views for an account name and a balance,
 * plus widgetRow, which is the root LinearLayout itself. bind looks up the two text views, then
 * reuses the root for widgetRow, so getRoot and widgetRow return the same object.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class WidgetListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountName;

  @NonNull
  public final TextView balance;

  @NonNull
  public final LinearLayout widgetRow;

  private WidgetListRowBinding(@NonNull LinearLayout rootView, @NonNull TextView accountName,
      @NonNull TextView balance, @NonNull LinearLayout widgetRow) {
    this.rootView = rootView;
    this.accountName = accountName;
    this.balance = balance;
    this.widgetRow = widgetRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetListRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating a detached row with no parent container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetListRowBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.account_name;
      TextView accountName = ViewBindings.findChildViewById(rootView, id);
      if (accountName == null) {
        break missingId;
      }

      id = R.id.balance;
      TextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      // widgetRow is the root, which a search of the root's children cannot return, so it is cast
      // instead of looked up. This step runs only after both text views are found.
      LinearLayout widgetRow = (LinearLayout) rootView;

      return new WidgetListRowBinding((LinearLayout) rootView, accountName, balance, widgetRow);
    }
    // Here id is either R.id.account_name or R.id.balance, because the widgetRow step cannot
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
