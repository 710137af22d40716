/*
 * Declares typed fields for the zra_import_items row, a checkbox and six text views, plus two
 * bindable variables: an ItemData item and a check-change listener. The class is abstract: setItem
 * and setListener have no body here, so a concrete subclass must store the values and refresh the
 * views. The getters just return the stored fields. Each inflate or bind overload without a
 * component fills in DataBindingUtil's default component and delegates to the deprecated overload
 * that takes one.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;
import com.zalvimex.zra.purchase_import.ImportItemsAdapter;
import com.zalvimex.zra.purchase_import.ItemData;

public abstract class ZraImportItemsBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbSelect;

  @NonNull
  public final TextView tvAgent;

  @NonNull
  public final TextView tvExRate;

  @NonNull
  public final TextView tvItemName;

  @NonNull
  public final TextView tvItemStatus;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvQty;

  /**
   * Not assigned in this class, so getItem returns whatever a subclass stored, which may be null.
   */
  @Bindable
  protected ItemData mItem;

  @Bindable
  protected ImportItemsAdapter.OnItemCheckedChangeListener mListener;

  protected ZraImportItemsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbSelect, TextView tvAgent, TextView tvExRate, TextView tvItemName,
      TextView tvItemStatus, TextView tvPrice, TextView tvQty) {
    // The superclass receives the root and the number of observable local fields that
    // ViewDataBinding tracks. The view fields are then assigned once and are final.
    super(_bindingComponent, _root, _localFieldCount);
    this.cbSelect = cbSelect;
    this.tvAgent = tvAgent;
    this.tvExRate = tvExRate;
    this.tvItemName = tvItemName;
    this.tvItemStatus = tvItemStatus;
    this.tvPrice = tvPrice;
    this.tvQty = tvQty;
  }

  public abstract void setItem(@Nullable ItemData item);

  @Nullable
  public ItemData getItem() {
    return mItem;
  }

  public abstract void setListener(
      @Nullable ImportItemsAdapter.OnItemCheckedChangeListener listener);

  @Nullable
  public ImportItemsAdapter.OnItemCheckedChangeListener getListener() {
    return mListener;
  }

  @NonNull
  public static ZraImportItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ZraImportItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by resource ID and returns its binding cast to this
    // type. With attachToRoot true, the row is added to root.
    return ViewDataBinding.<ZraImportItemsBinding>inflateInternal(inflater, R.layout.zra_import_items, root, attachToRoot, component);
  }

  @NonNull
  public static ZraImportItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ZraImportItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ZraImportItemsBinding>inflateInternal(inflater, R.layout.zra_import_items, null, false, component);
  }

  @NonNull
  public static ZraImportItemsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ZraImportItemsBinding bind(@NonNull View view, @Nullable Object component) {
    // This call is ViewDataBinding's static bind(component, view, layoutId), not this class's
    // overload. It binds view as this layout, and the result is cast to this type.
    return (ZraImportItemsBinding)bind(component, view, R.layout.zra_import_items);
  }
}
