/*
 * Binds the nav_drawer_main layout, whose root must be a DrawerLayout, and exposes each of its
 * id-bearing child views as a typed public final field. Both inflate overloads lead into bind.
 * bind looks every view up by id in a fixed order and, only when all are found, passes them by
 * position to the private constructor. The first lookup that returns null stops the search, and
 * bind throws a NullPointerException naming that view's resource, so no instance ever holds a null
 * field. Each call builds a new object over the given hierarchy, and instances share no state with
 * each other.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;
import com.zalvimex.helper.CircleImageView;
import com.zalvimex.helper.CustomTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class NavDrawerMainBinding implements ViewBinding {
  /**
   * Same object as drawerLayout, because bind passes the root cast to DrawerLayout for both this
   * field and the drawerLayout parameter. It is private and is exposed only through getRoot.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final TextView accountsDate;

  @NonNull
  public final TextView btnAddChangeCompany;

  @NonNull
  public final AppCompatTextView btnAddInvoice;

  @NonNull
  public final AppCompatTextView btnAddPurchase;

  @NonNull
  public final AppCompatButton btnBuyNow;

  /**
   * Typed as CardView, not Button, as are btnCreateExpense, btnCreateItem and btnCreatePurchase,
   * while btnCreateInvoice is a Button. Listeners and styling must use CardView or View APIs. If
   * the view found for this id is not a CardView, the typed assignment in bind fails with
   * ClassCastException.
   */
  @NonNull
  public final CardView btnCreateCustomer;

  @NonNull
  public final CardView btnCreateExpense;

  @NonNull
  public final Button btnCreateInvoice;

  @NonNull
  public final CardView btnCreateItem;

  @NonNull
  public final CardView btnCreatePurchase;

  @NonNull
  public final Button btnScheduleDemo;

  @NonNull
  public final Button btnScheduleDemoProUI;

  /**
   * Declared as a RelativeLayout, so click handling and visibility apply to the whole container
   * and no Button methods are available.
   */
  @NonNull
  public final RelativeLayout btnUpdateBookKeeper;

  @NonNull
  public final CardView buyCard;

  @NonNull
  public final CardView cardImgViewAllItems;

  @NonNull
  public final CardView cardImgViewAllReports;

  @NonNull
  public final CardView cardImgViewAllTransaction;

  @NonNull
  public final CardView cardLoggedInUser;

  @NonNull
  public final CardView cardSaleOffer;

  @NonNull
  public final CardView cardScheduleDemoProUI;

  @NonNull
  public final CardView cardView2;

  /**
   * Typed as LinearLayout, like cardViewCreateInvoice, while cardViewIncome and cardViewSync are
   * RelativeLayout. Among the card_view_* ids only cardViewOffer is a CardView, so check the field
   * type before calling card-specific methods.
   */
  @NonNull
  public final LinearLayout cardViewAccounts;

  @NonNull
  public final LinearLayout cardViewCreateInvoice;

  @NonNull
  public final RelativeLayout cardViewIncome;

  @NonNull
  public final CardView cardViewOffer;

  @NonNull
  public final RelativeLayout cardViewSync;

  @NonNull
  public final View dividerAccounts;

  /**
   * Not looked up by id. bind assigns it the root itself, so it equals getRoot(), and any drawer
   * call made through this field acts on the layout's root.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextView dropboxLastUpdate;

  @NonNull
  public final TextView dropboxProgressUpdate;

  @NonNull
  public final ImageButton dummyButton;

  @NonNull
  public final FloatingActionButton fabButtonMenu;

  @NonNull
  public final AppCompatImageView imgCompanySetting;

  @NonNull
  public final AppCompatImageView imgCreateFirstInvoice;

  @NonNull
  public final ImageView imgImportSummary;

  /**
   * Declared as a CardView, not an ImageView, so image APIs are not reachable through this field
   * without a cast.
   */
  @NonNull
  public final CardView imgSync;

  @NonNull
  public final ImageView imgViewClose;

  /**
   * A separate view with its own id from rlBottomView, which is a ConstraintLayout. Check which of
   * the two a change targets.
   */
  @NonNull
  public final LinearLayout llBootomView;

  @NonNull
  public final LinearLayout llImportSummary;

  @NonNull
  public final LinearLayout llMainNavDrawer;

  @NonNull
  public final LinearLayout llSquareCard1;

  /**
   * Typed as the helper CircleImageView, just as tvCompanyName and textViewBuyBk use the helper
   * CustomTextView. The view under each such id must be that class or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CircleImageView logo;

  @NonNull
  public final ExpandableListView lvExp;

  @NonNull
  public final NestedScrollView nestedScroll;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlAdminUserLogin;

  @NonNull
  public final RelativeLayout rlAllTransactions;

  @NonNull
  public final RelativeLayout rlBank;

  @NonNull
  public final ConstraintLayout rlBottomView;

  @NonNull
  public final RelativeLayout rlBusinessSummary;

  @NonNull
  public final RelativeLayout rlCash;

  @NonNull
  public final RelativeLayout rlCustomer;

  @NonNull
  public final RelativeLayout rlHeader;

  @NonNull
  public final RelativeLayout rlHeaderView;

  @NonNull
  public final RelativeLayout rlItems;

  @NonNull
  public final RelativeLayout rlMainView;

  @NonNull
  public final RelativeLayout rlReports;

  @NonNull
  public final RelativeLayout rlReportsHeader;

  @NonNull
  public final RelativeLayout rlSupplier;

  @NonNull
  public final RelativeLayout rlSync;

  @NonNull
  public final AppCompatTextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final CustomTextView textViewBuyBk;

  /**
   * This is the androidx.appcompat Toolbar, not android.widget.Toolbar. It is therefore the type
   * AppCompatActivity.setSupportActionBar accepts.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAccounts;

  @NonNull
  public final TextView tvAdminUserLogin;

  @NonNull
  public final TextView tvCompanyEmail;

  @NonNull
  public final CustomTextView tvCompanyName;

  @NonNull
  public final AppCompatTextView tvCreateItem;

  @NonNull
  public final AppCompatTextView tvCustomer;

  @NonNull
  public final AppCompatTextView tvDemo;

  @NonNull
  public final AppCompatTextView tvDemo1;

  @NonNull
  public final AppCompatTextView tvDiscountOffer;

  @NonNull
  public final AppCompatTextView tvNoWorries;

  @NonNull
  public final AppCompatTextView tvNoWorries1;

  @NonNull
  public final TextView tvPending;

  @NonNull
  public final AppCompatTextView tvSupplier;

  @NonNull
  public final AppCompatTextView tvTimer;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotBank;

  @NonNull
  public final TextView tvTotCash;

  @NonNull
  public final TextView tvTotCustomer;

  @NonNull
  public final TextView tvTotSupplier;

  /**
   * tvbank and tvcash are separate views from tvTotBank and tvTotCash, each bound from its own id.
   */
  @NonNull
  public final TextView tvbank;

  @NonNull
  public final TextView tvcash;

  @NonNull
  public final TextView txtSync;

  @NonNull
  public final TextView txtSyncDesc;

  /**
   * Typed only as View, like viewBack, viewSeperator and dividerAccounts. Visibility, background
   * and layout params are reachable, but nothing widget-specific is available without a cast.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View viewBack;

  @NonNull
  public final View viewSeperator;

  /**
   * Only bind calls this, passing views in the same order as this parameter list. Many
   * neighbouring parameters share a type, such as runs of TextView, CardView or RelativeLayout, so
   * a misplaced argument still compiles but lands in the wrong field. When adding or removing a
   * view, keep this list, the assignments and the call in bind aligned. Nothing is checked here,
   * because bind has already rejected every null.
   */
  private NavDrawerMainBinding(@NonNull DrawerLayout rootView, @NonNull TextView accountsDate,
      @NonNull TextView btnAddChangeCompany, @NonNull AppCompatTextView btnAddInvoice,
      @NonNull AppCompatTextView btnAddPurchase, @NonNull AppCompatButton btnBuyNow,
      @NonNull CardView btnCreateCustomer, @NonNull CardView btnCreateExpense,
      @NonNull Button btnCreateInvoice, @NonNull CardView btnCreateItem,
      @NonNull CardView btnCreatePurchase, @NonNull Button btnScheduleDemo,
      @NonNull Button btnScheduleDemoProUI, @NonNull RelativeLayout btnUpdateBookKeeper,
      @NonNull CardView buyCard, @NonNull CardView cardImgViewAllItems,
      @NonNull CardView cardImgViewAllReports, @NonNull CardView cardImgViewAllTransaction,
      @NonNull CardView cardLoggedInUser, @NonNull CardView cardSaleOffer,
      @NonNull CardView cardScheduleDemoProUI, @NonNull CardView cardView2,
      @NonNull LinearLayout cardViewAccounts, @NonNull LinearLayout cardViewCreateInvoice,
      @NonNull RelativeLayout cardViewIncome, @NonNull CardView cardViewOffer,
      @NonNull RelativeLayout cardViewSync, @NonNull View dividerAccounts,
      @NonNull DrawerLayout drawerLayout, @NonNull TextView dropboxLastUpdate,
      @NonNull TextView dropboxProgressUpdate, @NonNull ImageButton dummyButton,
      @NonNull FloatingActionButton fabButtonMenu, @NonNull AppCompatImageView imgCompanySetting,
      @NonNull AppCompatImageView imgCreateFirstInvoice, @NonNull ImageView imgImportSummary,
      @NonNull CardView imgSync, @NonNull ImageView imgViewClose,
      @NonNull LinearLayout llBootomView, @NonNull LinearLayout llImportSummary,
      @NonNull LinearLayout llMainNavDrawer, @NonNull LinearLayout llSquareCard1,
      @NonNull CircleImageView logo, @NonNull ExpandableListView lvExp,
      @NonNull NestedScrollView nestedScroll, @NonNull ProgressBar progressbar,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout rlAdminUserLogin,
      @NonNull RelativeLayout rlAllTransactions, @NonNull RelativeLayout rlBank,
      @NonNull ConstraintLayout rlBottomView, @NonNull RelativeLayout rlBusinessSummary,
      @NonNull RelativeLayout rlCash, @NonNull RelativeLayout rlCustomer,
      @NonNull RelativeLayout rlHeader, @NonNull RelativeLayout rlHeaderView,
      @NonNull RelativeLayout rlItems, @NonNull RelativeLayout rlMainView,
      @NonNull RelativeLayout rlReports, @NonNull RelativeLayout rlReportsHeader,
      @NonNull RelativeLayout rlSupplier, @NonNull RelativeLayout rlSync,
      @NonNull AppCompatTextView textView1, @NonNull TextView textView2,
      @NonNull CustomTextView textViewBuyBk, @NonNull Toolbar toolbar, @NonNull TextView tvAccounts,
      @NonNull TextView tvAdminUserLogin, @NonNull TextView tvCompanyEmail,
      @NonNull CustomTextView tvCompanyName, @NonNull AppCompatTextView tvCreateItem,
      @NonNull AppCompatTextView tvCustomer, @NonNull AppCompatTextView tvDemo,
      @NonNull AppCompatTextView tvDemo1, @NonNull AppCompatTextView tvDiscountOffer,
      @NonNull AppCompatTextView tvNoWorries, @NonNull AppCompatTextView tvNoWorries1,
      @NonNull TextView tvPending, @NonNull AppCompatTextView tvSupplier,
      @NonNull AppCompatTextView tvTimer, @NonNull TextView tvTitle, @NonNull TextView tvTotBank,
      @NonNull TextView tvTotCash, @NonNull TextView tvTotCustomer, @NonNull TextView tvTotSupplier,
      @NonNull TextView tvbank, @NonNull TextView tvcash, @NonNull TextView txtSync,
      @NonNull TextView txtSyncDesc, @NonNull View view, @NonNull View viewBack,
      @NonNull View viewSeperator) {
    // Assignments follow the parameters one to one. Each field is final, so this is the only place
    // it can be set.
    this.rootView = rootView;
    this.accountsDate = accountsDate;
    this.btnAddChangeCompany = btnAddChangeCompany;
    this.btnAddInvoice = btnAddInvoice;
    this.btnAddPurchase = btnAddPurchase;
    this.btnBuyNow = btnBuyNow;
    this.btnCreateCustomer = btnCreateCustomer;
    this.btnCreateExpense = btnCreateExpense;
    this.btnCreateInvoice = btnCreateInvoice;
    this.btnCreateItem = btnCreateItem;
    this.btnCreatePurchase = btnCreatePurchase;
    this.btnScheduleDemo = btnScheduleDemo;
    this.btnScheduleDemoProUI = btnScheduleDemoProUI;
    this.btnUpdateBookKeeper = btnUpdateBookKeeper;
    this.buyCard = buyCard;
    this.cardImgViewAllItems = cardImgViewAllItems;
    this.cardImgViewAllReports = cardImgViewAllReports;
    this.cardImgViewAllTransaction = cardImgViewAllTransaction;
    this.cardLoggedInUser = cardLoggedInUser;
    this.cardSaleOffer = cardSaleOffer;
    this.cardScheduleDemoProUI = cardScheduleDemoProUI;
    this.cardView2 = cardView2;
    this.cardViewAccounts = cardViewAccounts;
    this.cardViewCreateInvoice = cardViewCreateInvoice;
    this.cardViewIncome = cardViewIncome;
    this.cardViewOffer = cardViewOffer;
    this.cardViewSync = cardViewSync;
    this.dividerAccounts = dividerAccounts;
    this.drawerLayout = drawerLayout;
    this.dropboxLastUpdate = dropboxLastUpdate;
    this.dropboxProgressUpdate = dropboxProgressUpdate;
    this.dummyButton = dummyButton;
    this.fabButtonMenu = fabButtonMenu;
    this.imgCompanySetting = imgCompanySetting;
    this.imgCreateFirstInvoice = imgCreateFirstInvoice;
    this.imgImportSummary = imgImportSummary;
    this.imgSync = imgSync;
    this.imgViewClose = imgViewClose;
    this.llBootomView = llBootomView;
    this.llImportSummary = llImportSummary;
    this.llMainNavDrawer = llMainNavDrawer;
    this.llSquareCard1 = llSquareCard1;
    this.logo = logo;
    this.lvExp = lvExp;
    this.nestedScroll = nestedScroll;
    this.progressbar = progressbar;
    this.recyclerView = recyclerView;
    this.rlAdminUserLogin = rlAdminUserLogin;
    this.rlAllTransactions = rlAllTransactions;
    this.rlBank = rlBank;
    this.rlBottomView = rlBottomView;
    this.rlBusinessSummary = rlBusinessSummary;
    this.rlCash = rlCash;
    this.rlCustomer = rlCustomer;
    this.rlHeader = rlHeader;
    this.rlHeaderView = rlHeaderView;
    this.rlItems = rlItems;
    this.rlMainView = rlMainView;
    this.rlReports = rlReports;
    this.rlReportsHeader = rlReportsHeader;
    this.rlSupplier = rlSupplier;
    this.rlSync = rlSync;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textViewBuyBk = textViewBuyBk;
    this.toolbar = toolbar;
    this.tvAccounts = tvAccounts;
    this.tvAdminUserLogin = tvAdminUserLogin;
    this.tvCompanyEmail = tvCompanyEmail;
    this.tvCompanyName = tvCompanyName;
    this.tvCreateItem = tvCreateItem;
    this.tvCustomer = tvCustomer;
    this.tvDemo = tvDemo;
    this.tvDemo1 = tvDemo1;
    this.tvDiscountOffer = tvDiscountOffer;
    this.tvNoWorries = tvNoWorries;
    this.tvNoWorries1 = tvNoWorries1;
    this.tvPending = tvPending;
    this.tvSupplier = tvSupplier;
    this.tvTimer = tvTimer;
    this.tvTitle = tvTitle;
    this.tvTotBank = tvTotBank;
    this.tvTotCash = tvTotCash;
    this.tvTotCustomer = tvTotCustomer;
    this.tvTotSupplier = tvTotSupplier;
    this.tvbank = tvbank;
    this.tvcash = tvcash;
    this.txtSync = txtSync;
    this.txtSyncDesc = txtSyncDesc;
    this.view = view;
    this.viewBack = viewBack;
    this.viewSeperator = viewSeperator;
  }

  /**
   * Implements ViewBinding and returns the stored DrawerLayout root, the view a caller attaches to
   * the screen. It is the same object as drawerLayout.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout params from the layout are not applied and the
   * view stays detached. The caller must attach getRoot() itself, for example through
   * setContentView.
   */
  @NonNull
  public static NavDrawerMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent, the addView
   * call throws NullPointerException. When a parent is given, the inflater uses it to build the
   * root's layout params even if the root is not attached.
   */
  @NonNull
  public static NavDrawerMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the new root itself rather than
    // the parent. Attaching is done separately below, which means bind receives the layout's own
    // root in both cases. Otherwise bind would try to cast the parent to DrawerLayout.
    View root = inflater.inflate(R.layout.nav_drawer_main, parent, false);
    if (attachToParent) {
      // Runs after inflation finishes. addView(View) keeps the layout params the inflater already
      // set from parent, because the child already has params.
      parent.addView(root);
    }
    // Views are searched for under root, not under parent, so views already in parent are never
    // matched.
    return bind(root);
  }

  /**
   * Takes an already inflated hierarchy whose root must be a DrawerLayout containing every id
   * below, so it also works when the layout was inflated elsewhere. It keeps no cache, so binding
   * the same hierarchy twice yields two objects over the same views.
   */
  @NonNull
  public static NavDrawerMainBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the first missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block and falls through to the throw after it.
    // The block's only normal exit is the return at its end, so the code after the block runs only
    // when a view is missing, with id still set to that view's id.
    missingId: {
      id = R.id.accounts_date;
      // findChildViewById is generic in its result, so assigning to a TextView variable implies a
      // cast. A view with this id but of an unrelated class throws ClassCastException here instead
      // of yielding null. A null result means no view with this id was found under rootView.
      TextView accountsDate = ViewBindings.findChildViewById(rootView, id);
      // If this first view is absent, bind breaks at once with id holding accounts_date's id, and
      // none of the remaining lookups run.
      if (accountsDate == null) {
        break missingId;
      }

      // Lookups run one at a time in field order. If accounts_date is found but this view is not,
      // id now holds btn_add_change_company's id, and the exception names only that view even if
      // later ones are also missing. Fixing one missing view can therefore reveal the next one on
      // the following run.
      id = R.id.btn_add_change_company;
      TextView btnAddChangeCompany = ViewBindings.findChildViewById(rootView, id);
      if (btnAddChangeCompany == null) {
        break missingId;
      }

      // Ids mix snake_case and camelCase, such as btn_add_change_company here and btnAddInvoice,
      // while the fields are camelCase throughout. A new lookup must use the id's exact spelling,
      // not the field name.
      id = R.id.btnAddInvoice;
      AppCompatTextView btnAddInvoice = ViewBindings.findChildViewById(rootView, id);
      if (btnAddInvoice == null) {
        break missingId;
      }

      id = R.id.btnAddPurchase;
      AppCompatTextView btnAddPurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPurchase == null) {
        break missingId;
      }

      id = R.id.btnBuyNow;
      AppCompatButton btnBuyNow = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyNow == null) {
        break missingId;
      }

      // Found as a CardView to match the field, as are the other btn_create_* ids below.
      id = R.id.btn_create_customer;
      CardView btnCreateCustomer = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateCustomer == null) {
        break missingId;
      }

      id = R.id.btn_create_expense;
      CardView btnCreateExpense = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateExpense == null) {
        break missingId;
      }

      id = R.id.btnCreateInvoice;
      Button btnCreateInvoice = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateInvoice == null) {
        break missingId;
      }

      id = R.id.btn_create_item;
      CardView btnCreateItem = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateItem == null) {
        break missingId;
      }

      id = R.id.btn_create_purchase;
      CardView btnCreatePurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnCreatePurchase == null) {
        break missingId;
      }

      id = R.id.btnScheduleDemo;
      Button btnScheduleDemo = ViewBindings.findChildViewById(rootView, id);
      if (btnScheduleDemo == null) {
        break missingId;
      }

      id = R.id.btnScheduleDemoProUI;
      Button btnScheduleDemoProUI = ViewBindings.findChildViewById(rootView, id);
      if (btnScheduleDemoProUI == null) {
        break missingId;
      }

      id = R.id.btnUpdateBookKeeper;
      RelativeLayout btnUpdateBookKeeper = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateBookKeeper == null) {
        break missingId;
      }

      id = R.id.buy_card;
      CardView buyCard = ViewBindings.findChildViewById(rootView, id);
      if (buyCard == null) {
        break missingId;
      }

      id = R.id.cardImgViewAllItems;
      CardView cardImgViewAllItems = ViewBindings.findChildViewById(rootView, id);
      if (cardImgViewAllItems == null) {
        break missingId;
      }

      id = R.id.cardImgViewAllReports;
      CardView cardImgViewAllReports = ViewBindings.findChildViewById(rootView, id);
      if (cardImgViewAllReports == null) {
        break missingId;
      }

      id = R.id.cardImgViewAllTransaction;
      CardView cardImgViewAllTransaction = ViewBindings.findChildViewById(rootView, id);
      if (cardImgViewAllTransaction == null) {
        break missingId;
      }

      id = R.id.cardLoggedInUser;
      CardView cardLoggedInUser = ViewBindings.findChildViewById(rootView, id);
      if (cardLoggedInUser == null) {
        break missingId;
      }

      id = R.id.cardSaleOffer;
      CardView cardSaleOffer = ViewBindings.findChildViewById(rootView, id);
      if (cardSaleOffer == null) {
        break missingId;
      }

      id = R.id.cardScheduleDemoProUI;
      CardView cardScheduleDemoProUI = ViewBindings.findChildViewById(rootView, id);
      if (cardScheduleDemoProUI == null) {
        break missingId;
      }

      id = R.id.cardView2;
      CardView cardView2 = ViewBindings.findChildViewById(rootView, id);
      if (cardView2 == null) {
        break missingId;
      }

      id = R.id.card_view_accounts;
      LinearLayout cardViewAccounts = ViewBindings.findChildViewById(rootView, id);
      if (cardViewAccounts == null) {
        break missingId;
      }

      id = R.id.card_view_create_invoice;
      LinearLayout cardViewCreateInvoice = ViewBindings.findChildViewById(rootView, id);
      if (cardViewCreateInvoice == null) {
        break missingId;
      }

      id = R.id.card_view_income;
      RelativeLayout cardViewIncome = ViewBindings.findChildViewById(rootView, id);
      if (cardViewIncome == null) {
        break missingId;
      }

      id = R.id.card_view_offer;
      CardView cardViewOffer = ViewBindings.findChildViewById(rootView, id);
      if (cardViewOffer == null) {
        break missingId;
      }

      id = R.id.card_view_sync;
      RelativeLayout cardViewSync = ViewBindings.findChildViewById(rootView, id);
      if (cardViewSync == null) {
        break missingId;
      }

      // The target type is plain View, so any widget under this id is accepted and this lookup
      // cannot throw ClassCastException. The same holds for view, view_back and view_seperator.
      id = R.id.divider_accounts;
      View dividerAccounts = ViewBindings.findChildViewById(rootView, id);
      if (dividerAccounts == null) {
        break missingId;
      }

      // Not a lookup: the root itself is the drawer, so it is cast rather than searched for. If
      // rootView is not a DrawerLayout, this throws ClassCastException, but only after the 27
      // lookups above have all succeeded; an earlier missing view is reported first. id is left at
      // divider_accounts' id, which is overwritten before any later break.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.dropbox_last_update;
      TextView dropboxLastUpdate = ViewBindings.findChildViewById(rootView, id);
      if (dropboxLastUpdate == null) {
        break missingId;
      }

      id = R.id.dropbox_progress_update;
      TextView dropboxProgressUpdate = ViewBindings.findChildViewById(rootView, id);
      if (dropboxProgressUpdate == null) {
        break missingId;
      }

      id = R.id.dummy_button;
      ImageButton dummyButton = ViewBindings.findChildViewById(rootView, id);
      if (dummyButton == null) {
        break missingId;
      }

      id = R.id.fab_button_menu;
      // The Material FloatingActionButton type must match the view under this id, or the
      // assignment throws ClassCastException.
      FloatingActionButton fabButtonMenu = ViewBindings.findChildViewById(rootView, id);
      if (fabButtonMenu == null) {
        break missingId;
      }

      id = R.id.imgCompanySetting;
      AppCompatImageView imgCompanySetting = ViewBindings.findChildViewById(rootView, id);
      if (imgCompanySetting == null) {
        break missingId;
      }

      id = R.id.imgCreateFirstInvoice;
      AppCompatImageView imgCreateFirstInvoice = ViewBindings.findChildViewById(rootView, id);
      if (imgCreateFirstInvoice == null) {
        break missingId;
      }

      id = R.id.img_import_summary;
      ImageView imgImportSummary = ViewBindings.findChildViewById(rootView, id);
      if (imgImportSummary == null) {
        break missingId;
      }

      id = R.id.img_sync;
      CardView imgSync = ViewBindings.findChildViewById(rootView, id);
      if (imgSync == null) {
        break missingId;
      }

      id = R.id.img_view_close;
      ImageView imgViewClose = ViewBindings.findChildViewById(rootView, id);
      if (imgViewClose == null) {
        break missingId;
      }

      id = R.id.llBootomView;
      LinearLayout llBootomView = ViewBindings.findChildViewById(rootView, id);
      if (llBootomView == null) {
        break missingId;
      }

      id = R.id.ll_import_summary;
      LinearLayout llImportSummary = ViewBindings.findChildViewById(rootView, id);
      if (llImportSummary == null) {
        break missingId;
      }

      id = R.id.ll_main_nav_drawer;
      LinearLayout llMainNavDrawer = ViewBindings.findChildViewById(rootView, id);
      if (llMainNavDrawer == null) {
        break missingId;
      }

      id = R.id.ll_square_card_1;
      LinearLayout llSquareCard1 = ViewBindings.findChildViewById(rootView, id);
      if (llSquareCard1 == null) {
        break missingId;
      }

      id = R.id.logo;
      // CircleImageView is a project helper class. A plain ImageView under this id would fail the
      // typed assignment rather than return null.
      CircleImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.lvExp;
      ExpandableListView lvExp = ViewBindings.findChildViewById(rootView, id);
      if (lvExp == null) {
        break missingId;
      }

      // The id is spelled nested_Scroll with a capital S, which differs from the field name
      // nestedScroll. The constant must match the id as declared.
      id = R.id.nested_Scroll;
      NestedScrollView nestedScroll = ViewBindings.findChildViewById(rootView, id);
      if (nestedScroll == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rlAdminUserLogin;
      RelativeLayout rlAdminUserLogin = ViewBindings.findChildViewById(rootView, id);
      if (rlAdminUserLogin == null) {
        break missingId;
      }

      id = R.id.rl_all_transactions;
      RelativeLayout rlAllTransactions = ViewBindings.findChildViewById(rootView, id);
      if (rlAllTransactions == null) {
        break missingId;
      }

      id = R.id.rl_bank;
      RelativeLayout rlBank = ViewBindings.findChildViewById(rootView, id);
      if (rlBank == null) {
        break missingId;
      }

      id = R.id.rlBottomView;
      // Found as a ConstraintLayout to match the field, so a RelativeLayout under this id would
      // throw ClassCastException despite the rl prefix.
      ConstraintLayout rlBottomView = ViewBindings.findChildViewById(rootView, id);
      if (rlBottomView == null) {
        break missingId;
      }

      id = R.id.rl_business_summary;
      RelativeLayout rlBusinessSummary = ViewBindings.findChildViewById(rootView, id);
      if (rlBusinessSummary == null) {
        break missingId;
      }

      id = R.id.rl_cash;
      RelativeLayout rlCash = ViewBindings.findChildViewById(rootView, id);
      if (rlCash == null) {
        break missingId;
      }

      id = R.id.rl_customer;
      RelativeLayout rlCustomer = ViewBindings.findChildViewById(rootView, id);
      if (rlCustomer == null) {
        break missingId;
      }

      id = R.id.rlHeader;
      RelativeLayout rlHeader = ViewBindings.findChildViewById(rootView, id);
      if (rlHeader == null) {
        break missingId;
      }

      id = R.id.rl_header_view;
      RelativeLayout rlHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (rlHeaderView == null) {
        break missingId;
      }

      id = R.id.rl_items;
      RelativeLayout rlItems = ViewBindings.findChildViewById(rootView, id);
      if (rlItems == null) {
        break missingId;
      }

      id = R.id.rl_main_view;
      RelativeLayout rlMainView = ViewBindings.findChildViewById(rootView, id);
      if (rlMainView == null) {
        break missingId;
      }

      id = R.id.rl_reports;
      RelativeLayout rlReports = ViewBindings.findChildViewById(rootView, id);
      if (rlReports == null) {
        break missingId;
      }

      id = R.id.rlReportsHeader;
      RelativeLayout rlReportsHeader = ViewBindings.findChildViewById(rootView, id);
      if (rlReportsHeader == null) {
        break missingId;
      }

      id = R.id.rl_supplier;
      RelativeLayout rlSupplier = ViewBindings.findChildViewById(rootView, id);
      if (rlSupplier == null) {
        break missingId;
      }

      id = R.id.rl_sync;
      RelativeLayout rlSync = ViewBindings.findChildViewById(rootView, id);
      if (rlSync == null) {
        break missingId;
      }

      id = R.id.textView1;
      AppCompatTextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.text_view_buy_bk;
      CustomTextView textViewBuyBk = ViewBindings.findChildViewById(rootView, id);
      if (textViewBuyBk == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // A platform android.widget.Toolbar under this id would fail the assignment with
      // ClassCastException, since it is not a subclass of the androidx Toolbar.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_accounts;
      TextView tvAccounts = ViewBindings.findChildViewById(rootView, id);
      if (tvAccounts == null) {
        break missingId;
      }

      id = R.id.tv_admin_user_login;
      TextView tvAdminUserLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvAdminUserLogin == null) {
        break missingId;
      }

      id = R.id.tv_company_email;
      TextView tvCompanyEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyEmail == null) {
        break missingId;
      }

      id = R.id.tv_company_name;
      // CustomTextView comes from the project's helper package, so this lookup and textViewBuyBk's
      // need exactly that class or a subclass.
      CustomTextView tvCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyName == null) {
        break missingId;
      }

      id = R.id.tvCreateItem;
      AppCompatTextView tvCreateItem = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateItem == null) {
        break missingId;
      }

      id = R.id.tvCustomer;
      AppCompatTextView tvCustomer = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomer == null) {
        break missingId;
      }

      id = R.id.tvDemo;
      AppCompatTextView tvDemo = ViewBindings.findChildViewById(rootView, id);
      if (tvDemo == null) {
        break missingId;
      }

      id = R.id.tvDemo1;
      AppCompatTextView tvDemo1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDemo1 == null) {
        break missingId;
      }

      id = R.id.tvDiscountOffer;
      AppCompatTextView tvDiscountOffer = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountOffer == null) {
        break missingId;
      }

      id = R.id.tvNoWorries;
      AppCompatTextView tvNoWorries = ViewBindings.findChildViewById(rootView, id);
      if (tvNoWorries == null) {
        break missingId;
      }

      id = R.id.tvNoWorries1;
      AppCompatTextView tvNoWorries1 = ViewBindings.findChildViewById(rootView, id);
      if (tvNoWorries1 == null) {
        break missingId;
      }

      id = R.id.tv_pending;
      TextView tvPending = ViewBindings.findChildViewById(rootView, id);
      if (tvPending == null) {
        break missingId;
      }

      id = R.id.tvSupplier;
      AppCompatTextView tvSupplier = ViewBindings.findChildViewById(rootView, id);
      if (tvSupplier == null) {
        break missingId;
      }

      id = R.id.tvTimer;
      AppCompatTextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_tot_bank;
      TextView tvTotBank = ViewBindings.findChildViewById(rootView, id);
      if (tvTotBank == null) {
        break missingId;
      }

      id = R.id.tv_tot_cash;
      TextView tvTotCash = ViewBindings.findChildViewById(rootView, id);
      if (tvTotCash == null) {
        break missingId;
      }

      id = R.id.tv_tot_customer;
      TextView tvTotCustomer = ViewBindings.findChildViewById(rootView, id);
      if (tvTotCustomer == null) {
        break missingId;
      }

      id = R.id.tv_tot_supplier;
      TextView tvTotSupplier = ViewBindings.findChildViewById(rootView, id);
      if (tvTotSupplier == null) {
        break missingId;
      }

      id = R.id.tvbank;
      TextView tvbank = ViewBindings.findChildViewById(rootView, id);
      if (tvbank == null) {
        break missingId;
      }

      id = R.id.tvcash;
      TextView tvcash = ViewBindings.findChildViewById(rootView, id);
      if (tvcash == null) {
        break missingId;
      }

      id = R.id.txt_sync;
      TextView txtSync = ViewBindings.findChildViewById(rootView, id);
      if (txtSync == null) {
        break missingId;
      }

      id = R.id.txt_sync_desc;
      TextView txtSyncDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtSyncDesc == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view_back;
      View viewBack = ViewBindings.findChildViewById(rootView, id);
      if (viewBack == null) {
        break missingId;
      }

      // This is the last of the 90 id lookups. Passing this check means every lookup succeeded and
      // the root cast passed, so all 91 view fields receive non-null values.
      id = R.id.view_seperator;
      View viewSeperator = ViewBindings.findChildViewById(rootView, id);
      if (viewSeperator == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, so rootView and drawerLayout become the
      // same object. Arguments must stay in constructor order, since many adjacent ones share a
      // type.
      return new NavDrawerMainBinding((DrawerLayout) rootView, accountsDate, btnAddChangeCompany,
          btnAddInvoice, btnAddPurchase, btnBuyNow, btnCreateCustomer, btnCreateExpense,
          btnCreateInvoice, btnCreateItem, btnCreatePurchase, btnScheduleDemo, btnScheduleDemoProUI,
          btnUpdateBookKeeper, buyCard, cardImgViewAllItems, cardImgViewAllReports,
          cardImgViewAllTransaction, cardLoggedInUser, cardSaleOffer, cardScheduleDemoProUI,
          cardView2, cardViewAccounts, cardViewCreateInvoice, cardViewIncome, cardViewOffer,
          cardViewSync, dividerAccounts, drawerLayout, dropboxLastUpdate, dropboxProgressUpdate,
          dummyButton, fabButtonMenu, imgCompanySetting, imgCreateFirstInvoice, imgImportSummary,
          imgSync, imgViewClose, llBootomView, llImportSummary, llMainNavDrawer, llSquareCard1,
          logo, lvExp, nestedScroll, progressbar, recyclerView, rlAdminUserLogin, rlAllTransactions,
          rlBank, rlBottomView, rlBusinessSummary, rlCash, rlCustomer, rlHeader, rlHeaderView,
          rlItems, rlMainView, rlReports, rlReportsHeader, rlSupplier, rlSync, textView1, textView2,
          textViewBuyBk, toolbar, tvAccounts, tvAdminUserLogin, tvCompanyEmail, tvCompanyName,
          tvCreateItem, tvCustomer, tvDemo, tvDemo1, tvDiscountOffer, tvNoWorries, tvNoWorries1,
          tvPending, tvSupplier, tvTimer, tvTitle, tvTotBank, tvTotCash, tvTotCustomer,
          tvTotSupplier, tvbank, tvcash, txtSync, txtSyncDesc, view, viewBack, viewSeperator);
    }
    // Reached only through a break, with id holding the missing view's id. getResourceName returns
    // the full name in package:type/entry form, for example ending in id/btn_add_change_company.
    // It throws Resources.NotFoundException itself if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers need no try/catch. A hierarchy lacking a required view
    // fails here at bind time rather than at the first use of a field. The message is the fixed
    // prefix joined with the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
