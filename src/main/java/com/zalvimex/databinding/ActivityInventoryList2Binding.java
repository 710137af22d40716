/*
 * Binds the activity_inventory_list2 layout: a drawer with a navigation view, a fragment
 * container, low-stock and services rows with cross icons, a filter button with a dot, and a
 * low-stock label. Besides the eleven final view fields, it holds one bindable variable: the
 * InventoryListActivity2 that handles the layout's clicks. getActivity reads that variable here,
 * while the subclass implements setActivity. The static inflate and bind overloads without a
 * component take DataBindingUtil's default component and forward to those with one.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.zalvimex.R;
import com.zalvimex.inventory.InventoryListActivity2;

/**
 * Binding for the activity_inventory_list2 layout. The concrete ActivityInventoryList2BindingImpl
 * maps the views and sets every final field once in its constructor.
 */
public abstract class ActivityInventoryList2Binding extends ViewDataBinding {
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageView imgButtonFilter;

  @NonNull
  public final ImageView imgCrossLowStock;

  @NonNull
  public final ImageView imgCrossServices;

  @NonNull
  public final AppCompatImageView imgFilterDot;

  @NonNull
  public final LinearLayout llLowStock;

  @NonNull
  public final LinearLayout llServices;

  @NonNull
  public final LinearLayout mainContent;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final TextView tvLowStock;

  /**
   * Stays null until setActivity is called; the click handlers of the concrete class read this
   * field at click time and do nothing while it is null.
   */
  @Bindable
  protected InventoryListActivity2 mActivity;

  /**
   * The three ImageView parameters and the three LinearLayout parameters share types, so only
   * position keeps each group apart; a reordered call still compiles.
   */
  protected ActivityInventoryList2Binding(Object _bindingComponent, View _root,
      int _localFieldCount, DrawerLayout drawerLayout, FrameLayout fragmentContainer,
      ImageView imgButtonFilter, ImageView imgCrossLowStock, ImageView imgCrossServices,
      AppCompatImageView imgFilterDot, LinearLayout llLowStock, LinearLayout llServices,
      LinearLayout mainContent, NavigationView navView, TextView tvLowStock) {
    super(_bindingComponent, _root, _localFieldCount);
    this.drawerLayout = drawerLayout;
    this.fragmentContainer = fragmentContainer;
    this.imgButtonFilter = imgButtonFilter;
    this.imgCrossLowStock = imgCrossLowStock;
    this.imgCrossServices = imgCrossServices;
    this.imgFilterDot = imgFilterDot;
    this.llLowStock = llLowStock;
    this.llServices = llServices;
    this.mainContent = mainContent;
    this.navView = navView;
    this.tvLowStock = tvLowStock;
  }

  /**
   * The concrete class stores the activity, marks it dirty, notifies observers of the activity
   * property and requests a rebind.
   */
  public abstract void setActivity(@Nullable InventoryListActivity2 activity);

  @Nullable
  public InventoryListActivity2 getActivity() {
    // Returns the last value passed to setActivity, or null if it was never set.
    return mActivity;
  }

  @NonNull
  public static ActivityInventoryList2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInventoryList2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityInventoryList2Binding>inflateInternal(inflater, R.layout.activity_inventory_list2, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityInventoryList2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInventoryList2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflation: no parent and attachToRoot false.
    return ViewDataBinding.<ActivityInventoryList2Binding>inflateInternal(inflater, R.layout.activity_inventory_list2, null, false, component);
  }

  public static ActivityInventoryList2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityInventoryList2Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds when view is the root DrawerLayout of an inflated activity_inventory_list2
    // layout.
    return (ActivityInventoryList2Binding)bind(component, view, R.layout.activity_inventory_list2);
  }
}
