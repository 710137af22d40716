/*
 * Holds typed references to four LinearLayouts in the restore_company layout, whose root is also a
 * LinearLayout. inflate creates the layout and passes its root to bind. bind looks up the four
 * children by id in a fixed order and builds the binding only when all four exist. Otherwise it
 * throws a NullPointerException naming the first one missing.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class RestoreCompanyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llRestoreDropbox;

  @NonNull
  public final LinearLayout llRestoreSd;

  @NonNull
  public final LinearLayout llRestoreSync;

  @NonNull
  public final LinearLayout llRestoreWebfile;

  private RestoreCompanyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llRestoreDropbox, @NonNull LinearLayout llRestoreSd,
      @NonNull LinearLayout llRestoreSync, @NonNull LinearLayout llRestoreWebfile) {
    this.rootView = rootView;
    this.llRestoreDropbox = llRestoreDropbox;
    this.llRestoreSd = llRestoreSd;
    this.llRestoreSync = llRestoreSync;
    this.llRestoreWebfile = llRestoreWebfile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RestoreCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the root's layout params stay unset.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RestoreCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes layout params here. Attaching happens on the next line when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.restore_company, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RestoreCompanyBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so it can be reported.
    int id;
    missingId: {
      // id is refreshed before each lookup so it always names the view in question when a break
      // fires. With ll_restore_dropbox and ll_restore_sd present but ll_restore_sync absent, the
      // message names ll_restore_sync and ll_restore_webfile is never checked.
      id = R.id.ll_restore_dropbox;
      LinearLayout llRestoreDropbox = ViewBindings.findChildViewById(rootView, id);
      if (llRestoreDropbox == null) {
        break missingId;
      }

      id = R.id.ll_restore_sd;
      LinearLayout llRestoreSd = ViewBindings.findChildViewById(rootView, id);
      if (llRestoreSd == null) {
        break missingId;
      }

      id = R.id.ll_restore_sync;
      LinearLayout llRestoreSync = ViewBindings.findChildViewById(rootView, id);
      if (llRestoreSync == null) {
        break missingId;
      }

      id = R.id.ll_restore_webfile;
      LinearLayout llRestoreWebfile = ViewBindings.findChildViewById(rootView, id);
      if (llRestoreWebfile == null) {
        break missingId;
      }

      // Reached only after all four lookups return views. The lookups skip the root itself, so the
      // root must be a LinearLayout for this cast.
      return new RestoreCompanyBinding((LinearLayout) rootView, llRestoreDropbox, llRestoreSd,
          llRestoreSync, llRestoreWebfile);
    }
    // Entered only through a break; id is translated to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
