package com.zalvimex;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife entry point, delegating to BkPurchasePlanActivity_ViewBinding.
 */
public final class BkPurchasePlanActivity_ViewBinder implements ViewBinder<BkPurchasePlanActivity> {
    @Override public Unbinder bind(Finder finder, BkPurchasePlanActivity target, Object source) {
        return new BkPurchasePlanActivity_ViewBinding<>(target, finder, source);
    }
}
