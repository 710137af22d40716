/*
 * Holds typed references to the recon_list_view_layout views: a Spinner, a TextView and a ListView
 * under a LinearLayout root. inflate creates the root and delegates to bind. bind finds each child
 * by id in declaration order and returns a binding only when none is missing. Otherwise it throws
 * a NullPointerException that names the missing resource.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class ReconListViewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner bankChooserSpinner;

  @NonNull
  public final TextView nothingReconed;

  @NonNull
  public final ListView reconListLv;

  private ReconListViewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Spinner bankChooserSpinner, @NonNull TextView nothingReconed,
      @NonNull ListView reconListLv) {
    this.rootView = rootView;
    this.bankChooserSpinner = bankChooserSpinner;
    this.nothingReconed = nothingReconed;
    this.reconListLv = reconListLv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReconListViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the root's layout params stay unset.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReconListViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. The root is added to the parent in the next
    // step instead, which needs the parent to be non-null.
    View root = inflater.inflate(R.layout.recon_list_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReconListViewLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so it can be reported.
    int id;
    missingId: {
      // Order matters only for the error: the first id that fails is the one reported. With both
      // nothing_reconed and recon_list_lv absent, only nothing_reconed appears in the message.
      id = R.id.bank_chooser_spinner;
      Spinner bankChooserSpinner = ViewBindings.findChildViewById(rootView, id);
      if (bankChooserSpinner == null) {
        break missingId;
      }

      id = R.id.nothing_reconed;
      TextView nothingReconed = ViewBindings.findChildViewById(rootView, id);
      if (nothingReconed == null) {
        break missingId;
      }

      id = R.id.recon_list_lv;
      ListView reconListLv = ViewBindings.findChildViewById(rootView, id);
      if (reconListLv == null) {
        break missingId;
      }

      // The lookups skip the root itself, so the root must be the LinearLayout being cast here
      // rather than one of the found views.
      return new ReconListViewLayoutBinding((LinearLayout) rootView, bankChooserSpinner,
          nothingReconed, reconListLv);
    }
    // Only a break reaches this point, and getResourceName converts id to a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
