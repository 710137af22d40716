/*
 * Binds the image_view layout: a RelativeLayout root holding an ImageView and a bottom_bar
 * LinearLayout, with choose and delete Buttons found by ID. The inflate overloads create the tree
 * and pass its root to bind. bind looks up bottom_bar, bt_choose, bt_delete and imageView in that
 * order and calls the private constructor only once all four are found. Otherwise it throws a
 * NullPointerException naming the first missing one. The class sets no listeners, and callers work
 * through the public fields.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class ImageViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final Button btChoose;

  @NonNull
  public final Button btDelete;

  @NonNull
  public final ImageView imageView;

  private ImageViewBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout bottomBar,
      @NonNull Button btChoose, @NonNull Button btDelete, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.btChoose = btChoose;
    this.btDelete = btDelete;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent; the caller must place getRoot() in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps attach false so bind gets the layout root and not the parent; a given parent still
    // supplies layout params, and addView below attaches when asked, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageViewBinding bind(@NonNull View rootView) {
    // id holds the first view that could not be found, for the error message.
    int id;
    // A break from any step skips the constructor call and lands on the error path with id set to
    // that step's ID.
    missingId: {
      id = R.id.bottom_bar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.bt_choose;
      // Both buttons are cast to Button; a view of an unrelated class with these IDs throws
      // ClassCastException.
      Button btChoose = ViewBindings.findChildViewById(rootView, id);
      if (btChoose == null) {
        break missingId;
      }

      id = R.id.bt_delete;
      Button btDelete = ViewBindings.findChildViewById(rootView, id);
      if (btDelete == null) {
        break missingId;
      }

      // The ID here is camel case, imageView, and must match the layout exactly, unlike the
      // underscored IDs above.
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the unchecked cast throws ClassCastException
      // if the root is not a RelativeLayout.
      return new ImageViewBinding((RelativeLayout) rootView, bottomBar, btChoose, btDelete,
          imageView);
    }
    // Resolves the failing ID to package:type/entry form so the message points at the layout ID,
    // not a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
