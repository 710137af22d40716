/*
 * Provides view-binding access to the activity_pip layout: a back ImageView, a Toolbar, a title
 * TextView and a WebView. The inflate methods inflate the layout and hand the root to bind, which
 * finds the four children in turn. bind builds the binding only when every child is found.
 * Otherwise it throws a NullPointerException naming the missing id.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class ActivityPipBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgViewBack;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final WebView youtubeView;

  private ActivityPipBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgViewBack,
      @NonNull Toolbar toolbar, @NonNull TextView tvTitle, @NonNull WebView youtubeView) {
    this.rootView = rootView;
    this.imgViewBack = imgViewBack;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.youtubeView = youtubeView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and then attaches by hand when asked, so bind always receives the layout
    // root.
    View root = inflater.inflate(R.layout.activity_pip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPipBinding bind(@NonNull View rootView) {
    // id is kept outside the labeled block so the error path can report which lookup failed.
    int id;
    missingId: {
      id = R.id.img_view_back;
      ImageView imgViewBack = ViewBindings.findChildViewById(rootView, id);
      if (imgViewBack == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.youtube_view;
      WebView youtubeView = ViewBindings.findChildViewById(rootView, id);
      if (youtubeView == null) {
        break missingId;
      }

      // The root passed in must be a RelativeLayout, or the cast throws.
      return new ActivityPipBinding((RelativeLayout) rootView, imgViewBack, toolbar, tvTitle,
          youtubeView);
    }
    // Only the first missing view is reported, because lookups stop at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
