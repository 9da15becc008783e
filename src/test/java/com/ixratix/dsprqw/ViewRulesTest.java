/*
 * Tests of three building blocks, each on a bare Activity: ContentPage's loading, error and
 * success states; SwipeCardView's fling, click and refill callbacks; and MyLayoutManager2's page
 * callbacks. Callbacks append to events, and each test compares the whole sequence so order
 * matters. The settle, touch and child helpers advance the main looper in 16 ms frames, build
 * touch gestures and find children by type.
 */
package com.ixratix.dsprqw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixratix.dsprqw.ui.view.ContentPage;
import com.ixratix.dsprqw.ui.view.swipecardlib.SwipeCardView;
import com.ixratix.dsprqw.utils.MyLayoutManager2;
import com.ixratix.dsprqw.utils.OnViewPagerListener;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The views the screens are built on: the loading page, the card stack and the paging list. */
public class ViewRulesTest extends AppTest {

    /**
     * Static so Page can read and count without a reference to the test. Volatile so a load
     * running on another thread sees the values the test last wrote.
     */
    static volatile Object result;
    static volatile int loads;
    final List<String> events = new ArrayList<>();

    static class Page extends ContentPage {
        Page(Activity activity) {
            super(activity);
        }

        @Override
        public View createSuccessView() {
            return new FrameLayout(getContext());
        }

        @Override
        public Object loadData() {
            loads++;
            return result;
        }
    }

    @Test
    public void contentPageShowsLoadingThenErrorThenReloadsOnTap() {
        result = null;
        loads = 0;
        Page page = new Page(start(Activity.class));
        // Child 0 is the success FrameLayout. child() takes the first match by type, and
        // FrameLayout is neither a ProgressBar nor a TextView.
        View success = page.getChildAt(0);
        View loading = child(page, ProgressBar.class);
        View error = child(page, TextView.class);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertTrue(success.getVisibility() != View.VISIBLE && error.getVisibility() != View.VISIBLE);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertTrue(success.getVisibility() != View.VISIBLE && loading.getVisibility() != View.VISIBLE);

        result = "";
        error.performClick();
        assertEquals(View.VISIBLE, loading.getVisibility());
        waitFor(() -> success.getVisibility() == View.VISIBLE);
        assertTrue(error.getVisibility() != View.VISIBLE && loading.getVisibility() != View.VISIBLE);
        // Two loads: one when the page is created and one after tapping the error view.
        assertEquals(2, loads);
    }

    @Test
    public void swipeCardsMoveOnAskForMoreAndOpenTheTopCard() {
        Activity activity = start(Activity.class);
        SwipeCardView cards = new SwipeCardView(activity, null);
        activity.setContentView(cards);
        List<String> items = new ArrayList<>();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items);
        cards.setAdapter(adapter);
        cards.setOnItemClickListener((position, item) -> events.add("click " + position + " " + item));
        cards.setFlingListener(new SwipeCardView.OnCardFlingListener() {
            public void onCardExitLeft(Object item) {
                events.add("left " + item + " " + cards.getCurrentPosition());
            }

            public void onCardExitRight(Object item) {
                events.add("right " + item + " " + cards.getCurrentPosition());
            }

            public void onCardExitTop(Object item) {
            }

            public void onCardExitBottom(Object item) {
            }

            public void onScroll(float progress) {
            }

            public void onAdapterAboutToEmpty(int left) {
                events.add("more " + left);
            }
        });
        items.addAll(Arrays.asList("c0", "c1", "c2", "c3", "c4"));
        adapter.notifyDataSetChanged();
        // Only three cards are attached. The top card is the last child, so index 2 shows c0.
        settle(() -> cards.getWidth() > 0 && cards.getChildAt(2).getWidth() > 0);
        assertEquals(3, cards.getChildCount());
        assertEquals("c0", ((TextView) cards.getChildAt(2)).getText().toString());

