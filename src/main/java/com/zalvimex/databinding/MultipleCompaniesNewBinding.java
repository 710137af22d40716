/*
 * Binds the multiple_companies_new layout, a RelativeLayout root with eight children found by id:
 * TextViews, a CardView, a RecyclerView, a FloatingActionButton and an AppCompatImageView. inflate
 * builds the view tree and always ends in bind. bind collects the eight children plus the root
 * itself and passes the nine views to the private constructor. Any absent child stops bind with a
 * NullPointerException that carries that view's resource name, so callers of a returned binding
 * need no null checks on its fields.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class MultipleCompaniesNewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnNotificationNegative;

  @NonNull
  public final TextView btnNotificationPositive;

  @NonNull
  public final CardView cardNotification;

  @NonNull
  public final RecyclerView companyList;

  @NonNull
  public final FloatingActionButton fabButton;

  @NonNull
  public final AppCompatImageView imgNotification;

  /**
   * Same object as rootView: bind fills it by casting the root instead of searching for it, so
   * getRoot() and this field are interchangeable.
   */
  @NonNull
  public final RelativeLayout rlMainMultipleCompanies;

  @NonNull
  public final TextView tvNotificationDescription;

  @NonNull
  public final TextView tvNotificationTitle;

  private MultipleCompaniesNewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnNotificationNegative, @NonNull TextView btnNotificationPositive,
      @NonNull CardView cardNotification, @NonNull RecyclerView companyList,
      @NonNull FloatingActionButton fabButton, @NonNull AppCompatImageView imgNotification,
      @NonNull RelativeLayout rlMainMultipleCompanies,
      @NonNull TextView tvNotificationDescription, @NonNull TextView tvNotificationTitle) {
    this.rootView = rootView;
    this.btnNotificationNegative = btnNotificationNegative;
    this.btnNotificationPositive = btnNotificationPositive;
    this.cardNotification = cardNotification;
    this.companyList = companyList;
    this.fabButton = fabButton;
    this.imgNotification = imgNotification;
    this.rlMainMultipleCompanies = rlMainMultipleCompanies;
    this.tvNotificationDescription = tvNotificationDescription;
    this.tvNotificationTitle = tvNotificationTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultipleCompaniesNewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_ attributes unapplied, since the inflater has no
    // parent to create LayoutParams from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultipleCompaniesNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent for its LayoutParams, but the inflater never attaches
    // it. The explicit addView below does that, and it throws if attachToParent is true while
    // parent is null.
    View root = inflater.inflate(R.layout.multiple_companies_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultipleCompaniesNewBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id, which names the view in the exception.
    int id;
    missingId: {
      id = R.id.btn_notification_negative;
      // findChildViewById looks only at descendants of rootView, never at rootView itself, so an
      // id carried by the root cannot be found this way.
      TextView btnNotificationNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNotificationNegative == null) {
        break missingId;
      }

      id = R.id.btn_notification_positive;
      TextView btnNotificationPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnNotificationPositive == null) {
        break missingId;
      }

      id = R.id.card_notification;
      CardView cardNotification = ViewBindings.findChildViewById(rootView, id);
      if (cardNotification == null) {
        break missingId;
      }

      id = R.id.companyList;
      RecyclerView companyList = ViewBindings.findChildViewById(rootView, id);
      if (companyList == null) {
        break missingId;
      }

      id = R.id.fab_button;
      FloatingActionButton fabButton = ViewBindings.findChildViewById(rootView, id);
      if (fabButton == null) {
        break missingId;
      }

      id = R.id.img_notification;
      AppCompatImageView imgNotification = ViewBindings.findChildViewById(rootView, id);
      if (imgNotification == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, because the search above excludes rootView. If
      // the root is not a RelativeLayout, this cast throws ClassCastException before the last two
      // lookups run.
      RelativeLayout rlMainMultipleCompanies = (RelativeLayout) rootView;

      id = R.id.tv_notification_description;
      TextView tvNotificationDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationDescription == null) {
        break missingId;
      }

      id = R.id.tv_notification_title;
      TextView tvNotificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationTitle == null) {
        break missingId;
      }

      return new MultipleCompaniesNewBinding((RelativeLayout) rootView, btnNotificationNegative,
          btnNotificationPositive, cardNotification, companyList, fabButton, imgNotification,
          rlMainMultipleCompanies, tvNotificationDescription, tvNotificationTitle);
    }
    // Example: if img_notification and tv_notification_title are both missing, img_notification is
    // checked first and is the name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
