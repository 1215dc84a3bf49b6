/*
 * Places each kept page at position × height in one tall scroll range and moves through it with
 * scrollTo, so page n shows at scrollY n × height. setAdapter, the data observer and state restore
 * go through setCurrentItemInternal. It clamps the index, runs populate to create and destroy
 * pages through the adapter, then either jumps or starts the Scroller, which computeScroll steps
 * frame by frame. The touch methods share the motion fields and the VelocityTracker:
 * checkStartDrag begins a drag, each move scrolls directly, and on release determineTargetPage
 * picks the page. The pager adds no views itself; onLayout places only the children the adapter
 * matches to a kept item.
 */
package com.drarivo.suite.nicecountdown.widget.vvp;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Pager that stacks the pages of a PagerAdapter from top to bottom, one page high each. A
 * vertical drag moves them; on release it settles on the nearest page, or on the next one in the
 * direction of a fling. Only the current page and its two neighbours are kept.
 */
public class VerticalViewPager extends ViewGroup {

    private static final int MAX_SETTLE_DURATION = 600; // ms
    /**
     * Turned into px by display density in the constructor.
     */
    private static final int MIN_FLING_DISTANCE = 25; // dips

    private static final Comparator<ItemInfo> COMPARATOR = new ItemInfoComparator();

    /**
     * Pairs the object the adapter returned for a page with that page's position.
     */
    static class ItemInfo {
        Object object;
        int position;
    }

    /**
     * Sorted with COMPARATOR so that infoForPosition can binary-search it; it holds at most three
     * entries.
     */
    private final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
    private final ItemInfo searchKey = new ItemInfo();
    private PagerAdapter adapter;
    /**
     * The page the pager rests on, or is settling to; always clamped to the adapter's range.
     */
    private int curItem;

    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private int minimumVelocity;
    private int maximumVelocity;
    private int flingDistance;

