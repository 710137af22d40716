/*
 * Binds the filter bottom sheet layout to typed fields. inflate builds the view tree from
 * R.layout.bottom_sheet_filter_dialog, and bind looks up nineteen child views by ID and hands them
 * to the private constructor. Every path that yields an instance runs through bind, so a caller
 * holding one can use all fields without null checks. If any ID is absent, bind throws instead of
 * returning a partial object. The class keeps no other state and sets no listeners or values, so
 * reading the checkboxes and radio buttons and reacting to clicks is left to the caller.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class BottomSheetFilterDialogBinding implements ViewBinding {
  /**
   * The top of the inflated tree. bind casts the view it is given to RelativeLayout, so the
   * layout's root element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView btnApply;

  @NonNull
  public final CheckBox checkHideZeroBal;

  @NonNull
  public final CheckBox checkShowProfitLossBalance;

  @NonNull
  public final ImageView imgBank;

  @NonNull
  public final ImageView imgCash;

  @NonNull
  public final ImageView imgCrossCustomer;

  @NonNull
  public final ImageView imgCrossSupplier;

  @NonNull
  public final TextView label;

  @NonNull
  public final LinearLayout llBank;

  @NonNull
  public final LinearLayout llCash;

  @NonNull
  public final LinearLayout llCustomers;

  @NonNull
  public final LinearLayout llSuppliers;

  /**
   * The two sort radio buttons are kept as separate fields and nothing here links or checks them,
   * so any exclusive choice between them comes from the layout or from caller code.
   */
  @NonNull
  public final RadioButton rbHighToLow;

  @NonNull
  public final RadioButton rbLowToHigh;

  @NonNull
  public final AppCompatTextView tvBank;

  @NonNull
  public final AppCompatTextView tvCash;

  @NonNull
  public final AppCompatTextView tvCustomer;

  @NonNull
  public final AppCompatTextView tvSupplier;

  /**
   * Declared as a plain View, so only View methods are available on it without a cast; bind still
   * requires it to exist.
   */
  @NonNull
  public final View view;

  /**
   * Private, so bind is the only way in, and each field is filled exactly once with a view that
   * was already checked for null.
   */
  private BottomSheetFilterDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView btnApply, @NonNull CheckBox checkHideZeroBal,
      @NonNull CheckBox checkShowProfitLossBalance, @NonNull ImageView imgBank,
      @NonNull ImageView imgCash, @NonNull ImageView imgCrossCustomer,
      @NonNull ImageView imgCrossSupplier, @NonNull TextView label, @NonNull LinearLayout llBank,
      @NonNull LinearLayout llCash, @NonNull LinearLayout llCustomers,
      @NonNull LinearLayout llSuppliers, @NonNull RadioButton rbHighToLow,
      @NonNull RadioButton rbLowToHigh, @NonNull AppCompatTextView tvBank,
      @NonNull AppCompatTextView tvCash, @NonNull AppCompatTextView tvCustomer,
      @NonNull AppCompatTextView tvSupplier, @NonNull View view) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.checkHideZeroBal = checkHideZeroBal;
    this.checkShowProfitLossBalance = checkShowProfitLossBalance;
    this.imgBank = imgBank;
    this.imgCash = imgCash;
    this.imgCrossCustomer = imgCrossCustomer;
    this.imgCrossSupplier = imgCrossSupplier;
    this.label = label;
    this.llBank = llBank;
    this.llCash = llCash;
    this.llCustomers = llCustomers;
    this.llSuppliers = llSuppliers;
    this.rbHighToLow = rbHighToLow;
    this.rbLowToHigh = rbLowToHigh;
    this.tvBank = tvBank;
    this.tvCash = tvCash;
    this.tvCustomer = tvCustomer;
    this.tvSupplier = tvSupplier;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so LayoutInflater has no parent to resolve the root's own layout_
   * attributes against and drops them; use the three-argument form when a container is known.
   */
  @NonNull
  public static BottomSheetFilterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, because with attachment LayoutInflater returns the parent instead
    // of the layout root and bind would then search the wrong tree. parent is still passed so the
    // root gets layout params of the right type. When attachToParent is true, the root is added by
    // hand below.
    View root = inflater.inflate(R.layout.bottom_sheet_filter_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the required IDs one at a time in a fixed order and stops at the first absent one. id
   * always holds the last ID tried, so after a break it names the missing view. For example, if
   * llCash is absent, the checks for btnApply through llBank pass, id is set to R.id.llCash, and
   * the exception names that ID.
   */
  @NonNull
  public static BottomSheetFilterDialogBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.btnApply;
      CardView btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.check_hide_zero_bal;
      CheckBox checkHideZeroBal = ViewBindings.findChildViewById(rootView, id);
      if (checkHideZeroBal == null) {
        break missingId;
      }

      id = R.id.check_show_profit_loss_balance;
      CheckBox checkShowProfitLossBalance = ViewBindings.findChildViewById(rootView, id);
      if (checkShowProfitLossBalance == null) {
        break missingId;
      }

      id = R.id.imgBank;
      ImageView imgBank = ViewBindings.findChildViewById(rootView, id);
      if (imgBank == null) {
        break missingId;
      }

      id = R.id.imgCash;
      ImageView imgCash = ViewBindings.findChildViewById(rootView, id);
      if (imgCash == null) {
        break missingId;
      }

      id = R.id.imgCrossCustomer;
      ImageView imgCrossCustomer = ViewBindings.findChildViewById(rootView, id);
      if (imgCrossCustomer == null) {
        break missingId;
      }

      id = R.id.imgCrossSupplier;
      ImageView imgCrossSupplier = ViewBindings.findChildViewById(rootView, id);
      if (imgCrossSupplier == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.llBank;
      LinearLayout llBank = ViewBindings.findChildViewById(rootView, id);
      if (llBank == null) {
        break missingId;
      }

      id = R.id.llCash;
      LinearLayout llCash = ViewBindings.findChildViewById(rootView, id);
      if (llCash == null) {
        break missingId;
      }

      id = R.id.llCustomers;
      LinearLayout llCustomers = ViewBindings.findChildViewById(rootView, id);
      if (llCustomers == null) {
        break missingId;
      }

      id = R.id.llSuppliers;
      LinearLayout llSuppliers = ViewBindings.findChildViewById(rootView, id);
      if (llSuppliers == null) {
        break missingId;
      }

      id = R.id.rbHighToLow;
      RadioButton rbHighToLow = ViewBindings.findChildViewById(rootView, id);
      if (rbHighToLow == null) {
        break missingId;
      }

      id = R.id.rbLowToHigh;
      RadioButton rbLowToHigh = ViewBindings.findChildViewById(rootView, id);
      if (rbLowToHigh == null) {
        break missingId;
      }

      id = R.id.tvBank;
      AppCompatTextView tvBank = ViewBindings.findChildViewById(rootView, id);
      if (tvBank == null) {
        break missingId;
      }

      id = R.id.tvCash;
      AppCompatTextView tvCash = ViewBindings.findChildViewById(rootView, id);
      if (tvCash == null) {
        break missingId;
      }

      id = R.id.tvCustomer;
      AppCompatTextView tvCustomer = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomer == null) {
        break missingId;
      }

      id = R.id.tvSupplier;
      AppCompatTextView tvSupplier = ViewBindings.findChildViewById(rootView, id);
      if (tvSupplier == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded. The cast throws ClassCastException if
      // the view passed to bind is not a RelativeLayout.
      return new BottomSheetFilterDialogBinding((RelativeLayout) rootView, btnApply,
          checkHideZeroBal, checkShowProfitLossBalance, imgBank, imgCash, imgCrossCustomer,
          imgCrossSupplier, label, llBank, llCash, llCustomers, llSuppliers, rbHighToLow,
          rbLowToHigh, tvBank, tvCash, tvCustomer, tvSupplier, view);
    }
    // getResourceName turns the int ID into its full resource name in package:type/entry form, so
    // the message shows a readable ID rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
