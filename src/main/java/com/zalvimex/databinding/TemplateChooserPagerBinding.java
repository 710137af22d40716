/*
 * Holds typed references to the views of the template_chooser_pager layout: a page header with
 * back image, number and title, four text views, a web content area with a WebView, a RecyclerView
 * and a bottom ScrollView. Either inflate method delegates to bind, which resolves each required
 * child under the root and passes them all to the private constructor. The root RelativeLayout is
 * stored twice, as rootView and as activityMain, so getRoot and activityMain return the same
 * object. A missing child stops binding with an exception that names that child.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class TemplateChooserPagerBinding implements ViewBinding {
  /**
   * Private copy of the root returned by getRoot; it is the same object as activityMain.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not looked up by ID: bind fills it with the root view itself, so changes made through this
   * field affect the whole layout.
   */
  @NonNull
  public final RelativeLayout activityMain;

  @NonNull
  public final AppCompatTextView btnEmailIdInInvoice;

  @NonNull
  public final AppCompatTextView btnInvoiceFooter;

  @NonNull
  public final AppCompatTextView btnInvoiceNoPrefix;

  @NonNull
  public final AppCompatTextView btnPhoneNumberInInvoice;

  @NonNull
  public final LinearLayout linearWebContent;

  @NonNull
  public final ImageView pageBackImageView;

  @NonNull
  public final TextView pageNumberTextView;

  @NonNull
  public final TextView pageTitleTextView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ScrollView scrollViewBottomView;

  @NonNull
  public final WebView webview;

  /**
   * Private so that only bind can create a binding, which keeps every field non-null.
   */
  private TemplateChooserPagerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMain, @NonNull AppCompatTextView btnEmailIdInInvoice,
      @NonNull AppCompatTextView btnInvoiceFooter, @NonNull AppCompatTextView btnInvoiceNoPrefix,
      @NonNull AppCompatTextView btnPhoneNumberInInvoice, @NonNull LinearLayout linearWebContent,
      @NonNull ImageView pageBackImageView, @NonNull TextView pageNumberTextView,
      @NonNull TextView pageTitleTextView, @NonNull RecyclerView recyclerView,
      @NonNull ScrollView scrollViewBottomView, @NonNull WebView webview) {
    this.rootView = rootView;
    this.activityMain = activityMain;
    this.btnEmailIdInInvoice = btnEmailIdInInvoice;
    this.btnInvoiceFooter = btnInvoiceFooter;
    this.btnInvoiceNoPrefix = btnInvoiceNoPrefix;
    this.btnPhoneNumberInInvoice = btnPhoneNumberInInvoice;
    this.linearWebContent = linearWebContent;
    this.pageBackImageView = pageBackImageView;
    this.pageNumberTextView = pageNumberTextView;
    this.pageTitleTextView = pageTitleTextView;
    this.recyclerView = recyclerView;
    this.scrollViewBottomView = scrollViewBottomView;
    this.webview = webview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateChooserPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Handing parent to the inflater with attachment off gives the root layout parameters that suit
   * that parent; the optional addView afterwards requires a non-null parent when attachToParent is
   * true.
   */
  @NonNull
  public static TemplateChooserPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.template_chooser_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that is already inflated, not only one from inflate, as long as its
   * root is a RelativeLayout and it contains all eleven looked-up IDs.
   */
  @NonNull
  public static TemplateChooserPagerBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      // This cast runs before any id is assigned, so it cannot reach the missing-view path; a root
      // of another type throws ClassCastException at once.
      RelativeLayout activityMain = (RelativeLayout) rootView;

      id = R.id.btnEmailIdInInvoice;
      AppCompatTextView btnEmailIdInInvoice = ViewBindings.findChildViewById(rootView, id);
      if (btnEmailIdInInvoice == null) {
        break missingId;
      }

      id = R.id.btnInvoiceFooter;
      AppCompatTextView btnInvoiceFooter = ViewBindings.findChildViewById(rootView, id);
      if (btnInvoiceFooter == null) {
        break missingId;
      }

      id = R.id.btnInvoiceNoPrefix;
      AppCompatTextView btnInvoiceNoPrefix = ViewBindings.findChildViewById(rootView, id);
      if (btnInvoiceNoPrefix == null) {
        break missingId;
      }

      id = R.id.btnPhoneNumberInInvoice;
      AppCompatTextView btnPhoneNumberInInvoice = ViewBindings.findChildViewById(rootView, id);
      if (btnPhoneNumberInInvoice == null) {
        break missingId;
      }

      id = R.id.linearWebContent;
      LinearLayout linearWebContent = ViewBindings.findChildViewById(rootView, id);
      if (linearWebContent == null) {
        break missingId;
      }

      id = R.id.page_back_imageView;
      ImageView pageBackImageView = ViewBindings.findChildViewById(rootView, id);
      if (pageBackImageView == null) {
        break missingId;
      }

      id = R.id.page_number_textView;
      TextView pageNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (pageNumberTextView == null) {
        break missingId;
      }

      id = R.id.page_title_textView;
      TextView pageTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (pageTitleTextView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scrollViewBottomView;
      ScrollView scrollViewBottomView = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewBottomView == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The root is cast again here for rootView; both casts act on the same object, so rootView
      // and activityMain end up equal.
      return new TemplateChooserPagerBinding((RelativeLayout) rootView, activityMain,
          btnEmailIdInInvoice, btnInvoiceFooter, btnInvoiceNoPrefix, btnPhoneNumberInInvoice,
          linearWebContent, pageBackImageView, pageNumberTextView, pageTitleTextView, recyclerView,
          scrollViewBottomView, webview);
    }
    // id holds the lookup that failed. For example, a layout that has the other ten views but no
    // webview passes every earlier check and reports webview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
