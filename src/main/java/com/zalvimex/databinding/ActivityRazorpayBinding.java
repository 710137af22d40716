/*
 * Wraps an inflated activity_razorpay view tree and exposes its root LinearLayout, the two edit
 * texts edKeyId and edKeySecret, and the check box cbPrefferdMode as final fields. Both inflate
 * overloads build the tree and hand it to bind, which looks up the three children by id in a fixed
 * order. The binding is created only when all three are found. The first missing child stops the
 * lookup and is named in a NullPointerException, so an instance always holds non-null views.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

/**
 * Typed access to the activity_razorpay views. The root must be a LinearLayout.
 */
public final class ActivityRazorpayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox cbPrefferdMode;

  @NonNull
  public final EditText edKeyId;

  @NonNull
  public final EditText edKeySecret;

  private ActivityRazorpayBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox cbPrefferdMode, @NonNull EditText edKeyId,
      @NonNull EditText edKeySecret) {
    this.rootView = rootView;
    this.cbPrefferdMode = cbPrefferdMode;
    this.edKeyId = edKeyId;
    this.edKeySecret = edKeySecret;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRazorpayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRazorpayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the root takes the parent's layout params without the inflater
    // adding it. addView then attaches it only on request, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_razorpay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRazorpayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // id is set before every lookup, so after a break out of the block it still holds the id
      // that was not found.
      id = R.id.edKeyId;
      EditText edKeyId = ViewBindings.findChildViewById(rootView, id);
      if (edKeyId == null) {
        break missingId;
      }

      id = R.id.edKeySecret;
      EditText edKeySecret = ViewBindings.findChildViewById(rootView, id);
      if (edKeySecret == null) {
        break missingId;
      }

      id = R.id.cbPrefferdMode;
      AppCompatCheckBox cbPrefferdMode = ViewBindings.findChildViewById(rootView, id);
      if (cbPrefferdMode == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The cast needs the root to be a LinearLayout
      // and throws ClassCastException otherwise.
      return new ActivityRazorpayBinding((LinearLayout) rootView, cbPrefferdMode, edKeyId, edKeySecret);
    }
    // Example: edKeyId is found but edKeySecret is missing, so id is R.id.edKeySecret and the
    // message ends with its resource name in package:id/edKeySecret form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
