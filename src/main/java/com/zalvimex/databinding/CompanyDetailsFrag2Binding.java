/*
 * Binds the company_details_frag2 layout, a ScrollView holding entry fields for address, city,
 * state, pincode, country, e-mail and phone, along with text views, TextInputLayouts, two
 * LinearLayouts and two images. Both inflate overloads end in bind, which looks up eighteen child
 * ids one after another and passes the results to the private constructor. A caller that already
 * has the inflated tree can call bind alone. If any lookup finds nothing, no binding is returned
 * and an exception reports the first absent id, so code using an instance can read every field
 * without null checks.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * All fields are final and set once, so a binding never swaps the views it refers to, and it keeps
 * no listeners or other state of its own.
 */
public final class CompanyDetailsFrag2Binding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView address1Location;

  @NonNull
  public final ImageView address2Location;

  @NonNull
  public final EditText etAddress1;

  @NonNull
  public final EditText etAddress2;

  @NonNull
  public final EditText etCity;

  /**
   * Unlike the other et fields, this one is an AppCompatAutoCompleteTextView. The view under that
   * id must be of this type, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatAutoCompleteTextView etCountry;

  @NonNull
  public final EditText etEmailId;

  @NonNull
  public final EditText etPhoneNo;

  @NonNull
  public final EditText etPincode;

  @NonNull
  public final EditText etState;

  @NonNull
  public final LinearLayout llLocation1;

  @NonNull
  public final LinearLayout llLocation2;

  /**
   * Only city, country, pincode and state have a TextInputLayout field here. The address, e-mail
   * and phone fields have none in this binding.
   */
  @NonNull
  public final TextInputLayout tilCity;

  @NonNull
  public final TextInputLayout tilCountry;

  @NonNull
  public final TextInputLayout tilPincode;

  @NonNull
  public final TextInputLayout tilState;

  @NonNull
  public final TextView tvEmailId;

  @NonNull
  public final TextView tvPhoneNo;

  private CompanyDetailsFrag2Binding(@NonNull ScrollView rootView,
      @NonNull ImageView address1Location, @NonNull ImageView address2Location,
      @NonNull EditText etAddress1, @NonNull EditText etAddress2, @NonNull EditText etCity,
      @NonNull AppCompatAutoCompleteTextView etCountry, @NonNull EditText etEmailId,
      @NonNull EditText etPhoneNo, @NonNull EditText etPincode, @NonNull EditText etState,
      @NonNull LinearLayout llLocation1, @NonNull LinearLayout llLocation2,
      @NonNull TextInputLayout tilCity, @NonNull TextInputLayout tilCountry,
      @NonNull TextInputLayout tilPincode, @NonNull TextInputLayout tilState,
      @NonNull TextView tvEmailId, @NonNull TextView tvPhoneNo) {
    this.rootView = rootView;
    this.address1Location = address1Location;
    this.address2Location = address2Location;
    this.etAddress1 = etAddress1;
    this.etAddress2 = etAddress2;
    this.etCity = etCity;
    this.etCountry = etCountry;
    this.etEmailId = etEmailId;
    this.etPhoneNo = etPhoneNo;
    this.etPincode = etPincode;
    this.etState = etState;
    this.llLocation1 = llLocation1;
    this.llLocation2 = llLocation2;
    this.tilCity = tilCity;
    this.tilCountry = tilCountry;
    this.tilPincode = tilPincode;
    this.tilState = tilState;
    this.tvEmailId = tvEmailId;
    this.tvPhoneNo = tvPhoneNo;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CompanyDetailsFrag2Binding inflate(@NonNull LayoutInflater inflater) {
    // Takes no parent and does no attaching, so the caller must add getRoot() to a view hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompanyDetailsFrag2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed no matter what the argument says. Handing over the parent still lets it
    // build LayoutParams for the root from the layout's attributes.
    View root = inflater.inflate(R.layout.company_details_frag2, parent, false);
    if (attachToParent) {
      // Callers passing true must also pass a non-null parent, or this dereference throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompanyDetailsFrag2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below. id is
    // reassigned before each lookup, so it always names the view currently being searched for.
    missingId: {
      id = R.id.address1Location;
      ImageView address1Location = ViewBindings.findChildViewById(rootView, id);
      if (address1Location == null) {
        break missingId;
      }

      id = R.id.address2Location;
      ImageView address2Location = ViewBindings.findChildViewById(rootView, id);
      if (address2Location == null) {
        break missingId;
      }

      id = R.id.etAddress1;
      EditText etAddress1 = ViewBindings.findChildViewById(rootView, id);
      if (etAddress1 == null) {
        break missingId;
      }

      id = R.id.etAddress2;
      EditText etAddress2 = ViewBindings.findChildViewById(rootView, id);
      if (etAddress2 == null) {
        break missingId;
      }

      id = R.id.etCity;
      EditText etCity = ViewBindings.findChildViewById(rootView, id);
      if (etCity == null) {
        break missingId;
      }

      id = R.id.etCountry;
      AppCompatAutoCompleteTextView etCountry = ViewBindings.findChildViewById(rootView, id);
      if (etCountry == null) {
        break missingId;
      }

      id = R.id.etEmailId;
      EditText etEmailId = ViewBindings.findChildViewById(rootView, id);
      if (etEmailId == null) {
        break missingId;
      }

      id = R.id.etPhoneNo;
      EditText etPhoneNo = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneNo == null) {
        break missingId;
      }

      id = R.id.etPincode;
      EditText etPincode = ViewBindings.findChildViewById(rootView, id);
      if (etPincode == null) {
        break missingId;
      }

      id = R.id.etState;
      EditText etState = ViewBindings.findChildViewById(rootView, id);
      if (etState == null) {
        break missingId;
      }

      id = R.id.llLocation1;
      LinearLayout llLocation1 = ViewBindings.findChildViewById(rootView, id);
      if (llLocation1 == null) {
        break missingId;
      }

      id = R.id.llLocation2;
      LinearLayout llLocation2 = ViewBindings.findChildViewById(rootView, id);
      if (llLocation2 == null) {
        break missingId;
      }

      id = R.id.tilCity;
      TextInputLayout tilCity = ViewBindings.findChildViewById(rootView, id);
      if (tilCity == null) {
        break missingId;
      }

      id = R.id.tilCountry;
      TextInputLayout tilCountry = ViewBindings.findChildViewById(rootView, id);
      if (tilCountry == null) {
        break missingId;
      }

      id = R.id.tilPincode;
      TextInputLayout tilPincode = ViewBindings.findChildViewById(rootView, id);
      if (tilPincode == null) {
        break missingId;
      }

      id = R.id.tilState;
      TextInputLayout tilState = ViewBindings.findChildViewById(rootView, id);
      if (tilState == null) {
        break missingId;
      }

      id = R.id.tvEmailId;
      TextView tvEmailId = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailId == null) {
        break missingId;
      }

      id = R.id.tvPhoneNo;
      TextView tvPhoneNo = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNo == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeed. The cast throws ClassCastException if bind
      // was given a root that is not a ScrollView.
      return new CompanyDetailsFrag2Binding((ScrollView) rootView, address1Location,
          address2Location, etAddress1, etAddress2, etCity, etCountry, etEmailId, etPhoneNo,
          etPincode, etState, llLocation1, llLocation2, tilCity, tilCountry, tilPincode, tilState,
          tvEmailId, tvPhoneNo);
    }
    // Example: if every id up to etPincode exists but etState does not, the break happens with id
    // equal to R.id.etState, and getResourceName turns that int into its package:type/entry name
    // for the message. Only one missing id is reported per call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
