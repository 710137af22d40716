/*
 * Binds the item_expense layout's views to typed fields through the same inflate, bind and
 * constructor sequence. bind looks up five ids in order and throws a NullPointerException naming
 * the first one it cannot find. The root must be a RelativeLayout.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

/**
 * Built only by bind, so every public field is non-null once an instance exists.
 */
public final class ItemExpenseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AutoCompleteTextView actvAccName;

  @NonNull
  public final EditText etAccBalance;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final RelativeLayout rlMain;

  /**
   * The parameters are matched by position to bind's call. The two RelativeLayout parameters,
   * rootView and rlMain, are different views.
   */
  private ItemExpenseBinding(@NonNull RelativeLayout rootView,
      @NonNull AutoCompleteTextView actvAccName, @NonNull EditText etAccBalance,
      @NonNull ImageView ivDelete, @NonNull LinearLayout ll, @NonNull RelativeLayout rlMain) {
    this.rootView = rootView;
    this.actvAccName = actvAccName;
    this.etAccBalance = etAccBalance;
    this.ivDelete = ivDelete;
    this.ll = ll;
    this.rlMain = rlMain;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExpenseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExpenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; the block below attaches only when asked, and then parent must
    // be non-null.
    View root = inflater.inflate(R.layout.item_expense, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExpenseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each failed lookup breaks out with id still holding the failing view's id.
    missingId: {
      id = R.id.actvAccName;
      AutoCompleteTextView actvAccName = ViewBindings.findChildViewById(rootView, id);
      if (actvAccName == null) {
        break missingId;
      }

      id = R.id.etAccBalance;
      EditText etAccBalance = ViewBindings.findChildViewById(rootView, id);
      if (etAccBalance == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.rlMain;
      RelativeLayout rlMain = ViewBindings.findChildViewById(rootView, id);
      if (rlMain == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a RelativeLayout.
      return new ItemExpenseBinding((RelativeLayout) rootView, actvAccName, etAccBalance, ivDelete,
          ll, rlMain);
    }
    // For example, if ivDelete were absent, actvAccName and etAccBalance would already have been
    // found, and the message would end with the full resource name of ivDelete.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
