/*
 * Gives typed access to the views of the multi-currency settings layout. These are a currency
 * picker, two text inputs, three check boxes, two buttons, two info icons, cards, a list and
 * several labels. inflate creates the tree from activity_multi_currency_setting and passes it to
 * bind. bind resolves all nineteen child views by id in a fixed order before calling the private
 * constructor. Every field is final, so the references never change after bind returns. The first
 * id not found aborts binding with a NullPointerException naming it.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class ActivityMultiCurrencySettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AutoCompleteTextView autoCurrency;

  @NonNull
  public final AppCompatButton btnAddCurrency;

  @NonNull
  public final AppCompatButton btnSaveSetting;

  @NonNull
  public final CardView cardAdditionalView;

  @NonNull
  public final CheckBox cbAdditionalSettings;

  @NonNull
  public final CheckBox cbEnableMultiCurrency;

  @NonNull
  public final CheckBox checkDisplayExchangeRate;

  @NonNull
  public final EditText etDisplayName;

  /**
   * Typed as AppCompatEditText, while etDisplayName is a plain EditText; the declared type decides
   * which class the bind-time lookup must find.
   */
  @NonNull
  public final AppCompatEditText etExchangeRate;

  @NonNull
  public final AppCompatImageView infoIcon;

  @NonNull
  public final AppCompatImageView infoIconAdditional;

  @NonNull
  public final RelativeLayout linearAdditionalSettings;

  @NonNull
  public final CardView llCheckBoxEnableMultipleDiscount;

  @NonNull
  public final LinearLayout llExchangeRate;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvAccountName;

  @NonNull
  public final TextView tvCompanyCurrencySymbol;

  @NonNull
  public final TextView tvCustomerCurrencySymbol;

  @NonNull
  public final TextView tvNotes;

  /**
   * Private, so every instance comes from bind, which passes only views it found under the root
   * and checked for null.
   */
  private ActivityMultiCurrencySettingBinding(@NonNull RelativeLayout rootView,
      @NonNull AutoCompleteTextView autoCurrency, @NonNull AppCompatButton btnAddCurrency,
      @NonNull AppCompatButton btnSaveSetting, @NonNull CardView cardAdditionalView,
      @NonNull CheckBox cbAdditionalSettings, @NonNull CheckBox cbEnableMultiCurrency,
      @NonNull CheckBox checkDisplayExchangeRate, @NonNull EditText etDisplayName,
      @NonNull AppCompatEditText etExchangeRate, @NonNull AppCompatImageView infoIcon,
      @NonNull AppCompatImageView infoIconAdditional,
      @NonNull RelativeLayout linearAdditionalSettings,
      @NonNull CardView llCheckBoxEnableMultipleDiscount, @NonNull LinearLayout llExchangeRate,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvAccountName,
      @NonNull TextView tvCompanyCurrencySymbol, @NonNull TextView tvCustomerCurrencySymbol,
      @NonNull TextView tvNotes) {
    this.rootView = rootView;
    this.autoCurrency = autoCurrency;
    this.btnAddCurrency = btnAddCurrency;
    this.btnSaveSetting = btnSaveSetting;
    this.cardAdditionalView = cardAdditionalView;
    this.cbAdditionalSettings = cbAdditionalSettings;
    this.cbEnableMultiCurrency = cbEnableMultiCurrency;
    this.checkDisplayExchangeRate = checkDisplayExchangeRate;
    this.etDisplayName = etDisplayName;
    this.etExchangeRate = etExchangeRate;
    this.infoIcon = infoIcon;
    this.infoIconAdditional = infoIconAdditional;
    this.linearAdditionalSettings = linearAdditionalSettings;
    this.llCheckBoxEnableMultipleDiscount = llCheckBoxEnableMultipleDiscount;
    this.llExchangeRate = llExchangeRate;
    this.recyclerView = recyclerView;
    this.tvAccountName = tvAccountName;
    this.tvCompanyCurrencySymbol = tvCompanyCurrencySymbol;
    this.tvCustomerCurrencySymbol = tvCustomerCurrencySymbol;
    this.tvNotes = tvNotes;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout that bind received, which is the view to place on screen.
    return rootView;
  }

  @NonNull
  public static ActivityMultiCurrencySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attach; the caller attaches getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMultiCurrencySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attachToParent is true, so the parent is still
    // used for layout params while the addView below does the attaching; a null parent with
    // attachToParent true throws on addView.
    View root = inflater.inflate(R.layout.activity_multi_currency_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMultiCurrencySettingBinding bind(@NonNull View rootView) {
    // Holds the id being searched; it is set before each lookup so that, when a lookup fails, the
    // code after the block knows which id was missing.
    int id;
    // Each lookup breaks out of this labelled block at the first null, skipping all later lookups
    // and the constructor; the return runs only when all nineteen succeed.
    missingId: {
      id = R.id.autoCurrency;
      // findChildViewById searches the children of rootView and their subtrees; the result is
      // assigned to the declared type, so a view with this id but another class throws
      // ClassCastException instead of a missing-id error.
      AutoCompleteTextView autoCurrency = ViewBindings.findChildViewById(rootView, id);
      if (autoCurrency == null) {
        break missingId;
      }

      id = R.id.btnAddCurrency;
      AppCompatButton btnAddCurrency = ViewBindings.findChildViewById(rootView, id);
      if (btnAddCurrency == null) {
        break missingId;
      }

      id = R.id.btnSaveSetting;
      AppCompatButton btnSaveSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveSetting == null) {
        break missingId;
      }

      id = R.id.cardAdditionalView;
      CardView cardAdditionalView = ViewBindings.findChildViewById(rootView, id);
      if (cardAdditionalView == null) {
        break missingId;
      }

      id = R.id.cbAdditionalSettings;
      CheckBox cbAdditionalSettings = ViewBindings.findChildViewById(rootView, id);
      if (cbAdditionalSettings == null) {
        break missingId;
      }

      id = R.id.cbEnableMultiCurrency;
      CheckBox cbEnableMultiCurrency = ViewBindings.findChildViewById(rootView, id);
      if (cbEnableMultiCurrency == null) {
        break missingId;
      }

      // The layout id uses underscores while the field uses camel case; the lookup must use the
      // layout's id exactly.
      id = R.id.check_display_exchange_rate;
      CheckBox checkDisplayExchangeRate = ViewBindings.findChildViewById(rootView, id);
      if (checkDisplayExchangeRate == null) {
        break missingId;
      }

      id = R.id.etDisplayName;
      EditText etDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (etDisplayName == null) {
        break missingId;
      }

      id = R.id.etExchangeRate;
      AppCompatEditText etExchangeRate = ViewBindings.findChildViewById(rootView, id);
      if (etExchangeRate == null) {
        break missingId;
      }

      id = R.id.infoIcon;
      AppCompatImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.infoIconAdditional;
      AppCompatImageView infoIconAdditional = ViewBindings.findChildViewById(rootView, id);
      if (infoIconAdditional == null) {
        break missingId;
      }

      id = R.id.linearAdditionalSettings;
      RelativeLayout linearAdditionalSettings = ViewBindings.findChildViewById(rootView, id);
      if (linearAdditionalSettings == null) {
        break missingId;
      }

      id = R.id.llCheckBoxEnableMultipleDiscount;
      CardView llCheckBoxEnableMultipleDiscount = ViewBindings.findChildViewById(rootView, id);
      if (llCheckBoxEnableMultipleDiscount == null) {
        break missingId;
      }

      id = R.id.llExchangeRate;
      LinearLayout llExchangeRate = ViewBindings.findChildViewById(rootView, id);
      if (llExchangeRate == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvAccountName;
      TextView tvAccountName = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountName == null) {
        break missingId;
      }

      id = R.id.tvCompanyCurrencySymbol;
      TextView tvCompanyCurrencySymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyCurrencySymbol == null) {
        break missingId;
      }

      id = R.id.tvCustomerCurrencySymbol;
      TextView tvCustomerCurrencySymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerCurrencySymbol == null) {
        break missingId;
      }

      id = R.id.tvNotes;
      TextView tvNotes = ViewBindings.findChildViewById(rootView, id);
      if (tvNotes == null) {
        break missingId;
      }

      // Casting rootView assumes the layout's top-level view is a RelativeLayout; another root
      // type throws ClassCastException here even though every child was found.
      return new ActivityMultiCurrencySettingBinding((RelativeLayout) rootView, autoCurrency,
          btnAddCurrency, btnSaveSetting, cardAdditionalView, cbAdditionalSettings,
          cbEnableMultiCurrency, checkDisplayExchangeRate, etDisplayName, etExchangeRate, infoIcon,
          infoIconAdditional, linearAdditionalSettings, llCheckBoxEnableMultipleDiscount,
          llExchangeRate, recyclerView, tvAccountName, tvCompanyCurrencySymbol,
          tvCustomerCurrencySymbol, tvNotes);
    }
    // Reached only through a break, with id naming the first missing view; for example, if only
    // tvNotes is absent, all eighteen earlier lookups pass and the message ends in id/tvNotes.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the problem as a NullPointerException, so callers catching other exception types
    // will not intercept it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
