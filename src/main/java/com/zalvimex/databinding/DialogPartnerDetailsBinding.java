/*
 * Binds a partner-details dialog layout: a heading, five partner text fields (address, company
 * name, email, name, phone), and a plain view, under a ConstraintLayout root. Both inflate
 * overloads end in bind. Bind searches seven children in order and throws naming the first one
 * missing. Otherwise it returns an instance whose public fields hold them.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class DialogPartnerDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView partneraddress;

  @NonNull
  public final AppCompatTextView partnercompanyname;

  @NonNull
  public final AppCompatTextView partneremail;

  @NonNull
  public final AppCompatTextView partnername;

  @NonNull
  public final AppCompatTextView partnerphone;

  @NonNull
  public final AppCompatTextView tvPartnerDetails;

  /**
   * Typed as plain View, so any kind of view carrying the id view satisfies the lookup, and
   * callers get only View methods.
   */
  @NonNull
  public final View view;

  private DialogPartnerDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView partneraddress, @NonNull AppCompatTextView partnercompanyname,
      @NonNull AppCompatTextView partneremail, @NonNull AppCompatTextView partnername,
      @NonNull AppCompatTextView partnerphone, @NonNull AppCompatTextView tvPartnerDetails,
      @NonNull View view) {
    this.rootView = rootView;
    this.partneraddress = partneraddress;
    this.partnercompanyname = partnercompanyname;
    this.partneremail = partneremail;
    this.partnername = partnername;
    this.partnerphone = partnerphone;
    this.tvPartnerDetails = tvPartnerDetails;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, leaving the inflated root detached.
   */
  @NonNull
  public static DialogPartnerDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPartnerDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately by addView, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_partner_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The seven lookups follow field order, ending with view. For example, if partneraddress,
   * partnercompanyname and partneremail exist but partnername does not, id holds R.id.partnername
   * at the break and the remaining three are skipped.
   */
  @NonNull
  public static DialogPartnerDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.partneraddress;
      AppCompatTextView partneraddress = ViewBindings.findChildViewById(rootView, id);
      if (partneraddress == null) {
        break missingId;
      }

      id = R.id.partnercompanyname;
      AppCompatTextView partnercompanyname = ViewBindings.findChildViewById(rootView, id);
      if (partnercompanyname == null) {
        break missingId;
      }

      id = R.id.partneremail;
      AppCompatTextView partneremail = ViewBindings.findChildViewById(rootView, id);
      if (partneremail == null) {
        break missingId;
      }

      id = R.id.partnername;
      AppCompatTextView partnername = ViewBindings.findChildViewById(rootView, id);
      if (partnername == null) {
        break missingId;
      }

      id = R.id.partnerphone;
      AppCompatTextView partnerphone = ViewBindings.findChildViewById(rootView, id);
      if (partnerphone == null) {
        break missingId;
      }

      id = R.id.tvPartnerDetails;
      AppCompatTextView tvPartnerDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvPartnerDetails == null) {
        break missingId;
      }

      // This lookup checks only that the id is present, not the view's class, because the target
      // type is View.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new DialogPartnerDetailsBinding((ConstraintLayout) rootView, partneraddress,
          partnercompanyname, partneremail, partnername, partnerphone, tvPartnerDetails, view);
    }
    // Reports the resource name of the missing child rather than its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
