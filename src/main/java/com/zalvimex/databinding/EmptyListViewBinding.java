/*
 * Binds R.layout.empty_list_view. inflate builds the view tree, and bind resolves two buttons, a
 * LinearLayout and a text view by ID, then builds the binding around the RelativeLayout root. The
 * root is stored twice, privately as rootLayout for getRoot and publicly as rootView, so both
 * refer to one object. A missing child makes bind throw naming its ID.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class EmptyListViewBinding implements ViewBinding {
  /**
   * getRoot returns this field, while the public rootView field holds the same object.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final Button btAddNew;

  @NonNull
  public final Button btLogin;

  @NonNull
  public final LinearLayout linear;

  /**
   * Same object as rootLayout, set from the cast root rather than from a lookup.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView tvAddNew;

  private EmptyListViewBinding(@NonNull RelativeLayout rootLayout, @NonNull Button btAddNew,
      @NonNull Button btLogin, @NonNull LinearLayout linear, @NonNull RelativeLayout rootView,
      @NonNull TextView tvAddNew) {
    this.rootLayout = rootLayout;
    this.btAddNew = btAddNew;
    this.btLogin = btLogin;
    this.linear = linear;
    this.rootView = rootView;
    this.tvAddNew = tvAddNew;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static EmptyListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here, and it must be non-null when attachToParent is
    // true because it is added to by hand.
    View root = inflater.inflate(R.layout.empty_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyListViewBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out to report the ID of the missing view.
    int id;
    missingId: {
      id = R.id.bt_add_new;
      Button btAddNew = ViewBindings.findChildViewById(rootView, id);
      if (btAddNew == null) {
        break missingId;
      }

      id = R.id.bt_login;
      Button btLogin = ViewBindings.findChildViewById(rootView, id);
      if (btLogin == null) {
        break missingId;
      }

      id = R.id.linear;
      LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      // The trailing underscore keeps this local apart from the rootView parameter. The cast
      // throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      id = R.id.tv_add_new;
      TextView tvAddNew = ViewBindings.findChildViewById(rootView, id);
      if (tvAddNew == null) {
        break missingId;
      }

      return new EmptyListViewBinding((RelativeLayout) rootView, btAddNew, btLogin, linear,
          rootView_, tvAddNew);
    }
    // Reached only through a break, with id holding the failed lookup's ID; for example,
    // tv_add_new if the first three children were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
