/*
 * Wraps the about_dialog_new layout so callers get typed references to its views instead of
 * looking each one up by id. Both inflate overloads inflate the layout and hand the resulting tree
 * to bind, which looks up every required child in a fixed order and only then calls the private
 * constructor. A binding therefore exists only once every view has been found, so none of its
 * fields can be null. The root must be a ScrollView. getRoot returns that root, which a caller
 * places on screen or in a dialog.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

/**
 * Each instance holds one inflated tree. Its public fields point into that tree and stay fixed for
 * the binding's lifetime, because every field is final.
 */
public final class AboutDialogNewBinding implements ViewBinding {
  /**
   * This is private and reached only through getRoot, unlike the child fields, which callers read
   * directly.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final CardView cardViewIncome;

  /**
   * Only the dividers named here are bound. Each one is a plain View, so callers can change its
   * visibility or layout but nothing specific to a widget type.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider5;

  @NonNull
  public final View divider7;

  @NonNull
  public final View divider8;

  @NonNull
  public final View divider9;

  /**
   * The ImageView and RelativeLayout fields pair up by suffix, such as imgFacebook with
   * rlFacebook. bind finds each one by its own id, so either of a pair can be absent from the
   * layout and still fail binding.
   */
  @NonNull
  public final ImageView imgContact;

  @NonNull
  public final ImageView imgFacebook;

  @NonNull
  public final ImageView imgOpen;

  @NonNull
  public final ImageView imgPlayStore;

  @NonNull
  public final ImageView imgPrivacy;

  @NonNull
  public final ImageView imgShare;

  @NonNull
  public final ImageView imgTwitter;

  @NonNull
  public final ImageView imgYoutube;

  @NonNull
  public final RelativeLayout rlContactUs;

  @NonNull
  public final RelativeLayout rlFacebook;

  @NonNull
  public final RelativeLayout rlOpen;

  @NonNull
  public final RelativeLayout rlPlayStore;

  @NonNull
  public final RelativeLayout rlPrivacy;

  @NonNull
  public final RelativeLayout rlShare;

  @NonNull
  public final RelativeLayout rlTwitter;

  @NonNull
  public final RelativeLayout rlYoutube;

  /**
   * These TextViews are found by id like the rest; bind puts no text in them.
   */
  @NonNull
  public final TextView tvCopyright;

  @NonNull
  public final TextView tvDeviceId;

  @NonNull
  public final TextView tvLastDate;

  @NonNull
  public final TextView tvWebsite;

