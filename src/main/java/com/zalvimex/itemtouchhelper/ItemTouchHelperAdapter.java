package com.zalvimex.itemtouchhelper;

/** An adapter whose rows can be reordered by dragging and removed by swiping. */
public interface ItemTouchHelperAdapter {
    /** A dragged row passed over another; true when the adapter moved it. */
    boolean onItemMove(int fromPosition, int toPosition);

    /** A row was swiped away. */
    void onItemDismiss(int position);
}
