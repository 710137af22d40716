/*
 * Binds the fragment_fab_menu layout, a LinearLayout root that must contain a RecyclerView with id
 * recycler_view. inflate builds the tree, adds it to the parent when asked, and passes it to bind.
 * bind finds the list or throws, naming the missing id. No adapter or layout manager is set here.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class FragmentFabMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentFabMenuBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFabMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFabMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_fab_menu, parent, false);
    // Requires a non-null parent when attachToParent is true; the root is added before bind checks
    // its contents.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFabMenuBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends a failed lookup to the error path below, with id set to the id that
    // was not found.
    missingId: {
      // The only required child; if it is absent, the error message carries the full resource name
      // of recycler_view.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast only after the lookup succeeds, so a missing list is reported before a
      // root of the wrong type could raise ClassCastException.
      return new FragmentFabMenuBinding((LinearLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
