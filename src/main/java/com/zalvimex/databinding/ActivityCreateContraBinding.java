/*
 * Declares the sixteen views of the create-contra screen as final fields, plus two @Bindable
 * variables: a ContraViewModel and the CreateContraActivity. The getters return the stored
 * variables, while the setters are abstract, so a subclass decides what setting one does. Static
 * inflate and bind factories load or attach that layout. The overloads without a component pass
 * DataBindingUtil's default component to the ones that call ViewDataBinding.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;
import com.zalvimex.simpleinvoiceview.CreateContraActivity;
import com.zalvimex.simpleinvoiceview.viewmodel.ContraViewModel;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;

public abstract class ActivityCreateContraBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final EditText etAmount;

  @NonNull
  public final EditText etVchDate;

  @NonNull
  public final EditText etVchNo;

  @NonNull
  public final ImageView ivTodayDate;

  @NonNull
  public final AutoCompleteTextView narration;

  @NonNull
  public final CardView rlAttachExpense;

  @NonNull
  public final Spinner spFromAccount;

  @NonNull
  public final Spinner spToAccount;

  @NonNull
  public final TextInputLayout tilNarration;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAttachDoc;

  @NonNull
  public final TextView tvContraNoLabel;

  @NonNull
  public final Button tvSave;

  @NonNull
  public final TextView tvTitle;

  /**
   * Starts null, so getContraViewModel returns null until a value is stored.
   */
  @Bindable
  protected ContraViewModel mContraViewModel;

  /**
   * Starts null like mContraViewModel, and getCreateContra returns it unchanged.
   */
  @Bindable
  protected CreateContraActivity mCreateContra;

  /**
   * Views arrive in this fixed parameter order, which any subclass must follow when it supplies
   * them; each is stored once and never reassigned.
   */
  protected ActivityCreateContraBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appbar, ImageView btnBack, EditText etAmount,
      EditText etVchDate, EditText etVchNo, ImageView ivTodayDate,
      AutoCompleteTextView narration, CardView rlAttachExpense, Spinner spFromAccount,
      Spinner spToAccount, TextInputLayout tilNarration, Toolbar toolbar, TextView tvAttachDoc,
      TextView tvContraNoLabel, Button tvSave, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.btnBack = btnBack;
    this.etAmount = etAmount;
    this.etVchDate = etVchDate;
    this.etVchNo = etVchNo;
    this.ivTodayDate = ivTodayDate;
    this.narration = narration;
    this.rlAttachExpense = rlAttachExpense;
    this.spFromAccount = spFromAccount;
    this.spToAccount = spToAccount;
    this.tilNarration = tilNarration;
    this.toolbar = toolbar;
    this.tvAttachDoc = tvAttachDoc;
    this.tvContraNoLabel = tvContraNoLabel;
    this.tvSave = tvSave;
    this.tvTitle = tvTitle;
  }

  /**
   * Abstract, so what setting the view model does beyond what the getter shows is left to a
   * subclass.
   */
  public abstract void setContraViewModel(@Nullable ContraViewModel contraViewModel);

  @Nullable
  public ContraViewModel getContraViewModel() {
    return mContraViewModel;
  }

  /**
   * Same contract as setContraViewModel, but for the activity reference.
   */
  public abstract void setCreateContra(@Nullable CreateContraActivity createContra);

  @Nullable
  public CreateContraActivity getCreateContra() {
    return mCreateContra;
  }

  @NonNull
  public static ActivityCreateContraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless one was set globally.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityCreateContraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the create-contra layout under root, attaching it only when attachToRoot is true.
    return ViewDataBinding.<ActivityCreateContraBinding>inflateInternal(inflater, R.layout.activity_create_contra, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCreateContraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityCreateContraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent, so the root is returned detached.
    return ViewDataBinding.<ActivityCreateContraBinding>inflateInternal(inflater, R.layout.activity_create_contra, null, false, component);
  }

  public static ActivityCreateContraBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  public static ActivityCreateContraBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts whatever binding the view's layout produces, so a view inflated from another layout
    // fails the cast.
    return (ActivityCreateContraBinding)bind(component, view, R.layout.activity_create_contra);
  }
}
