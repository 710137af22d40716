/*
 * Binds list_item_section, a LinearLayout root with two text views located by id. The linear field
 * and getRoot both return the root itself. Bind either returns all three references or throws a
 * NullPointerException naming the first text view it could not find.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class ListItemSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final TextView listItemSectionText;

  @NonNull
  public final TextView listItemSectionText2;

  private ListItemSectionBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout linear,
      @NonNull TextView listItemSectionText, @NonNull TextView listItemSectionText2) {
    this.rootView = rootView;
    this.linear = linear;
    this.listItemSectionText = listItemSectionText;
    this.listItemSectionText2 = listItemSectionText2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null. Otherwise the root is returned
    // detached for the caller to place.
    View root = inflater.inflate(R.layout.list_item_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSectionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Cast from the root rather than looked up, so only the two text views can ever be reported
      // missing. A root of another type fails here with ClassCastException.
      LinearLayout linear = (LinearLayout) rootView;

      id = R.id.list_item_section_text;
      TextView listItemSectionText = ViewBindings.findChildViewById(rootView, id);
      if (listItemSectionText == null) {
        break missingId;
      }

      // Reached only once list_item_section_text was found. A failure here therefore reports
      // list_item_section_text2 alone.
      id = R.id.list_item_section_text2;
      TextView listItemSectionText2 = ViewBindings.findChildViewById(rootView, id);
      if (listItemSectionText2 == null) {
        break missingId;
      }

      return new ListItemSectionBinding((LinearLayout) rootView, linear, listItemSectionText,
          listItemSectionText2);
    }
    // Resolves the failed id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
