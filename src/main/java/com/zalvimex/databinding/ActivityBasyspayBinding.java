/*
 * Declares the abstract data-binding class for a screen with a bank spinner, a key text field, a
 * checkbox, an image, two labels and two buttons. It exposes those nine views as final fields,
 * plus a bindable reference to the activity that handles clicks. inflate builds the screen's
 * layout, and bind wraps a view that already holds it. Both go through ViewDataBinding with the
 * default binding component unless one is passed. The subclass implements setActivity and hooks
 * both buttons to the activity.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;
import com.zalvimex.upipayments.basys.BasysPayActivity;

public abstract class ActivityBasyspayBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatSpinner banksSpinner;

  @NonNull
  public final Button btnAccountExist;

  @NonNull
  public final Button btnCreateAccount;

  @NonNull
  public final AppCompatCheckBox cbPrefferdMode;

  @NonNull
  public final EditText edApiKey;

  @NonNull
  public final AppCompatImageView imgviewBasys;

  @NonNull
  public final AppCompatTextView label1;

  @NonNull
  public final AppCompatTextView label2;

  @NonNull
  public final LinearLayoutCompat linearLayoutAppSecredtId;

  /**
   * Read by getActivity and assigned by the subclass's setActivity. When it is null, button taps
   * have no effect.
   */
  @Bindable
  protected BasysPayActivity mActivity;

  /**
   * Receives the views the subclass located and stores each one; _localFieldCount goes to the base
   * class as given.
   */
  protected ActivityBasyspayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatSpinner banksSpinner, Button btnAccountExist, Button btnCreateAccount,
      AppCompatCheckBox cbPrefferdMode, EditText edApiKey, AppCompatImageView imgviewBasys,
      AppCompatTextView label1, AppCompatTextView label2,
      LinearLayoutCompat linearLayoutAppSecredtId) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banksSpinner = banksSpinner;
    this.btnAccountExist = btnAccountExist;
    this.btnCreateAccount = btnCreateAccount;
    this.cbPrefferdMode = cbPrefferdMode;
    this.edApiKey = edApiKey;
    this.imgviewBasys = imgviewBasys;
    this.label1 = label1;
    this.label2 = label2;
    this.linearLayoutAppSecredtId = linearLayoutAppSecredtId;
  }

  public abstract void setActivity(@Nullable BasysPayActivity activity);

  @Nullable
  public BasysPayActivity getActivity() {
    return mActivity;
  }

  /**
   * Fills in the default component and defers to the four-argument form. attachToRoot true adds
   * the new layout to root.
   */
  @NonNull
  public static ActivityBasyspayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBasyspayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by its resource id and returns its binding cast to this
    // class.
    return ViewDataBinding.<ActivityBasyspayBinding>inflateInternal(inflater, R.layout.activity_basyspay, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBasyspayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBasyspayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach: the caller must place getRoot() in a hierarchy.
    return ViewDataBinding.<ActivityBasyspayBinding>inflateInternal(inflater, R.layout.activity_basyspay, null, false, component);
  }

  /**
   * For a view already inflated from this layout, using the default component.
   */
  public static ActivityBasyspayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBasyspayBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind resolves the binding by this layout id, so the cast assumes the view came from
    // that layout.
    return (ActivityBasyspayBinding)bind(component, view, R.layout.activity_basyspay);
  }
}
