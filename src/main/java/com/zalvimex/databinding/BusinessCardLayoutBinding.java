/*
 * Holds direct references to the views of the business card layout so callers can reach them
 * without repeated lookups. A binding is made either by inflate, which inflates the layout and
 * hands the new root to bind, or by calling bind on a view tree that already exists. bind finds
 * each required child by ID in a fixed order. It then either builds the binding from the root plus
 * all thirty-one child views, or throws as soon as one ID cannot be found. Once built, the final
 * references keep the binding tied to that one view tree.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

/**
 * The constructor is private, so instances come only from bind, and every non-null promise on the
 * fields rests on the checks made there.
 */
public final class BusinessCardLayoutBinding implements ViewBinding {
  /**
   * The layout's top-level view, kept private and exposed through getRoot with its concrete
   * RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The address, company-name, email and phone text views come in sets with suffixes 0 to 4. Each
   * one is found by its own ID, and none may be absent.
   */
  @NonNull
  public final AppCompatTextView addressPos0;

  @NonNull
  public final AppCompatTextView addressPos1;

  @NonNull
  public final AppCompatTextView addressPos2;

  @NonNull
  public final AppCompatTextView addressPos3;

  @NonNull
  public final AppCompatTextView addressPos4;

  /**
   * The card containers are numbered 1 to 5, not 0 to 4 like the text views, so code that pairs
   * cards with text views by number must allow for that offset.
   */
  @NonNull
  public final CardView cardLayout1;

  @NonNull
  public final CardView cardLayout2;

  @NonNull
  public final CardView cardLayout3;

  @NonNull
  public final CardView cardLayout4;

  @NonNull
  public final CardView cardLayout5;

  @NonNull
  public final AppCompatTextView compNamePos0;

  @NonNull
  public final AppCompatTextView compNamePos1;

  @NonNull
  public final AppCompatTextView compNamePos2;

  @NonNull
  public final AppCompatTextView compNamePos3;

  @NonNull
  public final AppCompatTextView compNamePos4;

  @NonNull
  public final AppCompatTextView emailPos0;

  @NonNull
  public final AppCompatTextView emailPos1;

  @NonNull
  public final AppCompatTextView emailPos2;

  @NonNull
  public final AppCompatTextView emailPos3;

  @NonNull
  public final AppCompatTextView emailPos4;

  @NonNull
  public final AppCompatImageView imgViewDotBm;

  /**
   * Only suffixes 0, 2, 3 and 4 have a logo image view, so any per-position logo handling must
   * treat position 1 separately.
   */
  @NonNull
  public final AppCompatImageView logoPos0;

  @NonNull
  public final AppCompatImageView logoPos2;

  @NonNull
  public final AppCompatImageView logoPos3;

  @NonNull
  public final AppCompatImageView logoPos4;

  @NonNull
  public final AppCompatTextView phonePos0;

  @NonNull
  public final AppCompatTextView phonePos1;

  @NonNull
  public final AppCompatTextView phonePos2;

  @NonNull
  public final AppCompatTextView phonePos3;

  @NonNull
  public final AppCompatTextView phonePos4;

  /**
   * The progress bar is a required view as well; bind fails if the layout lacks it.
   */
  @NonNull
  public final ProgressBar progressbar;

