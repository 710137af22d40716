/*
 * Binds a company-details layout rooted in a ScrollView, holding 16 child views as public final
 * fields. Both inflate overloads end in bind, which finds each id in order, stops at the first one
 * missing and throws with its name. Otherwise bind casts the root to ScrollView and builds the
 * instance through the private constructor. Most inputs are typed as plain EditText, TextView or
 * Spinner, so a lookup also succeeds when the layout declares a subclass of those types.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class CompanyDetailsOnboardBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot as a ScrollView. bind requires the view it is given to be
   * that type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btFinYr;

  @NonNull
  public final CheckBox checkGst;

  @NonNull
  public final CheckBox checkVat;

  @NonNull
  public final AutoCompleteTextView edAutocompleteCountry;

  @NonNull
  public final EditText etCName;

  @NonNull
  public final EditText etCurrencySymbol;

  /**
   * etEmailId is bound to R.id.etEmailId as an AutoCompleteTextView, while etEmailId1 is bound to
   * R.id.et_email_id as an EditText. The field names do not map to the ids in the same way, so
   * check bind before using either one.
   */
  @NonNull
  public final AutoCompleteTextView etEmailId;

  @NonNull
  public final EditText etEmailId1;

  @NonNull
  public final EditText etPhoneNo;

  @NonNull
  public final EditText etPinCode;

  @NonNull
  public final EditText etReferralCode;

  @NonNull
  public final LinearLayout llEmail;

  @NonNull
  public final LinearLayout llRefCode;

  @NonNull
  public final Spinner spinnerCurrencyFormat;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvOnboardMsg1;

  /**
   * Called only from bind after all 16 lookups succeed; the parameter order must match that call
   * exactly.
   */
  private CompanyDetailsOnboardBinding(@NonNull ScrollView rootView, @NonNull Button btFinYr,
      @NonNull CheckBox checkGst, @NonNull CheckBox checkVat,
      @NonNull AutoCompleteTextView edAutocompleteCountry, @NonNull EditText etCName,
      @NonNull EditText etCurrencySymbol, @NonNull AutoCompleteTextView etEmailId,
      @NonNull EditText etEmailId1, @NonNull EditText etPhoneNo, @NonNull EditText etPinCode,
      @NonNull EditText etReferralCode, @NonNull LinearLayout llEmail,
      @NonNull LinearLayout llRefCode, @NonNull Spinner spinnerCurrencyFormat,
      @NonNull TextView tvAgree, @NonNull TextView tvOnboardMsg1) {
    this.rootView = rootView;
    this.btFinYr = btFinYr;
    this.checkGst = checkGst;
    this.checkVat = checkVat;
    this.edAutocompleteCountry = edAutocompleteCountry;
    this.etCName = etCName;
    this.etCurrencySymbol = etCurrencySymbol;
    this.etEmailId = etEmailId;
    this.etEmailId1 = etEmailId1;
    this.etPhoneNo = etPhoneNo;
    this.etPinCode = etPinCode;
    this.etReferralCode = etReferralCode;
    this.llEmail = llEmail;
    this.llRefCode = llRefCode;
    this.spinnerCurrencyFormat = spinnerCurrencyFormat;
    this.tvAgree = tvAgree;
    this.tvOnboardMsg1 = tvOnboardMsg1;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CompanyDetailsOnboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompanyDetailsOnboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters, but attachToRoot is false so the layout's own root
    // comes back for bind.
    View root = inflater.inflate(R.layout.company_details_onboard, parent, false);
    // attachToParent true requires a non-null parent, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ScrollView. The cast runs only after every child lookup has succeeded, so a
   * missing id is reported before a wrong root type.
   */
  @NonNull
  public static CompanyDetailsOnboardBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Leaving this block by break is the only way to reach the throw below, and id then holds the
    // id that was not found.
    missingId: {
      id = R.id.bt_fin_yr;
      Button btFinYr = ViewBindings.findChildViewById(rootView, id);
      if (btFinYr == null) {
        break missingId;
      }

      id = R.id.check_gst;
      CheckBox checkGst = ViewBindings.findChildViewById(rootView, id);
      if (checkGst == null) {
        break missingId;
      }

      id = R.id.check_vat;
      CheckBox checkVat = ViewBindings.findChildViewById(rootView, id);
      if (checkVat == null) {
        break missingId;
      }

      id = R.id.ed_autocomplete_country;
      AutoCompleteTextView edAutocompleteCountry = ViewBindings.findChildViewById(rootView, id);
      if (edAutocompleteCountry == null) {
        break missingId;
      }

      id = R.id.et_c_name;
      EditText etCName = ViewBindings.findChildViewById(rootView, id);
      if (etCName == null) {
        break missingId;
      }

      id = R.id.et_currency_symbol;
      EditText etCurrencySymbol = ViewBindings.findChildViewById(rootView, id);
      if (etCurrencySymbol == null) {
        break missingId;
      }

      // This lookup and the next look alike but use different ids and different view types.
      // Swapping them makes the lookups fail, either with ClassCastException or as a missing view.
      id = R.id.etEmailId;
      AutoCompleteTextView etEmailId = ViewBindings.findChildViewById(rootView, id);
      if (etEmailId == null) {
        break missingId;
      }

      id = R.id.et_email_id;
      EditText etEmailId1 = ViewBindings.findChildViewById(rootView, id);
      if (etEmailId1 == null) {
        break missingId;
      }

      id = R.id.et_phone_no;
      EditText etPhoneNo = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneNo == null) {
        break missingId;
      }

      id = R.id.et_pin_code;
      EditText etPinCode = ViewBindings.findChildViewById(rootView, id);
      if (etPinCode == null) {
        break missingId;
      }

      id = R.id.et_referral_code;
      EditText etReferralCode = ViewBindings.findChildViewById(rootView, id);
      if (etReferralCode == null) {
        break missingId;
      }

      id = R.id.ll_email;
      LinearLayout llEmail = ViewBindings.findChildViewById(rootView, id);
      if (llEmail == null) {
        break missingId;
      }

      id = R.id.ll_ref_code;
      LinearLayout llRefCode = ViewBindings.findChildViewById(rootView, id);
      if (llRefCode == null) {
        break missingId;
      }

      id = R.id.spinner_currency_format;
      Spinner spinnerCurrencyFormat = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCurrencyFormat == null) {
        break missingId;
      }

      id = R.id.tv_agree;
      TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tv_onboard_msg_1;
      TextView tvOnboardMsg1 = ViewBindings.findChildViewById(rootView, id);
      if (tvOnboardMsg1 == null) {
        break missingId;
      }

      // Reached only when all 16 locals are non-null; the arguments follow the lookup order above.
      return new CompanyDetailsOnboardBinding((ScrollView) rootView, btFinYr, checkGst, checkVat,
          edAutocompleteCountry, etCName, etCurrencySymbol, etEmailId, etEmailId1, etPhoneNo,
          etPinCode, etReferralCode, llEmail, llRefCode, spinnerCurrencyFormat, tvAgree,
          tvOnboardMsg1);
    }
    // The numeric id is converted to its resource name so the exception message shows which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported, even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
