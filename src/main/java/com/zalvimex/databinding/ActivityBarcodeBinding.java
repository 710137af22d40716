/*
 * Wraps the activity_barcode layout, a FrameLayout holding a ZXingScannerView and a
 * FloatingActionButton, in fields whose presence is checked once at bind time. inflate creates the
 * views and delegates to bind. bind resolves the scanner view first and the button second, so when
 * both are absent the exception names the scanner's id.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalvimex.R;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Typed access to the activity_barcode views. The root must be a FrameLayout.
 */
public final class ActivityBarcodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FloatingActionButton fabFlash;

  @NonNull
  public final ZXingScannerView zxingScannerView;

  private ActivityBarcodeBinding(@NonNull FrameLayout rootView,
      @NonNull FloatingActionButton fabFlash, @NonNull ZXingScannerView zxingScannerView) {
    this.rootView = rootView;
    this.fabFlash = fabFlash;
    this.zxingScannerView = zxingScannerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_barcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBarcodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labelled block lets every failed lookup jump to one shared error path, with id still
    // holding the resource that was missing, instead of repeating the throw for each view.
    missingId: {
      id = R.id.zxingScannerView;
      ZXingScannerView zxingScannerView = ViewBindings.findChildViewById(rootView, id);
      if (zxingScannerView == null) {
        break missingId;
      }

      id = R.id.fabFlash;
      FloatingActionButton fabFlash = ViewBindings.findChildViewById(rootView, id);
      if (fabFlash == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout. Any other root type makes this throw
      // ClassCastException even though both children were found.
      return new ActivityBarcodeBinding((FrameLayout) rootView, fabFlash, zxingScannerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
