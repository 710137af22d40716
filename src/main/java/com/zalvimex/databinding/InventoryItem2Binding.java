/*
 * Binds the inventory_item2 layout. The two inflate overloads inflate it and hand the root to
 * bind, and bind resolves twenty child views by ID, wraps the tv_no_item_note view in a nested
 * EmptyListViewBinding and passes everything to the private constructor. The first failed lookup
 * stops bind with a NullPointerException naming the missing ID, so a returned instance has every
 * field set. It looks for the same IDs as InventoryItemBinding plus relative_progress, which has a
 * field only here.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class InventoryItem2Binding implements ViewBinding {
  /**
   * The view handed to bind, cast to RelativeLayout; callers reach it only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView btnCreateNewItem;

  @NonNull
  public final CardView cardProgress;

  @NonNull
  public final FloatingActionButton fabButtonItem;

  @NonNull
  public final EditText inputSearch;

  /**
   * Looked up under the platform ID android.R.id.list; every other view in this binding uses an
   * app ID.
   */
  @NonNull
  public final ListView list;

  @NonNull
  public final ListView listService;

  @NonNull
  public final LinearLayout llStockName;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RadioButton radioItem;

  @NonNull
  public final RadioButton radioSwitch;

  /**
   * Exists in this binding but not in InventoryItemBinding, so code written against both layouts
   * can reach this view only through this class.
   */
  @NonNull
  public final RelativeLayout relativeProgress;

  @NonNull
  public final RelativeLayout rlItemHeading;

  @NonNull
  public final RelativeLayout rlProgress;

  @NonNull
  public final RelativeLayout rlSwitchView;

  @NonNull
  public final TextView stockName;

  @NonNull
  public final RadioGroup switchItemService;

  @NonNull
  public final AppCompatTextView tvAddNewAccount;

  @NonNull
  public final TextView tvHeading1;

  @NonNull
  public final TextView tvHeading2;

  /**
   * Holds the binding of the empty-list layout, not a plain view; that layout's views are reached
   * through this object, and its root is the view found under tv_no_item_note.
   */
  @NonNull
  public final EmptyListViewBinding tvNoItemNote;

  /**
   * Private, so instances come only from bind, after every argument has passed its null check.
   */
  private InventoryItem2Binding(@NonNull RelativeLayout rootView,
      @NonNull CardView btnCreateNewItem, @NonNull CardView cardProgress,
      @NonNull FloatingActionButton fabButtonItem, @NonNull EditText inputSearch,
      @NonNull ListView list, @NonNull ListView listService, @NonNull LinearLayout llStockName,
      @NonNull ProgressBar progressBar, @NonNull RadioButton radioItem,
      @NonNull RadioButton radioSwitch, @NonNull RelativeLayout relativeProgress,
      @NonNull RelativeLayout rlItemHeading, @NonNull RelativeLayout rlProgress,
      @NonNull RelativeLayout rlSwitchView, @NonNull TextView stockName,
      @NonNull RadioGroup switchItemService, @NonNull AppCompatTextView tvAddNewAccount,
      @NonNull TextView tvHeading1, @NonNull TextView tvHeading2,
      @NonNull EmptyListViewBinding tvNoItemNote) {
    this.rootView = rootView;
    this.btnCreateNewItem = btnCreateNewItem;
    this.cardProgress = cardProgress;
    this.fabButtonItem = fabButtonItem;
    this.inputSearch = inputSearch;
    this.list = list;
    this.listService = listService;
    this.llStockName = llStockName;
    this.progressBar = progressBar;
    this.radioItem = radioItem;
    this.radioSwitch = radioSwitch;
    this.relativeProgress = relativeProgress;
    this.rlItemHeading = rlItemHeading;
    this.rlProgress = rlProgress;
    this.rlSwitchView = rlSwitchView;
    this.stockName = stockName;
    this.switchItemService = switchItemService;
    this.tvAddNewAccount = tvAddNewAccount;
    this.tvHeading1 = tvHeading1;
    this.tvHeading2 = tvHeading2;
    this.tvNoItemNote = tvNoItemNote;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InventoryItem2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container; pass a parent
    // to the other overload when they matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InventoryItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater derive layout params from parent
    // without attaching; the attach is done separately below.
    View root = inflater.inflate(R.layout.inventory_item2, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so it must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    // Binding happens after attachment, so a missing view throws with the root already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static InventoryItem2Binding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Any failed lookup breaks out of this labelled block and skips the constructor; id is left
    // holding the ID that was not found.
    missingId: {
      id = R.id.btnCreateNewItem;
      CardView btnCreateNewItem = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateNewItem == null) {
        break missingId;
      }

      id = R.id.cardProgress;
      CardView cardProgress = ViewBindings.findChildViewById(rootView, id);
      if (cardProgress == null) {
        break missingId;
      }

      id = R.id.fab_button_item;
      FloatingActionButton fabButtonItem = ViewBindings.findChildViewById(rootView, id);
      if (fabButtonItem == null) {
        break missingId;
      }

      id = R.id.inputSearch;
      EditText inputSearch = ViewBindings.findChildViewById(rootView, id);
      if (inputSearch == null) {
        break missingId;
      }

      // getResourceName can still resolve this platform ID, so a missing list is reported the same
      // way as the app's own IDs.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.list_service;
      ListView listService = ViewBindings.findChildViewById(rootView, id);
      if (listService == null) {
        break missingId;
      }

      id = R.id.ll_stock_name;
      LinearLayout llStockName = ViewBindings.findChildViewById(rootView, id);
      if (llStockName == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.radio_item;
      RadioButton radioItem = ViewBindings.findChildViewById(rootView, id);
      if (radioItem == null) {
        break missingId;
      }

      id = R.id.radio_switch;
      RadioButton radioSwitch = ViewBindings.findChildViewById(rootView, id);
      if (radioSwitch == null) {
        break missingId;
      }

      id = R.id.relative_progress;
      RelativeLayout relativeProgress = ViewBindings.findChildViewById(rootView, id);
      if (relativeProgress == null) {
        break missingId;
      }

      id = R.id.rl_item_heading;
      RelativeLayout rlItemHeading = ViewBindings.findChildViewById(rootView, id);
      if (rlItemHeading == null) {
        break missingId;
      }

      id = R.id.rlProgress;
      RelativeLayout rlProgress = ViewBindings.findChildViewById(rootView, id);
      if (rlProgress == null) {
        break missingId;
      }

      id = R.id.rl_switch_view;
      RelativeLayout rlSwitchView = ViewBindings.findChildViewById(rootView, id);
      if (rlSwitchView == null) {
        break missingId;
      }

      id = R.id.stock_name;
      TextView stockName = ViewBindings.findChildViewById(rootView, id);
      if (stockName == null) {
        break missingId;
      }

      id = R.id.switch_item_service;
      RadioGroup switchItemService = ViewBindings.findChildViewById(rootView, id);
      if (switchItemService == null) {
        break missingId;
      }

      id = R.id.tvAddNewAccount;
      AppCompatTextView tvAddNewAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAddNewAccount == null) {
        break missingId;
      }

      id = R.id.tv_heading1;
      TextView tvHeading1 = ViewBindings.findChildViewById(rootView, id);
      if (tvHeading1 == null) {
        break missingId;
      }

      id = R.id.tv_heading2;
      TextView tvHeading2 = ViewBindings.findChildViewById(rootView, id);
      if (tvHeading2 == null) {
        break missingId;
      }

      id = R.id.tv_no_item_note;
      // Typed only as View because it becomes the root of the nested binding rather than a field
      // of its own.
      View tvNoItemNote = ViewBindings.findChildViewById(rootView, id);
      if (tvNoItemNote == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind always receives a found view; any
      // lookups of its own happen inside EmptyListViewBinding.
      EmptyListViewBinding binding_tvNoItemNote = EmptyListViewBinding.bind(tvNoItemNote);

      // Reached only after all twenty lookups succeed; the cast requires rootView to be a
      // RelativeLayout, so bind must be given the layout root, not a child.
      return new InventoryItem2Binding((RelativeLayout) rootView, btnCreateNewItem, cardProgress,
          fabButtonItem, inputSearch, list, listService, llStockName, progressBar, radioItem,
          radioSwitch, relativeProgress, rlItemHeading, rlProgress, rlSwitchView, stockName,
          switchItemService, tvAddNewAccount, tvHeading1, tvHeading2, binding_tvNoItemNote);
    }
    // The numeric ID becomes its full resource name; for example, a missing stock_name gives a
    // message ending in id/stock_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