    /**
     * The y of the gesture's down, used for the total drag distance on release.
     */
    private float initialMotionY;
    /**
     * The last x and y of the pointer. lastMotionY also serves as the reference for each drag
     * step.
     */
    private float lastMotionX;
    private float lastMotionY;
    private boolean isBeingDragged;
    /**
     * Set once a gesture has moved sideways past the slop. Interception stops trying to start a
     * drag until the gesture ends.
     */
    private boolean isUnableToDrag;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Any data change clamps curItem to the new count and repopulates without animation.
            // Items already kept at a position are left as they are.
            setCurrentItemInternal(curItem, false, 0);
        }
    };

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context, new EaseOutQuintInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledPagingTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        // For example, at density 3 this gives 75 px.
        flingDistance = (int) (MIN_FLING_DISTANCE * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Drops the pages of the previous adapter and shows the first page of the new one.
     */
    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            // The old pages came from the old adapter, so they are destroyed through it before the
            // swap.
            this.adapter.unregisterDataSetObserver(observer);
            for (ItemInfo ii : items) {
                this.adapter.destroyItem(this, ii.position, ii.object);
            }
            items.clear();
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            setCurrentItemInternal(0, false, 0);
        }
    }

    private void setCurrentItemInternal(int item, boolean smooth, int velocity) {
        // For example, with 5 pages a request for 7 gives 4 and -1 gives 0. With 0 pages, min
        // gives -1 and max makes it 0, and populate then destroys every kept page.
        curItem = Math.max(0, Math.min(adapter.getCount() - 1, item));
        populate();
        // Before the first layout the height is 0, so destY is 0. onLayout later scrolls to
        // curItem × height.
        int destY = curItem * getHeight();
        if (smooth) {
            smoothScrollTo(destY, velocity);
        } else {
            // Stops a running settle so that computeScroll doesn't move the pages away from destY.
            scroller.abortAnimation();
            scrollTo(0, destY);
        }
    }

    /**
     * Keeps the pages from one before to one after the current one, in position order.
     */
    private void populate() {
        // For example, with curItem 0 and 5 pages, positions 0 to 1 are kept. With curItem 4,
        // positions 3 to 4 are kept.
        int first = Math.max(0, curItem - 1);
        int last = Math.min(adapter.getCount() - 1, curItem + 1);
        // The loop walks backwards, so remove(i) shifts no entry it has yet to visit.
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo ii = items.get(i);
            if (ii.position < first || ii.position > last) {
                items.remove(i);
                adapter.destroyItem(this, ii.position, ii.object);
            }
        }
        for (int position = first; position <= last; position++) {
            if (infoForPosition(position) == null) {
                ItemInfo ii = new ItemInfo();
                ii.position = position;
                ii.object = adapter.instantiateItem(this, position);
                items.add(ii);
                // Sorting after each add keeps the binary search in infoForPosition valid for the
                // next position in the loop.
                Collections.sort(items, COMPARATOR);
            }
        }
    }

    private ItemInfo infoForPosition(int position) {
        // Only position is set on the shared probe. binarySearch returns a negative index when no
        // kept item has that position.
        searchKey.position = position;
        int index = Collections.binarySearch(items, searchKey, COMPARATOR);
        return index < 0 ? null : items.get(index);
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : items) {
            // A linear scan that asks the adapter. A child matching no kept item gets null and is
            // left unplaced by onLayout.
            if (adapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    private void smoothScrollTo(int y, int velocity) {
        int sy = getScrollY();
        int dy = y - sy;
        if (dy == 0) {
            return;
        }
        // A fast fling settles faster; without one the full settle time is used.
        int duration = MAX_SETTLE_DURATION;
        if (velocity != 0) {
            // The time is four times what the release speed would need, capped at 600 ms. For
            // example, dy 400 px at 4000 px/s gives 100 ms, times 4 is 400 ms. At 2000 px/s it
            // gives 800 ms, which is capped to 600 ms. The sign of the velocity makes no
            // difference.
            duration = Math.min(duration, 4 * Math.round(1000 * Math.abs(dy / (float) velocity)));
        }
        // Scroller only computes positions; computeScroll applies them on each frame.
        scroller.startScroll(0, sy, 0, dy, duration);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the scroll has finished, so frames stop being
        // requested at the end.
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the spec size for EXACTLY and AT_MOST, and 0 for UNSPECIFIED. Every
        // child is then measured exactly to the pager's size, one page per screen of the pager.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = infoForChild(child);
            if (ii != null) {
                // For example, page 2 at height 800 gets top 1600.
                int top = ii.position * height;
                child.layout(0, top, width, top + height);
            }
        }
        // After a resize, the scroll is realigned to the current page. This is skipped during a
        // drag or a settle, where it would make the pages jump.
        if (!isBeingDragged && scroller.isFinished()) {
            scrollTo(0, curItem * height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // The gesture is over, so the drag state and the tracker are reset, and the pager lets go
        // of the events.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            endDrag();
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            lastMotionX = ev.getX();
            // Both start at the down point: initialMotionY for the total distance, lastMotionY for
            // each step.
            lastMotionY = initialMotionY = ev.getY();
            isUnableToDrag = false;
            // A finger that lands while the pages settle catches them.
            isBeingDragged = !scroller.isFinished();
            // Stopping the scroller here makes it read as finished for the next down.
            scroller.abortAnimation();
        } else if (action == MotionEvent.ACTION_MOVE && !isBeingDragged && !isUnableToDrag) {
            checkStartDrag(ev);
            // A sideways move past the slop that didn't start a drag gives the gesture up for
            // good, so a later vertical drift can't take it from a child.
            isUnableToDrag = !isBeingDragged && Math.abs(ev.getX() - lastMotionX) > touchSlop;
        }
        trackVelocity(ev);
        // Once this returns true, the rest of the gesture comes to onTouchEvent and the child
        // receives a cancel.
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) {
            // With no pages, the gesture is refused, so it goes back to the parents.
            return false;
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // This is reached when no child took the down. A drag still starts only through
                // checkStartDrag on a move.
                scroller.abortAnimation();
                lastMotionX = ev.getX();
                lastMotionY = initialMotionY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isBeingDragged) {
                    checkStartDrag(ev);
                }
                if (isBeingDragged) {
                    float y = ev.getY();
                    float maxScroll = (adapter.getCount() - 1) * getHeight();
                    // A finger moving up scrolls toward later pages. For example, with 3 pages at
                    // height 800 the range is 0 to 1600: at scrollY 790, moving the finger from y
                    // 500 to y 480 gives 810. Past an edge the clamped value keeps lastMotionY at
                    // the finger, so the extra travel is dropped and a reversal moves the pages at
                    // once.
                    float scrollY = Math.max(0, Math.min(maxScroll, getScrollY() + lastMotionY - y));
                    // The fraction lost to the int scroll is kept for the next move.
                    lastMotionY = y + scrollY - (int) scrollY;
                    scrollTo(0, (int) scrollY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isBeingDragged) {
                    // Pixels per second, capped at the platform maximum. A positive value means
                    // the finger moved down, toward earlier pages.
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    int velocity = (int) velocityTracker.getYVelocity();
                    // Measured from the down point, not from where the drag started.
                    int deltaY = (int) (ev.getY() - initialMotionY);
                    // The chosen page may be one past the end; setCurrentItemInternal clamps it.
                    setCurrentItemInternal(determineTargetPage(velocity, deltaY), true, velocity);
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isBeingDragged) {
                    // A cancelled drag settles back on the page it started from.
                    setCurrentItemInternal(curItem, true, 0);
                }
                endDrag();
                break;
        }
        return true;
    }

    /**
     * A move longer than the slop that is more vertical than horizontal starts a drag, and the
     * parents may no longer take the gesture.
     */
    private void checkStartDrag(MotionEvent ev) {
        float dy = Math.abs(ev.getY() - lastMotionY);
        if (dy > touchSlop && dy > Math.abs(ev.getX() - lastMotionX)) {
            isBeingDragged = true;
            lastMotionY = ev.getY();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    /**
     * A fling longer than the fling distance goes on to the page it heads for; anything else
     * settles on the page that covers most of the pager.
     */
    private int determineTargetPage(int velocity, int deltaY) {
        // The page whose top edge is on screen. For example, at height 800 and scrollY 1000 this
        // is page 1.
        int page = getScrollY() / getHeight();
        if (Math.abs(deltaY) > flingDistance && Math.abs(velocity) > minimumVelocity) {
            // In the example above, an upward fling goes to page 2 and a downward one stays on
            // page 1. Both the distance and the speed must pass their minimums.
            return velocity > 0 ? page : page + 1;
        }
        // For example, scrollY 1000 gives round(1.25) = 1, and scrollY 1300 gives round(1.625) =
        // 2.
        return Math.round(getScrollY() / (float) getHeight());
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            // The tracker is obtained on first use and given up in endDrag, so each gesture gets a
            // fresh one.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void endDrag() {
        isBeingDragged = false;
        isUnableToDrag = false;
        if (velocityTracker != null) {
            // recycle hands the tracker back to the platform pool. It is then set to null so it is
            // never used again.
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState ss = new SavedState(super.onSaveInstanceState());
        // Only the page index is kept; the pages themselves are rebuilt from the adapter.
        ss.position = curItem;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Without an adapter yet, the saved position is dropped, and a later setAdapter shows page
        // 0.
        if (adapter != null) {
            setCurrentItemInternal(ss.position, false, 0);
        }
    }

    /**
     * The page shown, kept across the host's state save.
     */
    public static class SavedState extends BaseSavedState {
        int position;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in, ClassLoader loader) {
            super(in);
            // Reads the data in the order writeToParcel writes it: the superclass state first,
            // then the position.
            position = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
        }

        /**
         * Parcelable lookup finds the static field named CREATOR to rebuild the state.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat.newCreator(new SavedStateCreator());
    }
}
