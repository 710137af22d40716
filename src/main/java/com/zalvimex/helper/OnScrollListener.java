package com.zalvimex.helper;

import android.view.View;
import android.widget.AbsListView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Scroll listeners that keep a list's floating add button out of the way: it hides while the
 * list scrolls down and shows again when the list scrolls up or stops.
 */
public class OnScrollListener {

    /**
     * For a list whose last rows the button would cover: hidden while scrolling down, shown when
     * scrolling up or back at the top, hidden when the list is at its end.
     */
    public AbsListView.OnScrollListener onScroll(final AbsListView list, final FloatingActionButton fab) {
        return new AbsListView.OnScrollListener() {
            private int lastFirstVisible = -1;
            private int lastTop;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View first = list.getChildAt(0);
                int top = first == null ? 0 : first.getTop();
                if (lastFirstVisible >= 0) {
                    boolean down = firstVisibleItem > lastFirstVisible || (firstVisibleItem == lastFirstVisible && top < lastTop);
                    boolean up = firstVisibleItem < lastFirstVisible || (firstVisibleItem == lastFirstVisible && top > lastTop);
                    boolean atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                            && list.getChildAt(visibleItemCount - 1) != null
                            && list.getChildAt(visibleItemCount - 1).getBottom() <= list.getHeight();
                    boolean atTop = firstVisibleItem == 0 && top >= 0;
                    if (down || (atEnd && !atTop)) fab.hide();
                    else if (up || atTop) fab.show();
                }
                lastFirstVisible = firstVisibleItem;
                lastTop = top;
            }
        };
    }

    /** For short lists: the button hides while the finger or a fling moves the list, shows when it stops. */
    public AbsListView.OnScrollListener onScroll2(final FloatingActionButton fab) {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) fab.show();
                else fab.hide();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        };
    }
}
