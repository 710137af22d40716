/*
 * ButterKnife binder that returns a new PreferencesHeaderTable_ViewBinding for the target view and
 * source as its Unbinder.
 */
package com.zalvimex;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PreferencesHeaderTable_ViewBinder implements ViewBinder<PreferencesHeaderTable> {
    @Override
    public Unbinder bind(Finder finder, PreferencesHeaderTable target, Object source) {
        return new PreferencesHeaderTable_ViewBinding<>(target, finder, source);
    }
}
