/*
 * ButterKnife binder that returns a new ReferralActivity_ViewBinding for the target and source as
 * its Unbinder.
 */
package com.zalvimex;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReferralActivity_ViewBinder implements ViewBinder<ReferralActivity> {
    @Override
    public Unbinder bind(Finder finder, ReferralActivity target, Object source) {
        return new ReferralActivity_ViewBinding<>(target, finder, source);
    }
}
