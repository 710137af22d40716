/*
 * Binds the onboard_home_screen layout, a ScrollView holding a button and four text views, to
 * typed fields. inflate creates the tree and calls bind; bind walks five ids in order and either
 * returns a complete binding or throws naming the first id it could not find.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class OnboardHomeScreenBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Like every field here, set once by the private constructor from a view bind has already found,
   * so it is never null.
   */
  @NonNull
  public final Button btDesktop;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvAppText;

  @NonNull
  public final TextView tvDesktop;

  @NonNull
  public final TextView tvWebsiteLink;

  private OnboardHomeScreenBinding(@NonNull ScrollView rootView, @NonNull Button btDesktop,
      @NonNull TextView tvAppName, @NonNull TextView tvAppText, @NonNull TextView tvDesktop,
      @NonNull TextView tvWebsiteLink) {
    this.rootView = rootView;
    this.btDesktop = btDesktop;
    this.tvAppName = tvAppName;
    this.tvAppText = tvAppText;
    this.tvDesktop = tvDesktop;
    this.tvWebsiteLink = tvWebsiteLink;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardHomeScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Use inflate(inflater) when no parent exists; passing attachToParent true needs a non-null
   * parent, or addView throws NullPointerException.
   */
  @NonNull
  public static OnboardHomeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.onboard_home_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardHomeScreenBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // A labelled block lets any failed lookup jump straight to the error path with id still set to
    // the failing id; the return inside it is the only way out on success.
    missingId: {
      id = R.id.bt_desktop;
      Button btDesktop = ViewBindings.findChildViewById(rootView, id);
      if (btDesktop == null) {
        break missingId;
      }

      id = R.id.tv_app_name;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tv_app_text;
      TextView tvAppText = ViewBindings.findChildViewById(rootView, id);
      if (tvAppText == null) {
        break missingId;
      }

      id = R.id.tv_desktop;
      TextView tvDesktop = ViewBindings.findChildViewById(rootView, id);
      if (tvDesktop == null) {
        break missingId;
      }

      id = R.id.tv_website_link;
      // The last lookup: reaching it means the other four ids resolved.
      TextView tvWebsiteLink = ViewBindings.findChildViewById(rootView, id);
      if (tvWebsiteLink == null) {
        break missingId;
      }

      // ScrollView cast: a root of any other class throws ClassCastException.
      return new OnboardHomeScreenBinding((ScrollView) rootView, btDesktop, tvAppName, tvAppText,
          tvDesktop, tvWebsiteLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
