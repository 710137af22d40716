/*
 * Exposes the password and user-name edit fields and their two error labels from the
 * activity_eway_bill_setting layout as typed fields, so callers reach these views without looking
 * them up. The static inflate overloads build a new view tree from that layout resource, and the
 * bind overloads attach to a view tree that already exists. Overloads without a component argument
 * pass DataBindingUtil's default component on to the deprecated overloads, which do the actual
 * work.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;

public abstract class ActivityEwayBillSettingBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatEditText etPassword;

    @NonNull
    public final AppCompatEditText etUserName;

    @NonNull
    public final TextView tvErrorPassword;

    @NonNull
    public final TextView tvErrorUserName;

    /**
     * Receives views that have already been located; a concrete subclass finds them in the
     * inflated tree and passes them in, and this class only stores them.
     */
    protected ActivityEwayBillSettingBinding(Object _bindingComponent, View _root,
            int _localFieldCount, AppCompatEditText etPassword, AppCompatEditText etUserName,
            TextView tvErrorPassword, TextView tvErrorUserName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etPassword = etPassword;
        this.etUserName = etUserName;
        this.tvErrorPassword = tvErrorPassword;
        this.tvErrorUserName = tvErrorUserName;
    }

    @NonNull
    public static ActivityEwayBillSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default binding component, so most callers never need to supply
        // one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityEwayBillSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Follows LayoutInflater rules: when attachToRoot is true and root is non-null, the
        // inflated tree is added to root; otherwise root only supplies layout parameters.
        return ViewDataBinding.<ActivityEwayBillSettingBinding>inflateInternal(inflater, R.layout.activity_eway_bill_setting, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityEwayBillSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityEwayBillSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Passes a null parent and false, so the returned tree is detached and its XML layout
        // parameters are not resolved against any parent.
        return ViewDataBinding.<ActivityEwayBillSettingBinding>inflateInternal(inflater, R.layout.activity_eway_bill_setting, null, false, component);
    }

    public static ActivityEwayBillSettingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityEwayBillSettingBinding bind(@NonNull View view, @Nullable Object component) {
        // Finds the binding for a view that holds this layout's id; the cast expects the view to
        // come from activity_eway_bill_setting.
        return (ActivityEwayBillSettingBinding)bind(component, view, R.layout.activity_eway_bill_setting);
    }
}
