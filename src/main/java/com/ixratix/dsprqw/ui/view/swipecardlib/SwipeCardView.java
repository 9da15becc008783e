/*
 * Frame that shows up to three cards from an Adapter, starting at currentPosition, each lower card
 * shifted down 8 dp per step, and lets the top card be dragged and thrown left or right. refresh
 * rebuilds every child from the adapter after each throw and each adapter change reported to
 * observer. exit moves currentPosition on, tells the fling listener, then refreshes. Touch
 * handling takes every event while a top card exists. On release it treats the gesture as a click,
 * throws the card past a quarter of the width, or snaps it back. checkAboutToEmpty warns the
 * listener when three or fewer cards remain.
 */
package com.ixratix.dsprqw.ui.view.swipecardlib;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * 卡片堆：显示adapter从当前位置开始的几张卡片，最上面一张可以左右划走
 */
public class SwipeCardView extends FrameLayout {

    /**
     * Most cards built at once; for position p, adapter positions p to p+2 are asked for.
     */
    private static final int MAX_VISIBLE = 3;
    /**
     * Remaining-card count at or below which onAdapterAboutToEmpty fires.
     */
    private static final int MIN_ADAPTER_STACK = 3;

    private Adapter adapter;
    private int currentPosition;
    /**
     * Adapter count at which the about-to-empty call last fired; -1 means never, so the first
     * check can fire even for an empty adapter.
     */
    private int lastEmptyCount = -1;
    private View topCard;
    private OnItemClickListener onItemClickListener;
    private OnCardFlingListener flingListener;

    private float downX, downY;
    private boolean dragging;
    private int touchSlop;

    private DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }

        @Override
        public void onInvalidated() {
            refresh();
        }
    };

    public SwipeCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * A new adapter starts from its first card, and lastEmptyCount is reset so the warning can
     * fire again for it.
     */
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        currentPosition = 0;
        lastEmptyCount = -1;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        refresh();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setFlingListener(OnCardFlingListener listener) {
        flingListener = listener;
        // Checking here lets a listener set after the adapter still get the warning for a short
        // list.
        checkAboutToEmpty();
    }

    /**
     * 最上面一张卡片在adapter里的位置
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    public void throwLeft() {
        exit(true);
    }

    public void throwRight() {
        exit(false);
    }

    /**
     * 划走最上面的卡片：位置先加一，再回调，然后刷新卡片
     */
    private void exit(boolean left) {
        if (topCard == null) {
            return;
        }
        // The item is read before the position moves on, so the listener gets the thrown card,
        // while getCurrentPosition already points at the next one during the callback.
        Object item = adapter.getItem(currentPosition);
        currentPosition++;
        if (flingListener != null) {
            if (left) {
                flingListener.onCardExitLeft(item);
            } else {
                flingListener.onCardExitRight(item);
            }
        }
        refresh();
    }

    private void refresh() {
        removeAllViews();
        topCard = null;
        int count = adapter == null ? 0 : adapter.getCount();
        // Example: count 10 and position 8 give last = min(10, 11) - 1 = 9, so cards 9 and 8 are
        // built.
        int last = Math.min(count, currentPosition + MAX_VISIBLE) - 1;
        float offset = 8 * getResources().getDisplayMetrics().density;
        // Going from the deepest card up adds the current card last, so it is drawn on top and
        // ends as topCard; when the position is at or past the count, the loop does nothing and
        // topCard stays null.
        for (int i = last; i >= currentPosition; i--) {
            View card = adapter.getView(i, null, this);
            // With density 2 the offset is 16 px, so the card two below the top sits 32 px lower.
            card.setTranslationY((i - currentPosition) * offset);
            addView(card);
            topCard = card;
        }
        if (topCard != null) {
            topCard.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // currentPosition is read at click time; it still matches this card
                        // because every position change rebuilds the cards.
                        onItemClickListener.onItemClicked(currentPosition, adapter.getItem(currentPosition));
                    }
                }
            });
        }
        checkAboutToEmpty();
    }

    /**
     * 剩下不超过3张卡片时通知加载更多，每个adapter数量只通知一次
     */
    private void checkAboutToEmpty() {
        if (adapter == null || flingListener == null) {
            return;
        }
        int count = adapter.getCount();
        int left = Math.max(0, count - currentPosition);
        // Example: count 5 and position 2 leave 3, so the call fires with 3 and records 5; it does
        // not fire again until the adapter's count changes.
        if (left <= MIN_ADAPTER_STACK && count != lastEmptyCount) {
            lastEmptyCount = count;
            flingListener.onAdapterAboutToEmpty(left);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a card shows, every touch is taken from the children, so drags and clicks are
        // handled below and the card gets clicks only through performClick.
        return topCard != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (topCard == null) {
            return false;
        }
        // Measured from the last ACTION_DOWN; on ACTION_DOWN itself these values are stale and not
        // used.
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down outside the top card returns false, so the rest of that gesture does not
                // reach this view.
                if (ev.getX() < topCard.getLeft() || ev.getX() > topCard.getRight()
                        || ev.getY() < topCard.getTop() || ev.getY() > topCard.getBottom()) {
                    return false;
                }
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // Keeps scrolling parents from taking the gesture over while the card is dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Movement within the touch slop is not a drag, so a small jitter still ends as a
                // click on release.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    topCard.setTranslationX(dx);
                    topCard.setTranslationY(dy);
                    // Example: on a 400 px wide view, dx 200 turns the card 7.5 degrees and
                    // reports 2 * 200 / 400 = 1 to onScroll, clamped to the range -1 to 1; max(1,
                    // width) avoids dividing by zero before layout.
                    topCard.setRotation(15 * dx / Math.max(1, getWidth()));
                    if (flingListener != null) {
                        flingListener.onScroll(Math.max(-1f, Math.min(1f, 2 * dx / Math.max(1, getWidth()))));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    topCard.performClick();
                } else if (dx < -getWidth() / 4f) {
                    throwLeft();
                } else if (dx > getWidth() / 4f) {
                    throwRight();
                } else {
                    resetTopCard();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                resetTopCard();
                return true;
        }
        return true;
    }

    private void resetTopCard() {
        topCard.setTranslationX(0);
        topCard.setTranslationY(0);
        topCard.setRotation(0);
        if (flingListener != null) {
            flingListener.onScroll(0);
        }
    }

    public interface OnItemClickListener {
        void onItemClicked(int itemPosition, Object dataObject);
    }

    /**
     * This view reports exits only through onCardExitLeft and onCardExitRight.
     */
    public interface OnCardFlingListener {
        void onCardExitLeft(Object dataObject);

        void onCardExitRight(Object dataObject);

        void onCardExitTop(Object dataObject);

        void onCardExitBottom(Object dataObject);

        void onScroll(float scrollProgressPercent);

        void onAdapterAboutToEmpty(int itemsInAdapter);
    }
}
