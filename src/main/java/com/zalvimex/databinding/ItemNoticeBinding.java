/*
 * Binds the item_notice layout, a LinearLayout root holding five text views: tvTitle, tvContent,
 * tvRegrName, tvRegDate and tvLink. The inflate overloads inflate the layout and hand its root to
 * bind. bind resolves each child by id in a fixed order. It either returns a binding holding all
 * five or throws, naming the first id that could not be resolved.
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

/**
 * Typed access to the item_notice views. The root must be a LinearLayout.
 */
public final class ItemNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvLink;

  @NonNull
  public final TextView tvRegDate;

  @NonNull
  public final TextView tvRegrName;

  @NonNull
  public final TextView tvTitle;

  private ItemNoticeBinding(@NonNull LinearLayout rootView, @NonNull TextView tvContent,
      @NonNull TextView tvLink, @NonNull TextView tvRegDate, @NonNull TextView tvRegrName,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.tvLink = tvLink;
    this.tvRegDate = tvRegDate;
    this.tvRegrName = tvRegrName;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind always gets the layout root; attaching is done by hand, and
    // with attachToParent true a null parent makes addView throw.
    View root = inflater.inflate(R.layout.item_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoticeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Ids are tried as tvTitle, tvContent, tvRegrName, tvRegDate, tvLink. The first null result
    // jumps out with id still set to that view, so a layout lacking only tvLink gets as far as the
    // last lookup and reports tvLink.
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvRegrName;
      TextView tvRegrName = ViewBindings.findChildViewById(rootView, id);
      if (tvRegrName == null) {
        break missingId;
      }

      id = R.id.tvRegDate;
      TextView tvRegDate = ViewBindings.findChildViewById(rootView, id);
      if (tvRegDate == null) {
        break missingId;
      }

      id = R.id.tvLink;
      TextView tvLink = ViewBindings.findChildViewById(rootView, id);
      if (tvLink == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, not the lookup order. All five are
      // TextView, so a swapped pair would still compile and would fill the wrong public field.
      return new ItemNoticeBinding((LinearLayout) rootView, tvContent, tvLink, tvRegDate, tvRegrName, tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
