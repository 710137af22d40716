/*
 * Binds the new_user_demo_dialog_fragment layout to a RelativeLayout root and seven children found
 * by id: two LinearLayouts, three AppCompatImageViews and two AppCompatTextViews. A view reaches
 * bind either from an inflate overload or directly from a caller that inflated it. bind checks
 * that every child exists before calling the private constructor, so no field of a returned
 * binding is null. The first absent id turns into a NullPointerException naming that resource.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class NewUserDemoDialogFragmentBinding implements ViewBinding {
  /**
   * Kept private and typed as RelativeLayout. bind casts the root to that type, so a root of
   * another type is rejected with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout eventExploreOwn;

  @NonNull
  public final LinearLayout eventScheduleDemo;

  @NonNull
  public final AppCompatImageView imgDismiss;

  @NonNull
  public final AppCompatImageView imgExlore;

  @NonNull
  public final AppCompatImageView imgExperts;

  @NonNull
  public final AppCompatTextView tvExplore;

  @NonNull
  public final AppCompatTextView tvSceduleDemo;

  private NewUserDemoDialogFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout eventExploreOwn, @NonNull LinearLayout eventScheduleDemo,
      @NonNull AppCompatImageView imgDismiss, @NonNull AppCompatImageView imgExlore,
      @NonNull AppCompatImageView imgExperts, @NonNull AppCompatTextView tvExplore,
      @NonNull AppCompatTextView tvSceduleDemo) {
    this.rootView = rootView;
    this.eventExploreOwn = eventExploreOwn;
    this.eventScheduleDemo = eventScheduleDemo;
    this.imgDismiss = imgDismiss;
    this.imgExlore = imgExlore;
    this.imgExperts = imgExperts;
    this.tvExplore = tvExplore;
    this.tvSceduleDemo = tvSceduleDemo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewUserDemoDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for an unattached view with no parent, in which case the root has no LayoutParams
    // built from its layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewUserDemoDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can create LayoutParams for the root. Attaching is
    // left to the addView below, which throws on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.new_user_demo_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewUserDemoDialogFragmentBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id, which names the view in the exception.
    int id;
    missingId: {
      // findChildViewById does not match rootView itself, only views below it, and returns null
      // when the id is absent.
      id = R.id.eventExploreOwn;
      LinearLayout eventExploreOwn = ViewBindings.findChildViewById(rootView, id);
      if (eventExploreOwn == null) {
        break missingId;
      }

      id = R.id.eventScheduleDemo;
      LinearLayout eventScheduleDemo = ViewBindings.findChildViewById(rootView, id);
      if (eventScheduleDemo == null) {
        break missingId;
      }

      id = R.id.imgDismiss;
      AppCompatImageView imgDismiss = ViewBindings.findChildViewById(rootView, id);
      if (imgDismiss == null) {
        break missingId;
      }

      id = R.id.img_exlore;
      AppCompatImageView imgExlore = ViewBindings.findChildViewById(rootView, id);
      if (imgExlore == null) {
        break missingId;
      }

      id = R.id.img_experts;
      AppCompatImageView imgExperts = ViewBindings.findChildViewById(rootView, id);
      if (imgExperts == null) {
        break missingId;
      }

      id = R.id.tvExplore;
      AppCompatTextView tvExplore = ViewBindings.findChildViewById(rootView, id);
      if (tvExplore == null) {
        break missingId;
      }

      id = R.id.tvSceduleDemo;
      AppCompatTextView tvSceduleDemo = ViewBindings.findChildViewById(rootView, id);
      if (tvSceduleDemo == null) {
        break missingId;
      }

      return new NewUserDemoDialogFragmentBinding((RelativeLayout) rootView, eventExploreOwn,
          eventScheduleDemo, imgDismiss, imgExlore, imgExperts, tvExplore, tvSceduleDemo);
    }
    // With imgDismiss and tvSceduleDemo both absent, the lookup for imgDismiss fails first, and
    // its package:type/entry name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