  private AboutDialogNewBinding(@NonNull ScrollView rootView, @NonNull TextView appVersion,
      @NonNull CardView cardViewIncome, @NonNull View divider1, @NonNull View divider2,
      @NonNull View divider3, @NonNull View divider5, @NonNull View divider7,
      @NonNull View divider8, @NonNull View divider9, @NonNull ImageView imgContact,
      @NonNull ImageView imgFacebook, @NonNull ImageView imgOpen, @NonNull ImageView imgPlayStore,
      @NonNull ImageView imgPrivacy, @NonNull ImageView imgShare, @NonNull ImageView imgTwitter,
      @NonNull ImageView imgYoutube, @NonNull RelativeLayout rlContactUs,
      @NonNull RelativeLayout rlFacebook, @NonNull RelativeLayout rlOpen,
      @NonNull RelativeLayout rlPlayStore, @NonNull RelativeLayout rlPrivacy,
      @NonNull RelativeLayout rlShare, @NonNull RelativeLayout rlTwitter,
      @NonNull RelativeLayout rlYoutube, @NonNull TextView tvCopyright, @NonNull TextView tvDeviceId,
      @NonNull TextView tvLastDate, @NonNull TextView tvWebsite) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.cardViewIncome = cardViewIncome;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider5 = divider5;
    this.divider7 = divider7;
    this.divider8 = divider8;
    this.divider9 = divider9;
    this.imgContact = imgContact;
    this.imgFacebook = imgFacebook;
    this.imgOpen = imgOpen;
    this.imgPlayStore = imgPlayStore;
    this.imgPrivacy = imgPrivacy;
    this.imgShare = imgShare;
    this.imgTwitter = imgTwitter;
    this.imgYoutube = imgYoutube;
    this.rlContactUs = rlContactUs;
    this.rlFacebook = rlFacebook;
    this.rlOpen = rlOpen;
    this.rlPlayStore = rlPlayStore;
    this.rlPrivacy = rlPrivacy;
    this.rlShare = rlShare;
    this.rlTwitter = rlTwitter;
    this.rlYoutube = rlYoutube;
    this.tvCopyright = tvCopyright;
    this.tvDeviceId = tvDeviceId;
    this.tvLastDate = tvLastDate;
    this.tvWebsite = tvWebsite;
  }

  /**
   * Returns the same ScrollView on every call. It is the view to add to a window or dialog.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is inflated with no LayoutParams from a container. The caller has to
   * add it somewhere, for example as a dialog's content.
   */
  @NonNull
  public static AboutDialogNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static AboutDialogNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build LayoutParams that suit parent's type
    // without adding the view yet. Attaching happens one step later, by hand.
    View root = inflater.inflate(R.layout.about_dialog_new, parent, false);
    // Attaching here, after inflation and before bind, means bind sees the same tree either way.
    // The only difference is whether it already sits in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Callable on any view whose tree holds all the required ids. Lookups run beneath rootView, and
   * rootView itself must be a ScrollView for the final cast.
   */
  @NonNull
  public static AboutDialogNewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported after the block.
    int id;
    missingId: {
      // Assigning id before each lookup keeps it pointing at the view being checked. If a lookup
      // fails, the exception after the block names that exact view.
      id = R.id.app_version;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.card_view_income;
      CardView cardViewIncome = ViewBindings.findChildViewById(rootView, id);
      if (cardViewIncome == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.divider5;
      View divider5 = ViewBindings.findChildViewById(rootView, id);
      if (divider5 == null) {
        break missingId;
      }

      id = R.id.divider7;
      View divider7 = ViewBindings.findChildViewById(rootView, id);
      if (divider7 == null) {
        break missingId;
      }

      id = R.id.divider8;
      View divider8 = ViewBindings.findChildViewById(rootView, id);
      if (divider8 == null) {
        break missingId;
      }

      id = R.id.divider9;
      View divider9 = ViewBindings.findChildViewById(rootView, id);
      if (divider9 == null) {
        break missingId;
      }

      id = R.id.img_contact;
      ImageView imgContact = ViewBindings.findChildViewById(rootView, id);
      if (imgContact == null) {
        break missingId;
      }

      id = R.id.img_facebook;
      ImageView imgFacebook = ViewBindings.findChildViewById(rootView, id);
      if (imgFacebook == null) {
        break missingId;
      }

      id = R.id.img_open;
      ImageView imgOpen = ViewBindings.findChildViewById(rootView, id);
      if (imgOpen == null) {
        break missingId;
      }

      id = R.id.img_play_store;
      ImageView imgPlayStore = ViewBindings.findChildViewById(rootView, id);
      if (imgPlayStore == null) {
        break missingId;
      }

      id = R.id.img_privacy;
      ImageView imgPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (imgPrivacy == null) {
        break missingId;
      }

      id = R.id.img_share;
      ImageView imgShare = ViewBindings.findChildViewById(rootView, id);
      if (imgShare == null) {
        break missingId;
      }

      id = R.id.img_twitter;
      ImageView imgTwitter = ViewBindings.findChildViewById(rootView, id);
      if (imgTwitter == null) {
        break missingId;
      }

      id = R.id.img_youtube;
      ImageView imgYoutube = ViewBindings.findChildViewById(rootView, id);
      if (imgYoutube == null) {
        break missingId;
      }

      id = R.id.rl_contact_us;
      RelativeLayout rlContactUs = ViewBindings.findChildViewById(rootView, id);
      if (rlContactUs == null) {
        break missingId;
      }

      id = R.id.rl_facebook;
      RelativeLayout rlFacebook = ViewBindings.findChildViewById(rootView, id);
      if (rlFacebook == null) {
        break missingId;
      }

      id = R.id.rl_open;
      RelativeLayout rlOpen = ViewBindings.findChildViewById(rootView, id);
      if (rlOpen == null) {
        break missingId;
      }

      id = R.id.rl_play_store;
      RelativeLayout rlPlayStore = ViewBindings.findChildViewById(rootView, id);
      if (rlPlayStore == null) {
        break missingId;
      }

      id = R.id.rl_privacy;
      RelativeLayout rlPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (rlPrivacy == null) {
        break missingId;
      }

      id = R.id.rl_share;
      RelativeLayout rlShare = ViewBindings.findChildViewById(rootView, id);
      if (rlShare == null) {
        break missingId;
      }

      id = R.id.rl_twitter;
      RelativeLayout rlTwitter = ViewBindings.findChildViewById(rootView, id);
      if (rlTwitter == null) {
        break missingId;
      }

      id = R.id.rl_youtube;
      RelativeLayout rlYoutube = ViewBindings.findChildViewById(rootView, id);
      if (rlYoutube == null) {
        break missingId;
      }

      id = R.id.tv_copyright;
      TextView tvCopyright = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyright == null) {
        break missingId;
      }

      id = R.id.tv_device_id;
      TextView tvDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceId == null) {
        break missingId;
      }

      id = R.id.tv_last_date;
      TextView tvLastDate = ViewBindings.findChildViewById(rootView, id);
      if (tvLastDate == null) {
        break missingId;
      }

      id = R.id.tv_website;
      TextView tvWebsite = ViewBindings.findChildViewById(rootView, id);
      if (tvWebsite == null) {
        break missingId;
      }

      // Reached only if all 29 lookups succeeded. The cast throws ClassCastException if the root
      // is not a ScrollView, even when every child was found.
      return new AboutDialogNewBinding((ScrollView) rootView, appVersion, cardViewIncome, divider1,
          divider2, divider3, divider5, divider7, divider8, divider9, imgContact, imgFacebook,
          imgOpen, imgPlayStore, imgPrivacy, imgShare, imgTwitter, imgYoutube, rlContactUs,
          rlFacebook, rlOpen, rlPlayStore, rlPrivacy, rlShare, rlTwitter, rlYoutube, tvCopyright,
          tvDeviceId, tvLastDate, tvWebsite);
    }
    // Runs only after a break. At that point id still holds the value set just before the failed
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives "package:type/entry". A missing tv_website would yield "Missing
    // required view with ID: com.zalvimex:id/tv_website".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
