/*
 * Holds the congrats screen's root RelativeLayout and three LinearLayout children found by id,
 * using plain view lookup with no data binding state. inflate always inflates the view detached
 * and attaches it by hand when asked. bind checks each required child in turn and builds the
 * binding only when all three are present.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class ActivityCongratsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout eventDismiss;

  @NonNull
  public final LinearLayout eventWhatsAppChat;

  @NonNull
  public final LinearLayout eventYoutubeWatch;

  private ActivityCongratsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout eventDismiss, @NonNull LinearLayout eventWhatsAppChat,
      @NonNull LinearLayout eventYoutubeWatch) {
    this.rootView = rootView;
    this.eventDismiss = eventDismiss;
    this.eventWhatsAppChat = eventWhatsAppChat;
    this.eventYoutubeWatch = eventYoutubeWatch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCongratsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCongratsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the returned view is the inflated root, not the parent.
    // When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_congrats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCongratsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id holding the missing id. For
    // example, if eventWhatsAppChat is absent, id is R.id.eventWhatsAppChat and eventYoutubeWatch
    // is never looked up.
    missingId: {
      id = R.id.eventDismiss;
      LinearLayout eventDismiss = ViewBindings.findChildViewById(rootView, id);
      if (eventDismiss == null) {
        break missingId;
      }

      id = R.id.eventWhatsAppChat;
      LinearLayout eventWhatsAppChat = ViewBindings.findChildViewById(rootView, id);
      if (eventWhatsAppChat == null) {
        break missingId;
      }

      id = R.id.eventYoutubeWatch;
      LinearLayout eventYoutubeWatch = ViewBindings.findChildViewById(rootView, id);
      if (eventYoutubeWatch == null) {
        break missingId;
      }

      // This cast requires rootView to be a RelativeLayout.
      return new ActivityCongratsBinding((RelativeLayout) rootView, eventDismiss,
          eventWhatsAppChat, eventYoutubeWatch);
    }
    // Turns the missing id into its resource name for the exception message; the label and this
    // local share a name but live in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
