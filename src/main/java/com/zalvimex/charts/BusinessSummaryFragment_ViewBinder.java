/*
 * ButterKnife binder that returns a new BusinessSummaryFragment_ViewBinding for the target
 * fragment and source as its Unbinder.
 */
package com.zalvimex.charts;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BusinessSummaryFragment_ViewBinder implements ViewBinder<BusinessSummaryFragment> {
    @Override public Unbinder bind(Finder finder, BusinessSummaryFragment target, Object source) {
        return new BusinessSummaryFragment_ViewBinding<>(target, finder, source);
    }
}
