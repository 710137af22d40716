/*
 * Gives typed access to the views of the company selection layout, rooted in a RelativeLayout that
 * contains a list, a card, a text view, an image, a button and a nested RelativeLayout. inflate
 * creates the layout and passes the root to bind, which resolves six children by id and reuses the
 * root itself for a seventh field. An instance is built only after every lookup succeeds, so all
 * fields are non-null.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class MultipleCompaniesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as a RelativeLayout, not a Button, so only ViewGroup and View methods apply to it
   * through this field.
   */
  @NonNull
  public final RelativeLayout btDemoCompany;

  @NonNull
  public final Button btSrinivasan;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView companyExistsText;

  @NonNull
  public final ListView companyList;

  @NonNull
  public final ImageView imageView1;

  /**
   * Holds the same object as rootView and getRoot(); it is not a separate child view.
   */
  @NonNull
  public final RelativeLayout rlMainMultipleCompanies;

  private MultipleCompaniesBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout btDemoCompany, @NonNull Button btSrinivasan,
      @NonNull CardView cardView, @NonNull TextView companyExistsText,
      @NonNull ListView companyList, @NonNull ImageView imageView1,
      @NonNull RelativeLayout rlMainMultipleCompanies) {
    this.rootView = rootView;
    this.btDemoCompany = btDemoCompany;
    this.btSrinivasan = btSrinivasan;
    this.cardView = cardView;
    this.companyExistsText = companyExistsText;
    this.companyList = companyList;
    this.imageView1 = imageView1;
    this.rlMainMultipleCompanies = rlMainMultipleCompanies;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultipleCompaniesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultipleCompaniesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.multiple_companies, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultipleCompaniesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Six lookups run in the order below; the first one to return null ends the block with id
    // naming that view, and later views are not checked.
    missingId: {
      id = R.id.bt_demo_company;
      RelativeLayout btDemoCompany = ViewBindings.findChildViewById(rootView, id);
      if (btDemoCompany == null) {
        break missingId;
      }

      id = R.id.bt_srinivasan;
      Button btSrinivasan = ViewBindings.findChildViewById(rootView, id);
      if (btSrinivasan == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.company_exists_text;
      TextView companyExistsText = ViewBindings.findChildViewById(rootView, id);
      if (companyExistsText == null) {
        break missingId;
      }

      id = R.id.companyList;
      ListView companyList = ViewBindings.findChildViewById(rootView, id);
      if (companyList == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      // The root is taken directly rather than searched for, because findChildViewById looks only
      // at views beneath the given root and would never return the root itself.
      RelativeLayout rlMainMultipleCompanies = (RelativeLayout) rootView;

      return new MultipleCompaniesBinding((RelativeLayout) rootView, btDemoCompany, btSrinivasan,
          cardView, companyExistsText, companyList, imageView1, rlMainMultipleCompanies);
    }
    // Only reachable via a break, so id is always a lookup that failed; its resource name goes
    // into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
