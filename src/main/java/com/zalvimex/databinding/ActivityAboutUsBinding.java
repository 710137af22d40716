/*
 * Finds every child view that the activity_about_us layout needs and exposes each one as a typed,
 * non-null public field, with the layout's RelativeLayout root available through getRoot. Both
 * inflate overloads end in bind, and bind is the only place an instance is built; the private
 * constructor only stores what bind found. bind searches the root for each id in a fixed order and
 * stops at the first one that is absent. It turns that id into a NullPointerException naming the
 * resource, so a caller gets either a binding holding all thirty-three children or no binding at
 * all.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Implements ViewBinding, whose contract here is only getRoot. Every field is final, so a built
 * instance never changes which views it points to.
 */
public final class ActivityAboutUsBinding implements ViewBinding {
  /**
   * This is the same object that was passed to bind, narrowed to RelativeLayout; getRoot returns
   * it unchanged.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public view field holds the child that bind found under the R.id it looks up, such as
   * img_call for imgCall or tv_copyright for tvCopyright. None of these fields is null on a built
   * instance.
   */
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageButton btHelpUsImprovement;

  @NonNull
  public final CardView btnCall;

  @NonNull
  public final CardView btnFaq;

  @NonNull
  public final CardView btnPartnerDetails;

  @NonNull
  public final CardView btnSupport;

  @NonNull
  public final TextView btnTalkToRealPerson;

  @NonNull
  public final CardView btnWhatsApp;

  @NonNull
  public final CheckBox cbHelpUsImprovement;

  @NonNull
  public final ImageView imgCall;

  @NonNull
  public final ImageView imgFaq;

  @NonNull
  public final ImageView imgPartnerDetails;

  @NonNull
  public final ImageView imgViewBack;

  @NonNull
  public final ImageView imgViewFacebook;

  @NonNull
  public final ImageView imgViewLinkedIn;

  @NonNull
  public final ImageView imgViewTwitter;

  @NonNull
  public final ImageView imgViewYoutube;

  @NonNull
  public final ImageView imgWeb;

  @NonNull
  public final ImageView imgWhatsapp;

  @NonNull
  public final TextView textViewDeviceId;

  @NonNull
  public final TextView textViewMultipleUser;

  @NonNull
  public final TextView textViewPlanName;

  @NonNull
  public final TextView textViewPrivacyPolicy;

  @NonNull
  public final TextView textViewSubscribeUserName;

  @NonNull
  public final TextView textViewTermsCondition;

  @NonNull
  public final TextView textViewTrialPeriod;

  @NonNull
  public final TextView textViewVersion;

  @NonNull
  public final TextView textViewWebsite;

