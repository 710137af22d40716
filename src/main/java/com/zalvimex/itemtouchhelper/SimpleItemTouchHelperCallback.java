/*
 * Connects a RecyclerView's touch gestures to an ItemTouchHelperAdapter. getMovementFlags picks
 * the allowed directions from the layout manager. onMove and onSwiped forward positions to the
 * adapter, and onChildDraw fades a row while it is swiped. onSelectedChanged and clearView bracket
 * each gesture, notifying rows that implement ItemTouchHelperViewHolder and restoring the alpha
 * that the swipe changed.
 */
package com.zalvimex.itemtouchhelper;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ItemTouchHelper callback passing drags (up/down, and sideways in grids; started by long press or
 * OnStartDragListener) to onItemMove and left/right swipes to onItemDismiss of the adapter; a
 * swiped row fades as it leaves.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    /**
     * Opacity a row is restored to in clearView.
     */
    private static final float ALPHA_FULL = 1.0f;

    private final ItemTouchHelperAdapter adapter;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Grids drag in all four directions but get swipe flags 0, so grid rows cannot be swiped
        // away even though swiping is enabled.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(dragFlags, 0);
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // START and END follow layout direction, so under RTL they map to right and left.
        int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        // Rows of different view types never swap; returning false tells ItemTouchHelper the move
        // did not happen.
        if (source.getItemViewType() != target.getItemViewType()) return false;
        return adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fades with distance: for a 400 px wide row, dX of -100 gives 1 - 100/400 = 0.75, and
            // a full 400 px gives 0.
            float alpha = ALPHA_FULL - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            // Translation is set by hand because super is not called for swipes.
            viewHolder.itemView.setTranslationX(dX);
        } else {
            // Drags keep the default drawing.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Release arrives as ACTION_STATE_IDLE, which is skipped here; onItemClear is sent from
        // clearView instead.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Rows are recycled, so the swipe's fade would otherwise carry over to another item.
        viewHolder.itemView.setAlpha(ALPHA_FULL);
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemClear();
        }
    }
}
