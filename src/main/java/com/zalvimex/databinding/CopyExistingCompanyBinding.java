/*
 * Binds the copy_existing_company layout: a ScrollView root holding a date EditText, five
 * CheckBoxes, a LinearLayout and a TextView, each exposed as a typed public field. Both inflate
 * overloads end in bind, and bind can also be called on a view tree the caller already has. bind
 * looks up the eight child ids in a fixed order and builds an instance only when all of them are
 * found, so no public field is null. getRoot returns the ScrollView that the caller shows or
 * attaches.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class CopyExistingCompanyBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText btOpBalDate;

  @NonNull
  public final CheckBox checkCopyAllOther;

  @NonNull
  public final CheckBox checkCopyBal;

  @NonNull
  public final CheckBox checkCopyCustSupp;

  @NonNull
  public final CheckBox checkCopyInvItem;

  @NonNull
  public final CheckBox checkSetOpBal;

  @NonNull
  public final LinearLayout llSetOpBal;

  @NonNull
  public final TextView tvSelectedCompany;

  /**
   * Private, so the only way to get an instance is through bind after every lookup has succeeded.
   */
  private CopyExistingCompanyBinding(@NonNull ScrollView rootView, @NonNull EditText btOpBalDate,
      @NonNull CheckBox checkCopyAllOther, @NonNull CheckBox checkCopyBal,
      @NonNull CheckBox checkCopyCustSupp, @NonNull CheckBox checkCopyInvItem,
      @NonNull CheckBox checkSetOpBal, @NonNull LinearLayout llSetOpBal,
      @NonNull TextView tvSelectedCompany) {
    this.rootView = rootView;
    this.btOpBalDate = btOpBalDate;
    this.checkCopyAllOther = checkCopyAllOther;
    this.checkCopyBal = checkCopyBal;
    this.checkCopyCustSupp = checkCopyCustSupp;
    this.checkCopyInvItem = checkCopyInvItem;
    this.checkSetOpBal = checkSetOpBal;
    this.llSetOpBal = llSetOpBal;
    this.tvSelectedCompany = tvSelectedCompany;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CopyExistingCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no layout parameters from a container,
    // and the caller must add getRoot() to one itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CopyExistingCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout parameters for
    // the root, and any attaching happens by hand below.
    View root = inflater.inflate(R.layout.copy_existing_company, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CopyExistingCompanyBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.bt_op_bal_date;
      EditText btOpBalDate = ViewBindings.findChildViewById(rootView, id);
      if (btOpBalDate == null) {
        break missingId;
      }

      id = R.id.check_copy_all_other;
      CheckBox checkCopyAllOther = ViewBindings.findChildViewById(rootView, id);
      if (checkCopyAllOther == null) {
        break missingId;
      }

      id = R.id.check_copy_bal;
      CheckBox checkCopyBal = ViewBindings.findChildViewById(rootView, id);
      if (checkCopyBal == null) {
        break missingId;
      }

      id = R.id.check_copy_cust_supp;
      CheckBox checkCopyCustSupp = ViewBindings.findChildViewById(rootView, id);
      if (checkCopyCustSupp == null) {
        break missingId;
      }

      id = R.id.check_copy_inv_item;
      CheckBox checkCopyInvItem = ViewBindings.findChildViewById(rootView, id);
      if (checkCopyInvItem == null) {
        break missingId;
      }

      id = R.id.check_set_op_bal;
      CheckBox checkSetOpBal = ViewBindings.findChildViewById(rootView, id);
      if (checkSetOpBal == null) {
        break missingId;
      }

      id = R.id.ll_set_op_bal;
      LinearLayout llSetOpBal = ViewBindings.findChildViewById(rootView, id);
      if (llSetOpBal == null) {
        break missingId;
      }

      id = R.id.tv_selected_company;
      TextView tvSelectedCompany = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedCompany == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ScrollView, for example when bind is given
      // a child of the layout instead of its root.
      return new CopyExistingCompanyBinding((ScrollView) rootView, btOpBalDate, checkCopyAllOther,
          checkCopyBal, checkCopyCustSupp, checkCopyInvItem, checkSetOpBal, llSetOpBal,
          tvSelectedCompany);
    }
    // Reached only through a break, so id still holds the failed lookup; if check_copy_bal is
    // absent, the first two lookups have passed and the message names check_copy_bal in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
