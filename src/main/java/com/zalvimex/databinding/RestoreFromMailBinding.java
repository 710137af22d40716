/*
 * Gives typed access to the restore_from_mail layout: a RelativeLayout root with the buttons
 * btCancel and btRestore and the TextViews tvRestoreDesc and tvRestoreReplaceOrNot. Callers get an
 * instance only through inflate or bind, since the constructor is private; every path ends in
 * bind, which checks the four children in a fixed order and throws on the first missing one, so a
 * returned binding never holds a null view.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class RestoreFromMailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btCancel;

  @NonNull
  public final Button btRestore;

  @NonNull
  public final TextView tvRestoreDesc;

  @NonNull
  public final TextView tvRestoreReplaceOrNot;

  private RestoreFromMailBinding(@NonNull RelativeLayout rootView, @NonNull Button btCancel,
      @NonNull Button btRestore, @NonNull TextView tvRestoreDesc,
      @NonNull TextView tvRestoreReplaceOrNot) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btRestore = btRestore;
    this.tvRestoreDesc = tvRestoreDesc;
    this.tvRestoreReplaceOrNot = tvRestoreReplaceOrNot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RestoreFromMailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so root layout params in the XML are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RestoreFromMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.restore_from_mail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RestoreFromMailBinding bind(@NonNull View rootView) {
    int id;
    // Checks run btCancel, btRestore, tvRestoreDesc, tvRestoreReplaceOrNot; if both buttons are
    // missing only btCancel is reported.
    missingId: {
      id = R.id.btCancel;
      Button btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.btRestore;
      Button btRestore = ViewBindings.findChildViewById(rootView, id);
      if (btRestore == null) {
        break missingId;
      }

      id = R.id.tvRestoreDesc;
      TextView tvRestoreDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvRestoreDesc == null) {
        break missingId;
      }

      id = R.id.tvRestoreReplaceOrNot;
      TextView tvRestoreReplaceOrNot = ViewBindings.findChildViewById(rootView, id);
      if (tvRestoreReplaceOrNot == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the cast demands a RelativeLayout root.
      return new RestoreFromMailBinding((RelativeLayout) rootView, btCancel, btRestore,
          tvRestoreDesc, tvRestoreReplaceOrNot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
