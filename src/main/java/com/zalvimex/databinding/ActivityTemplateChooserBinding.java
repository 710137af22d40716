/*
 * Holds typed references to the views of the template chooser layout. The inflate overloads build
 * the view tree and hand it to bind, which looks up each required child by id and either builds an
 * instance or throws naming the first missing id. The root RelativeLayout fills two fields,
 * rootView and activityTemplateChooser. All fields are final and the constructor is private, so
 * instances come only from these static factories.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.zalvimex.R;

import me.relex.circleindicator.CircleIndicator;

public final class ActivityTemplateChooserBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityTemplateChooser;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final CircleIndicator indicator;

  @NonNull
  public final Button selectTemplateTextView;

  @NonNull
  public final ViewPager templateChooserViewPager;

  @NonNull
  public final TextView tvCurrentTemplate;

  /**
   * Private, so bind is the only caller and every view passed in has already been checked for
   * null.
   */
  private ActivityTemplateChooserBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityTemplateChooser, @NonNull FrameLayout fragmentContainer,
      @NonNull CircleIndicator indicator, @NonNull Button selectTemplateTextView,
      @NonNull ViewPager templateChooserViewPager, @NonNull TextView tvCurrentTemplate) {
    this.rootView = rootView;
    this.activityTemplateChooser = activityTemplateChooser;
    this.fragmentContainer = fragmentContainer;
    this.indicator = indicator;
    this.selectTemplateTextView = selectTemplateTextView;
    this.templateChooserViewPager = templateChooserViewPager;
    this.tvCurrentTemplate = tvCurrentTemplate;
  }

  /**
   * Returns the same view that was handed to bind, typed as RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root is neither attached nor given layout params from a container.
   */
  @NonNull
  public static ActivityTemplateChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTemplateChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached and then added by hand, so when attachToParent is true the parent
    // must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_template_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTemplateChooserBinding bind(@NonNull View rootView) {
    // Tracks the id of the view being looked up so a missing one can be reported.
    int id;
    // Each lookup sets id before searching, so a break leaves id holding the first missing view;
    // for example, if fragment_container is found but the indicator is absent, id is
    // R.id.indicator when the block exits.
    missingId: {
      // rootView must itself be a RelativeLayout, otherwise this cast throws ClassCastException
      // before any lookup.
      RelativeLayout activityTemplateChooser = (RelativeLayout) rootView;

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.indicator;
      CircleIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.select_template_textView;
      Button selectTemplateTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectTemplateTextView == null) {
        break missingId;
      }

      id = R.id.template_chooser_viewPager;
      ViewPager templateChooserViewPager = ViewBindings.findChildViewById(rootView, id);
      if (templateChooserViewPager == null) {
        break missingId;
      }

      id = R.id.tv_current_template;
      TextView tvCurrentTemplate = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTemplate == null) {
        break missingId;
      }

      return new ActivityTemplateChooserBinding((RelativeLayout) rootView,
          activityTemplateChooser, fragmentContainer, indicator, selectTemplateTextView,
          templateChooserViewPager, tvCurrentTemplate);
    }
    // getResourceName turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
