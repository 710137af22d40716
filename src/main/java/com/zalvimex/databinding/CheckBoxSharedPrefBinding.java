/*
 * View binding for check_box_shared_pref, holding a LinearLayout root and the single ListView with
 * id list. inflate makes the tree detached, adds it to the parent only on request, and calls bind,
 * which throws when list is absent.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class CheckBoxSharedPrefBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView list;

  private CheckBoxSharedPrefBinding(@NonNull LinearLayout rootView, @NonNull ListView list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckBoxSharedPrefBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckBoxSharedPrefBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached lets bind take this layout's root; the addView that follows needs
    // parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.check_box_shared_pref, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckBoxSharedPrefBinding bind(@NonNull View rootView) {
    // ViewBindings.findChildViewById searches beneath rootView rather than checking rootView
    // itself, so the ListView has to be a descendant of the root, not the root.
    ListView list = ViewBindings.findChildViewById(rootView, R.id.list);
    if (list == null) {
      String missingId = rootView.getResources().getResourceName(R.id.list);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The LinearLayout cast is done last, so a root of another type passes the list check and then
    // throws ClassCastException.
    return new CheckBoxSharedPrefBinding((LinearLayout) rootView, list);
  }
}
