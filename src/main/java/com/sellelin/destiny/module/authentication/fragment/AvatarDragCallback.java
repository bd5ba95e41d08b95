/*
 * Lets the user reorder avatar tiles in a RecyclerView by dragging, and keeps the adapter's data
 * list in step with what is shown. Long-press dragging is off, so a drag has to be started
 * explicitly, and swiping is disabled. onMove refuses three targets: adapter position 0, the
 * trailing null placeholder tile, and any tile whose ImageBO status is 1. For any other target it
 * moves the dragged entry through the list by swapping neighbours, then notifies the adapter. When
 * a drag ends, clearView calls the change listener.
 */
package com.sellelin.destiny.module.authentication.fragment;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.sellelin.destiny.module.authentication.adapter.RealAvatarAdapter;
import com.sellelin.destiny.module.authentication.bean.ImageBO;

import java.util.Collections;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Drag and drop helper for avatar grid, supports swapping but avoids dragging onto the placeholder tile.
 */
public final class AvatarDragCallback extends ItemTouchHelper.Callback {
    private final RealAvatarAdapter adapter;
    /**
     * Called from clearView, so it runs after every drag gesture ends, whether or not the order
     * changed.
     */
    private final Function0<Unit> changeListener;

    public AvatarDragCallback(RealAvatarAdapter adapter, Function0<Unit> changeListener) {
        this.adapter = adapter;
        this.changeListener = changeListener;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        changeListener.invoke();
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // Grids may move in all four directions (15 sets the UP, DOWN, LEFT and RIGHT flags).
            // Other layouts may move only UP and DOWN (3). Swipe flags are 0.
            return ItemTouchHelper.Callback.makeMovementFlags(15, 0);
        }
        return ItemTouchHelper.Callback.makeMovementFlags(3, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        if (toPosition <= 0) {
            return false;
        }
        // A null last entry is the placeholder tile. Its adapter position equals the list size, so
        // nothing may be dropped onto it.
        if (this.adapter.getData().get(this.adapter.getData().size() - 1) == null && toPosition == this.adapter.getData().size()) {
            return false;
        }
        // Reads the target's data index, toPosition - 1. A tile whose status is 1 refuses drops.
        ImageBO bo2 = (ImageBO) this.adapter.getData().get(toPosition - 1);
        Integer localCheck = null;
        if (bo2 != null) {
            localCheck = bo2.getStatus();
        }
        if (localCheck != null && localCheck.intValue() == 1) {
            return false;
        }
        // adapter positions are one ahead of the indices in the data list
        if (fromPosition < toPosition) {
            if (fromPosition < toPosition) {
                int position = fromPosition;
                while (true) {
                    int nextPosition = position + 1;
                    Collections.swap(this.adapter.getData(), position - 1, position);
                    if (nextPosition >= toPosition) {
                        break;
                    }
                    position = nextPosition;
                }
            }
        } else {
            // Moving up, for example from 4 to 2, sets lastPosition to 3. The swaps (3,2) and then
            // (2,1) carry the item from index 3 to index 1. When from equals to, no swap runs.
            int lastPosition = toPosition + 1;
            if (lastPosition <= fromPosition) {
                int position = fromPosition;
                while (true) {
                    int previousPosition = position - 1;
                    Collections.swap(this.adapter.getData(), position - 1, position - 2);
                    if (position == lastPosition) {
                        break;
                    }
                    position = previousPosition;
                }
            }
        }
        this.adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
