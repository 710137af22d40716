/*
 * Binds the views of the additional_config_layout resource, whose root is a ScrollView, to typed
 * final fields. There are eighteen of them: a CheckBox, a plain View and an EditText for each of
 * six prefixes (batch, count, exp, mfg date, mrp and serial). The inflate overloads build the
 * layout and pass its root to bind. bind resolves every ID in a fixed order and either returns a
 * complete binding or throws naming the first ID it could not find. No field is ever reassigned
 * after construction.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class AdditionalConfigLayoutBinding implements ViewBinding {
  /**
   * Holds the same view bind received, narrowed to ScrollView; a root of any other class fails at
   * the cast in bind.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * findChildViewById is generic, so assigning its result to a CheckBox local adds a type check; a
   * view of another class at this ID fails with ClassCastException rather than being stored.
   */
  @NonNull
  public final CheckBox batchCheckbox;

  /**
   * The divider fields are typed as plain View, so any view class at their IDs is accepted, unlike
   * the CheckBox and EditText fields.
   */
  @NonNull
  public final View batchDivider;

  @NonNull
  public final EditText batchEdittext;

  @NonNull
  public final CheckBox countCheckbox;

  @NonNull
  public final View countDivider;

  @NonNull
  public final EditText countEdittext;

  @NonNull
  public final CheckBox expCheckbox;

  @NonNull
  public final View expDivider;

  @NonNull
  public final EditText expEdittext;

  @NonNull
  public final CheckBox mfgDateCheckbox;

  @NonNull
  public final View mfgDateDivider;

  @NonNull
  public final EditText mfgEdittext;

  @NonNull
  public final CheckBox mrpCheckbox;

  @NonNull
  public final View mrpDivider;

  @NonNull
  public final EditText mrpEdittext;

  @NonNull
  public final CheckBox serialCheckbox;

  @NonNull
  public final View serialDivider;

  @NonNull
  public final EditText serialEdittext;

  /**
   * Private so instances come only from bind, which guarantees every argument is non-null before
   * this runs.
   */
  private AdditionalConfigLayoutBinding(@NonNull ScrollView rootView,
      @NonNull CheckBox batchCheckbox, @NonNull View batchDivider,
      @NonNull EditText batchEdittext, @NonNull CheckBox countCheckbox, @NonNull View countDivider,
      @NonNull EditText countEdittext, @NonNull CheckBox expCheckbox, @NonNull View expDivider,
      @NonNull EditText expEdittext, @NonNull CheckBox mfgDateCheckbox,
      @NonNull View mfgDateDivider, @NonNull EditText mfgEdittext, @NonNull CheckBox mrpCheckbox,
      @NonNull View mrpDivider, @NonNull EditText mrpEdittext, @NonNull CheckBox serialCheckbox,
      @NonNull View serialDivider, @NonNull EditText serialEdittext) {
    this.rootView = rootView;
    this.batchCheckbox = batchCheckbox;
    this.batchDivider = batchDivider;
    this.batchEdittext = batchEdittext;
    this.countCheckbox = countCheckbox;
    this.countDivider = countDivider;
    this.countEdittext = countEdittext;
    this.expCheckbox = expCheckbox;
    this.expDivider = expDivider;
    this.expEdittext = expEdittext;
    this.mfgDateCheckbox = mfgDateCheckbox;
    this.mfgDateDivider = mfgDateDivider;
    this.mfgEdittext = mfgEdittext;
    this.mrpCheckbox = mrpCheckbox;
    this.mrpDivider = mrpDivider;
    this.mrpEdittext = mrpEdittext;
    this.serialCheckbox = serialCheckbox;
    this.serialDivider = serialDivider;
    this.serialEdittext = serialEdittext;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdditionalConfigLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdditionalConfigLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root, which bind must receive;
    // with true it would return parent. Attachment is done separately below.
    View root = inflater.inflate(R.layout.additional_config_layout, parent, false);
    // A true flag with a null parent fails at addView, so callers must pass a parent whenever they
    // ask for attachment.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdditionalConfigLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID into id before searching, so a break out of this block leaves id
    // naming the view that was missing. For example, if the three batch views are found but
    // count_checkbox is absent, id equals R.id.count_checkbox after the break and that name goes
    // into the exception message.
    missingId: {
      id = R.id.batch_checkbox;
      CheckBox batchCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (batchCheckbox == null) {
        break missingId;
      }

      id = R.id.batch_divider;
      View batchDivider = ViewBindings.findChildViewById(rootView, id);
      if (batchDivider == null) {
        break missingId;
      }

      id = R.id.batch_edittext;
      EditText batchEdittext = ViewBindings.findChildViewById(rootView, id);
      if (batchEdittext == null) {
        break missingId;
      }

      id = R.id.count_checkbox;
      CheckBox countCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (countCheckbox == null) {
        break missingId;
      }

      id = R.id.count_divider;
      View countDivider = ViewBindings.findChildViewById(rootView, id);
      if (countDivider == null) {
        break missingId;
      }

      id = R.id.count_edittext;
      EditText countEdittext = ViewBindings.findChildViewById(rootView, id);
      if (countEdittext == null) {
        break missingId;
      }

      id = R.id.exp_checkbox;
      CheckBox expCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (expCheckbox == null) {
        break missingId;
      }

      id = R.id.exp_divider;
      View expDivider = ViewBindings.findChildViewById(rootView, id);
      if (expDivider == null) {
        break missingId;
      }

      id = R.id.exp_edittext;
      EditText expEdittext = ViewBindings.findChildViewById(rootView, id);
      if (expEdittext == null) {
        break missingId;
      }

      id = R.id.mfg_date_checkbox;
      CheckBox mfgDateCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (mfgDateCheckbox == null) {
        break missingId;
      }

      id = R.id.mfg_date_divider;
      View mfgDateDivider = ViewBindings.findChildViewById(rootView, id);
      if (mfgDateDivider == null) {
        break missingId;
      }

      id = R.id.mfg_edittext;
      EditText mfgEdittext = ViewBindings.findChildViewById(rootView, id);
      if (mfgEdittext == null) {
        break missingId;
      }

      id = R.id.mrp_checkbox;
      CheckBox mrpCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (mrpCheckbox == null) {
        break missingId;
      }

      id = R.id.mrp_divider;
      View mrpDivider = ViewBindings.findChildViewById(rootView, id);
      if (mrpDivider == null) {
        break missingId;
      }

      id = R.id.mrp_edittext;
      EditText mrpEdittext = ViewBindings.findChildViewById(rootView, id);
      if (mrpEdittext == null) {
        break missingId;
      }

      id = R.id.serial_checkbox;
      CheckBox serialCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (serialCheckbox == null) {
        break missingId;
      }

      id = R.id.serial_divider;
      View serialDivider = ViewBindings.findChildViewById(rootView, id);
      if (serialDivider == null) {
        break missingId;
      }

      id = R.id.serial_edittext;
      EditText serialEdittext = ViewBindings.findChildViewById(rootView, id);
      if (serialEdittext == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups returned views; the cast of rootView happens here,
      // after the child checks.
      return new AdditionalConfigLayoutBinding((ScrollView) rootView, batchCheckbox, batchDivider,
          batchEdittext, countCheckbox, countDivider, countEdittext, expCheckbox, expDivider,
          expEdittext, mfgDateCheckbox, mfgDateDivider, mfgEdittext, mrpCheckbox, mrpDivider,
          mrpEdittext, serialCheckbox, serialDivider, serialEdittext);
    }
    // Runs only after a break; getResourceName gives the package:type/entry form of the stored ID
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
