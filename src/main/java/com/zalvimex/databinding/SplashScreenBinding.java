/*
 * Wraps the splash_screen layout, a RelativeLayout root with three required ImageViews. inflate
 * creates the tree, and bind finds img, imgViewMadeinindia and logo in that order before building
 * the binding. If any lookup fails, no binding is returned.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class SplashScreenBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView img;

    @NonNull
    public final ImageView imgViewMadeinindia;

    @NonNull
    public final ImageView logo;

    private SplashScreenBinding(@NonNull RelativeLayout rootView, @NonNull ImageView img,
                                @NonNull ImageView imgViewMadeinindia, @NonNull ImageView logo) {
        this.rootView = rootView;
        this.img = img;
        this.imgViewMadeinindia = imgViewMadeinindia;
        this.logo = logo;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // Calls the full overload with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SplashScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // The parent, when given, only supplies layout params here. Attaching is done by the
        // addView below, and only when asked.
        View root = inflater.inflate(R.layout.splash_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SplashScreenBinding bind(@NonNull View rootView) {
        // findChildViewById searches each child's subtree but never matches the root itself, so an
        // id placed on the root is not found.
        ImageView img = (ImageView) ViewBindings.findChildViewById(rootView, R.id.img);
        if (img == null) {
            // Builds the error from the resource name so the log shows which view is missing.
            String missingId = rootView.getResources().getResourceName(R.id.img);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Checked after img, so if both are absent the error names img.
        ImageView imgViewMadeinindia = (ImageView) ViewBindings.findChildViewById(rootView, R.id.img_view_madeinindia);
        if (imgViewMadeinindia == null) {
            String missingId = rootView.getResources().getResourceName(R.id.img_view_madeinindia);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        ImageView logo = (ImageView) ViewBindings.findChildViewById(rootView, R.id.logo);
        if (logo == null) {
            String missingId = rootView.getResources().getResourceName(R.id.logo);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is cast to RelativeLayout only after all three images are found. A root of
        // another type throws ClassCastException here.
        return new SplashScreenBinding((RelativeLayout) rootView, img, imgViewMadeinindia, logo);
    }
}
