/*
 * Gives typed references to the two views of the activity_admin_device_list layout: a RecyclerView
 * and a TextView under a LinearLayout root. Both inflate overloads create the view tree and pass
 * its root to bind. bind looks up each child id and then either builds the immutable binding or
 * throws, naming the first id it could not find. getRoot returns that same root, to hand to
 * setContentView or a container.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

/**
 * Typed access to the activity_admin_device_list views. The root must be a LinearLayout.
 */
public final class ActivityAdminDeviceListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvDeviceAssocaiteCompany;

  private ActivityAdminDeviceListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvDeviceAssocaiteCompany) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvDeviceAssocaiteCompany = tvDeviceAssocaiteCompany;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdminDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams from a container until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdminDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build LayoutParams from it, but attaching is done
    // by hand below. When attachToParent is true, parent must not be null, or addView throws
    // before bind runs.
    View root = inflater.inflate(R.layout.activity_admin_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdminDeviceListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.tvDeviceAssocaiteCompany;
      TextView tvDeviceAssocaiteCompany = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceAssocaiteCompany == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ActivityAdminDeviceListBinding((LinearLayout) rootView, recyclerView, tvDeviceAssocaiteCompany);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