  /**
   * Takes the root and every child already found by bind, in the order bind passes them; it does
   * no lookup or checking of its own.
   */
  private BusinessCardLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView addressPos0, @NonNull AppCompatTextView addressPos1,
      @NonNull AppCompatTextView addressPos2, @NonNull AppCompatTextView addressPos3,
      @NonNull AppCompatTextView addressPos4, @NonNull CardView cardLayout1,
      @NonNull CardView cardLayout2, @NonNull CardView cardLayout3, @NonNull CardView cardLayout4,
      @NonNull CardView cardLayout5, @NonNull AppCompatTextView compNamePos0,
      @NonNull AppCompatTextView compNamePos1, @NonNull AppCompatTextView compNamePos2,
      @NonNull AppCompatTextView compNamePos3, @NonNull AppCompatTextView compNamePos4,
      @NonNull AppCompatTextView emailPos0, @NonNull AppCompatTextView emailPos1,
      @NonNull AppCompatTextView emailPos2, @NonNull AppCompatTextView emailPos3,
      @NonNull AppCompatTextView emailPos4, @NonNull AppCompatImageView imgViewDotBm,
      @NonNull AppCompatImageView logoPos0, @NonNull AppCompatImageView logoPos2,
      @NonNull AppCompatImageView logoPos3, @NonNull AppCompatImageView logoPos4,
      @NonNull AppCompatTextView phonePos0, @NonNull AppCompatTextView phonePos1,
      @NonNull AppCompatTextView phonePos2, @NonNull AppCompatTextView phonePos3,
      @NonNull AppCompatTextView phonePos4, @NonNull ProgressBar progressbar) {
    this.rootView = rootView;
    this.addressPos0 = addressPos0;
    this.addressPos1 = addressPos1;
    this.addressPos2 = addressPos2;
    this.addressPos3 = addressPos3;
    this.addressPos4 = addressPos4;
    this.cardLayout1 = cardLayout1;
    this.cardLayout2 = cardLayout2;
    this.cardLayout3 = cardLayout3;
    this.cardLayout4 = cardLayout4;
    this.cardLayout5 = cardLayout5;
    this.compNamePos0 = compNamePos0;
    this.compNamePos1 = compNamePos1;
    this.compNamePos2 = compNamePos2;
    this.compNamePos3 = compNamePos3;
    this.compNamePos4 = compNamePos4;
    this.emailPos0 = emailPos0;
    this.emailPos1 = emailPos1;
    this.emailPos2 = emailPos2;
    this.emailPos3 = emailPos3;
    this.emailPos4 = emailPos4;
    this.imgViewDotBm = imgViewDotBm;
    this.logoPos0 = logoPos0;
    this.logoPos2 = logoPos2;
    this.logoPos3 = logoPos3;
    this.logoPos4 = logoPos4;
    this.phonePos0 = phonePos0;
    this.phonePos1 = phonePos1;
    this.phonePos2 = phonePos2;
    this.phonePos3 = phonePos3;
    this.phonePos4 = phonePos4;
    this.progressbar = progressbar;
  }

  /**
   * Returns the same RelativeLayout that was given to bind, so callers can set it as the content
   * view or add it to a container.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere; the caller must add it.
   */
  @NonNull
  public static BusinessCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it. When attachToParent is true, parent must be non-null,
   * because addView is called on it directly.
   */
  @NonNull
  public static BusinessCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent and false here, the inflated root still receives layout params built by the
    // parent, and the call returns the inflated root rather than the parent, which is the view
    // bind needs.
    View root = inflater.inflate(R.layout.business_card_layout, parent, false);
    if (attachToParent) {
      // Adds the root as the parent's last child once inflation has finished.
      parent.addView(root);
    }
    // Binding runs after any attach, so if a view is missing the exception is thrown after the
    // root has already been added to parent.
    return bind(root);
  }

  /**
   * Looks up each required child among rootView's descendants and returns a binding that holds
   * them all. rootView must be a RelativeLayout, or the cast at construction throws
   * ClassCastException.
   */
  @NonNull
  public static BusinessCardLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its ID in id before searching, so when a lookup returns null the break
    // leaves id naming exactly the view that failed. For example, if addressPos0 is found but
    // addressPos1 is not, id holds R.id.addressPos1 when control reaches the error message.
    missingId: {
      // Lookups run in the order the views are listed, and the first null stops the search, so
      // only the earliest missing ID is reported even when several are absent.
      id = R.id.addressPos0;
      AppCompatTextView addressPos0 = ViewBindings.findChildViewById(rootView, id);
      if (addressPos0 == null) {
        break missingId;
      }

      id = R.id.addressPos1;
      AppCompatTextView addressPos1 = ViewBindings.findChildViewById(rootView, id);
      if (addressPos1 == null) {
        break missingId;
      }

      id = R.id.addressPos2;
      AppCompatTextView addressPos2 = ViewBindings.findChildViewById(rootView, id);
      if (addressPos2 == null) {
        break missingId;
      }

      id = R.id.addressPos3;
      AppCompatTextView addressPos3 = ViewBindings.findChildViewById(rootView, id);
      if (addressPos3 == null) {
        break missingId;
      }

      id = R.id.addressPos4;
      AppCompatTextView addressPos4 = ViewBindings.findChildViewById(rootView, id);
      if (addressPos4 == null) {
        break missingId;
      }

      // The typed assignment relies on the generic findChildViewById, so a view that has this ID
      // but a different class fails here with ClassCastException rather than the missing-view
      // error.
      id = R.id.card_layout1;
      CardView cardLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout1 == null) {
        break missingId;
      }

      id = R.id.card_layout2;
      CardView cardLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout2 == null) {
        break missingId;
      }

      id = R.id.card_layout3;
      CardView cardLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout3 == null) {
        break missingId;
      }

      id = R.id.card_layout4;
      CardView cardLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout4 == null) {
        break missingId;
      }

      id = R.id.card_layout5;
      CardView cardLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout5 == null) {
        break missingId;
      }

      id = R.id.compNamePos0;
      AppCompatTextView compNamePos0 = ViewBindings.findChildViewById(rootView, id);
      if (compNamePos0 == null) {
        break missingId;
      }

      id = R.id.compNamePos1;
      AppCompatTextView compNamePos1 = ViewBindings.findChildViewById(rootView, id);
      if (compNamePos1 == null) {
        break missingId;
      }

      id = R.id.compNamePos2;
      AppCompatTextView compNamePos2 = ViewBindings.findChildViewById(rootView, id);
      if (compNamePos2 == null) {
        break missingId;
      }

      id = R.id.compNamePos3;
      AppCompatTextView compNamePos3 = ViewBindings.findChildViewById(rootView, id);
      if (compNamePos3 == null) {
        break missingId;
      }

      id = R.id.compNamePos4;
      AppCompatTextView compNamePos4 = ViewBindings.findChildViewById(rootView, id);
      if (compNamePos4 == null) {
        break missingId;
      }

      id = R.id.emailPos0;
      AppCompatTextView emailPos0 = ViewBindings.findChildViewById(rootView, id);
      if (emailPos0 == null) {
        break missingId;
      }

      id = R.id.emailPos1;
      AppCompatTextView emailPos1 = ViewBindings.findChildViewById(rootView, id);
      if (emailPos1 == null) {
        break missingId;
      }

      id = R.id.emailPos2;
      AppCompatTextView emailPos2 = ViewBindings.findChildViewById(rootView, id);
      if (emailPos2 == null) {
        break missingId;
      }

      id = R.id.emailPos3;
      AppCompatTextView emailPos3 = ViewBindings.findChildViewById(rootView, id);
      if (emailPos3 == null) {
        break missingId;
      }

      id = R.id.emailPos4;
      AppCompatTextView emailPos4 = ViewBindings.findChildViewById(rootView, id);
      if (emailPos4 == null) {
        break missingId;
      }

      id = R.id.img_view_dot_bm;
      AppCompatImageView imgViewDotBm = ViewBindings.findChildViewById(rootView, id);
      if (imgViewDotBm == null) {
        break missingId;
      }

      id = R.id.logoPos0;
      AppCompatImageView logoPos0 = ViewBindings.findChildViewById(rootView, id);
      if (logoPos0 == null) {
        break missingId;
      }

      id = R.id.logoPos2;
      AppCompatImageView logoPos2 = ViewBindings.findChildViewById(rootView, id);
      if (logoPos2 == null) {
        break missingId;
      }

      id = R.id.logoPos3;
      AppCompatImageView logoPos3 = ViewBindings.findChildViewById(rootView, id);
      if (logoPos3 == null) {
        break missingId;
      }

      id = R.id.logoPos4;
      AppCompatImageView logoPos4 = ViewBindings.findChildViewById(rootView, id);
      if (logoPos4 == null) {
        break missingId;
      }

      id = R.id.phonePos0;
      AppCompatTextView phonePos0 = ViewBindings.findChildViewById(rootView, id);
      if (phonePos0 == null) {
        break missingId;
      }

      id = R.id.phonePos1;
      AppCompatTextView phonePos1 = ViewBindings.findChildViewById(rootView, id);
      if (phonePos1 == null) {
        break missingId;
      }

      id = R.id.phonePos2;
      AppCompatTextView phonePos2 = ViewBindings.findChildViewById(rootView, id);
      if (phonePos2 == null) {
        break missingId;
      }

      id = R.id.phonePos3;
      AppCompatTextView phonePos3 = ViewBindings.findChildViewById(rootView, id);
      if (phonePos3 == null) {
        break missingId;
      }

      id = R.id.phonePos4;
      AppCompatTextView phonePos4 = ViewBindings.findChildViewById(rootView, id);
      if (phonePos4 == null) {
        break missingId;
      }

      // This is the last lookup; reaching the return below means every required view was found.
      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      // Every lookup has succeeded by this point, so no argument is null; the root cast is the
      // only step left that can fail.
      return new BusinessCardLayoutBinding((RelativeLayout) rootView, addressPos0, addressPos1,
          addressPos2, addressPos3, addressPos4, cardLayout1, cardLayout2, cardLayout3, cardLayout4,
          cardLayout5, compNamePos0, compNamePos1, compNamePos2, compNamePos3, compNamePos4,
          emailPos0, emailPos1, emailPos2, emailPos3, emailPos4, imgViewDotBm, logoPos0, logoPos2,
          logoPos3, logoPos4, phonePos0, phonePos1, phonePos2, phonePos3, phonePos4, progressbar);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name, so the crash names the exact ID the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
