/*
 * View binding for the activity_lite_choose_template layout, whose root is a RelativeLayout. It
 * holds seventeen required child views as final fields. bind looks each child up by id in a fixed
 * sequence and builds the binding only when all of them are found. On the first missing child it
 * throws a NullPointerException that names that view's resource. The inflate overloads inflate the
 * layout detached, optionally add it to a parent themselves, and then go through bind.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.zalvimex.R;
import com.google.android.material.tabs.TabLayout;

public final class ActivityLiteChooseTemplateBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, which narrows the ViewBinding contract to a
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnDone;

  @NonNull
  public final CardView cardviewColor1;

  @NonNull
  public final CardView cardviewColor2;

  @NonNull
  public final CardView cardviewColor3;

  @NonNull
  public final CardView cardviewColor4;

  @NonNull
  public final CardView cardviewColor5;

  @NonNull
  public final TabLayout indicator;

  @NonNull
  public final LinearLayout llColor1;

  @NonNull
  public final LinearLayout llColor2;

  @NonNull
  public final LinearLayout llColor3;

  @NonNull
  public final LinearLayout llColor4;

  @NonNull
  public final LinearLayout llColor5;

  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final TextView tvThemeColor;

  @NonNull
  public final TextView tvlabel;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, so an instance can only come from bind, after every view has been checked as
   * non-null.
   */
  private ActivityLiteChooseTemplateBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnBack, @NonNull TextView btnDone, @NonNull CardView cardviewColor1,
      @NonNull CardView cardviewColor2, @NonNull CardView cardviewColor3,
      @NonNull CardView cardviewColor4, @NonNull CardView cardviewColor5,
      @NonNull TabLayout indicator, @NonNull LinearLayout llColor1, @NonNull LinearLayout llColor2,
      @NonNull LinearLayout llColor3, @NonNull LinearLayout llColor4,
      @NonNull LinearLayout llColor5, @NonNull RelativeLayout rl, @NonNull TextView tvThemeColor,
      @NonNull TextView tvlabel, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnDone = btnDone;
    this.cardviewColor1 = cardviewColor1;
    this.cardviewColor2 = cardviewColor2;
    this.cardviewColor3 = cardviewColor3;
    this.cardviewColor4 = cardviewColor4;
    this.cardviewColor5 = cardviewColor5;
    this.indicator = indicator;
    this.llColor1 = llColor1;
    this.llColor2 = llColor2;
    this.llColor3 = llColor3;
    this.llColor4 = llColor4;
    this.llColor5 = llColor5;
    this.rl = rl;
    this.tvThemeColor = tvThemeColor;
    this.tvlabel = tvlabel;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiteChooseTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiteChooseTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always uses attach=false, even when a parent is given. The parent then only
    // supplies layout parameters, and the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_lite_choose_template, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiteChooseTemplateBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so that after a failed lookup it still names the view that was
    // missing.
    int id;
    // The labelled block lets the first null lookup jump straight to the error path below and skip
    // the remaining searches.
    missingId: {
      // Each id is assigned before its lookup, so a break leaves it pointing at the failed view.
      // For example, if cardviewColor3 is absent, id holds R.id.cardviewColor3, and lookups for
      // the later views never run.
      id = R.id.btnBack;
      // ViewBindings.findChildViewById searches the children of rootView rather than the root
      // itself.
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnDone;
      TextView btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.cardviewColor1;
      CardView cardviewColor1 = ViewBindings.findChildViewById(rootView, id);
      if (cardviewColor1 == null) {
        break missingId;
      }

      id = R.id.cardviewColor2;
      CardView cardviewColor2 = ViewBindings.findChildViewById(rootView, id);
      if (cardviewColor2 == null) {
        break missingId;
      }

      id = R.id.cardviewColor3;
      CardView cardviewColor3 = ViewBindings.findChildViewById(rootView, id);
      if (cardviewColor3 == null) {
        break missingId;
      }

      id = R.id.cardviewColor4;
      CardView cardviewColor4 = ViewBindings.findChildViewById(rootView, id);
      if (cardviewColor4 == null) {
        break missingId;
      }

      id = R.id.cardviewColor5;
      CardView cardviewColor5 = ViewBindings.findChildViewById(rootView, id);
      if (cardviewColor5 == null) {
        break missingId;
      }

      id = R.id.indicator;
      TabLayout indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.llColor1;
      LinearLayout llColor1 = ViewBindings.findChildViewById(rootView, id);
      if (llColor1 == null) {
        break missingId;
      }

      id = R.id.llColor2;
      LinearLayout llColor2 = ViewBindings.findChildViewById(rootView, id);
      if (llColor2 == null) {
        break missingId;
      }

      id = R.id.llColor3;
      LinearLayout llColor3 = ViewBindings.findChildViewById(rootView, id);
      if (llColor3 == null) {
        break missingId;
      }

      id = R.id.llColor4;
      LinearLayout llColor4 = ViewBindings.findChildViewById(rootView, id);
      if (llColor4 == null) {
        break missingId;
      }

      id = R.id.llColor5;
      LinearLayout llColor5 = ViewBindings.findChildViewById(rootView, id);
      if (llColor5 == null) {
        break missingId;
      }

      id = R.id.rl;
      RelativeLayout rl = ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
        break missingId;
      }

      id = R.id.tv_theme_color;
      TextView tvThemeColor = ViewBindings.findChildViewById(rootView, id);
      if (tvThemeColor == null) {
        break missingId;
      }

      id = R.id.tvlabel;
      TextView tvlabel = ViewBindings.findChildViewById(rootView, id);
      if (tvlabel == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded. The cast assumes the root of this
      // layout is a RelativeLayout.
      return new ActivityLiteChooseTemplateBinding((RelativeLayout) rootView, btnBack, btnDone,
          cardviewColor1, cardviewColor2, cardviewColor3, cardviewColor4, cardviewColor5,
          indicator, llColor1, llColor2, llColor3, llColor4, llColor5, rl, tvThemeColor, tvlabel,
          viewPager);
    }
    // Converts the last assigned id into its resource name, so the exception names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    // The error is thrown as a NullPointerException with the resource name added to the fixed
    // message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
