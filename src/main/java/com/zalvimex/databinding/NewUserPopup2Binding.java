/*
 * Gives typed access to the button and image in the new_user_popup2 layout. Both inflate overloads
 * inflate that layout and pass its root to bind, which finds each child by id and builds the
 * instance; bind also accepts a root inflated elsewhere.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class NewUserPopup2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCreateInvoice;

  @NonNull
  public final ImageView imageViewSpringJump;

  private NewUserPopup2Binding(@NonNull LinearLayout rootView, @NonNull Button btnCreateInvoice,
      @NonNull ImageView imageViewSpringJump) {
    this.rootView = rootView;
    this.btnCreateInvoice = btnCreateInvoice;
    this.imageViewSpringJump = imageViewSpringJump;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewUserPopup2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewUserPopup2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Handing parent to the inflater with attach set to false lets it build layout params from the
    // parent without adding the view; attachToParent true with a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.new_user_popup2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewUserPopup2Binding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // id keeps the last id tried, so after a break it names the missing view; if both are absent
    // the error names btn_create_invoice, which is checked first.
    missingId: {
      id = R.id.btn_create_invoice;
      Button btnCreateInvoice = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateInvoice == null) {
        break missingId;
      }

      id = R.id.image_view_spring_jump;
      ImageView imageViewSpringJump = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSpringJump == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new NewUserPopup2Binding((LinearLayout) rootView, btnCreateInvoice,
          imageViewSpringJump);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
