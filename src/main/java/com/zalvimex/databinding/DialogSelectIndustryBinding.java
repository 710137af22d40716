/*
 * Wraps the industry selection dialog layout: a RelativeLayout root holding a button, a CardView,
 * an image and a spinner, each exposed as a final field. inflate and bind follow a single path.
 * bind checks every child and aborts with NullPointerException on the first missing id.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class DialogSelectIndustryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSelectIndustryType;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatImageView imgSurvey;

  @NonNull
  public final AppCompatSpinner spinnerBusinessType;

  private DialogSelectIndustryBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnSelectIndustryType, @NonNull CardView cardView,
      @NonNull AppCompatImageView imgSurvey, @NonNull AppCompatSpinner spinnerBusinessType) {
    this.rootView = rootView;
    this.btnSelectIndustryType = btnSelectIndustryType;
    this.cardView = cardView;
    this.imgSurvey = imgSurvey;
    this.spinnerBusinessType = spinnerBusinessType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectIndustryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is left detached and has no container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectIndustryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflater returns the RelativeLayout root that bind
    // casts, not the parent. Attaching is done separately below.
    View root = inflater.inflate(R.layout.dialog_select_industry, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectIndustryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup jumps past the return to the throw below, with id naming that view;
    // lookups after it are skipped.
    missingId: {
      id = R.id.btnSelectIndustryType;
      Button btnSelectIndustryType = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectIndustryType == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.imgSurvey;
      AppCompatImageView imgSurvey = ViewBindings.findChildViewById(rootView, id);
      if (imgSurvey == null) {
        break missingId;
      }

      id = R.id.spinnerBusinessType;
      AppCompatSpinner spinnerBusinessType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerBusinessType == null) {
        break missingId;
      }

      // Because the cast happens here rather than earlier, a wrongly typed root is noticed only
      // after all four children have been found.
      return new DialogSelectIndustryBinding((RelativeLayout) rootView, btnSelectIndustryType,
          cardView, imgSurvey, spinnerBusinessType);
    }
    // Turns the stored id into a readable resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