        touch(cards, 0, 0);
        touch(cards, -cards.getWidth() / 2f, 0);
        cards.throwRight();
        cards.throwLeft();
        items.addAll(Arrays.asList("c5", "c6"));
        adapter.notifyDataSetChanged();
        assertEquals("c3", ((TextView) cards.getChildAt(2)).getText().toString());
        cards.throwRight();
        // Trace: a tap clicks card 0; the left drag and the two throws each advance the position.
        // Once two of five cards are gone, 3 remain and "more 3" fires. After c5 and c6 arrive, c3
        // exits as the fourth of seven, again leaving 3.
        assertEquals(Arrays.asList("more 0", "click 0 c0", "left c0 1", "right c1 2", "more 3", "left c2 3",
                "right c3 4", "more 3"), events);
    }

    @Test
    public void pagerLayoutReportsInitSelectionAndRelease() {
        Activity activity = start(Activity.class);
        RecyclerView recycler = new RecyclerView(activity);
        // A fixed 300 by 400 size, together with items that fill their parent, makes each page
        // exactly one screen.
        activity.setContentView(recycler, new ViewGroup.LayoutParams(300, 400));
        MyLayoutManager2 manager = new MyLayoutManager2(activity, LinearLayoutManager.VERTICAL, false);
        manager.setOnViewPagerListener(new OnViewPagerListener() {
            public void onInitComplete() {
                events.add("init");
            }

            public void onPageRelease(boolean isNext, int position) {
                events.add("release " + isNext + " " + position);
            }

            public void onPageSelected(int position, boolean isBottom) {
                events.add("selected " + position + " " + isBottom);
            }
        });
        recycler.setLayoutManager(manager);
        recycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                TextView view = new TextView(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
                return new RecyclerView.ViewHolder(view) {
                };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("p" + position);
            }

            public int getItemCount() {
                return 5;
            }
        });
        settle(() -> events.contains("init"));
        assertEquals(Arrays.asList("init"), events);

        scrollTo(recycler, 1);
        scrollTo(recycler, 4);
        scrollTo(recycler, 3);
        // Trace: jumping to 4 releases pages 1, 2 and 3 forward, and page 4 is reported as the
        // bottom because it is the last of five. Going back to 3 releases 4 with isNext false.
        assertEquals(Arrays.asList("init", "release true 0", "selected 1 false", "release true 1", "release true 2",
                "release true 3", "selected 4 true", "release false 4", "selected 3 false"), events);
    }

    /** Smooth-scrolls to the page and waits until it is selected. */
    private void scrollTo(RecyclerView recycler, int position) {
        recycler.smoothScrollToPosition(position);
        // The trailing space keeps "selected 1" from also matching positions such as 10.
        settle(() -> events.get(events.size() - 1).startsWith("selected " + position + " "));
    }

    /** Runs the main looper, frames included, until the condition holds. */
    private static void settle(Callable<Boolean> condition) {
        try {
            // The loop runs at most 500 frames of 16 ms, about 8 seconds of looper time. Any
            // exception from the condition becomes an AssertionError.
            for (int i = 0; i < 500 && !condition.call(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            }
            assertTrue("not settled", condition.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A finger put down in the middle of the top card, moved by dx, dy and lifted. */
    private static void touch(ViewGroup view, float dx, float dy) {
        // The top card is the last child. The gesture starts from its centre.
        View top = view.getChildAt(view.getChildCount() - 1);
        float x = (top.getLeft() + top.getRight()) / 2f;
        float y = (top.getTop() + top.getBottom()) / 2f;
        long time = SystemClock.uptimeMillis();
        // With no movement the gesture is a tap of down and up. Otherwise a move is inserted.
        int[] actions = dx == 0 && dy == 0 ? new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}
                : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // The down event stays at the centre; move and up carry the full offset.
            float f = i == 0 ? 0 : 1;
            MotionEvent event = MotionEvent.obtain(time, time + i, actions[i], x + f * dx, y + f * dy, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private static View child(ViewGroup group, Class<?> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) {
                return group.getChildAt(i);
            }
        }
        // Fails the test when the group has no child of that type.
        throw new AssertionError("no " + type.getSimpleName());
    }
}
