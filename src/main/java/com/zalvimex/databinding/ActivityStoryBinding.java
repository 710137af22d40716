/*
 * View binding for activity_story that holds non-null typed references to the views under its
 * RelativeLayout root. Both inflate overloads inflate the view unattached, add it to parent only
 * when asked, and then call bind. bind looks up each required child by id in a fixed order and
 * constructs the binding from the results. The first id with no matching view stops the search and
 * is reported by resource name in a NullPointerException, so a layout that lacks any of these
 * views fails at bind time.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.BarChart;
import com.zalvimex.R;
import com.zalvimex.storiesprogressview.StoriesProgressView;

/**
 * Typed access to the activity_story views. The root must be a RelativeLayout.
 */
public final class ActivityStoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BarChart barChart;

  @NonNull
  public final ImageView btnShare;

  @NonNull
  public final CardView cardClickHere;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout linearTitleDesc;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Typed only as View, so a view of any class carrying this id satisfies bind.
   */
  @NonNull
  public final View reverse;

  /**
   * rlStory is the same object as rootView, because bind passes the root for both fields and does
   * no separate lookup for it.
   */
  @NonNull
  public final RelativeLayout rlStory;

  /**
   * Like reverse, this is a plain View, so any widget class with this id is accepted.
   */
  @NonNull
  public final View skip;

  @NonNull
  public final StoriesProgressView storiesProgressView;

  @NonNull
  public final TextView tvClickHere;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final WebView webView;

  private ActivityStoryBinding(@NonNull RelativeLayout rootView, @NonNull BarChart barChart,
      @NonNull ImageView btnShare, @NonNull CardView cardClickHere, @NonNull ImageView imageView,
      @NonNull LinearLayout linearTitleDesc, @NonNull ProgressBar progressBar,
      @NonNull View reverse, @NonNull RelativeLayout rlStory, @NonNull View skip,
      @NonNull StoriesProgressView storiesProgressView, @NonNull TextView tvClickHere,
      @NonNull TextView tvContent, @NonNull TextView tvTitle, @NonNull WebView webView) {
    this.rootView = rootView;
    this.barChart = barChart;
    this.btnShare = btnShare;
    this.cardClickHere = cardClickHere;
    this.imageView = imageView;
    this.linearTitleDesc = linearTitleDesc;
    this.progressBar = progressBar;
    this.reverse = reverse;
    this.rlStory = rlStory;
    this.skip = skip;
    this.storiesProgressView = storiesProgressView;
    this.tvClickHere = tvClickHere;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStoryBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null and attaching is off, so the root is returned detached and has no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the new root rather than parent, and
    // the root is added explicitly below. When attachToParent is true, parent must be non-null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.activity_story, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Before each search, the id being searched is stored in id, so after a break that variable
    // still holds the id of the view that was not found.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.barChart;
      BarChart barChart = ViewBindings.findChildViewById(rootView, id);
      if (barChart == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.linearTitleDesc;
      LinearLayout linearTitleDesc = ViewBindings.findChildViewById(rootView, id);
      if (linearTitleDesc == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.reverse;
      View reverse = ViewBindings.findChildViewById(rootView, id);
      if (reverse == null) {
        break missingId;
      }

      id = R.id.skip;
      View skip = ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
        break missingId;
      }

      id = R.id.storiesProgressView;
      StoriesProgressView storiesProgressView = ViewBindings.findChildViewById(rootView, id);
      if (storiesProgressView == null) {
        break missingId;
      }

      id = R.id.btnShare;
      ImageView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.cardClickHere;
      CardView cardClickHere = ViewBindings.findChildViewById(rootView, id);
      if (cardClickHere == null) {
        break missingId;
      }

      id = R.id.tvClickHere;
      TextView tvClickHere = ViewBindings.findChildViewById(rootView, id);
      if (tvClickHere == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout twice, once for rootView and once for rlStory, so a
      // root of any other class throws ClassCastException here. The remaining arguments follow the
      // constructor's parameter order, not the lookup order.
      return new ActivityStoryBinding((RelativeLayout) rootView, barChart, btnShare, cardClickHere, imageView, linearTitleDesc, progressBar, reverse, (RelativeLayout) rootView, skip, storiesProgressView, tvClickHere, tvContent, tvTitle, webView);
    }
    // This point is reached only through a break. getResourceName converts the numeric id of the
    // missing view into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
