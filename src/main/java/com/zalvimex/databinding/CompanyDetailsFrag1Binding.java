/*
 * Holds typed references to the views of the company_details_frag1 layout, whose root is a
 * ScrollView: an EditText, a check box, two radio buttons, a spinner, a ViewPager with its
 * CircleIndicator, a floating action button and several containers. Both inflate overloads build
 * the view tree and pass it to bind. bind finds each required child id in turn and hands the
 * results to the private constructor, and it can also be called on a tree inflated elsewhere. If
 * any lookup comes back empty, binding stops with an exception naming that id, so a returned
 * instance always has every field set.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.zalvimex.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import me.relex.circleindicator.CircleIndicator;

/**
 * Every field is final and assigned once in the constructor, so a binding keeps pointing at the
 * same views for its whole life and holds no other state.
 */
public final class CompanyDetailsFrag1Binding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText cName;

  @NonNull
  public final ConstraintLayout cardLayout;

  @NonNull
  public final CheckBox cbCreateCompanyOnline;

  @NonNull
  public final RadioButton checkAccInv;

  @NonNull
  public final RadioButton checkAccOnly;

  @NonNull
  public final LinearLayout dialogLayout;

  @NonNull
  public final CircleIndicator indicator;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final CardView llBKWebEnable;

  @NonNull
  public final FloatingActionButton shareButton;

  @NonNull
  public final AppCompatSpinner spinnerBusinessType;

  @NonNull
  public final TextView tvMaintainDesc;

  @NonNull
  public final ViewPager viewPager;

  /**
   * This is the same object as rootView, because bind casts the root view to ScrollView a second
   * time for it. Anything done through widget54 affects the view that getRoot returns.
   */
  @NonNull
  public final ScrollView widget54;

  /**
   * Private, so instances come only from bind, which reaches this call only after every lookup has
   * returned a view.
   */
  private CompanyDetailsFrag1Binding(@NonNull ScrollView rootView, @NonNull EditText cName,
      @NonNull ConstraintLayout cardLayout, @NonNull CheckBox cbCreateCompanyOnline,
      @NonNull RadioButton checkAccInv, @NonNull RadioButton checkAccOnly,
      @NonNull LinearLayout dialogLayout, @NonNull CircleIndicator indicator,
      @NonNull ImageView infoIcon, @NonNull CardView llBKWebEnable,
      @NonNull FloatingActionButton shareButton, @NonNull AppCompatSpinner spinnerBusinessType,
      @NonNull TextView tvMaintainDesc, @NonNull ViewPager viewPager,
      @NonNull ScrollView widget54) {
    this.rootView = rootView;
    this.cName = cName;
    this.cardLayout = cardLayout;
    this.cbCreateCompanyOnline = cbCreateCompanyOnline;
    this.checkAccInv = checkAccInv;
    this.checkAccOnly = checkAccOnly;
    this.dialogLayout = dialogLayout;
    this.indicator = indicator;
    this.infoIcon = infoIcon;
    this.llBKWebEnable = llBKWebEnable;
    this.shareButton = shareButton;
    this.spinnerBusinessType = spinnerBusinessType;
    this.tvMaintainDesc = tvMaintainDesc;
    this.viewPager = viewPager;
    this.widget54 = widget54;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CompanyDetailsFrag1Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the tree stays detached, and LayoutInflater does not turn the root
    // element's layout_ attributes into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompanyDetailsFrag1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when the caller asks for it. The parent is
    // still passed so the root gets LayoutParams built by that parent, and attaching is done
    // explicitly below.
    View root = inflater.inflate(R.layout.company_details_frag1, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompanyDetailsFrag1Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves it holding the first view that was not
    // found. Views after that one are never looked up.
    missingId: {
      id = R.id.c_name;
      EditText cName = ViewBindings.findChildViewById(rootView, id);
      if (cName == null) {
        break missingId;
      }

      id = R.id.card_layout;
      ConstraintLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.cbCreateCompanyOnline;
      CheckBox cbCreateCompanyOnline = ViewBindings.findChildViewById(rootView, id);
      if (cbCreateCompanyOnline == null) {
        break missingId;
      }

      id = R.id.check_acc_inv;
      RadioButton checkAccInv = ViewBindings.findChildViewById(rootView, id);
      if (checkAccInv == null) {
        break missingId;
      }

      id = R.id.check_acc_only;
      RadioButton checkAccOnly = ViewBindings.findChildViewById(rootView, id);
      if (checkAccOnly == null) {
        break missingId;
      }

      id = R.id.dialog_layout;
      LinearLayout dialogLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogLayout == null) {
        break missingId;
      }

      id = R.id.indicator;
      CircleIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.infoIcon;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.llBKWebEnable;
      CardView llBKWebEnable = ViewBindings.findChildViewById(rootView, id);
      if (llBKWebEnable == null) {
        break missingId;
      }

      id = R.id.share_button;
      FloatingActionButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.spinnerBusinessType;
      AppCompatSpinner spinnerBusinessType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerBusinessType == null) {
        break missingId;
      }

      id = R.id.tv_maintain_desc;
      TextView tvMaintainDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvMaintainDesc == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      ScrollView widget54 = (ScrollView) rootView;

      // The cast throws ClassCastException if rootView is not a ScrollView, even when every
      // required child was found.
      return new CompanyDetailsFrag1Binding((ScrollView) rootView, cName, cardLayout,
          cbCreateCompanyOnline, checkAccInv, checkAccOnly, dialogLayout, indicator, infoIcon,
          llBKWebEnable, shareButton, spinnerBusinessType, tvMaintainDesc, viewPager, widget54);
    }
    // Reached only through a break. Example: if card_layout is absent, cName is found, id becomes
    // R.id.card_layout, that lookup returns null, and the message ends with that id's name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
