package com.zalvimex.itemtouchhelper;

/** A row that shows when it is picked up for dragging or swiping, and when it is let go. */
public interface ItemTouchHelperViewHolder {
    void onItemSelected();

    void onItemClear();
}
