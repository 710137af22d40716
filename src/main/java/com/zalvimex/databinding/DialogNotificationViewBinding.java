/*
 * Binds a notification dialog layout with a title, a description, an image, a card, and positive
 * and negative actions, all under a ConstraintLayout root. The inflate overloads inflate the
 * layout and pass the root to bind. Bind looks up the six children by id and throws naming the
 * first one it cannot find. Otherwise it builds an instance whose public fields expose them. Each
 * field maps to an id with underscores, such as btnNotificationNegative to
 * btn_notification_negative.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class DialogNotificationViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as TextView, so callers reach this action only through TextView methods, such as
   * setting text or a click listener.
   */
  @NonNull
  public final TextView btnNotificationNegative;

  @NonNull
  public final TextView btnNotificationPositive;

  @NonNull
  public final CardView cardNotification;

  @NonNull
  public final ImageView imgNotification;

  @NonNull
  public final TextView tvNotificationDescription;

  @NonNull
  public final TextView tvNotificationTitle;

  private DialogNotificationViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnNotificationNegative, @NonNull TextView btnNotificationPositive,
      @NonNull CardView cardNotification, @NonNull ImageView imgNotification,
      @NonNull TextView tvNotificationDescription, @NonNull TextView tvNotificationTitle) {
    this.rootView = rootView;
    this.btnNotificationNegative = btnNotificationNegative;
    this.btnNotificationPositive = btnNotificationPositive;
    this.cardNotification = cardNotification;
    this.imgNotification = imgNotification;
    this.tvNotificationDescription = tvNotificationDescription;
    this.tvNotificationTitle = tvNotificationTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, giving a detached root without parent layout parameters.
   */
  @NonNull
  public static DialogNotificationViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNotificationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout parameters during inflation. addView then attaches the root
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_notification_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run negative, positive, card, image, description, title. If the image is missing, the
   * first three succeed, id holds R.id.img_notification at the break, and the last two are never
   * searched.
   */
  @NonNull
  public static DialogNotificationViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btn_notification_negative;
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

      id = R.id.img_notification;
      ImageView imgNotification = ViewBindings.findChildViewById(rootView, id);
      if (imgNotification == null) {
        break missingId;
      }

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

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // after all six lookups succeed.
      return new DialogNotificationViewBinding((ConstraintLayout) rootView,
          btnNotificationNegative, btnNotificationPositive, cardNotification, imgNotification,
          tvNotificationDescription, tvNotificationTitle);
    }
    // Resolves the failing id to its resource name so the exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
