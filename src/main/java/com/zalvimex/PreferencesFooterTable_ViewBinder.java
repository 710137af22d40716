/*
 * ButterKnife binder that returns a new PreferencesFooterTable_ViewBinding for the target view and
 * source as its Unbinder.
 */
package com.zalvimex;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PreferencesFooterTable_ViewBinder implements ViewBinder<PreferencesFooterTable> {
    @Override
    public Unbinder bind(Finder finder, PreferencesFooterTable target, Object source) {
        return new PreferencesFooterTable_ViewBinding<>(target, finder, source);
    }
}
