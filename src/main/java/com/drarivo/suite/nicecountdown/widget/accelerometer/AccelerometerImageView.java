package com.drarivo.suite.nicecountdown.widget.accelerometer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

/**
 * ImageView scrolled horizontally by external deltas. The scroll is clamped to a range symmetric
 * around the centered image.
 */
public class AccelerometerImageView extends ImageView {

    public interface ScrollListener {
        void onScrolling(final int x, final int y, float scale);
        void onScrollFinished(final int x, final int y);
        void onImageChanged();
    }

    private FlingScroller scroller;
    private float         frictionScale;
    private boolean       scrollingEnabled = true;
    private boolean       pendingScroll;

    int             bitmapWidth;
    int             maxScrollX;
    int             minScrollX;

    private ScrollListener scrollListener;

    public AccelerometerImageView(Context context) {
        super(context);
        initScroller();
    }

    public AccelerometerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    public AccelerometerImageView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initScroller();
    }

    private void initScroller() {
        scroller = new FlingScroller(getContext());

        // Above xhigh density the divisor is smaller, so the same delta moves friction further.
        if (getResources().getDisplayMetrics().densityDpi > DisplayMetrics.DENSITY_XHIGH) {
            frictionScale = 16;
        } else {
            frictionScale = 20;
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Width stays 0 until the posted updater runs. While it is 0, applyScrollDelta never
        // starts a fling. ImageView's constructor calls this for a src attribute, before the
        // scroller exists.
        bitmapWidth = 0;
        if (scroller != null) scroller.reset();
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            // Posted so the size is computed with the view's height after layout. Non-bitmap
            // drawables and a cleared bitmap never get a width, so they never scroll.
            post(new DrawableSizeUpdater(this, drawable));
        }
        if (scrollListener != null) {
            scrollListener.onImageChanged();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);

        bitmapWidth = 0;
        scroller.reset();
        // Unlike setImageDrawable, this re-enables scrolling.
        setScrollingEnable(true);

        // The size is measured 300 ms later instead of on the next frame. A null bitmap clears
        // the image and gets no width.
        if (bitmap != null) postDelayed(new BitmapSizeUpdater(this, bitmap), 300);

        if (scrollListener != null) {
            scrollListener.onImageChanged();
        }
    }

    public void onScrollDelta(float delta) {
        if (scrollingEnabled) {
            applyScrollDelta(delta);
            invalidate();
        }
    }

    void applyScrollDelta(float deltaX) {
        // Makes finishScroll report onScrollFinished once the scroller stops.
        pendingScroll = true;

        float oldFriction = scroller.getFriction();

        // Moves friction halfway toward deltaX / frictionScale, e.g. old 0, delta 10, scale 20
        // gives 0.25.
        float newFriction = oldFriction
                + (((deltaX / frictionScale) - oldFriction) * 0.5f);
        scroller.setFriction(newFriction);

        // A new fling starts only if the current velocity is zero or opposes the delta, or if the
        // last fling has finished.
        boolean notMovingWithDelta = scroller.getVelocityX() * deltaX <= 0;
        if ((notMovingWithDelta || scroller.isFinished()) && bitmapWidth > 0) {
            // Already at the edge in the delta's direction, so no fling is started.
            if (deltaX > 0 && getScrollX() == maxScrollX
                    || deltaX < 0 && getScrollX() == minScrollX)
                return;
            // Starts at the updated friction, so a fling that begins inside an edge zone has a
            // speed to slow down from. Outside the zones the scroller uses the friction anyway.
            scroller.startFling(getScrollX(), 0, scroller.getFriction(),
                    0, minScrollX, maxScrollX, 0, 0);
        }
    }

    @Override
    public void computeScroll() {
        // computeOffset also returns true for steps it skips, so this branch keeps running. Once
        // finished, every frame falls through to finishScroll.
        if (!scroller.isFinished() && scroller.computeOffset()) {
            int oldx = getScrollX();
            int oldy = getScrollY();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();

            if (oldx != x || oldy != y) {
                scrollTo(x, y);
                if (scrollListener != null)
                    scrollListener.onScrolling(x, y, Math.abs((float) x / maxScrollX));
            }
            invalidate();
        } else {
            finishScroll();
        }
    }

    private void finishScroll() {
        // onScrollFinished fires once per started scroll, because pendingScroll is cleared right
        // after.
        if (pendingScroll) {
            int oldx = getScrollX();
            int oldy = getScrollY();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            if (oldx != x || oldy != y) {
                scrollTo(x, y);
            }
            if (scrollListener != null)
                scrollListener.onScrollFinished(x, y);
        }
        pendingScroll = false;
    }

    public void setScrollingEnable(boolean enable) {
        scrollingEnabled = enable;
        if (!scrollingEnabled) {
            pendingScroll = false;
            // Forcing finished stops computeScroll from moving the view on later frames.
            scroller.setFinished(true);
        }
    }

    public void setOnScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    public int getBitmapWidth() {
        return bitmapWidth;
    }

    public int getMaxScrollX() {
        return maxScrollX;
    }

    public int getMinScrollX() {
        return minScrollX;
    }

    public float getFrictionScale() {
        return frictionScale;
    }
}
