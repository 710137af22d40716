/*
 * Declares the data-binding class for the colors_item_view layout, holding direct references to
 * its two image views, name label and row container, plus a bindable ColorsTable item. Filling the
 * views from that item is left to the abstract setData of a subclass. All inflate and bind entry
 * points funnel into ViewDataBinding with this layout id; overloads without a component argument
 * pass DataBindingUtil's default component.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;
import com.zalvimex.helper.ColorsTable;

public abstract class ColorsItemViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView activeImage;

  @NonNull
  public final TextView colorName;

  @NonNull
  public final ImageView imageviewColorChange;

  @NonNull
  public final LinearLayout llColor;

  /**
   * Returned as is by getData; nothing in this class assigns it, so it holds whatever a subclass
   * stores and is null until then.
   */
  @Bindable
  protected ColorsTable mData;

  protected ColorsItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView activeImage, TextView colorName, ImageView imageviewColorChange,
      LinearLayout llColor) {
    // Root, component and local field count go straight to ViewDataBinding; the four views are
    // kept here so callers skip id lookups.
    super(_bindingComponent, _root, _localFieldCount);
    this.activeImage = activeImage;
    this.colorName = colorName;
    this.imageviewColorChange = imageviewColorChange;
    this.llColor = llColor;
  }

  public abstract void setData(@Nullable ColorsTable data);

  @Nullable
  public ColorsTable getData() {
    return mData;
  }

  @NonNull
  public static ColorsItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component registered through DataBindingUtil, which is null unless one was
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ColorsItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates colors_item_view into root, attaching it only when attachToRoot is true, and
    // returns the binding generated for that layout.
    return ViewDataBinding.<ColorsItemViewBinding>inflateInternal(inflater, R.layout.colors_item_view, root, attachToRoot, component);
  }

  @NonNull
  public static ColorsItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ColorsItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false mean the item is inflated detached, for the caller to place later.
    return ViewDataBinding.<ColorsItemViewBinding>inflateInternal(inflater, R.layout.colors_item_view, null, false, component);
  }

  public static ColorsItemViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ColorsItemViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from colors_item_view, since bind returns the binding
    // for the layout id given.
    return (ColorsItemViewBinding)bind(component, view, R.layout.colors_item_view);
  }
}
