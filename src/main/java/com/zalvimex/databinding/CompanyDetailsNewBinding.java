/*
 * Wraps the company_details_new layout so callers reach its root LinearLayout, ViewPager and
 * SlidingTabLayout as typed fields. Both inflate overloads inflate the layout detached, add it to
 * the parent only on request, and hand the view to bind. bind looks up the pager and tabs by id
 * and throws if either is absent.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.zalvimex.R;
import com.zalvimex.SlidingTabLayout;

public final class CompanyDetailsNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llMainCompany;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final SlidingTabLayout tabs;

  private CompanyDetailsNewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llMainCompany, @NonNull ViewPager pager,
      @NonNull SlidingTabLayout tabs) {
    this.rootView = rootView;
    this.llMainCompany = llMainCompany;
    this.pager = pager;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompanyDetailsNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompanyDetailsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes the call return the layout's own root rather than
    // the parent. The parent is still passed so layout parameters can be generated against it.
    View root = inflater.inflate(R.layout.company_details_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompanyDetailsNewBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id so a single error path can report it.
    int id;
    missingId: {
      // The root view doubles as llMainCompany, so a root that is not a LinearLayout throws
      // ClassCastException here.
      LinearLayout llMainCompany = (LinearLayout) rootView;

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tabs;
      SlidingTabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      return new CompanyDetailsNewBinding((LinearLayout) rootView, llMainCompany, pager, tabs);
    }
    // Converts the numeric id into its resource name for a readable error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
