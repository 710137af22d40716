/*
 * Supplies the ButterKnife binder for BkPurchasePlanActivity2 by creating a
 * BkPurchasePlanActivity_ViewBinding for the target and source.
 */
package com.zalvimex;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalvimex.buybk.BkPurchasePlanActivity2;

public final class BkPurchasePlanActivity_ViewBinder implements ViewBinder<BkPurchasePlanActivity2> {
    @Override public Unbinder bind(Finder finder, BkPurchasePlanActivity2 target, Object source) {
        return new BkPurchasePlanActivity_ViewBinding<>(target, finder, source);
    }
}
