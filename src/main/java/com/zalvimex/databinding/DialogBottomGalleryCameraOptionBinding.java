/*
 * Declares the typed binding for the gallery/camera option sheet layout, holding one bindable
 * dialog reference. It also provides the static inflate and bind entry points that return this
 * type. Each inflate overload that takes no component passes on the default component from
 * DataBindingUtil. Every path ends in ViewDataBinding with this layout's resource id.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;
import com.zalvimex.dialogs.GalleryCameraOptionBottomSheetDialog;

/**
 * Binding for the dialog_bottom_gallery_camera_option layout. The concrete
 * DialogBottomGalleryCameraOptionBindingImpl maps the views and sets every final field once in its
 * constructor.
 */
public abstract class DialogBottomGalleryCameraOptionBinding extends ViewDataBinding {
  @Bindable
  protected GalleryCameraOptionBottomSheetDialog mDialog;

  /**
   * A local field count of 0 means this binding observes no observable fields.
   */
  protected DialogBottomGalleryCameraOptionBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The concrete class stores the value and sets dirty flag 0x1. Passing null makes later clicks
   * do nothing.
   */
  public abstract void setDialog(@Nullable GalleryCameraOptionBottomSheetDialog dialog);

  @Nullable
  public GalleryCameraOptionBottomSheetDialog getDialog() {
    return mDialog;
  }

  @NonNull
  public static DialogBottomGalleryCameraOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The resulting binding is created with the app-wide default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBottomGalleryCameraOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The root is used only for layout parameters unless attachToRoot is true.
    return ViewDataBinding.<DialogBottomGalleryCameraOptionBinding>inflateInternal(inflater, R.layout.dialog_bottom_gallery_camera_option, root, attachToRoot, component);
  }

  @NonNull
  public static DialogBottomGalleryCameraOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBottomGalleryCameraOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view is inflated detached, and the caller must add the returned
    // root itself.
    return ViewDataBinding.<DialogBottomGalleryCameraOptionBinding>inflateInternal(inflater, R.layout.dialog_bottom_gallery_camera_option, null, false, component);
  }

  public static DialogBottomGalleryCameraOptionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogBottomGalleryCameraOptionBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from this same layout.
    return (DialogBottomGalleryCameraOptionBinding)bind(component, view, R.layout.dialog_bottom_gallery_camera_option);
  }
}
