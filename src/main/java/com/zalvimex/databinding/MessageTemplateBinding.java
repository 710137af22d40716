/*
 * Binds the message_template layout, a LinearLayout root holding the EditText etMsgTemplate and
 * the TextView tvMsgTemplate, to final fields. inflate builds the view and passes it to bind,
 * which looks up both ids in order and returns a binding only if both exist. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class MessageTemplateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etMsgTemplate;

  @NonNull
  public final TextView tvMsgTemplate;

  private MessageTemplateBinding(@NonNull LinearLayout rootView, @NonNull EditText etMsgTemplate,
      @NonNull TextView tvMsgTemplate) {
    this.rootView = rootView;
    this.etMsgTemplate = etMsgTemplate;
    this.tvMsgTemplate = tvMsgTemplate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the template's own root; a non-null parent only supplies
    // that root's layout params.
    View root = inflater.inflate(R.layout.message_template, parent, false);
    if (attachToParent) {
      // parent must be non-null here, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageTemplateBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.et_msg_template;
      // The local is typed EditText, so a view with this id of another class fails with a
      // ClassCastException here rather than breaking out.
      EditText etMsgTemplate = ViewBindings.findChildViewById(rootView, id);
      if (etMsgTemplate == null) {
        break missingId;
      }

      id = R.id.tv_msg_template;
      TextView tvMsgTemplate = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgTemplate == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of any other class throws even when both
      // children are found.
      return new MessageTemplateBinding((LinearLayout) rootView, etMsgTemplate, tvMsgTemplate);
    }
    // Only the first missing id is named; if et_msg_template is absent, tv_msg_template is never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
