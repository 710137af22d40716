/*
 * Wraps the views of the sync_dropbox layout in one object, so callers reach each button, card,
 * image and label through a typed field instead of repeated lookups. Both inflate methods lead
 * into bind, which finds all nine required children under the root and hands them to the private
 * constructor. Only bind builds a binding, so every field is set once and is non-null once an
 * instance exists. If any required view is absent, bind throws instead of returning a partly
 * filled object.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class SyncDropboxBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which ViewBinding requires; it is the view passed to
   * bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btLinkDropbox;

  @NonNull
  public final Button btToggleSync;

  @NonNull
  public final Button btUnlink;

  @NonNull
  public final ImageView ivSynchStatus;

  @NonNull
  public final CardView llDropboxAccDetails;

  @NonNull
  public final CardView llLink;

  @NonNull
  public final CardView llToggleSync;

  @NonNull
  public final TextView tvDropboxName;

  @NonNull
  public final TextView tvToggleSync;

  private SyncDropboxBinding(@NonNull LinearLayout rootView, @NonNull Button btLinkDropbox,
      @NonNull Button btToggleSync, @NonNull Button btUnlink, @NonNull ImageView ivSynchStatus,
      @NonNull CardView llDropboxAccDetails, @NonNull CardView llLink,
      @NonNull CardView llToggleSync, @NonNull TextView tvDropboxName,
      @NonNull TextView tvToggleSync) {
    this.rootView = rootView;
    this.btLinkDropbox = btLinkDropbox;
    this.btToggleSync = btToggleSync;
    this.btUnlink = btUnlink;
    this.ivSynchStatus = ivSynchStatus;
    this.llDropboxAccDetails = llDropboxAccDetails;
    this.llLink = llLink;
    this.llToggleSync = llToggleSync;
    this.tvDropboxName = tvDropboxName;
    this.tvToggleSync = tvToggleSync;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SyncDropboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater, but the inflater is always told not to attach, so the root
   * still gets layout parameters that suit that parent. Attaching, when asked for, happens
   * afterwards through addView, so attachToParent true needs a non-null parent.
   */
  @NonNull
  public static SyncDropboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sync_dropbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SyncDropboxBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // The labelled block lets any failed lookup jump straight to the error code below while id
    // still holds the ID that was not found; reaching the end of the block means every view
    // exists.
    missingId: {
      id = R.id.btLinkDropbox;
      Button btLinkDropbox = ViewBindings.findChildViewById(rootView, id);
      if (btLinkDropbox == null) {
        break missingId;
      }

      id = R.id.bt_toggle_sync;
      Button btToggleSync = ViewBindings.findChildViewById(rootView, id);
      if (btToggleSync == null) {
        break missingId;
      }

      id = R.id.bt_unlink;
      Button btUnlink = ViewBindings.findChildViewById(rootView, id);
      if (btUnlink == null) {
        break missingId;
      }

      id = R.id.iv_synch_status;
      ImageView ivSynchStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivSynchStatus == null) {
        break missingId;
      }

      id = R.id.ll_dropbox_acc_details;
      CardView llDropboxAccDetails = ViewBindings.findChildViewById(rootView, id);
      if (llDropboxAccDetails == null) {
        break missingId;
      }

      id = R.id.ll_link;
      CardView llLink = ViewBindings.findChildViewById(rootView, id);
      if (llLink == null) {
        break missingId;
      }

      id = R.id.ll_toggle_sync;
      CardView llToggleSync = ViewBindings.findChildViewById(rootView, id);
      if (llToggleSync == null) {
        break missingId;
      }

      id = R.id.tv_dropbox_name;
      TextView tvDropboxName = ViewBindings.findChildViewById(rootView, id);
      if (tvDropboxName == null) {
        break missingId;
      }

      id = R.id.tv_toggle_sync;
      TextView tvToggleSync = ViewBindings.findChildViewById(rootView, id);
      if (tvToggleSync == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new SyncDropboxBinding((LinearLayout) rootView, btLinkDropbox, btToggleSync, btUnlink,
          ivSynchStatus, llDropboxAccDetails, llLink, llToggleSync, tvDropboxName, tvToggleSync);
    }
    // Only the first missing view in lookup order is reported: if both bt_unlink and ll_link are
    // absent, the message names bt_unlink, because the search stops at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
