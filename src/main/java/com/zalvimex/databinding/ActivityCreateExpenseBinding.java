/*
 * Holds the views of the create-expense screen in final fields so a caller reaches each widget
 * without searching the tree again. A caller either uses inflate, which builds the tree and passes
 * its root to bind, or calls bind on a tree it already has. bind looks up each required view by id
 * in a fixed order and only then calls the private constructor. If any id is not found, no
 * instance is made and a NullPointerException names the first missing id.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;

/**
 * A view binding class for the {@code activity_create_expense.xml} layout.
 */
@SuppressWarnings("unused")
public final class ActivityCreateExpenseBinding implements ViewBinding {
  /**
   * Top view of the tree, kept private and returned by getRoot; it is the view given to bind, cast
   * to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field is final and is set once by the constructor, so it keeps pointing at the
   * same view for the life of this binding.
   */
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final EditText etVchDate;

  @NonNull
  public final EditText etVchNo;

  @NonNull
  public final ImageView ivTodayDate;

  @NonNull
  public final RelativeLayout llPaidFrom;

  @NonNull
  public final LinearLayout llRootView;

  @NonNull
  public final AutoCompleteTextView narration;

  @NonNull
  public final TextView paidFromLabel;

  @NonNull
  public final CardView rlAttachExpense;

  @NonNull
  public final Spinner spPaidFrom;

  @NonNull
  public final TextInputLayout tilNarration;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAddExpense;

  @NonNull
  public final TextView tvAttachDoc;

  @NonNull
  public final Button tvSave;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvVchNoLabel;

  @NonNull
  public final View view;

  /**
   * Private, so the only way to get an instance is through bind, which passes a non-null view for
   * every field.
   */
  private ActivityCreateExpenseBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ImageView btnBack, @NonNull EditText etVchDate,
      @NonNull EditText etVchNo, @NonNull ImageView ivTodayDate,
      @NonNull RelativeLayout llPaidFrom, @NonNull LinearLayout llRootView,
      @NonNull AutoCompleteTextView narration, @NonNull TextView paidFromLabel,
      @NonNull CardView rlAttachExpense, @NonNull Spinner spPaidFrom,
      @NonNull TextInputLayout tilNarration, @NonNull Toolbar toolbar, @NonNull TextView tvAddExpense,
      @NonNull TextView tvAttachDoc, @NonNull Button tvSave, @NonNull TextView tvTitle,
      @NonNull TextView tvTotal, @NonNull TextView tvVchNoLabel, @NonNull View view) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnBack = btnBack;
    this.etVchDate = etVchDate;
    this.etVchNo = etVchNo;
    this.ivTodayDate = ivTodayDate;
    this.llPaidFrom = llPaidFrom;
    this.llRootView = llRootView;
    this.narration = narration;
    this.paidFromLabel = paidFromLabel;
    this.rlAttachExpense = rlAttachExpense;
    this.spPaidFrom = spPaidFrom;
    this.tilNarration = tilNarration;
    this.toolbar = toolbar;
    this.tvAddExpense = tvAddExpense;
    this.tvAttachDoc = tvAttachDoc;
    this.tvSave = tvSave;
    this.tvTitle = tvTitle;
    this.tvTotal = tvTotal;
    this.tvVchNoLabel = tvVchNoLabel;
    this.view = view;
  }

  /**
   * Returns the RelativeLayout handed to bind, not a copy, so changes to it show in the inflated
   * tree.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the new tree is not attached to anything and no layout
   * params come from a parent.
   */
  @NonNull
  public static ActivityCreateExpenseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because parent.addView is then called on it.
   */
  @NonNull
  public static ActivityCreateExpenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with false and attaches by hand below. Passing the parent still lets the
    // inflater build layout params from it.
    @NonNull View root = inflater.inflate(R.layout.activity_create_expense, parent, false);
    // Adding the root here, before bind, means a missing-view exception is thrown after the tree
    // is already in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // The inflated root goes through the same lookups as a tree given straight to bind.
    return bind(root);
  }

  /**
   * Throws ClassCastException if rootView is not a RelativeLayout, and NullPointerException if any
   * required view is absent.
   */
  @NonNull
  public static ActivityCreateExpenseBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so after a break it still holds the id that failed.
    int id;
    // Each failed lookup leaves this block with a break. Only a full run reaches the return inside
    // it and skips the throw. For example, if etVchDate is absent, id holds R.id.etVchDate, the
    // block ends there, and the views after it are never looked up.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.etVchDate;
      EditText etVchDate = ViewBindings.findChildViewById(rootView, id);
      if (etVchDate == null) {
        break missingId;
      }

      id = R.id.etVchNo;
      EditText etVchNo = ViewBindings.findChildViewById(rootView, id);
      if (etVchNo == null) {
        break missingId;
      }

      id = R.id.ivTodayDate;
      ImageView ivTodayDate = ViewBindings.findChildViewById(rootView, id);
      if (ivTodayDate == null) {
        break missingId;
      }

      id = R.id.llPaidFrom;
      RelativeLayout llPaidFrom = ViewBindings.findChildViewById(rootView, id);
      if (llPaidFrom == null) {
        break missingId;
      }

      id = R.id.llRootView;
      LinearLayout llRootView = ViewBindings.findChildViewById(rootView, id);
      if (llRootView == null) {
        break missingId;
      }

      id = R.id.narration;
      AutoCompleteTextView narration = ViewBindings.findChildViewById(rootView, id);
      if (narration == null) {
        break missingId;
      }

      id = R.id.paidFromLabel;
      TextView paidFromLabel = ViewBindings.findChildViewById(rootView, id);
      if (paidFromLabel == null) {
        break missingId;
      }

      id = R.id.rlAttachExpense;
      CardView rlAttachExpense = ViewBindings.findChildViewById(rootView, id);
      if (rlAttachExpense == null) {
        break missingId;
      }

      id = R.id.spPaidFrom;
      Spinner spPaidFrom = ViewBindings.findChildViewById(rootView, id);
      if (spPaidFrom == null) {
        break missingId;
      }

      id = R.id.tilNarration;
      TextInputLayout tilNarration = ViewBindings.findChildViewById(rootView, id);
      if (tilNarration == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvAddExpense;
      TextView tvAddExpense = ViewBindings.findChildViewById(rootView, id);
      if (tvAddExpense == null) {
        break missingId;
      }

      id = R.id.tvAttachDoc;
      TextView tvAttachDoc = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachDoc == null) {
        break missingId;
      }

      id = R.id.tvSave;
      Button tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // The field is tvTitle, but the id it is looked up by is tv_title.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.tvVchNoLabel;
      TextView tvVchNoLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvVchNoLabel == null) {
        break missingId;
      }

      // Declared as plain View, so any widget type with this id fits this field.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // All 20 lookups have passed by this point.
      return new ActivityCreateExpenseBinding((RelativeLayout) rootView, appbar, btnBack, etVchDate,
          etVchNo, ivTodayDate, llPaidFrom, llRootView, narration, paidFromLabel, rlAttachExpense,
          spPaidFrom, tilNarration, toolbar, tvAddExpense, tvAttachDoc, tvSave, tvTitle, tvTotal,
          tvVchNoLabel, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example: "Missing required view with ID: com.zalvimex:id/tvTotal".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
