/*
 * Binds the dialog_book_demo layout. inflate builds the tree and hands its root to bind, which
 * resolves a CardView, a LinearLayout and a TextView by id and wraps them, with the RelativeLayout
 * root, in a holder of final fields. If any of the three is absent, bind throws a
 * NullPointerException naming the first missing id.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

/**
 * The pop up dialog_book_demo layout
 */
public final class DialogBookDemoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardBookDemo;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final TextView tvDesc;

  /**
   * Private, so bind is the only caller, and it calls this only after all three lookups succeed.
   */
  private DialogBookDemoBinding(@NonNull RelativeLayout rootView, @NonNull CardView cardBookDemo,
      @NonNull LinearLayout ll, @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.cardBookDemo = cardBookDemo;
    this.ll = ll;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBookDemoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBookDemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; the addView below attaches it when asked, which needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.dialog_book_demo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBookDemoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.card_book_demo;
      CardView cardBookDemo = ViewBindings.findChildViewById(rootView, id);
      if (cardBookDemo == null) {
        break missingId;
      }

      // The lookup searches only below rootView, so an ll id in another layout has no effect here.
      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new DialogBookDemoBinding((RelativeLayout) rootView, cardBookDemo, ll, tvDesc);
    }
    // The numeric id is turned into its full resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
