/*
 * Binds the multiple_company_settings layout, a LinearLayout root with a Button, an
 * AppCompatCheckBox and an AppCompatSpinner found by id. Each inflate overload funnels into bind,
 * which is the only way to reach the private constructor and so the only place the three children
 * are checked for presence.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class MultipleCompanySettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btSave;

  @NonNull
  public final AppCompatCheckBox cbDisplayLocalDropbox;

  @NonNull
  public final AppCompatSpinner spinnerSyncFreq;

  private MultipleCompanySettingsBinding(@NonNull LinearLayout rootView, @NonNull Button btSave,
      @NonNull AppCompatCheckBox cbDisplayLocalDropbox, @NonNull AppCompatSpinner spinnerSyncFreq) {
    this.rootView = rootView;
    this.btSave = btSave;
    this.cbDisplayLocalDropbox = cbDisplayLocalDropbox;
    this.spinnerSyncFreq = spinnerSyncFreq;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultipleCompanySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultipleCompanySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach: parent only supplies LayoutParams for the root.
    // Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.multiple_company_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultipleCompanySettingsBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id, which names the view in the exception.
    int id;
    // Children are looked up in a fixed order, btSave first, and the id variable keeps the one
    // being checked when the block is left.
    missingId: {
      id = R.id.btSave;
      Button btSave = ViewBindings.findChildViewById(rootView, id);
      if (btSave == null) {
        break missingId;
      }

      id = R.id.cbDisplayLocalDropbox;
      AppCompatCheckBox cbDisplayLocalDropbox = ViewBindings.findChildViewById(rootView, id);
      if (cbDisplayLocalDropbox == null) {
        break missingId;
      }

      id = R.id.spinnerSyncFreq;
      AppCompatSpinner spinnerSyncFreq = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSyncFreq == null) {
        break missingId;
      }

      // The root cast happens only after all three lookups succeed, so a layout with both a
      // missing child and a non-LinearLayout root reports the missing child.
      return new MultipleCompanySettingsBinding((LinearLayout) rootView, btSave,
          cbDisplayLocalDropbox, spinnerSyncFreq);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
