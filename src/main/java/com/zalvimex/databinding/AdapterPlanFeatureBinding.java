/*
 * View binding for adapter_plan_feature. Its ConstraintLayout root also serves as btnRoot and
 * contains two AppCompatImageViews and four text views. bind resolves imageCircle, tvTemplates,
 * tvTemplateDesc, tvPlatformName, tvPlatformNameSecond and arrowNext by id in that order, and the
 * first absent view is reported by resource name in a NullPointerException. The inflate overloads
 * inflate the view detached, optionally add it to parent, and then run bind.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

/**
 * Typed access to the adapter_plan_feature views. The root must be a ConstraintLayout.
 */
public final class AdapterPlanFeatureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView arrowNext;

  /**
   * btnRoot is the same object as rootView: bind passes the root for both fields and never looks
   * it up by id.
   */
  @NonNull
  public final ConstraintLayout btnRoot;

  @NonNull
  public final AppCompatImageView imageCircle;

  @NonNull
  public final TextView tvPlatformName;

  @NonNull
  public final TextView tvPlatformNameSecond;

  @NonNull
  public final TextView tvTemplateDesc;

  @NonNull
  public final TextView tvTemplates;

  private AdapterPlanFeatureBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView arrowNext, @NonNull ConstraintLayout btnRoot,
      @NonNull AppCompatImageView imageCircle, @NonNull TextView tvPlatformName,
      @NonNull TextView tvPlatformNameSecond, @NonNull TextView tvTemplateDesc,
      @NonNull TextView tvTemplates) {
    this.rootView = rootView;
    this.arrowNext = arrowNext;
    this.btnRoot = btnRoot;
    this.imageCircle = imageCircle;
    this.tvPlatformName = tvPlatformName;
    this.tvPlatformNameSecond = tvPlatformNameSecond;
    this.tvTemplateDesc = tvTemplateDesc;
    this.tvTemplates = tvTemplates;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterPlanFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null and attaching is off, so the item is returned detached and has no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterPlanFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the item root and not parent. When attachToParent
    // is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.adapter_plan_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterPlanFeatureBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is assigned before every search, so after a break it still identifies the view that was
    // missing.
    missingId: {
      id = R.id.imageCircle;
      AppCompatImageView imageCircle = ViewBindings.findChildViewById(rootView, id);
      if (imageCircle == null) {
        break missingId;
      }

      id = R.id.tvTemplates;
      TextView tvTemplates = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplates == null) {
        break missingId;
      }

      id = R.id.tvTemplateDesc;
      TextView tvTemplateDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplateDesc == null) {
        break missingId;
      }

      id = R.id.tvPlatformName;
      TextView tvPlatformName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlatformName == null) {
        break missingId;
      }

      id = R.id.tvPlatformNameSecond;
      TextView tvPlatformNameSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvPlatformNameSecond == null) {
        break missingId;
      }

      id = R.id.arrowNext;
      AppCompatImageView arrowNext = ViewBindings.findChildViewById(rootView, id);
      if (arrowNext == null) {
        break missingId;
      }

      // rootView goes in as both the root and btnRoot and is cast to ConstraintLayout each time,
      // so a different root class throws ClassCastException. The other arguments follow the
      // constructor's parameter order, not the lookup order.
      return new AdapterPlanFeatureBinding((ConstraintLayout) rootView, arrowNext, (ConstraintLayout) rootView, imageCircle, tvPlatformName, tvPlatformNameSecond, tvTemplateDesc, tvTemplates);
    }
    // This point is reached only through a break, and the missing view's id is converted to its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
