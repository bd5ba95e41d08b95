/*
 * Turns raw touches on a RecyclerView into item-level click and long-press callbacks. Every event
 * goes to a GestureDetectorCompat, and the gesture's coordinates are mapped to the child view
 * beneath them. Subclasses implement onItemClick and onItemLongPress and receive that child's
 * ViewHolder. Touches that land outside any child produce no callback.
 */
package app.auth.photo;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

public abstract class GestureItemTouchListener implements RecyclerView.OnItemTouchListener {

    private GestureDetectorCompat gestureDetector;
    private RecyclerView recyclerView;

    public GestureItemTouchListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false leaves the gesture with the RecyclerView and its children. The detector
        // still sees each event here, because RecyclerView calls onTouchEvent below only after an
        // intercept.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public abstract void onItemLongPress(RecyclerView.ViewHolder itemView);

    public abstract void onItemClick(RecyclerView.ViewHolder itemView);

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {
            // The event comes straight from the RecyclerView, so its coordinates are already in
            // the space findChildViewUnder expects.
            View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (childView != null) {
                RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(childView);
                onItemLongPress(childViewHolder);
            }

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (childView != null) {
                RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(childView);
                onItemClick(childViewHolder);
            }
            // Returning true tells the detector the tap was consumed, even when no child was under
            // it.
            return true;
        }
    }
}
