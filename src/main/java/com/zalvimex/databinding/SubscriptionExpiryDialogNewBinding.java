/*
 * Wraps the subscription_expiry_dialog_new layout, a ScrollView root holding three Buttons, a
 * LinearLayout heading and four TextViews. inflate creates the tree from the layout. bind looks up
 * all eight views in a fixed order, throws on the first one missing, and passes them to the
 * private constructor. The fields are final, so each binding stays tied to the views found when it
 * was built.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class SubscriptionExpiryDialogNewBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final Button btFreeTrial;

    @NonNull
    public final Button btLogin;

    @NonNull
    public final Button btPurchaseSubscription;

    @NonNull
    public final LinearLayout linearHeading;

    @NonNull
    public final TextView tvText;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvWebsite;

    @NonNull
    public final TextView tvWebsiteLink;

    /**
     * Parameters follow bind's lookup order. All eight are non-null by the time this runs, because
     * bind throws first otherwise.
     */
    private SubscriptionExpiryDialogNewBinding(@NonNull ScrollView rootView, @NonNull Button btFreeTrial,
                                               @NonNull Button btLogin,
                                               @NonNull Button btPurchaseSubscription,
                                               @NonNull LinearLayout linearHeading,
                                               @NonNull TextView tvText, @NonNull TextView tvTitle,
                                               @NonNull TextView tvWebsite,
                                               @NonNull TextView tvWebsiteLink) {
        this.rootView = rootView;
        this.btFreeTrial = btFreeTrial;
        this.btLogin = btLogin;
        this.btPurchaseSubscription = btPurchaseSubscription;
        this.linearHeading = linearHeading;
        this.tvText = tvText;
        this.tvTitle = tvTitle;
        this.tvWebsite = tvWebsite;
        this.tvWebsiteLink = tvWebsiteLink;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static SubscriptionExpiryDialogNewBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attachment, so the layout is created detached and
        // without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SubscriptionExpiryDialogNewBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against the parent so its layout params apply, but defers attaching. The
        // addView below runs only when attachToParent is true and needs a non-null parent.
        View root = inflater.inflate(R.layout.subscription_expiry_dialog_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SubscriptionExpiryDialogNewBinding bind(@NonNull View rootView) {
        // findChildViewById searches each child's subtree, so buttons nested inside the
        // ScrollView's single content child are found. A match on the root itself is never
        // returned.
        Button btFreeTrial = (Button) ViewBindings.findChildViewById(rootView, R.id.bt_free_trial);
        if (btFreeTrial == null) {
            // The full resource name makes the failure point to the missing id rather than a bare
            // number.
            String missingId = rootView.getResources().getResourceName(R.id.bt_free_trial);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Lookups are ordered. If both bt_free_trial and bt_login are missing, only bt_free_trial
        // is reported.
        Button btLogin = (Button) ViewBindings.findChildViewById(rootView, R.id.bt_login);
        if (btLogin == null) {
            String missingId = rootView.getResources().getResourceName(R.id.bt_login);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        Button btPurchaseSubscription = (Button) ViewBindings.findChildViewById(rootView, R.id.bt_purchase_subscription);
        if (btPurchaseSubscription == null) {
            String missingId = rootView.getResources().getResourceName(R.id.bt_purchase_subscription);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // A view with this id that is not a LinearLayout throws ClassCastException here rather
        // than the missing-view error.
        LinearLayout linearHeading = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.linear_heading);
        if (linearHeading == null) {
            String missingId = rootView.getResources().getResourceName(R.id.linear_heading);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // tv_text, tv_website and tv_website_link are the same ids SubscriptionExpiryDialogBinding
        // looks up, but here they are searched within this layout's own tree.
        TextView tvText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_text);
        if (tvText == null) {
            String missingId = rootView.getResources().getResourceName(R.id.tv_text);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_title);
        if (tvTitle == null) {
            String missingId = rootView.getResources().getResourceName(R.id.tv_title);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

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

        // The ScrollView cast runs after all eight lookups succeed. A root of another type fails
        // here with ClassCastException, and no binding is returned.
        return new SubscriptionExpiryDialogNewBinding((ScrollView) rootView, btFreeTrial, btLogin,
                btPurchaseSubscription, linearHeading, tvText, tvTitle, tvWebsite, tvWebsiteLink);
    }
}