  /**
   * The type is the AppCompat Toolbar. findChildViewById's generic result is assigned with no
   * check, so a view of a different class under the toolbar id fails at that assignment with a
   * ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCopyright;

  @NonNull
  public final TextView tvPhoneNumber;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWhatsAppNumber;

  /**
   * Private, so bind is the only way to build an instance. It does no lookups or checks of its own
   * and relies on bind having rejected every null first.
   */
  private ActivityAboutUsBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull ImageButton btHelpUsImprovement, @NonNull CardView btnCall,
      @NonNull CardView btnFaq, @NonNull CardView btnPartnerDetails,
      @NonNull CardView btnSupport, @NonNull TextView btnTalkToRealPerson,
      @NonNull CardView btnWhatsApp, @NonNull CheckBox cbHelpUsImprovement,
      @NonNull ImageView imgCall, @NonNull ImageView imgFaq,
      @NonNull ImageView imgPartnerDetails, @NonNull ImageView imgViewBack,
      @NonNull ImageView imgViewFacebook, @NonNull ImageView imgViewLinkedIn,
      @NonNull ImageView imgViewTwitter, @NonNull ImageView imgViewYoutube,
      @NonNull ImageView imgWeb, @NonNull ImageView imgWhatsapp,
      @NonNull TextView textViewDeviceId, @NonNull TextView textViewMultipleUser,
      @NonNull TextView textViewPlanName, @NonNull TextView textViewPrivacyPolicy,
      @NonNull TextView textViewSubscribeUserName, @NonNull TextView textViewTermsCondition,
      @NonNull TextView textViewTrialPeriod, @NonNull TextView textViewVersion,
      @NonNull TextView textViewWebsite, @NonNull Toolbar toolbar, @NonNull TextView tvCopyright,
      @NonNull TextView tvPhoneNumber, @NonNull TextView tvTitle,
      @NonNull TextView tvWhatsAppNumber) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btHelpUsImprovement = btHelpUsImprovement;
    this.btnCall = btnCall;
    this.btnFaq = btnFaq;
    this.btnPartnerDetails = btnPartnerDetails;
    this.btnSupport = btnSupport;
    this.btnTalkToRealPerson = btnTalkToRealPerson;
    this.btnWhatsApp = btnWhatsApp;
    this.cbHelpUsImprovement = cbHelpUsImprovement;
    this.imgCall = imgCall;
    this.imgFaq = imgFaq;
    this.imgPartnerDetails = imgPartnerDetails;
    this.imgViewBack = imgViewBack;
    this.imgViewFacebook = imgViewFacebook;
    this.imgViewLinkedIn = imgViewLinkedIn;
    this.imgViewTwitter = imgViewTwitter;
    this.imgViewYoutube = imgViewYoutube;
    this.imgWeb = imgWeb;
    this.imgWhatsapp = imgWhatsapp;
    this.textViewDeviceId = textViewDeviceId;
    this.textViewMultipleUser = textViewMultipleUser;
    this.textViewPlanName = textViewPlanName;
    this.textViewPrivacyPolicy = textViewPrivacyPolicy;
    this.textViewSubscribeUserName = textViewSubscribeUserName;
    this.textViewTermsCondition = textViewTermsCondition;
    this.textViewTrialPeriod = textViewTrialPeriod;
    this.textViewVersion = textViewVersion;
    this.textViewWebsite = textViewWebsite;
    this.toolbar = toolbar;
    this.tvCopyright = tvCopyright;
    this.tvPhoneNumber = tvPhoneNumber;
    this.tvTitle = tvTitle;
    this.tvWhatsAppNumber = tvWhatsAppNumber;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout. bind already enforced that type by
   * casting the root before construction.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the inflater takes no layout params from a
   * parent; they are supplied when a caller later adds the root to a container.
   */
  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachment, even when attaching. With a non-null parent the inflater
    // still builds layout params from it, and it returns the layout's own root instead of the
    // parent, which is what bind needs.
    View root = inflater.inflate(R.layout.activity_about_us, parent, false);
    if (attachToParent) {
      // Attaching happens after inflation finishes and before bind runs; the lookups in bind do
      // not depend on the view being attached.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must contain every id below, or a NullPointerException is thrown. It must also be a
   * RelativeLayout, or the cast before construction throws ClassCastException.
   */
  @NonNull
  public static ActivityAboutUsBinding bind(@NonNull View rootView) {
    // Holds the id currently being searched for. It is assigned before each search, so after a
    // break it still names the view that was not found.
    int id;
    // A labeled block rather than a loop: each lookup has its own local of its own view type, and
    // break missingId jumps past the return straight to the error path below.
    missingId: {
      // The order of these lookups decides which id is reported when several are missing: only the
      // first absent one in this sequence is named.
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btHelpUsImprovement;
      ImageButton btHelpUsImprovement = ViewBindings.findChildViewById(rootView, id);
      if (btHelpUsImprovement == null) {
        break missingId;
      }

      id = R.id.btnCall;
      CardView btnCall = ViewBindings.findChildViewById(rootView, id);
      if (btnCall == null) {
        break missingId;
      }

      // Example: if the layout has appbar, btHelpUsImprovement and btnCall but no btnFaq, the
      // block breaks here with id equal to R.id.btnFaq, and the ids after it are never searched.
      id = R.id.btnFaq;
      CardView btnFaq = ViewBindings.findChildViewById(rootView, id);
      if (btnFaq == null) {
        break missingId;
      }

      id = R.id.btnPartnerDetails;
      CardView btnPartnerDetails = ViewBindings.findChildViewById(rootView, id);
      if (btnPartnerDetails == null) {
        break missingId;
      }

      id = R.id.btnSupport;
      CardView btnSupport = ViewBindings.findChildViewById(rootView, id);
      if (btnSupport == null) {
        break missingId;
      }

      id = R.id.btnTalkToRealPerson;
      TextView btnTalkToRealPerson = ViewBindings.findChildViewById(rootView, id);
      if (btnTalkToRealPerson == null) {
        break missingId;
      }

      id = R.id.btnWhatsApp;
      CardView btnWhatsApp = ViewBindings.findChildViewById(rootView, id);
      if (btnWhatsApp == null) {
        break missingId;
      }

      id = R.id.cbHelpUsImprovement;
      CheckBox cbHelpUsImprovement = ViewBindings.findChildViewById(rootView, id);
      if (cbHelpUsImprovement == null) {
        break missingId;
      }

      // The id spelling differs from the field name (img_call versus imgCall). Renaming the id in
      // the layout means changing this R.id reference; the field name can stay as it is.
      id = R.id.img_call;
      ImageView imgCall = ViewBindings.findChildViewById(rootView, id);
      if (imgCall == null) {
        break missingId;
      }

      id = R.id.img_faq;
      ImageView imgFaq = ViewBindings.findChildViewById(rootView, id);
      if (imgFaq == null) {
        break missingId;
      }

      id = R.id.img_partner_details;
      ImageView imgPartnerDetails = ViewBindings.findChildViewById(rootView, id);
      if (imgPartnerDetails == null) {
        break missingId;
      }

      id = R.id.img_view_back;
      ImageView imgViewBack = ViewBindings.findChildViewById(rootView, id);
      if (imgViewBack == null) {
        break missingId;
      }

      id = R.id.imgViewFacebook;
      ImageView imgViewFacebook = ViewBindings.findChildViewById(rootView, id);
      if (imgViewFacebook == null) {
        break missingId;
      }

      id = R.id.imgViewLinkedIn;
      ImageView imgViewLinkedIn = ViewBindings.findChildViewById(rootView, id);
      if (imgViewLinkedIn == null) {
        break missingId;
      }

      id = R.id.imgViewTwitter;
      ImageView imgViewTwitter = ViewBindings.findChildViewById(rootView, id);
      if (imgViewTwitter == null) {
        break missingId;
      }

      id = R.id.imgViewYoutube;
      ImageView imgViewYoutube = ViewBindings.findChildViewById(rootView, id);
      if (imgViewYoutube == null) {
        break missingId;
      }

      id = R.id.img_web;
      ImageView imgWeb = ViewBindings.findChildViewById(rootView, id);
      if (imgWeb == null) {
        break missingId;
      }

      id = R.id.img_whatsapp;
      ImageView imgWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (imgWhatsapp == null) {
        break missingId;
      }

      id = R.id.textViewDeviceId;
      TextView textViewDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (textViewDeviceId == null) {
        break missingId;
      }

      id = R.id.textViewMultipleUser;
      TextView textViewMultipleUser = ViewBindings.findChildViewById(rootView, id);
      if (textViewMultipleUser == null) {
        break missingId;
      }

      id = R.id.textViewPlanName;
      TextView textViewPlanName = ViewBindings.findChildViewById(rootView, id);
      if (textViewPlanName == null) {
        break missingId;
      }

      id = R.id.textViewPrivacyPolicy;
      TextView textViewPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (textViewPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.textViewSubscribeUserName;
      TextView textViewSubscribeUserName = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubscribeUserName == null) {
        break missingId;
      }

      id = R.id.textViewTermsCondition;
      TextView textViewTermsCondition = ViewBindings.findChildViewById(rootView, id);
      if (textViewTermsCondition == null) {
        break missingId;
      }

      id = R.id.textViewTrialPeriod;
      TextView textViewTrialPeriod = ViewBindings.findChildViewById(rootView, id);
      if (textViewTrialPeriod == null) {
        break missingId;
      }

      id = R.id.textViewVersion;
      TextView textViewVersion = ViewBindings.findChildViewById(rootView, id);
      if (textViewVersion == null) {
        break missingId;
      }

      id = R.id.textViewWebsite;
      TextView textViewWebsite = ViewBindings.findChildViewById(rootView, id);
      if (textViewWebsite == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_copyright;
      TextView tvCopyright = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyright == null) {
        break missingId;
      }

      id = R.id.tvPhoneNumber;
      TextView tvPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNumber == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvWhatsAppNumber;
      TextView tvWhatsAppNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvWhatsAppNumber == null) {
        break missingId;
      }

      // Reached only when all thirty-three lookups succeeded. The cast to RelativeLayout is the
      // one check on the root's own type.
      return new ActivityAboutUsBinding((RelativeLayout) rootView, appbar, btHelpUsImprovement,
          btnCall, btnFaq, btnPartnerDetails, btnSupport, btnTalkToRealPerson, btnWhatsApp,
          cbHelpUsImprovement, imgCall, imgFaq, imgPartnerDetails, imgViewBack, imgViewFacebook,
          imgViewLinkedIn, imgViewTwitter, imgViewYoutube, imgWeb, imgWhatsapp, textViewDeviceId,
          textViewMultipleUser, textViewPlanName, textViewPrivacyPolicy, textViewSubscribeUserName,
          textViewTermsCondition, textViewTrialPeriod, textViewVersion, textViewWebsite, toolbar,
          tvCopyright, tvPhoneNumber, tvTitle, tvWhatsAppNumber);
    }
    // getResourceName gives the full package:type/entry name for the id, so the message names the
    // layout id rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, which keeps the @NonNull promise on bind and on every
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
