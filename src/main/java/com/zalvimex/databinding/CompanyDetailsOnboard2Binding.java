/*
 * Wraps one inflated company-details form layout whose root is a RelativeLayout, and exposes 28 of
 * its child views as non-null final fields, with the root available through getRoot. Both inflate
 * overloads end in bind. bind can also be called directly on a view inflated elsewhere. It looks
 * up every child by id in a fixed order and passes the results to the private constructor.
 * Construction is all-or-nothing: if any id is absent, no instance is made and bind throws, naming
 * the first id that failed.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class CompanyDetailsOnboard2Binding implements ViewBinding {
  /**
   * The inflated root. It is reached only through getRoot, which returns it typed as
   * RelativeLayout because bind casts the root to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btFinYr;

  /**
   * Both continue controls are typed as AppCompatImageView, not Button. If the layout declares a
   * different class under these ids, the lookup in bind fails with ClassCastException rather than
   * returning null.
   */
  @NonNull
  public final AppCompatImageView btnContinue;

  @NonNull
  public final AppCompatImageView btnGstIndiaContinue;

  @NonNull
  public final CheckBox cbCreateCompanyOnline;

  @NonNull
  public final CheckBox checkGst;

  @NonNull
  public final CheckBox checkVat;

  /**
   * Country and state both use the AppCompat autocomplete class. The layout's widget types must be
   * that class or a subclass for the assignments in bind to succeed.
   */
  @NonNull
  public final AppCompatAutoCompleteTextView edAutocompleteCountry;

  @NonNull
  public final AppCompatAutoCompleteTextView edAutocompleteState;

  @NonNull
  public final AppCompatEditText etCName;

  @NonNull
  public final AppCompatEditText etEmailId;

  @NonNull
  public final AppCompatEditText etGstNumber;

  @NonNull
  public final AppCompatEditText etPassword;

  @NonNull
  public final AppCompatEditText etPhoneNo;

  @NonNull
  public final AppCompatEditText etRepeatPassword;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final LinearLayout linearBkWebCheckbox;

  @NonNull
  public final LinearLayout linearEditGstView;

  @NonNull
  public final LinearLayout linerCreateCompanyLayout;

  @NonNull
  public final LinearLayout linerGstIndiaLayout;

  @NonNull
  public final LinearLayout llAddContactDetails;

  @NonNull
  public final LinearLayout llPassword;

  /**
   * rbHaveGstNumNot, rbHaveGstNumYes and rgGstNum are found by three separate lookups. bind
   * therefore does not check that the two radio buttons sit inside that group; each only has to
   * exist under the root.
   */
  @NonNull
  public final RadioButton rbHaveGstNumNot;

  @NonNull
  public final RadioButton rbHaveGstNumYes;

  @NonNull
  public final RadioGroup rgGstNum;

  @NonNull
  public final RelativeLayout rlCreateCompanyLayout;

  @NonNull
  public final RelativeLayout rlGstIndiaLayout;

  @NonNull
  public final AppCompatSpinner spinnerBusinessType;

  @NonNull
  public final AppCompatTextView tvAgree;

  private CompanyDetailsOnboard2Binding(@NonNull RelativeLayout rootView, @NonNull Button btFinYr,
      @NonNull AppCompatImageView btnContinue, @NonNull AppCompatImageView btnGstIndiaContinue,
      @NonNull CheckBox cbCreateCompanyOnline, @NonNull CheckBox checkGst,
      @NonNull CheckBox checkVat, @NonNull AppCompatAutoCompleteTextView edAutocompleteCountry,
      @NonNull AppCompatAutoCompleteTextView edAutocompleteState,
      @NonNull AppCompatEditText etCName, @NonNull AppCompatEditText etEmailId,
      @NonNull AppCompatEditText etGstNumber, @NonNull AppCompatEditText etPassword,
      @NonNull AppCompatEditText etPhoneNo, @NonNull AppCompatEditText etRepeatPassword,
      @NonNull ImageView infoIcon, @NonNull LinearLayout linearBkWebCheckbox,
      @NonNull LinearLayout linearEditGstView, @NonNull LinearLayout linerCreateCompanyLayout,
      @NonNull LinearLayout linerGstIndiaLayout, @NonNull LinearLayout llAddContactDetails,
      @NonNull LinearLayout llPassword, @NonNull RadioButton rbHaveGstNumNot,
      @NonNull RadioButton rbHaveGstNumYes, @NonNull RadioGroup rgGstNum,
      @NonNull RelativeLayout rlCreateCompanyLayout, @NonNull RelativeLayout rlGstIndiaLayout,
      @NonNull AppCompatSpinner spinnerBusinessType, @NonNull AppCompatTextView tvAgree) {
    // These are plain assignments with no checks; the non-null guarantee comes entirely from bind.
    this.rootView = rootView;
    this.btFinYr = btFinYr;
    this.btnContinue = btnContinue;
    this.btnGstIndiaContinue = btnGstIndiaContinue;
    this.cbCreateCompanyOnline = cbCreateCompanyOnline;
    this.checkGst = checkGst;
    this.checkVat = checkVat;
    this.edAutocompleteCountry = edAutocompleteCountry;
    this.edAutocompleteState = edAutocompleteState;
    this.etCName = etCName;
    this.etEmailId = etEmailId;
    this.etGstNumber = etGstNumber;
    this.etPassword = etPassword;
    this.etPhoneNo = etPhoneNo;
    this.etRepeatPassword = etRepeatPassword;
    this.infoIcon = infoIcon;
    this.linearBkWebCheckbox = linearBkWebCheckbox;
    this.linearEditGstView = linearEditGstView;
    this.linerCreateCompanyLayout = linerCreateCompanyLayout;
    this.linerGstIndiaLayout = linerGstIndiaLayout;
    this.llAddContactDetails = llAddContactDetails;
    this.llPassword = llPassword;
    this.rbHaveGstNumNot = rbHaveGstNumNot;
    this.rbHaveGstNumYes = rbHaveGstNumYes;
    this.rgGstNum = rgGstNum;
    this.rlCreateCompanyLayout = rlCreateCompanyLayout;
    this.rlGstIndiaLayout = rlGstIndiaLayout;
    this.spinnerBusinessType = spinnerBusinessType;
    this.tvAgree = tvAgree;
  }

  /**
   * Returns the same root instance that was passed to bind, so the view handed to a container is
   * the one all the fields live under.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attachment, so the root's layout parameters are not resolved against
   * any container.
   */
  @NonNull
  public static CompanyDetailsOnboard2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompanyDetailsOnboard2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters from the
    // parent but leaves the view detached. inflate then returns the layout's own root rather than
    // the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.company_details_onboard2, parent, false);
    // When attachToParent is true, parent must be non-null; with a null parent this addView call
    // throws NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing id surfaces here as the exception thrown by bind. By then the view has already
    // been inflated and, when attachToParent is true, added to parent.
    return bind(root);
  }

  /**
   * Accepts any already-inflated view. The root must be a RelativeLayout, or the cast at
   * construction throws ClassCastException. That cast happens only after all 28 lookups succeed.
   */
  @NonNull
  public static CompanyDetailsOnboard2Binding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The labelled block ends in a return, so execution reaches the code after it only through a
    // break, and id then holds the failing resource id.
    missingId: {
      // id is reassigned before each lookup so it always names the view being checked. For
      // example, if bt_fin_yr is found but btnContinue is not, id equals R.id.btnContinue when the
      // block is left.
      id = R.id.bt_fin_yr;
      // The generic return type is inferred from the local variable. A view of another class under
      // this id therefore fails with ClassCastException on this assignment; it is not treated as
      // missing.
      Button btFinYr = ViewBindings.findChildViewById(rootView, id);
      if (btFinYr == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      AppCompatImageView btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btnGstIndiaContinue;
      AppCompatImageView btnGstIndiaContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnGstIndiaContinue == null) {
        break missingId;
      }

      id = R.id.cbCreateCompanyOnline;
      CheckBox cbCreateCompanyOnline = ViewBindings.findChildViewById(rootView, id);
      if (cbCreateCompanyOnline == null) {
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
      AppCompatAutoCompleteTextView edAutocompleteCountry = ViewBindings.findChildViewById(rootView, id);
      if (edAutocompleteCountry == null) {
        break missingId;
      }

      id = R.id.ed_autocomplete_state;
      AppCompatAutoCompleteTextView edAutocompleteState = ViewBindings.findChildViewById(rootView, id);
      if (edAutocompleteState == null) {
        break missingId;
      }

      id = R.id.et_c_name;
      AppCompatEditText etCName = ViewBindings.findChildViewById(rootView, id);
      if (etCName == null) {
        break missingId;
      }

      id = R.id.et_email_id;
      AppCompatEditText etEmailId = ViewBindings.findChildViewById(rootView, id);
      if (etEmailId == null) {
        break missingId;
      }

      // Each lookup searches beneath rootView independently. A view nested inside one of the
      // layouts bound later, such as the GST section, is still found as long as it sits somewhere
      // under the root.
      id = R.id.et_gst_number;
      AppCompatEditText etGstNumber = ViewBindings.findChildViewById(rootView, id);
      if (etGstNumber == null) {
        break missingId;
      }

      id = R.id.et_password;
      AppCompatEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_phone_no;
      AppCompatEditText etPhoneNo = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneNo == null) {
        break missingId;
      }

      id = R.id.et_repeat_password;
      AppCompatEditText etRepeatPassword = ViewBindings.findChildViewById(rootView, id);
      if (etRepeatPassword == null) {
        break missingId;
      }

      id = R.id.infoIcon;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.linearBkWebCheckbox;
      LinearLayout linearBkWebCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (linearBkWebCheckbox == null) {
        break missingId;
      }

      id = R.id.linearEditGstView;
      LinearLayout linearEditGstView = ViewBindings.findChildViewById(rootView, id);
      if (linearEditGstView == null) {
        break missingId;
      }

      id = R.id.linerCreateCompanyLayout;
      LinearLayout linerCreateCompanyLayout = ViewBindings.findChildViewById(rootView, id);
      if (linerCreateCompanyLayout == null) {
        break missingId;
      }

      id = R.id.linerGstIndiaLayout;
      LinearLayout linerGstIndiaLayout = ViewBindings.findChildViewById(rootView, id);
      if (linerGstIndiaLayout == null) {
        break missingId;
      }

      id = R.id.ll_add_contact_details;
      LinearLayout llAddContactDetails = ViewBindings.findChildViewById(rootView, id);
      if (llAddContactDetails == null) {
        break missingId;
      }

      id = R.id.ll_password;
      LinearLayout llPassword = ViewBindings.findChildViewById(rootView, id);
      if (llPassword == null) {
        break missingId;
      }

      id = R.id.rbHaveGstNumNot;
      RadioButton rbHaveGstNumNot = ViewBindings.findChildViewById(rootView, id);
      if (rbHaveGstNumNot == null) {
        break missingId;
      }

      id = R.id.rbHaveGstNumYes;
      RadioButton rbHaveGstNumYes = ViewBindings.findChildViewById(rootView, id);
      if (rbHaveGstNumYes == null) {
        break missingId;
      }

      id = R.id.rgGstNum;
      RadioGroup rgGstNum = ViewBindings.findChildViewById(rootView, id);
      if (rgGstNum == null) {
        break missingId;
      }

      id = R.id.rlCreateCompanyLayout;
      RelativeLayout rlCreateCompanyLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlCreateCompanyLayout == null) {
        break missingId;
      }

      id = R.id.rlGstIndiaLayout;
      RelativeLayout rlGstIndiaLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlGstIndiaLayout == null) {
        break missingId;
      }

      id = R.id.spinnerBusinessType;
      AppCompatSpinner spinnerBusinessType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerBusinessType == null) {
        break missingId;
      }

      id = R.id.tv_agree;
      AppCompatTextView tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      // Reached only when all 28 locals are non-null. The argument order mirrors both the
      // constructor's parameter list and the order of the lookups above.
      return new CompanyDetailsOnboard2Binding((RelativeLayout) rootView, btFinYr, btnContinue,
          btnGstIndiaContinue, cbCreateCompanyOnline, checkGst, checkVat, edAutocompleteCountry,
          edAutocompleteState, etCName, etEmailId, etGstNumber, etPassword, etPhoneNo,
          etRepeatPassword, infoIcon, linearBkWebCheckbox, linearEditGstView,
          linerCreateCompanyLayout, linerGstIndiaLayout, llAddContactDetails, llPassword,
          rbHaveGstNumNot, rbHaveGstNumYes, rgGstNum, rlCreateCompanyLayout, rlGstIndiaLayout,
          spinnerBusinessType, tvAgree);
    }
    // Turns the numeric id into its full resource name so the message identifies the view by name
    // rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is used even though nothing was dereferenced. Only the first missing id
    // is reported, even when several are absent, so fixing one may expose the next.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
