/*
 * Gives typed access to the two option rows of a popup layout whose root is a CardView. inflate
 * creates the layout and passes its root to bind, which finds both LinearLayout rows by id before
 * constructing the instance.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class PopupAiOptionsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout itemBuyCredits;

  @NonNull
  public final LinearLayout itemUploadBill;

  private PopupAiOptionsBinding(@NonNull CardView rootView, @NonNull LinearLayout itemBuyCredits,
      @NonNull LinearLayout itemUploadBill) {
    this.rootView = rootView;
    this.itemBuyCredits = itemBuyCredits;
    this.itemUploadBill = itemUploadBill;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAiOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAiOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the CardView root, not the parent, reaches bind; attaching
    // afterwards requires a non-null parent.
    View root = inflater.inflate(R.layout.popup_ai_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAiOptionsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // itemBuyCredits is checked before itemUploadBill, so if both are absent the exception names
    // itemBuyCredits.
    missingId: {
      id = R.id.itemBuyCredits;
      LinearLayout itemBuyCredits = ViewBindings.findChildViewById(rootView, id);
      if (itemBuyCredits == null) {
        break missingId;
      }

      id = R.id.itemUploadBill;
      LinearLayout itemUploadBill = ViewBindings.findChildViewById(rootView, id);
      if (itemUploadBill == null) {
        break missingId;
      }

      // Casting the root to CardView throws ClassCastException if the layout root has another
      // type; after the two lookups this is the only remaining failure path.
      return new PopupAiOptionsBinding((CardView) rootView, itemBuyCredits, itemUploadBill);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
