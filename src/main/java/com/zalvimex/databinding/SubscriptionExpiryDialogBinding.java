/*
 * Wraps the subscription_expiry_dialog layout, a ScrollView root with three required TextViews:
 * tvText, tvWebsite and tvWebsiteLink. inflate creates the tree and bind finds the three views in
 * that order, throwing on the first that is absent. Only then is the binding constructed.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class SubscriptionExpiryDialogBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final TextView tvText;

    @NonNull
    public final TextView tvWebsite;

    @NonNull
    public final TextView tvWebsiteLink;

    /**
     * All three text views have already been found by bind, so none is null here.
     */
    private SubscriptionExpiryDialogBinding(@NonNull ScrollView rootView, @NonNull TextView tvText,
                                            @NonNull TextView tvWebsite,
                                            @NonNull TextView tvWebsiteLink) {
        this.rootView = rootView;
        this.tvText = tvText;
        this.tvWebsite = tvWebsite;
        this.tvWebsiteLink = tvWebsiteLink;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static SubscriptionExpiryDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Gives no parent, so the dialog content is created detached and without parent layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SubscriptionExpiryDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. Attachment is done by the addView below,
        // only when requested, and a null parent then throws.
        View root = inflater.inflate(R.layout.subscription_expiry_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SubscriptionExpiryDialogBinding bind(@NonNull View rootView) {
        // The search covers the root's descendants but not the root itself.
        TextView tvText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_text);
        if (tvText == null) {
            // Resolves the id to its resource name so the exception says which view the layout
            // lacks.
            String missingId = rootView.getResources().getResourceName(R.id.tv_text);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Checked after tvText, so if several views are missing the message names the earliest in
        // this order.
        TextView tvWebsite = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_website);
        if (tvWebsite == null) {
            String missingId = rootView.getResources().getResourceName(R.id.tv_website);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        TextView tvWebsiteLink = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_website_link);
        if (tvWebsiteLink == null) {
            String missingId = rootView.getResources().getResourceName(R.id.tv_website_link);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The ScrollView cast happens only after every text view is found. A root of another type
        // throws ClassCastException here.
        return new SubscriptionExpiryDialogBinding((ScrollView) rootView, tvText, tvWebsite, tvWebsiteLink);
    }
}
