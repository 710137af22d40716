/*
 * Gives typed access to the three TextViews of the warehouse list item layout, whose root is a
 * LinearLayout. inflate creates the layout and passes its root to bind; bind resolves each child
 * by id and constructs the instance only when all three are found.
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

public final class ItemWarehouseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtIcon;

  @NonNull
  public final TextView txtMain;

  @NonNull
  public final TextView txtName;

  private ItemWarehouseBinding(@NonNull LinearLayout rootView, @NonNull TextView txtIcon,
      @NonNull TextView txtMain, @NonNull TextView txtName) {
    this.rootView = rootView;
    this.txtIcon = txtIcon;
    this.txtMain = txtMain;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWarehouseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWarehouseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is the LinearLayout root rather than the
    // parent; attachment happens just below when requested, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_warehouse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWarehouseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run txtIcon, txtMain, txtName; a miss breaks out with id set to that view, so if
    // txtMain and txtName were both absent, only txtMain is named in the exception.
    missingId: {
      id = R.id.txtIcon;
      TextView txtIcon = ViewBindings.findChildViewById(rootView, id);
      if (txtIcon == null) {
        break missingId;
      }

      id = R.id.txtMain;
      TextView txtMain = ViewBindings.findChildViewById(rootView, id);
      if (txtMain == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      return new ItemWarehouseBinding((LinearLayout) rootView, txtIcon, txtMain, txtName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
