/*
 * Binds the dialog_app_update layout. inflate builds the tree and passes its root to bind, which
 * resolves nine descendant views by id in a fixed order and wraps them, with the RelativeLayout
 * root, in a holder of final fields. Seven lookups expect specific widget classes and two accept
 * any View. If a view is absent, bind throws a NullPointerException naming its id; if a typed view
 * has the wrong class, the assignment throws ClassCastException instead.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

/**
 * The layout for app update dialog
 */
public final class DialogAppUpdateBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a RelativeLayout; bind casts the inflated root to this type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btDownloadNow;

  @NonNull
  public final AppCompatImageView imgViewClose;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final AppCompatTextView tvMinimumVersionMessage;

  /**
   * new app version name
   */
  @NonNull
  public final AppCompatTextView tvNewVersionName;

  @NonNull
  public final AppCompatTextView tvPartnerDetails;

  /**
   * Description about app update
   */
  @NonNull
  public final AppCompatTextView tvWhatsNew;

  /**
   * Declared as a plain View, so whatever class the layout uses for this id is accepted, and
   * callers get only View methods through this field.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View viewMinimumMessage;

  /**
   * Private and called only from bind once all nine lookups have succeeded.
   */
  private DialogAppUpdateBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btDownloadNow, @NonNull AppCompatImageView imgViewClose,
      @NonNull ScrollView scrollview, @NonNull AppCompatTextView tvMinimumVersionMessage,
      @NonNull AppCompatTextView tvNewVersionName, @NonNull AppCompatTextView tvPartnerDetails,
      @NonNull AppCompatTextView tvWhatsNew, @NonNull View view, @NonNull View viewMinimumMessage) {
    this.rootView = rootView;
    this.btDownloadNow = btDownloadNow;
    this.imgViewClose = imgViewClose;
    this.scrollview = scrollview;
    this.tvMinimumVersionMessage = tvMinimumVersionMessage;
    this.tvNewVersionName = tvNewVersionName;
    this.tvPartnerDetails = tvPartnerDetails;
    this.tvWhatsNew = tvWhatsNew;
    this.view = view;
    this.viewMinimumMessage = viewMinimumMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout params are not generated from a container, and the root is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; the addView below does that, and it needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_app_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppUpdateBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.bt_download_now;
      // The generic result is cast to AppCompatButton when assigned, so a view with this id of
      // another class throws ClassCastException rather than being treated as missing.
      AppCompatButton btDownloadNow = ViewBindings.findChildViewById(rootView, id);
      if (btDownloadNow == null) {
        break missingId;
      }

      id = R.id.imgViewClose;
      AppCompatImageView imgViewClose = ViewBindings.findChildViewById(rootView, id);
      if (imgViewClose == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.tvMinimumVersionMessage;
      AppCompatTextView tvMinimumVersionMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMinimumVersionMessage == null) {
        break missingId;
      }

      id = R.id.tvNewVersionName;
      AppCompatTextView tvNewVersionName = ViewBindings.findChildViewById(rootView, id);
      if (tvNewVersionName == null) {
        break missingId;
      }

      id = R.id.tvPartnerDetails;
      AppCompatTextView tvPartnerDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvPartnerDetails == null) {
        break missingId;
      }

      id = R.id.tvWhatsNew;
      AppCompatTextView tvWhatsNew = ViewBindings.findChildViewById(rootView, id);
      if (tvWhatsNew == null) {
        break missingId;
      }

      // R.id.view is also required by DialogBackupReminderBinding; each binding resolves it only
      // below its own root.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.viewMinimumMessage;
      View viewMinimumMessage = ViewBindings.findChildViewById(rootView, id);
      if (viewMinimumMessage == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after all nine
      // children were found.
      return new DialogAppUpdateBinding((RelativeLayout) rootView, btDownloadNow, imgViewClose,
          scrollview, tvMinimumVersionMessage, tvNewVersionName, tvPartnerDetails, tvWhatsNew, view,
          viewMinimumMessage);
    }
    // The message carries the full resource name of the first id that failed, e.g. scrollview if
    // it is absent, even if later views such as tvWhatsNew are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
