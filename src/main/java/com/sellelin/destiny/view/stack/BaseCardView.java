/*
 * Shows the first three adapter items as child views and moves the top one with the finger.
 * onInterceptTouchEvent takes a gesture over from the cards once it passes the touch slop.
 * onTouchEvent then drags child 0 while layoutStack lifts the cards below it. Releasing either
 * springs back or calls dismissTop, which sets animating and so blocks touches and removeTopCard
 * until the fly-out ends. The adapter's notifyItemRemoved goes through onItemRemoved to drop the
 * child and pull in the next item. If child 0 is still the flown card when the animation ends, it
 * is put back on top.
 */
package com.sellelin.destiny.view.stack;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A stack of swipeable cards built from a StackCardsAdapter. Child 0 is the top card (drawn
 * last); up to three cards are shown, each lower one a little smaller and lower so its edge
 * shows. Dragging the top card past a quarter of the view's width (or height) in a direction of
 * the disappear mask flies it out: the listener gets onSwipeResult on release and
 * onSwipeComplete once the card has left; a shorter drag springs back.
 */
public class BaseCardView extends ViewGroup {
    /**
     * Single bits, so they can be ORed into the disappear mask; directionOf yields exactly one of
     * them, or 0 for no movement.
     */
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 2;
    public static final int DIRECTION_UP = 4;
    public static final int DIRECTION_DOWN = 8;

    private static final int MAX_VISIBLE = 3;
    /**
     * Each level down shrinks a card by this much, e.g. the third card (level 2) is drawn at 0.9
     * scale.
     */
    private static final float SCALE_STEP = 0.05f;
    private static final long ANIM_DURATION = 200L;

    /** Told how a swipe of the top card goes. */
    public interface CardSwipeListener {
        /** The top card was released past the threshold (or removed by code) in direction. */
        void onSwipeResult(int direction);

        /** The top card has flown out in direction. */
        void onSwipeComplete(int direction);

        /**
         * The top card moves: alpha is the progress towards dismissal clamped to 0..1, progress
         * the unclamped one, dragging whether the finger is still down.
         */
        void onSwipeProgress(View card, float alpha, int direction, float progress, boolean dragging);
    }

    /** Supplies the cards, top card first. */
    public abstract static class StackCardsAdapter {
        /**
         * Set and cleared by setAdapter; while null, the notify calls do nothing.
         */
        private BaseCardView owner;

        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);

        /** The rotation of the card, in degrees, when dragged across the whole width. */
        public int getCardFlags(int position) {
            // rotationOf scales this by the drag's share of the width, e.g. a drag of half the
            // width tilts the card 5 degrees. Only position 0 is ever asked.
            return 10;
        }

        public void notifyDataSetChanged() {
            if (owner != null) {
                owner.rebuildCards();
            }
        }

