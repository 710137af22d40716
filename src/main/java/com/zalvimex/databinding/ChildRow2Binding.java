/*
 * View binding for child_row_2, holding a LinearLayout root, three TextViews (balance, childname,
 * tv_dummy) and three ImageButtons (bt_call, bt_info, bt_msg). inflate creates the row detached,
 * adds it to the parent only when attachToParent is set, and passes it to bind. bind resolves the
 * six ids in a fixed order, and any returned binding has every field non-null.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class ChildRow2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView balance;

  @NonNull
  public final ImageButton btCall;

  @NonNull
  public final ImageButton btInfo;

  @NonNull
  public final ImageButton btMsg;

  @NonNull
  public final TextView childname;

  @NonNull
  public final TextView tvDummy;

  private ChildRow2Binding(@NonNull LinearLayout rootView, @NonNull TextView balance,
      @NonNull ImageButton btCall, @NonNull ImageButton btInfo, @NonNull ImageButton btMsg,
      @NonNull TextView childname, @NonNull TextView tvDummy) {
    this.rootView = rootView;
    this.balance = balance;
    this.btCall = btCall;
    this.btInfo = btInfo;
    this.btMsg = btMsg;
    this.childname = childname;
    this.tvDummy = tvDummy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChildRow2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChildRow2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated without attaching so bind receives the row's own root; with
    // attachToParent true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.child_row_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChildRow2Binding bind(@NonNull View rootView) {
    // id holds the first required view that was not found
    int id;
    // Each step writes its id before the lookup, so leaving the block at the first miss keeps that
    // id for the message. For example, when balance, bt_call and bt_info resolve but bt_msg does
    // not, id ends as R.id.bt_msg, and childname and tv_dummy are never looked up.
    missingId: {
      id = R.id.balance;
      TextView balance = ViewBindings.findChildViewById(rootView, R.id.balance);
      if (balance == null) {
        break missingId;
      }
      id = R.id.bt_call;
      // A view found under bt_call that is not an ImageButton throws ClassCastException at this
      // assignment instead of being reported as missing.
      ImageButton btCall = ViewBindings.findChildViewById(rootView, R.id.bt_call);
      if (btCall == null) {
        break missingId;
      }
      id = R.id.bt_info;
      ImageButton btInfo = ViewBindings.findChildViewById(rootView, R.id.bt_info);
      if (btInfo == null) {
        break missingId;
      }
      id = R.id.bt_msg;
      ImageButton btMsg = ViewBindings.findChildViewById(rootView, R.id.bt_msg);
      if (btMsg == null) {
        break missingId;
      }
      id = R.id.childname;
      TextView childname = ViewBindings.findChildViewById(rootView, R.id.childname);
      if (childname == null) {
        break missingId;
      }
      id = R.id.tv_dummy;
      TextView tvDummy = ViewBindings.findChildViewById(rootView, R.id.tv_dummy);
      if (tvDummy == null) {
        break missingId;
      }
      // The LinearLayout cast runs only after all six lookups succeed, so a row whose root has
      // another type fails at this point.
      return new ChildRow2Binding((LinearLayout) rootView, balance, btCall, btInfo, btMsg, childname,
          tvDummy);
    }
    // getResourceName runs only on the failure path, turning the stored numeric id into a readable
    // name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