        public void notifyItemRemoved(int position) {
            if (owner != null) {
                owner.onItemRemoved(position);
            }
        }
    }

    private StackCardsAdapter adapter;
    private CardSwipeListener cardListener;
    /**
     * DOWN is left out by default, so downward drags spring back unless the mask is changed.
     */
    private int disappearDirect = DIRECTION_LEFT | DIRECTION_RIGHT | DIRECTION_UP;
    private boolean swipeEnabled = true;
    /**
     * True from dismissTop until its animation ends; touches and removeTopCard are ignored
     * meanwhile.
     */
    private boolean animating;
    private int itemWidth;
    private int itemHeight;
    private final int edgeOffset;
    private final int touchSlop;

    private float downX;
    private float downY;
    private boolean dragging;

    public BaseCardView(Context context) {
        this(context, null);
    }

    public BaseCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 8 dp in pixels, e.g. 24 px at density 3.
        edgeOffset = (int) (8 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Without this, getChildDrawingOrder is not consulted and child 0 would be drawn under the
        // others.
        setChildrenDrawingOrderEnabled(true);
    }

    public void setAdapter(StackCardsAdapter adapter) {
        if (this.adapter != null) {
            // Detaches the old adapter so its later notifications no longer rebuild this view.
            this.adapter.owner = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.owner = this;
        }
        rebuildCards();
    }

    public void setCardListener(CardSwipeListener listener) {
        this.cardListener = listener;
    }

    /** The directions (DIRECTION_* bits) in which a swipe dismisses the top card. */
    public void setDisappearDirect(int directions) {
        this.disappearDirect = directions;
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    public void setCardTouchEnabled(boolean enabled) {
        setSwipeEnabled(enabled);
    }

    public void setItemWidth(int width) {
        if (itemWidth != width) {
            itemWidth = width;
            requestLayout();
        }
    }

    public void setItemHeight(int height) {
        if (itemHeight != height) {
            itemHeight = height;
            requestLayout();
        }
    }

    /** The height below the top card taken by the edges of the cards under it. */
    public int getEdgeHeight() {
        // With 24 px edges this is 48 px, which onMeasure subtracts from the card height.
        return edgeOffset * (MAX_VISIBLE - 1);
    }

    /** Flies the top card out in direction, as a completed swipe does. */
    public void removeTopCard(int direction) {
        // Ignored during a fly-out, so a second call cannot start another animation on the same
        // card.
        if (getChildCount() > 0 && !animating) {
            dismissTop(direction);
        }
    }

    void rebuildCards() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // Child index equals adapter position; getView always gets a null convertView, so views
        // are not reused.
        int count = Math.min(adapter.getCount(), MAX_VISIBLE);
        for (int i = 0; i < count; i++) {
            addView(adapter.getView(i, null, this));
        }
        layoutStack(0f);
    }

    void onItemRemoved(int position) {
        // An out-of-range position removes nothing but still tops up the stack and resets it.
        if (position >= 0 && position < getChildCount()) {
            removeViewAt(position);
        }
        if (adapter != null) {
            int next = getChildCount();
            // Adds at most one card, at the bottom, asking for the position equal to the cards
            // left, e.g. 2 after one of three is removed.
            if (next < MAX_VISIBLE && next < adapter.getCount()) {
                addView(adapter.getView(next, null, this));
            }
        }
        layoutStack(0f);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        // Reverses the order, so child 0 is drawn last and lies on top.
        return childCount - 1 - drawingPosition;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int cardWidth = itemWidth > 0 ? itemWidth : width - getPaddingLeft() - getPaddingRight();
        // A zero item size fills the padded area; the height leaves room for the edges, e.g. 1000
        // px minus 48 gives 952.
        int cardHeight = itemHeight > 0 ? itemHeight : height - getPaddingTop() - getPaddingBottom() - getEdgeHeight();
        int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(cardWidth, 0), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(Math.max(cardHeight, 0), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(widthSpec, heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every card is centred horizontally at the top padding; the stacked offsets come only
            // from the scale and translation set in layoutStack.
            int left = (width - child.getMeasuredWidth()) / 2;
            int top = getPaddingTop();
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            child.setPivotX(child.getMeasuredWidth() / 2f);
            // The pivot is at the bottom centre, so a smaller card keeps its bottom edge and the
            // translation pushes that edge out below the card above.
            child.setPivotY(child.getMeasuredHeight());
        }
    }

    /** Places the lower cards; rise (0..1) moves each one towards the place above it. */
    private void layoutStack(float rise) {
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child 0 is skipped. For i = 1 with rise 0, the card has scale 0.95 and translationY
            // 24 px; with rise 1 it takes the top card's place at scale 1 and offset 0.
            float level = i - rise;
            child.setScaleX(1f - SCALE_STEP * level);
            child.setScaleY(1f - SCALE_STEP * level);
            child.setTranslationX(0f);
            child.setTranslationY(edgeOffset * level);
            child.setRotation(0f);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!swipeEnabled || animating || getChildCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                // The straight-line distance is compared with the slop; returning true takes the
                // rest of the gesture away from the cards.
                if (Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled || animating || getChildCount() == 0) {
            return false;
        }
        View top = getChildAt(0);
        // The offsets are measured from the down point on every event, so direction and progress
        // follow the whole drag, not the last step.
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        int direction = directionOf(dx, dy);
        float progress = progressOf(dx, dy, direction);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no card consumed the down; returning true keeps the gesture coming
                // here.
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                top.setTranslationX(dx);
                top.setTranslationY(dy);
                top.setRotation(rotationOf(dx));
                // Progress is capped at 1, so the card below stops at the top card's place however
                // far the drag goes.
                layoutStack(Math.min(progress, 1f));
                if (cardListener != null) {
                    cardListener.onSwipeProgress(top, Math.min(progress, 1f), direction, progress, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = dragging;
                dragging = false;
                // Dismissal needs all of: a drag, progress of at least 1, a direction in the mask,
                // and ACTION_UP; a cancel always springs back. For example, with width 1080 the
                // threshold is 270 px, and dx -300, dy 50 gives LEFT with progress 1.11.
                if (wasDragging && progress >= 1f && (direction & disappearDirect) != 0
                        && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    dismissTop(direction);
                } else {
                    springBack(top, direction);
                }
                return true;
            default:
                return true;
        }
    }

    private int directionOf(float dx, float dy) {
        if (dx == 0f && dy == 0f) {
            return 0;
        }
        // Equal offsets count as horizontal.
        if (Math.abs(dx) >= Math.abs(dy)) {
            return dx < 0 ? DIRECTION_LEFT : DIRECTION_RIGHT;
        }
        return dy < 0 ? DIRECTION_UP : DIRECTION_DOWN;
    }

    private float progressOf(float dx, float dy, int direction) {
        // The floor of 1 keeps the division finite while the view has no size.
        float horizontal = Math.max(getWidth() / 4f, 1f);
        float vertical = Math.max(getHeight() / 4f, 1f);
        if (direction == DIRECTION_LEFT || direction == DIRECTION_RIGHT) {
            return Math.abs(dx) / horizontal;
        }
        if (direction == DIRECTION_UP || direction == DIRECTION_DOWN) {
            return Math.abs(dy) / vertical;
        }
        return 0f;
    }

    private float rotationOf(float dx) {
        int degrees = adapter == null ? 0 : adapter.getCardFlags(0);
        return getWidth() == 0 ? 0f : degrees * dx / getWidth();
    }

    private void springBack(View top, int direction) {
        // Only the top card animates back; the lower cards snap to their places at once.
        top.animate().translationX(0f).translationY(0f).rotation(0f).setDuration(ANIM_DURATION).start();
        layoutStack(0f);
        if (cardListener != null) {
            cardListener.onSwipeProgress(top, 0f, direction, 0f, false);
        }
    }

    private void dismissTop(int direction) {
        final View top = getChildAt(0);
        animating = true;
        if (cardListener != null) {
            // Called before the card starts moving, so the listener hears the result while the
            // card is still in view.
            cardListener.onSwipeResult(direction);
        }
        // Only the axis of the direction is changed, to 1.5 times the view's size, which is
        // outside the view; a direction of 0 leaves the card where it is for the animation.
        float toX = top.getTranslationX();
        float toY = top.getTranslationY();
        if (direction == DIRECTION_LEFT) {
            toX = -getWidth() * 1.5f;
        } else if (direction == DIRECTION_RIGHT) {
            toX = getWidth() * 1.5f;
        } else if (direction == DIRECTION_UP) {
            toY = -getHeight() * 1.5f;
        } else if (direction == DIRECTION_DOWN) {
            toY = getHeight() * 1.5f;
        }
        // The lower cards jump up one level at once rather than with the fly-out.
        layoutStack(1f);
        top.animate().translationX(toX).translationY(toY).setDuration(ANIM_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The listener stays on the view's animator, so it is cleared to keep
                        // later animations, such as springBack, from running this end step.
                        top.animate().setListener(null);
                        animating = false;
                        if (cardListener != null) {
                            cardListener.onSwipeComplete(direction);
                        }
                        // A card that the adapter kept comes back to the top of the stack.
                        if (getChildCount() > 0 && getChildAt(0) == top) {
                            top.setTranslationX(0f);
                            top.setTranslationY(0f);
                            top.setRotation(0f);
                            layoutStack(0f);
                        }
                    }
                }).start();
    }
}
